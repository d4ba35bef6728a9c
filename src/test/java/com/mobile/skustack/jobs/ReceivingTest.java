package com.mobile.skustack.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.PONotesActivity;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.POReceiveContainerActivity;
import com.mobile.skustack.activities.PoReceiveToLightActivity;
import com.mobile.skustack.activities.RMAReceiveActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.WriteNoteSetTagTypeActivity;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.models.products.Product;

import org.junit.Test;

import standin.StandIns;
import standin.Warehouse;

/** Purchase orders and receiving (jobs F). */
public class ReceivingTest extends AppTestBase {

    /** Receiving tab, Receive PO, the PO number: scan a product, the bin and quantity, Receive; print serials; send the received e-mail; then a pallet, its bin (dialog 105), Continue. */
    @Test
    public void receiveAPurchaseOrder() throws Exception {
        Warehouse w = StandIns.warehouse();
        // pallet PAL-0002 brings 3 more WIDGET-BLUE of the PO; the warehouse enforces bins
        addPallet(0, 3, null);
        w.find("warehouses", "ID", 1).addProperty("EnforceBins", true);
        logInWithAPrinter();
        hand.step("tab Receiving");
        hand.step("card 1 Receive PO");
        hand.step("type #1 5001");
        hand.step("click Search");
        assertTrue(hand.top() instanceof POReceiveActivity);
        String screen = hand.text();
        assertTrue(screen, screen.contains("PO #5001") && screen.contains("Acme Supply") && screen.contains("0 / 48"));
        hand.step("scan scanField NO-SUCH-SKU");
        hand.step("pause 1");
        assertEquals("Couldn't find product NO-SUCH-SKU on this purchase order", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        hand.step("scan scanField 012345678905");
        hand.step("type binField RECV-01").step("type qtyField 5").step("click Receive");

        assertEquals(5, w.binQty(w.product("WIDGET-BLUE"), "RECV-01"));
        JsonObject item = w.find("purchaseOrders", "ID", 5001).getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(5, item.get("QtyReceived").getAsInt());
        screen = hand.text();
        assertTrue(screen, screen.contains("5 / 48") && screen.contains("RECV-01(5)"));

        // Print serials: one label a serial for the 4 units of GADGET-1 (serials required) still to receive
        hand.step("menu printRandomSerials").step("click " + hand.top().getString(R.string.Yes));
        String labels = PrintingTest.lastLabel(1);
        assertEquals(labels, 4, labels.split("\\^XA", -1).length - 1);
        assertTrue(labels, labels.contains("^FDSN"));

        // the received e-mail is sent; once sent, there is nothing left to send
        hand.step("menu sendPOReceivedEmail").step("click " + hand.top().getString(R.string.Yes));
        assertEquals("Received PO 5001", w.list("emails").get(0).getAsJsonObject().get("Subject").getAsString());
        hand.step("menu sendPOReceivedEmail");
        assertEquals(hand.top().getString(R.string.no_products_received), String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        scanPallet("Select the bin to receive the pallet into", "RECV-01", "You are about to receive Pallet PAL-0002 into bin RECV-01. Continue?");
        hand.step("pause 1");
        assertEquals(8, w.binQty(w.product("WIDGET-BLUE"), "RECV-01"));
        assertEquals(8, item.get("QtyReceived").getAsInt());
        assertEquals("Pallet done", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // the screen reloads its rows: WIDGET-BLUE's reads 8 of 20
        Product blue = ((POReceiveActivity) hand.top()).getProducts().stream().filter(p -> p.getSku().equals("WIDGET-BLUE")).findFirst().get();
        assertEquals(8, ((IProgressQtyProduct) blue).getProgress());
    }

    /** PickList tab, Credit memo, its number: scan the product, the bin it leaves and the quantity, Pick; then a pallet, its bin (dialog 105), Continue. */
    @Test
    public void pickACreditMemo() throws Exception {
        Warehouse w = StandIns.warehouse();
        // the credit memo returns 4 WIDGET-BLUE, the last on pallet PAL-0002 in A-01-01; the warehouse enforces bins
        w.find("purchaseOrders", "ID", 5101).getAsJsonArray("Items").get(0).getAsJsonObject().addProperty("QtyOrdered", 4);
        addPallet(0, 1, "A-01-01");
        w.find("warehouses", "ID", 1).addProperty("EnforceBins", true);
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Pick lists");
        hand.step("card 1 Credit memo");
        hand.step("type #1 5101");
        hand.step("click Search");
        assertTrue(hand.top() instanceof POReceiveActivity);
        assertTrue(hand.text().contains("0 / 4"));

        hand.step("scan scanField 012345678905");
        hand.step("type binField A-01-01").step("type qtyField 2").step("click Pick");

        // the goods go back to the vendor: they leave the bin
        assertEquals(23, w.binQty(w.product("WIDGET-BLUE"), "A-01-01"));
        JsonObject item = w.find("purchaseOrders", "ID", 5101).getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(2, item.get("CreditMemoQtyPicked").getAsInt());
        assertTrue(hand.text().contains("2 / 4"));
        hand.step("scan scanField 012345678905");
        hand.step("type binField A-01-01").step("type qtyField 1").step("click Pick");
        // the row counts the units picked
        assertEquals("3", String.valueOf(((android.widget.TextView) hand.find("qtyProgressView", true)).getText()));

        scanPallet("Select the bin to pick the pallet from", "A-01-01", "You are about to Pick Pallet PAL-0002 from bin A-01-01. Continue?");
        hand.step("pause 1");
        assertEquals(21, w.binQty(w.product("WIDGET-BLUE"), "A-01-01"));
        assertEquals(4, item.get("CreditMemoQtyPicked").getAsInt());
        assertEquals("4", String.valueOf(((android.widget.TextView) hand.find("qtyProgressView", true)).getText()));
    }

    /** Receiving tab, Receive RMA (the one open RMA opens): scan the returned product, the bin and quantity, Receive; then a note and a new tag type for it. */
    @Test
    public void receiveAnRMA() throws Exception {
        Warehouse w = StandIns.warehouse();
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Receiving");
        hand.step("card 1 Receive RMA");
        assertTrue(hand.top() instanceof RMAReceiveActivity);
        assertTrue(hand.text().contains("0 / 1"));

        hand.step("scan scanField 012345678905");
        hand.step("type binField A-01-01").step("type qtyField 1").step("click Receive");

        assertEquals(26, w.binQty(w.product("WIDGET-BLUE"), "A-01-01"));
        JsonObject item = w.find("rmas", "RMAID", 71).getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(1, item.get("QtyReceived").getAsInt());
        assertTrue(hand.text().contains("Complete"));

        // a note on the RMA: saved on it and listed
        hand.step("menu notes").step("click addNote");
        hand.step("type titleField Dock").step("type noteField Box dented").step("menu saveNote");
        assertTrue(hand.text(), hand.text().contains("Box dented"));
        assertEquals("Box dented", w.find("rmas", "RMAID", 71).getAsJsonArray("Notes").get(0).getAsJsonObject().get("Note").getAsString());

        // a new tag type for the note: created, and listed beside the team's own
        hand.step("click Box dented").step("menu tagNote");
        hand.step("type editText Crushed").step("click createTagLayout");
        assertTrue(hand.top() instanceof WriteNoteSetTagTypeActivity);
        assertEquals("Crushed", w.list("noteTagSubTypes").get(1).getAsJsonObject().get("Name").getAsString());
        assertTrue(hand.text(), hand.text().contains("Damaged box") && hand.text().contains("Crushed"));
    }

    /** An RMA note opened from the notes grid and saved again replaces the one listed. */
    @Test
    public void editAnRMANote() throws Exception {
        JsonObject note = new JsonObject();
        note.addProperty("ID", 7101);
        note.addProperty("Title", "Dock");
        note.addProperty("Note", "Box dented");
        note.addProperty("CreatedOn", "2026-12-14T12:00:00");
        StandIns.warehouse().find("rmas", "RMAID", 71).getAsJsonArray("Notes").add(note);
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Receiving").step("card 1 Receive RMA").step("menu notes");
        hand.step("click Box dented").step("type noteField Box crushed").step("menu saveNote");
        assertTrue(hand.text(), hand.text().contains("Box crushed") && !hand.text().contains("Box dented"));
    }

    /** From the PO's receive screen, write a note; it is listed and the stand-in holds it. */
    @Test
    public void writeAPONote() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Receiving");
        hand.step("card 1 Receive PO");
        hand.step("type #1 5001");
        hand.step("click Search");
        hand.step("click notes").step("click addNote");
        hand.step("type titleField Dock").step("type noteField Two cartons short").step("menu saveNote");

        assertTrue(hand.top() instanceof PONotesActivity);
        assertTrue(hand.text(), hand.text().contains("Two cartons short"));
        JsonObject note = StandIns.warehouse().find("purchaseOrders", "ID", 5001).getAsJsonArray("Notes").get(0).getAsJsonObject();
        assertEquals("Dock", note.get("Title").getAsString());
        assertEquals("Two cartons short", note.get("Note").getAsString());
    }

    /** Receiving tab, Receive container, its ID: scan a product, bin and quantity; part of what remains: which PO line takes it; the received e-mail on leaving. */
    @Test
    public void receiveAReceivingContainer() throws Exception {
        Warehouse w = StandIns.warehouse();
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Receiving");
        hand.step("card 1 Receive container");
        hand.step("type #1 41");
        hand.step("click Go");
        assertTrue(hand.top() instanceof POReceiveContainerActivity);
        String screen = hand.text();
        assertTrue(screen, screen.contains("#41") && screen.contains("CONT-0041") && screen.contains("0 / 30"));

        hand.step("scan scanField 012345678912");
        hand.step("type binField RECV-01").step("type qtyField 5").step("click Receive");
        // 5 of the 30 left: the PO lines of the container, the 5 on PO 5002's line
        hand.step("click OK");
        hand.step("pause 1");

        assertEquals(5, w.binQty(w.product("WIDGET-RED"), "RECV-01"));
        JsonObject line = w.find("receivingContainers", "ID", 41).getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(5, line.get("QtyReceived").getAsInt());
        JsonObject item = w.find("purchaseOrders", "ID", 5002).getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(5, item.get("QtyReceived").getAsInt());
        assertEquals("Product received", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(hand.text(), hand.text().contains("5 / 30"));

        // leaving after a receive asks to send the received e-mail; No leaves
        hand.step("back");
        assertTrue(hand.text(), hand.text().contains(hand.top().getString(R.string.send_po_received_email_prompt)));
        hand.step("click " + hand.top().getString(R.string.No));
        assertTrue(hand.top() instanceof WarehouseManagementActivity);

        // again, the e-mail sent from the menu: leaving no longer asks
        hand.step("card 1 Receive container");
        hand.step("type #1 41");
        hand.step("click Go");
        hand.step("scan scanField 012345678912");
        hand.step("type binField RECV-01").step("type qtyField 1").step("click Receive");
        hand.step("click OK");
        hand.step("pause 1");
        hand.step("menu sendPOReceivedEmail").step("click " + hand.top().getString(R.string.Yes));
        assertEquals("Received container 41", w.list("emails").get(0).getAsJsonObject().get("Subject").getAsString());
        hand.step("back");
        assertTrue(hand.top() instanceof WarehouseManagementActivity);
    }

    /** Receiving tab, Receive To Light: the wall, the PO, the cross-dock pick list; a unit received goes to an order's lit sort box; Confirm. */
    @Test
    public void receiveToLight() throws Exception {
        Warehouse w = StandIns.warehouse();
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Receiving");
        hand.step("card 1 Receive To Light");
        chooseListRow("Wall #1 (6)");
        hand.step("type #1 5001");
        hand.step("click Search");
        assertTrue(hand.top() instanceof PoReceiveToLightActivity);
        hand.step("type #1 301");
        hand.step("click Search");
        chooseListRow("#301 Morning picks");
        hand.step("pause 1");
        assertEquals("Received units now go to pick list #301", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        hand.step("scan scanField 012345678905");
        hand.step("type binField RECV-01").step("type qtyField 1").step("click Receive");
        hand.step("pause 1");
        // the wall lit the box of an order that needs it: the sort waits for confirmation
        assertTrue(hand.text(), hand.text().contains("Put WIDGET-BLUE into sort box"));

        JsonObject item = w.find("purchaseOrders", "ID", 5001).getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(1, item.get("QtyReceived").getAsInt());
        JsonObject orderItem = w.find("orders", "ID", 9001).getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(1, orderItem.get("QtyPicked").getAsInt());
        assertEquals(0, w.binQty(w.product("WIDGET-BLUE"), "RECV-01"));
        JsonObject sorted = null;
        for (com.google.gson.JsonElement b : w.list("sortBoxes")) {
            for (com.google.gson.JsonElement i : b.getAsJsonObject().getAsJsonArray("Items")) sorted = i.getAsJsonObject();
        }
        assertEquals("WIDGET-BLUE", sorted.get("RelatedProductId").getAsString());
        assertEquals("PendingConfirmation", sorted.get("Status").getAsString());

        // Confirm tells the light wall (a REST call: its answer is let in)
        hand.step("click Confirm");
        for (int i = 0; i < 30 && !"Confirmed".equals(sorted.get("Status").getAsString()); i++) {
            Thread.sleep(100);
            hand.step("pause 1");
        }
        assertEquals("Confirmed", sorted.get("Status").getAsString());
    }

    /** Taps the row that shows that text in the list dialog on top (the light walls, the pick lists found). */
    private void chooseListRow(String row) throws Exception {
        // the list may come from a REST call (the walls): its answer is let in first
        for (int i = 0; i < 50 && !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog); i++) {
            Thread.sleep(100);
            hand.step("pause 1");
        }
        hand.step("click " + row);
    }
}
