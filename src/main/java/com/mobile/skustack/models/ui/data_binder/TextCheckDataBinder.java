/*
 * Binds a list of string items to RecyclerView rows that pair one or two lines of text with a
 * check box, as one binder within a DataBindAdapter. Callers fill the list through setDataSet, the
 * adapter asks getItemCount for the row count, and each bind reads the item at that position.
 * Title rows show only styled text. Other rows show a check box whose checked state comes from a
 * boolean app setting named by the item's tag, with one shared settings listener attached.
 */
package com.mobile.skustack.models.ui.data_binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.settings.listeners.SettingsCheckChangeListener;
import com.mobile.skustack.adapters.DataBindAdapter;
import com.mobile.skustack.models.ui.BasicStringListItem;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class TextCheckDataBinder extends DataBinder<TextCheckDataBinder.ViewHolder> {


    private Context context;

    /**
     * Grows only through setDataSet; positions passed to bindViewHolder index into it.
     */
    private List<BasicStringListItem> mDataSet = new ArrayList<BasicStringListItem>();

    /**
     * One listener instance serves every row's check box.
     */
    private SettingsCheckChangeListener settingsCheckChangeListener = new SettingsCheckChangeListener();





    public TextCheckDataBinder(Context context, DataBindAdapter dataBindAdapter)
    {
        super(dataBindAdapter);
        this.context = context;
    }





    @Override
    public TextCheckDataBinder.ViewHolder newViewHolder(ViewGroup parent)
    {
        // The row layout must contain text1, text2 and reprintPrompt views, which the ViewHolder
        // looks up.
        int layoutID = R.layout.row_basic_string_list_item_w_checkbox;

        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutID, parent, false);

        ViewHolder vh = new ViewHolder(v);

        // Return the new ViewHolder.
        return vh;
    }


    @Override
    public void bindViewHolder(TextCheckDataBinder.ViewHolder holder, int position)
    {
        BasicStringListItem item = this.mDataSet.get(position);

        holder.isTitle = item.isTitle();

         // Bind the tag to the check box.
        holder.checkBox.setTag(item.getTag());

        // If the check box tag is a string, use it as the key of an
        // application setting and set the check box state from that
        // boolean setting.
        if(item.getTag() instanceof String)
        {
            // A tag that is not a String leaves the box in whatever state the recycled view
            // already had, and a setting that is not stored reads as unchecked.
            holder.checkBox.setChecked(
                    Skustack.getAppSettingBooleanPreference((String)item.getTag(), false)
            );
        }

        String text1 = item.getText();
        String text2 = item.getSubtext();

        // Check if this current string list item is a title.
        // Text 1 has already been retrieved.
        int textSizeDimen = R.dimen.textsize_standard;
        int text1Color;
        // Both branches set the colour, box visibility and text size, so a recycled row never
        // keeps these values from its previous item.
        if(!item.isTitle())
        {
            text1Color = ResourceUtils.getColor(R.color.grayDark);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setOnCheckedChangeListener(settingsCheckChangeListener);
            textSizeDimen = R.dimen.textsize_med2;
        }
        else
        {
            text1Color = ResourceUtils.getColor(R.color.colorPrimary);
            holder.checkBox.setVisibility(View.GONE);
            textSizeDimen = R.dimen.textsize_standard;
        }

        holder.text1.setText(text1);
        holder.text1.setTextColor(text1Color);

        ViewUtils.setTextViewTextSizeByDimen(context, holder.text1, textSizeDimen);

        // The subtext must not be null; an empty one hides the second line rather than leaving a
        // blank gap.
        if(text2.length() > 0)
        {
            holder.text2.setVisibility(View.VISIBLE);
            holder.text2.setText(text2);
        }
        else
        {
            holder.text2.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount()
    {
        return this.mDataSet.size();
    }

    /**
     * Appends to the current list rather than replacing it, so calling this twice with the same
     * three items gives six rows.
     */
    public void setDataSet(List<BasicStringListItem> dataSet)
    {
        this.mDataSet.addAll(dataSet);
    }




    class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView
                text1,
                text2;
        public AppCompatCheckBox
                checkBox;

        public boolean isTitle = false;

        public ViewHolder(View v)
        {
            super(v);

            this.text1 = (TextView)v.findViewById(R.id.text1);
            this.text2 = (TextView)v.findViewById(R.id.text2);
            this.checkBox = (AppCompatCheckBox)v.findViewById(R.id.reprintPrompt);
        }
    }
}
