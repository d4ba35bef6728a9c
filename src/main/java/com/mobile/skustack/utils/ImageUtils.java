/*
 * Tints drawables and image views with a single colour using the SRC_ATOP blend mode, which
 * recolours only the pixels the image already covers. The colour can be given as an int or as a
 * string parsed by Color.parseColor.
 */
package com.mobile.skustack.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageUtils
{
    public static void setDrawableColor(Drawable drawable, String colorString)
    {
        // A null or empty colour string is only logged, and the drawable is left untinted.
        if(colorString != null)
        {
            if(colorString.length() > 0)
            {
                // Color.parseColor throws IllegalArgumentException for text it cannot parse, such
                // as "blue-ish"; the exception is not caught here.
                ImageUtils.setDrawableColor(drawable, Color.parseColor(colorString));
            }
            else
            {
                ConsoleLogger.errorConsole(ImageUtils.class, "Color String Length == 0 !");
            }
        }
        else
        {
            ConsoleLogger.errorConsole(ImageUtils.class, "Color String Is Null !");
        }

    }

    public static void setDrawableColor(Drawable drawable, int colorValue)
    {
        if(drawable != null)
        {
            // A null drawable is skipped; SRC_ATOP keeps the drawable's transparent areas
            // transparent.
            drawable.setColorFilter(colorValue, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void setImageViewColor(ImageView imageView, int colorValue)
    {
        if(imageView != null)
        {
            // Tints the image drawn by the view, not its background; a null view is skipped.
            imageView.setColorFilter(colorValue, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
