package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.singletons.ConfirmSkubloxSortDialogInstance;
import com.mobile.skustack.models.PickToLight.SortBoxItem;
import com.mobile.skustack.models.PickToLight.SortBoxWithItems;
import com.mobile.skustack.models.products.Product;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the user to confirm that a picked item (extra "SortBoxItem", with "PickListProduct") was
 * put into its SkuBlox sort box (extra "sortBoxWithItems"). The confirmation goes to the host
 * screen (OnSortConfirmedListener).
 */
public class ConfirmSkubloxSortDialogView extends FieldsDialogView
{
    /**
     * Implemented by the light wall screens that confirm the sort
     */
    public interface OnSortConfirmedListener
    {
        void onSortConfirmed(SortBoxItem sortBoxItem, SortBoxWithItems sortBoxWithItems);
    }

    public ConfirmSkubloxSortDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public ConfirmSkubloxSortDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.confirm_sort);
        positiveButtonText = context.getString(R.string.confirm);
        init(view);
        ConfirmSkubloxSortDialogInstance.getInstance().init(this);
    }

    public SortBoxItem getSortBoxItem()
    {
        Object item = getExtra("SortBoxItem", null);
        return item instanceof SortBoxItem ? (SortBoxItem) item : null;
    }

    public SortBoxWithItems getSortBoxWithItems()
    {
        Object box = getExtra("sortBoxWithItems", null);
        return box instanceof SortBoxWithItems ? (SortBoxWithItems) box : null;
    }

    @Override
    protected void init(View view)
    {
        SortBoxItem item = getSortBoxItem();
        Object product = getExtra("PickListProduct", null);

        String sku = product instanceof Product ? ((Product) product).getSku() : (item != null ? item.getRelatedProductId() : "");
        String box = item != null ? String.valueOf(item.getSortBoxId()) : "";

        addLabel(context.getString(R.string.confirm_sort_prompt, sku, box));
    }

    @Override
    protected boolean onSubmit()
    {
        if (context instanceof OnSortConfirmedListener)
        {
            ((OnSortConfirmedListener) context).onSortConfirmed(getSortBoxItem(), getSortBoxWithItems());
        }
        ConfirmSkubloxSortDialogInstance.clear();
        return true;
    }
}
