/*
 * Holds the result of an assemble call in a kit-assembly prep session, read from a ksoap2
 * SoapObject. The SoapObject constructor runs convertFromSOAP and logs any exception through Trace
 * instead of throwing. If parsing fails partway, the caller still gets an object, with defaults
 * left in the fields not yet reached. Scalar values are read by key with explicit fallbacks, and
 * the serial list is rebuilt from a nested array.
 */
package com.mobile.skustack.models.responses.kit;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class KitAssemblyPrepSession_Assemble_Response extends
																WebServiceResponse
{

	private static final String KEY_KitAssemblyID = "KitAssemblyID";
	private static final String KEY_KitParentSerialNumbers = "KitParentSerialNumbers";
	private static final String KEY_TotalKitsAssembled = "TotalKitsAssembled";
	private static final String KEY_TotalKitsRequired = "TotalKitsRequired";

	private static final String KEY_KitParentLotNumber = "KitParentLotNumber";
	private static final String KEY_KitParentExpiryDate = "KitParentExpiryDate";

	/**
	 * These defaults stay in place until convertFromSOAP overwrites them, and the no-argument
	 * constructor leaves all of them untouched.
	 */
	private long kitAssemblyID = 0;
	private List<String> kitParentSerialNumbers = new ArrayList<>();
	private int totalKitsAssembled = 0;
	private int totalKitsRequired = 0;
	private String kitParentLotNumber = "";
	/**
	 * Stays null when the response carries no expiry date, because the parse below also passes
	 * null as its fallback, so callers must check before use.
	 */
	private DateTime kitParentExpiryDate = null;




	public KitAssemblyPrepSession_Assemble_Response()
	{


	}

	/**
	 * Exceptions are caught and logged here, so construction never fails on a malformed response;
	 * fields parsed before the failure keep their values.
	 */
	public KitAssemblyPrepSession_Assemble_Response(SoapObject soapObject)
	{
		try
		{
			convertFromSOAP(soapObject);
		}catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	@Override
	public void convertFromSOAP(SoapObject soapObject)
	{

		// Each scalar read passes 0 as the fallback argument, which is what the field holds when
		// that key is missing from the response.
		setKitAssemblyID(SoapUtils.getPropertyAsLong(soapObject, KEY_KitAssemblyID, 0));
		setTotalKitsAssembled(SoapUtils.getPropertyAsInteger(soapObject, KEY_TotalKitsAssembled, 0));
		setTotalKitsRequired(SoapUtils.getPropertyAsInteger(soapObject, KEY_TotalKitsRequired, 0));
		
		
		// The serial list is replaced only when the key exists and resolves to a SoapObject;
		// otherwise the previous list, empty by default, is kept.
		if(SoapUtils.hasProperty(soapObject, KEY_KitParentSerialNumbers))
		{
			SoapObject array = SoapUtils.getPropertyAsSoapObject(soapObject, KEY_KitParentSerialNumbers);
			if(array != null)
			{
				// Serials are read by position, so an array element with three children yields a
				// three-entry list in the same order.
				int count = array.getPropertyCount();
				List<String> serials = new ArrayList<>();
				
				for(int i = 0; i < count; i++)
				{
					String serial = SoapUtils.getPropertyAsString(array, i);

					serials.add(serial);
				}
				// Replaces the list rather than appending, so a second convertFromSOAP call does
				// not duplicate serials.
				setKitParentSerialNumbers(serials);
			}
		}


		setKitParentLotNumber(SoapUtils.getPropertyAsString(soapObject, KEY_KitParentLotNumber, ""));
		
		setKitParentExpiryDate(SoapUtils.getPropertyAsDateTime(soapObject, KEY_KitParentExpiryDate, null));


	}




	public long getKitAssemblyID()
	{
		return kitAssemblyID;
	}

	public void setKitAssemblyID(long kitAssemblyID)
	{
		this.kitAssemblyID = kitAssemblyID;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller are visible through this
	 * response.
	 */
	public List<String> getKitParentSerialNumbers()
	{
		return kitParentSerialNumbers;
	}

	public void setKitParentSerialNumbers(List<String> kitParentSerialNumbers)
	{
		this.kitParentSerialNumbers = kitParentSerialNumbers;
	}

	public int getTotalKitsAssembled()
	{
		return totalKitsAssembled;
	}

	public void setTotalKitsAssembled(int totalKitsAssembled)
	{
		this.totalKitsAssembled = totalKitsAssembled;
	}

	public int getTotalKitsRequired()
	{
		return totalKitsRequired;
	}

	public void setTotalKitsRequired(int totalKitsRequired)
	{
		this.totalKitsRequired = totalKitsRequired;
	}

	public String getKitParentLotNumber()
	{
		return kitParentLotNumber;
	}

	public void setKitParentLotNumber(String kitParentLotNumber)
	{
		this.kitParentLotNumber = kitParentLotNumber;
	}

	public DateTime getKitParentExpiryDate()
	{
		return kitParentExpiryDate;
	}

	public void setKitParentExpiryDate(DateTime kitParentExpiryDate)
	{
		this.kitParentExpiryDate = kitParentExpiryDate;
	}
}
