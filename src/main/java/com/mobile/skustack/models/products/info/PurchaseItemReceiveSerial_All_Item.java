/*
 * Holds one serial number received on a purchase item, together with its bin, product and
 * warehouse. An instance is built either from the four values directly or from a SoapObject of the
 * web service's answer, whose named properties convertFromSOAP copies into the fields. Only the
 * serial number and bin name have getters.
 */
package com.mobile.skustack.models.products.info;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Purchase Item Receive Serial All Item, read from the SOAP web service's answer.
 */
public class PurchaseItemReceiveSerial_All_Item implements ISoapConvertable, Serializable
{
    /**
     * The string fields start as empty strings, so the no-argument constructor, or a parse that
     * fails early, leaves getters returning "" rather than null.
     */
    private String serialNumber = "";
    private String binName = "";
    private String productID = "";
    private int warehouseID;

    public PurchaseItemReceiveSerial_All_Item()
    {
    }

    public PurchaseItemReceiveSerial_All_Item(String productID, String serialNumber, int warehouseID, String binName)
    {
        this.productID = productID;
        this.serialNumber = serialNumber;
        this.warehouseID = warehouseID;
        this.binName = binName;
    }

    /**
     * Any exception thrown while reading is logged and swallowed, so the object is still created;
     * fields read before the failure keep their parsed values and the rest keep their initial
     * ones.
     */
    public PurchaseItemReceiveSerial_All_Item(SoapObject obj)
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
        this.serialNumber = SoapUtils.getPropertyAsString(obj, "SerialNumber", "");
        this.binName = SoapUtils.getPropertyAsString(obj, "BinName", "");
        this.productID = SoapUtils.getPropertyAsString(obj, "ProductID", "");
        this.warehouseID = SoapUtils.getPropertyAsInteger(obj, "WarehouseID", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    public String getBinName()
    {
        return binName;
    }
}
