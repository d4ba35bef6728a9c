/*
 * Runs a work-order pick list screen whose behavior branches on the work order's type, which it
 * reads from the shared KitAssemblyWorkOrderPickListActivityInstance singleton before the parent
 * activity sets up. That singleton holds the latest work-order response, the list adapter and the
 * lock flag; setList, paging, refresh and search all either read it or reload it through
 * WebServiceCaller. Scans and row taps lead either to a kit prep session (KitAssembly) or to a
 * pick dialog. The menu shows bin selection, lock toggling, filters and bulk pick according to
 * type and settings. The pick-into bin name and ID held here gate pallet picking and decide the
 * bin icon's color.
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
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.ProductSearchDialogView;
import com.mobile.skustack.dialogs.SimpleEditTextDialogView;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListOrderProductsResponse;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.models.responses.workorder.KitAssemblyGetWorkOrderResponse;
import com.mobile.skustack.models.warehousebin.WarehouseBinMovement;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrderProduct;
import com.mobile.skustack.models.workorder.WorkOrder;
import com.mobile.skustack.models.workorder.WorkOrderFilters;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.product.GetBasicProductInfoWithBinSuggestions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KitAssemblyWorkOrderPickListActivity extends PickListActivity {

	/**
	 * Assigned in onCreate from the singleton's response after setList; setPicklistIconBadge reads
	 * its destination bin ID for Grading and FBA orders.
	 */
	protected WorkOrder workOrder;

	/**
	 * Stays 0 until a bin is chosen or taken from the work order; only a value above 0, together
	 * with a non-empty name, turns the bin icon green.
	 */
	protected int pickIntoBinID;
	/**
	 * Starts empty, so pickPallet refuses with a toast until a bin name has been set here or
	 * copied from the work order's destination bin.
	 */
	protected String pickIntoBinName = "";

	protected String productIDSearched = "";

	/**
	 * These items are held so that lock toggling, badge updates and onResume can change them after
	 * inflation; they stay null until onCreateOptionsMenu runs, which is why onResume checks
	 * toggleLockWorkOrder first.
	 */
	MenuItem toggleLockWorkOrder;
	MenuItem enterBinIconMenuItem;
	MenuItem bulkPickItem;

    /**
     * Read from the "FromClass" intent extra; gotoKitPrep passes it on only when it is
     * KitAssemblyPrepSessionPickByComponentActivity.
     */
    private Class<?> fromClass;

	/**
	 * Set at the top of onCreate, before super.onCreate, so it is already non-null for anything
	 * the parent's setup calls back into.
	 */
	private WorkOrder.WorkOrderType workOrderType;

	@Override
	public void onBackPressed() {
		// The shared singleton state is dropped after the parent handles the back press, so the
		// next time this screen opens it does not reuse this work order's response, adapter or
		// lock flag.
		super.onBackPressed();
		KitAssemblyWorkOrderPickListActivityInstance.clear();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.work_order_picklist, menu);
		this.toggleLockWorkOrder = menu.findItem(R.id.toggleLockWorkOrder);

		// The whole setup is in one try, so a missing item or a null type only logs, and later
		// items in the block are then left unconfigured; true is still returned so the menu shows.
		try {
			this.enterBinIconMenuItem = menu.findItem(R.id.mode);
			if (!CurrentUser.getInstance().isWarehouseBinEnabled()) {
				this.enterBinIconMenuItem.setVisible(false);
			}

			// KitAssembly and Repair orders hide both the bin item and the lock item. Every other
			// type gets the bin badge, and its lock icon follows the singleton's lock flag.
			if (workOrderType.equals(WorkOrder.WorkOrderType.KitAssembly)
					|| workOrderType.equals(WorkOrder.WorkOrderType.Repair)) {
				this.enterBinIconMenuItem.setVisible(false);
				this.toggleLockWorkOrder.setVisible(false);
			} else {
				setPicklistIconBadge();
				toggleLockWorkOrder.setVisible(AppSettings.isAllowUnlockWorkOrder());

				// DisAssembly always hides the lock item, even when the setting just made it
				// visible.
				if(workOrderType.equals(WorkOrder.WorkOrderType.DisAssembly)){
					this.toggleLockWorkOrder.setVisible(false);
				}

				if (!KitAssemblyWorkOrderPickListActivityInstance.getInstance().isWorkOrderLocked()) {
					this.toggleLockWorkOrder.setIcon(R.drawable.ic_unlock);
				} else {
					this.toggleLockWorkOrder.setIcon(R.drawable.ic_lock);
				}
			}

			bulkPickItem = menu.findItem(R.id.bulkPick);
			// Bulk pick is made visible only for Grading orders when grading while picking is
			// turned off; in every other case it keeps whatever visibility the menu resource gives
			// it.
			if(workOrderType == WorkOrder.WorkOrderType.Grading){
				if(!AppSettings.isGradeWhilePickingInGradingWorkOrders()){
					bulkPickItem.setVisible(true);
				}
			}

			MenuItem item = menu.findItem(R.id.filterIcon);
            if (workOrderType.equals(WorkOrder.WorkOrderType.KitAssembly)
                    || workOrderType.equals(WorkOrder.WorkOrderType.Repair)) {
				item.setVisible(false);
            } else {
				// The cast needs the filter icon to be a layer drawable, because the badge is
				// drawn as one of its layers; KitAssembly and Repair skip this and hide the item.
				filterIconDrawable = (LayerDrawable) item.getIcon();
				setFiltersIconBadge();
			}

		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e, "Error setting badge on binIcon");
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		int itemId = item.getItemId();

		// With bins disabled the click is still consumed, and nothing opens.
		if (itemId == R.id.mode) {
			if (CurrentUser.getInstance().isWarehouseBinEnabled()) {
				this.showDestBinSelectDialog();
			}
			return true;
		} else if (itemId == R.id.toggleLockWorkOrder) {
			this.toggleLockWorkOrder();
		} else if (itemId == R.id.filterIcon) {
			DialogManager.getInstance().show(this, 137);
			return true;
		} else if (itemId == R.id.bulkPick) {
			this.showBulkPickDialog();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void setFiltersIconBadge() {
		try {
			// The badge shows "!" whenever work-order filters are enabled and "0" otherwise.
			if (WorkOrderFilters.isFiltersEnabled()) {
				BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "!");
			} else {
				BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "0");
			}
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
		}
	}

	public void setPicklistIconBadge() {
		ConsoleLogger.infoConsole(getClass(), "setPicklistIconBadge() called!");
		try {
			// Worked example: name "A-01" with ID 12 gives green. A name with ID 0 falls through
			// to the type checks, so a Grading or FBA order whose destination bin ID is 5 is
			// green, and any other type is red.
			if (!this.pickIntoBinName.isEmpty() && this.pickIntoBinID > 0) {
				this.enterBinIconMenuItem.setIcon(R.drawable.select_green);
			} else if (workOrderType == WorkOrder.WorkOrderType.Grading
					|| workOrderType == WorkOrder.WorkOrderType.FBA) {
				if (workOrder.getDestinationBinID() > 0) {
					this.enterBinIconMenuItem.setIcon(R.drawable.select_green);
				} else {
					this.enterBinIconMenuItem.setIcon(R.drawable.select_red);
				}

			} else {
				this.enterBinIconMenuItem.setIcon(R.drawable.select_red);
			}
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e, "Error setting badge on picklist icon!");
		}
	}

	/**
	 * Flips the singleton's lock flag and the icon together so they stay in step. The menu must
	 * already be created, since the item's icon is set directly.
	 */
	public void toggleLockWorkOrder() {
		if (KitAssemblyWorkOrderPickListActivityInstance.getInstance().isWorkOrderLocked()) {
			KitAssemblyWorkOrderPickListActivityInstance.getInstance().setLockWokOrder(false);
			this.toggleLockWorkOrder.setIcon(R.drawable.ic_unlock);
		} else {
			KitAssemblyWorkOrderPickListActivityInstance.getInstance().setLockWokOrder(true);
			this.toggleLockWorkOrder.setIcon(R.drawable.ic_lock);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

        // The singleton must already hold a response with a work order when this screen starts,
        // because the type is read from it before anything else.
        workOrderType = KitAssemblyWorkOrderPickListActivityInstance.getInstance()
				.getResponse().getWorkOrder().getType();

		ConsoleLogger.infoConsole(getClass(), workOrderType.toString());

		super.onCreate(savedInstanceState);
        
		// Each type sets the pick list type and the progress label text; the label says assembled
		// for KitAssembly, disassembled for DisAssembly, and picked for FBA, InventoryPull, WFS
		// and Grading.
		switch (workOrderType) {
		case KitAssembly:
			setPickListType(PickListType.KitAssemblyWorkOrder);
			this.progressLabelView.setText(getString(R.string.assembled));
			break;
		case FBA:
			setPickListType(PickListType.FBAWorkOrder);
			this.progressLabelView.setText(getString(R.string.picked));
			break;
		case InventoryPull:
			setPickListType(PickListType.InventoryPullWorkOrder);
			this.progressLabelView.setText(getString(R.string.picked));
			break;
		case WFS:
			setPickListType(PickListType.WFSWorkOrder);
			this.progressLabelView.setText(getString(R.string.picked));
			break;
		case Grading:
			setPickListType(PickListType.GradingWorkOrder);
			this.progressLabelView.setText(getString(R.string.picked));
			break;
		case Repair:
			setPickListType(PickListType.RepairWorkOrder);

		case DisAssembly:
			setPickListType(PickListType.DisAssemblyWorkOrder);
			this.progressLabelView.setText(getString(R.string.disassembled));
			break;
		default:
			break;
		}

		// Building the list from the singleton's response also stores the new adapter back into
		// the singleton; see setList.
		this.setList(KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse());

        // The "FromClass" extra is optional, and a failed cast is only logged, leaving fromClass
        // null.
        if(getIntent() != null) {
            try {
                Intent intent = getIntent();
                if (intent.hasExtra("FromClass")) {
                    fromClass = (Class<?>) intent.getSerializableExtra("FromClass");
                    ConsoleLogger.infoConsole(getClass(), "fromClass = " + (fromClass != null ? fromClass.getSimpleName() : "NULL"));
                }
            } catch (Exception ex) {  Trace.printStackTrace(getClass(), ex); }
        }

		workOrder = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder();

		if (workOrderType == WorkOrder.WorkOrderType.KitAssembly
				|| workOrderType == WorkOrder.WorkOrderType.Repair) {
			// Kit assembly and repair work orders don't ask for a pick-into bin
		} else {

			// Grading, FBA and InventoryPull orders reuse the work order's destination bin when
			// its ID is above 0. Otherwise, and for all other bin-picking types, the user is asked
			// for a bin when warehouse bins are enabled.
			if (workOrderType == WorkOrder.WorkOrderType.Grading
					|| workOrderType == WorkOrder.WorkOrderType.FBA
					|| workOrderType == WorkOrder.WorkOrderType.InventoryPull) {
				if (workOrder.getDestinationBinID() > 0) {
					this.pickIntoBinName = workOrder.getDestinationBinName();
					this.pickIntoBinID = workOrder.getDestinationBinID();
				} else {
					if (CurrentUser.getInstance().isWarehouseBinEnabled()) {
						this.showDestBinSelectDialog();
					}
				}
			} else {
				if (CurrentUser.getInstance().isWarehouseBinEnabled()) {
					this.showDestBinSelectDialog();
				}
			}
			// All products count as picked unless one has qtyPicked below qtyRequired, so an empty
			// list also counts as fully picked.
			boolean isAllProductPicked = true;
			for (PickListProduct p : this.response.getListResults()) {

				if (p.getQtyPicked() < p.getQtyRequired()) {
					isAllProductPicked = false;
					break;
				}
			}
			// Unlocking is offered only when the order is locked, nothing is left to pick and
			// unlocking is allowed. Choosing Yes clears the flag and swaps the icon, which needs
			// the menu to exist by then.
			if (KitAssemblyWorkOrderPickListActivityInstance.getInstance().isWorkOrderLocked()) {

				if (isAllProductPicked && AppSettings.isAllowUnlockWorkOrder()) {
					DialogManager.showMessage(this, new HashMapBuilder()
							.add("title", "")
							.add("msg", "There are no items to pick. Would you like to unlock this work order?")
							.add("pos", getString(R.string.Yes))
							.add("neg", getString(R.string.No))
							.build(), new DialogClickListener() {
								@Override
								public void listenForPositiveClick(DialogInterface dialog) {
									ConsoleLogger.infoConsole(getClass(), "about to dismiss dialog");
									KitAssemblyWorkOrderPickListActivityInstance.getInstance()
											.setLockWokOrder(false);
									KitAssemblyWorkOrderPickListActivity.this
											.toggleLockWorkOrder.setIcon(R.drawable.ic_unlock);
									dialog.dismiss();
								}

								@Override
								public void listenForNeutralClick(DialogInterface dialog) {
									dialog.dismiss();
								}

								@Override
								public void listenForNegativeClick(DialogInterface dialog) {
									dialog.dismiss();
								}
							});
				}
			}
		}
	}

	@Override
	public void initSwipeMenuCreator() {
		// Worked example: FBA with bins gives five swipe items, and WFS without bins gives three.
		// Other types get only ProductInfo and ProductFlag, plus MoreBins when bins are on. Only
		// FBA adds ProductBarcode, and only FBA and WFS add Assemble.
		boolean isWarehouseBinEnabled = CurrentUser.getInstance().isWarehouseBinEnabled();
		SwipeMenuItemType[] swipeMenuItemTypes;
		if(workOrderType == WorkOrder.WorkOrderType.FBA){
			if(isWarehouseBinEnabled){
				swipeMenuItemTypes = new SwipeMenuItemType[]{
						SwipeMenuItemType.MoreBins, SwipeMenuItemType.ProductInfo, SwipeMenuItemType.Assemble, SwipeMenuItemType.ProductFlag, SwipeMenuItemType.ProductBarcode};
			}else{
				swipeMenuItemTypes = new SwipeMenuItemType[]{
						SwipeMenuItemType.ProductInfo, SwipeMenuItemType.Assemble, SwipeMenuItemType.ProductFlag, SwipeMenuItemType.ProductBarcode};
			}
		}else{
			if(workOrderType == WorkOrder.WorkOrderType.WFS){
				if(isWarehouseBinEnabled){
					swipeMenuItemTypes = new SwipeMenuItemType[]{SwipeMenuItemType.MoreBins, SwipeMenuItemType.ProductInfo,
							SwipeMenuItemType.Assemble, SwipeMenuItemType.ProductFlag};
				}else{
					swipeMenuItemTypes = new SwipeMenuItemType[]{SwipeMenuItemType.ProductInfo,
							SwipeMenuItemType.Assemble, SwipeMenuItemType.ProductFlag};
				}
			}else{
				if(isWarehouseBinEnabled){
					swipeMenuItemTypes = new SwipeMenuItemType[]{SwipeMenuItemType.MoreBins,
							SwipeMenuItemType.ProductInfo, SwipeMenuItemType.ProductFlag};
				}else{
					swipeMenuItemTypes = new SwipeMenuItemType[]{
							SwipeMenuItemType.ProductInfo, SwipeMenuItemType.ProductFlag};
				}
			}
		}
		SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(KitAssemblyWorkOrderPickListActivity.this, listView, true, swipeMenuItemTypes);
	}

	private void showBulkPickDialog() {
		// The bulk pick dialog is opened with an empty argument map.
		HashMap<String, Object> map =
				new HashMap<String, Object>();
		DialogManager.getInstance().show(this, 145, map);
	}

	private void showDestBinSelectDialog() {
		Map<String, Object> map =
				new HashMap<String, Object>();
		// The action tells the shared edit-text dialog that this entry is the picking bin for a
		// work-order pick list.
		map.put("action", SimpleEditTextDialogView.SimpleEditTextDialogAction.WorkOrderPicklistEnterPickingBin);
		DialogManager.getInstance().show(this, 51, map);
	}
	@Override
	public void onFabClicked(View v) {
		// The FAB opens product search with an action that opens the pick dialog for the product
		// found.
		Map<String, Object> map =
				new HashMap<String, Object>();
		map.put("action", ProductSearchDialogView.ProductSearchAction.OpenPickListPickDialog);

		DialogManager.getInstance().show(this, 1, map);


	}

	@Override
	public void getNewPage(int pageNumber, APITask.CallType  type) {
        // Paging reloads the work order for the requested page with the same call that refresh and
        // initial loading use.
        kitAssemblyGetWorkOrder(pageNumber, type);
	}

	@Override
	public void onRefreshStart() {
		// Posts a fetch of page 1 as a Refresh call, run 200 ms later on the current thread's
		// looper.
		new Handler().postDelayed(() -> kitAssemblyGetWorkOrder(1, APITask.CallType.Refresh), 200);

	}

	@Override
	public void onRefreshFinished() {
		try {

			// Rebuilds the list from the singleton's response, so the refresh call must already
			// have stored the new response there before this runs; the spinner stops in the same
			// step.
			new Handler().postDelayed(() -> {
				KitAssemblyWorkOrderPickListActivity.this
						.setList(KitAssemblyWorkOrderPickListActivityInstance
								.getInstance().getResponse());
				swipeRefreshLayout.setRefreshing(false);
			}, 200);
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
	}

	private void kitAssemblyGetWorkOrder(int pageNumber, APITask.CallType  type
			) {
		// The pick list ID doubles as the work order ID for this request.
		WebServiceCaller.kitAssemblyGetWorkOrder(this, pageNumber,
				getPickListID(), type);
	}

	@Override
	public void setList(PickListResponse  response) {
		// After the parent fills the list, the adapter is shared through the singleton, and the
		// header lines are built from the singleton's work order, not from the response argument.
		super.setList(response);

		KitAssemblyWorkOrderPickListActivityInstance.getInstance().setAdapter(
				this.adapter);

		String title = KitAssemblyWorkOrderPickListActivityInstance
				.getInstance().getResponse().getWorkOrder().getTitle();

		// A non-empty work order title is appended on a new line below the text already in
		// titleView.
		if (!title.isEmpty()) {
			String newTitle = this.titleView.getText() + "\n"
					+ getString(R.string.title2) + title;
			this.titleView.setText(newTitle);
		}

        String pickingStatus = KitAssemblyWorkOrderPickListActivityInstance.getInstance()
                .getResponse().getWorkOrder().getPickingStatus();
        // The picking-status line is only made visible when the status is non-empty; otherwise it
        // keeps its prior visibility.
        if(!pickingStatus.isEmpty()){
            this.titleView3.setText("Picking Status: " + pickingStatus);
            this.titleView3.setVisibility(View.VISIBLE);
        }

        try {
            titleView4.setText(getString(R.string.notes));
            titleView4.setTextColor(getResources().getColor(R.color.colorAccentLight));
            ViewUtils.setTextStyle(titleView4,2);
            titleView4.setVisibility(View.VISIBLE);
            // The note is read when the link is tapped, not when it is bound, so after a refresh
            // the dialog shows the latest response's note.
            titleView4.setOnClickListener(view -> {

                HashMap<String, Object> map = new HashMap<>();
                map.put("title",getString(R.string.notes));
                map.put("msg", KitAssemblyWorkOrderPickListActivityInstance
                        .getInstance().getResponse().getWorkOrder().getNote());
                map.put("pos",getString(R.string.Done));

                DialogManager.showMessage(this, map
                        , new DialogClickListener() {
                            @Override
                            public void listenForPositiveClick(DialogInterface di) {
                                di.dismiss();
                            }

                            @Override
                            public void listenForNeutralClick(DialogInterface di) {
                                di.dismiss();
                            }

                            @Override
                            public void listenForNegativeClick(DialogInterface di) {
                                di.dismiss();
                            }
                        });
            });
        } catch (Exception ex) {
            Trace.printStackTrace(getClass(), ex);
        }
    }

	public void gotoKitPrep() {

		// Both values start at 0. kitID stays 0 when the focused product is not a
		// KitAssemblyWorkOrderProduct, and that 0 is still sent to the prep-session request.
		int userID = 0;
		long kitID = 0;

		Product currentFocusedProduct = getCurrentFocusedProduct();
		if (workOrderType == WorkOrder.WorkOrderType.KitAssembly) {
			if (currentFocusedProduct instanceof KitAssemblyWorkOrderProduct) {
				KitAssemblyWorkOrderProduct kit = (KitAssemblyWorkOrderProduct) currentFocusedProduct;

				long totalQtyAssembled = ((KitAssemblyWorkOrderProduct) currentFocusedProduct)
						.getTotalQtyAssembled();
				long qtyRequired = kit.getQtyRequired();

				// return if kit QtyAssembled already equals the required amount
				if (totalQtyAssembled == qtyRequired) {
					String message = getString(R.string.product_space)
							+ kit.getSku()
							+ getString(R.string.fully_assembled);
					ToastMaker.warning(this, message);
					Trace.logWarningAndWarningConsoleWithMethodName(this, message + "\nQtyAssembled = " + totalQtyAssembled + ", QtyRequired = " + qtyRequired, new Object() {});
					return;
				}
				kitID = kit.getId();

			}

			// The creator's user ID only gates the request and is not sent. It is -1 when the
			// response is not a KitAssemblyGetWorkOrderResponse, which stops here with an error
			// toast.
			userID = getWorkOrderCreatedBy();
			if (userID <= 0) {
				Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Error. (userID <= 0). userID = " + StringUtils.valueOf(userID), new Object() {});
                ToastMaker.error(getString(R.string.invalid_userID));
				return;
			}

            Map<String, Object> map =
                    new HashMap<String, Object>();

            // The origin is forwarded only for the pick-by-component prep screen; any other origin
            // sends an empty map.
            if(fromClass == KitAssemblyPrepSessionPickByComponentActivity.class) {
                map.put("FromClass", fromClass);
            }

			WebServiceCaller.kitAssemblyPrepSessionGetDetails(this,
					kitID, APITask.CallType.Initial, map);

		} else {
			Map<String, Object> map =
					new HashMap<String, Object>();
			// For every type other than KitAssembly, a pick dialog opens. Its serial-scan flag
			// comes from the focused product field and is false when no product is focused.
			map.put("KEY_IS_REQUIRE_SERIAL_SCAN", this.currentFocusedProduct != null && this.currentFocusedProduct.isRequireSerialScan());

			DialogManager.getInstance().show(this, 6, map);

		}

	}

	public void addProductToWorkOrder(String sku) {
		
		// Looks up product info with bin suggestions by SKU, using an action that opens the pick
		// product dialog once the info arrives.
		WebServiceCaller.getBasicProductInfoWithBinSuggestions(this, sku, GetBasicProductInfoWithBinSuggestions.ACTION_OPEN_PICK_PRODUCT_DIALOG);
	}

	@Override
	public void onListRowClicked(AdapterView<?> parent, View view,
			int position, long id) {
		// The clicked position is not read here; gotoKitPrep acts on whatever product is currently
		// focused.
		this.gotoKitPrep();

	}

	@Override
	public void highlightRow(Product product) {
		this.adapter.setProductToHighlight(product);
	}


	public int getOrderID() {
		try {
			// The result is -1 whenever the response is null or is not a
			// PickListOrderProductsResponse.
			if (this.response instanceof PickListOrderProductsResponse) {
				return ((PickListOrderProductsResponse) this.response)
						.getOrderID();
			}
		} catch (NullPointerException e) {
			Trace.printStackTrace(getClass(), e);
		}
		return -1;
	}


	@Override
	public void onScanProductMatchFoundInList(Product productFound) {
		// A scan match is focused first, because gotoKitPrep reads the focused product; this
		// single-argument form goes to gotoKitPrep for every type.
		this.setCurrentFocusedProduct(productFound);
		this.gotoKitPrep();
	}

    @Override
    public void onScanProductMatchFoundInList(Product product,
                                              ProductCasePack casePack,
                                              ProductITF14 productITF14) {
        ConsoleLogger.infoConsole(getClass(), "onScanProductMatchFoundInList(Product product, ProductCasePack\n" +
                "            casePack, ProductITF14 productITF14): " + product.getSku());
        this.setCurrentFocusedProduct(product);
        // Only KitAssembly orders go to kit prep here; other types leave the case pack and ITF-14
        // handling to the parent.
        if (workOrderType == WorkOrder.WorkOrderType.KitAssembly) {
            this.gotoKitPrep();
        } else {
            super.onScanProductMatchFoundInList(product, casePack, productITF14);
        }
    }
	
	@Override
	public void onScanProductMatchNotFoundInList(String cleanedBarcode) {

        HashMap<String, Object> map = new HashMap<String, Object>();

        // An unmatched barcode re-queries page 1 of this work order as a Search call, with the
        // cleaned barcode as the search term.
        WebServiceCaller.kitAssemblyGetWorkOrder(this, 1, getPickListID(), map,
                cleanedBarcode, APITask.CallType.Search);
	}

	/**
	 * The result is -1 when the response is not a KitAssemblyGetWorkOrderResponse or the lookup
	 * throws.
	 */
	public int getWorkOrderCreatedBy() {
		try {
			if (response instanceof KitAssemblyGetWorkOrderResponse) {
				return ((KitAssemblyGetWorkOrderResponse) response)
						.getWorkOrderCreatedBy();
			}
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
		return -1;
	}

    public void printKitLabels(int qtyToPrint, boolean forceUseRetailLabel, int copies) {
		// Labels are printed for the currently focused product, so a product must be focused
		// first.
		Product ppp = this.currentFocusedProduct;
        PrinterManager.getInstance().printProductLabel(ppp, qtyToPrint, forceUseRetailLabel, copies);
	}

    public void printKitParentSerialNumbers(List<String> serialNumberList) {
		PrinterManager.getInstance().printSerials(serialNumberList);
	}

    public void printKitLabelAndSerials(int qtyToPrint, boolean forceUseRetailLabel, int copies, List<String> serialNumberList) {
		Product ppp = this.currentFocusedProduct;
        // When auto-printing kit labels is turned off, only the serials are printed and the
        // product label is skipped.
        if(AppSettings.isKitAssemblyAutoPrintLabels()) {
            PrinterManager.getInstance().printProductLabelAndSerials(ppp, qtyToPrint, forceUseRetailLabel, copies, serialNumberList);
        }else{
            PrinterManager.getInstance().printSerials(serialNumberList);
        }
	}

    public void printKitLabelAndSerials(int qtyToPrint, boolean forceUseRetailLabel, String ... serialNumbers) {
		// An empty or missing serial list shows an error toast and prints nothing.
		if(serialNumbers == null || serialNumbers.length == 0) {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "serialNumbers == null || serialNumbers.length == 0", new Object() {});
            ToastMaker.genericErrorCheckLogFiles(getString(R.string.serial_numbers_null));
        }else{
            List<String> serialNumberList = new ArrayList<>(Arrays.asList(serialNumbers));
            // The copies argument is the serial count. Worked example: three serials print with
            // copies 3.
            printKitLabelAndSerials(qtyToPrint, forceUseRetailLabel, serialNumberList.size(), serialNumberList);
        }
    }



	public void printLotNumberLabel(String lotNumber, String expiryDate,
			int qtyMax) {
		ConsoleLogger.infoConsole(getClass(),
				"KitAssemblyPrepSessionActivity > printLotNumberLabel");

		// The lot label uses the focused product's SKU, so a product must be focused before this
		// is called.
		Product kit = this.currentFocusedProduct;

		ConsoleLogger.infoConsole(getClass(),
				"got product from kit data");

		ConsoleLogger.infoConsole(getClass(),
				"kit.getSku(): " + kit.getSku());



		PrinterManager.getInstance().printLotNumberLabel(kit.getSku(),lotNumber,expiryDate,qtyMax);

	}


	public void setPickIntoBinName(String pickIntoBinName) {
		this.pickIntoBinName = pickIntoBinName;
		// The name is copied into the work order's destination bin name so it travels with the
		// response. The ID setter does not do the same, and neither setter refreshes the bin icon.
		if (this.response instanceof KitAssemblyGetWorkOrderResponse) {
			((KitAssemblyGetWorkOrderResponse) this.response).getWorkOrder()
					.setDestinationBinName(pickIntoBinName);
		}

	}

	public String getPickIntoBinName() {
		return pickIntoBinName;
	}

	public void setPickIntoBinID(int pickIntoBinID) {
		this.pickIntoBinID = pickIntoBinID;
	}

	public int getPickIntoBinID() {
		return pickIntoBinID;
	}

	public WorkOrder.WorkOrderType getWorkOrderType() {
		return workOrderType;
	}

	public void setWorkOrderType(WorkOrder.WorkOrderType workOrderType) {
		// Changing the type affects later menu, swipe, scan and pallet decisions, but leaves the
		// pick list type chosen in onCreate as it was.
		this.workOrderType = workOrderType;
	}

	@Override
	public void pickPallet(String palletNumber, String binLocationPallet) {

		// Pallet picks need a pick-into bin name, and only the name is sent, not the ID. FBA,
		// InventoryPull and WFS map to their own movement types, and every other type sends All.
		if (!this.pickIntoBinName.isEmpty()) {
			WarehouseBinMovement.WarehouseBinMovementType binMovementType = WarehouseBinMovement.WarehouseBinMovementType.All;
			switch (workOrderType) {
			case FBA:
				binMovementType = WarehouseBinMovement.WarehouseBinMovementType.FBAWorkOrder;
				break;
			case InventoryPull:
				binMovementType = WarehouseBinMovement.WarehouseBinMovementType.InventoryPullWorkOrder;
				break;
			case WFS:
				binMovementType = WarehouseBinMovement.WarehouseBinMovementType.WFSWorkOrder;
				break;
			default:
				break;
			}

			WebServiceCaller.workOrder_PickPallet(
					this,
					KitAssemblyWorkOrderPickListActivityInstance.getInstance()
							.getResponse().getWorkOrder().getId(),
					palletNumber, CurrentUser.getInstance().getWarehouseID(),
					binLocationPallet, pickIntoBinName, binMovementType);
		} else {
			ToastMaker.error(this.getString(R.string.forgot_dest_bin));
			Trace.logErrorAndErrorConsoleWithMethodName(getClass(), getString(R.string.forgot_dest_bin), new Object() {});
		}

	}

	public String getProductIDSearched() {
		return this.productIDSearched;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The item is null until the menu is created. When unlocking is allowed and the type is
		// neither KitAssembly nor DisAssembly, the item is shown with the lock icon; otherwise it
		// is hidden.
		if (this.toggleLockWorkOrder != null) {
			if (AppSettings.isAllowUnlockWorkOrder()
					&& !workOrderType.equals(WorkOrder.WorkOrderType.KitAssembly)
					&& !workOrderType.equals(WorkOrder.WorkOrderType.DisAssembly)) {
				this.toggleLockWorkOrder.setIcon(R.drawable.ic_lock);
				this.toggleLockWorkOrder.setVisible(true);
			} else {
				this.toggleLockWorkOrder.setVisible(false);
			}
		}
		
		// If unlocking is no longer allowed, an unlocked order is locked again on resume, so
		// turning the setting off takes effect without reopening the screen.
		if(!KitAssemblyWorkOrderPickListActivityInstance.getInstance().isWorkOrderLocked()){
			if(!AppSettings.isAllowUnlockWorkOrder()){
				KitAssemblyWorkOrderPickListActivityInstance.getInstance().setLockWokOrder(true);
			}
		}
	}
	
}
