/*
 * Runs the FBA inbound shipment pick list screen on top of PickListActivity. It takes the pick
 * list response held by FBAInboundShipmentsPickActivityInstance, binds it to the inherited list
 * and adapter, and sends paging, filter changes, searches, product picks and pallet picks to
 * WebServiceCaller. The singleton is the shared state: the response, the adapter and the Amazon
 * shipment ID filter live there, and fbaResponse here points to the response read in onCreate and
 * re-read in toggleCaseQty. The options menu switches between case and unit display, which is
 * stored in the "Pick case mode" preference. It also opens box-content management either by
 * packing group or by package.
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
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentsPickActivityInstance;
import com.mobile.skustack.activities.worktask.new_task.WorkTask;
import com.mobile.skustack.activities.worktask.new_task.WorkTaskManager;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackage;
import com.mobile.skustack.models.fba.FBAPickListFilters;
import com.mobile.skustack.models.fba.ShipmentPackagePackingOptionGroup;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.responses.fba.FBAInboundShipmentDetailResponse;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.PopupHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Besides the inherited list state, this screen keeps the menu, the FBA response and the package
 * or packing group the user last chose to manage.
 */
public class FBAInboundShipmentsPickActivity extends PickListActivity implements Serializable
{
	/**
	 * Kept from onCreateOptionsMenu so that toggleCaseQty can change the caseQty icon later; it is
	 * null until the menu has been created.
	 */
	private Menu mMenu;
	/**
	 * Set in onCreate from the singleton and reassigned in toggleCaseQty; the getters at the end
	 * of the class return false if reading it throws.
	 */
	private FBAInboundShipmentDetailResponse fbaResponse;
	/**
	 * Only stored and returned here, through the setter and getter near the end of the class.
	 */
	private FBAInboundShipmentPackage lastSelectedPackageToManage;
	private ShipmentPackagePackingOptionGroup lastSelectedPackGroupToManage;


	/**
	 * Clears the singleton and the FBAPickListFetch work task so that no state from this pick list
	 * outlives the screen, and drops any replacement product. It then picks the back transition:
	 * no delay when the previous screen was KitAssemblyPrepSessionActivity, a slide otherwise.
	 */
	public void onBackPressed()
	{
		FBAInboundShipmentsPickActivityInstance.clear();                                                   // clear class instance
		WorkTaskManager.getInstance().removeWorkTask(WorkTask.WorkTaskType.FBAPickListFetch);       // remove worktask
		invalidateOptionsMenu();
		setReplacementProduct(null);
		if (ActivityLauncher.getInstance().getPreviousActivity() instanceof KitAssemblyPrepSessionActivity)
		{
			ConsoleLogger.infoConsole(getClass(), "PreviousActivity = kapsa");
			ActivityLauncher.getInstance().onBackPressedWithTransitionNoDelay(this);
		}
		else ActivityLauncher.getInstance().onBackPressedWithSlideTransition(this);
	}


