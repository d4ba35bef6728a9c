/*
 * A small replacement written here for the library expandable-recycler-view (com.thoughtbot.expandablerecyclerview),
 * with only the members the app calls. A RecyclerView adapter over a list of ExpandableGroups: one row per group, followed by one row per item
 * of each expanded group. A click on a group row expands or collapses it.
 */
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter implements OnGroupClickListener {

    /** View type of a child row. */
    public static final int CHILD = 1;
    /** View type of a group row. */
    public static final int GROUP = 2;

    protected List<? extends ExpandableGroup> groups;
    private boolean[] expanded;
    private OnGroupClickListener groupClickListener;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.groupClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP) {
            GVH gvh = onCreateGroupViewHolder(parent, viewType);
            gvh.setOnGroupClickListener(this);
            return gvh;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] pos = unflatten(position);
        ExpandableGroup group = groups.get(pos[0]);
        if (pos[1] < 0) {
            GVH gvh = (GVH) holder;
            onBindGroupViewHolder(gvh, position, group);
            if (expanded[pos[0]]) {
                gvh.expand();
            } else {
                gvh.collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, position, group, pos[1]);
        }
    }

    @Override
    public int getItemCount() {
        syncExpanded();
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += 1 + (expanded[i] ? groups.get(i).getItemCount() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? GROUP : CHILD;
    }

    /** Tells the listener, then expands or collapses the clicked group. */
    @Override
    public boolean onGroupClick(int flatPos) {
        if (groupClickListener != null) {
            groupClickListener.onGroupClick(flatPos);
        }
        return toggleGroup(flatPos);
    }

    /**
     * Expands the group at flatPos if it is collapsed, else collapses it.
     *
     * @return true when the group is now expanded
     */
    public boolean toggleGroup(int flatPos) {
        int[] pos = unflatten(flatPos);
        int groupIndex = pos[0];
        int groupFlatPos = flatPos - (pos[1] < 0 ? 0 : pos[1] + 1);
        int childCount = groups.get(groupIndex).getItemCount();
        expanded[groupIndex] = !expanded[groupIndex];
        notifyItemChanged(groupFlatPos);
        if (childCount > 0) {
            if (expanded[groupIndex]) {
                notifyItemRangeInserted(groupFlatPos + 1, childCount);
            } else {
                notifyItemRangeRemoved(groupFlatPos + 1, childCount);
            }
        }
        return expanded[groupIndex];
    }

    /** {group index, child index (-1 for the group row)} of a flat position. */
    private int[] unflatten(int flatPos) {
        int remaining = flatPos;
        syncExpanded();
        for (int i = 0; i < groups.size(); i++) {
            int rows = 1 + (expanded[i] ? groups.get(i).getItemCount() : 0);
            if (remaining < rows) {
                return new int[]{i, remaining - 1};
            }
            remaining -= rows;
        }
        throw new IndexOutOfBoundsException("flat position " + flatPos);
    }

    /** Keeps one expanded flag per group when the app's group list changes size. */
    private void syncExpanded() {
        if (expanded.length != groups.size()) {
            boolean[] resized = new boolean[groups.size()];
            System.arraycopy(expanded, 0, resized, 0, Math.min(expanded.length, resized.length));
            expanded = resized;
        }
    }
}
