/*
 * Lists the products from a name or manufacturer SKU search response and lets the user pick one,
 * which the SKU-to-SKU transfer screen then looks up by SKU. init copies the response's results
 * into products. show turns each product into a row in the same order, so the tapped index picks
 * the matching product.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.SkuToSkuTransferActivity;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.product.info.GetProductsFromNameOrManufacturerSKUResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the products found by name or manufacturer SKU on the SKU-to-SKU transfer screen
 * (dialog 130, extra "GetProductsFromNameOrManufacturerSKUResponse"). Tapping one looks it up as
 * if its SKU had been entered (SkuToSkuTransferActivity.getBasicProductInfo).
 */
public class ProductsFoundDialogView extends DialogView
{
    private final List<Product> products = new ArrayList<>();

    public ProductsFoundDialogView(Context context, Map<String, Object> extras)
    {
        // extras is assigned before init because init reads the response from it.
        super(context);
        this.extras = extras;
        init(null);
    }

    @Override
    protected void init(View view)
    {
        Object response = getExtra("GetProductsFromNameOrManufacturerSKUResponse");
        // A missing response, one of another type, or one with null results leaves the list empty,
        // and the dialog then shows only the title and Cancel.
        if (response instanceof GetProductsFromNameOrManufacturerSKUResponse
                && ((GetProductsFromNameOrManufacturerSKUResponse) response).getListResults() != null)
        {
            products.addAll(((GetProductsFromNameOrManufacturerSKUResponse) response).getListResults());
        }
    }

    @Override
    public void show()
    {
        String[] rows = new String[products.size()];
        for (int i = 0; i < rows.length; i++)
        {
            Product product = products.get(i);
            String name = product.getName();
            // A row is the SKU alone when there is no name; otherwise it is the SKU with the name
            // on a second line.
            rows[i] = name == null || name.isEmpty() ? product.getSku() : product.getSku() + "\n" + name;
        }

        dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.select_product))
                .setItems(rows, (DialogInterface d, int which) -> {
                    // The list closes first; on any screen other than the SKU-to-SKU transfer
                    // screen, the tap does nothing more.
                    d.dismiss();
                    if (context instanceof SkuToSkuTransferActivity)
                    {
                        ((SkuToSkuTransferActivity) context).getBasicProductInfo(products.get(which).getSku());
                    }
                })
                .setNegativeButton(context.getString(R.string.Cancel), (DialogInterface d, int which) -> d.dismiss())
                .create();
        dialog.show();
    }
}
