/*
 * Sends the request that cancels a cycle count bin audit and reacts to the boolean answer. The
 * EditCycleCountBinAudit extra selects the path for both the loading text and the response. In
 * edit mode, success hands control to the report activity's editCycleCountBinAudit with no
 * message. Otherwise, success shows a toast, clears the audit singleton and returns to
 * WarehouseManagementActivity, while failure shows an error in both modes.
 */
package com.mobile.skustack.webservice.cyclecount;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.CycleCountBinAuditShowReportActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.CycleCountBinAuditActivityInstance;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class WarehouseBin_CycleCount_Cancel extends WebService {

    public WarehouseBin_CycleCount_Cancel(final Context context, final Map<String, Object> extras) {
        this(context, extras, new HashMap<String, Object>());
    }

    public WarehouseBin_CycleCount_Cancel(final Context context, final Map<String, Object> extras, final Map<String, Object> options) {
        super(context, "WarehouseBin_CycleCount_Cancel", extras, options);
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
        // Edit mode shows a loading dialog with empty text; both branches make the dialog
        // non-cancelable before showing it.
        if (getBooleanExtra("EditCycleCountBinAudit")) {
            MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
            MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
            initLoadingDialog("");
        } else {
            MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
            MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
            initLoadingDialog(getContext().getString(R.string.cancelling_audit));
        }
    }

    @Override protected void parseResponse(final Object response) {
        if (response instanceof SoapPrimitive) {
            final SoapPrimitive object = (SoapPrimitive ) response;
            // The same extra is read again here, so the response follows the same mode as the
            // loading dialog.
            final boolean editCycleCountBinAudit = getBooleanExtra("EditCycleCountBinAudit");
            ConsoleLogger.infoConsole(getClass(), "editCycleCountBinAudit: " + editCycleCountBinAudit);
            final boolean success = SoapUtils.convertPrimitiveToBool(object);
            if (success) {
                if (editCycleCountBinAudit) {
                    // In edit mode only the report activity is handled; from any other context a
                    // successful cancel does nothing visible.
                    if (getContext() instanceof CycleCountBinAuditShowReportActivity) {
                        final CycleCountBinAuditShowReportActivity context = (CycleCountBinAuditShowReportActivity) getContext();
                        context.editCycleCountBinAudit();
                    }
                } else {
                    // The toast is shown through Skustack.context, while the trace log uses the
                    // task's own context.
                    ToastMaker.success(Skustack.context, getContext().getString(R.string.audit_cancelled));
                    Trace.logResponseSuccess(getContext(), "Successfully Cancelled CycleCount Bin Audit"  );
                    if (getContext() instanceof Activity) {
                        final Activity context = (Activity) getContext();
                        // The audit singleton is cleared before leaving, so the cancelled audit's
                        // state is not kept for the next screen.
                        CycleCountBinAuditActivityInstance.clear();
                        // Clearing the activities above WarehouseManagementActivity returns the
                        // user straight to it.
                        ActivityLauncher.getInstance().leaveActivityWithTransition_ClearActivityTop(context, WarehouseManagementActivity.class);
                    }
                }
            } else { // end if (success)
                // Failure is reported in both modes, including edit mode.
                ToastMaker.error(Skustack.context, getContext().getString(R.string.audit_not_cancelled));
                Trace.logResponseError(getContext(), "Failed to cancel CycleCount Bin Audit"  );
            }
        }

    }
}
