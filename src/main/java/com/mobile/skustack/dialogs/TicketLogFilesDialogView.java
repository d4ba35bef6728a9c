/*
 * When constructed, collects the ".txt" files from each day folder directly under Trace's main
 * trace directory, sorted by last-modified time. It then shows their names as an AlertDialog item
 * list. A tap dismisses the list, and attach reads the whole file, Base64-encodes it and passes
 * the ticket ID, the encoding and the file name to the activity's getModificationKey. The list is
 * filled once in init, so show reflects the files present when the dialog was built.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * "Search logs" of the request support dialog: lists the app's trace log files, newest first, and
 * attaches the chosen one to the ticket whose ID the screen holds (CommonActivity.getTicketID).
 */
public class TicketLogFilesDialogView extends DialogView
{
    /**
     * Filled by init and indexed by the tap position in show, so its order must match the names
     * array built from it.
     */
    private final List<File> logFiles = new ArrayList<>();

    public TicketLogFilesDialogView(Context context, Map<String, Object> extras)
    {
        super(context, new LinearLayout(context), extras);
        title = context.getString(R.string.attach_logs_to_ticket);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        // One folder per day under the trace directory, the day's log files in it.
        File[] days = Trace.getMainTraceDir().listFiles(File::isDirectory);
        // listFiles gives null when the directory is missing or cannot be read. No files are then
        // collected, and show only toasts.
        if (days != null)
        {
            for (File day : days)
            {
                // Only plain files ending in ".txt" count, and folders nested below the day
                // folders are not searched.
                File[] files = day.listFiles(f -> f.isFile() && f.getName().endsWith(".txt"));
                if (files != null)
                {
                    for (File f : files)
                    {
                        logFiles.add(f);
                    }
                }
            }
        }
        // Newest first: b is compared to a, so a file modified at 200 comes before one modified at
        // 100.
        logFiles.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
    }

    @Override
    public void show()
    {
        // With no logs the dialog is never built, and an error toast appears instead.
        if (logFiles.isEmpty())
        {
            ToastMaker.makeToastTopError(context, context.getString(R.string.log_file_not_found_error));
            return;
        }

        String[] names = new String[logFiles.size()];
        for (int i = 0; i < names.length; i++)
        {
            names[i] = logFiles.get(i).getName();
        }

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, (DialogInterface d, int which) -> {
                    d.dismiss();
                    attach(logFiles.get(which));
                })
                .setNegativeButton(context.getString(R.string.Cancel), (DialogInterface d, int which) -> d.dismiss())
                .create();
        dialog.show();
    }

    private void attach(File logFile)
    {
        // Only a CommonActivity supplies the ticket ID, so with any other context a tap does
        // nothing.
        if (!(context instanceof CommonActivity))
        {
            return;
        }
        CommonActivity activity = (CommonActivity) context;
        try
        {
            // The file is read whole into memory. Any failure in reading, encoding or the activity
            // call lands in the catch, which traces it and shows the not-found toast.
            String encoded = Base64.encodeToString(FileUtils.readFileToByteArray(logFile), Base64.DEFAULT);
            activity.getModificationKey(activity.getTicketID(), encoded, logFile.getName());
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
            ToastMaker.error(context, context.getString(R.string.log_file_not_found_error));
        }
    }
}
