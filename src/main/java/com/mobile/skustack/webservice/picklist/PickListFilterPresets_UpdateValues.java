/*
 * Sends an update to a pick list filter preset's values and turns the server's boolean reply into
 * a success or error toast. onPreExecute first shows a loading dialog that can't be cancelled. A
 * reply that is not a SoapPrimitive produces no toast at all.
 */
package com.mobile.skustack.webservice.picklist;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class PickListFilterPresets_UpdateValues extends WebService
{
	public PickListFilterPresets_UpdateValues(Context context,
			Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}

	public PickListFilterPresets_UpdateValues(Context context,
			Map<String, Object> params, Map<String, Object> properties)
	{
		// Passes the web method name to the base WebService; the request params come from the
		// caller unchanged.
		super(context, "PickListFilterPresets_UpdateValues", params, properties);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.updating_picklist_filter_preset));
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}

	@Override
	protected void parseResponse(Object response)
	{
		if (response instanceof SoapPrimitive)
		{
			SoapPrimitive sp = (SoapPrimitive) response;
			// The whole reply is one boolean that tells whether the server applied the update.
			boolean updated = SoapUtils.convertPrimitiveToBool(sp);

			if (updated)
			{
				ToastMaker.success(getContext().getString(R.string.updated_picklist_filters));
			}
			else
			{
				ToastMaker.error(getContext().getString(R.string.picklist_filters_not_updated));
			}
		}
	}
}
