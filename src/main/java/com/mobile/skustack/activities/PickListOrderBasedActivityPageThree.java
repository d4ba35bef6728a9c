/*
 * Shows the product lines of one order in an order-based pick list and lets the user pick them,
 * print a confirmation label, view order notes, request shipping and switch between per-unit and
 * per-case quantities. The page's data comes from the shared PickListOrderBasedModule page-three
 * instance. onCreate and onRefreshFinished pass its response to setList, which stores the adapter
 * back there and fills the title views, while getNewPage asks WebServiceCaller to refetch it. The
 * case-versus-unit state lives in showQtyPerCase and showQtyByUnit. It is first set in
 * onCreateOptionsMenu and later changed by toggleCaseQty through the saved mMenu, so the options
 * menu must exist before a toggle runs. Order ID and shipping carrier come from the current
 * response, falling back to -1 and an empty string when it is not an order products response.
 */
package com.mobile.skustack.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.RTSSignalRReceiverHubConnection;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.PickListOrderBasedModule;
import com.mobile.skustack.activities.worktask.new_task.WorkTask;
import com.mobile.skustack.activities.worktask.new_task.WorkTaskManager;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.SimpleEditTextDialogView;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.OrderShippingStatus;
import com.mobile.skustack.enums.OrderSource;
import com.mobile.skustack.enums.OrderStatusCode;
import com.mobile.skustack.enums.PickListOrderConfirmationLabelType;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.products.picklist.PickListProductOrderDataItem;
import com.mobile.skustack.models.responses.picklist.PickListOrderProductsResponse;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.PopupHelper;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.picklist.PickList_PickAndTransfer_Single_ByName;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PickListOrderBasedActivityPageThree extends PickListActivity
{
	/**
	 * Copied from the order products response each time the menu is built; when false the case
	 * quantity item stays hidden and the two display flags keep their earlier values.
	 */
	private boolean orderEnableCaseQty;
	private boolean	showQtyPerCase	= true;				// whether quantities are shown per case
	/**
	 * Set to the opposite of showQtyPerCase by toggleCaseQty and by the unit branch of
	 * onCreateOptionsMenu; otherwise it only changes when copied from the response.
	 */
	private boolean	showQtyByUnit;
	/**
	 * Saved from onCreateOptionsMenu so toggleCaseQty can swap the case quantity icon later; it
	 * stays null until the menu has been created.
	 */
	private Menu mMenu;
	
	@Override
	public void onBackPressed()
	{
		/**
		 * If the previous activity was the product based pick list activity,
		 * notify its adapter so the list shows the updated values.
		 */
		if (ActivityLauncher.getInstance().getPreviouslyTrackedActivity() instanceof PickListProductBasedActivity)
		{
			PickListProductBasedActivity activity = (PickListProductBasedActivity) ActivityLauncher.getInstance().getPreviouslyTrackedActivity();
			if (activity.getAdapter() != null)
			{
				activity.getAdapter().notifyDataSetChanged();
			}
		}
		
		// When this page was opened from warehouse management, the PickListFetch work task is
		// removed on the way back.
		if (ActivityLauncher.getInstance().getPreviouslyTrackedActivity() instanceof WarehouseManagementActivity)
		{
			WorkTaskManager.getInstance().removeWorkTask(WorkTask.WorkTaskType.PickListFetch);
		}
		
		// Clears the shared static cancel flag of the single pick call before leaving, so the next
		// screen starts with it false.
		PickList_PickAndTransfer_Single_ByName.wasCancelled = false;

		// The result intent names this class under "fromClass", so the receiving activity can tell
		// which page returned.
		Intent intent = new Intent();
		intent.putExtra("fromClass", getClass().getSimpleName());
		ActivityLauncher.getInstance().onBackPressedWithTransition_ForResult(this, intent);		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu mMenu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.picklist_order_based_page_three, mMenu);

		this.mMenu = mMenu;

		try
		{
			// The filter icon must be a LayerDrawable for setFiltersIconBadge to draw its badge; a
			// missing item or failed cast is caught and only logged.
			filterIconDrawable = (LayerDrawable) mMenu.findItem(R.id.filterIcon).getIcon();
			setFiltersIconBadge();
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
		}

      try
      {
         // The ship order action is shown only to users with RTC enabled.
         mMenu.findItem(R.id.shipOrder).setVisible(CurrentUser.getInstance().isRTCEnabled());
      }
      catch (Exception e)
      {
         Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
      }
		try
		{

			// Kept in the inherited scanningReplacementIcon field and shown only while forced
			// product scanning is on.
			MenuItem item = mMenu.findItem(R.id.pickReplacementIcon);
			this.scanningReplacementIcon = item;
			item.setVisible(AppSettings.isForceProductScan());
			// Case settings are reloaded from the response on every menu build; other response
			// types leave the current field values unchanged.
			if (this.response instanceof PickListOrderProductsResponse)
			{
				PickListOrderProductsResponse response = (PickListOrderProductsResponse) this.response;
				orderEnableCaseQty = response.isOrderEnableCaseQty();
				showQtyPerCase = response.isShowQtyPerCase();
				showQtyByUnit = response.isShowQtyByUnit();
			}
			if (orderEnableCaseQty)
			{
				this.mMenu.findItem(R.id.caseQty).setVisible(true);
				// If qty remaining is not a modulus of qty per case
				// dont show by case
				for (PickListProduct product : this.response.getListResults())
				{
					// Case view is offered only when every product has a nonzero qty per case and
					// its remaining qty is a whole number of cases. The zero test comes first, so
					// the modulus never divides by zero. Example: 24 required, 6 picked, 6 per
					// case gives 18 % 6 = 0 and passes. With 5 picked it gives 19 % 6 = 1, which
					// hides the item and turns case mode off.
					if (product.getQtyPerCase() == 0 || (product.getQtyRequired() - product.getQtyPicked()) % product.getQtyPerCase() != 0)
					{
						this.mMenu.findItem(R.id.caseQty).setVisible(false);
						showQtyPerCase = false;
						break;
					}
				}
				// The saved "Pick case mode" preference defaults to 1, meaning case view, which is
				// the value toggleCaseQty stores for case. Any other saved value, or a failed
				// check above, switches to unit view and sets both flags to match.
				if (showQtyPerCase && Skustack.getPreferenceInt("Pick case mode", 1) == 1)
				{
					this.mMenu.findItem(R.id.caseQty).setIcon(R.drawable.po_by_case);
				}
				else
				{
					this.mMenu.findItem(R.id.caseQty).setIcon(R.drawable.po_by_unit);
					showQtyByUnit = true;
					showQtyPerCase = false;
				}
			}
			else
			{
				// Orders without case quantities never show the case/unit switch.
				this.mMenu.findItem(R.id.caseQty).setVisible(false);
			}
		      item.setVisible(AppSettings.isForceProductScan());
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Error setting print scan replacements icon visibility");
		}
      try
      {
         // Users without warehouse bins lose the pick-by-bin action, which opens the enter-bin
         // dialog in onOptionsItemSelected.
         MenuItem item = mMenu.findItem(R.id.pickBin);
         if (!CurrentUser.getInstance().isWarehouseBinEnabled())
            item.setVisible(false);

      }
      catch (Exception e)
      {
         Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
      }
      

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
		case R.id.printIcon:
			OrderDataItem odi1 = new PickListProductOrderDataItem();

			// Label printing needs a positive order ID; getOrderID returns -1 when the response is
			// not an order products response, which ends here with an error toast.
			int orderID = this.getOrderID();

			if (orderID <= 0)
			{
				ToastMaker.error(this, getString(R.string.orderID_not_found));
				Trace.logErrorWithMethodName(
						this,
						"Error, couldn't find OrderID. PickListOrderBasedActivityPageThree.this.getWitrID() <= 0", new Object()
						{
						});
				return false;
			}
			odi1.setOrderID(orderID);

			// Picked and required totals are read from the progress bar's progress and max, not
			// summed from the list. A required total of 0 is refused below.
			int totalOrderQtyPicked = (int) this.progressBar.getProgress();
			int totalOrderQtyReq = (int) this.progressBar.getMax();

			if (totalOrderQtyReq == 0)
			{
				ToastMaker.error(this, getString(R.string.error_printing_order_label));
				Trace.logErrorWithMethodName(this, "totalOrderQtyReq == 0. We pulled this data from this.progressBar", new Object()
				{
				});
				return false;
			}

			// With partial printing disallowed, a label prints only once picked reaches required:
			// 8 of 10 is refused, 10 of 10 prints.
			if (AppSettings.isAllowPartialPickedPrint() == false)
			{
				if (totalOrderQtyPicked < totalOrderQtyReq)
				{
					ToastMaker.error(this, getString(R.string.error_printing_order_label2));
					Trace.logErrorWithMethodName(
							this,
							"AppSettings.isAllowPartialPickedPrint() = FALSE and totalOrderQtyPicked < totalOrderQtyReq. Because this setting is set to FALSE, we will not allowed order labels to be printed if the order is partially picked. In order to do this, the user must go to settings and set AppSettings.isAllowPartialPickedPrint() = TRUE. totalOrderQtyPicked = "
									+ totalOrderQtyPicked + ", totalOrderQtyReq = " + totalOrderQtyReq, new Object()
									{
									});
					return false;
				}
			}

			odi1.setTotalOrderQtyPicked(totalOrderQtyPicked);
			odi1.setTotalOrderQtyReq(totalOrderQtyReq);

			PrinterManager.getInstance().printPickListOrderConfirmationLabel(odi1,
					PickListOrderConfirmationLabelType.PickListOrderConfirmationLabel);
			return true;
		case R.id.caseQty:

			List<String> strIDs = new LinkedList<String>();
			strIDs.add(getString(R.string.veiw_pl_by_unit));
			strIDs.add(getString(R.string.view_pl_by_case));

			// The popup lists unit first and case second, with the current mode preselected. The
			// clicked item's ID goes to toggleCaseQty, which treats 1 as case mode and any other
			// ID as unit mode.
			PopupHelper.showPopupMenu(this, findViewById(R.id.caseQty), strIDs, this.showQtyPerCase ? 1 : 0, new PopupHelper.IPopupMenuOnClick()
			{
				@Override
				public boolean onPopupMenuItemClick(MenuItem item)
				{
					int id = item.getItemId();
					ConsoleLogger.infoConsole(getClass(), "showPopupMenu item clicked: " + id);
					toggleCaseQty(id);
					return true;
				}
			});
			return true;
		case R.id.orderNotes:
		   // Order notes are fetched by the order ID from the current response.
		   WebServiceCaller.ordersGetOrderNotes(this, this.getOrderID());
		   return true;
		case R.id.shipOrder:
			// Only the positive answer continues, to shipWithRTS, which still validates the order
			// before sending the ship request.
			DialogManager.showMessage(this, new HashMapBuilder()
				.add("pos", getString(R.string.Yes))
				.add("neg", getString(R.string.No))
				.add("title", getString(R.string.ship_order))
				.add("msg", getString(R.string.ship_order_prompt))
				.add("iconTintedPrimary", R.drawable.ic_ship_order)
				.build(),
			new SimpleDialogClickListener()
			{
				@Override
				public void listenForPositiveClick(DialogInterface dialog)
				{
					dialog.dismiss();
					shipWithRTS();
				}
			});
			return true;
      case R.id.pickBin:
         // The "action" extra makes the shown dialog act as the enter-bin-to-pick form.
         Map<String, Object> b = new HashMap<>();
         b.put("action", SimpleEditTextDialogView.SimpleEditTextDialogAction.PickListEnterBinToPick);
         DialogManager.getInstance().show(this, 51, b);
         return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The shared hub connection gets this activity as its context. shipWithRTS later sends its
		// ship request through that same instance.
		RTSSignalRReceiverHubConnection.getInstance().setContext(this);

		// The pick list type is set before super.onCreate runs; openPickDialog refuses to open
		// while it is null.
		setPickListType(PickListType.OrderBased);

		super.onCreate(savedInstanceState);

		// The list is filled from the response stored in the module, not from intent extras.
		setList(PickListOrderBasedModule.getInstance().getPageThreeInstance().getResponse());

		// The whole order is shown as one page. The scroll listener is cleared and page numbers
		// are hidden, in line with getNewPage ignoring the page number and infinite scrolling
		// being off.
		this.listView.setOnScrollListener(null);

		this.pageNumbers.setVisibility(View.GONE);


		if (AppSettings.isEnableShipFromWarehouseWarning())
		{
			// At most one warning is shown: the loop stops at the first product whose ship-from
			// warehouse differs from the user's warehouse.
			for (PickListProduct product : this.response.getProducts())
			{

				// if product requires different warehouse verify warehouse, prompt user if so
				if (product.getShipFromWarehouseID() != CurrentUser.getInstance().getWarehouseID())
				{
					ToastMaker.warning(this,
							"One or more of the items in this order have a different ship from warehouse than the warehouse you are logged into.");
					break;
				}
			}
		}
	}

	@Override
	public void onFabClicked(View v)
	{
		openSearchProductDialog();
	}

	// reload the first page with the current filters
	@Override
	public void refreshPageForNewFilters()
	{
		getNewPage(1, APITask.CallType.ChangeFilters);
	}

	@Override
	public void getNewPage(int pageNum, APITask.CallType pageChange)
	{
		// pageNum is ignored; each call refetches the whole order by order ID and pick list ID.
		WebServiceCaller.pickListFetchOrderBasedPageThree(this, getOrderID(), this.getPickListID(), pageChange);
	}

	@Override
	public void onRefreshFinished()
	{
		try
		{
			// The no-argument Handler binds to the calling thread's looper. After 200 ms it
			// reloads the list from the module, stops the refresh spinner and clears the static
			// cancel flag.
			Handler h = new Handler();
			h.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					setList(PickListOrderBasedModule.getInstance().getPageThreeInstance().getResponse());
					swipeRefreshLayout.setRefreshing(false);

					PickList_PickAndTransfer_Single_ByName.wasCancelled = false;
				}
			}, 200);
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	@Override
	public void setList(PickListResponse response)
	{
		// super.setList runs first so this.adapter is current before it is stored in the module.
		super.setList(response);

		PickListOrderBasedModule.getInstance().getPageThreeInstance().setAdapter(this.adapter);

		// Title text is only set for order products responses; other responses keep the titles
		// from super.setList.
		if ((response instanceof PickListOrderProductsResponse) == false)
		{
			return;
		}

		PickListOrderProductsResponse resp = (PickListOrderProductsResponse) response;

		int pickListID = resp.getPickListID();

		int orderID = resp.getOrderID();

		// A positive pick list ID means the order belongs to a pick list. With pick list 12 and
		// order 345, the title is "#12" and titleView2 shows "Order #345". With pick list 0, the
		// title becomes "OrderBased", titleView shows "#345" and titleView2 is hidden.
		if (pickListID > 0)
		{
			// display pick list ID and order number
			this.setTitleText("#" + pickListID);
			this.setSubTitleText(this.getString(R.string.order_number) + orderID);
		}
		else
		{
			// display order number
			this.setTitleText("OrderBased");
			this.setSubTitleText(this.getString(R.string.order_number) + orderID);
		}

		String orderSourceOrderID = resp.getOrderSourceOrderID();

		if (pickListID > 0)
		{
			this.titleView.setText("#" + pickListID);
			this.titleView2.setText("Order #" + orderID);
		}
		else
		{
			this.titleView.setText("#" + orderID);
			this.titleView2.setVisibility(View.GONE);
		}

		// The channel order line appears only when the order source order ID is non-empty.
		if (orderSourceOrderID.length() > 0)
		{
			this.titleView3.setVisibility(View.VISIBLE);
			this.titleView3.setText("Channel Order #" + orderSourceOrderID);
		}
		else
		{
			this.titleView3.setVisibility(View.GONE);
		}

		// titleView4 shows the enum constant name of pickListType, for example "OrderBased".
		this.titleView4.setVisibility(View.VISIBLE);
		this.titleView4.setText(pickListType.name());
	}

	public void shipWithRTS()
	{
		// Validation uses the module's stored response rather than this.response.
		PickListOrderProductsResponse response = PickListOrderBasedModule.getInstance().getPageThreeInstance().getResponse();
		if (validateOrderCanBeShipped(response))
			RTSSignalRReceiverHubConnection.getInstance().requestShipOrderByID(getOrderID());
	}

	private boolean validateOrderCanBeShipped(PickListOrderProductsResponse response)
	{
		String msg;
		// Shipping is allowed only for an Unshipped order whose status code is Completed or
		// InProcess. Each failed check logs the message, shows it with the order ID and returns
		// false. An already shipped order fails the first check whatever its status.
		if (response.getShippingStatus() != OrderShippingStatus.Unshipped)
		{
			msg = this.getString(R.string.sorry_order) + this.getOrderID() + this.getString(R.string.order_shipped_error);
			Trace.logErrorAndErrorConsoleWithMethodName(getClass(), msg, new Object()
			{
			});
			ToastMaker.error(this, msg);
			return false;
		}
		if (response.getStatusCode() != OrderStatusCode.Completed && response.getStatusCode() != OrderStatusCode.InProcess)
		{
			msg = this.getString(R.string.cannot_ship_order) + this.getOrderID() + this.getString(R.string.order_completed_error);
			Trace.logErrorAndErrorConsoleWithMethodName(getClass(), msg, new Object()
			{
			});
			ToastMaker.error(this, msg);
			return false;
		}
		return true;
	}

	@Override
	public void onListRowClicked(AdapterView<?> parent, View view, int position, long id)
	{
		ConsoleLogger.infoConsole(getClass(), "onListRowClicked");

		this.openPickDialog(false);
	}

	@Override
	protected void openPickDialog(boolean scanToOpenDialog)
	{
		ConsoleLogger.infoConsole(getClass(), "openPickDialog");

		if (this.pickListType == null)
		{
			ToastMaker.genericErrorCheckLogFiles();
			Trace.logErrorWithMethodName(
					this,
					"this.pickListType == null, cannot open the PickDialog from this module without specifying the pickListType", new Object()
					{
					});
			return;
		}

		Map<String, Object> extras = new HashMap<String, Object>();
		extras.put("PickListType", this.pickListType);
		extras.put("ScanToOpenDialog", scanToOpenDialog);

		// Serial handling applies only when the setting requires serial scans and the focused
		// product needs them. With serial validation on, an empty serial list that was never
		// fetched triggers pickListGetValidSerials. An empty list that was already fetched opens
		// the dialog directly, so the request is not repeated.
		if (AppSettings.isRequireSerialScanWhenPicking() && (this.currentFocusedProduct.isRequireSerialScan()))
		{
			extras.put("KEY_IS_REQUIRE_SERIAL_SCAN", this.currentFocusedProduct.isRequireSerialScan());

			if (CurrentUser.getInstance().isEnableSerialNumberValidation())
			{
				if (this.currentFocusedProduct instanceof PickListProduct)
				{
					PickListProduct p = (PickListProduct) this.currentFocusedProduct;
					if (p.getValidSerials().isEmpty())
					{
						if (p.isFetchedValidSerials())
						{
							this.openPickDialog(extras);
						}
						else
						{
							WebServiceCaller.pickListGetValidSerials(this, p.getSku(), extras);
						}
					}
					else
					{
						this.openPickDialog(extras);
					}
				}
				else
				{
					// A focused product that is not a PickListProduct opens no dialog; only the
					// error is shown and logged.
					ToastMaker.genericErrorCheckLogFiles(this);
					Trace.logErrorWithMethodName(this,
							"Error, did not call WebServiceCaller.pickListGetValidSerials(this, sku, extras). PickListOrderBasedWithShipVerify.currentFocusedProduct instanceof PickListProduct == false", new Object()
							{
							});
				}
			}
			else
			{
				this.openPickDialog(extras);
			}
		}
		else
		{
			ConsoleLogger.infoConsole(getClass(),
					"!AppSettings.isRequireSerialScanWhenPicking() || !this.currentFocusedProduct.isRequireSerialScan()");
			this.openPickDialog(extras);
		}
	}

	@Override
	public void highlightRow(Product productToHighlight)
	{
		this.adapter.setProductToHighlight(productToHighlight);
	}

	public void pickProduct_Single(Map<String, Object> key, PickListProduct product, PickType pickType,
			PickListProductOrderDataItem odi, List<String> serials, Map<String, Object> extras)
	{
		// The caller's extras map is changed in place to carry serials, product, pick type and
		// order data item, then sent with the key to the named web method. Product and pick type
		// are also passed as call arguments.
		extras.put("serials", serials);
		extras.put("PickListProduct", product);
		extras.put("PickType", pickType);
		extras.put("odi", odi);

		PickList_PickAndTransfer_Single_ByName call = new PickList_PickAndTransfer_Single_ByName(this,
				"PickList_PickProduct_Single_Replacement3", key, extras);

		WebServiceHelper.getInstance().makeSCServicesCall(this, call, new Object[] { product, pickType });
	}

	public int getOrderID()
	{
		try
		{
			// Returns -1 when the response is not an order products response, or when a
			// NullPointerException is caught.
			if (this.response instanceof PickListOrderProductsResponse)
			{
				return (((PickListOrderProductsResponse) this.response).getOrderID());
			}
		}
		catch (NullPointerException e)
		{
			Trace.printStackTrace(getClass(), e);
		}
		return -1;
	}

	public String getShippingCarrier()
	{
		try
		{
			// Falls back to an empty string under the same conditions as getOrderID.
			if (this.response instanceof PickListOrderProductsResponse)
			{
				return ((PickListOrderProductsResponse) this.response).getShippingCarrier();
			}
		}
		catch (NullPointerException e)
		{
			Trace.printStackTrace(getClass(), e);
		}
		return "";
	}

	@Override
	public void onScanProductMatchNotFoundInList(String strScanned)
	{
		// A scan that matches no listed product is searched as a pallet instead.
		WebServiceCaller.searchPallet(this, strScanned);
	}

	@Override
	public void pickPallet(String palletName, String searchValue)
	{
		// Pallet picking sends both the pick list ID and the order ID along with the pallet name
		// and the scanned value.
		WebServiceCaller.orderBasedPicklist_PickPallet(this, this.getPickListID(), this.getOrderID(), palletName, searchValue);
	}

	@Override
	public void initSwipeMenuCreator()
	{
		boolean isBinEnabled = CurrentUser.getInstance().isWarehouseBinEnabled();
		// Replaces this.response with the module's response and casts it to the order products
		// type. No swipe menu is set up when it is null.
		this.response = PickListOrderBasedModule.getInstance().getPageThreeInstance().getResponse();
		if (this.response != null)
		{
			PickListOrderProductsResponse response = (PickListOrderProductsResponse) this.response;

			SwipeMenuItemType[] menuTypes;

			// Client admins on VendorCentral orders also get SetQtyToPicked. MoreBins is added
			// first whenever bins are enabled, giving four, three, three or two items across the
			// cases.
			if (CurrentUser.getInstance().isClientAdmin() && response.getOrderSource() == OrderSource.VendorCentral)
			{
				if (isBinEnabled)
				{
					menuTypes = new SwipeMenuItemType[] { SwipeMenuItemType.MoreBins, SwipeMenuItemType.ProductInfo,
							SwipeMenuItemType.SetQtyToPicked, SwipeMenuItemType.ProductFlag };
				}
				else
				{
					menuTypes = new SwipeMenuItemType[] { SwipeMenuItemType.ProductInfo, SwipeMenuItemType.SetQtyToPicked,
							SwipeMenuItemType.ProductFlag };
				}
			}
			else
			{
				if (isBinEnabled == false)
				{
					menuTypes = new SwipeMenuItemType[] { SwipeMenuItemType.ProductInfo, SwipeMenuItemType.ProductFlag };
				}
				else
				{
					menuTypes = new SwipeMenuItemType[] { SwipeMenuItemType.MoreBins, SwipeMenuItemType.ProductInfo,
							SwipeMenuItemType.ProductFlag };
				}
			}

			SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, this.listView, true, menuTypes);
		}
	}

	public void shipOrder()
	{
		boolean validOrder = validateOrderCanBeShipped(PickListOrderBasedModule.getInstance().getPageThreeInstance().getResponse());
		// Checks whether the external ship app package is installed. It is launched only when the
		// order passes validation and the app is present.
		boolean installed = appInstalledOrNot("com.sellercloud.exactship");
		if (validOrder == true)
		{
			if (installed == true)
			{
				Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.sellercloud.exactship");

				// The order ID is passed as a string extra. The NEW_TASK and MULTIPLE_TASK flags
				// start the app in its own task.
				launchIntent.putExtra("ORDER_ID", String.valueOf(this.getOrderID()));
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				launchIntent.setAction(Intent.ACTION_MAIN);
				launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

				startActivity(launchIntent);
			}
			else
				ToastMaker.warning(this, getString(R.string.exactShip_not_installed));
		}
	}

	private void toggleCaseQty(int id)
	{
		// The preference is saved before the check, so a failed switch still stores 1.
		// onCreateOptionsMenu re-runs the remaining-qty check, so the saved value alone never
		// forces case mode.
		Skustack.postPrefInt("Pick case mode", id);

		// case mode is only kept when every product's remaining qty is a whole number of cases
		boolean success = false;
		if (id == 1)
		{
			success = true;
			for (PickListProduct product : this.response.getListResults())
			{
				if (product.getQtyPerCase() == 0 || (product.getQtyRequired() - product.getQtyPicked()) % product.getQtyPerCase() != 0)
				{
					success = false;
					break;
				}
			}
			if (!success)
			{
				ToastMaker.errorAndTrace(this, getString(R.string.cant_switch_case_mode_partial_cases_received));
			}
		}
		// An ID other than 1, or a failed check, yields unit mode, so the two flags always end up
		// opposite. The icon swap needs mMenu from onCreateOptionsMenu. The adapter refresh
		// redraws the rows in the new mode.
		showQtyByUnit = !success;
		showQtyPerCase = (success == true);
		if (showQtyByUnit)
		{
			mMenu.findItem(R.id.caseQty).setIcon(R.drawable.po_by_unit);
		}
		else
		{
			mMenu.findItem(R.id.caseQty).setIcon(R.drawable.po_by_case);
		}
		adapter.notifyDataSetChanged();
	}

	public boolean isOrderEnableCaseQty()
	{
		return orderEnableCaseQty;
	}

	public void setOrderEnableCaseQty(boolean orderEnableCaseQty)
	{
		this.orderEnableCaseQty = orderEnableCaseQty;
	}

	public boolean isShowQtyPerCase()
	{
		return showQtyPerCase;
	}

	public void setShowQtyPerCase(boolean showQtyPerCase)
	{
		this.showQtyPerCase = showQtyPerCase;
	}

	public boolean isShowQtyByUnit()
	{
		return showQtyByUnit;
	}

	public void setShowQtyByUnit(boolean showQtyByUnit)
	{
		this.showQtyByUnit = showQtyByUnit;
	}

	@Override
	protected boolean getIsInfiniteScrollingSavedPrefValue()
	{
		// Returning false keeps infinite scrolling off for this single-page order list.
		return false;
	}
}
