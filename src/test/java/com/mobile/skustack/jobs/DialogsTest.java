package com.mobile.skustack.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.activities.WarehouseManagementActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import standin.StandIns;

/** Dialogs opened from the home screen cards. */
public class DialogsTest extends AppTestBase {

    /**
     * FBA tab, box content search (dialog 66): a shipment and a product that no box of it
     * holds; the search reaches the server and says so. (A found box opens the box content screen.)
     */
    @Test
    public void searchFBABoxContent() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab FBA");
        hand.step("card 1 FBA box contents");
        hand.step("type #1 601").step("type #2 WIDGET-BLUE");
        hand.step("click Search");
        assertEquals("Sorry, no Boxes found containing ProductID WIDGET-BLUE", ShadowToast.getTextOfLatestToast());
        assertTrue(hand.top() instanceof WarehouseManagementActivity);
    }

}
