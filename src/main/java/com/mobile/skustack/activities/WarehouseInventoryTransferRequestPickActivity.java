/*
 * Lets a user pick the products of one warehouse inventory transfer request and change that
 * request's status. onCreate reads the request from the WarehouseInventoryTransferRequestInstance
 * singleton, wraps it in a pick-list response and passes it to setList, which also registers the
 * list adapter back on the singleton. The options menu opens a status popup whose choices depend
 * on the request's current status. Each choice either calls WebServiceCaller directly or first
 * asks for confirmation, as ship and unship do. The progress text shows a picked/required ratio or
 * a final status label, and pressing back clears the singleton.
 */
package com.mobile.skustack.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.WarehouseInventoryTransferRequestInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IWarehouseInventoryTransferRequestActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.models.responses.warehouse.transfers.WarehouseInventoryTransferPickResponse;
import com.mobile.skustack.models.warehouse.InventoryTransferRequestStatusAction;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.PopupHelper;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Cancelled;
import static com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.FullyPicked;
import static com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.PartiallyPicked;
import static com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Pending;
import static com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Requested;
import static com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Shipped;

/**
 * Reuses the PickListActivity list, progress bar and pick dialog, and exposes the loaded request
 * through the IWarehouseInventoryTransferRequestActivity interface.
 */
public class WarehouseInventoryTransferRequestPickActivity extends PickListActivity implements IWarehouseInventoryTransferRequestActivity
{
    @Override
    public void onBackPressed()
    {
        // The base back handling runs first, and only after it is the shared request singleton
        // cleared.
        super.onBackPressed();
        WarehouseInventoryTransferRequestInstance.clear();
    }


    /**
     * Creates this activity's options menu from the inventory transfer details menu,
     * hiding the edit item.
     *
     * @param menu Menu - The activity's menu object
     * @return boolean - always true
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        getMenuInflater().inflate(R.menu.warehouse_inv_transfer_details_menu, menu);
        // The shared transfer-details menu resource contains an edit item, which this pick screen
        // hides, so only the other items remain visible.
        menu.findItem(R.id.edit).setVisible(false);


        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // Only the setStatus item is handled here; every other item falls through to the base
        // class handling.
        if(item.getItemId() == R.id.setStatus)
        {
            /** Show popup for request status setting: */
            showSetStatusPopup();

            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Set once in onCreate from the singleton and read by the status popup, the progress text and
     * row clicks. showSetStatusPopup is the only reader here that checks it for null.
     */
    private WarehouseInventoryTransferRequest transferRequest;


    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        // The pick type is set before super.onCreate, so it is already in place while the base
        // class runs its creation.
        setPickListType(PickListType.WITRPick);
        super.onCreate(savedInstanceState);


