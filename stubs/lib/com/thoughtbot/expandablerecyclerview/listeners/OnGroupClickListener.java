/*
 * A small replacement written here for the library expandable-recycler-view (com.thoughtbot.expandablerecyclerview),
 * with only the members the app calls. Told when a group row is clicked.
 */
package com.thoughtbot.expandablerecyclerview.listeners;

public interface OnGroupClickListener {

    /**
     * @param flatPos the adapter position of the clicked group row
     * @return true when the group is now expanded
     */
    boolean onGroupClick(int flatPos);
}
