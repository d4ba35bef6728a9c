/*
 * Shows a prompt naming the SKU and the sort box. On construction it registers itself with
 * ConfirmSkubloxSortDialogInstance, and it clears that holder on both confirm and cancel. Confirm
 * fetches a token and enqueues a confirmBarcode call with the sort box item's id, then returns at
 * once without waiting for the reply; a failed reply only shows a toast and logs. Cancel is
 * rewired after show() so that it calls the host screen's cancelSkubloxSort with all extras before
 * dismissing.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.PickListPickToLightActivity;
import com.mobile.skustack.activities.PoReceiveToLightActivity;
import com.mobile.skustack.dialogs.singletons.ConfirmSkubloxSortDialogInstance;
import com.mobile.skustack.models.PickToLight.SortBoxItem;
import com.mobile.skustack.models.PickToLight.SortBoxWithItems;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.retrofit.api.ApiUtils_New;
import com.mobile.skustack.retrofit.api.calls.BaseTokenAPICall;
import com.mobile.skustack.ui.ToastMaker;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the user to confirm that a picked item (extra "SortBoxItem", with "PickListProduct") was
 * put into its SkuBlox sort box (extra "sortBoxWithItems"). Confirm tells the light wall; cancel hands
 * the extras back to the light wall screen, which cancels the scan and unpicks.
 */
public class ConfirmSkubloxSortDialogView extends FieldsDialogView
{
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
        // Registered last, after init has built the prompt.
        ConfirmSkubloxSortDialogInstance.getInstance().init(this);
    }

    public SortBoxItem getSortBoxItem()
    {
        Object item = getExtra("SortBoxItem", null);
        // A missing extra or one of another type gives null, which blanks the box number in the
        // prompt and skips the confirm call.
        return item instanceof SortBoxItem ? (SortBoxItem) item : null;
    }

    public SortBoxWithItems getSortBoxWithItems()
    {
        // Same type check as getSortBoxItem; null when missing or of another type.
        Object box = getExtra("sortBoxWithItems", null);
        return box instanceof SortBoxWithItems ? (SortBoxWithItems) box : null;
    }

    @Override
    protected void init(View view)
    {
        SortBoxItem item = getSortBoxItem();
        Object product = getExtra("PickListProduct", null);

        // The SKU comes from the PickListProduct extra when it is a Product, else from the item's
        // related product id, else it is empty.
        String sku = product instanceof Product ? ((Product) product).getSku() : (item != null ? item.getRelatedProductId() : "");
        String box = item != null ? String.valueOf(item.getSortBoxId()) : "";

        addLabel(context.getString(R.string.confirm_sort_prompt, sku, box));
    }

    @Override
    public void show()
    {
        super.show();
        // Set after super.show() so the button exists; this handler then does its own dismiss.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener((View v) -> {
            // Any other host skips the cancel call but still clears the holder and dismisses.
            if (context instanceof PickListPickToLightActivity)
            {
                ((PickListPickToLightActivity) context).cancelSkubloxSort(getExtras());
            }
            else if (context instanceof PoReceiveToLightActivity)
            {
                ((PoReceiveToLightActivity) context).cancelSkubloxSort(getExtras());
            }
            ConfirmSkubloxSortDialogInstance.clear();
            dismiss();
        });
    }

    @Override
    protected boolean onSubmit()
    {
        final SortBoxItem item = getSortBoxItem();
        if (item != null)
        {
            // The request is built inside the token callback, so it goes out only once getToken
            // hands over a token.
            BaseTokenAPICall.getToken((String token) -> {
                ApiUtils_New.getApiService().confirmBarcode(token, item.getId()).enqueue(new Callback<Void>()
                {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response)
                    {
                        // A status outside 200–299 has its HTTP message shown and traced; a
                        // success does nothing more.
                        if (!response.isSuccessful())
                        {
                            ToastMaker.errorAndTrace(Skustack.getContext(), response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable e)
                    {
                        // Network and conversion failures arrive here, not in onResponse.
                        ToastMaker.error(e.getLocalizedMessage());
                        Trace.printStackTrace(getClass(), e);
                    }
                });
                return null;
            }, () -> null);
        }
        // Cleared and true returned straight away, before any reply arrives and whether or not an
        // item was present.
        ConfirmSkubloxSortDialogInstance.clear();
        return true;
    }
}
