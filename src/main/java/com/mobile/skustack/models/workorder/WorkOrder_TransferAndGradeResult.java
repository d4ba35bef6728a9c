/*
 * Holds two flags returned by a combined transfer and grade call: whether the transfer succeeded
 * and whether the grading succeeded. Both are read from SOAP with false as the fall-back, so a
 * missing flag counts as not done. The SOAP constructor logs an exception raised while reading
 * rather than throwing it.
 */
package com.mobile.skustack.models.workorder;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Work Order Transfer And Grade Result, read from the SOAP web service's answer.
 */
public class WorkOrder_TransferAndGradeResult implements ISoapConvertable, Serializable
{
    private boolean success;
    private boolean gradeSuccess;

    public WorkOrder_TransferAndGradeResult()
    {
    }

    public WorkOrder_TransferAndGradeResult(SoapObject obj)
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
        this.success = SoapUtils.getPropertyAsBoolean(obj, "Success", false);
        // The two flags are read independently, so one can be true while the other is false.
        this.gradeSuccess = SoapUtils.getPropertyAsBoolean(obj, "GradeSuccess", false);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public boolean isGradeSuccess()
    {
        return gradeSuccess;
    }
}
