/*
 * Handles the reply to a batch ship-and-print call. A what code of 0 carries a "result" JSON
 * array, which Gson parses into BatchOrderPrintAndShipResponse entries. When the context is a
 * PickListActivity, those entries go to showExecutionResults as a list. Invalid JSON and other
 * exceptions show warning toasts, and the finally block dismisses the progress dialog whenever a
 * result string was present. Any other what code shows a generic error toast and logs.
 */
package com.mobile.skustack.exactship.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.PickListActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.exactship.dtos.batch.BatchOrderPrintAndShipResponse;
import com.mobile.skustack.ui.ToastMaker;

import java.util.Arrays;

public class BatchShipAndPrintHandler extends Handler
{
	Context context;
	public BatchShipAndPrintHandler(Context context)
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
					// Parsing to an array type keeps the order of the JSON entries, and
					// Arrays.asList wraps that array as a fixed-size list in the same order.
					BatchOrderPrintAndShipResponse[] response = gson
						.fromJson(result, BatchOrderPrintAndShipResponse[].class);

					if (context instanceof PickListActivity)
					{
						MaterialDialogManager.dismissIndeterminateProgressDialog();
						((PickListActivity) context)
							.showExecutionResults(
								Arrays.asList(response));
					}
				}
				catch (JsonSyntaxException jex)
				{
					ToastMaker.warning(
						context,
						context.getString(R.string.received_invalid_json));
				}
				catch (Exception e)
				{
					ToastMaker.warning(context, e.getMessage());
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
