package com.mobile.skustack.webservice.wfs;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.wfs.WFS_InboundShipment_BoxContentItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

/**
 * Web-service call that sets a new expiry date on one box item of a WFS inbound shipment package.
 * On success it copies that date onto the local item passed in the extras.
 */
public class WFS_InboundShipment_UpdatePackage_BoxItemExpiryDate extends WebService
{
	// parameters for the http request to the web-service
	public static final String KEY_ShipmentPackageItemID = "ShipmentPackageItemID";
	public static final String KEY_ShipmentPackageBoxID = "ShipmentPackageBoxID";
	public static final String KEY_ExpiryDate = "ExpiryDate";

	/**
	 * On success, Year, Month and Day are read back from the request params to rebuild the new
	 * date locally. Month is 1-based, as on a calendar.
	 */
	public static final String KEY_Year = "Year";
	public static final String KEY_Month = "Month";
	public static final String KEY_Day = "Day";

	// extras
	public static final String KEY_Extra_Item = "Item";

	/**
	 * Uses an empty extras map, so after success no local item is updated; only the toast and log
	 * are shown.
	 */
	public WFS_InboundShipment_UpdatePackage_BoxItemExpiryDate(Context context, Map<String, Object> mapParams)
	{
		this(context, mapParams, new HashMap<>());
	}


	public WFS_InboundShipment_UpdatePackage_BoxItemExpiryDate(Context context, Map<String, Object> mapParams, Map<String, Object> extras)
	{
		super(context, "WFS_InboundShipment_UpdatePackage_BoxItemExpiryDate", mapParams, extras);
	}

	@Override
	protected void onPreExecute()
	{
		initLoadingDialog(getContext().getString(R.string.updating_expiry_date));
		// The dialog can't be dismissed, so the user can't act on the item while the update is in
		// flight.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}

	@Override
	protected void parseResponse(Object result)
	{
		// Any other result type is ignored with no message to the user.
		if (result instanceof SoapPrimitive)
		{
			boolean success =
				SoapUtils.convertPrimitiveToBool(
					(SoapPrimitive)result
				);

			if (success)
			{
				// grab the item from the extras that was passed in
				// so we can update the UI to reflect what this
				// passing web-service call did

				WFS_InboundShipment_BoxContentItem item = null;

				if (extras.containsKey(KEY_Extra_Item))
				{
					item = (WFS_InboundShipment_BoxContentItem)extras.get(KEY_Extra_Item);
				}

				// grab the year, month, day from the params keyset and store them as local vars.
				// we need them to reconstruct the DateTime of the new Expiry Date of this item.

				Integer year  = null;
				Integer month = null;
				Integer day   = null;

				if (params.containsKey(KEY_Year)){  year  = getIntParam(KEY_Year);  }
				if (params.containsKey(KEY_Month)){ month = getIntParam(KEY_Month); }
				if (params.containsKey(KEY_Day)){   day   = getIntParam(KEY_Day);   }

				// create a Date object to use for the purpose
				// of creating a new DateTime object

				// year: java.util.Date expects the year to be taken off by 1900. ie: 2015 - 1900 = 115
				year = (year - DateTime.YEARS_OFFSET);
				// month: java.util.Date expects months to be offset by -1. ie: if given month 1 (for January), subtract, now 0
				month = (month - 1);

				// create a date, set every date component
				Date dateToConvertToWFSDateTime = new Date();
				// The Date starts at the current moment and only year, month and day are replaced,
				// so the time of day stays as now. Example: Year=2015, Month=3, Day=9 gives
				// setYear(115), setMonth(2), setDate(9).
				dateToConvertToWFSDateTime.setDate(1);
				dateToConvertToWFSDateTime.setYear(year);
				dateToConvertToWFSDateTime.setMonth(month);
				dateToConvertToWFSDateTime.setDate(day);

				// create a DateTime using the date we just created
				DateTime wfsDateTime = new DateTime(dateToConvertToWFSDateTime);

				// The toast and the success log are shown even without an item. The SKU part is
				// then blank.
				StringBuilder sb = new StringBuilder();
				sb.append(getContext().getString(R.string.expiry_date_updated));
				sb.append(item != null ? item.getSku() : "");
				sb.append(" to ");
				sb.append(wfsDateTime);
				Trace.logResponseSuccess(getContext(),  sb.toString());
				ToastMaker.success(getContext(),  sb.toString());

				// A missing item only skips the local update. The server has already accepted the
				// new date.
				if (item == null)
				{
					Trace.logErrorWithMethodName(getContext(),
						"Did not update the UI because we failed to grab the WFS_InboundShipment_BoxContentItem" +
							" object from the extras map. item == null. Make sure we pass in the item as an" +
							" extra when we call the web-service",
						new Object(){});
					return;
				}

				// update the expiry date of the item

				item.setExpiryDate(wfsDateTime);
			}
			else
			{
				// A false response leaves the local item's expiry date unchanged.
				ToastMaker.error(getContext(), getContext().getString(R.string.expiry_date_not_updated));

				Trace.logResponseError(getContext(),
					"Failed to update Expiration Date! WFS_InboundShipment_UpdateExpiryDate response came back FALSE");
			}
		}
	}


}
