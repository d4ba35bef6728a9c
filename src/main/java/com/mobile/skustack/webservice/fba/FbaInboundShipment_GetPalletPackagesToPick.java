/*
 * Asks which packages in a shipment match a scanned pallet and acts on how many come back. With
 * none it shows an error toast, and with one it picks the pallet straight away through
 * WebServiceCaller. With several it opens dialog 143 so the user can choose among the package IDs.
 * Nothing happens unless the context is FBAInboundShipmentsPickActivity.
 */
package com.mobile.skustack.webservice.fba;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class FbaInboundShipment_GetPalletPackagesToPick extends WebService {
	public FbaInboundShipment_GetPalletPackagesToPick(Context context,
			Map<String, Object> params) {
		this(context, params, new HashMap<String, Object>());
	}

	public FbaInboundShipment_GetPalletPackagesToPick(Context context,
			Map<String, Object> params, Map<String, Object> extras) {
		super(context, "FbaInboundShipment_GetPalletPackagesToPick",
				params, extras);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.fetching_package_items));
	}

	@Override
	protected void parseResponse(Object response) {
		if (response instanceof SoapObject) {
			SoapObject parentObj = (SoapObject) response;
			if (getContext() instanceof FBAInboundShipmentsPickActivity) {
				FBAInboundShipmentsPickActivity activity = (FBAInboundShipmentsPickActivity) getContext();

				// Each property of the response is read as one package ID string.
				int packageItemsFound = parentObj.getPropertyCount();

				if (packageItemsFound == 0) {
					ToastMaker.error(
							activity,
					"Sorry, the pallet scanned does not match any of the packages in this shipment.");
				} else if (packageItemsFound == 1) {
					// The ShipmentID and PalletID params and the BinNameOriginal extra are passed
					// along with the single matched package ID.
					WebServiceCaller.fbaInboundShipment_PickPallet(activity,
							getLongParam("ShipmentID"), parentObj.getPropertyAsString(0),
							getStringParam("PalletID"),
							getStringExtra("BinNameOriginal"));

				} else if (packageItemsFound > 1) {
					// multiple packages found, so collect their IDs for the user to choose from
					List<String> listOfAmazonShipmentShipmentIDs = new ArrayList<String>();

					// The IDs are collected in response order, which is the order the dialog
					// receives them in.
					for (int i = 0; i < packageItemsFound; i++) {
						String shipmentPackageID = SoapUtils.getPropertyAsString(
								parentObj, i);
						listOfAmazonShipmentShipmentIDs.add(shipmentPackageID);
					}

					// The params are copied so that adding the list and the extras doesn't change
					// this request's own params map.
					Map<String, Object> paramsPrime = new HashMap<String, Object>(params);
					paramsPrime.put("AmazonShipmentIDList", listOfAmazonShipmentShipmentIDs);

					// Extras are merged into the same map, so an extra with the same key as a
					// param replaces the param's value in the dialog's data.
					paramsPrime.putAll(extras);
					DialogManager.getInstance().show(getContext(), 143,
									paramsPrime);

				}
			}// end if(getContext() instanceof FBAInboundShipmentsPickActivity)
		}// end if(response instanceof SoapObject)
	}
}
