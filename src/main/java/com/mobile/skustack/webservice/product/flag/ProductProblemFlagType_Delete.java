/*
 * Asks the web service to delete a product problem flag type and, when the server confirms,
 * removes the same flag from the shared ClientFlagTypes list. parseResponse reads the flag to
 * remove from the "flag" extra rather than from the response, so callers must put the
 * ProductProblemFlag there. When the calling context is ProductFlagSettingsActivity, that activity
 * is also told to refresh its spinner for the deleted flag.
 */
package com.mobile.skustack.webservice.product.flag;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.settings.ProductFlagSettingsActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.models.products.problem.ClientFlagTypes;
import com.mobile.skustack.models.products.problem.ProductProblemFlag;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class ProductProblemFlagType_Delete extends WebService
{


		/**
		 * Passes an empty extras map, so no "flag" extra is present for parseResponse to read.
		 */
		public ProductProblemFlagType_Delete(Context context, Map<String, Object> params)
		{
			this(context, params, new HashMap<>());
		}
	
		
		public ProductProblemFlagType_Delete(
				final Context context, 
				final Map<String, Object> params, 
				Map<String, Object> extras)
		{
			super(
					context,
					"ProductProblemFlagType_Delete",
					params,
					extras);
		}
	
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			initLoadingDialog(getContext().getString(R.string.deleting_flag));
			
			// The cancel flags are set on the shared progress dialog, so the user cannot close it
			// while the delete is in progress.
			MaterialDialogManager.indeterminateProgressDialog
			.setCanceledOnTouchOutside(false);

			MaterialDialogManager.indeterminateProgressDialog
			.setCancelable(false);
			
		}

		
		@Override
		protected void parseResponse(final Object response) 
		{

			if (response instanceof SoapPrimitive)
			{
				// This service answers with a boolean rather than a new id, so the primitive is
				// converted straight to true or false.
				boolean success = SoapUtils.convertPrimitiveToBool((SoapPrimitive)response);

				if(success)
				{
					// Local removal and the spinner refresh run only after the server reports
					// success, so the cached list stays in step with the database.
					ToastMaker.successAndTrace(getContext(), getContext().getString(R.string.flag_deleted));

					//Get the instance of ClientFlagTypes
					final ClientFlagTypes flagTypes = ClientFlagTypes.getInstance();

					//Get the flag that was supposed to be deleted
					final ProductProblemFlag flag = (ProductProblemFlag)getExtra("flag");

					//Remove the flag from the list
					flagTypes.remove(flag);

					//If the context is the product flag settings activity...
					if(getContext() instanceof ProductFlagSettingsActivity)
					{
						//Cast the context to the product flag settings activity
						((ProductFlagSettingsActivity)getContext())
							.refreshDeleteDescTypeDescSpinner(flag);
					}											
				}
			}
			else
				ToastMaker.errorAndTrace(getContext(), getContext().getString(R.string.flag_not_deleted));
		}

}
