/*
 * Shows a list of BasicStringListItem rows in a RecyclerView. Each row has a main line, styled as
 * a title or as normal text, and a subtext line that is hidden when empty. Colours of 0 on an item
 * mean the default colour is used. Every row uses the one click listener passed in at
 * construction.
 */
package com.mobile.skustack.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.R;
import com.mobile.skustack.models.ui.BasicStringListItem;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.ViewUtils;

import java.util.List;

public class RecyclerViewBasicStringListAdapter extends RecyclerView.Adapter<RecyclerViewBasicStringListAdapter.ViewHolder> {


    private List<BasicStringListItem> mDataset;

    private Context context;

    private View.OnClickListener rowClickListener;

    public RecyclerViewBasicStringListAdapter(Context context, List<BasicStringListItem> myDataset, View.OnClickListener rowClickListener ) {
        this.context = context;
        // The list is stored by reference. Changes made to it elsewhere appear only after the
        // adapter is notified.
        this.mDataset = myDataset;
        this.rowClickListener = rowClickListener;

    }




    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerViewBasicStringListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = View.inflate(context, R.layout.row_basic_string_list_item, null) ;
        // Inflating with a null parent gives the view no layout params, so they are set here to
        // make each row fill the list's width.
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // The same listener is attached to every row, so it has to work out which row was clicked
        // from the view it receives.
        v.setOnClickListener(rowClickListener);
        return new ViewHolder(v);

    }


    public class ViewHolder extends RecyclerView.ViewHolder{


        public TextView text1;
        public TextView text2;
        private final ColorStateList defaultText2Colors;

        public ViewHolder(View view) {
            super(view);
            text1 = (TextView) view.findViewById(R.id.text1);
            text2 = (TextView) view.findViewById(R.id.text2);
            // The colours are captured from the freshly inflated view, before any bind changes
            // them, so that a subtext colour of 0 can restore them later.
            defaultText2Colors = text2.getTextColors();
        }

    }






    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {



        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        BasicStringListItem listItem = mDataset.get(position);
        String text1 = listItem.getText();
        String text2 = listItem.getSubtext();



        int color = listItem.getTextColor();
        int colorSub = listItem.getSubTextColor();
        int textSizeDimensionResId;
        int defaultColor;


        // Title rows use the standard text size with primary as the default colour. Other rows use
        // the med2 size with grayDark as the default. For example, a non-title item with text
        // colour 0 is shown in grayDark.
        if(listItem.isTitle == false)
        {
            textSizeDimensionResId = R.dimen.textsize_med2;
            defaultColor = ((color == 0) ? ResourceUtils.getColor(R.color.grayDark) : color);
        }
        else
        {
            textSizeDimensionResId = R.dimen.textsize_standard;
            defaultColor = ((color == 0) ? ResourceUtils.getColor(R.color.colorPrimary) : color);
        }

        holder.text1.setText(text1);
        holder.text1.setTextColor(defaultColor);
        ViewUtils.setTextViewTextSizeByDimen(context, holder.text1, textSizeDimensionResId);


        // An empty subtext is set to GONE so it takes no space. A null subtext would throw here.
        if(text2.length() > 0)
        {
            holder.text2.setVisibility(View.VISIBLE);
            holder.text2.setText(text2);
            // A subtext color of 0 restores the layout's default color for the subtext.
            if(colorSub != 0) {
                holder.text2.setTextColor(colorSub);
            } else {
                holder.text2.setTextColor(holder.defaultText2Colors);
            }
        }
        else
        {
            holder.text2.setVisibility(View.GONE);
        }



    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The dataset must not be null, because size() is called on it directly.
        return mDataset.size();
    }





}
