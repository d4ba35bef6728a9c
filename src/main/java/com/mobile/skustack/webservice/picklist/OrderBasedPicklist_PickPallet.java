/*
 * Applies the server's reply to an order-based pallet pick to the pick-list screens that are
 * already open in memory. onPreExecute shows a loading dialog that can't be cancelled.
 * parseResponse builds a Pallet from the SOAP reply. For each pallet item it finds the matching
 * product on page three and updates that product's bin suggestions, picked quantity, lot/expiry
 * entries and serials. It then refreshes page three. updateOrderBasedPicklistModule carries the
 * same quantities into pages one and two, runs the label check and ends with
 * updateFindMorePickListActivity. The order details screen is updated only when it was the
 * previous activity. pickedPallet and totalUnitsPicked are filled by the pallet-item loop and read
 * by these later helpers, so the helpers must run after that loop.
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
import com.mobile.skustack.models.products.Pallet;
import com.mobile.skustack.models.products.PalletItem;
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

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class OrderBasedPicklist_PickPallet extends WebService
{
	/**
	 * Pallet parsed from the latest reply; updateOrderDetailsActivity and
	 * updateOrderBasedPicklistModule iterate its items, so it must be replaced before they run.
	 */
	Pallet pickedPallet = new Pallet();
	/**
	 * Sum of every pallet item's qty in the latest reply; it is reset per response and added to
	 * the find-pick-list row's picked count.
	 */
	int totalUnitsPicked = 0;

	public OrderBasedPicklist_PickPallet(Context context,
			Map<String, Object> params, Map<String, Object> properties)
	{
		// Gives the base WebService the web method name this request calls.
		super(context, "OrderBasedPicklist_PickPallet", params, properties);
	}

	public OrderBasedPicklist_PickPallet(Context context,
			Map<String, Object> params)
	{
		// Delegates with an empty properties map, so callers that send only params still get a
		// non-null map.
		this(context, params, new HashMap<String, Object>());
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.picking_pallet));
		// initLoadingDialog runs first and creates the shared dialog; it is then made
		// non-cancellable, so neither a tap outside nor back can hide it while the pick is in
		// progress.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}

	@Override
	protected void parseResponse(Object result)
	{

		// Dismissed before the type check, so the dialog closes for both a SoapObject reply and
		// the failure branch.
		dismissLoadingDialog();

		if (result instanceof SoapObject)
		{
			SoapObject so = (SoapObject) result;

			// Bin the pallet was picked from, read from the request params; it is the key for
			// removing bin suggestions and for finding the source lot/expiry entries.
			String binNameOriginal = getStringParam("BinNameOriginal");

			pickedPallet = new Pallet(so);
			// Reset so the count covers only this reply and not an earlier one from the same
			// object.
			totalUnitsPicked = 0;

			try
			{
				ProductProgressQtyDialogInstance.clear();

				// Only page three holds the products to update; from any other context the reply
				// is parsed but no list, module, label or find-pick-list update runs.
				if (!(getContext() instanceof PickListOrderBasedActivityPageThree))
				{
					return;
				}

				PickListOrderBasedActivityPageThree activity = (PickListOrderBasedActivityPageThree) getContext();

				// iterate through each palletItem that was in the pick request
				for (PalletItem palletItem : pickedPallet.getItems())
				{
					String sku = palletItem.getSku();
					int qtyPicked = palletItem.getQty();
					// Each pallet item's qty is added even if no product matches its sku, so
					// totalUnitsPicked reflects the whole pallet.
					totalUnitsPicked += qtyPicked;

					// The break at the end of this loop body means only the first product whose
					// sku matches is updated for each pallet item.
					for (Product product : activity.getProducts())
					{
						if (!product.skuEquals(sku))
						{
							continue;
						}

						// A sku match that is not a PickListProduct still stops the search through
						// the break, but nothing on it changes.
						if (product instanceof PickListProduct)
						{
							PickListProduct plProduct = (PickListProduct) product;

							List<ProductWarehouseBin> suggestions = plProduct
									.getBinSuggestions();

							// Only suggestions named like the original bin are checked. Example:
							// the bin shows 5 available and the pallet item picked 5, so
							// updatedQty is 0 and the suggestion is dropped. If it picked 3, 2 are
							// left and the suggestion stays, with its qtyAvailable unchanged.
							for (int k = 0; k < suggestions.size(); k++)
							{
								ProductWarehouseBin bin = suggestions.get(k);
								// if the product listed this bin as a
								// suggestion, but since we just picked all of
								// this bins qty for this pallet
								// it is no longer a suggestion
								if (!bin.nameEquals(binNameOriginal))
								{
									continue;
								}

								// don't consider the lotNumber
								// and expiration. just go by the total
								// qty available of THIS BIN.

								int updatedQty = bin.getQtyAvailable()
										- qtyPicked;

								if (updatedQty <= 0)
								{
									// remove the bin from the suggestions list
									plProduct.getBinSuggestions().remove(k);
								}
							}

							// update the qtyPicked for this sku
							plProduct.setQtyPicked(plProduct.getQtyPicked()
									+ qtyPicked);

							// remove the QtyAvailable from the
							// ProductWarehouseBinLotExpiry objects

							List<ProductWarehouseBinLotExpiry> lotExpirys = palletItem
									.getLotExpirys();

							// Each lot/expiry on the pallet item moves its qty out of the original
							// bin's cached entry and into the picking bin's cached entry on the
							// product.
							for (ProductWarehouseBinLotExpiry item : lotExpirys)
							{

								String lotNumber = item.getLotNumber();
								// The expiry in VB.NET text form is part of the match key,
								// together with the lot number and the bin name, all compared
								// ignoring case.
								String expiry = item.getExpiryDate()
										.toStringForVB_NET();
								int qtyAvailable = item.getQtyAvailable();

								// The current user's picking bin is where the picked lot qty is
								// credited.
								WarehouseBin pickingBin = CurrentUser
										.getInstance().getPickingBin();

								// Lots without an expiry string are not moved between bins; only
								// the qty and serial steps apply to them.
								if (expiry != null)
								{
									boolean found = false;
									// try to find an lotExpiry for this product
									// that matches this
									// lotExpiry
									ConsoleLogger.infoConsole(getClass(), "plp.getLotExpirys.size(): " + plProduct.getLotExpirys().size());
									// First pass: find the cached entry for this lot and expiry in
									// the original bin.
									for (int m = 0; m < plProduct
											.getLotExpirys().size(); m++)
									{
										ProductWarehouseBinLotExpiry cachedLotExpiry = plProduct
												.getLotExpirys().get(m);

										if (cachedLotExpiry.getLotNumber()
												.equalsIgnoreCase(lotNumber)
												&& cachedLotExpiry
														.getExpiryDate()
														.toStringForVB_NET()
														.equalsIgnoreCase(
																expiry)
												&& cachedLotExpiry
														.getBinName()
														.equalsIgnoreCase(
																binNameOriginal))
										{

											// Example: the cached entry holds 10 and the lot
											// picked 4, so it now holds 6. An entry that reaches
											// exactly 0 is removed from the product's list.
											cachedLotExpiry
													.setQtyAvailable(cachedLotExpiry
															.getQtyAvailable()
															- qtyAvailable);

											if (cachedLotExpiry
													.getQtyAvailable() == 0)
											{
												plProduct
														.getLotExpirys()
														.remove(cachedLotExpiry);
											}

											found = true;
											// The search stops after the first match, so duplicate
											// cached entries are never both reduced.
											break;
										}
									}
									// if we did not find it, add it under the
									// original bin name

									if (!found)
									{
										// The expiry comes from the pallet item. The entry is
										// created with bin ID 0 and holds the decrease.
										DateTime dt = item.getExpiryDate();

										// No source entry exists, so the decrease is recorded as a
										// negative qty. Picking 4 creates an entry of -4 under the
										// original bin name with bin ID 0 and the user's
										// warehouse.
										ProductWarehouseBinLotExpiry newLotExpiry = new ProductWarehouseBinLotExpiry(
												plProduct.getSku(),
												plProduct.getUPC(), 0,
												binNameOriginal,
												CurrentUser.getInstance().getWarehouseID(),
												dt, lotNumber, -qtyAvailable);
										plProduct.getLotExpirys().add(
												newLotExpiry);
									}
									// Reset so the second search starts from not-found, whatever
									// the first pass found.
									found = false;
									// we have a valid lotNumber a valid expiry
									// let's add the picked one to the picking
									// bin's one!

									for (int k = 0; k < plProduct
											.getLotExpirys().size(); k++)
									{
										ProductWarehouseBinLotExpiry cachedLotExpiry = plProduct
												.getLotExpirys().get(k);

										// Second pass: same lot and expiry, but matched on the
										// picking bin's name.
										if (cachedLotExpiry.getLotNumber()
												.equalsIgnoreCase(lotNumber)
												&& cachedLotExpiry
														.getExpiryDate()
														.toStringForVB_NET()
														.equalsIgnoreCase(
																expiry)
												&& cachedLotExpiry
														.getBinName()
														.equalsIgnoreCase(
																pickingBin
																		.getBinName()))
										{

											// Example: a picking bin entry of 2 plus a pick of 4
											// gives 6. If the entry was negative, say -4, it
											// reaches 0 and is removed by the check below.
											cachedLotExpiry
													.setQtyAvailable(cachedLotExpiry
															.getQtyAvailable()
															+ qtyAvailable);

											if (cachedLotExpiry
													.getQtyAvailable() == 0)
											{
												plProduct
														.getLotExpirys()
														.remove(cachedLotExpiry);
											}

											found = true;

											break;
										}
									}
									// if we did not find it, create a new
									// ProductWarehouseBinLotExpiry for the
									// picking bin from the lotNumber, ExpiryDate
									// and QtyAvailable and add it to the cached
									// ProductWarehouseBinLotExpirys for this product
									if (!found)
									{
										DateTime dt = item.getExpiryDate();

										// A new entry for the picking bin takes that bin's ID,
										// name and warehouse and the picked qty as its available
										// qty.
										ProductWarehouseBinLotExpiry newLotExpiry = new ProductWarehouseBinLotExpiry(
												plProduct.getSku(),
												plProduct.getUPC(), pickingBin.getBinID(),
												pickingBin.getBinName(),
												pickingBin.getWarehouseID(),
												dt, lotNumber, qtyAvailable);
										plProduct.getLotExpirys().add(
												newLotExpiry);
									}
								}
							}

							// move the picked serials from the valid serials
							// to the picked serials
							try
							{
								// Each picked serial leaves the valid serials and joins the picked
								// serials. The inner try means a failure here only warns with a
								// toast, and the remaining pallet items are still processed.
								for (String serial : palletItem.getSerials())
								{
									plProduct.getValidSerials().remove(serial);
									plProduct.getSerials().add(serial);
								}
							}
							catch (Exception e)
							{
								Trace.printStackTrace(getClass(), e,
										"Error while trying to remove the serialsPicked " +
										"from plp.getValidSerials()");
								toastWarning(getContext().getString(R.string.error_check_log));
							}
						}

						break;
					}
				}

				// The adapter is refreshed once, after every pallet item has been applied to page
				// three's products.
				activity.getAdapter().notifyDataSetChanged();
				ToastMaker.makeToastTopSuccess(activity, getContext().getString
					(R.string.pick_pallet_success));
				// The other pick-list pages are updated only after page three succeeds, using the
				// same pickedPallet.
				updateOrderBasedPicklistModule(activity);

				// The order details screen is updated only when it is the activity the user came
				// from.
				if (ActivityLauncher.getInstance().getPreviousActivity() instanceof OrderDetailsActivity)
				{
					updateOrderDetailsActivity();
				}
			}
			catch (Exception e)
			{
				// An exception anywhere above is logged, and the steps after the point of failure,
				// including the success toast and the module update, are skipped.
				Trace.printStackTrace(getClass(), e);
			}
		}
		else
		{
			// Any reply that is not a SoapObject is treated as a failed pallet pick.
			ToastMaker.errorAndTrace(getContext(), getContext().getString(R.string.pallet_pick_failed));
		}
	}

	private void updateOrderDetailsActivity()
	{
		ConsoleLogger.infoConsole(getClass(), "updateOrderDetailsActivity()");
		// The caller has already checked that the previous activity is an OrderDetailsActivity, so
		// this cast depends on that check being made first.
		OrderDetailsActivity activity = (OrderDetailsActivity) ActivityLauncher
				.getInstance().getPreviousActivity();

		// Quantities are added only when the current context is an IProductsListActivity. Each
		// pallet item goes to the first row whose title equals its sku exactly, case included. The
		// adapter refresh below runs either way.
		if (getContext() instanceof IProductsListActivity)
		{
			ConsoleLogger.infoConsole(getClass(), "context is instance of...");

			for (PalletItem pi : pickedPallet.getItems())
			{
				for (ExpandableOrderItem item : activity.getListItems())
				{
					ConsoleLogger.infoConsole(getClass(), "in ExpandableOrderItem loop!");

					if (pi.getSku().equals(item.getTitle()))
					{
						OrderDetailsOrderItems oditem = item
								.getOrderDetailsOrderItems();
						oditem.setQtyPicked(oditem.getQtyPicked() + pi.getQty());
						break;
					}
				}
			}
		}

		activity.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Update ProductOrder.OrderQtyPicked
	 */
	private void updateOrderBasedPicklistModule(
			PickListOrderBasedActivityPageThree pageThree)
	{
		// Runs once per pallet item. It adds the item's qty to the current order on page two,
		// updates page two's total, bumps page one's order count when the product becomes fully
		// picked and runs the label check. The find-pick-list update runs at the end in every
		// case.
		ConsoleLogger.infoConsole(getClass(), "updateOrderBasedPicklistModule called");

		if (PickListOrderBasedModule.getInstance() != null)
		{
			for (PalletItem pi : pickedPallet.getItems())
			{
				String sku = pi.getSku();
				int qtyPicked = pi.getQty();

				/**
				 * Increment ProductOrder.OrderQtyPicked
				 */
				if (PickListOrderBasedModule.getInstance().getPageTwoInstance() != null &&
						PickListOrderBasedModule.getInstance()
								.getPageTwoInstance().getPickListID() > 0)
				{
					try
					{
						// The order is identified by the ID in PickListOrderProductsInstance's
						// response and then looked up among page two's orders.
						int orderID = PickListOrderProductsInstance.getInstance()
								.getResponse().getOrderID();
						ProductOrder productOrder = PickListOrderBasedModule
								.getInstance().getPageTwoInstance()
								.getOrder(orderID);

						if (productOrder != null)
						{
							// The order-level picked count always grows. The product-level count
							// grows only when the sku equals page two's response product ID,
							// compared ignoring case.
							productOrder.incrementOrderQtyPicked(qtyPicked);
						}

						/**
						 * sku equals responseProductID
						 */
						if (productOrder != null && sku.equalsIgnoreCase(PickListOrderBasedModule
							.getInstance().getPageTwoInstance()
							.getResponseProductID()))
						{
							productOrder.incrementProductQtyPicked(qtyPicked);
						}

						PickListOrderBasedModule.getInstance().getPageTwoInstance()
								.getAdapter().notifyDataSetChanged();

						/**
						 * Increment the total picked
						 */
						int totalPicked = TextViewUtils.getIntValueFromTextView(
								PickListOrderBasedModule.getInstance()
										.getPageTwoInstance().getTotalPickedView(),
								Integer.MAX_VALUE);

						if (totalPicked != Integer.MAX_VALUE)
						{
							PickListOrderBasedModule.getInstance()
									.getPageTwoInstance().getTotalPickedView()
									.setText(String.valueOf(totalPicked + qtyPicked));
						}

						/**
						 * Update order counts in PickListOrderProducts
						 */
						if (PickListOrderBasedModule.getInstance()
								.getPageOneInstance() != null
								&& PickListOrderBasedModule.getInstance()
										.getPageOneInstance().getPickListID() > 0)
						{
							try
							{
								PickListOrdersProduct pProduct = PickListOrderBasedModule
										.getInstance().getPageOneInstance()
										.getResponse().getProduct(sku);

								// increment the orders count

								if (productOrder.getProductQtyPicked() == productOrder.getProductQtyReq())
								{
									pProduct.adjustProductOrdersPicked(1);
								}
							}
							catch (NullPointerException e)
							{
								e.printStackTrace();
								String stackTrace = StackTraceUtils.getStackTraceString(e);
								Trace.logError(getContext(), "NullPointerException " +
										"thrown. Could not get PickListOrdersProduct from " +
										"the PickListOrderBasedInstance.response" +
										".products. The product was null because we did not " +
										"find a matching sku in that response's array\n" +
										stackTrace);
							}
						}

						/**
						 * finally notifyDataSetChanged to PageOne
						 */
						if (PickListOrderBasedModule.getInstance().getPageOneInstance() != null)
						{
							// Page one is refreshed next. The label check that follows runs for
							// each pallet item, each time after that item's quantities have been
							// added to the order.
							PickListOrderBasedModule.getInstance().getPageOneInstance()
									.getAdapter().notifyDataSetChanged();
						}

						// check whether a pick list order confirmation
						// label needs to be printed for this order

						calculateOrdersToPrint(pageThree, productOrder);

						ConsoleLogger.infoConsole(getClass(), "ProductOrder.incrementQtyPicked called");

					}
					catch (NullPointerException e)
					{
						// A missing order or module page ends the work for this pallet item; the
						// loop goes on with the next one.
						e.printStackTrace();
						String stackTrace = StackTraceUtils.getStackTraceString(e);
						Trace.logError(getContext(), "NullPointerException thrown. " +
								"Could not get ProductOrder from the " +
								"PickListProductOrdersInstance.response.orders. The order " +
								"was null because we did not find a matching order id " +
								"in that response's array. This can be an error, or it " +
								"can mean the user search directly for an order id and " +
								"skipped screen 1 and 2.\n" + stackTrace);
					}
				}
			}
		}
		// Runs whether or not the order-based module exists.
		updateFindMorePickListActivity();
	}

	private void updateFindMorePickListActivity()
	{
		ConsoleLogger.infoConsole(getClass(), "updateFindMorePickListActivity() called!");

		try
		{
			// Only when the current context is an IProgressQtyListActivity and the find-pick-list
			// singleton holds data.
			if (getContext() instanceof IProgressQtyListActivity)
			{
				if (!FindPickListInstance.getInstance().isNull())
				{
					ConsoleLogger.infoConsole(getClass(), "!FindPickListInstance.getInstance().isNull()");

					// The module's pick list ID is narrowed to int for the row lookup; an ID of 0
					// or below skips the update.
					long pickListID = PickListOrderBasedModule.getInstance()
							.getPickListID();

					if (pickListID > 0)
					{
						PickLists_GetList_Item item = FindPickListInstance
								.getInstance().getItem((int)pickListID);

						if (item != null)
						{
							ConsoleLogger.infoConsole(getClass(), "item != null");

							// The whole pallet's unit total is added at once, and the row then
							// recomputes its picked status from the new qty.
							item.setQtyPicked(item.getQtyPicked() + totalUnitsPicked);
							item.updatePickListPickedStatus();
							FindPickListInstance.getInstance().getAdapter()
									.notifyDataSetChanged();

							ConsoleLogger.infoConsole(getClass(), "updateFindMorePickListActivity() success!");
						}
						else
						{
							ConsoleLogger.infoConsole(getClass(), "item == null");
						}
					}
					else
					{
						ConsoleLogger.infoConsole(getClass(), "pickListID < 0");
					}
				}
				else
				{
					ConsoleLogger.infoConsole(getClass(), "FindPickListInstance.getInstance().isNull()");
				}
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	private void calculateOrdersToPrint(
			PickListOrderBasedActivityPageThree pageThree, ProductOrder order)
	{
		try
		{
			// At most one label item is built for the order. The product-order label type always
			// produces one; the order label type produces one only when the order is fully picked.
			// Any other setting value prints nothing.
			if (AppSettings.isAutoPrintPickListOrderConfirmationLabelsParentSetting())
			{
				/**
				 * An anonymous OrderDataItem holds the basic info needed to
				 * print the label.
				 */
				List<OrderDataItem> ordersRequiringLabels = new LinkedList<>();

				if (AppSettings.getDefaultAutoPrintPicklistConfirmationLabels()
					 == PickListOrderConfirmationLabelType.PickListProductOrderConfirmationLabel.getValue())
				{
					// An anonymous subclass with empty SOAP methods serves only as a holder for
					// the label fields; it is never serialized here.
					OrderDataItem item = new OrderDataItem()
					{
						@Override
						public void convertFromSOAP(SoapObject so)
						{
						}

						@Override
						public SoapObject toSOAP()
						{
							return null;
						}
					};

					item.setTotalOrderQtyReq(order.getOrderQtyReq());
					item.setTotalOrderQtyPicked(order.getOrderQtyPicked());
					item.setOrderID(order.getOrderID());
					item.setShippingCarrier(pageThree.getShippingCarrier());
					ordersRequiringLabels.add(item);
				}
				else if (AppSettings.getDefaultAutoPrintPicklistConfirmationLabels()
						 == PickListOrderConfirmationLabelType.PickListOrderConfirmationLabel.getValue()
						&& order.isFullyPicked())
				{
					OrderDataItem item = new OrderDataItem()
					{
						@Override
						public void convertFromSOAP(SoapObject so)
						{
						}

						@Override
						public SoapObject toSOAP()
						{
							return null;
						}
					};

					item.setTotalOrderQtyReq(order.getOrderQtyReq());
					item.setTotalOrderQtyPicked(order.getOrderQtyPicked());
					item.setOrderID(order.getOrderID());
					item.setShippingCarrier(pageThree.getShippingCarrier());
					ordersRequiringLabels.add(item);
				}

				// The printer is reached only when one of the two label types above added an item.
				if (ordersRequiringLabels.size() > 0)
				{
					printPickListOrderConfirmationLabels(ordersRequiringLabels);
				}
			}
			else
			{
				ConsoleLogger.infoConsole(getClass(), "AppSettings." +
					"isAutoPrintPickListOrderConfirmationLabelsParentSetting == " +
					"FALSE");
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	private void printPickListOrderConfirmationLabels(List<OrderDataItem> ordersRequiringLabels)
	{
		try
		{
			// The label type is chosen again from the same setting. Any value other than the
			// product-order type maps to the order confirmation label.
			BluetoothPrinterManager.getInstance().printPickListOrderConfirmationLabel
					(	ordersRequiringLabels,
						AppSettings.getDefaultAutoPrintPicklistConfirmationLabels()
							== PickListOrderConfirmationLabelType.PickListProductOrderConfirmationLabel.getValue()
							? PickListOrderConfirmationLabelType.PickListProductOrderConfirmationLabel
							: PickListOrderConfirmationLabelType.PickListOrderConfirmationLabel);
		}
		catch (NullPointerException e)
		{
			Trace.printStackTrace(getClass(), getContext(), e);
		}
	}

	@Override
	protected void parseException(Exception exception)
	{
		// Request failures go to the base class's pick-specific exception handling.
		parseExceptionForPick(exception);
	}
}
