/*
 * Holds the answer to a call that transfers stock and then marks it as transferred to a SKU. It
 * keeps a nested WorkOrderTransfer_Result and a flag for the marking step. The nested result is
 * built only when TransferResult is present and non-null, so getTransferResult can return null.
 * The setter lets a caller supply a result.
 */
package com.mobile.skustack.models.workorder;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Work Order Transfer And Set Transferred To Sku Result, read from the SOAP web service's answer.
 */
public class WorkOrder_TransferAndSetTransferredToSkuResult implements ISoapConvertable, Serializable
{
    private WorkOrderTransfer_Result transferResult;
    private boolean setTransferredToSku;

    public WorkOrder_TransferAndSetTransferredToSkuResult()
    {
    }

    public WorkOrder_TransferAndSetTransferredToSkuResult(SoapObject obj)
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
        // The flag below is read whether or not TransferResult is present, so
        // isSetTransferredToSku is filled either way.
        if (SoapUtils.hasProperty(obj, "TransferResult")) {
            SoapObject o = SoapUtils.getPropertyAsSoapObject(obj, "TransferResult");
            if (o != null) {
                this.transferResult = new WorkOrderTransfer_Result(o);
            }
        }
        this.setTransferredToSku = SoapUtils.getPropertyAsBoolean(obj, "SetTransferredToSku", false);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public WorkOrderTransfer_Result getTransferResult()
    {
        return transferResult;
    }

    public void setTransferResult(WorkOrderTransfer_Result transferResult)
    {
        this.transferResult = transferResult;
    }

    public boolean isSetTransferredToSku()
    {
        return setTransferredToSku;
    }
}
