/*
 * Sends the add-replacement-SKU request through the WebService base class and acts on its boolean
 * reply. The constructors only fix the string "ProductReplacement_Add" and forward params and
 * extras. onPreExecute locks the loading dialog. On success, parseResponse passes the requested
 * SKU from params back to the calling activity.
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

public class ProductReplacement_Add extends WebService
{
	public ProductReplacement_Add(Context context, Map<String, Object> params)
	{
		super(context, "ProductReplacement_Add" , params);
	}// public ProductReplacement_Add(Context context, Map<String, Object> params)
	
	
	public ProductReplacement_Add(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		// Forwards to the four-argument constructor with the same fixed string, so extras also
		// reach the superclass.
		this(context, "ProductReplacement_Add" , params, extras);
	}// public ProductReplacement_Add(Context context, Map<String, Object> params, Map<String, Object> extras)
	
	
	public ProductReplacement_Add(Context context, String callType, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, callType, params, extras);
	}//public ProductReplacement_Add(Context context, String callType, Map<String, Object> params, Map<String, Object> extras)

	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		// These flags go on the static dialog shared through MaterialDialogManager, so neither an
		// outside touch nor Back can dismiss it while the request runs.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
		
		initLoadingDialog(getContext().getString(R.string.adding_replacement_sku));
		
	}//end onPreExecute()
	

	@Override
	protected void parseResponse(Object response)
	{
		// Any reply that is not a SoapPrimitive is ignored without a message.
		if(response instanceof SoapPrimitive)
		{
			
			SoapPrimitive primitive = (SoapPrimitive)response;
			
			try
			{
				boolean bool = SoapUtils.convertPrimitiveToBool( primitive );
				if(bool)
				{
					if(getContext() instanceof ProductAttributesActivity)
					{
						ProductAttributesActivity context = (ProductAttributesActivity)getContext();
						
						// The SKU comes from the request params, because the reply carries only
						// the success flag. It must be stored as a String. A null params map
						// throws NullPointerException, which the catch logs.
						if(params.containsKey("ReplacementSKU") && params.get("ReplacementSKU") != null)
						{
							String replacementSKU = (String)params.get("ReplacementSKU");
							context.onReplacementsAdded(replacementSKU);
						}

					}// if(getContext() instanceof ProductAttributesActivity)


				}// if(bool)
				else
				{
					ToastMaker.error(getContext(), getContext().getString(R.string.replacement_sku_not_added));
				}
				
			}
			catch(NullPointerException npe)
			{
				Trace.printStackTrace(getClass(), getContext(), npe);
			}
			
			
		}
		
	}//end parseResponse(Object response)
	

	
	
	
	

}//end class ProductReplacement_Add
