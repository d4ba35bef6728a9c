/*
 * Draws the theme's list divider under each visible row of a RecyclerView, spanning the list's
 * width inside its padding.
 */
package com.mobile.skustack.ui.item_decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the framework's list divider under each row of a vertical list.
 */
public class DividerItemVerticalBasicStringList extends RecyclerView.ItemDecoration
{
    private final Drawable mDivider;

    public DividerItemVerticalBasicStringList(Context context)
    {
        // Reads the theme's listDivider drawable and recycles the TypedArray at once, since only
        // the drawable is kept.
        final TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        // If the theme defines no divider, nothing is drawn.
        if (mDivider == null)
        {
            return;
        }

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height; for example, a bottom of 100, a margin of 4 and a height of 2 give
            // 104 to 106.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
