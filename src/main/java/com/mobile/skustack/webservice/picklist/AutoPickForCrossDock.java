/*
 * Auto-picks received stock for cross-docking through a SOAP method, AutoPick_ForCrossDock by
 * default or a given name, then acts on the reply according to the context and the sign of
 * CrossDockQty. In PoReceiveToLightActivity, a positive quantity fetches a token and submits a
 * pick-to-light scan for the first returned order. A zero or negative quantity walks the
 * comma-separated skubloxItemIDList one ID at a time and then re-runs
 * purchaseItemReceiveAddNew_Single. In other contexts it prints confirmation labels and, for a
 * negative quantity, receives again. The response and pickListProduct fields set in parseResponse
 * are read later by the asynchronous unpick paths, so those paths depend on parseResponse having
 * run.
 */
package com.mobile.skustack.webservice.picklist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.PoReceiveToLightActivity;
import com.mobile.skustack.activities.singletons.PicklistPickToLightInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.enums.PickListOrderConfirmationLabelType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.LotExpiry;
import com.mobile.skustack.models.PickToLight.SortBoxItem;
import com.mobile.skustack.models.po.PurchaseOrderProduct;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.models.responses.picklist.AutoPickForCrossDockResponse;
import com.mobile.skustack.retrofit.api.calls.BaseTokenAPICall;
import com.mobile.skustack.retrofit.api.calls.GetScannedItemAPICall;
import com.mobile.skustack.retrofit.api.calls.SubmitBarcodeScanAPICall;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.webservice.WebService;
import com.mobile.skustack.webservice.request.PickListProductBasedBulkRequestBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.ksoap2.serialization.SoapObject;

public class AutoPickForCrossDock extends WebService
{

    /**
     * Holds 0 until parseResponse sets it, and 0 fails the "< 0" checks in parseException and
     * onPostExecute.
     */
    private int crossDockQty;
    /**
     * Parsed SOAP reply; getExtrasForUnpicking dereferences it to get the unpick request body.
     */
    private AutoPickForCrossDockResponse response;
    /**
     * Product that had focus in PoReceiveToLightActivity when the reply arrived; it is sent back
     * when the pick is undone.
     */
    private Product pickListProduct;

    public AutoPickForCrossDock(Context context, Map<String, Object> map)
    {
        this(context, map, new HashMap<>());
    }

    public AutoPickForCrossDock(final Context context, final Map<String, Object> map,
                                final Map<String, Object> extras)
    {
        super(context, "AutoPick_ForCrossDock", map, extras);
    }

