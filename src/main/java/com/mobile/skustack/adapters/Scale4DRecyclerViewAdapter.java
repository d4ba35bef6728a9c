/*
 * Shows each Device as a platform single-line row with its scale serial number, and passes row
 * taps with their adapter position to an optional ItemClickListener.
 */
package com.mobile.skustack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.models.scale4d.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the 4D scales (devices) of the team; a tap on a row goes to the ItemClickListener.
 */
public class Scale4DRecyclerViewAdapter extends RecyclerView.Adapter<Scale4DRecyclerViewAdapter.ViewHolder>
{
    public interface ItemClickListener
    {
        void onItemClick(View view, int position);
    }

    private final LayoutInflater mInflater;
    private final List<Device> mData;
    private ItemClickListener mClickListener;

    public Scale4DRecyclerViewAdapter(Context context, List<Device> data)
    {
        this.mInflater = LayoutInflater.from(context);
        // The given list is kept, not copied, so later changes to it show after a notify call.
        this.mData = data != null ? data : new ArrayList<Device>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot false lets the RecyclerView add the row itself while still using the
        // parent's layout params.
        return new ViewHolder(mInflater.inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        Device device = mData.get(position);
        // A device without scale info meta shows an empty row rather than throwing.
        holder.textView.setText(device.getScaleInfoMeta() != null ? device.getScaleInfoMeta().getSerialNumber() : "");
    }

    @Override
    public int getItemCount()
    {
        return mData.size();
    }

    public Device getItem(int position)
    {
        // An out-of-range position throws, as List.get does.
        return mData.get(position);
    }

    public void setClickListener(ItemClickListener itemClickListener)
    {
        this.mClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        final TextView textView;

        ViewHolder(View itemView)
        {
            super(itemView);
            textView = itemView.findViewById(android.R.id.text1);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            // The listener is read at tap time, so setClickListener also covers rows already
            // shown; the position is passed as getAdapterPosition gives it, which can be
            // NO_POSITION (-1) for a row being removed.
            if (mClickListener != null)
            {
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
