/*
 * Holds one announcement that Gson reads from JSON: ID, title, creation time, priority and
 * message, each mapped from the key named in @SerializedName. The nested AnnouncementPriority enum
 * pairs each level with a number. It turns either a number or a name back into a level, falling
 * back to Low or to a given default.
 */
package com.mobile.skustack.models.responses.rts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mobile.skustack.date.DateTime;

/**
 * Announcement, as the REST service sends and takes it (JSON through Gson).
 */
public class Announcement
{
    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("CreatedOn")
    @Expose
    private DateTime createdOn;
    @SerializedName("Priority")
    @Expose
    private Announcement.AnnouncementPriority priority;
    @SerializedName("Message")
    @Expose
    private String message;

    public Announcement()
    {
    }

    public int getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public DateTime getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(DateTime createdOn)
    {
        this.createdOn = createdOn;
    }

    public Announcement.AnnouncementPriority getPriority()
    {
        return priority;
    }

    public void setPriority(Announcement.AnnouncementPriority priority)
    {
        this.priority = priority;
    }

    public String getMessage()
    {
        return message;
    }

    /**
     * How important an announcement is; higher values sort first.
     */
    public enum AnnouncementPriority
    {
        Low(0),
        Normal(1),
        High(2),
        Urgent(3);

        private final int value;

        AnnouncementPriority(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static AnnouncementPriority fromValue(int value)
        {
            // An unknown number gives Low; for example, 2 gives High and 9 gives Low.
            return fromValue(value, Low);
        }

        public static AnnouncementPriority fromValue(int value, AnnouncementPriority defaultValue)
        {
            // Scans the four constants in order, and the first with a matching value wins.
            for (AnnouncementPriority v : values())
            {
                if (v.value == value)
                {
                    return v;
                }
            }
            return defaultValue;
        }

        /**
         * Takes the constant's name (any case) or its number.
         */
        public static AnnouncementPriority fromValue(String value)
        {
            return fromValue(value, Low);
        }

        public static AnnouncementPriority fromValue(String value, AnnouncementPriority defaultValue)
        {
            if (value == null)
            {
                return defaultValue;
            }
            // Surrounding spaces are dropped before both the name match and the number parse, so "
            // urgent " and " 3 " both give Urgent.
            String s = value.trim();
            for (AnnouncementPriority v : values())
            {
                if (v.name().equalsIgnoreCase(s))
                {
                    return v;
                }
            }
            try
            {
                // Names are tried before numbers. A string that is neither, such as "7" or "soon",
                // gives defaultValue: the first through the int lookup, the second through
                // NumberFormatException.
                return fromValue(Integer.parseInt(s), defaultValue);
            }
            catch (NumberFormatException e)
            {
                return defaultValue;
            }
        }
    }
}
