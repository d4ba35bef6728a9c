/*
 * Builds one single-line text field inside a Material TextInputLayout. On each submit it sends the
 * field's text as the "Barcode" parameter of a GetOrderBySkuBloxBarcode call through
 * WebServiceHelper. Both return paths of onSubmit give false, so closing is left to the Done
 * button.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.orders.GetOrderBySkuBloxBarcode;

import java.util.HashMap;
import java.util.Map;

/**
 * Scans SkuBlox shipper license plates one after the other: each barcode looks its order up, and
 * the field is cleared for the next scan.
 */
public class SkubloxBarcodeScanDialogView extends FieldsDialogView
{
    /**
     * Built in init. onSubmit reads the text back through it, and getTextInputLayout hands it to
     * callers.
     */
    private TextInputLayout textInputLayout;

    public SkubloxBarcodeScanDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public SkubloxBarcodeScanDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.skublox_license_plate);
        positiveButtonText = context.getString(R.string.search);
        negativeButtonText = context.getString(R.string.Done);
        // Called after the title and button texts are set. It adds the field to the layout
        // supplied by FieldsDialogView.
        init(view);
    }

    @Override
    protected void init(View view)
    {
        textInputLayout = new TextInputLayout(context);
        textInputLayout.setHint(context.getString(R.string.scan_license_plate));
        TextInputEditText editText = new TextInputEditText(textInputLayout.getContext());
        editText.setSingleLine(true);
        textInputLayout.addView(editText);
        layout.addView(textInputLayout);
    }

    public TextInputLayout getTextInputLayout()
    {
        return textInputLayout;
    }

    @Override
    protected boolean onSubmit()
    {
        EditText editText = textInputLayout.getEditText();
        // A missing EditText reads as an empty barcode, so the error toast shows and the method
        // returns before editText is used. This means the setText call below is only reached with
        // a non-null field.
        String barcode = editText != null ? text(editText) : "";
        if (barcode.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("Barcode", barcode);
        // The field is cleared as soon as the call is handed to WebServiceHelper, not when a
        // result arrives, so the next scan can start at once.
        WebServiceHelper.getInstance().makeSCServicesCall(context, new GetOrderBySkuBloxBarcode(context, params));
        editText.setText("");
        // stays open for the next scan
        return false;
    }
}
