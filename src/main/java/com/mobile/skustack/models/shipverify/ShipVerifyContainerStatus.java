/*
 * Maps a ship verify container's state to and from the server's number or name. Each constant
 * carries its number, 0 to 2. The int lookup scans the constants, and the string lookup tries a
 * case-insensitive name first, then a parsed integer. Both fall back to a default, which is Open
 * in the one-argument overloads.
 */
package com.mobile.skustack.models.shipverify;

/**
 * State of a ship verify container; the names are the server's values.
 */
public enum ShipVerifyContainerStatus
{
    Open(0),
    Closed(1),
    PickedUp(2);

    private final int value;

    ShipVerifyContainerStatus(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public static ShipVerifyContainerStatus fromValue(int value)
    {
        // Unknown numbers read as Open, e.g. fromValue(7) gives Open.
        return fromValue(value, Open);
    }

    public static ShipVerifyContainerStatus fromValue(int value, ShipVerifyContainerStatus defaultValue)
    {
        for (ShipVerifyContainerStatus v : values())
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
    public static ShipVerifyContainerStatus fromValue(String value)
    {
        return fromValue(value, Open);
    }

    public static ShipVerifyContainerStatus fromValue(String value, ShipVerifyContainerStatus defaultValue)
    {
        if (value == null)
        {
            return defaultValue;
        }
        String s = value.trim();
        // A trimmed, case-insensitive name match comes first, e.g. " closed " gives Closed.
        for (ShipVerifyContainerStatus v : values())
        {
            if (v.name().equalsIgnoreCase(s))
            {
                return v;
            }
        }
        try
        {
            // Then a numeric string, e.g. "2" gives PickedUp; text that is neither a name nor an
            // integer reaches the catch and returns the default.
            return fromValue(Integer.parseInt(s), defaultValue);
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }
}