        /** NOTE: This class gets the request from the WarehouseInventoryTransferRequestInstance singleton: */
        transferRequest = WarehouseInventoryTransferRequestInstance.getInstance().getRequest();
        // Goes through this class's setList override, which sets the subtitle and registers the
        // adapter on the singleton after the base list is built.
        setList(new WarehouseInventoryTransferPickResponse(transferRequest));
    }




    /**
     * Builds the list of allowed status actions from the request's current status and shows them
     * in a popup. When an item is chosen, it validates the choice against the request's status and
     * picking progress, then calls the matching web service directly or opens a confirmation
     * dialog first.
     */
    private void showSetStatusPopup()
    {
        // Anchoring to the menu item's view makes the popup appear under the setStatus toolbar
        // item.
        final View anchorView;
        final WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType requestStatus;

        /** the popup menu is anchored to the setStatus menu item: */
        anchorView = findViewById(R.id.setStatus);


        // With no request loaded, the else branch at the end only reports the error and shows no
        // popup.
        if(transferRequest != null)
        {
            ConsoleLogger.infoConsole(getClass(), "Request != null");
            // The list starts empty. For any status other than Requested, PartiallyPicked,
            // FullyPicked or Shipped, it stays empty and the popup has no items.
            final List<InventoryTransferRequestStatusAction> statusActions = new ArrayList<>();
            // Captured once when the popup opens. The log and error texts use this value, while
            // the unship and ship checks re-read transferRequest.getStatus() at click time.
            requestStatus = transferRequest.getStatus();


            /** Requested, picked and shipped requests get their own set of status actions,
             * any other status gets no actions: */
            if(requestStatus == Requested || requestStatus == PartiallyPicked || requestStatus == FullyPicked)
            {
                /** Create status actions: */
                final InventoryTransferRequestStatusAction cancel = new InventoryTransferRequestStatusAction();
                final InventoryTransferRequestStatusAction setPending = new InventoryTransferRequestStatusAction();
                final InventoryTransferRequestStatusAction setShipped = new InventoryTransferRequestStatusAction();


                /** Set the transfer status action: */
                cancel.setStatus(Cancelled);
                setPending.setStatus(Pending);
                setShipped.setStatus(Shipped);


                /** Add all transfer status actions to the statusActions list: */
                statusActions.add(cancel);
                statusActions.add(setPending);
                // For example, a FullyPicked request is offered three actions, in this order:
                // Cancelled, Pending, Shipped.
                statusActions.add(setShipped);
            }
            else if(requestStatus == Shipped)
            {
                /** Create status actions: */
                final InventoryTransferRequestStatusAction cancel = new InventoryTransferRequestStatusAction();
                final InventoryTransferRequestStatusAction setFullyPicked = new InventoryTransferRequestStatusAction();


                /** Set the transfer status action: */
                cancel.setStatus(Cancelled);
                setFullyPicked.setStatus(FullyPicked);


                /** Add all transfer status actions to the statusActions list: */
                statusActions.add(cancel);
                // A Shipped request is offered only two actions: Cancelled and FullyPicked.
                statusActions.add(setFullyPicked);
            }//END of Shipped case




            // Both builders are created once each time the popup is shown and are captured by the
            // click lambda. message holds the action log text, and statusMessage holds the error
            // shown to the user.
            StringBuilder statusMessage = new StringBuilder();
            StringBuilder message = new StringBuilder();


            /** creating and configuring a pop-menu, with a callback listener for when the user
             * picks a specific menu popup item: */
            PopupHelper.showPopup(
                    this,
                    anchorView,
                    statusActions,
                    item -> {
                        // The menu item ID is compared against the
                        // InventoryTransferRequestStatusAction constants. An ID that matches no
                        // case does nothing and falls straight to the return.
                        final int which = item.getItemId();
                        // The ID is read from the request when the item is clicked, not when the
                        // popup was built.
                        final int requestID = transferRequest.getId();


                        /** NOTE: The switch statement matches the ID that is associated
                         * with each status menu item: */
                        switch(which)
                        {
                            /** Cancel status: */
                            case InventoryTransferRequestStatusAction.SET_CANCELLED:
                            {
                                message.append("InventoryTransferRequestStatusAction.SET_CANCELLED, ");
                                message.append(getString(R.string.current_status)).append(requestStatus.toString());
                                // An anonymous Object is created here so that its class records
                                // the enclosing method, which lets Trace report where the action
                                // came from.
                                logSetStatusAction(message.toString(), new Object(){});

                                // Cancelling is sent straight to the web service, with no
                                // confirmation and no check on picking progress.
                                WebServiceCaller.warehouseInventoryTransferRequest_SetStatus(
                                        WarehouseInventoryTransferRequestPickActivity.this,
                                        requestID,
                                        Cancelled
                                );
                                break;
                            }//END of Cancel case
                            /** Pending status: */
                            case InventoryTransferRequestStatusAction.SET_PENDING:
                            {
                                message.append("InventoryTransferRequestStatusAction.SET_PENDING, ");
                                message.append(getString(R.string.current_status)).append(requestStatus.toString());
                                logSetStatusAction(message.toString(), new Object(){});

                                // Pending is blocked once anything has been picked. For example, a
                                // total progress of 3 gives a warning and no call, while 0 sends
                                // the Pending request.
                                if(getTotalProgress() != 0)
                                {
                                    ToastMaker.warning(WarehouseInventoryTransferRequestPickActivity.this, getString(R.string.cant_set_pending_once_picked));
                                    Trace.logWarningAndWarningConsoleWithMethodName(
                                            WarehouseInventoryTransferRequestPickActivity.this,
                                            "You cannot set the status back to Pending after you started picking. Please unpick " +
                                                    "everything first.",
                                            new Object(){}
                                    );
                                }
                                else
                                {
                                    WebServiceCaller.warehouseInventoryTransferRequest_SetStatus(
                                            WarehouseInventoryTransferRequestPickActivity.this,
                                            requestID,
                                            Pending
                                    );
                                }
                                break;
                            }//END of Pending case
                            /** Unship status: */
                            case InventoryTransferRequestStatusAction.SET_UNSHIPPED:
                            {
                                message.append("InventoryTransferRequestStatusAction.SET_UNSHIPPED, ");
                                message.append(getString(R.string.current_status)).append(requestStatus.toString());
                                logSetStatusAction(message.toString(), new Object(){});

                                // Unshipping is only possible from Shipped. In that case the
                                // confirmation dialog opens with ship=false; any other status
                                // shows an error toast and logs it.
                                if(transferRequest.getStatus() == Shipped)
                                {
                                    showConfirm_Ship_Unship_Dialog(requestID, false);
                                }
                                else
                                {
                                    statusMessage.append(getString(R.string.cant_unship_requestAll)).append(getString(R.string.current_status)).append(requestStatus);
                                    ToastMaker.error(WarehouseInventoryTransferRequestPickActivity.this, statusMessage.toString());
                                    Trace.logErrorWithMethodName(WarehouseInventoryTransferRequestPickActivity.this, statusMessage.toString(), new Object(){});
                                }


                                break;
                            }//END of Unship case
                            /** Ship status: */
                            case InventoryTransferRequestStatusAction.SET_SHIPPED:
                            {
                                message.append("InventoryTransferRequestStatusAction.SET_SHIPPED, ");
                                message.append(getString(R.string.current_status)).append(requestStatus.toString());
                                logSetStatusAction(message.toString(), new Object(){});

                                // Switches on the live status. Requested is refused because
                                // nothing has been picked yet, and the partially or fully picked
                                // statuses go to confirmation with ship=true. Shipped, Cancelled,
                                // Rejected and any other status each give their own error text,
                                // followed by the current status.
                                switch(transferRequest.getStatus())
                                {
                                    /** Shipping requires the request to be at least partially picked: */
                                    case Requested:
                                    {
                                        statusMessage.append(getString(R.string.pick_before_ship)).append(getString(R.string.current_status)).append(requestStatus);
                                        ToastMaker.error(WarehouseInventoryTransferRequestPickActivity.this, statusMessage.toString());
                                        Trace.logErrorWithMethodName(WarehouseInventoryTransferRequestPickActivity.this, statusMessage.toString(), new Object(){});
                                        break;
                                    }
                                    case PartiallyPicked:
                                    case FullyPicked:
                                    {
                                        showConfirm_Ship_Unship_Dialog(requestID, true);
                                        break;
                                    }
                                    case Shipped:
                                    {
                                        statusMessage.append(getString(R.string.transfer_request_shipped)).append(getString(R.string.current_status)).append(requestStatus);
                                        ToastMaker.error(WarehouseInventoryTransferRequestPickActivity.this, statusMessage.toString());
                                        Trace.logErrorWithMethodName(WarehouseInventoryTransferRequestPickActivity.this, statusMessage.toString(), new Object(){});
                                        break;
                                    }
                                    case Cancelled:
                                    {
                                        statusMessage.append(getString(R.string.transfer_request_cancelled)).append(getString(R.string.current_status)).append(requestStatus);
                                        ToastMaker.error(WarehouseInventoryTransferRequestPickActivity.this, statusMessage.toString());
                                        Trace.logErrorWithMethodName(WarehouseInventoryTransferRequestPickActivity.this, statusMessage.toString(), new Object(){});
                                        break;
                                    }
                                    case Rejected:
                                    {
                                        statusMessage.append(getString(R.string.transfer_request_rejected)).append(getString(R.string.current_status)).append(requestStatus);
                                        ToastMaker.error(WarehouseInventoryTransferRequestPickActivity.this, statusMessage.toString());
                                        Trace.logErrorWithMethodName(WarehouseInventoryTransferRequestPickActivity.this, statusMessage.toString(), new Object(){});
                                        break;
                                    }
                                    default:
                                    {
                                        statusMessage.append(getString(R.string.invalid_status2)).append(getString(R.string.current_status)).append(requestStatus);
                                        ToastMaker.error(WarehouseInventoryTransferRequestPickActivity.this, statusMessage.toString());
                                        Trace.logErrorWithMethodName(WarehouseInventoryTransferRequestPickActivity.this, statusMessage.toString(), new Object(){});
                                    }
                                }
                                break;
                            }//END of Ship case
                        }
                        return false;
                    }
            );
        }
        else
        {
            // The same error text is sent to three places: a toast, the trace log and the console.
            final String errorMsg = getString(R.string.cant_change_requestAll_status);
            ToastMaker.error(this, errorMsg);
            Trace.logErrorWithMethodName(this, errorMsg, new Object(){});
            ConsoleLogger.errorConsole(getClass(), errorMsg);
        }
    }//END of showSetStatusPopup method





    /**
     * Method that shows a Dialog alerting the user that they're about to ship/unship a
     * WarehouseInventoryTransferRequest, asking them [Yes] or [No]
     *
     * @param requestID int - the request ID of the request being shipped
     * @param ship boolean - true to ship, false to unship
     */
    private void showConfirm_Ship_Unship_Dialog(final int requestID, final boolean ship)
    {
        // Shows a Yes/No dialog titled Ship or Unship according to the ship flag, and sends the
        // ship or unship call only on Yes.
        Trace.logAdvancedWithMethodName(this, "showing confirm ship/unship dialog", new Object(){}, Trace.LogType.AdvancedLogAction);


        // DialogManager reads the message, title and button labels from these map keys: msg,
        // title, neg and pos.
        DialogManager.showMessage(
                this,
                new HashMapBuilder()
                        .add("msg", getString(R.string.are_you_sure))
                        .add("title", getString(ship ? R.string.ship : R.string.unship))
                        .add("neg", getString(R.string.No))
                        .add("pos", getString(R.string.Yes))

                        .build(),

                new DialogClickListener()
                {


                    @Override
                    public void listenForPositiveClick(final DialogInterface dialogInterface)
                    {
                        dialogInterface.dismiss();
                        // Dismisses the dialog first, then passes the ship flag through unchanged:
                        // true ships the request, false unships it.
                        WebServiceCaller.warehouseInventoryTransferRequest_SetShipped_WithOrWithoutBins(WarehouseInventoryTransferRequestPickActivity.this, requestID, ship);
                    }//END of listenForPositiveClick


                    @Override
                    public void listenForNeutralClick(final DialogInterface dialogInterface)
                    {
                        // Neutral and negative clicks only close the dialog and send nothing.
                        dialogInterface.dismiss();
                    }//END of listenForNeutralClick


                    @Override
                    public void listenForNegativeClick(final DialogInterface dialogInterface)
                    {
                        dialogInterface.dismiss();
                    }//END of listenForNegativeClick

                }
        );
    }//END of showConfirm_Ship_Unship_Dialog method














    /**
     * Shows "progress / max" while progress is below max; for example, 4 of 10 shows "4 / 10". At
     * or above max, it shows the shipped label if the request is Shipped and the fully-picked
     * label otherwise. The bar turns green once progress reaches max and uses the primary colour
     * before that.
     */
    @Override
    protected void setProgressRatio(final int progress)
    {
        final int max;
        final StringBuilder stringBuilder;

        // The bar's maximum is cast to int so the comparisons below are done in integer
        // arithmetic.
        max = (int)progressBar.getMax();
        stringBuilder = new StringBuilder();

        if(progress < max)
        {
            stringBuilder.append(progress)
                    .append(" / ")
                    .append(max);
        }
        else //e.g. progress == max
        {
            try
            {
                // If reading the status throws, for example because transferRequest is null, the
                // catch below falls back to the fully-picked label.
                stringBuilder.append(getString(transferRequest.getStatus() == Shipped ? R.string.shipped2 : R.string.fully_picked));
            }
            catch(Exception e)
            {
                Trace.printStackTrace(getClass(), e);
                stringBuilder.append(getString(R.string.fully_picked));
            }
        }




        progressBar.setProgressText(stringBuilder.toString());


        int color = getResources().getColor(R.color.colorPrimary);

        // Uses the same threshold as the text above, so the green colour and the final label
        // appear together.
        if(progress >= max)
            color = getResources().getColor(R.color.greenMedium);


        changeProgressBarColor(color);
    }


    /**
     * Obtain the WebService params. Currently returns an empty map.
     *
     * @param progress [ in ] int - unused
     *
     * @return Map of String, Object - The params
     */
    private Map<String, Object> getWebServiceParams(final int progress)
    {
        // Calls getPickListID, does not keep its result, and returns a new empty map.
        getPickListID();
        final Map<String, Object> params = new HashMap<>();


        return params;
    }//END of getWebServiceParams method


    @Override
    public void setList(final PickListResponse listResponse)
    {
        // The base setList runs first. The subtitle and the singleton registration below then read
        // the inherited list and adapter fields after it has run.
        super.setList(listResponse);

        try
        {
            // The subtitle is the products label followed by the list size. A null list throws
            // here, and the catch only logs the error.
            setSubTitleText(getString(R.string.products) + list.size());
        }
        catch(NullPointerException e)
        {
            Trace.printStackTrace(getClass(), e, "Error trying to set the sub-title. Possible that the list property was null when calling this.list.size()");
        }


        /** Must set WarehouseInventoryTransferRequestInstance's pick adapter whenever the list is
         * initialized: */
        WarehouseInventoryTransferRequestInstance.getInstance().setPickAdapter(adapter);
    }//END of setList method


    @Override
    public void onRefreshStart()
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
            }
        }, 200L);
    }

    @Override
    public void onRefreshFinished()
    {
        try
        {
            // Handler() binds to the calling thread's looper and hides the spinner 200 ms later.
            // The catch covers only scheduling; an exception thrown inside the delayed lambda is
            // not caught here.
            new Handler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 200L);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }//END of onRefreshFinished method


    @Override
    public void getNewPage(final int page, final APITask.CallType callType)
    {

    }//getNewPage(CallType) method


    /**
     * Callback method for when a row in the ListView was clicked.
     * <p>
     * Description:
     * Used to open the pick dialog when the user clicked a item row in the ListView.
     *
     * @param parent   The Listview parent
     * @param view     The Row of the ListView
     * @param position The position of the row in the listView
     * @param id       The id of the row
     */
    @Override
    public void onListRowClicked(AdapterView<?> parent, View view, int position, long id)
    {
        /** Check the status of the request, to see if it has already been shipped.
         * If the request has been shipped, then don't let the user open the pick dialog: */
        if(transferRequest.getStatus() == Shipped)
        {
            // A shipped request cannot be picked any further, so clicking a row only shows a
            // warning.
            ToastMaker.warning(this, "This transfer has already been shipped!");
            return;
        }


        // Opens the inherited pick dialog with an empty extras map.
        openPickDialog(new HashMap<>());
    }//onListRowClicked(AdapterView<?>, View, int, long) method


    @Override
    public void highlightRow(final Product product)
    {
        // Row highlighting is delegated to the inherited adapter.
        adapter.setProductToHighlight(product);
    }

    @Override
    public void onFabClicked(final View view)
    {
    }


    @Override
    public void onScanProductMatchNotFoundInList(String searchTerm)
    {
        // Calls the params builder with progress 1 and the scanned term.
        getWebServiceParamsMap(1, searchTerm);
    }//END of onScanProductMatchNotFoundInList(String) method

    @Override
    protected boolean getIsInfiniteScrollingSavedPrefValue()
    {
        // This screen always reports infinite scrolling as off.
        return false;
    }

    public Map<String, Object> getWebServiceParamsMap(final int progress)
    {
        // Delegates to the two-argument overload with an empty search term.
        return getWebServiceParamsMap(progress, "");
    }

    public Map<String, Object> getWebServiceParamsMap(final int progress, final String searchTerm)
    {
        // Returns a new empty map for any progress value or search term.
        final Map<String, Object> params = new HashMap<>();


        return params;
    }//END of getWebServiceParamsMap method


    @Override
    public WarehouseInventoryTransferRequest getTransferRequest()
    {
        // Returns whatever onCreate read from the singleton, which can be null if the singleton
        // held no request.
        return transferRequest;
    }

    private void setTransferRequest(final WarehouseInventoryTransferRequest transferRequest)
    {
        this.transferRequest = transferRequest;
    }


    private void logSetStatusAction(final String message, final Object caller)
    {
        // Passes the caller object on unchanged, so Trace receives the anonymous object created at
        // the logging site.
        Trace.logActionWithMethodName(this, message, caller);
    }


    public void pickProduct(final Map<String, Object> params)
    {
        // The pick parameters are passed straight to WebServiceCaller, with this activity as the
        // first argument.
        WebServiceCaller.warehouseInventoryTransferRequest_PickProduct(this, params);
    }

}//END of WarehouseInventoryTransferRequestPickActivity class
