/*
 * Shows the items of one receiving container and drives receiving them by tap or barcode scan. The
 * container response is read from the POReceiveContainerActivityInstance singleton and fed through
 * setResponse into setList, which builds a ReceivingContainerAdapter. Scans and row taps pass
 * through a one-time-per-SKU dimensions prompt before the receive dialog opens. Refresh, paging
 * and filter changes go back to WebServiceCaller. Receives made in this session are tracked so
 * that leaving the screen can first offer to send the PO received email.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.skustack.APITask;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.POReceiveContainerActivityInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.ReceivingMode;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.po.PurchaseItemReceive;
import com.mobile.skustack.models.po.PurchaseItemReceiveSerial;
import com.mobile.skustack.models.po.ReceiveFilters;
import com.mobile.skustack.models.po.ReceivingContainerItemInfo;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.products.info.ProductInformation;
import com.mobile.skustack.models.responses.ReceivingResponse;
import com.mobile.skustack.models.responses.po.GetReceivingContainerInfoResponse;
import com.mobile.skustack.tags.MultiTag;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ScreenManager;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Receiving screen for one container, always in ReceivingMode.Normal; the unchecked suppression
 * covers the raw List cast that turns the response's item list into the adapter's
 * IProgressQtyProduct list.
 */
@SuppressWarnings("unchecked")
public class POReceiveContainerActivity
extends ReceiveListActivity
{
    /**
     * Held so onCreateOptionsMenu can hide the items that do not apply to containers and read the
     * filter icon.
     */
    private Menu mMenu;
    /**
     * The filter menu icon as a LayerDrawable, used to show the filter badge; it stays null until
     * onCreateOptionsMenu has run.
     */
    protected LayerDrawable filterIconDrawable;
    /**
     * Set by showEditProductInfoDialog just before dialog 30 is shown.
     */
    private ProductInformation productInfoToEdit;
    /**
     * Every receive recorded this session; this whole list, sent and unsent alike, is what the
     * email dialog sends.
     */
    private LinkedList<PurchaseItemReceive> purchaseItemsReceivesThisSession = new LinkedList<>();
    /**
     * Receives not yet covered by an email; a non-empty list is what makes onBackPressed offer the
     * email prompt, and addAllUnsentPurchaseItemReceiveThisSessionToSentList empties it.
     */
    private LinkedList<PurchaseItemReceive> purchaseItemsReceivesThisSessionUnSent = new LinkedList<>();
    /**
     * Receives moved here from the unsent list by
     * addAllUnsentPurchaseItemReceiveThisSessionToSentList.
     */
    private LinkedList<PurchaseItemReceive> purchaseItemsReceivesThisSessionSent = new LinkedList<>();
    /**
     * Set to true by the first qualifying back press and never reset here, so the email dialog is
     * forced at most once and the next onBackPressed goes through to leaving.
     */
    private boolean isAutoPromptingToSendEmail = false;
    /**
     * Stays 0 and containerName stays empty until setResponse receives a
     * GetReceivingContainerInfoResponse.
     */
    private long containerID = 0;
    private String containerName = "";
    /**
     * Holds the SKUs, not IDs, that have already had the dimensions prompt, so each SKU is
     * prompted at most once for the life of this activity.
     */
    private List<String> dimensionPromptedProductIDs = new ArrayList<>();

    /**
     * Copied from CurrentUser in onCreate; the adapter checks it on every getView to decide
     * whether the expirable icon is shown.
     */
    private boolean isEnableLotExpiryWorkflowInSkustack = false;

    /**
     * Back press is intercepted once: in Prompt mode, with unsent receives, the email dialog is
     * shown instead of leaving, and its buttons or dismissal call back here, where the flag now
     * lets the screen close.
     */
    @Override
    public void onBackPressed()

    {
        // Example: the setting is Prompt, 3 receives are unsent and the flag is false, so the
        // dialog is shown; on the call that follows, the flag is true and the else branch runs.
        if(AppSettings.getDefaultSendPOReceivedEmailOnLeavePO() == POReceiveActivity.SendPOReceivedEmailMode.Prompt.getValue()
                && this.purchaseItemsReceivesThisSessionUnSent.size() > 0
                && !this.isAutoPromptingToSendEmail)
        {
            this.isAutoPromptingToSendEmail = true;
            this.showSendPOReceivedDialog();
        }
        else
        {
            // Clears the shared singleton before leaving so its response is not picked up by the
            // next screen to open.
            POReceiveContainerActivityInstance.clear();

            // A failure in the base back handling is logged and the activity stays open rather
            // than crashing.
            try
            {
                super.onBackPressed();
            }
            catch(Exception ex)
            {
                Trace.printStackTrace(this.getClass(), ex, "Error while trying to call super.onBackPressed()");
            }
        }

    }

    /**
     * Reuses the PO receive menu, hides the five items that do not apply to containers, and badges
     * the filter icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        this.getMenuInflater().inflate(R.menu.activity_receive_po, menu);
        mMenu = menu;
        this.mMenu.findItem(R.id.bulkReceive).setVisible(false);
        this.mMenu.findItem(R.id.mode).setVisible(false);
        this.mMenu.findItem(R.id.pickReplacementIcon).setVisible(false);
        this.mMenu.findItem(R.id.takePhoto).setVisible(false);
        this.mMenu.findItem(R.id.caseQty).setVisible(false);

        try
        {
            // The cast assumes the filter icon is a layer list; a different drawable type or a
            // missing item throws, which is logged so the menu is still returned.
            this.filterIconDrawable = (LayerDrawable) mMenu.findItem(R.id.filterIcon).getIcon();
            this.setFiltersIconBadge();
        }
        catch(Exception ex)
        {
            Trace.printStackTrace(this.getClass(), ex, "Error setting badge on filterIcon");
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows "!" on the filter icon when ReceiveFilters reports filters enabled and "0" otherwise;
     * setList also calls this, which can happen before the menu exists and filterIconDrawable is
     * set, and any exception is only logged.
     */
    protected void setFiltersIconBadge()
    {
        try
        {
            if(ReceiveFilters.isFiltersEnabled())
            {
                BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "!");
            }
            else
            {
                BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "0");
            }

        }
        catch(Exception ex)
        {
            Trace.printStackTrace(this.getClass(), ex, "Error setting badge on filterIcon");
        }
    }

    /**
     * Routes toolbar actions by item id; the email, filter and print-serials branches return true,
     * while the put-away and product-ID branches show their dialog and then still pass the item to
     * the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if(id == R.id.printRandomSerials)
        {

            String yes = getString(R.string.Yes);

            String no = getString(R.string.No);

            String title = getString(R.string.print_serials);
            String message = getString(R.string.print_serials_prompt);

            DialogManager.showMessage( this,
                    new HashMapBuilder()
                            .add("pos", yes)
                            .add("neg", no)
                            .add("title", title)
                            .add("msg", message)
                            .add("iconTintedPrimary", Integer.valueOf(R.drawable.action_barcode))
                            .build(),
                    new SimpleDialogClickListener()
                    {
                        @Override
                        public void listenForPositiveClick(DialogInterface dialogInterface)
                        {
                            dialogInterface.dismiss();
                        }

                        @Override
                        public void listenForNegativeClick(DialogInterface dialogInterface)
                        {
                            dialogInterface.dismiss();
                        }
                    });


            return true;
        }

        else if(id == R.id.sendPOReceivedEmail)
        {
            // Uses the same dialog as the back-press prompt, but because
            // isAutoPromptingToSendEmail is false its buttons do not leave the screen.
            this.showSendPOReceivedDialog();
            return true;
        }

        else if (id == R.id.createPutAwayListIcon)
        {
            DialogManager.getInstance().show(this, 37);
        }
        else if(id == R.id.filterIcon)
        {
            // Opens the filter dialog; after filters change, refreshPageForNewFilters reloads the
            // page with ReceiveFilters.receivedFilter.
            DialogManager.getInstance().show(this, 99);
            return true;
        }
        else if (id == R.id.productIDIcon)
        {
            DialogManager.getInstance().show(this, 120);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The receiving mode is set before super.onCreate()
        {
            this.setReceivingMode(ReceivingMode.Normal);
        }

        // The base setup has to run first so that listView, the scan field and the title views
        // exist before setResponse and initDetails use them.
        super.onCreate(savedInstanceState);


        // Now load the response data into this.response
        this.setResponse(POReceiveContainerActivityInstance.getInstance().getResponse());

        this.setTitleText("#" + this.containerID);
        this.setSubTitleText(this.containerName);

        this.setTitle(this.getTitleText());
        this.setSubtitle(this.getSubTitleText());
        this.initDetails();
        this.initProgressBar();
        // updateProgressBar reads the singleton response directly, so a null response there makes
        // this call throw.
        this.updateProgressBar();

        // Read once per onCreate; every getView afterwards uses this value.
        this.isEnableLotExpiryWorkflowInSkustack = CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack();

        try
        {
            // Puts focus in the scan field so the first scanner input lands there without a tap.
            this.scanField.requestFocus();
            ConsoleLogger.infoConsole(this.getClass(), " this.scanField.requestFocus()");
        }
        catch(Exception ex)
        {
            Trace.printStackTrace(this.getClass(), ex, "Failed to auto focus to scanField on Activity open");
        }
    }

    /**
     * The expanded header shows the container number and name; the third title line has no use for
     * a container and is hidden.
     */
    @Override
    protected void initDetails()
    {
        this.titleView.setText("#" + this.containerID);
        this.titleView2.setText(this.containerName);
        this.titleView3.setVisibility(View.GONE);
    }


    /**
     * Lets the base store the response first; only a GetReceivingContainerInfoResponse updates the
     * container id, name and item list, so any other response type leaves the current list as it
     * is.
     */
    @Override
    public void setResponse(ReceivingResponse response)
    {
        super.setResponse(response);
        try
        {
            if (response instanceof GetReceivingContainerInfoResponse)
            {
                GetReceivingContainerInfoResponse res= (GetReceivingContainerInfoResponse) response;
                this.containerID = res.getContainerID();
                this.containerName = res.getContainerName();

                // Any exception in this block, such as a response with no info object, is logged
                // and the previous list stays in place.
                this.setList((List) res.getInfo().getItems());
            }
        }
        catch(Exception ex)
        {
            Trace.printStackTrace(this.getClass(), ex);
        }

    }

    /**
     * Replaces the list, builds a new adapter for it, refreshes the filter badge and reloads the
     * page counters that getNewPage relies on.
     */
    @Override
    protected void setList(List<IProgressQtyProduct> list)
    {
        ConsoleLogger.infoConsole(this.getClass(), "setList()");

        this.list = list;

        // A new adapter is made on every call, so a row highlighted through highlightRow on the
        // old adapter is no longer highlighted.
        this.adapter = new ReceivingContainerAdapter(this, this.list);

        this.listView.setAdapter(this.adapter);

        this.setFiltersIconBadge();


        // Example: a response on page 2 of 5 sets currentPage 2 and totalPages 5; without a
        // response both default to 1, so infinite paging stops straight away.
        this.currentPage = (response != null) ? response.getCurrentPage() : 1;
        ConsoleLogger.infoConsole(getClass(), "Current page = " + currentPage);
        this.totalPages = (response != null) ? response.getTotalPages(): 1;
        ConsoleLogger.infoConsole(getClass(), "Total pages = " + totalPages);


        this.setupPageNumbers();
    }

    @Override
    public void onAppBarLayoutCollapsed()
    {
        // When the bar collapses, the toolbar takes over the container number and name that the
        // header showed; a failure here is only logged.
        try
        {
            this.setTitle(getTitleText());
            this.setSubtitle(getSubTitleText());
        }
        catch(Exception ex)
        {
            Trace.printStackTrace(this.getClass(), ex, "Error setting title/subtitle onAppBarLayoutCollapsed ");
        }
    }

    @Override
    public void onAppBarLayoutExpanded()
    {
        // When the bar is expanded, the header from initDetails already shows the same text, so
        // the toolbar title is cleared to avoid showing it twice.
        this.setTitle("");
        this.setSubtitle("");
    }


    // Called when list item in ListView is clicked by user
    @Override
    public void onListRowClicked(AdapterView<?> parent, View view, int position, long itemID)
    {
        // Needs currentFocusedProduct to be set before the tap reaches here; if it is not, an
        // error toast is shown and nothing opens.
        if(this.currentFocusedProduct == null)
        {
            Trace.logErrorAndErrorConsoleWithMethodName(this.getClass(),
                    "this.currentFocusedProduct == null. Cannot open ReceiveProductDialog",
                    new Object(){});

            ToastMaker.genericErrorCheckLogFiles(getString(R.string.focused_product_not_found));

            return;
        }
        else if(this.currentFocusedProduct.isRequireSerialScan())
        {
            // Serialized products cannot be received from a plain tap; the message joins the
            // "sorry" text, the SKU and the "is serialized" text.
            StringBuilder error = new StringBuilder();
            error.append(getString(R.string.sorry_product));
            error.append(this.currentFocusedProduct.getSku());
            error.append(getString(R.string.product_is_serialized));

            Trace.logErrorAndErrorConsoleWithMethodName(this.getClass(), error.toString(), new Object(){});

            ToastMaker.error(this, error.toString());
            return;
        }

        // False because a tap is not a scan, so no beep is played for an invalid barcode.
        this.openReceiveDialogWithDimensPrompt(false);

    }


    /**
     * This code is called when we scan a code with the barcode scanner
     */
    @Override
    public void scan(String barcode)
    {
        super.scan(barcode);
    }

    /**
     * MoreBins is offered only when the user has warehouse bins enabled; otherwise the swipe menu
     * has three actions.
     */
    @Override
    public void initSwipeMenuCreator()
    {
        SwipeMenuItemType[] swipeMenuItemTypesToUse;
        if(CurrentUser.getInstance().isWarehouseBinEnabled())
        {
            swipeMenuItemTypesToUse = new SwipeMenuItemType[]
                    {
                            SwipeMenuItemType.MoreBins,
                            SwipeMenuItemType.ProductInfo,
                            SwipeMenuItemType.Dimensions,
                            SwipeMenuItemType.ProductBarcode
                    };
        }
        else
        {
            swipeMenuItemTypesToUse = new SwipeMenuItemType[]
                    {
                            SwipeMenuItemType.ProductInfo,
                            SwipeMenuItemType.Dimensions,
                            SwipeMenuItemType.ProductBarcode,
                    };
        }

        SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(
                this,
                listView,
                true,
                swipeMenuItemTypesToUse);
    }


    @Override
    public void incrementTotalReceivedCount(int qtyReceived)
    {
        super.incrementTotalReceivedCount(qtyReceived);

    }

    /**
     * Opens the receive dialog for the focused product, first offering to set dimensions when the
     * setting is on, the SKU has not been prompted yet and a ReceivingContainerItemInfo lacks full
     * dimensions. Example: for SKU A with missing dimensions the first scan prompts and a second
     * scan goes straight to the receive dialog.
     */
    public void openReceiveDialogWithDimensPrompt(boolean playBeepOnInvalidBarcode)
    {
        // getCurrentFocusedProduct must not be null, because getSku is called on it.
        Product productToUse =  this.getCurrentFocusedProduct();

        if(AppSettings.promptSetDimensions() &&
                !this.dimensionPromptedProductIDs.contains(productToUse.getSku()))
        {
            if(productToUse instanceof ReceivingContainerItemInfo)
            {
                ReceivingContainerItemInfo item = (ReceivingContainerItemInfo)productToUse;
                // A product whose dimensions are already set is not added to the prompted list, so
                // it is checked again on each scan but never prompted.
                if(!item.getProductInformation().isDimensionsFullySet())
                {
                    this.showPromptDimensDialog(item, playBeepOnInvalidBarcode);
                }
                else
                {
                    this.openReceiveDialog(playBeepOnInvalidBarcode);
                }
            }
        }
        else
        {
            this.openReceiveDialog(playBeepOnInvalidBarcode);
        }
    }

    /**
     * Records the SKU before showing the dialog, so declining also counts as prompted. Yes opens
     * dialog 49 to edit the dimensions instead of receiving; No goes on to the receive dialog with
     * the original beep flag.
     */
    private void showPromptDimensDialog(ReceivingContainerItemInfo item, boolean playBeepOnInvalidBarcode)
    {
        this.dimensionPromptedProductIDs.add(item.getSku());

        String title1 = getString(R.string.Yes);

        String title2 = getString(R.string.No);

        String title = getString(R.string.set_dimensions);
        String message = getString(R.string.set_dimensions_prompt);

        DialogManager.showMessage( this,
                new HashMapBuilder()
                        .add("pos", title1)
                        .add("neg", title2)
                        .add("title", title)
                        .add("msg", message)
                        .add("iconTintedPrimary", Integer.valueOf(R.drawable.ic_dimens))
                        .build(),
                new SimpleDialogClickListener()
                {
                    @Override
                    public void listenForPositiveClick(DialogInterface dialogInterface)
                    {
                        dialogInterface.dismiss();
                        Map<String, Object> params = new HashMap<>();
                        // The dialog gets the item's own ProductInformation object under the key
                        // "ProductInformation".
                        params.put("ProductInformation", item.getProductInformation());
                        DialogManager.getInstance().show(POReceiveContainerActivity.this, 49, params);

                    }

                    @Override
                    public void listenForNegativeClick(DialogInterface dialogInterface)
                    {
                        dialogInterface.dismiss();
                        POReceiveContainerActivity.this.openReceiveDialog(playBeepOnInvalidBarcode);
                    }
                });


    }

    /**
     * Case or ITF-14 variant of the gate above: the scanned quantity goes to the receive dialog in
     * a bundle under "ITF14Scan". Example: a case of 12 opens the dialog with {ITF14Scan: 12}.
     */
    public void openReceiveDialogWithDimensPrompt(int itf14Qty)
    {
        Product productToUse =  this.getCurrentFocusedProduct();
        if(AppSettings.promptSetDimensions() &&
                !this.dimensionPromptedProductIDs.contains(productToUse.getSku()))
        {
            if(productToUse instanceof ReceivingContainerItemInfo)
            {
                ReceivingContainerItemInfo item = (ReceivingContainerItemInfo)productToUse;
                // This branch order is the reverse of the boolean overload, but the result is the
                // same: fully set dimensions go straight to receiving.
                if(item.getProductInformation().isDimensionsFullySet())
                {
                    Map<String, Object> dialogBundle = new HashMap<>();
                    dialogBundle.put("ITF14Scan", itf14Qty);

                    this.openReceiveDialog(dialogBundle);
                }
                else
                {
                    this.showPromptDimensDialog(item, itf14Qty);
                }
            }
        }
        else
        {
            Map<String, Object> dialogBundle = new HashMap<>();
            dialogBundle.put("ITF14Scan", itf14Qty);

            this.openReceiveDialog(dialogBundle);
        }
    }

    /**
     * Same prompt as the boolean overload, but declining rebuilds the ITF14Scan bundle so the case
     * quantity still reaches the receive dialog.
     */
    private void showPromptDimensDialog(ReceivingContainerItemInfo item, int itf14Qty)
    {
        this.dimensionPromptedProductIDs.add(item.getSku());

        String title1 = getString(R.string.Yes);

        String title2 = getString(R.string.No);

        String title = getString(R.string.set_dimensions);
        String message = getString(R.string.set_dimensions_prompt);

        DialogManager.showMessage( this,
                new HashMapBuilder()
                        .add("pos", title1)
                        .add("neg", title2)
                        .add("title", title)
                        .add("msg", message)
                        .add("iconTintedPrimary", Integer.valueOf(R.drawable.ic_dimens))
                        .build(),
                new SimpleDialogClickListener()
                {
                    @Override
                    public void listenForPositiveClick(DialogInterface dialogInterface)
                    {
                        dialogInterface.dismiss();
                        Map<String, Object> params = new HashMap<>();
                        params.put("ProductInformation", item.getProductInformation());
                        // Yes leads to dimension editing only; the case quantity is not carried on
                        // to a receive dialog in this path.
                        DialogManager.getInstance().show(POReceiveContainerActivity.this, 49, params);
                    }

                    @Override
                    public void listenForNegativeClick(DialogInterface dialogInterface)
                    {
                        dialogInterface.dismiss();
                        Map<String, Object> dialogBundle = new HashMap<>();
                        dialogBundle.put("ITF14Scan", itf14Qty);

                        POReceiveContainerActivity.this.openReceiveDialog(dialogBundle);
                    }
                });


    }

    /**
     * A scanned barcode matched a listed product: it is focused first, because the dimension gate
     * reads getCurrentFocusedProduct, then the gate runs with beep enabled.
     */
    @Override
    public void onScanProductMatchFoundInList(Product product)
    {
        ConsoleLogger.infoConsole(this.getClass(), "Product found via scan. Sku = " + product.getSku());
        this.setCurrentFocusedProduct(product);
        this.openReceiveDialogWithDimensPrompt(true);
    }

    /**
     * A case-pack or ITF-14 barcode matched: the ITF-14 quantity wins when present, otherwise
     * productCasePack must be non-null. Example: an ITF-14 of 24 units passes 24, and the starting
     * value of 1 is always overwritten.
     */
    public void onScanProductMatchFoundInList(Product product, ProductCasePack productCasePack, ProductITF14 productITF14)
    {
        ConsoleLogger.infoConsole(this.getClass(), "onScanProductMatchFoundInList(Product product, ProductCasePack\n" +
                "            casePack, ProductITF14 productITF14): " + product.getSku());
        this.setCurrentFocusedProduct(product);
        int qty = 1;
        if(productITF14 != null)
        {
            qty = productITF14.getQty();
        }
        else
        {
            qty = productCasePack.getQty();
        }
        this.openReceiveDialogWithDimensPrompt(qty);

    }




    /**
     * A barcode not in the loaded page is searched on the server within this container, using the
     * Search call type.
     */
    @Override
    public void onScanProductMatchNotFoundInList(String barcode)
    {
        ConsoleLogger.infoConsole(this.getClass(), "onScanProductMatchNotFoundInList() called");

        WebServiceCaller.getReceivingContainerInfo(
                this,
                this.getContainerID(),
                barcode,
                APITask.CallType.Search);
    }



    /**
     * Waits 200 ms, then loads whatever response the singleton holds at that point and stops the
     * pull-to-refresh spinner.
     */
    @Override
    public void onRefreshFinished()
    {
        // Short delay before loading the latest response and hiding the refresh spinner
        new Handler().postDelayed(() ->
        {
            POReceiveContainerActivity.this.setResponse(
                    POReceiveContainerActivityInstance.getInstance().getResponse());

            POReceiveContainerActivity.this.swipeRefreshLayout.setRefreshing(false);

        } , 200);
    }

    /**
     * Requests the container again with the Refresh call type after a 200 ms delay; failures in
     * scheduling or in making the call are only logged.
     */
    @Override
    public void onRefreshStart()
    {
        try
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        WebServiceCaller.getReceivingContainerInfo(
                                POReceiveContainerActivity.this,
                                POReceiveContainerActivity.this.containerID,
                                APITask.CallType.Refresh);
                    }
                    catch(Exception ex)
                    {
                        Trace.printStackTrace(this.getClass(), ex);
                    }

                }
            }, 200);
        }
        catch(Exception ex)
        {
            Trace.printStackTrace(this.getClass(), ex);
        }


    }



    /**
     * Reloads the current page with an empty search string and the current received filter, tagged
     * ChangeFilters.
     */
    public void refreshPageForNewFilters()
    {
        WebServiceCaller.getReceivingContainerInfo(
                this,
                this.containerID,
                this.currentPage,
                "",
                ReceiveFilters.receivedFilter,
                APITask.CallType.ChangeFilters);
    }

    /**
     * Fetches a page with the current received filter. Only infinite-paging requests are guarded:
     * with currentPage 5 of totalPages 5 while infinite scrolling, no call is made; every other
     * call type always reaches the server.
     */
    @Override
    public void getNewPage(int page, APITask.CallType callType)
    {
        if(callType == APITask.CallType.InfinitePaging)
        {
            if(this.currentPage == this.totalPages && this.isInfiniteScrolling())
            {
                ConsoleLogger.warningConsole(getClass(), "Cannot call WebService again. we are on the last page.");
                return;
            }
        }

        WebServiceCaller.getReceivingContainerInfo(
                this,
                this.containerID,
                page,
                "",
                ReceiveFilters.receivedFilter,
                callType);
    }

    @Override
    public void highlightRow(Product product)
    {
        // Goes to the adapter built by the last setList; a later setList replaces that adapter and
        // drops the highlight.
        this.adapter.setProductToHighlight(product);
    }


    /**
     * Fills the bar from the singleton response rather than this.response. Example: total 120 and
     * received 45 give max 120 and progress 45.
     */
    @Override
    public void updateProgressBar()
    {
        ConsoleLogger.infoConsole(this.getClass(), "updateProgressBar() called");

        int max = POReceiveContainerActivityInstance.getInstance().getResponse().getTotalQty();
        int progress = POReceiveContainerActivityInstance.getInstance().getResponse().getTotalQtyReceived();

        // Only the max is set behind this null check; setProgressBarProgress is still called when
        // the bar is null.
        if(this.progressBar != null)
        {
            progressBar.setMax(max);
        }

        this.setProgressBarProgress(progress);
    }
    
    /**
     * Records one receive in both the full session list and the unsent list; the result only tells
     * whether the add to the unsent list succeeded.
     */
    public boolean addPurchaseItemReceiveThisSession(PurchaseItemReceive purchaseItemReceive)
    {
        boolean wasAdded = this.purchaseItemsReceivesThisSession.add(purchaseItemReceive);
        if(!wasAdded)
        {
            Trace.logErrorAndErrorConsoleWithMethodName(this,  "Failed to add PurchaseItemReceive to purchaseItemsReceivesThisSession", new Object(){});
        }


        wasAdded = this.purchaseItemsReceivesThisSessionUnSent.add(purchaseItemReceive);
        if(!wasAdded)
        {
            Trace.logErrorAndErrorConsoleWithMethodName(this,  "Failed to add PurchaseItemReceive to purchaseItemsReceivesThisSessionUnSent", new Object(){});
        }

        return wasAdded;
    }

    /**
     * Bulk form of the single add; with an empty input neither list changes, so both addAll calls
     * return false, both errors are logged and false is returned.
     */
    public boolean addAllPurchaseItemReceiveThisSession(List<PurchaseItemReceive> purchaseItemsReceives)
    {
        boolean wasAdded = this.purchaseItemsReceivesThisSession.addAll(purchaseItemsReceives);
        if(!wasAdded)
        {
            Trace.logErrorAndErrorConsoleWithMethodName(this,  "Failed to addAll PurchaseItemReceive to purchaseItemsReceivesThisSession", new Object(){});
        }


        wasAdded = this.purchaseItemsReceivesThisSessionUnSent.addAll(purchaseItemsReceives);
        if(!wasAdded)
        {
            Trace.logErrorAndErrorConsoleWithMethodName(this,  "Failed to addAll PurchaseItemReceive to purchaseItemsReceivesThisSessionUnSent", new Object(){});
        }

        return wasAdded;
    }

    // Moves all unsent PurchaseItemReceive records to the sent list and clears the unsent list
    public boolean addAllUnsentPurchaseItemReceiveThisSessionToSentList()
    {
        // With nothing unsent, addAll returns false and logs an error, but the unsent list is
        // still cleared afterwards.
        boolean wasAdded = this.purchaseItemsReceivesThisSessionSent.addAll(this.purchaseItemsReceivesThisSessionUnSent);
        if(!wasAdded)
        {
            Trace.logErrorAndErrorConsoleWithMethodName(this,
                    "Failed to add all PurchaseItemReceive in purchaseItemsReceivesThisSessionUnSent to purchaseItemsReceivesThisSessionSent",
                    new Object(){});
        }

        this.purchaseItemsReceivesThisSessionUnSent.clear();

        return wasAdded;
    }


    /**
     * Asks whether to send the PO received email. With no unsent receives it only warns and
     * returns; otherwise every exit path (Yes, No or dismissal) calls onBackPressed again when the
     * dialog came from a back press.
     */
    private void showSendPOReceivedDialog()
    {


        if(this.purchaseItemsReceivesThisSessionUnSent.size() == 0)
        {
            StringBuilder error = new StringBuilder();
            error.append(getString(R.string.no_products_received));

            ToastMaker.warning(this, error.toString());

            // The same builder that fed the toast is extended with extra detail for the log only.
            Trace.logWarningAndWarningConsoleWithMethodName(this,
                    error.append(" purchaseItemsReceivesThisSessionUnSent.size() == 0. We should be adding to " +
                            "purchaseItemsReceivesThisSessionUnSent every time a successfully receive response comes back").toString(), new Object() {});

            return;
        }

        String title1 = getString(R.string.Yes);

        String title2 = getString(R.string.No);

        String title = getString(R.string.send_po_received_email);
        String message = getString(R.string.send_po_received_email_prompt);

        DialogManager.showMessage( this,
                new HashMapBuilder()
                        .add("pos", title1)
                        .add("neg", title2)
                        .add("title", title)
                        .add("msg", message)
                        .add("iconTintedPrimary", Integer.valueOf(R.drawable.ic_send_email_outlined))
                        .build(),
                new SimpleDialogClickListener()
                {
                    @Override
                    public void listenForPositiveClick(DialogInterface dialogInterface)
                    {
                        dialogInterface.dismiss();
                        // Sends every receive from this session, including those already moved to
                        // the sent list.
                        WebServiceCaller.sendPOReceivedEmailForContainer(
                                POReceiveContainerActivity.this,
                                POReceiveContainerActivity.this.purchaseItemsReceivesThisSession);

                        if(POReceiveContainerActivity.this.isAutoPromptingToSendEmail)
                        {
                            POReceiveContainerActivity.this.onBackPressed();
                        }
                    }

                    @Override
                    public void listenForNegativeClick(DialogInterface dialogInterface)
                    {
                        dialogInterface.dismiss();

                        if(POReceiveContainerActivity.this.isAutoPromptingToSendEmail)
                        {
                            POReceiveContainerActivity.this.onBackPressed();
                        }
                    }
                },
                dialogInterface ->
                {
                    // Also covers closing the dialog without a button, so a back-press prompt
                    // still ends with the screen closing.
                    if(this.isAutoPromptingToSendEmail)
                    {
                        this.onBackPressed();
                    }
                });
    }


    public void purchaseItemReceiveAddSerial(PurchaseItemReceiveSerial purchaseItemReceiveSerial)
    {
    }
    public void purchaseItemReceiveAddSerialsMultiple(LinkedList<PurchaseItemReceiveSerial> serialNums)
    {
        // Sends the whole list of serial numbers to the server in one call.
        WebServiceCaller.purchaseItem_SerialNumbersNew_SaveMultiple(this, serialNums);
    }


    private boolean isPOFullyReceived = false;
    public void setPOFullyReceived(boolean POFullyReceived)
    {
        this.isPOFullyReceived = POFullyReceived;
    }
    /**
     * Counts as fully received when the bar's progress equals its max. Example: 120 of 120 gives
     * true, and so does 0 of 0; progressBar must not be null.
     */
    public boolean isPOFullyReceived()
    {
        boolean isEqual = this.progressBar.getProgress() == this.progressBar.getMax();
        return isEqual;
    }



    public void showEditProductInfoDialog(ProductInformation productInformation)
    {
        // The product is stored before dialog 30 opens so it is in place when the dialog is shown.
        this.setProductInfoToEdit(productInformation);
        DialogManager.getInstance().show(this, 30);
    }
    public void setProductInfoToEdit(ProductInformation productInfoToEdit)
    {
        this.productInfoToEdit = productInfoToEdit;
    }

    public void addPurchaseItemReceive(PurchaseItemReceive purchaseItemReceive)
    {
    }
    public LinkedList<PurchaseItemReceive> getPurchaseItemsReceivesThisSession()
    {
        return this.purchaseItemsReceivesThisSession;
    }
    public boolean isEnableQtyPerCase()
    {
        return false;
    }


    public long getContainerID()
    {
        return this.containerID;
    }

    public String getContainerName()
    {
        return this.containerName;
    }


    /**
     * An inner class so it can read the activity's lot-expiry flag, strings and resources; it
     * hides the sub-quantity text and keeps each row's status icons in step with its item.
     */
    public class ReceivingContainerAdapter extends Product_ProgressTotalAdapter
    {
        public ReceivingContainerAdapter(Context context, List<IProgressQtyProduct> objects)
        {
            super(context, objects);
        }




        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // The base adapter builds or reuses the row and its ViewHolder tag; reused rows still
            // carry the icons of their previous item, so icons are added or removed on every call.
            View row = super.getView(position, convertView, parent);
            ViewHolder holder = (ViewHolder) row.getTag();
            IProgressQtyProduct genericProduct = this.getItem(position);
            ReceivingContainerItemInfo item = null;


            if(genericProduct instanceof  ReceivingContainerItemInfo)
            {
                item = (ReceivingContainerItemInfo) genericProduct;
            }

            // Items that are not ReceivingContainerItemInfo are returned just as the base adapter
            // drew them.
            if(item == null)
            {
                ConsoleLogger.errorConsole(getClass(), "item == null");
                return row;
            }

            holder.subQtyProgressText.setVisibility(View.GONE);

            this.handlePOIcons(item, holder);



            return row;
        }

        /**
         * Icons are updated first, then the icon row is shown and the bin row hidden, since
         * container rows show no bins.
         */
        private void handlePOIcons(ReceivingContainerItemInfo pop, ViewHolder holder)
        {
            this.handlePurchaeOrderProductIcons(pop, holder);

            holder.iconLayout.setVisibility(View.VISIBLE);
            holder.binIconLayout.setVisibility(View.GONE);
        }
        /**
         * These tags are boxed into Byte values, which findViewWithTag compares with equals, so
         * each kind of icon is found again on a reused row and added at most once.
         */
        private final byte TAG_ICON_NEW = 0;
        private final byte TAG_ICON_SERIAL_NUMBER = 1;
        private final byte TAG_ICON_IS_EXPIRABLE = 2;


        /**
         * Show the product icons e.g. NEW, SN, etc...
         */
        private void handlePurchaeOrderProductIcons(ReceivingContainerItemInfo pop, ViewHolder holder)
        {
            try
            {
                // New Products
                if(pop.isNewArrival())
                {
                    ConsoleLogger.warningConsole(this.getClass(), "pop.isNewArrival() = TRUE. Sku = " + pop.getSku());

                    if(holder.iconLayout.findViewWithTag(TAG_ICON_NEW) == null)
                    {
                        ImageView newImageView = new ImageView(context);
                        newImageView.setTag(TAG_ICON_NEW);
                        LinearLayout.LayoutParams layoutParams = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
                        // Icons are 30 dp on tablets and 25 dp otherwise, converted to pixels,
                        // with width equal to height so they stay square.
                        int dp = (ScreenManager.getInstance().isTablet()) ? 30 : 25;
                        layoutParams.height = ViewUtils.convertDpToPixelScaled(context, dp);
                        layoutParams.width = layoutParams.height;
                        newImageView.setLayoutParams(layoutParams);
                        newImageView.setImageDrawable(
                                Skustack.getTintedDrawableFromResourcesCompat(R.drawable.resource_new,
                                        POReceiveContainerActivity.this.getResources().getColor(R.color.colorAccent)));


                        // The label tag and long-press listener are set on the whole icon layout,
                        // so the last icon added decides what a long press reports.
                        MultiTag multiTag = getIconMultiTag(POReceiveContainerActivity.this.getString(R.string.new_arrival), pop);
                        holder.iconLayout.setTag(multiTag);
                        holder.iconLayout.setOnLongClickListener(iconLongClickListener);

                        holder.iconLayout.addView(newImageView);
                    }
                }
                else
                {
                    View view = holder.iconLayout.findViewWithTag(TAG_ICON_NEW);
                    if(view != null)
                    {
                        holder.iconLayout.removeView(view);
                    }
                    ConsoleLogger.warningConsole(this.getClass(), "pop.isNewArrival() = FALSE. Sku = " + pop.getSku());
                }


                // Is expirable
                if(pop.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
                {
                    ConsoleLogger.warningConsole(this.getClass(), "pop.isExpirable() = TRUE. Sku = " + pop.getSku());

                    if(holder.iconLayout.findViewWithTag(TAG_ICON_IS_EXPIRABLE) == null)
                    {
                        ImageView newImageView = new ImageView(context);
                        newImageView.setTag(TAG_ICON_IS_EXPIRABLE);
                        LinearLayout.LayoutParams layoutParams = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
                        int dp = (ScreenManager.getInstance().isTablet()) ? 30 : 25;
                        layoutParams.height = ViewUtils.convertDpToPixelScaled(context, dp);
                        layoutParams.width = layoutParams.height;
                        newImageView.setLayoutParams(layoutParams);
                        newImageView.setImageDrawable(
                                Skustack.getTintedDrawableFromResourcesCompat(R.drawable.action_lot_exp,
                                        POReceiveContainerActivity.this.getResources().getColor(R.color.colorAccent)));

                        MultiTag multiTag = getIconMultiTag(POReceiveContainerActivity.this.getString(R.string.is_expirable), pop);
                        holder.iconLayout.setTag(multiTag);
                        holder.iconLayout.setOnLongClickListener(iconLongClickListener);

                        holder.iconLayout.addView(newImageView);
                    }
                }
                else
                {
                    View view = holder.iconLayout.findViewWithTag(TAG_ICON_IS_EXPIRABLE);
                    if(view != null)
                    {
                        holder.iconLayout.removeView(view);
                    }
                    ConsoleLogger.warningConsole(this.getClass(), "pop.isExpirable() = FALSE. Sku = " + pop.getSku());
                }


                // Serial Number Scan
                if(pop.isRequireSerialScan())
                {
                    ConsoleLogger.warningConsole(this.getClass(), "pop.isRequireSerialScan() = TRUE. Sku = " + pop.getSku());

                    if(holder.iconLayout.findViewWithTag(TAG_ICON_SERIAL_NUMBER) == null)
                    {
                        ImageView newImageView = new ImageView(context);
                        newImageView.setTag(TAG_ICON_SERIAL_NUMBER);
                        LinearLayout.LayoutParams layoutParams = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
                        int dp = (ScreenManager.getInstance().isTablet()) ? 30 : 25;
                        layoutParams.height = ViewUtils.convertDpToPixelScaled(context, dp);
                        layoutParams.width = layoutParams.height;
                        newImageView.setLayoutParams(layoutParams);
                        newImageView.setImageDrawable(
                                Skustack.getTintedDrawableFromResourcesCompat(R.drawable.serial_number,
                                POReceiveContainerActivity.this.getResources().getColor(R.color.colorAccent)));

                        MultiTag multiTag = getIconMultiTag(POReceiveContainerActivity.this.getString(R.string.require_serial_scan), pop);
                        holder.iconLayout.setTag(multiTag);
                        holder.iconLayout.setOnLongClickListener(iconLongClickListener);

                        holder.iconLayout.addView(newImageView);
                    }
                }
                else
                {
                    View view = holder.iconLayout.findViewWithTag(TAG_ICON_SERIAL_NUMBER);
                    if(view != null)
                    {
                        holder.iconLayout.removeView(view);
                    }
                    ConsoleLogger.warningConsole(this.getClass(), "pop.isRequireSerialScan() = FALSE. Sku = " + pop.getSku());
                }
            }
            catch(Exception ex)
            {
                // Any failure is logged and the row keeps whatever icons it already had.
                Trace.printStackTrace(this.getClass(), ex, "Error add / removing icons from iconLayout");
            }
        }
    }
}
