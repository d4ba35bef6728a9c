/*
 * Edits the shared pick list filter settings held in static fields of PickListFilters, then asks
 * the pick lists screen to reload. init builds one spinner for each filter, listing the enum
 * constant names and selecting the current value. onSubmit reads each spinner position back into
 * the matching enum and writes it to PickListFilters. Spinner positions and enum ordinals line up
 * because both follow the enum's declaration order, and the two methods rely on that match.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Spinner;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.PickListsGetListActivity;
import com.mobile.skustack.enums.filters.FlaggedFilter;
import com.mobile.skustack.enums.filters.InventoryFilter;
import com.mobile.skustack.enums.filters.IsPrimaryFilter;
import com.mobile.skustack.enums.filters.ItemsFilter;
import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.enums.filters.RushOrderfilter;
import com.mobile.skustack.models.picklist.PickListFilters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets the pick list filters (PickListFilters): inventory, items, rush orders, picked, flagged
 * and primary. The pick lists screen then reloads with them.
 */
public class PickListFiltersDialogView extends FieldsDialogView
{
    private Spinner inventorySpinner, itemsSpinner, rushSpinner, pickedSpinner, flaggedSpinner, primarySpinner;

    public PickListFiltersDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public PickListFiltersDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.picklist_filters);
        positiveButtonText = context.getString(R.string.apply);
        init(view);
    }

    /**
     * Lists the constant names in declaration order, so position i in the spinner holds the
     * constant whose ordinal is i.
     */
    private static List<String> names(Enum<?>[] values)
    {
        List<String> names = new ArrayList<>();
        for (Enum<?> value : values)
        {
            names.add(value.name());
        }
        return names;
    }

    private Spinner spinner(String label, Enum<?>[] values, Enum<?> current)
    {
        Spinner spinner = addSpinner(label, names(values));
        // A null current filter selects the first entry; otherwise, for example, a current value
        // with ordinal 2 selects the third row.
        spinner.setSelection(current != null ? current.ordinal() : 0);
        return spinner;
    }

    @Override
    protected void init(View view)
    {
        inventorySpinner = spinner(context.getString(R.string.inventory), InventoryFilter.values(), PickListFilters.inventoryFilter);
        itemsSpinner = spinner(context.getString(R.string.items), ItemsFilter.values(), PickListFilters.itemsFilter);
        rushSpinner = spinner(context.getString(R.string.rush_orders), RushOrderfilter.values(), PickListFilters.rushOrderfilter);
        pickedSpinner = spinner(context.getString(R.string.picked), PickedFilter.values(), PickListFilters.pickedFilter);
        flaggedSpinner = spinner(context.getString(R.string.flagged), FlaggedFilter.values(), PickListFilters.flaggedFilter);
        primarySpinner = spinner(context.getString(R.string.most_expensive), IsPrimaryFilter.values(), PickListFilters.isMostExpensiveFilter);
    }

    @Override
    protected boolean onSubmit()
    {
        // Position maps straight back to a constant: choosing the third row (position 2) stores
        // values()[2].
        PickListFilters.inventoryFilter = InventoryFilter.values()[inventorySpinner.getSelectedItemPosition()];
        PickListFilters.itemsFilter = ItemsFilter.values()[itemsSpinner.getSelectedItemPosition()];
        PickListFilters.rushOrderfilter = RushOrderfilter.values()[rushSpinner.getSelectedItemPosition()];
        PickListFilters.pickedFilter = PickedFilter.values()[pickedSpinner.getSelectedItemPosition()];
        PickListFilters.flaggedFilter = FlaggedFilter.values()[flaggedSpinner.getSelectedItemPosition()];
        PickListFilters.isMostExpensiveFilter = IsPrimaryFilter.values()[primarySpinner.getSelectedItemPosition()];
        // Applying here always clears currentPreset, even when every spinner was left unchanged.
        PickListFilters.currentPreset = null;

        // Only the pick lists screen reloads; from any other Context the new values are just
        // stored in PickListFilters.
        if (context instanceof PickListsGetListActivity)
        {
            ((PickListsGetListActivity) context).refreshPageForNewFilters();
        }
        return true;
    }
}
