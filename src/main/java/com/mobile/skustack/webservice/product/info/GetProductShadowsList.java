/*
 * Fetches a product's shadows with the GetProductShadowsList SOAP method. On a SoapObject reply,
 * it stores the parsed GetProductShadowsResponse in the ProductAttributesInstance singleton, then
 * notifies a calling ProductAttributesActivity through onGetShadowsResponse. The loading dialog
 * opens before the base pre-execute step and is dismissed as soon as any result arrives.
 */
package com.mobile.skustack.webservice.product.info;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.product.info.GetProductShadowsResponse;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetProductShadowsList extends WebService {

	public GetProductShadowsList(Context context,
			Map<String, Object> params)
	{
		super(context, "GetProductShadowsList", params);
	}

	public GetProductShadowsList(Context context,
			Map<String, Object> params, Map<String, Object> extras)
	{
		this(context, "GetProductShadowsList", params, extras);
	}

	public GetProductShadowsList(final Context context,
			final String methodName, final Map<String, Object> params, final Map<String, Object> extras)
	{
		super(context, methodName, params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		// Opened for every call type, before the base class's step runs.
		initLoadingDialog(getContext().getString(R.string.looking_for_shadows));
		super.onPreExecute();
	}

	@Override
	protected void parseResponse(Object result)
	{
        dismissLoadingDialog();

		if(result instanceof SoapObject) {
			SoapObject obj = (SoapObject) result;
			ConsoleLogger.infoConsole(getClass(), "Got shadows");
			GetProductShadowsResponse response =
					new GetProductShadowsResponse(obj);

			// Logs the shadow list's string form; this sits outside the try below, so only the
			// store and the notification are guarded.
			ConsoleLogger.infoConsole(getClass(), response.getShadows().toString());

			try {
				ProductAttributesInstance.getInstance()
						.setProductShadowsResponse(response);

				if(getContext() instanceof ProductAttributesActivity)
					((ProductAttributesActivity) getContext())
							.onGetShadowsResponse();

			}catch (NullPointerException ex) {
				// A NullPointerException from the store or the callback is logged with the context
				// and not rethrown.
				Trace.printStackTrace(getClass(), getContext(), ex);
			}
		}
	}
}
