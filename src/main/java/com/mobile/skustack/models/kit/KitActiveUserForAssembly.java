/*
 * Records which user is working on a kit assembly, along with the FBA shipment, work order and kit
 * parent that the work belongs to. convertFromSOAP reads all of these from a SOAP reply through
 * the SoapObject constructor. The object is read-only afterwards, and toSOAP returns null, so it
 * is never sent back.
 */
package com.mobile.skustack.models.kit;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Kit Active User For Assembly, read from the SOAP web service's answer.
 */
public class KitActiveUserForAssembly implements ISoapConvertable, Serializable
{
    private int userId;
    private int fbaShipmentID;
    private int workOrderID;
    private String kitParentId = "";

    public KitActiveUserForAssembly()
    {
    }

    public KitActiveUserForAssembly(SoapObject obj)
    {
        // Read errors are logged through Trace and swallowed; fields read after the failing
        // property keep 0 or "".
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
        this.userId = SoapUtils.getPropertyAsInteger(obj, "UserID", 0);
        this.fbaShipmentID = SoapUtils.getPropertyAsInteger(obj, "FBAShipmentID", 0);
        this.workOrderID = SoapUtils.getPropertyAsInteger(obj, "WorkOrderID", 0);
        this.kitParentId = SoapUtils.getPropertyAsString(obj, "KitParentID", "");
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getUserId()
    {
        return userId;
    }

    public int getFbaShipmentID()
    {
        return fbaShipmentID;
    }

    public int getWorkOrderID()
    {
        return workOrderID;
    }

    public String getKitParentId()
    {
        return kitParentId;
    }
}
