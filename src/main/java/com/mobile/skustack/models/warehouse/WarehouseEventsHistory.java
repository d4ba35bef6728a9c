/*
 * Holds one warehouse event record read from a ksoap2 SoapObject, keeping the event type and name
 * as the raw strings from the answer. The SoapObject constructor runs convertFromSOAP and traces
 * any exception instead of throwing it. The nested WarehouseEventType enum maps a name or a number
 * to a constant, with All (numbered -1) as the default.
 */
package com.mobile.skustack.models.warehouse;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Warehouse Events History, read from the SOAP web service's answer.
 */
public class WarehouseEventsHistory implements ISoapConvertable, Serializable
{
    private String warehouseEventType = "";
    private DateTime eventTime;
    private String warehouseEventName = "";
    private int warehouseID;
    private int userID;

    public WarehouseEventsHistory()
    {
    }

    public WarehouseEventsHistory(SoapObject obj)
    {
        // A failure part way through leaves the earlier fields read and the later ones at their
        // initial values, such as "" for the name and 0 for the IDs.
        try
        {
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        // Stored as text; WarehouseEventType.fromValue(String) is the shown way to turn it into a
        // constant.
        this.warehouseEventType = SoapUtils.getPropertyAsString(obj, "WarehouseEventType", "");
        this.eventTime = SoapUtils.getPropertyAsDateTime(obj, "EventTime");
        this.warehouseEventName = SoapUtils.getPropertyAsString(obj, "WarehouseEventName", "");
        this.warehouseID = SoapUtils.getPropertyAsInteger(obj, "WarehouseID", 0);
        this.userID = SoapUtils.getPropertyAsInteger(obj, "UserID", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public String getWarehouseEventType()
    {
        return warehouseEventType;
    }

    public DateTime getEventTime()
    {
        return eventTime;
    }

    public String getWarehouseEventName()
    {
        return warehouseEventName;
    }

    public int getWarehouseID()
    {
        return warehouseID;
    }

    public int getUserID()
    {
        return userID;
    }

    /**
     * Kind of warehouse event.
     */
    public enum WarehouseEventType
    {
        All(-1),
        Login(0),
        Logout(1),
        Receive(2),
        Pick(3),
        PutAway(4),
        Transfer(5),
        CycleCount(6),
        Adjustment(7);

        private final int value;

        WarehouseEventType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static WarehouseEventType fromValue(int value)
        {
            // Numbers no constant carries map to All, so both 12 and -1 give All.
            return fromValue(value, All);
        }

        public static WarehouseEventType fromValue(int value, WarehouseEventType defaultValue)
        {
            for (WarehouseEventType v : values())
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
        public static WarehouseEventType fromValue(String value)
        {
            return fromValue(value, All);
        }

        public static WarehouseEventType fromValue(String value, WarehouseEventType defaultValue)
        {
            if (value == null)
            {
                return defaultValue;
            }
            // The text is trimmed first, so " logout " matches Logout by name, ignoring case.
            String s = value.trim();
            for (WarehouseEventType v : values())
            {
                if (v.name().equalsIgnoreCase(s))
                {
                    return v;
                }
            }
            try
            {
                // Numbers are tried only after every name fails: "4" gives PutAway, while "x"
                // makes parseInt throw and returns defaultValue.
                return fromValue(Integer.parseInt(s), defaultValue);
            }
            catch (NumberFormatException e)
            {
                return defaultValue;
            }
        }
    }
}
