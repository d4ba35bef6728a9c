/*
 * Sends edited short product details to the UpdateProductShortInfo method and reports the result.
 * The reply is a SoapPrimitive turned into a boolean by SoapUtils; on success a top toast and a
 * Trace entry are made, and when the host is ProductAttributesActivity the new name, UPC and
 * location notes are passed back to it. Those three values are taken from the request params, not
 * from the reply.
 */
package com.mobile.skustack.webservice.product.info;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class UpdateProductShortInfo extends WebService
{
	public UpdateProductShortInfo(Context context, Map<String, Object> params)
	{
		super(context, "UpdateProductShortInfo", params);
	}
	
	public UpdateProductShortInfo(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		this(context, "UpdateProductShortInfo", params, extras);
	}
	
	public UpdateProductShortInfo(Context context, String webServiceUrl, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, webServiceUrl, params, extras);
	}
	
	@Override
	protected void onPreExecute()
	{
		// The base preparation runs first; then the shared dialog is locked against back presses
		// and outside touches and given its message.
		super.onPreExecute();
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
		initLoadingDialog(getContext().getString(R.string.updating_product_info));
	}
	
	@Override
	protected void parseResponse(Object response)
	{
		if( response instanceof SoapPrimitive )
		{
			SoapPrimitive soapPrimitive = (SoapPrimitive)response;
			try
			{
				// A NullPointerException raised in the conversion or in the branches below is
				// caught and only written to the stack trace log, so the user sees no toast for
				// it.
				boolean updateWasSuccessful = SoapUtils.convertPrimitiveToBool(soapPrimitive);
				if( updateWasSuccessful )
				{
					String success = getContext().getString(R.string.product_info_updated);
					
					ToastMaker.makeToastTopSuccess(getContext(), success);
					Trace.logResponseSuccess(getContext(), success);
					if( getContext() instanceof ProductAttributesActivity )
					{
						ProductAttributesActivity paa = (ProductAttributesActivity)getContext();
						// Each argument is the matching param when present and a String, otherwise
						// null; for example params holding ProductName "Widget" and UPC 12345 as
						// an Integer, with no LocationNotes, give ("Widget", null, null).
						paa.onUpdateProductShortInfoResponse(
								
								//the product's updated name
								params.containsKey("ProductName") && params.get("ProductName") != null
								&& params.get("ProductName") instanceof String ?
										(String)params.get("ProductName")
										:
										null,
										
										//the product's updated UPC
										params.containsKey("UPC") && params.get("UPC") != null
										&& params.get("UPC") instanceof String?
												(String)params.get("UPC")
												:
												null,
														
												//the product's updated location notes
												params.containsKey("LocationNotes") && params.get("LocationNotes") != null
												&& params.get("LocationNotes") instanceof String?
														(String)params.get("LocationNotes")
														:
														null
								);

					}

				}
				else
				{
					// A false reply shows an error toast and logs it; the screen is not told.
					String error = getContext().getString(R.string.product_info_not_updated);
					ToastMaker.makeToastTopError(getContext(), error);
					Trace.logResponseError(getContext(), error);
				}

			}
			catch(NullPointerException ex)
			{
				Trace.printStackTrace(getClass(), getContext(), ex);
			}

		} //response was SoapPrimitive
	}
}
