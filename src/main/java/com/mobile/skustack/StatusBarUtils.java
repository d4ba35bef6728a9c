/*
 * Static helpers for an Activity's status bar: reading its height, switching fullscreen window
 * flags, coloring it from a color int or a color resource, and detecting vendor translucency flags
 * by reflection. The apply methods chain these pieces: they resolve a vendor flag, set it on the
 * decor view, then color the bar. Most helpers catch exceptions and only print them, so a failure
 * does not propagate to the caller.
 */
package com.mobile.skustack;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.skustack.helpers.ActionBarHelper;

import java.lang.reflect.Field;

public class StatusBarUtils
{
    public static int getStatusBarHeight(Activity activity)
    {
        int result = 0;
        try
        {
            // Looks up the framework's own "status_bar_height" dimen by name; getIdentifier
            // returns 0 when no such resource exists, which leaves the result at 0.
            int resourceId = activity.getResources().
                    getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0)
            {
                result = activity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        catch (Exception error)
        {
            error.printStackTrace();
        }
        return result;
    }

    public static void hide(Activity activity)
    {
        // setFlags changes only the bits named in the mask, so every other window flag stays as it
        // is.
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void show(Activity activity)
    {
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * color must be a color resource id, since it is passed on to hackStatusBarColorByResource.
     */
    public static void setColorAndMakeFullScreen(Activity activity, int color)
    {
        ActionBarHelper.hideActionBar(activity);

        try
        {
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the status bar while
            // the bar itself stays visible.
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        catch (Exception e)
        { e.printStackTrace(); }

        // A separate try keeps the coloring step running even when the visibility step above
        // throws.
        try
        { hackStatusBarColorByResource(activity, color); }
        catch (Exception e)
        { e.printStackTrace(); }
    }

    public static void changeColor(Activity activity, String color)
    {
        try
        {
            // parseColor takes forms such as "#RRGGBB" or "#AARRGGBB"; "#FF0000" gives 0xFFFF0000,
            // and a malformed string throws IllegalArgumentException, caught below with no color
            // change.
            int colorx = Color.parseColor(color);
            changeColor(activity, colorx);
        }
        catch(Exception err)
        {
            err.printStackTrace();
        }
    }

    public static void changeColor(Activity activity, int color)
    {
        try
        {
            activity.getWindow().setStatusBarColor(color);
        }
        catch(Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Colors this Activity's status bar with a color resource.
     *
     * @param color
     * The color resource id to apply
     * @return Always null.
     */
    public static View hackStatusBarColorByResource(Activity activity, int color)
    {
        try
        {
            Window window = activity.getWindow();
            if(window != null)
            {
                // The system draws the status bar background color only while this flag is set, so
                // it is added before setStatusBarColor.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // getColor resolves the resource id to an ARGB int; an unknown id throws
                // Resources.NotFoundException, which the catch below absorbs.
                window.setStatusBarColor(
                        activity.getResources().getColor(color));
            }
        }
        catch(Exception err)
        {
            err.printStackTrace();
        }
        return null;
    }

    public static View hackStatusBarColor(Activity activity, int color)
    {
        try
        {
            Window window = activity.getWindow();
            if(window != null)
            {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        }
        catch(Exception err)
        {
            err.printStackTrace();
        }
        return null;
    }

    public static boolean applyColoredStatusBarByResource(Activity activity, int colorId)
    {
        Window window = activity.getWindow();
        if (window == null)
        {
            return false;
        }

        final View decorView = window.getDecorView();
        if (decorView == null)
        {
            return false;
        }

        // Coloring happens only on devices where a vendor flag resolved; with 0 the window is left
        // untouched and false is returned.
        final int systemUiVisibility = resolveTransparentStatusBarFlag(activity);
        if (systemUiVisibility != 0)
        {
            decorView.setSystemUiVisibility(systemUiVisibility);
            hackStatusBarColorByResource(activity, colorId);
            return true;
        }

        return false;
    }

    public static boolean applyColoredStatusBar(Activity activity, int statusBarColor)
    {
        Window window = activity.getWindow();
        if (window == null)
        {
            return false;
        }

        final View decorView = window.getDecorView();
        if (decorView == null)
        {
            return false;
        }

        final int systemUiVisibility = resolveTransparentStatusBarFlag(activity);
        if (systemUiVisibility != 0)
        {
            decorView.setSystemUiVisibility(systemUiVisibility);
            hackStatusBarColor(activity, statusBarColor);
            return true;
        }

        return false;
    }

    public static int resolveTransparentStatusBarFlag(Context context)
    {
        String[] sharedLibraries = context.getPackageManager().getSystemSharedLibraryNames();
        if (sharedLibraries == null)
        {
            return 0;
        }

        String flagName = null;
        // Every library name is checked and a later match overwrites an earlier one, so when both
        // are present the one listed last decides the flag name.
        for (String lib : sharedLibraries)
        {
            // In TouchWiz the status bar is translucent if this bit is set.
            if (lib.equals("touchwiz"))
            {
                flagName = "SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND";
            }
            else if (lib.startsWith("com.sonyericsson.navigationbar"))
            {
                flagName = "SYSTEM_UI_FLAG_TRANSPARENT";
            }
        }

        if (flagName == null)
        {
            return 0;
        }

        try
        {
            // getField finds only public fields, and a missing one throws NoSuchFieldException so
            // the method returns 0; getInt(null) works because the field is static.
            Field flagField = View.class.getField(flagName);
            if (flagField.getType() == Integer.TYPE)
            {
                return flagField.getInt(null);
            }
        }
        catch(Exception e) { return 0; }
        return 0;
    }

    /**
     * Set if this activity window uses translucent status bar
     * @param window the window to update
     * @param is true to set the translucent status flag, false to clear it
     */
    public static void setTranslucentStatus(Window window, boolean is)
    {
        WindowManager.LayoutParams win_params = window.getAttributes();
        // Setting ORs the bit in and clearing ANDs with its complement, leaving every other flag
        // bit unchanged; setAttributes then applies the changed params to the window.
        if (is)
            win_params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        else
            win_params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        window.setAttributes(win_params);
    }
}
