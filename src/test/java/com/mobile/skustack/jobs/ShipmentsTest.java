package com.mobile.skustack.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.AWDInboundOrdersPickActivity;
import com.mobile.skustack.activities.FBAInboundShipmentsManageBoxesActivity;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.VendorCentralPickActivity;
import com.mobile.skustack.activities.WFSInboundShipmentsManageBoxContentActivity;
import com.mobile.skustack.activities.WFSInboundShipmentsManageBoxesActivity;
import com.mobile.skustack.activities.WFSInboundShipmentsPickActivity;
import com.mobile.skustack.activities.FBAInboundShipmentsManageBoxContentActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** J. FBA / WFS / AWD / Vendor Central shipments: from the home screen's fulfillment tab. */
public class ShipmentsTest extends AppTestBase {

    /**
     * Find the FBA shipment from the fulfillment tab, scan its product, pick it from a bin into the FBA staging bin.
     * With case quantities on the shipment and box labels printed when picking, each case picked gets its box and its
     * label printed, and the product's Reprint FBA Box Labels lists the boxes and prints one again.
     */
    @Test
    public void pickAnFBAShipment() throws Exception {
        StandIns.warehouse().find("shipments", "ID", 601).addProperty("EnableCaseQty", true);
        StandIns.warehouse().product("WIDGET-BLUE").addProperty("QtyPerCase", 3);
        logInWithAPrinter();
        com.mobile.skustack.AppSettings.updateBooleanSetting("key_AutoPrintFBALabelWhenPicking", true);
        hand.step("tab FBA");
        hand.step("card 1 FBA pick list");
        hand.step("click Search");
        assertTrue(hand.top() instanceof FBAInboundShipmentsPickActivity);

        hand.step("scan scanField 012345678905");
        hand.step("type binField A-01-01").step("type qtyField 6").step("click Pick");

        JsonObject blue = StandIns.warehouse().product("WIDGET-BLUE");
        assertEquals(19, StandIns.warehouse().binQty(blue, "A-01-01"));
        assertEquals(6, StandIns.warehouse().binQty(blue, "FBA-STAGE"));
        JsonObject item = StandIns.warehouse().find("shipments", "ID", 601).getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(6, item.get("QtyPicked").getAsInt());
        assertTrue(hand.text().contains("Complete"));

        // two cases of three: two boxes of one case each, and their two labels printed
        com.google.gson.JsonArray boxes = StandIns.warehouse().find("shipments", "ID", 601).getAsJsonArray("Boxes");
        assertEquals(2, boxes.size());
        assertEquals(3, boxes.get(1).getAsJsonObject().getAsJsonArray("Items").get(0).getAsJsonObject().get("Qty").getAsInt());
        PrintingTest.lastLabel(2);
        String labels = String.join("\n", com.zebra.sdk.comm.BluetoothConnection.getSentData());
        assertTrue(labels, labels.contains("^FDBox 1^FS") && labels.contains("^FDBox 2^FS"));

        String boxID = boxes.get(0).getAsJsonObject().get("ID").getAsString();
        hand.step("scan scanField 012345678905");
        hand.step("click actionIcon").step("click Reprint FBA Box Labels");
        hand.step("click " + boxID).step("click Print");
        String label = PrintingTest.lastLabel(3);
        assertTrue(label, label.contains("^FDBox 1^FS"));
    }

