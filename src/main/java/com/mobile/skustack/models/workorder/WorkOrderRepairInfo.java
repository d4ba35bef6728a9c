/*
 * Holds the repair instruction, cost and item unit id for a work order repair, on top of the
 * Product fields that its parent class reads. The SOAP constructor calls convertFromSOAP and logs
 * an exception instead of throwing it.
 */
package com.mobile.skustack.models.workorder;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Work Order Repair Info, read from the SOAP web service's answer.
 */
public class WorkOrderRepairInfo extends Product
{
    private String repairInstruction = "";
    private double cost;
    private int workOrderItemUnitID;

    public WorkOrderRepairInfo()
    {
    }

    public WorkOrderRepairInfo(SoapObject obj)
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
        // Product fields come first, so a failure there leaves the three repair fields at their
        // starting values.
        super.convertFromSOAP(obj);
        this.repairInstruction = SoapUtils.getPropertyAsString(obj, "RepairInstruction", "");
        this.cost = SoapUtils.getPropertyAsDouble(obj, "Cost", 0);
        // The setters below let these values be changed after reading, without another SOAP
        // response.
        this.workOrderItemUnitID = SoapUtils.getPropertyAsInteger(obj, "WorkOrderItemUnitID", 0);
    }

    public String getRepairInstruction()
    {
        return repairInstruction;
    }

    public double getCost()
    {
        return cost;
    }

    public void setRepairInstruction(String repairInstruction)
    {
        this.repairInstruction = repairInstruction;
    }

    public void setCost(double cost)
    {
        this.cost = cost;
    }

    public void setWorkOrderItemUnitID(int workOrderItemUnitID)
    {
        this.workOrderItemUnitID = workOrderItemUnitID;
    }
}
