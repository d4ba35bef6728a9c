/*
 * Reads a one-way transfer request's id, direction and state from a SoapObject. Direction and
 * state arrive as text and go through the nested enums' fromValue(String). That method tries each
 * constant's name, then its number, and falls back to TransferIn or Pending. Each enum pairs every
 * constant with a fixed int and can look constants up by name or by that number.
 */
package com.mobile.skustack.models.onewaytransfer;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * One Way Transfer Request, read from the SOAP web service's answer.
 */
public class OneWayTransferRequest implements ISoapConvertable, Serializable
{
    private int id;
    private OneWayTransferRequest.OneWayTransferRequestType requestType;
    private OneWayTransferRequest.OneWayTransferRequestStatus status;

    public OneWayTransferRequest()
    {
    }

    public OneWayTransferRequest(SoapObject obj)
    {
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
        this.id = SoapUtils.getPropertyAsInteger(obj, "ID", 0);
        // A missing "RequestType" or "Status" gives "" and so the default. Neither field is null
        // once these two lines have run.
        this.requestType = OneWayTransferRequest.OneWayTransferRequestType.fromValue(SoapUtils.getPropertyAsString(obj, "RequestType", ""));
        this.status = OneWayTransferRequest.OneWayTransferRequestStatus.fromValue(SoapUtils.getPropertyAsString(obj, "Status", ""));
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getId()
    {
        return id;
    }

    public OneWayTransferRequest.OneWayTransferRequestType getRequestType()
    {
        return requestType;
    }

    public OneWayTransferRequest.OneWayTransferRequestStatus getStatus()
    {
        return status;
    }

    public void setStatus(OneWayTransferRequest.OneWayTransferRequestStatus status)
    {
        this.status = status;
    }

    /**
     * State of a one-way transfer request.
     */
    public enum OneWayTransferRequestStatus
    {
        /**
         * These numbers are what fromValue(int) and the numeric form of fromValue(String) match,
         * so 2 gives Completed. Reordering the constants leaves the lookups unchanged, but
         * renumbering them does not.
         */
        Pending(0),
        PartiallyCompleted(1),
        Completed(2),
        ErrorStatus(3),
        Deleted(4);

        private final int value;

        OneWayTransferRequestStatus(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static OneWayTransferRequestStatus fromValue(int value)
        {
            // Pending is returned for any number no constant carries, such as 7 or -1.
            return fromValue(value, Pending);
        }

        public static OneWayTransferRequestStatus fromValue(int value, OneWayTransferRequestStatus defaultValue)
        {
            // A linear scan over values(). The numbers are distinct, so the first hit is the only
            // one.
            for (OneWayTransferRequestStatus v : values())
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
        public static OneWayTransferRequestStatus fromValue(String value)
        {
            return fromValue(value, Pending);
        }

        public static OneWayTransferRequestStatus fromValue(String value, OneWayTransferRequestStatus defaultValue)
        {
            if (value == null)
            {
                return defaultValue;
            }
            // Trimming lets " Completed " match. The name test runs first, and the text is parsed
            // as a number only if no name matches.
            String s = value.trim();
            for (OneWayTransferRequestStatus v : values())
            {
                if (v.name().equalsIgnoreCase(s))
                {
                    return v;
                }
            }
            try
            {
                // "2" gives Completed, and "+2" also parses to 2. "" or "two" throw
                // NumberFormatException and return defaultValue, as does a number outside int
                // range.
                return fromValue(Integer.parseInt(s), defaultValue);
            }
            catch (NumberFormatException e)
            {
                return defaultValue;
            }
        }
    }

    /**
     * Direction of a one-way transfer request.
     */
    public enum OneWayTransferRequestType
    {
        /**
         * TransferIn is both number 0 and the default, so a missing, blank or unknown type reads
         * the same as an explicit 0.
         */
        TransferIn(0),
        TransferOut(1);

        private final int value;

        OneWayTransferRequestType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static OneWayTransferRequestType fromValue(int value)
        {
            return fromValue(value, TransferIn);
        }

        public static OneWayTransferRequestType fromValue(int value, OneWayTransferRequestType defaultValue)
        {
            for (OneWayTransferRequestType v : values())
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
        public static OneWayTransferRequestType fromValue(String value)
        {
            return fromValue(value, TransferIn);
        }

        public static OneWayTransferRequestType fromValue(String value, OneWayTransferRequestType defaultValue)
        {
            if (value == null)
            {
                return defaultValue;
            }
            String s = value.trim();
            for (OneWayTransferRequestType v : values())
            {
                if (v.name().equalsIgnoreCase(s))
                {
                    return v;
                }
            }
            try
            {
                // Follows the same order as the status lookup: " transferout " matches by name,
                // "1" matches by number, and anything else gives defaultValue.
                return fromValue(Integer.parseInt(s), defaultValue);
            }
            catch (NumberFormatException e)
            {
                return defaultValue;
            }
        }
    }
}
