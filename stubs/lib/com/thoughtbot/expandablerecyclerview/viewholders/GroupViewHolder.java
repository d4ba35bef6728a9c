/*
 * A small replacement written here for the library expandable-recycler-view (com.thoughtbot.expandablerecyclerview),
 * with only the members the app calls. The view holder of a group row: a click on it toggles the group; expand()/collapse() are told the result.
 */
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;

public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnGroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (listener.onGroupClick(getAdapterPosition())) {
                expand();
            } else {
                collapse();
            }
        }
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    /** Called when the group is (or is shown as) expanded. */
    public void expand() {
    }

    /** Called when the group is (or is shown as) collapsed. */
    public void collapse() {
    }
}
