/*
 * Builds a row of round color swatches from a fixed hex palette inside the given LinearLayout and
 * keeps them in a static list. A click redraws every listed swatch: the clicked one gets a thick
 * dark-gray border and the rest a thin light-gray one. initColorScrollPicker empties that list and
 * the layout first, so the list only holds the swatches of the latest picker. The swatch whose
 * palette color equals startingColor starts out selected, and each swatch keeps its color in its
 * view tag for select to read back.
 */
package com.mobile.skustack.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a horizontal LinearLayout (inside a scroll view) with round color swatches. Clicking a
 * swatch selects it (it gets a border) and passes its color to the listener.
 */
public class ColorChoiceScrollHelper {

    /**
     * Called with the color of the clicked swatch.
     */
    public interface OnColorChosenListener {
        void onColorChosen(int color);
    }

    /**
     * The swatch colors offered, in order.
     */
    private static final String[] COLORS = {
            "#FFFFFF", "#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5", "#2196F3", "#03A9F4",
            "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107", "#FF9800",
            "#FF5722", "#795548", "#9E9E9E", "#607D8B", "#000000"
    };

    /**
     * Static, so it is shared by every picker built through this class; select walks it to redraw
     * every swatch.
     */
    private static final List<View> swatches = new ArrayList<>();

    private ColorChoiceScrollHelper() {}

    public static void initColorScrollPicker(Context context, LinearLayout linearLayout, int startingColor, final OnColorChosenListener listener) {
        clear();
        linearLayout.removeAllViews();
        final int size = ViewUtils.convertDpToPixelScaled(context, 36);
        final int margin = ViewUtils.convertDpToPixelScaled(context, 4);

        for (String hex : COLORS) {
            // parseColor returns an opaque ARGB value, for example "#F44336" gives 0xFFF44336, so
            // startingColor must carry full alpha to match a swatch.
            final int color = Color.parseColor(hex);
            final View swatch = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            // select reads this tag back with an Integer cast, so it must remain an Integer color.
            swatch.setTag(color);
            swatch.setBackground(makeSwatch(context, color, color == startingColor));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The swatches are redrawn before the listener is told, so the new selection
                    // already shows when the listener runs.
                    select(v.getContext(), v);
                    if (listener != null) {
                        listener.onColorChosen(color);
                    }
                }
            });
            swatches.add(swatch);
            linearLayout.addView(swatch);
        }
    }

    /**
     * Forgets the swatches of the last picker (call when its dialog closes).
     */
    public static void clear() {
        swatches.clear();
    }

    private static void select(Context context, View selected) {
        for (View v : swatches) {
            // Relies on the Integer tag set in initColorScrollPicker; any view holding a different
            // tag would throw here.
            int color = (Integer) v.getTag();
            v.setBackground(makeSwatch(context, color, v == selected));
        }
    }

    private static GradientDrawable makeSwatch(Context context, int color, boolean selected) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        d.setStroke(ViewUtils.convertDpToPixelScaled(context, selected ? 3 : 1), selected ? Color.DKGRAY : Color.LTGRAY);
        return d;
    }
}
