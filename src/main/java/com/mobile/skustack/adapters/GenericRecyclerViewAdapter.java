/*
 * Backs a RecyclerView with a list that subclasses turn into rows through createView and bindView,
 * and handles lookup, edits, text filtering and click routing. Each ViewHolder keeps its adapter
 * and sends taps to onRowClicked or onRowLongClicked, which fetch the item at the current position
 * for the OnViewHolderClick. mList is what is shown; while a query is active, mUnfilteredList
 * holds the full list, so add and remove calls edit both, and setList or an empty query ends the
 * filter.
 */
package com.mobile.skustack.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.enums.IFilterable;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items. Subclasses make the row view (createView) and fill
 * it for an item (bindView); a tap on a row goes to the OnViewHolderClick.
 */
public abstract class GenericRecyclerViewAdapter<T> extends RecyclerView.Adapter<GenericRecyclerViewAdapter.ViewHolder>
{
    public interface OnViewHolderClick<T>
    {
        void onClick(View view, int position, T item);

        void onLongClick(View view, int position, T item);
    }

    private final Context mContext;
    /**
     * Without a filter this is the caller's list itself, not a copy, so edits made through the
     * adapter also change that list.
     */
    protected List<T> mList = new ArrayList<>();
    protected OnViewHolderClick<T> mListener;
    /** The whole list while a filter shows only part of it, else null. */
    private List<T> mUnfilteredList = null;

    public GenericRecyclerViewAdapter(Context context)
    {
        this(context, null);
    }

    public GenericRecyclerViewAdapter(Context context, OnViewHolderClick<T> listener)
    {
        this(context, new ArrayList<T>(), listener);
    }

    public GenericRecyclerViewAdapter(Context context, List<T> list, OnViewHolderClick<T> listener)
    {
        this.mContext = context;
        this.mList = list != null ? list : new ArrayList<T>();
        this.mListener = listener;
    }

    protected abstract View createView(Context context, ViewGroup parent, int viewType);

    protected abstract void bindView(T item, ViewHolder viewHolder);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(createView(mContext, parent, viewType), this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        bindView(getItem(position), holder);
    }

    @Override
    public int getItemCount()
    {
        return mList.size();
    }

    public T getItem(int index)
    {
        // With 3 items, getItem(3) and getItem(-1) both return null rather than throwing.
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }

    /**
     * @return the position of the item in the list, or -1
     */
    public int getItemPosition(T item)
    {
        return mList.indexOf(item);
    }

    public Context getContext()
    {
        return mContext;
    }

    public List<T> getList()
    {
        return mList;
    }

    public void setList(List<T> list)
    {
        setList(list, true);
    }

    /**
     * @param notifyChanged true to redraw the list
     */
    public void setList(List<T> list, boolean notifyChanged)
    {
        // Any active filter is dropped along with the old full list, and the new list is shown
        // whole.
        this.mUnfilteredList = null;
        this.mList = list != null ? list : new ArrayList<T>();
        if (notifyChanged)
        {
            notifyDataSetChanged();
        }
    }

    public void addItem(T item)
    {
        // While filtered, the item joins both lists, so it shows now even if it does not match the
        // query.
        if (mUnfilteredList != null)
        {
            mUnfilteredList.add(item);
        }
        mList.add(item);
        // The item was appended, so adding to a list of 4 items notifies position 4.
        notifyItemInserted(mList.size() - 1);
    }

    public void add(T item)
    {
        addItem(item);
    }

