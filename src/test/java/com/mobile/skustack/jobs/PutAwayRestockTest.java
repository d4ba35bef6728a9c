package com.mobile.skustack.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.activities.PutAwayListActivity;
import com.mobile.skustack.activities.PutAwayListDetailActivity;
import com.mobile.skustack.activities.PutAwayListGetAllListsActivity;
import com.mobile.skustack.activities.RestockListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.Warehouse;

/** Put-away and restock (jobs E): restock lists of the bins, put-away lists. */
public class PutAwayRestockTest extends AppTestBase {

    /** Bins tab, Restock bins +, the interim bin, Generate: the list of what the primary bins lack. */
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

    /** Begin working the new list: pick from the bulk bin into the interim bin, then put away into the pick bin. */
    @Test
    public void workARestockList() throws Exception {
        Warehouse w = StandIns.warehouse();
        JsonObject blue = w.product("WIDGET-BLUE");
        generateRestockList();
        hand.step("click Yes");
        assertTrue(hand.top() instanceof RestockListActivity);
        hand.step("type #1 TEMP-01");
        hand.step("click OK");

        // a barcode of no product on the list is not found
        hand.step("scan scanField 000000000017");
        assertEquals(hand.top().getString(com.mobile.skustack.R.string.no_products_found), String.valueOf(ShadowToast.getTextOfLatestToast()));
        hand.step("scan scanField 012345678905");
        hand.step("type binField B-02-01").step("type qtyField 10").step("click Pick");
        assertEquals(0, w.binQty(blue, "B-02-01"));
        assertEquals(10, w.binQty(blue, "TEMP-01"));

        hand.step("menu setMode").step("click Put Away");
        hand.step("pause 1");
        String screen = hand.text();
        assertTrue(screen, screen.contains("Mode: PutAway"));
        hand.step("scan scanField 012345678905");
        hand.step("type binField A-01-01").step("type qtyField 10").step("click Put away");
        assertEquals(0, w.binQty(blue, "TEMP-01"));
        assertEquals(35, w.binQty(blue, "A-01-01"));
        assertTrue(hand.text().contains("Complete"));
    }

    /** Once picked, the list in Put Away mode counts each row's units put away, not those picked. */
    @Test
    public void putAwayModeCountsTheUnitsPutAway() throws Exception {
        generateRestockList();
        hand.step("click Yes").step("type #1 TEMP-01").step("click OK");
        hand.step("scan scanField 012345678905");
        hand.step("type binField B-02-01").step("type qtyField 10").step("click Pick");
        hand.step("menu setMode").step("click Put Away").step("pause 1");
        assertTrue(hand.text(), hand.text().contains("\n0\n/\n10"));
    }

    /** Transfers tab, Put away +, a title and the interim bin: a pending list; a product searched there is added with its qty. */
    @Test
    public void createAPutAwayListAndAddAProduct() throws Exception {
        Warehouse w = StandIns.warehouse();
        JsonObject blue = w.product("WIDGET-BLUE");
        // 5 just received into the receiving bin, the list's original bin
        w.addBinQty(blue, "RECV-01", 5);
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Transfers");
        hand.step("card 2 Put away");
        hand.step("type #1 Dock 2");
        hand.step("type #2 TEMP-01");
        hand.step("click Create");
        assertTrue(hand.top() instanceof PutAwayListDetailActivity);
        assertTrue(hand.text(), hand.text().contains("(Pending)") && hand.text().contains("Dock 2"));

        hand.step("click fab");
        hand.step("wait").step("type editText WIDGET-BLUE").step("click OK");
        hand.step("type qtyField 5").step("click Add");
        hand.step("pause 1");

        JsonArray lists = w.list("putAwayLists");
        JsonObject list = lists.get(lists.size() - 1).getAsJsonObject();
        assertEquals("Dock 2", list.get("Title").getAsString());
        JsonObject item = list.getAsJsonArray("Products").get(0).getAsJsonObject();
        assertEquals("WIDGET-BLUE", item.get("ProductID").getAsString());
        assertEquals(5, item.get("QtyToPutAway").getAsInt());
        assertEquals(0, w.binQty(blue, "RECV-01"));
        assertEquals(5, w.binQty(blue, "TEMP-01"));
        assertTrue(hand.text(), hand.text().contains("WIDGET-BLUE") && hand.text().contains("Products: 1"));
        // a barcode of no product is not found
        hand.step("scan scanField 000000000017");
        assertEquals("Product 000000000017 was not found.", String.valueOf(ShadowToast.getTextOfLatestToast()));

        // Set status: Open; the header shows it, and the product added
        hand.step("menu setStatus").step("click Open").step("pause 1");
        assertEquals("Open", list.get("Status").getAsString());
        assertTrue(hand.text(), hand.text().contains("(Open)") && hand.text().contains("Products: 1"));
        // the screen was refreshed in place: back leaves the list
        hand.step("back");
        assertFalse(hand.top() instanceof PutAwayListDetailActivity);
    }

