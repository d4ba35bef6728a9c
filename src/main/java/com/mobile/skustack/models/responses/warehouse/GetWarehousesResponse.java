/*
 * Reads a SOAP answer whose children are the warehouses themselves, with no wrapper property, into
 * a list of Warehouse objects. The SOAP constructor runs convertFromSOAP and logs any exception
 * through Trace.
 */
package com.mobile.skustack.models.responses.warehouse;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.warehouse.Warehouse;

import java.io.Serializable;
import java.util.ArrayList;
import org.ksoap2.serialization.SoapObject;

/**
 * Get Warehouses Response, read from the SOAP web service's answer.
 */
public class GetWarehousesResponse implements ISoapConvertable, Serializable
{
    private ArrayList<Warehouse> warehouses = new ArrayList<>();

    public GetWarehousesResponse()
    {
    }

    public GetWarehousesResponse(SoapObject obj)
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
    public SoapObject toSOAP()
    {
        return null;
    }

    public ArrayList<Warehouse> getWarehouses()
    {
        return warehouses;
    }

    public void setWarehouses(ArrayList<Warehouse> warehouses)
    {
        this.warehouses = warehouses;
    }

    /**
     * The answer is the list of warehouses itself: each child is one warehouse.
     */
    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        // The list is replaced first, so a null answer still leaves an empty list, and a caller's
        // earlier list set through setWarehouses is not touched.
        this.warehouses = new ArrayList<>();
        if (obj == null)
        {
            return;
        }
        for (int i = 0, n = obj.getPropertyCount(); i < n; i++)
        {
            Object child = obj.getProperty(i);
            // Primitive children are skipped: an answer with two warehouse objects and one text
            // value gives two warehouses.
            if (child instanceof SoapObject)
            {
                this.warehouses.add(new Warehouse((SoapObject) child));
            }
        }
    }
}
