/*
 * Searches for a purchase order, or for a credit memo when extra "POType" is CreditMemo. The
 * search can go by document number, by a SKU/UPC on it, or (for POs only) by vendor name. The
 * spinner position picks the WebServiceCaller request. A number search fetches one PO or memo
 * directly. A product or vendor search asks for a summary list from page 1. What opens after a
 * response is decided by those calls, not here.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.PoReceiveToLightActivity;
import com.mobile.skustack.enums.POType;
import com.mobile.skustack.enums.ReceivingMode;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.po.ReceiveFilters;
import com.mobile.skustack.ui.ToastMaker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds a purchase order (or, with extra "POType" CreditMemo, a credit memo) to receive: by its
 * number, or by a product (SKU/UPC) or vendor name on it. One match opens it; several open the
 * list of POs.
 */
public class POSearchDialogView extends FieldsDialogView
{
    /**
     * These constants are spinner positions. The credit memo spinner has only the first two
     * entries, so MODE_VENDOR can be chosen only for purchase orders.
     */
    private static final int MODE_PO_NUMBER = 0;
    private static final int MODE_PRODUCT = 1;
    private static final int MODE_VENDOR = 2;

    private Spinner modeSpinner;
    private EditText searchField;

    public POSearchDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public POSearchDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(isCreditMemo() ? R.string.search_credit_memos : R.string.search_pos);
        positiveButtonText = context.getString(R.string.search);
        init(view);
    }

    private boolean isCreditMemo()
    {
        // The default is PurchaseOrder, so without the extra the dialog searches POs; == is enough
        // because enum constants are single instances.
        return getExtra("POType", POType.PurchaseOrder) == POType.CreditMemo;
    }

    @Override
    protected void init(View view)
    {
        String[] modes = isCreditMemo()
                ? new String[]{context.getString(R.string.credit_memo_number), context.getString(R.string.sku_or_upc)}
                : new String[]{context.getString(R.string.po_number), context.getString(R.string.sku_or_upc), context.getString(R.string.vendor_name)};
        modeSpinner = addSpinner(context.getString(R.string.search_by), Arrays.asList(modes));
        // The spinner label serves as the field's caption, so the field itself gets an empty one.
        searchField = addTextField("");
    }

    @Override
    protected boolean onSubmit()
    {
        String text = text(searchField);
        if (text.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }
        // Without an Activity, the entry is accepted but no request is made, because every call
        // below needs an Activity.
        if (!(context instanceof Activity))
        {
            return true;
        }
        Activity activity = (Activity) context;

        // Nothing selected gives position -1, which matches no case, so no request is sent.
        switch (modeSpinner.getSelectedItemPosition())
        {
            case MODE_PO_NUMBER:
                int poID;
                try
                {
                    // Only a plain integer passes: "0012" becomes 12, while "PO-12" or a value
                    // beyond int range throws and is rejected.
                    poID = Integer.parseInt(text);
                }
                catch (NumberFormatException e)
                {
                    ToastMaker.error(context, context.getString(R.string.enter_a_number));
                    return false;
                }
                if (isCreditMemo())
                {
                    WebServiceCaller.getCreditMemoInfo(activity, poID);
                }
                else
                {
                    // with a light wall chosen (dialog 102), the PO opens in the receive to light screen
                    Map<String, Object> extras = new HashMap<>();
                    // Only the presence of a wall is checked; its value goes on unchanged in the
                    // extras passed to the PO call.
                    if (getExtra("WallSelected", null) != null)
                    {
                        extras.put("WallSelected", getExtra("WallSelected", null));
                        extras.put("ActivityToLaunch", PoReceiveToLightActivity.class);
                    }
                    // Asks for page 1 as an initial load, using the current received and pallet
                    // filters, no search text and normal receiving mode.
                    WebServiceCaller.getPurchaseOrderInfo(activity, 1, poID, ReceiveFilters.receivedFilter.getValue(), ReceiveFilters.palletFilter,
                            "", ReceivingMode.Normal, APITask.CallType.Initial, false, extras);
                }
                break;
            case MODE_PRODUCT:
                if (isCreditMemo())
                {
                    WebServiceCaller.getAllCreditMemos(activity, 1, text, APITask.CallType.Initial);
                }
                else
                {
                    // For a product search the text goes in the product slot and the vendor slot
                    // stays empty; the vendor case below swaps them.
                    WebServiceCaller.getPurchaseOrderInfosSummary_New(activity, 1, text, "", APITask.CallType.Initial);
                }
                break;
            case MODE_VENDOR:
                WebServiceCaller.getPurchaseOrderInfosSummary_New(activity, 1, "", text, APITask.CallType.Initial);
                break;
        }
        return true;
    }
}
