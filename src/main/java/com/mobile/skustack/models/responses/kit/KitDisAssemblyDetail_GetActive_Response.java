/*
 * Collects the users active on kit disassembly from a SoapObject, turning each child element into
 * a KitActiveUserForDisAssembly in response order. Conversion errors in the SoapObject constructor
 * are logged through Trace rather than thrown. toSOAP returns null, so this type is only read from
 * the service.
 */
package com.mobile.skustack.models.responses.kit;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitActiveUserForDisAssembly;
import com.mobile.skustack.models.responses.WebServiceResponse;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class KitDisAssemblyDetail_GetActive_Response extends WebServiceResponse
{
	private List<KitActiveUserForDisAssembly> list = new ArrayList<>();

	public KitDisAssemblyDetail_GetActive_Response(){

	}

	public KitDisAssemblyDetail_GetActive_Response(SoapObject soapObject)
	{
		try
		{
			convertFromSOAP(soapObject);
		}catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e,
								  "Error converting KitDisAssemblyDetail_GetActive_Response from SoapObject");
		}
	}



	@Override
	public void convertFromSOAP(SoapObject soapObject)
	{
		int count = soapObject.getPropertyCount();

		for(int i = 0; i < count; i++)
		{
			// Each child is cast to SoapObject. A child of another type throws ClassCastException,
			// which the constructor catches, and the users parsed before it are kept.
			Object object = soapObject.getProperty(i);

			SoapObject soapObj = (SoapObject) object;

			KitActiveUserForDisAssembly activeUser = new KitActiveUserForDisAssembly(soapObj);

			// Appends to the current list instead of replacing it, so calling convertFromSOAP
			// twice adds the same users again.
			this.list.add(activeUser);

		}


	}


	public List<KitActiveUserForDisAssembly> getList()
	{
		return list;
	}

	public void setList(List<KitActiveUserForDisAssembly> list)
	{
		this.list = list;
	}

	@Override
	public SoapObject toSOAP()
	{
		return null;
	}

}
