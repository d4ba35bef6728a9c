/*
 * Describes one device setting as the REST service's JSON gives it, read and written by Gson
 * through the annotated fields. Settings nest: each one may hold child settings in childs and
 * carries a parentId. The category arrives as a number that the SerializedName values on the enum
 * constants turn into a SkustackDeviceSettingCategories, and setCategory(int) does the same lookup
 * in code. The int type can be mapped with SkustackDeviceSettingType's fromValue methods, and both
 * enums look values up the same way: match by number or name, else return a default.
 */
package com.mobile.skustack.models.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Dynamic User Device Setting, as the REST service sends and takes it (JSON through Gson).
 */
public class DynamicUserDeviceSetting
{
    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("ParentId")
    @Expose
    private int parentId;
    @SerializedName("Category")
    @Expose
    private DynamicUserDeviceSetting.SkustackDeviceSettingCategories category;
    /**
     * The field has no initializer, so childs stays null when the JSON has no Childs value, and
     * getChilds then returns null rather than an empty list.
     */
    @SerializedName("Childs")
    @Expose
    private List<DynamicUserDeviceSetting> childs;
    @SerializedName("IsTitle")
    @Expose
    private boolean isTitle;
    /**
     * Kept as a raw number; SkustackDeviceSettingType.fromValue maps it, e.g. 2 gives Number, and
     * an unknown number gives CheckBox.
     */
    @SerializedName("Type")
    @Expose
    private int type;

    public DynamicUserDeviceSetting()
    {
    }

    public int getId()
    {
        return id;
    }

    public String getFullName()
    {
        return fullName;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public int getParentId()
    {
        return parentId;
    }

    public DynamicUserDeviceSetting.SkustackDeviceSettingCategories getCategory()
    {
        return category;
    }

    public List<DynamicUserDeviceSetting> getChilds()
    {
        return childs;
    }

    public void setChilds(List<DynamicUserDeviceSetting> childs)
    {
        this.childs = childs;
    }

    public boolean isTitle()
    {
        return isTitle;
    }

    public int getType()
    {
        return type;
    }

    public void setIsTitle(boolean isTitle)
    {
        this.isTitle = isTitle;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setCategory(SkustackDeviceSettingCategories category)
    {
        this.category = category;
    }

    /**
     * Sets the category from its number.
     */
    public void setCategory(int category)
    {
        // Numbers without a matching constant fall back to General, e.g. setCategory(9) stores
        // General, so this setter never stores null.
        this.category = SkustackDeviceSettingCategories.fromValue(category);
    }

    /**
     * Group a device setting is shown under.
     */
    public enum SkustackDeviceSettingCategories
    {
        // The service sends the category as its number.
        @SerializedName("0") General(0),
        @SerializedName("1") Picking(1),
        @SerializedName("2") Receiving(2),
        @SerializedName("3") Shipping(3),
        @SerializedName("4") Printing(4),
        @SerializedName("5") Scanning(5),
        @SerializedName("6") Warehouse(6);

        private final int value;

        SkustackDeviceSettingCategories(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static SkustackDeviceSettingCategories fromValue(int value)
        {
            return fromValue(value, General);
        }

        public static SkustackDeviceSettingCategories fromValue(int value, SkustackDeviceSettingCategories defaultValue)
        {
            // A linear scan of the seven constants; the first one whose value equals the argument
            // wins.
            for (SkustackDeviceSettingCategories v : values())
            {
                if (v.value == value)
                {
                    return v;
                }
            }
            // Reached for any unmatched number; the default may be null, e.g. fromValue(9, null)
            // returns null.
            return defaultValue;
        }

        /**
         * Takes the constant's name (any case) or its number.
         */
        public static SkustackDeviceSettingCategories fromValue(String value)
        {
            return fromValue(value, General);
        }

        public static SkustackDeviceSettingCategories fromValue(String value, SkustackDeviceSettingCategories defaultValue)
        {
            if (value == null)
            {
                return defaultValue;
            }
            // Trimming lets padded input match, e.g. " picking " gives Picking.
            String s = value.trim();
            for (SkustackDeviceSettingCategories v : values())
            {
                // Names are tried before numbers; no constant name is numeric, so the two checks
                // never compete.
                if (v.name().equalsIgnoreCase(s))
                {
                    return v;
                }
            }
            try
            {
                // The number path, e.g. "4" gives Printing, while "9" gives the default.
                return fromValue(Integer.parseInt(s), defaultValue);
            }
            catch (NumberFormatException e)
            {
                // Non-integer text such as "", "4.0" or an unknown name ends here with the
                // default.
                return defaultValue;
            }
        }
    }

    /**
     * How a device setting is edited.
     */
    public enum SkustackDeviceSettingType
    {
        CheckBox(0),
        Text(1),
        Number(2),
        List(3);

        private final int value;

        SkustackDeviceSettingType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static SkustackDeviceSettingType fromValue(int value)
        {
            return fromValue(value, CheckBox);
        }

        public static SkustackDeviceSettingType fromValue(int value, SkustackDeviceSettingType defaultValue)
        {
            // The same scan as the category enum, over the four edit types numbered 0 to 3.
            for (SkustackDeviceSettingType v : values())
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
        public static SkustackDeviceSettingType fromValue(String value)
        {
            return fromValue(value, CheckBox);
        }

        public static SkustackDeviceSettingType fromValue(String value, SkustackDeviceSettingType defaultValue)
        {
            if (value == null)
            {
                return defaultValue;
            }
            // Trims first, so " text " gives Text.
            String s = value.trim();
            for (SkustackDeviceSettingType v : values())
            {
                if (v.name().equalsIgnoreCase(s))
                {
                    return v;
                }
            }
            try
            {
                // Numeric strings go through the int lookup, e.g. "3" gives List and "5" gives the
                // default.
                return fromValue(Integer.parseInt(s), defaultValue);
            }
            catch (NumberFormatException e)
            {
                // Empty or non-integer text that matched no name returns the default, which is
                // CheckBox through the one-argument overload.
                return defaultValue;
            }
        }
    }
}
