/*
 * Runs a purchase-order (or credit-memo) summary search and sends the user wherever the results
 * lead. The POType extra read in the constructor picks the loading text and decides whether a
 * single match opens a credit memo or a purchase order. When results come back from the main
 * warehouse screen, one match is opened at once through a follow-up call, and several matches open
 * the find-more list screen. When results come back inside that list screen, the list is replaced
 * or extended depending on the call type. Every non-empty result is also stored in the
 * FindPurchaseOrdersInstance singleton before any screen is touched.
 */
package com.mobile.skustack.webservice.po;

import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FindMorePOsActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.FindPurchaseOrdersInstance;
import com.mobile.skustack.enums.POType;
import com.mobile.skustack.enums.ReceivingMode;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.po.ReceiveFilters;
import com.mobile.skustack.models.responses.po.GetPurchaseOrderInfosSummaryResult;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetPurchaseOrderInfosSummary_New extends WebService {

    /**
     * Decides between purchase-order and credit-memo handling in both onPreExecute and
     * parseResponse; it stays PurchaseOrder unless the extras supply another value.
     */
    private POType poType = POType.PurchaseOrder;


    public GetPurchaseOrderInfosSummary_New(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras) {
        super(context, methodName, params, extras);
    }

    public GetPurchaseOrderInfosSummary_New(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "GetPurchaseOrderInfosSummary_New", params, extras);

        // Assigned before the try so the field still holds PurchaseOrder if reading or casting the
        // extra throws.
        poType = POType.PurchaseOrder;

        try {

            // The cast throws if the "POType" extra holds anything other than a POType; the catch
            // below handles that.
            poType = (POType) getExtra("POType", POType.PurchaseOrder);

        } catch (Exception e) {

            Trace.printStackTrace(getClass(), e, "Failed to get POType from WebService class extras! Set to POType.PurchaseOrder as default.");
            ToastMaker.genericErrorCheckLogFiles();
            // The task is cancelled rather than run with a type the caller did not ask for, and
            // the toast points the user to the log files.
            cancel(true);
        }

    }


    public GetPurchaseOrderInfosSummary_New(Context context, Map<String, Object> params) {
        // Passes empty extras, so poType falls back to PurchaseOrder and no "WallSelected" value
        // is forwarded.
        this(context, params, new HashMap<String, Object>());
    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        switch (callType) {
            case Initial:

                // Only the Initial call checks poType; Paging always shows the purchase-order
                // text, InfinitePaging shows an empty message, and any other call type opens no
                // dialog here.
                initLoadingDialog(poType == POType.PurchaseOrder ? getContext().getString(R.string.fetching_pos) : getContext().getString(R.string.fetching_creditMemos));

                break;
            case Paging:

                initLoadingDialog(getContext().getString(R.string.fetching_pos));

                break;
            case InfinitePaging:

                initLoadingDialog("");

                break;
            default:
                break;
        }
    }

    @Override
    protected void parseResponse(Object rawResult) {
        if (rawResult instanceof SoapObject) {

            SoapObject response = (SoapObject) rawResult;
            GetPurchaseOrderInfosSummaryResult getPurchaseOrderInfosSummaryResult = new GetPurchaseOrderInfosSummaryResult(response);

            // The count picks the branch: 0 shows the "no POs" error, 1 opens that order directly,
            // and 2 or more open the list screen (or update it when already inside it).
            int POInfosSummarySize = getPurchaseOrderInfosSummaryResult.getListResults().size();

            if(POInfosSummarySize > 0){

                // Stored only when there are results, so an empty search leaves the previous
                // response in the singleton.
                FindPurchaseOrdersInstance.getInstance().setResponse(getPurchaseOrderInfosSummaryResult);

                if (getContext() instanceof WarehouseManagementActivity) {

                    WarehouseManagementActivity activity = (WarehouseManagementActivity) getContext();

                    if (POInfosSummarySize == 1) {

                        // A single match opens that order directly
                        int POID = getPurchaseOrderInfosSummaryResult.getListResults().get(0).getId();
                        if (poType == POType.CreditMemo) {
                            WebServiceCaller.getCreditMemoInfo(activity, POID);
                        } else {


                            if (extras.containsKey("WallSelected")) {

                                // This local map hides the field of the same name for the rest of
                                // the block; getExtra is a method call, so the shadowing does not
                                // change what it reads.
                                HashMap<String, Object> extras = new HashMap<>();
                                extras.put("WallSelected", getExtra("WallSelected"));


                                WebServiceCaller.getPurchaseOrderInfo(activity,
                                        1,
                                        POID,
                                        ReceiveFilters.receivedFilter.getValue(),
                                        ReceiveFilters.palletFilter,
                                        "",
                                        ReceivingMode.Normal,
                                        APITask.CallType.Initial,
                                        false,
                                        extras);

                            } else {
                                WebServiceCaller.getPurchaseOrderInfo(activity,
                                        1,
                                        POID,
                                        ReceiveFilters.receivedFilter.getValue(),
                                        ReceiveFilters.palletFilter,
                                        "",
                                        ReceivingMode.Normal,
                                        APITask.CallType.Initial,
                                        false,
                                        new HashMap<String, Object>());
                            }
                        }

                    } else {
                        // Writes into this task's own params map, which then becomes the launch
                        // extras, so the list screen gets the same search parameters plus the type
                        // and any wall selection.
                        params.put("POType", poType.getValue());
                        if (extras.containsKey("WallSelected")) {
                            params.put("WallSelected", getExtra("WallSelected"));
                        }
                        ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(activity, FindMorePOsActivity.class, params);
                    }
                } else if (getContext() instanceof FindMorePOsActivity) {

                    // Only ChangeFilters replaces the list outright; Paging, InfinitePaging and
                    // Refresh all go through the shared refresh-or-page helper, and any other call
                    // type does nothing.
                    switch (getCallType()) {
                        case ChangeFilters:
                            ConsoleLogger.infoConsole(getClass(), "ChangeFilters case");
                            if (getContext() instanceof FindMorePOsActivity) {
                                ((FindMorePOsActivity) getContext()).setList(getPurchaseOrderInfosSummaryResult);
                            }
                            break;
                        case Paging:
                        case InfinitePaging: {
                            findMoreListActivity_OnRefreshOrPage(getPurchaseOrderInfosSummaryResult);
                            break;
                        }
                        case Refresh: {
                            findMoreListActivity_OnRefreshOrPage(getPurchaseOrderInfosSummaryResult);
                            break;
                        }
                    }
                }
            }

            else {

                ToastMaker.error(getContext(),
                        getContext().getString(R.string.no_pos_found));

                // After a filter change with no matches, the empty result is still handed to the
                // list screen so it stops showing rows from the old filter; paging with no matches
                // leaves the list as it is.
                if(getContext() instanceof FindMorePOsActivity) {
                    if(getCallType().equals(APITask.CallType.ChangeFilters)){
                        ((FindMorePOsActivity) getContext()).setList(getPurchaseOrderInfosSummaryResult);
                    }
                }
            }
        }
    }



}
