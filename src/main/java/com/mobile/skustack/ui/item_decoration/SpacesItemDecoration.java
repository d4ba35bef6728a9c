package com.mobile.skustack.ui.item_decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts space around the rows of a list or grid of the given number of columns.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration
{
    private final int space;
    private final int spanCount;

    /**
     * @param space     the space in pixels
     * @param spanCount the number of columns
     */
    public SpacesItemDecoration(int space, int spanCount)
    {
        this.space = space;
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        int position = parent.getChildAdapterPosition(view);

        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;

        // only the first row gets a top space, so the space between rows is not doubled
        outRect.top = position >= 0 && position < spanCount ? space : 0;
    }
}
