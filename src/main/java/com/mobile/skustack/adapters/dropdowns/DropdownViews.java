package com.mobile.skustack.adapters.dropdowns;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row views for the spinner adapters: any layout whose text is the TextView with the id text1,
 * the root TextView, or else its first TextView.
 */
final class DropdownViews
{
    private DropdownViews()
    {
    }

    static View inflate(LayoutInflater inflater, int resource, View convertView, ViewGroup parent)
    {
        return convertView != null ? convertView : inflater.inflate(resource, parent, false);
    }

    static TextView findTextView(View view)
    {
        if (view instanceof TextView)
        {
            return (TextView) view;
        }
        View text1 = view.findViewById(android.R.id.text1);
        if (text1 instanceof TextView)
        {
            return (TextView) text1;
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
