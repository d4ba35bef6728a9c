/*
 * Holds one unit of a repair work order item, read from a SOAP response after the pick list
 * product fields that its parent class reads. The SOAP constructor runs convertFromSOAP and logs
 * any exception instead of throwing it. A failed read leaves every field it did not reach at its
 * starting value: 0 for numbers and "" for uniqueID.
 */
package com.mobile.skustack.models.workorder;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Repair Work Order Item Unit, read from the SOAP web service's answer.
 */
public class RepairWorkOrderItemUnit extends PickListProduct
{
    private int workOrderItemUnitID;
    private int repairCount;
    private int productID;
    private String uniqueID = "";
    /**
     * Disposition is stored here as a number, unlike the string disposition of the kit assembly
     * line.
     */
    private int disposition;
    private int workOrderItemID;

    public RepairWorkOrderItemUnit()
    {
    }

    public RepairWorkOrderItemUnit(SoapObject obj)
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
        // Parent fields come first; a failure there skips every field below.
        super.convertFromSOAP(obj);
        this.workOrderItemUnitID = SoapUtils.getPropertyAsInteger(obj, "WorkOrderItemUnitID", 0);
        this.repairCount = SoapUtils.getPropertyAsInteger(obj, "RepairCount", 0);
        this.productID = SoapUtils.getPropertyAsInteger(obj, "ProductID", 0);
        this.uniqueID = SoapUtils.getPropertyAsString(obj, "UniqueID", "");
        this.disposition = SoapUtils.getPropertyAsInteger(obj, "Disposition", 0);
        // Each call's last argument is the value used when the property is missing: 0 for the ids
        // and counts, "" for UniqueID.
        this.workOrderItemID = SoapUtils.getPropertyAsInteger(obj, "WorkOrderItemID", 0);
    }

    public int getWorkOrderItemUnitID()
    {
        return workOrderItemUnitID;
    }

    public int getRepairCount()
    {
        return repairCount;
    }

    public void setRepairCount(int repairCount)
    {
        this.repairCount = repairCount;
    }

    public int getProductID()
    {
        return productID;
    }

    public String getUniqueID()
    {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID)
    {
        this.uniqueID = uniqueID;
    }

    public int getDisposition()
    {
        return disposition;
    }

    public int getWorkOrderItemID()
    {
        return workOrderItemID;
    }
}
