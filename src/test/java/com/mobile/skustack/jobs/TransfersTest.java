package com.mobile.skustack.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;


import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.Hand;
import com.mobile.skustack.activities.OneWayTransferActivity;
import com.mobile.skustack.activities.WITRNotesActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestDetailsActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;
import standin.Warehouse;

/** I. Transfers: from the home screen's Transfers tab. */
public class TransfersTest extends AppTestBase {

    /** Opens transfer 701 from the Transfers tab: the only request, so it opens straight away. */
    private void openTransfer701() throws Exception {
        hand.step("tab Transfers");
        hand.step("card 1 Warehouse transfer");
        hand.step("type #1").step("click OK");
        assertTrue(hand.top() instanceof WarehouseInventoryTransferRequestProgressActivity);
    }

    /** On the origin warehouse, scan a product of the transfer, pick it from a bin into the transit bin; then a pallet, its bin (dialog 105), Continue. */
    @Test
    public void pickAWarehouseTransfer() throws Exception {
        Warehouse w = StandIns.warehouse();
        // pallet PAL-0002 holds 2 WIDGET-BLUE in A-01-01
        addPallet(0, 2, "A-01-01");
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        // with a second request the list shows: each row counts its request's products
        JsonObject second = StandIns.warehouse().find("transfers", "ID", 701).deepCopy();
        second.addProperty("ID", 702);
        StandIns.warehouse().list("transfers").add(second);
        hand.step("tab Transfers").step("card 1 Warehouse transfer").step("type #1").step("click OK");
        assertTrue(hand.text(), hand.text().contains("#701") && hand.text().contains("Items: 2") && hand.text().contains("0\n/\n6"));
        hand.step("click #701");
        assertTrue(hand.top() instanceof WarehouseInventoryTransferRequestProgressActivity);
        hand.step("scan scanField NO-SUCH-SKU");
        assertEquals("Sorry, product NO-SUCH-SKU was not found on the transfer", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        hand.step("scan scanField 012345678905");
        // the pick dialog's search field says what it takes
        assertEquals("Search more bins", String.valueOf(((android.widget.TextView) hand.find("editText", true)).getHint()));
        hand.step("type binField A-01-01").step("type qtyField 3").step("click Pick");
        assertTrue(hand.text().contains("3 / 6"));
        // the other 2 on the pallet
        scanPallet("Select the bin to pick the pallet from", "A-01-01", "You are about to pick Pallet PAL-0002 from bin A-01-01. Continue?");

        JsonObject blue = w.product("WIDGET-BLUE");
        assertEquals(20, w.binQty(blue, "A-01-01"));
        assertEquals(5, w.binQty(blue, "TRANSIT-01"));
        assertEquals(5, item701("WIDGET-BLUE").get("QtyPicked").getAsInt());
        assertEquals("PartiallyPicked", w.find("transfers", "ID", 701).get("TransferStatus").getAsString());
        assertTrue(hand.text().contains("5 / 6"));

        // GADGET-1 requires a serial: without one nothing is picked
        hand.step("scan scanField 098765432109");
        hand.step("type binField A-01-01").step("type qtyField 1").step("click Pick");
        assertEquals(0, item701("GADGET-1").get("QtyPicked").getAsInt());
    }

    /** Picking onto a pallet: the pallet icon starts one (dialog 140); the units picked next go on it. */
    @Test
    public void pickAWarehouseTransferOntoANewPallet() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        openTransfer701();
        android.view.MenuItem start = DefSteps.firstOf(androidx.appcompat.widget.Toolbar.class, hand.top().getWindow().getDecorView())
                .getMenu().findItem(com.mobile.skustack.R.id.generatePallet);
        assertTrue(start.isVisible()); // the toolbar's overflow item
        hand.step("menu generatePallet").step("click Start");
        Warehouse w = StandIns.warehouse();
        JsonObject pallet = w.list("pallets").get(w.list("pallets").size() - 1).getAsJsonObject();
        String reference = pallet.get("ReferenceNumber").getAsString();
        assertEquals("Pallet " + reference + " started", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(reference, com.mobile.skustack.activities.singletons.WarehouseInventoryTransferRequestInstance.getInstance().getPallet().getReferenceNumber());

        hand.step("scan scanField 012345678905");
        hand.step("type binField A-01-01").step("type qtyField 5").step("click Pick");
        JsonObject onPallet = pallet.getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals("WIDGET-BLUE", onPallet.get("ProductID").getAsString());
        assertEquals(5, onPallet.get("Qty").getAsInt());
        assertEquals(5, item701("WIDGET-BLUE").get("QtyPicked").getAsInt());
    }

    /** On the destination warehouse, a shipped transfer opens for receiving; received units land there. */
    @Test
    public void receiveAWarehouseTransfer() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        JsonObject t = StandIns.warehouse().find("transfers", "ID", 701);
        t.addProperty("TransferStatus", "Shipped");
        for (JsonElement e : t.getAsJsonArray("Products")) {
            e.getAsJsonObject().addProperty("QtyPicked", e.getAsJsonObject().get("Qty").getAsInt());
        }
        item701("GADGET-1").addProperty("QtyReceived", 1);
        JsonObject blue = StandIns.warehouse().product("WIDGET-BLUE");
        int overflowBefore = StandIns.warehouse().warehouseQty(blue, 2);
        logIn();
        hand.step("click warehouseNameLayout");
        hand.step("click Overflow");
        openTransfer701();
        // the rows count the units received: none of WIDGET-BLUE yet
        assertEquals("0", String.valueOf(((android.widget.TextView) hand.find("qtyProgressView", true)).getText()));

        hand.step("scan scanField 012345678905");
        hand.step("type qtyField 5").step("click Receive");
        assertEquals("5", String.valueOf(((android.widget.TextView) hand.find("qtyProgressView", true)).getText()));

        assertEquals(overflowBefore + 5, StandIns.warehouse().warehouseQty(blue, 2));
        assertEquals(5, item701("WIDGET-BLUE").get("QtyReceived").getAsInt());
        String toast = String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(toast, toast.startsWith("Successfully Received 5 units of product WIDGET-BLUE"));
        // the last units of the transfer (GADGET-1 came in before): the header says Received
        assertTrue(hand.text(), hand.text().contains("Received") && !hand.text().contains("PartiallyReceived"));
    }

