package com.mobile.skustack.scanners;

import android.content.Context;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.ProductActionScanToAddQtyDialog;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.user.CWAUserSettings;

import java.util.LinkedList;

/**
 * Scanner for products that need a serial number per unit: each scan is a serial. Scanning up
 * adds the serial to the list and 1 to the quantity; scanning down removes it and takes 1 off.
 * A serial already in the list (up), not in it (down), or failing the client's serial length
 * rule is rejected.
 */
public class AddToQtyProductSerialScanner extends AddToQtyProductScanner {

    private LinkedList<String> serials;

    public AddToQtyProductSerialScanner(Context context, EditText scanField, Product product, EditText qtyField,
                                        ProductActionScanToAddQtyDialog dialog, LinkedList<String> serials) {
        super(context, scanField, product, qtyField, dialog);
        this.serials = (serials != null) ? serials : new LinkedList<String>();
    }

    public void setSerials(LinkedList<String> serials) {
        this.serials = (serials != null) ? serials : new LinkedList<String>();
    }

    /**
     * A serial is valid when it is not empty and, if the client validates serial lengths, has the
     * client's default length.
     */
    public boolean isSerialValid(Product product, String serial) {
        if (serial == null || serial.trim().isEmpty()) {
            return false;
        }
        CWAUserSettings settings = CurrentUser.getInstance().getCWAUserSettings();
        if (settings.isEnableProductSerialNumberLengthValidation()
                && settings.getProductSerialNumberLengthDefault() > 0) {
            return serial.trim().length() == settings.getProductSerialNumberLengthDefault();
        }
        return true;
    }

    @Override
    public void performOnFinish() {
        try {
            final String serial = lastScannedUpc;
            if (serial == null || serial.isEmpty()) {
                return;
            }
            if (!isSerialValid(product, serial)) {
                ToastMaker.error(context, context.getString(R.string.invalid_serial) + " " + serial);
                return;
            }
            if (isScanFieldDirectionUp) {
                if (serials.contains(serial)) {
                    ToastMaker.error(context, context.getString(R.string.serial_already_scanned) + " " + serial);
                    return;
                }
                if (addToQty(1)) {
                    if (dialog != null) {
                        dialog.addSerialToList(serial);
                    } else {
                        serials.add(serial);
                    }
                }
            } else {
                if (!serials.contains(serial)) {
                    ToastMaker.error(context, context.getString(R.string.serial_not_in_list) + " " + serial);
                    return;
                }
                if (addToQty(-1)) {
                    serials.remove(serial);
                }
            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }
}
