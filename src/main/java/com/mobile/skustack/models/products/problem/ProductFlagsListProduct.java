/*
 * A product row from the flags list that adds an open-flag count to the fields read by Product.
 * The SOAP constructor fills it through convertFromSOAP, and decrementTotalOpenFlags lowers the
 * count locally without a new read.
 */
package com.mobile.skustack.models.products.problem;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Product Flags List Product, read from the SOAP web service's answer.
 */
public class ProductFlagsListProduct extends Product
{
    private int totalOpenFlags;

    public ProductFlagsListProduct()
    {
    }

    public ProductFlagsListProduct(SoapObject obj)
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
        super.convertFromSOAP(obj);
        this.totalOpenFlags = SoapUtils.getPropertyAsInteger(obj, "TotalOpenFlags", 0);
    }

    public int getTotalOpenFlags()
    {
        return totalOpenFlags;
    }

    public void decrementTotalOpenFlags(int value)
    {
        // Subtracts with no floor, so a count of 2 lowered by 3 becomes -1.
        this.totalOpenFlags -= value;
    }
}
