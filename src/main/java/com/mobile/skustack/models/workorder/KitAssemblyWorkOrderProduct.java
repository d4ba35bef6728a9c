/*
 * Holds one product line of a kit assembly work order as read from a SOAP response, on top of the
 * pick list product fields that the parent class reads. The SOAP constructor runs convertFromSOAP
 * and only logs a failure. A bad response therefore leaves the fields read so far set and the rest
 * at their starting values. The assembled quantity is also the progress value this type reports.
 */
package com.mobile.skustack.models.workorder;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Kit Assembly Work Order Product, read from the SOAP web service's answer.
 */
public class KitAssemblyWorkOrderProduct extends PickListProduct
{
    private long workOrderId;
    private int totalQtyAssembled;
    /**
     * Text fields start as empty strings, so an object built with no response gives "" rather than
     * null from its getters.
     */
    private String disposition = "";
    private String internalFBAPrepNote = "";
    private List<String> fbaPrepInstructions_PrepInstructionList = new ArrayList<>();
    private boolean isPhysicalAvailable;

    public KitAssemblyWorkOrderProduct()
    {
    }

    public KitAssemblyWorkOrderProduct(SoapObject obj)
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
        // Parent fields are read first; if that throws, none of the work order fields below are
        // set.
        super.convertFromSOAP(obj);
        this.workOrderId = SoapUtils.getPropertyAsLong(obj, "WorkOrderID", 0);
        this.totalQtyAssembled = SoapUtils.getPropertyAsInteger(obj, "TotalQtyAssembled", 0);
        this.disposition = SoapUtils.getPropertyAsString(obj, "Disposition", "");
        this.internalFBAPrepNote = SoapUtils.getPropertyAsString(obj, "InternalFBAPrepNote", "");
        if (SoapUtils.hasProperty(obj, "FBAPrepInstructions_PrepInstructionList")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "FBAPrepInstructions_PrepInstructionList");
            if (list != null) {
                // The list is cleared before it is refilled, so a second convertFromSOAP replaces
                // the items instead of appending them. When the list property is absent or null,
                // the previous contents stay.
                this.fbaPrepInstructions_PrepInstructionList.clear();
                this.fbaPrepInstructions_PrepInstructionList.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
        this.isPhysicalAvailable = SoapUtils.getPropertyAsBoolean(obj, "IsPhysicalAvailable", false);
    }

    public long getWorkOrderId()
    {
        return workOrderId;
    }

    public int getTotalQtyAssembled()
    {
        return totalQtyAssembled;
    }

    /**
     * Changing this also changes getProgress, which returns the same field.
     */
    public void setTotalQtyAssembled(int totalQtyAssembled)
    {
        this.totalQtyAssembled = totalQtyAssembled;
    }

    /**
     * The qty done so far: what the work order's picks and assemblies add to (TotalQtyAssembled).
     */
    @Override
    public int getProgress()
    {
        return totalQtyAssembled;
    }

    public String getDisposition()
    {
        return disposition;
    }

    public void setDisposition(String disposition)
    {
        this.disposition = disposition;
    }

    public String getInternalFBAPrepNote()
    {
        return internalFBAPrepNote;
    }

    /**
     * Returns the field itself, so a caller's changes to the list show in this object.
     */
    public List<String> getFBAPrepInstructions_PrepInstructionList()
    {
        return fbaPrepInstructions_PrepInstructionList;
    }

    public void setIsPhysicalAvailable(boolean isPhysicalAvailable)
    {
        this.isPhysicalAvailable = isPhysicalAvailable;
    }
}
