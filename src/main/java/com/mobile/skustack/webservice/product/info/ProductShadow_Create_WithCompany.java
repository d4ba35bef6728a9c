/*
 * Asks the server to create a shadow product and, when the boolean reply is true, tells the
 * attributes screen which shadow ID was added. The constructors send the fixed string
 * "ProductShadow_Create". The ID is read from the ShadowProductID entry of the request params, not
 * from the reply. The success callback therefore depends on that entry being a non-empty String.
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

public class ProductShadow_Create_WithCompany extends WebService
{	
	public ProductShadow_Create_WithCompany(Context context, Map<String, Object> params)
	{
		super(context, "ProductShadow_Create" , params );
	}//public ProductShadow_Create_WithCompany(Context context, Map<String, Object> params)
	
	
	public ProductShadow_Create_WithCompany(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		this(context, "ProductShadow_Create" , params, extras );
	}//public ProductShadow_Create_WithCompany(Context context, Map<String, Object> params, Map<String, Object> extras)
	
	
	public ProductShadow_Create_WithCompany(Context context, String callType, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, callType, params, extras);
	}//public ProductShadow_Create_WithCompany(Context context, String callType, Map<String, Object> params, Map<String, Object> extras)
	
	
	
	@Override
	protected void onPreExecute()
	{
		initLoadingDialog(getContext().getString(R.string.creating_shadow));
		
		// These flags are applied to the shared static dialog after initLoadingDialog and before
		// super.onPreExecute(). From then on, neither outside touches nor Back can dismiss it.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
		
		super.onPreExecute();
	}//end onPreExecute()
	
	
	@Override
	protected void parseResponse(Object response)
	{
		if(response instanceof SoapPrimitive)
		{
			SoapPrimitive primitive = (SoapPrimitive)response;
			
			// The conversion sits outside the try, so an exception from it is not caught by the
			// NullPointerException handler below.
			boolean bool = SoapUtils.convertPrimitiveToBool( primitive );
			
			if(bool)
			{
				//Successful response
				
				try
				{
					if(this.params != null )
					{
						// The empty-string default lets a missing key fall into the length check
						// below. A key that is present with a null value still yields null, and
						// length() then throws into the catch.
						String shadowProdId = "";
						if(this.params.containsKey("ShadowProductID"))
						{
							shadowProdId = (String)this.params.get("ShadowProductID");
						}
						
						// Example: ShadowProductID "1234" has length 4 and reaches
						// onShadowAdded("1234"). An absent key leaves "", which leads to the
						// generic error toast and the log entry.
						if( shadowProdId.length() > 0 )
						{
							if(getContext() instanceof ProductAttributesActivity )
							{
								ProductAttributesActivity context = (ProductAttributesActivity)getContext();
								context.onShadowAdded( shadowProdId );
							}
							
						}
						else
						{
							ToastMaker.makeToastTopGenericErrorCheckLogFiles( getContext() );
							Trace.logErrorAndErrorConsole(getContext(), "ProductShadow_Create.parseResponse Error! The response came back successful and true, BUT when trying to pull the ShadowProductID from the params map, we did not succeed b/c this.params.get(ShadowProductID) resulted in a string with a length = 0.");
						}
						
					}
					else
					{
						ToastMaker.makeToastTopGenericErrorCheckLogFiles( getContext() );
						Trace.logErrorAndErrorConsole(getContext(), "ProductShadow_Create.parseResponse Error! The response came back successful and true, BUT when trying to pull the ShadowProductID from the params map, we did not succeed b/c params map is null!");
					}

				}//try
				catch(NullPointerException npe)
				{
					Trace.printStackTrace(getClass(), npe);
				}
				
				
				
			}//if(bool)
			else
			{
				// A false reply shows the shadow-not-added toast and skips every params lookup.
				ToastMaker.error(getContext(), getContext().getString(R.string.shadow_not_added));
			}
			
			
			
		}
		
	}//end parseResponse(Object response)

}//end class
