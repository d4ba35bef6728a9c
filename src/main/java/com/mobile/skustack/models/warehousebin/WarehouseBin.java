/*
 * Holds one warehouse bin record read from a ksoap2 SoapObject: identity, dimensions, cycle-count
 * data, fill level and the primary flag. The SoapObject constructor runs convertFromSOAP inside a
 * try block, so a read failure is traced and the bin keeps whatever fields were set before it.
 * Only the bin ID and name have setters; every other field changes only through convertFromSOAP.
 */
package com.mobile.skustack.models.warehousebin;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Warehouse Bin, read from the SOAP web service's answer.
 */
public class WarehouseBin implements ISoapConvertable, Serializable
{
    private int binID;
    private String binName = "";
    private int warehouseID;
    private double volume;
    private double width;
    private double height;
    private double length;
    private DateTime lastCycleCount;
    private int numberOfMovementsSinceLastCycleCount;
    private double totalBinSpaceFilled;
    private boolean primary;

    public WarehouseBin(SoapObject obj)
    {
        // Exceptions do not escape. Because properties are read in declaration order, a failure at
        // Volume leaves binID, binName and warehouseID set and the sizes at 0.0.
        try
        {
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public WarehouseBin()
    {
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        this.binID = SoapUtils.getPropertyAsInteger(obj, "BinID", 0);
        this.binName = SoapUtils.getPropertyAsString(obj, "BinName", "");
        this.warehouseID = SoapUtils.getPropertyAsInteger(obj, "WarehouseID", 0);
        // Volume is stored as sent, not computed from width, height and length.
        this.volume = SoapUtils.getPropertyAsDouble(obj, "Volume", 0);
        this.width = SoapUtils.getPropertyAsDouble(obj, "Width", 0);
        this.height = SoapUtils.getPropertyAsDouble(obj, "Height", 0);
        this.length = SoapUtils.getPropertyAsDouble(obj, "Length", 0);
        this.lastCycleCount = SoapUtils.getPropertyAsDateTime(obj, "LastCycleCount");
        this.numberOfMovementsSinceLastCycleCount = SoapUtils.getPropertyAsInteger(obj, "NumberOfMovementsSinceLastCycleCount", 0);
        this.totalBinSpaceFilled = SoapUtils.getPropertyAsDouble(obj, "TotalBinSpaceFilled", 0);
        this.primary = SoapUtils.getPropertyAsBoolean(obj, "Primary", false);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getBinID()
    {
        return binID;
    }

    public void setBinID(int binID)
    {
        this.binID = binID;
    }

    public String getBinName()
    {
        return binName;
    }

    public void setBinName(String binName)
    {
        this.binName = binName;
    }

    public int getWarehouseID()
    {
        return warehouseID;
    }

    public double getVolume()
    {
        return volume;
    }

    public double getWidth()
    {
        return width;
    }

    public double getHeight()
    {
        return height;
    }

    public double getLength()
    {
        return length;
    }

    public DateTime getLastCycleCount()
    {
        return lastCycleCount;
    }

    public int getNumberOfMovementsSinceLastCycleCount()
    {
        return numberOfMovementsSinceLastCycleCount;
    }

    public double getTotalBinSpaceFilled()
    {
        return totalBinSpaceFilled;
    }

    public boolean isPrimary()
    {
        return primary;
    }
}
