/*
 * Handles the reply of the transfer-request pick call and applies the pick to the open screens.
 * onPreExecute shows a loading dialog that the user cannot dismiss. parseResponse reads the
 * success flags and finds the scanned product in the progress activity. It then updates that
 * product's picked quantity, progress, serials and lot/expiry bin rows. Next it mirrors the picked
 * quantity into the find-request singleton's cached request and reports the result by toast and
 * trace log. It reads the request params ProductID, TransferRequestID, QtyPicked,
 * TransferRequestProductID, LotNumber, ExpiryDate and BinNameOriginal, plus the extras "serials"
 * and "expiry".
 */
package com.mobile.skustack.webservice.warehouse.transfers;

import android.content.Context;
import android.util.Log;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;
import com.mobile.skustack.activities.singletons.FindWarehouseInventoryTransferRequestActivityInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.WarehouseInventoryTransferRequestProduct;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.CollectionConversion;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class WarehouseInventoryTransferRequest_PickProduct extends WebService{

	public WarehouseInventoryTransferRequest_PickProduct(Context context, Map<String,Object> params){
		// Passes a new empty extras map, so optional extras such as "serials" and "expiry" are
		// simply absent.
		this(context, params, new HashMap<String,Object>());
	}
	
	public WarehouseInventoryTransferRequest_PickProduct(Context context, Map<String,Object> params, Map<String,Object> extras){
		// Binds this handler to the fixed web method name.
		super(context, "WarehouseInventoryTransferRequest_PickProduct", params, extras);
	}

	public WarehouseInventoryTransferRequest_PickProduct(Context context, String methodName, Map<String,Object> params, Map<String,Object> extras){
		// Lets a caller target another web method while reusing this response handling.
		super(context, methodName, params, extras);
	}

	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.picking_product));
		// Neither an outside tap nor the back button can close the progress dialog, so the user
		// waits until parseResponse dismisses it.
		MaterialDialogManager.indeterminateProgressDialog
			.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog
			.setCancelable(false);
	}

	@Override
	protected void parseResponse(Object response){
		// The dialog is dismissed first, so the toasts below are not hidden behind it.
		dismissLoadingDialog();
		boolean enableLotExpiryWorkflowInSkustack=CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack();
		boolean success=false;
		boolean successUpdatePallet=false;
		
		// A primitive reply carries only the success flag, and the pallet update counts as done.
		// An object reply carries both flags. Any other reply, null included, leaves both flags
		// false and is reported as a failed pick.
		if(response instanceof SoapPrimitive){
			SoapPrimitive responseData=(SoapPrimitive) response;
			success=SoapUtils.convertPrimitiveToBool(responseData);
			successUpdatePallet=true;
		}else if(response instanceof SoapObject){
			SoapObject responseData=(SoapObject) response;
			// parseBoolean yields true only for the text "true" in any case; anything else,
			// including a missing property, gives false.
			success=Boolean.parseBoolean(responseData
				.getPropertyAsString("Success"));
			successUpdatePallet=Boolean.parseBoolean(responseData
				.getPropertyAsString("SuccessUpdatePallet"));
		}
		
		// The scanned SKU is sent as ProductID; warehouseID actually holds the transfer request ID
		// and is used only in log text.
		String scanText=getStringParam("ProductID", "");
		int warehouseID=getIntParam("TransferRequestID", 0);
		int qtyPicked=getIntParam("QtyPicked", 0);
		if(success){
			ProductProgressQtyDialogInstance.clear();
			// Only the progress activity holds product rows, so from any other context just the
			// toast and log below run.
			if(getContext() instanceof WarehouseInventoryTransferRequestProgressActivity){
				WarehouseInventoryTransferRequestProgressActivity activity=(WarehouseInventoryTransferRequestProgressActivity) getContext();
				Log.i("W2WTRANSFER", "start");
				for(Product product : activity.getProducts()){
					// The first row whose SKU matches and that is a transfer product is updated,
					// then the loop breaks, so at most one row changes per pick.
					if(product.skuEquals(scanText)){
						if(product instanceof WarehouseInventoryTransferRequestProduct){
							WarehouseInventoryTransferRequestProduct warehouseInventoryTransferRequestProduct=(WarehouseInventoryTransferRequestProduct) product;
							warehouseInventoryTransferRequestProduct
								.incrementQtyPicked(qtyPicked);
							activity.highlightRow(product);
							activity.incrementTotalProgress(qtyPicked);
							activity.updateRequestStatus();
							// A positive quantity adds the "serials" extra to the row and a zero
							// or negative one removes them.
							updateProductSerialsArray(
								warehouseInventoryTransferRequestProduct, qtyPicked);
							
							// Lot rows are adjusted only when the product is expirable and the
							// current user has the lot-expiry workflow enabled.
							if(warehouseInventoryTransferRequestProduct.isExpirable()&&enableLotExpiryWorkflowInSkustack){
								String lotNumber=getStringParam("LotNumber");
								String expiry=getStringParam("ExpiryDate");
								String binName=getStringParam("BinNameOriginal");//the bin the stock was picked from
								WarehouseBin destinationBin=null;
								boolean found=false;
								Log.i("W2WTRANSFER", "variables");
								
								// With module-specific bins on, stock lands in the user's transfer
								// picking bin; otherwise it lands in the general picking bin.
								if(CurrentUser.getInstance().getCWAUserSettings().isEnableModuleSpecificBins())
								{
									destinationBin=CurrentUser.getInstance().getWitrPickingBin();									
								}
								else
								{
									destinationBin=CurrentUser.getInstance().getPickingBin();
								}
																
								// Without an ExpiryDate param the lot list is left untouched.
								if(expiry!=null //first, check to see if source bin contains stock with that exact expiry
									&&activity!=null){
									/*
									 * SUBTRACT FROM SOURCEBIN
									 */
									for(int i=0;i<warehouseInventoryTransferRequestProduct
										.getLotExpirys()
										.size();i++){
											ProductWarehouseBinLotExpiry productWarehouseBinLotExpiry=warehouseInventoryTransferRequestProduct
												.getLotExpirys().get(i);
											if(productWarehouseBinLotExpiry
												.getLotNumber()
												.equalsIgnoreCase(lotNumber)
												&&productWarehouseBinLotExpiry
												.getExpiryDate()
													.toStringForVB_NET()
													.equalsIgnoreCase(
														expiry)
												&&productWarehouseBinLotExpiry
													.getBinName()
													.equalsIgnoreCase(binName)
												){
												//Do the source bin subtraction
												productWarehouseBinLotExpiry
													.setQtyAvailable(productWarehouseBinLotExpiry
														.getQtyAvailable()
														-qtyPicked);
												if(productWarehouseBinLotExpiry
													.getQtyAvailable()==0){//Remove from OriginalBin list as Qty is Zero there
																			//now. 
													warehouseInventoryTransferRequestProduct.getLotExpirys().remove(productWarehouseBinLotExpiry);
												}
												
												found=true;
												break;
											}
									}
									// With no source row, a row is added with bin ID 0 and the
									// user's warehouse. Its quantity is the absolute value of
									// qtyPicked, so -4 gives 4.
									if(!found){
										/*
										 * ADD TO SOURCEBIN
										 */
										DateTime dateTime=new DateTime(expiry);
										ProductWarehouseBinLotExpiry productWarehouseBinLotExpiry
											=new ProductWarehouseBinLotExpiry(
												warehouseInventoryTransferRequestProduct.getSku(),
												warehouseInventoryTransferRequestProduct.getUPC(),
												0,
												binName,
												CurrentUser.getInstance().getWarehouseID(),
												dateTime,
												lotNumber,
												qtyPicked>0?qtyPicked:qtyPicked*-1
											);
										warehouseInventoryTransferRequestProduct
											.getLotExpirys()
											.add(productWarehouseBinLotExpiry);
									}
									/*
									 * Destination Bin adding time
									 */
									found=false;
									// Uses the same match on lot and expiry but against the
									// destination bin name, and adds qtyPicked. For an unpick, 5 +
									// (-5) = 0, so the row is removed.
									for(int i=0;i<warehouseInventoryTransferRequestProduct
										.getLotExpirys()
										.size();i++){
											ProductWarehouseBinLotExpiry productWarehouseBinLotExpiry=warehouseInventoryTransferRequestProduct
												.getLotExpirys().get(i);
											if(productWarehouseBinLotExpiry
												.getLotNumber()
												.equalsIgnoreCase(lotNumber)
												&&productWarehouseBinLotExpiry
												.getExpiryDate()
													.toStringForVB_NET()
													.equalsIgnoreCase(
														expiry)
												&&productWarehouseBinLotExpiry
													.getBinName()
													.equalsIgnoreCase(destinationBin
														.getBinName())
												){
												//Do the Destination bin Addition
												productWarehouseBinLotExpiry
													.setQtyAvailable(productWarehouseBinLotExpiry
														.getQtyAvailable()
														+qtyPicked);
												if(productWarehouseBinLotExpiry
													.getQtyAvailable()==0){//Remove from DestinationBin list as Qty is Zero there
																			//now. 
													warehouseInventoryTransferRequestProduct.getLotExpirys().remove(productWarehouseBinLotExpiry);
												}
												
												found=true;
												break;
											}
									}
									// A new destination row takes the destination bin's ID, name
									// and warehouse, and qtyPicked exactly as sent, without taking
									// its absolute value.
									if(!found){
										/*
										 * ADD TO DESTINATIONBIN
										 */
											DateTime dateTime=null;
											// The expiry of a new destination row comes from the
											// "expiry" extra when supplied. Without that extra it
											// falls back to the ExpiryDate param.
											dateTime=(DateTime) getExtra("expiry",new DateTime(expiry));
											ProductWarehouseBinLotExpiry productWarehouseBinLotExpiry
												=new ProductWarehouseBinLotExpiry(
													warehouseInventoryTransferRequestProduct.getSku(),
													warehouseInventoryTransferRequestProduct.getUPC(),
													destinationBin.getBinID(),
													destinationBin.getBinName(),
													destinationBin.getWarehouseID(),
													dateTime,
													lotNumber,
													qtyPicked
												);
												warehouseInventoryTransferRequestProduct
													.getLotExpirys().add(productWarehouseBinLotExpiry);
									}
								}
							}
							break;
						}
					}
				}
				// The list is refreshed once after the loop, whether or not any row matched.
				activity.getAdapter().notifyDataSetChanged();
				
				// The find-request screen is synced only when the pick came from the progress
				// activity.
				updateFindWarehouseInventoryTransferRequestActivity(qtyPicked);
			}
			// The message is built from the success text, the quantity, the units text and the
			// SKU.
			StringBuilder builder=new StringBuilder();
			
			builder.append(getContext().getString(R.string.successfully_Picked));
			builder.append(qtyPicked);
			builder.append(getContext().getString(R.string.units_of_product));
			builder.append(scanText);
			// A pick that succeeded but whose pallet update failed is shown as an error toast,
			// with the failure text appended.
			if(!successUpdatePallet){
				builder.append(getContext().getString(R.string.failed_update_to_pallet));
				ToastMaker.error(getContext(), builder.toString());
			}else{
				ToastMaker.success(getContext(), builder.toString());
			}
			
			// The request ID is appended after the toast, so only the trace log carries it.
			builder.append(", TransferRequestID = ").append(warehouseID);
			Trace.logResponseSuccess(getContext(), builder.toString());
		}else{
			StringBuilder builder=new StringBuilder();
			builder.append(getContext().getString(R.string.error_product)).append(scanText).append(getContext().getString(R.string.not_picked_successfully));
			ToastMaker.error(getContext(), builder.toString());
			
			builder.append(", TransferRequestID = ").append(warehouseID).append(" The webservice response to WarehouseInventoryTransferRequest_MarkPickedAndTransferred_ByBinName came back FALSE.");
			Trace.logResponseError(getContext(), builder.toString());
		}
	}

	/**
	 * Updates the FindWarehouseInventoryTransferRequestActivityInstance with the qty picked
	 * @param qtyPicked
	 */
    private void updateFindWarehouseInventoryTransferRequestActivity(int qtyPicked)
    {
    	// Applies the same increment to the cached request in the find-request singleton and
    	// recomputes that request's status, so the list screen stays current without another
    	// fetch.
    	ConsoleLogger.infoConsole(getClass(),"updateFindWarehouseInventoryTransferRequestActivity() called!");
    	
    	try
    	{
	    	// The sync runs only when the context implements IProgressQtyListActivity.
	    	if(getContext() instanceof IProgressQtyListActivity)
			{
	    		FindWarehouseInventoryTransferRequestActivityInstance.getInstance();
	    		if(!FindWarehouseInventoryTransferRequestActivityInstance.isNull())
	    		{
	    			ConsoleLogger.infoConsole(getClass(),"!FindWarehouseInventoryTransferRequestActivityInstance.getInstance().isNull()");
	    			
		    		int id = getIntParam("TransferRequestID");
		    		// Only a positive request ID is looked up; any other value is just logged.
		    		if(id > 0)
		    		{
		    			WarehouseInventoryTransferRequest item = FindWarehouseInventoryTransferRequestActivityInstance.getInstance().getItem(id);
		    			if(item != null)
		    			{	
		    				ConsoleLogger.infoConsole(getClass(),"item != null");
		    				
		    				// The product ID defaults to -1. If no product matches, the
		    				// dereference throws and the catch below absorbs it.
		    				int warehouseInventoryTransferRequestProductId = getIntParam("TransferRequestProductID",-1);
			    			item.getProduct(warehouseInventoryTransferRequestProductId).incrementQtyPicked(qtyPicked);
			    			int totalProgress = item.getTotalProgress();
			    			int totalQtyRequired = item.getTotalQtyRequired();
			    			
			    			//set new status of the request
	    	        		if(totalProgress == 0)
	    	        		{
	    	        			// For a required total of 10: progress 0 gives Requested, 4 gives
	    	        			// PartiallyPicked, and 10 gives FullyPicked. Progress above 10
	    	        			// leaves the status unchanged.
	    	        			item.setStatus(WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Requested);
	    	        		}
	    	        		else if(totalProgress > 0 && totalProgress < totalQtyRequired)
	    	        		{
	    	        			item.setStatus(WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.PartiallyPicked);
	    	        		}
	    	        		else if(totalProgress == totalQtyRequired)
	    	        		{
	    	        			item.setStatus(WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.FullyPicked);
	    	        		}
	    	        		
		            		// Both the singleton's items and its adapter are notified, so the list
		            		// redraws the new status.
		            		FindWarehouseInventoryTransferRequestActivityInstance.getInstance().notifyAllItemsChanged();
		            		FindWarehouseInventoryTransferRequestActivityInstance.getInstance().getAdapter().notifyDataSetChanged();
		            		ConsoleLogger.infoConsole(getClass(),"updateFindWarehouseInventoryTransferRequestActivity() success!");
		    			}
		    			else
		    			{
		    				ConsoleLogger.infoConsole(getClass(),"item == null");
		    			}
		    		}
		    		else
		    		{
		    			ConsoleLogger.infoConsole(getClass(),"id < 0");
		    		}
	    		}
	    		else
	    		{
	    			ConsoleLogger.infoConsole(getClass(),"FindWarehouseInventoryTransferRequestActivityInstance.getInstance().isNull()");
	    		}
			}
    	}
    	catch(Exception e)
    	{
    		// Any failure here is only traced, so the cached list stays stale while the pick
    		// itself has already been shown as done.
    		Trace.printStackTrace(getClass(), e);
    	}
    }
    
    private void updateProductSerialsArray(WarehouseInventoryTransferRequestProduct product, final int newQtyPicked){
		
    	// Serials are used only when the "serials" extra holds a String array; any other type is
    	// ignored.
    	String[] serials=null;
		if(extras.containsKey("serials") 
			&& extras.get("serials") instanceof String[]){
			serials=(String[]) extras.get("serials");
		}
		
		// A null or empty array leaves the product's serial list unchanged.
		if(serials==null || serials.length <= 0){
			//do nothing here
		}else{
			// A zero quantity also falls into the removal branch, the same as a negative one.
			if(newQtyPicked>0){//Add to list of picked
				try{
					// Each list change is wrapped separately, so a failure there is only traced
					// and the pick result still reaches the user.
					product
						.getSerials()
						.addAll(
							CollectionConversion
								.arrayToStringList(serials));
				}catch(Exception ex){
					Trace.printStackTrace(getClass(), ex, "Failed to add serials picked to the WarehouseInventoryTransferRequestProduct serials list");
				}
			}else{//Remove from list of picked
				try{
					product
						.getSerials()
						.removeAll(//try to remove unpicked items  
							CollectionConversion
								.arrayToStringList(serials));
				}catch(Exception ex){
					Trace.printStackTrace(getClass(), ex, "Failed to remove serials unpicked from the WarehouseInventoryTransferRequestProduct serials list");		
				}
			}
		}
	}

	@Override
	protected void parseException(Exception e){
		// Errors from the call go through the inherited pick-specific handler instead of the
		// default exception handling.
		parseExceptionForPick(e);
	}
}
