/*
 * Runs the pick-list screen for a WFS inbound shipment on top of PickListActivity, sharing the
 * loaded response and list adapter through the WFSnboundShipmentsPickActivityInstance singleton.
 * onCreate reads the response from that singleton, and setList and toggleCaseQty write it back, so
 * both this screen and the singleton see the same data. Paging, filter changes and unmatched scans
 * all call wfsInboundShipmentGetPickList with the singleton's Walmart shipment ID filter. Those
 * calls differ only in the page, the barcode, the append flag and the call type. The options menu
 * switches the list between unit and case quantities and stores the choice in the "Pick case mode"
 * preference, and pressing back clears the singleton.
 */
package com.mobile.skustack.activities;

import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.WFSnboundShipmentsPickActivityInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.models.responses.wfs.WFSInboundShipmentDetailResponse;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackage;
import com.mobile.skustack.models.wfs.WFSPicklistFilters;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.PopupHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WFSInboundShipmentsPickActivity extends PickListActivity
{
	/**
	 * Typed copy of the current response, taken in onCreate and again whenever setList receives a
	 * WFSInboundShipmentDetailResponse; the case/unit popup and toggleCaseQty read and change its
	 * display flags.
	 */
	private WFSInboundShipmentDetailResponse wfsResponse;
	/**
	 * Only stored and returned by the public accessors below; nothing in this class reads it.
	 */
	private WFSInboundShipmentPackage lastSelectedPackageToManage;
	
	/**
	 * Kept from onCreateOptionsMenu because toggleCaseQty swaps the caseQty icon later, so the
	 * menu must exist before a toggle runs.
	 */
	private Menu mMenu;

	
	@Override
	public void onBackPressed()
	{
		// The singleton is cleared before the superclass closes the screen, so its response and
		// adapter do not carry over to the next time the screen opens.
		WFSnboundShipmentsPickActivityInstance.clear();
		super.onBackPressed();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{		
		getMenuInflater().inflate(R.menu.picklist_wfs, menu);
		
		mMenu = menu;
		
		
		try
		{		
			// The badge helper draws on a LayerDrawable icon, and setFiltersIconBadge uses this
			// field; if the cast or lookup fails, the error is logged and the rest of the menu is
			// still built.
			filterIconDrawable = (LayerDrawable) menu.findItem(R.id.filterIcon).getIcon();
			
			setFiltersIconBadge();
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");		}
		
		if(WFSnboundShipmentsPickActivityInstance.getInstance().getResponse() != null && 
				WFSnboundShipmentsPickActivityInstance.getInstance().getResponse().getEnableCaseQty())
		{
			// -----------------------------------------
			final MenuItem caseQtyItem = menu.findItem(R.id.caseQty);

			caseQtyItem.setVisible(true);
			
			// -----------------------------------------
			// show whatever the last selected mode was
			if(WFSnboundShipmentsPickActivityInstance.getInstance().shouldEnableCaseMode() &&
					Skustack.getPreferenceInt("Pick case mode", 1) == 1)
			{
				// Case icon only when the singleton allows case mode and the stored preference
				// (default 1) is 1; any other case falls to unit mode.
				caseQtyItem.setIcon(R.drawable.po_by_case);
			}
			else
			{
				caseQtyItem.setIcon(R.drawable.po_by_unit);
				// Forcing the response flags to unit mode keeps the list display in step with the
				// unit icon just set.
				WFSnboundShipmentsPickActivityInstance.getInstance().getResponse().setShowQtyPerCase(false);
				WFSnboundShipmentsPickActivityInstance.getInstance().getResponse().setShowQtyByUnit(true);
			}
			// ---------------------------------------
		}
		else
		{
			menu.findItem(R.id.caseQty).setVisible(false);
		}
		
		return true;
	}


	@Override
	public void setFiltersIconBadge()
	{
		try
		{
			// The badge shows "!" while any WFS filters are enabled and "0" otherwise.
			if(WFSPicklistFilters.isFiltersEnabled())
			{
				BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "!");
			}
			else
			{
				BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "0");
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final int itemID = item.getItemId();
		
		if (itemID == R.id.filterIcon)
		{
			// Shows DialogManager dialog 111 for the filter icon.
			DialogManager.getInstance().show(this, 111);
		}
		else if (itemID == R.id.boxContent)
		{
			// Asks for the packages of this shipment; getShipmentID returns the pick list ID of
			// the current response.
			WebServiceCaller.wfsInboundShipmentGetPackagesToManage(this, getShipmentID());
		}
		else if (itemID == R.id.caseQty)
		{
			// ---------------------------------------------------
			List<String> strings = new LinkedList<String>();
			// The popup's checked index depends on this order: index 0 is by unit and index 1 is
			// by case, matching isShowQtyPerCase() ? 1 : 0.
			strings.add(getString(R.string.veiw_pl_by_unit));
			strings.add(getString(R.string.view_pl_by_case));
			// ---------------------------------------------------
			PopupHelper.showPopupMenu(this,
									  findViewById(R.id.caseQty),
									  strings,
									  wfsResponse.isShowQtyPerCase() ? 1 : 0,
									  new PopupHelper.IPopupMenuOnClick()
			{			
				@Override
				public boolean onPopupMenuItemClick(MenuItem item)
				{
					final int id = item.getItemId();
					
					ConsoleLogger.infoConsole(getClass(), "showPopupMenu item clicked: " + id);
					
					// ------------------------------------------
					toggleCaseQty(id);
					// ------------------------------------------
					
					return true;
				}
			});
			// ======================================
		}
		else
		{
			// Items not handled here go to the superclass; the handled ones fall through to return
			// true.
			return super.onOptionsItemSelected(item);
		}
		
		return true;
	}
	
	
	
 
	/**
	 * Stores the requested mode in the preference first, even if case mode is then refused. Id 1
	 * asks for case mode, which is granted only when every product has a nonzero qtyPerCase and a
	 * qtyPicked that is a whole number of cases. For example, qtyPerCase 12 with 24 picked passes,
	 * but 25 picked gives 25 % 12 = 1, so the screen shows an error toast and stays in unit mode.
	 * An empty product list grants case mode.
	 */
	private void toggleCaseQty(int id)
	{
		Skustack.postPrefInt("Pick case mode", id);
		
		boolean enableCaseMode = false;
		if(id == 1)
		{
			// case mode is only allowed when no product has a partial case picked
			enableCaseMode = true;
			for(PickListProduct product : wfsResponse.getProducts())
			{
				// The nonzero test comes first so the modulo never divides by zero; a product with
				// qtyPerCase 0 blocks case mode.
				if(product.getQtyPerCase() != 0 && product.getQtyPicked() % product.getQtyPerCase() == 0)
				{
					continue;
				}
				else
				{
					enableCaseMode = false;
					break;
				}
			}
			if(!enableCaseMode)
			{
				ToastMaker.errorAndTrace(this, getString(R.string.cant_switch_case_mode_partial_cases_picked));				
			}
		}
		// ----------------------------------
		wfsResponse.setShowQtyByUnit(!enableCaseMode);
		// The two flags are always set as opposites, so exactly one display mode is active.
		wfsResponse.setShowQtyPerCase(enableCaseMode);
		// Written back to the singleton so onCreateOptionsMenu and other users of the singleton
		// see the new mode.
		WFSnboundShipmentsPickActivityInstance.getInstance().setResponse(wfsResponse);
		// ----------------------------------
	

		if(wfsResponse.isShowQtyByUnit())
		{
			mMenu.findItem(R.id.caseQty).setIcon(R.drawable.po_by_unit);
		}
		else
		{
			mMenu.findItem(R.id.caseQty).setIcon(R.drawable.po_by_case);
		}
		
		// Redraws the rows so quantities appear in the newly chosen unit or case form.
		adapter.notifyDataSetChanged();
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		// Set before super.onCreate, so the type is already in place while the superclass builds
		// the screen.
		setPickListType(PickListType.WFSPicklist);
		
		super.onCreate(savedInstanceState);
		
		ConsoleLogger.infoConsole(getClass(), " super.onCreate(savedInstanceState) called");
		
		// Takes the response that was loaded into the singleton before this screen opened; setList
		// then fills the list without focusing a row.
		this.wfsResponse = WFSnboundShipmentsPickActivityInstance.getInstance().getResponse();
		
		setList(wfsResponse, false);
	}
	

	@Override
	public void onFabClicked(View v)
	{
		openSearchProductDialog();
	}


	@Override
	public void onListRowClicked(AdapterView<?> parent, View view, int position, long id)
	{
		// The dialog works on the superclass's currentFocusedProduct; a row click is not a scan,
		// so scanToOpenDialog is false.
		openPickDialog(false);
	}
	
	
	@Override
	public void getNewPage(int nextPage, APITask.CallType type)
	{
		String walmartShipmentIDFilter = WFSnboundShipmentsPickActivityInstance.getInstance().getWalmartShipmentIDFilter();
		 
		// The Walmart filter is passed in the argument labelled amazonShipmentIDFilter; append
		// true adds the new page to the rows already loaded.
		WebServiceCaller.wfsInboundShipmentGetPickList(
				this,                         // AsyncResponse callback
				nextPage,                     // nextPage
				getPickListID(),              // pickListID
				"",                           // barcode
				walmartShipmentIDFilter,      // amazonShipmentIDFilter
				true,                         // append
				type);           // callType
	}

	
	

	
	
	@Override
	public void onRefreshFinished()
	{
		try
		{
			Handler handler = new Handler();
			// After a 200 ms delay, the list is rebuilt from the singleton's latest response with
			// focus kept, and then the refresh spinner is stopped.
			handler.postDelayed(() ->
			{
				// --------------------------------------------
	    		// update list
	    		setList(WFSnboundShipmentsPickActivityInstance.getInstance().getResponse(), true);
	    		// --------------------------------------------
	    		// stop the swipe refresh layout
	    		setRefreshing(false);
	    		// --------------------------------------------
			}, 200L);
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	
	// if a barcode is scanned outside of the open dialog and no match is found in the list
	@Override
	public void onScanProductMatchNotFoundInList(String barcode)
	{
		// Only for a WFS response: page 1 is searched with the scanned barcode, so a product not
		// yet paged in can still be found.
		if (response instanceof WFSInboundShipmentDetailResponse)
		{
			WebServiceCaller.wfsInboundShipmentGetPickList(
					this,
					1,    // page
					response.getPickListID(),
					barcode,
					WFSnboundShipmentsPickActivityInstance.getInstance().getWalmartShipmentIDFilter(),
					true,
					APITask.CallType.Search);
		}
	}
	
	
	// ==============================================================
	// Purpose: to refresh page 1 after a user makes a change 
	//          to the filters.
	// ==============================================================
	@Override
	public void refreshPageForNewFilters()
	{
		String walmartShipmentIDFilter = WFSnboundShipmentsPickActivityInstance.getInstance().getWalmartShipmentIDFilter();
		 
		// Always page 1 with append false, so the filtered results replace the current rows
		// instead of adding to them.
		WebServiceCaller.wfsInboundShipmentGetPickList(
				this,                         // AsyncResponse callback
				1,                            // nextPage
				getPickListID(),              // pickListID
				"",                           // barcode
				walmartShipmentIDFilter,      // amazonShipmentIDFilter
				false,                        // append
				APITask.CallType.ChangeFilters);      // callType
	}
	
	
	@Override
	public void initSwipeMenuCreator()
	{		
		final SwipeMenuItemType[] typesChoices;

		// The MoreBins swipe action is offered only when warehouse bins are enabled for the
		// current user.
		if(CurrentUser.getInstance().isWarehouseBinEnabled())
		{
			typesChoices = new SwipeMenuItemType[]
			{
					SwipeMenuItemType.MoreBins,
					SwipeMenuItemType.ProductInfo,
					SwipeMenuItemType.Assemble,
					SwipeMenuItemType.ProductBarcode
			}; 
		}
		else
		{
			typesChoices = new SwipeMenuItemType[]
			{
					SwipeMenuItemType.ProductInfo,
					SwipeMenuItemType.Assemble,
					SwipeMenuItemType.ProductBarcode
			}; 
		}
		// ---------------------------------------------------
		SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(
				this, // Context context
				listView,                     // ListView listView
				true,                         // boolean paginated
				typesChoices);                // SwipeMenuItemType[] types	
	}
	
	
	@Override
	public void openPickDialog(boolean scanToOpenDialog)
	{
		// Passes an empty serial, so the dialog extras never include a SerialNumber entry on this
		// path.
		openPickDialog(scanToOpenDialog, "");
	}
	

	public void openPickDialog(boolean scanToOpenDialog, String serialNumber)
	{
        Map<String, Object> dialogExtras = new HashMap<String, Object>();
		
		dialogExtras.put("ScanToOpenDialog", scanToOpenDialog);
		
		// Defaults to false when no product is focused, so the dialog always receives this key.
		dialogExtras.put("KEY_IS_REQUIRE_SERIAL_SCAN",
				currentFocusedProduct != null ? currentFocusedProduct.isRequireSerialScan() : false);
		
		if(currentFocusedProduct instanceof PickListProduct)
		{
			PickListProduct pickListProduct = (PickListProduct)currentFocusedProduct;
			
			if(pickListProduct.isRequireSerialScan())
			{
				ConsoleLogger.infoConsole(getClass(), "Serial Numbers size = " + pickListProduct.getSerialNumbers().size());
				
				dialogExtras.put("KEY_IS_REQUIRE_SERIAL_SCAN", currentFocusedProduct.isRequireSerialScan());
				
				// SerialNumber is added only for a PickListProduct that requires serial scans and
				// only when a serial was actually supplied.
				if(!serialNumber.isEmpty())
				{
					dialogExtras.put("SerialNumber", serialNumber);
				}

			}
		}
		// --------------------------------------------------------------------------------------------------------
        openPickDialog(dialogExtras);
	}
	
	
	
	
	
	@Override
	public void highlightRow(Product product)
	{
		adapter.setProductToHighlight(product);
	}
	
	
	@Override
	public void setList(PickListResponse response, boolean focusOnPosition)
	{
		// The superclass fills the list first; the typed response, the shared adapter and the
		// filter badge are then brought up to date from that result.
		super.setList(response, focusOnPosition);
		
		if(response instanceof WFSInboundShipmentDetailResponse)
		{
			this.wfsResponse = (WFSInboundShipmentDetailResponse) response;
		}
		
		// Publishes the current adapter so code holding the singleton can refresh the rows.
		WFSnboundShipmentsPickActivityInstance.getInstance().setAdapter(adapter);
		
		setFiltersIconBadge();
	}


	public void pickProduct(String sku, String itemIDList, String qtyToPickList, String binName, int qty, DateTime expiryDate, String lotNumber, Map<String, Object> extras, String... serials)
	{
		// Picks by bin name against this screen's pick list ID; the other arguments are passed to
		// the web service call unchanged.
		WebServiceCaller.wfsInboundShipmentPickProductByBinName(this, getPickListID(), sku, itemIDList, qtyToPickList, binName, qty, expiryDate, lotNumber, extras, serials);
	}
	
	
	@Override
	public void addItemsToList(PaginatedWebServiceResponse<?> response)
	{
		// The default recomputes totalPages from the response.
		addItemsToList(response, false);
	}
	
	
	/**
	 * Merges one page of results into the list. totalPages is replaced unless keepTotalPages is
	 * true, and currentPage is always taken from the response. Only IProgressQtyProduct items are
	 * added, and an item already present (by list.contains) is skipped, so list A,B plus page B,C
	 * gives A,B,C. If an exception is thrown, it is logged, and the items added before it stay in
	 * the list.
	 */
	public void addItemsToList(PaginatedWebServiceResponse<?> response, boolean keepTotalPages)
	{
		ConsoleLogger.infoConsole(getClass(), "addItemsToList(response)");
		
		if(keepTotalPages == false)
		{
			totalPages = response.getTotalPages();
		}
		currentPage = response.getCurrentPage();
		
		final int responseSize = response.size();
		
		ConsoleLogger.infoConsole(getClass(), "totalPages: " + totalPages);
		ConsoleLogger.infoConsole(getClass(), "currentPage: "+ currentPage);
		ConsoleLogger.infoConsole(getClass(), "responseSize: " + responseSize);
		
		try
		{
			ConsoleLogger.infoConsole(getClass(), "looping to add new items");
			for (int i = 0; i < responseSize; i++)
			{
				if (! (response.getListResults().get(i) instanceof IProgressQtyProduct))
				{
					continue;
				}
				
				IProgressQtyProduct pickListProduct = (IProgressQtyProduct) response.getListResults().get(i);
				
				boolean isAlredyInList = list.contains(pickListProduct);
				
				ConsoleLogger.infoConsole(getClass(), "isAlreadyInList = " + isAlredyInList);
				
				if (! isAlredyInList)
				{
					if(list.add(pickListProduct) == true)
					{				
						ConsoleLogger.infoConsole(getClass(), "item successfully added to list");
					}
					else
					{
						ConsoleLogger.errorConsole(getClass(), "failed to add item to list");
					}
				}
			}
			// One notify after the loop redraws all newly added rows at once.
			adapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Error, failed to add items to list after infinite scroll paging.");
		}
	}
	
	
	public long getShipmentID()
	{
		// Here the shipment ID is the pick list ID of the inherited response.
		return this.response.getPickListID();
	}


	public void setLastSelectedPackageToManage(WFSInboundShipmentPackage value)
	{
		this.lastSelectedPackageToManage = value;
	}
	
	
	public WFSInboundShipmentPackage getLastSelectedPackageToManage()
	{
		return lastSelectedPackageToManage;
	}
	
	
	public boolean isShowQtyPerCase()
	{
		try
		{
			// Any exception, such as wfsResponse not yet being set, is logged and treated as unit
			// mode (false).
			return this.wfsResponse.isShowQtyPerCase();
		}	
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Error parsing [this.purchaseOrder.isShowQtyPerCase()]");
			return false;
		}		
	}


}
