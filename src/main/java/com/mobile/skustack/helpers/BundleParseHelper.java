package com.mobile.skustack.helpers;

import android.os.Bundle;

import com.mobile.skustack.log.Trace;

/**
 * Null-tolerant Bundle readers: each getter returns its default when the bundle or key is null or
 * the read throws, so callers need no try block.
 */
public class BundleParseHelper
{

    /*
        Used to return a boolean from the Bundle
     */
    public static boolean getBoolean(Bundle bundle, String key)
    {
        return getBoolean(bundle, key, false);
    }

    /*
        Used to return a boolean from the Bundle, with a specific defaultValue
     */
    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue)
    {
        if(bundle != null)
        {
            if(key != null)
            {
                try
                {
                    // A missing key, or a value of another type stored under it, also yields
                    // defaultValue.
                    return bundle.getBoolean(key, defaultValue);
                }
                catch(Exception e)
                {
                    Trace.printStackTrace(BundleParseHelper.class, e);
                }
            }
        }

        return defaultValue;
    }

    /*
        Used to return a char from the Bundle
     */
    public static char getChar(Bundle bundle, String key)
    {
        // The char default is a space, not the null character.
        return getChar(bundle, key, ' ');
    }

    /*
        Used to return a char from the Bundle, with a specific defaultValue
     */
    public static char getChar(Bundle bundle, String key, char defaultValue)
    {
        if(bundle != null)
        {
            if(key != null)
            {
                try
                {
                    return bundle.getChar(key, defaultValue);
                }
                catch(Exception e)
                {
                    Trace.printStackTrace(BundleParseHelper.class, e);
                }
            }
        }

        return defaultValue;
    }

    /*
        Used to return a double from the Bundle
     */
    public static double getDouble(Bundle bundle, String key)
    {
        return getDouble(bundle, key, 0.00d);
    }

    /*
        Used to return a double from the Bundle, with a specific defaultValue
     */
    public static double getDouble(Bundle bundle, String key, double defaultValue)
    {
        if(bundle != null)
        {
            if(key != null)
            {
                try
                {
                    return bundle.getDouble(key, defaultValue);
                }
                catch(Exception e)
                {
                    Trace.printStackTrace(BundleParseHelper.class, e);
                }
            }
        }

        return defaultValue;
    }

    /*
        Used to return a float from the Bundle
     */
    public static float getFloat(Bundle bundle, String key)
    {
        return getFloat(bundle, key, 0.0f);
    }

    /*
        Used to return a float from the Bundle, with a specific defaultValue
     */

    public static float getFloat(Bundle bundle, String key, float defaultValue)
    {
        if(bundle != null)
        {
            if(key != null)
            {
                try
                {
                    return bundle.getFloat(key, defaultValue);
                }
                catch(Exception e)
                {
                    Trace.printStackTrace(BundleParseHelper.class, e);
                }
            }
        }

        return defaultValue;
    }

    /*
        Used to return an int from the Bundle
     */
    public static int getInt(Bundle bundle, String key)
    {
        return getInt(bundle, key, 0);
    }

    /*
        Used to return an int from the Bundle, with a specific defaultValue
     */
    public static int getInt(Bundle bundle, String key, int defaultValue)
    {
        if(bundle != null)
        {
            if(key != null)
            {
                try
                {
                    return bundle.getInt(key, defaultValue);
                }
                catch(Exception e)
                {
                    Trace.printStackTrace(BundleParseHelper.class, e);
                }
            }
        }

        return defaultValue;
    }

    /*
        Used to return a long from the Bundle
     */
    public static long getLong(Bundle bundle, String key)
    {
        // The literal 0 is an int widened to long.
        return getLong(bundle, key, 0);
    }

    /*
        Used to return a long from the Bundle, with a specific defaultValue
     */
    public static long getLong(Bundle bundle, String key, long defaultValue)
    {
        if(bundle != null)
        {
            if(key != null)
            {
                try
                {
                    return bundle.getLong(key, defaultValue);
                }
                catch(Exception e)
                {
                    Trace.printStackTrace(BundleParseHelper.class, e);
                }
            }
        }

        return defaultValue;
    }

    /*
        Used to return a String from the Bundle
     */
    public static String getString(Bundle bundle, String key)
    {
        // With "" as the default, the result is never null, because the overload below also
        // replaces a stored null with the default.
        return getString(bundle, key, "");
    }

    /*
        Used to return a String from the Bundle, with a specific defaultValue
     */
    public static String getString(Bundle bundle, String key, String defaultValue)
    {
        if(bundle != null)
        {
            if(key != null)
            {
                try
                {
                    // Bundle.getString with a default returns defaultValue both for a missing key
                    // and for a key mapped to null.
                    return bundle.getString(key, defaultValue);
                }
                catch(Exception e)
                {
                    Trace.printStackTrace(BundleParseHelper.class, e);
                }
            }
        }

        return defaultValue;
    }

}
