package com.mobile.skustack.models.ui.data_binder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.adapters.DataBindAdapter;

/**
 * One section of a DataBindAdapter list: it makes and binds its own view holders and says how many
 * rows it holds.
 */
public abstract class DataBinder<T extends RecyclerView.ViewHolder>
{
    protected DataBindAdapter mDataBindAdapter;

    public DataBinder(DataBindAdapter dataBindAdapter)
    {
        this.mDataBindAdapter = dataBindAdapter;
    }

    public abstract T newViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(T holder, int position);

    public abstract int getItemCount();

    /**
     * Redraws the adapter this binder belongs to, after the binder's data has changed.
     */
    public void notifyBinderDataSetChanged()
    {
        if (mDataBindAdapter != null)
        {
            mDataBindAdapter.notifyDataSetChanged();
        }
    }
}
