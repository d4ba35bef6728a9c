/*
 * Builds one or two enum spinners for the chosen filter set, each preselected from a static filter
 * field. On submit it writes the selections back to those static fields and asks the hosting
 * screen to refresh. The set is read from the extras in both init and onSubmit, so onSubmit reads
 * exactly the spinners init built. Each spinner lists its enum's values in declaration order and
 * is preselected by ordinal, so its selected position is an index into values() of that same enum.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Spinner;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.AWDInboundOrdersPickActivity;
import com.mobile.skustack.activities.CycleCountBinAuditShowReportActivity;
import com.mobile.skustack.activities.FindAWDInboundOrdersActivity;
import com.mobile.skustack.activities.FindMorePOsActivity;
import com.mobile.skustack.activities.FindWFSInboundShipmentsActivity;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.PutAwayListActivity;
import com.mobile.skustack.activities.RestockListActivity;
import com.mobile.skustack.activities.RestockListGetListsActivity;
import com.mobile.skustack.activities.WFSInboundShipmentsPickActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;
import com.mobile.skustack.enums.PutAwayItemStatus;
import com.mobile.skustack.enums.filters.DeltaFilter;
import com.mobile.skustack.enums.filters.KitItemsFilter;
import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.enums.filters.ReceivedFilter;
import com.mobile.skustack.models.awd.AWDPickListFilters;
import com.mobile.skustack.models.cyclecount.CycleBinCountAuditReportFilters;
import com.mobile.skustack.models.po.CreditMemoFilters;
import com.mobile.skustack.models.putawaylist.PutAwayItemsStatusFilter;
import com.mobile.skustack.models.restock.RestockListFilters;
import com.mobile.skustack.models.warehouse.WITRFilters;
import com.mobile.skustack.models.wfs.WFSPicklistFilters;
import com.mobile.skustack.models.workorder.WorkOrderFilters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets the filters of one kind of list (extra "FilterSet"): warehouse transfers, restock lists,
 * AWD and WFS pick lists, work orders, credit memos, put-away lists or a cycle count report's rows. The
 * screen behind then reloads with them.
 */
public class ListFiltersDialogView extends FieldsDialogView
{
    /**
     * Extras key whose value must be a FilterSet; any other value falls back to WorkOrders.
     */
    public static final String KEY_FilterSet = "FilterSet";

    /**
     * Each constant decides which spinners init builds and which static filters onSubmit writes.
     */
    public enum FilterSet
    {
        WarehouseTransfers,
        RestockLists,
        AWD,
        WFS,
        WorkOrders,
        CreditMemos,
        PutAway,
        CycleCountReport
    }

    /**
     * Built for every set except PutAway and CycleCountReport, and those two cases never read it.
     */
    private Spinner pickedSpinner;
    /**
     * Its enum depends on the set: ReceivedFilter, PutAwayItemStatus, KitItemsFilter or
     * DeltaFilter. AWD, WorkOrders and CreditMemos do not build it.
     */
    private Spinner secondSpinner;

