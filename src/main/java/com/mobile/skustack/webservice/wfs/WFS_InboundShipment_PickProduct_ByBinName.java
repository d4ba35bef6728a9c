/*
 * Applies the outcome of a pick or unpick request for an inbound shipment product to the screens
 * that are already open. The constructor takes the product, the pick type and this session's
 * package items from the extras map. onPreExecute shows a loading dialog that cannot be dismissed.
 * parseResponse reads a boolean reply and, on true, hands off to handleResponse. handleResponse
 * updates the focused product's picked count, serials and lot/expiry bin rows, refreshes the list,
 * package details, toast and running total, and then pushes the new total progress to the
 * shipments list screen if that screen is alive.
 */
package com.mobile.skustack.webservice.wfs;

import android.content.Context;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.WFSInboundShipmentsPickActivity;
import com.mobile.skustack.activities.singletons.FindWFSInboundShipmentsListInstance;
import com.mobile.skustack.activities.singletons.WFSnboundShipmentsPickActivityInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.helpers.ExceptionThrowAndCatch;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.wfs.WFSInboundShipmentPackageItemList;
import com.mobile.skustack.models.products.wfs.WFSInboundShipmentProduct;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.models.wfs.WFSInboundShipmentListItem;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackageItem;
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

public class WFS_InboundShipment_PickProduct_ByBinName extends WebService {

	/**
	 * These field initializers run after the superclass constructor returns, so they read the
	 * extras map it stored. A missing product key leaves null, which the constructor then
	 * replaces.
	 */
	private WFSInboundShipmentProduct pickListProduct	= extras.containsKey(KEY_Product) ?
														(WFSInboundShipmentProduct)extras.get(KEY_Product) : null;
	
	/**
	 * A missing key means a normal pick. Any other value sends updatePackageDetails down its
	 * unpick branch.
	 */
	private final PickType pickType = extras.containsKey(KEY_PickType) ? (PickType)extras.get(KEY_PickType) :
										PickType.Pick;

	/**
	 * Callers must supply this list. handleResponse reads its size and updatePackageDetails
	 * iterates it, and neither checks it for null.
	 */
	private WFSInboundShipmentPackageItemList packageDetailsListForThisPickSession
		= extras.containsKey(KEY_packageDetailsList) ?
				(WFSInboundShipmentPackageItemList)extras.get(KEY_packageDetailsList) :
				null;

	/**
	 * Keys under which callers place the pick type, the product and the session's package list in
	 * the extras map.
	 */
	public static final String KEY_PickType = "PickType";
	public static final String KEY_Product = "product";
	public static final String KEY_packageDetailsList = "packageDetailsList";


	public WFS_InboundShipment_PickProduct_ByBinName(Context context, Map<String, Object> extras)
	{
		// Use this form when the request parameters will be filled in later. It starts with an
		// empty parameter map.
		this(context, extras, new HashMap<String, Object>());
	}


	public WFS_InboundShipment_PickProduct_ByBinName(Context context, 
											 Map<String, Object> extras,
											 Map<String, Object> webServiceParams) 
	{
		super(context, 
				"WFS_InboundShipment_PickProduct_ByBinName", 
				extras,
				webServiceParams);
		
		// A missing product is logged and replaced with an empty product, so later member access
		// does not hit null. The problem is then raised through the shared exception helper with
		// this method's name attached.
		if(pickListProduct == null)
		{
			ConsoleLogger.errorConsole(getClass(), 
					"Error @ FBA_InboundShipment_PickProduct_ByBinName Constructor: pickListProduct" +
					" property was NOT set correctly. It is currently set to a blank product with no" +
					" value. Check which product you passed into the extras map. This is the product we " +
					"need! extras map key = product");
			
			pickListProduct = new WFSInboundShipmentProduct();
			
			ExceptionThrowAndCatch.throwExceptionWithMethodName(
							"Error @ FBA_InboundShipment_PickProduct_ByBinName Constructor:" +
							" pickListProduct property was NOT set correctly. It is currently set to a blank " +
							"product with no value. Check which product you passed into the extras map. This is the" +
							" product we need! extras map key = product", new Object(){});

		}
	}




	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		
		initLoadingDialog(getContext().getString(R.string.picking_product));

