/*
 * Holds the answer to disassembling a kit on a work order: the disassembly id, whether the work
 * order was updated, and a nested lot check response. convertFromSOAP reads the flat fields first.
 * It then builds the nested response only when LotsResponse is present and non-null, so
 * getLotsResponse can return null.
 */
package com.mobile.skustack.models.workorder;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitDisAssembly_CheckKitParentLotNumber_AndDisassemble_Response;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Work Order Disassemble Response, read from the SOAP web service's answer.
 */
public class WorkOrder_Disassemble_Response implements ISoapConvertable, Serializable
{
    private int disAssembleID;
    private boolean successUpdateWorkOrder;
    /**
     * Stays null unless the response held a LotsResponse object, so callers must check it before
     * use.
     */
    private KitDisAssembly_CheckKitParentLotNumber_AndDisassemble_Response lotsResponse;

    public WorkOrder_Disassemble_Response()
    {
    }

    public WorkOrder_Disassemble_Response(SoapObject obj)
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
        // Read with 0 and false as the fall-back values.
        this.disAssembleID = SoapUtils.getPropertyAsInteger(obj, "DisAssembleID", 0);
        this.successUpdateWorkOrder = SoapUtils.getPropertyAsBoolean(obj, "SuccessUpdateWorkOrder", false);
        if (SoapUtils.hasProperty(obj, "LotsResponse")) {
            SoapObject o = SoapUtils.getPropertyAsSoapObject(obj, "LotsResponse");
            if (o != null) {
                this.lotsResponse = new KitDisAssembly_CheckKitParentLotNumber_AndDisassemble_Response(o);
            }
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getDisAssembleID()
    {
        return disAssembleID;
    }

    public boolean isSuccessUpdateWorkOrder()
    {
        return successUpdateWorkOrder;
    }

    public KitDisAssembly_CheckKitParentLotNumber_AndDisassemble_Response getLotsResponse()
    {
        return lotsResponse;
    }
}
