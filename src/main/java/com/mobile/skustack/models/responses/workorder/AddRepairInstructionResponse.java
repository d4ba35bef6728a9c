/*
 * Holds the result of adding a repair instruction: three success flags, a cost and the instruction
 * text, read from a SOAP reply. The SoapObject constructor fills the fields through
 * convertFromSOAP and logs any exception instead of throwing. The caller therefore always gets an
 * object, and any field not yet parsed keeps its default of false, 0 or "".
 */
package com.mobile.skustack.models.responses.workorder;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class AddRepairInstructionResponse extends WebServiceResponse
{
    /**
     * The fields start at false, 0 and "", which is what a caller sees for any field
     * convertFromSOAP did not reach.
     */
    boolean success = false;
    boolean successBinTransfer = false;
    boolean successAdjustAverageCost = false;
    double cost = 0;
    String repairInstruction = "";

    /**
     * Leaves every field at its default; values can then be set one by one through the setters.
     */
    public AddRepairInstructionResponse()
    {
    }


    public AddRepairInstructionResponse(SoapObject soapObject)
    {
        try
        {
            convertFromSOAP(soapObject);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }


    @Override
    public void convertFromSOAP(SoapObject soapObject)
    {
        // Fields are read in this order. An exception while reading Cost leaves the three flags
        // parsed, but cost stays 0 and repairInstruction stays "".
        success = SoapUtils.getPropertyAsBoolean(soapObject, "Success");
        successBinTransfer = SoapUtils.getPropertyAsBoolean(soapObject, "SuccessBinTransfer");
        successAdjustAverageCost = SoapUtils.getPropertyAsBoolean(soapObject, "SuccessAdjustAverageCost");
        cost = SoapUtils.getPropertyAsDouble(soapObject, "Cost");
        repairInstruction = SoapUtils.getPropertyAsString(soapObject, "RepairInstruction");
    }


    public boolean isSuccess()
    {
        return success;
    }


    public void setSuccess(boolean success)
    {
        this.success = success;
    }


    public boolean isSuccessBinTransfer()
    {
        return successBinTransfer;
    }


    public void setSuccessBinTransfer(boolean successBinTransfer)
    {
        this.successBinTransfer = successBinTransfer;
    }


    public boolean isSuccessAdjustAverageCost()
    {
        return successAdjustAverageCost;
    }


    public void setSuccessAdjustAverageCost(boolean successAdjustAverageCost)
    {
        this.successAdjustAverageCost = successAdjustAverageCost;
    }


    public double getCost()
    {
        return cost;
    }


    public void setCost(double cost)
    {
        this.cost = cost;
    }


    public String getRepairInstruction()
    {
        return repairInstruction;
    }


    public void setRepairInstruction(String repairInstruction)
    {
        this.repairInstruction = repairInstruction;
    }
}
