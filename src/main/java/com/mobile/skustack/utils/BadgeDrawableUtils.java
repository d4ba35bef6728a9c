package com.mobile.skustack.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.mobile.skustack.R;

/**
 * Puts a small count badge (a filled circle with text) on a menu icon. The icon must be a
 * layer-list drawable with a layer whose id is R.id.ic_badge; that layer is replaced by the badge.
 * A count of "0" (or empty) hides the badge.
 */
public class BadgeDrawableUtils {

    private static int badgeColor = Color.RED;

    private BadgeDrawableUtils() {}

    /**
     * Sets the circle color of the badges drawn from now on.
     */
    public static void setBadgeColor(int color) {
        badgeColor = color;
    }

    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {
        if (icon == null) {
            return;
        }
        BadgeDrawable badge = new BadgeDrawable(context);
        badge.setCount(count);
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
        icon.invalidateSelf();
    }

    /**
     * The badge: a circle in the upper right corner of its bounds, with the count in white.
     */
    private static class BadgeDrawable extends Drawable {

        private final Paint circlePaint;
        private final Paint textPaint;
        private final Rect textRect = new Rect();
        private String count = "";
        private boolean willDraw = false;

        BadgeDrawable(Context context) {
            float textSize = 10f * context.getResources().getDisplayMetrics().scaledDensity;
            circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setColor(badgeColor);
            circlePaint.setStyle(Paint.Style.FILL);
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        void setCount(String count) {
            this.count = (count != null) ? count : "";
            willDraw = !this.count.isEmpty() && !this.count.equals("0");
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (!willDraw) {
                return;
            }
            Rect bounds = getBounds();
            float width = bounds.right - bounds.left;
            float height = bounds.bottom - bounds.top;
            float radius = ((Math.max(width, height) / 2)) / 2;
            float centerX = (width - radius - 1) + 5;
            float centerY = radius - 5;
            canvas.drawCircle(centerX, centerY, radius + 5.5f, circlePaint);
            textPaint.getTextBounds(count, 0, count.length(), textRect);
            float textHeight = textRect.bottom - textRect.top;
            float textY = centerY + (textHeight / 2f);
            canvas.drawText(count, centerX, textY, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }
    }
}
