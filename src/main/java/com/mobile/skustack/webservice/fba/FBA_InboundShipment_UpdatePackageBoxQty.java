/*
 * Sends a change in the quantity of one package item in an FBA box to the server, then applies the
 * same change on the device once the server answers true. onPreExecute reads the QtyToAdd param
 * into qtyToAdd, so it must run before parseResponse. That value picks the loading text, the
 * success message and every local update. On success, the item passed as an extra gets its serials
 * list and quantity changed. The open box-content screen then highlights the item and adds to its
 * progress total, and the boxes singleton updates that box's row and the total box count.
 */
package com.mobile.skustack.webservice.fba;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsManageBoxContentActivity;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentsManageBoxesInstance;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBA_InboundShipment_BoxContentItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.CollectionConversion;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class FBA_InboundShipment_UpdatePackageBoxQty extends WebService {

	// -----WebService Params--------
	public static final String KEY_BoxID = "BoxID";
	public static final String KEY_PackageItemID = "PackageItemID";
	/**
	 * The sign of this param decides the direction: a positive value adds units and any other
	 * value removes them.
	 */
	public static final String KEY_QtyToAdd = "QtyToAdd";
	public static final String KEY_SerialsList = "SerialsList";

	// -----Extras Keys---------
	public static final String KEY_Extra_Item = "Item";
	/**
	 * Expects a String[] of serials; a value of any other type is ignored, just as if the key were
	 * absent.
	 */
	public static final String KEY_Extra_SerialsArray = "serials";

	/**
	 * Integer.MIN_VALUE marks that no QtyToAdd param was given; onPreExecute replaces it with the
	 * param value.
	 */
	private int qtyToAdd = Integer.MIN_VALUE;

	public FBA_InboundShipment_UpdatePackageBoxQty(Context context, 
			Map<String, Object> params, Map<String, Object> extras) {
		super(context, "FBA_InboundShipment_UpdatePackageBoxQty",
				params, extras);
	}

	public FBA_InboundShipment_UpdatePackageBoxQty(Context context,
			Map<String, Object> params) {
		// With an empty extras map there is no Item, so a successful response only shows the toast
		// and logs that the UI could not be updated.
		this(context, params, new HashMap<String, Object>());
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		qtyToAdd = getIntParam(KEY_QtyToAdd, Integer.MIN_VALUE);
		// A missing param and a zero quantity both show the generic "updating" text; only a
		// nonzero value says adding or removing.
		if (qtyToAdd == Integer.MIN_VALUE)
			initLoadingDialog(getContext().getString(R.string.updating_box_qty));
		else if (qtyToAdd > 0)
			initLoadingDialog(getContext().getString(R.string.adding_box_qty));
		else if (qtyToAdd < 0)
			initLoadingDialog(getContext().getString(R.string.removing_box_qty));
		else
			initLoadingDialog(getContext().getString(R.string.updating_box_qty));
		// The progress dialog can't be dismissed by a touch outside it or by Back while the
		// request runs.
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
				ProductProgressQtyDialogInstance.clear();
				FBA_InboundShipment_BoxContentItem item = null;
				if (extras.containsKey(KEY_Extra_Item)) {
					item = (FBA_InboundShipment_BoxContentItem) extras
							.get(KEY_Extra_Item);
				}
				// For example, qtyToAdd 5 on an item with SKU ABC builds the successfully, added,
				// "5", units of, product and "ABC" strings in that order.
				StringBuilder sb = null;
				sb = new StringBuilder();
				sb.append(getContext().getString(R.string.successfully));
				// Anything else given is reported as a removal, with its sign flipped for
				// display. For example, -3 reads as "removed 3" and 0 reads as "removed 0".
				if (qtyToAdd > 0) {
					sb.append(getContext().getString(R.string.added));
					sb.append(qtyToAdd);
				} else if (qtyToAdd != Integer.MIN_VALUE) {
					sb.append(getContext().getString(R.string.removed));
					sb.append(qtyToAdd * -1);
				}
				sb.append(getContext().getString(R.string.units_of));
				if (item != null) {
					sb.append(getContext().getString(R.string.product));
					sb.append(item.getSku());
				}
				Trace.logResponseSuccess(getContext(), sb.toString());
				ToastMaker.success(getContext(), sb.toString());

				// A TotalWeight extra above 45 raises a warning toast with the weight in lbs; for
				// example, 50 warns and 45 does not.
				if (extras.containsKey("TotalWeight")) {
					int totalBoxWeight = getIntExtra("TotalWeight");
					if (totalBoxWeight > 45) {
						String string = getContext().getString(
								R.string.total_box_weight) + " " + totalBoxWeight + " " + getContext().getString(R.string.lbs);
						ToastMaker.warning(string);
					}
				}

				// The success toast has already been shown at this point, so a missing item only
				// skips the local updates.
				if (item == null) {
					Trace.logErrorWithMethodName(
							getContext(),
							"Did not update the UI because we failed to grab the FBA_InboundShipment_BoxContentItem object from the extras map. "
									+ "item == null."
									+ " Make sure we pass in the item as an extra when we call the web-service",
									new Object() {
							});
					return;
				}

				// Without a QtyToAdd param there is no known quantity to apply locally.
				if (qtyToAdd == Integer.MIN_VALUE) {
					return;
				}

				// Serials are updated before the screen check, so they change even when the
				// context isn't the box-content activity.
				updateProductSerialsArray(item, qtyToAdd);

				if (getContext() instanceof FBAInboundShipmentsManageBoxContentActivity) {
					FBAInboundShipmentsManageBoxContentActivity context = (FBAInboundShipmentsManageBoxContentActivity) getContext();
					// The old and new quantities are kept so the boxes screen can adjust its row.
					// For example, old 4 with qtyToAdd -1 gives new 3, and the box total drops by
					// 1.
					int oldQty = item.getQty();
					item.incrementQty(qtyToAdd);
					int newQty = item.getQty();
					context.highlightRow(item);
					context.getAdapter().notifyDataSetChanged();
					context.incrementTotalProgress(qtyToAdd);
					// update the box on the previous page
					// (FBAInboundShipmentsManageBoxesActivity)
					if (FBAInboundShipmentsManageBoxesInstance.isNull() == false) {
						// A zero change is skipped, since it would leave both the box row and the
						// box total the same.
						if (qtyToAdd != 0) {
							// A missing BoxID param reads as -1, which leaves the boxes screen
							// unchanged and logs an error.
							long boxId = getLongParam(KEY_BoxID, -1L);
							if (boxId != -1) {
								FBAInboundShipmentsManageBoxesInstance.getInstance()
								.updateBoxItem(boxId, oldQty, newQty);
								FBAInboundShipmentsManageBoxesInstance.getInstance()
								.incrementTotalBoxQty(qtyToAdd);
							} else {
								Trace.logErrorAndErrorConsoleWithMethodName(getContext(),
										"Could not update FBAInboundShipmentsManageBoxesActivity list with these changes "
												+ "because @boxId = -1."
												+ " Parsing the boxId failed, so we couldn't find "
												+ "which box on the previous page to update.",
												new Object() {
										});
							}
						}
					}
				}// end if(activity instanceof
				// FBAInboundShipmentsManageBoxContentActivity)
			}// end if(success == true)
			else {
				// A false response leaves the item, the serials and both screens untouched.
				ToastMaker.error(getContext(),
						getContext().getString(R.string.edit_box_qty_failure));
				Trace.logResponseError(
						getContext(),
						"Failed to edit box quantity! "
								+ "FBA_InboundShipment_UpdatePackageBoxQty response came back FALSE");
			}
		}// end if(response instanceof SoapPrimitive)
	}

	/**
	 * adds the serials picked to, or removes the serials unpicked from, the
	 * serials list attached to the FBA_InboundShipment_BoxContentItem object
	 */
	private void updateProductSerialsArray(
			FBA_InboundShipment_BoxContentItem item, int qtyToAdd) {

		// extract serials from extras bundle
		// get serials array
		String[] serialsArray = null;
		if (extras.containsKey(KEY_Extra_SerialsArray)
				&& (extras.get(KEY_Extra_SerialsArray) instanceof String[])) {
			serialsArray = (String[]) extras.get(KEY_Extra_SerialsArray);
		}

		// A missing or empty serials array leaves the list alone. Otherwise qtyToAdd above 0
		// appends the serials, and any other value, including 0, removes them.
		if (serialsArray != null && serialsArray.length > 0) {
			// add all serials if they're newly added
			if (qtyToAdd > 0) {
				try {
					List<String> serialsList = item.getSerials();
					// addAll appends the serials without checking for ones already in the list, so
					// duplicates are possible.
					serialsList.addAll(CollectionConversion
							.arrayToStringList(serialsArray));
				} catch (Exception e) {
					// Any exception here, such as a null serials list, is only logged; the caller
					// still goes on to update the quantity.
					Trace.printStackTrace(
							this.getClass(),
							e,
							"Failed to add serials picked to the "
									+ "FBA_InboundShipment_BoxContentItem serials list");
				}
			} else {
				try {
					List<String> serialsList = item.getSerials();
					// removeAll drops every occurrence of each serial given in the array.
					serialsList.removeAll(CollectionConversion
							.arrayToStringList(serialsArray));
				} catch (Exception e) {
					Trace.printStackTrace(
							this.getClass(),
							e,
							"Failed to remove serials unpicked from the"
									+ " FBA_InboundShipment_BoxContentItem serials list");
				}

			}
		}
	}

}// end class
