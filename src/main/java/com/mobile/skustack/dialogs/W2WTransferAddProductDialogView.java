/*
 * Collects a quantity for one product and submits it as an add or an update to a warehouse
 * transfer request or a put-away list, chosen by the activity that hosts the dialog; in a cycle
 * count bin audit it only checks the lot/expiry choice. The constructor calls init and then builds
 * the action menu. init resolves the transfer id, the action and the lot/expiry spinner, and setup
 * fills the labels, the quantity bounds and the starting quantity. show builds the AlertDialog,
 * whose positive button runs add. setButtonsEnabled and onQtyProgressFull decide when a quantity
 * may be submitted, or is submitted automatically.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.CycleCountBinAuditActivity;
import com.mobile.skustack.activities.PutAwayListDetailActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestDetailsActivity;
import com.mobile.skustack.activities.singletons.WarehouseInventoryTransferRequestInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.enums.BasicAction;
import com.mobile.skustack.enums.ProductActionScanToAddQtyDialogMenuAction;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.helpers.images.ProductImageLoader;
import com.mobile.skustack.interfaces.IWarehouseInventoryTransferRequestActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.WarehouseInventoryTransferRequestProduct;
import com.mobile.skustack.models.putawaylist.PutAwayListProduct;
import com.mobile.skustack.models.ui.IconData;
import com.mobile.skustack.models.ui.popup.PopupMenuItem;
import com.mobile.skustack.scanners.AddToQtyProductSerialScanner;
import com.mobile.skustack.timers.UpcFocusRequestTimer;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.popup.PopupMenuWrapper;
import com.mobile.skustack.utils.CollectionConversion;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.CountDownTimerUtils;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class W2WTransferAddProductDialogView extends ProductActionScanToAddQtyDialog
{

    /**
     * Field initializers such as imageLoader and the default action run once the super call
     * returns, so they are set before init runs here.
     */
    public W2WTransferAddProductDialogView(Context context, Map<String, Object> extras){

        super(context, R.layout.dialog_w2w_add_product, extras);

        // init uses the view inflated by the parent constructor and must run before the menu is
        // built, because it sets up serial scanning for put-away lists.
        init(view);

        // Reads isRequireSerialScan and the actionIcon view, so it comes after init.
        instantiateActionMenuChoices();


    }
    /**
     * With empty extras, KEY_action is absent, so init settles on Add.
     */
    public W2WTransferAddProductDialogView(Context context){

        this(context, new HashMap<>());
    }

    /**
     * The extras value under this key must be a BasicAction; a value of any other type makes the
     * cast in init throw, and the action falls back to Add.
     */
    public static final String KEY_action = "action";
    /**
     * Decides which web call add makes, the minimum quantity, the positive button label and when
     * that button is enabled.
     */
    private BasicAction action = BasicAction.Add;

    private TextView mSkuView, mUpcView;
    /**
     * Only set when the context implements IWarehouseInventoryTransferRequestActivity; otherwise
     * it stays 0.
     */
    private int mTransferId;
    /**
     * Quantity shown when the dialog opened; setButtonsEnabled keeps the positive button disabled
     * while the field text still equals it, so an unchanged value cannot be submitted.
     */
    private int qtyBeforeChange;
    private final ProductImageLoader imageLoader = new ProductImageLoader();

    @Override
    protected void init(View layoutView)
    {
        super.init(layoutView);
        mSkuView = layoutView.findViewById(R.id.skuView);
        mUpcView = layoutView.findViewById(R.id.upcView);
        ScrollView scrollView = layoutView.findViewById(R.id.scrollView);


        final ImageView logoView = layoutView.findViewById(R.id.logo);


        imageLoader.setFallback(R.drawable.round_photo);
        imageLoader.displayLogo(product, logoView, null, R.drawable.round_photo);


        // Keeps an actionIcon the parent already bound, and looks it up only when it is still
        // null.
        if (this.actionIcon == null) {
            this.actionIcon = layoutView.findViewById(R.id.actionIcon);
        }

        // The scrollbar fades only when no adjustment reason is required; when a reason is
        // required it stays visible.
        scrollView.setScrollbarFadingEnabled(!AppSettings.isRequireAdjustmentReason());

        Context mContext = this.context;

        // In a transfer-request host, a product whose SKU is already on the request is switched to
        // that request line and to Update.
        if (mContext instanceof IWarehouseInventoryTransferRequestActivity) {
            IWarehouseInventoryTransferRequestActivity iwit = (IWarehouseInventoryTransferRequestActivity) mContext;

            this.mTransferId = iwit.getTransferRequest().getId();

            // The product list comes from the shared WarehouseInventoryTransferRequestInstance
            // singleton, while the id above comes from the activity itself.
            LinkedList<WarehouseInventoryTransferRequestProduct> products = WarehouseInventoryTransferRequestInstance.getInstance().getRequest().getProducts();
            for (int i = 0; i < products.size(); i++) {
                WarehouseInventoryTransferRequestProduct product = products.get(i);

                // The comparison ignores case; getSku on each list entry must not return null.
                boolean match = product.getSku().equalsIgnoreCase(this.product.getSku());
                if (match) {
                    this.action = BasicAction.Update;
                    this.product = product;
                    break;
                }
            }

        }

        // This overwrites the action chosen in the loop above: with no KEY_action in extras the
        // result is Add, even when a SKU matched. The matched product stays in this.product either
        // way.
        try {
            this.action = extras.containsKey(KEY_action) ? (BasicAction) extras.get(KEY_action) : BasicAction.Add;
        }
        catch(Exception e){
            this.action = BasicAction.Add;
            Trace.printStackTrace(getClass(), e);
        }

        // Serial scanning is set up only when the host is a put-away list.
        if(mContext instanceof PutAwayListDetailActivity){
            setupForSerialScanningIfRequired();
        }


        // Bound before setup, which may fill it, and before add, which reads its selection for
        // put-away lists.
        lotExpSpinner = (AppCompatSpinner) layoutView.findViewById(R.id.lotExpSpinner);

        setup(product);

        UpcFocusRequestTimer.start(this.scanToAddQtyField, 500);
    }

    /**
     * Add needs at least 1 unit. Update cannot go below the work already done: units put away for
     * a put-away product, units picked for a transfer product. Any other product type, a null
     * action or an exception gives 0. Example: Update on a transfer line with 3 picked returns 3.
     */
    private int getMinQtyAllowed(Product product){
        int minQty = 0;
        try{
            if(action != null) {
                if(action == BasicAction.Add) {
                    minQty = 1;
                }
                else if(action == BasicAction.Update){
                    if (product instanceof PutAwayListProduct) {
                        minQty = ((PutAwayListProduct) product).getQtyPutAway();
                    } else if (product instanceof WarehouseInventoryTransferRequestProduct) {
                        minQty = ((WarehouseInventoryTransferRequestProduct) product).getQtyPicked();
                    }
                }
            }else{
                Trace.logErrorWithMethodName(context, "Error. action = NULL", new Object(){});
            }
        }
        catch(Exception e){
            Trace.printStackTrace(getClass(), e);
        }
        return minQty;
    }

    /**
     * The SKU and UPC labels come from this.product, but the bounds and the starting quantity come
     * from the parameter. The quantity is set in layers: 0 first, then a value by product type,
     * then any value kept by ProductProgressQtyDialogInstance, which wins over the others.
     */
    @Override
    protected void setup(Product product)
    {
        int minQty = 0;
        int maxQty = Integer.MAX_VALUE;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(context.getString(R.string.sku4));
        stringBuilder.append(this.product.getSku());
        this.mSkuView.setText(stringBuilder.toString());

        StringUtils.clearStringBuilder(stringBuilder);
        stringBuilder.append(context.getString(R.string.upc));
        // getUPC must not return null; an empty UPC shows the "none" string.
        stringBuilder.append(this.product.getUPC().isEmpty() ? getContext().getString(R.string.none) : this.product.getUPC());
        this.mUpcView.setText(stringBuilder.toString());

        // Stays 0 for a transfer product on Add, since no branch below changes it in that case.
        this.qtyField.setText("0");

        {

            minQty = getMinQtyAllowed(product);


            // The field, its arrows and the scanner get the same bounds, so typed and scanned
            // quantities obey one rule; Integer.MAX_VALUE leaves no real upper bound.
            EditTextUtils.setupEditTextForMinMax(qtyField,
                                                 minQty,
                                                 maxQty,
                                                 upArrow,
                                                 downArrow);

            this.scanner.setMinQty(minQty);
            this.scanner.setMaxQty(maxQty);
        }


        // The lot/expiry spinner is filled only for put-away and cycle count hosts.
        if(getContext() instanceof PutAwayListDetailActivity || getContext() instanceof CycleCountBinAuditActivity) {
            initLotExpSpinner(product);
        }


        try {
            // qtyBeforeChange records the starting value so that setButtonsEnabled can spot an
            // unchanged field. Example: a put-away product with 5 to put away shows "5", and the
            // button stays disabled until the text changes.
            if (product instanceof PutAwayListProduct)
            {
                PutAwayListProduct mProduct = (PutAwayListProduct) product;

                this.qtyBeforeChange = mProduct.getQtyToPutAway();
                this.qtyField.setText(String.valueOf(mProduct.getQtyToPutAway()));
            }
            else if (product instanceof WarehouseInventoryTransferRequestProduct)
            {
                // On Add, a transfer product keeps the field at 0 and leaves qtyBeforeChange as it
                // was.
                if(this.action == BasicAction.Update){
                    WarehouseInventoryTransferRequestProduct mProduct = (WarehouseInventoryTransferRequestProduct) product;

                    this.qtyField.setText(String.valueOf(mProduct.getTotalQty()));
                    this.qtyBeforeChange = mProduct.getTotalQty();
                }
            }

            else if(product instanceof ProductWarehouseBin){
                ProductWarehouseBin mProduct = (ProductWarehouseBin) product;
                this.qtyField.setText(String.valueOf(mProduct.getQtyAvailable()));
                this.qtyBeforeChange = mProduct.getQtyAvailable();
            }
        } catch(Exception e){
            Trace.printStackTrace(getClass(), e);
        }

        // This value overrides the field but does not update qtyBeforeChange, so the button check
        // below compares against the earlier starting value.
        if(!ProductProgressQtyDialogInstance.isNull()){
            ConsoleLogger.infoConsole(getClass(), "[2] ProductProgressQtyDialogInstance.getInstance().getQtyInField() = " + ProductProgressQtyDialogInstance.getInstance().getQtyInField());
            this.qtyField.setText(String.valueOf(ProductProgressQtyDialogInstance.getInstance().getQtyInField()));
        }



        // Evaluates the button against the final field text.
        setButtonsEnabled();
    }


    /**
     * Set by onQtyProgressFull before an automatic add and cleared by a later timer, so repeated
     * quantity updates do not submit again in the meantime.
     */
    private boolean autoCloseCalled;


    /**
     * Reads the quantity, with 0 when the text is not a number, and checks its lower bound. It
     * then dispatches by host: a transfer request gets an add or an update-quantity call, a
     * put-away list gets an add or an update with serials and lot/expiry, and a cycle count audit
     * gets only a lot/expiry check. The dialog is then dismissed; an exception is logged and skips
     * the dismiss.
     */
    private void add()
    {

        try
        {
            int qty = EditTextUtils.getIntValueFromEditText(this.qtyField, 0);
            final String sku = product.getSku();

            // Add needs at least 1; Update or a null action accepts 0. Example: Update with 0
            // passes this check; Add with 0 shows the error and keeps the dialog open.
            if (qty < (this.action == BasicAction.Add ? 1 : 0))
            {
                if (this.action != null)
                {
                    this.action.name();
                }
                Trace.logErrorWithMethodName(this.context, "", new Object(){});
                ToastMaker.error(this.context, this.context.getString(R.string.qty_too_low_see_log));

                return;
            }


            //this dialog is used from multiple activities, so check which activity opened it

            Context mContext = this.context;

            if (mContext instanceof WarehouseInventoryTransferRequestDetailsActivity)
            {
                final WarehouseInventoryTransferRequestDetailsActivity activity = (WarehouseInventoryTransferRequestDetailsActivity) mContext;

                if (this.action != null)
                {
                    if (this.action == BasicAction.Add)
                    {
                        WebServiceCaller.warehouseInventoryTransferRequest_AddProduct_New(activity,
                                                                                           mTransferId,
                                                                                           sku,
                                                                                           qty, this.product);

                    } else if (this.action == BasicAction.Update)
                    {

                        // The cast expects a transfer request product on Update; anything else
                        // throws, the catch below logs it, and the dialog stays open.
                        final WarehouseInventoryTransferRequestProduct mProduct = (WarehouseInventoryTransferRequestProduct) this.product;

                        // Example: 4 units picked and 2 typed gives an error toast and a return
                        // before any web call, so the dialog stays open.
                        if (qty < mProduct.getQtyPicked())
                        {
                            // The message shows the picked quantity and the requested quantity,
                            // and is both logged and toasted.
                            StringBuilder stringBuilder = new StringBuilder("2131757196");
                            stringBuilder.append(mProduct.getQtyPicked());
                            stringBuilder.append(this.context.getString(R.string.trying_to_set_qty));
                            stringBuilder.append(qty);
                            stringBuilder.append(this.context.getString(R.string.units3));
                            Trace.logErrorWithMethodName(this.context, stringBuilder.toString(), new Object(){});
                            ToastMaker.error(this.context, stringBuilder.toString());

                            return;
                        }

                        WebServiceCaller.warehouseInventoryTransferRequestUpdateProductQty(activity,
                                mProduct.getId(),
                                qty);
                    }
                } else
                {

                    String description = "Error, action = null. we need to know whether the action was meant to be an Add or Update, but we never passed it into the dialog's extras!";

                    ConsoleLogger.errorConsole(getClass(), description);
                    Trace.logErrorWithMethodName(activity, description, new Object(){});
                }

            }
            else if (mContext instanceof PutAwayListDetailActivity)
            {
                PutAwayListDetailActivity activity = (PutAwayListDetailActivity) mContext;
                int listId = activity.getPutAwayListID();

                // Serials gathered in the dialog; an empty array when none were scanned.
                String[] serials = convertSerialsListToArray();

                // With no spinner selection, Add sends an empty lot number and a null expiry date.
                String mLotNumber = "";
                DateTime mExpDate = null;

                ProductWarehouseBinLotExpiry selectedPWBLotExp = null;
                if(lotExpSpinner.getSelectedItem() != null
                        && lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry){
                    selectedPWBLotExp = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();

                    mExpDate = selectedPWBLotExp.getExpiryDate();
                    mLotNumber = selectedPWBLotExp.getLotNumber();
                }


                // With the lot/expiry workflow on and an expirable product, a selected lot is
                // required and its available quantity must cover qty. Example: 3 available and 5
                // typed gives an error and no call. After these error toasts, execution still
                // reaches the dismiss at the end.
                if(product.isExpirable() && isEnableLotExpiryWorkflowInSkustack){
                    if(selectedPWBLotExp != null){
                        if(selectedPWBLotExp.getQtyAvailable() < qty){
                            ToastMaker.error(getContext(), context.getString(R.string.Up_Adjustment_Unavailable_Error) + qty + context.getString(R.string.But_Only) + selectedPWBLotExp.getQtyAvailable() + context.getString(R.string.Is_Available));
                        }else{
                            if (this.action != null){
                                if (this.action == BasicAction.Add){
                                    WebServiceCaller.putAwayListProduct_Add(activity,
                                            listId,
                                            sku,
                                            qty,
                                            mExpDate,
                                            mLotNumber,
                                            serials);

                                }
                                else if (this.action == BasicAction.Update){
                                    // The update call takes no lot or expiry, only the quantity
                                    // and the serials.
                                    WebServiceCaller.putAwayListProduct_UpdateQtyToPutAway(activity,
                                            listId,
                                            sku,
                                            qty,
                                            serials);
                                }
                            }
                            else{
                                String description = "Error, action = null. we need to know whether the action was meant to be an Add or Update, but we never passed it into the dialog's extras!";
                                ConsoleLogger.errorConsole(getClass(), description);
                                Trace.logErrorWithMethodName(activity, description, new Object(){});
                            }
                        }
                    }else{
                        ToastMaker.error(getContext(), context.getString(R.string.Forgot_Expiry_Date_Error));
                        Trace.logErrorAndErrorConsoleWithMethodName(getContext(), "This product has possible lot/expiration choices (product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! Cannot continue with this transfer.", new Object(){});
                    }
                }else{
                    // With the lot workflow off or the product not expirable, the same calls are
                    // made, using any spinner selection without checking it.
                    if (this.action != null){
                        if (this.action == BasicAction.Add){
                            WebServiceCaller.putAwayListProduct_Add(activity,
                                    listId,
                                    sku,
                                    qty,
                                    mExpDate,
                                    mLotNumber,
                                    serials);

                        }
                        else if (this.action == BasicAction.Update){
                            WebServiceCaller.putAwayListProduct_UpdateQtyToPutAway(activity,
                                    listId,
                                    sku,
                                    qty,
                                    serials);
                        }
                    }
                    else{
                        String description = "Error, action = null. we need to know whether the action was meant to be an Add or Update, but we never passed it into the dialog's extras!";
                        ConsoleLogger.errorConsole(getClass(), description);
                        Trace.logErrorWithMethodName(activity, description, new Object(){});
                    }
                }
            }else if(getContext() instanceof CycleCountBinAuditActivity){
                // No web call is made for cycle counts here; this only warns when lot choices
                // exist and none is selected.
                if(product.isExpirable() && isEnableLotExpiryWorkflowInSkustack){
                    ProductWarehouseBinLotExpiry selectedLotExp = null;
                    if(lotExpSpinner.getSelectedItem() != null
                            && lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry){
                        selectedLotExp = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
                    }
                    // The warning also requires the product to have at least one lot/expiry
                    // choice; with none, a missing selection passes silently.
                    if(product.getLotExpirys() != null && !product.getLotExpirys().isEmpty() && selectedLotExp == null){
                        ToastMaker.error(getContext(), context.getString(R.string.Forgot_Expiry_Date_Error));
                        Trace.logErrorAndErrorConsoleWithMethodName(getContext(), "This product has possible lot/expiration choices (product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! Cannot continue with this transfer.", new Object(){});
                    }
                }
            }

            //dismiss the dialog
            this.dialog.dismiss();

        }
        catch(Exception e){
            Trace.printStackTrace(getClass(), e);
        }
    }
    /**
     * Returns an array the same length as this.serials. With zero serials it keeps the empty array
     * and skips listToStringArray. this.serials must not be null.
     */
    protected String[] convertSerialsListToArray(){
        int serialsCount = this.serials.size();
        ConsoleLogger.infoConsole(getClass(), "serialsCount = " + serialsCount);

        String[] serials = new String[serialsCount];
        if (serialsCount > 0)
        {
            serials = CollectionConversion.listToStringArray(this.serials);
        }

        ConsoleLogger.infoConsole(getClass(), "serials.length = " + serials.length);
        return serials;
    }

    /**
     * The three lists are parallel and filled in the same order, so entry i of each describes one
     * menu item. The serials entry appears only when serial scanning is required; the reset entry
     * is always there. The popup is anchored to the actionIcon view.
     */
    @Override
    protected void instantiateActionMenuChoices(){

        List<String> descriptions = new ArrayList<>();
        List<IconData> iconDataList = new ArrayList<>();
        List<Integer> itemIDs = new ArrayList<>();

        if(isRequireSerialScan) {
            iconDataList.add(new IconData(R.drawable.action_barcode, context.getResources().getColor(R.color.colorPrimary)));
            descriptions.add(ProductActionScanToAddQtyDialogMenuAction.SerialsList.getDescription());
            itemIDs.add(ProductActionScanToAddQtyDialogMenuAction.SerialsList.getValue());
        }
        iconDataList.add(new IconData(R.drawable.ic_file_undo, context.getResources().getColor(R.color.colorPrimary)));
        descriptions.add(ProductActionScanToAddQtyDialogMenuAction.ResetDialog.getDescription());
        itemIDs.add(ProductActionScanToAddQtyDialogMenuAction.ResetDialog.getValue());

        List<PopupMenuItem> menuItems = PopupMenuItem.createList(descriptions, iconDataList, itemIDs);
        this.actionMenuPopupWrapper = new PopupMenuWrapper(context, view.findViewById(R.id.actionIcon), menuItems);
    }

    /**
     * Maps the item id back to a menu action and saves the dialog state before acting on it.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        ProductActionScanToAddQtyDialogMenuAction action = ProductActionScanToAddQtyDialogMenuAction.fromValue(item.getItemId());

        ConsoleLogger.infoConsole(getClass(), "onMenuItemClick [1]");
        ConsoleLogger.infoConsole(getClass(), "item.getOrder() = " + item.getOrder());
        ConsoleLogger.infoConsole(getClass(), "item.getItemId() = " + item.getItemId());
        ConsoleLogger.infoConsole(getClass(), "action = " + (action != null ? action.name() : "null"));

        saveInstance();

        switch (action) {
            case SerialsList: {
                ConsoleLogger.infoConsole(getClass(), "SerialsList");
                this.openSerialsListDialog();
            }break;

            case ResetDialog: {
                resetDialog();
            }break;

            default:
                break;
        }


        //return true so the native menu item click code will not run. We already ran our own click code above.
        return true;
    }


    /**
     * Must run after construction, since the AlertDialog is created here, and add, dismiss and
     * setButtonEnabled all use this.dialog. The neutral handler only dismisses, and no neutral
     * button is added.
     */
    @Override
    public void show() {


        DialogClickListener clickListener = new DialogClickListener()
        {
            @Override
            public void listenForPositiveClick(DialogInterface dialog)
            {
                add();
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog)
            {
                dialog.dismiss();
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog)
            {
                dialog.dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.AppCompatAlertDialogStyle);

        // Any action other than Add, null included, labels the button Update.
        int buttonDescriptionID = this.action == BasicAction.Add ? R.string.Add : R.string.update;
        builder.setPositiveButton(this.context.getString(buttonDescriptionID), clickListener);

        builder.setNegativeButton(this.context.getString(R.string.Cancel), clickListener);

        builder.setView(this.view);

        this.dialog = builder.create();

        this.dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;

        this.dialog.show();

        // The positive button starts disabled. The ready listener gets the same values
        // setButtonsEnabled treats as not submittable: "0" for Add, and an empty string plus the
        // starting quantity for Update.
        if (this.action == BasicAction.Add)
        {
            this.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
            initEditTextReadyListener(qtyField, "0");
        }
        else if (this.action == BasicAction.Update)
        {
            this.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
            initEditTextReadyListener(new EditText[]{qtyField}, new String[][]{{""}, {String.valueOf(this.qtyBeforeChange)}});
        }


        // Runs after show so that the dialog buttons exist when it enables them.
        checkIfIsAddInitialScanToQty();
    }
    /**
     * Extras key whose Boolean value marks a dialog opened by a scan.
     */
    public static final String KEY_ScanToOpenDialog = "KEY_ScanToOpenDialog";
    /**
     * When the setting is on and the dialog was opened by a scan, the opening scan counts as one
     * unit. A serial-required product also needs a non-empty "SerialNumber" in extras. Example: a
     * field at 4 becomes 5 and the positive button is enabled. On a put-away list with single-unit
     * scanning enforced, the serial goes into the dialog's list, and onQtyProgressFull runs if the
     * quantity is at least 1 and differs from qtyBeforeChange.
     */
    private void checkIfIsAddInitialScanToQty(){
        try {
            if (AppSettings.isAddInitialScanToQtyPicked()) {
                ConsoleLogger.infoConsole(getClass(), "AppSettings.isAddInitialScanToQtyPicked() = true");

                if (this.extras.containsKey(KEY_ScanToOpenDialog)) {
                    ConsoleLogger.infoConsole(getClass(), "this.extras.containsKey(KEY_ScanToOpenDialog) = true");
                    String lastScannedUpc = StringUtils.trimAll4((String) extras.get("SerialNumber"));
                    if(this.product.isRequireSerialScan()){
                        lastScannedUpc.isEmpty();
                    }
                    boolean scanToOpenDialog = (Boolean) this.extras.get(KEY_ScanToOpenDialog) && (!this.product.isRequireSerialScan() || !lastScannedUpc.isEmpty());

                    ConsoleLogger.infoConsole(getClass(), "this.extras.get(KEY_ScanToOpenDialog) = " + scanToOpenDialog);
                    if (scanToOpenDialog) {
                        // This read passes no default, unlike the other reads.
                        int qty = EditTextUtils.getIntValueFromEditText(this.qtyField);
                        qtyField.setText(String.valueOf((qty + 1)));

                        setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
                        ConsoleLogger.infoConsole(getClass(), "this.lastScannedUpc = " + lastScannedUpc);
                        if(context instanceof PutAwayListDetailActivity) {
                            if (AppSettings.isEnforceSingleUnitScanningPutAway()) {
                                addSerialToList(lastScannedUpc);
                                String qtyInputStr = EditTextUtils.getStringFromEditText(this.qtyField);
                                int qtyInputInt = EditTextUtils.getIntValueFromEditText(this.qtyField, 0);
                                if(qtyInputInt >= 1 && !qtyInputStr.equals(String.valueOf(qtyBeforeChange))) {
                                    onQtyProgressFull();
                                }
                                ConsoleLogger.infoConsole(getClass(), "Serial " + lastScannedUpc + " was added to the dialogs serial list.");
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e){
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Disables submit when the field is empty, reads "0" on Add, or matches qtyBeforeChange. The
     * match is a text comparison, so "05" against a starting 5 counts as changed. Example:
     * starting 3, "3" disables and "4" enables.
     */
    @Override
    public void setButtonsEnabled(){
        ConsoleLogger.infoConsole(getClass(), "@Override setButtonsEnabled() called!");

        String qtyInput = EditTextUtils.getStringFromEditText(qtyField);
        ConsoleLogger.infoConsole(getClass(), "qtyInput = " + qtyInput);

        if (qtyInput.isEmpty() ||
                (this.action == BasicAction.Add && qtyInput.equals("0")) ||
                qtyInput.equals((String.valueOf(this.qtyBeforeChange))))
        {
            this.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
        } else
        {
            ConsoleLogger.infoConsole(getClass(), "set button positive to enabled");
            this.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);

            // With single-unit scanning enforced on put-away lists, any change that enables the
            // button can lead straight to an automatic submit through onQtyProgressFull.
            if(context instanceof PutAwayListDetailActivity && AppSettings.isEnforceSingleUnitScanningPutAway()) {
                int qtyInputInt = EditTextUtils.getIntValueFromEditText(qtyField, 0);
                if(qtyInputInt >= 1 && !qtyInput.equals(String.valueOf(qtyBeforeChange))) {
                    onQtyProgressFull();
                }
            }
        }


    }

    /**
     * For an expirable product under the lot workflow, returns without submitting while lotNumber
     * and expiryDate are both null. Otherwise, on a put-away list with auto-receive on, it submits
     * once through add, then clears autoCloseCalled from a later timer.
     */
    public void onQtyProgressFull(){
        if(this.product.isExpirable() && isEnableLotExpiryWorkflowInSkustack) {
            // Either branch returns only when lotNumber and expiryDate are both null, so the
            // spinner position alone does not decide the result.
            if (lotExpSpinner != null && lotExpSpinner.getSelectedItemPosition() == 0
                    && lotNumber == null && expiryDate == null) {
                return;
            } else if (lotNumber == null && expiryDate == null) {
                return;
            }
        }
        ConsoleLogger.infoConsole(getClass(), "QtyField (onQtyProgressFull 2):" + qtyField.getText());
        if(!autoCloseCalled
                && context instanceof PutAwayListDetailActivity
                && AppSettings.isAutoReceiveWhenProductIsFullyReceived()){
            // Set before add runs, so a second call while the timers are pending does nothing.
            autoCloseCalled = true;
            // For the serial scanner the add is started from a timer (500, 100) rather than called
            // at once; the flag reset uses a timer of 2000, 1000 in both paths.
            if(scanner instanceof AddToQtyProductSerialScanner){
                CountDownTimerUtils.startTimer(500, 100, ()->{
                    add();
                    CountDownTimerUtils.startTimer(2000, 1000, ()->{
                        autoCloseCalled = false;
                    });
                });
            }else{
                add();
                CountDownTimerUtils.startTimer(2000, 1000, ()->{
                    autoCloseCalled = false;
                });
            }
        }
        ConsoleLogger.infoConsole(getClass(), "QtyField (onQtyProgressFull 3):" + qtyField.getText());
    }



}
