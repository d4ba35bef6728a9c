/*
 * Holds the answer to a work order bin transfer. It records whether the transfer succeeded, an
 * error message, the quantity available, and the new quantities of the source and destination
 * bins. It is filled from SOAP through convertFromSOAP and is also read as the nested
 * TransferResult of WorkOrder_TransferAndSetTransferredToSkuResult.
 */
package com.mobile.skustack.models.workorder;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Work Order Transfer Result, read from the SOAP web service's answer.
 */
public class WorkOrderTransfer_Result implements ISoapConvertable, Serializable
{
    /**
     * Starts as "" rather than null for an object built with no response.
     */
    private String errorMessage = "";
    private int qtyAvailable;
    private boolean success;
    private int originalBinNewQty;
    private int destinationBinNewQty;

    public WorkOrderTransfer_Result()
    {
    }

    public WorkOrderTransfer_Result(SoapObject obj)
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
        this.errorMessage = SoapUtils.getPropertyAsString(obj, "ErrorMessage", "");
        this.qtyAvailable = SoapUtils.getPropertyAsInteger(obj, "QtyAvailable", 0);
        // With false as the fall-back value, a response that lacks the Success flag is treated as
        // a failed transfer.
        this.success = SoapUtils.getPropertyAsBoolean(obj, "Success", false);
        this.originalBinNewQty = SoapUtils.getPropertyAsInteger(obj, "OriginalBinNewQty", 0);
        this.destinationBinNewQty = SoapUtils.getPropertyAsInteger(obj, "DestinationBinNewQty", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public int getQtyAvailable()
    {
        return qtyAvailable;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public int getOriginalBinNewQty()
    {
        return originalBinNewQty;
    }

    public int getDestinationBinNewQty()
    {
        return destinationBinNewQty;
    }
}
