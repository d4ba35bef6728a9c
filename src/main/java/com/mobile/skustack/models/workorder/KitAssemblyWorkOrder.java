/*
 * Holds one kit assembly work order read from a ksoap2 SoapObject: its ID, title, type, required
 * and assembled quantities, and creation and expected-completion dates. The SoapObject constructor
 * runs convertFromSOAP and traces any exception instead of throwing it. Both quantities have
 * setters and can be changed locally after loading, while the other fields stay as read.
 */
package com.mobile.skustack.models.workorder;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Kit Assembly Work Order, read from the SOAP web service's answer.
 */
public class KitAssemblyWorkOrder implements ISoapConvertable, Serializable
{
    private int totalQtyAssembled;
    private int id;
    private WorkOrder.WorkOrderType type;
    private int totalQtyRequired;
    private String title = "";
    private DateTime createdOn;
    private DateTime expectedCompletedOn;

    public KitAssemblyWorkOrder()
    {
    }

    public KitAssemblyWorkOrder(SoapObject obj)
    {
        try
        {
            // Properties are read in order starting with TotalQtyAssembled, so a failure leaves
            // the later fields at 0, "" or null.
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
        this.totalQtyAssembled = SoapUtils.getPropertyAsInteger(obj, "TotalQtyAssembled", 0);
        this.id = SoapUtils.getPropertyAsInteger(obj, "ID", 0);
        // The type arrives as text and is passed to WorkOrder.WorkOrderType.fromValue(String); the
        // field holds whatever that method returns.
        this.type = WorkOrder.WorkOrderType.fromValue(SoapUtils.getPropertyAsString(obj, "Type", ""));
        this.totalQtyRequired = SoapUtils.getPropertyAsInteger(obj, "TotalQtyRequired", 0);
        this.title = SoapUtils.getPropertyAsString(obj, "Title", "");
        this.createdOn = SoapUtils.getPropertyAsDateTime(obj, "CreatedOn");
        this.expectedCompletedOn = SoapUtils.getPropertyAsDateTime(obj, "ExpectedCompletedOn");
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getTotalQtyAssembled()
    {
        return totalQtyAssembled;
    }

    /**
     * Assembled is not checked against required; any int is stored.
     */
    public void setTotalQtyAssembled(int totalQtyAssembled)
    {
        this.totalQtyAssembled = totalQtyAssembled;
    }

    public int getId()
    {
        return id;
    }

    public WorkOrder.WorkOrderType getType()
    {
        return type;
    }

    public int getTotalQtyRequired()
    {
        return totalQtyRequired;
    }

    public void setTotalQtyRequired(int totalQtyRequired)
    {
        this.totalQtyRequired = totalQtyRequired;
    }

    public String getTitle()
    {
        return title;
    }

    public DateTime getCreatedOn()
    {
        return createdOn;
    }

    public DateTime getExpectedCompletedOn()
    {
        return expectedCompletedOn;
    }
}
