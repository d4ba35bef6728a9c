package com.mobile.skustack.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.activities.ManageShipVerifyContainerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.StandIns;

/** H. Ship verify and shipping containers: from the home screen's Order tab. */
public class ShipVerifyTest extends AppTestBase {

    /** Logs in as an Enterprise user and taps that card button of the Order tab. */
    private void openOrderCard(String card) throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Orders").step(card);
    }

    @Test
    public void shipVerifyAnOrderByItsTrackingNumber() throws Exception {
        openOrderCard("card 1 Ship verify");
        hand.step("type #1 1Z999AA10123456784");
        hand.step("click Search");

        assertEquals("Ship verified status updated", String.valueOf(ShadowToast.getTextOfLatestToast()));
        JsonObject order = StandIns.warehouse().find("orders", "ID", 9001);
        assertTrue(order.get("ShipVerified").getAsBoolean());
    }

    /** From the drawer: ship verify enabled in Settings, its screen's lists choose order numbers and Check. */
    @Test
    public void checkAnOrderByItsNumberFromTheShipVerifyScreen() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("menu navi_settings").step("click Warehouse management").step("click Enable ship verify").step("back").step("back");
        hand.step("menu Ship verify");
        assertEquals("Ship verify", String.valueOf(hand.top().getTitle()));
        hand.step("click shipVerifyScanTypeSpinner").step("click Order number");
        hand.step("click shipVerifyActionSpinner").step("click Check");
        int toasts = ShadowToast.shownToastCount();
        hand.step("scan shipVerifyScanField 9001");

        assertTrue(hand.text(), hand.text().contains("Package 9001 is not ship verified"));
        assertEquals(toasts + 1, ShadowToast.shownToastCount()); // the scan ran once
        // the log line is drawn in orange, not in the invisible colour 0
        android.widget.TextView logLine = (android.widget.TextView) ((android.view.ViewGroup) hand.find("shipVerifyLogLayout", true)).getChildAt(0);
        assertEquals(hand.top().getColor(com.mobile.skustack.R.color.orange), logLine.getCurrentTextColor());
    }

    /** Advanced mode with order numbers: a scanned tracking number is reported, not a crash. */
    @Test
    public void advancedVerifyReportsAScanThatIsNoOrderNumber() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("menu navi_settings").step("click Warehouse management").step("click Enable ship verify").step("back").step("back");
        hand.step("menu Ship verify");
        hand.step("click shipVerifyMode").step("click Advanced");
        hand.step("click shipVerifyScanTypeSpinner").step("click Order number");
        hand.step("scan shipVerifyScanField 1Z999AA10123456784");

        assertEquals("Invalid order number: 1Z999AA10123456784", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** Basic mode: begun from the order number, the screen lists the order's packages and each scan verifies one. */
    @Test
    public void shipVerifyAnOrderPackageByPackageInBasicMode() throws Exception {
        JsonObject pkg = new JsonObject();
        pkg.addProperty("PackageID", 504);
        pkg.addProperty("TrackingNumber", "1Z999AA10123456792");
        pkg.addProperty("ShipVerified", false);
        StandIns.warehouse().find("orders", "ID", 9001).getAsJsonArray("Packages").add(pkg);
        openOrderCard("card 1 Ship verify");
        hand.step("type #1 9001");
        hand.step("click Search");

        assertTrue(hand.top() instanceof com.mobile.skustack.activities.ShipVerifyBasicModeActivity);
        assertTrue(hand.text(), hand.text().contains("1Z999AA10123456784") && hand.text().contains("1Z999AA10123456792"));
        hand.step("scan scanField 1Z999AA10123456784");
        assertTrue(hand.text(), hand.text().contains("Total packages: 2\n1 / 2")); // the package ticked off on the screen
        JsonObject order = StandIns.warehouse().find("orders", "ID", 9001);
        assertTrue(order.getAsJsonArray("Packages").get(0).getAsJsonObject().get("ShipVerified").getAsBoolean());
        assertTrue(!order.get("ShipVerified").getAsBoolean());

        hand.step("scan scanField 1Z999AA10123456792");
        assertEquals("Ship verified status updated", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(order.get("ShipVerified").getAsBoolean());
        assertTrue(hand.text(), hand.text().contains("Total packages: 2\nVerified"));
    }

    @Test
    public void shipVerifyAnUnknownTrackingNumberIsRefused() throws Exception {
        openOrderCard("card 1 Ship verify");
        hand.step("type #1 1Z000NOSUCHPACKAGE");
        hand.step("click Search");

        assertEquals("No package has the tracking number 1Z000NOSUCHPACKAGE", String.valueOf(ShadowToast.getTextOfLatestToast()));
        for (com.google.gson.JsonElement o : StandIns.warehouse().list("orders")) {
            assertTrue(!o.getAsJsonObject().get("ShipVerified").getAsBoolean());
        }
    }

    /** Opens the shipping container (the stand-in's only one: 1, "UPS pickup") from the Order tab. */
    private void openShippingContainer() throws Exception {
        openOrderCard("card 1 Manage shipping containers");
        hand.step("click Search");
        assertTrue(hand.top() instanceof ManageShipVerifyContainerActivity);
        assertTrue(hand.text().contains("Container name: UPS pickup"));
    }

    private JsonArray containerPackages() {
        return StandIns.warehouse().find("shippingContainers", "ID", 1).getAsJsonArray("Packages");
    }

    @Test
    public void addAPackageToAShippingContainerByItsTrackingNumber() throws Exception {
        // Order 9003 (UPS) has been packed: its package has a tracking number.
        JsonObject pkg = new JsonObject();
        pkg.addProperty("PackageID", 503);
        pkg.addProperty("TrackingNumber", "1Z999AA10123456791");
        StandIns.warehouse().find("orders", "ID", 9003).getAsJsonArray("Packages").add(pkg);
        openShippingContainer();
        hand.step("scan scanField 1Z999AA10123456784"); // order 9001's package, in the container already
        assertEquals("Package 1Z999AA10123456784 is already in the container.", String.valueOf(ShadowToast.getTextOfLatestToast()));

        hand.step("scan scanField 1Z999AA10123456791");

        assertEquals("Package added to the container", String.valueOf(ShadowToast.getTextOfLatestToast()));
        JsonArray packages = containerPackages();
        assertEquals(2, packages.size());
        assertEquals(503, packages.get(1).getAsJsonObject().get("PackageID").getAsInt());
        assertTrue(hand.text(), hand.text().contains("Total packages: 2") && hand.text().contains("501\n9001\n503\n9003"));
    }

    @Test
    public void aPackageOfAnotherCarrierIsRefusedByTheContainer() throws Exception {
        openShippingContainer();

        hand.step("scan scanField 9400100000000000000002");

        assertEquals("This package ships with USPS, the container with UPS", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, containerPackages().size());
    }
    /** Packages taken out of the container by their rows' swipe menu: the container opened at once (the only one), then from the container list, whose row counts them off too. */
    @Test
    public void removeAPackageFromAShippingContainer() throws Exception {
        JsonObject pkg = new JsonObject(); // order 9003's package, in the container too
        pkg.addProperty("PackageID", 503);
        pkg.addProperty("OrderID", 9003);
        containerPackages().add(pkg);
        openShippingContainer();
        assertTrue(hand.text(), hand.text().contains("Total packages: 2") && hand.text().contains("501\n9001\n503\n9003"));

        IJSteps.swipeButton(hand, hand.top().getWindow().getDecorView(), "Delete");
        hand.step("click Yes");

        assertEquals(1, containerPackages().size());
        assertTrue(hand.text(), hand.text().contains("Total packages: 1") && !hand.text().contains("501\n9001"));

        JsonObject fedex = new JsonObject(); // a second container, so the search lists them
        fedex.addProperty("ID", 2);
        fedex.addProperty("Name", "FedEx evening");
        fedex.addProperty("ShippingCarrier", "FedEx");
        fedex.add("Packages", new JsonArray());
        StandIns.warehouse().list("shippingContainers").add(fedex);
        hand.step("back").step("pause 1").step("tab Orders").step("card 1 Manage shipping containers").step("click Search");
        assertTrue(hand.text(), hand.text().contains("Container: 1\nName: UPS pickup\nCarrier: UPS\nTotal Packages : 1"));
        hand.step("click Container: 1");
        IJSteps.swipeButton(hand, hand.top().getWindow().getDecorView(), "Delete");
        hand.step("click Yes");

        assertEquals(0, containerPackages().size());
        assertTrue(hand.text(), hand.text().contains("Total packages: 0") && !hand.text().contains("503\n9003"));
        hand.step("back");
        assertTrue(hand.text(), hand.text().contains("Container: 1\nName: UPS pickup\nCarrier: UPS\nTotal Packages : 0"));
    }

    /** Print offers the container's two QR labels; the container QR label holds its data and shows its name. */
    @Test
    public void printAShippingContainersQRCode() throws Exception {
        logInWithAPrinter();
        hand.step("tab Orders").step("card 1 Manage shipping containers").step("click Search");

        hand.step("menu printQRCode");

        assertTrue(hand.text(), hand.text().contains("Print container QR code") && hand.text().contains("Print container details QR code"));
        hand.step("click Print container QR code");
        String label = PrintingTest.lastLabel(1);
        assertTrue(label, label.contains("^FDQA,{\"ID\":1,") && label.contains("^FDUPS pickup^FS"));
    }

    /** The container closed and handed to the carrier: its pickup number entered, marked picked up. */
    @Test
    public void markAShippingContainerPickedUpByTheCarrier() throws Exception {
        openShippingContainer();

        hand.step("menu closeContainer");
        hand.step("menu markPickedUp");
        hand.step("type #1 7001");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        hand.step("wait");

        assertTrue(hand.text(), hand.text().contains("Picked up: Yes"));
        JsonObject container = StandIns.warehouse().find("shippingContainers", "ID", 1);
        assertEquals("Closed", container.get("ContainerStatus").getAsString());
        assertEquals("Yes", container.get("PickupStatus").getAsString());
        assertEquals("7001", container.get("PickupNumber").getAsString());
    }

    /** Dialog 113: packages added from the add button by scanning tracking numbers one after another. */
    @Test
    public void scanTrackingNumbersIntoAShippingContainer() throws Exception {
        JsonObject pkg = new JsonObject();
        pkg.addProperty("PackageID", 503);
        pkg.addProperty("TrackingNumber", "1Z999AA10123456791");
        StandIns.warehouse().find("orders", "ID", 9003).getAsJsonArray("Packages").add(pkg);
        openShippingContainer();

        hand.step("click fab");
        hand.step("type #1 1Z999AA10123456791");
        hand.step("click Add");

        assertEquals("Package added to the container", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, containerPackages().size());
    }

    /** Create fetches the carriers and offers them; the container made with one is found by the container search. */
    @Test
    public void createAShippingContainer() throws Exception {
        openOrderCard("card 2 Manage shipping containers");
        hand.step("type #1 FedEx evening").step("click spinner").step("click FedEx").step("click Create");
        assertEquals("Container created: FedEx evening", String.valueOf(ShadowToast.getTextOfLatestToast()));
        JsonObject container = StandIns.warehouse().find("shippingContainers", "Name", "FedEx evening");
        assertEquals("FedEx", container.get("ShippingCarrier").getAsString());

        hand.step("pause 2");
        hand.step("card 1 Manage shipping containers");
        hand.step("type #1 " + container.get("ID").getAsString()).step("click Search");
        assertTrue(hand.top() instanceof ManageShipVerifyContainerActivity);
        assertTrue(hand.text().contains("Container name: FedEx evening"));
    }
}
