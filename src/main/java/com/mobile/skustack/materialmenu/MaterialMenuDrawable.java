/*
 * Draws one of four fixed icons as straight stroked lines, centred in the drawable's bounds at a
 * fixed 24 dp size. The constructor fixes the screen density and stroke width from the context and
 * the chosen Stroke. setIconState, setColor, setAlpha and setColorFilter change the state or the
 * paint and then request a redraw. draw turns dp into a pixel unit and lays out each icon's lines
 * on a 24-unit grid.
 */
package com.mobile.skustack.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The navigation icon of the action bar, drawn with lines: a menu (burger), a back arrow, an X or
 * a check mark.
 */
public class MaterialMenuDrawable extends Drawable
{
    public enum IconState
    {
        BURGER, ARROW, X, CHECK
    }

    public enum Stroke
    {
        /**
         * Widths are in dp and turned into pixels once, in the constructor; on a density 3 screen
         * REGULAR strokes 9 px.
         */
        REGULAR(3), THIN(2), EXTRA_THIN(1);

        private final int strokeWidthDp;

        Stroke(int strokeWidthDp)
        {
            this.strokeWidthDp = strokeWidthDp;
        }
    }

    /**
     * Used both as the intrinsic size and as the drawing grid: every icon is laid out in 24 units
     * of this square.
     */
    private static final int SIZE_DP = 24;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private IconState iconState = IconState.BURGER;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke)
    {
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(stroke.strokeWidthDp * density);
    }

    public IconState getIconState()
    {
        return iconState;
    }

    public void setIconState(IconState iconState)
    {
        // Null falls back to BURGER, so draw always takes one of its cases.
        this.iconState = iconState != null ? iconState : IconState.BURGER;
        invalidateSelf();
    }

    public void setColor(int color)
    {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas)
    {
        float s = SIZE_DP * density;
        // Centres the square: bounds 100 px wide with s = 72 px give left = bounds.left + 14.
        float left = getBounds().left + (getBounds().width() - s) / 2f;
        float top = getBounds().top + (getBounds().height() - s) / 2f;
        // One grid unit in pixels; with density 2, s is 48 and u is 2, so the burger lines run
        // from x 6 to x 42.
        float u = s / 24f;

        switch (iconState)
        {
            case BURGER:
                line(canvas, left, top, 3 * u, 6 * u, 21 * u, 6 * u);
                line(canvas, left, top, 3 * u, 12 * u, 21 * u, 12 * u);
                line(canvas, left, top, 3 * u, 18 * u, 21 * u, 18 * u);
                break;
            case ARROW:
                line(canvas, left, top, 4 * u, 12 * u, 20 * u, 12 * u);
                // Both arrowhead strokes start at (4, 12), the shaft's left end, so all three
                // lines meet at the tip.
                line(canvas, left, top, 4 * u, 12 * u, 11 * u, 5 * u);
                line(canvas, left, top, 4 * u, 12 * u, 11 * u, 19 * u);
                break;
            case X:
                line(canvas, left, top, 5 * u, 5 * u, 19 * u, 19 * u);
                line(canvas, left, top, 5 * u, 19 * u, 19 * u, 5 * u);
                break;
            case CHECK:
                line(canvas, left, top, 4 * u, 13 * u, 9 * u, 18 * u);
                line(canvas, left, top, 9 * u, 18 * u, 20 * u, 6 * u);
                break;
        }
    }

    private void line(Canvas canvas, float left, float top, float x1, float y1, float x2, float y2)
    {
        canvas.drawLine(left + x1, top + y1, left + x2, top + y2, paint);
    }

    @Override
    public int getIntrinsicWidth()
    {
        // The product is truncated to int, so a density of 1.5 gives 36 px, and any fractional
        // result is rounded down.
        return (int) (SIZE_DP * density);
    }

    @Override
    public int getIntrinsicHeight()
    {
        return (int) (SIZE_DP * density);
    }

    @Override
    public void setAlpha(int alpha)
    {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity()
    {
        // Translucent, because the lines cover only part of the bounds and the alpha can change.
        return PixelFormat.TRANSLUCENT;
    }
}
