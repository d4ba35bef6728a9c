/*
 * A dialog for recording a quantity of one product against a warehouse bin; what it does with that
 * quantity depends on the hosting activity. The constructor hands the layout to the superclass,
 * then init wires the views, the reason field, the quantity arrows and the cycle-count lot/expiry
 * behaviour, and finishes with setup to fill in product details and bin suggestions. show builds
 * an AlertDialog whose Add button starts disabled and is turned on by setButtonsEnabled. Pressing
 * Add runs add, which validates and then calls a web service, adds to a one-way transfer request,
 * or appends a lot record to a cycle count. Fields such as product, qtyField, binField,
 * lotExpSpinner, expiryDate and lotNumber are shared between these steps.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.CycleCountBinAuditActivity;
import com.mobile.skustack.activities.ManageBinActivity;
import com.mobile.skustack.activities.OneWayTransferActivity;
import com.mobile.skustack.activities.ProductWarehouseBinsActivity;
import com.mobile.skustack.activities.singletons.OneWayTransferRequestInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.enums.ProductActionScanToAddQtyDialogMenuAction;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.helpers.images.ProductImageLoader;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.InventoryAdjustmentReason;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.onewaytransfer.OneWayTransferRequest;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.ui.IconData;
import com.mobile.skustack.models.ui.popup.PopupMenuItem;
import com.mobile.skustack.timers.UpcFocusRequestTimer;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.ButtonArrowClickListener;
import com.mobile.skustack.ui.popup.PopupMenuWrapper;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BinSuggestionsBubbleUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Relies on fields inherited from ProductActionScanToAddQtyDialog, such as product, view, dialog,
 * qtyField, binField, lotExpSpinner, expiryDate and lotNumber; only the views and lists declared
 * below belong to this class.
 */
public class AddProductToBinDialog extends ProductActionScanToAddQtyDialog
{
    private TextView skuView;
    private TextView upcView;

    /**
     * Used by setup to show the product image, falling back to the round photo drawable.
     */
    private final ProductImageLoader imageLoader = new ProductImageLoader();
    private ScrollView scrollView;
    private ImageView logo;
    private TextInputLayout reasonTextInputLayout;
    private AutoCompleteTextView reasonTextField;
    /**
     * Filled from the current user's adjustment reasons only when the reason field is shown and
     * required; while it is empty, no autocomplete choices are set and
     * showAdjustmentReasonDropdown does nothing.
     */
    private final List<String> adjustmentReasons = new ArrayList<>();


    /**
     * Container for the bin field and its suggestion bubbles; hideBinFields hides it as a whole.
     */
    protected LinearLayout binFieldAndBubblesLayout;
    /**
     * The two bubbles are populated only for OneWayTransferActivity hosts (see
     * initBinSuggestions); every other host leaves them invisible.
     */
    protected FancyButton firstBinBubble;
    protected FancyButton secondBinBubble;


    /**
     * The superclass receives the layout resource and the extras, and the view it provides is then
     * passed to init, so no view lookup can happen before this call.
     */
    public AddProductToBinDialog(Context context, Map<String, Object> extras)
    {
        super(context,
                R.layout.dialog_product_bin_qty,
                extras);

        init(view);
    }