		// Neither an outside touch nor the back key closes the dialog while the request is in
		// flight.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);

		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);

	}




	@Override
	protected void parseResponse(Object response) 
	{
		// Only a SOAP primitive reply is handled. Any other reply type falls through with no toast
		// and no UI change.
		if(response instanceof SoapPrimitive)
		{
            boolean result = SoapUtils.convertPrimitiveToBool((SoapPrimitive)response);

            if(result)
			{
                // The quantity-entry dialog state is cleared as soon as the server accepts the
                // pick, before any UI work.
                ProductProgressQtyDialogInstance.clear();

                // Only the WFS pick screen receives the local updates. From any other context a
                // successful reply only clears the dialog state.
                if(getContext() instanceof WFSInboundShipmentsPickActivity)
                {
                    // QtyPicked is signed: a positive value is a pick and a negative value is an
                    // unpick. It falls back to 0 when the parameter is absent.
                    int quantityPickedBy_APP_ADMIN =
                            params != null && params.containsKey("QtyPicked") ?
                                    (Integer)params.get("QtyPicked") : 0;


                    // This is the bin the units were taken from, or returned to on an unpick. It
                    // becomes the empty string when not sent.
                    String binNameOriginal =
                            params != null && params.containsKey("BinNameOriginal") ?
                                    (String)params.get("BinNameOriginal") : "";


                    handleResponse(
                            (WFSInboundShipmentsPickActivity)getContext(),
                            quantityPickedBy_APP_ADMIN,
                            binNameOriginal);
                }
			}else
            {
                ToastMaker.error(getContext(), getContext().getString(R.string.pick_failed));
                Trace.logResponseError(getContext(), "Pick failed. Warning-service response = FALSE");

            }
		}
	}




	/**
	 * Mirrors the accepted pick on the client so the screen matches the server without a reload.
	 * pickActivity is used only for the running total; the interface casts are done on
	 * getContext(). Everything runs inside one try block, so an exception logs the stack trace and
	 * shows a warning toast, and every step after the failing one is skipped, including the
	 * shipments list update.
	 */
	private void handleResponse(WFSInboundShipmentsPickActivity pickActivity,
								int quantityPickedBy_APP_ADMIN,
								final String binNameOriginal)
	{
        ConsoleLogger.infoConsole(getClass(), "handleIPickActivity()");

		if(this.pickListProduct == null)
		{
			Trace.logError(getContext(), "Error @ Line " + Trace.getLineNumberAsString() +
					", PickList_PickAndTransfer_Bulk_ByName(iPickActivity,qtyToMove,orderIdsToRemove,pickListProduct):  pickListProduct == null." +
					" We should be passing the pickListProduct into the WebService's extras map. Then on response we need to update this pickListProduct and" +
					" notify the adapter to update to ListView.");

			return;
		}
						
		try
		{
			Context context = getContext();
			
			if(context instanceof IProductsListActivity)
			{
				IProductsListActivity iPickActivity = (IProductsListActivity)context;
				
				// The product changed is the activity's currently focused product, not the
				// pickListProduct field, so focus must still be on the picked row when the reply
				// arrives.
				Product product = iPickActivity.getCurrentFocusedProduct();

                // Quantity, serial and lot bookkeeping apply only to WFS products. The list
                // refresh below still runs for any non-null product.
                if(product != null && product instanceof WFSInboundShipmentProduct)
				{
                    WFSInboundShipmentProduct wfsFBAInboundShipmentProduct = (WFSInboundShipmentProduct)product;
					// The signed add serves both directions. A pick of 5 moves picked from 2 to 7,
					// and an unpick of -3 then moves it back to 4.
					wfsFBAInboundShipmentProduct.setQtyPicked(wfsFBAInboundShipmentProduct.getQtyPicked() + quantityPickedBy_APP_ADMIN);
					
					updateProductSerialsArray(wfsFBAInboundShipmentProduct, quantityPickedBy_APP_ADMIN);

					String warehouseLot = getStringParam("LotNumber");

					// A null expiry string skips all lot/expiry bookkeeping, so products without
					// expiry tracking change only their picked count and serials.
					String expiryDateStr = getStringParam("ExpiryDate", null);

                    WarehouseBin pickingBin;


                    // With module-specific bins enabled, the FBA picking bin is where picked units
                    // land; otherwise the general picking bin is used.
                    if (CurrentUser.getInstance().getCWAUserSettings().isEnableModuleSpecificBins())
                    {
                        pickingBin = CurrentUser.getInstance().getFbaPickingBin();
                    }
                    else
                    {
                        pickingBin = CurrentUser.getInstance().getPickingBin();
                    }


                    // Units are moved between two lot rows, taking the quantity off the source bin
                    // row and adding it to the picking bin row. Example: picking 4 from bin A
                    // takes A's row from 10 to 6 and creates a picking-bin row holding 4.
                    // Unpicking -4 takes A back to 10 and the picking-bin row to 0, which removes
                    // it.
                    if(expiryDateStr != null)
                    {
                        // Change the quantity from the Bin we picked different units from
                        // Then below change the quantity from the picking bin

                        boolean lotExpiryExistsAsProductLotExpiryRelationship = false;

                        // Try to update a current ProductLotEntry
                        for(int i = 0; i < wfsFBAInboundShipmentProduct.getLotExpirys().size(); i++)
                        {
                            ProductWarehouseBinLotExpiry productLotExpiry =
                                wfsFBAInboundShipmentProduct.getLotExpirys().get(i);

                            if(productLotExpiry == null){ continue; }

                            // A row matches on lot number, on the expiry date formatted by
                            // toStringForVB_NET compared with the ExpiryDate string parameter, and
                            // on bin name, all ignoring case. The parameter must therefore be in
                            // that same date format to match.
                            if(productLotExpiry.getLotNumber().equalsIgnoreCase(warehouseLot)
                                && productLotExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDateStr)
                                && productLotExpiry.getBinName().equalsIgnoreCase(binNameOriginal))
                            {
                                productLotExpiry.setQtyAvailable(productLotExpiry.getQtyAvailable() - quantityPickedBy_APP_ADMIN);


                                // A row is removed only when it reaches exactly zero. The loop
                                // breaks right after, so the index shift caused by remove() does
                                // no harm.
                                if(productLotExpiry.getQtyAvailable() == 0)
                                {
                                    wfsFBAInboundShipmentProduct.getLotExpirys().remove(productLotExpiry);
                                }


                                lotExpiryExistsAsProductLotExpiryRelationship = true;

                                break;
                            }
                        }


                        // Create a new ProductLotEntry, on an un-pick only
                        if(lotExpiryExistsAsProductLotExpiryRelationship == false && quantityPickedBy_APP_ADMIN < 0)
                        {
                            // A source row is created only for an unpick with no matching row,
                            // putting the units back in the original bin with bin ID 0. This
                            // branch needs a negative quantity, so the conditional always yields
                            // its absolute value: -3 stores 3. The DateTime comes from the
                            // ExpiryDate extra, not from the string parameter.
                            DateTime expiryDate = (DateTime) getExtra("ExpiryDate", new DateTime());

                            ProductWarehouseBinLotExpiry newProductLotEntry = new ProductWarehouseBinLotExpiry(
                                    wfsFBAInboundShipmentProduct.getSku(),
                                    wfsFBAInboundShipmentProduct.getUPC(),
                                    0,
                                    binNameOriginal,
                                    CurrentUser.getInstance().getWarehouseID(),
                                    expiryDate,
                                    warehouseLot,
                                    quantityPickedBy_APP_ADMIN > 0 ? quantityPickedBy_APP_ADMIN : quantityPickedBy_APP_ADMIN * -1);

                            wfsFBAInboundShipmentProduct.getLotExpirys().add(newProductLotEntry);
                        }


                        // Change QtyAvail in the picking bin
                        boolean lotExpiryExistsInPickingBin = false;

                        // Try to update a current ProductLotEntry
                        for(int i = 0; i < wfsFBAInboundShipmentProduct.getLotExpirys().size(); i++)
                        {
                            ProductWarehouseBinLotExpiry productLotExpiry = wfsFBAInboundShipmentProduct.getLotExpirys().get(i);

                            // The same three-way match is made against the picking bin's name.
                            // Here the signed quantity is added, so an unpick lowers the row and
                            // removes it once it reaches 0.
                            if(productLotExpiry.getLotNumber().equalsIgnoreCase(warehouseLot)
                                    && productLotExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDateStr)
                                    && productLotExpiry.getBinName().equalsIgnoreCase(pickingBin.getBinName()))
                            {
                                productLotExpiry.setQtyAvailable(productLotExpiry.getQtyAvailable() + quantityPickedBy_APP_ADMIN);


                                if(productLotExpiry.getQtyAvailable() == 0)
                                {
                                    wfsFBAInboundShipmentProduct.getLotExpirys().remove(productLotExpiry);
                                }


                                lotExpiryExistsInPickingBin = true;

                                break;
                            }
                        }


                        // Create a new ProductLotEntry
                        if(lotExpiryExistsInPickingBin == false)
                        {
                            // With no matching picking-bin row, one is created using the picking
                            // bin's ID, name and warehouse and the signed quantity. On a pick that
                            // is the picked count; on an unpick it stores the negative value.
                            DateTime expiryDate = (DateTime) getExtra("ExpiryDate", new DateTime());

                            ProductWarehouseBinLotExpiry newProductLotEntry = new ProductWarehouseBinLotExpiry(
                                    wfsFBAInboundShipmentProduct.getSku(),
                                    wfsFBAInboundShipmentProduct.getUPC(),
                                    pickingBin.getBinID(),
                                    pickingBin.getBinName(),
                                    pickingBin.getWarehouseID(),
                                    expiryDate,
                                    warehouseLot,
                                    quantityPickedBy_APP_ADMIN);

                            wfsFBAInboundShipmentProduct.getLotExpirys().add(newProductLotEntry);
                        }

                        }
				}
				
				// The list refresh, the success toast and the total increment need the swipe list
				// interface. Without it, only the shipments list update below runs.
				if(context instanceof ISwipeMenuListViewActivity)
				{
					ISwipeMenuListViewActivity iSwipeListMenu = (ISwipeMenuListViewActivity)context;
					
					SwipeMenuListView lv = iSwipeListMenu.getListView();
					
					// Scrolls to the first row whose SKU equals the product's SKU, ignoring case.
					for(int i = 0; i < iPickActivity.getProducts().size(); i++)
					{
						if(iPickActivity.getProducts().get(i).getSku().equalsIgnoreCase(product.getSku()))
						{
							ListViewUtils.setSelection(lv, i);
							break;
						}
					}


                    // Package lists are updated before the adapter is notified, so the redraw
                    // reflects the new to-pick state.
                    updatePackageDetails(product);
									
					            
					iPickActivity.highlightRow(product);
					        
					iSwipeListMenu.getAdapter().notifyDataSetChanged();

					// The plural word is chosen when the session covers more than one package
					// item.
					String shipmentsText = packageDetailsListForThisPickSession.size() > 1 ?
										   "Shipments" : "Shipment";
					
					// The quantity is appended signed, so an unpick reports a negative count. With
					// two package items the text ends "for Shipments X, Y", because each ID after
					// the first is preceded by a comma, and every ID gets a leading space.
					StringBuilder message = new StringBuilder()

							.append(getContext().getString(R.string.successfully_Picked))
							.append(quantityPickedBy_APP_ADMIN)
                            .append(getContext().getString(R.string.units_of))
							.append(product.getSku())
							.append(" for ")
							.append(shipmentsText);


					for(int i = 0; i < packageDetailsListForThisPickSession.size(); i++)
                    {
                        WFSInboundShipmentPackageItem packageItem = packageDetailsListForThisPickSession.get(i);

						if(i > 0) { message.append(","); }



						message.append(" ").append(packageItem.getWalmartShipmentID());

					}

					ToastMaker.success(getContext(), message.toString());

                    // The running total moves by the signed quantity, so an unpick lowers it.
                    pickActivity.incrementTotalPickedCount(quantityPickedBy_APP_ADMIN);

				}

			}


			// Update the Shipments ListView (if we can)
            updateFindWFSInboundShipmentsActivity();

		}catch(Exception ex)
		{
			// Every failure inside the UI update ends here: the error is logged with this method's
			// name, the stack trace is printed, and a warning toast points the user to the log.
			Trace.logErrorWithMethodName(getContext(),
                    "An error occurred client side while parsing data from the response. StackTrace below"
                    , new Object(){});

			Trace.printStackTrace(getClass(), ex);

            toastWarning(getContext().getString(R.string.error_check_log));
		}						
		
		
	}
	
	
	
	
	/**
	 * Syncs the product's to-pick package list with this session's package items, then empties its
	 * to-unpick list. On a pick, an item still short of its total has its prepared quantity
	 * refreshed and its qtyToPick zeroed, and an item at or over its total is removed, with the
	 * over-total case also logged. On an unpick, an item below its total is put back on the
	 * to-pick list, either added or refreshed, and any other item is only logged.
	 */
	private void updatePackageDetails(Product product)
	{
		// A null or non-WFS product returns before the to-unpick list is cleared.
		if((product == null) || !(product instanceof WFSInboundShipmentProduct))
		{
			return;
		}


		WFSInboundShipmentProduct fbaProduct = (WFSInboundShipmentProduct)product;

		WFSInboundShipmentPackageItemList packageDetailsToBePicked =
                fbaProduct.getPackageDetailsToPick();

        WFSInboundShipmentPackageItemList packageDetailsToBeUnPicked =
                fbaProduct.getPackageDetailsToUnPick();



		if(pickType == PickType.Pick)
        {

			for(WFSInboundShipmentPackageItem packageItem : packageDetailsListForThisPickSession)
			{

				int qtyPrepared = packageItem.getQtyPrepared();
				int totalQty    = packageItem.getTotalQty();


				// Example with a total of 10: prepared 6 keeps the item listed with fresh data,
				// and prepared 10 removes it.
				if(qtyPrepared < totalQty)
				{
					// Update it on the list so that if the user goes to unpick before going back to the
					// previous Fragment, the data will be fresh
					packageDetailsToBePicked.updateQtyPrepared(packageItem);

					packageItem.setQtyToPick(0);
				}
				else if(qtyPrepared == totalQty)
				{
					// Fully prepared, nothing left to pick
					packageDetailsToBePicked.remove(packageItem);
				}
				else if(qtyPrepared > totalQty)
				{
					packageDetailsToBePicked.remove(packageItem);

					String sku = packageItem.getProductID();
					long packageItemID = packageItem.getShipmentPackageItemID();

					Trace.logErrorWithMethodName(getContext(), "Somehow we made a mistake calculating the QtyPrepared on this package item with Sku "
							+ sku + ", PackageItemID = " + packageItemID + "The qtyPrep > qtyReq and we should have prevented this " +
							"before hand, before the WebService call was submitted! This will likely cause behavior issues in the way the" +
							" picking / unpicking performs from here on out while still inside the module, this session. QtyPrepared = " +
							qtyPrepared + ", TotalQty = " + totalQty, new Object(){});
				}

			}
		}
		else
        {
            for(WFSInboundShipmentPackageItem packageItem : packageDetailsListForThisPickSession)
            {

                int qtyPrepared = packageItem.getQtyPrepared();
                int totalQty    = packageItem.getTotalQty();


                // Example with a total of 10: after unpicking down to 7 prepared, the item is
                // re-added if a previous pick had removed it.
                if(qtyPrepared < totalQty)
                {
                    // Unpicked units can be picked again, so make sure the item is on the to-pick list

                    if(packageDetailsToBePicked.contains(packageItem) == false)
                    {
                        packageDetailsToBePicked.add(packageItem);
                    }
                    else
                    {
                        packageDetailsToBePicked.updateQtyPrepared(packageItem);
                    }

                }
                else
                {
                    String sku = packageItem.getProductID();
                    long packageItemID = packageItem.getShipmentPackageItemID();

                    Trace.logErrorWithMethodName(getContext(), "Somehow we made a mistake calculating the QtyPrepared on this package item with Sku "
                            + sku + ", PackageItemID = " + packageItemID + "The qtyPrep >= qtyReq and we should have prevented this " +
                            "before hand, before the WebService call was submitted! This will likely cause behavior issues in the way the" +
                            " picking / unpicking performs from here on out while still inside the module, this session. QtyPrepared = " +
                            qtyPrepared + ", TotalQty = " + totalQty, new Object(){});
                }

            }
        }




        // Clear the packageDetailsToBeUnPicked
        packageDetailsToBeUnPicked.clear();
	}
	
		
	


	/**
	 * Applies the "serials" extra, a String array, to the product's serial list. A positive
	 * quantity adds the serials; zero or a negative quantity removes them. A missing, non-array or
	 * empty extra changes nothing, and exceptions from the list are logged rather than passed on.
	 */
	private void updateProductSerialsArray(WFSInboundShipmentProduct product, int qty)
	{
		if(extras.containsKey("serials") && (extras.get("serials") instanceof String[]))
		{
			String[] serials = (String[])extras.get("serials");
			
			if(serials != null && serials.length > 0)
			{
                if(qty > 0)
                {
                    try
                    {
                        // We picked these serials
                        product.getSerials().addAll(CollectionConversion.arrayToStringList(serials));
                    }catch(Exception ex)
                    {
                        Trace.printStackTrace(getClass(), ex, "Failed to add serials picked to the FBAInboundShipmentProduct serials list");
                    }
                }
                else
                {
                    try
                    {
                        // We UN-picked these serials
                        product.getSerials().removeAll(CollectionConversion.arrayToStringList(serials));
                    }catch(Exception ex)
                    {
                        Trace.printStackTrace(getClass(), ex, "Failed to remove serials unpicked from the FBAInboundShipmentProduct serials list");
                    }
                }
			}
		
		}
	}
	
	
	
	
	/**
	 * Pushes progress back to the shipments list screen behind this one. It needs an
	 * IProgressQtyListActivity context, a live list singleton, a shipment ID above 0 and a list
	 * item found by that ID narrowed to int. Each miss is logged to the console and ends the
	 * update; any exception is only printed.
	 */
	private void updateFindWFSInboundShipmentsActivity()
	{
        ConsoleLogger.infoConsole(getClass(), "updateFindWFSInboundShipmentsActivity() called!");

		try
		{
            if(getContext() instanceof IProgressQtyListActivity)
            {
                IProgressQtyListActivity progressQtyListActivity = (IProgressQtyListActivity)getContext();


                // Check to see if we have a ShipmentsList to even update.
                if(!FindWFSInboundShipmentsListInstance.getInstance().isNull())
                {
                    ConsoleLogger.infoConsole(getClass(), "!FindWFSInboundShipmentsListInstance.getInstance().isNull()");

                    // Locate the item on the ShipmentsList by ID
                    long shipmentID = WFSnboundShipmentsPickActivityInstance.getInstance().getShipmentID();


                    if(shipmentID > 0)
                    {
                        // The picked count is set to the activity's total progress, an absolute
                        // figure rather than this request's delta, so a repeated call gives the
                        // same result.
                        WFSInboundShipmentListItem wfsInboundListItem =
                                FindWFSInboundShipmentsListInstance.getInstance().getItem((int)shipmentID);


                        if(wfsInboundListItem != null)
                        {
                            ConsoleLogger.infoConsole(getClass(), "item != null");


                            // Update the item with any progress that was made

                            // total progress
                            int totalProgress = progressQtyListActivity.getTotalProgress();

                            // A total of 0 also updates the item's picked count.
                            wfsInboundListItem.setNumUnitsPicked(totalProgress);


                            // notify the ListViewAdapter
                            FindWFSInboundShipmentsListInstance.getInstance().getAdapter().notifyDataSetChanged();

                            ConsoleLogger.infoConsole(getClass(), "updateFindWFSInboundShipmentsActivity() success!");

                        }
                        else{ ConsoleLogger.infoConsole(getClass(), "item == null"); }

                    }
                    else{ ConsoleLogger.infoConsole(getClass(), "id < 0"); }

                }
                else{ ConsoleLogger.infoConsole(getClass(), "FindWFSInboundShipmentsListInstance.getInstance().isNull()"); }


            }


		}catch(Exception ex)
		{
			Trace.printStackTrace(getClass(), ex);
		}
	}

	
	
	@Override
	protected void parseException(Exception ex) 
	{
		// Errors go through the shared pick exception handling in the base class.
		this.parseExceptionForPick(ex);
	}	
}
