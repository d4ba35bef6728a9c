/*
 * Reads and writes the static fields of ReceiveFilters, so a choice made here persists for every
 * later screen that reads them. The spinner lists the ReceivedFilter names in declaration order,
 * so a spinner position and an enum ordinal stand for each other in both directions. After writing
 * the filters, onSubmit asks whichever of the three receiving screens hosts the dialog to reload.
 * Any other host gets no reload.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.FindMorePOsActivity;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.POReceiveContainerActivity;
import com.mobile.skustack.models.po.ReceiveFilters;
import com.mobile.skustack.enums.filters.ReceivedFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets the receiving filters (ReceiveFilters): how much of a product is received, and a pallet.
 * The receiving screen then reloads with them.
 */
public class ReceiveFiltersDialogView extends FieldsDialogView
{
    private Spinner receivedSpinner;
    private EditText palletField;

    public ReceiveFiltersDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public ReceiveFiltersDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.receive_filters);
        positiveButtonText = context.getString(R.string.apply);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        List<String> names = new ArrayList<>();
        for (ReceivedFilter filter : ReceivedFilter.values())
        {
            names.add(filter.name());
        }
        receivedSpinner = addSpinner(context.getString(R.string.received), names);
        // With no filter stored yet, the first enum value is shown, and submitting then stores
        // that value.
        receivedSpinner.setSelection(ReceiveFilters.receivedFilter != null ? ReceiveFilters.receivedFilter.ordinal() : 0);

        palletField = addTextField(context.getString(R.string.pallet_optional));
        palletField.setText(ReceiveFilters.palletFilter);
    }

    @Override
    protected boolean onSubmit()
    {
        // This is valid only because the spinner rows are built from values() in the same order:
        // position 2 is values()[2].
        ReceiveFilters.receivedFilter = ReceivedFilter.values()[receivedSpinner.getSelectedItemPosition()];
        ReceiveFilters.setPalletFilter(text(palletField));

        if (context instanceof POReceiveActivity)
        {
            ((POReceiveActivity) context).refreshPageForNewFilters();
        }
        else if (context instanceof POReceiveContainerActivity)
        {
            ((POReceiveContainerActivity) context).refreshPageForNewFilters();
        }
        else if (context instanceof FindMorePOsActivity)
        {
            ((FindMorePOsActivity) context).refreshPageForNewFilters();
        }
        return true;
    }
}
