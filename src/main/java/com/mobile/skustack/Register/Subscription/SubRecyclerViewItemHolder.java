package com.mobile.skustack.Register.Subscription;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.R;

/**
 * Caches the row views and toggles the row's selected state on click.
 */
public class SubRecyclerViewItemHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener{


    private TextView subTitle=null;
    private TextView subDesc = null;
    private ImageView subImage=null;
    /**
     * Each holder keeps its own map keyed by adapter position. Selection is not shared across
     * rows.
     */
    private SparseBooleanArray selectedItems=new SparseBooleanArray();


    public SubRecyclerViewItemHolder(View view)
    {
        super(view);


        view.setOnClickListener(this);
        //Custom code
        if (view != null)
        {
            this.subTitle=(TextView)view.findViewById(R.id.subTitle);
            this.subDesc=(TextView)view.findViewById(R.id.subDescription);
            this.subImage=(ImageView)view.findViewById(R.id.icon);

        }
    }

    public TextView getSubTitle()
    {
        return subTitle;
    }

    public TextView getSubDesc()
    {
        return subDesc;
    }

    public ImageView getSubImage()
    {
        return subImage;
    }

    @Override
    public void onClick(View view)
    {
        // Check if the clicked item is already selected
        if(selectedItems.get(getAdapterPosition(), false))
        {
            //If user clicks an item already selected, unselect it.
            selectedItems.delete(getAdapterPosition());
            view.setSelected(false);
        }
        // If user clicks an unselected item, set it
        // as selected and add it to the selectedItems list
        else
        {
            selectedItems.put(getAdapterPosition(), true);
            itemView.setSelected(true);
        }
    }
}
