/*
 * This is the base for the object spinner adapters. The closed view and each dropdown row are
 * inflated or reused through DropdownViews, the first TextView found gets getText(item), and the
 * matching dimen sets its size. Subclasses override only getText, as WarehouseListArrayAdapter
 * does, or change the dropdown layout through setDropDownViewResource, which this class mirrors
 * into dropDownResource.
 */
package com.mobile.skustack.adapters.dropdowns;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner adapter over objects: each row shows getText(item), in the given text sizes (dimens)
 * for the closed spinner and for the dropdown.
 */
public class SpinnerCustomObjectAdapter<T> extends ArrayAdapter<T>
{
    protected final Context context;
    protected final int resource;
    protected int dropDownResource;
    /**
     * 0 means the layout's own size is kept; the three-argument constructor leaves both dimens at
     * 0.
     */
    protected int textDimen = 0;
    protected int dropDownTextDimen = 0;

    public SpinnerCustomObjectAdapter(Context context, int resource, List<T> objects)
    {
        // A null list is replaced by an empty one, so the adapter starts with no rows.
        super(context, resource, objects != null ? objects : new ArrayList<T>());
        this.context = context;
        this.resource = resource;
        // Until setDropDownViewResource is called, the open list uses the closed spinner's layout.
        this.dropDownResource = resource;
    }

    public SpinnerCustomObjectAdapter(Context context, int resource, List<T> objects, int textDimen, int dropDownTextDimen)
    {
        this(context, resource, objects);
        this.textDimen = textDimen;
        this.dropDownTextDimen = dropDownTextDimen;
    }

    /**
     * @return the text shown for the item
     */
    protected String getText(T item)
    {
        // A null item shows as an empty string.
        return item == null ? "" : item.toString();
    }

    @Override
    public void setDropDownViewResource(int resource)
    {
        super.setDropDownViewResource(resource);
        // getDropDownView is overridden and inflates dropDownResource itself, so the value has to
        // be kept here as well.
        this.dropDownResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = DropdownViews.inflate(LayoutInflater.from(context), resource, convertView, parent);
        bindText(view, getItem(position), textDimen);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        View view = DropdownViews.inflate(LayoutInflater.from(context), dropDownResource, convertView, parent);
        bindText(view, getItem(position), dropDownTextDimen);
        return view;
    }

    private void bindText(View view, T item, int dimen)
    {
        TextView textView = DropdownViews.findTextView(view);
        if (textView != null)
        {
            textView.setText(getText(item));
            if (dimen != 0)
            {
                // getDimension returns pixels, so the px unit keeps the size exactly as defined.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(dimen));
            }
        }
    }
}
