/*
 * Checks the settings screen and its rows, product flag types and their colours, the log explorer,
 * support tickets and shipping installations, plus the action logger and AlarmManagerWrapper
 * called directly. Tests drive the app through `hand` steps and then read the results in StandIns'
 * warehouse records, toasts, dialogs and views, all on a screen configured 2000dp tall.
 * openSettings and shownList are shared helpers. openTicket puts ticket 4242 with key mk-7 into
 * the warehouse's "tickets" list and returns that same object, so tests can wait for the app's
 * upload to add "attachments" to it.
 */
package com.mobile.skustack.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.R;
import com.mobile.skustack.RTSSignalRReceiverHubConnection;
import com.mobile.skustack.activities.LogExplorerActivity_New;
import com.mobile.skustack.activities.settings.SettingsActivity;
import com.mobile.skustack.activities.settings.ShippingSettingsActivity_New;
import com.mobile.skustack.activities.settings.WarehouseManagementSettingsActivity_New;
import com.mobile.skustack.manager.AlarmManagerWrapper;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** M. Settings, logs and support: the settings screen and its rows, shipping (RTS), the log explorer, support tickets. */
@Config(qualifiers = "h2000dp")
public class SettingsTest extends AppTestBase {

    /** Logs in and opens Settings from the drawer. */
    private void openSettings() throws Exception {
        logIn();
        hand.step("menu navi_settings");
        assertTrue(hand.top() instanceof SettingsActivity);
    }

