package com.mobile.skustack.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.activities.ManageOrderPackagesActivity;
import com.mobile.skustack.activities.OrderManagePackageContentActivity;
import com.mobile.skustack.activities.OrderNotesActivity;
import com.mobile.skustack.activities.OrderShippingRatesActivity;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.zebra.sdk.comm.BluetoothConnection;

import standin.StandIns;

/** Orders from the home screen's Order tab: an order's packages and its SkuBlox license plate. */
public class OrdersTest extends AppTestBase {

    @Before
    public void noLabelsYet() {
        BluetoothConnection.clearSentData();
        com.mobile.skustack.manager.BluetoothPrinterManager.getInstance().disconnectBluetoothPrinter();
        com.mobile.skustack.Skustack.setBluetoothPrinter(null);
    }

    /** An order's SkuBlox license plate scanned prints its label; the reprint prints it again. */
    @Test
    public void printAndReprintTheSkuBloxLicensePlate() throws Exception {
        logInWithAPrinter();

        hand.step("pause 1").step("tab Orders").step("card 1 SkuBlox shipper license plate");
        hand.step("type #1 SB-9001");
        hand.step("click Search");
        String label = PrintingTest.lastLabel(1);
        assertTrue(label, label.contains("^FD9001^FS") && label.contains("UPS Ground"));
        assertTrue(StandIns.warehouse().find("orders", "ID", 9001).get("ConfirmationLabelPrinted").getAsBoolean());

        hand.step("click Done");
        hand.step("pause 1").step("tab Orders").step("card 2 SkuBlox shipper license plate");
        hand.step("click " + hand.top().getString(com.mobile.skustack.R.string.print));
        assertEquals(label, PrintingTest.lastLabel(2));
    }

    /** An order's packages from its details: a package added, its contents opened, then deleted; then all deleted. */
    @Test
    public void manageAnOrdersPackages() throws Exception {
        // the blue widgets of order 9001 are not packed yet (its package 501 holds the red one only)
        StandIns.warehouse().find("orders", "ID", 9001).getAsJsonArray("Packages").get(0).getAsJsonObject()
                .getAsJsonArray("Items").remove(0);
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("pause 1").step("tab Orders").step("card 1 Order details");
        hand.step("type #1 9001");
        hand.step("click Search");
        hand.step("menu orderPackages");
        assertTrue(hand.top() instanceof ManageOrderPackagesActivity);
        assertTrue(hand.text(), hand.text().contains("#501"));

        hand.step("click fab");
        hand.step("pause 1").step("pause 1");
        JsonArray packages = StandIns.warehouse().find("orders", "ID", 9001).getAsJsonArray("Packages");
        assertEquals(2, packages.size());
        String added = "#" + packages.get(1).getAsJsonObject().get("PackageID").getAsString();
        assertTrue(hand.text(), hand.text().contains(added + "\n0\n#501\n1")); // the new, empty package on top

        hand.step("click " + added);
        assertTrue(hand.top() instanceof OrderManagePackageContentActivity);
        hand.step("scan scanField WIDGET-BLUE");
        hand.step("click Save"); // one unit of the blue widget packed
        hand.step("pause 1").step("pause 1");
        JsonArray items = packages.get(1).getAsJsonObject().getAsJsonArray("Items");
        assertEquals(1, items.size());
        assertEquals(1, items.get(0).getAsJsonObject().get("OrderItemID").getAsInt());
        assertEquals(1, items.get(0).getAsJsonObject().get("Qty").getAsInt());
        assertTrue(hand.text(), hand.text().contains("WIDGET-BLUE\nNo UPC\nNo aliases\n1\n/\n2"));

        hand.step("menu delete");
        hand.step("click Yes");
        assertEquals(1, packages.size());
        hand.step("pause 1");
        assertTrue(hand.top() instanceof ManageOrderPackagesActivity); // the deleted package's screen closed
        assertFalse(hand.text(), hand.text().contains(added));

        hand.step("menu delete").step("click Yes").step("pause 1"); // all of the order's packages
        assertEquals(0, packages.size());
        assertEquals("Packages deleted", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertFalse(hand.text(), hand.text().contains("#501"));
    }

    /** From an order's details, its address checked, a note written on it (listed at once) and its shipping rates listed. */
    @Test
    public void writeANoteAndGetTheRatesOfAnOrder() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("pause 1").step("tab Orders").step("card 1 Order details");
        hand.step("type #1 9002").step("click Search").step("menu validateAddress").step("pause 1");
        assertEquals("Address not valid: DestinationNotSupported", String.valueOf(ShadowToast.getTextOfLatestToast())); // 9002 goes to Canada
        hand.step("menu orderNotes");
        hand.step("click addNote").step("type noteField Fragile").step("menu saveNote");
        assertTrue(hand.top() instanceof OrderNotesActivity);
        assertEquals("Note saved", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(hand.text(), hand.text().contains("Fragile"));
        JsonObject note = StandIns.warehouse().find("orders", "ID", 9002).getAsJsonArray("Notes").get(0).getAsJsonObject();
        assertEquals("Fragile", note.get("Note").getAsString());

        hand.step("back").step("menu orderNotes"); // reopened, the notes show the note
        assertTrue(hand.text(), hand.text().contains("Fragile"));
        hand.step("back");
        hand.step("menu shippingRates").step("pause 1").step("pause 1");
        assertTrue(hand.top() instanceof OrderShippingRatesActivity);
        // 3 blue widgets and a gadget weigh 2.4 lb: 3 lb priced, the cheapest first
        assertTrue(hand.text(), hand.text().contains("#9002 rates") && hand.text().contains("USPS Ground Advantage\n$7.20"));
    }
}
