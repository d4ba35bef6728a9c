package com.mobile.skustack.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * A drawable whose color follows its state: a subclass returns the color for each combination
 * of pressed (or enabled), checked and focused (or selected).
 */
public abstract class TintedDrawable extends LayerDrawable
{
    public TintedDrawable(Drawable drawable)
    {
        super(new Drawable[]{drawable});
        applyColor(getState());
    }

    protected abstract int getColor(boolean pressed, boolean checked, boolean focused);

    @Override
    protected boolean onStateChange(int[] states)
    {
        applyColor(states);
        return super.onStateChange(states);
    }

    @Override
    public boolean isStateful()
    {
        return true;
    }

    private void applyColor(int[] states)
    {
        boolean pressed = false;
        boolean checked = false;
        boolean focused = false;

        if (states != null)
        {
            for (int state : states)
            {
                if (state == android.R.attr.state_pressed || state == android.R.attr.state_enabled)
                {
                    pressed = true;
                }
                else if (state == android.R.attr.state_checked)
                {
                    checked = true;
                }
                else if (state == android.R.attr.state_focused || state == android.R.attr.state_selected)
                {
                    focused = true;
                }
            }
        }

        setColorFilter(getColor(pressed, checked, focused), PorterDuff.Mode.SRC_IN);
    }
}
