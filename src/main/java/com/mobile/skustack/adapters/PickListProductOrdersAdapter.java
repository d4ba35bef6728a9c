/*
 * Fills a platform two-line row for each ProductOrder in the given list, reusing a passed-in row
 * when there is one.
 */
package com.mobile.skustack.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.skustack.models.order.ProductOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the orders of a pick list product: order id and the qty picked of the qty required.
 */
public class PickListProductOrdersAdapter extends BaseAdapter
{
    private final Context context;
    private final List<ProductOrder> orders;

    public PickListProductOrdersAdapter(Context context, List<ProductOrder> orders)
    {
        this.context = context;
        this.orders = orders != null ? orders : new ArrayList<ProductOrder>();
    }

    @Override
    public int getCount()
    {
        return orders.size();
    }

    @Override
    public ProductOrder getItem(int position)
    {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids are the order's id rather than its position.
        return orders.get(position).getOrderID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // A recycled convertView already has the two-line layout, so it is inflated only when
            // none is passed.
            convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
        }

        // Example: order 1042 with 3 of 5 picked shows "#1042" and "3 / 5".
        ProductOrder order = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText("#" + order.getOrderID());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(order.getProductQtyPicked() + " / " + order.getProductQtyReq());

        return convertView;
    }
}
