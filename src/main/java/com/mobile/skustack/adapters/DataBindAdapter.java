package com.mobile.skustack.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.models.ui.data_binder.DataBinder;

/**
 * A RecyclerView adapter made of sections (DataBinders). The view type of a row is the index of
 * its section; each section makes and binds its own rows.
 */
public abstract class DataBindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return getDataBinder(viewType).newViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        int binderPosition = getBinderPosition(position);
        getDataBinder(viewHolder.getItemViewType()).bindViewHolder(viewHolder, binderPosition);
    }

    @Override
    public abstract int getItemCount();

    @Override
    public abstract int getItemViewType(int position);

    public abstract <T extends DataBinder> T getDataBinder(int viewType);

    /**
     * @return the adapter position of the row at binderPosition in the section
     */
    public abstract int getPosition(DataBinder binder, int binderPosition);

    /**
     * @return the position of the row within its section
     */
    public abstract int getBinderPosition(int position);
}
