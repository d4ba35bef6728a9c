/*
 * Base dialog for recording a quantity against a product's progress, such as picking, receiving,
 * put-away or verifying. A discrete slider holds the running total, and the qty field holds the
 * signed amount added to the starting progress. Text edits move the slider, and drags write the
 * difference back, so the two stay in step while setProgressRatio recolors both. Construction
 * binds the views and calls setup, which loads progress, case scaling, lot/expiry, bin suggestions
 * and any saved state from ProductProgressQtyDialogInstance. show() then builds the AlertDialog
 * and takes over the positive button. Subclasses supply the positive and neutral actions.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.AWDInboundOrdersPickActivity;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.KitAssemblyActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.PickListActivity;
import com.mobile.skustack.activities.PickListKitBasedActivityTwo;
import com.mobile.skustack.activities.PickListOrderBasedActivityPageThree;
import com.mobile.skustack.activities.PickListPickToLightActivity;
import com.mobile.skustack.activities.PickListProductBasedActivity;
import com.mobile.skustack.activities.PoReceiveToLightActivity;
import com.mobile.skustack.activities.PutAwayListActivity;
import com.mobile.skustack.activities.RMAReceiveActivity;
import com.mobile.skustack.activities.ReceiveListActivity;
import com.mobile.skustack.activities.VendorCentralPickActivity;
import com.mobile.skustack.activities.WFSInboundShipmentsPickActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;
import com.mobile.skustack.activities.singletons.AWDInboundOrdersPickActivityInstance;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentsPickActivityInstance;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.activities.singletons.POReceiveContainerActivityInstance;
import com.mobile.skustack.activities.singletons.POReceiveInstance;
import com.mobile.skustack.activities.singletons.RMAReceiveInstance;
import com.mobile.skustack.activities.singletons.WFSnboundShipmentsPickActivityInstance;
import com.mobile.skustack.activities.singletons.WarehouseInventoryTransferRequestInstance;
import com.mobile.skustack.adapters.dropdowns.SpinnerAdapterQuick;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.enums.ProductActionScanToAddQtyDialogMenuAction;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.ICacheable;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.IReplaceProductsActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.CacheManager;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.cache.CachedObject;
import com.mobile.skustack.models.picklist.PickListFilters;
import com.mobile.skustack.models.po.PurchaseOrderProduct;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.putawaylist.PutAwayListProduct;
import com.mobile.skustack.models.ui.IconData;
import com.mobile.skustack.models.ui.popup.PopupMenuItem;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;
import com.mobile.skustack.models.workorder.WorkOrder;
import com.mobile.skustack.scanners.AddToQtyProductScanner;
import com.mobile.skustack.scanners.AddToQtyProductSerialScanner;
import com.mobile.skustack.timers.UpcFocusRequestTimer;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.ButtonArrowClickListener;
import com.mobile.skustack.ui.popup.PopupMenuWrapper;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.BinSuggestionsBubbleUtils;
import com.mobile.skustack.utils.CollectionConversion;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.CountDownTimerUtils;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import mehdi.sakout.fancybuttons.FancyButton;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public abstract class ProductProgressQtyDialog
                extends ProductActionScanToAddQtyDialog
                implements DiscreteSeekBar.OnProgressChangeListener, TextWatcher {

    /**
     * Keys into the extras map given to the constructor. checkIfIsAddInitialScanToQty casts the
     * value under this key to int and treats it as the quantity encoded in an ITF-14 case barcode,
     * so the map must hold an Integer here.
     */
    public static final String
                    KEY_ITF14Scan = "ITF14Scan";
    /**
     * The mere presence of this key caps the qty arrows at the remaining amount in setup. A stored
     * value of false also makes setProgressRatio count against the value itself rather than the
     * total, and lets the checkbox switch the positive button between pick and add and set qty.
     */
    public static final String
                    KEY_ProductInWorkOrder = "ProductInWorkOrder";
    /**
     * Boolean extra read by checkIfIsAddInitialScanToQty. When true, and no serial scan is
     * required and the slider is below its max, the qty field starts at 1.
     */
    public static final String
                    KEY_ScanToOpenDialog = "ScanToOpenDialog";


    /**
     * Its position is the running total, which is currentProgress plus the signed value in
     * qtyField. Its max is the product total, or that total divided by qtyPerCase when quantities
     * are shown in cases.
     */
    protected DiscreteSeekBar progressBar;
    /**
     * Amount already done when the dialog opened, in units or in whole cases in case mode. It is
     * the slider's zero point for the qty field's delta and the reference setProgressRatio uses
     * for coloring.
     */
    protected int currentProgress;
    /**
     * Remaining amount, total minus currentProgress, set in setup or rescaled by
     * checkCaseQtyEnabled. For example, a total of 10 with 4 done gives 6. It bounds the qty
     * arrows and is the value the over-max check in onQtyProgressFull compares the qty field to.
     */
    protected int maxProgress;
    /**
     * Used only on kit assembly work order screens, where its state decides whether the bin
     * section is used, how the ratio reads for products outside the work order, and the positive
     * button label.
     */
    protected AppCompatCheckBox checkBox;
    protected LinearLayout mainLayout;




    protected TextView titleView, subTitleView, qtyLabel, binLabel, uomTextView, fbaAllocationView, qtyRatio, caseQtyView;
    protected FancyButton firstBinBubble, secondBinBubble;
    protected ImageView shipTextView;
    /**
     * Ordered list of suggested bins kept with the dialog. The bubbles themselves are driven by
     * BinSuggestionsBubbleUtils in initBinSuggestions.
     */
    protected LinkedList<ProductWarehouseBin> binSuggestions = new LinkedList<>();

    /**
     * isAutoCloseWhenProgressIsFull is decided in show() from the dialog type and settings.
     * autoCloseCalled stops a second automatic positive click until a timer started after the
     * click clears it.
     */
    private boolean isAutoCloseWhenProgressIsFull, autoCloseCalled;


    protected Switch receiveAndTransferSwitch;
    /**
     * Set only by the transfer switch listener in init. Grading setup replaces that listener so
     * the switch drives shouldPickGradeAndTransfer instead.
     */
    protected boolean shouldReceiveAndTransfer;
    protected boolean shouldPickGradeAndTransfer;
    protected boolean shouldShip;



    /**
     * Delegates with a new empty map, so the extras lookups elsewhere in this class have a map to
     * read.
     */
    public ProductProgressQtyDialog(Context context) {
        this(context, new HashMap<>());
    }

    /**
     * Inflates the pick layout through the super class. init, which also calls setup, runs before
     * the action menu is built, and the menu reads isRequireSerialScan when choosing its entries.
     */
    public ProductProgressQtyDialog(Context context, Map<String, Object> extras) {
        super(context, R.layout.dialog_pick_product, extras);
        init(view);
        instantiateActionMenuChoices();
    }

    /**
     * Binds the views and wires their listeners, calls setup once every view it touches is found,
     * then applies keyboard, focus, more-bins and grading behavior that depend on settings and the
     * hosting activity.
     */
    @Override
    protected void init(final View view) {
        ConsoleLogger.infoConsole(getClass(), "ProductProgressQtyDialog > init");
        // The slider and main layout are looked up before super.init runs. The remaining views are
        // looked up after it, once product and the shared fields are available.
        progressBar = (DiscreteSeekBar) view.findViewById(R.id.progressBar);
        mainLayout = view.findViewById(R.id.mainLayout);
        super.init(view);

        // Expirable products get 10px side margins on both the main layout and the scan-to-add
        // row. The new LayoutParams replace the existing ones as a whole rather than adjusting
        // them.
        if (product.isExpirable()) {
            mainLayout = view.findViewById(R.id.mainLayout);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 10, 0);
            mainLayout.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(10, 0, 10, 0);
            scanToAddQtyFieldLinearLayout.setLayoutParams(layoutParams2);
        }

        binLabel = (TextView) view.findViewById(R.id.binLabel);
        // The bin label needs a left compound drawable in the layout, because index 0 of
        // getCompoundDrawables is null when there is none.
        binLabel.getCompoundDrawables()[0].setTint(ResourceUtils.getColor(R.color.colorPrimary));

        qtyLabel = (TextView) view.findViewById(R.id.qtyLabel);
        qtyRatio = (TextView) view.findViewById(R.id.qtyRatio);
        subTitleView = (TextView) view.findViewById(R.id.subTitleView);
        titleView = (TextView) view.findViewById(R.id.titleView);
        caseQtyView = (TextView) view.findViewById(R.id.caseQtyView);
        firstBinBubble = (FancyButton) view.findViewById(R.id.firstBinBubble);
        secondBinBubble = (FancyButton) view.findViewById(R.id.secondBinBubble);
        ImageView scanBinButton = (ImageView) view.findViewById(R.id.scanBinButton);

        ViewUtils.setImageViewColorTint(scanBinButton, context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        // The camera scan is tagged with TextFieldType Bin so the scan result can be routed to the
        // bin field. onReturnFromCameraScannerBinField writes a non-empty result there.
        scanBinButton.setOnClickListener(view1 -> {
            Map<String, Object> extras = new HashMap<>();
            extras.put("TextFieldType", "Bin");
            scanBarcodeWithCamera(extras);
        });
        receiveAndTransferLayout = view.findViewById(R.id.receiveAndTransferLayout);
        receiveAndTransferSwitch = (Switch) view.findViewById(R.id.receiveAndTransferSwitch);
        // Only records the switch state. Nothing else in the dialog changes when it is toggled.
        receiveAndTransferSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> shouldReceiveAndTransfer = isChecked);

        pickAndShipSwitch = (Switch) view.findViewById(R.id.shipSwitch);
        shipTextView = (ImageView) view.findViewById(R.id.exactShipImageView);
        shipLayout = (LinearLayout) view.findViewById(R.id.shipLayout);
        // Keeps shouldShip equal to the switch state and tints the ship icon with the primary
        // color when on and gray when off.
        pickAndShipSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                shouldShip = true;
                int color = getContext().getResources().getColor(R.color.colorPrimary);
                shipTextView.setColorFilter(color);
            } else {
                shouldShip = false;
                shipTextView.setColorFilter(getContext().getResources().getColor(R.color.gray));
            }
        });
        if (context instanceof PickListProductBasedActivity) {
            if (AppSettings.enablePickAndShip()) {
                shipLayout.setVisibility(View.VISIBLE);
            }
        }
        // The ship layout ends up hidden here regardless of the branch above. afterTextChanged
        // shows it again on product-based pick lists with pick-and-ship enabled once a
        // non-negative qty is typed.
        shipLayout.setVisibility(View.GONE);

        binFieldAndBubblesLayout = (LinearLayout) view.findViewById(R.id.binFieldAndBubblesLayout);

        // Go on the bin field either runs the full-progress handling, which may auto-confirm, when
        // the slider is already full, or moves focus on to the scan-to-add field, or to the qty
        // field when there is no scan field.
        EditTextUtils.setEditTextImeOptionListener_New(binField, EditorInfo.IME_ACTION_GO, () -> {
            if (isQtyProgressFull()) {
                onQtyProgressFull();
            } else if (scanToAddQtyField != null) {
                scanToAddQtyField.requestFocus();
            } else if (qtyField != null) {
                qtyField.requestFocus();
            }
        });


        uomTextView = (TextView) view.findViewById(R.id.uomTitleView);
        fbaAllocationView = (TextView) view.findViewById(R.id.fbaAllocationView);
        lotExpSpinner = (AppCompatSpinner) view.findViewById(R.id.lotExpSpinner);
        dispositionTextInputLayout = view.findViewById(R.id.dispositionTextInputLayout);
        dispositionTextField = view.findViewById(R.id.dispositionTextField);

        // setup fills in the title, progress, arrow limits, qty watcher, lot/expiry spinner, bin
        // suggestions and restored state. It has to come after the view lookups above because it
        // uses all of them.
        setup(product);
        // Dragging is allowed only when slide-to-pick is on. enableManualQtyInput and
        // disableManualQtyInput switch it again later.
        progressBar.setEnabled(AppSettings.isSlideToPick());
        checkIfBinEnabled();
        setupForSerialScanningIfRequired();

        // Put-away has its own force-bin-scan setting. When forcing applies elsewhere, the soft
        // keyboard, long press and text selection menu are all turned off, so the bin text cannot
        // be typed or pasted in.
        if (getContext() instanceof PutAwayListActivity) {
            if (AppSettings.isForceBinFieldScanDuringPutAway()) {
                AndroidUtils.disableKeyboardFromEditText(binField);
            } else AndroidUtils.enableKeyboardFromEditText(binField);
        } else {
            if (AppSettings.isForceBinFieldScan()) {
                AndroidUtils.disableKeyboardFromEditText(binField);
                binField.setShowSoftInputOnFocus(false);
                binField.setLongClickable(false);
                // Returning false from onCreateActionMode keeps the copy/paste action mode from
                // opening on the bin field.
                binField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode actionMode) {

                    }
                });
            } else AndroidUtils.enableKeyboardFromEditText(binField);
        }

        // Initial focus goes to either the bin field or the scan-to-add field, chosen by setting,
        // after a 500 ms delay.
        if (AppSettings.getFocusFieldOnProgressDialogOpen() == AppSettings.FocusFieldProgressDialogType.BinField) {
            UpcFocusRequestTimer.start(binField, 500);
        } else UpcFocusRequestTimer.start(scanToAddQtyField, 500);

        moreBinsRecyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));

        // Opens the more-bins list for the current SKU. A cached list is shown straight away by
        // switching layouts, while no cache entry, or any failure reading it, leads to
        // fetchMoreBins requesting one from the service.
        binLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowMoreBinsCalled = true;

                searchMoreBinsField.setHint(context.getString(R.string.search_more_bins));

                try {
                    ICacheable iCacheable = CacheManager.getCache(
                                    CacheManager.getProductMoreBinsCacheKey(
                                                    product.getSku()));

                    // nothing cached, so fetch new list
                    if (iCacheable == null) {
                        fetchMoreBins();
                    } else {
                        // else the list has already been cached, so cast
                        CachedObject cachedObject = (CachedObject) iCacheable;

                        // The cached object must hold a List. Any other type throws
                        // ClassCastException, and the catch below turns that into a fresh fetch.
                        setMoreBinsArray((List) cachedObject.getObject());
                        // toggle layouts to expose moreBinsRV
                        toggleLayouts(true);
                    }
                } catch (Exception e) {
                    Trace.printStackTrace(getClass(), e);
                    fetchMoreBins();
                }
            }
        });

        // Grading controls are only relevant to kit assembly work order picking, and
        // setUpForGrading then checks that the work order type is Grading.
        if (context instanceof KitAssemblyWorkOrderPickListActivity) {
            setUpForGrading();
        }
    }

    /**
     * Makes the exceed-max warning in onQtyProgressFull appear at most once per dialog object,
     * even though that method runs on every edit while the slider is full.
     */
    private boolean overMaxMessageShown = false;

    /**
     * Returns true when the saved state in ProductProgressQtyDialogInstance belongs to another
     * dialog, and false when nothing is saved. A mismatch in the activity's simple class name or
     * the SKU (both compared ignoring case), or in the progress/total pair, means clear. Products
     * that don't implement IProgressQtyProduct count as 0/0. For example, saved 3/10 against
     * current 3/12 returns true.
     */
    @Override
    protected boolean savedInstanceShouldBeCleared() {
        // this should ONLY happen, if the saved instance (key) != current context && product sku
        // or the (value) progress is different
        if (ProductProgressQtyDialogInstance.isNull()) {
            return false;
        }

        Context savedContext = ProductProgressQtyDialogInstance
                .getInstance()
                .getContext();

        Product savedProduct = ProductProgressQtyDialogInstance
                .getInstance()
                .getProduct();


        // Both pairs come from the product models, not the slider, so the case scaling done by
        // checkCaseQtyEnabled plays no part in this comparison.
        int currentProgress = 0;
        int currentProgressMax = 0;
        if (product instanceof IProgressQtyProduct) {
            IProgressQtyProduct progressQtyProduct =
                    ((IProgressQtyProduct)product);
            currentProgress = progressQtyProduct.getProgress();
            currentProgressMax = progressQtyProduct.getTotal();
        }

        int savedProgress = 0;
        int savedProgressMax = 0;

        if (savedProduct instanceof IProgressQtyProduct) {

            IProgressQtyProduct savedProgressQtyProduct =
                    ((IProgressQtyProduct)savedProduct);

            savedProgress = savedProgressQtyProduct.getProgress();
            savedProgressMax = savedProgressQtyProduct.getTotal();
        }

        // if savedContext.getClass().getSimpleName() != context.getClass().getSimpleName()
        // this.product.getSku() != savedProduct.getSku()
        // currentProgress && savedProgress both same, then dont clear, if even 1 of 3 diff, then clear
        boolean isClearInstance =
                !context.getClass().getSimpleName()
                        .equalsIgnoreCase(savedContext.getClass().
                                getSimpleName())
                        || !product.getSku().equalsIgnoreCase(savedProduct.getSku())
                        || !(currentProgress == savedProgress
                                && currentProgressMax == savedProgressMax);

        return isClearInstance;
    }


    /**
     * An empty scan only shows an error toast and leaves the bin field unchanged.
     */
    public void onReturnFromCameraScannerBinField(String scannedBin) {
        if (scannedBin.isEmpty()) {
            ToastMaker.errorAndTrace(getContext(), "Barcode length was 0. Try scanning again!");
        } else {
            binField.setText(scannedBin);
        }
    }




    /**
     * Requests bin suggestions for the product's SKU, or for the replacement product's SKU when
     * the activity has one. Regular pick lists and kit prep sessions ask for picking bins. Receive
     * lists ask for receiving bins, except a PO credit memo, which keeps picking. Transfer
     * requests follow their mode, and any other screen asks for neither.
     */
    public void fetchMoreBins() {
        boolean isRegPickList = context instanceof PickListActivity;
        boolean isKitPrep = context instanceof KitAssemblyPrepSessionActivity;

        // Index 0 is the picking flag and index 1 the receiving flag, passed in that order to the
        // service call below.
        boolean[] fillBools = new boolean[]{
                // picking
                true,
                // receiving
                false};

        if (!isRegPickList && !isKitPrep) {
            // for receiving
            if (context instanceof ReceiveListActivity) {

                // A credit memo on the PO receive screen is the one receive case that stays on
                // picking bins, since stock then leaves a bin.
                if (!(context instanceof POReceiveActivity)
                        || getDialogType() != ProductProgressQtyDialogType.CreditMemo) {
                    fillBools = new boolean[]{false, true};
                }
            } else if (context instanceof WarehouseInventoryTransferRequestProgressActivity) {
                WarehouseInventoryTransferRequestProgressActivity warehouseInventoryTransferRequestProgressActivity
                        = (WarehouseInventoryTransferRequestProgressActivity) context;

                if (warehouseInventoryTransferRequestProgressActivity.getMode() == WarehouseInventoryTransferRequest.InventoryTransferRequestMode.Picking) {
                    // nothing, already set
                } else if (warehouseInventoryTransferRequestProgressActivity.getMode() == WarehouseInventoryTransferRequest.InventoryTransferRequestMode.Receiving) {
                    fillBools = new boolean[]{false, true};
                } else {
                    // Transfer modes other than Picking and Receiving request bins with both flags
                    // off.
                    fillBools = new boolean[]{false, false};
                }
            } else {
                fillBools = new boolean[]{false, false};
            }
        }

        Product useProduct = null;

        if (context instanceof IReplaceProductsActivity) {
            IReplaceProductsActivity replaceProductsActivity = ((IReplaceProductsActivity) context);
            useProduct = replaceProductsActivity.getReplacementProduct();
        }
        useProduct = useProduct == null ? product : useProduct;
        String sku = useProduct.getSku();
        Map<String, Object> extras = new HashMap<>();
        extras.put("isFetchMoreBins", true);

        // The region comes from the static pick list filter. A missing region, the All region or
        // the literal text anyType{} are all sent as an empty region name.
        String regionName = PickListFilters.warehouseRegion != null ?
                PickListFilters.warehouseRegion.getLocationRegionName() : "";

        regionName = regionName.equalsIgnoreCase("All") || regionName.equalsIgnoreCase("anyType{}") ?
                "" : regionName;

        // Integer.MAX_VALUE is passed in the count position, and the extras mark this request with
        // isFetchMoreBins for its response handling.
        WebServiceCaller.warehouseBin_GetBinSuggestions_WithFilters(this.context, sku, regionName,
                fillBools[0],       // picking
                fillBools[1],       // receiving
                Integer.MAX_VALUE,
                extras);
    }


    /**
     * What counts as full depends on the screen. Pick-to-light without multi-unit sorting,
     * receive-to-light with single-unit scanning and put-away with single-unit scanning count
     * exactly 1 in the qty field as full, so each unit scan goes on to onQtyProgressFull.
     * Elsewhere the slider must sit exactly on its max. For example, a total of 10 with 7 done and
     * 3 typed puts the slider at 10, which is full.
     */
    protected boolean isQtyProgressFull() {
        ConsoleLogger.infoConsole(getClass(), "isQtyProgressFull()");
        if ((getContext() instanceof PickListPickToLightActivity) && !CurrentUser.getInstance().isSkubloxSortMultipleUnitsAllowed()) {
            return EditTextUtils.getIntValueFromEditText(qtyField, 0) == 1;
        } else if (getContext() instanceof PoReceiveToLightActivity && AppSettings.isEnforceSingleUnitScanningReceiveToLight()) {
            return EditTextUtils.getIntValueFromEditText(qtyField, 0) == 1;
        } else if (getContext() instanceof PutAwayListActivity && AppSettings.isEnforceSingleUnitScanningPutAway()) {
            return EditTextUtils.getIntValueFromEditText(qtyField, 0) == 1;
        } else {
            int currentProgress = progressBar.getProgress();
            ConsoleLogger.infoConsole(getClass(), "progressBar.getProgress() = " + progressBar.getProgress());
            int maxProgress = progressBar.getMax();
            ConsoleLogger.infoConsole(getClass(), "progressBar.getMax() = " + progressBar.getMax());
            return currentProgress == maxProgress;
        }

    }


    /**
     * Runs when progress is full. Allowed over-receiving returns early, and the kit work-order
     * over-max warning is handled next. An empty enabled bin field, or a missing lot/expiry
     * choice, then stops the method. Otherwise at most one automatic positive click is made when
     * auto-close is on.
     */
    protected void onQtyProgressFull() {
        ConsoleLogger.infoConsole(getClass(), "onQtyProgressFull()");

        // The over-receive early returns are skipped only on receive-to-light with single-unit
        // scanning enforced. There the checks below still run for every full scan.
        if (!(getContext() instanceof PoReceiveToLightActivity) || !AppSettings.isEnforceSingleUnitScanningReceiveToLight()) {
            // over-receiving is allowed, so there is nothing to do here
            if (this instanceof ReceiveProductDialog && getDialogType() == ProductProgressQtyDialogType.PO && CurrentUser.getInstance().getCWAUserSettings().isAllowToOverReceivePO()) {
                ConsoleLogger.infoConsole(getClass(), "this instanceof ReceiveProductDialog && getDialogType() == ProductProgressQtyDialogType.PO &&\n" +
                        "                CurrentUser.getInstance().getCWAUserSettings().isAllowToOverReceivePO())");
                return;
            }
            if (this instanceof ReceiveProductDialog && getDialogType() == ProductProgressQtyDialogType.Container && CurrentUser.getInstance().getCWAUserSettings().isAllowToOverReceiveContainer()) {
                ConsoleLogger.infoConsole(getClass(), "this instanceof ReceiveProductDialog && getDialogType() == ProductProgressQtyDialogType.Container &&\n" +
                        "                CurrentUser.getInstance().getCWAUserSettings().isAllowToOverReceiveContainer())");
                return;
            }
        }

        // While the kit work order is unlocked and the product carries no KEY_ProductInWorkOrder
        // extra, a qty that differs from the remaining maxProgress warns once and relabels the
        // positive button to pick and add. For example, 6 remaining with 8 typed does both. The
        // check depends only on the singleton's lock state and the extras, not on which screen is
        // showing.
        if (!KitAssemblyWorkOrderPickListActivityInstance.getInstance().isWorkOrderLocked()) {
            if (!extras.containsKey(KEY_ProductInWorkOrder) && maxProgress != Integer.parseInt(qtyField.getText().toString())) {
                // do message and pick and add behavior....
                if (!overMaxMessageShown) {
                    ToastMaker.warning(this.context, "You exceeded the max and we will add and pick the additional qty scanned.");
                    overMaxMessageShown = true;
                }
                getDialog().getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.pick_and_add);
            }
        }

        String qtyFieldString = StringUtils.getStringFromEditTextAndTrimAll(qtyField);

        ConsoleLogger.infoConsole(getClass(), "QtyField (onQtyProgressFull):" + qtyFieldString);

        int binNameLength = 0;
        if (binField != null) {
            String enteredBinName = StringUtils.getStringFromEditTextAndTrimAll(binField);
            binNameLength = enteredBinName.length();
        }

        // With an enabled bin field and no bin typed, focus goes to the bin field and nothing
        // closes. Because of this, auto-close never fires without a bin while the bin field is
        // enabled.
        if (binField.isEnabled() && binNameLength == 0) {
            UpcFocusRequestTimer.start(binField, 500);
            ConsoleLogger.infoConsole(getClass(), "this.binField.requestFocus()");
            return;
        }

        // a lot or expiry must be chosen before continuing
        if (product.isExpirable() && isEnableLotExpiryWorkflowInSkustack) {
            if (lotExpSpinner != null && lotExpSpinner.getSelectedItemPosition() == 0 && lotNumber == null && expiryDate == null) {
                return;
            }
            if (lotNumber == null && expiryDate == null) {
                return;
            }
        }

        ConsoleLogger.infoConsole(getClass(), "QtyField (onQtyProgressFull 2):" + qtyFieldString);

        // bin is populated
        if (!autoCloseCalled && isAutoCloseWhenProgressIsFull) {
            autoCloseCalled = true;
            if (scanner instanceof AddToQtyProductSerialScanner) {
                CountDownTimerUtils.startTimer(500, 100, () -> {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).callOnClick();
                    CountDownTimerUtils.startTimer(2000, 1000, () -> autoCloseCalled = false);
                });
            } else {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).callOnClick();
                CountDownTimerUtils.startTimer(2000, 1000, () -> autoCloseCalled = false);
            }
        }

        ConsoleLogger.infoConsole(getClass(), "QtyField (onQtyProgressFull 3):" + qtyFieldString);
    }


    /**
     * With the add-initial-scan setting on, turns the scan that opened the dialog into a starting
     * qty. KEY_ScanToOpenDialog is checked first, so when both keys are present the ITF-14 value
     * is ignored. Any exception, such as an extra of the wrong type, is logged and the qty field
     * is left untouched.
     */
    private void checkIfIsAddInitialScanToQty() {

        try {

            if (AppSettings.isAddInitialScanToQtyPicked()) {
                ConsoleLogger.infoConsole(getClass(), "AppSettings.isAddInitialScanToQtyPicked() = true");

                if (extras.containsKey(KEY_ScanToOpenDialog)) {
                    ConsoleLogger.infoConsole(getClass(), "this.extras.containsKey(KEY_ScanToOpenDialog) = true");
                    boolean serialScannedScanMode = (boolean) extras.get(KEY_ScanToOpenDialog);
                    ConsoleLogger.infoConsole(getClass(), "this.extras.get(KEY_ScanToOpenDialog) = " + serialScannedScanMode);
                    // Only a plain scan adds 1: serial-scan products get their qty from serials,
                    // and a slider already at its max is left alone.
                    if (!isRequireSerialScan && serialScannedScanMode && progressBar.getProgress() < progressBar.getMax())
                        // means this was scanned in, and not require serial scan,
                        qtyField.setText(String.valueOf(1));
                } else if (extras.containsKey(KEY_ITF14Scan)) {
                    ConsoleLogger.infoConsole(getClass(), "this.extras.containsKey(KEY_ITF14Scan) = true");
                    int quantityFromITF14Barcode = (int) extras.get(KEY_ITF14Scan);
                    ConsoleLogger.infoConsole(getClass(), "this.extras.get(KEY_ITF14Scan) = " + quantityFromITF14Barcode);

                    // when quantities are shown in cases, a matching barcode counts as one case
                    int qtyToAdd = 1;
                    if (context instanceof POReceiveActivity) {
                        if (!((POReceiveActivity) context).isShowQtyPerCase()) {
                            qtyToAdd = quantityFromITF14Barcode;
                        } else if (product.getQtyPerCase() != quantityFromITF14Barcode) {
                            ToastMaker.errorAndTrace(context, context.getString(R.string.case_qty_doesnt_match_error));
                            qtyToAdd = 0;
                        }
                    } else if (context instanceof FBAInboundShipmentsPickActivity) {
                        if (!((FBAInboundShipmentsPickActivity) context).isShowQtyPerCase()) {
                            qtyToAdd = quantityFromITF14Barcode;
                        } else if (product.getQtyPerCase() != quantityFromITF14Barcode) {
                            ToastMaker.errorAndTrace(context, context.getString(R.string.case_qty_doesnt_match_error));
                            qtyToAdd = 0;
                        }
                    } else if (context instanceof AWDInboundOrdersPickActivity) {
                        if (!((AWDInboundOrdersPickActivity) context).isShowQtyPerCase()) {
                            qtyToAdd = quantityFromITF14Barcode;
                        } else if (product.getQtyPerCase() != quantityFromITF14Barcode) {
                            ToastMaker.errorAndTrace(context, context.getString(R.string.case_qty_doesnt_match_error));
                            qtyToAdd = 0;
                        }
                    } else if (context instanceof WFSInboundShipmentsPickActivity) {
                        if (!((WFSInboundShipmentsPickActivity) context).isShowQtyPerCase()) {
                            qtyToAdd = quantityFromITF14Barcode;
                        } else if (product.getQtyPerCase() != quantityFromITF14Barcode) {
                            ToastMaker.errorAndTrace(context, context.getString(R.string.case_qty_doesnt_match_error));
                            qtyToAdd = 0;
                        }
                    } else if (!(context instanceof PickListOrderBasedActivityPageThree)
                            || !((PickListOrderBasedActivityPageThree) context).isShowQtyPerCase()) {
                        qtyToAdd = quantityFromITF14Barcode;
                    } else if (product.getQtyPerCase() != quantityFromITF14Barcode) {
                        ToastMaker.errorAndTrace(context, context.getString(R.string.case_qty_doesnt_match_error));
                        qtyToAdd = 0;
                    }



                    // A serial-scan product gets no initial qty here. Otherwise the qty is written
                    // only while the slider is below its max, and an unlocked kit work order lifts
                    // that cap so over-picking can start from the scan.
                    if (!isRequireSerialScan) {
                        // means this was scanned in, and not require serial scan,
                        int max = progressBar.getMax();
                        int progress = progressBar.getProgress();
                        int maxAllowedUnits = max;

                        if (context instanceof KitAssemblyWorkOrderPickListActivity) {
                            if (!KitAssemblyWorkOrderPickListActivityInstance.getInstance().isWorkOrderLocked()) {
                                maxAllowedUnits = Integer.MAX_VALUE;
                            }
                        }

                        if (progress < maxAllowedUnits) {
                            qtyField.setText(String.valueOf(qtyToAdd));
                        }
                    }
                }
            }

        } catch (Exception ex) {
            Trace.printStackTrace(getClass(), ex);
        }
    }


    /**
     * Containers toggled as a unit: the transfer switch row, the ship switch row, and the bin
     * field together with its suggestion bubbles.
     */
    protected LinearLayout receiveAndTransferLayout, shipLayout, binFieldAndBubblesLayout;

    private boolean isWarehouseBinEnabled() {
        return CurrentUser.getInstance().isWarehouseBinEnabled();
    }

    /**
     * With warehouse bins off for the user, the bin section is hidden and the bin field disabled.
     * onQtyProgressFull then skips its bin requirement, and show() installs qty-only readiness
     * patterns.
     */
    private void checkIfBinEnabled() {
        if (!isWarehouseBinEnabled()) {
            hideBinFields();
        }
    }

    /**
     * The outer layout is GONE while the bubbles are made INVISIBLE and disabled. The label text
     * is cleared, which afterTextChanged later overwrites once a qty is typed.
     */
    protected void hideBinFields() {
        binFieldAndBubblesLayout.setVisibility(View.GONE);
        binField.setEnabled(false);
        firstBinBubble.setVisibility(View.INVISIBLE);
        firstBinBubble.setEnabled(false);
        secondBinBubble.setVisibility(View.INVISIBLE);
        secondBinBubble.setEnabled(false);
        binLabel.setText("");
    }

    /**
     * Configures the shared BinSuggestionsBubbleUtils singleton with this dialog's fields, which
     * is why show() clears it on dismiss. Auto-filling the qty when a bin is picked starts from
     * the setting and is turned off for products flagged out of an unlocked work order. It is
     * turned off as well for serial scanning, receiving other than credit memo, grading work
     * orders that require serial scans, and put-away. The inverse of the force-bin-scan setting is
     * passed as the last boolean before the ship switch.
     */
    private void initBinSuggestions(Product finalProduct) {
        ConsoleLogger.infoConsole(getClass(), "initBinSuggestions");
        boolean autoPopulateQtyFieldWhenBinSelected = AppSettings.isAutoPopulateQtyFieldWhenBinSelected();

        if (!KitAssemblyWorkOrderPickListActivityInstance.getInstance().isWorkOrderLocked() && extras.containsKey(KEY_ProductInWorkOrder) && extras.get(KEY_ProductInWorkOrder).equals(false)) {
            autoPopulateQtyFieldWhenBinSelected = false;
        }

        BinSuggestionsBubbleUtils.getInstance().setScanToAddQtyField(scanToAddQtyField);
        boolean isForceBinScanning = getContext() instanceof PutAwayListActivity ?
                AppSettings.isForceBinFieldScanDuringPutAway()
                : AppSettings.isForceBinFieldScan();

        // Progress products pass the slider's current value and max. Others get the range 0 to
        // Integer.MAX_VALUE, and for them receiving means any ReceiveProductDialog, credit memo
        // included.
        if (finalProduct instanceof IProgressQtyProduct) {
            ConsoleLogger.infoConsole(getClass(), "product instanceof IProgressQtyProduct");
            int currentProgress = progressBar.getProgress();
            int currentProgressMax = progressBar.getMax();

            boolean autoPopulateQty = !isRequireSerialScan && autoPopulateQtyFieldWhenBinSelected;

            boolean isReceiving = this instanceof ReceiveProductDialog && getDialogType() != ProductProgressQtyDialogType.CreditMemo;
            if (isReceiving) {
                autoPopulateQty = false;
            } else if (context instanceof KitAssemblyWorkOrderPickListActivity) {
                if (((KitAssemblyWorkOrderPickListActivity) context).getWorkOrderType().equals(WorkOrder.WorkOrderType.Grading)) {
                    if (AppSettings.isRequireSerialScanWhenGrading()) {
                        autoPopulateQty = false;
                    }
                }
            } else if (this instanceof PutAwayProductDialog) {
                autoPopulateQty = false;
            }

            // A copy of the product is passed, or a copy of the replacement product when the
            // activity has one, so suggestions follow the SKU actually being handled.
            Product product = new Product(finalProduct);

            if (context instanceof IReplaceProductsActivity) {
                IReplaceProductsActivity replaceProductsActivity = ((IReplaceProductsActivity) context);

                if (replaceProductsActivity.getReplacementProduct() != null) {
                    product = new Product(replaceProductsActivity.getReplacementProduct());
                }
            }
            BinSuggestionsBubbleUtils.getInstance().setup(
                    product, binField, qtyField, firstBinBubble, secondBinBubble,
                    lotExpSpinner, currentProgress, currentProgressMax, autoPopulateQty,
                    isReceiving, !isForceBinScanning, this.pickAndShipSwitch);

            // When the qty isn't filled from bins, because of forced scan-to-edit, serial scanning
            // or the setting being off, the utility is told not to clear the qty field when bins
            // are unselected.
            if (AppSettings.isForceScanToEditProductProgressQty() || isRequireSerialScan || !autoPopulateQtyFieldWhenBinSelected) {
                BinSuggestionsBubbleUtils.getInstance().setClearQtyFieldWhenBinsUnselected(false);
            }

        } else {

            boolean isReceiving = this instanceof ReceiveProductDialog;


            BinSuggestionsBubbleUtils.getInstance().setup(
                    finalProduct, binField, qtyField,
                    firstBinBubble, secondBinBubble,
                    lotExpSpinner, 0, Integer.MAX_VALUE, autoPopulateQtyFieldWhenBinSelected,
                    isReceiving, !isForceBinScanning, this.pickAndShipSwitch);

        }
    }

    /**
     * Shows the new slider value over the max, then colors the slider and qty text by comparing
     * the slider with the starting progress in this.currentProgress. The parameter of the same
     * name is the new value and shadows that field. Below the start is red, an unpicking
     * direction. At the start is green when already complete and light primary otherwise. Above
     * the start with the new value under the max is accent, and anything else is green.
     */
    protected void setProgressRatio(int currentProgress) {
        String qtyFieldString = StringUtils.getStringFromEditTextAndTrimAll(qtyField);
        ConsoleLogger.infoConsole(getClass(), "QtyField (setProgressRatio#1):" + qtyFieldString);
        int maxProgress = progressBar.getMax();
        String ratioText;
        // For a product flagged out of the work order there is no target, so the max becomes the
        // value itself. The ratio reads n / n when the checkbox is checked and 0 / n otherwise,
        // and any addition then colors green.
        if (extras.containsKey(KEY_ProductInWorkOrder)) {
            if (extras.get(KEY_ProductInWorkOrder).equals(false)) {
                if (checkBox.isChecked()) {
                    ratioText = currentProgress + " / " + currentProgress;
                } else {
                    ratioText = "0" + " / " + currentProgress;
                }
                maxProgress = currentProgress;
            } else {
                ratioText = currentProgress + " / " + maxProgress;
            }
        } else {
            ratioText = currentProgress + " / " + maxProgress;
        }

        ConsoleLogger.infoConsole(getClass(), "QtyField (setProgressRatio#2):" + qtyFieldString);

        // Case mode is read from a different source per screen: the purchase order for PO receive,
        // the singleton responses for FBA, AWD and WFS, and the activity for order-based picking.
        boolean isCaseQty = (getContext() instanceof POReceiveActivity &&
                ((POReceiveActivity) getContext())
                        .getPurchaseOrder().isShowQtyPerCase())
                || (getContext() instanceof FBAInboundShipmentsPickActivity &&
                FBAInboundShipmentsPickActivityInstance
                        .getInstance().getResponse().isShowQtyPerCase())
                || (getContext() instanceof AWDInboundOrdersPickActivity &&
                AWDInboundOrdersPickActivityInstance
                        .getInstance().getResponse().isShowQtyPerCase())
                || (getContext() instanceof WFSInboundShipmentsPickActivity &&
                WFSnboundShipmentsPickActivityInstance
                        .getInstance().getResponse().isShowQtyPerCase())
                || (getContext() instanceof PickListOrderBasedActivityPageThree &&
                ((PickListOrderBasedActivityPageThree) getContext())
                        .isShowQtyPerCase());

        // The units line multiplies both sides by qtyPerCase. For example, 2 of 5 cases at 12 per
        // case shows 24 / 60 units, while the main ratio gets the cases suffix.
        if (isCaseQty) {
            String caseRatioText = (product.getQtyPerCase() * (currentProgress))
                    + " / " + (product.getQtyPerCase() * maxProgress) + context.getString(R.string.units4);
            caseQtyView.setText(caseRatioText);
            ratioText += context.getString(R.string.cases);
        }
        qtyRatio.setText(ratioText);
        ConsoleLogger.infoConsole(getClass(), "QtyField (setProgressRatio#3):" + qtyFieldString);
        // Compares the slider's actual position, not the passed value, with the starting progress,
        // so the color follows wherever the slider ended up.
        if (progressBar.getProgress() < this.currentProgress) {
            ConsoleLogger.infoConsole(getClass(), "QtyField (setProgressRatio#4):" + qtyFieldString);
            changeProgressBarColor(ResourceUtils.getColor(R.color.redDark));
            changeQtyFieldColor(ResourceUtils.getColor(R.color.redDark));
        } else if (progressBar.getProgress() == this.currentProgress) {
            ConsoleLogger.infoConsole(getClass(), "QtyField (setProgressRatio#5):" + qtyFieldString);
            if (this.currentProgress == maxProgress) {
                ConsoleLogger.infoConsole(getClass(), "QtyField (setProgressRatio#6):" + qtyFieldString);
                changeProgressBarColor(ResourceUtils.getColor(R.color.greenMedium));
                changeQtyFieldColor(ResourceUtils.getColor(R.color.colorPrimaryLight));
            } else {
                ConsoleLogger.infoConsole(getClass(), "QtyField (setProgressRatio#7):" + qtyFieldString);
                changeProgressBarColor(ResourceUtils.getColor(R.color.colorPrimaryLight));
                changeQtyFieldColor(ResourceUtils.getColor(R.color.colorPrimaryLight));
            }
        } else if (progressBar.getProgress() > this.currentProgress && currentProgress < maxProgress) {
            ConsoleLogger.infoConsole(getClass(), "QtyField (setProgressRatio#8):" + qtyFieldString);
            changeProgressBarColor(ResourceUtils.getColor(R.color.colorAccent));
            changeQtyFieldColor(ResourceUtils.getColor(R.color.colorAccent));
        } else {
            ConsoleLogger.infoConsole(getClass(), "QtyField (setProgressRatio#9):" + qtyFieldString);
            changeProgressBarColor(ResourceUtils.getColor(R.color.greenMedium));
            changeQtyFieldColor(ResourceUtils.getColor(R.color.greenMedium));
        }
        ConsoleLogger.infoConsole(getClass(), "QtyField (setProgressRatio#10):" + qtyFieldString);
    }

    /**
     * Loads a product into the dialog. For progress products the done and total counts come from
     * the model, unless a saved dialog instance of this type exists, in which case its starting
     * progress and slider max are used. The slider listener and qty watcher are attached only
     * after setProgress, so that first call reaches neither onProgressChanged nor
     * afterTextChanged.
     */
    @Override
    protected void setup(final Product product) {
        ConsoleLogger.infoConsole(getClass(), "ProductProgressQtyDialog > setup");
        titleView.setText(product.getSku());
        subTitleView.setText(AppSettings.isShowNameInPickDialog() ? product.getName() : "");
        subTitleView.post(() -> {

            Layout layout = subTitleView.getLayout();
            if (layout != null) {
                int ellipsisCount = layout.getEllipsisCount(0);
                if (ellipsisCount > 0) {
                    subTitleView.setOnLongClickListener(view -> {
                        ToastMaker.makeShortToast(product.getName());
                        return true;
                    });
                }
            }
        });

        // On screens that can swap in a replacement product, the title notes the replacing SKU.
        // setMainLayoutTitle is still called, with an empty string, when there is no replacement.
        if (context instanceof IReplaceProductsActivity) {
            IReplaceProductsActivity replaceProductsActivity = ((IReplaceProductsActivity) context);
            StringBuilder stringBuilder = new StringBuilder();

            if (replaceProductsActivity.getReplacementProduct() != null) {
                stringBuilder.append(context.getString(R.string.replacing_with_sku)).append(replaceProductsActivity.getReplacementProduct().getSku());
            }

            ConsoleLogger.infoConsole(getClass(), stringBuilder.toString());
            setMainLayoutTitle(stringBuilder.toString());
        }

        int currentProgress = 0, maxProgress = 0;
        // Arrow limits start unbounded in both directions, and only progress products narrow them
        // below.
        ButtonArrowClickListener listener = new ButtonArrowClickListener(qtyField, Integer.MAX_VALUE, Integer.MIN_VALUE);
        if (product instanceof IProgressQtyProduct) {
            IProgressQtyProduct progressQtyProduct =
                    ((IProgressQtyProduct)product);
            currentProgress = progressQtyProduct.getProgress();
            maxProgress     = progressQtyProduct.getTotal();

            // A saved dialog instance takes precedence over the model, so the dialog reopens on
            // the same starting point and scale it had when its state was saved.
            if (!ProductProgressQtyDialogInstance.isNull()) {
                ProductActionScanToAddQtyDialog dialog =
                        ProductProgressQtyDialogInstance.getInstance().getDialog();
                if (dialog instanceof ProductProgressQtyDialog) {
                    ProductProgressQtyDialog pDialog =
                            (ProductProgressQtyDialog)dialog;
                    currentProgress = pDialog.currentProgress;
                    maxProgress     = pDialog.getProgressBarMax();
                }
            }

            // The field keeps the remaining amount while the slider max keeps the total. For
            // example, a total of 10 with 4 done gives maxProgress 6, slider max 10, slider at 4,
            // and arrows from -4 to 6.
            this.currentProgress = currentProgress;
            this.maxProgress = maxProgress - currentProgress;
            progressBar.setMax(maxProgress);

            // Must follow setMax. In case mode it divides the slider max by qtyPerCase and
            // replaces both fields with whole-case counts. For example, 24 received of 60 at 12
            // per case gives currentProgress 2, maxProgress 3 and slider max 5.
            checkCaseQtyEnabled();
            setProgress(this.currentProgress);

            progressBar.setOnProgressChangeListener(this);

            // the case qty check may have changed the progress values, so use the fields here
            int minQty = this.currentProgress * -1;
            // The upper bound is the remaining amount when the kit work order is locked or the
            // product carries KEY_ProductInWorkOrder. Otherwise it is unlimited, so the arrows can
            // push past the target.
            int maxQty = KitAssemblyWorkOrderPickListActivityInstance.getInstance().isWorkOrderLocked()
                    || extras.containsKey(KEY_ProductInWorkOrder) ? this.maxProgress : Integer.MAX_VALUE;

            listener.setMaxMinQtyRange(qtyField, maxQty, minQty);
        }

        upArrow.setOnClickListener(listener);
        downArrow.setOnClickListener(listener);
        // From here on every edit of the qty field is turned into slider movement by
        // afterTextChanged.
        qtyField.addTextChangedListener(this);
        ConsoleLogger.infoConsole(getClass(), "About to initLotExpSpinner");
        initLotExpSpinner(product);
        ConsoleLogger.infoConsole(getClass(), "Done with initLotExpSpinner");

        // Bin suggestions are configured after the spinner and read the slider values just set, so
        // case mode passes case counts to the bubbles.
        initBinSuggestions(product);

        // A saved instance restores the bin text, qty and serials. Setting the qty fires
        // afterTextChanged, which moves the slider to currentProgress plus that qty.
        if (!ProductProgressQtyDialogInstance.isNull()) {
            ConsoleLogger.infoConsole(getClass(), "[2] ProductProgressQtyDialogInstance.getInstance().getBinNameInField() = " + ProductProgressQtyDialogInstance.getInstance().getBinNameInField());

            binField.setText(ProductProgressQtyDialogInstance.getInstance().getBinNameInField());
            ConsoleLogger.infoConsole(getClass(), "bin field set to " + EditTextUtils.getStringFromEditText(binField));
            ConsoleLogger.infoConsole(getClass(), "[2] ProductProgressQtyDialogInstance.getInstance().getQtyInField() = " + ProductProgressQtyDialogInstance.getInstance().getQtyInField());
            qtyField.setText(String.valueOf(ProductProgressQtyDialogInstance.getInstance().getQtyInField()));

            ConsoleLogger.infoConsole(getClass(), "ProductProgressQtyDialogInstance.getInstance().getSerials().size() " + ProductProgressQtyDialogInstance.getInstance().getSerials().size());

            serials = ProductProgressQtyDialogInstance.getInstance().getSerials();


        }

        // With add-initial-scan on and a SerialNumber extra, put-away products and FBA, WFS,
        // Vendor Central and AWD pick products that need serial scanning and are not complete
        // start at qty 1. A non-empty serial is added to the list.
        if (AppSettings.isAddInitialScanToQtyPicked()) {
            if (extras.containsKey("SerialNumber")) {


                String serialNumber;

                if (context instanceof PutAwayListActivity) {

                    if (this.product instanceof PutAwayListProduct) {

                        if (((PutAwayListProduct) this.product).isRequireSerialScan()
                                && !isProgressComplete()) {

                            this.qtyField.setText("1");

                            serialNumber = getStringExtra("SerialNumber", "");

                            ConsoleLogger.infoConsole(getClass(), "Serial Number = " + serialNumber);

                            if (serialNumber != null) {
                                if (!serialNumber.isEmpty()) {
                                    addSerialToList(serialNumber);
                                    ConsoleLogger.infoConsole(getClass(), serials.getLast());
                                }
                            }
                        }
                    }
                }

                else if (context instanceof WFSInboundShipmentsPickActivity ||
                        context instanceof FBAInboundShipmentsPickActivity ||
                        context instanceof VendorCentralPickActivity ||
                        context instanceof AWDInboundOrdersPickActivity) {

                    ConsoleLogger.infoConsole(getClass(), "In CONTEXT else if!");

                    if (this.product instanceof PickListProduct) {
                        ConsoleLogger.infoConsole(getClass(), "In PickListProduct if!");
                        if (((PickListProduct) this.product).isRequireSerialScan() && !isProgressComplete()) {
                            ConsoleLogger.infoConsole(getClass(), "In isRequireSerialScan if!");
                            this.qtyField.setText("1");
                            serialNumber = getStringExtra("SerialNumber", "");

                            if (serialNumber != null) {
                                if (!serialNumber.isEmpty()) {
                                    addSerialToList(serialNumber);
                                    ConsoleLogger.infoConsole(getClass(), serials.getLast());
                                }
                            }
                        }
                    }
                }

            }

        }


    }
    /**
     * Builds parallel label, icon and id lists that must stay the same length and in step. A
     * serials list entry comes first when serial scanning is required, then reset, then
     * screen-specific print, prep and assemble entries. The ids are the menu action enum values,
     * which onMenuItemClick maps back.
     */
    @Override
    protected void instantiateActionMenuChoices() {
        List<String> labels = new ArrayList<>();
        List<IconData> icons = new ArrayList<>();
        List<Integer> indices = new ArrayList<>();

        if (isRequireSerialScan) {
            icons.add(new IconData(R.drawable.action_barcode, context.getResources().getColor(R.color.colorPrimary)));
            labels.add(ProductActionScanToAddQtyDialogMenuAction.SerialsList.getDescription());
            indices.add(ProductActionScanToAddQtyDialogMenuAction.SerialsList.getValue());

        }
        icons.add(new IconData(R.drawable.ic_file_undo, context.getResources().getColor(R.color.colorPrimary)));
        labels.add(ProductActionScanToAddQtyDialogMenuAction.ResetDialog.getDescription());
        indices.add(ProductActionScanToAddQtyDialogMenuAction.ResetDialog.getValue());

        if (getContext() instanceof FBAInboundShipmentsPickActivity) {
            icons.add(new IconData(R.drawable.ic_label, context.getResources().getColor(R.color.colorPrimary)));
            labels.add(ProductActionScanToAddQtyDialogMenuAction.PrintFBALabels.getDescription());
            indices.add(ProductActionScanToAddQtyDialogMenuAction.PrintFBALabels.getValue());

            // The box label reprint entry appears only with auto-print on and case quantities
            // enabled on the current FBA response.
            if (AppSettings.isAutoPrintFBABoxLabel() && FBAInboundShipmentsPickActivityInstance.getInstance().getResponse().getEnableCaseQty()) {
                icons.add(new IconData(R.drawable.ic_label, context.getResources().getColor(R.color.colorPrimary)));
                labels.add(ProductActionScanToAddQtyDialogMenuAction.ReprintFBABoxLabels.getDescription());
                indices.add(ProductActionScanToAddQtyDialogMenuAction.ReprintFBABoxLabels.getValue());
            }

            icons.add(new IconData(R.drawable.ic_format_list_checks, context.getResources().getColor(R.color.colorPrimary)));
            labels.add(ProductActionScanToAddQtyDialogMenuAction.PrepInstructions.getDescription());
            indices.add(ProductActionScanToAddQtyDialogMenuAction.PrepInstructions.getValue());

            icons.add(new IconData(R.drawable.action_wrench, context.getResources().getColor(R.color.colorPrimary)));
            labels.add(ProductActionScanToAddQtyDialogMenuAction.AssembleKit.getDescription());
            indices.add(ProductActionScanToAddQtyDialogMenuAction.AssembleKit.getValue());
        }

        if (getContext() instanceof AWDInboundOrdersPickActivity) {
            icons.add(new IconData(R.drawable.ic_label, context.getResources().getColor(R.color.colorPrimary)));
            labels.add(ProductActionScanToAddQtyDialogMenuAction.PrintFBALabels.getDescription());
            indices.add(ProductActionScanToAddQtyDialogMenuAction.PrintFBALabels.getValue());

            icons.add(new IconData(R.drawable.ic_format_list_checks, context.getResources().getColor(R.color.colorPrimary)));
            labels.add(ProductActionScanToAddQtyDialogMenuAction.PrepInstructions.getDescription());
            indices.add(ProductActionScanToAddQtyDialogMenuAction.PrepInstructions.getValue());

            icons.add(new IconData(R.drawable.action_wrench, context.getResources().getColor(R.color.colorPrimary)));
            labels.add(ProductActionScanToAddQtyDialogMenuAction.AssembleKit.getDescription());
            indices.add(ProductActionScanToAddQtyDialogMenuAction.AssembleKit.getValue());
        }

        if (getContext() instanceof WFSInboundShipmentsPickActivity) {
            icons.add(new IconData(R.drawable.ic_label, context.getResources().getColor(R.color.colorPrimary)));
            labels.add(ProductActionScanToAddQtyDialogMenuAction.PrintWFSLabels.getDescription());
            indices.add(ProductActionScanToAddQtyDialogMenuAction.PrintWFSLabels.getValue());
        }

        // Kit work orders get prep instructions and FBA labels only when the work order type is
        // FBA.
        if (getContext() instanceof KitAssemblyWorkOrderPickListActivity) {
            if (((KitAssemblyWorkOrderPickListActivity) getContext()).getWorkOrderType().equals(WorkOrder.WorkOrderType.FBA)) {
                icons.add(new IconData(R.drawable.ic_format_list_checks, context.getResources().getColor(R.color.colorPrimary)));
                labels.add(ProductActionScanToAddQtyDialogMenuAction.PrepInstructions.getDescription());
                indices.add(ProductActionScanToAddQtyDialogMenuAction.PrepInstructions.getValue());

                icons.add(new IconData(R.drawable.ic_label, context.getResources().getColor(R.color.colorPrimary)));
                labels.add(ProductActionScanToAddQtyDialogMenuAction.PrintFBALabels.getDescription());
                indices.add(ProductActionScanToAddQtyDialogMenuAction.PrintFBALabels.getValue());
            }
        }

        if (getContext() instanceof PickListProductBasedActivity ||
                getContext() instanceof PickListKitBasedActivityTwo ||
                getContext() instanceof PickListOrderBasedActivityPageThree) {
            icons.add(new IconData(R.drawable.ic_label, context.getResources().getColor(R.color.colorPrimary)));
            labels.add(ProductActionScanToAddQtyDialogMenuAction.PrintProductLabels.getDescription());
            indices.add(ProductActionScanToAddQtyDialogMenuAction.PrintProductLabels.getValue());
        }
        List<PopupMenuItem> menuItems = PopupMenuItem.createList(labels, icons, indices);
        actionMenuPopupWrapper = new PopupMenuWrapper(context, view.findViewById(R.id.actionIcon), menuItems);
    }

    /**
     * Maps the item id back to a menu action and saves the dialog state first, so setup can
     * restore the bin, qty and serials from ProductProgressQtyDialogInstance. Flag, PickAndShip
     * and Dimensions are handled here even though instantiateActionMenuChoices in this class adds
     * none of them. AssembleKit runs and then falls through to return false, while the other
     * matched actions return true.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ProductActionScanToAddQtyDialogMenuAction action = ProductActionScanToAddQtyDialogMenuAction.fromValue(item.getItemId());
        ConsoleLogger.infoConsole(getClass(), "onMenuItemClick [1]");
        ConsoleLogger.infoConsole(getClass(), "item.getOrder() = "  + item.getOrder());
        ConsoleLogger.infoConsole(getClass(), "item.getItemId() = " + item.getItemId());
        ConsoleLogger.infoConsole(getClass(),
                "action = " + ((action != null) ? action.name() : "null"));

        saveInstance();
        switch (action) {

            case Flag:
                ConsoleLogger.infoConsole(getClass(), "Flag");
                openFlagProductDialog();
                return true;
            case SerialsList:
                ConsoleLogger.infoConsole(getClass(), "SerialsList");
                openSerialsListDialog();
                return true;
            case ResetDialog:
                ConsoleLogger.infoConsole(getClass(), "ResetDialog");
                resetDialog();
                return true;

            case PickAndShip:
                ConsoleLogger.infoConsole(getClass(), "PickAndShip");
                pickAndShip();

                return true;

            case PrintFBALabels:
                ConsoleLogger.infoConsole(getClass(), "PrintFBALabels");
                openPrintProductLabelsDialog();
                return true;

            case ReprintFBABoxLabels:
                ConsoleLogger.infoConsole(getClass(), "ReprintFBABoxLabels");
                openReprintFBABoxLabelsDialog();
                return true;

            case PrintWFSLabels:
                ConsoleLogger.infoConsole(getClass(), "PrintWFSLabels");
                openPrintProductLabelsDialog();
                return true;

            case Dimensions:
                ConsoleLogger.infoConsole(getClass(), "Dimens");
                openSetProductInformationDialog();
                return true;

            case PrepInstructions:
                ConsoleLogger.infoConsole(getClass(), "PrepInstructions");
                openPrepInstructionsDialog();

                return true;
            case PrintProductLabels:
                ConsoleLogger.infoConsole(getClass(), "PrintProductLabels");
                openPrintProductLabelsDialog();
                return true;
            case AssembleKit:
                ConsoleLogger.infoConsole(getClass(), "AssembleKit");
                assembleKit();
                break;

        }
        ConsoleLogger.infoConsole(getClass(), "return false");
        return false;
    }

    /**
     * The slider is touched only when the super class reports an actual change. Re-enabling still
     * follows the slide-to-pick setting.
     */
    @Override
    protected boolean enableManualQtyInput() {
        boolean valueChanged = super.enableManualQtyInput();

        if (valueChanged) {
            progressBar.setEnabled(AppSettings.isSlideToPick());
        }

        return valueChanged;
    }

    /**
     * Manual qty entry off also locks the slider, so neither path can change the qty.
     */
    @Override
    protected boolean disableManualQtyInput() {
        boolean valueChanged = super.disableManualQtyInput();

        if (valueChanged) {
            progressBar.setEnabled(false);
        }

        return valueChanged;
    }



    /**
     * Moves the slider, then refreshes the ratio and colors for the same value.
     */
    protected void setProgress(int progress) {

        String qtyFieldString = StringUtils.getStringFromEditTextAndTrimAll(qtyField);
        ConsoleLogger.infoConsole(getClass(), "QtyField (setProgress#1):" + qtyFieldString);

        progressBar.setProgress(progress);
        ConsoleLogger.infoConsole(getClass(), "QtyField (setProgress#2):" + qtyFieldString);
        setProgressRatio(progress);
        ConsoleLogger.infoConsole(getClass(), "QtyField (setProgress#3):" + qtyFieldString);
    }

    /**
     * The track is always light gray, while the ripple uses the given color lightened by a factor
     * of 0.65.
     */
    public void changeProgressBarColor(int color) {
        progressBar.setThumbColor(color, color);
        progressBar.setTrackColor(ResourceUtils.getColor(R.color.grayLight));
        progressBar.setRippleColor(ColorsUtils.lighter(color, .65f));
        progressBar.setScrubberColor(color);
    }

    public void changeQtyFieldColor(int newColor) {
        qtyField.setTextColor(newColor);
    }

    /**
     * Replaces both arrow listeners with one carrying the new bounds. Note the max comes first in
     * the argument order.
     */
    protected void setQtyFieldMaxMinRange(int maxRange, int minRange) {
        ButtonArrowClickListener listener = new ButtonArrowClickListener(qtyField, maxRange, minRange);
        upArrow.setOnClickListener(listener);
        downArrow.setOnClickListener(listener);
    }

    /**
     * Works in two passes. The first turns the typed delta into a slider position of
     * currentProgress plus the value and relabels the bin label and positive button by the value's
     * sign. The second disables the positive button for an empty, minus-only or zero field, and
     * otherwise checks for full progress, so auto-close happens on the edit that fills the slider.
     * Each pass logs and swallows its own exceptions.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String qtyFieldString = StringUtils.getStringFromEditTextAndTrimAll(qtyField);
        try {
            ConsoleLogger.infoConsole(getClass(), "afterTextChanged in ProductProgressQtyDialog called");
            if (s != null) {
                ConsoleLogger.infoConsole(getClass(), "editable != null");
                String string = s.toString();
                // An empty string that passes the integer check leaves newValue at
                // currentProgress, returning the slider to its start. For example, with 4 done,
                // typing -2 puts the slider at 2.
                int newValue = currentProgress;
                if (StringUtils.doesStringEqualValidIntegerValue(string)) {
                    if (!string.isEmpty()) {
                        int value;
                        value = ValueParser.parseInt(string, 0);
                        newValue += value;
                        // A negative delta reverses the direction. Receiving other than credit
                        // memo, and put-away, now take stock from a bin, while the others put it
                        // back into one. Pick lists relabel the button to unpick and hide the ship
                        // row, and product-based pick lists also switch pick-and-ship off.
                        if (value < 0) {
                            if ((this instanceof ReceiveProductDialog && getDialogType() != ProductProgressQtyDialogType.CreditMemo) ||
                                    this instanceof PutAwayProductDialog) {
                                binLabel.setText(this.context.getString(R.string.bin_from));
                            } else {
                                binLabel.setText(this.context.getString(R.string.bin_to));
                            }

                            if(this.context instanceof PickListActivity) {
                                ConsoleLogger.infoConsole(getClass(), "value < 0 , ");

                                getDialog().getButton(DialogInterface.BUTTON_POSITIVE).setText(this.context.getString(R.string.unpick));
                                shipLayout.setVisibility(View.GONE);
                            }
                            if(this.context instanceof PickListProductBasedActivity)
                            {
                                pickAndShipSwitch.setChecked(false);
                            }

                        } else {
                            // Zero or positive: PO, RMA and put-away put stock into a bin and
                            // everything else takes it from one. Pick lists relabel the button to
                            // pick, except kit work orders, where only products flagged out of the
                            // order are relabeled, to pick and add or set qty by the checkbox.
                            if (getDialogType() == ProductProgressQtyDialogType.PO ||
                                    getDialogType() == ProductProgressQtyDialogType.RMA || this instanceof PutAwayProductDialog) {
                                binLabel.setText(this.context.getString(R.string.bin_to));
                            } else {
                                binLabel.setText(this.context.getString(R.string.bin_from));
                            }

                            if(this.context instanceof PickListActivity) {
                                ConsoleLogger.infoConsole(getClass(), "value > 0 , ");

                                if(this.context instanceof KitAssemblyWorkOrderPickListActivity) {
                                    KitAssemblyWorkOrderPickListActivity activity =
                                            (KitAssemblyWorkOrderPickListActivity)getContext();

                                    if (extras.containsKey(KEY_ProductInWorkOrder) && extras.get(KEY_ProductInWorkOrder).equals(false)) {
                                        String positiveButtonText = checkBox.isChecked() ? activity.getString(R.string.pick_and_add) : activity.getString(R.string.set_qty);
                                        getDialog().getButton(DialogInterface.BUTTON_POSITIVE).setText(positiveButtonText);
                                    }
                                }
                                else {
                                    getDialog().getButton(DialogInterface.BUTTON_POSITIVE).setText(this.context.getString(R.string.pick));
                                }

                            }
                            if(this.context instanceof PickListProductBasedActivity && AppSettings.enablePickAndShip()) {
                                shipLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    ConsoleLogger.infoConsole(getClass(), "newValue = " + newValue);
                    ConsoleLogger.infoConsole(getClass(), "QtyField (#1):" + qtyFieldString);
                    // The watcher is removed around the slider update and cursor move, so nothing
                    // triggered during them re-enters this method. The cursor is placed at the end
                    // of the text.
                    qtyField.removeTextChangedListener(this);
                    ConsoleLogger.infoConsole(getClass(), "QtyField (#2):" + qtyFieldString);
                    setProgress(newValue);
                    ConsoleLogger.infoConsole(getClass(), "QtyField (#3):" + qtyFieldString);
                    qtyField.setSelection(qtyField.length());
                    ConsoleLogger.infoConsole(getClass(), "QtyField (#4):" + qtyFieldString);
                    qtyField.addTextChangedListener(this);
                    ConsoleLogger.infoConsole(getClass(), "QtyField (#5):" + qtyFieldString);
                }
            }
        } catch (Exception ex) {
            Trace.printStackTrace(getClass(), ex);
        }

        ConsoleLogger.infoConsole(getClass(), "QtyField (#6):" + qtyFieldString);
        try {
            int qtyFieldLength = 0;
            if (qtyField != null) {

                qtyFieldLength = qtyFieldString.length();
            }

            // A lone minus sign or a value parsing to 0 also counts as empty, since neither
            // changes the total.
            boolean isQtyFieldEmpty = qtyFieldLength == 0 || qtyField.getText().toString().equals("-") ||
                    (EditTextUtils.getIntValueFromEditText(qtyField) == 0);
            if (isQtyFieldEmpty) {
                ConsoleLogger.infoConsole(getClass(), "qtyFieldLength == 0 || EditTextUtils.getIntValueFromEditText(qtyField) == 0");
                setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
            } else {
                ConsoleLogger.infoConsole(getClass(), "QtyField (Before isQtyProgressFull):" + qtyFieldString);
                if (isQtyProgressFull()) {
                    ConsoleLogger.infoConsole(getClass(), "QtyField (After isQtyProgressFull):" + qtyFieldString);
                    onQtyProgressFull();
                }

                ConsoleLogger.infoConsole(getClass(), "QtyField:" + qtyFieldString);
            }
        } catch (Exception ex) {
            Trace.printStackTrace(getClass(), ex);
        }

    }

    /**
     * A drag writes value minus currentProgress into the qty field. That fires afterTextChanged,
     * which sets the slider to the same value again. For example, starting at 4 and dragging to 9
     * writes 5. Programmatic changes only refresh the ratio and buttons.
     */
    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        try {
            setProgressRatio(value);

            ConsoleLogger.infoConsole(getClass(), "onProgressChanged() value == " + value);
            ConsoleLogger.infoConsole(getClass(), "value:" + value);
            ConsoleLogger.infoConsole(getClass(), "currentProgress:" + currentProgress);

            int newTextFieldValue = value - currentProgress;

            ConsoleLogger.infoConsole(getClass(), "newTextFieldValue:" + newTextFieldValue);

            if (fromUser) {
                ConsoleLogger.infoConsole(getClass(), "froUser = true");
                qtyField.setText(String.valueOf(newTextFieldValue));
            }

            setButtonsEnabled();

        } catch (Exception ex) {
            Trace.printStackTrace(getClass(), ex);
        }
    }

    /**
     * Resets through the super class, then also empties the bin field.
     */
    @Override
    protected void resetDialog() {
        super.resetDialog();

        binField.setText("");
    }

    /**
     * Returns an empty array when there are no serials, otherwise the result of converting the
     * list.
     */
    protected String[] convertSerialsListToArray() {
        String[] serialsArray = new String[serials.size()];
        int serialsCount = serials.size();
        ConsoleLogger.infoConsole(getClass(), "serialsCount = " + serialsCount);

        if (serialsCount > 0) {
            serialsArray = CollectionConversion.listToStringArray(serials);
        }
        ConsoleLogger.infoConsole(getClass(), "serials.length = " + serialsArray.length);

        return serialsArray;
    }

    /**
     * Neutral button action for subclasses. It runs after saveInstance unless the more-bins list
     * is showing.
     */
    protected abstract void onNeutralAction();

    /**
     * Positive button action for subclasses. It runs after saveInstance from the listener
     * installed by overridePositiveButtonClickListener.
     */
    protected abstract void onPositiveAction();

    /**
     * Builds and shows the AlertDialog. Then it replaces the positive handler, installs the
     * field-readiness checks that gate the buttons, decides auto-close, applies the initial-scan
     * qty, and wires the back key and kit checkbox. These steps come after dialog.show() because
     * AlertDialog's buttons exist only once it is shown.
     */
    @Override
    public void show() {

        DialogClickListener dialogClickListener = new DialogClickListener() {

            // Left empty because the real positive handling is installed after show, which lets
            // the dialog stay open instead of the builder's automatic dismiss.
            @Override
            public void listenForPositiveClick(DialogInterface dialog) {
            }

            // While the more-bins list is showing, neutral acts as back and returns to the main
            // layout.
            @Override
            public void listenForNeutralClick(DialogInterface dialog) {
                if (isShowMoreBins) {
                    toggleLayouts(false);
                } else {
                    saveInstance();
                    onNeutralAction();
                }
            }

            // Cancel drops the saved dialog state, clears the focused lot and clears any
            // replacement product. POReceiveInstance is cleared on its own, but of the container,
            // RMA and transfer singletons only the first non-null one, in that order, is cleared.
            @Override
            public void listenForNegativeClick(DialogInterface dialog) {
                ConsoleLogger.infoConsole(getClass(), "listenForNegativeClick");

                dialog.dismiss();

                ProductProgressQtyDialogInstance.clear();
                ConsoleLogger.infoConsole(getClass(), "listenForNegativeClick");


                if (!POReceiveInstance.isNull()) {
                    POReceiveInstance.getInstance().setCurrentFocusedLot(null);
                }
                if (!POReceiveContainerActivityInstance.isNull()) {
                    ConsoleLogger.infoConsole(getClass(), "!POReceiveContainerActivityInstance.isNull()");
                    POReceiveContainerActivityInstance.getInstance().setCurrentFocusedLot(null);
                } else if (!RMAReceiveInstance.isNull()) {
                    RMAReceiveInstance.getInstance().setCurrentFocusedLot(null);
                } else if (!WarehouseInventoryTransferRequestInstance.isNull()) {
                    WarehouseInventoryTransferRequestInstance.getInstance().setCurrentFocusedLot(null);
                }


                if (context instanceof IReplaceProductsActivity) {
                    IReplaceProductsActivity replaceProductsActivity = ((IReplaceProductsActivity) context);
                    replaceProductsActivity.setReplacementProduct(null);
                }
            }

        };

        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        alert.setPositiveButton(positiveButtonText, dialogClickListener);
        alert.setNegativeButton(context.getString(R.string.Cancel), dialogClickListener);
        if (!neutralButtonText.isEmpty()) {
            alert.setNeutralButton(neutralButtonText, dialogClickListener);
        }

        // The bubble utility is a singleton shared by every dialog, so its state is cleared
        // whenever this dialog goes away.
        alert.setOnDismissListener(dialog -> {
            // clear bubbles
            BinSuggestionsBubbleUtils.getInstance().clear();
        });

        alert.setView(view);
        dialog = alert.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;
        dialog.show();

        overridePositiveButtonClickListener();
        setButtonsEnabled();

        // Readiness patterns are given per field, in the same order as the field array. Bin and
        // qty are checked together when the bin field is usable, and qty alone otherwise.
        if (binField != null && binField.isEnabled()) {
            String[][] patterns = new String[][]{
                    new String[]{""}
                    , new String[]{"0", ""}
            };
            initEditTextReadyListenerSensitive(new EditText[]{binField, qtyField}, patterns);

            // RMA receiving starts with neutral disabled and gates it with its own patterns, where
            // the qty field's list adds -*.
            if (context instanceof RMAReceiveActivity &&
                    getDialogType() == ProductProgressQtyDialogType.RMA) {

                setButtonEnabled(DialogInterface.BUTTON_NEUTRAL, false);
                String[][] patternsRMAReceiving = new String[][]{
                        new String[]{""}
                        , new String[]{"0", "", "-*"}
                };

                initEditTextReadyListener(new EditText[]{binField, qtyField}, patternsRMAReceiving, DialogInterface.BUTTON_NEUTRAL);
            }
        } else {
            String[][] patterns = new String[][]{
                    new String[]{"0", ""}
            };
            initEditTextReadyListener(new EditText[]{qtyField}, patterns);

            if (context instanceof RMAReceiveActivity &&
                    getDialogType() == ProductProgressQtyDialogType.RMA) {
                setButtonEnabled(DialogInterface.BUTTON_NEUTRAL, false);
                String[][] patternsRMAReceiving = new String[][]{
                        new String[]{"0", "", "-*"}
                };
                initEditTextReadyListener(new EditText[]{qtyField}, patternsRMAReceiving, DialogInterface.BUTTON_NEUTRAL);
            }
        }

        try {
            // if this is a picking dialog
            isAutoCloseWhenProgressIsFull = false;
            if (this instanceof PickProductDialog && AppSettings.isAutoPickWhenProductIsFullyPicked()) {
                // and the app setting is turned on for this feature
                if (getContext() instanceof KitAssemblyActivity) {
                    isAutoCloseWhenProgressIsFull = false;
                } else if (getContext() instanceof PickListActivity) {
                    isAutoCloseWhenProgressIsFull = true;
                }
            } else if ((this instanceof ReceiveProductDialog || this instanceof PutAwayProductDialog)
                    && AppSettings.isAutoReceiveWhenProductIsFullyReceived()) {
                isAutoCloseWhenProgressIsFull = true;
            } else if (this instanceof ShipVerifyAdvancedDialogView &&
                    AppSettings.isAutoCloseWhenProductQtyVerifiedIsFull()) {
                isAutoCloseWhenProgressIsFull = true;
            }

        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }

        // Runs after the auto-close flag is set and the dialog is shown, so an initial scan that
        // fills the slider can auto-confirm straight away through afterTextChanged.
        checkIfIsAddInitialScanToQty();
        setOnBackKeyListener(new DialogView.OnBackKeyListener() {
            @Override
            public void onBack() {
                ConsoleLogger.infoConsole(getClass(), "onBackKeyListener");
                closeLayout();
            }
        });

        // Checked means picking from a bin: the bin section is shown and enabled, the button reads
        // pick and add, the ratio reads n / n, and the lot spinner appears for expirable products.
        // Serial products also redo the serial setup and reset. Unchecked hides the bin section,
        // sets the label to set qty and the ratio to 0 / n, and serial products get manual qty
        // entry back.
        if (context instanceof KitAssemblyWorkOrderPickListActivity) {
            checkBox.setOnClickListener(view -> {

                AppCompatCheckBox customCheckbox = (AppCompatCheckBox) view;
                if (customCheckbox.isChecked()) {
                    binFieldAndBubblesLayout.setVisibility(View.VISIBLE);
                    binField.setEnabled(true);
                    getDialog().getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.pick_and_add);
                    setButtonsEnabled();
                    String check = progressBar.getProgress() + " / " + progressBar.getProgress();
                    qtyRatio.setText(check);
                    if (product.isExpirable() && isEnableLotExpiryWorkflowInSkustack) {
                        lotExpSpinner.setVisibility(View.VISIBLE);
                    }
                    if (product.isRequireSerialScan()) {
                        setupForSerialScanningIfRequired();
                        resetDialog();
                    }
                } else {
                    binFieldAndBubblesLayout.setVisibility(View.GONE);
                    binField.setEnabled(false);
                    getDialog().getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.set_qty);
                    setButtonsEnabled();
                    String check = 0 + " / " + progressBar.getProgress();
                    qtyRatio.setText(check);

                    lotExpSpinner.setVisibility(View.GONE);
                    if (product.isRequireSerialScan()) {
                        enableManualQtyInput();
                    }
                }

            });
        }
    }

    /**
     * Replaces AlertDialog's default handler, which would dismiss. Pick dialogs stay open after
     * onPositiveAction, and every other dialog dismisses itself.
     */
    private void overridePositiveButtonClickListener() {
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            // Override the one added by the super class,
            // so dismissing is decided here instead of automatically

            saveInstance();
            onPositiveAction();


            if(!(this instanceof PickProductDialog)) {
                dismiss();
            }

        });
    }


    /**
     * These setters change only the fields. The slider, ratio and colors are not refreshed.
     */
    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getCurrentProgress() {
        return this.currentProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getMaxProgress() {
        return this.maxProgress;
    }

    /**
     * Compares the slider with its max. It returns false when reading them throws, for example
     * while progressBar is still null.
     */
    public boolean isProgressComplete() {
        boolean progressComplete = false;
        try {
            int currentProgress = progressBar.getProgress();
            int maxProgress = progressBar.getMax();
            progressComplete = currentProgress == maxProgress;
        } catch (Exception ex) {
            Trace.printStackTrace(getClass(), ex);

        }

        return progressComplete;
    }

    /**
     * Returns 0 when the slider cannot be read. setup uses this value from a saved dialog as the
     * total.
     */
    public int getProgressBarMax() {
        int max = 0;
        try {
            max = progressBar.getMax();
        } catch (Exception ex) {
            Trace.printStackTrace(getClass(), ex);
        }

        return max;
    }

    /**
     * Only afterTextChanged and onProgressChanged carry logic. The remaining interface callbacks
     * are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    /**
     * Rebuilds the lot/expiry spinner from the product's entries whose bin matches, ignoring case,
     * or from all entries when the name is empty. A null is inserted first and shown as the select
     * prompt, so position 0 means nothing chosen, which onQtyProgressFull relies on.
     */
    public void filterLotExpirySpinnerByBinName(String selectedBinName) {

        List<ProductWarehouseBinLotExpiry> expList = new ArrayList<>(product.getLotExpirys());
        List<ProductWarehouseBinLotExpiry> filteredList = new ArrayList<>();

        if (selectedBinName.isEmpty()) {
            filteredList.addAll(expList);
        } else {
            ConsoleLogger.infoConsole(getClass(), "!binName.isEmpty()");

            for (int i = 0; i < expList.size(); i++) {
                ProductWarehouseBinLotExpiry productWarehouseBinLotExpiry = expList.get(i);
                String suggestedBinName = productWarehouseBinLotExpiry.getBinName();
                if (suggestedBinName.equalsIgnoreCase(selectedBinName)) {
                    filteredList.add(productWarehouseBinLotExpiry);
                }
            }
        }

        // placeholder entry for "select"
        filteredList.add(0, null);

        lotExpSpinner.setAdapter(new SpinnerAdapterQuick<ProductWarehouseBinLotExpiry>(context, filteredList) {

            @Override
            public void bindView(TextView textView, ProductWarehouseBinLotExpiry item) {

                String text = "";

                // Labels show the expiry as MM/yy, then the bin, lot and, when a lot exists, the
                // quantity available. On transfer requests an empty bin name falls back to the
                // warehouse name.
                if (getContext() instanceof WarehouseInventoryTransferRequestProgressActivity) {

                    if (item != null) {
                        if (item.getLotNumber() != null && (item.getLotNumber().isEmpty() == false)) {
                            text = item.getExpiryDate().toString("MM/yy") + " (" + (!item.getBinName().isEmpty() ? item.getBinName() : item.getWarehouseName()) + ", " + item.getLotNumber() + ", " + item.getQtyAvailable() + ")";
                        } else {
                            text = item.getExpiryDate().toString("MM/yy") + " (" + (!item.getBinName().isEmpty() ? item.getBinName() : item.getWarehouseName()) + ", " + item.getLotNumber() + ")";
                        }

                        text += "";
                    } else {
                        text = getContext().getString(R.string.select);
                    }

                } else {

                    if (item != null) {
                        if (item.getLotNumber() != null && (item.getLotNumber().isEmpty() == false)) {
                            text = item.getExpiryDate().toString("MM/yy") + " (" + item.getBinName() + ", " + item.getLotNumber() + ", " + item.getQtyAvailable() + ")";
                        } else {
                            text = item.getExpiryDate().toString("MM/yy") + " (" + item.getBinName() + ", " + item.getLotNumber() + ")";
                        }

                        text += "";
                    } else {
                        text = getContext().getString(R.string.select);
                    }
                }

                textView.setText(text);
            }

            // The dropdown rows use the same label rules as the selected view above.
            @Override
            public void bindDropDownView(TextView textView, ProductWarehouseBinLotExpiry item) {
                String text = "";
                if (getContext() instanceof WarehouseInventoryTransferRequestProgressActivity) {
                    if (item != null) {
                        if (item.getLotNumber() != null && (item.getLotNumber().isEmpty() == false)) {
                            text = item.getExpiryDate().toString("MM/yy") + " (" + (!item.getBinName().isEmpty() ? item.getBinName() : item.getWarehouseName()) + ", " + item.getLotNumber() + ", " + item.getQtyAvailable() + ")";
                        } else {
                            text = item.getExpiryDate().toString("MM/yy") + " (" + (!item.getBinName().isEmpty() ? item.getBinName() : item.getWarehouseName()) + ", " + item.getLotNumber() + ")";
                        }

                        text += "";
                    } else {
                        text = getContext().getString(R.string.select);
                    }
                } else {

                    if (item != null) {
                        if (item.getLotNumber() != null && (item.getLotNumber().isEmpty() == false)) {
                            text = item.getExpiryDate().toString("MM/yy") + " (" + item.getBinName() + ", " + item.getLotNumber() + ", " + item.getQtyAvailable() + ")";
                        } else
                            text = item.getExpiryDate().toString("MM/yy") + " (" + item.getBinName() + ", " + item.getLotNumber() + ")";
                        text += "";
                    } else {
                        text = getContext().getString(R.string.select);
                    }

                }

                textView.setText(text);
            }
        });

    }

    public AddToQtyProductScanner getScanner() {
        return scanner;
    }

    public boolean isShouldShip() {
        return shouldShip;
    }

    public EditText getBinField() {
        return binField;
    }

    /**
     * In case mode on PO receive, FBA, AWD, WFS or order-based picking, converts progress to whole
     * cases by integer division, rescales the slider max and shows the units line. For example, 50
     * required, 14 picked and 12 per case give currentProgress 1 and maxProgress 3. Products of
     * another type only reveal the line. qtyPerCase must be above 0 here, as integer division by 0
     * throws ArithmeticException.
     */
    public void checkCaseQtyEnabled() {
        if (context instanceof POReceiveActivity) {
            if (((POReceiveActivity) context).isShowQtyPerCase()) {
                if (product instanceof PurchaseOrderProduct) {
                    PurchaseOrderProduct purchaseOrderProduct = (PurchaseOrderProduct) product;
                    // The units line is written before the slider max is divided, so it shows
                    // units done against the unit total.
                    caseQtyView.setText(purchaseOrderProduct.getQtyReceived() + " / " + progressBar.getMax() + context.getString(R.string.units4));
                    currentProgress = purchaseOrderProduct.getQtyReceived() / product.getQtyPerCase();
                    maxProgress = (purchaseOrderProduct.getTotal() - purchaseOrderProduct.getQtyReceived()) / product.getQtyPerCase();
                    progressBar.setMax(progressBar.getMax() / product.getQtyPerCase());
                }

                caseQtyView.setVisibility(View.VISIBLE);
            }
        } else if (context instanceof FBAInboundShipmentsPickActivity) {
            if (((FBAInboundShipmentsPickActivity) context).isShowQtyPerCase()) {
                if (product instanceof PickListProduct) {
                    PickListProduct pickListProduct = (PickListProduct) product;
                    caseQtyView.setText(pickListProduct.getQtyPicked() + " / " + progressBar.getMax() + context.getString(R.string.units4));
                    currentProgress = pickListProduct.getQtyPicked() / pickListProduct.getQtyPerCase();
                    maxProgress = (pickListProduct.getQtyRequired() - pickListProduct.getQtyPicked()) / pickListProduct.getQtyPerCase();
                    progressBar.setMax(progressBar.getMax() / pickListProduct.getQtyPerCase());
                }

                caseQtyView.setVisibility(View.VISIBLE);
            }
        } else if (context instanceof AWDInboundOrdersPickActivity) {
            if (((AWDInboundOrdersPickActivity) context).isShowQtyPerCase()) {
                if (product instanceof PickListProduct) {
                    PickListProduct pickListProduct = (PickListProduct) product;
                    caseQtyView.setText(pickListProduct.getQtyPicked() + " / " + progressBar.getMax() + context.getString(R.string.units4));
                    currentProgress = pickListProduct.getQtyPicked() / pickListProduct.getQtyPerCase();
                    maxProgress = (pickListProduct.getQtyRequired() - pickListProduct.getQtyPicked()) / pickListProduct.getQtyPerCase();
                    progressBar.setMax(progressBar.getMax() / pickListProduct.getQtyPerCase());

                }

                caseQtyView.setVisibility(View.VISIBLE);
            }
        } else if (context instanceof WFSInboundShipmentsPickActivity) {
            if (((WFSInboundShipmentsPickActivity) context).isShowQtyPerCase()) {
                if (product instanceof PickListProduct) {
                    PickListProduct pickListProduct = (PickListProduct) product;
                    caseQtyView.setText(pickListProduct.getQtyPicked() + " / " + progressBar.getMax() + context.getString(R.string.units4));
                    currentProgress = pickListProduct.getQtyPicked() / pickListProduct.getQtyPerCase();
                    maxProgress = (pickListProduct.getQtyRequired() - pickListProduct.getQtyPicked()) / pickListProduct.getQtyPerCase();
                    progressBar.setMax(progressBar.getMax() / pickListProduct.getQtyPerCase());
                }

                caseQtyView.setVisibility(View.VISIBLE);
            }
        } else if (context instanceof PickListOrderBasedActivityPageThree) {
            if (((PickListOrderBasedActivityPageThree) context).isShowQtyPerCase()) {
                if (product instanceof PickListProduct) {
                    PickListProduct pickListProduct = (PickListProduct) product;
                    caseQtyView.setText(pickListProduct.getQtyPicked() + " / " + progressBar.getMax() + context.getString(R.string.units4));
                    currentProgress = pickListProduct.getQtyPicked() / pickListProduct.getQtyPerCase();
                    maxProgress = (pickListProduct.getQtyRequired() - pickListProduct.getQtyPicked()) / pickListProduct.getQtyPerCase();
                    progressBar.setMax(progressBar.getMax() / pickListProduct.getQtyPerCase());
                }

                caseQtyView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * For grading work orders, the disposition field and transfer row follow the
     * grade-while-picking setting. The transfer switch is relabeled and its listener replaced so
     * it sets shouldPickGradeAndTransfer. Tap, click and focus open the disposition dropdown,
     * while double tap and long press force the keyboard. Errors are logged.
     */
    private void setUpForGrading() {
        try {
            if ((((KitAssemblyWorkOrderPickListActivity) context).getWorkOrderType().equals(WorkOrder.WorkOrderType.Grading))) {
                dispositionTextInputLayout.setVisibility(AppSettings.isGradeWhilePickingInGradingWorkOrders() ? View.VISIBLE : View.GONE);
                receiveAndTransferLayout.setVisibility(AppSettings.isGradeWhilePickingInGradingWorkOrders() ? View.VISIBLE : View.GONE);

                if (ViewUtils.isViewVisible(receiveAndTransferLayout) && AppSettings.isGradeWhilePickingInGradingWorkOrders()) {
                    receiveAndTransferSwitch.setText(getContext().getString(R.string.pick_and_transfer));
                    receiveAndTransferSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                        shouldPickGradeAndTransfer = isChecked;
                    });
                    // Reuses the main layout's current params and sets 10px side margins on them.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
                    params.setMargins(10, 0, 10, 0);
                    mainLayout.setLayoutParams(params);

                }


                // The keyboard stays off by default so a plain focus opens the conditions list
                // rather than typing.
                dispositionTextField.setShowSoftInputOnFocus(false);

                if (ViewUtils.isViewVisible(dispositionTextInputLayout) && AppSettings.isGradeWhilePickingInGradingWorkOrders()) {
                    if (!CurrentUser.getInstance().getProductConditions().isEmpty()) {
                        ArrayList<String> productConditions = new ArrayList<>(CurrentUser.getInstance().getProductConditions().values());
                        // The first value from the user's product conditions is dropped before the
                        // rest become the autocomplete choices.
                        productConditions.remove(0);

                        EditTextUtils.setAutoCompleteChoices(context, dispositionTextField, productConditions);
                    }

                    final GestureDetector gesture = new GestureDetector(context,
                            new GestureDetector.SimpleOnGestureListener() {

                                @Override
                                public boolean onDoubleTap(MotionEvent e) {
                                    ConsoleLogger.infoConsole(getClass(), "onDoubleTap");
                                    // Open keyboard

                                    dispositionTextField.setShowSoftInputOnFocus(true);
                                    final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(dispositionTextField, InputMethodManager.SHOW_FORCED);
                                    dispositionTextField.setShowSoftInputOnFocus(false);

                                    return true;
                                }

                                @Override
                                public boolean onSingleTapConfirmed(MotionEvent e) {
                                    ConsoleLogger.infoConsole(getClass(), "onSingleTapConfirmed");
                                    dispositionTextField.setShowSoftInputOnFocus(false);
                                    // Open dropdown list
                                    showDispositionDropdown();
                                    return true;
                                }
                            });

                    // The gesture detector sees every touch first and distinguishes single from
                    // double taps.
                    dispositionTextField.setOnTouchListener(
                            (v, event) -> {
                                return gesture.onTouchEvent(event);
                            }
                    );

                    dispositionTextField.setOnClickListener(view -> {
                        ConsoleLogger.infoConsole(getClass(), "onClick");
                        dispositionTextField.setShowSoftInputOnFocus(false);
                        showDispositionDropdown();

                    });

                    dispositionTextField.setOnLongClickListener(view -> {
                        ConsoleLogger.infoConsole(getClass(), "onClickLong");
                        dispositionTextField.setShowSoftInputOnFocus(true);
                        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                        dispositionTextField.setShowSoftInputOnFocus(false);
                        return true;
                    });

                    dispositionTextField.setOnFocusChangeListener((v, hasFocus) -> {
                        ConsoleLogger.infoConsole(getClass(), "onClickOnFocusChanged");

                        if (hasFocus) {
                            dispositionTextField.setShowSoftInputOnFocus(false);
                            showDispositionDropdown();
                        }

                    });

                    // Every edit re-runs setButtonsEnabled, so the disposition text takes part in
                    // the button state.
                    dispositionTextField.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            setButtonsEnabled();
                        }
                    });

                } else {
                    dispositionTextField.setFocusable(false);
                }

            }
        } catch (Exception ex) {
            Trace.printStackTrace(getClass(), ex);
        }
    }


    /**
     * Opens the dropdown only when it isn't already open and the user has product conditions to
     * show.
     */
    private void showDispositionDropdown() {
        if (dispositionTextField != null &&
                !dispositionTextField.isPopupShowing() &&
                !CurrentUser.getInstance().getProductConditions().isEmpty()) {
            dispositionTextField.showDropDown();
        }
    }

}