    public ListFiltersDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public ListFiltersDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.filters);
        positiveButtonText = context.getString(R.string.apply);
        init(view);
    }

    public FilterSet getFilterSet()
    {
        // A missing extra and a value of another type both give WorkOrders.
        Object set = getExtra(KEY_FilterSet, FilterSet.WorkOrders);
        return set instanceof FilterSet ? (FilterSet) set : FilterSet.WorkOrders;
    }

    private Spinner spinner(String label, Enum<?>[] values, Enum<?> current)
    {
        List<String> names = new ArrayList<>();
        for (Enum<?> value : values)
        {
            names.add(value.name());
        }
        Spinner spinner = addSpinner(label, names);
        // Preselecting by ordinal matches the names list, which follows values() order. A null
        // current filter selects the first value, and a current value with ordinal 2 shows the
        // third name.
        spinner.setSelection(current != null ? current.ordinal() : 0);
        return spinner;
    }

    @Override
    protected void init(View view)
    {
        // The picked label is shared by the six sets that filter on picked state.
        String picked = context.getString(R.string.picked);
        switch (getFilterSet())
        {
            case WarehouseTransfers:
                pickedSpinner = spinner(picked, PickedFilter.values(), WITRFilters.pickedFilter);
                secondSpinner = spinner(context.getString(R.string.received), ReceivedFilter.values(), WITRFilters.receivedFilter);
                break;
            case RestockLists:
                pickedSpinner = spinner(picked, PickedFilter.values(), RestockListFilters.pickedFilter);
                secondSpinner = spinner(context.getString(R.string.put_away), PutAwayItemStatus.values(), RestockListFilters.putAwayItemStatus);
                break;
            case AWD:
                pickedSpinner = spinner(picked, PickedFilter.values(), AWDPickListFilters.pickedFilter);
                break;
            case WFS:
                pickedSpinner = spinner(picked, PickedFilter.values(), WFSPicklistFilters.pickedFilter);
                secondSpinner = spinner(context.getString(R.string.kits), KitItemsFilter.values(), WFSPicklistFilters.kitItemsFilter);
                break;
            case WorkOrders:
                pickedSpinner = spinner(picked, PickedFilter.values(), WorkOrderFilters.pickedFilter);
                break;
            case CreditMemos:
                pickedSpinner = spinner(picked, PickedFilter.values(), CreditMemoFilters.pickedFilter);
                break;
            case PutAway:
                secondSpinner = spinner(context.getString(R.string.status), PutAwayItemStatus.values(), PutAwayItemsStatusFilter.itemStatus);
                break;
            case CycleCountReport:
                secondSpinner = spinner(context.getString(R.string.difference), DeltaFilter.values(), CycleBinCountAuditReportFilters.deltaFilter);
                break;
        }
    }

    private PickedFilter picked()
    {
        // Valid only for sets that built pickedSpinner; position i maps to
        // PickedFilter.values()[i].
        return PickedFilter.values()[pickedSpinner.getSelectedItemPosition()];
    }

    @Override
    protected boolean onSubmit()
    {
        switch (getFilterSet())
        {
            case WarehouseTransfers:
                // The static fields are written before the host refreshes, so the reload reads the
                // new values.
                WITRFilters.pickedFilter = picked();
                // In this set secondSpinner holds ReceivedFilter names, so its position indexes
                // ReceivedFilter.values().
                WITRFilters.receivedFilter = ReceivedFilter.values()[secondSpinner.getSelectedItemPosition()];
                if (context instanceof WarehouseInventoryTransferRequestProgressActivity)
                {
                    ((WarehouseInventoryTransferRequestProgressActivity) context).refreshPageForNewFilters();
                }
                break;
            case RestockLists:
                RestockListFilters.pickedFilter = picked();
                RestockListFilters.putAwayItemStatus = PutAwayItemStatus.values()[secondSpinner.getSelectedItemPosition()];
                // The restock list screen reloads, while the lists screen only updates its filter
                // badge.
                if (context instanceof RestockListActivity)
                {
                    ((RestockListActivity) context).refreshPageForNewFilters();
                }
                else if (context instanceof RestockListGetListsActivity)
                {
                    ((RestockListGetListsActivity) context).setFiltersIconBadge();
                }
                break;
            case AWD:
                AWDPickListFilters.pickedFilter = picked();
                if (context instanceof FindAWDInboundOrdersActivity)
                {
                    ((FindAWDInboundOrdersActivity) context).refreshPageForNewFilters();
                }
                else if (context instanceof AWDInboundOrdersPickActivity)
                {
                    ((AWDInboundOrdersPickActivity) context).refreshPageForNewFilters();
                }
                break;
            case WFS:
                WFSPicklistFilters.pickedFilter = picked();
                WFSPicklistFilters.kitItemsFilter = KitItemsFilter.values()[secondSpinner.getSelectedItemPosition()];
                if (context instanceof FindWFSInboundShipmentsActivity)
                {
                    ((FindWFSInboundShipmentsActivity) context).refreshPageForNewFilters();
                }
                else if (context instanceof WFSInboundShipmentsPickActivity)
                {
                    ((WFSInboundShipmentsPickActivity) context).refreshPageForNewFilters();
                }
                break;
            case WorkOrders:
                // WorkOrders updates only the static filter; no host screen is told about the
                // change.
                WorkOrderFilters.pickedFilter = picked();
                break;
            case CreditMemos:
                CreditMemoFilters.pickedFilter = picked();
                if (context instanceof POReceiveActivity)
                {
                    ((POReceiveActivity) context).refreshPageForNewFilters();
                }
                else if (context instanceof FindMorePOsActivity)
                {
                    ((FindMorePOsActivity) context).refreshPageForNewFilters();
                }
                break;
            case PutAway:
                // PutAway goes through savePutAwayItemStatusFilter instead of assigning a field
                // directly.
                PutAwayItemsStatusFilter.savePutAwayItemStatusFilter(PutAwayItemStatus.values()[secondSpinner.getSelectedItemPosition()]);
                if (context instanceof PutAwayListActivity)
                {
                    ((PutAwayListActivity) context).refreshPageForNewFilters();
                }
                break;
            case CycleCountReport:
                CycleBinCountAuditReportFilters.deltaFilter = DeltaFilter.values()[secondSpinner.getSelectedItemPosition()];
                // The report screen gets both onFilterChanged and a badge update, in that order.
                if (context instanceof CycleCountBinAuditShowReportActivity)
                {
                    ((CycleCountBinAuditShowReportActivity) context).onFilterChanged();
                    ((CycleCountBinAuditShowReportActivity) context).setFiltersIconBadge();
                }
                break;
        }
        // Returns true in every case; a host of another class gets the new filter values without
        // being asked to refresh.
        return true;
    }
}
