/*
 * Replaces the drawer toggle's arrow icon with a DrawerArrowDrawable subclass. That drawable first
 * draws the normal white arrow and then, while enabled, a red circle near the top right corner
 * with optional centered bold white text. The toggle's badge methods only forward to that
 * drawable, which redraws itself only when the enabled flag or the text actually changes.
 */
package com.mobile.skustack;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * An ActionBarDrawerToggle whose hamburger icon can show a small badge (a red circle with a text,
 * e.g. the count of unread announcements) in its upper right corner.
 */
public class BadgeDrawerToggle extends ActionBarDrawerToggle {

    private final BadgeDrawerArrowDrawable badgeDrawable;

    public BadgeDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                             int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        // The badge drawable is built from the toolbar's context and installed as the toggle's
        // icon, so setBadgeEnabled and setBadgeText act on the icon that is shown.
        badgeDrawable = new BadgeDrawerArrowDrawable(toolbar.getContext());
        setDrawerArrowDrawable(badgeDrawable);
    }

    public void setBadgeEnabled(boolean enabled) {
        badgeDrawable.setEnabled(enabled);
    }

    public boolean isBadgeEnabled() {
        return badgeDrawable.isEnabled();
    }

    public void setBadgeText(String text) {
        badgeDrawable.setText(text);
    }

    /**
     * The drawer arrow that also draws the badge.
     */
    private static class BadgeDrawerArrowDrawable extends DrawerArrowDrawable {

        /**
         * Badge size as a fraction of the icon: the circle radius is 0.3 of the bounds width, the
         * text size 0.3 of the intrinsic height, and the center sits 0.15 in from the right and
         * top edges.
         */
        private static final float SIZE_FACTOR = .3f;
        private static final float HALF_SIZE_FACTOR = SIZE_FACTOR / 2;

        private final Paint backgroundPaint;
        private final Paint textPaint;
        private String text = "";
        private boolean enabled = true;

        BadgeDrawerArrowDrawable(Context context) {
            super(context);
            // Arrow lines are white; the badge starts enabled with empty text, so by default an
            // empty red circle is drawn.
            setColor(Color.WHITE);

            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(Color.RED);

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(SIZE_FACTOR * getIntrinsicHeight());
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            if (!enabled) {
                return;
            }
            final Rect bounds = getBounds();
            // For 24 x 24 bounds the center is at x = 0.85 * 24 = 20.4 and y = 0.15 * 24 = 3.6,
            // with radius 0.3 * 24 = 7.2, so the circle reaches past the right and top edges of
            // the bounds.
            final float x = (1 - HALF_SIZE_FACTOR) * bounds.width();
            final float y = HALF_SIZE_FACTOR * bounds.height();
            canvas.drawCircle(x, y, SIZE_FACTOR * bounds.width(), backgroundPaint);

            if (text == null || text.length() == 0) {
                return;
            }
            final Rect textBounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Align.CENTER centers the text on x; adding half the measured text height to y lowers
            // the baseline so the glyphs sit roughly centered on the circle.
            canvas.drawText(text, x, y + textBounds.height() / 2f, textPaint);
        }

        void setEnabled(boolean enabled) {
            if (this.enabled != enabled) {
                this.enabled = enabled;
                invalidateSelf();
            }
        }

        boolean isEnabled() {
            return enabled;
        }

        /**
         * Null is stored as "", and an equal text skips invalidateSelf, so repeated calls with the
         * same count cause no redraw.
         */
        void setText(String text) {
            if (text == null) {
                text = "";
            }
            if (!text.equals(this.text)) {
                this.text = text;
                invalidateSelf();
            }
        }
    }
}