    public void add(int position, T item)
    {
        if (mUnfilteredList != null)
        {
            // The full list gets the item at its end; position applies only to the shown list.
            mUnfilteredList.add(item);
        }
        mList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * @return true if the item was in the list
     */
    public boolean remove(T item)
    {
        int position = mList.indexOf(item);
        // An item hidden by the filter is removed from the full list here, yet the method returns
        // false.
        if (position < 0 && mUnfilteredList != null)
        {
            mUnfilteredList.remove(item);
        }
        removeItem(position);
        return position >= 0;
    }

    public void removeAll(List<T> items)
    {
        if (items != null)
        {
            if (mUnfilteredList != null)
            {
                mUnfilteredList.removeAll(items);
            }
            mList.removeAll(items);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position)
    {
        if (position >= 0 && position < mList.size())
        {
            T removed = mList.remove(position);
            if (mUnfilteredList != null)
            {
                // remove(Object) drops the first equal element of the full list.
                mUnfilteredList.remove(removed);
            }
            notifyItemRemoved(position);
        }
    }

    /**
     * Shows only the items whose filter texts (IFilterable.getFilterClauses, else toString) contain
     * @text, ignoring case; an empty text shows all items again. The list is scrolled to the top.
     */
    public void filter(String text, RecyclerView recyclerView)
    {
        // Every query filters this saved full list, so going from "ab" to "abc" does not work on
        // the earlier result.
        if (mUnfilteredList == null)
        {
            mUnfilteredList = mList;
        }
        // Example: "  Ab " becomes "ab"; null or blank text gives the empty query.
        final String query = text != null ? text.trim().toLowerCase() : "";
        if (query.isEmpty())
        {
            // If no filter was on, mList was just saved above, so clearing leaves it unchanged.
            mList = mUnfilteredList;
            mUnfilteredList = null;
        }
        else
        {
            List<T> filtered = new ArrayList<>();
            for (T item : mUnfilteredList)
            {
                if (matches(item, query))
                {
                    filtered.add(item);
                }
            }
            mList = filtered;
        }
        notifyDataSetChanged();
        if (recyclerView != null)
        {
            recyclerView.scrollToPosition(0);
        }
    }

    private static boolean matches(Object item, String query)
    {
        if (item == null)
        {
            return false;
        }
        // Example: query "ab" matches the clause "CAB-1" after lowercasing; a null clause array or
        // null entries never match.
        String[] clauses = item instanceof IFilterable ? ((IFilterable) item).getFilterClauses() : new String[] {item.toString()};
        if (clauses != null)
        {
            for (String clause : clauses)
            {
                if (clause != null && clause.toLowerCase().contains(query))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public void setClickListener(OnViewHolderClick<T> listener)
    {
        this.mListener = listener;
    }

    protected void onRowClicked(View view, int position)
    {
        // getAdapterPosition gives NO_POSITION for a row whose position is not known, such as one
        // being removed, and such taps are dropped.
        if (mListener != null && position != RecyclerView.NO_POSITION)
        {
            mListener.onClick(view, position, getItem(position));
        }
    }

    protected boolean onRowLongClicked(View view, int position)
    {
        if (mListener != null && position != RecyclerView.NO_POSITION)
        {
            mListener.onLongClick(view, position, getItem(position));
            // True marks the long click as consumed, so no plain click follows; with no listener,
            // false lets it fall through.
            return true;
        }
        return false;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {
        private final SparseArray<View> mViews = new SparseArray<>();
        private final GenericRecyclerViewAdapter<?> adapter;

        public ViewHolder(View view, GenericRecyclerViewAdapter<?> adapter)
        {
            super(view);
            this.adapter = adapter;
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        /**
         * @return the row's view
         */
        public View getView()
        {
            return itemView;
        }

        /**
         * @return the view of the row with this id (found once, then kept)
         */
        public View getView(int id)
        {
            View view = mViews.get(id);
            if (view == null)
            {
                view = itemView.findViewById(id);
                // A missing id stores null, which SparseArray.get treats like an absent key, so it
                // is searched again on the next call.
                mViews.put(id, view);
            }
            return view;
        }

        @Override
        public void onClick(View view)
        {
            // The position is read at tap time, so it follows inserts and removals made since the
            // row was bound.
            adapter.onRowClicked(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view)
        {
            return adapter.onRowLongClicked(view, getAdapterPosition());
        }
    }
}
