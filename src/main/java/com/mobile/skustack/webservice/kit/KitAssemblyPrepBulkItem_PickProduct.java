/*
 * Sends a kit component pick or unpick request to the web service and applies the result to the
 * kit assembly prep screen. The constructor reads from the extras map the bulk item, the pick type
 * and the session's prep item list, which the response handlers need later. On a true response,
 * parseResponse updates the focused product's picked quantity and prep item lists through
 * updatePrepItemList. It also moves lot/expiry quantities from the source bin to the destination
 * bin, then refreshes the activity and shows a message from buildSuccessMessage. On a false
 * response, a SOAP fault or an exception, the handlers clear any replacement product and reset the
 * bulk item's pending quantities.
 */
package com.mobile.skustack.webservice.kit;

import android.content.Context;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitAssemblyPrepSessionPickByComponentActivity;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.helpers.ExceptionThrowAndCatch;
import com.mobile.skustack.interfaces.IReplaceProductsActivity;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.kit.KitAssemblyPrepBulkItem;
import com.mobile.skustack.models.kit.KitAssemblyPrepItem;
import com.mobile.skustack.models.kit.KitAssemblyPrepItemList;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewUtils;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapPrimitive;

public class KitAssemblyPrepBulkItem_PickProduct extends WebService
{
	/**
	 * Keys that callers must use when filling the extras map; the constructor looks up exactly
	 * these strings.
	 */
	public static final String KEY_BulkItem = "BulkItem";
	public static final String KEY_PickType = "PickType";
	public static final String KEY_PrepItemList = "KEY_PrepItemList";

	/**
	 * Never null once the constructor finishes, because a missing extra is replaced by a blank
	 * item. The failure handlers reset the pending quantities of its items to pick.
	 */
	private KitAssemblyPrepBulkItem bulkItem;
	/**
	 * True when the request parameters carry a ReplacementSKU. Only then does a success clear the
	 * activity's replacement product and name the replacement SKU in the message.
	 */
	private final boolean isReplacement;
	/**
	 * Defaults to Pick. In updatePrepItemList, any other value takes the unpick path.
	 */
	private final PickType pickType;
	/**
	 * Null when the extras lack KEY_PrepItemList; updatePrepItemList loops over these items after
	 * a successful response.
	 */
	private final KitAssemblyPrepItemList prepItemsForThisPickSession;

	public KitAssemblyPrepBulkItem_PickProduct(
			Context context,
			Map<String, Object> params)
	{
		// Supplies an empty extras map, so the bulk item falls back to a blank item and the pick
		// type to Pick.
		this(context, params, new HashMap<String, Object>());
	}

