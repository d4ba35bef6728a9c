/*
 * Reuses the product row built by the base adapter, then writes each repair info's instruction and
 * cost into its SKU and total text views.
 */
package com.mobile.skustack.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.skustack.R;
import com.mobile.skustack.models.workorder.WorkOrderRepairInfo;

import java.util.List;

/**
 * Lists the repair info of a work order item unit: each row shows the repair instruction and its
 * cost.
 */
public class ManageRepairInfoAdapter extends ProductsListAdapter
{
    @SuppressWarnings("unchecked")
    public ManageRepairInfoAdapter(Context context, List<WorkOrderRepairInfo> list)
    {
        super(context, (List) list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The base fills the row first, so the texts set below replace what it wrote into those
        // two views.
        View row = super.getView(position, convertView, parent);
        Object item = getItem(position);
        if (item instanceof WorkOrderRepairInfo)
        {
            WorkOrderRepairInfo info = (WorkOrderRepairInfo) item;
            TextView instructionView = row.findViewById(R.id.productSkuView);
            TextView costView = row.findViewById(R.id.qtyTotalView);
            if (instructionView != null)
            {
                instructionView.setText(info.getRepairInstruction());
            }
            if (costView != null)
            {
                // Locale.US keeps a dot as the decimal separator on any device, and two places are
                // always shown; e.g. a cost of 12.5 shows as "12.50".
                costView.setText(String.format(java.util.Locale.US, "%.2f", info.getCost()));
            }
        }
        return row;
    }
}
