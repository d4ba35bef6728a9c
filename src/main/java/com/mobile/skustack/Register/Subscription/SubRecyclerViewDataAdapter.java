package com.mobile.skustack.Register.Subscription;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;

import java.util.List;

/**
 * Binds subItemList to rows inflated from subscriptionlist. A null list shows zero rows.
 */
public class SubRecyclerViewDataAdapter extends RecyclerView.Adapter<SubRecyclerViewItemHolder>
{


    private List<SubRecyclerViewItem> subItemList;

    public SubRecyclerViewDataAdapter(List<SubRecyclerViewItem> subItemList)
    {
        this.subItemList = subItemList;
    }

    @Override
    public SubRecyclerViewItemHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View mview = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.subscriptionlist, viewGroup, false);

        // get views for each item
        TextView subDescription = (TextView) mview.findViewById(R.id.subDescription);


        //Setup clicker
        final TextView subTitle = (TextView) mview.findViewById(R.id.subTitle);

        //Create click event for each row
        subTitle.setOnClickListener(new View.OnClickListener()
        {
            // The message is you_clicked + title + image with no added separators, so spacing must
            // come from the string resources.
            public void onClick(View v)
            {
                String title;
                title = subTitle.getText().toString();
                //Show the clicked title in a snackbar
                Snackbar.make(subTitle,Skustack.getContext().getString(R.string.you_clicked) + title +
                        Skustack.getContext().getString(R.string.image),
                        Snackbar.LENGTH_LONG).show();
            }
        });


        ImageView subImage = (ImageView) mview.findViewById(R.id.icon);

        //Create view Hholder
        SubRecyclerViewItemHolder ViewHolder = new SubRecyclerViewItemHolder(mview);
       return ViewHolder;


    }

    @Override
    public void onBindViewHolder(SubRecyclerViewItemHolder myHolder, final int position)
    {
        //Set selected  default value
        SparseBooleanArray selectedItems = new SparseBooleanArray();

        // The holder's own click listener, registered in its constructor, is kept so its
        // selection toggling still runs once a row is bound.
        if (!myHolder.itemView.hasOnClickListeners())
        myHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                v.setBackgroundColor(Skustack.getContext()
                        .getResources().getColor(R.color.grayLight));
            }
        });


        //Fill the ViewHolder
        if (subItemList != null)
        {
            // position must lie within subItemList.
            SubRecyclerViewItem subRecyclerViewItem = subItemList.get(position);
            // Checking for the value null avoids crushing the app if the
            // webservice did not return all the values in the Json
            if(subRecyclerViewItem != null)
            {
                myHolder.getSubTitle().setText(subRecyclerViewItem.getSubTitle());
                myHolder.getSubDesc().setText(subRecyclerViewItem.getSubDesc());
                // getSubImage must return a drawable resource id.
                myHolder.getSubImage().setImageResource(subRecyclerViewItem.getSubImage());
            }
        }
    }



    @Override
    public int getItemCount() {
        return (null != subItemList ? subItemList.size() : 0);
    }

}
