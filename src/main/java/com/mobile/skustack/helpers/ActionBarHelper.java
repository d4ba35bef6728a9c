/*
 * Static helpers for a screen's support action bar: hiding it, setting and styling the title, and
 * showing a material menu icon as the home button. Each styling method reads the current title,
 * wraps it in a SpannableString, adds spans over its full length and sets it back. So setTitle has
 * to run before changeTextColor, changeTitleFont or changeTitleFontAndColor, because those return
 * early while the title is null. A later setTitle replaces the title with plain text and drops all
 * styling.
 */
package com.mobile.skustack.helpers;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.materialmenu.MaterialMenuDrawable;
import com.mobile.skustack.utils.ValueParser;

/**
 * Static helpers for a screen's support action bar: title text, font and color, the home icon,
 * and hiding it.
 */
public class ActionBarHelper {

    /**
     * Private so the static helpers are never instantiated.
     */
    private ActionBarHelper() {}

    /**
     * Returns null for an activity that is not an AppCompatActivity, including a null activity, so
     * callers can fall back or do nothing.
     */
    private static ActionBar getActionBar(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            return ((AppCompatActivity) activity).getSupportActionBar();
        }
        return null;
    }

    /**
     * A null activity is a no-op: getActionBar gives null and the fallback branch checks the
     * activity first.
     */
    public static void hideActionBar(Activity activity) {
        ActionBar actionBar = getActionBar(activity);
        if (actionBar != null) {
            actionBar.hide();
        } else if (activity != null && activity.getActionBar() != null) {
            activity.getActionBar().hide();
        }
    }

    /**
     * Replaces any styled title with plain text, so restyle after calling this.
     */
    public static void setTitle(AppCompatActivity activity, String title) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Colors the current title with the color resource @colorResId.
     */
    public static void changeTextColor(AppCompatActivity activity, int colorResId) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null || actionBar.getTitle() == null) {
            return;
        }
        SpannableString s = new SpannableString(actionBar.getTitle());
        // The span runs from 0 to the title's length, coloring every character.
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, colorResId)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);
    }

    /**
     * Sets the current title in the font of the asset @assetFontPath at @textSizeSp.
     */
    public static void changeTitleFont(AppCompatActivity activity, String assetFontPath, int textSizeSp) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null || actionBar.getTitle() == null) {
            return;
        }
        SpannableString s = new SpannableString(actionBar.getTitle());
        // A missing font gives null, and then only the size span below is applied.
        Typeface typeface = loadFont(activity, assetFontPath);
        if (typeface != null) {
            s.setSpan(new TypefaceSpanCompat(typeface), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Passing true makes the size count in density-independent pixels, so it follows screen
        // density but not the user's font scale setting.
        s.setSpan(new AbsoluteSizeSpan(textSizeSp, true), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);
    }

    /**
     * Sets the current title in the asset font @assetFontPath and the color whose resource id is
     * given as decimal text in @colorResIdText.
     */
    public static void changeTitleFontAndColor(AppCompatActivity activity, String assetFontPath, String colorResIdText) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null || actionBar.getTitle() == null) {
            return;
        }
        SpannableString s = new SpannableString(actionBar.getTitle());
        Typeface typeface = loadFont(activity, assetFontPath);
        if (typeface != null) {
            s.setSpan(new TypefaceSpanCompat(typeface), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Text that does not parse gives 0 and the title stays white, as does a number that is not
        // a color resource, whose lookup throws and is caught below.
        int colorResId = ValueParser.parseInt(colorResIdText, 0);
        int color = Color.WHITE;
        try {
            if (colorResId != 0) {
                color = ContextCompat.getColor(activity, colorResId);
            }
        } catch (Exception e) {
            Trace.printStackTrace(ActionBarHelper.class, e);
        }
        s.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);
    }

    /**
     * Shorthand for the arrow state of the material icon.
     */
    public static void setMaterialArrowIconAsHomeButton(AppCompatActivity activity) {
        setMaterialIconAsHomeButton(activity, MaterialMenuDrawable.IconState.ARROW);
    }

    /**
     * Shows a white material menu icon in the given state as the home (up) button.
     */
    public static void setMaterialIconAsHomeButton(AppCompatActivity activity, MaterialMenuDrawable.IconState iconState) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        // A new white, thin-stroked drawable is made on each call, so the icon's state is not
        // shared between screens.
        MaterialMenuDrawable drawable = new MaterialMenuDrawable(activity, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        drawable.setIconState(iconState);
        // Home-as-up must be enabled, or the indicator set on the next line is never shown.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(drawable);
    }

    private static Typeface loadFont(Activity activity, String assetFontPath) {
        try {
            return Typeface.createFromAsset(activity.getAssets(), assetFontPath);
        } catch (Exception e) {
            // The font file is optional; without it the title keeps the default font.
            return null;
        }
    }

    /**
     * A span that draws text in a given Typeface (android.text.style.TypefaceSpan takes one only
     * from API 28).
     */
    private static class TypefaceSpanCompat extends MetricAffectingSpan {
        /**
         * The typeface applied to both measuring and drawing.
         */
        private final Typeface typeface;

        TypefaceSpanCompat(Typeface typeface) {
            this.typeface = typeface;
        }

        /**
         * Setting the typeface while measuring keeps the laid-out width in step with the glyphs
         * actually drawn.
         */
        @Override
        public void updateMeasureState(TextPaint p) {
            p.setTypeface(typeface);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setTypeface(typeface);
        }
    }
}
