package com.mobile.skustack.utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.mobile.skustack.log.Trace;

/**
 * Static helpers for TextViews: reading their text, sizing by dimension resource, fonts and a
 * text color blink.
 */
public class TextViewUtils {

    private TextViewUtils() {}

    public static String getStringFromTextView(TextView tv) {
        return (tv != null && tv.getText() != null) ? tv.getText().toString() : "";
    }

    /**
     * The text with all whitespace removed.
     */
    public static String getStringFromTextViewAndTrimAll(TextView tv) {
        return StringUtils.trimAll(getStringFromTextView(tv));
    }

    public static int getIntValueFromTextView(TextView tv, int defaultValue) {
        return ValueParser.parseInt(getStringFromTextView(tv), defaultValue);
    }

    public static void setTextSizeByDimen(TextView tv, int dimenResId) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getContext().getResources().getDimension(dimenResId));
    }

    public static void setTextView(TextView tv, String text, int dimenResId) {
        tv.setText(text);
        setTextSizeByDimen(tv, dimenResId);
    }

    /**
     * Sets the typeface from a font file in the assets, e.g. "fonts/name.ttf".
     */
    public static void setFont(Context context, TextView tv, String assetFontPath) {
        try {
            tv.setTypeface(Typeface.createFromAsset(context.getAssets(), assetFontPath));
        } catch (Exception e) {
            Trace.printStackTrace(TextViewUtils.class, e);
        }
    }

    /**
     * Fades the text color of each view to @color and back, repeatedly, for @durationMillis, and
     * then leaves the original color.
     */
    public static void blink(long durationMillis, int color, TextView... views) {
        if (views == null) {
            return;
        }
        for (final TextView tv : views) {
            if (tv == null) {
                continue;
            }
            final int originalColor = tv.getCurrentTextColor();
            final long cycle = 500L;
            ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), originalColor, color);
            animator.setDuration(cycle / 2);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(Math.max(1, (int) ((durationMillis / (cycle / 2)) | 1)));
            animator.addUpdateListener(a -> tv.setTextColor((Integer) a.getAnimatedValue()));
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    tv.setTextColor(originalColor);
                }
            });
            animator.start();
        }
    }
}
