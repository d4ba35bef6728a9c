/*
 * Each Bluetooth device in the list is bound to a row by bind, which writes the device's name and
 * address into the row's text view; a null entry shows as None. The closed spinner row and each
 * dropdown row are both inflated, or reused, from the one layout resource. The selected position
 * is only stored here for the caller to read back, and it does not change how rows are drawn.
 */
package com.mobile.skustack.adapters.dropdowns;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter listing Bluetooth devices by name and address; a null entry shows as "None".
 * The selected position is kept for the caller.
 */
public class BluetoothDeviceAdapter extends ArrayAdapter<BluetoothDevice>
{
    private final int resource;
    /**
     * Starts at 0; only setSelectedPosition changes it.
     */
    private int selectedPosition = 0;

    public BluetoothDeviceAdapter(Context context, int resource, List<BluetoothDevice> devices)
    {
        super(context, resource, devices);
        this.resource = resource;
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return bind(DropdownViews.inflate(LayoutInflater.from(getContext()), resource, convertView, parent), getItem(position));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        // The open list uses the same layout as the closed spinner, not a separate dropdown
        // resource.
        return bind(DropdownViews.inflate(LayoutInflater.from(getContext()), resource, convertView, parent), getItem(position));
    }

    /**
     * The lint suppression covers getName, which can need the Bluetooth connect permission. A
     * SecurityException there is caught, so the row still shows the address.
     */
    @SuppressLint("MissingPermission")
    private View bind(View view, BluetoothDevice device)
    {
        TextView textView = DropdownViews.findTextView(view);
        // A layout with no TextView is returned without text.
        if (textView != null)
        {
            String text = "None";
            if (device != null)
            {
                String name;
                try
                {
                    name = device.getName();
                }
                catch (SecurityException e)
                {
                    name = null;
                }
                // Example: a device named Scanner shows "Scanner (" followed by its address and
                // ")". A device whose name is null or unreadable shows only the bracketed address.
                text = (name != null ? name + " " : "") + "(" + device.getAddress() + ")";
            }
            textView.setText(text);
        }
        return view;
    }
}
