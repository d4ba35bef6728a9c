/*
 * Asks the server to reverse a bin cycle count audit and reports the boolean reply. The progress
 * dialog cannot be cancelled while the call runs. On true it shows and logs a success message,
 * clears the CycleCountBinAuditActivityInstance singleton and returns to
 * WarehouseManagementActivity, clearing the activities above it. On false it shows and logs an
 * error and stays on the current screen.
 */
package com.mobile.skustack.webservice.cyclecount;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.CycleCountBinAuditActivityInstance;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class WarehouseBin_CycleCount_ReverseAudit extends WebService {

	public WarehouseBin_CycleCount_ReverseAudit(final Context context, final Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}
	public WarehouseBin_CycleCount_ReverseAudit(final Context context, final Map<String, Object> params,
												final Map<String, Object> extras)
	{
		super(context, "WarehouseBin_CycleCount_ReverseAudit", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.reversing_audit));

		// Neither a touch outside nor the back key can dismiss the progress dialog while the
		// reversal runs.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}

	@Override
	protected void parseResponse(final Object response)
	{
		if(response instanceof SoapPrimitive)
		{
			final SoapPrimitive soapPrimitive = (SoapPrimitive)response;
			final StringBuilder builder = new StringBuilder();

			// A missing audit id defaults to 0, and the id is then left out of both messages. For
			// example, auditId 42 gives the reversed text, then " #42", then the bin-adjusted
			// text.
			final long auditId = getLongParam("CycleCountBinAuditID", 0);

			final boolean responseBoolean = SoapUtils.convertPrimitiveToBool(soapPrimitive);
			if(responseBoolean)
			{
				builder.append(getContext().getString(R.string.reversed_cyclecount_changes));
				if(auditId > 0)
					builder.append(" #").append(auditId);
				builder.append(getContext().getString(R.string.bin_adjusted));
				// The toast uses the app-wide Skustack.context, while logging uses this task's
				// context.
				ToastMaker.success(Skustack.context, builder.toString());
				Trace.logResponseSuccess(getContext(), builder.toString());

				//leave Activity and return to WarehouseManagementActivity
				if(getContext() instanceof Activity)
				{
					// Navigation happens only when the context is an Activity. Otherwise the toast
					// and log are the only effects.
					final Activity activity = (Activity)getContext();

					//clear instance
					CycleCountBinAuditActivityInstance.clear();

					//leave activity
					ActivityLauncher.getInstance().leaveActivityWithTransition_ClearActivityTop(activity, WarehouseManagementActivity.class);
				}
			}
			else
			{
				// On a false reply the audit screen stays open and its singleton is kept.
				builder.append(getContext().getString(R.string.cyclecount_changes_uncommitted));
				if(auditId > 0)
					builder.append(" #").append(auditId);
				ToastMaker.error(Skustack.context, builder.toString());
				Trace.logResponseError(getContext(), builder.toString());
			}
		}
	}

}
