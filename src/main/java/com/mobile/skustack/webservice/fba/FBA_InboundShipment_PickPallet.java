/*
 * Picks a pallet for an FBA inbound shipment through a web-service call and, on success, merges
 * the picked pallet into the pick activity's product list. onPreExecute shows a loading dialog
 * that cannot be cancelled. parseResponse closes that dialog, wraps the SOAP reply and, when the
 * pick succeeded and the context is the pick activity, passes it to handleResponse along with the
 * base bin name taken from params. handleResponse updates picked quantities, serials and
 * lot/expiry entries, may request box labels, and then copies the activity's total progress into
 * the shipment list singleton.
 */
package com.mobile.skustack.webservice.fba;

import android.content.Context;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentsPickActivityInstance;
import com.mobile.skustack.activities.singletons.FindFBAInboundShipmentsListInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.fba.FBAInboundShipmentListItem;
import com.mobile.skustack.models.fba.FBALabelInfo;
import com.mobile.skustack.models.products.PalletItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.models.responses.fba.FBAInboundShipmentPickResponse;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.ksoap2.serialization.SoapObject;

@SuppressWarnings("unused")
public class FBA_InboundShipment_PickPallet extends WebService
{

	public FBA_InboundShipment_PickPallet(Context context, Map<String, Object> params)
	{
		// Delegates to the three-argument constructor with a new empty extras map.
		this(context,params,new HashMap<>());
	}

