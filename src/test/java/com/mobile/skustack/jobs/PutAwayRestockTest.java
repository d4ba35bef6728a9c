package com.mobile.skustack.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.activities.RestockListActivity;
import com.mobile.skustack.fragments.WHM_BinLocationFragment;
import com.mobile.skustack.fragments.WHM_Fragment.WHM_Fragment_CardViewActionButtonData.ActionButtonActionType;
import com.mobile.skustack.fragments.WHM_TransfersFragment;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import standin.StandIns;
import standin.Warehouse;

/** Put-away and restock (jobs E): restock lists of the bins, put-away lists. */
public class PutAwayRestockTest extends AppTestBase {

    /** E1: Bins tab, Restock bins +, the interim bin, Generate: the list of what the primary bins lack. */
    @Test
    public void generateARestockList() throws Exception {
        generateRestockList();

        String screen = hand.text();
        assertTrue(screen, screen.contains("Successfully generated RestockList"));
        JsonObject list = StandIns.warehouse().list("restockLists").get(0).getAsJsonObject();
        assertEquals("Open", list.get("Status").getAsString());
        // WIDGET-BLUE's primary bin A-01-01 holds 25 of the 30 it should: the 10 of B-02-01 go there
        JsonObject item = list.getAsJsonArray("Products").get(0).getAsJsonObject();
        assertEquals("WIDGET-BLUE", item.get("ProductID").getAsString());
        assertEquals(10, item.get("QtyRequired").getAsInt());
    }

    /** E2: begin working the new list: pick from the bulk bin into the interim bin, then put away into the pick bin. */
    @Test
    public void workARestockList() throws Exception {
        Warehouse w = StandIns.warehouse();
        JsonObject blue = w.product("WIDGET-BLUE");
        generateRestockList();
        hand.step("click Yes");
        assertTrue(hand.top() instanceof RestockListActivity);
        DefSteps.typeInDialog(hand, "TEMP-01");
        hand.step("click OK");

        DefSteps.scan(hand, "012345678905");
        hand.step("type binField B-02-01").step("type qtyField 10").step("click Pick");
        assertEquals(0, w.binQty(blue, "B-02-01"));
        assertEquals(10, w.binQty(blue, "TEMP-01"));

        // Set mode: Put Away (the popup's second item)
        hand.step("menu setMode");
        ((RestockListActivity) hand.top()).onPopupMenuItemClick(new RoboMenuItem(1));
        DefSteps.pause(hand);
        String screen = hand.text();
        assertTrue(screen, screen.contains("Mode: PutAway"));
        DefSteps.scan(hand, "012345678905");
        hand.step("type binField A-01-01").step("type qtyField 10").step("click Put away");
        assertEquals(0, w.binQty(blue, "TEMP-01"));
        assertEquals(35, w.binQty(blue, "A-01-01"));
        assertTrue(hand.text().contains("Complete"));
    }

    private void generateRestockList() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        DefSteps.tab(hand, WHM_BinLocationFragment.class);
        DefSteps.action(hand, ActionButtonActionType.CreateRestockList);
        DefSteps.typeInDialog(hand, 2, "TEMP-01");
        hand.step("click Generate");
    }
}
