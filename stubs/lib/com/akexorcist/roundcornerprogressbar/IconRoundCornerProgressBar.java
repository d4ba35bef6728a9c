/*
 * A small replacement written here for IconRoundCornerProgressBar of the round-corner-progress-bar
 * library, with the members the app calls. It is a horizontal row: a square header holding an icon,
 * then a rounded track whose filled part shows progress / max, with a text centred over the track.
 * Progress is kept between 0 and max, as the library did.
 */
package com.akexorcist.roundcornerprogressbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IconRoundCornerProgressBar extends LinearLayout {

    private static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#547DFF");
    private static final int DEFAULT_HEADER_COLOR = Color.parseColor("#2A3E80");
    private static final int DEFAULT_TRACK_COLOR = Color.parseColor("#E0E0E0");

    private final ImageView iconView;
    private final FrameLayout trackView;
    private final View fillView;
    private final TextView textView;
    private final GradientDrawable headerBackground;
    private final GradientDrawable fillBackground;
    private final float radius;

    private float max = 100f;
    private float progress = 0f;

    public IconRoundCornerProgressBar(Context context) {
        this(context, null);
    }

    public IconRoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        int padding = Math.round(radius);

        headerBackground = new GradientDrawable();
        headerBackground.setColor(DEFAULT_HEADER_COLOR);
        headerBackground.setCornerRadii(new float[] { radius, radius, 0, 0, 0, 0, radius, radius });
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setPadding(padding, padding, padding, padding);
        iconView.setBackground(headerBackground);
        // The width is set to the bar's height in onMeasure, which keeps the header square.
        addView(iconView, new LayoutParams(0, LayoutParams.MATCH_PARENT));

        GradientDrawable trackBackground = new GradientDrawable();
        trackBackground.setColor(DEFAULT_TRACK_COLOR);
        trackBackground.setCornerRadii(new float[] { 0, 0, radius, radius, radius, radius, 0, 0 });
        trackView = new FrameLayout(context);
        trackView.setBackground(trackBackground);
        addView(trackView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        fillBackground = new GradientDrawable();
        fillBackground.setColor(DEFAULT_PROGRESS_COLOR);
        fillView = new View(context);
        fillView.setBackground(fillBackground);
        trackView.addView(fillView, new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START));

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setTextColor(Color.WHITE);
        trackView.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        trackView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right - left != oldRight - oldLeft) {
                    // Posted, because a layout request made during layout would be ignored.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            updateFill();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LayoutParams params = (LayoutParams) iconView.getLayoutParams();
        int size = getMeasuredHeight();
        if (params.width != size) {
            params.width = size;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Sizes the filled part of the track to progress / max of its width. */
    private void updateFill() {
        int trackWidth = trackView.getWidth();
        int width = max > 0 ? Math.round(trackWidth * (progress / max)) : 0;
        // The fill's right end is rounded only where it meets the track's rounded end.
        float end = width >= trackWidth ? radius : 0;
        fillBackground.setCornerRadii(new float[] { 0, 0, end, end, end, end, 0, 0 });
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fillView.getLayoutParams();
        if (params.width != width) {
            params.width = width;
            fillView.setLayoutParams(params);
        }
    }

    public float getMax() {
        return max;
    }

    /** A negative max is ignored; progress above the new max is lowered to it. */
    public void setMax(float max) {
        if (max >= 0) {
            this.max = max;
        }
        if (progress > this.max) {
            progress = this.max;
        }
        updateFill();
    }

    public float getProgress() {
        return progress;
    }

    /** Progress below 0 becomes 0 and progress above max becomes max. */
    public void setProgress(float progress) {
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > max) {
            this.progress = max;
        } else {
            this.progress = progress;
        }
        updateFill();
    }

    public void incrementProgressBy(float increment) {
        setProgress(progress + increment);
    }

    public void setProgressColor(int color) {
        fillBackground.setColor(color);
    }

    public void setHeaderColor(int color) {
        headerBackground.setColor(color);
    }

    public void setIconImageResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setProgressText(CharSequence text) {
        textView.setText(text);
    }

    /** Sets the text's colour, its size from a dimension resource, and its style (Typeface.BOLD etc.). */
    public void setProgressTextViewStyleByDimen(int textColor, int textSizeDimenResId, int typefaceStyle) {
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeDimenResId));
        textView.setTypeface(null, typefaceStyle);
    }
}
