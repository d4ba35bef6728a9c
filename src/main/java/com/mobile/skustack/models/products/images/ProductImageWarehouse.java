/*
 * Holds one image record of a product, namely its ID, primary flag and file name, read from a SOAP
 * object by property name. The SOAP constructor logs and swallows parsing errors, leaving unread
 * fields at their defaults. After that, the ID and primary flag can be changed through setters
 * while the file name is only read.
 */
package com.mobile.skustack.models.products.images;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Product Image Warehouse, read from the SOAP web service's answer.
 */
public class ProductImageWarehouse implements ISoapConvertable, Serializable
{
    private long id;
    private boolean primary;
    private String fileName = "";

    public ProductImageWarehouse()
    {
    }

    /**
     * A failure partway leaves later fields at 0, false or the empty string, and no exception
     * reaches the caller.
     */
    public ProductImageWarehouse(SoapObject obj)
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
        // Missing properties fall back to 0, false and the empty string respectively.
        this.id = SoapUtils.getPropertyAsLong(obj, "ID", 0);
        this.primary = SoapUtils.getPropertyAsBoolean(obj, "Primary", false);
        this.fileName = SoapUtils.getPropertyAsString(obj, "FileName", "");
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

    public boolean isPrimary()
    {
        return primary;
    }

    public void setPrimary(boolean primary)
    {
        this.primary = primary;
    }

    public String getFileName()
    {
        return fileName;
    }
}
