/*
 * Caches the device id in a static field, filled by initDeviceId or setDeviceId from
 * DeviceUtils.getDeviceId_Secure, and keeps a registration flag. getDeviceId returns the cached id
 * when it is non-empty. Otherwise it asks DeviceUtils again without caching the answer, and
 * returns an empty string if both attempts throw.
 */
package com.mobile.skustack.helpers;

import android.content.Context;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.DeviceUtils;

/**
 * Maintains information about the user's device. The DeviceManager is initialized to reference this information.
 */

@SuppressWarnings("FieldCanBeLocal")
public class DeviceManager
{

    /**
     * Empty means not yet set, so getDeviceId queries DeviceUtils instead. A null value throws in
     * length() and reaches the catch, which retries the same lookup.
     */
    public static String  deviceId           = "";
    /**
     * Starts true, and only setIsDeviceIdRegistered changes it.
     */
    public static boolean isDeviceIdRegistered = true;

    /**
     * Initializes DeviceManager.deviceId with the secure device id. Errors are traced and leave the id unchanged.
     *
     * @param context The context
     */
    public static void initDeviceId(Context context)
    {
            try
            {
                setDeviceId(DeviceUtils.getDeviceId_Secure(context));
            }
            catch( Exception e )
            {
                Trace.printStackTrace(context != null ? context.getClass() : DeviceManager.class, e,
                        "Error trying to get and set the DeviceID to DeviceManager via DeviceManager.initDeviceId(Context context)");
            }


    }

    public static void setDeviceId(String id)
    {
        deviceId = id;
    }

    public static String getDeviceId()
    {
        return getDeviceId(Skustack.getContext());
    }

    public static String getDeviceId(Context context)
    {
        try
        {
            return deviceId.length() > 0 ? deviceId : DeviceUtils.getDeviceId_Secure(context);
        }
        catch( Exception e )
        {
            Trace.printStackTrace(DeviceManager.class  , e , "e1 caught");

            try
            {
                return DeviceUtils.getDeviceId_Secure(context);
            } catch(Exception e2)
            {
                Trace.printStackTrace(DeviceManager.class, e2, " e2 caught. Exception thrown when calling DeviceUtils.getDeviceId_Secure(context)");
            }
            return "";
        }
    }

    public static void setIsDeviceIdRegistered(boolean isRegistered)
    {
        isDeviceIdRegistered = isRegistered;
    }
}
