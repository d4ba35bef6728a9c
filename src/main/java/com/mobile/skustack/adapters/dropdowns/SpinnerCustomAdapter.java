/*
 * A string array is wrapped as a list for the object adapter, so each row shows the string itself.
 */
package com.mobile.skustack.adapters.dropdowns;

import android.content.Context;

import java.util.Arrays;

/**
 * Spinner adapter over strings, in the given text sizes (dimens).
 */
public class SpinnerCustomAdapter extends SpinnerCustomObjectAdapter<String>
{
    public SpinnerCustomAdapter(Context context, int resource, String[] values, int textDimen)
    {
        // One dimen serves both the closed view and the dropdown.
        this(context, resource, values, textDimen, textDimen);
    }

    public SpinnerCustomAdapter(Context context, int resource, String[] values, int textDimen, int dropDownTextDimen)
    {
        super(context, resource, Arrays.asList(values), textDimen, dropDownTextDimen);
        // The base adapter mirrors this into dropDownResource, so rows in the open list use the
        // platform dropdown item while the closed spinner keeps resource.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