	public KitAssemblyPrepBulkItem_PickProduct(
			Context context,
			Map<String, Object> params,
			Map<String, Object> extras)
	{
		super(
				context,
				"KitAssemblyPrepBulkItem_PickProduct",
				params,
				extras);
		// Replacement mode depends only on the key being present in params, whatever its value.
		this.isReplacement = this.params.containsKey("ReplacementSKU");
		this.pickType = (this.extras.containsKey(KEY_PickType)) ? (PickType) this.extras.get(KEY_PickType) : PickType.Pick;
		this.prepItemsForThisPickSession = (this.extras.containsKey(KEY_PrepItemList)) ? (KitAssemblyPrepItemList) this.extras.get(KEY_PrepItemList) : null;
		if(prepItemsForThisPickSession == null){
			ConsoleLogger.infoConsole(getClass(), "prepItemsForThisPickSession is null");
		}
		else{
			ConsoleLogger.infoConsole(getClass(), "prepItemsForThisPickSession is not null");
		}
		// Taken from the extras as given; the map must hold a KitAssemblyPrepBulkItem under
		// KEY_BulkItem or the cast fails.
		this.bulkItem = (this.extras.containsKey(KEY_BulkItem))
				? (KitAssemblyPrepBulkItem) this.extras.get(KEY_BulkItem) : null;

		// A missing bulk item is logged and replaced by an empty one so the failure handlers can
		// still loop over its items.
		if(bulkItem == null)
		{
			ConsoleLogger.errorConsole(getClass(), "Error @ PickList_PickAndTransfer_Bulk_ByName Constructor: bulkItem property was NOT set correctly. It is currently set to a blank product with no value. Check which product you passed into the extras map. This is the product we need! extras map key = BulkItem");
			bulkItem = new KitAssemblyPrepBulkItem();
			ExceptionThrowAndCatch.throwExceptionWithMethodName("Error @ PickList_PickAndTransfer_Bulk_ByName Constructor: bulkItem property was NOT set correctly. It is currently set to a blank product with no value. Check which product you passed into the extras map. This is the product we need! extras map key = BulkItem", new Object() {});
		}
	}



	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Shows the loading dialog with the kit component text before the request runs.
		initLoadingDialog(getContext().getString(R.string.picking_kit_component));
	}

	@Override
	protected void parseResponse(Object response) {

		// Responses of any other type are ignored here, and no completion status is set for them.
		if (response instanceof SoapPrimitive) {
			SoapPrimitive sp = (SoapPrimitive) response;

			try {
				// The server's boolean answer picks the branch: true applies the pick locally,
				// false rolls back pending state.
				if (SoapUtils.convertPrimitiveToBool(sp)) {
					ProductProgressQtyDialogInstance.clear();

					// All local updates need the prep-by-component activity as context; with any
					// other context a true response changes nothing more here.
					if(getContext() instanceof KitAssemblyPrepSessionPickByComponentActivity)
					{


						final KitAssemblyPrepSessionPickByComponentActivity activity = (KitAssemblyPrepSessionPickByComponentActivity) getContext();
						// A negative QtyToPick means an unpick. For example, QtyPicked 5 with
						// QtyToPick -2 gives 3 below, and buildSuccessMessage reports it as
						// unpicking 2.
						final int qtyToPick = 	getIntParam("QtyToPick", 0);

						// Defaults to an empty string so the case-insensitive bin comparisons
						// below have a non-null argument; the destination bin name has no default.
						String binNameOriginal = 	getStringParam("BinNameOriginal", "");
						String binNameDestination = getStringParam("BinNameDestination");
						int binIDDestination = 		getIntExtra("BinIDDestination");

						// An empty expiry date skips the whole lot/expiry update, so products
						// without lot tracking go straight to the UI refresh.
						String lotNumber = 			getStringParam("LotNumber", "");
						String expiryDate = 		getStringParam("ExpiryDate", "");

						// Without a focused KitAssemblyPrepBulkItem, none of the updates below run
						// and no completion status is set.
						if(activity.getCurrentFocusedProduct() instanceof KitAssemblyPrepBulkItem) {

							KitAssemblyPrepBulkItem product = (KitAssemblyPrepBulkItem)
									activity.getCurrentFocusedProduct();

							product.setQtyPicked(
									product.getQtyPicked() + qtyToPick);

							// Runs before the lot bookkeeping, so the prep item lists are updated
							// even when no lot or expiry is sent.
							updatePrepItemList(qtyToPick, product);

							// Update the lot / expiry entries of the source and destination bins.
							if (expiryDate != null && expiryDate.length() > 0)
							{

								// Stores the lot and expiry just used as the product's current
								// selection.
								product.setSelectedLotNumber(lotNumber);
								product.setSelectedExpiryDate(new DateTime(expiryDate));

								// The source entry must match the lot number, the expiry date and
								// the source bin name, all compared case-insensitively. The expiry
								// parameter must use the same text form as toStringForVB_NET or
								// nothing matches.
								boolean lotExpiryFound = false;

								// Try to find the LotExpiry which had just been picked.
								for (int a = 0; a < product.getLotExpirys().size(); a++) {
									ProductWarehouseBinLotExpiry lotExpiry = product
											.getLotExpirys().get(a);

									/**
									 * Try to check the lot expiry for the lot number,
									 * expiry date, and bin name.
									 */
									boolean isMatch = false;
									if (lotExpiry.getLotNumber().equalsIgnoreCase(lotNumber))
									{
										if (lotExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDate))
										{
											if (lotExpiry.getBinName().equalsIgnoreCase(binNameOriginal))
											{
												isMatch = true;
											}
										}

									}
									if(!isMatch){
										continue;
									}

									lotExpiryFound = true;
									// Subtracts the picked amount from the source bin: 10
									// available with a pick of 3 leaves 7. An unpick of -3 raises
									// it to 13.
									lotExpiry.setQtyAvailable(lotExpiry.getQtyAvailable() - qtyToPick);

									if (lotExpiry.getQtyAvailable() == 0)
										product.getLotExpirys().remove(lotExpiry);
									// Stops at the first match, so only one entry changes and the
									// removal above cannot skip an index.
									break;

								}

								// If no matching lot expiry was found, a new lot expiry is
								// generated and added to the list so that the warehouse bins
								// and their respective quantities can be updated.
								if (!lotExpiryFound)
								{
									// No source entry exists, so one is added to record the change
									// at this bin.
									DateTime expiry = new DateTime(expiryDate);
									int warehouseID = CurrentUser.getInstance().getWarehouseID();

									// The new source entry holds the decrease, so a pick of 3
									// gives -3. It gets bin ID 0 because only the source bin name
									// is known here.
									ProductWarehouseBinLotExpiry newLotExpiry = new ProductWarehouseBinLotExpiry(product.getSku(), product.getUPC(), 0, binNameOriginal, warehouseID, expiry, lotNumber, -qtyToPick);

									product.getLotExpirys().add(newLotExpiry);
								}

								// Mirrors the source loop for the destination bin but adds the
								// quantity. Destination 2 with an unpick of -2 reaches 0, and that
								// entry is removed.
								boolean destinationLotExpiryFound = false;
								for (int a = 0; a < product.getLotExpirys().size(); a++)
								{
									ProductWarehouseBinLotExpiry expiry = product.getLotExpirys().get(a);
									if (expiry.getLotNumber().equalsIgnoreCase(lotNumber))
									{

										if (expiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDate))
										{
											if (expiry.getBinName().equalsIgnoreCase(binNameDestination))
											{
												destinationLotExpiryFound = true;
												expiry.setQtyAvailable(expiry.getQtyAvailable() + qtyToPick);

												if (expiry.getQtyAvailable() == 0)
													product.getLotExpirys().remove(expiry);
												break;
											}
										}
									}
								}

								if (!destinationLotExpiryFound)
								{
									DateTime expiry = new DateTime(expiryDate);
									int warehouseID = CurrentUser.getInstance().getWarehouseID();

									// The new destination entry takes its bin ID from the
									// BinIDDestination extra and holds qtyToPick as its available
									// quantity.
									ProductWarehouseBinLotExpiry newLotExpiry = new ProductWarehouseBinLotExpiry(product.getSku(), product.getUPC(), binIDDestination, binNameDestination, warehouseID, expiry, lotNumber, qtyToPick);

									product.getLotExpirys().add(newLotExpiry);
								}
							}

							// Highlight the picked product.
							activity.highlightRow(product);

							// Refresh the ListView and the progress bar.
							activity.getAdapter().notifyDataSetChanged();
							// The progress bar is rebuilt after the adapter refresh, so it
							// reflects the new picked quantities.
							activity.initProgressBar();

							/**
							 * Remove a replacement product should one exist,
							 * now that the web service call was a success.
							 */
							String replacementSKU = "";
							// Stays empty unless this is a replacement pick, so the message falls
							// back to the product SKU.
							if(this.isReplacement)
							{
								if(params.containsKey("ReplacementSKU"))
								{
									replacementSKU = (String) params.get("ReplacementSKU");
									// Clears the pending replacement only after the server
									// accepted the pick.
									activity.setReplacementProduct(null);
								}
							}


							// Scrolls the list to the first row whose SKU matches the picked
							// product, ignoring case.
							if(getContext() instanceof ISwipeMenuListViewActivity)
							{
								ISwipeMenuListViewActivity entityListActivity = (ISwipeMenuListViewActivity) getContext();
								SwipeMenuListView listView = entityListActivity.getListView();

								for(int a = 0; a < activity.getProducts().size(); a++)
								{
									if(activity.getProducts().get(a).getSku().equalsIgnoreCase(product.getSku()))
									{
										ListViewUtils.setSelection(listView, a);
										break;
									}
								}
							}


							// The message is both shown to the user and written to the response
							// trace.
							String buildSuccessMessage = buildSuccessMessage(binNameOriginal, binNameDestination, qtyToPick, product.getSku(),
									replacementSKU);

							// Show a line representing the success response from the server
							ToastMaker.success(getContext(), buildSuccessMessage);

							Trace.logResponse(getContext(), buildSuccessMessage);
							// Mark the task as completed successfully.
							this.setCompletionStatus(APITask.SUCCESS);

						}
					}


				}
				else
				{
					/**
					 * Undo any attempt to set the replacement product.
					 * Call was not a success anyways.
					 */
					if(this.isReplacement)
					{
						// The false branch clears the replacement product but sets no completion
						// status; only the catch below sets FAIL.
						if(params.containsKey("ReplacementSKU"))
							((IReplaceProductsActivity) getContext()).setReplacementProduct(null);
					}

					// Resets every pending quantity on the bulk item's items to pick, because the
					// server did not record the pick.
					if(bulkItem != null)
					{
						for(KitAssemblyPrepItem prepItem : bulkItem.getItemsToPick())
						{
							prepItem.setQtyPickedPending(0);
						}
					}
					ToastMaker.error(getContext(), getContext().getString(R.string.kit_child_error));
					Trace.logErrorWithMethodName(getContext(),"Error. Kit Child was not picked successfully. The response was not a success!", new Object() {});
				}
			}
			catch (Exception e) {
				// Any exception while applying a successful response lands here, after some local
				// changes may already have been made, and marks the task FAIL.
				Trace.logErrorWithMethodName(getContext(),"An error occurred client side while parsing data from the response. StackTrace below", new Object() {});
				Trace.printStackTrace(getClass(), e);

				toastWarning(getContext().getString(R.string.error_check_log));
				// Mark the task as failed.
				this.setCompletionStatus(APITask.FAIL);
			}
		}
	}

	@Override
	protected void parseSoapFault(SoapFault sf) {
		// The base class handles the fault first, then the same rollback as a false response runs.
		super.parseSoapFault(sf);

		/**
		 * Undo any attempt to set the replacement product.
		 * Call was not a success anyways.
		 */
		if(getContext() instanceof IReplaceProductsActivity)
			((IReplaceProductsActivity) getContext()).setReplacementProduct(null);

		if(bulkItem != null)
		{
			for(KitAssemblyPrepItem prepItem : bulkItem.getItemsToPick())
			{
				prepItem.setQtyPickedPending(0);
			}
		}
	}



	@Override
	protected void parseException(Exception e) {
		// Uses the pick-specific exception handling, then rolls back the replacement product and
		// pending quantities.
		parseExceptionForPick(e);

		/**
		 * Undo any attempt to set the replacement product.
		 * Call was not a success anyways.
		 */
		if(getContext() instanceof IReplaceProductsActivity)
			((IReplaceProductsActivity) getContext()).setReplacementProduct(null);

		if(bulkItem != null)
		{
			for(KitAssemblyPrepItem prepItem : bulkItem.getItemsToPick())
			{
				prepItem.setQtyPickedPending(0);
			}
		}
	}

	/**
	 * Brings the bulk item's itemsToPick list in line with each prep item of this session. On a
	 * pick, an item still short of its required quantity is updated in place, and one that has
	 * reached it is removed. On an unpick, an item below its required quantity goes back into the
	 * list or is updated in place, and the unpick list is then cleared. Other cases only log an
	 * error.
	 */
	private void updatePrepItemList(int qtyToPick, Product product) {
		ConsoleLogger.infoConsole(getClass(), "looping thru prepItemIdsToRemove");
		if(product != null) {
			if(product instanceof KitAssemblyPrepBulkItem) {
				KitAssemblyPrepBulkItem kapbi = (KitAssemblyPrepBulkItem) product;
				// Every pick type except Pick is treated as an unpick.
				if(pickType == PickType.Pick)
				{
					ConsoleLogger.infoConsole(getClass(), "qtyToPick > 0");

					for (KitAssemblyPrepItem prepItem : prepItemsForThisPickSession) {
						// Null entries are skipped only on the pick path; the unpick loop reads
						// each item directly.
						if(prepItem == null){
						}
						else {
							ConsoleLogger.infoConsole(getClass(), "prepItem.getPrepItemID() = " + prepItem.getId() + ", prepItem.getProductID() = " + prepItem.getSku());
							ConsoleLogger.infoConsole(getClass(), "prepItem.getPrepItemID() = " + prepItem.getId() + ", prepItem.getQtyPicked() = " + prepItem.getQtyPicked());
							ConsoleLogger.infoConsole(getClass(), "prepItem.getPrepItemID() = " + prepItem.getId() + ", prepItem.getQtyProgressPending() = " + prepItem.getQtyProgressPending());
							int qtyPrep = prepItem.getQtyPicked();
							int qtyReq = prepItem.getQtyRequired();
							ConsoleLogger.infoConsole(getClass(), "prepItem.getPrepItemID() = " + prepItem.getId() + ", qtyPrep = " + qtyPrep + ", qtyReq = " + qtyReq);
							// Required 4 with picked 2 keeps the item listed and copies the new
							// picked quantity into it.
							if (qtyPrep < qtyReq) {
								// Update the total qty for this shipment order item.
								kapbi.getItemsToPick().updateQtyPicked(prepItem);
								ConsoleLogger.infoConsole(getClass(), "itemsToPick.updateQtyPicked(prepItem); was called");
								prepItem.setQtyPickedPending(0);
							} else if (qtyPrep == qtyReq) {

								ConsoleLogger.infoConsole(getClass(), "BEFORE REMOVED SHIPMENT ORDER ITEM: kapbi.getItemsToPick().size(): " + kapbi.getItemsToPick().size());

								ConsoleLogger.infoConsole(getClass(),"prepItem.Id = "+prepItem.getId());
								for (KitAssemblyPrepItem item : kapbi.getItemsToPick()){
									ConsoleLogger.infoConsole(getClass(),"getItemsToPick().item.getId: " + item.getId());
								}

								// Picked equal to required means the component is complete, so it
								// leaves the list still to pick.
								kapbi.getItemsToPick().remove(prepItem);
								ConsoleLogger.infoConsole(getClass(), "kapbi.getItemsToPick().remove(prepItem); was called");
								ConsoleLogger.infoConsole(getClass(), "AFTER REMOVED SHIPMENT ORDER ITEM: kapbi.getItemsToPick().size(): " + kapbi.getItemsToPick().size());
							} else {
								// Picked above required also removes the item, and the mismatch is
								// logged.
								kapbi.getItemsToPick().remove(prepItem);
								String msg = "Somehow we made a mistake calculating the QtyPicked on this package item with Sku " + prepItem.getSku() + ", PrepItemID = " + prepItem.getId()
										+ "The qtyPicked > qtyReq and we should have prevented this before hand, before the WebService call was submitted!"
										+ " This will likely cause behavior issues in the way the picking / unpicking performs from here on out while still inside the module, this session."
										+ " QtyPicked = " + qtyPrep + ", TotalQty = " + qtyReq;
								Trace.logErrorWithMethodName(getContext(), msg, new Object() {});
							}
						}
					}


				} else {
					ConsoleLogger.infoConsole(getClass(), "UNPICKING");
					for (KitAssemblyPrepItem prepItem : prepItemsForThisPickSession) {
						ConsoleLogger.infoConsole(getClass(), "prepItem.getPrepItemID() = " + prepItem.getId() + ", prepItem.getQtyPicked() = " + prepItem.getQtyPicked());
						int qtyPrep = prepItem.getQtyPicked();
						int qtyReq = prepItem.getQtyRequired();

						ConsoleLogger.infoConsole(getClass(), "prepItem.getPrepItemID() = " + prepItem.getId() + ", qtyPrep = " + qtyPrep + ", qtyReq = " + qtyReq);

						if (qtyPrep < qtyReq) {

							// An item removed when it was fully picked is added back once an
							// unpick takes it below required. For example, required 4 and picked 4
							// earlier, now picked 3.
							if (!kapbi.getItemsToPick().contains(prepItem)) {
								ConsoleLogger.infoConsole(getClass(), "NOT kapbi.getItemsToPick().contains(prepItem)");
								prepItem.setQtyPickedPending(0);
								kapbi.getItemsToPick().add(prepItem);
							} else {
								ConsoleLogger.infoConsole(getClass(), "YES kapbi.getItemsToPick().contains(prepItem)");
								// Update the total qty for this shipment order item.
								kapbi.getItemsToPick().updateQtyPicked(prepItem);
							}
						} else {
							String msg = "Somehow we made a mistake calculating the QtyPicked on this package item with Sku " + prepItem.getSku() + ", PrepItemID = " + prepItem.getId()
									+ "The qtyPrep >= qtyReq and we should have prevented this before hand, before the WebService call was submitted!"
									+ " This will likely cause behavior issues in the way the picking / unpicking performs from here on out while still inside the module, this session."
									+ " qtyPicked = " + qtyPrep + ", TotalQty = " + qtyReq;
							Trace.logErrorWithMethodName(getContext(), msg, new Object() {});

						}

					}
					// Runs after every session item has been processed, so the pending unpick
					// selection is emptied.
					kapbi.getItemsToUnPick().clear();
				}
			}
		}
	}



	/**
	 * A positive qtyToPick builds a pick message and zero or below builds an unpick message. The
	 * replacement SKU is shown instead of the SKU whenever it is non-empty. Bin names appear only
	 * when the source bin name is non-empty and warehouse bins are enabled for the current user.
	 */
	protected String buildSuccessMessage(
			String binNameOriginal,
			String binNameDestination,
			int qtyToPick,
			String sku,
			String replacementSKU)
	{
		StringBuilder response = new StringBuilder();

		try
		{
			// A null or empty source bin name leaves all bin text out of the message.
			boolean binExists = !(binNameOriginal == null) && binNameOriginal.length() > 0;


			boolean warehouseBinEnabled = CurrentUser.getInstance().isWarehouseBinEnabled();

			if (qtyToPick > 0)
			{
				response.append(getContext().getString(R.string.successfully_Picked));
				response.append(qtyToPick);
				response.append(getContext().getString(R.string.units_of));
				response.append((replacementSKU.length() != 0) ? replacementSKU : sku);

				if (binExists)
				{
					if(warehouseBinEnabled){
						response.append(getContext().getString(R.string.from_bin));
						response.append(binNameOriginal);
					}
				}

			}
			else
			{
				response.append(getContext().getString(R.string.successfully_unpicked));
				// Turns the negative unpick quantity into a positive count, so -2 reads as 2
				// units.
				response.append((qtyToPick * -1));
				response.append(getContext().getString(R.string.units_of));
				response.append((replacementSKU.length() != 0) ? replacementSKU : sku);

				if (binExists)
				{
					if(warehouseBinEnabled){
						response.append(getContext().getString(R.string.from_bin));
						// An unpick moves stock from the destination bin back into the original
						// bin, so the names appear in that order.
						response.append(binNameDestination);
						response.append(getContext().getString(R.string.back_into_bin));
						response.append(binNameOriginal);
					}

				}

			}
		}
		catch(Exception e){
			// Any text built before the failure is still returned.
			Trace.printStackTrace(getClass(), e);
		}

		return response.toString();
	}
}
