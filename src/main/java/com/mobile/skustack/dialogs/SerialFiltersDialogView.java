/*
 * Collects a PO number and notes. On submit, it asks WebServiceCaller to reload the product's
 * receive serials with them as a filter change, using the "ProductID" extra.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceCaller;

import java.util.HashMap;
import java.util.Map;

/**
 * Filters of a product's serial numbers (dialog 79, the serials screen's filter icon; extra
 * "ProductID"): a PO number and notes. The list is fetched again with them.
 */
public class SerialFiltersDialogView extends FieldsDialogView
{
    private EditText poField;
    private EditText notesField;

    public SerialFiltersDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public SerialFiltersDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.filters);
        positiveButtonText = context.getString(R.string.apply);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        poField = addNumberField(context.getString(R.string.po_number));
        notesField = addTextField(context.getString(R.string.notes));
    }

    @Override
    protected boolean onSubmit()
    {
        // A blank PO field sends -1 without parsing. Otherwise the text is read with the same -1
        // as the fallback and widened to long.
        long poNumber = text(poField).isEmpty() ? -1 : intValue(poField, -1);
        WebServiceCaller.product_PurchaseItemReceiveSerial_All(context, getStringExtra("ProductID", ""), poNumber,
                text(notesField), APITask.CallType.ChangeFilters);
        // This always returns true; neither field is validated.
        return true;
    }
}
