package com.mobile.skustack.webservice.kit;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitAssemblyPrepSessionActivity;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.kit.KitAssemblyPrepItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class KitAssemblyPrepItem_PickProduct extends WebService
{
	/**
	 * Evaluated once, after the WebService constructor returns, so it reflects params at
	 * construction. It must agree with the method-name choice in the constructor below.
	 */
	private boolean isReplacement = params.containsKey("ReplacementSKU");

	public KitAssemblyPrepItem_PickProduct(Context context, Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}

	public KitAssemblyPrepItem_PickProduct(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		// The server method is picked by whether the "ReplacementSKU" key is present, not by its
		// value.
		super(context,
				!params.containsKey("ReplacementSKU") ? "KitAssemblyPrepItem_PickProduct" : "KitAssemblyPrepItem_PickProduct_WithReplacement",
						params,
						extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.picking_kit_component));
	}

	@Override
	protected void parseResponse(Object response)
	{
		try
		{
			boolean wasPickedSuccessfully = false;

			if (response instanceof SoapPrimitive)
			{
				wasPickedSuccessfully = SoapUtils.convertPrimitiveToBool((SoapPrimitive) response);

				// A missing KitProductID only leaves the success log line with an empty ID.
				String kitItemProductID = params.containsKey("KitProductID") ? (String) params.get("KitProductID") : "";
				int qtyPicked = 0;
				if (params.containsKey("QtyPicked"))
				{
					// The value must be a boxed Integer. A Long or null throws here and is
					// swallowed by the catch at the end.
					qtyPicked = (int) params.get("QtyPicked");
				}

				if (wasPickedSuccessfully)
				{
					// Cleared only when the server reports success, and before the sentinel check
					// below.
					ProductProgressQtyDialogInstance.clear();

					// Integer.MAX_VALUE marks a quantity that failed to parse. Return before any
					// quantity or bin changes.
					if (qtyPicked == Integer.MAX_VALUE)
					{
						ToastMaker.genericErrorCheckLogFiles();
						Trace.logErrorWithMethodName(getContext(), "Error. We did not properly parse QtyPrepared from the response. qtyPrepared == Integer.MAX_VALUE, which means something went wrong!", new Object() {});
						return;
					}

					// In any other context nothing local is updated and no toast is shown.
					if (getContext() instanceof KitAssemblyPrepSessionActivity)
					{
						KitAssemblyPrepSessionActivity context = (KitAssemblyPrepSessionActivity) getContext();
						if (context.getCurrentFocusedProduct() instanceof KitAssemblyPrepItem)
						{
							KitAssemblyPrepItem kitChild = (KitAssemblyPrepItem) context.getCurrentFocusedProduct();
							// The picked quantity is added before the bin bookkeeping, so a later
							// exception leaves this increment in place.
							kitChild.setQtyPicked(kitChild.getQtyPicked() + qtyPicked);

							/**Decrement Qty from original Bin
							 * Get the lot number,what bin the item is pulled out of, and the expiry date*/
							String selectedLotNumber = getStringParam("LotNumber");
							String selectedExpiryDate = getStringParam("ExpiryDate");
							String originalBinName = getStringParam("OriginalBinName");
							String toBinName = getStringParam("DestinationBinName");
							int toBinID = getIntExtra("DestinationBinID");

							// Lot and bin rows are adjusted only when a non-empty ExpiryDate param was
							// sent. Without it only the picked quantity changes.
							if(selectedExpiryDate != null && selectedExpiryDate.length() > 0){
								kitChild.setSelectedLotNumber(selectedLotNumber);

								DateTime expiryDateTime = new DateTime(selectedExpiryDate);

								kitChild.setSelectedExpiryDate(expiryDateTime);

								boolean didDecrementThePickedQtyFromOriginalBin = false;

								// A row matches on lot, bin name and the toStringForVB_NET form of
								// its expiry, all case-insensitive. ExpiryDate must be sent in
								// that same form. Only the first match is changed. Removing it
								// inside the loop is fine because the loop breaks right after.
								for (int i = 0; i < kitChild.getLotExpirys().size(); i++){
									ProductWarehouseBinLotExpiry warehouseBinLotExpiry = kitChild.getLotExpirys().get(i);

									/**If it finds the bin, lot, and date we're looking for, it will decrement the value by our picked amount.
									 * If it ends up being 0 when we subtract our picked amount, it will remove it from the array*/
									if((warehouseBinLotExpiry.getLotNumber().equalsIgnoreCase(selectedLotNumber)) &&
											(warehouseBinLotExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(selectedExpiryDate)) &&
											(warehouseBinLotExpiry.getBinName().equalsIgnoreCase(originalBinName))){

										// For example, 5 available with 2 picked leaves 3. With 5
										// picked it reaches 0 and the row is removed. A negative
										// result is kept.
										warehouseBinLotExpiry.setQtyAvailable(warehouseBinLotExpiry.getQtyAvailable() - qtyPicked);

										if(warehouseBinLotExpiry.getQtyAvailable() == 0){
											kitChild.getLotExpirys().remove(warehouseBinLotExpiry);
										}

										didDecrementThePickedQtyFromOriginalBin = true;
										break;
									}
								}

								// With no matching row, a source row is added with bin ID 0
								// holding the decrease, so a pick of 3 gives -3.
								if(!didDecrementThePickedQtyFromOriginalBin){
									DateTime productExpiryDateTime = new DateTime(selectedExpiryDate);
									ProductWarehouseBinLotExpiry lotExpiry = new ProductWarehouseBinLotExpiry(kitChild.getSku(), kitChild.getUPC(), 0, originalBinName, CurrentUser.getInstance().getWarehouseID(), productExpiryDateTime, selectedLotNumber, -qtyPicked);
									kitChild.getLotExpirys().add(lotExpiry);
								}

								boolean didIncrementThePickedQtyFromToBin = false;

								// This runs after the source pass, so it sees the row just changed
								// or added. If the destination bin equals the source bin, the same
								// row is found, for example 5 becomes 3 and then back to 5.
								for (int i = 0; i < kitChild.getLotExpirys().size(); i++){
									ProductWarehouseBinLotExpiry warehouseBinLotExpiry = kitChild.getLotExpirys().get(i);

									/**If it finds the bin, lot, and date we're looking for, it will increment the value by our picked amount.
									 * If it ends up being 0 after adding our picked amount, it will remove it from the array*/
									if((warehouseBinLotExpiry.getLotNumber().equalsIgnoreCase(selectedLotNumber)) &&
											(warehouseBinLotExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(selectedExpiryDate)) &&
											(warehouseBinLotExpiry.getBinName().equalsIgnoreCase(toBinName))){

										// A row is removed only when the sum is exactly 0, which
										// needs a negative qtyPicked.
										warehouseBinLotExpiry.setQtyAvailable(warehouseBinLotExpiry.getQtyAvailable() + qtyPicked);

										if(warehouseBinLotExpiry.getQtyAvailable() == 0){
											kitChild.getLotExpirys().remove(warehouseBinLotExpiry);
										}

										didIncrementThePickedQtyFromToBin = true;
										break;
									}
								}

								// A new destination row takes its bin ID from the DestinationBinID
								// extra, not from params.
								if(!didIncrementThePickedQtyFromToBin){
									DateTime productExpiryDateTime = new DateTime(selectedExpiryDate);
									ProductWarehouseBinLotExpiry lotExpiry = new ProductWarehouseBinLotExpiry(kitChild.getSku(), kitChild.getUPC(), toBinID, toBinName, CurrentUser.getInstance().getWarehouseID(), productExpiryDateTime, selectedLotNumber, qtyPicked);
									kitChild.getLotExpirys().add(lotExpiry);
								}

							}

							/** Check to see if this was a line item replacement drop */
							if (isReplacement)
							{
								/** Get the replacement SKU */
								if (params.containsKey("ReplacementSKU"))
								{
									String replacementSku = (String) params.get("ReplacementSKU");

									/** Null out the original drop replacement parameter now that it has been dropped */
									context.setReplacementProduct(null);
								}
							}

							// The UI is refreshed only after every model change above is done.
							context.highlightRow(kitChild);
							context.getAdapter().notifyDataSetChanged();
							context.initProgressBar();

							ToastMaker.success(context, "Kit child picked successfully!");
							Trace.logResponseSuccess(context, "Kit child picked successfully! ProductID = " + kitItemProductID + ", QtyPicked = " + qtyPicked);
						}
					}

				}else{

					// A false response leaves all local quantities untouched.
					ToastMaker.error(getContext(), getContext().getString( R.string.kit_child_error));

					Trace.logErrorWithMethodName(getContext(), "Error. Kit Child was not picked successfully. The response was not a success!", new Object(){});
				}
			}
		}
		catch (Exception ex)
		{
			// Any failure, including bad casts or date parsing, is only logged, with no toast, and
			// earlier updates are not rolled back.
			Trace.printStackTrace(getClass(), getContext(), ex);
		}
	}

	@Override
	protected void parseException(Exception e)
	{
		parseExceptionForPick(e);
	}

}
