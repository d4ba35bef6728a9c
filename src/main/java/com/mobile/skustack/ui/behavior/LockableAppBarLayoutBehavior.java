/*
 * Lets an AppBarLayout be locked in place: while the flag is false it refuses nested scrolls from
 * scrolling children and ignores touch drags on the bar itself. The flag starts false, so the bar
 * stays locked until setScrollBehavior(true) is called.
 */
package com.mobile.skustack.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class LockableAppBarLayoutBehavior extends AppBarLayout.Behavior {
    private boolean shouldScroll = false;

    public LockableAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout abl, @NonNull View directTargetChild,
                                       @NonNull View target, int nestedScrollAxes, int type)
    {
        // Returning false declines the nested scroll, so the coordinator sends this behavior none
        // of the later scroll callbacks for that gesture.
        return shouldScroll;
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull MotionEvent ev)
    {
        if (shouldScroll)
            return super.onTouchEvent(parent, child, ev);
        // Consumes nothing, so a drag on the bar does not move it.
        return false;
    }

    public void setScrollBehavior(boolean shouldScroll) {
        this.shouldScroll = shouldScroll;
    }

    public boolean isShouldScroll()
    {
        return this.shouldScroll;
    }
}