    /** The list of the newest list dialog showing. */
    private static ListView shownList() {
        // Walks the shown dialogs from newest to oldest, skipping dismissed ones and those without
        // a list; with none left it returns null.
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing() && ((AlertDialog) shown.get(i)).getListView() != null) {
                return ((AlertDialog) shown.get(i)).getListView();
            }
        }
        return null;
    }

    @Test
    public void warehouseManagementSettingsShowAndChangeTheSettingsAndSyncTheDevicesOnBack() throws Exception {
        logIn();
        // Before ship verify is enabled, the drawer has no ship-verify item, so findItem returns
        // null.
        assertEquals(null, ((NavigationView) hand.find("nav_view", true)).getMenu().findItem(R.id.navi_shipverify));
        hand.step("menu navi_settings").step("click " + hand.top().getString(R.string.Warehouse_Management));
        // The settings load asynchronously; up to 20 waits are allowed for the rows to appear.
        for (int i = 0; i < 20 && !hand.text().contains("Allow bin search"); i++) hand.step("wait");
        assertTrue(hand.top() instanceof WarehouseManagementSettingsActivity_New);
        // The checkbox is reached through the label's parent row, since a label alone does not
        // identify which row's checkbox it is.
        CheckBox binSearch = (CheckBox) ((View) hand.find("Allow bin search", false).getParent()).findViewById(R.id.settingCheckBox);
        assertTrue(binSearch.isShown() && binSearch.isChecked());
        // Clicking the label toggles the row's checkbox.
        hand.step("click Enable ship verify");
        assertTrue(((CheckBox) ((View) hand.find("Enable ship verify", false).getParent()).findViewById(R.id.settingCheckBox)).isChecked());

        // Leaving the screen starts the device sync; the loop polls up to 20 waits for the
        // warehouse to record "syncedDeviceSettings".
        hand.step("back");
        JsonObject synced = null;
        for (int i = 0; i < 20 && synced == null; i++) {
            hand.step("wait");
            if (StandIns.warehouse().data.has("syncedDeviceSettings")) synced = StandIns.warehouse().data.getAsJsonObject("syncedDeviceSettings");
        }
        // The synced settings are read from the entry under key "7".
        assertTrue(synced.getAsJsonObject("7").get("allowBinSearch").getAsBoolean());
        assertTrue(synced.getAsJsonObject("7").get("enableShipVerify").getAsBoolean());
        assertTrue(hand.top() instanceof SettingsActivity);
        hand.step("back");
        // Back on the home screen, the drawer now shows the ship-verify item the setting enabled.
        assertTrue(((NavigationView) hand.find("nav_view", true)).getMenu().findItem(R.id.navi_shipverify).isVisible());
    }

    /** An action logged and saved reads back from the log file under its name. */
    @Test
    public void theActionLogSavedUnderANameReadsBack() throws Exception {
        com.mobile.skustack.log.SDActionLogger log = new com.mobile.skustack.log.SDActionLogger(hand.launch().top());
        // The logger is given an empty StringBuilder as its buffer before anything is logged.
        log.setLogBuilder(new StringBuilder());
        log.logActionAndSave("scan");
        assertTrue(log.readLogFile(com.mobile.skustack.log.SDActionLogger.getFileName()).contains("Action: scan"));
    }

    /** An alarm set to repeat on a custom period repeats every period it was set for. */
    @Test
    public void aCustomAlarmRepeatsEveryPeriodItWasSetFor() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // BroadcastReceiver.class only serves as the alarm's target; the test checks the repeat
        // interval, 60000 ms.
        AlarmManagerWrapper.set(app, android.content.BroadcastReceiver.class, 60_000L, AlarmManagerWrapper.AlarmRepeatType.Custom);
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        assertEquals(60_000L, org.robolectric.Shadows.shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void languageListsTheAppsLanguages() throws Exception {
        openSettings();
        // The Version row's label is followed by a newline and the version "1.0".
        assertTrue(hand.text(), hand.text().contains(hand.top().getString(R.string.Version) + "\n1.0"));
        hand.step("click " + hand.top().getString(R.string.Language));
        assertEquals("English", shownList().getItemAtPosition(0));
        // the language chosen, Settings shows again in it
        hand.step("click English");
        assertTrue(hand.top() instanceof SettingsActivity);
        assertTrue(hand.text().contains(hand.top().getString(R.string.Language)));
    }

    @Test
    public void createAProductFlagTypeAndRefuseTheSameOneAgain() throws Exception {
        openSettings();
        hand.step("click " + hand.top().getString(R.string.Flags))
                .step("type descriptionField Dented box").step("click createNewFlagTypeButton");
        JsonObject created = StandIns.warehouse().find("flagTypes", "ProblemDescription", "Dented box");
        // A flag created without choosing a type gets the type "Receiving".
        assertEquals("Receiving", created.get("ProductProblemType").getAsString());
        // The description field is cleared after a successful create.
        assertEquals("", ((EditText) hand.find("descriptionField", true)).getText().toString());

        // Counting the flag types before the duplicate proves nothing was added, not just that a
        // toast appeared.
        int before = StandIns.warehouse().list("flagTypes").size();
        hand.step("type descriptionField Dented box").step("click createNewFlagTypeButton");
        assertEquals("This flag already exists", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, StandIns.warehouse().list("flagTypes").size());

        hand.step("type descriptionField Torn label").step("click createNewFlagTypeButton");
        hand.step("click deleteDescTypeDescSpinner").step("click Torn label").step("click deleteDescTypeButton");
        assertEquals("Flag deleted", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, StandIns.warehouse().find("flagTypes", "ProblemDescription", "Torn label"));
        // Deleting one flag leaves others, such as "Short shipped", in place.
        assertTrue(StandIns.warehouse().find("flagTypes", "ProblemDescription", "Short shipped") != null);

        // a type no flag has yet: its colour record is there, so the creation is confirmed
        hand.step("click createTypeSpinner").step("click Picking")
                .step("type descriptionField Wrong bin").step("click createNewFlagTypeButton");
        // Creating a flag for Picking shows a confirmation dialog, dismissed with OK.
        assertTrue(hand.text().contains("Picking flag created!"));
        hand.step("click OK");

        // Put Away takes the swatch picked, shown in the preview, as it is
        hand.step("click setColorTypeSpinner").step("click Put Away").step("click setColorTypeCircle");
        // the red, green and blue bars each show their own colour
        String[] bars = {"redBar", "greenBar", "blueBar"};
        // Each bar's expected colour sits at the same index as the bar's name.
        int[] colours = {R.color.red, R.color.green, R.color.blue};
        for (int i = 0; i < bars.length; i++) {
            android.widget.SeekBar bar = (android.widget.SeekBar) hand.find(bars[i], true);
            assertEquals(hand.top().getColor(colours[i]), bar.getProgressTintList().getDefaultColor());
            assertEquals(hand.top().getColor(colours[i]), bar.getThumbTintList().getDefaultColor());
        }
        ((ViewGroup) hand.find("colorChoiceScrollLinearLayout", true)).getChildAt(2).performClick();
        View preview = hand.find("topColorView", true);
        // One wait lets the preview be laid out, so its height is above zero.
        hand.step("wait");
        assertTrue(preview.getHeight() > 0 && hand.find("colorString", true).getParent() == preview);
        // The preview's ARGB value matches the hex string checked as stored below.
        assertEquals(0xFFE91E63, ((ColorDrawable) preview.getBackground()).getColor());
        hand.step("click Set").step("click setColorTypeButton");
        assertEquals("Flag color changed", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The type is stored as "PutAway", without the space the spinner shows.
        assertEquals("#E91E63", StandIns.warehouse().find("flagTypeColors", "ProductProblemType", "PutAway").get("Color").getAsString());
    }

    @Test
    public void attachTodaysLogToATicketAndAnUnknownTicketSaysSo() throws Exception {
        // The ticket is added before login so the app can find it when the log is attached.
        JsonObject ticket = openTicket();
        openSettings();
        hand.step("click " + hand.top().getString(R.string.Logs));
        assertTrue(hand.top() instanceof LogExplorerActivity_New);
        MaterialCalendarView calendar = (MaterialCalendarView) hand.find("calendarView", true);
        // The calendar opens with today selected, so the log attached is today's.
        assertEquals(CalendarDay.today(), calendar.getSelectedDates().get(0));

        hand.step("click attachLogButton");
        hand.step("type #1 999999").step("click OK");
        // An unknown ticket's toast joins the failure message and the service's not-found message.
        assertEquals("Failed to attach file to ticket Ticket 999999 was not found", String.valueOf(ShadowToast.getTextOfLatestToast()));

        hand.step("click attachLogButton");
        hand.step("type #1 4242").step("click OK");
        // The upload adds "attachments" to the same object openTicket returned; up to 40 waits are
        // allowed.
        for (int i = 0; i < 40 && !ticket.has("attachments"); i++) hand.step("wait");
        JsonObject sent = ticket.getAsJsonArray("attachments").get(0).getAsJsonObject();
        // The file name ends with today's date as yyyy-MM-dd in Locale.US, followed by ".txt".
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        assertTrue(sent.getAsJsonObject("Attachment").get("FileName").getAsString().endsWith(today + ".txt"));
    }

    @Test
    public void requestSupportCreatesATicketWithTheLogs() throws Exception {
        logIn();
        hand.step("menu navi_reqsup").step("type ticketET The scanner beeps twice").step("click " + hand.top().getString(R.string.Go));
        JsonObject ticket = null;
        for (int i = 0; i < 40 && ticket == null; i++) {
            hand.step("wait");
            // The ticket is looked up by the text typed, and polled until the app has created it.
            ticket = StandIns.warehouse().find("tickets", "Content", "The scanner beeps twice");
        }
        assertEquals("demo", ticket.get("TeamName").getAsString());
        // A ticket created from Request support is expected to carry two attachments.
        assertEquals(2, ticket.getAsJsonArray("Attachments").size());
    }

    /** A photo taken while the support ticket dialog is open is attached to the ticket as a named image. */
    @Test
    public void aPhotoTakenWithTheTicketDialogOpenIsAttached() throws Exception {
        JsonObject ticket = openTicket();
        logIn();
        hand.step("menu navi_reqsup");
        ((com.mobile.skustack.activities.CommonActivity) hand.top()).setTicketID(4242);
        // The modification key is set to the one openTicket stored on ticket 4242.
        com.mobile.skustack.user.CurrentUser.getInstance().setModificationKey("mk-7");
        // A 4x4 bitmap is put under the "data" extra, where the result handler is expected to read
        // the photo.
        android.content.Intent photo = new android.content.Intent().putExtra("data", android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        // Delivers the result for request code 1 with RESULT_OK, as if the camera had returned.
        org.robolectric.Shadows.shadowOf(hand.top()).callOnActivityResult(1, android.app.Activity.RESULT_OK, photo);
        for (int i = 0; i < 40 && !ticket.has("attachments"); i++) hand.step("wait");
        JsonObject sent = ticket.getAsJsonArray("attachments").get(0).getAsJsonObject().getAsJsonObject("Attachment");
        // The image is named after the ticket, ending in "-4242.jpeg", and its file content must
        // not be empty.
        assertTrue(sent.toString(), sent.get("FileName").getAsString().endsWith("-4242.jpeg") && !sent.get("File").getAsString().isEmpty());
    }

    /** Request support, add a file: find the team's open ticket (dialog 138), then attach a log to it (dialog 126). */
    @Test
    public void findAnOpenTicketAndAttachALogToIt() throws Exception {
        JsonObject ticket = openTicket();
        ticket.addProperty("Subject", "Scanner beeps twice");
        logIn();
        hand.step("menu navi_reqsup");
        // Choosing Attach Logs to Ticket and then the find label opens the list of the team's open
        // tickets.
        hand.step("click spinner").step("click Attach Logs to Ticket").step("click ticketIDFindLabel");
        for (int i = 0; i < 40 && !hand.text().contains("#4242"); i++) hand.step("wait");

        ListView tickets = shownList();
        // Each item shows "#", the id, two spaces and the subject.
        assertEquals("#4242  Scanner beeps twice", tickets.getItemAtPosition(0));
        hand.step("click #4242  Scanner beeps twice");
        // Choosing a ticket fills the ticket field with its id alone.
        assertEquals("4242", ((EditText) hand.find("ticketET", true)).getText().toString());
        hand.step("click " + hand.top().getString(R.string.Go)).step("click Search logs");
        ListView logs = shownList();
        // The first item of the log list is taken as the newest log.
        String newest = String.valueOf(logs.getItemAtPosition(0));
        assertTrue(newest, newest.endsWith(".txt"));
        hand.step("click " + newest);
        for (int i = 0; i < 40 && !ticket.has("attachments"); i++) hand.step("wait");
        JsonObject sent = ticket.getAsJsonArray("attachments").get(0).getAsJsonObject();
        assertEquals(newest, sent.getAsJsonObject("Attachment").get("FileName").getAsString());
    }

    /** Settings, Shipping, for a team with real-time connect: the warehouse's ShipBridge installations, one chosen. */
    @Test
    public void chooseTheShipBridgeInstallationForShipping() throws Exception {
        // Real-time connect is turned on in the user's record before login, so the home screen
        // connects the RTS hubs.
        StandIns.warehouse().find("users", "userName", "alex").addProperty("rtcEnabled", true);
        openSettings();
        // The home screen connected the RTS hubs, which list the installations of the warehouse.
        for (int i = 0; i < 100 && RTSSignalRReceiverHubConnection.getInstance().getInstallations().size() < 2; i++) hand.step("wait");

        hand.step("click " + hand.top().getString(R.string.Shipping));
        assertTrue(hand.top() instanceof ShippingSettingsActivity_New);
        String shown = hand.text();
        assertTrue(shown, shown.contains("Shipping PC 1") && shown.contains("Dock 2"));
        // An installation named Overflow PC must not be offered.
        assertFalse(shown, shown.contains("Overflow PC"));

        hand.step("click Shipping PC 2");
        // The installation chosen is identified by its marker id.
        assertEquals("SB-0002", RTSSignalRReceiverHubConnection.getInstance().getSelectedInstallation().getMeta().getMarkerId());
        assertTrue(RTSSignalRReceiverHubConnection.getInstance().isSelectedInstallationActive());
    }

    @Test
    public void shippingSettingsStayClosedWithoutRealTimeConnect() throws Exception {
        openSettings();
        hand.step("click " + hand.top().getString(R.string.Shipping));
        // Without rtcEnabled, Shipping does not open; Settings stays on top and a toast explains
        // why.
        assertTrue(hand.top() instanceof SettingsActivity);
        assertEquals("Real Time Connect is not enabled!", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** The team's open ticket 4242 on the stand-in, with its modification key. */
    private static JsonObject openTicket() {
        JsonObject ticket = new JsonObject();
        ticket.addProperty("id", 4242);
        ticket.addProperty("modificationKey", "mk-7");
        // The same object is added and returned, so changes the app makes to it are seen by the
        // caller.
        StandIns.warehouse().list("tickets").add(ticket);
        return ticket;
    }
}
