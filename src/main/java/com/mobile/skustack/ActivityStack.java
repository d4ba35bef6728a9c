package com.mobile.skustack;

import android.app.Activity;

import java.util.LinkedList;

/*
 *  A last-in, first-out stack of the Activities that started another screen.
 *  The top is the screen the current one goes back to.
 * */
public class ActivityStack {

    private final LinkedList<Activity> activities = new LinkedList<>();

    public void push(Activity activity) {
        if (activity != null) {
            activities.addFirst(activity);
        }
    }

    /**
     * @return the Activity removed from the top, or null if the stack is empty
     */
    public Activity pop() {
        return activities.isEmpty() ? null : activities.removeFirst();
    }

    /**
     * @return the Activity on the top, or null if the stack is empty
     */
    public Activity top() {
        return activities.isEmpty() ? null : activities.getFirst();
    }

    public boolean isEmpty() {
        return activities.isEmpty();
    }

    public int size() {
        return activities.size();
    }

    public void clear() {
        activities.clear();
    }
}
