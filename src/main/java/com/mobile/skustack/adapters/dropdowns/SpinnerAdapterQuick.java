/*
 * The platform's simple spinner layouts are used, and ArrayAdapter inflates or reuses each row and
 * fills text1 with toString. The getView and getDropDownView overrides call super first, so the
 * subclass's bindView or bindDropDownView then overwrites that default text.
 */
package com.mobile.skustack.adapters.dropdowns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A quick spinner adapter: a subclass writes an item's text into the row's TextView (bindView),
 * and into the dropdown row's (bindDropDownView, by default the same).
 */
public abstract class SpinnerAdapterQuick<T> extends ArrayAdapter<T>
{
    public SpinnerAdapterQuick(Context context, List<T> items)
    {
        // text1 is given as the field id, which is the same id the overrides look up.
        super(context, android.R.layout.simple_spinner_item, android.R.id.text1, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public abstract void bindView(TextView textView, T item);

    /**
     * Override this to show different text in the open list than in the closed spinner.
     */
    public void bindDropDownView(TextView textView, T item)
    {
        bindView(textView, item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getView(position, convertView, parent);
        bindView((TextView) view.findViewById(android.R.id.text1), getItem(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getDropDownView(position, convertView, parent);
        bindDropDownView((TextView) view.findViewById(android.R.id.text1), getItem(position));
        return view;
    }
}
