/*
 * Builds a form when constructed: the current product's SKU as a label, if the host activity has
 * one, then a serial text field. On submit, an empty serial shows an error toast and returns
 * false. Otherwise the product is looked up again and handed to the activity together with the
 * serial.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.CycleCountBinAuditActivity;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;

import java.util.Map;

/**
 * Asks for the serial number of the unit just scanned on the cycle-count screen (dialog 75): the
 * product is the screen's current focused product, and the serial counts one unit of it
 * (CycleCountBinAuditActivity.addProductToList(product, serial)).
 */
public class CycleCountSerialScanDialogView extends FieldsDialogView
{
    private EditText serialField;

    public CycleCountSerialScanDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        init(view);
    }

    private Product getProduct()
    {
        // Null when the dialog was opened from any other context, and also when the activity has
        // no focused product.
        return context instanceof CycleCountBinAuditActivity
                ? ((CycleCountBinAuditActivity) context).getCurrentFocusedProduct()
                : null;
    }

    @Override
    protected void init(android.view.View view)
    {
        Product product = getProduct();
        title = context.getString(R.string.scan_serial_number);
        if (product != null)
        {
            addLabel(product.getSku());
        }
        serialField = addTextField(context.getString(R.string.serial_numbers));
    }

    @Override
    protected boolean onSubmit()
    {
        String serial = text(serialField);
        if (serial.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_serial_number));
            return false;
        }

        // Read again rather than kept from init, so the product focused at submit time is the one
        // counted.
        Product product = getProduct();
        if (product == null)
        {
            ToastMaker.genericErrorCheckLogFiles();
            return true;
        }

        ((CycleCountBinAuditActivity) context).addProductToList(product, serial);
        return true;
    }
}
