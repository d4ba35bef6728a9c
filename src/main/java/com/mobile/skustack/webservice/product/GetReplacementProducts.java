/*
 * Requests replacement products through "GetReplacementProducts". When the calling context
 * implements IProductsListActivity and the reply lists at least one replacement, the list is
 * attached to that activity's focused product and dialog 7 opens. With no replacements, an error
 * toast is shown, naming the SKU when the "ProductID" param is non-empty. Contexts of any other
 * type get no UI at all.
 */
package com.mobile.skustack.webservice.product;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.product.GetReplacementProductsResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetReplacementProducts extends WebService
{

	public GetReplacementProducts(
			final Context context,
			final Map<String, Object> params)
	{
		this(context, params, new HashMap());
	}// end constructor()

	public GetReplacementProducts(
			final Context context,
	        final Map<String, Object> params,
	        final Map<String, Object> extras)
	{
		super(context, "GetReplacementProducts", params, extras);
	}// end constructor()

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		initLoadingDialog(getContext().getString(R.string.fetching_replacements));
	}// end onPreExecute()

	@Override
	protected void parseResponse(final Object response)
	{
		if (response instanceof SoapObject)
		{
			SoapObject soapObject = (SoapObject) response;

			GetReplacementProductsResponse getReplacements = new GetReplacementProductsResponse(soapObject);

			try
			{
				int replacementCount = getReplacements.getReplacements().size();

				Context context = this.getContext();

				if(context instanceof IProductsListActivity)
				{
					if (replacementCount > 0)
					{
						// The focused product may be null; in that case the replacements are not
						// stored, but dialog 7 still opens.
						Product product = ((IProductsListActivity) context).getCurrentFocusedProduct();
						if (product != null) {
							product.setReplacements(getReplacements.getReplacements());
						}

						DialogManager.getInstance().show(context, 7);
					}
					else
					{
						StringBuilder msg = new StringBuilder(context.getString(R.string.no_replacements_found));

						// Defaults to "", so a missing param only drops the SKU suffix; for
						// example, ProductID "ABC-1" gives no_replacements_found + for_sku +
						// "ABC-1".
						String productID = getStringParam("ProductID", "");
						if (productID.length() > 0)
						{
							msg.append(context.getString(R.string.for_sku));
							msg.append(productID);
						}

						// Uses the application-wide Skustack.context rather than the calling
						// context.
						ToastMaker.errorAndTrace(Skustack.context, msg.toString(), Trace.LogType.Response);
					}
				}

			}// end try
			catch(Exception e)
			{
				// Any exception while reading the reply or updating the UI is only traced.
				Trace.printStackTrace(getClass(), e);
			}
		}// end if
	}// end parseResponse()
}// end class()
