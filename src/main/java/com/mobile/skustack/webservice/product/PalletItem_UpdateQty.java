/*
 * Sends a new quantity for one pallet item to "PalletItem_UpdateQty" and, when the server answers
 * true, mirrors the change in an open EditPalletActivity. The local item is found by matching the
 * "PalletItemID" param. A new quantity of zero removes the item from the list; any other value
 * updates its serials, its lot/expiry records and its quantity, then highlights its row.
 * Quantities and IDs come from the request params; serials and the expiry date come from the
 * extras.
 */
package com.mobile.skustack.webservice.product;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.EditPalletActivity;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.PalletItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import org.ksoap2.serialization.SoapPrimitive;

public class PalletItem_UpdateQty extends WebService
{

	public PalletItem_UpdateQty(
			final Context context,
			final Map<String, Object> params)
	{
		this(context, params, new HashMap());
	}// end constructor()

	public PalletItem_UpdateQty(
			final Context context,
	        final Map<String, Object> params,
	        final Map<String, Object> extras)
	{
		super(context, "PalletItem_UpdateQty", params, extras);
	}// end constructor()

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		// The progress dialog cannot be dismissed by touch or back while the update is in flight.
		MaterialDialogManager.indeterminateProgressDialog
			.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog
			.setCancelable(false);

		initLoadingDialog(getContext().getString(R.string.updating_qty));
	}// end onPreExecute()

	@Override
	protected void parseResponse(final Object response)
	{
		if(response instanceof SoapPrimitive)
		{
			if(SoapUtils.convertPrimitiveToBool((SoapPrimitive) response) == true)
			{
				ToastMaker.success(getContext(), getContext().getString(R.string.pallet_qty_updated));
				ProductProgressQtyDialogInstance.clear();

				if (this.getContext() instanceof EditPalletActivity)
				{
					EditPalletActivity editPalletActivity =
						(EditPalletActivity) this.getContext();

					// Integer.MAX_VALUE acts as "not given"; if NewQty is missing, the local list
					// is left untouched.
					int newQty = this.getIntParam("NewQty", Integer.MAX_VALUE);

					if(newQty != Integer.MAX_VALUE)
					{
						for (Product product : editPalletActivity.getProducts())
						{
							if(product instanceof PalletItem)
							{
								PalletItem palletItem = (PalletItem) product;

								if(palletItem.getId() == this.getIntParam("PalletItemID"))
								{
									if(newQty != 0)
									{
										// There is a chance that serials were added or removed, and this was called
										final Object serials = this.getExtra("Serials");
										// The "Serials" extra must be a String[] or null; any
										// other type throws ClassCastException here, and this
										// method does not catch it.
										final String [] newSerials = (String [])serials;
										if (newSerials != null && newSerials.length > 0) {

											final int oldQty = palletItem.getQty();

											// The direction of the change decides whether the sent
											// serials are added or removed: with an old qty of 3,
											// a new qty of 5 adds them and a new qty of 2 removes
											// them.
											if (newQty > oldQty) {
												//added serial
												palletItem.getSerials().addAll(Arrays.asList(newSerials));
											} else {
												//Removed serial
												palletItem.getSerials().removeAll(Arrays.asList(newSerials));
											}
										}

										// Update the expiry dates.
										if (this.params.containsKey("ExpiryDate")) {
											// Computed before setQty below, while getQty still
											// returns the old value; for example, old 10 and new 7
											// give -3.
											int quantityDelta = newQty - palletItem.getQty();
											// Update the matching lot, or add a new one if none matches
											try {
												// Takes the first lot whose number equals the
												// "LotNumber" param; get() throws
												// NoSuchElementException when no lot matches, which
												// sends control to the catch branch that creates a
												// lot.
												final ProductWarehouseBinLotExpiry lotExpiry = product.getLotExpirys()
													.stream()
													.filter(e -> e.getLotNumber().equals(getStringParam("LotNumber")))
													.findFirst().get();
												lotExpiry.setQtyAvailable(lotExpiry.getQtyAvailable() + quantityDelta);
												// A lot whose available quantity reaches exactly
												// zero is dropped from the product.
												if (lotExpiry.getQtyAvailable() == 0) {
													product.getLotExpirys().remove(lotExpiry);
												}
											} catch (final NoSuchElementException ex) {
												// The new lot starts with the delta as its available
												// quantity; its expiry date is read from the
												// "ExpiryDate" extra.
												final ProductWarehouseBinLotExpiry lotExpiry = new ProductWarehouseBinLotExpiry();
												lotExpiry.setExpiryDate((DateTime) this.extras.get("ExpiryDate"));
												lotExpiry.setLotNumber(getStringParam("LotNumber"));
												lotExpiry.setQtyAvailable(quantityDelta);
												product.getLotExpirys().add(lotExpiry);
											}
										}

										palletItem.setQty(newQty);
										editPalletActivity.highlightRow(palletItem);
									}
									else
									{
										editPalletActivity.removeFromList(palletItem);
									}

									// Stops at the first matching item.
									break;
								}// end if
							}// end if
						}// end for
					}// end if
				}// end if
			}// end if
			else
			{
				// A false reply only shows an error; the local list is unchanged.
				ToastMaker.error(getContext(), getContext().getString(R.string.pallet_qty_not_updated));
			}// end else
		}// end if
	}// end parseResponse()
}// end class()
