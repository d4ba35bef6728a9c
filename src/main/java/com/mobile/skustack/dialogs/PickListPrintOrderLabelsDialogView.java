package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.PickListActivity;
import com.mobile.skustack.ui.ToastMaker;

import java.util.HashMap;
import java.util.Map;

/**
 * The print icon of the pick list screens (dialog 28): asks for a product, whose orders on this
 * pick list are then fetched to print their confirmation labels (dialog 29 shows them).
 */
public class PickListPrintOrderLabelsDialogView extends FieldsDialogView
{
    private EditText productField;

    public PickListPrintOrderLabelsDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public PickListPrintOrderLabelsDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.print_order_labels);
        positiveButtonText = context.getString(R.string.search);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        productField = addTextField(context.getString(R.string.sku_or_upc));
    }

    @Override
    protected boolean onSubmit()
    {
        String productID = text(productField);
        if (productID.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }
        if (context instanceof PickListActivity)
        {
            ((PickListActivity) context).searchProductOrdersToPrint(productID);
        }
        return true;
    }
}