	public FBA_InboundShipment_PickPallet(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		// Passes the web method name to the base class along with the request parameters and
		// extras.
		super(context,"FBAInboundShipment_PickPallet", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog(this.getContext().getString(R.string.picking_pallet));
		// Both calls keep the dialog up until parseResponse or the exception path runs: a tap
		// outside it or the back button cannot close it while a pick is in flight.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}

	@Override
	protected void parseResponse(Object response)
	{
		// Dismissing first means the dialog closes on every path, including a non-SOAP response,
		// which is otherwise ignored.
		dismissLoadingDialog();
		
		if (response instanceof SoapObject)
		{
			SoapObject soap = (SoapObject) response;
			FBAInboundShipmentPickResponse response_obj = new FBAInboundShipmentPickResponse(soap);
			
			if(response_obj.isSuccess())
			{		
				// Runs for any successful pick, before the context check, so the progress dialog
				// singleton is cleared even when no activity update follows.
				ProductProgressQtyDialogInstance.clear();
				
				// Only the pick activity gets its list updated and labels printed; any other
				// context gets the success path without a toast.
				if(this.getContext() instanceof FBAInboundShipmentsPickActivity)
				{
					FBAInboundShipmentsPickActivity dialog = (FBAInboundShipmentsPickActivity)this.getContext();
					
					ToastMaker.makeToastTopSuccess(dialog, this.getContext().getString(R.string.pick_pallet_success));
					
					String baseBinName = "";
					
					// get the base bin name
					if(this.params != null)
					{
						// The bin name stays empty when params is null or has no BinNameOriginal
						// key, and lot entries are then matched against that empty name.
						if(this.params.containsKey("BinNameOriginal"))
							baseBinName =(String)this.params.get("BinNameOriginal");
					}
					
					// The product list is updated before any FNSKU labels are printed.
					this.handleResponse(dialog, response_obj, baseBinName);
					
					if(AppSettings.isAutoPrintFNSKULabel())
					{
						String productID;
						Product product;
						
						// Prints one FNSKU label job for each label info in the response, using
						// that label info's picked quantity.
						for(int i = 0; i < response_obj.getLabelInfos().size(); i++)
						{
							productID = response_obj.getLabelInfos().get(i).getProductID();
							
							// Builds a Product from the activity singleton's product for this ID,
							// then sets FNSKU and sku from the label info before printing.
							product = new Product(FBAInboundShipmentsPickActivityInstance.getInstance().getResponse().getProduct(productID));
							product.setFNSKU(response_obj.getLabelInfos().get(i).getFnsku());
							product.setSku(productID);
							
							PrinterManager.getInstance().printProductLabel(product, 4, true, response_obj.getLabelInfos().get(i).getQtyPicked());
						}
					}
				}
				
			}else
			{
				// A false result only shows an error and logs it; no product or list state is
				// changed.
				ToastMaker.errorAndTrace(this.getContext(), this.getContext().getString(R.string.pallet_pick_failed));
				Trace.logResponseError(this.getContext(), "Pick failed. Web-service response = FALSE");
			}
		}
	}
	
	/**
	 * For each pallet item, finds the first product in the activity whose sku matches, updates it,
	 * and stops looking, so one item never updates two products. Products that are not
	 * FBAInboundShipmentProduct still raise the total picked count and refresh the adapter.
	 */
	@SuppressWarnings("Convert2Lambda")
	private void handleResponse(FBAInboundShipmentsPickActivity dialog, FBAInboundShipmentPickResponse response, String baseBinName)
	{
		ConsoleLogger.infoConsole(getClass(), "handleIPickActivity()");
		
		int qty;
		FBAInboundShipmentProduct fbaInboundShipmentProduct;
		String sku, lotNumber, expiryDateString;
		boolean isMatched;
		
		for(PalletItem item : response.getPickedPallet().getItems())
		{
			sku = item.getSku();
			qty = item.getQty();
			
			for(Product product : dialog.getProducts())
			{
				if(product.skuEquals(sku))
				{
					if(product instanceof FBAInboundShipmentProduct)
					{
						fbaInboundShipmentProduct = (FBAInboundShipmentProduct)product;
						
						// Adds the pallet quantity on top of what was already picked, e.g. 3
						// already picked plus 5 gives 8.
						fbaInboundShipmentProduct.setQtyPicked(
								fbaInboundShipmentProduct.getQtyPicked() + qty);
						
						// If the serial copy fails, a warning is shown and the lot and label
						// updates below still run; serials added before the failure are kept.
						try
						{
							for(String serial : item.getSerials())
								fbaInboundShipmentProduct.getSerials().add(serial);
						}
						catch(Exception ex)
						{
							Trace.printStackTrace(this.getClass(), ex);
							toastWarning(this.getContext().getString(R.string.error_check_log));
						}

						// For each lot/expiry entry, moves its quantity out of the base bin and
						// into the picking bin in the product's local lot list.
						for(ProductWarehouseBinLotExpiry item_lotExpiry : item.getLotExpirys())
						{
							lotNumber = item_lotExpiry.getLotNumber();
							expiryDateString = item_lotExpiry.getExpiryDate().toStringForVB_NET();
							int qtyAvailable = item_lotExpiry.getQtyAvailable();

							String binName = baseBinName;
							// The FBA-specific picking bin is used when module-specific bins are
							// enabled, otherwise the general picking bin.
							WarehouseBin bin = CurrentUser.getInstance().getCWAUserSettings().isEnableModuleSpecificBins()
									? CurrentUser.getInstance().getFbaPickingBin() : CurrentUser.getInstance().getPickingBin();

							isMatched = false;

							// Lot entries whose expiry string is null are skipped entirely, so
							// they change neither bin.
							if(expiryDateString != null)
							{
								// remove qty from the original bin
								for(int i = 0;i < fbaInboundShipmentProduct.getLotExpirys().size();i++)
								{
									// An entry matches only when the lot number, expiry string and
									// bin name all agree, ignoring case. Removing the entry is
									// safe inside the indexed loop because the loop breaks right
									// after.
									ProductWarehouseBinLotExpiry lotExpiry = fbaInboundShipmentProduct.getLotExpirys().get(i);

									if(lotExpiry != null)
									{
										if(lotExpiry.getLotNumber().equalsIgnoreCase(lotNumber))
											if(lotExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDateString))
												if(lotExpiry.getBinName().equalsIgnoreCase(binName))
												{
													lotExpiry.setQtyAvailable(
															lotExpiry.getQtyAvailable() - qtyAvailable);

													// Only an exact zero removes the entry, e.g. 10
													// available minus 10 picked; 10 minus 4 leaves 6 in
													// place.
													if(lotExpiry.getQtyAvailable() == 0)
														fbaInboundShipmentProduct.getLotExpirys().remove(lotExpiry);

													isMatched = true;

													break;
												}
									}
								}

								if(!isMatched)
								{
									// The new base-bin entry takes its expiry from the ExpiryDate
									// extra, with a new DateTime passed as the fallback, not from
									// the pallet's lot, and uses bin ID 0 with the user's
									// warehouse.
									DateTime expiryDate = (DateTime) this.getExtra("ExpiryDate", new DateTime());

									ProductWarehouseBinLotExpiry l = new ProductWarehouseBinLotExpiry(
											fbaInboundShipmentProduct.getSku(),
											fbaInboundShipmentProduct.getUPC(),
											0,
											binName,
											CurrentUser.getInstance().getWarehouseID(),
											expiryDate,
											lotNumber,
											qtyAvailable);

									fbaInboundShipmentProduct.getLotExpirys().add(l);
								}

								// increase qty in Picking Bin
								isMatched = false;

								// Second pass, over the same list the first pass may have changed:
								// adds the quantity to the picking bin's matching entry, using the
								// same lot, expiry and bin-name test.
								for(int i = 0;i < fbaInboundShipmentProduct.getLotExpirys().size();i++)
								{
									ProductWarehouseBinLotExpiry lotExpiry = fbaInboundShipmentProduct.getLotExpirys().get(i);

									if(lotExpiry.getLotNumber().equalsIgnoreCase(lotNumber))
										if(lotExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDateString))
											if(lotExpiry.getBinName().equalsIgnoreCase(bin.getBinName()))
											{
												lotExpiry.setQtyAvailable(
														lotExpiry.getQtyAvailable() + qtyAvailable);

												if(lotExpiry.getQtyAvailable() == 0)
													fbaInboundShipmentProduct.getLotExpirys().remove(lotExpiry);

												isMatched = true;

												break;
											}
								}

								// if no match, then add it to the picking bin
								if(!isMatched)
								{
									// When the picking bin has no matching entry, a new one is
									// created with the bin's own ID, name and warehouse.
									DateTime expiryDate = (DateTime) this.getExtra("ExpiryDate", new DateTime());

									ProductWarehouseBinLotExpiry lotExpiry = new ProductWarehouseBinLotExpiry(
											fbaInboundShipmentProduct.getSku(),
											fbaInboundShipmentProduct.getUPC(),
											bin.getBinID(),
											bin.getBinName(),
											bin.getWarehouseID(),
											expiryDate,
											lotNumber,
											qtyAvailable);

									fbaInboundShipmentProduct.getLotExpirys().add(lotExpiry);
								}
							}
						}
						
						// Box labels are requested only when auto-printing is on and the shipment
						// response enables case quantities.
						if(AppSettings.isAutoPrintFBABoxLabel())
						{
							if(FBAInboundShipmentsPickActivityInstance.getInstance().getResponse().getEnableCaseQty())
							{
								int numBoxes;
								
								// Integer division sets the box count, e.g. qty 25 with 12 per
								// case gives 2 boxes. A case size of 1 or less counts one box per
								// unit.
								if(fbaInboundShipmentProduct.getQtyPerCase() > 1)
								{
									numBoxes = qty / fbaInboundShipmentProduct.getQtyPerCase();
								}
								else
									numBoxes = qty;
								
								final String sku_ = fbaInboundShipmentProduct.getSku();
								
								// Keeps only the label infos whose product ID equals this
								// product's sku. Their item IDs are then joined with commas, e.g.
								// 7 and 9 give "7,9".
								ArrayList<FBALabelInfo> labels = (ArrayList<FBALabelInfo>)response.getLabelInfos().stream().filter(new Predicate <FBALabelInfo>()
										{
											@Override
											public boolean test(FBALabelInfo obj)
											{
												return obj.getProductID().equals(sku_);
											}
								}).collect(Collectors.toList());
							
								StringBuilder labelIDs = new StringBuilder();
								
								for(FBALabelInfo label : labels)
								{
									long labelID = label.getItemID();
									
									if(labelIDs.length() == 0)
										labelIDs.append(labelID);
									else
									{
										labelIDs.append(",");
										labelIDs.append(labelID);
									}
								}
								
								// A pallet smaller than one case, e.g. 5 units at 12 per case,
								// yields 0 boxes, and no label request is sent.
								if(numBoxes > 0)
									WebServiceCaller.fbaInboundShipmentGetBoxLabelsForCasesPicked(this.getContext(), numBoxes, labelIDs.toString(), fbaInboundShipmentProduct);
							}
						}
					}
					
					// Runs after the quantities above have been applied, because it only clears
					// the pending package lists.
					updatePackageDetails(product);
					
					dialog.incrementTotalPickedCount(qty);
					dialog.getAdapter().notifyDataSetChanged();
					
					// Stops at the first matching product, so later products with the same sku are
					// left unchanged.
					break;
				}
			}
		}
		
		// The shipment list is refreshed once, after all pallet items have been applied.
		updateFindFBAInboundShipmentsActivity();
	}
	