    /** A fully picked transfer: Set status, Set Shipped, Yes: the units leave the transit bin. */
    @Test
    public void shipAWarehouseTransfer() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        Warehouse w = StandIns.warehouse();
        JsonObject blue = w.product("WIDGET-BLUE");
        JsonObject gadget = w.product("GADGET-1");
        // picked before: 5 WIDGET-BLUE and 1 GADGET-1 wait in the transit bin
        JsonObject t = w.find("transfers", "ID", 701);
        t.addProperty("TransferStatus", "FullyPicked");
        for (JsonElement e : t.getAsJsonArray("Products")) {
            e.getAsJsonObject().addProperty("QtyPicked", e.getAsJsonObject().get("Qty").getAsInt());
        }
        w.addBinQty(blue, "TRANSIT-01", 5);
        w.addBinQty(gadget, "TRANSIT-01", 1);
        logIn();
        openTransfer701();

        hand.step("click setStatus");
        hand.step("click Set Shipped");
        hand.step("click Yes");

        assertEquals("Shipped", w.find("transfers", "ID", 701).get("TransferStatus").getAsString());
        assertEquals(0, w.binQty(blue, "TRANSIT-01"));
        assertEquals(0, w.binQty(gadget, "TRANSIT-01"));
        String toast = String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("Transfer request successfully Shipped.", toast);
    }

    /** A photo taken on the transfer's screen, tied to one of its products (dialog 128), is kept as the transfer's document. */
    @Test
    public void attachAPhotoToATransferProduct() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        openTransfer701();
        // what the camera hands back
        ((WarehouseInventoryTransferRequestProgressActivity) hand.top()).openAddPhotoToProductDialog("aGVsbG8=");
        hand.step("click Yes");
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, list.getCount());
        hand.step("click GADGET-1");

        JsonObject doc = StandIns.warehouse().find("transfers", "ID", 701).getAsJsonArray("Documents").get(0).getAsJsonObject();
        assertEquals(item701("GADGET-1").get("ID").getAsInt(), doc.get("TransferRequestProductID").getAsInt());
        assertTrue(doc.get("FileName").getAsString().endsWith("-701.jpg"));
    }

    /** A bin-to-bin transfer of more than the bin holds: the server refuses it, and the user is told why. */
    @Test
    public void overTransferBetweenBinsIsRefusedWithItsReason() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Bins");
        hand.step("card 1 Manage bins");
        hand.step("type #1 A-01-01");
        hand.step("click Search");
        // the first row's swipe menu (KIT-DUO, 2 in the bin): Transfer
        IJSteps.swipeButton(hand, hand.top().getWindow().getDecorView(), "Transfer");
        hand.step("type binField B-02-02").step("type qtyField 100").step("click Transfer");

        assertEquals("Bin A-01-01 holds only 2 of KIT-DUO.", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(2, StandIns.warehouse().binQty(StandIns.warehouse().product("KIT-DUO"), "A-01-01"));
        assertEquals(0, StandIns.warehouse().binQty(StandIns.warehouse().product("KIT-DUO"), "B-02-02"));
    }

    private static JsonObject item701(String productID) {
        for (JsonElement e : StandIns.warehouse().find("transfers", "ID", 701).getAsJsonArray("Products")) {
            if (e.getAsJsonObject().get("ProductID").getAsString().equals(productID)) return e.getAsJsonObject();
        }
        return null;
    }

    /** From the transfer's screen, write a note; it is listed and the stand-in holds it. */
    @Test
    public void writeATransferNote() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        openTransfer701();
        hand.step("menu notes");
        hand.step("click addNote").step("type titleField Dock").step("type noteField Two boxes came in wet").step("menu saveNote");

        assertTrue(hand.top() instanceof WITRNotesActivity);
        assertTrue(hand.text().contains("Two boxes came in wet"));
        JsonObject note = StandIns.warehouse().find("transfers", "ID", 701).getAsJsonArray("Notes").get(0).getAsJsonObject();
        assertEquals("Dock", note.get("Title").getAsString());
        assertEquals("Two boxes came in wet", note.get("Note").getAsString());
    }

    /** One-way transfers in and out are listed; open the one in, add a product into its bin, start the transfer; reverse a row (the request partly done). */
    @Test
    public void transferAOneWayTransferIn() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        Warehouse w = StandIns.warehouse();
        JsonObject red = w.product("WIDGET-RED");
        JsonObject blue = w.product("WIDGET-BLUE");
        int before = w.binQty(red, "B-02-02");
        logIn();
        hand.step("tab Transfers");
        hand.step("card 1 One way transfer");
        hand.step("type #1").step("click OK");
        assertEquals("One way transfers", String.valueOf(DefSteps.firstOf(androidx.appcompat.widget.Toolbar.class, hand.top().getWindow().getDecorView()).getTitle()));
        assertTrue(hand.text(), hand.text().contains("#801") && hand.text().contains("TransferOut"));
        assertTrue(hand.text(), hand.text().contains("#802\nTransferIn\nPending\nItems: 1\n0\n/\n3")); // 1 line of 3 units, none moved
        hand.step("click #802");
        assertTrue(hand.top() instanceof OneWayTransferActivity);
        hand.top().findViewById(com.mobile.skustack.R.id.fab).performClick();
        hand.step("wait").step("type editText WIDGET-BLUE").step("click OK");
        hand.step("type binField B-02-02").step("type qtyField 2").step("click Add");
        hand.step("wait");
        JsonObject added = w.find("oneWayTransfers", "ID", 802).getAsJsonArray("Products").get(1).getAsJsonObject();
        assertEquals("B-02-02", added.get("BinName").getAsString());
        assertTrue(hand.text(), hand.text().contains("WIDGET-BLUE"));
        hand.step("menu transfer").step("click Yes");
        hand.step("wait");
        assertEquals("All products transferred", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(hand.text(), hand.text().contains("Status: Completed"));

        assertEquals(before + 3, w.binQty(red, "B-02-02"));
        JsonObject item = w.find("oneWayTransfers", "ID", 802).getAsJsonArray("Products").get(0).getAsJsonObject();
        assertEquals(3, item.get("QtyMoved").getAsInt());
        assertEquals(2, w.binQty(blue, "B-02-02"));

        // a row's dialog: Reverse takes the units back out
        hand.step("click WIDGET-RED");
        hand.step("click Reverse");
        assertEquals(0, item.get("QtyMoved").getAsInt());
        assertEquals(before, w.binQty(red, "B-02-02"));
        String toast = String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(toast, toast.contains("went back"));
        // the reversed row stays
        assertTrue(hand.text(), hand.text().contains("WIDGET-RED"));
        // 2 of its 5 units still moved: the request is partly done, stored as the screen shows it
        assertTrue(hand.text(), hand.text().contains("Status: PartiallyCompleted"));
        assertEquals("PartiallyCompleted", w.find("oneWayTransfers", "ID", 802).get("Status").getAsString());
        // back on the list, the row reads the request as it now is
        hand.step("back");
        assertTrue(hand.text(), hand.text().contains("#802\nTransferIn\nPartiallyCompleted\nItems: 2\n2\n/\n5"));
    }

    /** A pending transfer opens on its details screen; a product searched there is added with its qty, with bins and without. */
    @Test
    public void addAProductToAPendingTransfer() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        StandIns.warehouse().find("transfers", "ID", 701).addProperty("TransferStatus", "Pending");
        logIn();
        hand.step("tab Transfers");
        hand.step("card 1 Warehouse transfer");
        hand.step("type #1").step("click OK");
        assertTrue(hand.top() instanceof WarehouseInventoryTransferRequestDetailsActivity);
        assertTrue(hand.text(), hand.text().contains("WIDGET-BLUE") && hand.text().contains("GADGET-1"));
        hand.step("click fab").step("type editText WIDGET-RED").step("click OK");
        assertEquals("Search lots", String.valueOf(((android.widget.TextView) hand.find("editText", true)).getHint()));
        // the quantity shows; the lot list, its search field and close icon stay hidden until asked for
        assertTrue(hand.find("progressQtyLayout", true).isShown() && !hand.find("moreBinsLayout", true).isShown() && !hand.find("xIcon", true).isShown());
        hand.step("type qtyField 3").step("click Add");

        JsonObject red = item701("WIDGET-RED");
        assertNotNull(red);
        assertEquals(3, red.get("Qty").getAsInt());
        assertTrue(hand.text(), hand.text().contains("WIDGET-RED"));

        // from Overflow, which keeps no bins, the product searched opens the same add dialog
        hand.step("back").step("click warehouseNameLayout").step("click Overflow");
        hand.step("tab Transfers").step("card 1 Warehouse transfer").step("type #1").step("click OK");
        hand.step("click fab").step("type editText KIT-DUO").step("click OK");
        assertTrue(hand.text(), hand.text().contains("SKU KIT-DUO"));
        hand.step("type qtyField 2").step("click Add");
        assertEquals(2, item701("KIT-DUO").get("Qty").getAsInt());
        assertTrue(hand.text(), hand.text().contains("Products: 4"));
    }

    /** SKU to SKU: 2 units of WIDGET-BLUE from A-01-01 become WIDGET-RED in A-01-02. */
    @Test
    public void transferSkuToSku() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        Warehouse w = StandIns.warehouse();
        JsonObject blue = w.product("WIDGET-BLUE");
        JsonObject red = w.product("WIDGET-RED");
        int redBefore = w.binQty(red, "A-01-02");
        logIn();
        hand.step("tab Transfers");
        hand.step("card 1 SKU transfer");
        assertEquals("SKU to SKU transfer", String.valueOf(DefSteps.firstOf(androidx.appcompat.widget.Toolbar.class, hand.top().getWindow().getDecorView()).getTitle()));
        hand.step("click fromButton").step("type editText WIDGET-BLUE").step("click OK");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        hand.step("type binField A-01-01").step("click OK");
        // the destination's bin dialog starts with the product's first bin, A-01-02
        hand.step("click toButton").step("type editText WIDGET-RED").step("click OK").step("click OK");
        hand.step("type qtyToMoveField 2").step("menu transfer");

        assertEquals(23, w.binQty(blue, "A-01-01"));
        assertEquals(redBefore + 2, w.binQty(red, "A-01-02"));
        assertEquals("Successfully transferred 2 units of SKU WIDGET-BLUE from bin A-01-01 to SKU WIDGET-RED in bin A-01-02",
                String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}

/** What the I and J tests share to look at the screen (the user's steps are Hand's). */
final class IJSteps {

    private IJSteps() {
    }

    /** Taps the swipe-menu button with that title under scope (a row's menu buttons are drawn only once swiped open). */
    static void swipeButton(Hand hand, View scope, String button) throws Exception {
        View title = textViewAnyVisibility(scope, button);
        while (!title.hasOnClickListeners()) title = (View) title.getParent();
        title.performClick();
        hand.step("wait");
    }

    static View textViewAnyVisibility(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = textViewAnyVisibility(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
