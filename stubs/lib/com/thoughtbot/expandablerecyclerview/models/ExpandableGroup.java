/*
 * A small replacement written here for the library expandable-recycler-view (com.thoughtbot.expandablerecyclerview),
 * with only the members the app calls. A group row: a title and the items shown as child rows under it when it is expanded.
 */
package com.thoughtbot.expandablerecyclerview.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGroup<T extends Parcelable> implements Parcelable {

    private String title;
    private List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    protected ExpandableGroup(Parcel in) {
        title = in.readString();
        byte hasItems = in.readByte();
        if (hasItems == 0x01) {
            int size = in.readInt();
            items = new ArrayList<T>(size);
            if (size > 0) {
                Class<?> type = (Class<?>) in.readSerializable();
                in.readList(items, type.getClassLoader());
            }
        } else {
            items = null;
        }
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        if (items == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(items.size());
            // With an empty list this stub writes no item class and the reader skips it, whereas
            // the library writes the class of the first item, so an empty list fails there.
            if (items.size() > 0) {
                dest.writeSerializable(items.get(0).getClass());
                dest.writeList(items);
            }
        }
    }

    @Override
    public String toString() {
        return "ExpandableGroup{title='" + title + "', items=" + items + "}";
    }
}
