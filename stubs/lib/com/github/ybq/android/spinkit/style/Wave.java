/*
 * A small replacement written here for the library SpinKit (com.github.ybq.android.spinkit), with only the
 * members the app calls. The "Wave" loading animation: five vertical bars that grow and shrink one after
 * another, drawn as a Drawable (used as a ProgressBar's indeterminate drawable).
 */
package com.github.ybq.android.spinkit.style;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public class Wave extends Drawable implements Animatable {

    private static final int BARS = 5;
    private static final long DURATION = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float fraction;

    public Wave() {
        paint.setColor(0xFFFFFFFF);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public int getColor() {
        return paint.getColor();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        int size = Math.min(b.width(), b.height());
        if (size <= 0) {
            return;
        }
        float left = b.centerX() - size / 2f;
        float top = b.centerY() - size / 2f;
        float barWidth = size / (BARS * 1.5f);
        float gap = (size - barWidth * BARS) / (BARS - 1);
        for (int i = 0; i < BARS; i++) {
            // Each bar peaks a tenth of a cycle after the one on its left.
            float phase = (fraction - i * 0.1f + 1f) % 1f;
            float scale = phase < 0.2f ? 0.4f + 3f * phase : (phase < 0.4f ? 1f - 3f * (phase - 0.2f) : 0.4f);
            float h = size * scale;
            float x = left + i * (barWidth + gap);
            canvas.drawRect(x, top + (size - h) / 2f, x + barWidth, top + (size + h) / 2f, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
