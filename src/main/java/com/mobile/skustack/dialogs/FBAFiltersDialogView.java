/*
 * Lets the user choose the picked filter and the kit-items filter, stores them in static fields of
 * FBAPickListFilters that outlive the dialog, then asks the host FBA screen to reload. Each
 * spinner lists its enum's constants in declaration order. A spinner position therefore equals the
 * constant's ordinal, both when the spinner is preselected and when the choice is read back.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Spinner;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.FindFBAInboundShipmentsActivity;
import com.mobile.skustack.enums.filters.KitItemsFilter;
import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.models.fba.FBAPickListFilters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets the FBA pick list filters (FBAPickListFilters): picked status and kit items. The FBA screen
 * then reloads with them.
 */
public class FBAFiltersDialogView extends FieldsDialogView
{
    private Spinner pickedSpinner;
    private Spinner kitSpinner;

    public FBAFiltersDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public FBAFiltersDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.fba_filters);
        positiveButtonText = context.getString(R.string.apply);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        List<String> picked = new ArrayList<>();
        for (PickedFilter filter : PickedFilter.values())
        {
            picked.add(filter.name());
        }
        pickedSpinner = addSpinner(context.getString(R.string.picked), picked);
        // A filter that has never been set selects the first constant.
        pickedSpinner.setSelection(FBAPickListFilters.pickedFilter != null ? FBAPickListFilters.pickedFilter.ordinal() : 0);

        List<String> kits = new ArrayList<>();
        for (KitItemsFilter filter : KitItemsFilter.values())
        {
            kits.add(filter.name());
        }
        kitSpinner = addSpinner(context.getString(R.string.kits), kits);
        kitSpinner.setSelection(FBAPickListFilters.kitFilter != null ? FBAPickListFilters.kitFilter.ordinal() : 0);
    }

    @Override
    protected boolean onSubmit()
    {
        // The static fields are written before the refresh call, so the reloaded screen reads the
        // new values. For example, position 1 maps back to PickedFilter.values()[1].
        FBAPickListFilters.pickedFilter = PickedFilter.values()[pickedSpinner.getSelectedItemPosition()];
        FBAPickListFilters.kitFilter = KitItemsFilter.values()[kitSpinner.getSelectedItemPosition()];

        // Only the two FBA screens are refreshed. From any other host, the filters are only
        // stored.
        if (context instanceof FindFBAInboundShipmentsActivity)
        {
            ((FindFBAInboundShipmentsActivity) context).refreshPageForNewFilters();
        }
        else if (context instanceof FBAInboundShipmentsPickActivity)
        {
            ((FBAInboundShipmentsPickActivity) context).refreshPageForNewFilters();
        }
        return true;
    }
}
