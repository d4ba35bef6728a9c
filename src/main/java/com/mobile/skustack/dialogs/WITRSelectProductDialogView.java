/*
 * Collects the transfer request products from the
 * WarehouseInventoryTransferRequestProgressActivity that hosts it and shows their SKUs as a
 * tappable list. Tapping one dismisses the list and calls WebServiceCaller.witr_AddNewDocument
 * with the "FileName" extra, the request's ID, the product's ID and the "Base64" extra. The
 * product list is built once in init, from the constructor, so it reflects the screen's products
 * at that moment.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.WarehouseInventoryTransferRequestProduct;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ties a photo of a warehouse transfer to one of its products: lists the transfer's products, and
 * the chosen one's line is sent with the photo ("FileName", "Base64") as the transfer's document.
 */
public class WITRSelectProductDialogView extends DialogView
{
    /**
     * Holds only the WarehouseInventoryTransferRequestProduct entries of the screen's list. The
     * SKU array in show is built from it in the same order, so the tapped index picks the matching
     * product.
     */
    private final List<WarehouseInventoryTransferRequestProduct> products = new ArrayList<>();

    public WITRSelectProductDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public WITRSelectProductDialogView(Context context, Map<String, Object> extras)
    {
        super(context, new LinearLayout(context), extras);
        title = context.getString(R.string.select_request_product);
        init(view);
    }

    private WarehouseInventoryTransferRequest getRequest()
    {
        // Null when the dialog is hosted by any other context.
        return context instanceof WarehouseInventoryTransferRequestProgressActivity
                ? ((WarehouseInventoryTransferRequestProgressActivity) context).getTransferRequest() : null;
    }

    @Override
    protected void init(View view)
    {
        // the products the transfer's screen lists
        if (context instanceof WarehouseInventoryTransferRequestProgressActivity)
        {
            // Other Product types in the screen's list are skipped. A different host leaves the
            // list empty, giving a dialog with only a title and Cancel.
            for (Product product : ((WarehouseInventoryTransferRequestProgressActivity) context).getProducts())
            {
                if (product instanceof WarehouseInventoryTransferRequestProduct)
                {
                    products.add((WarehouseInventoryTransferRequestProduct) product);
                }
            }
        }
    }

    @Override
    public void show()
    {
        String[] skus = new String[products.size()];
        for (int i = 0; i < skus.length; i++)
        {
            skus[i] = products.get(i).getSku();
        }

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(skus, (DialogInterface d, int which) -> {
                    d.dismiss();
                    // Missing extras are sent as empty strings.
                    WebServiceCaller.witr_AddNewDocument(context, getStringExtra("FileName", ""), getRequest().getId(),
                            products.get(which).getId(), getStringExtra("Base64", ""));
                })
                .setNegativeButton(context.getString(R.string.Cancel), (DialogInterface d, int which) -> d.dismiss())
                .create();
        dialog.show();
    }
}
