/*
 * Fetches a product's ITF-14 barcodes through "ProductITF14_GetList", turning each property of the
 * SoapObject reply into a ProductITF14 in reply order. What happens next depends on the inherited
 * callType. An Initial call caches the list under a key built from "ProductID" and hands it to
 * ProductAttributesActivity through the ProductAttributesInstance singleton. A Refresh call stores
 * the list in ManageITFBarcodesActivityInstance and refreshes the activity. A Paging call stores
 * the list there and resets ManageITFBarcodesActivity's list.
 */
package com.mobile.skustack.webservice.product;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ManageITFBarcodesActivity;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.activities.singletons.ManageITFBarcodesActivityInstance;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.CacheManager;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class ProductITF14_GetList extends WebService
{
	public ProductITF14_GetList(
		final Context context,
	    final Map<String, Object> params)
	{
		// Variant that takes no extras.
		super(context, "ProductITF14_GetList", params);
	}// end constructor()

	public ProductITF14_GetList(
			final Context context,
	        final Map<String, Object> params,
	        final Map<String, Object> extras)
	{
		super(context, "ProductITF14_GetList", params, extras);
	}// end constructor()

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		initLoadingDialog(getContext().getString(R.string.finding_case_pack_info));
	}// end onPreExecute()

	@Override
	protected void parseResponse(final Object response)
	{
		if(response instanceof SoapObject)
		{
			SoapObject soapObject = (SoapObject) response;
			List<ProductITF14> itfs = new ArrayList();

			// The property count is read once, before the loop starts.
			for(int i = 0, count = soapObject.getPropertyCount(); i < count; i++)
			{
				SoapObject item = SoapUtils.getPropertyAsSoapObject(soapObject, i);
				itfs.add(new ProductITF14(item));
			}// end for

			switch (callType)
			{
				case Initial :
					String productID = getStringParam("ProductID", "");

					if(productID.length() > 0)
					{
						// The key is specific to this product, so each product's barcode list is
						// cached separately.
						cacheObject(itfs, CacheManager.getProductITF14ListCacheKey(productID), 1);
					}
					else
					{
						// Without a ProductID the list is not cached, but it is still delivered
						// below.
						Trace.logError(getContext(), "Failed to cache object inside of ProductITF14_GetList.parseResponse b/c getStringParam(\"ProductID\", \"\") returned with an empty String.");
					}

					if(getContext() instanceof ProductAttributesActivity)
					{
						// The singleton is set before the callback so that
						// onGetItfBarcodesResponse can read it.
						ProductAttributesInstance.getInstance().setItfBarcodes(itfs);
						((ProductAttributesActivity)getContext()).onGetItfBarcodesResponse();
					}// end if
					break;
				case Refresh:
					// Refresh stores the list whatever the context's type is.
					ManageITFBarcodesActivityInstance.getInstance().setBarcodes(itfs);
					refreshActivity();
					break;
				case Paging:
					if(getContext() instanceof ManageITFBarcodesActivity)
					{
						// The stored list is replaced with this reply, and then the activity is
						// given whatever getBarcodes returns.
						ManageITFBarcodesActivityInstance.getInstance().setBarcodes(itfs);
						((ManageITFBarcodesActivity)getContext()).setList(ManageITFBarcodesActivityInstance.getInstance().getBarcodes());
					}// end if
					break;
				default:
					break;
			}// end switch()
		}// end if
	}// end parseResponse()
}// end class()
