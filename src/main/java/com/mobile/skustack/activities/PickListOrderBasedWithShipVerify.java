/*
 * Runs the pick screen for one order of an order-based pick list with ship verification, built on
 * PickListActivity. onCreate sets the pick list type, disables swipe refresh, and loads the
 * response held by PickListOrderBasedWithShipVerifyInstance through setList. setList swaps in the
 * inner adapter, titles the screen with the order ID, and shares the adapter with that singleton.
 * Row clicks and scan matches both go through openPickDialog(boolean), which checks the lock
 * state, the pick list type and the focused product, and may fetch valid serials first. When the
 * order is fully picked and verified, onFullyPickedAndShipVerified either leaves the screen or
 * locks it; a locked screen draws an overlay on each row and refuses to open the dialog.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.PickListOrderBasedWithShipVerifyInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.picklist.PickListFilters;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.OrderDataItemList;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.models.responses.picklist.PickList_OrderBased_Order_GetProducts_With_ShipVerify_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickListOrderBasedWithShipVerify extends PickListActivity
{
	/**
	 * Stays -1 until setList receives a ship-verify response that carries an order ID.
	 */
	private int orderID = -1;
	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent();
		// The caller receives an Intent whose fromClass extra holds this class's simple name.
		intent.putExtra("fromClass", getClass().getSimpleName());
		ActivityLauncher.getInstance().onBackPressedWithTransition_ForResult(this, intent);
		// After leaving, the singleton is cleared, so its response is not reused by the next
		// screen.
		PickListOrderBasedWithShipVerifyInstance.getInstance().clear();
	}
	
	public void onFullyPickedAndShipVerified()
	{
		// The AppSettings auto-close flag decides between returning to the previous screen and
		// staying on a locked screen.
		if(AppSettings.isAutoClosePickList())
		{
			onBackPressed();
		}
		else
		{
			lockActivity();
		}
	}
	
	/**Prevents the User from picking additional items from the order.
	 * 
	 * Call this method when the order has been fully verify shipped. 
	 */
	private void lockActivity()
	{
		this.isActivityLocked = true;
		// Redrawing the rows makes getView apply the overlay to each visible row.
		this.adapter.notifyDataSetChanged();
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == R.id.printIcon)
		{
			DialogManager.getInstance().show(this, 28);
			return true;
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// openPickDialog refuses to run while pickListType is null, so the type is set as the
		// first step.
		this.setPickListType(PickListType.OrderBased_ShipVerify);
		super.onCreate(savedInstanceState);
		// Pull-to-refresh is turned off, since onRefreshStart posts an empty task and getNewPage
		// does nothing.
		this.swipeRefreshLayout.setEnabled(false);
		
		this.setList(PickListOrderBasedWithShipVerifyInstance.getInstance().getResponse());
	}
	
	private Map<String, Object> getWebServiceParams(int pickListID)
	{
		getPickListID();
		
		Map<String, Object> httpParams = new HashMap<String, Object>();
		
		return httpParams;
	}

	@Override
	public void setList(PickListResponse response)
	{
		super.setList(response);
		
		//Instantiates the inner-class adapter
		adapter = new PickList_OrderBased_ShipVerify_Adapter(this, list);
		listView.setAdapter(adapter);
		
		// Only this response type carries an order ID; for other types, orderID and the title are
		// left as they were.
		if
		(
			response instanceof PickList_OrderBased_Order_GetProducts_With_ShipVerify_Response
		)
		{
			this.orderID = ((PickList_OrderBased_Order_GetProducts_With_ShipVerify_Response)this.response).getOrderID();
			String title = "#" + String.valueOf(orderID);
			titleView.setText(title);
			this.setTitle(title);
			this.setTitleText(title);
		}
		
		// Shares the new adapter with the singleton so that it matches what is on screen.
		PickListOrderBasedWithShipVerifyInstance.getInstance().setAdapter(adapter);
	}
	
	@Override
	public void onRefreshStart()
	{
		Handler handle = new Handler();
		handle.postDelayed(new Runnable()
		{
			@Override
			public void run() 
			{	
			}
		}, 200);
	}
	
	@Override
	public void onRefreshFinished()
	{
		try
		{
			Handler handle = new Handler();
			// Stops the refresh spinner after a 200 ms delay; any exception while posting is
			// logged.
			handle.postDelayed(new Runnable()
			{
				@Override
				public void run() 
				{
					swipeRefreshLayout.setRefreshing(false);
				}
			}, 200);
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	@Override
	public void onListRowClicked(AdapterView<?> adapterView,
			View view, int i, long l)
	{
		// A row tap opens the dialog with the scan flag set to false.
		openPickDialog(false);
	}
	
	@Override
	public void getNewPage(int page, APITask.CallType callType)
	{
	}
	
	@Override
	public void highlightRow(Product product)
	{
		PickListOrderBasedWithShipVerify.this.adapter.setProductToHighlight(product);	
	}
	
	public void pickProduct
	(
		Map<String, Object> extras,
		PickListProduct pickListProduct, 
		PickType pickType,
		OrderDataItemList dataItemListToPrint
	)
	{	
		boolean hasReplacementProduct = extras.containsKey("ReplacementProductID");

		new HashMapBuilder<String, Object>()
				.add("PickListProduct", pickListProduct)
				.add("PickType", pickType)
				.add("orderDataItemListToPrint", dataItemListToPrint)
				.build();
	}
	
	@Override
	protected void openPickDialog(boolean openedAfterSuccessfulScan)
	{	
		// A locked screen ignores row taps and scans without any message.
		if(isActivityLocked)
		{
			return;
		}
		
		if(pickListType == null)
		{
			ToastMaker.genericErrorCheckLogFiles();
			Trace.logErrorWithMethodName
			(
				this, 
				"this.pickListType == null, cannot open the PickDialog from this module without specifying the pickListType", 
				new Object() {}
			);
			
			return;
		}
		else if(this.currentFocusedProduct == null)
		{
			Trace.logErrorWithMethodName
			(
				this, 
				"Error, this.currentFocusedProduct == null. Can't open dialog!", 
				new Object() {}
			);
			
			ToastMaker.genericErrorCheckLogFiles(this);
			return;
		}
		
		Map<String,Object> extras = new HashMap<String, Object>();
		// The extras tell the dialog which pick list type applies and whether a scan, rather than
		// a tap, opened it.
		extras.put("PickListType", pickListType);
		extras.put("ScanToOpenDialog", openedAfterSuccessfulScan);
			
		//Check and see if this product has a valid serial set.
		if
		(
			AppSettings.isRequireSerialScanWhenPicking() == true
			&& this.currentFocusedProduct.isRequireSerialScan() == true
		)
		{
			extras.put
			(
				"KEY_IS_REQUIRE_SERIAL_SCAN", 
				this.currentFocusedProduct.isRequireSerialScan()
			);
			
			//Only validate serial if the serial is required to be scanned 
			//when picking items AND the User can validate serials.
			if(CurrentUser.getInstance().isEnableSerialNumberValidation() == true)
			{
				if((this.currentFocusedProduct instanceof PickListProduct) == false)
				{
					ToastMaker.genericErrorCheckLogFiles(this);
					Trace.logErrorWithMethodName
					(
						this, 
						"Error, did not call WebServiceCaller.pickListGetValidSerials(this, sku, extras)." +
							" PickListOrderBasedWithShipVerify.currentFocusedProduct instanceof PickListProduct == false",
						new Object() {}
					);
					
					return;
				}
				
				// Valid serials are requested from the server at most once per product: an empty
				// list that was already fetched opens the dialog directly, and a non-empty list
				// opens it at once.
				PickListProduct pickListProduct = (PickListProduct) this.currentFocusedProduct;
				//Check to see if we have already downloaded valid serials for this product.
				if(pickListProduct.getValidSerials().size() == 0)
				{
					//No valid serials downloaded, but have we already downloaded them before?
					if(pickListProduct.isFetchedValidSerials() == false)
					{
						//We have not yet downloaded them, download them.
						WebServiceCaller.pickListGetValidSerials
						(
							this, 
							pickListProduct.getSku(), 
							extras
						);
					}
					else
					{
						//We already downloaded the serials before, and have none.
						//Open the dialog.
						openPickDialog(extras);
					}
				}
				else
				{
					//We already have valid serials for this product.
					//Open the dialog.
					openPickDialog(extras);
				}
				
				// Returning here keeps the final openPickDialog call from also running after the
				// serial path.
				return;
			}
		}
		
		// This call is reached when serial scanning is not required, or when the user cannot
		// validate serials.
		openPickDialog(extras);
	}
	
	@Override
	public void onFabClicked(View view)
	{
		//No FAB in this implementation
	}
	
	@Override
	public void onScanProductMatchFoundInList(Product product)
	{
		// The scanned product becomes the focused product before the dialog opens, because
		// openPickDialog reads currentFocusedProduct.
		this.setCurrentFocusedProduct(product);
			
		openPickDialog(true);
	}
	
	@Override
	public void onScanProductMatchNotFoundInList(String productIdentifier)
	{
		ToastMaker.error
		(
			PickListOrderBasedWithShipVerify.this, 
			getString(R.string.product_not_in_order)
		);
	}
	
	public Map<String, Object> getWebServiceParamsMap(int pickListID)
	{
		// Delegates with an empty fromClass.
		return getWebServiceParamsMap(pickListID, "");
	}
	
	public Map<String, Object> getWebServiceParamsMap(int pickListID, String fromClass)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		// Each filter is read from a static PickListFilters field. A null filter becomes an empty
		// string, and a null warehouseRegion gives region 0.
		String InventoryFilters = PickListFilters.inventoryFilter != null ?
				PickListFilters.inventoryFilter.toString() : 
				"";
		
		String ItemsFilter = PickListFilters.itemsFilter != null ?
				PickListFilters.itemsFilter.toString() : "";
			
		String RushOrderFilter = PickListFilters.rushOrderfilter != null ?
				PickListFilters.rushOrderfilter.toString() : "";
		
		String PickedFilter = PickListFilters.pickedFilter != null ?
				PickListFilters.pickedFilter.toString() : "";
		
		String FlaggedFilter = PickListFilters.flaggedFilter != null ?
				PickListFilters.flaggedFilter.toString() : "";
		
		int LocationRegionID = PickListFilters.warehouseRegion != null ?
				PickListFilters.warehouseRegion.getLocationRegionID() : 0;
		
		int WarehouseID = CurrentUser.getInstance().getWarehouseID();
		
		return params;
	}
		
	public int getOrderID()
	{
		return this.orderID;
	}
	
	/**
	 * Set by lockActivity, and read by openPickDialog and by the adapter's getView.
	 */
	private boolean isActivityLocked = false;
	
	/**
	 * Extends the base pick list rows with bin notes and the lock overlay.
	 */
	public class PickList_OrderBased_ShipVerify_Adapter extends PickListAdapter
	{
		public PickList_OrderBased_ShipVerify_Adapter(Context context,
				List<IProgressQtyProduct> productList)
		{
			super(context, productList);
		}
		
		@Override
	    public View getView(int position, View convertView, ViewGroup parent)
	    {
	        View rowView = super.getView(position, convertView, parent);
	        
	        // The holder is read from the tag on the row view that the base getView returned.
	        Product_ProgressTotalAdapter.ViewHolder holder = (Product_ProgressTotalAdapter.ViewHolder)rowView.getTag();

	        IProgressQtyProduct iPlp = this.getItem(position);
	        
	        PickListProduct plp = null;
	        if(iPlp instanceof Product)
	        {
	        	plp = (PickListProduct)iPlp;
	        }
	        
	        // Items that are not Products are returned with only the base row content.
	        if(plp ==  null)
	        {
	        	ConsoleLogger.errorConsole(this.getClass(), "plp == null");
	        	return rowView;
	        }
	        
			String BinName = plp.getLocationNotes();
			// An empty bin name uses INVISIBLE rather than GONE, so the row keeps the space for
			// it.
			if(BinName.length() > 0)
	        {
	        	holder.binNameView.setVisibility(View.VISIBLE);
	        	holder.binNameView.setText(BinName);
	        }
	        else
	        {
	        	holder.binNameView.setVisibility(View.INVISIBLE);
	        }	
	        
	    	// The bin icon is hidden on every row of this screen.
	    	holder.binIconLayout.setVisibility(View.GONE);
	    	
	    	// The overlay is only ever switched on here, once the screen is locked.
	    	if(isActivityLocked)
	    	{
	    		holder.overlay.setVisibility(View.VISIBLE);
	    	}

	        return rowView;
	    }
	}

}
