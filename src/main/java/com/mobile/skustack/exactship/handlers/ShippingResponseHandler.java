/*
 * Reports the outcome of a single shipping call. On what code 0 the "result" string is parsed into
 * an ExactShipResult and shown as a success, failure or invalid-JSON toast, and the finally block
 * then dismisses the progress dialog. Any other what code shows a generic error toast and logs,
 * without touching the dialog.
 */
package com.mobile.skustack.exactship.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.exactship.dtos.ExactShipResult;
import com.mobile.skustack.ui.ToastMaker;

public class ShippingResponseHandler extends Handler
{
	Context context;
	public ShippingResponseHandler(Context context)
	{
		this.context = context;
	}

	@Override
	public void handleMessage(Message message)
	{

		// 0 is used for a successful invocation.
		if (message.what == 0)
		{
			String result = message.getData().getString("result", null);
			if (result != null)
			{
				Gson gson = new Gson();
				try
				{
					ExactShipResult errorOrderDetails = gson.fromJson(result, ExactShipResult.class);

					// Gson returns null for empty input such as an empty string, so that case is
					// reported as invalid JSON instead of failing on the field read.
					if (errorOrderDetails == null)
					{
						ToastMaker.warning(
							context,
							context.getString(R.string.received_invalid_json));
					}
					else if(errorOrderDetails.IsSuccessful)
					{
						ToastMaker.success(
								context,
								context.getString(R.string.order_processed));
					}
					else
					{
						ToastMaker.error(
								context,
								context.getString(R.string.failed_with)
										+ errorOrderDetails.Message);
					}
				}
				catch (JsonSyntaxException jex)
				{
					// Only JsonSyntaxException is caught here; other runtime exceptions propagate
					// after the finally block runs.
					ToastMaker.warning(
						context,
						context.getString(R.string.received_invalid_json));
				}
				finally
				{
					MaterialDialogManager.dismissIndeterminateProgressDialog();
				}
			}
		}
		else
		{
			String errorMessage = context
				.getString(R.string.Something_Went_Wrong);

			ToastMaker.error(context, errorMessage);

			Log.i("ExactShip", "Something went wrong");
		}
	}
}
