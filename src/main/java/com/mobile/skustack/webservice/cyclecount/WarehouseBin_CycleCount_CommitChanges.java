/*
 * Commits the counted changes of a cycle count bin audit and reports the server's boolean result.
 * The message names the audit ID when the CycleCountBinAuditID param is positive. On success it
 * also notes that the bin was adjusted, clears the audit singleton and returns to
 * WarehouseManagementActivity. On failure the user stays on the current screen and sees an error
 * toast that is also logged.
 */
package com.mobile.skustack.webservice.cyclecount;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.CycleCountBinAuditActivityInstance;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class WarehouseBin_CycleCount_CommitChanges extends WebService {

    public WarehouseBin_CycleCount_CommitChanges(final Context context, final Map<String, Object> extras) {
        this(context, extras, new HashMap<String, Object>());
    }

    public WarehouseBin_CycleCount_CommitChanges(final Context context, final Map<String, Object> extras, final Map<String, Object> options) {
        super(context, "WarehouseBin_CycleCount_CommitChanges", extras, options);
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
        // Here the loading dialog is shown first, and the cancel flags are set on it afterwards.
        initLoadingDialog(getContext().getString(R.string.committing_changes));
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override protected void parseResponse(final Object response) {
        if (response instanceof SoapPrimitive) {
            final SoapPrimitive object = (SoapPrimitive ) response;
            final StringBuilder logBuilder = new StringBuilder();
            // A missing ID defaults to 0, which leaves the "#id" part out of both messages.
            final long cycleCountBinAuditID = getLongParam("CycleCountBinAuditID", 0);
            final boolean successful = SoapUtils.convertPrimitiveToBool(object);
            if (successful) {
                logBuilder.append(getContext().getString(R.string.cyclecount_changes_committed));
                if (cycleCountBinAuditID > 0) {
                    // For an ID of 512 this adds " #512" between the committed text and the
                    // bin-adjusted text.
                    logBuilder.append(" #").append(cycleCountBinAuditID);
                }
                logBuilder.append(getContext().getString(R.string.bin_adjusted));
                ToastMaker.success(Skustack.context, logBuilder.toString());
                Trace.logResponseSuccess(getContext(), logBuilder.toString());
                /**
                 * if context is an Activity,
                 * lets leave the activity and go back to
                 * the{@link WarehouseManagementActivity}
                 */
                if (getContext() instanceof Activity) {
                    final Activity context = (Activity) getContext();
                    // The singleton holding the committed audit is cleared before navigating, so
                    // its state is not carried over to the next screen.
                    CycleCountBinAuditActivityInstance.clear();
                    // This returns to WarehouseManagementActivity and clears the activities above
                    // it from the back stack.
                    ActivityLauncher.getInstance().leaveActivityWithTransition_ClearActivityTop(context, WarehouseManagementActivity.class);
                }

            } else {
                // The failure message has no bin-adjusted suffix, and the user stays on the
                // current screen.
                logBuilder.append(getContext().getString(R.string.cyclecount_changes_uncommitted));
                if (cycleCountBinAuditID > 0) {
                    logBuilder.append(" #").append(cycleCountBinAuditID);
                }
                ToastMaker.error(Skustack.context, logBuilder.toString());
                Trace.logResponseError(getContext(), logBuilder.toString());
            }
        }
    }
}
