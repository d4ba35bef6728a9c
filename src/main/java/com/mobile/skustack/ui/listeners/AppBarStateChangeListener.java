/*
 * Turns an AppBarLayout's vertical offset into EXPANDED, COLLAPSED or IDLE and calls
 * onStateChanged only when that state changes.
 */
package com.mobile.skustack.ui.listeners;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Reports when the AppBarLayout becomes expanded, collapsed or in between (IDLE), once per change.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener
{
    public enum State
    {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so the first callback at an offset of 0 already reports EXPANDED.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
    {
        State state;
        if (verticalOffset == 0)
        {
            state = State.EXPANDED;
        }
        else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange())
        {
            state = State.COLLAPSED;
        }
        else
        {
            state = State.IDLE;
        }

        if (state != mCurrentState)
        {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public State getCurrentState()
    {
        return mCurrentState;
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