    @Override
    protected void init(View view)
    {
        ConsoleLogger.infoConsole(getClass(), "AddProductToBinDialog > init");

        // The superclass init has to run first, because it prepares the inherited fields used
        // below (qtyField, upArrow, downArrow, scanFieldDirectionButton, product).
        super.init(view);

        skuView = this.view.findViewById(R.id.skuView);
        upcView = this.view.findViewById(R.id.upcView);
        scrollView = view.findViewById(R.id.mainLayoutScrollView);
        logo = this.view.findViewById(R.id.logo);
        firstBinBubble = this.view.findViewById(R.id.firstBinBubble);
        secondBinBubble = this.view.findViewById(R.id.secondBinBubble);

        firstBinBubble = this.view.findViewById(R.id.firstBinBubble);
        secondBinBubble = this.view.findViewById(R.id.secondBinBubble);

        binFieldAndBubblesLayout = view.findViewById(R.id.binFieldAndBubblesLayout);

        // The scan icon gets the primary color tint, and each click builds a new extras map that
        // marks the camera scan as a bin scan.
        final ImageView scanBinButton = view.findViewById(R.id.scanBinButton);
        ViewUtils.setImageViewColorTint(scanBinButton,
                ResourceUtils.getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        scanBinButton.setOnClickListener((v) ->
        {
            Map<String, Object> extras = new HashMap<>();
            extras.put("TextFieldType", "Bin");
        	scanBarcodeWithCamera(extras);
        });

        mainLayoutTitle = view.findViewById(R.id.mainLayoutTitle);
        lotExpSpinner = view.findViewById(R.id.lotExpSpinner);

        reasonTextInputLayout = view.findViewById(R.id.reasonTextInputLayout);
        reasonTextField = view.findViewById(R.id.reasonTextField);
        // Runs after both reason views are looked up. When reason editing is not allowed, the
        // field loses focusability, so the user cannot type; the click listener added in
        // setupReasonField can still open the dropdown of preset reasons.
        setupReasonField();
        if (!AppSettings.isAllowEditAdjustmentReason())
        	reasonTextField.setFocusable(false);

        scanFieldDirectionButton.setVisibility(View.GONE);

        // The bounds are Integer.MAX_VALUE and Integer.MIN_VALUE, so the arrows can drive the
        // quantity below zero. Negative values are how down adjustments are entered, for example
        // in the cycle-count path of add.
        ButtonArrowClickListener listener = new ButtonArrowClickListener(qtyField, Integer.MAX_VALUE, Integer.MIN_VALUE);
        this.upArrow.setOnClickListener(listener);
        this.downArrow.setOnClickListener(listener);


        // In a cycle count, the bin fields are hidden and the bin comes from the product being
        // counted. Manual quantity entry is also turned off when the serial-scan settings call for
        // it.
        if (this.getContext() instanceof CycleCountBinAuditActivity)
        {
            hideBinFields();

            if (AppSettings.isRequireSerialScanForBinCycleCount() && isRequireSerialScan)
                disableManualQtyInput();

            ConsoleLogger.infoConsole(getClass(), "AddProductToBinDialog > CycleCountBinAuditActivity");
            ConsoleLogger.infoConsole(getClass(), "isEnableLotExpiryWorkflowInSkustack: " + isEnableLotExpiryWorkflowInSkustack);
            ConsoleLogger.infoConsole(getClass(), "isRequireExpirationDate: " + isRequireExpirationDate);

            // The expiration-date action menu appears only when both the lot/expiry workflow and
            // the expiry requirement are on. The icon is looked up here if the superclass has not
            // already done so.
            if (isEnableLotExpiryWorkflowInSkustack && isRequireExpirationDate)
            {
                ConsoleLogger.infoConsole(getClass(), "need to add action menu choices");
                if (this.actionIcon == null)
                    this.actionIcon = view.findViewById(R.id.actionIcon);
                this.actionIcon.setVisibility(View.VISIBLE);
                instantiateActionMenuChoices();

                // Watches the quantity for sign changes. It records the value before each edit and
                // compares it with the value after; an empty field or a lone "-" counts as 0 so it
                // is never parsed. Edits that stay on one side of zero, such as 5 to 7, do
                // nothing.
                this.qtyField.addTextChangedListener(new TextWatcher()
                {
                    int qtyBeforeChange;
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {
                        final String qtyString = EditTextUtils.getStringFromEditText(qtyField);

                        qtyBeforeChange = qtyString.isEmpty() ||
                                qtyString.equals("-") ? 0 :
                                EditTextUtils.getIntValueFromEditText(qtyField);
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {

                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        final String qtyString = EditTextUtils.getStringFromEditText(qtyField);

                        int qtyChanged = qtyString.isEmpty() ||
                                qtyString.equals("-") ? 0 :
                                EditTextUtils.getIntValueFromEditText(qtyField);

                        // Moving from zero or below to positive, for example 0 to 5 or -2 to 3,
                        // switches to up-adjustment mode: the lot spinner is hidden and the
                        // lot/expiry entry setup runs again.
                        if(qtyBeforeChange <= 0 && qtyChanged > 0)
                        {
                            hideLotExpirySpinner();
                            setUpForLotExpiryIfRequired();
                        }

                        else if(qtyBeforeChange >= 0 && qtyChanged < 0)
                        {
                            // Moving from zero or above to negative, for example 3 to -2 or 0 to
                            // -1, switches to down-adjustment mode. The spinner is refilled with
                            // the product's existing lots, and any entered expiry, lot and title
                            // are cleared, so that add takes the spinner path.
                            hideLotExpiryLayout();
                            initLotExpSpinner(product);
                            setExpiryDate(null);
                            setLotNumber(null);
                            setMainLayoutTitle("");
                        }
                    }
                });
            }
        }

        // setup needs the views found above, and checkIfBinEnabled may then hide the bin fields
        // that setup has just filled.
        setup(product);
        checkIfBinEnabled();
        UpcFocusRequestTimer.start(scanToAddQtyField, 500, 500);

        // Lot/expiry entry is prepared here only when warehouse bins are enabled. In a cycle
        // count, the quantity watcher can trigger it again later.
        if (CurrentUser.getInstance().isWarehouseBinEnabled())
        {
            ConsoleLogger.infoConsole(getClass(), "CurrentUser.getInstance().isWarehouseBinEnabled() = " + CurrentUser.getInstance().isWarehouseBinEnabled());
            setUpForLotExpiryIfRequired();
        }
    }



    /**
     * The reason layout is shown only when the setting requires a reason and the host is
     * ProductWarehouseBinsActivity or ManageBinActivity. For every other host it stays gone, and
     * later checks that test its visibility pass.
     */
    private void setupReasonField()
    {
        try
        {
            this.reasonTextInputLayout.setVisibility(
                    AppSettings.isRequireAdjustmentReason() &&
                            (this.getContext() instanceof ProductWarehouseBinsActivity ||
                            this.getContext() instanceof ManageBinActivity) ?
                            View.VISIBLE : View.GONE);

            scrollView.setScrollbarFadingEnabled(
                    !AppSettings.isRequireAdjustmentReason() &&
                            ViewUtils.isViewVisible(reasonTextInputLayout));

            if (ViewUtils.isViewVisible(this.reasonTextInputLayout) &&
                    AppSettings.isRequireAdjustmentReason())
            {
                // Copies each reason's text. A threshold of 1 makes suggestions appear after the
                // first typed character.
                for (InventoryAdjustmentReason reason: CurrentUser.getInstance().getAdjustmentReasons())
                    this.adjustmentReasons.add(reason.getReason());

                if (!this.adjustmentReasons.isEmpty())
                {
                    reasonTextField.setThreshold(1);
                    EditTextUtils.setAutoCompleteChoices(this.context, reasonTextField, this.adjustmentReasons);
                }

                // Each edit to the reason re-runs setButtonsEnabled, so clearing the reason
                // disables Add again.
                this.reasonTextField.addTextChangedListener(new ReasonFieldTextWatcher());
            }

            // Set up focus check to show dropdown menu for reason field...
            reasonTextField.setOnClickListener((v) -> showAdjustmentReasonDropdown());

            // Opening the dropdown when the field gains focus as well as on click lets the user
            // see the choices without typing. Both listeners are attached even when the field is
            // hidden.
            reasonTextField.setOnFocusChangeListener((view, hasFocus) ->
            {
                if (hasFocus)
                    showAdjustmentReasonDropdown();
            });
        }
        catch (Exception e)
        {
            // An exception here is logged and the remaining setup steps are skipped; the dialog is
            // still built.
            Trace.printStackTrace(getClass(), e);
        }
    }



    /**
     * Only afterTextChanged does anything: it re-evaluates the Add button after each change to the
     * reason.
     */
    private class ReasonFieldTextWatcher implements TextWatcher
    {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            setButtonsEnabled();
        }
    }

    /**
     * Shows the suggestions only when the field exists, its popup is not already open, and at
     * least one reason is loaded.
     */
    private void showAdjustmentReasonDropdown()
    {
        if (this.reasonTextField != null && !this.reasonTextField.isPopupShowing())
            if (!this.adjustmentReasons.isEmpty())
                this.reasonTextField.showDropDown();
    }



    @Override
    protected void setup(Product p)
    {
        // One StringBuilder serves both labels and is cleared between them. The text uses the
        // parameter p, while the image uses this.product.
        StringBuilder sb = new StringBuilder();

        // set SKU view text
        sb.append(context.getString(R.string.sku4));
        sb.append(p.getSku());
        skuView.setText(sb.toString());


        // set UPC view text
        StringUtils.clearStringBuilder(sb);
        sb.append(context.getString(R.string.upc)).append(p.getUPC());
        upcView.setText(sb.toString());


        // set image view
        imageLoader.setFallback(R.drawable.round_photo);
        imageLoader.displayLogo(this.product, this.logo, null, R.drawable.round_photo);

        ConsoleLogger.infoConsole(getClass(), "setup(p)");
        ConsoleLogger.infoConsole(getClass(), "Sku: " + p.getSku());
		ConsoleLogger.infoConsole(getClass(), "UPC:" + p.getUPC());
		ConsoleLogger.infoConsole(getClass(), p.toString());

        // In ManageBinActivity the bin is fixed: it is pre-filled from the product when a name
        // exists, then disabled. This disabled state later chooses the criteria set in show that
        // has no bin field, and makes setButtonsEnabled skip the bin check.
        if (this.context instanceof ManageBinActivity)
        {
            if (!p.getBinName().isEmpty())
                binField.setText(p.getBinName());
            binField.setEnabled(false);
            binField.setClickable(false);
        }

        initBinSuggestions(p);

        // If a one-way transfer request exists and is a TransferOut, the lot spinner is filled for
        // this product so that a lot can be picked before add runs.
        if (!OneWayTransferRequestInstance.isNull() &&
                OneWayTransferRequestInstance.getInstance()
                        .getResponse()
                        .getRequest()
                        .getRequestType() == OneWayTransferRequest.OneWayTransferRequestType.TransferOut)
        {
            initLotExpSpinner(p);
        }
    }








    /**
     * Runs when Add is pressed. It checks, in order: a product is present, a reason is entered
     * when required and visible, and there is a SKU or UPC. It then routes by the hosting
     * activity. Every failure shows a toast and stops, and the dialog is still dismissed
     * afterwards by show.
     */
    private void add()
    {
        try
        {
            String msg;

            if (this.product == null)
            {
                msg = this.context.getString(R.string.DialogView_Product_Null_Error);
                Trace.logError(this.context, msg);
                ToastMaker.genericErrorCheckLogFiles(this.context.getString(R.string.Error_Getting_Product_Info));
                return;
            }

            // The reason is enforced only when it is both required and visible. Hosts where the
            // layout is hidden pass through with an empty reason.
            if (AppSettings.isRequireAdjustmentReason())
            {
                ConsoleLogger.infoConsole(getClass(), "adjustment reason is required");

                if(ViewUtils.isViewVisible(this.reasonTextInputLayout))
                {
                    ConsoleLogger.infoConsole(getClass(), "reason text input layout is visible");

                    if (EditTextUtils.getStringFromEditText(this.reasonTextField).isEmpty())
                    {
                        ConsoleLogger.infoConsole(getClass(), "reason input is empty");
                        ToastMaker.error(getContext(), this.context.getString(R.string.No_Reason_Entered_Error));
                        return;
                    }
                }
            }

            // Add is disabled for an empty or "0" quantity (see setButtonsEnabled), so any other
            // value reaches this point, negative ones included.
            final int qty = EditTextUtils.getIntValueFromEditText(qtyField);
            final String binName = StringUtils.getStringFromEditText(binField);
            final String upc = product.getUPC();
            final String sku = product.getSku();

            if (upc.isEmpty() && sku.isEmpty())
                ToastMaker.makeToastTop(this.context, this.context
                        .getString(R.string.No_Valid_upc_sku_Error), false);

            else
            {
                // Bin management hosts call the web service. An expirable product under the lot
                // workflow needs an expiry date already captured in the dialog state; both
                // overloads also reject a quantity that is not positive.
                if (this.context instanceof ProductWarehouseBinsActivity ||
                        this.context instanceof ManageBinActivity)
                {
                    if(this.product.isExpirable() &&
                        isEnableLotExpiryWorkflowInSkustack)
                    {
                        if (this.expiryDate != null)
                        {
                            addProductToBinByBinName(
                                    binName,
                                    qty,
                                    this.expiryDate,
                                    this.lotNumber);
                        }

                        else
                            ToastMaker.error(getContext(), this.context
                                    .getString(R.string.No_Lot_Number_Selected_Error));
                    }

                    else
                    {
                        addProductToBinByBinName(
                                binName,
                                qty);
                    }
                }

                else if (this.context instanceof OneWayTransferActivity)
                {
                    // The request type comes from the activity itself, not from the transfer
                    // request singleton that setup consults.
                    final OneWayTransferActivity owtaContext = (OneWayTransferActivity) this.context;
                    final OneWayTransferRequest.OneWayTransferRequestType requestType = owtaContext.getRequestType();

                    if (requestType == OneWayTransferRequest.OneWayTransferRequestType.TransferOut)
                    {
                        // Transferring out a negative quantity is refused before any lot lookup.
                        if (qty < 0)
                        {
                            ConsoleLogger.infoConsole(getClass(), "Qty is " + qty +
                                    ", Cannot transfer out negative qty.");
                            ToastMaker.error(getContext(),
                                    this.context.getString(R.string.Qty) + qty +
                                            this.context.getString(R.string.Cannot_Transfer_Neg_Qty_Error));
                            return;
                        }
                        ProductWarehouseBinLotExpiry lotExpiryBin = null;
                        DateTime expiryDate = null;
                        String lotNumber = "";

                        // A lot/expiry choice is taken from the spinner only when the selected
                        // item really is a lot record; otherwise lotExpiryBin stays null and the
                        // lot number stays empty.
                        if (this.lotExpSpinner.getSelectedItem() != null &&
                                this.lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry)
                        {
                            lotExpiryBin = (ProductWarehouseBinLotExpiry) this.lotExpSpinner.getSelectedItem();
                            expiryDate = lotExpiryBin.getExpiryDate();
                            lotNumber = lotExpiryBin.getLotNumber();
                        }



                        if (this.product.isExpirable() &&
                            isEnableLotExpiryWorkflowInSkustack)
                        {
                            if (lotExpiryBin != null)
                            {
                                // The quantity must not exceed what the chosen lot holds. For
                                // example, with a lot holding 4, a quantity of 6 is refused with
                                // an error and 4 is added to the request.
                                if (lotExpiryBin.getQtyAvailable() < qty)
                                {
                                    ToastMaker.error(getContext(),
                                            this.context.getString(R.string.Up_Adjustment_Unavailable_Error) +
                                                    qty + this.context.getString(R.string.But_Only) +
                                                    lotExpiryBin.getQtyAvailable() +
                                                    this.context.getString(R.string.Is_Available));
                                }

                                else
                                {
                                    owtaContext.addProductToRequest(
                                            sku,
                                            qty,
                                            binName,
                                            lotNumber,
                                            expiryDate);
                                }
                            }

                            else
                            {
                                ToastMaker.error(getContext(),
                                        this.context.getString(R.string.Forgot_Expiry_Date_Error));
                                Trace.logErrorAndErrorConsoleWithMethodName(getContext(),
                                        "This product has possible lot/expiration choices " +
                                                "(product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! " +
                                                "Cannot continue with this transfer.",
                                        new Object(){});
                            }
                        }

                        else
                        {
                            owtaContext.addProductToRequest(sku, qty, binName);
                        }
                    }

                    else
                    {
                        // For request types other than TransferOut, negative quantities are also
                        // refused. Lot data then comes from the dialog's own expiryDate and
                        // lotNumber rather than from the spinner.
                        if (qty < 0)
                        {
                            ConsoleLogger.infoConsole(getClass(), "Qty is " + qty +
                                    ", Cannot transfer out negative qty.");
                            ToastMaker.error(getContext(),
                                    this.context.getString(R.string.Qty) + qty +
                                            this.context.getString(R.string.Cannot_Transfer_Neg_Qty_Error));
                            return;
                        }

                        if (CurrentUser.getInstance().isWarehouseBinEnabled())
                        {
                            if(this.product.isExpirable() &&
                                isEnableLotExpiryWorkflowInSkustack)
                            {
                                if (this.expiryDate != null)
                                {

                                    owtaContext.addProductToRequest(
                                            sku,
                                            qty,
                                            binName,
                                            this.lotNumber,
                                            this.expiryDate);
                                }

                                else
                                    ToastMaker.error(getContext(), this.context.getString(R.string.No_Lot_Number_Selected_Error));
                            }

                            else
                            {
                                owtaContext.addProductToRequest(sku, qty, binName);
                            }
                        }

                        else
                        {
                            owtaContext.addProductToRequest(sku, qty, binName);
                        }
                    }
                }

                // cycle count bin audit activity...
                else if(this.getContext() instanceof CycleCountBinAuditActivity)
                {
                    final CycleCountBinAuditActivity ccbaActivity = (CycleCountBinAuditActivity) this.getContext();

                    ConsoleLogger.infoConsole(getClass(), "AddProductToBinDialog > add > getContext() instanceof CycleCountBinAuditActivity");

                    // The count can move stock down but not below zero. For example, with 5
                    // available, a quantity of -7 gives -2 and is refused, while -5 gives 0 and is
                    // allowed.
                    int sumQty = this.product.getQtyAvailable() + qty;

                    if (sumQty < 0)
                    {
                        ConsoleLogger.infoConsole(getClass(), "Total qty cannot be negative.");
                        ToastMaker.error(getContext(), this.context.getString(R.string.Total_Qty_Neg_Error));
                        return;
                    }

                    if (this.product.isExpirable() &&
                        isEnableLotExpiryWorkflowInSkustack)
                    {
                        // An expiry captured in the dialog, which is the up-adjustment path,
                        // creates a new lot record. It uses the product's bin, the current user's
                        // warehouse and the entered quantity.
                        if (this.expiryDate != null)
                        {
                            final ProductWarehouseBinLotExpiry lotExpiryBin = new ProductWarehouseBinLotExpiry(
                                    this.product.getSku(),
                                    this.product.getUPC(),
                                    this.product.getBinID(),
                                    this.product.getBinName(),
                                    CurrentUser.getInstance().getWarehouseID(),
                                    this.expiryDate,
                                    this.lotNumber,
                                    qty);

                            ccbaActivity.addProductWarehouseBinLotExpiryToList(this.product, lotExpiryBin);
                        }

                        else
                        {
                            // Without a captured expiry, the quantity is taken to be a down
                            // adjustment against the lot chosen in the spinner.
                            if(this.lotExpSpinner.getSelectedItem() != null &&
                                    this.lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry)
                            {
                                ProductWarehouseBinLotExpiry lotExpiryBin =
                                        (ProductWarehouseBinLotExpiry) this.lotExpSpinner.getSelectedItem();

                                if(lotExpiryBin != null)
                                {
                                    // The lot must hold at least the amount being removed. For
                                    // example, with a lot of 3, a quantity of -5 is refused,
                                    // because 3 < 5. On failure the dialog is dismissed and the
                                    // progress-qty dialog singleton is cleared.
                                    if (lotExpiryBin.getQtyAvailable() < (qty * -1))
                                    {
                                        ConsoleLogger.infoConsole(getClass(), "INVALID qty for negative adjustment");
                                        ToastMaker.error(getContext(),
                                                this.context.getString(R.string.Down_Adjustment_Unavailable_Error) +
                                                        qty + this.context.getString(R.string.But_Only) +
                                                        lotExpiryBin.getQtyAvailable() +
                                                        this.context.getString(R.string.Is_Available));
                                        this.dialog.dismiss();
                                        ProductProgressQtyDialogInstance.clear();
                                    }

                                    else
                                    {
                                        ConsoleLogger.infoConsole(getClass(), "VALID qty for negative adjustment");
                                        // The new record copies the chosen lot's bin, warehouse,
                                        // expiry and lot number. It carries the negative quantity,
                                        // for example -2.
                                        final ProductWarehouseBinLotExpiry pwble = new ProductWarehouseBinLotExpiry(
                                                lotExpiryBin.getSku(),
                                                lotExpiryBin.getUPC(),
                                                lotExpiryBin.getBinID(),
                                                lotExpiryBin.getBinName(),
                                                lotExpiryBin.getWarehouseID(),
                                                lotExpiryBin.getExpiryDate(),
                                                lotExpiryBin.getLotNumber(),
                                                qty);

                                        ccbaActivity.addProductWarehouseBinLotExpiryToList(this.product, pwble);
                                    }
                                }

                                else
                                {
                                    ToastMaker.error(getContext(),
                                            this.context.getString(R.string.Selected_Lot_Number_Invalid_Error));
                                    ConsoleLogger.infoConsole(getClass(), "Oops, selected lot number is not valid!");
                                }
                            }

                            else
                            {
                                ToastMaker.error(getContext(), this.context.getString(R.string.No_Lot_Number_Selected_Error));
                            }
                        }
                    }
                }
            }
        }

        catch (Exception e)
        {
        	// Any unexpected exception is logged with a generic toast, so a failure in one host
        	// branch cannot crash the dialog.
        	Trace.printStackTrace(getClass(), this.context, e);
            ToastMaker.makeToastTopError(this.context,
                    this.context.getString(R.string.genericErrorMsg_CheckLogFilesForDetails));
        }
    }

    /**
     * Bins are hidden whenever the current user has warehouse bins turned off, whatever the host.
     */
    private void checkIfBinEnabled()
    {
        if (!CurrentUser.getInstance().isWarehouseBinEnabled())
            hideBinFields();
    }

    /**
     * Disabling binField matters as well as hiding it: show and setButtonsEnabled both test
     * binField.isEnabled() to decide whether a bin is required.
     */
    private void hideBinFields()
    {
        this.binFieldAndBubblesLayout.setVisibility(View.GONE);
        this.binField.setEnabled(false);

        this.firstBinBubble.setVisibility(View.INVISIBLE);
        this.firstBinBubble.setEnabled(false);
        this.secondBinBubble.setVisibility(View.INVISIBLE);
        this.secondBinBubble.setEnabled(false);
    }

    /**
     * Only a positive quantity is sent, together with the SKU-or-UPC and the reason text. A
     * quantity such as -3 or 0 shows an error and is logged.
     */
    private void addProductToBinByBinName(
            final String binName,
            final int qty)
    {
        final String skuOrUPC = this.product.getSkuOrUpc();
        final String reason = getReason();

        if(qty > 0)
            WebServiceCaller.warehouseBin_AddProduct(
                    this.context,
                    skuOrUPC,
                    binName,
                    qty,
                    reason);

        else
        {
            ToastMaker.error(getContext(), this.context.getString(R.string.Cant_Add_Neg_Qty_Error));
            Trace.logError(getContext(),"You can not add a negative qty to a bin. qty = " + qty);
        }
    }

    /**
     * Same rule as the other overload, but the expiry date and lot number are also passed to the
     * web service.
     */
    private void addProductToBinByBinName(
            final String binName,
            final int qty,
            final DateTime expiryDate,
            final String lotNumber)
    {
        final String skuOrUPC = this.product.getSkuOrUpc();
        final String reason = getReason();

        if(qty > 0)
            WebServiceCaller.warehouseBin_AddProduct(
                    this.context,
                    skuOrUPC,
                    binName,
                    qty,
                    reason,
                    expiryDate,
                    lotNumber);

        else
        {
            ToastMaker.error(getContext(), this.context.getString(R.string.Cant_Add_Neg_Qty_Error));
            Trace.logError(getContext(),"You can not add a negative qty to a bin. qty = " + qty);
        }
    }

    private void initBinSuggestions(Product p)
    {
        ConsoleLogger.infoConsole(getClass(), "initBinSuggestions");

        // Only one-way transfers get bin suggestion bubbles. The scan field is set on the shared
        // utility before setup so that setup can use it; the bubbles are bound to the bin and
        // quantity fields.
        if(context instanceof OneWayTransferActivity)
        {
            ConsoleLogger.infoConsole(getClass(), "displayBinBubbles");

            BinSuggestionsBubbleUtils.getInstance().setScanToAddQtyField(this.scanToAddQtyField);
        	BinSuggestionsBubbleUtils.getInstance().setup(
        			p,
        			this.binField,
        			this.qtyField,
        			this.firstBinBubble,
        			this.secondBinBubble,
        			null,
					0, Integer.MAX_VALUE,
					false,
					false,
					false,
					4,
					true,
					true);
        }

        else
        {
        	this.firstBinBubble.setVisibility(View.INVISIBLE);
        	this.secondBinBubble.setVisibility(View.INVISIBLE);
        }
    }

	/**
	 * Reads the reason text even when the field is hidden, so callers may receive an empty string.
	 */
	private String getReason()
    {
        return EditTextUtils.getStringFromEditText(this.reasonTextField);
    }



	/**
	 * Builds three parallel lists (label, icon, value), one entry per menu choice, anchored on the
	 * action icon. If expiry is not required, the lists stay empty and the popup has no items.
	 */
	@Override
	protected void instantiateActionMenuChoices()
	{
        List<String> descriptions = new ArrayList<>();
        List<IconData> icons = new ArrayList<>();
        List<Integer> values = new ArrayList<>();

        if(this.isRequireExpirationDate)
        {
            icons.add(new IconData(R.drawable.ic_calendar_clock, ResourceUtils.getColor(R.color.colorPrimary)));
            descriptions.add(ProductActionScanToAddQtyDialogMenuAction.ExpirationDate.getDescription());
            values.add(ProductActionScanToAddQtyDialogMenuAction.ExpirationDate.getValue());
        }

        List<PopupMenuItem> popupMenuItems = PopupMenuItem.createList(descriptions, icons, values);

        this.actionMenuPopupWrapper = new PopupMenuWrapper(
                this.context,
                view.findViewById(R.id.actionIcon),
                popupMenuItems);
	}



	/**
	 * The item id is mapped back to a menu action; the instance is saved before any branch. Every
	 * click is reported as handled, because the method returns true.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		ProductActionScanToAddQtyDialogMenuAction action =
				ProductActionScanToAddQtyDialogMenuAction.fromValue(item.getItemId());

		saveInstance();

		switch (action)
		{
			case ExpirationDate:

                ConsoleLogger.infoConsole(getClass(), "ExpirationDate");

                // The expiration-date dialog opens only when the extras carry scanned lot/expiry
                // data; otherwise a warning is shown.
                if(this.extras.containsKey("ScannedLotExpirys"))
                {
                    DialogManager.getInstance().show(
                            this.context,
                            96,
                            this.extras);
                }
                else
                {
                    ToastMaker.warning(this.context.getString(R.string.Not_Lot_Numbers_Scanned_Error));
                }
				break;

			default:
				break;
		}

		return true;
	}


    /**
     * Receives a camera scan for the bin field. An empty result is reported instead of clearing
     * the field; a non-empty one replaces the bin text, so any listeners on binField react to it.
     */
    public void onReturnFromCameraScannerBinField(String result)
    {
        if(result.isEmpty())
        {
            ToastMaker.errorAndTrace(getContext(), "Barcode length was 0. Try scanning again!");
        }

        else
        {
            this.binField.setText(result);
        }
    }




    @Override
    public void show()
    {
        DialogClickListener clickListener = new DialogClickListener()
        {
            @Override
            public void listenForPositiveClick(DialogInterface dialogInterface)
            {
                // Add always dismisses after add(), even when add refused the input with a toast,
                // so the user has to reopen the dialog to correct it.
                add();

                // dismiss dialog
                dialogInterface.dismiss();
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialogInterface)
            {
                dialogInterface.dismiss();
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialogInterface)
            {
                dialogInterface.dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.AppCompatAlertDialogStyle);
        builder.setPositiveButton(this.context.getString(R.string.Add), clickListener);
        builder.setNegativeButton(this.context.getString(R.string.Cancel), clickListener);

        builder.setView(this.view);

        // The dialog must be created and shown before setButtonEnabled, because AlertDialog
        // buttons exist only after show.
        this.dialog = builder.create();

        // play zoom animation for dialog
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;

        this.dialog.show();

        // disable positive button on create
        setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);





        // Picks one of four field/criteria sets, depending on whether the bin is editable and
        // whether a reason is required and visible. Each inner array lines up with the field at
        // the same index: "" for the bin and reason, and "0" or "" for the quantity. These match
        // the values setButtonsEnabled treats as not ready.
        if (this.binField.isEnabled())
        {
            if (AppSettings.isRequireAdjustmentReason() &&
                    ViewUtils.isViewVisible(this.reasonTextInputLayout))
            {
                final String[][] criteria = new String[][]{ {""}, {"0", ""}, {""} };
                initEditTextReadyListenerSensitive(new EditText[]{this.binField, this.qtyField, this.reasonTextField}, criteria);
            }

            else
            {
                final String[][] criteria = new String[][]{ {""}, {"0", ""} };
                initEditTextReadyListenerSensitive(new EditText[]{this.binField, this.qtyField}, criteria);
            }
        }

        else
        {
            if (AppSettings.isRequireAdjustmentReason() &&
                    ViewUtils.isViewVisible(this.reasonTextInputLayout))
            {
                final String[][] criteria = new String[][] { {"0", ""}, {""}};
                initEditTextReadyListenerSensitive(new EditText[]{this.qtyField, this.reasonTextField}, criteria);
            }

            else
            {
                final String[][] criteria = new String[][] { {"0", ""}};
                initEditTextReadyListenerSensitive(new EditText[]{this.qtyField}, criteria);
            }
        }

        // The back key goes through closeLayout instead of the default dialog cancel.
        setOnBackKeyListener(this::closeLayout);
    }



    /**
     * Runs its checks in order, and the first failure disables Add. For example, with the bin
     * disabled, quantity "5", reason hidden and a non-expirable product, every check passes and
     * Add is enabled.
     */
    @Override
    public void setButtonsEnabled()
    {
        ConsoleLogger.infoConsole(getClass(), "setButtonsEnabled() called!");

        if (this.binField.isEnabled() &&
                this.binField.length() == 0)
        {
            ConsoleLogger.infoConsole(getClass(), "NOT this.binField.length() > 0");
            setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
        }

        else if (this.qtyField.length() == 0 ||
                EditTextUtils.getStringFromEditText(this.qtyField, "").equals("0"))
        {
            ConsoleLogger.infoConsole(getClass(), "NOT this.qtyField.length() > 0 && !EditTextUtils.getStringFromEditText(this.qtyField, \"\").equals(0)");
            setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
        }

        else if (ViewUtils.isViewVisible(this.reasonTextInputLayout) &&
                AppSettings.isRequireAdjustmentReason() &&
                this.reasonTextField.length() == 0)
        {
            ConsoleLogger.infoConsole(getClass(), "ViewUtils.isViewVisible(reasonTextInputLayout) && AppSettings.isRequireAdjustmentReason() && reasonTextField.length() == 0");
            setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
        }

        else if(this.product.isExpirable() &&
                isEnableLotExpiryWorkflowInSkustack)
        {
            if (this.lotNumber != null &&
                    this.expiryDate != null)
            {
                ConsoleLogger.infoConsole(getClass(), "this.lotNumber != null && this.expiryDate != null");
                setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
            }

            else
            {
                if (this.lotExpSpinner != null &&
                        this.lotExpSpinner.getSelectedItemPosition() == 0)
                {
                    ConsoleLogger.infoConsole(getClass(), "this.lotExpSpinner != null && this.lotExpSpinner.getSelectedItemPosition() == 0");
                    setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
                }

                else
                {
                    setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
                }
            }
        }

        else
        {
            setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
        }
    }
}
