package com.mobile.skustack.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.Hand;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.activities.settings.BluetoothSettingsActivity;
import com.mobile.skustack.activities.settings.PairedBluetoothDeviceActivity;
import com.mobile.skustack.activities.settings.PrinterSettingsActivity;
import com.mobile.skustack.activities.settings.Scale4DSettingsActivity;
import com.mobile.skustack.enums.ConnectionModel;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.manager.WiFiPrinterManager;
import com.mobile.skustack.models.printer.PrinterPreferences;
import com.mobile.skustack.utils.PrinterPrefUtils;
import com.mobile.skustack.utils.Scale4DUtils;
import com.zebra.sdk.comm.BluetoothConnection;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** Printing and devices: the label printer set up from Settings, labels printed, Bluetooth pairing, the 4D scale. */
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
    public static void pairPrinter() {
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
    public static void setUpZebraPrinter(Hand hand) throws Exception {
        hand.step("menu navi_settings");
        openSettingsRow(hand, 3);
        assertTrue(hand.top() instanceof PrinterSettingsActivity);
        hand.step("click QLn220");
        hand.step("click primaryPrinterSpinner").step("click QLn220 XXQLJ1 (" + PRINTER_MAC + ")");
    }

    /** The label printer set up from Settings; its test print reaches the printer. */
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

        // While connected the model stays: the message's button reads OK.
        hand.step("click RPP320E");
        assertEquals(hand.top().getString(R.string.OK),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.button1)).getText().toString());
    }

    /** A product's labels printed from its product screen, in the copies asked for. */
    @Test
    public void printProductLabelsFromTheProductScreen() throws Exception {
        pairPrinter();
        logIn();
        setUpZebraPrinter(hand);
        hand.step("back").step("back");
        hand.step("tab Products");
        hand.step("card 1 Product Info");
        hand.step("type editText WIDGET-BLUE").step("click OK");
        assertTrue(hand.top() instanceof ProductAttributesActivity);

        hand.step("click printProductLabels");
        withHint(hand.top().getWindow().getDecorView(), hand.top().getString(R.string.number_of_copies)).setText("3");
        hand.step("click " + hand.top().getString(R.string.print));
        String label = lastLabel(1);
        assertTrue(label, label.contains("^FDBlue Widget^FS") && label.contains("^FDWIDGET-BLUE^FS") && label.contains("^PQ3"));
    }

    /** Settings, Server: the login code asked of a slow server; the screen answers at once, and the label prints when the code comes. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void printTheLoginCodeWhileTheServerIsSlow() throws Exception {
        com.mobile.skustack.user.CurrentUser.getInstance().setLoggedIn(false);
        pairPrinter();
        hand.launch().step("click settingsIcon");
        openSettingsRow(hand, 3);
        hand.step("click QLn220").step("click primaryPrinterSpinner").step("click QLn220 XXQLJ1 (" + PRINTER_MAC + ")");
        hand.step("back").step("click " + hand.top().getString(R.string.Server)).step("type teamNameField demo").step("click getServerUrlButton");
        hand.step("type teamNameField2 demo").step("type usernameField2 alex").step("type passwordField2 pass123");

        // The server is busy (for at most 5 s) while the user taps print.
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1), done = new java.util.concurrent.CountDownLatch(1);
        Thread server = new Thread(() -> {
            synchronized (standin.StandIns.warehouse()) {
                busy.countDown();
                try { done.await(5, java.util.concurrent.TimeUnit.SECONDS); } catch (InterruptedException e) { }
            }
        });
        server.start();
        busy.await();
        hand.find("print2DBarcodeButton", true).performClick();
        boolean answeredAtOnce = server.isAlive();
        done.countDown();
        assertTrue("the screen waited for the server", answeredAtOnce);
        hand.step("wait");
        assertTrue(lastLabel(1).contains("^GFA"));
    }

    /** The Rongta test screen's Open with no paired RPP320-E: it says so and stays open. */
    @Test
    public void openTheRongtaTestScreenWithoutItsPrinter() throws Exception {
        pairPrinter();
        hand.launch();
        hand.top().startActivity(new Intent(hand.top(), com.mobile.skustack.activities.test.TestRongtaPrinterActivity.class));
        hand.step("wait").step("click open");
        assertTrue(hand.text(), hand.text().contains("DEVICE ERROR (mmDevice = NULL)"));
    }

    /** The Rongta test screen shows a printer's reply line longer than 1024 bytes. */
    @Test
    public void theRongtaTestScreenShowsALongReply() throws Exception {
        hand.launch();
        hand.top().startActivity(new Intent(hand.top(), com.mobile.skustack.activities.test.TestRongtaPrinterActivity.class));
        hand.step("wait");
        android.app.Activity screen = hand.top();
        String reply = "A".repeat(1500);
        ReflectionHelpers.setField(screen, "mmInputStream", new java.io.ByteArrayInputStream((reply + "\n").getBytes()));
        ReflectionHelpers.callInstanceMethod(screen, "beginListenForData");
        for (int i = 0; i < 40 && !hand.text().contains(reply); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        ReflectionHelpers.setField(screen, "stopWorker", true);
        assertTrue(hand.text().contains(reply));
    }

    /** A ZPL label printed in two copies on the WiFi printer: both copies reach it. */
    @Test
    public void printAZplLabelInTwoCopiesOnTheWiFiPrinter() throws Exception {
        try (java.net.ServerSocket printer = new java.net.ServerSocket(0)) {
            PrinterPreferences prefs = PrinterPrefUtils.getPrinterPreferences();
            prefs.setTcpAddress("127.0.0.1");
            prefs.setTcpPort(String.valueOf(printer.getLocalPort()));
            PrinterPrefUtils.save(prefs);
            ConnectionModel before = PrinterManager.getInstance().connectionModel;
            PrinterManager.getInstance().setConnectionModel(ConnectionModel.WiFi);
            try {
                PrinterManager.getInstance().printZPLFormat("^XA^FDX^FS^XZ", 2);
                printer.setSoTimeout(3000);
                java.net.Socket in = printer.accept();
                in.setSoTimeout(3000);
                assertEquals("^XA^FDX^FS^XZ^XA^FDX^FS^XZ", new String(in.getInputStream().readNBytes(26)));
            } finally {
                PrinterManager.getInstance().setConnectionModel(before);
                WiFiPrinterManager.getInstance().disconnectPrinter();
            }
        }
    }

    /** Settings, Bluetooth: a scan finds a ring scanner, a tap pairs it, and it moves to the paired devices. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void pairABluetoothDeviceFoundByAScan() throws Exception {
        pairPrinter();
        logIn();
        hand.step("menu navi_settings");
        openSettingsRow(hand, 4);
        assertTrue(hand.top() instanceof BluetoothSettingsActivity);
        assertTrue(hand.text().contains("QLn220 XXQLJ1"));

        // The system's side of a scan: discovery starts and a device nearby answers.
        Application app = RuntimeEnvironment.getApplication();
        BluetoothDevice scanner = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(scanner).setName("RS5100 Ring Scanner");
        shadowOf(scanner).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, 0x0540)));
        shadowOf(scanner).setCreatedBond(true);
        hand.step("click scanDevicesButton");
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, scanner));
        settle();
        assertEquals(hand.top().getString(R.string.Stop), ((TextView) hand.find("scanDevicesButton", true)).getText().toString());

        hand.step("click RS5100 Ring Scanner");
        // The system bonds the device and says so.
        bondState(app, scanner, BluetoothDevice.BOND_NONE, BluetoothDevice.BOND_BONDING);
        assertTrue(hand.text().contains(hand.top().getString(R.string.Pairing)));
        bondState(app, scanner, BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_BONDED);
        androidx.recyclerview.widget.RecyclerView list = findList(hand.top().getWindow().getDecorView());
        // paired divider, the printer, the scanner; then the available divider with no devices under it
        assertEquals(4, list.getAdapter().getItemCount());
        android.view.View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("RS5100 Ring Scanner", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(hand.top().getString(R.string.Paired), ((TextView) row.findViewById(R.id.pairedTextView)).getText().toString());

        row.findViewById(R.id.settingsButton).performClick();
        hand.step("wait");
        assertTrue(hand.top() instanceof PairedBluetoothDeviceActivity);
        assertTrue(hand.text().contains(hand.top().getString(R.string.Unpair)));
    }

    /** Lets the list lay out its changed rows (a frame later on the main looper). */
    private void settle() throws Exception {
        hand.step("pause 0.1");
    }

    private void bondState(Application app, BluetoothDevice device, int before, int now) throws Exception {
        shadowOf(device).setBondState(now);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, before).putExtra(BluetoothDevice.EXTRA_BOND_STATE, now));
        settle();
    }

    /** Settings, 4D Scale: the team's key is fetched with the user's log in, its scales listed, one made the default. */
    @Test
    public void setUpThe4DScaleAndChooseTheDefaultScale() throws Exception {
        logIn();
        hand.step("menu navi_settings");
        openSettingsRow(hand, 5);
        assertTrue(hand.top() instanceof Scale4DSettingsActivity);
        for (int i = 0; i < 20 && !hand.text().contains("4D-0002"); i++) hand.step("wait");
        assertTrue(hand.text().contains("4D-0001"));

        hand.step("click 4D-0002");
        assertEquals("4D-0002", ((TextView) hand.find("defaultScaleSerialNumberTextView", true)).getText().toString());
        assertEquals("4D-0002", Skustack.getPreferenceString(Scale4DUtils.PREF_SERIAL_DEFAULT, ""));
        assertTrue(Scale4DUtils.getApiKeyForCurrentTeam().startsWith("scale-key-"));
        assertEquals(1, findList(hand.top().getWindow().getDecorView()).getAdapter().getItemCount());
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
