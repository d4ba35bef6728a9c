/*
 * Holds the required and unprepared quantities of one kit item being disassembled. They are read
 * from "QtyRequired" and "QtyUnPrepared", with 0 when missing, and served to progress displays
 * through IProgressQtyProduct.
 */
package com.mobile.skustack.models.kit;

import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Kit Item For Dis Assembly, read from the SOAP web service's answer.
 */
public class KitItemForDisAssembly implements IProgressQtyProduct, ISoapConvertable, Serializable
{
    private int qtyRequired;
    private int qtyUnPrepared;

    public KitItemForDisAssembly()
    {
    }

    public KitItemForDisAssembly(SoapObject obj)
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
        this.qtyRequired = SoapUtils.getPropertyAsInteger(obj, "QtyRequired", 0);
        this.qtyUnPrepared = SoapUtils.getPropertyAsInteger(obj, "QtyUnPrepared", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getQtyRequired()
    {
        return qtyRequired;
    }

    public void setQtyRequired(int qtyRequired)
    {
        this.qtyRequired = qtyRequired;
    }

    public int getQtyUnPrepared()
    {
        return qtyUnPrepared;
    }

    public void setQtyUnPrepared(int qtyUnPrepared)
    {
        this.qtyUnPrepared = qtyUnPrepared;
    }

    /**
     * The qty to reach, for the progress bar.
     */
    public int getTotal()
    {
        return qtyRequired;
    }

    /**
     * The qty done so far, for the progress bar.
     */
    public int getProgress()
    {
        // The progress value is qtyUnPrepared. With QtyRequired 10 and QtyUnPrepared 4, a progress
        // view built on getTotal and getProgress shows 4 of 10. The setters change these two
        // numbers directly.
        return qtyUnPrepared;
    }
}
