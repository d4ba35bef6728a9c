/*
 * Holds the receiving screen logic shared by several activity subclasses: it drives the progress
 * bar from a ReceivingResponse, opens the receive-quantity dialog with extras chosen by the
 * concrete subclass and PO type, and counts bulk-mode scans against each product's remaining
 * quantity. Bulk scans raise each product's bulk progress and the activity-wide totalBulkProgress,
 * and that total keeps the screen from switching back to Normal mode until it is cleared. Pallet
 * receiving picks a bin from warehouse settings, app settings or the stored receiveBinName, or
 * else opens a bin dialog, then asks for confirmation before calling receivePallet. Subclasses
 * supply initDetails and setList, and setResponse must run before initProgressBar.
 */
package com.mobile.skustack.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.ProductActionScanToAddQtyDialog;
import com.mobile.skustack.dialogs.ProductSearchDialogView;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.POType;
import com.mobile.skustack.enums.ReceivingMode;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.IReceiveActivity;
import com.mobile.skustack.interfaces.IReplaceProductsActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.po.PurchaseOrderProduct;
import com.mobile.skustack.models.products.BulkReceivableProduct;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.ReceivingResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.po.PurchaseItemReceive_AddNew3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ReceiveListActivity extends IProgressQtyListActivity implements IReceiveActivity,
        IReplaceProductsActivity, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Read once in onCreate, so a change to the user's lot/expiry setting takes effect only when
     * the activity is created again.
     */
    private boolean isEnableLotExpiryWorkflowInSkustack;

    /**
     * Backs the IReplaceProductsActivity getter and setter and is never read elsewhere in this
     * class.
     */
    protected Product mReplacementProduct;
    protected RelativeLayout mainLayout;
    /**
     * Must be set through setResponse before initProgressBar runs, which reads it without a null
     * check.
     */
    protected ReceivingResponse response;
    /**
     * Running sum of quantities accepted in bulk mode; setReceivingMode refuses Bulk to Normal
     * while it is above zero, and setTotalBulkProgress can reset it.
     */
    protected int totalBulkProgress;
    protected ReceivingMode receivingMode = ReceivingMode.Normal;
    /**
     * Starts empty and takes the user's receiving bin in onCreate only when that name is
     * non-empty.
     */
    protected String bulkReceiveBinName = "";
    /**
     * Consulted by showPalletBinDialog; when it is non-empty, pallet receiving uses it and skips
     * the bin prompt.
     */
    protected String receiveBinName = "";

    public ReceiveListActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ConsoleLogger.infoConsole(getClass(), "onCreate ReceiveListActivity");
        super.onCreate(savedInstanceState);

        // getReceivingBinName must not return null here, because isEmpty is called on it directly.
        String binName = CurrentUser.getInstance().getReceivingBinName();
        if (!binName.isEmpty())
            bulkReceiveBinName = binName;

        mainLayout = findViewById(R.id.mainLayout);
        progressLabelView.setText(getString(R.string.rec));
        isEnableLotExpiryWorkflowInSkustack = CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack();
    }

    @Override
    public void onAppBarLayoutCollapsed() {
        // The title and subtitle appear only while the app bar is collapsed; a failure in the
        // subclass text getters is logged and leaves the current title in place.
        try {
            setTitle(getTitleText());
            setSubtitle(getSubTitleText());
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Error setting title/subtitle onAppBarLayoutCollapsed ");
        }
    }

    @Override
    public void onAppBarLayoutExpanded() {
        setTitle("");
        setSubtitle("");
    }

    @Override
    public void onFabClicked(View view) {
        ConsoleLogger.infoConsole(getClass(), "ReceiveListActivity > onFabClicked");
        // Purchase order and container screens open the product search dialog, which then opens
        // the receive dialog; all other screens show dialog id 37 with no extras.
        if ((this instanceof POReceiveActivity
                || this instanceof POReceiveContainerActivity)) {
            ConsoleLogger.infoConsole(getClass(), "instanceof POReceiveActivity or POReceiveContainerActivity");
            Map<String, Object> extras = new HashMap<>();
            extras.put("action", ProductSearchDialogView.ProductSearchAction.OpenReceiveProductDialog);
            DialogManager.getInstance().show(this, 1, extras);
        } else {
            DialogManager.getInstance().show(this, 37);
        }
    }

    @Override
    public void initProgressBar() {
        // Uses the response's received total as progress and its total quantity as the maximum.
        int progress = response.getTotalQtyReceived();
        int max = response.getTotalQty();
        ConsoleLogger.infoConsole(getClass(), "progress: " + progress);
        ConsoleLogger.infoConsole(getClass(), "max: " + max);

        progressBar.setProgress(progress);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        ConsoleLogger.infoConsole(getClass(), "progressBar set");
    }

    public Product_ProgressTotalAdapter getPickListAdapter() {
        return adapter;
    }

    @Override
    public void setReplacementProduct(Product product) {
        mReplacementProduct = product;
    }

    @Override
    public Product getReplacementProduct() {
        return mReplacementProduct;
    }

    @Override
    public void openReceiveDialog() {
        // Uses whatever product is already focused; if none is set, the Map overload fails when it
        // reads the product's flags.
        openReceiveDialog(getCurrentFocusedProduct());
    }

    public void openReceiveDialog(Product product) {
        openReceiveDialog(product, new HashMap<>());
    }

    /**
     * Only adds the scan flag; the dialog is still built for the currently focused product.
     */
    public void openReceiveDialog(boolean scanToOpenDialog) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("ScanToOpenDialog", scanToOpenDialog);
        openReceiveDialog(extras);
    }

    public void openReceiveDialog(Product product, Map<String, Object> extras) {

        // The product becomes the focused one so that the Map overload, which reads the focused
        // product, works on it.
        setCurrentFocusedProduct(product);
        extras.put("KEY_IS_REQUIRE_SERIAL_SCAN",
                product.isRequireSerialScan());
        openReceiveDialog(extras);
    }

    @Override
    public void openReceiveDialog(Map<String, Object> extras) {

        // Rebuilds the dialog flags from the focused product, overwriting any serial-scan value
        // the caller already put in the map.
        Product product = getCurrentFocusedProduct();
        ConsoleLogger.infoConsole(getClass(), "p.isRequireSerialScan: " + product.isRequireSerialScan());
        ConsoleLogger.infoConsole(getClass(), "p.isExpirable: " + product.isExpirable());
        extras.put("KEY_IS_REQUIRE_SERIAL_SCAN",
                product.isRequireSerialScan());

        // Expiry details are only passed on when the lot/expiry workflow is enabled
        if (isEnableLotExpiryWorkflowInSkustack)
            extras.put("KEY_IS_EXPIRABLE", product.isExpirable());


        // The dialog type depends on the concrete subclass and, for purchase order screens, on the
        // PO type: PurchaseOrder gives PO, CreditMemo gives CreditMemo, and any other PO type
        // stays Default.
        try {
            ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType type = ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType.Default;
            if (this instanceof POReceiveActivity) {
                ConsoleLogger.infoConsole(getClass(), "this instanceof POReceiveActivity");

                POReceiveActivity poReceiveActivity = ((POReceiveActivity) this);
                // A cancelled receive call, read from a static flag on the web-service class,
                // stops the dialog from opening and shows an error toast.
                if (wasReceiveCallCancelled()) {
                    ToastMaker.error(this, getString(R.string.pick_cancelled));
                    return;
                }

                POType poType = poReceiveActivity.getPOType();
                // Without a PO type the dialog is not shown at all; the failure is only logged.
                if (poType == null) {
                    Trace.logErrorWithMethodName(this, "Error getting to POType from the Activity's PurchaseOrder object. poReceiveActivity.getPOType() == NULL", new Object() {
                    });
                    return;
                }

                ConsoleLogger.infoConsole(getClass(), "got poType");
                if (poType == POType.PurchaseOrder) {
                    type = ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType.PO;
                } else if (poType == POType.CreditMemo) {
                    type = ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType.CreditMemo;
                }
            } else if (this instanceof RMAReceiveActivity) {
                type = ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType.RMA;
            } else if (this instanceof POReceiveContainerActivity) {
                type = ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType.Container;
            }
            extras.put("DialogType", type);
        } catch (Exception ex) {
            // An exception while choosing the type is logged and the dialog still opens, possibly
            // without a DialogType extra.
            Trace.printStackTrace(getClass(), ex);
        }

        DialogManager.getInstance().show(this, 11, extras);
    }

    @Override
    public void incrementTotalReceivedCount(int qty){
        incrementTotalProgress(qty);
    }

    @Override
    protected void setProgressRatio(int progress) {
        // The text shows "progress / max" below the maximum and the complete label at or above it,
        // and the colour switches to green on the same condition; for example 3 of 10 shows "3 /
        // 10" in the primary colour, while 10 of 10 or 12 of 10 shows complete in green, as does 0
        // of 0.
        int max = (int) progressBar.getMax();

        StringBuilder sb = new StringBuilder();

        if (progress < max) {
            sb.append(progress);
            sb.append(" / ");
            sb.append(max);
        } else
            sb.append(getString(R.string.complete));


        progressBar.setProgressText(sb.toString());

        int primary = getResources().getColor(R.color.colorPrimary);
        int green = getResources().getColor(R.color.greenMedium);

        if (progress >= max) {
            changeProgressBarColor(green);
        } else
            changeProgressBarColor(primary);
    }

    @Override
    public void setProgressBarProgress(int value) {
        progressBar.setProgress(value);
        setProgressRatio(value);
    }

    @Override
    public void changeProgressBarColor(int colorInt) {
        // The header uses the same colour darkened by half, so the header and the bar always
        // change together.
        progressBar.setHeaderColor(ColorsUtils.darker(colorInt, 0.5f));
        progressBar.setProgressColor(colorInt);
    }

    /**
     * Handles one bulk-mode scan of a listed product, adding exactly one unit; products that need
     * serial scans are refused with an error toast and log entry, and products that are not
     * BulkReceivableProduct are ignored.
     */
    public void onBulkModeScanProductMatchFoundInList(Product product) {

        if (product.isRequireSerialScan()) {
            String msg = getString(R.string.product_space) + product.getSku() + getString(R.string.putAway_success);
            ToastMaker.error(this, msg);
            Trace.logErrorWithMethodName(this, msg, new Object() {
            });
        } else if (product instanceof IProgressQtyProduct) {

            IProgressQtyProduct ipqp = (IProgressQtyProduct) product;
            int progress = ipqp.getProgress();
            int total = ipqp.getTotal();
            // Over-receiving a PO removes the upper limit
            if (this instanceof POReceiveActivity)
                if (CurrentUser.getInstance().getCWAUserSettings().isAllowToOverReceivePO())
                    total = Integer.MAX_VALUE;

            if (ipqp instanceof BulkReceivableProduct) {
                ConsoleLogger.infoConsole(getClass(), "ipqp instanceof ReceivableProduct");

                BulkReceivableProduct bulkReceivableProduct = ((BulkReceivableProduct) ipqp);
                String sku = product.getSku();
                int bulkProgress = bulkReceivableProduct.getBulkProgress();

                int newBulkProgress = bulkProgress + 1;
                ConsoleLogger.infoConsole(getClass(), "newBulkProgress: " + newBulkProgress);

                // A scan is accepted only while received progress plus pending bulk progress stays
                // within the total; for example, with progress 3, total 5 and bulk progress 1, the
                // new bulk value 2 gives 5 and is accepted, but the next scan gives 3 + 3 = 6 and
                // is rejected.
                if (newBulkProgress + progress <= total) {
                    ConsoleLogger.infoConsole(getClass(), "newBulkProgress + progress  <= total");

                    // Product and activity counters rise together so that totalBulkProgress stays
                    // the sum of the per-product bulk progress.
                    bulkReceivableProduct.incrementBulkProgress(1);
                    incrementTotalBulkProgress(1);

                    // Scrolls to the matched SKU, highlights its row and refreshes the list so the
                    // new bulk count shows at once.
                    setListViewSelection(sku);
                    highlightRow(product);
                    adapter.notifyDataSetChanged();
                } else {

                    StringBuilder sb = new StringBuilder();
                    sb.append(getString(R.string.scanned_too_many));
                    sb.append(sku);
                    sb.append(getString(R.string.already_scanned2));
                    sb.append(bulkProgress);
                    sb.append(getString(R.string.and_only));
                    // The message reports the quantity still needed as total minus received
                    // progress, ignoring bulk progress already pending.
                    sb.append(total - progress);
                    sb.append(getString(R.string.needed_scan));

                    String msg = sb.toString();
                    ToastMaker.error(this, msg);
                    Trace.logErrorWithMethodName(this, msg, new Object() {
                    });
                }


            }
        }
    }

    /**
     * Same check as the single-scan overload but adds qty units at once; for example, with
     * progress 2, total 10, bulk progress 3 and qty 6 the sum is 11, so the whole quantity is
     * rejected rather than partly applied.
     */
    public void onBulkModeScanProductMatchFoundInList(Product product, int qty) {

        if (product.isRequireSerialScan()) {
            String msg = getString(R.string.product_space) + product.getSku() + getString(R.string.putAway_success);
            ToastMaker.error(this, msg);
            Trace.logErrorWithMethodName(this, msg, new Object() {
            });
        } else if (product instanceof IProgressQtyProduct) {
            IProgressQtyProduct ipqp = (IProgressQtyProduct) product;
            int progress = ipqp.getProgress();
            int total = ipqp.getTotal();
            // Over-receiving a PO removes the upper limit
            if (this instanceof POReceiveActivity)
                if (CurrentUser.getInstance().getCWAUserSettings().isAllowToOverReceivePO())
                    total = Integer.MAX_VALUE;

            if (ipqp instanceof BulkReceivableProduct) {
                ConsoleLogger.infoConsole(getClass(), "ipqp instanceof ReceivableProduct");

                BulkReceivableProduct bulkReceivableProduct = ((BulkReceivableProduct) ipqp);
                String sku = product.getSku();
                int bulkProgress = bulkReceivableProduct.getBulkProgress();

                int newBulkProgress = bulkProgress + qty;

                ConsoleLogger.infoConsole(getClass(), "newBulkProgress: " + newBulkProgress);

                if (newBulkProgress + progress <= total) {
                    ConsoleLogger.infoConsole(getClass(), "newBulkProgress + progress  <= total");

                    bulkReceivableProduct.incrementBulkProgress(qty);
                    incrementTotalBulkProgress(qty);

                    setListViewSelection(sku);
                    highlightRow(product);
                    adapter.notifyDataSetChanged();
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(getString(R.string.scanned_too_many));
                    sb.append(sku);
                    sb.append(getString(R.string.already_scanned2));
                    sb.append(bulkProgress);
                    sb.append(getString(R.string.and_only));
                    sb.append(total - progress);
                    sb.append(getString(R.string.needed_scan));

                    String msg = sb.toString();
                    ToastMaker.error(this, msg);
                    Trace.logErrorWithMethodName(this, msg, new Object() {
                    });
                }
            }
        }
    }

    public void setResponse(ReceivingResponse response) {
        this.response = response;
    }

    public ReceivingResponse getResponse() {
        return response;
    }

    /**
     * Only the Bulk to Normal change is guarded; every other change, including setting the same
     * mode again, is accepted and returns true.
     */
    public boolean setReceivingMode(ReceivingMode receivingMode) {
        try {
            if (this.receivingMode == ReceivingMode.Bulk &&
                    receivingMode == ReceivingMode.Normal) {
                // Leaving bulk mode with pending bulk quantities would strand them, so the switch
                // is refused with a toast until they are received or removed.
                if (totalBulkProgress > 0) {
                    Trace.logErrorWithMethodName(ReceiveListActivity.this, "Cannot switch to Normal mode while this.totalBulkProgress > 0. Either remove all bulk progress or receive before switching back to Normal mode. totalBulkProgress = " + totalBulkProgress, new Object() {
                    });
                    ToastMaker.error(this, getString(R.string.cant_switch_to_normal_mode));
                    return false;
                }
            }
            this.receivingMode = receivingMode;
            return true;
        } catch (Exception ex) {
            Trace.printStackTrace(getClass(), ex, "Failed to set receiving mode");
            return false;
        }
    }

    protected void showPOItemNote(PurchaseOrderProduct product) {

        // The title string is followed by the SKU and a closing parenthesis; empty notes fall back
        // to a fixed text, and getpoItemNotes must not return null.
        HashMap<String, Object> args = new HashMapBuilder()
                .add("title", getString(R.string.po_notes3) + product.getSku() + ")")
                .add("msg",
                        !product.getpoItemNotes().isEmpty()
                                ? product.getpoItemNotes()
                                : getString(R.string.no_po_item_notes))
                .add("pos", getString(R.string.OK))
                .build();

        DialogManager.showMessage(this, args, new SimpleDialogClickListener() {
        });
    }

    public ReceivingMode getReceivingMode() {
        return receivingMode;
    }

    public void incrementTotalBulkProgress(int amount) {
        this.totalBulkProgress += amount;
    }

    public void setTotalBulkProgress(int totalBulkProgress) {
        this.totalBulkProgress = totalBulkProgress;
    }

    public void setBulkReceiveBinName(String receivingBinName) {
        bulkReceiveBinName = receivingBinName;
    }

    public String getBulkReceiveBinName() {
        return bulkReceiveBinName;
    }

    public void setReceiveBinName(String binName) {
        receiveBinName = binName;
    }

    public String getReceiveBinName() {
        return receiveBinName;
    }

    private boolean wasReceiveCallCancelled() {

        // Reads a static flag, so the result is shared by every activity instance in the process,
        // not tracked per screen.
        return PurchaseItemReceive_AddNew3.wasCancelled;
    }

    public void showPalletBinDialog(final String palletNum) {

        // Bin choice for a pallet, in order: with bins not enforced no bin is used; with the
        // receiving-bin app setting the user's receiving bin is used; then any stored
        // receiveBinName; otherwise dialog id 105 asks for a bin.
        if (!CurrentUser.getInstance().getWarehouse().isEnforceBins()) {
            showPalletConfirmPrompt(palletNum, "");
        } else if (AppSettings.useReceivingBin()) {
            showPalletConfirmPrompt(palletNum, CurrentUser.getInstance().getReceivingBinName());
        } else if (!receiveBinName.isEmpty()) {
            showPalletConfirmPrompt(palletNum, receiveBinName);
        } else {
            Map<String, Object> extras = new HashMap<>();
            extras.put("ReferenceNumber", palletNum);

            String message = getString(R.string.receive_pallet_bin);
            // Credit memos use the pick wording in the bin prompt; PurchaseOrder and all other
            // screens keep the receive wording.
            if (this instanceof POReceiveActivity) {
                POType poType = ((POReceiveActivity) this).getPOType();
                if (poType == null) {
                    // A missing PO type aborts before the bin dialog is shown, with only a log
                    // entry.
                    Trace.logErrorWithMethodName(this, "Error getting to POType from the Activity's PurchaseOrder object. poReceiveActivity.getPOType() == NULL", new Object() {
                    });
                    return;
                }

                if (poType == POType.PurchaseOrder) {
                    message = getString(R.string.receive_pallet_bin);
                } else if (poType == POType.CreditMemo) {
                    message = getString(R.string.pick_pallet_bin);
                }
            }
            extras.put("Message", message);

            DialogManager.getInstance().show(this, 105, extras);
        }
    }

    public void showPalletConfirmPrompt(final String palletNum, final String binName) {
        // Credit memos are treated as picks, which changes the verb, the bin preposition and the
        // dialog title; a null PO type here falls back to receive wording instead of aborting.
        boolean isPick = false;
        if (this instanceof POReceiveActivity) {
            POType poType = ((POReceiveActivity) this).getPOType();
            if (poType == POType.CreditMemo) {
                isPick = true;
            }
        }

        StringBuilder sb = new StringBuilder(getString(R.string.abt_to));
        sb.append(isPick ? getString(R.string.pick)
                : getString(R.string.receive2));
        sb.append(" Pallet ");
        sb.append(palletNum);
        // An empty bin name leaves the bin clause out; binName must not be null, and it is
        // upper-cased only in the message, while receivePallet gets it unchanged.
        if (!binName.isEmpty()) {
            sb.append((isPick ? getString(R.string.from_bin) : getString(R.string.into_bin)));
            sb.append(binName.toUpperCase());
        }
        sb.append(getString(R.string.continue_prompt));

        HashMap<String, Object> args = new HashMapBuilder()
                .add("title", (isPick ? getString(R.string.pick_pallet) : getString(R.string.receive_pallet)))
                .add("msg", sb.toString())
                .add("pos", getString(R.string.Continue))
                .add("neg", getString(R.string.Cancel))
                .build();

        DialogManager.showMessage(ReceiveListActivity.this,
                args, new DialogClickListener() {

                    @Override
                    public void listenForPositiveClick(DialogInterface dialog) {
                        dialog.dismiss();
                        receivePallet(palletNum, binName);
                    }

                    @Override
                    public void listenForNeutralClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void listenForNegativeClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Subclasses load their own order details.
     */
    protected abstract void initDetails();

    public void receivePallet(final String palletNum, String binName) {

    }

    /**
     * Subclasses fill the list from the given products.
     */
    protected abstract void setList(List<IProgressQtyProduct> data);

}