	private void updatePackageDetails(Product product)
	{
		// Null and non-FBA products are left untouched.
		if(product == null)
			return;
		
		if(product instanceof FBAInboundShipmentProduct)
		{
			FBAInboundShipmentProduct fbaInboundShipmentProduct = (FBAInboundShipmentProduct) product;
			
			// qty details are already updated, just clear the lists
			fbaInboundShipmentProduct.getPackageDetailsToPick().clear();
			fbaInboundShipmentProduct.getPackageDetailsToUnPick().clear();
		}
	}
	
	/**
	 * Each step needs the one before it: the context must be a progress-list activity, the list
	 * singleton must be set, the shipment ID must be positive, and the item must be found. Any
	 * exception is logged and swallowed, so a failed refresh does not undo the pick handling.
	 */
	private void updateFindFBAInboundShipmentsActivity()
	{
		ConsoleLogger.infoConsole(this.getClass(), "updateFindFBAInboundShipmentsActivity() called!");
		
		try
		{
			if(this.getContext() instanceof IProgressQtyListActivity)
			{
				IProgressQtyListActivity dialog = (IProgressQtyListActivity)this.getContext();
				
				if(!FindFBAInboundShipmentsListInstance.getInstance().isNull())
				{
					ConsoleLogger.infoConsole(this.getClass(), "!FindFBAInboundShipmentsListInstance.getInstance().isNull()");
					
					long id = FBAInboundShipmentsPickActivityInstance.getInstance().getShipmentID();
					
					// Shipment IDs of zero or below skip the update.
					if(id > 0)
					{
						// The long shipment ID is narrowed to int for the list lookup.
						FBAInboundShipmentListItem item = FindFBAInboundShipmentsListInstance.getInstance().getItem((int)id);
						
						if(item != null)
						{
							ConsoleLogger.infoConsole(this.getClass(), "item != null");
							
							int totalProgress = dialog.getTotalProgress();
							
							// A total of zero is stored too, so unpicking every unit shows 0.
							item.setNumUnitsPicked(totalProgress);
							
							FindFBAInboundShipmentsListInstance.getInstance().getAdapter().notifyDataSetChanged();
							
							ConsoleLogger.infoConsole(this.getClass(), "updateFindFBAInboundShipmentsActivity() success!");
						}
						else
							ConsoleLogger.infoConsole(this.getClass(), "item == null");
					}
					else
						ConsoleLogger.infoConsole(this.getClass(), "id < 0");
				}else
					ConsoleLogger.infoConsole(this.getClass(), "FindFBAInboundShipmentsListInstance.getInstance().isNull()");
			}
		}
		catch(Exception ex)
		{
			Trace.printStackTrace(this.getClass(), ex);
		}
	}

	@Override
	protected void parseException(Exception exception)
	{
		// Errors from this call use the base class's pick-specific exception handling.
		parseExceptionForPick(exception);
	}
	

}
