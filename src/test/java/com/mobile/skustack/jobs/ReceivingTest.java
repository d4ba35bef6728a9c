package com.mobile.skustack.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.RMAReceiveActivity;
import com.mobile.skustack.fragments.WHM_Fragment.WHM_Fragment_CardViewActionButtonData.ActionButtonActionType;
import com.mobile.skustack.fragments.WHM_PickListFragment;
import com.mobile.skustack.fragments.WHM_ReceivingFragment;

import org.junit.Test;

import standin.StandIns;
import standin.Warehouse;

/** Purchase orders and receiving (jobs F). */
public class ReceivingTest extends AppTestBase {

    /** F1: Receiving tab, Receive PO, the PO number: scan a product, the bin and quantity, Receive. */
    @Test
    public void receiveAPurchaseOrder() throws Exception {
        Warehouse w = StandIns.warehouse();
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        DefSteps.tab(hand, WHM_ReceivingFragment.class);
        DefSteps.action(hand, ActionButtonActionType.ReceivePO);
        DefSteps.typeInDialog(hand, "5001");
        hand.step("click Search");
        assertTrue(hand.top() instanceof POReceiveActivity);
        String screen = hand.text();
        assertTrue(screen, screen.contains("PO #5001") && screen.contains("Acme Supply") && screen.contains("0 / 48"));

        DefSteps.scan(hand, "012345678905");
        hand.step("type binField RECV-01").step("type qtyField 5").step("click Receive");

        assertEquals(5, w.binQty(w.product("WIDGET-BLUE"), "RECV-01"));
        JsonObject item = w.find("purchaseOrders", "ID", 5001).getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(5, item.get("QtyReceived").getAsInt());
        screen = hand.text();
        assertTrue(screen, screen.contains("5 / 48") && screen.contains("RECV-01(5)"));
    }

    /** F6: PickList tab, Credit memo, its number: scan the product, the bin it leaves and the quantity, Pick. */
    @Test
    public void pickACreditMemo() throws Exception {
        Warehouse w = StandIns.warehouse();
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        DefSteps.tab(hand, WHM_PickListFragment.class);
        DefSteps.action(hand, ActionButtonActionType.SearchCreditMemo);
        DefSteps.typeInDialog(hand, "5101");
        hand.step("click Search");
        assertTrue(hand.top() instanceof POReceiveActivity);
        assertTrue(hand.text().contains("0 / 3"));

        DefSteps.scan(hand, "012345678905");
        hand.step("type binField A-01-01").step("type qtyField 2").step("click Pick");

        // the goods go back to the vendor: they leave the bin
        assertEquals(23, w.binQty(w.product("WIDGET-BLUE"), "A-01-01"));
        JsonObject item = w.find("purchaseOrders", "ID", 5101).getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(2, item.get("CreditMemoQtyPicked").getAsInt());
        assertTrue(hand.text().contains("2 / 3"));
    }

    /** F7: Receiving tab, Receive RMA (the one open RMA opens): scan the returned product, the bin and quantity, Receive. */
    @Test
    public void receiveAnRMA() throws Exception {
        Warehouse w = StandIns.warehouse();
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        DefSteps.tab(hand, WHM_ReceivingFragment.class);
        DefSteps.action(hand, ActionButtonActionType.ReceiveRMA);
        assertTrue(hand.top() instanceof RMAReceiveActivity);
        assertTrue(hand.text().contains("0 / 1"));

        DefSteps.scan(hand, "012345678905");
        hand.step("type binField A-01-01").step("type qtyField 1").step("click Receive");

        assertEquals(26, w.binQty(w.product("WIDGET-BLUE"), "A-01-01"));
        JsonObject item = w.find("rmas", "RMAID", 71).getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(1, item.get("QtyReceived").getAsInt());
        assertTrue(hand.text().contains("Complete"));
    }
}