    /** FBA labels of a product, from the fulfillment tab: the labels are found and the print dialog opens. */
    @Test
    public void findFBALabels() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab FBA");
        hand.step("card 1 FBA Labels");
        hand.step("type editText WIDGET-BLUE").step("click OK");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** An FBA removal (a transfer request marked as such) is found from the fulfillment tab and opens for picking. */
    @Test
    public void openAnFBARemoval() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        StandIns.warehouse().find("transfers", "ID", 701).addProperty("RemovalKind", "FBA");
        logIn();
        hand.step("tab FBA");
        hand.step("card 1 Removals");
        assertTrue(hand.text(), hand.text().contains("FBA removal"));
        hand.step("click Search");
        assertTrue(hand.top() instanceof WarehouseInventoryTransferRequestProgressActivity);
        assertTrue(hand.text().contains("701"));
    }

    /** Pick a WFS shipment from a bin into the WFS staging bin, create a box, put the product into it and print its label. */
    @Test
    public void pickAWFSShipment() throws Exception {
        logInWithAPrinter();
        hand.step("tab FBA");
        hand.step("card 1 WFS Shipments");
        hand.step("type #1").step("click OK");
        assertTrue(hand.top() instanceof WFSInboundShipmentsPickActivity);
        hand.step("scan scanField WIDGET-RED");
        hand.step("type binField A-01-02").step("type qtyField 4").step("click Pick");

        JsonObject red = StandIns.warehouse().product("WIDGET-RED");
        assertEquals(4, StandIns.warehouse().binQty(red, "A-01-02"));
        assertEquals(4, StandIns.warehouse().binQty(red, "WFS-STAGE"));

        hand.step("menu boxContent");
        assertTrue(hand.top() instanceof WFSInboundShipmentsManageBoxesActivity);
        hand.step("click fab").step("click Create");
        com.google.gson.JsonArray boxes = StandIns.warehouse().find("shipments", "ID", 602).getAsJsonArray("Boxes");
        assertEquals(1, boxes.size());

        // the shipment's product is put into the new box
        hand.step("click " + boxes.get(0).getAsJsonObject().get("BoxName").getAsString());
        hand.step("scan scanField WIDGET-RED").step("type qtyField 2").step("click Save");
        assertEquals(2, boxes.get(0).getAsJsonObject().getAsJsonArray("Items").get(0).getAsJsonObject().get("Qty").getAsInt());

        // the box label counts what the box holds when printed
        hand.step("menu printIcon");
        String label = PrintingTest.lastLabel(1);
        assertTrue(label, label.contains("Items: 1  Qty: 2"));

        // a page of the box's contents loaded on the screen is shown in its list
        boxes.get(0).getAsJsonObject().getAsJsonArray("Items").get(0).getAsJsonObject().addProperty("Qty", 3);
        WFSInboundShipmentsManageBoxContentActivity screen = (WFSInboundShipmentsManageBoxContentActivity) hand.top();
        com.mobile.skustack.helpers.WebServiceCaller.wfsInboundShipmentGetBoxContent(screen, screen.getBox(), com.mobile.skustack.APITask.CallType.Paging);
        hand.step("wait");
        assertTrue(hand.text(), hand.text().contains("3\n/\n4"));
    }

    /** Pick an AWD inbound order. */
    @Test
    public void pickAnAWDOrder() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab FBA");
        hand.step("card 1 AWD Orders");
        hand.step("type #1").step("click OK");
        assertTrue(hand.top() instanceof AWDInboundOrdersPickActivity);
        hand.step("scan scanField 045678901234");
        hand.step("type binField B-02-02").step("type qtyField 10").step("click Pick");

        assertEquals(40, StandIns.warehouse().binQty(StandIns.warehouse().product("VITAMIN-C"), "B-02-02"));
        assertEquals("Successfully picked 10 units of VITAMIN-C for AWD Inbound Shipment #603",
                String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Scrolled to the end of the AWD orders list once no more orders are there: the empty page shows no "none found" error. */
    @Test
    public void pagingPastTheLastAWDOrderShowsNoError() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        JsonObject second = StandIns.warehouse().find("shipments", "ID", 603).deepCopy();
        second.addProperty("ID", StandIns.warehouse().nextID());
        StandIns.warehouse().list("shipments").add(second);
        logIn();
        hand.step("tab FBA");
        hand.step("card 1 AWD Orders");
        hand.step("type #1").step("click OK");
        assertTrue(hand.top() instanceof com.mobile.skustack.activities.FindAWDInboundOrdersActivity);

        StandIns.warehouse().find("shipments", "ID", 603).addProperty("Kind", "Done");
        second.addProperty("Kind", "Done");
        org.robolectric.shadows.ShadowToast.reset();
        com.mobile.skustack.helpers.WebServiceCaller.ListAWDInboundOrders(hand.top(), 2, "", -1, 1, "ALL", com.mobile.skustack.APITask.CallType.InfinitePaging);
        hand.step("wait");
        assertEquals(0, org.robolectric.shadows.ShadowToast.shownToastCount());
    }

    /** With the Vendor Central setting on, the PickList tab finds a Vendor Central shipment; pick it into the cart. */
    @Test
    public void pickAVendorCentralShipment() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        StandIns.warehouse().user("demo", "alex").addProperty("vendorCentralCheckQtyDoNotSplitOrder", true);
        logIn();
        hand.step("tab Pick lists");
        hand.step("card 1 Vendor Central pick list");
        hand.step("type #1 VC-PO-55");
        hand.step("click Search");
        assertTrue(hand.top() instanceof VendorCentralPickActivity);
        hand.step("scan scanField 012345678905");
        hand.step("type binField A-01-01").step("type qtyField 2").step("click Pick");

        JsonObject blue = StandIns.warehouse().product("WIDGET-BLUE");
        assertEquals(23, StandIns.warehouse().binQty(blue, "A-01-01"));
        String toast = String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(toast, toast.startsWith("Successfully picked 2 units of") && toast.endsWith("from bin A-01-01"));
    }

    /**
     * After the shipment is picked, its boxes screen creates a box with the proposed name; the product is put into it,
     * the box's dimensions are saved (the screen then shows the filled menu), its Amazon label reaches the printer, and a
     * "Dimensions only" copy of it is made.
     */
    @Test
    public void createAnFBABox() throws Exception {
        logInWithAPrinter();
        hand.step("tab FBA");
        hand.step("card 1 FBA pick list");
        hand.step("click Search");
        hand.step("scan scanField 012345678905");
        hand.step("type binField A-01-01").step("type qtyField 6").step("click Pick");
        hand.step("menu boxContent");
        assertTrue(hand.top() instanceof FBAInboundShipmentsManageBoxesActivity);
        hand.step("click fab");
        hand.step("wait");
        String proposed = DefSteps.firstOf(android.widget.EditText.class, ShadowDialog.getLatestDialog().getWindow().getDecorView()).getText().toString();
        hand.step("click Create");

        com.google.gson.JsonArray boxes = StandIns.warehouse().find("shipments", "ID", 601).getAsJsonArray("Boxes");
        assertEquals(1, boxes.size());
        assertEquals(proposed, boxes.get(0).getAsJsonObject().get("BoxName").getAsString());

        hand.step("click " + proposed);
        hand.step("scan scanField WIDGET-BLUE").step("type qtyField 4").step("click Save");
        assertEquals(4, boxes.get(0).getAsJsonObject().getAsJsonArray("Items").get(0).getAsJsonObject().get("Qty").getAsInt());
        String toast = String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(toast, toast.endsWith("units of Product WIDGET-BLUE"));

        JsonObject box = boxes.get(0).getAsJsonObject();
        hand.step("menu dimensIcon");
        hand.step("type #1 12").step("type #2 10").step("type #3 8").step("type #4 5").step("click Save");
        hand.step("pause 1").step("pause 1");
        assertEquals(12, box.get("Length").getAsInt());
        assertEquals(5, box.get("Weight").getAsInt());
        assertEquals(hand.top().getString(R.string.box_dimensions_set),
                String.valueOf(DefSteps.firstOf(androidx.appcompat.widget.Toolbar.class, hand.top().getWindow().getDecorView())
                        .getMenu().findItem(R.id.dimensIcon).getTitle()));

        hand.step("menu printIcon");
        hand.step("click " + box.get("ID").getAsString()).step("click Print");
        String label = PrintingTest.lastLabel(1);
        assertTrue(label, label.startsWith("^XA") && label.contains("^FD" + proposed + "^FS"));

        // copied with the count cleared: refused, no box copied
        hand.step("back");
        IJSteps.swipeButton(hand, hand.top().getWindow().getDecorView(), "Duplicate");
        hand.step("type howManyBoxesField").step("click Copy");
        assertEquals(1, boxes.size());

        // copied "Dimensions only" with the count left as shown (one): one more box, its dimensions and no contents
        IJSteps.swipeButton(hand, hand.top().getWindow().getDecorView(), "Duplicate");
        hand.step("click Copy");
        assertEquals(2, boxes.size());
        JsonObject copy = boxes.get(1).getAsJsonObject();
        assertEquals(12, copy.get("Length").getAsInt());
        assertEquals(5, copy.get("Weight").getAsInt());
        assertEquals(0, copy.getAsJsonArray("Items").size());
    }

    /** Box content card: shipment 601 with the SKU left blank opens its one box's contents; a code not in it is refused. */
    @Test
    public void openAnFBABoxFromTheBoxContentCard() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        JsonObject box = com.google.gson.JsonParser.parseString(
                "{\"ID\": 6011, \"Number\": 1, \"BoxName\": \"Box 1\", \"Items\": [{\"ProductID\": \"WIDGET-BLUE\", \"Qty\": 2}]}").getAsJsonObject();
        StandIns.warehouse().find("shipments", "ID", 601).getAsJsonArray("Boxes").add(box);
        logIn();
        hand.step("tab FBA");
        hand.step("card 1 FBA box contents");
        hand.step("type #1 601");
        hand.step("click Search");
        assertTrue(hand.top() instanceof FBAInboundShipmentsManageBoxContentActivity);
        assertTrue(hand.text(), hand.text().contains("WIDGET-BLUE"));

        hand.step("scan scanField 999999999999");
        assertEquals("Sorry, product 999999999999 is not in this box",
                String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // a page of the box's contents loaded on the screen is shown in its list
        box.getAsJsonArray("Items").get(0).getAsJsonObject().addProperty("Qty", 5);
        FBAInboundShipmentsManageBoxContentActivity screen = (FBAInboundShipmentsManageBoxContentActivity) hand.top();
        com.mobile.skustack.helpers.WebServiceCaller.fbaInboundShipmentGetBoxContent(screen, screen.getBox(), com.mobile.skustack.APITask.CallType.Paging);
        hand.step("wait");
        assertTrue(hand.text(), hand.text().contains("5\n/\n6"));
    }

    /** A product no shipment holds: the shipment search finds none, and scanned on the pick screen it is not on the pick list. */
    @Test
    public void unknownProductIsNotFound() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab FBA");
        hand.step("card 1 FBA pick list");
        hand.step("type #1 NO-SUCH-SKU");
        hand.step("click Search");
        assertEquals("No FBA shipments found", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        hand.step("pause 2"); // the cards take no second tap at once
        hand.step("card 1 FBA pick list");
        hand.step("click Search");
        assertTrue(hand.top() instanceof FBAInboundShipmentsPickActivity);
        hand.step("scan scanField NO-SUCH-SKU");
        assertEquals("Sorry, product NO-SUCH-SKU was not found on the FBA pick list",
                String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
