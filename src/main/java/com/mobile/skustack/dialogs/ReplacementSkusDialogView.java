/*
 * Copies the replacement SKU list out of the response stored on the ProductBundleActivityInstance
 * singleton when the dialog is built. That response therefore has to be stored before this dialog
 * is created. show() lists the SKUs in a plain AlertDialog, or shows a warning toast and no dialog
 * when there are none.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.ProductBundleActivityInstance;
import com.mobile.skustack.models.responses.product.info.ProductReplacement_ListALLResponse;
import com.mobile.skustack.ui.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the replacement SKUs of a kit component (dialog 64, the kit screen's row swipe
 * "replacements"), as ProductReplacement_ListALL stored them in ProductBundleActivityInstance.
 */
public class ReplacementSkusDialogView extends DialogView
{
    private final List<String> skus = new ArrayList<>();

    public ReplacementSkusDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public ReplacementSkusDialogView(Context context, Map<String, Object> extras)
    {
        super(context, new LinearLayout(context), extras);
        title = context.getString(R.string.replacement_products);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        ProductReplacement_ListALLResponse response = ProductBundleActivityInstance.getInstance().getProductReplacement_ListALLResponse();
        if (response != null && response.getReplacementSkus() != null)
        {
            // This is a snapshot: a response stored later is not reflected in this dialog.
            skus.addAll(response.getReplacementSkus());
        }
    }

    @Override
    public void show()
    {
        // Covers both a missing response and an empty SKU list.
        if (skus.isEmpty())
        {
            ToastMaker.warning(context, context.getString(R.string.no_replacements));
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(skus.toArray(new String[0]), null)
                .setPositiveButton(context.getString(R.string.OK), (DialogInterface d, int which) -> d.dismiss())
                .create();
        dialog.show();
    }
}
