/*
 * Holds the outcome of a bin-to-bin transfer returned by a SOAP call: a success flag, the new
 * quantities left in the source and destination bins, and an error message. The constructor sets
 * defaults and then fills them from the response.
 */
package com.mobile.skustack.models.bin;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class WarehouseBin_TransferByNameResult implements ISoapConvertable 
{
	private final String KEY_Success = "Success";
	private final String KEY_OriginalBinNewQty = "OriginalBinNewQty";
	private final String KEY_DestinationBinNewQty = "DestinationBinNewQty";
	private final String KEY_ErrorMessage = "ErrorMessage";

	private boolean success;
	private int originalBinNewQty;
	private int destinationBinNewQty;
	private String errorMessage;
	
	public WarehouseBin_TransferByNameResult(SoapObject object)
	{
		// Defaults are set before parsing so that if convertFromSOAP throws, the result reads as a
		// failure with zero quantities and an empty message.
		success = false;
		originalBinNewQty = 0;
		destinationBinNewQty = 0;
		errorMessage = "";
		
		try 
		{
			convertFromSOAP(object);
		}
		catch(Exception ex)
		{
			Trace.printStackTrace(getClass(), ex);
		}
	}
	
	@Override
	public void convertFromSOAP(SoapObject object) 
	{
		// Each absent property falls back to the same default the constructor set, so a response
		// holding only Success=true yields both quantities as 0 and an empty message.
		success = SoapUtils.getPropertyAsBoolean(object, KEY_Success, false);
		originalBinNewQty = SoapUtils.getPropertyAsInteger(object, KEY_OriginalBinNewQty, 0);
		destinationBinNewQty = SoapUtils.getPropertyAsInteger(object, KEY_DestinationBinNewQty, 0);
		errorMessage = SoapUtils.getPropertyAsString(object, KEY_ErrorMessage, "");
	}
	
	@Override
	public SoapObject toSOAP() 
	{
		return null;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setOriginalBinNewQty(int originalBinNewQty) {
		this.originalBinNewQty = originalBinNewQty;
	}
	public int getOriginalBinNewQty() {
		return originalBinNewQty;
	}
	public void setDestinationBinNewQty(int destinationBinNewQty) {
		this.destinationBinNewQty = destinationBinNewQty;
	}
	public int getDestinationBinNewQty() {
		return destinationBinNewQty;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
