/*
 * Holds one warehouse lot read from a SOAP answer: its ID, expiry date, lot number, units
 * received, and the warehouse and purchase IDs it belongs to. The class is Serializable, and Java
 * serialization throws NotSerializableException for any non-transient field whose type is not
 * serializable, which includes the DateTime expiry date.
 */
package com.mobile.skustack.models.po;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Warehouse Lot, read from the SOAP web service's answer.
 */
public class WarehouseLot implements ISoapConvertable, Serializable
{
    private long id;
    private DateTime expiryDate;
    private String lotNumber = "";
    private int totalUnitsReceived;
    private int warehouseID;
    private int purchaseID;

    public WarehouseLot()
    {
    }

    public WarehouseLot(SoapObject obj)
    {
        // A parse failure is only logged; fields read before it keep their values and the rest
        // keep their defaults, such as an empty lotNumber.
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
        // 0 is passed as the default argument for each numeric property and an empty string for
        // LotNumber; ExpiryDate is read with no default argument.
        this.id = SoapUtils.getPropertyAsLong(obj, "ID", 0);
        this.expiryDate = SoapUtils.getPropertyAsDateTime(obj, "ExpiryDate");
        this.lotNumber = SoapUtils.getPropertyAsString(obj, "LotNumber", "");
        this.totalUnitsReceived = SoapUtils.getPropertyAsInteger(obj, "TotalUnitsReceived", 0);
        this.warehouseID = SoapUtils.getPropertyAsInteger(obj, "WarehouseID", 0);
        this.purchaseID = SoapUtils.getPropertyAsInteger(obj, "PurchaseID", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public DateTime getExpiryDate()
    {
        return expiryDate;
    }

    public void setExpiryDate(DateTime expiryDate)
    {
        this.expiryDate = expiryDate;
    }

    public String getLotNumber()
    {
        return lotNumber;
    }

    public void setLotNumber(String lotNumber)
    {
        this.lotNumber = lotNumber;
    }

    public int getTotalUnitsReceived()
    {
        return totalUnitsReceived;
    }

    public void setTotalUnitsReceived(int totalUnitsReceived)
    {
        this.totalUnitsReceived = totalUnitsReceived;
    }

    public void setWarehouseID(int warehouseID)
    {
        this.warehouseID = warehouseID;
    }

    public void setPurchaseID(int purchaseID)
    {
        this.purchaseID = purchaseID;
    }
}
