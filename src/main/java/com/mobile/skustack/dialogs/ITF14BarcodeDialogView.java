/*
 * Collects an ITF-14 barcode and a qty per case, checks both, and starts one product service call:
 * ProductITF14_UpdateQty in edit mode, ProductITF14_Create otherwise. The constructor sets the
 * title and button text before init builds the two fields. Edit mode is read from the extras each
 * time it is needed; it locks the barcode field and prefills the qty.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.product.ProductITF14_Create;
import com.mobile.skustack.webservice.product.ProductITF14_UpdateQty;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds an ITF-14 case barcode to a product (extra "ProductID"), or with "IsEditMode" changes the
 * qty per case of one (extras "ITF14", "Qty" and the list "Position").
 */
public class ITF14BarcodeDialogView extends FieldsDialogView
{
    private EditText barcodeField;
    private EditText qtyField;

    public ITF14BarcodeDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public ITF14BarcodeDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        // The title depends only on the extras, so it can be chosen before any field exists.
        title = context.getString(isEditMode() ? R.string.edit_itf14 : R.string.add_itf14);
        positiveButtonText = context.getString(R.string.save);
        init(view);
    }

    private boolean isEditMode()
    {
        return getBooleanExtra("IsEditMode", false);
    }

    @Override
    protected void init(View view)
    {
        barcodeField = addTextField(context.getString(R.string.itf14_barcode));
        qtyField = addNumberField(context.getString(R.string.qty_per_case));
        if (isEditMode())
        {
            barcodeField.setText(getStringExtra("ITF14"));
            barcodeField.setEnabled(false);
            // Without a "Qty" extra the field shows 1.
            qtyField.setText(String.valueOf(getIntExtra("Qty", 1)));
        }
    }

    @Override
    protected boolean onSubmit()
    {
        String itf14 = text(barcodeField);
        // A blank or unreadable qty falls back to 0 and is refused below, as is any negative
        // number.
        int qty = intValue(qtyField, 0);
        if (itf14.isEmpty() || qty <= 0)
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }

        Map<String, Object> params = new HashMap<>();
        // The same three values go into the request in both modes; only the call class and its
        // extras differ.
        params.put("ProductID", getStringExtra("ProductID"));
        params.put("ITF14", itf14);
        params.put("Qty", qty);
        Map<String, Object> callExtras = new HashMap<>();

        if (isEditMode())
        {
            // The list position goes in the call extras, not the request parameters, and is -1
            // when the extra is absent.
            callExtras.put("Position", getIntExtra("Position", -1));
            WebServiceHelper.getInstance().makeSCServicesCall(context, new ProductITF14_UpdateQty(context, params, callExtras));
        }
        else
        {
            // In create mode a ProductITF14 built from the entered values travels with the call in
            // its extras.
            ProductITF14 itf = new ProductITF14();
            itf.setITF14(itf14);
            itf.setQty(qty);
            callExtras.put("ProductITF14", itf);
            WebServiceHelper.getInstance().makeSCServicesCall(context, new ProductITF14_Create(context, params, callExtras));
        }
        // Returns true once a call has been started; the validation failure above returns false
        // instead.
        return true;
    }
}
