/*
 * Drives the app under Robolectric, through the AppTestBase `hand` stepping screens, to check the
 * session: switching warehouse, logging out by drawer, back key or device-hub event, a hub
 * settings push, the hourly device check, the Bluetooth explanation at start, server setup and
 * login by a printed code. Most tests begin with logIn() and then read results from CurrentUser,
 * the top activity, the latest toast or StandIns' warehouse and hub records. waitForHub and
 * deliverDeviceCheckAlarm stage the asynchronous parts first, and readQrCode turns a printed label
 * back into the text a scanner would read, so the login-code test can feed it to the login screen.
 */
package com.mobile.skustack.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.R;
import com.mobile.skustack.helpers.DeviceManager;
import com.mobile.skustack.manager.BackgroundServiceManager;
import com.mobile.skustack.receivers.ValidateDeviceIDReceiver;
import com.mobile.skustack.services.ValidateDeviceIDService;
import com.mobile.skustack.activities.LoginActivity;
import com.mobile.skustack.activities.SplashActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.settings.GeneralSettingsActivity;
import com.mobile.skustack.user.CurrentUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** A. Session and account: change of warehouse, log out (drawer, device hub), the hub's settings push. */
@Config(qualifiers = "h2000dp")
public class SessionTest extends AppTestBase {

    /** Waits until the home screen's device-hub connection is open. */
    private void waitForHub() throws Exception {
        // Polls at most 100 steps, each "wait" letting pending work run, and stops as soon as the
        // hub reports a connection.
        for (int i = 0; i < 100 && StandIns.hub().connections() == 0; i++) {
            hand.step("wait");
        }
        // Failing here with a message is clearer than a later failure when an event is sent to a
        // hub nobody is connected to.
        assertTrue("The device hub did not connect", StandIns.hub().connections() > 0);
    }

    @Test
    public void changeWarehouseFromTheDrawerHeader() throws Exception {
        logIn();
        hand.step("click warehouseNameLayout");
        // The header opens a list dialog of warehouses; position 1 is expected to hold "Overflow",
        // the one chosen next.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Overflow", list.getItemAtPosition(1));
        hand.step("click Overflow");
        assertTrue(hand.top() instanceof WarehouseManagementActivity);
        assertEquals("Overflow", CurrentUser.getInstance().getWarehouse().getName());
        assertEquals("Overflow", ((TextView) hand.find("warehouseNameView", true)).getText().toString());
        // The warehouse service records which warehouse the session is on; choosing Overflow is
        // expected to set it to 2.
        assertEquals(2, StandIns.warehouse().sessionWarehouse());
    }

    /** The user info asked for on the home screen is applied to the user. */
    @Test
    public void userInfoAskedForOnTheHomeScreenIsApplied() throws Exception {
        logIn();
        // The stored user is changed after logIn, so the new first name can reach CurrentUser only
        // through the GetCurrentUserInfo call below.
        StandIns.warehouse().find("users", "userName", "alex").addProperty("firstName", "Alexandra");
        com.mobile.skustack.helpers.WebServiceHelper.getInstance().makeSCServicesCall(hand.top(),
                new com.mobile.skustack.webservice.user.GetCurrentUserInfo(hand.top(), new java.util.HashMap<>()));
        // The call answers asynchronously, so one wait step is needed before CurrentUser is read.
        hand.step("wait");
        assertEquals("Alexandra", CurrentUser.getInstance().getFirstName());
    }

    @Test
    public void logOutFromTheDrawer() throws Exception {
        logIn();
        hand.step("menu navi_logout");
        assertTrue(hand.top() instanceof LoginActivity);
        assertFalse(CurrentUser.getInstance().isLoggedIn());
        // Logging out resets the session warehouse the service records to 0.
        assertEquals(0, StandIns.warehouse().sessionWarehouse());
    }

