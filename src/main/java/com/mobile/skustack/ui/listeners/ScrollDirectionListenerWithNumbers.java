/*
 * Shows or hides a numbers container with slide animations as the user scrolls: scrolling down
 * slides it in, scrolling up slides it out. The scroll state is pushed in from outside through
 * setScrollState, and onScrollDown and onScrollUp act only while that state is a moving one. The
 * safeToAnimate flag is cleared when an animation starts and reset on a change of direction or on
 * idle. This keeps repeated events in one direction from replaying the same animation.
 */
package com.mobile.skustack.ui.listeners;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mobile.skustack.log.Trace;
import com.nineoldandroids.animation.Animator;

public class ScrollDirectionListenerWithNumbers implements IScrollDirectionListener
{
    public static final byte SCROLLING_DONE = 0;
    public static final byte SCROLLING_DOWN = 1;
    public static final byte SCROLLING_UP =   2;
    /**
     * Expected to hold one of the three constants; any other value makes both scroll callbacks
     * fall through both branches and do nothing.
     */
    private int scrollState = SCROLLING_DONE;
    private boolean isAnimationRunning = false;
    private boolean safeToAnimate = true;
    /**
     * Direction of the last moving callback, compared against the new one to detect a reversal.
     */
    private int lastMovingScrollDirection = SCROLLING_DONE;
    private int currentScrollDirection = SCROLLING_DONE;
    private View numbersContainer;

    public ScrollDirectionListenerWithNumbers( View numbersContainer)
    {
        this.numbersContainer = numbersContainer;
    }

    @Override
    public void onScrollDown()
    {
        System.out.println("onScrollDown");

        boolean movingScrolling = false;
        boolean idle = false;

        switch(getScrollState())
        {
            case SCROLLING_DONE: idle = true; break;
            case SCROLLING_DOWN:
            case SCROLLING_UP: movingScrolling = true; break;
        }

        if(movingScrolling)
        {
            currentScrollDirection = ScrollDirectionListenerWithNumbers.SCROLLING_DOWN;
            // A reversal re-arms animation; for example, after a slide-in started on DOWN, the
            // first UP event sees the last direction DOWN and can slide out.
            if (lastMovingScrollDirection == ScrollDirectionListenerWithNumbers.SCROLLING_UP)
                safeToAnimate = true;

            showNumbers(true);
            lastMovingScrollDirection = currentScrollDirection;
        }
        else if (idle)
        {
            // An idle callback re-arms animation and marks the direction as done, which
            // onAnimationEnd reads to decide whether to apply the final visibility.
            safeToAnimate = true;
            currentScrollDirection = ScrollDirectionListenerWithNumbers.SCROLLING_DONE;
        }
    }

    @Override
    public void onScrollUp()
    {
        System.out.println("onScrollUp");


        boolean movingScrolling = false;
        boolean idle = false;

        switch(getScrollState())
        {
            case SCROLLING_DONE: idle = true; break;
            case SCROLLING_DOWN:
            case SCROLLING_UP: movingScrolling = true; break;
        }

        if(movingScrolling)
        {
            currentScrollDirection = ScrollDirectionListenerWithNumbers.SCROLLING_UP;
            if (lastMovingScrollDirection == ScrollDirectionListenerWithNumbers.SCROLLING_DOWN)
                safeToAnimate = true;

            showNumbers(false);
            lastMovingScrollDirection = currentScrollDirection;
        }
        else if (idle)
        {
            safeToAnimate = true;
            currentScrollDirection = ScrollDirectionListenerWithNumbers.SCROLLING_DONE;
        }
    }

    private void showNumbers(boolean show)
    {
        try
        {
            // Both scroll callbacks set a moving direction before calling in, so in practice
            // safeToAnimate decides whether the animation plays.
            boolean isAnimative = (currentScrollDirection == ScrollDirectionListenerWithNumbers.SCROLLING_DOWN
                    || currentScrollDirection == ScrollDirectionListenerWithNumbers.SCROLLING_UP);

            boolean animateScroll = safeToAnimate && isAnimative;

            if (animateScroll)
            {
                YoYo
                        .with(show ? Techniques.SlideInUp : Techniques.SlideOutDown)
                        .duration(250)
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation)
                            {
                                isAnimationRunning = true;
                                // Clearing the flag at start stops later events in the same
                                // direction from restarting the 250 ms slide.
                                safeToAnimate = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                                isAnimationRunning = true;
                                safeToAnimate = false;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation)
                            {
                                isAnimationRunning = false;
                                // Visibility is set only when scrolling has gone idle by the time
                                // the slide ends.
                                if (currentScrollDirection == ScrollDirectionListenerWithNumbers.SCROLLING_DONE)
                                {
                                    safeToAnimate = true;

                                    if(show) numbersContainer.setVisibility(View.VISIBLE);
                                    else numbersContainer.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation)
                            {
                                isAnimationRunning = false;
                                if (currentScrollDirection == ScrollDirectionListenerWithNumbers.SCROLLING_DONE)
                                    safeToAnimate = true;
                            }
                        })
                        .playOn(numbersContainer);
            }
        }
        catch(Exception e) { Trace.printStackTrace(getClass(), e); }
    }

    @Override
    public int getScrollState()
    {
        return this.scrollState;
    }

    /**
     * Read by both scroll callbacks to choose between the moving and idle branches.
     */
    @Override
    public void setScrollState(int state) {
        this.scrollState = state;
    }
}
