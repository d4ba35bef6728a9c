/*
 * A small replacement written here for the library vector-compat (com.wnafee.vector.compat), with only the
 * members the app calls. Loads a drawable resource (vector or bitmap) with the context's theme.
 */
package com.wnafee.vector.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourcesCompat {

    public static Drawable getDrawable(Context c, int resId) {
        return c.getResources().getDrawable(resId, c.getTheme());
    }
}
