package com.mobile.skustack.jobs;

import static com.mobile.skustack.jobs.DefSteps.firstOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.activities.ManageOrderPackagesActivity;
import com.mobile.skustack.activities.OrderManagePackageContentActivity;
import com.mobile.skustack.activities.OrderNotesActivity;
import com.mobile.skustack.activities.OrderShippingRatesActivity;
import com.mobile.skustack.fragments.WHM_Fragment.WHM_Fragment_CardViewActionButtonData.ActionButtonActionType;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.zebra.sdk.comm.BluetoothConnection;

import standin.StandIns;

/** G. Orders from the home screen's Order tab: an order's packages (G10) and its SkuBlox license plate (G13). */
public class OrdersTest extends AppTestBase {

    /** The Order tab's position on the home screen (Enterprise, bins on). */
    private static final int ORDER_TAB = 3;

    @Before
    public void noLabelsYet() {
        BluetoothConnection.clearSentData();
        com.mobile.skustack.manager.BluetoothPrinterManager.getInstance().disconnectBluetoothPrinter();
        com.mobile.skustack.Skustack.setBluetoothPrinter(null);
    }

    /** Opens the Order tab (Enterprise user logged in already) and clicks the card button of that action. */
    private void clickOrderCard(ActionButtonActionType action) throws Exception {
        // a moment passes between two taps (the cards drop a double tap)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TabLayout) hand.find("tabs", true)).getTabAt(ORDER_TAB).select();
        hand.step("wait");
        View v = hand.top().getWindow().getDecorView().findViewWithTag(action);
        assertNotNull("No card button " + action, v);
        v.performClick();
        hand.step("wait");
    }

    /** G13: an order's SkuBlox license plate scanned prints its label; the reprint prints it again. */
    @Test
    public void printAndReprintTheSkuBloxLicensePlate() throws Exception {
        PrintingTest.pairPrinter();
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        PrintingTest.setUpZebraPrinter(hand);
        hand.step("back").step("back");
        BluetoothConnection.clearSentData();

        clickOrderCard(ActionButtonActionType.ScanSkubloxBarcodeForOrder);
        DefSteps.typeInDialog(hand, "SB-9001");
        hand.step("click Search");
        String label = PrintingTest.lastLabel(1);
        assertTrue(label, label.contains("^FD9001^FS") && label.contains("UPS Ground"));
        assertTrue(StandIns.warehouse().find("orders", "ID", 9001).get("ConfirmationLabelPrinted").getAsBoolean());

        hand.step("click Done");
        clickOrderCard(ActionButtonActionType.ReprintSkubloxOrderBarcode);
        hand.step("click " + hand.top().getString(com.mobile.skustack.R.string.print));
        assertEquals(label, PrintingTest.lastLabel(2));
    }

    /** Chooses an item of the screen's options menu by its id name. */
    private void chooseMenuItem(String idName) throws Exception {
        android.app.Activity a = hand.top();
        a.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(a.getResources().getIdentifier(idName, "id", a.getPackageName())));
        hand.step("wait");
    }

    /** G10: an order's packages from its details: a package added, its contents opened, then deleted. */
    @Test
    public void manageAnOrdersPackages() throws Exception {
        // the blue widgets of order 9001 are not packed yet (its package 501 holds the red one only)
        StandIns.warehouse().find("orders", "ID", 9001).getAsJsonArray("Packages").get(0).getAsJsonObject()
                .getAsJsonArray("Items").remove(0);
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        clickOrderCard(ActionButtonActionType.SearchOrderDetails);
        DefSteps.typeInDialog(hand, "9001");
        hand.step("click Search");
        chooseMenuItem("orderPackages");
        assertTrue(hand.top() instanceof ManageOrderPackagesActivity);
        assertTrue(hand.text(), hand.text().contains("#501"));

        hand.step("click fab");
        reloaded();
        JsonArray packages = StandIns.warehouse().find("orders", "ID", 9001).getAsJsonArray("Packages");
        assertEquals(2, packages.size());
        String added = "#" + packages.get(1).getAsJsonObject().get("PackageID").getAsString();
        assertTrue(hand.text(), hand.text().contains(added));

        tapListRow(added);
        assertTrue(hand.top() instanceof OrderManagePackageContentActivity);
        hand.step("type scanField WIDGET-BLUE");
        View f = hand.find("scanField", true);
        f.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        f.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        hand.step("wait");
        hand.step("click Save"); // one unit of the blue widget packed
        reloaded();
        JsonArray items = packages.get(1).getAsJsonObject().getAsJsonArray("Items");
        assertEquals(1, items.size());
        assertEquals(1, items.get(0).getAsJsonObject().get("OrderItemID").getAsInt());
        assertEquals(1, items.get(0).getAsJsonObject().get("Qty").getAsInt());
        assertTrue(hand.text(), hand.text().contains("WIDGET-BLUE\nNo UPC\nNo aliases\n1\n/\n2"));

        chooseMenuItem("delete");
        hand.step("click Yes");
        assertEquals(1, packages.size());
    }

    /** G9: from an order's details, a note written on it and its shipping rates listed. */
    @Test
    public void writeANoteAndGetTheRatesOfAnOrder() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        clickOrderCard(ActionButtonActionType.SearchOrderDetails);
        DefSteps.typeInDialog(hand, "9002");
        hand.step("click Search");
        chooseMenuItem("orderNotes");
        hand.step("click addNote").step("type noteField Fragile").step("menu saveNote");
        assertTrue(hand.top() instanceof OrderNotesActivity);
        assertEquals("Note saved", String.valueOf(ShadowToast.getTextOfLatestToast()));
        JsonObject note = StandIns.warehouse().find("orders", "ID", 9002).getAsJsonArray("Notes").get(0).getAsJsonObject();
        assertEquals("Fragile", note.get("Note").getAsString());

        hand.step("back");
        chooseMenuItem("shippingRates");
        reloaded();
        assertTrue(hand.top() instanceof OrderShippingRatesActivity);
        // 3 blue widgets and a gadget weigh 2.4 lb: 3 lb priced, the cheapest first
        assertTrue(hand.text(), hand.text().contains("#9002 rates") && hand.text().contains("USPS Ground Advantage\n$7.20"));
    }

    /** Lets the screen reload its list: fetched a moment later, then shown a moment after the answer. */
    private void reloaded() throws Exception {
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            hand.step("wait");
        }
    }

    /** Taps the row of the screen's list that shows that text. */
    private void tapListRow(String text) throws Exception {
        ListView list = firstOf(ListView.class, hand.top().getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (!texts(v).contains(text)) continue;
            int position = list.getFirstVisiblePosition() + i;
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
            hand.step("wait");
            return;
        }
        throw new IllegalStateException("No row " + text);
    }

    private static String texts(View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }
}
