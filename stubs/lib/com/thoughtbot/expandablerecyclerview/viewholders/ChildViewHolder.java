/*
 * A small replacement written here for the library expandable-recycler-view (com.thoughtbot.expandablerecyclerview),
 * with only the members the app calls. The view holder of a child row.
 */
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