    @Test
    public void backOnTheHomeScreenAsksForAnotherBackToLogOut() throws Exception {
        logIn();
        // One back press only shows the toast; the user stays logged in.
        hand.step("back");
        assertEquals(hand.top().getString(R.string.press_back_logout), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(CurrentUser.getInstance().isLoggedIn());
    }

    @Test
    public void deviceHubLogoutEventLogsOut() throws Exception {
        logIn();
        waitForHub();
        StandIns.hub().send("Logout");
        // The hub event is handled asynchronously, so up to 20 wait steps are allowed for the
        // login screen to come up.
        for (int i = 0; i < 20 && !(hand.top() instanceof LoginActivity); i++) hand.step("wait");
        assertTrue(hand.top() instanceof LoginActivity);
        assertFalse(CurrentUser.getInstance().isLoggedIn());
    }

    @Test
    public void deviceHubApplySettingsEventChangesTheAppSettings() throws Exception {
        logIn();
        waitForHub();
        // Bin search must start allowed, so that false afterwards can only come from the pushed
        // settings.
        assertTrue(AppSettings.isAllowBinSearch());
        StandIns.hub().send("ApplySettings", "{\"settings\":{\"allowBinSearch\":false}}");
        for (int i = 0; i < 20 && AppSettings.isAllowBinSearch(); i++) hand.step("wait");
        assertFalse(AppSettings.isAllowBinSearch());
    }

    /** Plays the hourly device check as the system would: the alarm set at log in goes off and starts the service. */
    private void deliverDeviceCheckAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric keeps alarms per Context, and the one log in set went with the login screen's Context; a
        // device keeps one for the app. So the same alarm is set again here, on the app's Context.
        BackgroundServiceManager.setupValidateDeviceIDService(app);
        // The alarm is not fired by itself here, so the next scheduled one is read and its
        // PendingIntent's saved intent is delivered by hand.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ValidateDeviceIDReceiver.class.getName(), fired.getComponent().getClassName());
        // The receiver is called directly with the alarm's intent; it is expected to start the
        // validation service.
        new ValidateDeviceIDReceiver().onReceive(app, fired);
        Intent service = shadowOf(app).getNextStartedService();
        // The started service intent is replayed on a built service, with start id 1.
        Robolectric.buildService(ValidateDeviceIDService.class, service).create().startCommand(0, 1);
        // Waits up to 20 steps for the check to clear the registered flag; if it never does, the
        // loop just ends and the caller's assertion fails.
        for (int i = 0; i < 20 && DeviceManager.isDeviceIdRegistered; i++) hand.step("wait");
    }

    @Test
    public void hourlyDeviceCheckFindsTheDeviceUnregisteredAndSettingsSaysSo() throws Exception {
        // A fixed Android ID is set before login so the device check has an ID to send.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        logIn();
        deliverDeviceCheckAlarm();
        assertFalse(DeviceManager.isDeviceIdRegistered);
        hand.step("menu navi_settings").step("click " + hand.top().getString(R.string.DeviceId));
        String shown = hand.text();
        assertTrue(shown, shown.contains(hand.top().getString(R.string.Register_Device)));
        assertTrue(shown, shown.contains("This device is not registered"));
    }

