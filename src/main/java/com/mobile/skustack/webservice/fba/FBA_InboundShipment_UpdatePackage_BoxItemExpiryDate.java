/*
 * Sends a new expiry date for one item in an FBA box and, on a true response, reports the date and
 * stores it on the item. The date is rebuilt on the device from the Year, Month and Day params,
 * not read from the response.
 */
package com.mobile.skustack.webservice.fba;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBA_InboundShipment_BoxContentItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

/*
 * Used to update the Expiry Date for a product in an Amazon Shipment box in FBA.
 * 
 * On success the expiry date built from the Year, Month and Day params is
 * set on the FBA_InboundShipment_BoxContentItem passed in as an extra.
 */
public class FBA_InboundShipment_UpdatePackage_BoxItemExpiryDate
		extends WebService {

	public static final String KEY_ShipmentPackageBoxID = "ShipmentPackageBoxID";
	public static final String KEY_ShipmentPackageItemID = "ShipmentPackageItemID";
	public static final String KEY_Extra_Item = "Item";
	public static final String KEY_ExpiryDate = "ExpiryDate";
	public static final String KEY_Day = "Day";
	public static final String KEY_Month = "Month";
	public static final String KEY_Year = "Year";

	public FBA_InboundShipment_UpdatePackage_BoxItemExpiryDate(Context context,
			Map<String, Object> params) {
		this(context, params, new HashMap<String, Object>());
	}

	public FBA_InboundShipment_UpdatePackage_BoxItemExpiryDate(Context context,
			Map<String, Object> params, Map<String, Object> extras) {
		super(context, "FBA_InboundShipment_UpdatePackage_BoxItemExpiryDate",
				params, extras);
	}

	@Override
	protected void onPreExecute() {
		initLoadingDialog(getContext().getString(R.string.updating_expiry_date));
		// The dialog can't be cancelled by a touch outside it or by Back while the update runs.
		MaterialDialogManager.indeterminateProgressDialog
		.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}

	@Override
	protected void parseResponse(Object response) {
		if (response instanceof SoapPrimitive) {
			boolean success = SoapUtils
					.convertPrimitiveToBool((SoapPrimitive) response);
			if (success) {
				FBA_InboundShipment_BoxContentItem item = null;
				if (extras.containsKey(KEY_Extra_Item))
					item = (FBA_InboundShipment_BoxContentItem) extras
					.get(KEY_Extra_Item);
				// All three params must be present, because these Integers are unboxed in the date
				// arithmetic below.
				Integer year = null;
				Integer month = null;
				Integer day = null;
				if (params.containsKey(KEY_Year)) {
					year = getIntParam(KEY_Year);
				}
				if (params.containsKey(KEY_Month)) {
					month = getIntParam(KEY_Month);
				}
				if (params.containsKey(KEY_Day)) {
					day = getIntParam(KEY_Day);
				}
				// The new Date keeps the current time of day; only the year, month and day are
				// replaced.
				Date date = new Date();
				// The day is set to 1 first so that changing the month can't roll over. For
				// example, on the 31st, setting month 1 (February) would otherwise move the date
				// into March.
				date.setDate(1);
				// java.util.Date counts years from 1900, so the Year param is shifted by
				// DateTime.YEARS_OFFSET before setYear.
				date.setYear(year - DateTime.YEARS_OFFSET);
				// The Month param is 1-based and Date months are 0-based; for example, Month 3
				// becomes 2, which is March.
				date.setMonth(month - 1);
				date.setDate(day);
				DateTime expiryDate = new DateTime(date);
				StringBuilder sb = new StringBuilder();
				sb.append(getContext().getString(R.string.expiry_date_updated));
				if (item != null) {
					sb.append(item.getSku());
				}
				// The message reads as the expiry date updated text, then the SKU if the item is
				// known, then " to " and the date.
				sb.append(" to ");
				sb.append(expiryDate);
				Trace.logResponseSuccess(getContext(), sb.toString());
				ToastMaker.success(getContext(), sb.toString());

				// The toast has already been shown, so a missing item only means the date isn't
				// stored locally.
				if (item == null) {
					Trace.logErrorWithMethodName(getContext(), "Did not update the UI because we failed to grab the "
							+ "FBA_InboundShipment_BoxContentItem object from the extras map. item == null."
							+ " Make sure we pass in the item as an extra when we call the web-service",
							new Object() {});
					return;
				}
				
				item.setExpiryDate(expiryDate);

			}// end if(success == true)
			else {
				// On a false response the item's expiry date stays as it was.
				ToastMaker.error(getContext(),
						getContext().getString(R.string.expiry_date_not_updated));
				Trace.logResponseError(
						getContext(),
						"Failed to update Expiration Date! "
								+ "FBA_InboundShipment_UpdateExpiryDate response came back FALSE");
			}
		}// end if(response instanceof SoapPrimitive)
	}

}// end class
