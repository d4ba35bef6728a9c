/*
 * Paginated SOAP response model for open restock lists, plus an interim bin name and ID.
 * convertFromSOAP lets the parent read the pagination fields. When a non-null RestockLists
 * property is present, it then sets both restockLists and the parent's listResults to one new
 * empty list, and finally reads the interim bin name and ID. The mode is not part of the SOAP
 * data; callers set it through setMode.
 */
package com.mobile.skustack.unused;

import com.mobile.skustack.enums.RestockListMode;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.restock.RestockList;
import com.mobile.skustack.utils.GetterUtils;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class RestockList_FindOpen_Response extends PaginatedWebServiceResponse<RestockList>
{
	/**
	 * Property names looked up in the SOAP reply.
	 */
	private final String
			KEY_RestockLists = "RestockLists",
			KEY_InterimBinName = "InterimBinName",
			KEY_InterimBinId = "InterimBinId",
			KEY_TotalProgress = "TotalProgress",
			KEY_TotalQtyRequired = "TotalQtyRequired";

	private ArrayList<RestockList> restockLists;

	protected int totalQtyRequired = 0;

	protected int totalProgress = 0;

	private String interimBinName = "";

	private int interimBinId = 0;

	private RestockListMode mode;

	public RestockList_FindOpen_Response()
	{

	}

	public RestockList_FindOpen_Response(SoapObject object)
	{
		try
		{
			// Any exception during parsing is logged and swallowed, leaving the fields parsed so
			// far and defaults for the rest.
			convertFromSOAP(object);
		} catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	@Override
	public void convertFromSOAP(SoapObject soapObject)
	{
		super.convertFromSOAP(soapObject);

		// If the property is absent or null, restockLists stays null, so getRestockLists returns
		// null.
		if (SoapUtils.hasProperty(soapObject, KEY_RestockLists))
		{
			SoapObject restockListSoapObject = SoapUtils.getPropertyAsSoapObject(soapObject, KEY_RestockLists);
			if (restockListSoapObject != null)
			{
				this.restockLists = new ArrayList<>();
				// Both fields refer to the same list, so items added through either one are
				// visible through the other.
				listResults = this.restockLists;
			}
		}

		setInterimBinName(SoapUtils.getPropertyAsString(soapObject, KEY_InterimBinName));
		setInterimBinId(SoapUtils.getPropertyAsInteger(soapObject, KEY_InterimBinId));
	}


	@Override
	public SoapObject toSOAP()
	{
		SoapObject SOAP = super.toSOAP();


		return SOAP;
	}


	public List<RestockList> getRestockLists()
	{
		return this.restockLists;
	}

	public RestockList getRestockList(final int index)
	{
		// Throws IndexOutOfBoundsException for an index outside the list, and NullPointerException
		// when no list was created by convertFromSOAP.
		return this.restockLists.get(index);
	}

	public void setRestockLists(ArrayList<RestockList> restockLists)
	{
		this.restockLists = restockLists;
	}


	public String getInterimBinName()
	{
		return GetterUtils.getString(interimBinName);
	}


	public void setInterimBinName(String interimBinName)
	{
		this.interimBinName = interimBinName;
	}


	public void setInterimBinId(int interimBinId)
	{
		this.interimBinId = interimBinId;
	}


	public int getInterimBinId()
	{
		return interimBinId;
	}

	public RestockListMode getMode()
	{
		return mode;
	}

	public void setMode(RestockListMode mode)
	{
		this.mode = mode;
	}
}
