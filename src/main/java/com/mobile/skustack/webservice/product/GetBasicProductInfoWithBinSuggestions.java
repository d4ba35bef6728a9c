/*
 * Looks up a product's basic info through the SOAP method
 * "GetBasicProductInfoWithBinSuggestions_New" and then opens one of three dialogs, chosen by an
 * action code the caller puts in the extras. The constructor reads that code once. onPreExecute
 * shows a loading message. parseResponse wraps the SoapObject reply in a response model, builds a
 * Product from it and passes that Product to DialogManager under the key "Product".
 */
package com.mobile.skustack.webservice.product;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.product.GetBasicProductInfoWithBinSuggestionsResponse;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetBasicProductInfoWithBinSuggestions extends WebService
{
	public static final String KEY_action = "action";
	/**
	 * Action codes are stored in extras under KEY_action as boxed Byte values, because the
	 * constructor unboxes them with a (byte) cast and any other boxed type would throw
	 * ClassCastException.
	 */
	public static final byte ACTION_OPEN_FLAGS = 0x00;
	public static final byte ACTION_OPEN_W2W_ADD_PRODUCT = 0x01;
	public static final byte ACTION_OPEN_PICK_PRODUCT_DIALOG = 0x02;


	/**
	 * Stays -1 when no action is given; no switch case matches -1, so the Product is built but no
	 * dialog opens.
	 */
	private byte responseAction = -1;

	public GetBasicProductInfoWithBinSuggestions(
		final Context context,
		final Map<String, Object> params)
	{
		// Passes an empty extras map, so responseAction ends up as -1.
		this(context, params, new HashMap());
	}// end constructor()

	public GetBasicProductInfoWithBinSuggestions(
			final Context context,
			final Map<String, Object> params,
			final Map<String, Object> extras)
	{
		super(context, "GetBasicProductInfoWithBinSuggestions_New", params, extras);

		responseAction = extras.containsKey(KEY_action) ? (byte) extras.get(KEY_action) : -1;
	}// end constructor()

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		initLoadingDialog(getContext().getString(R.string.finding_product));
	}// end onPreExecute()

	@Override
	protected void parseResponse(final Object response)
	{
		if (response instanceof SoapObject)
		{
			SoapObject soapObject = (SoapObject) response;

			GetBasicProductInfoWithBinSuggestionsResponse getBasic = new GetBasicProductInfoWithBinSuggestionsResponse(soapObject);

			try
			{
				// Exceptions from building the Product or showing a dialog are caught below and
				// only traced, so on failure the user sees no dialog.
				Product basicProduct = new Product(getBasic.getBasicProductInfo());

				Map<String, Object> extras = new HashMap();
				switch (responseAction)
				{
					case ACTION_OPEN_FLAGS:
						extras.put("Product", basicProduct);
						DialogManager.getInstance().show(getContext(), 16, extras);
						break;
					case ACTION_OPEN_W2W_ADD_PRODUCT:
						extras.put("Product", basicProduct);
						DialogManager.getInstance().show(getContext(), 25, extras);
						break;
					// The pick dialog also gets "ProductInWorkOrder" set to false and the
					// product's own serial-scan flag.
					case ACTION_OPEN_PICK_PRODUCT_DIALOG:
					extras.put("Product", basicProduct);
					extras.put("ProductInWorkOrder", false);
					extras.put("KEY_IS_REQUIRE_SERIAL_SCAN", basicProduct.isRequireSerialScan());
					DialogManager.getInstance().show(getContext(), 6, extras);
					break;
				}// end switch()
			}// end try
			catch(Exception e)
			{Trace.printStackTrace(getClass(), e);}
		}// end if
	}// end parseResponse()
}// end class()
