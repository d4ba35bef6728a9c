/*
 * Shows a read-only list of serial numbers in an AlertDialog. The constructor fills the list once,
 * from the "serials" extra or, without one, from the open ProductProgressQtyDialogInstance. A
 * ListView adapter displays that same list. When "previousDialogId" is set, closing the dialog in
 * any way reopens that dialog through DialogManager with this dialog's extras.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.models.products.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists serial numbers: the "serials" extra, else those scanned in the open product qty dialog.
 * Closing it reopens the dialog it was opened from (extra "previousDialogId").
 */
public class SerialsListDialogView extends DialogView
{
    private final List<String> serials = new ArrayList<>();

    public SerialsListDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public SerialsListDialogView(Context context, Map<String, Object> extras)
    {
        super(context, new ListView(context), extras);

        Object list = getExtra("serials", null);
        // Any List in the extra wins, even an empty one. Each element becomes a string through
        // String.valueOf, so a null element shows as "null".
        if (list instanceof List)
        {
            for (Object serial : (List<?>) list)
            {
                serials.add(String.valueOf(serial));
            }
        }
        else if (!ProductProgressQtyDialogInstance.isNull() && ProductProgressQtyDialogInstance.getInstance().getSerials() != null)
        {
            serials.addAll(ProductProgressQtyDialogInstance.getInstance().getSerials());
        }

        // The lower-case "product" key is looked up first, then "Product". The SKU is appended
        // only when the value is a Product.
        Object product = getExtra("product", getExtra("Product", null));
        this.title = context.getString(R.string.serials) + (product instanceof Product ? " " + ((Product) product).getSku() : "");
        init(view);
    }

    @Override
    protected void init(View view)
    {
        ((ListView) view).setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, serials));
    }

    public List<String> getSerials()
    {
        // Returns the same list the adapter shows, not a copy.
        return serials;
    }

    @Override
    public void show()
    {
        final int previousDialogId = getIntExtra("previousDialogId", -1);

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(context.getString(R.string.OK), (DialogInterface d, int which) -> d.dismiss())
                .create();

        // The default -1, and any other negative ID, means nothing is reopened.
        if (previousDialogId >= 0)
        {
            // A dismiss listener fires for the OK button and for every other way the dialog
            // closes. It passes the same extras back so the previous dialog can be rebuilt.
            dialog.setOnDismissListener(d -> DialogManager.getInstance().show(context, previousDialogId, extras));
        }

        dialog.show();
    }
}
