/*
 * Cart-based pick list screen built on PickListActivity: it sets the pick list type before base
 * creation, shows the response held in the cart-based singleton, and re-reads that singleton after
 * each refresh. Every fetch (filter change, paging, refresh and barcode search) goes through
 * pickListFetchCartBased, whose parameters come from the static PickListFilters and the current
 * user's warehouse. Picks go to WebServiceCaller with a web method chosen by whether a replacement
 * product is given, and setList also hands each new adapter to the singleton.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.PickListCartBasedInstance;
import com.mobile.skustack.activities.singletons.PickListProductBasedInstance;
import com.mobile.skustack.activities.worktask.new_task.WorkTask;
import com.mobile.skustack.activities.worktask.new_task.WorkTaskManager;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.picklist.PickListFilters;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.OrderDataItemList;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.Map;

public class PickListCartBasedActivity extends PickListActivity
{

	@Override
	public void onBackPressed()
	{
		// The PickListFetch work task is removed from the manager before the base class handles
		// back.
		WorkTaskManager.getInstance().removeWorkTask(WorkTask.WorkTaskType.PickListFetch);
		super.onBackPressed();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		int id = item.getItemId();

		if (id == R.id.printIcon)
		{
			// The print icon opens dialog 28 and consumes the event; every other item goes to the
			// base class.
			DialogManager.getInstance().show(this, 28);	
			
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The type is set before super.onCreate so that base creation already sees CartBased.
		setPickListType(PickListType.CartBased);
		super.onCreate(savedInstanceState);
		
		// The first list and refreshes both read the cart-based singleton.
		setList(PickListCartBasedInstance.getInstance().getResponse());
	}
	
	
	/**
	 * Fires off the web service call that fetches the cart based pick list details
	 * for the given page and product ID filter.
	 */
	private void pickListFetchCartBased(int pageNum, String productIdFilter, final APITask.CallType callType)
	{
		// callType tells WebServiceCaller which caller started the fetch: filter change, paging,
		// refresh or search.
		Map<String, Object> paramsMap = getWebServiceParamsMap(pageNum, productIdFilter);

		WebServiceCaller.pickListFetchCartBased(this, paramsMap, callType);
	}
	
	@Override
	public void refreshPageForNewFilters()
	{
		/**
		 * The filters changed, so reload starting from the first page.
		 */
		pickListFetchCartBased(1, "", APITask.CallType.ChangeFilters);		
	}
	


	@Override
	public void getNewPage(int pageNumber, APITask.CallType callType)
	{
		pickListFetchCartBased(pageNumber, "", callType);
	}
	
	

	@Override
	public void setList(PickListResponse response)
	{
		super.setList(response);
		// The singleton keeps the adapter that super.setList just built, so this line must follow
		// that call.
		PickListCartBasedInstance.getInstance().setAdapter(this.adapter);
	}
	
	@Override
	public void onRefreshStart()
	{
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// After 200 ms the current page is fetched again with no product filter.
				pickListFetchCartBased(currentPage, "", APITask.CallType.Refresh);
			}
			
		}, 200);
	}
	
	@Override
	public void onRefreshFinished()
	{
		try
		{
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// The list is rebuilt from the singleton's response, and only then is the
					// refresh spinner stopped.
					setList(PickListCartBasedInstance.getInstance().getResponse());
					swipeRefreshLayout.setRefreshing(false);
				}
			}, 200);
		}
		catch (Exception e)
		{
			Trace.printStackTrace(this.getClass(), e);
		}
	}
	
	@Override
	public void onListRowClicked(AdapterView<?> parent, View view, int position, long id)
	{
		// Row clicks go straight to the pick dialog with the scan flag false.
		openPickDialog(false);
	}
	
	@Override
	public void highlightRow(Product product)
	{
		adapter.setProductToHighlight(product);
	}
	
	
	/**
	 * Fires off the web service call to PickList_PickProduct_Bulk_ByName2,
	 * or its replacement variant when a ReplacementProductID is given.
	 */
	public void pickProduct_Bulk(Map<String, Object> paramsMap, PickListProduct productToPick, PickType pickType, OrderDataItemList orderDataItemListToPrint)
	{
		String webMethodName = 		"PickList_PickProduct_Bulk_ByName2";

		// containsKey checks only the key, so a ReplacementProductID entry with any value, even
		// null, selects the Replacement2 method.
		if( paramsMap.containsKey("ReplacementProductID") )
		{
			webMethodName = "PickList_PickProduct_Bulk_ByName_Replacement2";	
		}
		
		// These objects travel beside the call as arguments, while paramsMap is passed on as
		// given.
		Map<String, Object> argsMap = new HashMapBuilder()
			.add("PickListProduct", productToPick)
			.add("PickType", pickType)
			.add("orderDataItemListToPrint", orderDataItemListToPrint)
			.build()
		;
		
		WebServiceCaller.pickListPickAndTransferBulk_ByName( this, webMethodName, paramsMap, argsMap );
	}
	
	
	@Override
	public void onScanProductMatchNotFoundInList(final String barcode)
	{
		// The unmatched barcode becomes the product ID filter for a fetch of page 1.
		pickListFetchCartBased(1, barcode, APITask.CallType.Search);
	}
	
	
	
		
	
	public Map<String, Object> getWebServiceParamsMap(int pageNumber)
	{
		// Uses an empty product ID filter.
		return getWebServiceParamsMap(pageNumber, "");
	}

	public Map<String, Object> getWebServiceParamsMap(int pageNumber, String productIdFilter)
	{
		HashMap<String, Object> paramsMap;
		
		
		// Each unset static filter falls back to "All" and an unset region to -1, while the
		// kit-items and known-SKU filters are always sent as "All".
		String inventoryFilterValue = 	PickListFilters.inventoryFilter != null ? 	PickListFilters.inventoryFilter.toString() : "All";
		String itemsFilterValue = 		PickListFilters.itemsFilter != null ? 		PickListFilters.itemsFilter.toString() : "All";
		String rushOrderFilterValue = 	PickListFilters.rushOrderfilter != null ? 	PickListFilters.rushOrderfilter.toString() : "All";
		String pickedFilterValue = 		PickListFilters.pickedFilter != null ? 		PickListFilters.pickedFilter.toString() : "All";
		String flaggedFilterValue = 	PickListFilters.flaggedFilter != null ? 	PickListFilters.flaggedFilter.toString() : "All";
		int warehouseRegion = 			PickListFilters.warehouseRegion != null ? 	PickListFilters.warehouseRegion.getLocationRegionID() : -1;
		
		int warehouseID = CurrentUser.getInstance().getWarehouseID();
		// The filter is trimmed and null becomes "", so " 123 " is sent as "123".
		String ProductIDFilter = productIdFilter != null ? productIdFilter.trim() : "";
		
		/** Fill the params map */
		paramsMap = new HashMap<String, Object>();		
		paramsMap.put("PickListID", 			getPickListID());
		paramsMap.put("WarehouseID", 			warehouseID);
		paramsMap.put("InventoryFilter", 		inventoryFilterValue);
		paramsMap.put("ItemsFilter", 			itemsFilterValue);
		paramsMap.put("RushOrderfilter",		rushOrderFilterValue);
		paramsMap.put("KitItemsFilter", 		"All");
		paramsMap.put("KnownSKUFilter", 		"All");
		paramsMap.put("PageNumber", 			pageNumber);
		paramsMap.put("PickedFilter", 		pickedFilterValue);
		paramsMap.put("FlaggedFilter", 		flaggedFilterValue);
		paramsMap.put("WarehouseRegion", 		warehouseRegion);
		paramsMap.put("ProductIDFilter", ProductIDFilter );
	
		return paramsMap;
	}

	
	public void getOrdersToUnpick(Map<String, Object> paramsMap )
	{
	}
	
	
	

	@Override
	public void onFabClicked(View view) 
	{
	}
	
}
