/*
 * Fetches a bin's inventory with the WarehouseBin_AllInBinWithWarehouse call, showing a loading
 * dialog while it runs. A SoapObject response is wrapped in WarehouseBin_AllInBin_Response and
 * stored in the ManageBinActivityInstance singleton, then the current screen is refreshed or
 * ManageBinActivity is opened. Responses of any other type are ignored.
 */
package com.mobile.skustack.webservice.bin;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.ManageBinActivity;
import com.mobile.skustack.activities.singletons.ManageBinActivityInstance;
import com.mobile.skustack.models.responses.bin.WarehouseBin_AllInBin_Response;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WarehouseBin_AllInBinWithWarehouse extends WebService {
	
	/**
	 * Both constructors pass the fixed method name; extraParams is optional.
	 */
	public WarehouseBin_AllInBinWithWarehouse(Context context, Map<String, Object> params) {
		super(context, "WarehouseBin_AllInBinWithWarehouse", params);
	}
	
	public WarehouseBin_AllInBinWithWarehouse(Context context, Map<String, Object> params, Map<String, Object> extraParams) {
		super(context, "WarehouseBin_AllInBinWithWarehouse", params, extraParams);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog text comes from R.string.fetching_bin_inventory.
		initLoadingDialog(getContext().getString(R.string.fetching_bin_inventory));
	}
	
	@Override protected void parseResponse(Object response) {
		if(response instanceof SoapObject) {
			SoapObject soapObject = (SoapObject) response;
			WarehouseBin_AllInBin_Response binResponse = new WarehouseBin_AllInBin_Response(soapObject);
			// The singleton is set before the refresh or launch, so the screen finds the new
			// response when it loads.
			ManageBinActivityInstance.getInstance().setResponse(binResponse);
			// Launching needs an Activity. With any other context, the response is stored but
			// nothing opens.
			// A refresh of the open bin screen reloads it in place instead of opening another one.
			if(callType == APITask.CallType.Refresh) {
				refreshActivity();
			}
			else if(getContext() instanceof Activity) {
				ActivityLauncher.getInstance().startActivity(
									(Activity) getContext(),
									ManageBinActivity.class);
			}
		}
	}
}
