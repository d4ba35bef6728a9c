package com.mobile.skustack.webservice.product.info;

import android.content.Context;

import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the kits (bundles) that hold the product given as "ChildProductID". The kits found are
 * written to the console log.
 */
public class GetRelatedBundles_Simple extends WebService {

	public GetRelatedBundles_Simple(Context context,
			Map<String, Object> params)
	{
		super(context, "GetRelatedBundles_Simple", params);
	}

	@Override
	protected void parseResponse(Object result)
	{
		if(result instanceof SoapObject)
		{
			SoapObject obj = (SoapObject) result;
			ConsoleLogger.infoConsole(getClass(), "Got " + obj.getPropertyCount() + " related bundles: " + obj.toString());
		}
	}
}
