/*
 * Sends a receive (or, when the quantity is zero or negative, an unreceive) of product units on a
 * warehouse transfer request to the web service method
 * "WarehouseInventoryTransferRequest_ReceiveProduct_3", then applies the same change to the app's
 * in-memory state. The response is only a success flag, so parseResponse takes the bin, product,
 * quantity, lot and expiry from the request's own params and extras. On success it updates the
 * focused product's received count, serials and, for expirable products under the lot-expiry
 * workflow, its three lot lists. It then refreshes the progress list and the find-request screen's
 * copy of the request. Exceptions from the call go to parseExceptionForReceive.
 */
package com.mobile.skustack.webservice.warehouse.transfers;

import android.content.Context;
import android.util.Log;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;
import com.mobile.skustack.activities.singletons.FindWarehouseInventoryTransferRequestActivityInstance;
import com.mobile.skustack.activities.singletons.WarehouseInventoryTransferRequestInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.WarehouseInventoryTransferRequestProduct;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.CollectionConversion;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewUtils;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class WarehouseInventoryTransferRequest_ReceiveProduct extends WebService
{

	/**
	 * With no extras there are no "serials" or "ExpiryDate" entries, so serials stay unchanged and
	 * any new lot entry gets a fresh DateTime.
	 */
	public WarehouseInventoryTransferRequest_ReceiveProduct(Context context, Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}
	
	public WarehouseInventoryTransferRequest_ReceiveProduct(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, "WarehouseInventoryTransferRequest_ReceiveProduct_3", params, extras);
	}

	
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// Both cancel flags are turned off so the user cannot close the dialog by tapping outside
		// it or pressing back while the call runs.
		initLoadingDialog(getContext().getString(R.string.receiving_product));
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}



	@Override
	protected void parseResponse(Object object)
	{
		// The dialog is dismissed before the result is checked, so it closes on success and on
		// failure; a response that is not a SoapPrimitive is otherwise ignored.
		dismissLoadingDialog();
		if(object instanceof SoapPrimitive)
		{
			final SoapPrimitive response = (SoapPrimitive) object;
			// A response that cannot be read as a boolean counts as a failure because the default
			// is false.
			final boolean receiveSuccessful = SoapUtils.convertPrimitiveToBool(response, false);
			int qtyReceived = 0;
			String productID;
			try
			{
				final String binNameDestination = getStringParam("BinNameDestination");
				productID = getStringParam("ProductID");
				// The sign of the quantity picks the direction: for example 3 adds three units,
				// while -3 takes them back, and any value of 0 or below makes the toast say
				// unreceived.
				qtyReceived = (int) getParam("QtyReceived", 0);
				
				ConsoleLogger.infoConsole(getClass(), "QtyReceived = "+qtyReceived);
				
				if(receiveSuccessful)
				{
					// Resets the shared quantity dialog and the focused lot so neither carries
					// over into the next receive.
					ProductProgressQtyDialogInstance.clear();
					if(!WarehouseInventoryTransferRequestInstance.isNull())
					{
						WarehouseInventoryTransferRequestInstance.getInstance().setCurrentFocusedLot(null);
					}
					
					// All list and lot updates need the progress activity; from any other context
					// only the toast and trace run.
					if(getContext() instanceof WarehouseInventoryTransferRequestProgressActivity)
					{
						final WarehouseInventoryTransferRequestProgressActivity activity = (WarehouseInventoryTransferRequestProgressActivity) getContext();
						final Product currentProduct = activity.getCurrentFocusedProduct();
						if(currentProduct instanceof WarehouseInventoryTransferRequestProduct)
						{
							final int tempQtyReceived = qtyReceived;
							// Lot lists change only when this user setting and the product's
							// isExpirable are both true.
							final boolean expiryDateFlow=CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack();//witr
							final WarehouseInventoryTransferRequestProduct witrProduct = (WarehouseInventoryTransferRequestProduct) currentProduct;
							// The quantity and the toolbar progress are incremented before
							// updateRequestStatus so the status is computed from the new total.
							witrProduct.incrementQtyReceived(tempQtyReceived);
		
							updateProductSerialsArray(witrProduct, tempQtyReceived);
		
							/* increment the toolbar progress */
							activity.incrementTotalProgress(qtyReceived);
							activity.updateRequestStatus();
							//witr
							if(witrProduct.isExpirable()&&expiryDateFlow) {
								final String lotNumber = getStringParam("LotNumber");
								final String expiryDate = getStringParam("ExpiryDate");
								Log.i("W2WTRANSFER","variables");
								// When there is no ExpiryDate param, none of the three lot lists
								// change.
								if(expiryDate != null) {
									boolean found = false;
									// to update interim inventory
									ConsoleLogger.infoConsole(getClass(), "witrProduct.getLotExpirys.size: " + witrProduct.getLotExpirys().size());
									ConsoleLogger.infoConsole(getClass(), "witrProduct.getLotExpirysShipped.size: " + witrProduct.getLotExpirysShipped().size());
									// First pass: find the lot in the interim warehouse, matching
									// lot number and expiry text case-insensitively, and subtract
									// the quantity; for example 10 minus 4 leaves 6, and a later 6
									// brings it to 0 and removes it. The break right after remove
									// keeps the index from skipping an element.
									for(int i=0; i <witrProduct.getLotExpirys().size();i++) {
										final ProductWarehouseBinLotExpiry p = witrProduct.getLotExpirys().get(i);
										if(p.getLotNumber().equalsIgnoreCase(lotNumber) &&
												p.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDate)) {
											if(p.getWarehouseID() == witrProduct.getInterimWarehouseID()) {
												ConsoleLogger.infoConsole(getClass(), "1");
												p.setQtyAvailable(p.getQtyAvailable() - tempQtyReceived);
												if(p.getQtyAvailable() == 0)
													witrProduct.getLotExpirys().remove(p);
												found = true;
												break;
											}
										}
									}
									// With no interim entry, one is added with an empty bin name
									// and the absolute quantity, so -3 is stored as 3; the expiry
									// comes from the "ExpiryDate" extra or a new DateTime.
									if(!found) {
										ConsoleLogger.infoConsole(getClass(), "2");
										final DateTime expiry= (DateTime) getExtra("ExpiryDate", new DateTime());
										final ProductWarehouseBinLotExpiry newProduct = new ProductWarehouseBinLotExpiry(witrProduct.getSku(),witrProduct.getUPC(),0,"",witrProduct.getInterimWarehouseID(),expiry,lotNumber,(tempQtyReceived>0)?tempQtyReceived:-1*tempQtyReceived);
										newProduct.setWarehouseName(witrProduct.getWarehouseName());
										witrProduct.getLotExpirys().add(newProduct);
									}
									found = false;
		
									// to update destination bin
		
									for(int i =0; i < witrProduct.getLotExpirys().size();i++) {
										final ProductWarehouseBinLotExpiry p = witrProduct.getLotExpirys().get(i);
										if(p.getLotNumber().equalsIgnoreCase(lotNumber) &&
												p.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDate)) {
											if(p.getBinName().equalsIgnoreCase(binNameDestination)) {
												ConsoleLogger.infoConsole(getClass(), "3");
												p.setQtyAvailable(p.getQtyAvailable() + tempQtyReceived);
												if(p.getQtyAvailable() == 0)
													witrProduct.getLotExpirys().remove(p);
												found = true;
												break;
											}
										}
									}
									// The new destination entry uses the current user's warehouse
									// ID and the signed quantity.
									if(!found) {
										ConsoleLogger.infoConsole(getClass(), "4");
										final DateTime expiry= (DateTime) getExtra("ExpiryDate", new DateTime());
										final  ProductWarehouseBinLotExpiry newProduct = new ProductWarehouseBinLotExpiry(witrProduct.getSku(),witrProduct.getUPC(),0,binNameDestination,
												CurrentUser.getInstance().getWarehouseID(),expiry,lotNumber,tempQtyReceived);
											witrProduct.getLotExpirys().add(newProduct);
										}
		
		
		
		
										// to update source bin
		
									for(int i=0 ; i< witrProduct.getLotExpirysShipped().size();i++) {
										final ProductWarehouseBinLotExpiry p = witrProduct.getLotExpirysShipped().get(i);
										if(p != null) {
											if(p.getLotNumber().equalsIgnoreCase(lotNumber) &&
													p.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDate)) {
												if(p.getWarehouseID() == witrProduct.getInterimWarehouseID()) {
													ConsoleLogger.infoConsole(getClass(), "5");
													p.setQtyAvailable(p.getQtyAvailable() - tempQtyReceived);
													if(p.getQtyAvailable() == 0)
														witrProduct.getLotExpirysShipped().remove(p);
													break;
												}
											}
										}
									}
		
									ConsoleLogger.infoConsole(getClass(), "AFTER witrProduct.getLotExpirys.size: " + witrProduct.getLotExpirys().size());
									ConsoleLogger.infoConsole(getClass(), "AFTER witrProduct.getLotExpirysShipped.size: " + witrProduct.getLotExpirysShipped().size());
		
									// The received list is changed only when it exists; the match
									// ignores bin and warehouse, and a missing lot is appended
									// with the destination bin and the user's warehouse.
									if(witrProduct.getLotExpirysReceived() != null) {
										ConsoleLogger.infoConsole(getClass(), "witrProduct.getLotExpirysReceived() != null");
										found = false;
										for(int i=0 ; i< witrProduct.getLotExpirysReceived().size();i++) {
											final ProductWarehouseBinLotExpiry p = witrProduct.getLotExpirysReceived().get(i);
											if(p != null) {
												if(p.getLotNumber().equalsIgnoreCase(lotNumber) &&
														p.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDate)) {
													p.setQtyAvailable(p.getQtyAvailable() + tempQtyReceived);
													found = true;
													if(p.getQtyAvailable() == 0)
														witrProduct.getLotExpirysReceived().remove(p);
													break;
												}
											}
										}
		
										if(!found) {
											final DateTime expiry= (DateTime) getExtra("ExpiryDate", new DateTime());
		
											final ProductWarehouseBinLotExpiry receivedLotNumber = new ProductWarehouseBinLotExpiry(witrProduct.getSku(),witrProduct.getUPC(),0,binNameDestination,CurrentUser.getInstance().getWarehouseID(),expiry,lotNumber,tempQtyReceived);
											witrProduct.getLotExpirysReceived().add(receivedLotNumber);
		
										}
										ConsoleLogger.infoConsole(getClass(), "witrProduct.getLotExpirysReceived.size: " + witrProduct.getLotExpirysReceived().size());
		
										for(final ProductWarehouseBinLotExpiry p : witrProduct.getLotExpirysReceived()) {
		
											ConsoleLogger.infoConsole(getClass(), "p.getSku: " + p.getSku() + ", p.getQtyAvailable: " + p.getQtyAvailable() + ", p.getLotNumber: " + p.getLotNumber());
		
										}
									}
									else {
										ConsoleLogger.infoConsole(getClass(), "witrProduct.getLotExpirysReceived() == null");
									}
								}
							}//end witr
						}
		
						// highlight row of current focused product in the list
						if(getContext() instanceof ISwipeMenuListViewActivity)
						{
							final SwipeMenuListView lv = ((ISwipeMenuListViewActivity) getContext()).getListView();
							for(int i = 0; i < activity.getProducts().size(); i++)
							{
								final Product p = activity.getProducts().get(i);
								if(p.getSku().equalsIgnoreCase(currentProduct.getSku()))
								{
									ListViewUtils.setSelection(lv, i);
									activity.highlightRow(p);
									break;
								}
							}
						}
						
						// Redraws the list so the new quantities and lot data show.
						activity.getAdapter().notifyDataSetChanged();
	
						/* update FindWarehouseInventoryTransferRequestActivity if it is in progress */
						updateFindWarehouseInventoryTransferRequestActivity(qtyReceived);
					}
					// Builds the message from resource strings, for example the success text, then
					// the received text, then 5, the units text, the product ID, the into-bin
					// text, and the bin name.
					final StringBuilder msg = new StringBuilder();
					msg.append(getContext().getString(R.string.successfully));
					msg.append(((qtyReceived > 0) ? getContext().getString(R.string.received) : getContext().getString(R.string.unreceived)));
					msg.append(qtyReceived);
					msg.append(getContext().getString(R.string.units_of_product));
					msg.append(productID);
					msg.append(getContext().getString(R.string.into_bin));
					msg.append(binNameDestination);
	
					ToastMaker.success(getContext(), msg.toString());
					Trace.logResponseSuccess(getContext(), msg.toString());
				}
				else
				{
					// A false response shows an error toast with the product ID and logs the
					// failure; no local state changes.
					ToastMaker.error(getContext(), getContext().getString(R.string.receive_product_failed) + productID);
					Trace.logResponseError(getContext(), "Failure to receive product " + productID + ". Webservice response = FALSE");
				}
			}
			catch (Exception e)
			{
				// Any exception here is only logged: no toast appears, and updates already made
				// stay in place.
				Trace.printStackTrace(getClass(), e);
			}
		}
		
	}
	
	
	
	/**
	 * Reads a String[] from the "serials" extra and adds its entries to the product's serials for
	 * a positive quantity, or removes them otherwise; a missing, wrongly typed or empty array
	 * leaves the list unchanged, and failures are only logged.
	 */
	private void updateProductSerialsArray(WarehouseInventoryTransferRequestProduct p, int qtyReceived)
	{
		String[] serialsToUpdate = null;
		if(extras.containsKey("serials") && extras.get("serials") instanceof String[])
		{
			serialsToUpdate = (String[]) extras.get("serials");
		}
		
		if(serialsToUpdate != null && serialsToUpdate.length > 0)
		{
			if(qtyReceived > 0)
			{
				/* product received */
				try
				{
					p.getSerials().addAll(CollectionConversion.arrayToStringList(serialsToUpdate));
				}
				catch(Exception e)
				{
					Trace.printStackTrace(getClass(), e, "Failed to add serials picked to the WarehouseInventoryTransferRequestProduct serials list");
				}
			}
			else
			{
				/* product unreceived */
				try
				{
					p.getSerials().removeAll(CollectionConversion.arrayToStringList(serialsToUpdate));
				}
				catch(Exception e)
				{
					Trace.printStackTrace(getClass(), e, "Failed to remove serials unpicked from the WarehouseInventoryTransferRequestProduct serials list");
				}
			}
		}
	}
	
	
	
	/**
	 * Uses the shared receive-error handling from the base class.
	 */
	@Override
	protected void parseException(Exception e)
	{
		parseExceptionForReceive(e);
	}



	/**
	 * Updates the find screen's copy of the request only when the context is an
	 * IProgressQtyListActivity, that screen's instance exists and TransferRequestID is above 0. It
	 * raises the product's received count and then sets the status from the totals: 0 gives
	 * Requested, 4 of 10 gives PartiallyReceived, and 10 of 10 gives Received. A total above the
	 * required amount leaves the status as it was.
	 */
	private void updateFindWarehouseInventoryTransferRequestActivity(final int qty)
	{
		ConsoleLogger.infoConsole(getClass(), "updateFindWarehouseInventoryTransferRequestActivity() called!");
		try
		{
			if(getContext() instanceof IProgressQtyListActivity)
			{
				if(!FindWarehouseInventoryTransferRequestActivityInstance.getInstance().isNull())
				{
					ConsoleLogger.infoConsole(getClass(), "!FindWarehouseInventoryTransferRequestActivityInstance.getInstance().isNull()");
					final int id = getIntParam("TransferRequestID");
					if(id > 0)
					{
						WarehouseInventoryTransferRequest item = FindWarehouseInventoryTransferRequestActivityInstance.getInstance().getItem(id);
						if(item != null)
						{
							ConsoleLogger.infoConsole(getClass(), "item != null");
							/* increment the QtyReceived for the item */
							item.getProduct(getIntParam("TransferRequestProductID", -1)).incrementQtyReceived(qty);

							/* set the status for the item */
							final int totalQtyPicked = item.getTotalProgress();
							final int totalRequired = item.getTotalQtyRequired();
							if(totalQtyPicked == 0)
							{
								item.setStatus(InventoryTransferRequestStatusType.Requested);
							}
							else if(totalQtyPicked > 0 && totalQtyPicked < totalRequired)
							{
								item.setStatus(InventoryTransferRequestStatusType.PartiallyReceived);
							}
							else if(totalQtyPicked == totalRequired)
							{
								item.setStatus(InventoryTransferRequestStatusType.Received);
							}
							/* notify the adapter that the item data has changed */
							FindWarehouseInventoryTransferRequestActivityInstance.getInstance().notifyAllItemsChanged();
							FindWarehouseInventoryTransferRequestActivityInstance.getInstance().getAdapter().notifyDataSetChanged();
							ConsoleLogger.infoConsole(getClass(), "updateFindWarehouseInventoryTransferRequestActivity() success!");
						}
						else
						{
							ConsoleLogger.infoConsole(getClass(), "item == null");
						}
					}
					else
					{
						ConsoleLogger.infoConsole(getClass(), "id < 0");
					}
				}
				else
				{
					ConsoleLogger.infoConsole(getClass(), "FindWarehouseInventoryTransferRequestActivityInstance.getInstance().isNull()");
				}
			}
		}
		catch(Exception e)
		{
			// Any exception is logged, and the find screen stays as it was.
			Trace.printStackTrace(getClass(), e);
		}
	}


}
