/*
 * Sends one pick of an AWD inbound order product to the web service, or an un-pick when QtyPicked
 * is negative, and then updates the screen's product list to match. The constructor needs the
 * product in extras under "product". onPreExecute shows a loading dialog that cannot be dismissed.
 * parseResponse turns a SoapObject reply into a pick response and, on success, runs handleResponse
 * with QtyPicked and BinNameOriginal from params. handleResponse changes the focused product's
 * picked quantity, serials and lot/expiry entries, selects its row and then refreshes the
 * find-orders list item. For positive picks it may also print labels.
 */
package com.mobile.skustack.webservice.awd;

import android.content.Context;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.AWDInboundOrdersPickActivity;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.singletons.AWDInboundOrdersPickActivityInstance;
import com.mobile.skustack.activities.singletons.FindAWDInboundOrdersListInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.helpers.ExceptionThrowAndCatch;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.awd.AWDInboundOrder_ListItem;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.awd.AWDInboundOrderProduct;
import com.mobile.skustack.models.responses.awd.AWDInboundShipmentPickResponse;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.CollectionConversion;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class PickAWDInboundOrderItem extends WebService	{
	
	/**
	 * Extras keys; the product field below reads the literal "product", which equals KEY_Product.
	 */
	public static final String KEY_PickType = "PickType";
	public static final String KEY_Product = "product";
	
	/**
	 * Field initializers run after super(...) returns in the constructor, so this reads extras as
	 * they stand once the superclass constructor has run; it is null when the key is absent.
	 */
	private AWDInboundOrderProduct pickListProduct = (extras.containsKey("product")) ?
			(AWDInboundOrderProduct) extras.get("product") : null;

	/**
	 * Falls back to PickType.Pick when the extras carry no pick type.
	 */
	private final PickType pickType = (extras.containsKey(KEY_PickType)) ? (PickType) extras.get(KEY_PickType) : PickType.Pick;
	
	
	/**
	 * Delegates with a new empty extras map, so no product is supplied and the blank-product path
	 * in the other constructor runs.
	 */
	public PickAWDInboundOrderItem(
			Context context, 
			Map<String, Object> params){
		
		this(context, params, new HashMap<String,Object>());
		
	}
	
	
	public PickAWDInboundOrderItem(
			Context context, 
			Map<String, Object> params,
			Map<String, Object> extras) {
		
		super(
				context, 
				"AWD_InboundOrder_PickProduct_ByBinName_WithResponse",
				params,
				extras);		
		
		// A missing product is logged and replaced by an empty AWDInboundOrderProduct before the
		// error is passed to ExceptionThrowAndCatch, so later code that reads the field does not
		// see null.
		if(pickListProduct == null){
			
			String error = "Error @ PickAWDInboundOrderItem Constructor: pickListProduct property " +
					"was NOT set correctly. It is currently set to a blank product with no value. " +
					"Check which product you passed into the extras map. This is the product we need! " +
					"extras map key = product";
			
			ConsoleLogger.errorConsole(getClass(), error);
			
			pickListProduct = new AWDInboundOrderProduct();
			
			ExceptionThrowAndCatch.throwExceptionWithMethodName(error, new Object(){});
		}
		
	}//end constructor()
	

	/**
	 * Non-cancellable so the dialog cannot be dismissed by touch or back while the pick request is
	 * running.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		String title = getContext().getString(R.string.picking_product);
		
		initLoadingDialog(title);
		
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
		
	}//end onPreExecute()
	
	
	@Override
	protected void parseResponse(Object object) {
		
		// Replies that are not a SoapObject are ignored with no toast or log.
		if(object instanceof SoapObject){

			AWDInboundShipmentPickResponse response = new AWDInboundShipmentPickResponse((SoapObject) object); 
			
			if(response.isSuccess()){
			
				ProductProgressQtyDialogInstance.clear();
				
				if(getContext() instanceof AWDInboundOrdersPickActivity){
					
					AWDInboundOrdersPickActivity activity = (AWDInboundOrdersPickActivity) getContext();
					
					// Stays 0 when params is null or has no QtyPicked, and then neither the counts
					// nor the lot entries change in value.
					int qty = 0;
					
					if(params != null){
						if(params.containsKey("QtyPicked")){
							//a negative qty undoes a pick
							qty = (Integer) params.get("QtyPicked");
						}
					}
					
					// Names the bin the stock was taken from; it is matched against lot entries in
					// handleResponse, and an empty string matches only entries whose bin name is
					// empty.
					String binNameOriginal = "";
					
					if(params != null){
						if(params.containsKey("BinNameOriginal")){
							binNameOriginal = (String) params.get("BinNameOriginal");
						}
					}
					
					handleResponse(activity, qty, binNameOriginal);
					
					// Labels are printed only for real picks, not un-picks; each label info gets
					// its own copy of pickListProduct, with that label's FNSKU, product ID as SKU
					// and picked quantity.
					if(qty > 0){
						
						if(AppSettings.isAutoPrintFNSKULabel()){
							
							for(int i = 0; i < response.getLabelInfos().size(); i++){
								
								Product labelProduct = new Product(pickListProduct);
								
								labelProduct.setFNSKU(response.getLabelInfos().get(i).getFnsku());
								
								labelProduct.setSku(response.getLabelInfos().get(i).getProductID());
								
								PrinterManager.getInstance().printProductLabel(
										labelProduct,
										4,
										true,
										response.getLabelInfos().get(i).getQtyPicked());
								
							}//end for()
						}
					}
				}
			} else {
				
				// The server reported failure, so the local list is left unchanged.
				ToastMaker.error(getContext(), getContext().getString(R.string.pick_failed));
				
				String error = "Pick failed. Warning-service response = FALSE";
				Trace.logResponseError(getContext(), error);
			}
		}//end if()
	}
	
	
	/**
	 * Acts only when the context implements IProductsListActivity and its focused product is an
	 * AWDInboundOrderProduct; activity supplies the order ID, the running total and the error
	 * text.
	 */
	private void handleResponse(AWDInboundOrdersPickActivity activity, int qty, String binNameOriginal){
		
		ConsoleLogger.infoConsole(getClass(), "handleIPickActivity()");
		
		
		if(pickListProduct == null){
			return;
		}
		
		try{
		
			Context context = getContext();
			
			if(context instanceof IProductsListActivity){
				
				IProductsListActivity productsListActivity = (IProductsListActivity) context;
				
				Product currentProduct = productsListActivity.getCurrentFocusedProduct();
				
				
				if(currentProduct != null){
				
					if(currentProduct instanceof AWDInboundOrderProduct){
						
						AWDInboundOrderProduct listViewProduct = (AWDInboundOrderProduct) currentProduct;
						
						// Example: 5 already picked and qty -2 gives 3.
						listViewProduct.setQtyPicked(listViewProduct.getQtyPicked() + qty);
						
						updateProductSerialsArray(listViewProduct, qty);
						
						String listViewProductLotNumber = null, listViewProductExpiry = null;
						
						// Lot number and expiry come only from params as strings and are compared
						// with each entry's lot and its expiry formatted by toStringForVB_NET().
						if(params.containsKey("LotNumber")){
							
							listViewProductLotNumber = getStringParam("LotNumber");
							
						}
						
						if(params.containsKey("ExpiryDate")){
							
							listViewProductExpiry = getStringParam("ExpiryDate");
							
						}
						
						WarehouseBin binToPick = null;
						
						// The user setting decides whether stock moves into the AWD-specific
						// picking bin or the general one.
						if(CurrentUser.getInstance().getCWAUserSettings().isEnableModuleSpecificBins()){
							binToPick = CurrentUser.getInstance().getAwdPickingBin();
						}
						else{
							binToPick = CurrentUser.getInstance().getPickingBin();
						}
						
						//lot entries are only tracked when an expiry date was sent
						if(listViewProductExpiry != null){
							
							// Example: source bin A holds lot L with 10 units; picking 3 leaves 7
							// in A, and the picking-bin entry gains 3 or is created with 3. An
							// un-pick of 3 runs the same steps with -3.
							boolean contains = false;
							
							//take the qty from the matching lot entry of the source bin
							for(int i = 0; i < listViewProduct.getLotExpirys().size(); i++){
								
								ProductWarehouseBinLotExpiry entry = listViewProduct.getLotExpirys().get(i);
								
								if(entry != null
										&& entry.getLotNumber().equalsIgnoreCase(listViewProductLotNumber)
										&& entry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(listViewProductExpiry)
										&& entry.getBinName().equalsIgnoreCase(binNameOriginal)){
									
									contains = true;
									
									// Subtracting a negative qty returns stock to the source bin;
									// an entry that reaches exactly 0 is removed, and the break
									// right after the removal keeps the index shift from
									// mattering.
									entry.setQtyAvailable(entry.getQtyAvailable() - qty);
									
									if(entry.getQtyAvailable() == 0){
									
										listViewProduct.getLotExpirys().remove(entry);
										
									}
									
									break;
									
								}
							}
							
							// With no matching source entry on an un-pick, one is recorded with bin
							// ID 0 and the absolute qty, e.g. -3 is stored as 3.
							if(!contains && qty < 0){
								
								DateTime expiryDate = (DateTime) getExtra("ExpiryDate", new DateTime());
								
								ProductWarehouseBinLotExpiry newEntry = new ProductWarehouseBinLotExpiry(
										listViewProduct.getSku(),
										listViewProduct.getUPC(),
										0,
										binNameOriginal,
										CurrentUser.getInstance().getWarehouseID(),
										expiryDate,
										listViewProductLotNumber,
										(qty > 0) ? qty : (qty * -1)
									);
								
								listViewProduct.getLotExpirys().add(newEntry);
							}
							
							// Reset so the second search, over the picking bin, starts with no
							// match.
							contains = false;
							
							//add the qty to the matching lot entry of the picking bin
							for(int i = 0; i < listViewProduct.getLotExpirys().size(); i++){
								
								ProductWarehouseBinLotExpiry availExpiry = listViewProduct.getLotExpirys().get(i);
								
								if(availExpiry.getLotNumber().equalsIgnoreCase(listViewProductLotNumber)
										&& availExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(listViewProductExpiry)
										&& availExpiry.getBinName().equalsIgnoreCase(binToPick.getBinName())
										){
									
									contains = true;
									
									// Adds qty as is, so an un-pick lowers this entry and it is
									// removed once it reaches exactly 0.
									availExpiry.setQtyAvailable(availExpiry.getQtyAvailable() + qty);
									
									if(availExpiry.getQtyAvailable() == 0){
										
										listViewProduct.getLotExpirys().remove(availExpiry);
										
									}
									
									break;
									
								}
							}
							
							// The new picking-bin entry takes qty unchanged, with the bin's own ID
							// and warehouse and the ExpiryDate extra, or a new DateTime when that
							// extra is missing.
							if(!contains){
								
								DateTime expiryDate = (DateTime) getExtra("ExpiryDate", new DateTime());
								
								ProductWarehouseBinLotExpiry availExpiry = new ProductWarehouseBinLotExpiry(
										listViewProduct.getSku(),
										listViewProduct.getUPC(),
										binToPick.getBinID(),
										binToPick.getBinName(),
										binToPick.getWarehouseID(),
										expiryDate,
										listViewProductLotNumber,
										qty
									);
								
								listViewProduct.getLotExpirys().add(availExpiry);
							}
						}
					}
					
					//highlight the row in the listView
					
					if(context instanceof ISwipeMenuListViewActivity){
							
						ISwipeMenuListViewActivity swipeActivity = (ISwipeMenuListViewActivity) context;
						
						SwipeMenuListView listView = swipeActivity.getListView();
						
						for(int i = 0; i < productsListActivity.getProducts().size(); i++){
							
							if(productsListActivity.getProducts().get(i).getSku().equalsIgnoreCase(currentProduct.getSku())){
								
								ListViewUtils.setSelection(listView,i);
								
								break;
						    }
						}
						
						productsListActivity.highlightRow(currentProduct);
						
						swipeActivity.getAdapter().notifyDataSetChanged();
						
						String msg = getContext().getString(R.string.successfully_Picked)
								+ qty
								+ getContext().getString(R.string.units_of)
								+ currentProduct.getSku()
								+ getContext().getString(R.string.four)
								+ "AWD Inbound Shipment #"
								+ activity.getOrderID();
						
						ToastMaker.success(
								getContext(), 
								msg);
						
						// A negative qty lowers the activity's running total.
						activity.incrementTotalPickedCount(qty);
					}
					
				}
				
				// Runs whenever the context is a products-list activity, even when no product is
				// focused.
				updateFindAWDInboundOrdersActivity();
			}
		}
		catch(Exception e){
		
			Trace.logErrorWithMethodName(getContext(), "An error occurred client side while parsing data from the response. StackTrace below", new Object(){});
			
			Trace.printStackTrace(getClass(), e);
			
			// Errors while updating the list are logged with a stack trace and shown as a warning
			// toast, not passed on.
			toastWarning(activity.getString(R.string.error_occurred));
		}
	}//end handleResponse()
	
	
	/**
	 * Serials are read from extras only when stored as a String[]; a positive qty adds them to the
	 * product, and zero or a negative qty removes them.
	 */
	private void updateProductSerialsArray(AWDInboundOrderProduct listViewProduct, int qty){
	    
	    String[] serials = null;
	    
	    if(extras.containsKey("serials")){
	    
		    Object possibleSerials = extras.get("serials");
		    
		    if(possibleSerials instanceof String[]){
		    	serials = (String[])extras.get("serials");
		    }
	    }
	    
	    if(serials != null && serials.length > 0) {
	        if(qty > 0) { // adding serials scanned
	            try{
	            	
	            	listViewProduct.getSerials().addAll(
	            			CollectionConversion.arrayToStringList(
	            					serials));
	            	
	        	} catch (Exception e) {
	        		
	        		Trace.printStackTrace(
	        				getClass(), 
	        				e,
	        				"Failed to add serials " +
	        				"picked to the FBAInboundShipmentProduct serials list");
	        		
	        	}
	        } else { // removing serials scanned for un-picking
	            try{
	            	
	            	listViewProduct.getSerials().removeAll(
	            			CollectionConversion.arrayToStringList(
	            					serials));
	            	
	        	} catch (Exception e) {
	        		
	        		Trace.printStackTrace(
	        				getClass(), 
	        				e,
	        				"Failed to remove serials " +
	        				"unpicked from the FBAInboundShipmentProduct serials list");
	        	}
	        }
	    }
	}//end updateProductSerialsArray()
	
	
	/**
	 * Copies the pick screen's total progress into the matching row of the find-orders list, so
	 * that list shows the new unit count without reloading.
	 */
	private void updateFindAWDInboundOrdersActivity(){
		
		ConsoleLogger.infoConsole(getClass(), "updateFindAWDInboundOrdersActivity() called!");
		
		try{
		
			Context context = getContext();
			
			if(context instanceof IProgressQtyListActivity){
			
				IProgressQtyListActivity adapterActivity = (IProgressQtyListActivity) context;
								
				// Skipped when the find-orders list singleton holds nothing, for example when that
				// screen was never opened.
				if(!FindAWDInboundOrdersListInstance.getInstance().isNull()){
				
					ConsoleLogger.infoConsole(getClass(), "!FindAWDInboundShipmentsListInstance.getInstance().isNull()");
					
				    long awdInboundOrderID = AWDInboundOrdersPickActivityInstance.getInstance().getOrderID();
					
					// Order IDs of 0 or below skip the update.
					if(awdInboundOrderID > 0) {
						
						// The cast keeps only the low 32 bits of the long order ID used for the
						// lookup.
						AWDInboundOrder_ListItem item = FindAWDInboundOrdersListInstance.getInstance().getItem((int) awdInboundOrderID);
				
						if(item != null){
							
							ConsoleLogger.infoConsole(getClass(), "item != null");
							
					        // The total is assigned outright, not added to, so the row always
					        // shows the screen's full progress.
					        int qty = adapterActivity.getTotalProgress();	
					        
				            // A zero total also updates the list item's unit count.
				            item.setNumUnitsPicked(qty);
					        
					        FindAWDInboundOrdersListInstance.getInstance().getAdapter().notifyDataSetChanged();
					        
							
							ConsoleLogger.infoConsole(getClass(), "updateFindFBAInboundShipmentsActivity() success!");
							
						}
						else{ConsoleLogger.infoConsole(getClass(), "item == null");}
					}
					else{ConsoleLogger.infoConsole(getClass(), "id < 0");}
				}
				else{ConsoleLogger.infoConsole(getClass(), "FindAWDInboundShipmentsListInstance.getInstance().isNull()");}
	        }
		}
		catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
	}//end updateFindAWDInboundOrdersActivity()
	
	
    /**
     * Pick-specific handling of request exceptions is left to parseExceptionForPick.
     */
    @Override
	protected void parseException(Exception e) {
		parseExceptionForPick(e);
	}
}
