package com.mobile.skustack.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only if the resulting text is a whole number between min and max.
 */
public class InputFilterMinMax implements InputFilter
{
    private final int min;
    private final int max;

    public InputFilterMinMax(int min, int max)
    {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        try
        {
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            if (result.isEmpty() || result.equals("-"))
            {
                return null;
            }
            int value = Integer.parseInt(result);
            if (value >= min && value <= max)
            {
                return null;
            }
        }
        catch (NumberFormatException e)
        {
            // not a number: rejected below
        }
        return "";
    }
}
