/*
 * Sets the display colour for one product problem type on the server and, on success, records that
 * colour locally. The constructors only pass the service name, params and extras up to WebService.
 * onPreExecute shows a loading dialog the user cannot dismiss, and parseResponse reads the
 * returned id. The "Color" and "ProblemType" params are read back in parseResponse, so callers
 * must supply them. The new colour is stored in the shared ClientFlagTypeColors instance, keyed by
 * problem type.
 */
package com.mobile.skustack.webservice.product.flag;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.problem.ClientFlagTypeColors;
import com.mobile.skustack.models.products.problem.ProductProblem;
import com.mobile.skustack.models.products.problem.ProductProblemFlag;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class ProductProblemFlagTypeColor_SetColor extends WebService
{


	public ProductProblemFlagTypeColor_SetColor(
			Context context, 
			Map<String, Object> params)
	{
		super(context, 
				"ProductProblemFlagTypeColor_SetColor", 
				params);

	}
	

	/**
	 * Delegating to the four-argument constructor keeps the service name fixed while still passing
	 * extras through.
	 */
	public ProductProblemFlagTypeColor_SetColor(
			final Context context, 
			Map<String, Object> params, 
			Map<String, Object> extras)
	{
		this(context, 
				"ProductProblemFlagTypeColor_SetColor",
				params,
				extras);

	}

	
	public ProductProblemFlagTypeColor_SetColor(
			final Context context, 
			String methodName, 
			Map<String, Object> params,
			Map<String, Object> extras)
	{
		super(
				context,
				methodName,
				params,
				extras);
		
	}
	
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		// Both flags are set on the shared progress dialog, so neither a tap outside it nor the
		// back key closes it while the call runs.
		MaterialDialogManager.indeterminateProgressDialog
		.setCanceledOnTouchOutside(false);

		MaterialDialogManager.indeterminateProgressDialog
		.setCancelable(false);

		initLoadingDialog(getContext().getString(R.string.setting_flag_color));
	}
	
	
	@Override
	protected void parseResponse(final Object response) 
	{
		if (response instanceof SoapPrimitive)
		{
			// The server returns the id of the colour record, and only a value above zero counts
			// as success: a response of "17" goes on to cache the colour, while "0" shows the
			// not-changed toast.
			int result = ValueParser.parseInt(((SoapPrimitive)response).toString());
			
			boolean success = (result > 0);

			if(success)
			{
				String colorString 		   = getStringParam("Color", "");

				String typeString 		   = getStringParam("ProblemType", "");

				String currentLineNumber   = Trace.getLineNumberAsString_Next();

				// An empty type string means the "ProblemType" param was missing, so no key can be
				// built for the cache and the method stops after logging and showing an error
				// toast.
				if(typeString.length() == 0)
				{	
					Trace.logErrorWithMethodNameAndLine(getContext(), 
							"typeString.length() == 0. The params map did not contain that key.",
							new Object(){},
							currentLineNumber);

					ToastMaker.error(getContext(), getContext().getString(R.string.flag_color_change_error));
					
					return;
				}

				ProductProblem.ProductProblemTypeID typeID = ProductProblem.ProductProblemTypeID.fromValue(typeString);
				
				int clientID = CurrentUser.getInstance().getClientID();

				// The id from the response becomes the colour record's id, and the record is tied
				// to the current user's client id and the type parsed from the params.
				ProductProblemFlag.ProductProblemFlagColor color = new ProductProblemFlag.ProductProblemFlagColor(
						result, // id 
						clientID, 
						typeID, // type
						colorString // color
						);
				
				// The colour is stored under its problem type in the shared ClientFlagTypeColors
				// instance, so code that reads that instance sees the new colour without another
				// request.
				ClientFlagTypeColors.getInstance().put(typeID, color);

				ToastMaker.success(getContext(), getContext().getString(R.string.flag_color_changed));
			}
			else
			{
				ToastMaker.error(getContext(), getContext().getString(R.string.flag_color_not_changed));
			}
		}
	}
	
}
