/*
 * Sends the require-serial-scan setting for a product and echoes the requested value to the
 * attributes screen when the reply is true. The constructors fix the string
 * "Product_UpdateRequireSerialNumberScanWhileShipping". onPreExecute shows a loading dialog that
 * cannot be dismissed. parseResponse reads only the boolean reply before calling
 * onRequireSerialScanSettingUpdated.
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

public class Product_UpdateRequireSerialNumberScanWhileShipping extends WebService
{


		public Product_UpdateRequireSerialNumberScanWhileShipping(Context context, Map<String, Object> params)
		{
			super(context, "Product_UpdateRequireSerialNumberScanWhileShipping", params);
		}//public Product_UpdateRequireSerialNumberScanWhileShipping(Context context, Map<String, Object> params)
		
		
		public Product_UpdateRequireSerialNumberScanWhileShipping(Context context, Map<String, Object> params,
				Map<String, Object> extras)
		{
			// Forwards to the four-argument constructor with the fixed string, so extras also
			// reach the superclass.
			this(context, "Product_UpdateRequireSerialNumberScanWhileShipping", params, extras);
		}//public Product_UpdateRequireSerialNumberScanWhileShipping(Context context, Map<String, Object> params, Map<String, Object> extras)
		
		
		public Product_UpdateRequireSerialNumberScanWhileShipping(Context context, String callType, Map<String, Object> params,
				Map<String, Object> extras)
		{
			super(context, callType, params, extras);
		}//public Product_UpdateRequireSerialNumberScanWhileShipping(Context context, String callType, Map<String, Object> params, Map<String, Object> extras)
		

		
		@Override
		protected void onPreExecute()
		{
			initLoadingDialog(getContext().getString(R.string.updating_setting));
			
			// These flags are applied to the static shared dialog after initLoadingDialog and
			// before super.onPreExecute(). Outside touches and Back then cannot close it
			// mid-request.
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
				
				try
				{
					// The reply carries only a success flag. True leads to the callback below, and
					// false leads to the setting-not-updated toast.
					boolean bool = SoapUtils.convertPrimitiveToBool( primitive );
					if(bool)
					{
						if(getContext() instanceof ProductAttributesActivity)
						{
							ProductAttributesActivity context = (ProductAttributesActivity)getContext();
							
							if(params.containsKey("IsEnabled") && params.get("IsEnabled") != null)
							{
								// Unboxes the value sent in params, which must be a Boolean for
								// this cast. Example: IsEnabled=false with a true reply calls
								// onRequireSerialScanSettingUpdated(false).
								boolean isEnabled = (Boolean)params.get("IsEnabled");
								context.onRequireSerialScanSettingUpdated(isEnabled);
							}

						}// if(getContext() instanceof ProductAttributesActivity)


					}// if(bool)
					else
					{
						ToastMaker.error(getContext(), getContext().getString(R.string.setting_not_updated));
					}
					
				}
				catch(NullPointerException npe)//end try/catch
				{
					// A null params map or a null inside the conversion lands here and is logged
					// with the context.
					Trace.printStackTrace(getClass(), getContext(), npe);
				}
				
				
			}
			
		}//end parseResponse(Object response)


}// end class
