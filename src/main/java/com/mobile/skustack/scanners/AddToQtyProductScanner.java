package com.mobile.skustack.scanners;

import android.content.Context;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.ProductActionScanToAddQtyDialog;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;

/**
 * Scanner of a product quantity dialog's scan field: each scan of the dialog's product (its SKU,
 * UPC or an alias) adds 1 to the quantity field, or takes 1 off when the scan direction is down.
 * The quantity stays within [minQty, maxQty]. A scan of another code is rejected with an error.
 */
public class AddToQtyProductScanner extends TextFieldScanner {

    protected Product product;
    protected EditText qtyField;
    protected ProductActionScanToAddQtyDialog dialog;
    protected boolean isScanFieldDirectionUp = true;
    protected int minQty = 0;
    protected int maxQty = Integer.MAX_VALUE;

    public AddToQtyProductScanner(Context context, EditText scanField, Product product, EditText qtyField, ProductActionScanToAddQtyDialog dialog) {
        super(context, scanField);
        this.product = product;
        this.qtyField = qtyField;
        this.dialog = dialog;
    }

    /**
     * Processes the text now in the scan field at once (e.g. a barcode from the camera), without
     * waiting for the scan timer.
     */
    public void scan() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        finish();
        performOnFinish();
    }

    @Override
    public void performOnFinish() {
        try {
            if (lastScannedUpc == null || lastScannedUpc.isEmpty()) {
                return;
            }
            if (!isScanOfProduct(lastScannedUpc)) {
                onWrongProductScanned(lastScannedUpc);
                return;
            }
            addToQty(isScanFieldDirectionUp ? 1 : -1);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * True when @code is the product's SKU, UPC or one of its aliases (case ignored).
     */
    protected boolean isScanOfProduct(String code) {
        if (product == null) {
            return false;
        }
        if (code.equalsIgnoreCase(product.getSku()) || code.equalsIgnoreCase(product.getUPC())) {
            return true;
        }
        if (product.getAliases() != null) {
            for (String alias : product.getAliases()) {
                if (code.equalsIgnoreCase(alias)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void onWrongProductScanned(String code) {
        ConsoleLogger.warningConsole(getClass(), "Scanned value does not match the product: " + code);
        ToastMaker.error(context, context.getString(R.string.wrong_product_scanned) + " " + code);
    }

    /**
     * Changes the quantity field by @delta; returns false (with an error) when that would leave
     * [minQty, maxQty].
     */
    protected boolean addToQty(int delta) {
        int qty = EditTextUtils.getIntValueFromEditText(qtyField, 0);
        int newQty = qty + delta;
        if (newQty > maxQty) {
            ToastMaker.error(context, context.getString(R.string.max_qty_reached) + " " + maxQty);
            return false;
        }
        if (newQty < minQty) {
            ToastMaker.error(context, context.getString(R.string.min_qty_reached) + " " + minQty);
            return false;
        }
        qtyField.setText(String.valueOf(newQty));
        qtyField.setSelection(qtyField.getText().length());
        return true;
    }

    public void setScanFieldDirectionUp(boolean isUp) {
        this.isScanFieldDirectionUp = isUp;
    }

    public void setMinQty(int minQty) {
        this.minQty = minQty;
    }

    public void setMaxQty(int maxQty) {
        this.maxQty = maxQty;
    }
}
