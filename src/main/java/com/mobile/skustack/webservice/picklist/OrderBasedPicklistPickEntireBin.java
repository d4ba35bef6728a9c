/*
 * Calls the OrderBasedPicklist_PickEntireBin web method to pick everything in one bin, then copies
 * the result into the in-memory pick list screens. parseResponse turns each returned record into a
 * ProductWarehouseBin and stores it in pickedProducts. When the context is the page-three
 * activity, it applies each record's quantity and lot/expiry moves to the matching products and
 * refreshes that screen. It then pushes the same quantities into the shared page-two and page-one
 * instances, into the order details screen when that is the previous activity, and into the
 * find-pick-list list, and it may auto print confirmation labels. pickedProducts and
 * totalUnitsPicked carry data from parseResponse to these helpers, so they only mean something
 * after parseResponse has filled them.
 */
package com.mobile.skustack.webservice.picklist;

import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.OrderDetailsActivity;
import com.mobile.skustack.activities.PickListOrderBasedActivityPageThree;
import com.mobile.skustack.activities.singletons.FindPickListInstance;
import com.mobile.skustack.activities.singletons.PickListOrderBasedModule;
import com.mobile.skustack.activities.singletons.PickListOrderProductsInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.enums.PickListOrderConfirmationLabelType;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.BluetoothPrinterManager;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.order.ExpandableOrderItem;
import com.mobile.skustack.models.order.OrderDetailsOrderItems;
import com.mobile.skustack.models.order.ProductOrder;
import com.mobile.skustack.models.picklist.PickLists_GetList_Item;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.models.products.picklist.PickListOrdersProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StackTraceUtils;
import com.mobile.skustack.utils.TextViewUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class OrderBasedPicklistPickEntireBin extends WebService
{

	/**
	 * Records returned by the server, one for each product taken from the bin; each record's
	 * qtyAvailable is the quantity picked, which the update helpers read after parsing.
	 * parseResponse adds to this list without clearing it.
	 */
	ArrayList<ProductWarehouseBin> pickedProducts;
	/**
	 * Sum of the quantities applied to page-three products, each capped at that product's
	 * remaining quantity, so it can be lower than the sum of qtyAvailable in pickedProducts; reset
	 * to 0 at the start of parsing.
	 */
	int totalUnitsPicked;
	
	/**
	 * params must hold BinNameToPickFrom, which parseResponse reads back to match bin suggestions
	 * and lot entries. extras may hold an "expiry" DateTime that is used for newly created lot
	 * entries.
	 */
	public OrderBasedPicklistPickEntireBin(
			final Context context,
			final Map<String, Object> params,
			final Map<String, Object> extras)
	{
		super(context,
				"OrderBasedPicklist_PickEntireBin",
				params,
				extras);
		pickedProducts = new ArrayList<ProductWarehouseBin>();
		totalUnitsPicked = 0;
	}
	
	public OrderBasedPicklistPickEntireBin(
			final Context context,
			final Map<String, Object> params)
	{
		// With empty extras, getExtra("expiry", ...) always falls back to the picked lot's expiry.
		this(
				context,
				params,
				new HashMap<String, Object>());
	}
	
	

	@Override
	protected void onPreExecute()
	{
	    super.onPreExecute();
	    initLoadingDialog(
	    		getContext().getString(
	    				R.string.picking_entire_bin
	    				));
	    // Neither touching outside nor pressing back can dismiss the loading dialog while the
	    // request runs.
	    MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
	    MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}
	

	@Override
	protected void parseResponse(final Object result)
	{
		// The dialog is dismissed before the result is checked, so it closes on both the success
		// path and the failure path.
		dismissLoadingDialog();
		if(result instanceof SoapObject)
		{
			final SoapObject soapObject = (SoapObject) result;
			// Each property is cast to SoapObject; a property of another type would throw
			// ClassCastException here, outside the try block below.
			for(int i = 0; i < soapObject.getPropertyCount(); i++)
			{
				pickedProducts.add(new ProductWarehouseBin(
						(SoapObject)soapObject.getProperty(i)));
			}
			
			final String binName = getStringParam("BinNameToPickFrom");
			totalUnitsPicked = 0;
			try
			{
				
				ProductProgressQtyDialogInstance.clear();
				
				// Only the page-three activity gets product updates; for any other context the
				// records are stored, but no screen, progress or module is updated.
				if(getContext() instanceof PickListOrderBasedActivityPageThree)
				{
					final PickListOrderBasedActivityPageThree activity = (PickListOrderBasedActivityPageThree) getContext();
					
					for(ProductWarehouseBin pib : pickedProducts)
					{
						final String sku = pib.getSku();
						// Starts as the full bin quantity and is narrowed by min() below; it keeps
						// the narrowed value for any later matching products.
						int qtyAvailable = pib.getQtyAvailable();
						
						for(Product product : activity.getProducts())
						{
							if(product.skuEquals(sku))
							{
								if(product instanceof PickListProduct)
								{
									PickListProduct plp = (PickListProduct) product;
									final List<ProductWarehouseBin> binSuggestions = plp.getBinSuggestions();
									for(int j = 0; j < binSuggestions.size(); j++)
									{
										ProductWarehouseBin pwb0 = binSuggestions.get(j);
										
										// A suggestion for the picked bin is dropped when this
										// pick leaves nothing in it: a suggestion of 6 minus a
										// pick of 6 gives 0 and is removed, while a suggestion of
										// 8 minus 6 stays, still showing 8.
										if(pwb0.nameEquals(binName))
										{
											if(pwb0.getQtyAvailable() - qtyAvailable <= 0)
											{
												plp.getBinSuggestions().remove(j);
											}
										}
									}
									
									// Caps the applied quantity at what is still needed: a bin of
									// 10 with 4 left to pick adds 4 to qtyPicked and to
									// totalUnitsPicked, not 10.
									qtyAvailable = Math.min(qtyAvailable, plp.getQtyRemainingToPick());
									plp.setQtyPicked(plp.getQtyPicked() + qtyAvailable);
									totalUnitsPicked = totalUnitsPicked + qtyAvailable;
									
									// Move each picked lot number/expiry from the source bin to the picking bin
									for(ProductWarehouseBinLotExpiry lotExpiry : pib.getLotExpirys())
									{

										final String lotNumber = lotExpiry.getLotNumber();
										// Lot entries are matched on lot number, expiry text in
										// the VB.NET format and bin name, all compared
										// case-insensitively.
										final String expiry = lotExpiry.getExpiryDate().toStringForVB_NET();
										final int lotQty = lotExpiry.getQtyAvailable();
										// The user's picking bin is where the moved lot quantity
										// is added.
										WarehouseBin pickBin = CurrentUser.getInstance().getPickingBin();
										
										//get the correct lot expiry object and decrease the quantity
										if(expiry != null){
											// First pass: subtract lotQty from the matching entry
											// in the source bin; an entry that reaches exactly 0
											// is removed, and the break right after keeps that
											// removal from disturbing the loop index.
											boolean found = false;
											ConsoleLogger.infoConsole(getClass(), "plp.getLotExpirys.size(): " + plp.getLotExpirys().size());
											for(int k = 0; k < plp.getLotExpirys().size(); k++){
												ProductWarehouseBinLotExpiry x = plp.getLotExpirys().get(k);
												
												if(x.getLotNumber().equalsIgnoreCase(lotNumber) && x.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiry) && x.getBinName().equalsIgnoreCase(binName)){
													//Subtract the quantity from the selected lot.
													x.setQtyAvailable(x.getQtyAvailable() - lotQty);
													
													//If the quantity is 0, remove the lot/expiry object.
													if(x.getQtyAvailable() == 0){
														plp.getLotExpirys().remove(x);
													}
													found = true;
													break;
												}
											}
											
											// No source entry was found, so one is created for
											// binName with bin ID 0 and the user's warehouse. It
											// holds the decrease, and its expiry comes from the
											// "expiry" extra, or else from the picked lot.
											if(!found){
												//If there isn't already a LE object for the original bin, create a new one
												DateTime curr = (DateTime) getExtra("expiry", lotExpiry.getExpiryDate());
												ProductWarehouseBinLotExpiry newLot = new ProductWarehouseBinLotExpiry(plp.getSku(), 
																										 plp.getUPC(), 
																										 0, 
																										 binName,
																										 CurrentUser.getInstance().getWarehouseID(),
																										 curr, 
																										 lotNumber, 
																										 -lotQty);
												
												plp.getLotExpirys().add(newLot);
											}
											
											
											//Add the quantity to the lot/expiry in the picking bin.
											found = false;
											
											// Second pass: add lotQty to the entry for the same
											// lot and expiry in the picking bin. For example,
											// moving 5 units of lot A into a picking bin that
											// holds 2 of lot A gives 7. The entry is removed only
											// if it was negative before and now sums to 0.
											for(int k = 0; k < plp.getLotExpirys().size(); k++){
												ProductWarehouseBinLotExpiry x = plp.getLotExpirys().get(k);
												
												if(x.getLotNumber().equalsIgnoreCase(lotNumber) && 
														x.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiry) && 
														x.getBinName().equalsIgnoreCase(pickBin.getBinName())){
													
													//Add the quantity.
													x.setQtyAvailable(x.getQtyAvailable() + lotQty);
													found = true;
													
													if(x.getQtyAvailable() == 0){
														//If the quantity is 0, remove the lot/expiry object.
														plp.getLotExpirys().remove(x);
													}
													break;
												}
											}
											
											if(!found){
												DateTime curr = (DateTime) getExtra("expiry", lotExpiry.getExpiryDate());
												// When the picking bin has no such entry, a new one
												// is created with the picking bin's ID, name and
												// warehouse and a positive lotQty, the mirror of the
												// negative source entry created above.
												ProductWarehouseBinLotExpiry newLot = new ProductWarehouseBinLotExpiry(plp.getSku(), 
																										 plp.getUPC(), 
																										 pickBin.getBinID(), 
																										 pickBin.getBinName(), 
																										 pickBin.getWarehouseID(),
																										 curr, 
																										 lotNumber, 
																										 lotQty);
												plp.getLotExpirys().add(newLot);
											}
										}
									}
								}
								// Stops scanning products once a match took the whole bin
								// quantity, which is always the case for a match that isn't a
								// PickListProduct, since qtyAvailable stays unchanged. After a
								// cap, later products with the same SKU are also processed, each
								// limited by the already capped value.
								if(qtyAvailable == pib.getQtyAvailable())
									break;
							}
						}
					}
					
					((PickListOrderBasedActivityPageThree) getContext()).getAdapter().notifyDataSetChanged();
					// Progress grows by the capped total, not by the raw bin quantities.
					activity.incrementTotalProgress(totalUnitsPicked);
					ToastMaker.makeToastTopSuccess(activity, activity.getString(R.string.bin_pick_success) + binName);
					updateOrderBasedPicklistModule(activity);
					// The order details update runs only when ActivityLauncher reports that screen
					// as the previous activity, because the helper casts the previous activity to
					// that type.
					if(ActivityLauncher.getInstance().getPreviousActivity() instanceof OrderDetailsActivity)
					{
						updateOrderDetailsActivity();
					}
					
				}
			}
			catch(Exception ex)
			{
				// Any exception in the update steps is only traced; updates applied before the
				// failure stay in place.
				Trace.printStackTrace(getClass(), ex);
			}
			
		}
		else
		{
			// A result that isn't a SoapObject, including null, is reported as a failed bin pick.
			ToastMaker.errorAndTrace(getContext(),
					getContext().getString(
							R.string.bin_pick_failure));
		}
		
		
		
	}
	
	
	/**
	 * Adds each picked record's raw qtyAvailable, not the capped amount, to the first
	 * order-details list item whose title equals the SKU, compared case-sensitively. Items are
	 * changed only when the current context implements IProductsListActivity, but the adapter is
	 * refreshed in every case.
	 */
	private void updateOrderDetailsActivity()
	{
		ConsoleLogger.infoConsole(
				getClass(),
				"updateOrderDetailsActivity()");
		final OrderDetailsActivity activity = (OrderDetailsActivity)
				ActivityLauncher.getInstance().getPreviousActivity();
		
		if(getContext() instanceof IProductsListActivity)
		{
			ConsoleLogger.infoConsole(
					getClass(),
					"context is instance of...");
			for(ProductWarehouseBin product : pickedProducts)
			{
				for(final ExpandableOrderItem item : activity.getListItems())
				{
					ConsoleLogger.infoConsole(
							getClass(),
							"in ExpandableOrderItem loop!");
					if(product.getSku().equals(item.getTitle()))
					{
						final OrderDetailsOrderItems odoi = item.getOrderDetailsOrderItems();
						final int oldQtyPicked = odoi.getQtyPicked();
						odoi.setQtyPicked(oldQtyPicked + product.getQtyAvailable());
						break;
					}
				}//for
			}//for
		}
		activity.getAdapter().notifyDataSetChanged();
	}
	
	
	/**
	 * For each picked record: adds its quantity to the current order on page two, and to the
	 * order's product count when the SKU matches the page-two product. It also adds the quantity
	 * to the page-two total-picked view and may count one more order picked for the product on
	 * page one. Each record also triggers calculateOrdersToPrint, so labels can print once per
	 * record. updateFindMorePickListActivity runs last even when the module instance is null.
	 */
	private void updateOrderBasedPicklistModule(
			final PickListOrderBasedActivityPageThree activity)
	{
		ConsoleLogger.infoConsole(
				getClass(),
				"updateOrderBasedPicklistModule called");
		
		if(PickListOrderBasedModule.getInstance() != null)
		{
			
			for(ProductWarehouseBin product : pickedProducts)
			{
				
				final String sku = product.getSku();
				final int qtyPicked = product.getQtyAvailable();
				
				// Page 2
				if((PickListOrderBasedModule.getInstance().getPageTwoInstance() != null))
				{
					if(PickListOrderBasedModule.getInstance().getPageTwoInstance().getPickListID() > 0)
					{
						try
						{
							// Page 2, ProductOrder
							ProductOrder productOrderModel = null;
							// The order ID comes from the PickListOrderProductsInstance response;
							// when page two holds no such order, getOrder yields null and both
							// increments are skipped.
							final int orderID = PickListOrderProductsInstance.getInstance()
									.getResponse().getOrderID();
							productOrderModel = PickListOrderBasedModule.getInstance()
									.getPageTwoInstance().getOrder(orderID);
							if(productOrderModel != null)
								productOrderModel.incrementOrderQtyPicked(qtyPicked);
							
							if(productOrderModel != null && sku.equalsIgnoreCase(PickListOrderBasedModule.getInstance()
									.getPageTwoInstance().getResponseProductID()))
							{
								productOrderModel.incrementProductQtyPicked(qtyPicked);
							}
							PickListOrderBasedModule.getInstance().getPageTwoInstance()
								.getAdapter().notifyDataSetChanged();
							
							
							/*
							 *  Get the qty from the TotalPicked TextView.
							 */
							
							/*
							 * 	Add the qty picked above the the TextView.
							 */
							
							/*
							 * 	Set the qty for the TextView.
							 */
							final int totalQtyPicked = TextViewUtils.getIntValueFromTextView(
									PickListOrderBasedModule.getInstance()
									.getPageTwoInstance().getTotalPickedView(),
									Integer.MAX_VALUE);
							//get total qty picked and incrememnt
							if(totalQtyPicked != Integer.MAX_VALUE)
								PickListOrderBasedModule.getInstance()
									.getPageTwoInstance().getTotalPickedView().setText(
											String.valueOf(totalQtyPicked + product.getQtyAvailable()));
							
							// Page 1, PickListOrdersProduct
							if((PickListOrderBasedModule.getInstance().getPageOneInstance() != null))
							{
								if(PickListOrderBasedModule.getInstance()
										.getPageOneInstance().getPickListID() > 0)
								{
									try
									{
										final PickListOrdersProduct plop = PickListOrderBasedModule.getInstance()
												.getPageOneInstance().getResponse().getProduct(
														sku);
										// Page one counts one more order picked for this product
										// only when this order's product quantity exactly equals
										// the required quantity, for example 3 of 3 after this
										// pick. A null plop or productOrderModel ends in the catch
										// below.
										if(productOrderModel.getProductQtyPicked() == productOrderModel.getProductQtyReq())
											plop.adjustProductOrdersPicked(1);
									}
									catch(NullPointerException ex)
									{
										ex.printStackTrace();
										final String er = StackTraceUtils.getStackTraceString(ex);
										Trace.logError(getContext(), 
												"NullPointerException thrown. Could not get PickListOrdersProduct "
												+ "from the PickListOrderBasedInstance.response.products. The product "
												+ "was null because we did not find a matching sku in that response's "
												+ "array\n" + er);
									}
									
									
								}
							}
							if(PickListOrderBasedModule.getInstance().getPageOneInstance() != null)
								PickListOrderBasedModule.getInstance().getPageOneInstance()
									.getAdapter().notifyDataSetChanged();
							
							// Called once per picked record, with productOrderModel possibly null;
							// any exception this causes is caught inside calculateOrdersToPrint.
							calculateOrdersToPrint(
									activity, 
									productOrderModel);
							
							ConsoleLogger.infoConsole(
									getClass(), 
									"ProductOrder.incrementQtyPicked called");
							
						}
						catch(NullPointerException ex)
						{
							ex.printStackTrace();
							final String er = StackTraceUtils.getStackTraceString(ex);
							Trace.logError(getContext(), 
									"NullPointerException thrown. Could not get "
									+ "ProductOrder from the PickListProductOrdersInstance."
									+ "response.orders. The order was null because we did not "
									+ "find a matching order id in that response's array. "
									+ "This can be an error, or it can mean the user search "
									+ "directly for an order id and skipped screen 1 and 2.\n"
									+ er);
						}
					}
				}
			}
		}
		
		updateFindMorePickListActivity();
		
	}
	
	
	/**
	 * Adds totalUnitsPicked to the find-pick-list item whose ID matches the module's pick list ID,
	 * then lets that item recompute its picked status. Runs only when the context implements
	 * IProgressQtyListActivity and the find list instance isn't null; the long ID is cast to int
	 * for the lookup. Any exception is traced and otherwise ignored.
	 */
	private void updateFindMorePickListActivity(){
		ConsoleLogger.infoConsole(getClass(), "updateFindMorePickListActivity() called!");
		try{
			if(getContext() instanceof IProgressQtyListActivity){
				if(!FindPickListInstance.getInstance().isNull()){
					ConsoleLogger.infoConsole(getClass(), "!FindPickListInstance.getInstance().isNull()");
					// List of picking lists available, we need to update the model itself here.
					
					long pickListID = PickListOrderBasedModule.getInstance().getPickListID();
					
					if(pickListID > 0L){
						
						PickLists_GetList_Item x = FindPickListInstance.getInstance().getItem((int)pickListID);
						
						if(x != null){
							ConsoleLogger.infoConsole(getClass(), "item != null");
							x.setQtyPicked(x.getQtyPicked() + totalUnitsPicked);
							
							//call to update the model
							x.updatePickListPickedStatus();
							
							FindPickListInstance.getInstance().getAdapter().notifyDataSetChanged();
							ConsoleLogger.infoConsole(getClass(), "updateFindMorePickListActivity() success!");
						}
						else{
							ConsoleLogger.infoConsole(getClass(), "item == null");
						}
					}else{
						ConsoleLogger.infoConsole(getClass(), "pickListID < 0");
					}
				}else{
					ConsoleLogger.infoConsole(getClass(), "FindPickListInstance.getInstance().isNull()");
				}
			}
		}catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	
	/**
	 * Builds the order confirmation labels to auto print for the given order,
	 * depending on the auto print settings, and prints them.
	 * @param pageThree
	 * @param productOrderModel
	 */
	private void calculateOrdersToPrint(
			final PickListOrderBasedActivityPageThree pageThree,
			final ProductOrder productOrderModel)
	{
		try{
			// Nothing is built or printed unless the parent auto-print setting is on.
			if(AppSettings.isAutoPrintPickListOrderConfirmationLabelsParentSetting())
			{
				List<OrderDataItem> orderConfirmationLabels = new LinkedList<>();
				final int defaultAutoPrintSetting = AppSettings.getDefaultAutoPrintPicklistConfirmationLabels();
				
				// The product-order label type queues a label after every pick, carrying the
				// order's current required and picked totals.
				if(defaultAutoPrintSetting == PickListOrderConfirmationLabelType.PickListProductOrderConfirmationLabel.getValue())
				{
					// Anonymous subclass whose SOAP conversion does nothing; the item is built
					// here from productOrderModel and pageThree and is only passed on for
					// printing.
					OrderDataItem odi = new OrderDataItem(){
						@Override
						public void convertFromSOAP(
								SoapObject soapObject)
						{
							//do nothing
						}
						
						@Override
						public SoapObject toSOAP(){
							return null;
						}
					};
					odi.setTotalOrderQtyReq(productOrderModel.getOrderQtyReq());
					odi.setTotalOrderQtyPicked(productOrderModel.getOrderQtyPicked());
					odi.setOrderID(productOrderModel.getOrderID());
					odi.setShippingCarrier(pageThree.getShippingCarrier());
					orderConfirmationLabels.add(odi);
				}
				else if(defaultAutoPrintSetting == PickListOrderConfirmationLabelType.PickListOrderConfirmationLabel.getValue())
				{
					// Only print when the order is fully picked
					if(productOrderModel.isFullyPicked()){
						OrderDataItem odi = new OrderDataItem() {
							
							@Override
							public void convertFromSOAP(SoapObject soapObject) {
								//do nothing
								
							}
							
							@Override
							public SoapObject toSOAP() {
								return null;
							}
						};
						odi.setTotalOrderQtyReq(productOrderModel.getOrderQtyReq());
						odi.setTotalOrderQtyPicked(productOrderModel.getOrderQtyPicked());
						odi.setOrderID(productOrderModel.getOrderID());
						odi.setShippingCarrier(pageThree.getShippingCarrier());
						orderConfirmationLabels.add(odi);
					}
				}
				
				// The list is never null at this point; only a non-empty list is printed, so a
				// setting with any other value, or an order that isn't fully picked, prints
				// nothing.
				if(orderConfirmationLabels != null){
					if(orderConfirmationLabels.size() > 0){
						printPickListOrderConfirmationLabels(
								orderConfirmationLabels);
					}
				}
			}
			else
			{
				ConsoleLogger.infoConsole(
						getClass(),
						"AppSettings.isAutoPrintPickListOrderConfirmationLabelsParentSetting == FALSE");
			}
		}catch(Exception ex){
			Trace.printStackTrace(getClass(), ex);
		}
	}
	
	/**
	 * Any setting value other than the product-order type maps to the order label type. Only
	 * NullPointerException is caught here; other exceptions reach the catch in
	 * calculateOrdersToPrint.
	 */
	private void printPickListOrderConfirmationLabels(
			final List<OrderDataItem> orderConfirmationLabels)
	{
		try
		{
			// The label type is the one the setting that built the list selects.
			BluetoothPrinterManager.getInstance().printPickListOrderConfirmationLabel(orderConfirmationLabels, 
					AppSettings.getDefaultAutoPrintPicklistConfirmationLabels()
						== PickListOrderConfirmationLabelType.PickListProductOrderConfirmationLabel.getValue()
						? PickListOrderConfirmationLabelType.PickListProductOrderConfirmationLabel
						: PickListOrderConfirmationLabelType.PickListOrderConfirmationLabel);
		}
		catch(NullPointerException ex)
		{
			Trace.printStackTrace(getClass(), getContext(), ex);
		}
	}
	
	

	@Override
	protected void parseException(final Exception e)
	{
		// Failures of the call are handed to parseExceptionForPick.
		parseExceptionForPick(e);
	}
	
	
}
