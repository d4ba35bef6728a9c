/*
 * Fetches the problems recorded for a product and opens the flag product dialog with them.
 * parseResponse wraps the SoapObject in a ProductProblem_Get_Response and hands it to
 * FlagProductDialogView through a static setter. It then shows the dialog with the request params
 * and extras merged into one map. Responses that are not a SoapObject are ignored.
 */
package com.mobile.skustack.webservice.product.flag;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.FlagProductDialogView;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.product.flag.ProductProblem_Get_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class ProductProblem_Get extends WebService
{
	
	
	public ProductProblem_Get(
			Context context, 
			Map<String, Object> params)
	{
		super(context, "ProductProblem_Get", params);
	}

	
	public ProductProblem_Get(
			Context context, 
			Map<String, Object> params,
			Map<String, Object> extras)
	{
		this(context, "ProductProblem_Get", params, extras);
	}
	

	public ProductProblem_Get(
			Context context, String methodName, 
			final Map<String, Object> params, 
			final Map<String, Object> extras)
	{
		super(context, methodName, params, extras);
	}

	
	@Override
	protected void onPreExecute()
	{
		// The loading dialog is set up before super.onPreExecute runs.
		initLoadingDialog(getContext().getString(R.string.looking_for_problems));
		super.onPreExecute();
	}
	
	
	@Override
	protected void parseResponse(final Object response)
	{
		if (response instanceof SoapObject)
        {
			final SoapObject soap = (SoapObject) response;
			
			ProductProblem_Get_Response parsedResponse = 
					new ProductProblem_Get_Response(soap);
			
			// The parsed response is stored statically before the dialog is shown, so it is in
			// place ahead of the show call.
			FlagProductDialogView.setResponse(parsedResponse);
			
			Map<String, Object> dialogParams = new HashMap<>();
			
			dialogParams.putAll(params);
			
			// Extras are added after params, so when a key appears in both, such as "ProductID",
			// the dialog receives the extras value.
			dialogParams.putAll(extras);
			
			try
			{
				//Show the flag product dialog
				DialogManager.getInstance().show(
						getContext(), 16, dialogParams);
			}
			catch (NullPointerException e)
			{
				// A null value or a wrongly typed entry met while showing the dialog is caught,
				// its stack trace is logged, and the user sees a generic error toast instead of a
				// crash.
				Trace.printStackTrace(getClass(), e);
	
				ToastMaker.makeToastTopError(getContext(), 
						getContext().getString(R.string.error_check_log));
			}
			catch(ClassCastException e)
			{
				Trace.printStackTrace(getClass(), e);
	
				ToastMaker.makeToastTopError(getContext(), getContext().getString(R.string.error_check_log));
			}
        }
	}

	
}
