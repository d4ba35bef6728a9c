package com.mobile.skustack.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An ArrayAdapter that keeps its list of items, for list rows that subclasses build in getView.
 */
public abstract class ListAdapter<T> extends ArrayAdapter<T>
{
    protected Context context;
    protected List<T> objects;

    public ListAdapter(Context context, int resource, List<T> objects)
    {
        super(context, resource, objects != null ? objects : new ArrayList<T>());
        this.context = context;
        this.objects = objects != null ? objects : new ArrayList<T>();
    }

    public List<T> getObjects()
    {
        return objects;
    }
}
