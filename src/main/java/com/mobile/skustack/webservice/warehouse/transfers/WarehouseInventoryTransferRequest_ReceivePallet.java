/*
 * Receives a pallet against a warehouse inventory transfer request and mirrors the result in the
 * open screens. onPreExecute shows a loading dialog the user cannot dismiss. parseResponse closes
 * it, builds a Pallet from the SOAP reply and, when the caller is the transfer request progress
 * activity, applies each pallet item to the first listed product with that SKU. That product's
 * picked quantity, serials and lot/expiry lists change: stock leaves the interim warehouse, lands
 * in the destination bin, leaves the shipped list and joins the received list. The activity's
 * status, progress and list are then refreshed, as is the shared find-request activity instance.
 */
package com.mobile.skustack.webservice.warehouse.transfers;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;
import com.mobile.skustack.activities.singletons.FindWarehouseInventoryTransferRequestActivityInstance;
import com.mobile.skustack.activities.singletons.WarehouseInventoryTransferRequestInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Pallet;
import com.mobile.skustack.models.products.PalletItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.WarehouseInventoryTransferRequestProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Passes the operation name, request parameters and extras to WebService, which runs the call and
 * hands the reply to parseResponse.
 */
public class WarehouseInventoryTransferRequest_ReceivePallet extends WebService {

	public WarehouseInventoryTransferRequest_ReceivePallet(Context context, Map<String, Object> params) {
		// The single-map form uses an empty extras map.
		this(context, params, new HashMap<String, Object>());
	}

