/*
 * Calls OneWayTransferRequestProduct_Delete and, when the server replies true, drops the same
 * product from the open OneWayTransferActivity list. The reply is only a boolean, so the caller
 * must also put the product object in extras under the key "product" to identify the row. A false
 * reply shows an error toast and leaves the list as it is. Replies that are not a SoapPrimitive
 * are ignored.
 */
package com.mobile.skustack.webservice.onewaytransfer;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.OneWayTransferActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.onewaytransfer.OneWayTransferRequestProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class OneWayTransferRequestProduct_Delete extends WebService
{

	public OneWayTransferRequestProduct_Delete(final Context context, final Map<String, Object> params)
	{
		this(context, params, new HashMap<>());
	}

	public OneWayTransferRequestProduct_Delete(Context context,
											   final Map<String, Object> params,
											   final Map<String, Object> extras)
	{
		super(context, "OneWayTransferRequestProduct_Delete", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// The static progress dialog is locked against touch-outside and back-button dismissal for
		// the length of the removal call.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);

		initLoadingDialog("Removing product");
	}

	@Override
	protected void parseResponse(Object result)
	{
		if(result instanceof SoapPrimitive)
		{
			SoapPrimitive resultSoapPrim = (SoapPrimitive) result;

			boolean success = SoapUtils.convertPrimitiveToBool(resultSoapPrim);

			if(success)
			{
				Trace.logResponseSuccess(getContext(),
						"Product successfully removed from transfer request!");

				// Any exception from the list update is logged and swallowed, so a screen failure
				// after a confirmed server delete does not escape the callback.
				try
				{
					if(getContext() instanceof OneWayTransferActivity)
					{
						OneWayTransferActivity context = (OneWayTransferActivity) getContext();

						OneWayTransferRequestProduct product = null;

						// Without the "product" key the server-side delete has still happened, but
						// the row stays in the list; this case is logged and a generic error toast
						// is shown.
						if(extras.containsKey("product"))
							product = (OneWayTransferRequestProduct) extras.get("product");

						if(product != null)
						{
							context.deleteProductFromList(product);
							ToastMaker.success(getContext(), getContext().getString(R.string.product_space) + product.getSku() + " successfully removed!");
						}
						else
						{
							Trace.logErrorAndErrorConsoleWithMethodName(getContext(),
									"Could not remove the product from the ListView b/c " +
											"the 'extras' map did not contain the 'product' key to " +
											"find the product to delete!",
									new Object()
									{
									});
							ToastMaker.genericErrorCheckLogFiles();
						}
					}
				}
				catch(Exception e)
				{
					Trace.printStackTrace(getClass(), getContext(), e);
				}
			}
			else
			{
				// A false reply leaves the on-screen list untouched, so it still matches the
				// server.
				Trace.logErrorAndErrorConsole(getContext(),
						"Product WAS NOT successfully deleted from OneWayTransferRequest!" +
								" response success == FALSE");
				ToastMaker.error(getContext(), "Product was not removed for the request!");
			}
		}
	}



}
