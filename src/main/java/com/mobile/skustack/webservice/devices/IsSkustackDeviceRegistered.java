/*
 * Asks the server whether this device is registered and records the answer in DeviceManager. The
 * loading dialog is shown and dismissed only for Initial calls, so silent background checks stay
 * invisible. When the device is not registered, a warning toast and a log entry name the device
 * ID.
 */
package com.mobile.skustack.webservice.devices;

import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.helpers.DeviceManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class IsSkustackDeviceRegistered extends WebService {
	
	public IsSkustackDeviceRegistered(Context context, Map<String, Object> params) {
		// Supplies an empty extra-params map.
		this(context, params, new HashMap<String, Object>());
	}
	public IsSkustackDeviceRegistered(Context context, Map<String, Object> params, Map<String, Object> extraParams) {
		super(context, "IsSkustackDeviceRegistered", params, extraParams);
	}

	@Override protected void onPreExecute() {
		super.onPreExecute();
		if(this.callType == APITask.CallType.Initial) {
			initLoadingDialog(getContext().getString(R.string.validating_device_id));
		}
	}
	
	@Override protected void parseResponse(Object response) {
		if(this.callType == APITask.CallType.Initial) {
			dismissLoadingDialog();
		}
		if(response instanceof SoapPrimitive) {
			SoapPrimitive primitive = (SoapPrimitive) response;
			boolean isRegistered = SoapUtils.convertPrimitiveToBool(primitive, true);
			DeviceManager.setIsDeviceIdRegistered(isRegistered);
			if(!DeviceManager.isDeviceIdRegistered) {
                // Falls back to the application-wide Skustack.context when this call has no
                // context.
                Context context = getContext() != null ? getContext() : Skustack.context;
                String paramDeviceId = getStringParam("DeviceID");
                // A non-empty DeviceID request parameter wins; otherwise the ID comes from
                // DeviceManager.
                String deviceId = (paramDeviceId != null && paramDeviceId.length() > 0) ? paramDeviceId
                        : DeviceManager.getDeviceId(context);
                // Null becomes empty so the length check below cannot throw; with no ID the
                // message ends in the literal DeviceID length marker.
                if(deviceId == null) deviceId = "";
                String msg = context.getString(R.string.device_is_not_registered);
                if(deviceId.length() > 0) {
                    msg += context.getString(R.string.deviceId_equals) + deviceId;
                } else msg += " @param DeviceID.length() == 0";
                ToastMaker.warning(msg);
                // The empty anonymous object is declared inside parseResponse, so
                // Class.getEnclosingMethod on it reports that method.
                Trace.logWarningAndWarningConsoleWithMethodName(getContext(), msg, new Object(){});
            }
		}
	}
	
}
