/*
 * Runs a pick list search SOAP call (PickLists_GetList_New unless a name is given) and routes the
 * result by the screen that started it. The constructors require a PickListType in the extras and
 * cancel the call without one. onPreExecute picks the loading text from the call type.
 * parseResponse stores a non-empty result in the FindPickListInstance singleton before acting on
 * it. From the warehouse management screen it launches the pick list screen or swaps dialogs. On
 * the pick list screen it replaces or appends rows depending on the call type. From PO receiving
 * it swaps the picklist entry dialog for dialog 48.
 */
package com.mobile.skustack.webservice.picklist;

import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.PickListsGetListActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.FindPickListInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.DialogView;
import com.mobile.skustack.dialogs.EnterPicklistDialogView;
import com.mobile.skustack.dialogs.PickListSearchDialogView;
import com.mobile.skustack.dialogs.RestockListGenerateDialogView;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.picklist.PickLists_GetListResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class PickLists_GetList extends WebService {

    /**
     * Required: if it is null after construction, the call is cancelled. Its value is also
     * forwarded to the pick list screen.
     */
    private PickListType pickListType;

    public PickLists_GetList(Context context, Map<String, Object> extras) {
        this(context, extras, new HashMap<String, Object>());
    }

    /**
     * Same checks as the three-argument constructor, but with a SOAP method name chosen by the
     * caller.
     */
    public PickLists_GetList(Context context, String name, Map<String, Object> extras,
                             Map<String, Object> settings) {
        super(context, name, extras, settings);

        try {
            pickListType = (PickListType) getExtra("PickListType", null);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }

        if (pickListType == null) {
            ToastMaker.genericErrorCheckLogFiles();
            Trace.logErrorWithMethodName(getContext(), "Error, this.pickListType == null",
                    new Object(){});
            // A missing or wrongly typed PickListType is reported through the generic toast and an
            // error log entry, and then the call is cancelled.
            cancel(true);
        }
    }


    public PickLists_GetList(Context context, Map<String, Object> extras, Map<String, Object>
            settings) {
        super(context, "PickLists_GetList_New", extras, settings);

        try {
            pickListType = (PickListType) getExtra("PickListType", null);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }

        if (pickListType == null) {
            ToastMaker.genericErrorCheckLogFiles();
            Trace.logErrorWithMethodName(getContext(), "Error, this.pickListType == null",
                    new Object(){});
            cancel(true);
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The loading text depends on the call type. Initial and Paging show a searching message,
        // Refresh and InfinitePaging an empty one, and ChangeFilters a refreshing-filters message.
        // A call type not listed here sets no loading dialog.
        switch (callType) {
            case Initial:
            case Paging:
                initLoadingDialog(getContext().getString(R.string.finding_picklists));
                break;

            case Refresh:
            case InfinitePaging:
                initLoadingDialog("");
                break;

            case ChangeFilters:
                initLoadingDialog(getContext().getString(R.string.refreshing_filters));
                break;
        }
    }


    @Override
    protected void parseResponse(Object response) {
        // A reply that is not a SoapObject is ignored.
        if (response instanceof SoapObject) {
            SoapObject resultsSoapObject = (SoapObject) response;
            final PickLists_GetListResponse listResponse = new PickLists_GetListResponse(resultsSoapObject);

            ConsoleLogger.infoConsole(getClass(), "response.size: " + listResponse.size());

            // An empty result is reported and is not stored in the singleton. Only a Refresh or
            // ChangeFilters on the pick list screen updates that screen: the empty result replaces
            // its rows and onRefreshFinished is called. Other call types leave the current rows as
            // they are.
            if (listResponse.size() == 0) {
                final String errorMsg = getContext().getString(R.string.no_picklists_found);
                ToastMaker.error(getContext(), errorMsg);
                Trace.logErrorWithMethodName(getContext(), "Sorry, no PickLists were found! PickLists_GetListResponse.listResults.size = 0.", new Object(){});
                if (getContext() instanceof PickListsGetListActivity) {
                    switch (getCallType()) {
                        case Refresh:
                        case ChangeFilters:
                            PickListsGetListActivity listActivity = (PickListsGetListActivity) getContext();
                            listActivity.setList(listResponse);
                            listActivity.onRefreshFinished();
                            break;
                    }
                }
                return;
            }

            // Stored before any context check, so every non-empty result replaces the singleton's
            // response, whichever screen made the call.
            FindPickListInstance.getInstance().setResponse(listResponse);

            if (getContext() instanceof WarehouseManagementActivity) {

                ConsoleLogger.infoConsole(getClass(),
                        "context instanceof WarehouseManagementActivity");

                // Both the warehouse branch and the PO receiving branch need a dialog to be open;
                // without one they log, show the generic error toast and stop.
                DialogView dialog = null;
                // check if the original dialog is currently being displayed
                if (null == (dialog = DialogManager.getInstance().getDialog())) {
                    Trace.logErrorWithMethodName(getContext(), "Error, DialogManager.getInstance()" +
                            ".getDialog() == NULL", new Object(){});
                    ToastMaker.genericErrorCheckLogFiles();
                    return;
                }

                // Only a search dialog leads to the pick list screen. A restock generation dialog
                // is replaced by dialog 48, and any other open dialog gets no action.
                if (dialog instanceof PickListSearchDialogView) {
                    /**
                     * Launch the {@link PickListsGetListActivity}
                     */

                    WarehouseManagementActivity activity = (WarehouseManagementActivity)
                            getContext();

                    Map<String, Object> extras = new HashMap<>();
                    // Passes the enum's value rather than the enum itself.
                    extras.put("PickListType", this.pickListType.getValue());
                    // Taken from the request parameters, with an empty string when none was sent.
                    extras.put("ProductID", getStringParam("ProductID", ""));
                    // WallSelected is forwarded only if the caller put it in this call's extras.
                    if (this.extras.containsKey("WallSelected")) {
                        extras.put("WallSelected", getExtra("WallSelected"));
                    }


                    ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras
                            (activity, PickListsGetListActivity.class, extras);
                } else if (dialog instanceof RestockListGenerateDialogView) {
                    // first close that dialog
                    dialog.dismiss();
                    // now launch this one
                    DialogManager.getInstance().show(getContext(), 48);

                }
            } else if (getContext() instanceof PickListsGetListActivity) {

                ConsoleLogger.infoConsole(getClass(), "context instanceof " +
                        "PickListsGetListActivity");

                PickListsGetListActivity activity = (PickListsGetListActivity) getContext();

                // Refresh and ChangeFilters replace the list and InfinitePaging appends to it.
                // Initial and Paging results are only stored in the singleton on this screen.
                switch (getCallType()) {
                    case Refresh:
                        activity.setList(listResponse);
                        activity.onRefreshFinished();
                        break;
                    case InfinitePaging:
                        ConsoleLogger.infoConsole(getClass(), "(context instanceof " +
                                "PickListsGetListActivity) ...InfinitePaging...");
                        activity.addItemsToList(listResponse);
                        break;
                    case ChangeFilters:
                        ConsoleLogger.infoConsole(getClass(), "(context instanceof " +
                                "PickListsGetListActivity) ...ChangeFilters...");
                        if (listResponse.size() == 0) {
                            final String errorMsg = getContext().getString(R.string.no_picklists_found);
                            ToastMaker.error(getContext(), errorMsg);
                            Trace.logErrorWithMethodName(getContext(), "Sorry, no picklists found with those filters! response.size() == 0. CallType = ChangeFilters", new Object(){});
                        }
                        activity.setList(listResponse);
                        activity.onRefreshFinished();
                        break;
                }

            } else if (getContext() instanceof POReceiveActivity) {
                DialogView dialog = null;
                // check if the original dialog is currently being displayed
                if (null == (dialog = DialogManager.getInstance().getDialog())) {
                    Trace.logErrorWithMethodName(getContext(), "Error, DialogManager.getInstance()" +
                            ".getDialog() == NULL", new Object(){});
                    ToastMaker.genericErrorCheckLogFiles();
                    return;
                }

                // Only the picklist entry dialog is replaced by dialog 48; any other open dialog
                // is left as it is.
                if(dialog instanceof EnterPicklistDialogView){
                    dialog.dismiss();
                    DialogManager.getInstance().show(getContext(), 48);

                }

            }
        }
    }


}
