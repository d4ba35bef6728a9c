/*
 * String rows are drawn from two layouts: resource for the closed spinner, and dropDownResource
 * for the open list. dropDownResource starts equal to resource until setDropDownViewResource
 * replaces it. Both paths inflate or reuse a row, write the string into the first TextView found,
 * then style it with the matching dimen and a color. In the open list the color follows the
 * spinner's current selection, so the spinner must be passed in for the selected color to appear.
 * The color setters call notifyDataSetChanged so that rows already on screen are redrawn.
 */
package com.mobile.skustack.adapters.dropdowns;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter over strings with text sizes (dimens) and colors: the selected row in the
 * dropdown gets the selected text color, the others the default one. Given a spinner and a
 * listener, it sets the listener on the spinner.
 */
public class SpinnerCustomAdapterNew extends ArrayAdapter<String>
{
    private final Context context;
    private final int resource;
    /**
     * Not final, because the setDropDownViewResource override keeps it in step with the base
     * adapter.
     */
    private int dropDownResource;
    private final int textDimen;
    private final int dropDownTextDimen;
    private Spinner spinner;
    /**
     * Null leaves the layout's own color.
     */
    private Integer defaultTextColor = null;
    private Integer selectedTextColor = null;

    /**
     * textViewResourceId is not used; DropdownViews finds the text view instead.
     */
    public SpinnerCustomAdapterNew(Context context, int resource, int textViewResourceId, List<String> values, int textDimen, int dropDownTextDimen)
    {
        super(context, resource, values);
        this.context = context;
        this.resource = resource;
        this.dropDownResource = resource;
        this.textDimen = textDimen;
        this.dropDownTextDimen = dropDownTextDimen;
    }

    public SpinnerCustomAdapterNew(Context context, int resource, int textViewResourceId, List<String> values, int textDimen, int dropDownTextDimen,
                                   Spinner spinner, AdapterView.OnItemSelectedListener listener)
    {
        this(context, resource, textViewResourceId, values, textDimen, dropDownTextDimen);
        this.spinner = spinner;
        // Either may be null. Then no listener is set, and the spinner, if given, is used only to
        // read the selection.
        if (spinner != null && listener != null)
        {
            spinner.setOnItemSelectedListener(listener);
        }
    }

    public void setDefaultTextColor(int color)
    {
        this.defaultTextColor = color;
        notifyDataSetChanged();
    }

    public void setSelectedTextColor(int color)
    {
        this.selectedTextColor = color;
        notifyDataSetChanged();
    }

    @Override
    public void setDropDownViewResource(int resource)
    {
        super.setDropDownViewResource(resource);
        this.dropDownResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = DropdownViews.inflate(LayoutInflater.from(context), resource, convertView, parent);
        setText(view, getItem(position));
        // Only defaultTextColor is passed here, so the closed view never shows the selected color.
        style(view, textDimen, defaultTextColor);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        View view = DropdownViews.inflate(LayoutInflater.from(context), dropDownResource, convertView, parent);
        setText(view, getItem(position));
        // Without a spinner, no row counts as selected.
        boolean selected = spinner != null && spinner.getSelectedItemPosition() == position;
        // Example: with the spinner on position 2 and both colors set, row 2 gets
        // selectedTextColor and the other rows get defaultTextColor. If selectedTextColor is null,
        // row 2 falls back to defaultTextColor.
        style(view, dropDownTextDimen, selected && selectedTextColor != null ? selectedTextColor : defaultTextColor);
        return view;
    }

    private void setText(View view, String text)
    {
        TextView textView = DropdownViews.findTextView(view);
        if (textView != null)
        {
            textView.setText(text);
        }
    }

    private void style(View view, int dimen, Integer color)
    {
        TextView textView = DropdownViews.findTextView(view);
        if (textView == null)
        {
            return;
        }
        // A dimen of 0 keeps the layout's own text size.
        if (dimen != 0)
        {
            // getDimension already returns pixels, so setting the size in px avoids scaling it a
            // second time as sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(dimen));
        }
        if (color != null)
        {
            textView.setTextColor(color);
        }
    }
}
