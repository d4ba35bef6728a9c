package com.mobile.skustack.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.models.settings.DynamicUserDeviceSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's device settings by name; a tap on a row goes to the click listener.
 */
public class DynamicUserDeviceSettingsAdapter extends RecyclerView.Adapter<DynamicUserDeviceSettingsAdapter.ViewHolder>
{
    private final Context context;
    private final List<DynamicUserDeviceSetting> list;
    private final View.OnClickListener clickListener;

    public DynamicUserDeviceSettingsAdapter(Context context, List<DynamicUserDeviceSetting> list, View.OnClickListener clickListener)
    {
        this.context = context;
        this.list = list != null ? list : new ArrayList<DynamicUserDeviceSetting>();
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        view.setOnClickListener(clickListener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        holder.textView.setText(list.get(position).getDisplayName());
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    public DynamicUserDeviceSetting getItem(int position)
    {
        return list.get(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        final TextView textView;

        ViewHolder(View view)
        {
            super(view);
            textView = view.findViewById(android.R.id.text1);
        }
    }
}
