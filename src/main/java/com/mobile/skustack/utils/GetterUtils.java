/*
 * Null-safe getters that turn a missing String, Integer or Object into a fallback value. The
 * String version also treats the literal text "anyType{}" as missing when its trimAll flag is set.
 */
package com.mobile.skustack.utils;

public class GetterUtils
{
    public static String getString(String inputString, boolean trimAll)
    {
        // The default string is "".
        return getString(inputString, "", trimAll);
    }

    public static String getString(String inputString)
    {
        // The defaults are "" and trimAll true, so "anyType{}" also yields "".
        return getString(inputString, "", true);
    }

    public static String getString(String inputString, String defaultString)
    {
        return getString(inputString, defaultString, true);
    }

    /**
     * Every non-null result is trimmed whatever the flag says; the flag only decides whether
     * "anyType{}" (matched case-insensitively) is replaced by defaultString. For example, "  abc "
     * gives "abc", and "ANYTYPE{}" with trimAll true gives defaultString.
     */
    public static String getString(String inputString, String defaultString, boolean trimAll)
    {
        if (inputString == null)
            return defaultString;
        if (trimAll)
            return (inputString.equalsIgnoreCase("anyType{}") ? defaultString : inputString.trim());
        return inputString.trim();
    }

    // =================================================================================================================

    public static Integer getInteger(Integer inputInteger)
    {
        // A null Integer becomes 0.
        return getInteger(inputInteger, 0);
    }

    public static Integer getInteger(Integer inputInteger, Integer defaultValue)
    {
        return (inputInteger == null ? defaultValue : inputInteger);
    }

    // =================================================================================================================

    public static Object getObject(Object inputObject)
    {
        // Each call with a null input returns a new, distinct Object, so two such defaults are
        // never equal to each other.
        return getObject(inputObject, new Object());
    }

    public static Object getObject(Object inputObject, Object defaultValue)
    {
        return (inputObject == null ? defaultValue : inputObject);
    }

}
