/*
 * Saves one custom column value for a product. On a true reply it shows a success toast, logs it,
 * and updates the matching cell in the custom-column list adapter. Besides the usual constructors,
 * a three-argument form takes a call-type string without extras. onPreExecute calls super first
 * and then locks the loading dialog.
 */
package com.mobile.skustack.webservice.product.info;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.CustomColumnProductsActivity_New;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class UpdateCustomColumnNew extends WebService
{
	public UpdateCustomColumnNew(Context context, Map<String, Object> params)
	{
		super(context, "Product_UpdateCustomColumnValue" , params);
	}//public UpdateCustomColumnNew(Context context, Map<String, Object> params)
	
	
	public UpdateCustomColumnNew(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		this(context, "Product_UpdateCustomColumnValue" , params, extras);
	}//public UpdateCustomColumnNew(Context context, Map<String, Object> params, Map<String, Object> extras)
	

	public UpdateCustomColumnNew(Context context, String callType, Map<String, Object> params)
	{
		// Takes a caller-chosen string in place of "Product_UpdateCustomColumnValue" and passes no
		// extras.
		super(context, callType, params);
	}//public UpdateCustomColumnNew(Context context, String callType, Map<String, Object> params)
	
	
	public UpdateCustomColumnNew(Context context, String callType, Map<String, Object> params,
			Map<String, Object> extras)
	{
		super(context, callType, params, extras);
	}//public UpdateCustomColumnNew(Context context, String callType, Map<String, Object> params, Map<String, Object> extras)

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		initLoadingDialog(getContext().getString(R.string.updating_custom_column));
		
		// Set after initLoadingDialog, so outside touches and Back cannot dismiss the shared
		// static dialog during the update.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}//end onPreExecute()
	

	@Override
	protected void parseResponse(Object response)
	{
		if(response instanceof SoapPrimitive)
		{
			SoapPrimitive soapPrimitiveResponse = (SoapPrimitive)response;
			
			try
			{
				boolean bool = SoapUtils.convertPrimitiveToBool( soapPrimitiveResponse );
				
				// A false reply does nothing here: it shows no toast and makes no adapter change.
				if(bool)
				{
					//Success!
					String msg = getContext().getString(R.string.custom_column_updated);
					ToastMaker.makeToastTopSuccess( getContext(), msg );
					Trace.logResponseSuccess( getContext(), msg );
					
					if(getContext() instanceof CustomColumnProductsActivity_New)
					{
						CustomColumnProductsActivity_New context = (CustomColumnProductsActivity_New)getContext();
						
						String columnName = getStringParam("ColumnName");
						String value = getStringParam("Value");
						// DisplayName comes from extras, while ColumnName and Value come from
						// params.
						String displayName = getStringExtra("DisplayName");
						
						// Example: Value "3" with DisplayName "Three" shows "Three", and with
						// DisplayName "" it shows "3". A null DisplayName makes length() throw
						// NullPointerException, which the catch logs after the success toast has
						// already appeared.
						context.getAdapter().setColumnVal(columnName, value, displayName.length() > 0 ? displayName : value);
						// Notifies the adapter so the list redraws with the new cell value.
						context.getAdapter().notifyDataSetChanged();
						
					}
				}
				
			}
			catch(NullPointerException npe)
			{
				Trace.printStackTrace(getClass(), getContext(), npe);
			}
			
		}
		
	}//end parseResponse(Object response)

}//end class
