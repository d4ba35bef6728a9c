/*
 * Extends the generic list adapter so each bound row wires its swipe-button views to the swipe
 * callback, and taps on the row go first to the front-layout callback and then to the base click
 * handling. The button list is shared by all rows and read on every bind.
 */
package com.mobile.skustack.adapters;

import android.content.Context;
import android.view.View;

import com.mobile.skustack.ui.RecyclerViewSwipeButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A GenericRecyclerViewAdapter whose rows have a front layout and swipe buttons behind it. A tap
 * on the front goes to the OnFrontLayoutClickCallback; a tap on a swipe button (the view tagged
 * with its SwipeMenuItemType) goes to the OnSwipeButtonClickedCallback with the type's ordinal.
 */
public abstract class GenericRecyclerViewWithSwipeAdapter<T> extends GenericRecyclerViewAdapter<T>
{
    public interface OnFrontLayoutClickCallback<T>
    {
        boolean onRowClicked(T item);
    }

    public interface OnSwipeButtonClickedCallback<T>
    {
        boolean onSwipeButtonClicked(T item, int btnId);
    }

    protected OnFrontLayoutClickCallback<T> frontLayoutClickCallback;
    protected OnSwipeButtonClickedCallback<T> swipeButtonClickedCallback;
    protected List<RecyclerViewSwipeButton> swipeButtons = new ArrayList<>();

    public GenericRecyclerViewWithSwipeAdapter(Context context)
    {
        this(context, null, null);
    }

    public GenericRecyclerViewWithSwipeAdapter(Context context, OnFrontLayoutClickCallback<T> callback, OnSwipeButtonClickedCallback<T> swipeCallback)
    {
        this(context, new ArrayList<T>(), callback, swipeCallback);
    }

    public GenericRecyclerViewWithSwipeAdapter(Context context, List<T> data, OnFrontLayoutClickCallback<T> callback, OnSwipeButtonClickedCallback<T> swipeCallback)
    {
        // No OnViewHolderClick is passed, so the base listener stays null until setClickListener
        // is called.
        super(context, data, null);
        this.frontLayoutClickCallback = callback;
        this.swipeButtonClickedCallback = swipeCallback;
    }

    public List<RecyclerViewSwipeButton> getSwipeButtons()
    {
        return swipeButtons;
    }

    public void setSwipeButtons(List<RecyclerViewSwipeButton> swipeButtons)
    {
        // Takes effect only as rows are bound again; rows already bound keep their old listeners.
        this.swipeButtons = swipeButtons != null ? swipeButtons : new ArrayList<>();
    }

    public void setOnFrontLayoutClickCallback(OnFrontLayoutClickCallback<T> callback)
    {
        this.frontLayoutClickCallback = callback;
    }

    public void setOnSwipeButtonClickedCallback(OnSwipeButtonClickedCallback<T> callback)
    {
        this.swipeButtonClickedCallback = callback;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        super.onBindViewHolder(holder, position);

        final T item = getItem(position);
        for (final RecyclerViewSwipeButton button : swipeButtons)
        {
            if (button == null || button.getType() == null)
            {
                continue;
            }
            // findViewWithTag compares tags with equals, so the row layout must tag each button
            // view with the type itself; a button with no matching view is skipped.
            View buttonView = holder.itemView.findViewWithTag(button.getType());
            if (buttonView != null)
            {
                // The listener captures this bind's item and is replaced on each rebind, so a
                // recycled row reports its current item; btnId is the ordinal, e.g. 0 for the
                // first constant.
                buttonView.setOnClickListener(v -> {
                    if (swipeButtonClickedCallback != null)
                    {
                        swipeButtonClickedCallback.onSwipeButtonClicked(item, button.getType().ordinal());
                    }
                });
            }
        }
    }

    @Override
    protected void onRowClicked(View view, int position)
    {
        // The callback's boolean is ignored and the base handler always runs afterwards; a
        // NO_POSITION tap skips both.
        if (frontLayoutClickCallback != null && position >= 0)
        {
            frontLayoutClickCallback.onRowClicked(getItem(position));
        }
        super.onRowClicked(view, position);
    }
}
