/*
 * Fetches the pending cycle count bin audits and acts on them according to the action extra.
 * ShowPendingList opens the pending-audits screen, or shows an error toast when none are pending.
 * StartNew works on the upper-cased BinName param. If that bin has pending audits, a three-button
 * dialog offers a new audit, the pending list or cancel. Otherwise a new audit starts at once
 * through WebServiceCaller.warehouseBinAllInBin. The pending list is handed to its activity
 * through FindPendingCycleCountBinAuditsInstance.
 */
package com.mobile.skustack.webservice.cyclecount;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.CycleCountBinAuditActivity;
import com.mobile.skustack.activities.FindPendingCycleCountBinAuditsActivity;
import com.mobile.skustack.activities.singletons.FindPendingCycleCountBinAuditsInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.cyclecount.WarehouseBin_CycleCount_GetPending_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WarehouseBin_CycleCount_GetPending extends WebService {

    /**
     * These are the two ways the caller can use the pending-audit result.
     */
    public enum WarehouseBin_CycleCount_GetPending_Action {
        StartNew, ShowPendingList
    }

    /**
     * Set once in the constructor and read in both onPreExecute and parseResponse.
     */
    private WarehouseBin_CycleCount_GetPending_Action action;

    public WarehouseBin_CycleCount_GetPending(final Context context, final Map<String, Object> extras) {
        this(context, extras, new HashMap<String, Object>());
    }

    public WarehouseBin_CycleCount_GetPending(final Context context, final Map<String, Object> extras, final Map<String, Object> options) {
        super(context, "WarehouseBin_CycleCount_GetPending", extras, options);
        try {
            // A missing "action" key gives ShowPendingList. A value of another type fails the cast
            // and falls back to ShowPendingList in the catch.
            action = this.extras.containsKey("action") ? (WarehouseBin_CycleCount_GetPending_Action) this.extras.get("action") : WarehouseBin_CycleCount_GetPending_Action.ShowPendingList;
        } catch (Exception e) {
            action = WarehouseBin_CycleCount_GetPending_Action.ShowPendingList;
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
        // Only the pending-list lookup shows loading text; StartNew shows an empty loading dialog.
        switch (action) {
            case ShowPendingList:
                initLoadingDialog(getContext().getString(R.string.getting_pending_audits));
                break;
            default:
                initLoadingDialog("");
                break;
        }
    }

    @Override protected void parseResponse(final Object response) {
        if (response instanceof SoapObject) {
            final SoapObject object = (SoapObject) response;
            final WarehouseBin_CycleCount_GetPending_Response soapResponse = new WarehouseBin_CycleCount_GetPending_Response(object);
            // Both actions branch on this count of pending audits.
            final int length = soapResponse.getListResults().size();
            switch (action) {
                case ShowPendingList:
                    if (length == 0) {
                        ToastMaker.error(getContext(), getContext().getString(R.string.no_pending_audits));
                    } else {
                        openFindPendingCycleCountBinAuditsActivity(soapResponse);
                    }
                    break;
                case StartNew:
                    // The bin name is upper-cased before it is shown in the dialog and passed to
                    // the new-audit call. An empty param only logs an error and shows nothing to
                    // the user.
                    final String binName = getStringParam("BinName", "").toUpperCase();
                    if (binName.length() == 0) {
                        Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
                                "binName.length() == 0. Could not find the BinName @param!", new Object() {});
                    } else {
                        /**
                         * if there are pending audits for this bin,
                         * give the user the opportunity to see the pending list,
                         * or start a new audit.
                         * Otherwise, just start a new audit immediately.
                         */
                        if (length > 0) {
                            // The keys are title, message and the positive, negative and neutral
                            // button labels for DialogManager.showMessage.
                            final HashMap<String, String> extras = new HashMapBuilder<String, String>()
                                    .add("title", getContext().getString(R.string.pending_audits))
                                    .add("msg", getContext().getString(R.string.pending_audits_open) + binName + getContext().getString(R.string.see_pending_start_cyclecount))
                                    .add("pos", getContext().getString(R.string.New))
                                    .add("neg", getContext().getString(R.string.pending2))
                                    .add("neu", getContext().getString(R.string.Cancel))
                                    .build();
                            DialogManager.showMessage(getContext(), extras, new DialogClickListener() {
                                @Override public void listenForPositiveClick(DialogInterface d) {
                                    d.dismiss();
                                    // "New" ignores the pending audits and loads the bin's
                                    // contents into CycleCountBinAuditActivity as an initial call.
                                    WebServiceCaller.warehouseBinAllInBin(getContext(), binName, false, null,
                                            CycleCountBinAuditActivity.class, APITask.CallType.Initial);
                                }

                                @Override public void listenForNegativeClick(DialogInterface d) {
                                    d.dismiss();
                                    // "Pending" opens the same list that ShowPendingList would
                                    // show.
                                    openFindPendingCycleCountBinAuditsActivity(soapResponse);
                                }

                                @Override public void listenForNeutralClick(DialogInterface d) {
                                    // Cancel only closes the dialog; no audit is started or
                                    // opened.
                                    d.dismiss();
                                }
                            });
                        } else {
                            // With no pending audits for the bin, the new audit starts without
                            // asking.
                            WebServiceCaller.warehouseBinAllInBin(getContext(), binName, false, null,
                                    CycleCountBinAuditActivity.class, APITask.CallType.Initial);
                        }
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Works only when the context is an Activity. The response goes into the singleton before the
     * launch, so the started activity can read it for its list. The activity is started for a
     * result with request code 110.
     */
    private void openFindPendingCycleCountBinAuditsActivity(final WarehouseBin_CycleCount_GetPending_Response response) {
        if (getContext() instanceof Activity) {
            final Activity context = (Activity) getContext();
            /**
             * hand the pending Cycle Count Audits response to the singleton,
             * so the launched Activity can show it in its ListView
             */
            FindPendingCycleCountBinAuditsInstance.getInstance().setResponse(response);
            ActivityLauncher.getInstance().startActivityWithSlideTransition_ForResult(context, FindPendingCycleCountBinAuditsActivity.class, 110);
        }
    }

}
