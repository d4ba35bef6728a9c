package com.mobile.skustack.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.activities.EditPalletActivity;
import com.mobile.skustack.activities.ManageBinActivity;
import com.mobile.skustack.activities.ProductWarehouseBinsActivity;
import com.mobile.skustack.activities.WarehouseBinMovementsActivity;
import com.mobile.skustack.activities.WarehouseEventsHistoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import standin.StandIns;

/** Bins / warehouse (jobs C), from the home screen's Bins tab (Enterprise, warehouse with bins). */
public class BinsTest extends AppTestBase {

    /** Logs in as an Enterprise user and opens the Bins tab. */
    private void openBinsTab() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Bins").step("pause 1");
    }

    /** Taps a swipe-menu button (by its title) of the list row that shows this text. */
    private void swipeButton(String rowText, String button) throws Exception {
        View row = hand.find(rowText, false);
        while (!(row.getParent() instanceof AbsListView)) row = (View) row.getParent();
        IJSteps.swipeButton(hand, row, button);
    }

    private String text(String id) {
        return String.valueOf(((TextView) hand.find(id, true)).getText());
    }

    private static JsonObject product(String sku) {
        return StandIns.warehouse().product(sku);
    }

    /** From the Bins tab's Manage Bins card: searches a bin and opens its screen. */
    private void openBin(String binName) throws Exception {
        openBinsTab();
        hand.step("pause 2").step("card 1 Manage bins");
        hand.step("type #1 " + binName);
        hand.step("click Search");
    }

    /** Lets the screen's delayed work (list refreshes) run, as time passing on the device would. */
    private void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            hand.step("pause 0.5");
        }
    }

    /** The bin screen lists its products; tapping one adjusts its qty in the bin. */
    @Test
    public void manageABin() throws Exception {
        openBin("A-01-01");
        assertTrue(hand.top() instanceof ManageBinActivity);
        ManageBinActivity binScreen = (ManageBinActivity) hand.top();
        String screen = hand.text();
        assertTrue(screen.contains("WIDGET-BLUE") && screen.contains("KIT-DUO") && screen.contains("25"));
        // the rows show the products' aliases too
        assertTrue(screen.contains("BW-1"));

        hand.step("click WIDGET-BLUE");
        // the bin is the row's own: no Bin field, nor its scan icon; the reason typed goes with the adjustment
        assertFalse(hand.find("binField", true).isShown());
        assertFalse(hand.find("scanBinButton", true).isShown());
        // the quantity shows; the lot list, its search field and close icon stay hidden until asked for
        assertTrue(hand.find("progressQtyLayout", true).isShown() && !hand.find("moreBinsLayout", true).isShown() && !hand.find("xIcon", true).isShown());
        hand.step("type qtyField -1").step("type reasonTextField Damaged").step("click Adjust");
        assertEquals(binScreen.getString(com.mobile.skustack.R.string.qty_adjusted), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(24, StandIns.warehouse().binQty(product("WIDGET-BLUE"), "A-01-01"));
        assertEquals("Damaged", StandIns.warehouse().find("events", "EventType", "BinAddProduct").get("Notes").getAsString());
        settle();
        // the adjusted bin reloads in its own screen, not in a second one on top
        assertSame(binScreen, hand.top());
        assertTrue(hand.text().contains("24"));
    }

    /** + finds a product that is not in the bin; the qty adjusted is added to the bin. */
    @Test
    public void addAProductToTheBin() throws Exception {
        openBin("A-01-01");
        hand.step("click fab").step("type #1 WIDGET-RED").step("click OK");
        assertTrue(hand.text().contains("WIDGET-RED"));
        hand.step("type qtyField 3").step("click Adjust");
        assertEquals(3, StandIns.warehouse().binQty(product("WIDGET-RED"), "A-01-01"));
        assertEquals(2, StandIns.warehouse().binQty(product("KIT-DUO"), "A-01-01"));
        // the bin's new product gets its row (the last, by SKU), with the units added
        assertTrue(hand.text(), hand.text().contains("Products: 3"));
        ((ManageBinActivity) hand.top()).getListView().setSelection(2);
        hand.step("wait");
        assertTrue(hand.text(), hand.text().contains("WIDGET-RED\n012345678912\n\nA-01-01\n\n\n3"));
    }

    /** The row's Transfer button offers bins and moves qty to another bin; more than the bin holds is refused. */
    @Test
    public void transferBetweenBins() throws Exception {
        openBin("A-01-01");
        swipeButton("WIDGET-BLUE", "Transfer");
        // the dialog opens with no message, offering bins to move to, not the bin the stock is in
        assertNull(ShadowToast.getLatestToast());
        assertEquals("A-01-02 B-02-02", text("firstBinBubble") + " " + text("secondBinBubble"));
        // tapping one fills the Bin field
        hand.step("click secondBinBubble");
        assertEquals("B-02-02", text("binField"));
        hand.step("type qtyField 4").step("click Transfer");
        assertEquals(21, StandIns.warehouse().binQty(product("WIDGET-BLUE"), "A-01-01"));
        assertEquals(4, StandIns.warehouse().binQty(product("WIDGET-BLUE"), "B-02-02"));
        assertTrue(hand.text().contains("Transfer Success"));
        hand.step("click OK");

        swipeButton("WIDGET-BLUE", "Transfer");
        hand.step("type binField B-02-02").step("type qtyField 100").step("click Transfer");
        assertFalse(hand.text().contains("Transfer Success"));
        assertEquals(21, StandIns.warehouse().binQty(product("WIDGET-BLUE"), "A-01-01"));
        assertEquals(4, StandIns.warehouse().binQty(product("WIDGET-BLUE"), "B-02-02"));
    }

    /** The Product Bins card lists the bins of a product with their qty; without bins, the product's Bins + adds to its qty. */
    @Test
    public void findTheBinsOfAProduct() throws Exception {
        openBinsTab();
        hand.step("pause 2").step("card 1 Product bins");
        hand.step("type editText WIDGET-BLUE").step("click OK");
        assertTrue(hand.top() instanceof ProductWarehouseBinsActivity);
        String screen = hand.text();
        assertTrue(screen.contains("Bins (2)") && screen.contains("Qty (35)"));
        assertTrue(screen.contains("A-01-01") && screen.contains("B-02-01"));

        // in Overflow (no bins), Product Info → Bins → + adds the qty to the product's bin there
        hand.step("back").step("click warehouseNameLayout").step("click Overflow");
        hand.step("tab Products").step("pause 2").step("card 1 Product Info");
        hand.step("type editText WIDGET-BLUE").step("click OK").step("click productBins");
        hand.step("click fab").step("type qtyField 3").step("click Add");
        assertEquals(43, StandIns.warehouse().binQty(product("WIDGET-BLUE"), "O-DEFAULT"));
        assertTrue(hand.text(), hand.text().contains("Qty (43)"));
    }

    /** Pallets → Create builds a pallet in the bin asked for (dialog 142); the products scanned on its screen go on it. */
    @Test
    public void buildAPallet() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Products").step("pause 2").step("card 1 Pallets");
        hand.step("type #1 A-01-01").step("click Start");
        assertTrue(hand.top() instanceof EditPalletActivity);
        JsonObject pallet = StandIns.warehouse().find("pallets", "BinName", "A-01-01");
        hand.step("scan scanField WIDGET-BLUE");
        assertFalse(hand.find("binField", true).isShown() || hand.find("reasonTextField", true).isShown());
        hand.step("type qtyField 2").step("click OK");
        hand.step("scan scanField WIDGET-RED").step("type qtyField 1").step("click OK");
        assertEquals("[WIDGET-BLUE 2, WIDGET-RED 1]", items(pallet));
        assertTrue(hand.text().contains("Products: 2"));
        assertTrue(hand.text(), hand.text().contains("Blue Widget\nWIDGET-BLUE") && hand.text().contains("Red Widget\nWIDGET-RED"));

        hand.step("scan scanField NOPE-123");
        assertEquals("Product NOPE-123 was not found.", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals("[WIDGET-BLUE 2, WIDGET-RED 1]", items(pallet));
    }

    private static String items(JsonObject pallet) {
        java.util.List<String> items = new java.util.ArrayList<>();
        pallet.getAsJsonArray("Items").forEach(e -> items.add(e.getAsJsonObject().get("ProductID").getAsString() + " " + e.getAsJsonObject().get("Qty").getAsInt()));
        return items.toString();
    }

    /** The Bin Movements card shows a bin's movements, here the transfer just made from it. */
    @Test
    public void viewBinMovements() throws Exception {
        openBin("A-01-01");
        swipeButton("WIDGET-BLUE", "Transfer");
        hand.step("type binField B-02-02").step("type qtyField 4").step("click Transfer").step("click OK");
        hand.step("back");
        hand.step("pause 2").step("card 1 Bin movements");
        hand.step("type #1 A-01-01");
        hand.step("click Search");
        assertTrue(hand.top() instanceof WarehouseBinMovementsActivity);
        String screen = hand.text();
        assertTrue(screen.contains("BinTransfer") && screen.contains("WIDGET-BLUE"));
    }

    /** A warehouse event code scanned from the drawer is logged and listed in the Tasks tab's event history. */
    @Test
    public void logAWarehouseEvent() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("menu navi_scan_qr");
        hand.step("type #1 12");
        hand.step("click OK");
        assertEquals("Warehouse event successfully logged.", String.valueOf(ShadowToast.getTextOfLatestToast()));
        JsonObject event = StandIns.warehouse().find("events", "EventType", "12");
        assertEquals("alex", event.get("UserName").getAsString());

        hand.step("tab Tasks").step("pause 1");
        hand.step("pause 2").step("card 1 Warehouse Events");
        assertTrue(hand.top() instanceof WarehouseEventsHistoryActivity);
        assertTrue(hand.text().contains("\n12\n"));
        assertTrue(hand.text(), hand.text().contains("\n7\n")); // alex's user ID in the User column
    }

    /** Manage Bins → Create makes a bin of the warehouse, which Manage Bins then finds. */
    @Test
    public void createABin() throws Exception {
        openBinsTab();
        hand.step("pause 2").step("card 2 Manage bins");
        hand.step("type #1 C-03-01").step("click Create");
        assertEquals("Bin created: C-03-01", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, StandIns.warehouse().bin("C-03-01", 1).get("WarehouseID").getAsInt());

        hand.step("pause 2").step("card 1 Manage bins");
        hand.step("type #1 C-03-01").step("click Search");
        assertTrue(hand.top() instanceof ManageBinActivity);
        assertTrue(hand.text().contains("C-03-01"));
    }
}
