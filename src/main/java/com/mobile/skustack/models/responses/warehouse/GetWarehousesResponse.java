package com.mobile.skustack.models.responses.warehouse;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Get Warehouses Response, read from the SOAP web service's answer.
 */
public class GetWarehousesResponse implements ISoapConvertable, Serializable
{
    private List<Warehouse> warehouses = new ArrayList<>();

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
    public void convertFromSOAP(SoapObject obj)
    {
        if (SoapUtils.hasProperty(obj, "Warehouses")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Warehouses");
            if (list != null) {
                this.warehouses.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.warehouses.add(new Warehouse((SoapObject) list.getProperty(i)));
                }
            }
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public List<Warehouse> getWarehouses()
    {
        return warehouses;
    }
}