    /** Bluetooth refused before: the start explains why it is needed, and Cancel goes on to the login screen. */
    @Test
    public void cancelOnTheBluetoothExplanationGoesOnToLogin() throws Exception {
        // Makes the rationale check answer true, as after an earlier refusal, so SplashActivity
        // shows its explanation dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(android.Manifest.permission.BLUETOOTH_CONNECT, true);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent next = null;
        // Up to 200 rounds of idling the main looper with 50 ms of real time between them, about
        // 10 seconds, so work on other threads can finish and start the next activity.
        for (int i = 0; i < 200 && (next = shadowOf(splash).getNextStartedActivity()) == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Comparing a possibly null name keeps a timeout an assertion failure instead of a
        // NullPointerException.
        assertEquals(LoginActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /** Logged out: the login screen's gear, Settings, Server: look the team up, a badge with no user refused, then test the credentials. */
    @Test
    public void serverSetupFindsTheTeamsServerAndTestsTheCredentials() throws Exception {
        // A new process starts logged out; Robolectric keeps the app's statics from the test before.
        CurrentUser.getInstance().setLoggedIn(false);
        hand.launch().step("click settingsIcon").step("click " + hand.top().getString(R.string.Server));
        assertTrue(hand.top() instanceof GeneralSettingsActivity);
        // The team is looked up first; printing a badge with no user name then only shows the
        // refusal toast.
        hand.step("type teamNameField demo").step("click getServerUrlButton").step("click print2DBarcodeButton").step("wait");
        assertEquals("The user name or password is incorrect.", String.valueOf(ShadowToast.getTextOfLatestToast())); // a badge with no user
        hand.step("type usernameField alex").step("type passwordField pass123").step("click testServerUrlButton");
        assertEquals(hand.top().getString(R.string.valid_credentials), String.valueOf(ShadowToast.getTextOfLatestToast()));

        // The same user with a wrong password must get the failure message, not the valid one.
        hand.step("type passwordField wrong").step("click testServerUrlButton");
        assertEquals(hand.top().getString(R.string.validation_failure_error), String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** Settings, Server prints a user's login code; scanned on the login screen (dialog 93), it logs that user in. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void logInWithThePrintedLoginCode() throws Exception {
        CurrentUser.getInstance().setLoggedIn(false);
        // Clearing the sent data makes lastLabel(1) return the label printed in this test.
        PrintingTest.pairPrinter();
        com.zebra.sdk.comm.BluetoothConnection.clearSentData();
        hand.launch().step("click settingsIcon");
        PrintingTest.openSettingsRow(hand, 3);
        hand.step("click QLn220");
        // The printer must be chosen as primary before the Server screen can print the login code.
        hand.step("click primaryPrinterSpinner").step("click QLn220 XXQLJ1 (" + PrintingTest.PRINTER_MAC + ")");
        hand.step("back").step("click " + hand.top().getString(R.string.Server));
        hand.step("type teamNameField demo").step("click getServerUrlButton");
        // The second set of fields, the one for printing, takes the team, user and password the
        // code is made from.
        hand.step("type teamNameField2 demo").step("type usernameField2 alex").step("type passwordField2 pass123")
                .step("click print2DBarcodeButton");
        String code = readQrCode(PrintingTest.lastLabel(1));

        // Two backs leave Server and Settings and return to the login screen.
        hand.step("back").step("back");
        assertTrue(hand.top() instanceof LoginActivity);
        hand.step("click loginWith2DcodeField");
        hand.step("scan #1 " + code).step("click selectButton");
        assertTrue(hand.top() instanceof WarehouseManagementActivity);
        assertEquals("alex", CurrentUser.getInstance().getUsername());
    }

    /** The text of the QR code in a label's graphic field (^GFA, one bit a dot), as a scanner reads it. */
    private static String readQrCode(String zpl) throws Exception {
        // Captures the total byte count, the bytes per row and the hex data of a ^GFA field; the
        // second number, the field count, is skipped.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\^GFA,(\\d+),\\d+,(\\d+),([0-9A-F]+)").matcher(zpl);
        assertTrue(zpl, m.find());
        int bytesPerRow = Integer.parseInt(m.group(2));
        int width = bytesPerRow * 8;
        // Rows are whole bytes, so, for example, 1000 bytes at 10 per row give an 80-dot-wide,
        // 100-row image.
        int height = Integer.parseInt(m.group(1)) / bytesPerRow;
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Pixel i lies in byte i / 8, read as two hex digits; pixel 9, for example, reads
            // characters 2 and 3.
            int b = Integer.parseInt(m.group(3).substring((i / 8) * 2, (i / 8) * 2 + 2), 16);
            // Bits run from the most significant one: pixel 9 tests 0x80 >> 1 = 0x40. A set bit is
            // black, a clear one white.
            pixels[i] = (b & (0x80 >> (i % 8))) != 0 ? 0xFF000000 : 0xFFFFFFFF;
        }
        com.google.zxing.BinaryBitmap image = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(width, height, pixels)));
        // QRCodeReader throws when it finds no code, which fails the test.
        return new com.google.zxing.qrcode.QRCodeReader().decode(image).getText();
    }
}
