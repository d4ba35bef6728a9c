/*
 * Lets the user pick a day from the last two years on a calendar and send that day's trace log
 * file by email or attach it to a support ticket. onCreate sets the calendar range and the two
 * buttons, and both buttons call attachLog with a flag choosing the destination. attachLog turns
 * the first selected day into a DateTime, asks Trace for the matching file and shows an error
 * toast if that file does not exist. The email path launches a mail intent carrying the file,
 * while the ticket path asks for a ticket number, Base64-encodes the file and hands it to
 * getModificationKey.
 */
package com.mobile.skustack.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.skustack.R;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.helpers.SupportActionBarHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.CalendarUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class LogExplorerActivity_New extends CommonActivity {
    Button sendLogButton;
    Button attachLogButton;

    private MaterialCalendarView calendarView;

    /**
     * Launcher for the mail app, registered as a field initializer because
     * registerForActivityResult must be called before the activity is started; its result callback
     * does nothing.
     */
    ActivityResultLauncher<Intent> mStartForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
             /* The result is not used */
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_explorer_new);

        SupportActionBarHelper.init(this);
        SupportActionBarHelper.setTitle(this, "Log Explorer");

        sendLogButton = (Button) findViewById(R.id.sendLogButton);
        sendLogButton.setEnabled(true);

        attachLogButton = (Button) findViewById(R.id.attachLogButton);
        // Attaching to a ticket is enabled only for a logged-in user, while sending by email is
        // always enabled.
        attachLogButton.setEnabled(CurrentUser.getInstance().isLoggedIn());

        calendarView = findViewById(R.id.calendarView);

        int year     = CalendarUtils.getYear();
        int month    = CalendarUtils.getMonth();
        int dayOfMon = CalendarUtils.getDayOfMonth();

        // The selectable range runs from the same day two years back up to today, shown in month
        // view with weeks starting on Sunday.
        calendarView.state().edit()
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setMinimumDate(CalendarDay.from(year - 2, month, dayOfMon))
                .setMaximumDate(CalendarDay.from(year, month, dayOfMon))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        Date currentDate = new Date();

        // Today is preselected, so attachLog finds a selection unless the user clears it.
        calendarView.setSelectedDate(currentDate);

        sendLogButton.setOnClickListener((v)  -> {
            attachLog(true);
        });

        attachLogButton.setOnClickListener((v) -> {
            attachLog(false);
        });
    }

    /**
     * A true sendToEmail sends the file by email and false attaches it to a ticket. Only the first
     * selected date is used; with none selected, the call just logs an error. Apart from the
     * missing-file toast, failures are only logged and never shown to the user.
     */
    private void attachLog(boolean sendToEmail) {
        ConsoleLogger.infoConsole(this.getClass(), "attachLog()");

        try {
            List<CalendarDay> selectedDays = calendarView.getSelectedDates();

            if (!selectedDays.isEmpty()) {
                CalendarDay selectedDay = selectedDays.get(0);

                int m = selectedDay.getMonth();
                int d = selectedDay.getDay();
                int y = selectedDay.getYear();

                // Log for debugging.
                ConsoleLogger.infoConsole(this.getClass(), "MONTH: " + m);
                ConsoleLogger.infoConsole(this.getClass(), "DAY: " + d);
                ConsoleLogger.infoConsole(this.getClass(), "YEAR: " + y);

                DateTime selectedDate = new DateTime(m, d, y);

                ConsoleLogger.infoConsole(this.getClass(), "selectedDate " + selectedDate);

                try {
                    File fileToSend = Trace.getTraceFileForDate(selectedDate);

                    // A day with no trace file gets the not-found toast instead of an empty
                    // attachment.
                    if (fileToSend.exists()) {
                        ConsoleLogger.infoConsole(this.getClass(), "this.logFileToSend.exists()");
                        if (sendToEmail)
                            attachLogToEmail(fileToSend);
                        else
                            attachLogToTicket(fileToSend);
                    } else {
                        ToastMaker.makeToastTopError(this, getString(R.string.log_file_not_found_error));
                    }
                } catch (Exception ex) {
                    Trace.printStackTrace(this.getClass(), ex, "Error when trying to attach the Trace log via LogExplorerActivity_New");
                }
            } else {
                // No date is selected.
                ConsoleLogger.errorConsole(this.getClass(), "selectedDays.size() == 0");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a SENDTO mail intent to the support address, with the company name in the subject and
     * the log file as a stream extra plus a read-permission flag, and launches it through
     * mStartForResult.
     */
    private void attachLogToEmail(File logFile) {
        // Reset the VM policy so that a file:// Uri can be shared with another app
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        String email = "support@vendor.example";

        try {
            // The Uri points straight at the file's absolute path rather than going through a
            // content provider, which is why the VM policy is reset first.
            Uri path = Uri.parse("file://" + logFile.getAbsolutePath());
            Log.i("LogExplorer", logFile.toString());

            Intent intent = new Intent(Intent.ACTION_SENDTO)
                    .setData(Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_EMAIL, new String[] { email } )
                    .putExtra(Intent.EXTRA_SUBJECT, CurrentUser.getInstance().getCompanyName() + " Logs")
                    .putExtra(Intent.EXTRA_TEXT, "Attached")
                    .putExtra(Intent.EXTRA_STREAM, path)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Uses the ActivityResult API to launch the intent.
            mStartForResult.launch(intent);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a dialog with a numeric field for the ticket number. On OK, the number is parsed and
     * the whole file is read and Base64-encoded, and both are passed with the file name to
     * getModificationKey; Cancel only closes the dialog.
     */
    private void attachLogToTicket(File fileToSend) {

        TextInputLayout layoutForET = new TextInputLayout(this);

        layoutForET.setPadding(19,19,19,19);

        // This is just a shell of a layout containing the EditText that the user will modify.
        final EditText ticketNumberET = new EditText(this);
        // Numeric input keeps the text to digits, but an empty field or a number beyond int range
        // still makes Integer.parseInt throw, and that exception is caught so nothing is sent.
        ticketNumberET.setInputType(InputType.TYPE_CLASS_NUMBER);

        ticketNumberET.setHint("Enter ticket#");

        layoutForET.addView(ticketNumberET);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.attach_logs_to_ticket))
                .setView(layoutForET)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            int ticketNum = Integer.parseInt(ticketNumberET.getText().toString());

                            // The whole file is loaded into memory before encoding, and
                            // Base64.DEFAULT inserts a line break every 76 output characters.
                            String encodedString = Base64.encodeToString(FileUtils.readFileToByteArray(fileToSend), Base64.DEFAULT);
                            String filename = fileToSend.getName();

                            getModificationKey(ticketNum, encodedString, filename);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();

    }

}
