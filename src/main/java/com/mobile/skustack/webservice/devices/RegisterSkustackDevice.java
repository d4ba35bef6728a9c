/*
 * Asks the server to register this device and stores the boolean outcome in DeviceManager, then
 * shows a success or error toast. The progress dialog cannot be cancelled during the call and
 * closes as soon as any reply reaches parseResponse.
 */
package com.mobile.skustack.webservice.devices;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.helpers.DeviceManager;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class RegisterSkustackDevice extends WebService {

	public RegisterSkustackDevice(final Context context, final Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}
	public RegisterSkustackDevice(final Context context, final Map<String, Object> params,
								  final Map<String, Object> extras)
	{
		super(context, "RegisterSkustackDevice", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.registering_device));

		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}

	@Override
	protected void parseResponse(final Object response)
	{
		// The dialog is dismissed before the type check, so a reply that is not a primitive still
		// closes it but leaves the registration flag unchanged.
		dismissLoadingDialog();
		if(response instanceof SoapPrimitive)
		{
			final SoapPrimitive soapPrimitive = (SoapPrimitive)response;
			// true is passed as the second argument of the conversion. The next line reads the
			// stored DeviceManager flag, not a local result, to pick the toast.
			DeviceManager.setIsDeviceIdRegistered(SoapUtils.convertPrimitiveToBool(soapPrimitive, true));

			if(DeviceManager.isDeviceIdRegistered)
				ToastMaker.success(getContext().getString(R.string.device_registered));
			else
				ToastMaker.error(getContext().getString(R.string.device_not_registered));
		}
	}
}
