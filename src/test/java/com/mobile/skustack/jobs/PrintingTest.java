package com.mobile.skustack.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;

import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.Hand;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.activities.settings.PrinterSettingsActivity;
import com.mobile.skustack.fragments.WHM_Fragment.WHM_Fragment_CardViewActionButtonData.ActionButtonActionType;
import com.mobile.skustack.fragments.WHM_ProductFragment;
import com.zebra.sdk.comm.BluetoothConnection;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** Printing and devices (jobs.md L): the label printer set up from Settings, labels printed. */
public class PrintingTest extends AppTestBase {

    static final String PRINTER_MAC = "00:11:22:33:44:55";

    @Before
    public void noLabelsYet() {
        BluetoothConnection.clearSentData();
        // a fresh app: no printer chosen or connected yet (these statics outlive a test in this JVM)
        com.mobile.skustack.manager.BluetoothPrinterManager.getInstance().disconnectBluetoothPrinter();
        com.mobile.skustack.Skustack.setBluetoothPrinter(null);
    }

    /** The handheld has Bluetooth on and a Zebra printer paired (done in Android's own settings). */
    static void pairPrinter() {
        BluetoothAdapter adapter = ((android.bluetooth.BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH, true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(PRINTER_MAC);
        shadowOf(printer).setName("QLn220 XXQLJ1");
        shadowOf(printer).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, 0x0680)));
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
    }

    /** Clicks a row of the settings list (scrolled to first, as the user would). */
    static void openSettingsRow(Hand hand, int index) throws Exception {
        androidx.recyclerview.widget.RecyclerView list = findList(hand.top().getWindow().getDecorView());
        list.scrollToPosition(index);
        hand.step("wait");
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        hand.step("wait");
    }

    static androidx.recyclerview.widget.RecyclerView findList(android.view.View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) return (androidx.recyclerview.widget.RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView f = findList(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Settings, Printer: Bluetooth, Zebra QLn220, picks the paired printer, connects and test-prints. */
    static void setUpZebraPrinter(Hand hand) throws Exception {
        hand.step("menu navi_settings");
        openSettingsRow(hand, 3);
        assertTrue(hand.top() instanceof PrinterSettingsActivity);
        hand.step("click QLn220");
        ((Spinner) hand.find("primaryPrinterSpinner", true)).setSelection(1);
        hand.step("wait");
    }

    /** L1: the label printer set up from Settings; its test print reaches the printer. */
    @Test
    public void setUpTheLabelPrinterAndTestPrint() throws Exception {
        pairPrinter();
        logIn();
        setUpZebraPrinter(hand);
        assertTrue(hand.text().contains(hand.top().getString(R.string.Connected)));

        hand.step("type testPrintBarcodeField 012345678905").step("click testPrintBarcodeButton");
        String label = lastLabel(1);
        assertTrue(label, label.startsWith("^XA") && label.contains("^FD012345678905^FS"));
        assertEquals(PRINTER_MAC, BluetoothConnection.getSentAddresses().get(0));
    }

    /** L3: a product's labels printed from its product screen, in the copies asked for. */
    @Test
    public void printProductLabelsFromTheProductScreen() throws Exception {
        pairPrinter();
        logIn();
        setUpZebraPrinter(hand);
        hand.step("back").step("back");
        KitsTest.openTab(hand, WHM_ProductFragment.class);
        KitsTest.clickAction(hand, ActionButtonActionType.SearchProductInfo);
        hand.step("type editText WIDGET-BLUE").step("click OK");
        assertTrue(hand.top() instanceof ProductAttributesActivity);

        hand.step("click printProductLabels");
        withHint(hand.top().getWindow().getDecorView(), hand.top().getString(R.string.number_of_copies)).setText("3");
        hand.step("click " + hand.top().getString(R.string.print));
        String label = lastLabel(1);
        assertTrue(label, label.contains("^FDBlue Widget^FS") && label.contains("^FDWIDGET-BLUE^FS") && label.contains("^PQ3"));
    }

    static EditText withHint(android.view.View v, String hint) {
        if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText f = withHint(g.getChildAt(i), hint);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The n-th label the printer got (1 = the first), waiting briefly for the print thread. */
    static String lastLabel(int n) throws InterruptedException {
        for (int i = 0; i < 40 && BluetoothConnection.getSentData().size() < n; i++) Thread.sleep(50);
        assertEquals(n, BluetoothConnection.getSentData().size());
        return BluetoothConnection.getLastSent();
    }
}
