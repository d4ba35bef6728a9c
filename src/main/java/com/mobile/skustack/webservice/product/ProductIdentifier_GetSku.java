/*
 * Asks "ProductIdentifier_GetSku" whether an identifier maps to a SKU and reports the answer to
 * ShareIntentActivity as a boolean. A non-empty primitive reply means true; an empty reply or a
 * null response means false; any other context is ignored.
 */
package com.mobile.skustack.webservice.product;

import android.content.Context;
import android.util.Log;

import com.mobile.skustack.activities.ShareIntentActivity;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class ProductIdentifier_GetSku extends WebService{

	public ProductIdentifier_GetSku(final Context context,
									final Map<String, Object> params, final Map<String, Object> extras)
	{
		super(context, "ProductIdentifier_GetSku", params,extras);
	}
	@Override
	protected void parseResponse(Object response)
	{
		Context context = getContext();
		if(response instanceof SoapPrimitive)
		{
			SoapPrimitive soapPrimitive = (SoapPrimitive)response;
			if(context instanceof ShareIntentActivity)
			{
				ShareIntentActivity activity = (ShareIntentActivity)context;
				// Only the reply's length is checked; the SKU text itself is only logged.
				if(soapPrimitive.toString().length()>0) {
					Log.i("response",soapPrimitive.toString());
					activity.setSKU(true);
				}
				else activity.setSKU(false);
			}
		}
		else if (response == null){

			// A null response is treated the same as an empty one: no SKU.
			if(context instanceof ShareIntentActivity)
			{
				ShareIntentActivity activity = (ShareIntentActivity)context;
					activity.setSKU(false);
			}
		}
	}
}