    /**
     * Lets another SOAP method name reuse this same parsing and branching.
     */
    public AutoPickForCrossDock(final String methodName, Context context,
                                final Map<String, Object> map, final Map<String, Object> extras)
    {
        super(context, methodName, map, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        this.initLoadingDialog(this.getContext().
                getString(R.string.autoPickingForBackorderPicklist));
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        // The auto-pick cannot be cancelled partway from the dialog.
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(final Object result)
    {
        if (result instanceof SoapObject)
        {
            final SoapObject response = (SoapObject) result;
            if (response != null)
            {
                this.response = new AutoPickForCrossDockResponse(response);
                this.crossDockQty = this.getIntParam("CrossDockQty");

                // An empty error message is taken as success.
                if (this.response.getErrorMsg().isEmpty())
                {
                    Trace.logResponseSuccess(getContext(), this.response.getSuccessMsg());

                    if (getContext() instanceof PoReceiveToLightActivity)
                    {
                        pickListProduct = ((PoReceiveToLightActivity) getContext()).getCurrentFocusedProduct();

                        // Example: CrossDockQty 2 goes to the pick-to-light scan, while 0 or -2
                        // goes to the deletion and unreceive path.
                        if (crossDockQty > 0)
                        {
                            ConsoleLogger.infoConsole(getClass(), "CrossDockQty > 0");
                            // Collects each returned OrderID as a string; submitPickToLightScan
                            // uses only the first.
                            final String[] orderIDList = this.response.getOrderDataItemList().stream()
                                    .map(x -> String.valueOf(x.getOrderID())).collect(Collectors.toList())
                                    .toArray(new String[this.response.getOrderDataItemList().size()]);
                            // The loading dialog is closed here because the token and scan calls
                            // that follow run on their own callbacks.
                            this.dismissLoadingDialog();

                            submitPickToLightScan(orderIDList);
                        } else
                        {
                            String skubloxItemIDList = getStringExtra("skubloxItemIDList", "");
                            // An empty list means there is nothing to delete, so the quantity is
                            // received again straight away.
                            if (skubloxItemIDList.isEmpty())
                            {
                                unreceive();
                            } else
                            {
                                // The chain starts at position 0 and uses the non-positive
                                // quantity as its count.
                                deleteSkubloxItem(skubloxItemIDList, crossDockQty, 0);
                            }
                        }
                    } else
                    {
                        ToastMaker.success(getContext(), this.response.getSuccessMsg());
                        // Labels are printed only when the reply names at least one order item.
                        if (!this.response.getOrderDataItemList().isEmpty())
                        {
                            printPickListOrderConfirmationLabels(this.response.getOrderDataItemList());
                        }

                        if (crossDockQty < 0)
                        {
                            // A negative quantity is received again with the PurchaseOrderProduct,
                            // original bin name, lot expiry and serial extras.
                            WebServiceCaller.purchaseItemReceiveAddNew_Single(getContext(),
                                    (PurchaseOrderProduct) getExtra("PurchaseOrderProduct"),
                                    this.crossDockQty,
                                    this.getStringParam("BinNameOriginal"),
                                    (LotExpiry) this.getExtra("LotExpiry"),
                                    (String[]) getExtra("Serials"));
                        }
                    }
                } else
                {
                    Trace.logResponseError(getContext(), this.response.getErrorMsg());

                    // With single-unit scanning enforced for receive-to-light, the error appears
                    // in a dialog that needs a tap; otherwise it is shown as a toast.
                    if (getContext() instanceof PoReceiveToLightActivity && AppSettings.isEnforceSingleUnitScanningReceiveToLight())
                    {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("msg", this.response.getErrorMsg());
                        map.put("pos", ResourceUtils.getString(R.string.OK));

                        // Every button only dismisses, so the dialog just informs.
                        DialogManager.showMessage(getContext(), map, new DialogClickListener()
                        {
                            @Override
                            public void listenForPositiveClick(DialogInterface dialog)
                            {
                                dialog.dismiss();
                            }

                            @Override
                            public void listenForNegativeClick(DialogInterface dialog)
                            {
                                dialog.dismiss();
                            }

                            @Override
                            public void listenForNeutralClick(DialogInterface dialog)
                            {
                                dialog.dismiss();
                            }
                        });
                    } else
                    {
                        ToastMaker.error(getContext(), this.response.getErrorMsg());
                    }
                }
            }
        }
    }

    @Override
    protected void parseException(final Exception exception)
    {
        if (this.autoDismissLoadingDialog)
        {
            this.dismissLoadingDialog();
        }
        // The base exception handling runs only for a negative quantity; otherwise the failure is
        // dropped after the dialog closes.
        if (this.crossDockQty < 0)
        {
            super.parseException(exception);
        }
    }

    // Deletes the sort box items one at a time, then unreceives
    private void deleteSkubloxItem(String skubloxItemIDList, int skubloxItemDeleteCount, int currPos)
    {
        // A one-element array lets the callback lambda advance the position, since lambdas can
        // only capture effectively final locals.
        int[] currPosCopy = {currPos};

        ConsoleLogger.infoConsole(getClass(), "skubloxItemIDList = " + skubloxItemIDList);

        // The list is split again on each step; every entry must be an integer, or
        // Integer.parseInt throws.
        String[] skubloxItemIDArray = skubloxItemIDList.split(",");

        // Only the first step of the chain opens the dialog, and unreceive closes it.
        if (currPosCopy[0] == 0)
        {
            initLoadingDialog("Deleting SortBox Items...");
        }

        // The next step starts only from this callback, so the IDs are handled strictly one after
        // another.
        GetScannedItemAPICall.getScannedItem(Integer.parseInt(skubloxItemIDArray[currPosCopy[0]]), () ->
        {
            currPosCopy[0] += 1;
            // Negating the count gives how many IDs to handle. Example: -3 with "11,12" handles 11
            // and 12, then stops because the list runs out; -1 handles only 11. A count of 0 still
            // handles the first ID, because the check comes after it.
            if (currPosCopy[0] < (skubloxItemDeleteCount * (-1)))
            {
                if (skubloxItemIDArray.length > currPosCopy[0])
                {
                    deleteSkubloxItem(skubloxItemIDList, skubloxItemDeleteCount, currPosCopy[0]);
                } else
                {
                    unreceive();
                }
            } else
            {
                unreceive();
            }

            return null;
        });
    }

    private void unreceive()
    {
        // Nothing happens when the context is not an Activity. Otherwise the work is posted to the
        // UI thread, because it is reached from API callbacks and touches dialogs and toasts.
        if (getContext() instanceof Activity)
        {
            ((Activity) getContext()).runOnUiThread(() ->
            {
                MaterialDialogManager.dismissIndeterminateProgressDialog();
                ToastMaker.successAndTrace(getContext(), getContext().getString(R.string.sortBox_item_deleted));

                WebServiceCaller.purchaseItemReceiveAddNew_Single(getContext(),
                        (PurchaseOrderProduct) getExtra("PurchaseOrderProduct"),
                        crossDockQty,
                        getStringParam("BinNameOriginal"),
                        (LotExpiry) getExtra("LotExpiry"),
                        (String[]) getExtra("Serials"));
            });
        }
    }

    @Override
    protected void onPostExecute(final Object result)
    {
        // An empty service reply skips parseResponse's branching: it only closes the dialog and,
        // for a negative quantity, receives again.
        if ((result instanceof WebService.NullWebServiceResponse))
        {
            if (this.autoDismissLoadingDialog)
            {
                this.dismissLoadingDialog();
            }
            if (this.crossDockQty < 0)
            {
                WebServiceCaller.purchaseItemReceiveAddNew_Single(getContext(),
                        (PurchaseOrderProduct) getExtra("Product"),
                        this.crossDockQty,
                        this.getStringParam("BinNameOriginal"),
                        (LotExpiry) this.getExtra("LotExpiry"),
                        (String[]) this.getExtra("Serials"));
            }
        } else
        {
            super.onPostExecute(result);
        }
    }

    private void printPickListOrderConfirmationLabels(final List<OrderDataItem> orderDataItems)
    {
        final PickListOrderConfirmationLabelType type =
                PickListOrderConfirmationLabelType.PickListProductOrderConfirmationLabel;
        try
        {
            // Confirmation is recorded only when the printer manager reports that the labels
            // printed.
            final boolean printed = PrinterManager.getInstance()
                    .printPickListOrderConfirmationLabel(orderDataItems, type);
            if (printed)
            {
                final StringBuilder ordersConfirmedBuilder = new StringBuilder();
                for (final OrderDataItem item : orderDataItems)
                {
                    // Only fully picked orders, where picked equals required, are marked. The
                    // builder records the IDs already sent so an order spread over several items
                    // is marked once.
                    if (item.getTotalOrderQtyPicked() == item.getTotalOrderQtyReq() && !ordersConfirmedBuilder.toString()
                            .contains(String.valueOf(item.getOrderID())))
                    {
                        WebServiceCaller.order_SetConfirmationLabelPrinted(getContext(), item.getOrderID(), true);
                        ordersConfirmedBuilder.append(item.getOrderID());
                        ordersConfirmedBuilder.append(",");
                    }
                }
            }
        } catch (final NullPointerException e)
        {
            Trace.printStackTrace(getClass(), getContext(), e);
        }
    }

    private void submitPickToLightScan(String[] orderIDList)
    {
        int orderID = 0;

        // An empty order list, or a first entry that does not parse, submits order 0.
        if (orderIDList.length > 0)
        {
            orderID = ValueParser.parseInt(orderIDList[0], 0);
        }

        ConsoleLogger.infoConsole(getClass(), "submitPickToLightScan called");

        getAccessToken(orderID);
    }

    private void getAccessToken(int orderID)
    {
        // A failed token fetch is told and the pick undone, as when the scan submission fails.
        BaseTokenAPICall.getToken((token) ->
        {
            // On success the token goes straight into the scan submission.
            submitScan(token, orderID);

            return null;
        }, () ->
        {
            if (getContext() instanceof PoReceiveToLightActivity)
            {
                ToastMaker.error(getContext(), getContext().getString(R.string.picking_error));

                ((PoReceiveToLightActivity) getContext()).unpickOnSortCanceled(getExtrasForUnpicking());
            }

            return null;
        });
    }

    private Void submitScan(String token, int orderID)
    {
        // Submits the ProductID parameter against the chosen order. Success goes to
        // handleSubmitScanResponse; failure shows the message and undoes the pick in
        // PoReceiveToLightActivity.
        SubmitBarcodeScanAPICall.submitBarcodeScan(
                token,
                getStringParam("ProductID"),
                orderID,
                this::handleSubmitScanResponse,
                (errorMsg) ->
                {
                    if (getContext() instanceof PoReceiveToLightActivity)
                    {
                        ToastMaker.error(getContext(), errorMsg);

                        HashMap<String, Object> extrasForUnpicking = getExtrasForUnpicking();

                        ((PoReceiveToLightActivity) getContext()).unpickOnSortCanceled(extrasForUnpicking);
                    }

                    return null;
                },
                getContext()
        );

        return null;
    }

    private Void handleSubmitScanResponse(SortBoxItem sortBoxItem)
    {
        ConsoleLogger.infoConsole(getClass(), "handleSubmitScanResponse called");
        // Stores the sort box item in the pick-to-light singleton so it can be used after this
        // task ends.
        PicklistPickToLightInstance.getInstance().setSortBoxItem(sortBoxItem);

        HashMap<String, Object> extrasForUnpicking = getExtrasForUnpicking();
        extrasForUnpicking.put("SortBoxItem", sortBoxItem);
        // The dialog receives the unpick extras as well as the sort box item, so the pick can
        // still be undone from there.
        DialogManager.getInstance().show(getContext(), 103, extrasForUnpicking);

        return null;
    }

    private HashMap<String, Object> getExtrasForUnpicking()
    {
        HashMap<String, Object> extrasForUnpicking = new HashMap<>();
        // Throws if response was never set, so this must only run after parseResponse.
        PickListProductBasedBulkRequestBody requestBody = response.getUnpickRequest();

        extrasForUnpicking.put("PickListProduct", pickListProduct);
        extrasForUnpicking.put("RequestBody", requestBody);
        extrasForUnpicking.put("ExipryDate", requestBody.getExpiryDate());
        extrasForUnpicking.put("Serials", getExtra("Serials"));

        return extrasForUnpicking;
    }

}
