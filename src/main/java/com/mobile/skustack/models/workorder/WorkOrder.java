/*
 * Holds the header of a work order read from a SOAP response and maps its Type text onto the
 * nested WorkOrderType enum. convertFromSOAP fills the fields. WorkOrderType pairs each kind with
 * a fixed number. It offers lookups by number or by name-or-number, and each lookup falls back to
 * KitAssembly, or to a given default, when nothing matches.
 */
package com.mobile.skustack.models.workorder;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Work Order, read from the SOAP web service's answer.
 */
public class WorkOrder implements ISoapConvertable, Serializable
{
    /**
     * Null until convertFromSOAP runs. Once it returns normally the field is never null, because
     * the string lookup falls back to KitAssembly.
     */
    private WorkOrder.WorkOrderType type;
    private int id;
    private int createdBy;
    private int destinationBinID;
    private String destinationBinName = "";
    private String title = "";
    private String pickingStatus = "";
    private String note = "";

    public WorkOrder()
    {
    }

    public WorkOrder(SoapObject obj)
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
        // Type may arrive as a name or as a number. "Grading" and "3" both give Grading, while
        // text that matches neither, such as "Unknown", gives KitAssembly.
        this.type = WorkOrder.WorkOrderType.fromValue(SoapUtils.getPropertyAsString(obj, "Type", ""));
        this.id = SoapUtils.getPropertyAsInteger(obj, "ID", 0);
        this.createdBy = SoapUtils.getPropertyAsInteger(obj, "CreatedBy", 0);
        this.destinationBinID = SoapUtils.getPropertyAsInteger(obj, "DestinationBinID", 0);
        this.destinationBinName = SoapUtils.getPropertyAsString(obj, "DestinationBinName", "");
        this.title = SoapUtils.getPropertyAsString(obj, "Title", "");
        this.pickingStatus = SoapUtils.getPropertyAsString(obj, "PickingStatus", "");
        this.note = SoapUtils.getPropertyAsString(obj, "Note", "");
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public WorkOrder.WorkOrderType getType()
    {
        return type;
    }

    public int getId()
    {
        return id;
    }

    public int getCreatedBy()
    {
        return createdBy;
    }

    public int getDestinationBinID()
    {
        return destinationBinID;
    }

    public String getDestinationBinName()
    {
        return destinationBinName;
    }

    public void setDestinationBinName(String destinationBinName)
    {
        this.destinationBinName = destinationBinName;
    }

    public String getTitle()
    {
        return title;
    }

    public String getPickingStatus()
    {
        return pickingStatus;
    }

    public String getNote()
    {
        return note;
    }

    /**
     * Kind of work order.
     */
    public enum WorkOrderType
    {
        /**
         * The numbers are what fromValue(int) matches against, so changing one changes which
         * number maps to which kind.
         */
        KitAssembly(0),
        FBA(1),
        WFS(2),
        Grading(3),
        InventoryPull(4),
        Repair(5),
        DisAssembly(6);

        private final int value;

        WorkOrderType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static WorkOrderType fromValue(int value)
        {
            return fromValue(value, KitAssembly);
        }

        public static WorkOrderType fromValue(int value, WorkOrderType defaultValue)
        {
            // A linear search over the constants; a number with no constant, such as 9, returns
            // defaultValue.
            for (WorkOrderType v : values())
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
        public static WorkOrderType fromValue(String value)
        {
            return fromValue(value, KitAssembly);
        }

        public static WorkOrderType fromValue(String value, WorkOrderType defaultValue)
        {
            if (value == null)
            {
                return defaultValue;
            }
            // The value is trimmed, so " repair " matches Repair. Names are compared ignoring case
            // before any number parse is tried.
            String s = value.trim();
            for (WorkOrderType v : values())
            {
                if (v.name().equalsIgnoreCase(s))
                {
                    return v;
                }
            }
            // Text that is not a name is tried as a number: "6" gives DisAssembly. Text that is
            // neither ends in the caught NumberFormatException and returns defaultValue.
            try
            {
                return fromValue(Integer.parseInt(s), defaultValue);
            }
            catch (NumberFormatException e)
            {
                return defaultValue;
            }
        }
    }
}
