/*
 * Holds one bin movement record read from a ksoap2 SoapObject: the bin, product, date, movement
 * type text, moved quantity and the bin's resulting total. The SoapObject constructor runs
 * convertFromSOAP and traces any exception instead of throwing it. The nested
 * WarehouseBinMovementType enum maps a type string, given as a constant name or number, to a
 * constant, with All (-1) as the fallback. Every field is read-only after loading.
 */
package com.mobile.skustack.models.warehousebin;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Warehouse Bin Movement, read from the SOAP web service's answer.
 */
public class WarehouseBinMovement implements ISoapConvertable, Serializable
{
    private String binName = "";
    private String productID = "";
    private DateTime activityDate;
    private String type = "";
    private int qty;
    private int totalBinQty;

    public WarehouseBinMovement()
    {
    }

    public WarehouseBinMovement(SoapObject obj)
    {
        // A failure part way through leaves the earlier fields read and the later ones at "", null
        // or 0.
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
        this.binName = SoapUtils.getPropertyAsString(obj, "BinName", "");
        this.productID = SoapUtils.getPropertyAsString(obj, "ProductID", "");
        this.activityDate = SoapUtils.getPropertyAsDateTime(obj, "ActivityDate");
        // Kept as text; WarehouseBinMovementType.fromValue(String) converts it when a constant is
        // needed.
        this.type = SoapUtils.getPropertyAsString(obj, "Type", "");
        this.qty = SoapUtils.getPropertyAsInteger(obj, "Qty", 0);
        this.totalBinQty = SoapUtils.getPropertyAsInteger(obj, "TotalBinQty", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public String getBinName()
    {
        return binName;
    }

    public String getProductID()
    {
        return productID;
    }

    public DateTime getActivityDate()
    {
        return activityDate;
    }

    public String getType()
    {
        return type;
    }

    public int getQty()
    {
        return qty;
    }

    public int getTotalBinQty()
    {
        return totalBinQty;
    }

    /**
     * What caused a bin movement.
     */
    public enum WarehouseBinMovementType
    {
        All(-1),
        Manual(0),
        Receiving(1),
        Picking(2),
        PutAway(3),
        Transfer(4),
        CycleCount(5),
        FBAWorkOrder(6),
        WFSWorkOrder(7),
        GradingWorkOrder(8),
        InventoryPullWorkOrder(9),
        KitAssembly(10),
        RMA(11);

        private final int value;

        WarehouseBinMovementType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static WarehouseBinMovementType fromValue(int value)
        {
            return fromValue(value, All);
        }

        public static WarehouseBinMovementType fromValue(int value, WarehouseBinMovementType defaultValue)
        {
            // Scans all thirteen constants for a matching number; 12 matches none and returns
            // defaultValue.
            for (WarehouseBinMovementType v : values())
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
        public static WarehouseBinMovementType fromValue(String value)
        {
            return fromValue(value, All);
        }

        public static WarehouseBinMovementType fromValue(String value, WarehouseBinMovementType defaultValue)
        {
            if (value == null)
            {
                return defaultValue;
            }
            // The text is trimmed, then matched against names ignoring case: "picking" gives
            // Picking and "rma" gives RMA.
            String s = value.trim();
            for (WarehouseBinMovementType v : values())
            {
                if (v.name().equalsIgnoreCase(s))
                {
                    return v;
                }
            }
            try
            {
                // Runs only when no name matched: "9" gives InventoryPullWorkOrder, "99" gives
                // defaultValue through the int overload, and "abc" makes parseInt throw, which
                // also gives defaultValue.
                return fromValue(Integer.parseInt(s), defaultValue);
            }
            catch (NumberFormatException e)
            {
                return defaultValue;
            }
        }
    }
}
