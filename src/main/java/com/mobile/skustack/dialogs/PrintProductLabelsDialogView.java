/*
 * Prints product labels through PrinterManager in one of two modes, chosen by the IsBulkPrint
 * extra: a single product from "product", or every Product in "productList". init adds the SKU
 * label only in single mode, picks the copies label by mode and presets the count. onSubmit
 * validates the count, then sends either the one product or the whole list with that count.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Prints product labels: of the product in the extra "product" (copies preset with
 * "labelCopies"), or with "IsBulkPrint" of every product in "productList".
 */
public class PrintProductLabelsDialogView extends FieldsDialogView
{
    private EditText copiesField;

    public PrintProductLabelsDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public PrintProductLabelsDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.print_product_labels);
        positiveButtonText = context.getString(R.string.print);
        init(view);
    }

    private boolean isBulkPrint()
    {
        return getBooleanExtra("IsBulkPrint", false);
    }

    @Override
    protected void init(View view)
    {
        Object product = getExtra("product", null);
        if (!isBulkPrint() && product instanceof Product)
        {
            addLabel(((Product) product).getSku());
        }
        copiesField = addNumberField(context.getString(isBulkPrint() ? R.string.copies_per_product : R.string.number_of_copies));
        // The preset is never below 1: a labelCopies of 0, or none at all, shows "1", while 5
        // shows "5".
        copiesField.setText(String.valueOf(Math.max(1, getIntExtra("labelCopies", 1))));
    }

    @Override
    protected boolean onSubmit()
    {
        int copies = intValue(copiesField, 0);
        // A count of 0 or less keeps the dialog open with an error toast.
        if (copies <= 0)
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }

        if (isBulkPrint())
        {
            LinkedList<Product> products = new LinkedList<>();
            Object list = getExtra("productList", null);
            // A missing extra and any non-Product entries are skipped rather than failing, and the
            // LinkedList keeps the list's order.
            if (list instanceof List)
            {
                for (Object o : (List<?>) list)
                {
                    if (o instanceof Product)
                    {
                        products.add((Product) o);
                    }
                }
            }
            // With nothing to print, the dialog closes after the toast (true), unlike a bad copy
            // count.
            if (products.isEmpty())
            {
                ToastMaker.error(context, context.getString(R.string.no_products_to_print));
                return true;
            }
            PrinterManager.getInstance().printProductLabels(products, 0, true, copies);
        }
        else
        {
            // The product is read again at submit time rather than kept from init.
            Object product = getExtra("product", null);
            if (!(product instanceof Product))
            {
                ToastMaker.error(context, context.getString(R.string.no_products_to_print));
                return true;
            }
            PrinterManager.getInstance().printProductLabel((Product) product, 0, true, copies);
        }
        return true;
    }
}
