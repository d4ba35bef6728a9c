/*
 * Handles a message whose what code 0 marks success by parsing its "result" string with Gson as an
 * ExactShipResult. If IsSuccessful is set and the context is a PickListActivity, it passes an
 * empty list to showExecutionResults. A failed result shows an error toast with the server
 * message. Invalid JSON and other exceptions become warning toasts, and the finally block
 * dismisses the progress dialog once a result string was present. Any other what code only shows a
 * generic error toast and logs.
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
import com.mobile.skustack.exactship.dtos.ExactShipResult;
import com.mobile.skustack.exactship.dtos.batch.BatchOrderPrintAndShipResponse;
import com.mobile.skustack.ui.ToastMaker;

import java.util.ArrayList;
import java.util.List;

public class BatchErrorLabelPrintingHandler extends Handler
{
	/**
	 * Used for toasts and string lookups; it must be a PickListActivity for the results screen to
	 * open.
	 */
	Context context;
	public BatchErrorLabelPrintingHandler(Context context)
	{
		this.context = context;
	}

	@Override
	public void handleMessage(Message message)
	{

		// 0 is used for a successful invocation.
		if (message.what == 0)
		{
			// A missing "result" key yields null, and then nothing happens, not even dismissing
			// the progress dialog.
			String result = message.getData().getString("result", null);
			if (result != null)
			{
				Gson gson = new Gson();
				try
				{
					ExactShipResult errorOrderDetails = gson
						.fromJson(result, ExactShipResult.class);

					if (errorOrderDetails.IsSuccessful)
					{
						if (context instanceof PickListActivity)
						{
							MaterialDialogManager.dismissIndeterminateProgressDialog();
							List<BatchOrderPrintAndShipResponse> response = new ArrayList<>();
							((PickListActivity) context)
								.showExecutionResults(
									response);
						}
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
