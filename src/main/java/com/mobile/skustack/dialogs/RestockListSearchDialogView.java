/*
 * Offers every RestockListType and every RestockListStatus in declaration order, with the status
 * preset to Open, plus an optional SKU. On submit it starts page 1 of the search through
 * WebServiceCaller.restockListListAll as an initial call. It returns false so the result handling
 * can deal with the dialog. A host that is not an Activity gets no search and a true return.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.enums.RestockListStatus;
import com.mobile.skustack.enums.RestockListType;
import com.mobile.skustack.helpers.WebServiceCaller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches restock lists by type, status and (optionally) a product. The lists found open in
 * RestockListGetListsActivity (or the one list directly).
 */
public class RestockListSearchDialogView extends FieldsDialogView
{
    private Spinner typeSpinner;
    private Spinner statusSpinner;
    private EditText productField;

    public RestockListSearchDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public RestockListSearchDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.search_restock_lists);
        positiveButtonText = context.getString(R.string.search);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        List<String> types = new ArrayList<>();
        for (RestockListType type : RestockListType.values())
        {
            types.add(type.name());
        }
        typeSpinner = addSpinner(context.getString(R.string.type), types);

        List<String> statuses = new ArrayList<>();
        for (RestockListStatus status : RestockListStatus.values())
        {
            statuses.add(status.name());
        }
        statusSpinner = addSpinner(context.getString(R.string.status), statuses);
        // Positions equal ordinals because every value is listed. That keeps setSelection by
        // ordinal here and values()[position] on submit in step.
        statusSpinner.setSelection(RestockListStatus.Open.ordinal());

        // Optional: left empty, the search is not narrowed to a product.
        productField = addTextField(context.getString(R.string.sku_optional));
    }

    @Override
    protected boolean onSubmit()
    {
        if (!(context instanceof Activity))
        {
            return true;
        }
        // Both spinners are read by position: position 0 of the type spinner is
        // RestockListType.values()[0].
        WebServiceCaller.restockListListAll((Activity) context, 1,
                RestockListType.values()[typeSpinner.getSelectedItemPosition()],
                RestockListStatus.values()[statusSpinner.getSelectedItemPosition()],
                text(productField), APITask.CallType.Initial);
        // stays open: the search result replaces it (RestockList_ListAll reads this dialog)
        return false;
    }
}
