package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.ui.ToastMaker;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog 21 (the product search's "create new", the Basic user's prompt for a product not found,
 * the Products tab's Create): creates a product with its SKU, name and UPC (Product_Create). The
 * SKU field starts with the code searched (ProductIDorUPC) when there was one.
 */
public class CreateProductDialogView extends FieldsDialogView
{
    private EditText skuField;
    private EditText nameField;
    private EditText upcField;

    public CreateProductDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public CreateProductDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.create_product);
        positiveButtonText = context.getString(R.string.create);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        skuField = addTextField(context.getString(R.string.new_product_sku));
        Object searched = getExtra("ProductIDorUPC", "");
        skuField.setText(searched != null ? searched.toString() : "");
        nameField = addTextField(context.getString(R.string.product_name));
        upcField = addTextField(context.getString(R.string.upc_optional));
    }

    @Override
    protected boolean onSubmit()
    {
        String sku = text(skuField);
        String name = text(nameField);
        if (sku.isEmpty() || name.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }

        WebServiceCaller.product_Create(context, sku, name, text(upcField));
        return true;
    }
}
