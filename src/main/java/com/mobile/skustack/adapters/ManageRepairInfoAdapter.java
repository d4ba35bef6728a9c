package com.mobile.skustack.adapters;

import android.content.Context;

import com.mobile.skustack.models.workorder.WorkOrderRepairInfo;

import java.util.List;

/**
 * Lists the repair info (the parts used) of a work order item unit.
 */
public class ManageRepairInfoAdapter extends ProductsListAdapter
{
    @SuppressWarnings("unchecked")
    public ManageRepairInfoAdapter(Context context, List<WorkOrderRepairInfo> list)
    {
        super(context, (List) list);
    }
}