    /** Transfers tab, Put away search, the list's ID: scan a product on it, the bin and quantity, Put away; then a pallet, its bin (dialog 105), Continue. */
    @Test
    public void putAwayAPutAwayList() throws Exception {
        Warehouse w = StandIns.warehouse();
        JsonObject blue = w.product("WIDGET-BLUE");
        // list 851 holds 5 WIDGET-BLUE, waiting in its interim bin: 3 of them on pallet PAL-0002
        w.addBinQty(blue, "TEMP-01", 5);
        JsonObject item = new JsonObject();
        item.addProperty("ID", 9001);
        item.addProperty("ProductID", "WIDGET-BLUE");
        item.addProperty("QtyToPutAway", 5);
        item.addProperty("QtyPutAway", 0);
        w.find("putAwayLists", "ID", 851).getAsJsonArray("Products").add(item);
        JsonObject pallet = addPallet(0, 3, "TEMP-01");
        // the warehouse enforces bins: a pallet goes away into a bin the user scans
        w.find("warehouses", "ID", 1).addProperty("EnforceBins", true);
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Transfers");
        // Search All lists the put-away lists, under that title
        hand.step("card 1 Put away").step("click spinner").step("click Search All").step("click Go");
        assertTrue(hand.top() instanceof PutAwayListGetAllListsActivity);
        assertEquals("Put-away lists", String.valueOf(DefSteps.firstOf(androidx.appcompat.widget.Toolbar.class, hand.top().getWindow().getDecorView()).getTitle()));
        assertTrue(hand.text(), hand.text().contains("851"));
        hand.step("back");
        hand.step("card 1 Put away").step("click spinner").step("click Search by ID");
        hand.step("type #1 851");
        hand.step("click Go");
        assertTrue(hand.top() instanceof PutAwayListActivity);
        assertTrue(hand.text().contains("0 / 5"));
        // a barcode of no product on the list is not found; the rows stay
        hand.step("scan scanField 000000000017");
        assertEquals(hand.top().getString(com.mobile.skustack.R.string.no_products_found), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(hand.text().contains("WIDGET-BLUE"));

        // 2 units first: the list's total counts up by them
        hand.step("scan scanField 012345678905");
        // a barcode scanned into the quantity by mistake, too long for a number, is then corrected
        hand.step("type qtyField 012345678905");
        hand.step("type binField A-01-02").step("type qtyField 2").step("click Put away");
        assertTrue(hand.text(), hand.text().contains("2 / 5"));
        // the other 3 on the pallet: its bin is asked for, then the put-away confirmed
        scanPallet("Select the bin to put the pallet away into", "A-01-02", "You are about to Put away Pallet PAL-0002 into bin A-01-02. Continue?");
        hand.step("pause 1");

        assertEquals(0, w.binQty(blue, "TEMP-01"));
        assertEquals(5, w.binQty(blue, "A-01-02"));
        assertEquals(5, item.get("QtyPutAway").getAsInt());
        assertEquals("A-01-02", pallet.get("BinName").getAsString());
        assertTrue(hand.text(), hand.text().contains("5\n/\n5"));
        assertEquals("Complete", w.find("putAwayLists", "ID", 851).get("Status").getAsString());
        assertTrue(hand.text(), hand.text().contains("(Complete)"));
    }

    /** Restock lists found while the generate dialog (47) was the last dialog shown are offered by dialog 48; the one chosen opens. */
    @Test
    public void chooseAmongTheRestockListsFoundAfterGenerating() throws Exception {
        generateRestockList();
        hand.step("click No");
        Warehouse w = StandIns.warehouse();
        JsonObject second = w.list("restockLists").get(0).getAsJsonObject().deepCopy();
        second.addProperty("ID", w.nextID());
        w.list("restockLists").add(second);
        // No screen makes this call while 47 is still the last dialog shown: RestockList_ListAll's branch is reached directly.
        com.mobile.skustack.helpers.WebServiceCaller.restockListListAll(hand.top(), 1, null, null, "", com.mobile.skustack.APITask.CallType.Initial);
        hand.step("wait");
        String shown = hand.text();
        assertTrue(shown, shown.contains("Select a restock list") && shown.contains("#" + second.get("ID").getAsLong() + " (1 items, 10 units)"));

        hand.step("click #" + second.get("ID").getAsLong() + " (1 items, 10 units)");
        assertTrue(hand.top() instanceof RestockListActivity);
        assertEquals(second.get("ID").getAsLong(), com.mobile.skustack.activities.singletons.RestockListActivityInstance.getInstance().getResponse().getRestockList().getId());
    }

    private void generateRestockList() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Bins");
        hand.step("card 2 Restock bins");
        hand.step("type #3 TEMP-01");
        hand.step("click Generate");
    }
}