	public WarehouseInventoryTransferRequest_ReceivePallet(Context context, Map<String, Object> params,
			Map<String, Object> extras) {
		super(context, "WarehouseInventoryTransferRequest_ReceivePallet", params, extras);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.receiving_pallet));
		// Both flags stop taps outside and the back key from closing the shared progress dialog,
		// so it stays up until parseResponse dismisses it.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}

	@Override
	protected void parseResponse(Object response) {
		
		// The dialog closes first, so it is gone whether the reply is SOAP, not SOAP, or throws
		// below.
		dismissLoadingDialog();
	
		if (response instanceof SoapObject) {
			
			SoapObject obj = (SoapObject) response;
			// The Pallet is built outside the try, so an exception from its constructor is not
			// caught by this method's handler.
			Pallet p = new Pallet(obj);
			
			try {
				
				// Shared singleton state is reset before quantities change; the focused lot is
				// cleared only when a transfer request instance exists.
				ProductProgressQtyDialogInstance.clear();
				
				if (!WarehouseInventoryTransferRequestInstance.isNull()) {
					WarehouseInventoryTransferRequestInstance.getInstance().setCurrentFocusedLot(null);
				}
				
				// From any other context the pallet is parsed but nothing is updated and no
				// success toast is shown.
				if(getContext() instanceof WarehouseInventoryTransferRequestProgressActivity) {
					
					WarehouseInventoryTransferRequestProgressActivity activity =
							(WarehouseInventoryTransferRequestProgressActivity) getContext();
					
					getIntParam("TransferRequestID", 0);
					// Destination bin used both to match and to create bin-level lot entries
					// below.
					String binNameDestination = getStringParam("BinNameDestination");
					
					// get the total pallet quantity by summing up the pallet item quantities
					int totalPalletQty = 0;
					// Every item's qty goes into the total, even when no listed product matches
					// its SKU.
					for(PalletItem pi : p.getItems()) {
						
						String sku = pi.getSku();
						int qty = pi.getQty();	
						
						// find the first displayed product with this SKU
						for(Product p0 : activity.getProducts()) {
							
							if(!p0.skuEquals(sku))
								continue;
							
							// Only a transfer request product is updated; any other product with
							// the SKU is skipped but still ends the scan.
							if(p0 instanceof WarehouseInventoryTransferRequestProduct) {
								
								WarehouseInventoryTransferRequestProduct witrp = (WarehouseInventoryTransferRequestProduct) p0;
								witrp.incrementQtyPicked(qty);
								
								// add the serials from this pallet item
								if(pi.getSerials().size() > 0) {
									try {
										// A failure here is only logged; the lot updates for this
										// item still run.
										witrp.getSerials().addAll(pi.getSerials());
									} catch(Exception e) {
										Trace.printStackTrace(getClass(), e, "Failed to add serials picked to the WarehouseInventoryTransferRequestProduct serials list");
									}
								}
								
								// Each pallet lot runs four steps in order: take from the interim
								// warehouse, add to the destination bin, reduce shipped, add to
								// received. Lot numbers and formatted expiry dates are compared
								// case-insensitively.
								for(ProductWarehouseBinLotExpiry lot : pi.getLotExpirys()) {
									
									String lotStr = lot.getLotNumber();
									// Expiry dates are compared through their VB.NET string form,
									// so dates that format the same count as equal.
									String expiryDateStr = lot.getExpiryDate().toStringForVB_NET();
									int qtyInPallet = lot.getQtyAvailable();
									
									ConsoleLogger.infoConsole(getClass(), "witrp.getLotExpirys.size: " + witrp.getLotExpirys().size());
									ConsoleLogger.infoConsole(getClass(), "witrp.getLotExpirysShipped.size: " + witrp.getLotExpirysShipped().size());
									
									// decrement lot expiry entry
									{
										boolean foundMatch = false;
										// Only the first entry matching lot, expiry and the
										// interim warehouse ID is changed.
										for(int i = 0; i < witrp.getLotExpirys().size(); i++) {
											// search for a matching lot expiry in the existing lotExpiry list, if there is one, update the qty, otehrwise add a lotExpiry with a new list index
											ProductWarehouseBinLotExpiry imported = witrp.getLotExpirys().get(i);
											String lotStrImported = imported.getLotNumber();
											String expiryDateStrImported = imported.getExpiryDate().toStringForVB_NET();
											// ensure the lotExpiry is decremented for the interim warehouse
											if(lotStrImported.equalsIgnoreCase(lotStr) && 
													expiryDateStrImported.equalsIgnoreCase(expiryDateStr) &&
													imported.getWarehouseID() == witrp.getInterimWarehouseID()) {
												ConsoleLogger.infoConsole(getClass(), "1");
												// With 10 in the interim entry and 4 on the pallet,
												// 10 becomes 6; with 10 on the pallet it becomes 0
												// and the entry is removed. A result below zero
												// keeps the entry.
												imported.setQtyAvailable(imported.getQtyAvailable() - qtyInPallet);
												foundMatch = true;
												if(imported.getQtyAvailable() == 0) {
													// The break right after the removal keeps the loop
													// from reading the shifted index.
													witrp.getLotExpirys().remove(imported);
												}
												break;
											}
										}
										if(!foundMatch) {
											// the BinName and ItemID are not known here
											ConsoleLogger.infoConsole(getClass(), "2");
											// New entries take their expiry from the pallet lot.
											// Later matches compare that date's VB.NET
											// string form.
											DateTime expiryDate = lot.getExpiryDate();
											// An entry missing from the interim warehouse is added
											// with the negated pallet quantity, so 4 gives -4.
											// Its bin name is empty and its item ID is 0.
											int qtyToAdd = qtyInPallet * -1;
											ProductWarehouseBinLotExpiry toAdd = 
													new ProductWarehouseBinLotExpiry(
															witrp.getSku(), 
															witrp.getUPC(), 
															0, 
															"", 
															witrp.getInterimWarehouseID(), 
															expiryDate, 
															lotStr, 
															qtyToAdd);
											// Only entries created here get the product's
											// warehouse name.
											toAdd.setWarehouseName(witrp.getWarehouseName());
											
											witrp.getLotExpirys().add(toAdd);
										}
									}
									
									// increment lot expiry entry
									{
										boolean foundMatch = false;
										// This search matches on the destination bin name, not on
										// the warehouse ID.
										for(int i = 0; i < witrp.getLotExpirys().size(); i++) {
											// search for a matching lot expiry in the existing lotExpiry list, if there is one, update the qty, otehrwise add a lotExpiry with a new list index
											ProductWarehouseBinLotExpiry imported = witrp.getLotExpirys().get(i);
											String lotStrImported = imported.getLotNumber();
											String expiryDateStrImported = imported.getExpiryDate().toStringForVB_NET();
											String binNameImported = imported.getBinName();
											// ensure the lotExpiry is incremented for the correct bin!!
											if(lotStrImported.equalsIgnoreCase(lotStr) && 
													expiryDateStrImported.equalsIgnoreCase(expiryDateStr) &&
													binNameImported.equalsIgnoreCase(binNameDestination)) {
												ConsoleLogger.infoConsole(getClass(), "3");
												// With 3 in the bin and 4 on the pallet, 3 becomes
												// 7; zero arises only from a negative entry, for
												// example -4 plus 4, which is then removed.
												imported.setQtyAvailable(imported.getQtyAvailable() + qtyInPallet);
												foundMatch = true;
												if(imported.getQtyAvailable() == 0) {
													witrp.getLotExpirys().remove(imported);
												}
												break;
											}
										}
										// A missing destination entry is added with the positive
										// pallet quantity in the current user's warehouse, item ID
										// 0.
										if(!foundMatch) {
											ConsoleLogger.infoConsole(getClass(), "4");
											DateTime expiryDate = lot.getExpiryDate();
											ProductWarehouseBinLotExpiry toAdd = 
													new ProductWarehouseBinLotExpiry(
															witrp.getSku(), 
															witrp.getUPC(), 
															0, 
															binNameDestination, 
															CurrentUser.getInstance().getWarehouseID(), 
															expiryDate, 
															lotStr, 
															qtyInPallet);
											witrp.getLotExpirys().add(toAdd);
										}
									}
									
									
									// decrement the LotsExpirysShipped list to reflect that this quantity has not shipped
									{
										// Shipped entries are only reduced, never added; with no
										// match the list is unchanged, and null entries are
										// skipped.
										for(int i = 0; i < witrp.getLotExpirysShipped().size(); i++) {
											
											ProductWarehouseBinLotExpiry imported =witrp.getLotExpirysShipped().get(i);
											
											if(imported != null) {
												
												// ensure the lotExpiry is decremented for the interim warehouse
												if(imported.getLotNumber().equalsIgnoreCase(lotStr) && 
														imported.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDateStr) &&
														imported.getWarehouseID() == witrp.getInterimWarehouseID()) {
													
													
													ConsoleLogger.infoConsole(getClass(), "5");
													
													// With 5 shipped from the interim warehouse and 5 on
													// the pallet, 5 becomes 0 and the entry is removed.
													imported.setQtyAvailable(imported.getQtyAvailable() - qtyInPallet);
													
													if(imported.getQtyAvailable() == 0) {
														witrp.getLotExpirysShipped().remove(imported);
													}
													break;
												}
												
											}
										
										}
									}
									
									ConsoleLogger.infoConsole(getClass(), "AFTER witrp.getLotExpirys.size: " + witrp.getLotExpirys().size());
									ConsoleLogger.infoConsole(getClass(), "AFTER witrp.getLotExpirysShipped.size: " + witrp.getLotExpirysShipped().size());
									
									// increment the LotsExpirysReceived list to reflect that this item was received
									{
										// When the product has no received list, the receipt is
										// not recorded there at all.
										if(witrp.getLotExpirysReceived() != null) {
											
											ConsoleLogger.infoConsole(getClass(), "witrp.getLotExpirysReceived() != null");
											
											boolean foundMatch = false;
											for(int i = 0; i < witrp.getLotExpirysReceived().size(); i++) {
												// search for a matching lot expiry in the existing lotExpiry list, if there is one, update the qty, otehrwise add a lotExpiry with a new list index
												ProductWarehouseBinLotExpiry imported = witrp.getLotExpirysReceived().get(i);
												
												if(imported != null) {
													
													// match on lot number and expiry date only
													if(imported.getLotNumber().equalsIgnoreCase(lotStr) && 
															imported.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDateStr)) {
														// Received entries only grow here, so no zero check
														// is needed.
														imported.setQtyAvailable(imported.getQtyAvailable() + qtyInPallet);
														foundMatch = true;
														break;
													}
													
												}
											}
											
											// An unmatched lot becomes a received entry in the
											// destination bin of the current user's warehouse.
											if(!foundMatch) {
												DateTime expiryDate = lot.getExpiryDate();
												ProductWarehouseBinLotExpiry toAdd = 
														new ProductWarehouseBinLotExpiry(
																witrp.getSku(), 
																witrp.getUPC(), 
																0, 
																binNameDestination, 
																CurrentUser.getInstance().getWarehouseID(), 
																expiryDate, 
																lotStr, 
																qtyInPallet);
												witrp.getLotExpirysReceived().add(toAdd);
											}
											
											ConsoleLogger.infoConsole(getClass(), "witrp.getLotExpirysReceived.size: " + witrp.getLotExpirysReceived().size());
											// Debug listing of the whole received list after this
											// lot.
											for(ProductWarehouseBinLotExpiry received : witrp.getLotExpirysReceived()) {
												ConsoleLogger.infoConsole(getClass(), "p.getSku: " + received.getSku() + ", p.getQtyAvailable: " + received.getQtyAvailable() + ", p.getLotNumber: " + received.getLotNumber());
											}
										}
										else {
											ConsoleLogger.infoConsole(getClass(), "witrp.getLotExpirysReceived() == null");
										}
									}	
								}
								
							}
							// Stops after the first product with the item's SKU, updated or not.
							break;
						}
						
						// Example: items of 6 and 4 give a total of 10, added to the activity's
						// progress below.
						totalPalletQty += qty;
					}
			
					// update the updateRequestStatus and increment the total progress
					activity.updateRequestStatus();
					activity.incrementTotalProgress(totalPalletQty);
					// Redraws the list so the new picked quantities show.
					activity.getAdapter().notifyDataSetChanged();;
					
					ToastMaker.makeToastTopSuccess(activity, getContext().getString(R.string.receive_pallet_success));
					
					// Also refreshes the find-request screen, if its instance exists.
					updateFindWarehouseInventoryTransferRequestActivity();
					
				}	
				
			} catch(Exception e) {
				// An exception leaves the changes made so far in place and skips the status,
				// progress, list refresh and success toast.
				Trace.printStackTrace(getClass(), e);
			}
			
		} else {
			// Any reply that is not a SoapObject, null included, shows the failure toast and
			// changes nothing.
			ToastMaker.errorAndTrace(getContext(),getContext().getString(R.string.pallet_receive_failed));
		}
	}
	
	/**
	 * Refreshes the items shown in FindWarehouseInventoryTransferRequestActivity, if that activity instance exists
	 */
	private void updateFindWarehouseInventoryTransferRequestActivity() {
		
		ConsoleLogger.infoConsole(getClass(), "updateFindWarehouseInventoryTransferRequestActivity() called!");
		
		try {
			
			// Runs only when the context implements IProgressQtyListActivity; the find-request
			// activity is reached through its shared instance.
			if(getContext() instanceof IProgressQtyListActivity) { 
					FindWarehouseInventoryTransferRequestActivityInstance.getInstance();
					if (!FindWarehouseInventoryTransferRequestActivityInstance.isNull()) {
						ConsoleLogger.infoConsole(getClass(), "!FindWarehouseInventoryTransferRequestActivityInstance.getInstance().isNull()");
						// The items are marked changed first, then the adapter redraws them.
						FindWarehouseInventoryTransferRequestActivityInstance.getInstance().notifyAllItemsChanged();
						FindWarehouseInventoryTransferRequestActivityInstance.getInstance().getAdapter().notifyDataSetChanged();
						ConsoleLogger.infoConsole(getClass(), "updateFindWarehouseInventoryTransferRequestActivity() success!");
					}
					else {
						ConsoleLogger.infoConsole(getClass(), "FindWarehouseInventoryTransferRequestActivityInstance.getInstance().isNull()");
					}
				} // end if
		}
		catch(Exception e) {
			// A failure here is only logged; the pallet's updates stay applied.
			Trace.printStackTrace(getClass(), e);
		}
		
	}

}
