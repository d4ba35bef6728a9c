/*
 * Fetches one warehouse inventory transfer request with its products through a SOAP web method,
 * "WarehouseInventoryTransferRequestDetail_WithFilters" unless a caller names another, and decides
 * where the user goes next. onPreExecute picks the loading text from the call type. parseResponse
 * wraps the reply in a WarehouseInventoryTransferRequestDetailResponse and, for most call types,
 * stores it in the shared WarehouseInventoryTransferRequestInstance singleton. It then routes on
 * the call type, and for an initial load also on the request status and on whether the logged-in
 * user's warehouse is the origin or the destination of the transfer. The private helpers open
 * screens or build the error toasts and log entries for a wrong warehouse or an unexpected call
 * type.
 */
package com.mobile.skustack.webservice.warehouse.transfers;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FindWarehouseInventoryTransferRequestActivity;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestDetailsActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestPickActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestReceiveActivity;
import com.mobile.skustack.activities.singletons.WarehouseInventoryTransferRequestInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.WarehouseInventoryTransferRequestProduct;
import com.mobile.skustack.models.responses.warehouse.transfers.WarehouseInventoryTransferRequestDetailResponse;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;
import com.mobile.skustack.models.warehouse.WarehouseList;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;
import com.mobile.skustack.webservice.product.GetBasicProductInfoWithBinSuggestions;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WarehouseInventoryTransferRequestDetail extends WebService
{
    /**
     * Extras key the constructor reads to fill trackBackStack.
     */
    public static final String KEY_trackBackStack = "trackBackStack";
    /**
     * Back-stack flag passed to every progress-screen launch and to both slide-transition helpers
     * below; it is false unless the caller's extras set it.
     */
    private final boolean trackBackStack;
    
    
    public WarehouseInventoryTransferRequestDetail(Context context, Map<String, Object> params)
    {
        // Delegates with an empty extras map, so trackBackStack ends up false.
        this(context, params, new HashMap<String,Object>());
    }

    
    public WarehouseInventoryTransferRequestDetail(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        // Supplies the default web method name; the four-argument constructor lets callers pick
        // another method that shares this parsing.
        this(context, "WarehouseInventoryTransferRequestDetail_WithFilters", params, extras);
    }
    
    
    public WarehouseInventoryTransferRequestDetail(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
        
        // When the key is missing the default Boolean false is used; any stored value must be a
        // Boolean, or the cast throws a ClassCastException here.
        this.trackBackStack = (Boolean) this.getExtra(KEY_trackBackStack, Boolean.valueOf(false));
    }
    
    
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        
        // Only these four call types get a loading dialog from this class; Refresh and
        // ChangeFilters fall through the switch and set none here.
        switch(callType)
        {
            case Initial:
                this.initLoadingDialog(getContext().getString(R.string.loading_transfer));
                break;
                
            case Paging:
            case InfinitePaging:
                this.initLoadingDialog("");
                break;
                
            case Search:
                this.initLoadingDialog(getContext().getString(R.string.searching_for_product));
                break;
        }
    }
    
    
    @Override
    protected void parseResponse(Object object)
    {
        // A reply that is not a SoapObject is ignored: no toast, no routing and no stored
        // response.
        if(object instanceof SoapObject)
        {
            SoapObject response = (SoapObject) object;
            WarehouseInventoryTransferRequestDetailResponse transferRequestResponse =
                    new WarehouseInventoryTransferRequestDetailResponse(response);                 
            
            // A reply without a transfer request skips all routing and only shows the generic
            // error toast at the end.
            if(transferRequestResponse.getTransferRequest() != null)
            {
                WarehouseInventoryTransferRequest transferRequest = transferRequestResponse.getTransferRequest();               
                WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType status = transferRequest.getStatus();

                ConsoleLogger.infoConsole(getClass(), "Status == " + status.toString());

                //the user may have accessed this transfer request, so let's check if they are on
                //the correct warehouse before we send them to the progress activity or whatnot
                int currentUserWarehouse = CurrentUser.getInstance().getWarehouseID();
                int fromWarehouse = transferRequest.getOriginalWarehouseID();
                int toWarehouse = transferRequest.getDestinationWarehouseID();

                ConsoleLogger.infoConsole(getClass(), "currentUserWarehouse = " + currentUserWarehouse);
                ConsoleLogger.infoConsole(getClass(), "fromWarehouse = " + fromWarehouse);
                ConsoleLogger.infoConsole(getClass(),"toWarehouse = " + toWarehouse);

                // Either flag, both or neither can be true. For example, a user on warehouse 3
                // with a transfer from 3 to 7 gets canPick true and canReceive false; a transfer
                // from 3 to 3 sets both.
                boolean canPick, canReceive;

                canPick = currentUserWarehouse == fromWarehouse;
                canReceive = currentUserWarehouse == toWarehouse;
                
                // Routing and storing happen only for an Activity context; with any other context
                // the parsed reply is dropped.
                if(getContext() instanceof Activity)
                {
                    Activity activity = (Activity) getContext();
                    
                    switch(callType)
                    {
                        case Initial:
                            
                            // An initial load with no products stops here: the break leaves the
                            // call-type switch, so nothing is stored and no screen opens.
                            if (transferRequestResponse.getProducts().isEmpty())
                            {
                                String errorMsg = getContext().getString(R.string.no_products_found);
                                ToastMaker.error(getContext(), errorMsg);
                                Trace.logResponseError(getContext(), "Sorry no products found!");
                                break;
                            }
                            
                            // Stored before any screen is opened, so the shared instance already
                            // holds this transfer when one of the launches below runs.
                            WarehouseInventoryTransferRequestInstance.getInstance().setResponse(transferRequestResponse);
                            
                            // Routing for an initial load: Pending opens details with no warehouse
                            // check; Requested and the picked states need the origin warehouse;
                            // Shipped accepts either warehouse; the received states need the
                            // destination. A status not listed here does nothing.
                            switch (status)
                            {
                                case Pending:
                                    // Pending requests go to the details screen whatever warehouse
                                    // the user is on.
                                    this.goToDetailsActivity();
                                    break;
                                    
                                case Requested:
                                    
                                    if (canPick)
                                    {
                                        // Request code 108 is the same for every launch in this
                                        // class, so a single result handler in the caller can
                                        // serve all of them.
                                        this.startActivityWithSlideTransition_ForResult(WarehouseInventoryTransferRequestProgressActivity.class, trackBackStack, 108);
                                    }
                                    else
                                    {
                                        // The message names the origin warehouse the user must log
                                        // into.
                                        this.toastInvalidPickingWarehouse(transferRequest);
                                    }
                                    
                                    break;
                                    
                                case PartiallyPicked:
                                case FullyPicked:
                                    
                                    // With Refresh the current screen is reloaded instead of
                                    // opening a new one; any other call type shows a generic error
                                    // and logs the type.
                                    if (callType == APITask.CallType.Initial)
                                    {
                                        if (canPick)
                                        {
                                            this.startActivityWithSlideTransition_ForResult(WarehouseInventoryTransferRequestProgressActivity.class, trackBackStack, 108);
                                        }
                                        else
                                        {
                                            this.toastInvalidPickingWarehouse(transferRequest);
                                        }
                                    }
                                    
                                    else if (callType == APITask.CallType.Refresh)
                                    {
                                        this.refreshActivity();
                                    } 
                                    
                                    else
                                    {
                                        ToastMaker.genericErrorCheckLogFiles();
                                        this.traceInvalidCallType(callType);
                                    }
                                    
                                    break;
                                    
                                case Shipped:
                                    // on the receiving warehouse, open the progress page
                                    if (canReceive)
                                    {
                                        if (callType == APITask.CallType.Initial)
                                        {
                                            this.startActivityWithSlideTransition_ForResult(WarehouseInventoryTransferRequestProgressActivity.class, trackBackStack, 108);
                                        }

                                        else if (callType == APITask.CallType.Refresh)
                                        {
                                            this.refreshActivity();
                                        }

                                        else
                                        {
                                            this.traceInvalidCallType(callType);
                                        }
                                    }

                                    // not on the receiving warehouse, but on the transferring one
                                    else if (canPick)
                                    {
                                        if (callType == APITask.CallType.Initial)
                                        {
                                            this.startActivityWithSlideTransition_ForResult(WarehouseInventoryTransferRequestProgressActivity.class, trackBackStack, 108);
                                        }

                                        else if (callType == APITask.CallType.Refresh)
                                        {
                                            this.refreshActivity();
                                        }

                                        else
                                        {
                                            this.traceInvalidCallType(callType);
                                        }
                                    }

                                    // on neither warehouse of the transfer
                                    else
                                    {
                                        // Shown only when the user's warehouse matches neither end
                                        // of a shipped transfer.
                                        this.toastInvalidWarehouse(transferRequest);
                                    }
                                    
                                    break;
                                    
                                case PartiallyReceived:
                                case Received:
                                    
                                    ConsoleLogger.infoConsole(getClass(), "Send user to the receiving page !");

                                    // The received states open the progress screen only on the
                                    // destination warehouse; the origin warehouse gets the
                                    // wrong-receiving-warehouse toast naming the destination.
                                    if (canReceive)
                                    {
                                        // make sure CallType did not get misteriously changed
                                        if (callType == APITask.CallType.Initial)
                                        {
                                            this.startActivityWithSlideTransition_ForResult(WarehouseInventoryTransferRequestProgressActivity.class, trackBackStack, 108);
                                        }

                                        else if (callType == APITask.CallType.Refresh)
                                        {
                                            this.refreshActivity();
                                        }

                                        else
                                        {
                                            this.traceInvalidCallType(callType);
                                        }
                                    }                                  
                                    else
                                    {
                                        this.toastInvalidReceivingWarehouse(transferRequest);
                                    }

                                    break;
                            }

                            break;

                        // Paging replaces the stored response with this page, and only the
                        // progress screen redraws its list from it.
                        case Paging:

                            WarehouseInventoryTransferRequestInstance.getInstance().setResponse(transferRequestResponse);
                            
                            if (activity instanceof WarehouseInventoryTransferRequestProgressActivity)
                            {
                                ((WarehouseInventoryTransferRequestProgressActivity) activity).setList(WarehouseInventoryTransferRequestInstance.getInstance().getResponse());
                            }

                            break;

                        // Infinite paging also replaces the stored response, but hands only the
                        // new page to addItemsToList so the screen appends it to its list.
                        case InfinitePaging:

                            WarehouseInventoryTransferRequestInstance.getInstance().setResponse(transferRequestResponse);   
                            
                            // The interface is checked first, so a screen that is both an
                            // IProgressQtyListActivity and the details screen takes this branch.
                            if(getContext() instanceof IProgressQtyListActivity)
                            {
                                ((IProgressQtyListActivity) getContext()).addItemsToList(transferRequestResponse);
                            }
                            else if(getContext() instanceof WarehouseInventoryTransferRequestDetailsActivity)
                            {
                                ((WarehouseInventoryTransferRequestDetailsActivity) getContext()).addItemsToList(transferRequestResponse);
                            }                            

                            break;

                        // Search results are never written to the shared instance, so the stored
                        // transfer stays as it was loaded.
                        case Search:
                            
                            // Defaults to an empty string so the isEmpty test below can choose the
                            // message without a null check.
                            String productIdentifier = getStringParam("ProductIdentifier", "");

                            // An empty product list is handled per screen; a non-empty pallet
                            // reference means the scan matched a pallet rather than a product.
                            if (transferRequestResponse.getProducts().isEmpty())
                            {
                                if (getContext() instanceof WarehouseInventoryTransferRequestProgressActivity)
                                {
                                    // if the pallet reference is not found in the response,
                                    // then the product isn't on this transfer
                                    if(transferRequestResponse.getPalletReference().isEmpty())
                                    {
                                        StringBuilder message = new StringBuilder();

                                        // Without an identifier a fixed text is used; otherwise
                                        // the message is the sorry text, the identifier and the
                                        // not-found text joined in that order.
                                        if(productIdentifier.isEmpty())
                                        {
                                            message.append(getContext().getString(R.string.product_not_on_transfer));
                                        }
                                        else
                                        {
                                            message.append(getContext().getString(R.string.sorry_product));
                                            message.append(productIdentifier);
                                            message.append(getContext().getString(R.string.not_found_on_transfer));
                                        }

                                        ToastMaker.error(getContext(), message.toString());
                                        // The size note is appended after the toast text was
                                        // taken, so it reaches the log only.
                                        Trace.logErrorWithMethodName(getContext(), message.append(" response.getProducts().size() = 0").toString(), new Object() {});     
                                    }

                                    // there is a pallet, but no products on this bin
                                    else
                                    {
                                        ((WarehouseInventoryTransferRequestProgressActivity) activity).showPalletBinDialog(productIdentifier);
                                    }

                                    // Returns rather than breaks, so no product is picked below
                                    // for the progress screen.
                                    return;
                                }
                                
                                if (getContext() instanceof WarehouseInventoryTransferRequestDetailsActivity)
                                {
                                    // no pallet reference: look the product up,
                                    // otherwise confirm the pallet
                                    if(transferRequestResponse.getPalletReference().isEmpty())
                                    {
                                        // Users with warehouse bins enabled get the lookup with
                                        // bin suggestions and the add-product action; others get
                                        // the plain product lookup.
                                        if(CurrentUser.getInstance().isWarehouseBinEnabled())
                                        {
                                            WebServiceCaller.getBasicProductInfoWithBinSuggestions((Activity) getContext(), productIdentifier, GetBasicProductInfoWithBinSuggestions.ACTION_OPEN_W2W_ADD_PRODUCT);
                                        }
                                        else
                                        {
                                            WebServiceCaller.getBasicProductInfo(getContext(), productIdentifier, -1);
                                        }
                                    }
                                    else
                                    {
                                        ((WarehouseInventoryTransferRequestDetailsActivity) activity).showPalletConfirmPrompt(productIdentifier);
                                    }

                                    // As on the progress screen, the method ends here for the
                                    // details screen.
                                    return;
                                }
                            }

                            // Defaults to the first product; a match list of one item skips the
                            // loop below.
                            WarehouseInventoryTransferRequestProduct product = transferRequestResponse.getProduct(0);

                            // several products of the transfer can match the identifier,
                            // so prefer the first one that isn't complete yet
                            if (transferRequestResponse.getProducts().size() > 1)
                            {
                                for (WarehouseInventoryTransferRequestProduct p : transferRequestResponse.getProducts())
                                {
                                    if (p.getProgress() < p.getTotal())
                                    {
                                        product = p;
                                        break;
                                    }
                                }
                            }

                            // Stores the scanned identifier as an alias on the chosen product.
                            product.addAlias(getStringParam("ProductIdentifier"));
                            
                            if(activity instanceof WarehouseInventoryTransferRequestProgressActivity)
                            {
                                WarehouseInventoryTransferRequestProgressActivity progressActivity = (WarehouseInventoryTransferRequestProgressActivity) activity;
                                // The chosen product becomes the screen's focused product before
                                // the action dialog opens for the scanned identifier.
                                progressActivity.setCurrentFocusedProduct(product);
                                progressActivity.openProductActionDialog(true, getStringParam("ProductIdentifier"));                                
                            }
                            else if(getContext() instanceof WarehouseInventoryTransferRequestDetailsActivity)
                            {
                                ((WarehouseInventoryTransferRequestDetailsActivity) getContext()).setCurrentFocusedProduct(product);
                                
                                // The details screen gets dialog 25 from DialogManager, with the
                                // chosen product under the key "Product".
                                Map<String, Object> dialogParams = new HashMap<>();
                                dialogParams.put("Product", product);
                                DialogManager.getInstance().show(getContext(), 25, dialogParams);
                            }

                            break;

                        // Refresh stores the new reply, then tells a refreshable screen that the
                        // reload has finished.
                        case Refresh:

                            WarehouseInventoryTransferRequestInstance.getInstance().setResponse(transferRequestResponse);
                            
                            if(activity instanceof IRefreshable)
                            {
                                ((IRefreshable) activity).onRefreshFinished();
                            }

                            break;

                        case ChangeFilters:

                            // Unlike the initial load, an empty result does not stop here: the
                            // empty reply is still stored and shown, so the list is cleared after
                            // the toast.
                            if (transferRequestResponse.getProducts().isEmpty())
                            {
                                String errorMsg = getContext().getString(R.string.no_products_found);
                                ToastMaker.error(getContext(), errorMsg);
                                Trace.logResponseError(getContext(), "Sorry no products found!");
                            }

                            WarehouseInventoryTransferRequestInstance.getInstance().setResponse(transferRequestResponse);
                            
                            if(activity instanceof WarehouseInventoryTransferRequestProgressActivity)
                            {
                                ((WarehouseInventoryTransferRequestProgressActivity) activity).setList(WarehouseInventoryTransferRequestInstance.getInstance().getResponse());
                                
                                // After the filters change, the find screen that opened this one,
                                // if it is the previous activity, updates its filter badge.
                                if(ActivityLauncher.getInstance().getPreviousActivity() instanceof FindWarehouseInventoryTransferRequestActivity)
                                {
                                    ((FindWarehouseInventoryTransferRequestActivity) ActivityLauncher.getInstance().getPreviousActivity()).setFiltersIconBadge();
                                }
                            }

                            break;
                    }
                }
            }
            else
            {
                // Reached when the reply has no transfer request.
                ToastMaker.genericErrorCheckLogFiles(getContext());
            }            
        }
    }
    
    
    /**
     * Opens the details screen with request code 108 and always passes true as the back-stack
     * flag, whatever trackBackStack holds.
     */
    private void goToDetailsActivity()
    {
        if(getContext() instanceof Activity)
        {
            this.startActivityWithSlideTransition_ForResult(WarehouseInventoryTransferRequestDetailsActivity.class, true, 108);
        }
    }
    
    
    /**
     * Opens the pick screen with a slide transition, passing trackBackStack; no request code is
     * used.
     */
    private void goToPickActivity()
    {
        ConsoleLogger.infoConsole(getClass(), "Send user to the picking page !");

        if(getContext() instanceof Activity)
        {
            Activity activity = (Activity) getContext();
            
            ActivityLauncher.getInstance().startActivityWithSlideTransition(activity, WarehouseInventoryTransferRequestPickActivity.class, trackBackStack);
        }
    }
    
    
    /**
     * Opens the receive screen the same way as the pick helper.
     */
    private void goToReceiveActivity()
    {
        ConsoleLogger.infoConsole(getClass(), "Send user to the receiving page !");

        if(getContext() instanceof Activity)
        {
            Activity activity = (Activity) getContext();
            
            ActivityLauncher.getInstance().startActivityWithSlideTransition(activity, WarehouseInventoryTransferRequestReceiveActivity.class, trackBackStack);
        }
    }
    
    
    /**
     * Builds the wrong-picking-warehouse toast around the origin warehouse: its name from
     * WarehouseList when one is known, otherwise its numeric ID, then the try-again text and the
     * status name when a status exists. The same text is also logged.
     */
    private void toastInvalidPickingWarehouse(WarehouseInventoryTransferRequest transferRequest)
    {
        StringBuilder message = new StringBuilder();
        message.append(getContext().getString(R.string.incorrect_pick_warehouse));

        int fromWarehouse = transferRequest.getOriginalWarehouseID();
        Warehouse warehouse = WarehouseList.getInstance().getWarehouse(fromWarehouse);

        String warehouseName = "";

        if (warehouse != null)
        {
            warehouseName = warehouse.getName();

            // Only a non-null name other than "None", compared without case, is kept; every other
            // name becomes empty so the ID is shown instead.
            if (warehouseName != null && !warehouseName.equalsIgnoreCase("None"))
            {

            }
            else
            {
                warehouseName = "";
            }
        }

        // For example, origin 4 with no entry in WarehouseList or with the name "None" gives the
        // log-into-warehouse-ID text followed by 4.
        if (warehouseName.isEmpty())
        {
            message.append(getContext().getString(R.string.log_into_warehouse_id));
            message.append(fromWarehouse);
        }
        else
        {
            message.append(getContext().getString(R.string.log_into_warehouse));
            message.append(warehouseName);
        }

        WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType status = transferRequest.getStatus();

        message.append(getContext().getString(R.string.try_again2));

        if(status != null)
        {
            message.append(getContext().getString(R.string.transfer_status_equals));
            message.append(status.name());
        }

        ToastMaker.error(getContext(), message.toString());
        Trace.logErrorWithMethodName(getContext(), message.toString(), new Object() {});   
    }
    
    
    /**
     * Same message layout as the picking toast, but built around the destination warehouse, whose
     * ID is held in the local named fromWarehouse.
     */
    private void toastInvalidReceivingWarehouse(WarehouseInventoryTransferRequest transferRequest)
    {
        StringBuilder message = new StringBuilder();
        message.append(getContext().getString(R.string.incorrect_receive_warehouse));

        int fromWarehouse = transferRequest.getDestinationWarehouseID();
        Warehouse warehouse = WarehouseList.getInstance().getWarehouse(fromWarehouse);

        String warehouseName = "";

        if (warehouse != null)
        {
            warehouseName = warehouse.getName();

            if (warehouseName != null && !warehouseName.equalsIgnoreCase("None"))
            {

            }
            else
            {
                warehouseName = "";
            }
        }

        if (warehouseName.isEmpty())
        {
            message.append(getContext().getString(R.string.log_into_warehouse_id));
            message.append(fromWarehouse);
        }
        else
        {
            message.append(getContext().getString(R.string.log_into_warehouse));
            message.append(warehouseName);
        }

        WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType status = transferRequest.getStatus();

        message.append(getContext().getString(R.string.try_again2));

        if(status != null)
        {
            message.append(getContext().getString(R.string.transfer_status_equals));
            message.append(status.name());
        }

        ToastMaker.error(getContext(), message.toString());
        Trace.logErrorWithMethodName(getContext(), message.toString(), new Object() {});       
    }
    
    
    /**
     * Fixed wrong-warehouse message, shown and logged, for a user who is on neither end of the
     * transfer.
     */
    private void toastInvalidWarehouse(WarehouseInventoryTransferRequest transferRequest)
    {
        StringBuilder message = new StringBuilder();
        message.append(getContext().getString(R.string.incorrect_warehouse_error));
        
        ToastMaker.error(getContext(), message.toString());
        Trace.logErrorWithMethodName(getContext(), message.toString(), new Object() {});        
    }
    
    
    /**
     * Shows the generic error toast and logs the unexpected call type by its enum name.
     */
    private void traceInvalidCallType(APITask.CallType callType)
    {
        ToastMaker.genericErrorCheckLogFiles();
        String type = callType.name();
        Trace.logErrorWithMethodName(getContext(), "WarehouseInventoryTransferRequestDetail failed on the java side. We did not know where to direct the user. Could not find a valid call type. callType = " + type, new Object() {});
    }
}
