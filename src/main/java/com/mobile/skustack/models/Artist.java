/*
 * Holds one name string and writes it to a Parcel and reads it back as a single string, so it can
 * be passed in Intents and Bundles.
 */
package com.mobile.skustack.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A child row of the expandable list sample: an artist's name.
 */
public class Artist implements Parcelable
{
    private String name;

    public Artist(String name)
    {
        this.name = name;
    }

    /**
     * Reads in the order writeToParcel writes, which with one field is the single string.
     */
    protected Artist(Parcel in)
    {
        this.name = in.readString();
    }

    public String getName()
    {
        return name;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
    }

    /**
     * Android uses this to rebuild Artist objects and arrays from a Parcel.
     */
    public static final Creator<Artist> CREATOR = new Creator<Artist>()
    {
        @Override
        public Artist createFromParcel(Parcel in)
        {
            return new Artist(in);
        }

        @Override
        public Artist[] newArray(int size)
        {
            return new Artist[size];
        }
    };
}
