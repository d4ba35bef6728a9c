/*
 * Copies the replacement list of the host screen's focused product once, when the dialog is built.
 * show() then displays it as a plain AlertDialog instead of the passed-in layout. Tapping a row
 * hands that product back to the host, provided the host implements IReplaceProductsActivity, and
 * tells the user to scan it. Any of these leaves the list empty, and then no dialog opens: a host
 * that does not implement IProductsListActivity, no focused product, or no replacements.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.IReplaceProductsActivity;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the replacement products of the product in focus on the screen; the one chosen is picked
 * instead of it (IReplaceProductsActivity.setReplacementProduct).
 */
public class ReplacementProductsDialogView extends DialogView
{
    /**
     * Filled only in init. Its order matches the rows shown, so a tapped index picks the same
     * product.
     */
    private final List<Product> replacements = new ArrayList<>();

    public ReplacementProductsDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public ReplacementProductsDialogView(Context context, Map<String, Object> extras)
    {
        super(context, new LinearLayout(context), extras);
        title = context.getString(R.string.replacement_products);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        if (context instanceof IProductsListActivity)
        {
            Product product = ((IProductsListActivity) context).getCurrentFocusedProduct();
            if (product != null && product.getReplacements() != null)
            {
                replacements.addAll(product.getReplacements());
            }
        }
    }

    @Override
    public void show()
    {
        // An empty list gives a warning toast instead of an empty dialog.
        if (replacements.isEmpty())
        {
            ToastMaker.warning(context, context.getString(R.string.no_replacements));
            return;
        }

        String[] skus = new String[replacements.size()];
        for (int i = 0; i < skus.length; i++)
        {
            Product p = replacements.get(i);
            // The available qty is appended only when it is not zero: a SKU with 5 available shows
            // as "SKU (5)", and one with 0 shows as just "SKU".
            skus[i] = p.getSku() + (p.getQtyAvailable() != 0 ? " (" + p.getQtyAvailable() + ")" : "");
        }

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(skus, (DialogInterface d, int which) -> {
                    d.dismiss();
                    if (context instanceof IReplaceProductsActivity)
                    {
                        ((IReplaceProductsActivity) context).setReplacementProduct(replacements.get(which));
                        ToastMaker.success(context, context.getString(R.string.scan_replacement_to_pick) + " " + replacements.get(which).getSku());
                    }
                })
                .setNegativeButton(context.getString(R.string.Cancel), (DialogInterface d, int which) -> d.dismiss())
                .create();
        dialog.show();
    }
}
