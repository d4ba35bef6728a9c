/*
 * Drives a pick-list screen. It shows the list's products with a progress bar, sends scans and
 * menu actions to pick dialogs, and hands orders to an external shipping app for batch label
 * printing. Subclasses supply the real pick calls, and instanceof checks here decide which menu
 * icons, cancellation flags and case-quantity rules apply to each subclass. setList stores the
 * server response; the title, progress bar, pick-list id and adapter rows all read from it
 * afterwards. The shipping path runs in a fixed order: a connectivity message to a bound service,
 * then ProcessShippingAndPrinting updates the order warehouses and validates them over HTTP, then
 * validated and failed orders go to two more bound services whose replies arrive at handler-backed
 * messengers. All three services are bound in onStart, unbound in onStop, and each one is also
 * released right after its message is sent.
 */
package com.mobile.skustack.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.GsonBuilder;
import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.AWDInboundOrdersPickActivityInstance;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentsPickActivityInstance;
import com.mobile.skustack.activities.singletons.WFSnboundShipmentsPickActivityInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.ProductSearchDialogView;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.exactship.dtos.Header;
import com.mobile.skustack.exactship.dtos.api.OrderRequest;
import com.mobile.skustack.exactship.dtos.api.OrderValidationResponse;
import com.mobile.skustack.exactship.dtos.api.ValidationRequest;
import com.mobile.skustack.exactship.dtos.batch.BatchOrderPrintAndShipResponse;
import com.mobile.skustack.exactship.dtos.batch.BatchShipAndPrintRequest;
import com.mobile.skustack.exactship.dtos.batch.ErrorLabelPrintingRequest;
import com.mobile.skustack.exactship.dtos.batch.OrderErrorRequest;
import com.mobile.skustack.exactship.dtos.connectivity.ConnectivityRequest;
import com.mobile.skustack.exactship.handlers.BatchErrorLabelPrintingHandler;
import com.mobile.skustack.exactship.handlers.BatchShipAndPrintHandler;
import com.mobile.skustack.exactship.handlers.ExactShipConnectivityHandler;
import com.mobile.skustack.exactship.tasks.BasicHttpClient;
import com.mobile.skustack.exactship.tasks.ExactShipApiService;
import com.mobile.skustack.exactship.tasks.TokenAPITask;
import com.mobile.skustack.exactship.utils.ExactShipUtils;
import com.mobile.skustack.helpers.LoginHelper;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IPickActivity;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.IReplaceProductsActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.picklist.PickListFilters;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.products.awd.AWDInboundOrderProduct;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.products.problem.ClientFlagTypeColors;
import com.mobile.skustack.models.responses.ServerByTeamResponse;
import com.mobile.skustack.models.responses.picklist.PickListOrderProductsResponse;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.models.ui.popup.SettingsPopupList;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.retrofit.api.ApiSkustack;
import com.mobile.skustack.tags.MultiTag;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.CountDownTimerUtils;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ScreenManager;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.picklist.PickList_PickAndTransfer_Bulk_ByName;
import com.mobile.skustack.webservice.picklist.PickList_PickAndTransfer_Single_ByName;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ForkJoinPool;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class PickListActivity extends IProgressQtyListActivity implements IPickActivity, IReplaceProductsActivity {
    /**
     * Server response behind the screen. initProgressBar, setProgressRatio, getPickListID and
     * getPickListTitle all read it, so it has to be set through setList before the progress
     * methods run; the two getters fall back to -1 and "" while it is null.
     */
    protected PickListResponse response;
    /**
     * Used as the second title line and as the collapsed-bar subtitle fallback. setList calls
     * pickListType.name(), so this must be set before the first setList call or that call throws.
     */
    protected PickListType pickListType;
    /**
     * Replacement product picked by the user. onBackPressed sets it to null, so a replacement
     * never outlives this screen.
     */
    protected Product currentFocusedReplacementProduct;
    /**
     * sendOrdersToExactShipBatch resets this to false at the start of every batch request;
     * otherwise it changes only through setShouldBeShipped.
     */
    protected boolean shouldBeShipped;
    /**
     * True while replacement scanning is on. Only toggleScanningReplacement flips it, and that
     * method tints scanningReplacementIcon at the same time so the icon and the flag stay in step.
     */
    public boolean isScanningReplacement;
    public MenuItem scanningReplacementIcon;
    /**
     * Captured in onCreateOptionsMenu so that setFiltersIconBadge can redraw the badge later, for
     * example each time setList loads new results.
     */
    protected LayerDrawable filterIconDrawable;
    /**
     * Points at this activity. It is set in onCreate and again in ProcessShippingAndPrinting, and
     * the network callbacks use it for dialogs and toasts.
     */
    private Context context;
    /**
     * Order ids for batch shipping. ProcessShippingAndPrinting stops with a toast when this is
     * null or empty, and showExecutionResults compares its size with processedOrders.
     */
    private ArrayList<Integer> orderIds;
    /**
     * Warehouse id written into every OrderRequest. It is not the same value as the
     * saved-preference warehouse that buildRequestServiceHeaders puts in the warehouseId header.
     */
    private int warehouseId;
    /**
     * Orders that failed the latest validation, each as a failed result entry. Every validation
     * response replaces the whole list, and showExecutionResults appends it to the results it
     * displays.
     */
    private ArrayList<BatchOrderPrintAndShipResponse> processedOrders;

    /**
     * Each bound flag is set in the matching onServiceConnected and cleared on disconnect or after
     * unbinding. The unbind methods check these flags so that unbindService is never called twice
     * on one connection, and sendOrdersToExactShipBatch checks them to rebind released services.
     */
    private boolean isExactShipPrintConfig;
    private boolean isBatchShippingServiceBound;
    private boolean isBatchErrorLabelPrintingServiceBound;
    private boolean isEnableLotExpiryWorkflowInSkustack;

    /**
     * Outgoing messengers to the three services. Each is assigned only in its onServiceConnected,
     * so it stays null until the first connection and keeps its last value after a disconnect.
     */
    private Messenger batchShippingServiceMessenger;
    private Messenger batchErrorLabelPrintingMessenger;
    private Messenger exactshipPrintConfigMessenger;
    /**
     * Reply messengers. They are placed in Message.replyTo so that each service answers to a
     * handler constructed with this activity.
     */
    private Messenger batchShipAndPrintMessenger = new Messenger(new BatchShipAndPrintHandler(this));
    private Messenger batchErrorLabelPrintMessenger = new Messenger(new BatchErrorLabelPrintingHandler(this));
    private Messenger exactshipPrintConfigurationMessenger = new Messenger(new ExactShipConnectivityHandler(this));

    /**
     * Debounce flag for the print menu item. onPrintIconClicked clears it and a timer sets it
     * back.
     */
    private boolean isPrintIconButtonReady = true;

    @Override
    public void onBackPressed() {
        invalidateOptionsMenu();
        setReplacementProduct(null);
        // Clears the replacement first. When the previous screen was
        // KitAssemblyPrepSessionActivity, the back transition runs with no delay; every other case
        // uses the slide transition.
        if (ActivityLauncher.getInstance().getPreviousActivity() instanceof KitAssemblyPrepSessionActivity) {
            ActivityLauncher.getInstance().onBackPressedWithTransitionNoDelay(this);
        } else {
            ActivityLauncher.getInstance().onBackPressedWithSlideTransition(this);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        isEnableLotExpiryWorkflowInSkustack = CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // bindService returns before the connection exists, so the messengers are filled in later
        // by the ServiceConnection callbacks. Binding here, when the screen starts, gives them
        // time to connect before a batch is sent.
        bindExactShipPrintConfigService();
        bindBatchShippingService();
        bindBatchErrorLabelPrintService();
    }

    @Override
    protected void onStop() {
        // The flag checks inside these methods skip services that were already released after a
        // send, so it is safe to call them here again.
        unbindExactShipPrintConfigService();
        unbindBatchShippingService();
        unbindBatchErrorLabelPrintService();
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.picklist, menu);
        // Each menu change has its own try block. A missing item, or a filter icon that is not a
        // LayerDrawable, skips only that one step and the rest of the menu setup still runs.
        try {
            MenuItem filterIcon = menu.findItem(R.id.filterIcon);
            filterIconDrawable = (LayerDrawable) filterIcon.getIcon();
            setFiltersIconBadge();
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
        }
        try {
            MenuItem printPicklistIcon = menu.findItem(R.id.printPicklistIcon);
            // The print-picklist item is shown only for the product-based screen, order-based page
            // one and kit-based page one.
            printPicklistIcon.setVisible((this instanceof PickListProductBasedActivity || this instanceof PickListOrderBasedActivityPageOne ||
                    this instanceof PickListKitBasedActivityOne));
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Error setting print picklist icon visibility");
        }
        try {
            // The item is kept in a field for toggleScanningReplacement. It is visible only on the
            // product-based screen and on order-based pages one and three, and even there only
            // when forced product scanning is on.
            scanningReplacementIcon = menu.findItem(R.id.pickReplacementIcon);
            if ((this instanceof PickListProductBasedActivity || this instanceof PickListOrderBasedActivityPageOne ||
                    this instanceof PickListOrderBasedActivityPageThree)) {
                scanningReplacementIcon.setVisible(AppSettings.isForceProductScan());
            } else {
                scanningReplacementIcon.setVisible(false);
            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Error setting print scan replacements icon visibility");
        }
        return true;
    }

    protected void setFiltersIconBadge() {
        try {
            // The badge shows "!" when any pick-list filter is enabled and "0" otherwise. Errors,
            // such as filterIconDrawable still being null, are logged and do not throw.
            if (PickListFilters.isFiltersEnabled(this)) {
                BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "!");
            } else {
                BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "0");
            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home button behaves exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.printIcon) {
            onPrintIconClicked();
            return true;
        } else if (id == R.id.settings) {
            SettingsPopupList.getInstance(this).show();
            return true;
        } else if (id == R.id.filterIcon) {
            DialogManager.getInstance().show(this, 8);
            return true;
        } else if (id == R.id.printPicklistIcon) {
            onPrintPicklistIconClicked();
            return true;
        } else if (id == R.id.pickReplacementIcon) {
            // The replacement and product-id items do not return true here; they fall through to
            // the superclass after their action, unlike the other items.
            toggleScanningReplacement();
        } else if (id == R.id.productIDIcon) {
            DialogManager.getInstance().show(this, 120);
        }
        return super.onOptionsItemSelected(item);
    }

    public void toggleScanningReplacement() {
        ConsoleLogger.infoConsole(getClass(), "toggleScanningReplacement > BEFORE isScanningReplacement = " + isScanningReplacement);
        // Requires onCreateOptionsMenu to have run, or scanningReplacementIcon is null. mutate()
        // gives this icon its own drawable state, so the tint or its removal does not spread to
        // other views that share the same resource.
        Drawable icon = scanningReplacementIcon.getIcon();
        if (isScanningReplacement) {
            isScanningReplacement = false;
            icon.mutate();
            icon.setColorFilter(null);
        } else {
            isScanningReplacement = true;
            icon.mutate();
            icon.setColorFilter(getResources().getColor(R.color.colorAccentLight), PorterDuff.Mode.MULTIPLY);
        }
    }

    private int getWarehouse() {
        // Reads the warehouse saved as JSON under the WAREHOUSE_SAVED preference and returns its
        // id. Only buildRequestServiceHeaders uses it, for the warehouseId header.
        String rawWarehouseString = Skustack.getPreferenceString("WAREHOUSE_SAVED");
        Warehouse warehouse = new Warehouse();
        warehouse.fromJson(rawWarehouseString);
        return warehouse.getId();
    }

    private void onPrintIconClicked() {
        // Repeat taps are dropped for about two seconds. A tap at 0 s opens the dialog; a tap at
        // 1.5 s is ignored; the timer with a 2000 ms total and a 1000 ms tick sets the flag back,
        // so a tap at 2.5 s opens it again.
        if (isPrintIconButtonReady) {
            isPrintIconButtonReady = false;
            Log.i("PickListActivity.class", "onPrintIconClicked");
            DialogManager.getInstance().show(this, 28);
            CountDownTimerUtils.startTimer(2000L, 1000L, () -> isPrintIconButtonReady = true);
        }
    }

    private void onPrintPicklistIconClicked() {
        // Uses the current response's id and title. With no response loaded, these are -1 and "".
        PrinterManager.getInstance().printPicklistIDLabel(getPickListID(), getPickListTitle());
    }

    @Override
    public void onAppBarLayoutCollapsed() {
        // With titleText empty and pick list 42, the collapsed bar shows "#42". An empty subtitle
        // falls back to the pick-list type's enum name.
        if (titleText.isEmpty()) {
            setTitle("#" + getPickListID());
        } else {
            setTitle(titleText);
        }

        if (subTitleText.isEmpty()) {
            setSubtitle(pickListType.name());
        } else {
            setSubtitle(subTitleText);
        }
    }

    @Override
    public void onAppBarLayoutExpanded() {
        // The expanded layout clears both texts, so the toolbar title appears only when the bar is
        // collapsed.
        setTitle("");
        setSubtitle("");
    }

    public void refreshPageForNewFilters() {
        // Requests page 1 with the ChangeFilters call type, so paging always starts again at the
        // first page after a filter change.
        getNewPage(1, APITask.CallType.ChangeFilters);
    }

    @Override
    public void initSwipeMenuCreator() {
        SwipeMenuItemType[] swipeMenuItemTypes;

        // MoreBins is added first, and only when warehouse bins are enabled. ProductInfo and
        // ProductFlag are always present, in that order.
        if (CurrentUser.getInstance().isWarehouseBinEnabled()) {
            swipeMenuItemTypes = new SwipeMenuItemType[]{
                    SwipeMenuItemType.MoreBins,
                    SwipeMenuItemType.ProductInfo,
                    SwipeMenuItemType.ProductFlag,
            };
        } else {
            swipeMenuItemTypes = new SwipeMenuItemType[]{
                    SwipeMenuItemType.ProductInfo,
                    SwipeMenuItemType.ProductFlag,
            };
        }

        SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, listView, true, swipeMenuItemTypes);
    }

    public void openSearchProductDialog() {
        Map<String, Object> settings = new HashMap<>();
        // The action value tells the search dialog that a product it finds should open the
        // pick-list pick dialog.
        settings.put("action", ProductSearchDialogView.ProductSearchAction.OpenPickListPickDialog);
        DialogManager.getInstance().show(context, 1, settings);
    }

    public void setList(PickListResponse response) {
        setList(response, false);
    }

    public void setList(PickListResponse response, boolean shouldKeepProgressValues) {
        // On a null response the method shows an error toast and returns before touching any
        // field, so the list, adapter and progress that were already shown stay as they were.
        if (response == null) {
            ToastMaker.error(this, getString(R.string.response_null_error));
            Trace.logErrorWithMethodName(this, "Error. The Response was null! We terminated the method and did not go any further!", new Object() {
            });
            return;
        }
        this.response = response;
        // The double cast reuses the response's product list as the adapter list; casts never
        // copy, so the adapter and the response hold the same objects.
        list = (List<IProgressQtyProduct>) (List<?>) this.response.getProducts();


        // A new adapter is built on every call, so all rows are redrawn from the new response.
        adapter = new PickListAdapter(this, list);

        listView.setAdapter(adapter);
        ConsoleLogger.infoConsole(getClass(), "ADAPTER SET");
        titleView.setText("#" + this.response.getPickListID());
        titleView2.setText(pickListType.name());

        // When shouldKeepProgressValues is true, the progress bar and totalPages are left alone
        // but currentPage still comes from the response. So a response for page 3 of a 5-page list
        // updates the page number without resetting progress that was already counted.
        if (!shouldKeepProgressValues) {
            initProgressBar();
        }
        currentPage = response == null ? 1 : this.response.getCurrentPage();
        if (!shouldKeepProgressValues) {
            totalPages = response == null ? 1 : this.response.getTotalPages();
        }
        setupPageNumbers();
        setFiltersIconBadge();
    }

    public boolean isShouldBeShipped() {
        return shouldBeShipped;
    }

    public void setShouldBeShipped(boolean shouldBeShipped) {
        this.shouldBeShipped = shouldBeShipped;
    }

    @Override
    public boolean isFullyPicked() {
        // Equal progress and maximum means fully picked, for example 12 of 12. A list with a
        // maximum of 0 and progress of 0 also counts as fully picked.
        if (progressBar != null) {
            return progressBar.getProgress() == progressBar.getMax();
        }
        ConsoleLogger.errorConsole(getClass(), "PickListActivity.isFullyBoxed() failed. this.progressBar == null");
        return false;
    }

    public Product_ProgressTotalAdapter getPickListAdapter() {
        return adapter;
    }

    @Override
    public List<Product> getProducts() {
        return (LinkedList<Product>) (LinkedList<?>) list;
    }

    public PickListType getPickListType() {
        return pickListType;
    }

    public void setPickListType(final PickListType pickListType) {
        this.pickListType = pickListType;
        ConsoleLogger.infoConsole(getClass(), "pickListType set to " + pickListType.name());
    }

    @Override
    public void incrementTotalPickedCount(final int incrementCount) {
        ConsoleLogger.infoConsole(getClass(), "incrementTotalPickedCount");
        // After the count goes up, a fully picked list closes itself through onBackPressed when
        // the auto-close setting is on. The pick-to-light screen is always left open.
        incrementTotalProgress(incrementCount);
        if (isFullyPicked()) {
            if (AppSettings.isAutoClosePickList()) {
                if (!(this instanceof PickListPickToLightActivity)) {
                    ConsoleLogger.infoConsole(getClass(), "abt to back press!!!");
                    onBackPressed();
                }
            }
        }
    }

    @Override
    public void initProgressBar() {
        // Totals come straight from the response. With 3 picked of 10 required, the bar gets
        // maximum 10 and progress 3, and the text reads "3 / 10".
        final int progress = response.getTotalQtyPicked();
        final int max = response.getTotalQtyRequired();
        ConsoleLogger.infoConsole(getClass(), "progress: " + progress);
        ConsoleLogger.infoConsole(getClass(), "max: " + max);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        ConsoleLogger.infoConsole(getClass(), "progressBar set");
        setProgressRatio(progress);
    }

    @Override
    protected void setProgressRatio(final int progress) {
        final int max = (int) progressBar.getMax();
        final StringBuilder builder = new StringBuilder();
        // Text rules: an empty result list always reads " 0 / 0 ". Progress below the maximum
        // reads "progress / max". Anything else shows the "complete" string.
        if (response.getListResults().isEmpty()) {
            builder.append(" 0 / 0 ");
        } else if (progress < max) {
            builder.append(progress).append(" / ").append(max);
        } else {
            builder.append(getString(R.string.complete));
        }
        progressBar.setProgressText(builder.toString());
        int color = getResources().getColor(R.color.colorPrimary);
        // The bar turns green only when it is complete and the list is not empty. An empty list
        // keeps the primary color even though 0 >= 0.
        if (progress >= max && !response.getListResults().isEmpty()) {
            color = getResources().getColor(R.color.greenMedium);
        }
        changeProgressBarColor(color);
    }

    @Override
    public void setProgressBarProgress(final int progress) {
        progressBar.setProgress(progress);
        setProgressRatio(progress);
    }

    @Override
    public void changeProgressBarColor(final int color) {
        // The header uses the same color darkened by a factor of 0.5, so the header and the bar
        // always change together.
        progressBar.setHeaderColor(ColorsUtils.darker(
                color, 0.5F)
        );
        progressBar.setProgressColor(color);
    }

    private boolean wasPickCallCancelled() {
        // Reads the static cancel flag of the web-service class that the subclass uses: the bulk
        // pick for the product-based screen and kit-based page two, the single pick for
        // order-based page three. Every other subclass reports false.
        if (this instanceof PickListProductBasedActivity || this instanceof PickListKitBasedActivityTwo) {
            return PickList_PickAndTransfer_Bulk_ByName.wasCancelled;
        } else if (this instanceof PickListOrderBasedActivityPageThree) {
            return PickList_PickAndTransfer_Single_ByName.wasCancelled;
        }
        return false;
    }

    public void findScannedReplacement(String scannedValue) {
        // Order-based page three also passes its current order id to the replacement lookup; every
        // other screen sends only the pick-list id.
        if (this instanceof PickListOrderBasedActivityPageThree) {
            PickListOrderBasedActivityPageThree activity = (PickListOrderBasedActivityPageThree) this;
            WebServiceCaller.findScannedReplacementInPicklist(this, scannedValue, getPickListID(), activity.getOrderID());
        } else {
            WebServiceCaller.findScannedReplacementInPicklist(this, scannedValue, getPickListID());
        }
    }

    @Override
    public void openPickDialog(Map<String, Object> settings) {
        ConsoleLogger.infoConsole(getClass(), "PicklistActivity > openPickDialog");
        // A product must be focused before the dialog can open. When the pick call was cancelled,
        // only a toast is shown and the dialog stays closed.
        if (currentFocusedProduct == null) {
            Trace.logErrorWithMethodName(this, "Error, this.currentFocusedProduct == null. Can't open dialog!", new Object() {
            });
            ToastMaker.genericErrorCheckLogFiles(this);
            return;
        }
        if (wasPickCallCancelled()) {
            ToastMaker.error(this, getString(R.string.pick_cancelled));
            return;
        }
        ConsoleLogger.infoConsole(getClass(), "About to open pick dialog");
        DialogManager.getInstance().show(this, 6, settings);
    }

    @Override
    public void openPickDialog() {
        openPickDialog(new HashMap<>());
    }

    protected void openPickDialog(boolean openedWithScan) {
        final Map<String, Object> settings = new HashMap<>();
        // ScanToOpenDialog is true when a scan opened the dialog, as in
        // onScanProductMatchFoundInList, and false for a manual open.
        settings.put("ScanToOpenDialog", openedWithScan);
        openPickDialog(settings);
    }

    @Override
    public EditText getPickListScanField() {
        return null;
    }

    public void pickPallet(String palletID, String binName) {
        // Overridden by activities that support picking pallets.
    }

    @Override
    public void pickProduct(Map<String, Object> bundle, PickListProduct plp) {
        // Overridden by activities that support picking products.
    }

    @Override
    public int getPickListID() {
        // -1 and "" are the values returned before any response has been loaded.
        return response != null ? response.getPickListID() : -1;
    }

    public String getPickListTitle() {
        return response != null ? response.getTitle() : "";
    }

    @Override
    public Product getReplacementProduct() {
        return currentFocusedReplacementProduct;
    }

    @Override
    public void setReplacementProduct(Product replacementProduct) {
        try {
            currentFocusedReplacementProduct = replacementProduct;
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    protected int getFlagColorBasedOnModule() {
        return ClientFlagTypeColors.getInstance().getFlagColorIntBasedOnModule(this);
    }

    @Override
    public void onScanProductMatchFoundInList(final Product product) {
        // A scan match focuses the product and opens the pick dialog marked as opened by a scan.
        setCurrentFocusedProduct(product);
        openPickDialog(true);
    }

    public void onScanProductMatchFoundInList(final Product product, final ProductCasePack casePack,
                                              final ProductITF14 productITF14) {
        ConsoleLogger.infoConsole(getClass(),
                "onScanProductMatchFoundInList(Product product, ProductCasePack\n" +
                        "            casePack, ProductITF14 productITF14): " + product.getSku());
        setCurrentFocusedProduct(product);
        Map<String, Object> settings = new HashMap<>();
        // The ITF-14 quantity takes precedence. casePack is read only when productITF14 is null,
        // and either quantity goes into the dialog settings under ITF14Scan.
        if (productITF14 != null) {
            settings.put("ITF14Scan", productITF14.getQty());
        } else {
            settings.put("ITF14Scan", casePack.getQty());
        }
        openPickDialog(settings);
    }

    public void searchProductOrdersToPrint(final String productID) {
        WebServiceCaller.pickListProductGetListToPrint(this, productID);
    }

    public PickListResponse getResponse() {
        return response;
    }

    public ArrayList<Integer> getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(ArrayList<Integer> orderIds) {
        this.orderIds = orderIds;
    }

    public int getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(int warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void showPalletBinDialog(final String palletID) {
        // When the warehouse enforces bins, the user is first asked for a bin, through the dialog
        // with the pallet id as ReferenceNumber. Otherwise the confirmation follows at once with
        // an empty bin name, which leaves the bin part out of the message.
        if (CurrentUser.getInstance().getWarehouse().isEnforceBins()) {
            final Map<String, Object> settings = new HashMap<>();
            settings.put("ReferenceNumber", palletID);
            settings.put("Message", getString(R.string.pick_pallet_bin));
            DialogManager.getInstance().show(this, 105, settings);
        } else {
            showPalletConfirmPrompt(palletID, "");
        }
    }

    public void showPalletConfirmPrompt(final String palletID, final String binName) {
        final StringBuilder builder = new StringBuilder();
        // For pallet P1 and bin a-01 the message is the about-to and pick strings, " Pallet P1",
        // the from-bin string with "A-01", then the continue prompt. The bin name is always
        // upper-cased.
        builder.append(getString(R.string.abt_to))
                .append(getString(R.string.pick2))
                .append(" Pallet ").append(palletID);

        if (!binName.isEmpty()) {
            builder.append(getString(R.string.from_bin)).append(binName.toUpperCase());
        }

        builder.append(getString(R.string.continue_prompt));

        DialogManager.showMessage(this, new HashMapBuilder()
                .add("title", getString(R.string.pick_pallet))
                .add("msg", builder.toString())
                .add("pos", getString(R.string.Continue))
                .add("neg", getString(R.string.Cancel))
                .build(), new DialogClickListener() {
            @Override
            public void listenForPositiveClick(final DialogInterface dialog) {
                dialog.dismiss();
                // Only the positive button triggers pickPallet; the neutral and negative buttons
                // just close the prompt.
                pickPallet(palletID, binName);
            }

            @Override
            public void listenForNeutralClick(final DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void listenForNegativeClick(final DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    public void showExecutionResults(List<BatchOrderPrintAndShipResponse> dataItems) {
        // Returns without a dialog when the reply list is empty and some orders are still
        // unaccounted for. For example, with 5 orders of which 2 failed validation, 5 > 2, so
        // nothing is shown; if all 5 failed, the failed entries are shown even with an empty
        // reply.
        if (dataItems.isEmpty() && orderIds.size() > processedOrders.size()) {
            return;
        }

        // The caller's list is changed in place: the failed validation entries are added after the
        // reply items.
        dataItems.addAll(processedOrders);
        Map<String, Object> settings = new HashMap<>();
        settings.put("OrderDataItemList", dataItems);
        DialogManager.getInstance().show(context, 104, settings);
    }

    public ArrayList<BatchOrderPrintAndShipResponse> getProcessedOrders() {
        return processedOrders;
    }

    public void setProcessedOrders(ArrayList<BatchOrderPrintAndShipResponse> processedOrders) {
        this.processedOrders = processedOrders;
    }

    /**
     * Sends the validated orders to the ExactShip batch shipping service.
     **/
    private void batchShipAndPrintOrders(ArrayList<Integer> orderIds) {
        try {
            // Building the request can throw while fetching the server url or the token; that
            // exception, like a failed send, ends in the warning toast.
            String batchShipAndPrintOrdersRequestString = buildBatchShipAndPrintOrdersRequest(orderIds);

            Bundle bundle = new Bundle();
            bundle.putString("BatchShipAndPrintRequest", batchShipAndPrintOrdersRequestString);

            Message msg = Message.obtain(null, 0);
            msg.setData(bundle);
            // replyTo routes the service's answer to BatchShipAndPrintHandler.
            msg.replyTo = batchShipAndPrintMessenger;
            batchShippingServiceMessenger.send(msg);
        } catch (Exception e) {
            ToastMaker.warning(PickListActivity.this, getString(R.string.error) + e.getMessage());
        } finally {
            // The connection is released after every attempt, successful or not.
            // sendOrdersToExactShipBatch binds again the next time a batch starts.
            unbindBatchShippingService();
        }
    }

    /**
     * Sends the failed orders to the ExactShip error label printing service.
     **/
    private void batchPrintErrorLabels(ArrayList<OrderErrorRequest> orderErrors) {
        try {

            // Same pattern as batch shipping: serialize the request, attach the reply messenger,
            // send it, then always unbind in finally.
            String errorPrintingBatchRequest = buildBatchPrintErrorLabelsRequest(orderErrors);

            Bundle bundle = new Bundle();
            bundle.putString("ErrorLabelPrintingRequest", errorPrintingBatchRequest);

            Message msg = Message.obtain(null, 0);
            msg.setData(bundle);
            // Replies arrive at BatchErrorLabelPrintingHandler.
            msg.replyTo = batchErrorLabelPrintMessenger;
            batchErrorLabelPrintingMessenger.send(msg);
        } catch (Exception e) {
            ToastMaker.warning(PickListActivity.this, getString(R.string.error) + e.getMessage());
        } finally {
            unbindBatchErrorLabelPrintService();
        }
    }

    //region ExactShip Helper Methods
    private String buildBatchShipAndPrintOrdersRequest(final ArrayList<Integer> orderIDs) throws Exception {
        final BatchShipAndPrintRequest payload = new BatchShipAndPrintRequest();
        // The payload holds the validated order ids plus the auth and warehouse headers,
        // serialized by Gson as pretty-printed JSON under a single bundle key.
        payload.orderIds = orderIDs;
        {
            //Set headers
            payload.headers = buildRequestServiceHeaders();
        }
        return new GsonBuilder().setPrettyPrinting().create().toJson(payload);
    }

    private String buildBatchPrintErrorLabelsRequest(final ArrayList<OrderErrorRequest> orderErrors) throws Exception {
        final ErrorLabelPrintingRequest payload = new ErrorLabelPrintingRequest();
        payload.orderErrors = orderErrors;
        {
            //Set headers
            payload.headers = buildRequestServiceHeaders();
        }
        return new GsonBuilder().setPrettyPrinting().create().toJson(payload);
    }

    private List<Header> buildRequestServiceHeaders() throws Exception {
        // Each call fetches a new token through getApiToken. That can wait for a server lookup and
        // a token request, so building any request can pause until both finish.
        final String teamName = CurrentUser.getInstance().getTeamName();
        final String authToken = getApiToken(teamName);
        // The warehouse id here comes from the saved preference through getWarehouse, not from the
        // warehouseId field.
        final String shipFromWarehouseID = String.valueOf(getWarehouse());
        return new ArrayList<Header>() {
            {
                add(new Header("type", getString(R.string.bearer)));
                add(new Header("access_token", authToken));
                add(new Header("teamName", teamName));
                add(new Header("warehouseId", shipFromWarehouseID));
            }
        };
    }

    private String getApiToken(
            final String teamName
    ) throws Exception {
        //get base api url
        String apiUrl = LoginHelper.fetchCachedServerInfo().apiUrl;

        if ((apiUrl == null) || (apiUrl.isEmpty())) {
            if (!getBaseApiUrl(teamName)) {
                throw new Exception(getString(R.string.api_url_not_fetched));
            } else {
                apiUrl = LoginHelper.fetchCachedServerInfo().apiUrl;
            }
        }
        return requestToken(apiUrl);
    }

    /**
     * Runs the team lookup off the main thread and waits for it, so the server info is cached (in
     * onResponse) before this returns. The true result from isExecuted only means the call was made.
     */
    private boolean getBaseApiUrl(final String teamName) {
        final Call<ServerByTeamResponse> call = ApiSkustack.Factory.create().getServerFromTeamName(teamName);
        // The progress dialog's two callbacks do nothing; the response and failure handlers below
        // dismiss the dialog on every path.
        MaterialDialogManager.showIndeterminateProgressDialog(this,
                getString(R.string.fetching_api_url), getString(R.string.please_wait_msg),
                getResources().getColor(R.color.colorAccent), null,
                dialog -> {}, dialog -> {});

        final Callback<ServerByTeamResponse> callback = new Callback<ServerByTeamResponse>() {
            @Override
            public void onResponse(Call<ServerByTeamResponse> call, Response<ServerByTeamResponse> response) {
                try {
                    ServerByTeamResponse serverByTeamResponse = response.body();
                    ConsoleLogger.infoConsole(getClass(), "response: " + serverByTeamResponse.toString());
                    // A non-null message in the body counts as a server-side error. The message is
                    // shown and nothing is cached.
                    if (serverByTeamResponse.getMessage() != null) {
                        MaterialDialogManager.dismissIndeterminateProgressDialog();
                        ToastMaker.error(PickListActivity.this, getString(R.string.fetch_set_failure) + serverByTeamResponse.getMessage());
                    } else {
                        // Copies every server field into a ServerInfo and caches it, so the next
                        // getApiToken call finds apiUrl without another lookup.
                        LoginHelper.ServerInfo serverData = new LoginHelper.ServerInfo();
                        {
                            serverData.webServiceUrl = serverByTeamResponse.getWebServiceUrl();
                            serverData.alphaServerUrl = serverByTeamResponse.getAlphaServerUrl();
                            serverData.deltaServerUrl = serverByTeamResponse.getDeltaServerUrl();
                            serverData.apiUrl = serverByTeamResponse.getApiUrl();
                            serverData.id = serverByTeamResponse.getID();
                            serverData.teamName = teamName;
                            serverData.isTerriformerClient = serverByTeamResponse.getIsTerriformerClient();
                        }
                        LoginHelper.cacheServerInfo(serverData);

                        MaterialDialogManager.dismissIndeterminateProgressDialog();
                    }
                } catch (Exception e) {
                    // An HTTP error reply has a null body in Retrofit, so reading it throws here
                    // and ends in the fetch-failure toast.
                    Trace.printStackTrace(getClass(), e);
                    MaterialDialogManager.dismissIndeterminateProgressDialog();
                    ToastMaker.error(PickListActivity.this, getString(R.string.fetch_set_failure));
                }
            }

            @Override
            public void onFailure(Call<ServerByTeamResponse> call, Throwable t) {
                // A failure only logs and closes the dialog; no toast is shown.
                Trace.printStackTrace(getClass(), t);
                MaterialDialogManager.dismissIndeterminateProgressDialog();
            }
        };
        try {
            // The callback is invoked directly on the calling thread, not by Retrofit. Any
            // exception from execute or from waiting on the result is passed to onFailure.
            callback.onResponse(call, ForkJoinPool.commonPool().submit(call::execute).get());
        } catch (Exception e) {
            callback.onFailure(call, e);
        }
        return call.isExecuted();
    }

    private String requestToken(String apiUrl) {
        String exShipApiToken;

        // The token endpoint path is appended to apiUrl; the current user's name and password
        // follow as the task's other two arguments.
        String[] credentialUrl = new String[]{
                apiUrl + "/exactship/api/token",
                CurrentUser.getInstance().getUsername(),
                CurrentUser.getInstance().getPassword()};
        try {
            final TokenAPITask tokenAPITask = new TokenAPITask(this);
            tokenAPITask.execute(credentialUrl);
            // The token is taken from get(). On any exception the method shows a toast, logs the
            // message and returns "", so callers always receive a string.
            exShipApiToken = tokenAPITask.get();
        } catch (Exception e) {
            ToastMaker.makeShortToast(this, e.getMessage());
            Log.e("Error Connection", e.getMessage());
            exShipApiToken = "";
        }
        return exShipApiToken;
    }
    //endregion

    //region Validation Code for sending orderids for Shipping and Printing
    public void sendOrdersToExactShipBatch() {
        // Stops with a warning unless the shipping app's package is installed. It then rebinds any
        // of the three services whose flag shows it was released, and starts the connectivity
        // check.
        boolean installedFlag = appInstalledOrNot("com.sellercloud.exactship");
        shouldBeShipped = false;
        if (installedFlag) {
            if (!isExactShipPrintConfig) {
                bindExactShipPrintConfigService();
            }
            if (!isBatchShippingServiceBound) {
                bindBatchShippingService();
            }
            if (!isBatchErrorLabelPrintingServiceBound) {
                bindBatchErrorLabelPrintService();
            }
            try {
                exactshipConnectivity();
            } catch (Exception exception) {
                // Exceptions from the connectivity step become a warning toast here, after
                // exactshipConnectivity has already closed its progress dialog.
                ToastMaker.warning(this, exception.getMessage());
            }
        } else {
            ToastMaker.warning(this, getString(R.string.exactShip_not_installed2));
        }
    }

    private void exactshipConnectivity() throws Exception {
        try {
            ConnectivityRequest connectivityRequest = new ConnectivityRequest();
            // An empty ConnectivityRequest is serialized and sent; the answer about the printer
            // configuration arrives at ExactShipConnectivityHandler through replyTo.
            String connectivityRequestString = new GsonBuilder().setPrettyPrinting().create().toJson(connectivityRequest);
            Bundle bundle = new Bundle();
            bundle.putString("ConnectivityRequest", connectivityRequestString);
            Message msg = Message.obtain(null, 0);
            msg.setData(bundle);
            // If the send succeeds, this progress dialog stays open until a later step dismisses it.
            MaterialDialogManager.showIndeterminateProgressDialog(context,
                    getString(R.string.checking_exactShip_printer_config), getString(R.string.please_wait_msg),
                    getResources().getColor(R.color.colorAccent));
            msg.replyTo = exactshipPrintConfigurationMessenger;
            exactshipPrintConfigMessenger.send(msg);
        } catch (Exception e) {
            MaterialDialogManager.dismissIndeterminateProgressDialog();
            // On failure the dialog is closed and the exception is rethrown to
            // sendOrdersToExactShipBatch. The finally block releases the service either way.
            throw e;
        } finally {
            unbindExactShipPrintConfigService();
        }
    }

    public void ProcessShippingAndPrinting() throws Exception {

        // The guard also closes any progress dialog left open by an earlier step before showing
        // its error.
        if (orderIds == null || orderIds.isEmpty()) {
            MaterialDialogManager.dismissIndeterminateProgressDialog();
            ToastMaker.error(context, this.getString(R.string.no_orders_to_process));
            return;
        }

        ValidationRequest validationRequest = new ValidationRequest();
        List<OrderRequest> orderRequests = new ArrayList<>();
        // Each OrderRequest object is added to both the update list and the validation list. For
        // order ids [5, 7] and warehouseId 3, both lists hold two requests, each with warehouse 3.
        for (final int orderId : orderIds) {
            OrderRequest orderRequest = new OrderRequest();
            orderRequest.orderId = orderId;
            orderRequest.warehouseId = warehouseId;
            orderRequests.add(orderRequest);
            validationRequest.validationRequests.add(orderRequest);
        }
        context = this;
        MaterialDialogManager.showIndeterminateProgressDialog(this,
                getString(R.string.prep_exactShip), getString(R.string.please_wait_msg),
                getResources().getColor(R.color.colorAccent));

        // The token is fetched on the calling thread before anything is queued, and the same token
        // is reused for the validation call.
        String accesstoken = getApiToken(CurrentUser.getInstance().getTeamName());
        ExactShipApiService exactShipApiService = BasicHttpClient.buildService(ExactShipApiService.class, "Bearer ", accesstoken);
        Call<Void> responseCall = exactShipApiService.updateOrderItemWarehouse(orderRequests);
        // Step one moves the orders' items to the chosen warehouse. Validation runs only after
        // this update succeeds.
        responseCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    MaterialDialogManager.showIndeterminateProgressDialog(context, getString(R.string.exactShip_validation),
                            getString(R.string.please_wait_msg), getResources().getColor(R.color.colorAccent));
                    exactshipValidation(validationRequest, accesstoken);
                } else {
                    try {
                        // An error body is read as JSON and its ErrorMessage value is shown. If
                        // parsing fails, the parser's own message is shown instead, and the dialog
                        // is closed in both cases.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        ToastMaker.error(context, getString(R.string.exactShip_error) + jsonObject.get("ErrorMessage"));
                    } catch (Exception exception) {
                        ToastMaker.error(context, exception.getMessage());
                    }
                    MaterialDialogManager.dismissIndeterminateProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                MaterialDialogManager.dismissIndeterminateProgressDialog();
                // A timeout gets the connectivity-style warning; every other failure gets the
                // unable-to-update error.
                if (t instanceof SocketTimeoutException) {
                    ToastMaker.warning(context, getString(R.string.exactShip_aPI_error));
                } else {
                    ToastMaker.error(context, getString(R.string.unable_to_update));
                }
            }
        });
    }

    private void exactshipValidation(ValidationRequest request, String accesstoken) {
        ExactShipApiService exactShipApiService = BasicHttpClient.buildService(ExactShipApiService.class, "Bearer ", accesstoken);
        Call<OrderValidationResponse> responseCall = exactShipApiService.validateRequest(request);
        responseCall.enqueue(new Callback<OrderValidationResponse>() {
            @Override
            public void onResponse(Call<OrderValidationResponse> call, Response<OrderValidationResponse> response) {
                ConsoleLogger.infoConsole(getClass(), "Validate order response");
                if (response.isSuccessful()) {
                    MaterialDialogManager.showIndeterminateProgressDialog(context, getString(R.string.sending_to_exactShip),
                            getString(R.string.please_wait_msg), getResources().getColor(R.color.colorAccent));
                    OrderValidationResponse responseSet = response.body();
                    ArrayList<Integer> validatedOrders = new ArrayList<>();
                    ArrayList<OrderErrorRequest> errorOrders = new ArrayList<>();
                    ArrayList<BatchOrderPrintAndShipResponse> processedOrders = new ArrayList<>();
                    // Splits the validation result. For orders 11, 12 and 13 where only 12 fails,
                    // validated becomes [11, 13], errors becomes [12 with its message], and
                    // processedOrders holds one failed entry for 12.
                    for (OrderValidationResponse.OrderResponse valueset : responseSet.orders) {
                        if (valueset.isValidated) {
                            validatedOrders.add(valueset.orderId);
                        } else {
                            OrderErrorRequest errorRequest = new OrderErrorRequest();
                            errorRequest.errorMessage = valueset.message;
                            errorRequest.orderId = valueset.orderId;
                            errorOrders.add(errorRequest);
                            processedOrders.add(new BatchOrderPrintAndShipResponse(valueset.isValidated, valueset.message, valueset.orderId));
                        }
                    }
                    // Stored before either batch is sent, so the failed entries are ready when
                    // showExecutionResults merges the service's reply.
                    setProcessedOrders(processedOrders);

                    // Both batches can go out from one validation, each to its own service.
                    if (!validatedOrders.isEmpty()) {
                        batchShipAndPrintOrders(validatedOrders);
                    }
                    if (!errorOrders.isEmpty()) {
                        batchPrintErrorLabels(errorOrders);
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        ToastMaker.error(context, getString(R.string.exactShip_error) + jsonObject.get("ErrorMessage"));
                    } catch (Exception exception) {
                        ToastMaker.error(context, exception.getMessage());
                    }
                    MaterialDialogManager.dismissIndeterminateProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<OrderValidationResponse> call, Throwable t) {
                //Handle failure
                Log.e("LOG", "Unable to submit post to API.");
                Log.e("LOG", t.toString());
                // The generic short toast is always shown first, then a second toast that tells a
                // timeout apart from other errors.
                ToastMaker.makeShortToast(getString(R.string.unable_to_validate_order));
                MaterialDialogManager.dismissIndeterminateProgressDialog();
                if (t instanceof SocketTimeoutException) {
                    ToastMaker.warning(context, getString(R.string.internet_connectivity_error));
                } else {
                    ToastMaker.error(context, getString(R.string.unable_to_validate_order));
                }
            }
        });
    }
    //endregion

    //region Service binding (Skustack-ExactShip)
    private ServiceConnection batchShippingConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The connection callbacks only store the messenger and set the flag. A disconnect
            // clears the flag but keeps the messenger.
            batchShippingServiceMessenger = new Messenger(service);
            isBatchShippingServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            isBatchShippingServiceBound = false;
        }
    };

    private ServiceConnection batchErrorLabelPrintingConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            batchErrorLabelPrintingMessenger = new Messenger(service);
            isBatchErrorLabelPrintingServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            isBatchErrorLabelPrintingServiceBound = false;
        }
    };

    private ServiceConnection exactShipPrintConfigConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            exactshipPrintConfigMessenger = new Messenger(service);
            isExactShipPrintConfig = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            isExactShipPrintConfig = false;
        }
    };

    private void bindBatchErrorLabelPrintService() {
        //bind service
        Intent intent = new Intent();
        // The intent targets an explicit component from ExactShipUtils, and BIND_AUTO_CREATE
        // starts that service if it is not already running.
        intent.setComponent(ExactShipUtils.EXACTSHIP_ERROR_LABEL_PRINT);
        bindService(intent, batchErrorLabelPrintingConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindBatchErrorLabelPrintService() {
        //unbind
        if (isBatchErrorLabelPrintingServiceBound) {
            unbindService(batchErrorLabelPrintingConnection);
            isBatchErrorLabelPrintingServiceBound = false;
        }
    }

    private void bindExactShipPrintConfigService() {
        //bind service
        Intent intent = new Intent();
        intent.setComponent(ExactShipUtils.EXACTSHIP_PRINTER_CONFIGURATION);
        bindService(intent, exactShipPrintConfigConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindExactShipPrintConfigService() {
        //unbind
        if (isExactShipPrintConfig) {
            unbindService(exactShipPrintConfigConnection);
            isExactShipPrintConfig = false;
        }
    }

    private void bindBatchShippingService() {
        //bind service
        Intent intent = new Intent();
        intent.setComponent(ExactShipUtils.EXACTSHIP_ORDER_BATCH);
        bindService(intent, batchShippingConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindBatchShippingService() {
        //unbind
        if (isBatchShippingServiceBound) {
            unbindService(batchShippingConnection);
            isBatchShippingServiceBound = false;
        }
    }

    //endregion

    //region Picklist Pick Adapter
    public class PickListAdapter extends Product_ProgressTotalAdapter {
        /**
         * The values 0 to 6 serve as view ids inside a row's icon layout, so an icon that is
         * already there can be found and kept or removed. The bin icon uses value 1 as a view tag
         * instead.
         */
        private static final byte TAG_ICON_FLAG = 0;
        private static final byte TAG_ICON_BIN_QTY_AVAILABLE = 1;
        private static final byte TAG_ICON_IS_KIT = 2;
        private static final byte TAG_ICON_SERIAL_NUMBER = 3;
        private static final byte TAG_ICON_IS_EXPIRABLE = 4;
        private static final byte TAG_ICON_RequiresFNSKULabel = 5;
        private static final byte TAG_ICON_HasPrepInstructions = 6;

        public PickListAdapter(final Context context, final List<IProgressQtyProduct> list) {
            super(context, list);
        }

        /**
         * Shows quantities per case when case mode applies and adds the product and bin icons of the row.
         */
        @Override
        public View getView(final int position, View row, final ViewGroup parent) {
            final ViewHolder holder;
            // The superclass builds or recycles the row and stores a ViewHolder as the row's tag;
            // this method only adjusts quantities and icons.
            row = super.getView(position, row, parent);
            holder = (ViewHolder) row.getTag();

            {
                final IProgressQtyProduct plp = getItem(position);
                PickListProduct pickListProduct = null;
                if (plp instanceof PickListProduct) {
                    pickListProduct = (PickListProduct) plp;
                }

                // Items that are not a PickListProduct keep the row exactly as the superclass drew
                // it, with no case quantities and no icons.
                if (pickListProduct == null) {
                    ConsoleLogger.errorConsole(getClass(), "plp == null");
                    return row;
                }
                // On the FBA pick screen, every row drawn writes the case-mode flags into the
                // shared singleton response before quantities are shown.
                if (context instanceof FBAInboundShipmentsPickActivity
                        && FBAInboundShipmentsPickActivityInstance.getInstance().getResponse() != null) {
                    boolean isCaseEnable = FBAInboundShipmentsPickActivityInstance.getInstance().shouldEnableCaseMode();
                    FBAInboundShipmentsPickActivityInstance.getInstance().getResponse().setShowQtyPerCase(isCaseEnable);
                    FBAInboundShipmentsPickActivityInstance.getInstance().getResponse().setShowQtyByUnit(!isCaseEnable);
                    // The preference defaults to 1, so case display applies unless the user has
                    // set it to something else.
                    if (isCaseEnable && Skustack.getPreferenceInt("Pick case mode", 1) == 1) {
                        if (FBAInboundShipmentsPickActivityInstance.getInstance().getResponse().isShowQtyPerCase()) {
                            // Integer division truncates. With 25 picked, 48 required and 12 per
                            // case, the row shows 2 of 4.
                            int picked = pickListProduct.getQtyPicked() / pickListProduct.getQtyPerCase();
                            holder.qtyProgressView.setText(String.valueOf(picked));

                            int required = pickListProduct.getQtyRequired() / pickListProduct.getQtyPerCase();
                            holder.qtyTotalView.setText(String.valueOf(required));
                        }
                    } else {
                        FBAInboundShipmentsPickActivityInstance.getInstance().getResponse().setShowQtyPerCase(false);
                        FBAInboundShipmentsPickActivityInstance.getInstance().getResponse().setShowQtyByUnit(true);
                    }
                }

                if (context instanceof WFSInboundShipmentsPickActivity
                        && WFSnboundShipmentsPickActivityInstance.getInstance().getResponse() != null) {
                    boolean isCaseEnable = WFSnboundShipmentsPickActivityInstance.getInstance().shouldEnableCaseMode();
                    // Unlike the FBA branch, the WFS branch only reads isShowQtyPerCase when case
                    // mode is enabled; it writes the flags only to switch back to unit display.
                    if (isCaseEnable && Skustack.getPreferenceInt("Pick case mode", 1) == 1) {
                        if (WFSnboundShipmentsPickActivityInstance.getInstance().getResponse().isShowQtyPerCase()) {
                            int picked = pickListProduct.getQtyPicked() / pickListProduct.getQtyPerCase();
                            holder.qtyProgressView.setText(String.valueOf(picked));

                            int required = pickListProduct.getQtyRequired() / pickListProduct.getQtyPerCase();
                            holder.qtyTotalView.setText(String.valueOf(required));
                        }
                    } else {
                        WFSnboundShipmentsPickActivityInstance.getInstance().getResponse().setShowQtyPerCase(false);
                        WFSnboundShipmentsPickActivityInstance.getInstance().getResponse().setShowQtyByUnit(true);
                    }
                }

                if (context instanceof AWDInboundOrdersPickActivity
                        && AWDInboundOrdersPickActivityInstance.getInstance().getResponse() != null) {
                    boolean isCaseEnable = AWDInboundOrdersPickActivityInstance.getInstance().shouldEnableCaseMode();
                    if (isCaseEnable && Skustack.getPreferenceInt("Pick case mode", 1) == 1) {
                        if (AWDInboundOrdersPickActivityInstance.getInstance().getResponse().isShowQtyPerCase()) {
                            int picked = pickListProduct.getQtyPicked() / pickListProduct.getQtyPerCase();
                            holder.qtyProgressView.setText(String.valueOf(picked));

                            int required = pickListProduct.getQtyRequired() / pickListProduct.getQtyPerCase();
                            holder.qtyTotalView.setText(String.valueOf(required));
                        }
                    } else {
                        AWDInboundOrdersPickActivityInstance.getInstance().getResponse().setShowQtyPerCase(false);
                        AWDInboundOrdersPickActivityInstance.getInstance().getResponse().setShowQtyByUnit(true);
                    }
                }

                if (context instanceof PickListOrderBasedActivityPageThree) {
                    PickListOrderBasedActivityPageThree context = (PickListOrderBasedActivityPageThree) this.context;
                    if (PickListActivity.this.response instanceof PickListOrderProductsResponse) {
                        PickListOrderProductsResponse pickListOrderProductsResponse = (PickListOrderProductsResponse) PickListActivity.this.response;
                        // Case display for one order needs every product in the response to fit
                        // whole cases. The check is repeated each time a row is drawn.
                        if (pickListOrderProductsResponse.isOrderEnableCaseQty()) {
                            boolean isAllProductAreOnlyCase = true;
                            for (PickListProduct listProduct : context.response.getListResults()) {
                                // Each product needs a non-zero case size and a remaining quantity
                                // that divides evenly. With 24 required, 0 picked and 12 per case,
                                // 24 % 12 = 0 and the product passes; with 30 required, 30 % 12 =
                                // 6 and the whole order falls back to units.
                                if (listProduct.getQtyPerCase() == 0 || (listProduct.getQtyRequired() - listProduct.getQtyPicked()) % listProduct.getQtyPerCase() != 0) {
                                    isAllProductAreOnlyCase = false;
                                    break;
                                }
                                if (listProduct.isRequireSerialScan()) {
                                    // A product that needs a serial scan turns case quantity off
                                    // on the response itself, so later rows skip this whole block.
                                    pickListOrderProductsResponse.setOrderEnableCaseQty(false);
                                    isAllProductAreOnlyCase = false;
                                    break;
                                }
                            }
                            // When the activity is showing quantities by unit, case display is
                            // forced off whatever the check found.
                            isAllProductAreOnlyCase = context.isShowQtyByUnit() ? false : isAllProductAreOnlyCase;
                            pickListOrderProductsResponse.setShowQtyPerCase(isAllProductAreOnlyCase);
                            pickListOrderProductsResponse.setShowQtyByUnit(!isAllProductAreOnlyCase);

                            if (pickListOrderProductsResponse.isShowQtyPerCase() && Skustack.getPreferenceInt("Pick case mode", 1) == 1) {
                                int picked = pickListProduct.getQtyPicked() / pickListProduct.getQtyPerCase();
                                holder.qtyProgressView.setText(String.valueOf(picked));

                                int required = pickListProduct.getQtyRequired() / pickListProduct.getQtyPerCase();
                                holder.qtyTotalView.setText(String.valueOf(required));
                            }
                        }
                    }
                }

                handleIcons(pickListProduct, holder);
            }
            return row;
        }

        private void handleIcons(PickListProduct pickListProduct, ViewHolder holder) {
            handleProductIcons(pickListProduct, holder);
            handleBinIcons(pickListProduct, holder);

            //The Total Child Count for the Icon Layout & Bin Layout
            final int iconChildCount = holder.iconLayout.getChildCount();
            final int binChildCount = holder.binIconLayout.getChildCount();

            // The visibility rules: with no icons both layouts are GONE, and with both kinds both
            // are VISIBLE. With only bin icons the product layout is INVISIBLE instead of GONE, so
            // it keeps its space and the bin icon does not shift position.
            if (iconChildCount == 0 && binChildCount == 0) {                 // There is no icon in either Layout

                holder.iconLayout.setVisibility(View.GONE);
                holder.binIconLayout.setVisibility(View.GONE);

            } else if (iconChildCount > 0 && binChildCount == 0) {          // There is no ImageView child in the BinLayout

                holder.iconLayout.setVisibility(View.VISIBLE);
                holder.binIconLayout.setVisibility(View.GONE);

            } else if (iconChildCount > 0 && binChildCount > 0) {           // Both layouts have ImageView children

                holder.iconLayout.setVisibility(View.VISIBLE);
                holder.binIconLayout.setVisibility(View.VISIBLE);

            } else if (iconChildCount == 0 && binChildCount > 0) {
                holder.iconLayout.setVisibility(View.INVISIBLE);
                holder.binIconLayout.setVisibility(View.VISIBLE);
            }
        }

        private void handleProductIcons(final PickListProduct pickListProduct, final ViewHolder holder) {
            //region flag icon
            try {
                if (pickListProduct.hasProductProblemDescription()) {
                    ConsoleLogger.warningConsoleForceShowLogCatMsgs(getClass(),
                            "pickListProduct.hasProductProblemDescription() = TRUE. Sku = " + pickListProduct.getSku()
                    );
                    // Rows are recycled, so each icon is added only when its id is not already in
                    // the layout, and removed when the condition is false; otherwise a reused row
                    // would keep icons from its previous product.
                    if (holder.iconLayout.findViewById(TAG_ICON_FLAG) == null) {
                        final ImageView iconImageView = new ImageView(context);
                        iconImageView.setId(TAG_ICON_FLAG);

                        LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();

                        // Icons are 30 dp on tablets and 20 dp on phones, square, with a 10 dp
                        // right margin.
                        final int dpValue = ScreenManager.getInstance().isTablet() ? 30 : 20;
                        // Converts the specified value in dp to its equivalent in px.
                        final int iconWidth = ViewUtils.convertDpToPixelScaled(context, dpValue);

                        params.width = iconWidth;
                        params.height = iconWidth;
                        params.rightMargin = ViewUtils.convertDpToPixelScaled(context, 10);
                        iconImageView.setLayoutParams(params);
                        iconImageView.setImageDrawable(
                                Skustack.getTintedDrawableFromResourcesCompat(R.drawable.ic_flag_icon, getFlagColorBasedOnModule())
                        );
                        iconImageView.setTag(
                                getIconMultiTag(pickListProduct.getProductProblemDescription(), pickListProduct)
                        );
                        iconImageView.setOnLongClickListener(iconLongClickListener);
                        holder.iconLayout.addView(iconImageView);
                    } else {
                        // An existing flag icon gets a fresh tag, because a recycled row may now
                        // show another product with a different problem description.
                        holder.iconLayout.findViewById(TAG_ICON_FLAG).setTag(
                                getIconMultiTag(pickListProduct.getProductProblemDescription(), pickListProduct));
                    }
                } else { // does not have productProblem
                    final View flagImageView = holder.iconLayout.findViewById(TAG_ICON_FLAG);
                    if (flagImageView != null) {
                        holder.iconLayout.removeView(flagImageView);
                    }

                    ConsoleLogger.warningConsoleForceShowLogCatMsgs(getClass(),
                            "pickListProduct.hasProductProblemDescription() = FALSE. Sku = " + pickListProduct.getSku()
                    );
                }
            } catch (Exception e) {
                Trace.printStackTrace(getClass(), e, "Error add/removing flag icon from iconLayout");
            }
            //endregion

            try {
                //region plp.isRequireSerialScan()
                if (pickListProduct.isRequireSerialScan()) {
                    ConsoleLogger.warningConsole(getClass(),
                            "plp.isRequireSerialScan() = TRUE. Sku = " + pickListProduct.getSku()
                    );
                    if (holder.iconLayout.findViewById(TAG_ICON_SERIAL_NUMBER) == null) {
                        final ImageView iconImageView = new ImageView(context);
                        iconImageView.setId(TAG_ICON_SERIAL_NUMBER);

                        LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();

                        final int dpValue = ScreenManager.getInstance().isTablet() ? 30 : 20;
                        // Converts the specified value in dp to its equivalent in px.
                        final int iconWidth = ViewUtils.convertDpToPixelScaled(context, dpValue);

                        params.width = iconWidth;
                        params.height = iconWidth;
                        params.rightMargin = ViewUtils.convertDpToPixelScaled(context, 10);
                        iconImageView.setLayoutParams(params);
                        iconImageView.setImageDrawable(
                                Skustack.getTintedDrawableFromResourcesCompat(R.drawable.serial_number, getResources().getColor(R.color.colorAccent))
                        );
                        iconImageView.setTag(
                                getIconMultiTag(getString(R.string.require_serial_scan), pickListProduct)
                        );
                        iconImageView.setOnLongClickListener(iconLongClickListener);
                        holder.iconLayout.addView(iconImageView);
                    }
                } else {
                    ConsoleLogger.warningConsole(getClass(),
                            "plp.isRequireSerialScan() = FALSE. Sku = " + pickListProduct.getSku()
                    );
                    final View serialNumberImageView = holder.iconLayout.findViewById(TAG_ICON_SERIAL_NUMBER);
                    if (serialNumberImageView != null) {
                        holder.iconLayout.removeView(serialNumberImageView);
                    }
                }
                //endregion
            } catch (final Exception e) {
                Trace.printStackTrace(getClass(), e, "Error add/removing serial icon from iconLayout");
            }

            try {
                //region kit
                if (pickListProduct instanceof FBAInboundShipmentProduct) {
                    final FBAInboundShipmentProduct inboundShipmentPickListProduct = (FBAInboundShipmentProduct) pickListProduct;
                    if (inboundShipmentPickListProduct.isKit()) {
                        ConsoleLogger.warningConsoleForceShowLogCatMsgs(getClass(),
                                "fbap.isKit() = TRUE. Sku = " + pickListProduct.getSku()
                        );
                        if (holder.iconLayout.findViewById(TAG_ICON_IS_KIT) == null) {
                            final ImageView imageView = new ImageView(context);
                            imageView.setId(TAG_ICON_IS_KIT);

                            LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();

                            final int dpValue = ScreenManager.getInstance().isTablet() ? 30 : 20;
                            // Converts the specified value in dp to its equivalent in px.
                            final int iconWidth = ViewUtils.convertDpToPixelScaled(context, dpValue);

                            params.width = iconWidth;
                            params.height = iconWidth;
                            params.rightMargin = ViewUtils.convertDpToPixelScaled(context, 10);
                            imageView.setLayoutParams(params);
                            imageView.setImageDrawable(
                                    Skustack.getTintedDrawableFromResourcesCompat(R.drawable.action_kit, getResources().getColor(R.color.colorAccent))
                            );
                            imageView.setTag(
                                    getIconMultiTag("IsKit", pickListProduct)
                            );
                            imageView.setOnLongClickListener(iconLongClickListener);
                            holder.iconLayout.addView(imageView);
                        }
                    } else {
                        ConsoleLogger.warningConsoleForceShowLogCatMsgs(getClass(),
                                "fbap.isKit() = FALSE. Sku = " + pickListProduct.getSku()
                        );
                        final View barcodeImageView = holder.iconLayout.findViewById(TAG_ICON_IS_KIT);
                        if (barcodeImageView != null) {
                            holder.iconLayout.removeView(barcodeImageView);
                        }
                    }
                }

                // AWD kit icon
                if (pickListProduct instanceof AWDInboundOrderProduct) {
                    final AWDInboundOrderProduct awdInboundShipmentPickListProduct = (AWDInboundOrderProduct) pickListProduct;
                    if (awdInboundShipmentPickListProduct.isKit()) {
                        ConsoleLogger.warningConsoleForceShowLogCatMsgs(getClass(),
                                "fbap.isKit() = TRUE. Sku = " + pickListProduct.getSku()
                        );
                        if (holder.iconLayout.findViewById(TAG_ICON_IS_KIT) == null) {
                            final ImageView imageView = new ImageView(context);
                            imageView.setId(TAG_ICON_IS_KIT);

                            LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();

                            final int dpValue = ScreenManager.getInstance().isTablet() ? 30 : 20;
                            // Converts the specified value in dp to its equivalent in px.
                            final int iconWidth = ViewUtils.convertDpToPixelScaled(context, dpValue);

                            params.width = iconWidth;
                            params.height = iconWidth;
                            params.rightMargin = ViewUtils.convertDpToPixelScaled(context, 10);
                            imageView.setLayoutParams(params);
                            imageView.setImageDrawable(
                                    Skustack.getTintedDrawableFromResourcesCompat(R.drawable.action_kit, getResources().getColor(R.color.colorAccent))
                            );
                            imageView.setTag(
                                    getIconMultiTag("IsKit", pickListProduct)
                            );
                            imageView.setOnLongClickListener(iconLongClickListener);
                            holder.iconLayout.addView(imageView);
                        }
                    } else {
                        ConsoleLogger.warningConsoleForceShowLogCatMsgs(getClass(),
                                "fbap.isKit() = FALSE. Sku = " + pickListProduct.getSku()
                        );
                        final View barcodeImageView = holder.iconLayout.findViewById(TAG_ICON_IS_KIT);
                        if (barcodeImageView != null) {
                            holder.iconLayout.removeView(barcodeImageView);
                        }
                    }
                }

                //endregion
            } catch (final Exception e) {
                Trace.printStackTrace(getClass(), e, "Error add/removing barcode icon from iconLayout");
            }

            // FNSKU label and lot expiry icons
            try {
                if (pickListProduct instanceof FBAInboundShipmentProduct) {
                    FBAInboundShipmentProduct awdInboundShipmentPickListProduct = (FBAInboundShipmentProduct) pickListProduct;
                    // The FNSKU icon is shown only when the FBA barcode instruction equals
                    // "RequiresFNSKULabel", ignoring case; otherwise any existing icon is removed.
                    String fbaInstructions = awdInboundShipmentPickListProduct.getFBAPrepInstructions_BarcodeInstruction();
                    if (fbaInstructions.equalsIgnoreCase("RequiresFNSKULabel")) {
                        ConsoleLogger.warningConsoleForceShowLogCatMsgs(getClass(),
                                "fbap.getFBAPrepInstructions_BarcodeInstruction().equalsIgnoreCase(\"RequiresFNSKULabel\"). Sku = " + pickListProduct.getSku()
                        );
                        if (holder.iconLayout.findViewById(TAG_ICON_RequiresFNSKULabel) == null) {
                            final ImageView imageView = new ImageView(context);
                            imageView.setId(TAG_ICON_RequiresFNSKULabel);

                            LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();

                            final int dpValue = ScreenManager.getInstance().isTablet() ? 30 : 20;
                            // Converts the specified value in dp to its equivalent in px.
                            final int iconWidth = ViewUtils.convertDpToPixelScaled(context, dpValue);

                            params.width = iconWidth;
                            params.height = iconWidth;
                            params.rightMargin = ViewUtils.convertDpToPixelScaled(context, 10);
                            imageView.setLayoutParams(params);

                            imageView.setImageDrawable(
                                    Skustack.getTintedDrawableFromResourcesCompat(R.drawable.action_barcode, getResources().getColor(R.color.colorAccent))
                            );
                            imageView.setTag(
                                    getIconMultiTag("RequiresFNSKULabel", pickListProduct)
                            );
                            imageView.setOnLongClickListener(iconLongClickListener);
                            holder.iconLayout.addView(imageView);
                        }
                    } else {
                        final View barcodeImageView = holder.iconLayout.findViewById(TAG_ICON_RequiresFNSKULabel);
                        if (barcodeImageView != null) {
                            holder.iconLayout.removeView(barcodeImageView);
                        }
                        ConsoleLogger.warningConsoleForceShowLogCatMsgs(getClass(),
                                "!fbap.getFBAPrepInstructions_BarcodeInstruction().equalsIgnoreCase(\"RequiresFNSKULabel\". Sku = " + pickListProduct.getSku()
                        );
                    }
                }

                // The lot-expiry icon needs both an expirable product and the user setting read in
                // onCreate. This icon has no right margin.
                if (pickListProduct.isExpirable() && isEnableLotExpiryWorkflowInSkustack) {
                    ConsoleLogger.warningConsole(getClass(),
                            "plp.isExpirable() = TRUE. Sku = " + pickListProduct.getSku()
                    );
                    if (holder.iconLayout.findViewById(TAG_ICON_IS_EXPIRABLE) == null) {
                        final ImageView iconImageView = new ImageView(context);
                        iconImageView.setId(TAG_ICON_IS_EXPIRABLE);

                        LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();

                        final int dpValue = ScreenManager.getInstance().isTablet() ? 30 : 20;
                        // Converts the specified value in dp to its equivalent in px.
                        final int iconWidth = ViewUtils.convertDpToPixelScaled(context, dpValue);

                        params.width = iconWidth;
                        params.height = iconWidth;
                        iconImageView.setLayoutParams(params);
                        iconImageView.setImageDrawable(
                                Skustack.getTintedDrawableFromResourcesCompat(R.drawable.action_lot_exp, getResources().getColor(R.color.colorAccent))
                        );
                        iconImageView.setTag(
                                getIconMultiTag(getString(R.string.is_expirable), pickListProduct)
                        );
                        iconImageView.setOnLongClickListener(iconLongClickListener);
                        holder.iconLayout.addView(iconImageView);
                    }
                } else {
                    ConsoleLogger.warningConsole(getClass(),
                            "plp.isExpirable() = FALSE. Sku = " + pickListProduct.getSku()
                    );
                    final View serialNumberImageView = holder.iconLayout.findViewById(TAG_ICON_IS_EXPIRABLE);
                    if (serialNumberImageView != null) {
                        holder.iconLayout.removeView(serialNumberImageView);
                    }
                }
            } catch (final Exception e) {
                Trace.printStackTrace(getClass(), e, "Error add/removing kit icon from iconLayout");
            }

            // Prep instructions and also shows Icon is it is available
            try {
                //region has prep note
                /***********************FBA*****************************/
                if (pickListProduct instanceof FBAInboundShipmentProduct) {
                    final FBAInboundShipmentProduct inboundShipmentPickListProduct = (FBAInboundShipmentProduct) pickListProduct;
                    // && binds tighter than ||. The icon shows when the prep list is non-empty and
                    // its string is not exactly "Labeling", or when an internal prep note exists.
                    // A list string of "Labeling" with an empty note shows no icon.
                    if (!inboundShipmentPickListProduct.getFBAPrepInstructions_PrepInstructionList().isEmpty() &&
                            !inboundShipmentPickListProduct.getFBAPrepInstructions_PrepInstructionListString().equals("Labeling") ||
                            !inboundShipmentPickListProduct.getInternalFBAPrepNote().isEmpty()) {
                        if (holder.iconLayout.findViewById(TAG_ICON_HasPrepInstructions) == null) {
                            final ImageView imageView = new ImageView(context);
                            imageView.setId(TAG_ICON_HasPrepInstructions);
                            LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
                            final int dpValue = ScreenManager.getInstance().isTablet() ? 30 : 20;
                            // Converts the specified value in dp to its equivalent in px.
                            final int iconWidth = ViewUtils.convertDpToPixelScaled(context, dpValue);

                            params.width = iconWidth;
                            params.height = iconWidth;
                            params.rightMargin = ViewUtils.convertDpToPixelScaled(context, 10);
                            imageView.setLayoutParams(params);
                            imageView.setImageDrawable(
                                    Skustack.getTintedDrawableFromResourcesCompat(R.drawable.info_book, getResources().getColor(R.color.colorAccent))
                            );
                            imageView.setTag(
                                    getIconMultiTag("HasPrepInstructions", pickListProduct)
                            );
                            imageView.setOnLongClickListener(iconLongClickListener);
                            holder.iconLayout.addView(imageView);
                        }
                    } else {
                        final View imageView = holder.iconLayout.findViewById(TAG_ICON_HasPrepInstructions);
                        if (imageView != null) {
                            holder.iconLayout.removeView(imageView);
                        }
                    }
                }

                /*********************AWD*****************************/
                if (pickListProduct instanceof AWDInboundOrderProduct) {
                    final AWDInboundOrderProduct inboundShipmentPickListProduct = (AWDInboundOrderProduct) pickListProduct;
                    // AWD products use the same rule without the internal note: a non-empty prep
                    // list whose string is not exactly "Labeling".
                    if (!inboundShipmentPickListProduct.getPrepInstructions().isEmpty() &&
                            !inboundShipmentPickListProduct.getPrepInstructionsString().equals("Labeling")) {
                        if (holder.iconLayout.findViewById(TAG_ICON_HasPrepInstructions) == null) {
                            final ImageView imageView = new ImageView(context);
                            imageView.setId(TAG_ICON_HasPrepInstructions);
                            LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
                            final int dpValue = ScreenManager.getInstance().isTablet() ? 30 : 20;
                            // Converts the specified value in dp to its equivalent in px.
                            final int iconWidth = ViewUtils.convertDpToPixelScaled(context, dpValue);

                            params.width = iconWidth;
                            params.height = iconWidth;
                            params.rightMargin = ViewUtils.convertDpToPixelScaled(context, 10);
                            imageView.setLayoutParams(params);
                            imageView.setImageDrawable(
                                    Skustack.getTintedDrawableFromResourcesCompat(R.drawable.info_book, getResources().getColor(R.color.colorAccent))
                            );
                            imageView.setTag(
                                    getIconMultiTag("HasPrepInstructions", pickListProduct)
                            );
                            imageView.setOnLongClickListener(iconLongClickListener);
                            holder.iconLayout.addView(imageView);
                        }
                    } else {
                        final View imageView = holder.iconLayout.findViewById(TAG_ICON_HasPrepInstructions);
                        if (imageView != null) {
                            holder.iconLayout.removeView(imageView);
                        }
                    }
                }
                //endregion
            } catch (final Exception e) {
                Trace.printStackTrace(getClass(), e, "Error add/removing prep icon from iconLayout");
            }
        }

        private void handleBinIcons(PickListProduct pickListProduct, ViewHolder holder) {
            try {
                // The bin icon marks shortage: it is removed when physical stock is available and
                // added when it is not.
                if (pickListProduct.isPhysicalAvailable()) {
                    ConsoleLogger.warningConsoleForceShowLogCatMsgs(getClass(),
                            "pickListProduct.isPhysicalAvailable() = TRUE. Sku = " + pickListProduct.getSku()
                    );

                    // This icon is found by tag, not by id. The boxed byte tag matches by equals,
                    // so a lookup with the same constant finds it.
                    View serialNumberImageView = holder.binIconLayout.findViewWithTag(TAG_ICON_BIN_QTY_AVAILABLE);
                    if (serialNumberImageView != null) {
                        holder.binIconLayout.removeView(serialNumberImageView);
                    }
                } else {
                    ConsoleLogger.warningConsoleForceShowLogCatMsgs(getClass(),
                            "pickListProduct.isPhysicalAvailable() = FALSE. Sku = " + pickListProduct.getSku()
                    );

                    if (holder.binIconLayout.findViewWithTag(TAG_ICON_BIN_QTY_AVAILABLE) == null) {
                        final int dpValue;      //either 30 or 20, depending
                        //on the screen type (tablet or phone) of the device
                        final ImageView imageView = new ImageView(context);
                        imageView.setTag(TAG_ICON_BIN_QTY_AVAILABLE);

                        LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();

                        dpValue = ScreenManager.getInstance().isTablet() ? 30 : 20;
                        // Converts the specified value in dp to its equivalent in px.
                        final int iconWidth = ViewUtils.convertDpToPixelScaled(context, dpValue);

                        params.width = iconWidth;
                        params.height = iconWidth;
                        params.rightMargin = ViewUtils.convertDpToPixelScaled(context, 10);
                        imageView.setLayoutParams(params);

                        imageView.setImageDrawable(
                                Skustack.getTintedDrawableFromResourcesCompat(
                                        R.mipmap.ic_circle_slash_24dp,
                                        getResources().getColor(R.color.colorPrimary)
                                )
                        );

                        final MultiTag multiTag = getIconMultiTag(getString(R.string.not_enough_qty2), pickListProduct);
                        // The explanation tag and the long-click listener go on the whole bin
                        // layout, not on the image, so a long press anywhere in that layout shows
                        // the not-enough-quantity text.
                        holder.binIconLayout.setTag(multiTag);
                        holder.binIconLayout.setOnLongClickListener(iconLongClickListener);
                        holder.binIconLayout.addView(imageView);
                    }
                }
            } catch (final Exception e) {
                Trace.printStackTrace(getClass(), e, "Error add/removing bin icon from iconLayout");
            }
        }
    }
    //endregion
}
