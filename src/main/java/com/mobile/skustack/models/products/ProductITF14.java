/*
 * Holds one case-pack barcode entry read from a SOAP object: the ITF14 string, the product ID it
 * belongs to and a quantity. Product builds these from its "CasePackBarcodesITF14" or "ITF14s"
 * lists.
 */
package com.mobile.skustack.models.products;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Product ITF14, read from the SOAP web service's answer.
 */
public class ProductITF14 implements ISoapConvertable, Serializable
{
    private String itf14 = "";
    private String productID = "";
    private int qty;

    /**
     * Parse errors are logged through Trace and swallowed, so any field not yet read keeps its
     * default of "" or 0.
     */
    public ProductITF14(SoapObject obj)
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

    public ProductITF14()
    {
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        // Each read passes "" or 0 as the default argument.
        this.itf14 = SoapUtils.getPropertyAsString(obj, "ITF14", "");
        this.productID = SoapUtils.getPropertyAsString(obj, "ProductID", "");
        this.qty = SoapUtils.getPropertyAsInteger(obj, "Qty", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public String getITF14()
    {
        return itf14;
    }

    public void setITF14(String itf14)
    {
        this.itf14 = itf14;
    }

    public String getProductID()
    {
        return productID;
    }

    public int getQty()
    {
        return qty;
    }

    public void setQty(int qty)
    {
        this.qty = qty;
    }
}