	/**
	 * Shows caseQty only when the singleton holds a response with case quantities enabled. The
	 * case icon needs both shouldEnableCaseMode() and the "Pick case mode" preference (default 1)
	 * equal to 1. Otherwise the response is forced into unit display, so the icon and the list
	 * rows agree.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.picklist_fba, menu);
		mMenu = menu;

		// If the icon is not a LayerDrawable or the item is missing, the error is logged and menu
		// creation still finishes.
		try { filterIconDrawable = (LayerDrawable) menu.findItem(R.id.filterIcon).getIcon(); setFiltersIconBadge(); }
		catch(Exception e) { Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon"); }

		if(FBAInboundShipmentsPickActivityInstance.getInstance().getResponse() != null &&
				FBAInboundShipmentsPickActivityInstance.getInstance().getResponse().getEnableCaseQty())
		{
			menu.findItem(R.id.caseQty).setVisible(true);
			if(FBAInboundShipmentsPickActivityInstance.getInstance().shouldEnableCaseMode() && Skustack.getPreferenceInt("Pick case mode", 1) == 1)
			{
				menu.findItem(R.id.caseQty).setIcon(R.drawable.po_by_case);
			}
			else
			{
				menu.findItem(R.id.caseQty).setIcon(R.drawable.po_by_unit);
				FBAInboundShipmentsPickActivityInstance.getInstance().getResponse().setShowQtyPerCase(false);
				FBAInboundShipmentsPickActivityInstance.getInstance().getResponse().setShowQtyByUnit(true);
			}
		}
		else { menu.findItem(R.id.caseQty).setVisible(false); }
		return true;
	}


	/**
	 * Shows "!" when FBAPickListFilters reports filters enabled and "0" otherwise. It is called
	 * from menu creation and after every setList, so the badge follows filter changes.
	 */
	protected void setFiltersIconBadge()
	{
		try
		{
			if(FBAPickListFilters.isFiltersEnabled()) BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "!");
			else BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "0");
		}
		catch(Exception e) { Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon"); }
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if(id == R.id.filterIcon) { DialogManager.getInstance().show(this, 42); return true; }
		else if(id == R.id.boxContent)
		{
			// Box content is fetched by packing group or by package, depending on the loaded
			// response; fbaResponse must already be set by onCreate.
			if(fbaResponse.isBoxByPackingGroup()) WebServiceCaller.fbaInboundShipmentGetPackingGroupsToManage(this, getShipmentID());
			else WebServiceCaller.fbaInboundShipmentGetPackagesToManage(this, getShipmentID());

			return true;
		}
		else if(id == R.id.caseQty)
		{
			// Entry order matters: index 0 is unit and index 1 is case, matching the preselected
			// index passed below (1 when case mode is showing, 0 otherwise).
			List<String> menuItems = new LinkedList<>();
			menuItems.add(  getString(R.string.veiw_pl_by_unit)   );
			menuItems.add(  getString(R.string.view_pl_by_case)   );

			PopupHelper.showPopupMenu(this, findViewById(R.id.caseQty), menuItems, fbaResponse.isShowQtyPerCase() ? 1 : 0, new PopupHelper.IPopupMenuOnClick()
			{
				@Override
				public boolean onPopupMenuItemClick(MenuItem item)
				{
					int id = item.getItemId();
					ConsoleLogger.infoConsole(getClass(), "showPopupMenu item clicked: " + id);
					// toggleCaseQty treats an item id of 1 as a request for case mode and any
					// other id as unit mode.
					toggleCaseQty(id);
					return true;
				}
			});

			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	/**
	 * Saves the requested mode, re-reads the response from the singleton and allows case mode only
	 * if every product has a non-zero qtyPerCase and a picked quantity that is a whole number of
	 * cases. For example, qtyPerCase 6 with 12 picked passes, but 13 picked fails: an error toast
	 * is shown and the list stays in unit mode. With an empty product list, allCases stays true.
	 */
	private void toggleCaseQty(int showQtyPerCase)
	{
		Skustack.postPrefInt("Pick case mode", showQtyPerCase);
		fbaResponse = FBAInboundShipmentsPickActivityInstance.getInstance().getResponse();

		boolean allCases = false;
		// If the user is trying to switch to case-mode, check that there are no partial cases picked
		if (showQtyPerCase == 1)
		{
			allCases = true;
			for (PickListProduct product : fbaResponse.getProducts())
			{
				// The zero check comes first, so the modulo never divides by zero; a product with
				// qtyPerCase 0 counts as a partial case.
				if (product.getQtyPerCase() != 0 && product.getQtyPicked() % product.getQtyPerCase() == 0) { continue; } // This one's good, keep going
				allCases = false;
				// We found one that's not good, so we shouldn't allow this
				break;
			}
			if (!allCases) { ToastMaker.errorAndTrace(this, getString(R.string.cant_switch_case_mode_partial_cases_picked)); }
		}

		// The two flags are always set as opposites. A refused case request, or any request other
		// than 1, ends in unit mode.
		fbaResponse.setShowQtyByUnit(!allCases);
		fbaResponse.setShowQtyPerCase(allCases);

		// Written back so that code reading the response from the singleton sees the new mode.
		FBAInboundShipmentsPickActivityInstance.getInstance().setResponse(fbaResponse);

		// Relies on mMenu having been set in onCreateOptionsMenu.
		if(fbaResponse.isShowQtyByUnit()) mMenu.findItem(R.id.caseQty).setIcon(R.drawable.po_by_unit);
		else mMenu.findItem(R.id.caseQty).setIcon(R.drawable.po_by_case);

		// Redraws the rows in the mode just chosen.
		adapter.notifyDataSetChanged();
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The pick list type is set before super.onCreate runs.
		setPickListType(PickListType.FBAPicklist);
		super.onCreate(savedInstanceState);
		ConsoleLogger.infoConsole(getClass(), " super.onCreate(savedInstanceState) called");

		this.fbaResponse = FBAInboundShipmentsPickActivityInstance.getInstance().getResponse();

		// The response is passed as not yet processed; onRefreshFinished passes true for the same
		// call.
		setList(this.fbaResponse, false);
	}


	public void onFabClicked(View view)
	{
		openSearchProductDialog();
	}


	public void refreshPageForNewFilters()
	{
		String filter = FBAInboundShipmentsPickActivityInstance.getInstance().getAmazonShipmentIDFilter();
		// Reloads from page 1 with the current Amazon shipment ID filter and an empty search
		// value, as a ChangeFilters call.
		WebServiceCaller.fbaInboundShipmentGetPickList(this, 1, getPickListID(), "", filter, false, APITask.CallType.ChangeFilters);
	}


	public void getNewPage(final int page, final APITask.CallType callType)
	{
		String filter = FBAInboundShipmentsPickActivityInstance.getInstance().getAmazonShipmentIDFilter();
		// Loads the requested page with the same filter; the boolean passed here is true, unlike
		// the false in refreshPageForNewFilters.
		WebServiceCaller.fbaInboundShipmentGetPickList(this, page, getPickListID(), "", filter, true, callType);
	}


	public void onRefreshFinished()
	{
		try
		{
			// After 200 ms on this thread's looper, rebinds the list from the singleton response,
			// marked as processed, and stops the refresh spinner. Only errors raised while
			// scheduling are caught here.
			new Handler().postDelayed(() -> {
                // Update Adapter
                setList(FBAInboundShipmentsPickActivityInstance.getInstance().getResponse(), true);
                // Stop Refresh Progress
                setRefreshing(false);
            }, 200);
		}
		catch(Exception e) { Trace.printStackTrace(getClass(), e); }
	}


	/**
	 * Builds the swipe actions from two flags: MoreBins only when warehouse bins are enabled, and
	 * SetQtyToPicked only for client admins. ProductInfo, Assemble and ProductBarcode are always
	 * present, in that order. For example, an admin without warehouse bins gets four actions.
	 */
	public void initSwipeMenuCreator()
	{
		boolean warehouseBins = CurrentUser.getInstance().isWarehouseBinEnabled();

		SwipeMenuItemType[] items;
		if (CurrentUser.getInstance().isClientAdmin())
		{
			items = warehouseBins ?
					new SwipeMenuItemType[]{ SwipeMenuItemType.MoreBins, SwipeMenuItemType.ProductInfo, SwipeMenuItemType.Assemble, SwipeMenuItemType.ProductBarcode, SwipeMenuItemType.SetQtyToPicked } :
					new SwipeMenuItemType[]{                             SwipeMenuItemType.ProductInfo, SwipeMenuItemType.Assemble, SwipeMenuItemType.ProductBarcode, SwipeMenuItemType.SetQtyToPicked };
		}
		else
		{
			items = warehouseBins ?
					new SwipeMenuItemType[]{ SwipeMenuItemType.MoreBins, SwipeMenuItemType.ProductInfo, SwipeMenuItemType.Assemble, SwipeMenuItemType.ProductBarcode } :
					new SwipeMenuItemType[]{                             SwipeMenuItemType.ProductInfo, SwipeMenuItemType.Assemble, SwipeMenuItemType.ProductBarcode };
		}
		SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, listView, true, items);
	}


	public void onListRowClicked(AdapterView<?> parent, View view, int position, long id)
	{
		// The clicked position is not used; the dialog works on whatever currentFocusedProduct
		// holds.
		openPickDialog(false);
	}


	public void openPickDialog(final boolean scanToOpenDialog)
	{
		// An empty serial number means the dialog gets no SerialNumber extra.
		openPickDialog(scanToOpenDialog, "");
	}


	/**
	 * KEY_IS_REQUIRE_SERIAL_SCAN is false when no product is focused. SerialNumber is added only
	 * when all of these hold: the focused product is a PickListProduct that requires serial scans,
	 * the user validates serials globally, and serialNumber is not empty. A null serialNumber
	 * would throw at isEmpty.
	 */
	public void openPickDialog(final boolean scanToOpenDialog, String serialNumber)
	{
		Map<String, Object> extras = new HashMap<>();
		extras.put("ScanToOpenDialog",            scanToOpenDialog);
		extras.put("KEY_IS_REQUIRE_SERIAL_SCAN",  currentFocusedProduct != null && currentFocusedProduct.isRequireSerialScan());

		// if the focused product is a pick list product...
		if(currentFocusedProduct instanceof PickListProduct)
		{
			PickListProduct product = (PickListProduct) currentFocusedProduct;
			// and serial numbers are required...
			if(product.isRequireSerialScan() && CurrentUser.getInstance().isValidateSerialGlobally())
			{
				// pass the given serial number on to the dialog, if there is one.
				ConsoleLogger.infoConsole(getClass(), "Serial Numbers size = " + product.getSerialNumbers().size());
				if(!serialNumber.isEmpty()) extras.put("SerialNumber", serialNumber);
			}
		}

		openPickDialog(extras);
	}


	public void highlightRow(Product product)
	{
		adapter.setProductToHighlight(product);
	}


	@SuppressWarnings("unchecked")
	public void setList(PickListResponse response, boolean wasResponseProccessed)
	{
		// After the base class binds the response, the adapter is published to the singleton and
		// the filter badge is refreshed to match the current filters.
		super.setList(response, wasResponseProccessed);
		FBAInboundShipmentsPickActivityInstance.getInstance().setAdapter(adapter);
		setFiltersIconBadge();
	}


	/**
	 * Picks the pallet directly when one Amazon shipment ID can be resolved, and otherwise asks
	 * for the pallet's packages across several IDs. With IDs [A, B]: filter "A" picks with A;
	 * filter "A,B" fetches packages for "A,B"; an empty filter fetches packages for all IDs joined
	 * as "A,B".
	 */
	public void pickPallet(String barcode, String otherBarcode)
	{
		String amazonShipmentID;

		// if we have only 1 shipment...
		if(FBAInboundShipmentsPickActivityInstance.getInstance().getAmazonIDsList().size() == 1)
		{
			// just get the first element of the list.
			amazonShipmentID = FBAInboundShipmentsPickActivityInstance.getInstance().getAmazonIDsList().get(0);
		}
		else // if the filter has exactly 1 item, just get the one in the filter request...
		{
			// An empty filter fails the isEmpty check, and because "".split(",") gives one element
			// it also skips the next branch, landing in the else that sends every ID.
			if(!FBAInboundShipmentsPickActivityInstance.getInstance().getAmazonShipmentIDFilter().isEmpty() &&
					FBAInboundShipmentsPickActivityInstance.getInstance().getAmazonShipmentIDFilter().split(",").length == 1)
			{
				// the filter holds a single shipment id, so use it as is
				amazonShipmentID = FBAInboundShipmentsPickActivityInstance.getInstance().getAmazonShipmentIDFilter();
			}
			// this pl has more than one shipment id, and the user has selected more than one shipment id to filter by
			else if(FBAInboundShipmentsPickActivityInstance.getInstance().getAmazonShipmentIDFilter().split(",").length > 1)
			{
				WebServiceCaller.fbaInboundShipment_GetPalletPackagesToPick(this, getShipmentID(), FBAInboundShipmentsPickActivityInstance.getInstance().getAmazonShipmentIDFilter(), barcode, otherBarcode);
				return;
			}
			else // no filter and there are multiple shipmentids to choose from, just send through all of them.
			{
				WebServiceCaller.fbaInboundShipment_GetPalletPackagesToPick(this, getShipmentID(), String.join(",", FBAInboundShipmentsPickActivityInstance.getInstance().getAmazonIDsList()), barcode, otherBarcode);

				return;
			}
		}

		// Reached only when a single shipment ID was resolved above.
		WebServiceCaller.fbaInboundShipment_PickPallet(this, getShipmentID(), amazonShipmentID, barcode, otherBarcode);
	}


	public void onScanProductMatchNotFoundInList(String value)
	{
		// When a scanned value is not among the loaded rows, page 1 is requested with that value
		// as the search, keeping the current filter. Nothing happens unless the response is an
		// FBAInboundShipmentDetailResponse.
		if(this.response instanceof FBAInboundShipmentDetailResponse)
		{
			WebServiceCaller.fbaInboundShipmentGetPickList(this, 1, this.response.getPickListID(), value, FBAInboundShipmentsPickActivityInstance.getInstance().getAmazonShipmentIDFilter(), true, APITask.CallType.Search);
		}
	}


	public void pickProduct(String sku, String itemIDList, String qtyToPickList, String binName, int quantity, DateTime expirationDate, String lotNumber, Map<String, Object> extras, String... serials)
	{
		WebServiceCaller.fbaInboundShipmentPickProductByBinName(this, getPickListID(), sku, itemIDList, qtyToPickList, binName, quantity, expirationDate, lotNumber, extras, serials);
	}


	/**
	 * Same call as above, except that the caller chooses which activity receives the result; the
	 * pick list ID still comes from this instance.
	 */
	public void pickProduct(FBAInboundShipmentsPickActivity activity, String sku, String itemIDList, String qtyToPickList, String binName, int quantity, DateTime expirationDate, String lotNumber, Map<String, Object> extras, String... serials)
	{
		WebServiceCaller.fbaInboundShipmentPickProductByBinName(activity, getPickListID(), sku, itemIDList, qtyToPickList, binName, quantity, expirationDate, lotNumber, extras, serials);
	}


	@SuppressWarnings("unchecked")
	public void addItemsToList(PaginatedWebServiceResponse<?> response) { addItemsToList(response, false); }
	/**
	 * Appends a page from infinite scroll. totalPages is updated only when the response was not
	 * already processed, while currentPage is always updated. Results that are not
	 * IProgressQtyProduct are skipped, and so are items already in the list by equals, so loading
	 * the same page twice adds nothing. The adapter is notified once at the end. If an exception
	 * occurs, items added before it stay in the list.
	 */
	@SuppressWarnings("unchecked")
	public void addItemsToList(PaginatedWebServiceResponse<?> response, boolean wasResponseProccessed)
	{
		ConsoleLogger.infoConsole(getClass(), "addItemsToList(response)");

		// Set pages data
		if(!wasResponseProccessed) this.totalPages = response.getTotalPages();
		this.currentPage = response.getCurrentPage();
		int responseSize = response.size();

		ConsoleLogger.infoConsole(getClass(), "totalPages: " + this.totalPages);
		ConsoleLogger.infoConsole(getClass(), "currentPage: " + this.currentPage);
		ConsoleLogger.infoConsole(getClass(), "responseSize: " + responseSize);

		try
		{
			ConsoleLogger.infoConsole(getClass(), "looping to add new items");
			for(int i = 0; i < responseSize; i++)
			{
				// make sure this item is of type QtyProduct (implements IProgressQtyProduct)
				if(!(response.getListResults().get(i) instanceof IProgressQtyProduct)) continue;
				// get the current element as QtyProduct
				IProgressQtyProduct product = (IProgressQtyProduct) response.getListResults().get(i);
				// check if we already have this element in our list
				boolean isAlreadyInList = list.contains(product);
				ConsoleLogger.infoConsole(getClass(), "isAlreadyInList = " + isAlreadyInList);
				// if its not already in our list, add it.
				if(!isAlreadyInList)
				{
					if(list.add(product)) ConsoleLogger.infoConsole(getClass(), "item successfully added to list");
					else                  ConsoleLogger.errorConsole(getClass(), "failed to add item to list");
				}
			}
			adapter.notifyDataSetChanged();
		}
		catch(Exception e) { Trace.printStackTrace(getClass(), e, "Error, failed to add items to list after infinite scroll paging."); }
	}


	/**
	 * The shipment ID that box-content and pallet calls use is the response's pick list ID.
	 */
	public long getShipmentID() { return response.getPickListID(); }


	public void setLastSelectedPackageToManage(FBAInboundShipmentPackage value) { this.lastSelectedPackageToManage = value; }
	public FBAInboundShipmentPackage getLastSelectedPackageToManage()           { return this.lastSelectedPackageToManage; }


	public ShipmentPackagePackingOptionGroup getLastSelectedPackGroupToManage() { return lastSelectedPackGroupToManage; }
	public void setLastSelectedPackGroupToManage(ShipmentPackagePackingOptionGroup value) { lastSelectedPackGroupToManage = value; }
	/**
	 * Returns false when fbaResponse is null or reading it throws.
	 */
	public boolean isShowQtyPerCase()
	{
		try { return this.fbaResponse.isShowQtyPerCase(); }
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Error parsing [this.purchaseOrder.isShowQtyPerCase()]");
			return false;
		}
	}
	/**
	 * View-only only when the response has a non-null, non-empty placement option ID and boxes by
	 * packing group. Any exception, such as a null fbaResponse, gives false.
	 */
	public boolean isViewOnly()
	{
		boolean isViewOnly = false;

		try
		{
			// if we have a placementOptionID...
			if(fbaResponse.getPlacementOptionID() != null &&
				   !Objects.equals(fbaResponse.getPlacementOptionID(), "") &&
					fbaResponse.isBoxByPackingGroup()) isViewOnly = true;
		}
		catch(Exception e) { }

		return isViewOnly;
	}

	public boolean isBoxByPackGroup()
	{
		// Returns false when fbaResponse is null or reading it throws.
		try { return fbaResponse.isBoxByPackingGroup(); }
		catch (Exception e) { return false; }
	}
}
