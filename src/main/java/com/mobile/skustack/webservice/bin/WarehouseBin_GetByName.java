/*
 * Looks up a warehouse bin by name with the WarehouseBin_GetByName call, showing a loading dialog.
 * A SoapObject response is parsed into a WarehouseBin, and its name becomes the interim bin name
 * in the RestockListActivityInstance singleton only when the call's context is a
 * RestockListActivity; otherwise the parsed bin is discarded.
 */
package com.mobile.skustack.webservice.bin;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.RestockListActivity;
import com.mobile.skustack.activities.singletons.RestockListActivityInstance;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WarehouseBin_GetByName extends WebService {
	
	public WarehouseBin_GetByName(Context context, Map<String, Object> params) {
		// Supplies an empty extra-params map to the full constructor.
		this(context, params, new HashMap<String, Object>());
	}
	public WarehouseBin_GetByName(Context context, Map<String, Object> params, Map<String, Object> extraParams) {
		super(context, "WarehouseBin_GetByName", params, extraParams);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.finding_bin));
	}
	
	@Override protected void parseResponse(Object response) {
		if(response instanceof SoapObject) {
			SoapObject soapObject = (SoapObject) response;
			WarehouseBin warehouseBin = new WarehouseBin(soapObject);
			// Other callers get no result stored.
			if(getContext() instanceof RestockListActivity) {
				RestockListActivityInstance.getInstance().setInterimBinName(warehouseBin.getBinName());
			}
		}
	}
}
