/*
 * Gives list-backed BaseAdapter subclasses the count, item and id parts, leaving getView to write.
 * The constructor and setItems swap a null list for an empty one, and setItems also tells the
 * views to redraw. Row ids are the positions themselves.
 */
package com.mobile.skustack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter over a list of items, with the row layout the subclass's getView inflates.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter
{
    protected Context context;
    protected List<T> items;
    protected int layoutResourceId;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context, List<T> items)
    {
        // Layout id 0 means no default row layout, so such subclasses inflate rows with
        // inflateView(int).
        this(context, items, 0);
    }

    public BaseListAdapter(Context context, List<T> items, int layoutResourceId)
    {
        this.context = context;
        this.items = items != null ? items : new ArrayList<T>();
        this.layoutResourceId = layoutResourceId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Out-of-range positions give null instead of throwing; with three items, position 3 or -1
        // returns null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public List<T> getItems()
    {
        return items;
    }

    public void setItems(List<T> items)
    {
        this.items = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * Inflates a row layout (not attached to a parent)
     */
    protected View inflateView(int layoutId)
    {
        // With no root given, the layout's own root width and height attributes are not applied.
        return inflater.inflate(layoutId, null);
    }

    /**
     * Inflates the row layout given to the constructor
     */
    protected View inflateView()
    {
        return inflateView(layoutResourceId);
    }
}
