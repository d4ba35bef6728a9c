package com.mobile.skustack.utils;

import android.content.Context;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.skustack.R;
import com.mobile.skustack.interfaces.IRefreshable;

/**
 * Sets up a screen's pull-to-refresh: a pull calls the screen's IRefreshable.onRefreshStart().
 */
public class SwipeRefreshLayoutUtils {

    private SwipeRefreshLayoutUtils() {}

    /**
     * Pull to refresh with @context as the IRefreshable (when it is one); a pull only starts
     * when @scrollableView is scrolled to its top.
     */
    public static void setup(Context context, SwipeRefreshLayout layout, View scrollableView) {
        setup(context, layout, scrollableView, (context instanceof IRefreshable) ? (IRefreshable) context : null);
    }

    public static void setup(Context context, SwipeRefreshLayout layout, IRefreshable refreshable) {
        setup(context, layout, null, refreshable);
    }

    /**
     * Like setup(context, layout, refreshable), with the spinner drawn @offsetDp below the top
     * (e.g. under a toolbar).
     */
    public static void setup(Context context, SwipeRefreshLayout layout, IRefreshable refreshable, int offsetDp) {
        setup(context, layout, null, refreshable);
        if (layout != null) {
            layout.setProgressViewOffset(false, 0, ViewUtils.convertDpToPixelScaled(context, offsetDp));
        }
    }

    public static void setup(Context context, SwipeRefreshLayout layout, final View scrollableView, final IRefreshable refreshable) {
        if (layout == null) {
            return;
        }
        layout.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary), ResourceUtils.getColor(R.color.colorAccent));
        if (scrollableView != null) {
            layout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                    return scrollableView.canScrollVertically(-1);
                }
            });
        }
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshable != null) {
                    refreshable.onRefreshStart();
                }
            }
        });
    }
}
