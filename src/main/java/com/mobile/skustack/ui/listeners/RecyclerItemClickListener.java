/*
 * Turns touches on a RecyclerView into row callbacks. The constructor builds a GestureDetector
 * whose single-tap-up returns true, so onInterceptTouchEvent can tell when a tap has finished and
 * report onItemClick for the row under it. Long presses are reported from the detector's own
 * onLongPress callback instead. Rows that have their own click listeners are left to handle taps
 * themselves. The other two touch callbacks do nothing.
 */
package com.mobile.skustack.ui.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on the rows of a RecyclerView into onItemClick and onItemLongClick.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener
{
    public interface OnItemClickListener
    {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener)
    {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                // Returning true makes mGestureDetector.onTouchEvent report the up event of a tap,
                // which is the signal onInterceptTouchEvent waits for before firing onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e)
            {
                // The row is looked up again at the press coordinates, because the detector calls
                // back here on its own rather than through onInterceptTouchEvent's lookup.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null)
                {
                    mListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e)
    {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // Thanks to short-circuiting, the detector is fed only while a row lies under the touch
        // and a listener exists.
        if (child != null && mListener != null && mGestureDetector.onTouchEvent(e))
        {
            // a row that handles its own taps (FindCycleCountBinSuggestionsActivity's rows) gets this one itself
            if (child.hasOnClickListeners())
            {
                return false;
            }
            // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a row that no longer
            // has an adapter position, and that value is passed on unchanged.
            mListener.onItemClick(child, view.getChildAdapterPosition(child));
            // Returning true lets the RecyclerView take the event, so the row's own views get a
            // cancel rather than the tap.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent)
    {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
    }
}
