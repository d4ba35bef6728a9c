/*
 * Builds fresh LayoutParams objects for AppBarLayout, LinearLayout, RelativeLayout and AbsListView
 * children, one factory for each pairing of MATCH_PARENT and WRAP_CONTENT. A last helper instead
 * resizes an arrow button's existing params into a square. In each factory name the first word
 * gives the width and the second the height, so getLinearLayoutParamsWrapAndMatch yields width
 * WRAP_CONTENT and height MATCH_PARENT. No state is kept between calls, and every factory
 * constructs a new object that the caller is free to modify.
 */
package com.mobile.skustack.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Static helpers only; nothing is cached, so two calls never hand out the same params object.
 */
public class LayoutParamsUtils
{
    public static AppBarLayout.LayoutParams getAppBarLayoutParamsWrapAndWrap()
    {
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return params;
    }

    public static AppBarLayout.LayoutParams getAppBarLayoutParamsMatchAndWrap()
    {
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return params;
    }

    public static AppBarLayout.LayoutParams getAppBarLayoutParamsWrapAndMatch()
    {
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return params;
    }

    public static AppBarLayout.LayoutParams getAppBarLayoutParamsMatchAndMatch()
    {
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return params;
    }

    /**
     * A new instance per call matters here: the page-number code sets height, width, margins and
     * weight on the returned object, and a shared instance would carry those edits to every later
     * caller.
     */
    public static LinearLayout.LayoutParams getLinearLayoutParamsWrapAndWrap()
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return params;
    }

    public static LinearLayout.LayoutParams getLinearLayoutParamsMatchAndWrap()
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return params;
    }

    public static LinearLayout.LayoutParams getLinearLayoutParamsWrapAndMatch()
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return params;
    }

    public static LinearLayout.LayoutParams getLinearLayoutParamsMatchAndMatch()
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return params;
    }

    public static RelativeLayout.LayoutParams getRelativeLayoutParamsWrapAndWrap()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return params;
    }

    public static RelativeLayout.LayoutParams getRelativeLayoutParamsMatchAndWrap()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return params;
    }

    public static RelativeLayout.LayoutParams getRelativeLayoutParamsWrapAndMatch()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return params;
    }

    public static RelativeLayout.LayoutParams getRelativeLayoutParamsMatchAndMatch()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return params;
    }

    /**
     * AbsListView.LayoutParams is the params type that list-style views such as ListView use for
     * their rows, so these suit views placed directly in such a list.
     */
    public static AbsListView.LayoutParams getAbsListViewParamsWrapAndWrap()
    {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return params;
    }

    public static AbsListView.LayoutParams gettAbsListViewParamsMatchAndWrap()
    {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return params;
    }

    public static AbsListView.LayoutParams getAbsListViewParamsWrapAndMatch()
    {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return params;
    }

    public static AbsListView.LayoutParams getAbsListViewParamsMatchAndMatch()
    {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return params;
    }

    /**
     * Resizes the button's current params in place rather than building new ones, and returns that
     * same object. The cast needs the button's params to be LinearLayout.LayoutParams, so it
     * throws ClassCastException for any other params type. A button with no params yet gives a
     * NullPointerException on the width assignment.
     */
    public static LinearLayout.LayoutParams getArrowButtonParams(Button arrowbutton, Context context)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowbutton.getLayoutParams();
        //set the width and height of the button
        if (ScreenManager.getInstance().isTablet() == true)
        {
            // Tablets get a 30dp by 30dp square and other devices 15dp by 15dp, each turned into
            // pixels for this context by ViewUtils.convertDpToPixel.
            params.width = ViewUtils.convertDpToPixel(context, 30F);
            params.height = ViewUtils.convertDpToPixel(context, 30F);
        }
        else
        {
            params.width = ViewUtils.convertDpToPixel(context, 15F);
            params.height = ViewUtils.convertDpToPixel(context, 15F);
        }

        // The button's own params object has already changed by this point, even if the caller
        // ignores the returned value.
        return params;
    }
}
