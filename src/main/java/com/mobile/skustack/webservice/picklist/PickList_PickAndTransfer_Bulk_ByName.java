/*
 * Applies a successful bulk pick or unpick of one product across several orders to the app's
 * in-memory state and screens. parseResponse rebuilds the request body from params to get the
 * signed quantity (positive picks, negative unpicks), the bins, the lot and the order IDs. It then
 * either hands off to the purchase-order receive flow or calls handleIPickActivity, which adjusts
 * the product's counts and lot entries, moves order data items between the to-pick and to-unpick
 * lists, refreshes lists and kit totals, prints labels, and for pick-to-light chains token, scan
 * and sort-box calls. parseResponse fills the fields that the later helpers read, so it must run
 * before them.
 */
package com.mobile.skustack.webservice.picklist;

import android.content.Context;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.APITask;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.PickListActivity;
import com.mobile.skustack.activities.PickListKitBasedActivityOne;
import com.mobile.skustack.activities.PickListKitBasedActivityTwo;
import com.mobile.skustack.activities.PickListPickToLightActivity;
import com.mobile.skustack.activities.PickListProductBasedActivity;
import com.mobile.skustack.activities.PoReceiveToLightActivity;
import com.mobile.skustack.activities.singletons.FindPickListInstance;
import com.mobile.skustack.activities.singletons.PickListKitBasedPageOneInstance;
import com.mobile.skustack.activities.singletons.PicklistPickToLightInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.enums.PickListOrderConfirmationLabelType;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.helpers.ExceptionThrowAndCatch;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IPickActivity;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.IReplaceProductsActivity;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.LotExpiry;
import com.mobile.skustack.models.PickToLight.SortBoxItem;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.picklist.PickLists_GetList_Item;
import com.mobile.skustack.models.po.PurchaseOrderProduct;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.models.products.picklist.OrderDataItemList;
import com.mobile.skustack.models.products.picklist.PickListKitChildProduct;
import com.mobile.skustack.models.products.picklist.PickListKitParentProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.products.picklist.PickListProductOrderDataItemList;
import com.mobile.skustack.models.responses.picklist.PickList_PickAndTransfer_Response;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.retrofit.api.calls.BaseTokenAPICall;
import com.mobile.skustack.retrofit.api.calls.GetScannedItemAPICall;
import com.mobile.skustack.retrofit.api.calls.GetSortBoxesAPICall;
import com.mobile.skustack.retrofit.api.calls.SubmitBarcodeScanAPICall;
import com.mobile.skustack.sorts.OrderDataItemListSort;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewUtils;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.webservice.WebService;
import com.mobile.skustack.webservice.request.PickListProductBasedBulkRequestBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public class PickList_PickAndTransfer_Bulk_ByName extends WebService
{

	/**
	 * Extras keys. The product field initializer reads the KEY_PickListProduct entry, and
	 * getExtrasForUnpicking writes the same key into the map it builds.
	 */
	public static final String KEY_PickListProduct = "PickListProduct";
	public static final String KEY_PickType = "PickType";
	public static final String KEY_odiList = "orderDataItemListToPrint";
	/**
	 * Static flag shared by every instance. onCancelled sets it and this class never resets it.
	 */
	public static boolean wasCancelled;
	DateTime expiryDate;
	/**
	 * Signed quantity taken from the request. Values above 0 go down the pick branches and values
	 * below 0 go down the unpick branches; at 0 updateOrderDataItemList_New changes no order data.
	 */
	private int qtyPicked;
	private String originalBinName = "";
	private String lotNumber = "";
	private String replacementProductID;
	private PickListType pickListType;
	/**
	 * Field initializers run after the super constructor, so the inherited extras map is already
	 * filled here. The value is null when the key is absent, and the constructor then replaces it.
	 */
	private Product product = extras.containsKey(KEY_PickListProduct) ? (Product) extras.get(KEY_PickListProduct) : null;
	private int picklistID;
	private PickListProductBasedBulkRequestBody requestBody;
	/**
	 * Collects the order data items picked by this response, excluding pick-to-light. It is filled
	 * by updateOrderDataItemList_New and read afterwards by calculateOrdersToPrint and
	 * shipWithRTS.
	 */
	private final OrderDataItemList orderDataItemListToPrint;

	public PickList_PickAndTransfer_Bulk_ByName(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, methodName, params, extras);
		ConsoleLogger.infoConsole(getClass(), "PickList_PickAndTransfer_Bulk_ByName(): Constructor");

		// Created before the null check, so the list exists even when the product falls back to a
		// blank one.
		orderDataItemListToPrint = new PickListProductOrderDataItemList();

		if (this.product == null)
		{
			final String errorMsg = "Error @ PickList_PickAndTransfer_Bulk_ByName Constructor: product property was NOT set correctly." +
					" It is currently set to a blank product with no value." +
					" Check which product you passed into the extras map. This is the product we need!" +
					" extras map key = " + KEY_PickListProduct;
			ConsoleLogger.errorConsole(getClass(), errorMsg);
			// A blank PickListProduct keeps later calls such as getSku and the PickListProduct
			// cast from running on null. The error is still reported on the next line.
			this.product = new PickListProduct();
			ExceptionThrowAndCatch.throwExceptionWithMethodName(errorMsg, new Object() {});
		}
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		// Only a standalone call shows its own progress dialog, and that dialog cannot be
		// dismissed by the user. Chained calls leave the dialog alone.
		if (this.callType != APITask.CallType.Chain)
		{
			MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
			MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
			initLoadingDialog(getContext().getString(R.string.picking_product));
		}
	}

	@Override
	protected void parseResponse(Object response)
	{
		// Responses that are not a SoapObject fall through with no state change and no message.
		if (response instanceof SoapObject)
		{
			final SoapObject soapObject = (SoapObject) response;
			final PickList_PickAndTransfer_Response pickListResponse = new PickList_PickAndTransfer_Response(soapObject);

			if (pickListResponse.isSuccess())
			{
				ProductProgressQtyDialogInstance.clear();

				// The request sent to the server is rebuilt from the "RequestBody" param to learn
				// what was picked. Without that param an empty body is used, so the getters below
				// return its defaults.
				requestBody = params != null && params.containsKey("RequestBody")
						?
						new PickListProductBasedBulkRequestBody((SoapObject) params.get("RequestBody"))
						:
						new PickListProductBasedBulkRequestBody();

				qtyPicked = requestBody.getQtyToPick();

				// Falls back to the "QtyToPick" param when the body gives 0. For example, a body
				// quantity of 0 with QtyToPick = -3 makes qtyPicked -3, an unpick of 3.
				if (qtyPicked == 0)
				{
					qtyPicked = params != null && params.containsKey("QtyToPick") ? this.getIntParam("QtyToPick") : 0;
				}

				final String orderIDList = requestBody.getOrderIdList();
				originalBinName = requestBody.getBinNameOriginal();
				lotNumber = requestBody.getLotNumber();
				expiryDate = requestBody.getExpiryDate();
				replacementProductID = requestBody.getReplacementProductId();
				// The cast narrows the body's pick list ID to int. A result of 0 later makes
				// updateFindMorePickListActivity read the "PickListID" param instead.
				picklistID = (int) requestBody.getPickListId();

				// The receive-to-light screen takes a separate path and returns before any
				// order-list handling. The product in extras must be a PurchaseOrderProduct here,
				// or the cast in the call below throws.
				if (getContext() instanceof PoReceiveToLightActivity)
				{
					final PoReceiveToLightActivity activity = (PoReceiveToLightActivity) getContext();
					ConsoleLogger.infoConsole(getClass(), "QtyToPick < 0");

					// The "canceled" extra defaults to false, so the ID list is processed unless
					// the caller explicitly marked the action as canceled.
					final boolean canceled = extras.containsKey("canceled") && (boolean) extras.get("canceled");

					if (!canceled)
					{
						final String skubloxItemIdList = getStringExtra("skubloxItemIDList", "");

						if (!skubloxItemIdList.isEmpty())
						{
							deleteSkubloxItem(skubloxItemIdList, qtyPicked, 0);
						}
					}

					String[] serials = (String[]) getExtra("Serials");
					// The serials are cut to the absolute quantity. For example, qtyPicked -2 with
					// 5 serials keeps the first 2.
					int amountUsed = qtyPicked;
					if (amountUsed < 0)
					{
						amountUsed *= -1;
					}
					if (serials.length > 0)
					{
						serials = Arrays.copyOfRange(serials, 0, amountUsed);
					}

					// A LotExpiry is passed only when the request carried an expiry date;
					// otherwise null is sent.
					final LotExpiry lotExpiry = expiryDate != null ? new LotExpiry(expiryDate, lotNumber) : null;

					// The loading dialog is closed before handing off, because the receive call
					// that follows takes over from this task.
					dismissLoadingDialog();
					WebServiceCaller.purchaseItemReceiveAddNew_Single(
							getContext(),
							(PurchaseOrderProduct) product,
							qtyPicked,
							originalBinName,
							lotExpiry,
							serials
					);
					return;
				}

				// Entries are parsed with 0 as the fallback value. The Set drops duplicates, so
				// "5,5,7" gives {5, 7}. The raw array is kept as well because
				// submitPickToLightScan uses its first entry.
				final String[] orderIDListArray = orderIDList.split(",");
				ConsoleLogger.infoConsole(getClass(), "orderIDList: " + orderIDList);

				final Set<Integer> orderIdsToRemove = new HashSet<>();

				for (String orderID : orderIDListArray)
				{
					orderIdsToRemove.add(ValueParser.parseInt(orderID, 0));
				}
				ConsoleLogger.infoConsole(getClass(), "orderIdsToRemove.size(): " + orderIdsToRemove.size());

				if (this.getContext() instanceof IPickActivity)
				{
					final IPickActivity iPickActivity = (IPickActivity) this.getContext();
					handleIPickActivity(iPickActivity, orderIdsToRemove, orderIDListArray);
				}

				// The replacement product is cleared on success here, and also on a false
				// response, a SOAP fault and an exception, so no outcome leaves it set.
				if (this.getContext() instanceof IReplaceProductsActivity)
				{
					((IReplaceProductsActivity) this.getContext()).setReplacementProduct(null);
				}
			}
			else
			{
				if (this.getContext() instanceof IReplaceProductsActivity)
				{
					((IReplaceProductsActivity) this.getContext()).setReplacementProduct(null);
				}

				// A false response only shows an error and logs it. No completion status is set on
				// this path.
				String errorMessage = this.getContext().getString(R.string.picking_error);
				ToastMaker.error(this.getContext(), errorMessage);

				Trace.logError(this.getContext(),
						"PickList_PickAndTransfer_Replacement_Bulk response came back FALSE.");

			}
		}
	}

	@Override
	protected void parseSoapFault(SoapFault fault)
	{
		// The base fault handling runs first, then the replacement product is cleared.
		super.parseSoapFault(fault);

		if (this.getContext() instanceof IReplaceProductsActivity)
		{
			((IReplaceProductsActivity) this.getContext()).setReplacementProduct(null);
		}
	}

	@Override
	protected void parseException(Exception exception)
	{
		// The inherited pick-specific exception handling runs before the replacement product is
		// cleared.
		parseExceptionForPick(exception);

		if (this.getContext() instanceof IReplaceProductsActivity)
		{
			((IReplaceProductsActivity) this.getContext()).setReplacementProduct(null);
		}

	}

	private void submitPickToLightScan(String[] orderIDListArray)
	{
		// Only the first order ID is sent with the scan. An empty array or an unparsable first
		// entry sends 0.
		int orderId = 0;
		if (orderIDListArray.length > 0)
		{
			orderId = ValueParser.parseInt(orderIDListArray[0], 0);
		}

		ConsoleLogger.infoConsole(getClass(), "submitPickToLightScan called");
		getAccessToken(orderId);
	}


	/**
	 * Fetches an access token and, on success, submits the scan. On failure inside the
	 * pick-to-light screen it shows an error and asks the activity to reverse the pick, using the
	 * negated extras from getExtrasForUnpicking. Each callback returns null because the callback
	 * type requires a return value.
	 */
	private void getAccessToken(int orderId)
	{
		BaseTokenAPICall.getToken(token -> submitScan(token, orderId), () -> {
			if (getContext() instanceof PickListPickToLightActivity)
			{
				ToastMaker.error(getContext(), getContext().getString(R.string.picking_error));
				HashMap<String, Object> stringObjectHashMap = getExtrasForUnpicking();
				((PickListPickToLightActivity) getContext()).unpickOnSortCanceled(stringObjectHashMap);
			}
			return null;
		});
	}

	/**
	 * Submits the product SKU and the order ID. A success goes to handleSubmitScanResponse. A
	 * failure message is shown as a toast and triggers the same unpick reversal as a token
	 * failure, but only in the pick-to-light screen.
	 */
	private Void submitScan(String token, int orderId)
	{
		SubmitBarcodeScanAPICall.submitBarcodeScan(token, product.getSku(), orderId, this::handleSubmitScanResponse, (message) -> {
			if (getContext() instanceof PickListPickToLightActivity)
			{
				ToastMaker.error(getContext(), message);
				HashMap<String, Object> stringObjectHashMap = getExtrasForUnpicking();
				((PickListPickToLightActivity) getContext()).unpickOnSortCanceled(stringObjectHashMap);
			}
			return null;
		}, getContext());
		return null;
	}

	/**
	 * Stores the returned sort box item in the pick-to-light singleton and adds it to the unpick
	 * extras, then looks up its sort box. The same dialog opens whether or not the lookup
	 * succeeds; only the "sortBoxWithItems" entry differs, so the dialog must cope without it.
	 */
	private Void handleSubmitScanResponse(SortBoxItem sortBoxItem)
	{
		ConsoleLogger.infoConsole(getClass(), "handleSubmitScanResponse called");
		PicklistPickToLightInstance.getInstance().setSortBoxItem(sortBoxItem);
		HashMap<String, Object> stringObjectHashMap = getExtrasForUnpicking();
		stringObjectHashMap.put("SortBoxItem", sortBoxItem);
		GetSortBoxesAPICall.getSortBoxByID(sortBoxItem.getSortBoxId(), sortBoxWithItems -> {
			stringObjectHashMap.put("sortBoxWithItems", sortBoxWithItems);
			DialogManager.getInstance().show(getContext(), 103, stringObjectHashMap);
			return null;
		}, () -> {
			DialogManager.getInstance().show(getContext(), 103, stringObjectHashMap);
			return null;
		});

		return null;
	}

	/**
	 * Builds extras that describe the reverse of this pick, using copies of the request body and
	 * the product. Each QtyPickedList entry is negated and set as the pending quantity on the
	 * matching to-unpick items. For example, QtyPickedList "2,1" with qtyPicked 3 gives "-2,-1"
	 * and a sum of -3. Because -3 equals -qtyPicked, the quantity to pick becomes -3; any mismatch
	 * sets it to 0.
	 */
	private HashMap<String, Object> getExtrasForUnpicking()
	{
		// This local map hides the extras field inside this method.
		HashMap<String, Object> extras = new HashMap<>();

		PickListProductBasedBulkRequestBody updatedPickRequestObject = new PickListProductBasedBulkRequestBody(requestBody);

		PickListProduct updatedProduct = new PickListProduct();

		updatedProduct.copy(product);

		String[] qtyPickedList = requestBody.getQtyPickedList().split(",");

		StringBuilder newQtyListBuilder = new StringBuilder();
		int positiveQty = 0;

		for (String currentQty : qtyPickedList)
		{
			// Integer.parseInt throws NumberFormatException on an empty or non-numeric entry. The
			// exception goes to whichever caller triggered this method.
			int newQty = Integer.parseInt(currentQty) * -1;
			ConsoleLogger.infoConsole(getClass(), "newQty = " + newQty);
			if (newQtyListBuilder.length() == 0)
			{
				newQtyListBuilder.append(newQty);
			}
			else
			{
				newQtyListBuilder.append(",");
				newQtyListBuilder.append(newQty);
			}

			positiveQty += newQty;
		}

		String[] orderIdList = requestBody.getOrderIdList().split(",");
		String[] newQtyArray = newQtyListBuilder.toString().split(",");

		// Order IDs and negated quantities are matched by position, so both lists must be the same
		// length and in the same order.
		for (int i = 0; i < orderIdList.length; i++)
		{
			for (OrderDataItem orderDataItem : updatedProduct.getOrderDataListToUnpick().getAllItems(Integer.parseInt(orderIdList[i])))
			{
				orderDataItem.setQtyPickedPending(Integer.parseInt(newQtyArray[i]));
			}
		}

		updatedPickRequestObject.setQtyPickedList(newQtyListBuilder.toString());

		if (qtyPicked * -1 == positiveQty)
		{
			updatedPickRequestObject.setQtyToPick(positiveQty);
		}
		else
		{
			updatedPickRequestObject.setQtyToPick(0);
		}

		extras.put(KEY_PickListProduct, updatedProduct);
		extras.put("RequestBody", updatedPickRequestObject);
		extras.put("ExipryDate", expiryDate);

		return extras;
	}

	private void handleIPickActivity(
			final IPickActivity iPickActivity,
			final Set<Integer> orderIdsToRemove,
			String[] orderIDListArray
	)
	{
		ConsoleLogger.infoConsole(getClass(), "handleIPickActivity()");

		// Without a product nothing can be updated. The error is logged and no completion status
		// is set.
		if (product == null)
		{
			final String errorMsg = "Error @ Line " + Trace.getLineNumberAsString() + ", " +
					"PickList_PickAndTransfer_Bulk_ByName(iPickActivity,qtyToMove,orderIdsToRemove,product): "
					+ " product == null. We should be passing the product into the WebService's extras map."
					+ " Then on response we need to update this product and notify the adapter to update to ListView.";

			Trace.logError(getContext(), errorMsg);
			return;
		}
		try
		{
			final Context context = this.getContext();

			if (context instanceof IProductsListActivity)
			{
				final IProductsListActivity iProductsListActivity = (IProductsListActivity) context;
				// The focused row is preferred. When no row is focused, the first product whose
				// SKU matches, ignoring case, is used.
				Product tempProduct = iProductsListActivity.getCurrentFocusedProduct();

				// search for the matching Product by SKU if none is focused
				if (tempProduct == null)
				{

					for (int i = 0; i < iProductsListActivity.getProducts().size(); i++)
					{
						final Product temp = iProductsListActivity.getProducts().get(i);

						if (temp.getSku().equalsIgnoreCase(product.getSku()))
						{
							tempProduct = temp;
							break;
						}
					}
				}

				if (tempProduct != null)
				{
					ConsoleLogger.infoConsole(getClass(), "p != null");

					if (tempProduct instanceof PickListProduct)
					{
						ConsoleLogger.infoConsole(getClass(), "p instanceof PickListProduct");

						final PickListProduct p = (PickListProduct) tempProduct;
						// Signed update: 6 picked plus a pick of 4 gives 10, and an unpick of -4
						// gives 2.
						p.setQtyPicked(p.getQtyPicked() + qtyPicked);
						final WarehouseBin pickingBin = CurrentUser.getInstance().getPickingBin();

						// Lot and bin entries are adjusted only when the request carried an expiry
						// date. The quantity leaves the original bin's lot entry and enters the
						// picking bin's lot entry.
						if (this.expiryDate != null)
						{
							boolean addedLotToOriginalBin = false;
							boolean addedLotToPickingBin = false;
							// first, find, and remove qtyPicked in the originalBin
							for (int j = 0; j < p.getLotExpirys().size(); j++)
							{
								final ProductWarehouseBinLotExpiry productWarehouseLotExpiry = p.getLotExpirys().get(j);

								// A lot entry matches when its lot number matches, ignoring case,
								// and its expiry date gives the same toStringForVB_NET text. The
								// dates are compared by that formatted text, not as objects.
								if (productWarehouseLotExpiry.getLotNumber().equalsIgnoreCase(this.lotNumber)
										&& productWarehouseLotExpiry.getExpiryDate().toStringForVB_NET().equals(this.expiryDate.toStringForVB_NET()))
								{
									if (productWarehouseLotExpiry.getBinName().equalsIgnoreCase(this.originalBinName))
									{
										ConsoleLogger.infoConsole(getClass(), "picking lot from originalBin");
										// Subtracting the signed quantity works for both
										// directions. Available 10 with a pick of 3 leaves 7, and
										// an unpick of -3 gives 13. An entry is dropped only when
										// it reaches exactly 0. The break straight after means
										// removing it during the loop skips nothing.
										productWarehouseLotExpiry.setQtyAvailable(productWarehouseLotExpiry.getQtyAvailable() - this.qtyPicked);

										if (productWarehouseLotExpiry.getQtyAvailable() == 0)
										{
											p.getLotExpirys().remove(productWarehouseLotExpiry);
										}

										addedLotToOriginalBin = true;
										break;
									}
								}
							}

							// If there wasn't a lot entry with matching ExpiryDate & lotNumber already found in the original bin, we should create one
							if (!addedLotToOriginalBin)
							{
								// Creates a new entry for the original bin with bin ID 0 holding
								// the change: a pick shows a decrease, an unpick back into a bin
								// with no entry a positive amount.
								final ProductWarehouseBinLotExpiry productWarehouseLotExpiry = new ProductWarehouseBinLotExpiry(
										p.getSku(),
										p.getUPC(),
										0,
										this.originalBinName,
										CurrentUser.getInstance().getWarehouseID(),
										this.expiryDate,
										this.lotNumber,
										-this.qtyPicked);

								p.getLotExpirys().add(productWarehouseLotExpiry);
								ConsoleLogger.infoConsole(getClass(), "adding lot to originalBin");
							}

							// second, find and add qtyPicked to the pickingBin
							for (int j = 0; j < p.getLotExpirys().size(); j++)
							{
								final ProductWarehouseBinLotExpiry productWarehouseLotExpiry = p.getLotExpirys().get(j);

								if (productWarehouseLotExpiry.getLotNumber().equalsIgnoreCase(this.lotNumber)
										&& productWarehouseLotExpiry.getExpiryDate().toStringForVB_NET().equals(this.expiryDate.toStringForVB_NET()))
								{
									if (productWarehouseLotExpiry.getBinName().equalsIgnoreCase(pickingBin.getBinName()))
									{
										ConsoleLogger.infoConsole(getClass(), "picking lot from pickingBin");
										// The opposite move in the picking bin: available 3 with a
										// pick of 3 gives 6, and an unpick of -3 gives 0, which
										// removes the entry.
										productWarehouseLotExpiry.setQtyAvailable(productWarehouseLotExpiry.getQtyAvailable() + this.qtyPicked);

										if (productWarehouseLotExpiry.getQtyAvailable() == 0)
										{
											p.getLotExpirys().remove(productWarehouseLotExpiry);
										}

										addedLotToPickingBin = true;
										break;
									}
								}
							}

							// If there wasn't a lot entry with matching ExpiryDate & lotNumber already found in the picking bin, we should create one
							if (!addedLotToPickingBin)
							{
								// The new picking-bin entry takes its ID, name and warehouse from
								// the user's picking bin. It starts at the signed quantity, so a
								// first pick of 2 creates an entry of 2.
								final ProductWarehouseBinLotExpiry productWarehouseLotExpiry = new ProductWarehouseBinLotExpiry(
										p.getSku(),
										p.getUPC(),
										pickingBin.getBinID(),
										pickingBin.getBinName(),
										pickingBin.getWarehouseID(),
										this.expiryDate,
										this.lotNumber,
										this.qtyPicked);

								p.getLotExpirys().add(productWarehouseLotExpiry);
								ConsoleLogger.infoConsole(getClass(), "adding lot to pickingBin");
							}
						}

						// Records the replacement product ID from the request, whether or not the
						// lot branch ran.
						p.setReplacedProductID(replacementProductID);
					}
				}

				if (context instanceof ISwipeMenuListViewActivity)
				{
					final ISwipeMenuListViewActivity iSwipeMenuListViewActivity = (ISwipeMenuListViewActivity) context;

					final SwipeMenuListView listView = iSwipeMenuListViewActivity.getListView();

					// The list selection is found by SKU using tempProduct, so this branch relies
					// on a product having been found above.
					for (int i = 0; i < iProductsListActivity.getProducts().size(); i++)
					{
						if (iProductsListActivity.getProducts().get(i).getSku().equalsIgnoreCase(tempProduct.getSku()))
						{
							ListViewUtils.setSelection(listView, i);
							break;
						}
					}

					// pickListType must be read before updateOrderDataItemList_New, which checks
					// it to keep pick-to-light items off the print list. The default is
					// ProductBased.
					pickListType = (PickListType) getExtra("PicklistType", PickListType.ProductBased);

					// This updates the order data of the product from extras (this.product), not
					// the list row tempProduct updated above.
					updateOrderDataItemList_New(this.qtyPicked, orderIdsToRemove);

					if (context instanceof PickListKitBasedActivityTwo)
					{
						final PickListKitBasedActivityTwo activity = (PickListKitBasedActivityTwo) context;
						updatePageOneParentQtyPicked(activity);
					}

					// The row is highlighted and the adapter notified only after all model
					// changes, so the list redraws with the final values.
					iProductsListActivity.highlightRow(tempProduct);
					iSwipeMenuListViewActivity.getAdapter().notifyDataSetChanged();

					// Printing and shipping run only for picks. calculateOrdersToPrint relies on
					// orderDataItemListToPrint, which updateOrderDataItemList_New has just filled.
					if (qtyPicked > 0)
					{
						calculateOrdersToPrint(orderDataItemListToPrint);

						if (AppSettings.isAutoPrintSkuLabelsForEveryUnitPicked())
						{
							// Prints product labels for the picked quantity when the auto-print
							// setting is on.
							PrinterManager.getInstance().printProductLabel(
									product,
									0,
									false,
									qtyPicked);
						}

						if (getContext() instanceof PickListProductBasedActivity)
						{
							final PickListProductBasedActivity activity = (PickListProductBasedActivity) getContext();
							// The same picked-items list is passed for shipping when the
							// product-based screen says the items should be shipped.
							if (activity.isShouldBeShipped())
							{
								activity.shipWithRTS(orderDataItemListToPrint);
							}
						}
					}

					// For pick-to-light, a pick starts the token, scan and sort-box chain. An
					// unpick instead processes the sort box item IDs from extras, unless the
					// extras field marks the action as canceled.
					if (pickListType == PickListType.PickToLight)
					{
						if (qtyPicked > 0)
						{
							ConsoleLogger.infoConsole(getClass(), "QtyToPick > 0");
							submitPickToLightScan(orderIDListArray);
						}

						else
						{
							ConsoleLogger.infoConsole(getClass(), "QtyToPick < 0");

							boolean canceled = extras.containsKey("canceled") && (boolean) extras.get("canceled");

							if (!canceled)
							{
								final String skubloxItemIdList = getStringExtra("skubloxItemIDList", "");

								if (!skubloxItemIdList.isEmpty())
								{
									deleteSkubloxItem(skubloxItemIdList, qtyPicked, 0);
								}
							}
						}
					}

					// Keeps the pick list summary in the find screen in step with this pick.
					updateFindMorePickListActivity();


					// The message uses the row's SKU, unless a replacement product ID is present.
					String successMessage = buildSuccessMessage(originalBinName, qtyPicked, tempProduct.getSku(), replacementProductID);
					if (this.callType != APITask.CallType.Chain)
					{
						ToastMaker.success(this.getContext(), successMessage);
					}
					Trace.logResponse(this.getContext(), successMessage);
					// Adds the signed quantity, so an unpick lowers the activity's total.
					iPickActivity.incrementTotalPickedCount(qtyPicked);
					// SUCCESS is set only in the ISwipeMenuListViewActivity branch. Other contexts
					// finish this method without any status.
					setCompletionStatus(APITask.SUCCESS);
				}
			}
		}
		catch (Exception exception)
		{
			// Any exception thrown while applying the response is logged with its stack trace,
			// shown as a warning, and marks the call FAIL.
			Trace.logErrorWithMethodName(getContext(),
					"An error occurred client side while parsing data from the response. StackTrace below",
					new Object() {});

			Trace.printStackTrace(this.getClass(), exception);
			String message = getContext().getString(R.string.error_check_log);
			toastWarning(message);
			setCompletionStatus(APITask.FAIL);
		}
	}

	/**
	 * Walks the comma-separated ID list one call at a time, recursing from each callback so the
	 * calls never overlap. The index sits in a one-element array so the lambda can update it. For
	 * example, qtyToPick -3 with "7,8" handles 7, then 8, then stops at index 2 because no IDs
	 * remain. With a positive qtyToPick only the first ID is handled, because the index can never
	 * be below a negative limit.
	 */
	private void deleteSkubloxItem(final String skubloxItemIdList, final int qtyToPick, int currentIndex)
	{
		final int[] index = {currentIndex};
		ConsoleLogger.infoConsole(getClass(), "skubloxItemIDList = " + skubloxItemIdList);

		String[] skubloxItemIdArray = skubloxItemIdList.split(",");

		// The progress dialog is opened only on the first call of the chain. Every branch that
		// ends the chain closes it.
		if (index[0] == 0)
		{
			initLoadingDialog("Deleting SortBox Items...");
		}

		// Integer.parseInt throws on a non-numeric entry.
		int sbItemId = Integer.parseInt(skubloxItemIdArray[index[0]]);
		GetScannedItemAPICall.getScannedItem(sbItemId, () -> {
			index[0] = index[0] + 1;
			if (index[0] < (qtyToPick * -1))
			{
				if (skubloxItemIdArray.length > index[0])
				{
					deleteSkubloxItem(skubloxItemIdList, qtyToPick, index[0]);
				}
				else
				{
					MaterialDialogManager.dismissIndeterminateProgressDialog();
					ToastMaker.successAndTrace(getContext(), getContext().getString(R.string.sortBox_item_deleted));
				}
			}
			else
			{
				MaterialDialogManager.dismissIndeterminateProgressDialog();
				ToastMaker.successAndTrace(getContext(), getContext().getString(R.string.sortBox_item_deleted));
			}
			return null;

		});
	}

	/**
	 * For a pick, each item of the given orders in the to-pick list commits its pending quantity,
	 * spreads it to the order totals, and moves to the to-unpick list once nothing remains to
	 * pick. For an unpick, items in the to-unpick list take their negative pending quantity back.
	 * They rejoin the to-pick list and leave the to-unpick list when their picked quantity reaches
	 * 0. A qtyToPick of 0 changes nothing.
	 */
	private void updateOrderDataItemList_New(final int qtyToPick, final Set<Integer> orderIdsToRemove)
	{
		ConsoleLogger.infoConsole(getClass(), "looping thru orderIdsToRemove");

		// The cast requires the extras product to be a PickListProduct; the constructor's blank
		// fallback is one.
		final PickListProduct p = (PickListProduct) this.product;

		for (Integer id : orderIdsToRemove)
		{
			ConsoleLogger.infoConsole(getClass(), "id = " + id);

			if (qtyToPick > 0)
			{
				ConsoleLogger.infoConsole(getClass(), "qtyToPick > 0");
				for (OrderDataItem odi : p.getOrderDataList().getAllItems(id))
				{
					if (odi != null)
					{
						ConsoleLogger.infoConsole(getClass(), "odi.getOrderID() = " + odi.getOrderID() +
								", odi.getQtyPicked() = " + odi.getQtyPicked() + ", odi.getOrderSourceOrderID: " + odi.getOrderSourceOrderID());

						// move the pending qty into qtyPicked, keeping it to update the order totals
						int orderDataItemQtyPicked = odi.getQtyPickedPending();
						ConsoleLogger.infoConsole(getClass(), "orderDataItemQtyPicked = " + orderDataItemQtyPicked);

						// The pending quantity is committed and then cleared, so the same pending
						// amount cannot be applied twice by a later response.
						odi.adjustQtyPicked(orderDataItemQtyPicked);
						odi.setQtyPickedPending(0);

						ConsoleLogger.infoConsole(getClass(), "odi.getQtyPicked() = " + odi.getQtyPicked());

						// The order-wide totals are adjusted before the remaining quantity is read
						// on the next lines.
						adjustTotalOrderQtyPicked(id, orderDataItemQtyPicked, qtyToPick);

						ConsoleLogger.infoConsole(getClass(), "TotalOrderQtyPicked = " + odi.getTotalOrderQtyPicked());

						final int qtyRemainingToPick = odi.getQtyRemainingToPick();

						// A fully picked item is moved to the to-unpick list, and both lists are
						// re-sorted with OrderDataItemListSort.
						if (qtyRemainingToPick == 0)
						{
							ConsoleLogger.infoConsole(getClass(), "odi.getQtyRemainingToPick() == 0");
							p.getOrderDataList().remove(odi);
							Collections.sort(p.getOrderDataList().getList(), new OrderDataItemListSort());
							p.getOrderDataListToUnpick().add(odi);

							Collections.sort(p.getOrderDataListToUnpick().getList(), new OrderDataItemListSort());
						}
						// Only non-pick-to-light picks are queued for printing. The item is given
						// the product's UPC first.
						if (pickListType != PickListType.PickToLight)
						{
							odi.setUpc(product.getUPC());
							orderDataItemListToPrint.add(odi);
						}

						ConsoleLogger.infoConsole(getClass(), "odi.getQtyPicked() after sort = " + odi.getQtyPicked());
					}
				}
			}
			else if (qtyToPick < 0)
			{

				for (OrderDataItem odi : p.getOrderDataListToUnpick().getAllItems(id))
				{
					if (odi != null)
					{
						int orderDataItemQtyPicked = odi.getQtyPickedPending();
						ConsoleLogger.infoConsole(getClass(), "orderDataItemQtyPicked = " + orderDataItemQtyPicked);

						// The unpick pending value is negative, so picked 2 with pending -2 gives
						// 0.
						odi.setQtyPicked(odi.getQtyPicked() + orderDataItemQtyPicked);
						odi.setQtyPickedPending(0);

						ConsoleLogger.infoConsole(getClass(), "odi.getQtyPicked() = " + odi.getQtyPicked());

						adjustTotalOrderQtyPicked(id, orderDataItemQtyPicked, qtyToPick);

						ConsoleLogger.infoConsole(getClass(), "TotalOrderQtyPicked = " + odi.getTotalOrderQtyPicked());

						// The contains checks keep an item from being listed twice when it was
						// already in a list.
						if (!p.getOrderDataList().contains(odi))
						{
							ConsoleLogger.infoConsole(getClass(), "!product.getOrderDataList().contains(odi)");
							p.getOrderDataList().add(odi);
						}

						Collections.sort(p.getOrderDataList().getList(), new OrderDataItemListSort());

						// An item with nothing left picked has nothing to unpick, so it leaves
						// that list. An item still partly picked stays in, or is added back to,
						// the to-unpick list.
						if (odi.getQtyPicked() == 0)
						{
							ConsoleLogger.infoConsole(getClass(), "odi.getQtyPicked() == 0");
							p.getOrderDataListToUnpick().remove(odi);
							Collections.sort(p.getOrderDataListToUnpick().getList(), new OrderDataItemListSort());
						}
						else
						{
							if (!p.getOrderDataListToUnpick().contains(odi))
							{
								ConsoleLogger.infoConsole(getClass(), "!product.getOrderDataListToUnpick().contains(odi)");
								p.getOrderDataListToUnpick().add(odi);
							}
						}
					}
				}
			}
		}
	}

	private void adjustTotalOrderQtyPicked(final int orderID, final int qtyPickedPending, final int qtyToPick)
	{
		final Context c = this.getContext();

		// Order totals are adjusted only when the context is a PickListActivity. Other screens
		// skip this step.
		if (c instanceof PickListActivity)
		{
			final PickListActivity activity = (PickListActivity) c;

			adjustTotalOrderQtyPicked(activity.getProducts(), orderID, qtyPickedPending);
		}
	}

	/**
	 * The total is per order, so the pending quantity goes to every item of that order ID, in both
	 * lists, across all products on the screen. If order 10 has lines for two SKUs, picking one
	 * line changes the total seen by both.
	 */
	private void adjustTotalOrderQtyPicked(final List<Product> products, final int orderID, final int qtyPickedPending)
	{
		for (Product product : products)
		{
			if (product instanceof PickListProduct)
			{
				final PickListProduct p = (PickListProduct) product;

				for (OrderDataItem odi : p.getOrderDataList().getList())
				{
					if (odi.getOrderID() == orderID)
					{
						odi.adjustTotalOrderQtyPicked(qtyPickedPending);
					}
				}

				for (OrderDataItem odi : p.getOrderDataListToUnpick().getList())
				{
					if (odi.getOrderID() == orderID)
					{
						odi.adjustTotalOrderQtyPicked(qtyPickedPending);
					}
				}
			}
		}
	}

	/**
	 * Nothing prints unless the parent auto-print setting is on. The default label-type value then
	 * chooses between printing every picked order and printing only fully picked ones; any other
	 * value prints nothing. Exceptions are only logged.
	 */
	private void calculateOrdersToPrint(final OrderDataItemList orderDataItemListPicked)
	{
		try
		{
			if (AppSettings.isAutoPrintPickListOrderConfirmationLabelsParentSetting())
			{

				if (AppSettings.getDefaultAutoPrintPicklistConfirmationLabels() == PickListOrderConfirmationLabelType.PickListProductOrderConfirmationLabel.getValue())
				{
					printOrdersForEveryPick(orderDataItemListPicked);
				}
				else if (AppSettings.getDefaultAutoPrintPicklistConfirmationLabels() == PickListOrderConfirmationLabelType.PickListOrderConfirmationLabel.getValue())
				{
					printOrdersIfFullyPicked(orderDataItemListPicked);
				}
			}
			else
			{
				ConsoleLogger.infoConsole(getClass(), "AppSettings.isAutoPrintPickListOrderConfirmationLabelsParentSetting == FALSE");
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(this.getClass(), e);
		}
	}

	private void printOrdersForEveryPick(OrderDataItemList orderDataItemListPicked)
	{
		// Copied before the logging loops, so the print call gets a separate list with the same
		// picked items.
		final List<OrderDataItem> ordersToPrint = new ArrayList<>(orderDataItemListPicked.getList());

		ConsoleLogger.infoConsole(getClass(), "printOrdersForEveryPick(orderDataItemListToPrint) java method called");
		ConsoleLogger.infoConsole(getClass(), "orderDataItemListToPrint.size(): " + orderDataItemListPicked.size());

		ConsoleLogger.infoConsole(getClass(), "looping thru orderDataItemListToPrint");

		for (OrderDataItem odi : orderDataItemListPicked.getList())
		{
			ConsoleLogger.infoConsole(getClass(), "\nodi.getProductId(): " + odi.getProductId());
			ConsoleLogger.infoConsole(getClass(), "odi.getQtyPicked(): " + odi.getQtyPicked());
			ConsoleLogger.infoConsole(getClass(), "odi.getQtyRequired(): " + odi.getQtyRequired());
		}

		StringBuilder builder = new StringBuilder();

		final String prefix = "printOrdersForEveryPick(pickedOrderData) called\n\n";
		final String message1 = "Calculating Orders that were picked for this pick session and should be printed.\n";

		builder.append(prefix);
		builder.append(message1);

		final List<OrderDataItem> pickedOrdersList = new LinkedList<>(orderDataItemListPicked.getList());
		final StringBuilder ordersBuilder = new StringBuilder();

		for (final OrderDataItem item : pickedOrdersList)
		{
			if (item != null)
			{
				ordersBuilder.append("\nOrder #");
				ordersBuilder.append(item.getOrderID());

				ordersBuilder.append("\nProductId: ");
				ordersBuilder.append(item.getProductId());

				if (!item.getChildProductId().isEmpty())
				{
					ordersBuilder.append("\nChildProductId: ");
					ordersBuilder.append(item.getChildProductId());
				}

				ordersBuilder.append("\n\nProductQtyPicked: ");
				ordersBuilder.append(item.getQtyPicked());

				ordersBuilder.append("\nProductQtyRequired: ");
				ordersBuilder.append(item.getQtyRequired());

				ordersBuilder.append("\nTotalOrderQtyPicked: ");
				ordersBuilder.append(item.getTotalOrderQtyPicked());

				ordersBuilder.append("\nTotalOrderQtyRequired: ");
				ordersBuilder.append(item.getTotalOrderQtyReq());
			}
		}

		builder.append(ordersBuilder);

		Trace.logAdvanced(
				getContext(),
				builder.toString(),
				Trace.LogType.AdvancedLogDebug
		);

		ConsoleLogger.infoConsole(getClass(), builder.toString());

		printPickListOrderConfirmationLabels(ordersToPrint, PickListOrderConfirmationLabelType.PickListProductOrderConfirmationLabel);
	}

	/**
	 * Keeps only the picked items whose order total picked is at least the order total required.
	 * For example, 5 of 5 prints and 4 of 5 does not. When no item qualifies, the details are
	 * logged and nothing prints.
	 */
	private void printOrdersIfFullyPicked(OrderDataItemList orderDataItemListPicked)
	{
		ConsoleLogger.infoConsole(getClass(), "PickList_PickAndTransfer_Bulk_ByName.printOrdersIfFullyPicked(pickedOrderData) java method called");

		if (this.product == null)
		{
			Trace.logErrorAndErrorConsole(getContext(), "Error @ PickList_PickAndTransfer_Bulk_ByName.printOrdersIfFullyPicked(pickedOrderData):"
					+ "  this.product == null. this.product should be passed into PickList_PickAndTransfer_Bulk_ByName.extras " +
					"and should be initialized in the Constructor. " +
					"We did not proceed to be calculating order labels that should be printed!");
			return;
		}

		StringBuilder builder = new StringBuilder();

		final String prefix = "printOrdersIfFullyPicked(pickedOrderData) called\n\n";
		final String message1 = "Calculating Orders that are FullyPicked and should be printed.\n";

		builder.append(prefix);
		builder.append(message1);

		ConsoleLogger.infoConsole(getClass(), prefix + message1);

		// A list of Orders that are completely picked. These get printed!
		final List<OrderDataItem> fullyPickedOrderDataItems = new LinkedList<>();

		final List<OrderDataItem> pickedOrdersList = new LinkedList<>(orderDataItemListPicked.getList());
		final StringBuilder ordersBuilder = new StringBuilder();

		for (final OrderDataItem item : pickedOrdersList)
		{
			if (item != null)
			{
				ordersBuilder.append("\nOrder #");
				ordersBuilder.append(item.getOrderID());

				ordersBuilder.append("\nProductId: ");
				ordersBuilder.append(item.getProductId());

				if (!item.getChildProductId().isEmpty())
				{
					ordersBuilder.append("\nChildProductId: ");
					ordersBuilder.append(item.getChildProductId());
				}

				if (item.getTotalOrderQtyPicked() >= item.getTotalOrderQtyReq())
				{
					fullyPickedOrderDataItems.add(item);
					ordersBuilder.append("\n\nOrder is FullyPicked!");
				}
				else
				{
					ordersBuilder.append("\n\nOrder is NOT FullyPicked!");
				}

				ordersBuilder.append("\nTotalOrderQtyPicked: ");
				ordersBuilder.append(item.getTotalOrderQtyPicked());

				ordersBuilder.append("\nTotalOrderQtyRequired: ");
				ordersBuilder.append(item.getTotalOrderQtyReq());
				
				Trace.logInfo(getContext(), "TotalOrderQtyPicked:" + item.getTotalOrderQtyPicked());
				
				Trace.logInfo(getContext(), "TotalOrderQtyRequired:" + item.getTotalOrderQtyReq());
			}
		}

		builder.append(ordersBuilder);

		if (fullyPickedOrderDataItems.isEmpty())
		{
			builder.append("No Orders are yet FullyPicked. We did not print any labels.");
			Trace.logAdvanced(
					getContext(),
					builder.toString(),
					Trace.LogType.AdvancedLogDebug
			);
			ConsoleLogger.infoConsole(getClass(), builder.toString());

			Trace.logErrorAndErrorConsole(
					getContext(),
					"PickList_PickAndTransfer_Bulk_ByName.printOrdersIfFullyPicked(pickedOrderData): " +
							"finalOrdersToPrint is empty. finalOrdersToPrint.size() == 0 so we did not print any labels");

			return;
		}
		else
		{
			printPickListOrderConfirmationLabels(
					fullyPickedOrderDataItems,
					PickListOrderConfirmationLabelType.PickListOrderConfirmationLabel);
		}
	}

	/**
	 * A NullPointerException raised while printing is logged, not rethrown, so a print failure
	 * does not fail the pick. Other exception types are not caught here.
	 */
	private void printPickListOrderConfirmationLabels(
			final List<OrderDataItem> ordersToPrint,
			final PickListOrderConfirmationLabelType pickListType
	)
	{
		try
		{
			PrinterManager.getInstance().printPickListOrderConfirmationLabel(ordersToPrint, pickListType);
		}
		catch (NullPointerException e)
		{
			Trace.printStackTrace(getClass(), getContext(), e);
		}
	}

	/**
	 * The number of complete kits is the lowest value of qtyPicked / qtyPerKit, using integer
	 * division, over the child products. For example, 7 picked at 2 per kit gives 3, and 4 picked
	 * at 1 per kit gives 4, so the minimum is 3. The parent whose SKU matches
	 * currentFocusedKitParentId is set to 3, and the page-one total grows by 3 minus its previous
	 * value.
	 */
	private void updatePageOneParentQtyPicked(final PickListKitBasedActivityTwo activity)
	{
		int prevQtyPicked = 0;

		// lowest number of complete kits picked across all child products
		int numChildRequiredPerKit = Integer.MAX_VALUE;
		int numChildQtyPickedPerKit = 0;
		for (Product p : activity.getProducts())
		{
			if (p instanceof PickListKitChildProduct)
			{
				final PickListKitChildProduct p1 = (PickListKitChildProduct) p;

				final int qtyPerKit = p1.getQtyPerKit();
				// A qtyPerKit of 0 throws ArithmeticException here. The division sits outside the
				// try below, so the exception reaches handleIPickActivity's catch.
				numChildQtyPickedPerKit = p1.getQtyPicked() / qtyPerKit;
				if (numChildQtyPickedPerKit < numChildRequiredPerKit)
				{
					numChildRequiredPerKit = numChildQtyPickedPerKit;
				}
			}
		}

		try
		{
			// Integer.MAX_VALUE remaining means no kit child products were found, so page one is
			// left unchanged. Page one is also skipped when its singleton is not loaded.
			if (
				!PickListKitBasedPageOneInstance.getInstance().isNull()
				&& numChildRequiredPerKit != Integer.MAX_VALUE
			)
			{
				for (PickListProduct p : PickListKitBasedPageOneInstance.getInstance().getProducts())
				{
					if (p instanceof PickListKitParentProduct)
					{
						final PickListKitParentProduct parentProduct = (PickListKitParentProduct) p;
						if (parentProduct.getSku().equalsIgnoreCase(PickListKitBasedActivityOne.currentFocusedKitParentId))
						{
							prevQtyPicked = parentProduct.getQtyPicked();
							parentProduct.setQtyPicked(numChildRequiredPerKit);
							break;
						}
					}
				}

				PickListKitBasedPageOneInstance.getInstance().getAdapter().notifyDataSetChanged();
				PickListKitBasedPageOneInstance.getInstance().incrementTotalQtyPicked(numChildRequiredPerKit - prevQtyPicked);
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(this.getClass(), e);
		}

	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		wasCancelled = true;

	}

	/**
	 * Builds the toast and log text. Positive quantities use the picked wording. Other values use
	 * the unpicked wording with the sign removed, so -2 reads as 2. The bin clause is added only
	 * when a bin name is present and warehouse bins are enabled. Any exception leaves whatever
	 * text was built so far.
	 */
	protected String buildSuccessMessage(final String originalBinName, final int qtyToPick, final String productSku,
										 final String replacementProductID)
	{
		StringBuilder builder = new StringBuilder();

		try
		{
			CurrentUser currentUser = CurrentUser.getInstance();
			boolean wareHouseBinsEnabled = currentUser.isWarehouseBinEnabled();
			boolean hasBinName = originalBinName != null && !originalBinName.isEmpty();

			// A non-empty replacement product ID is shown in place of the product SKU.
			String sku = replacementProductID.isEmpty() ? productSku : replacementProductID;

			if (qtyToPick > 0)
			{
				builder.append(getContext().getString(R.string.successfully_Picked));
				builder.append(qtyToPick);
				builder.append(getContext().getString(R.string.units_of));
				builder.append(sku);

				if (hasBinName && wareHouseBinsEnabled)
				{
					builder.append(getContext().getString(R.string.from_bin));
					builder.append(originalBinName);
					builder.append(getContext().getString(R.string.into_picking_bin));
				}
			}
			else
			{
				builder.append(getContext().getString(R.string.successfully_unpicked));
				builder.append(qtyToPick * -1);
				builder.append(getContext().getString(R.string.units_of));
				builder.append(sku);

				if (hasBinName && wareHouseBinsEnabled)
				{
					builder.append(getContext().getString(R.string.from_picking_bin));
					builder.append(getContext().getString(R.string.back_into_bin));
					builder.append(originalBinName);
				}
			}
		}
		catch (Exception ex)
		{
			Trace.printStackTrace(getClass(), ex);
		}


		return builder.toString();
	}

	private void updateFindMorePickListActivity()
	{
		// Falls back to the "PickListID" param when the request body gave no pick list ID.
		if (picklistID == 0)
		{
			picklistID = params != null && params.containsKey("PickListID")
					? this.getIntParam("PickListID")
					: 0;
		}

		ConsoleLogger.infoConsole(getClass(), "updateFindMorePickListActivity() called!");
		try
		{
			// Only IProgressQtyListActivity contexts update the loaded find-pick-list singleton,
			// and only for a positive ID. The signed quantity is added to the matching item, its
			// picked status is recomputed, and its adapter is refreshed. Exceptions are only
			// logged.
			if (this.getContext() instanceof IProgressQtyListActivity)
			{
				if (FindPickListInstance.getInstance().isNull())
				{
					ConsoleLogger.infoConsole(getClass(), "FindPickListInstance.getInstance().isNull()");
				}
				else
				{
					ConsoleLogger.infoConsole(getClass(), "!FindPickListInstance.getInstance().isNull()");

					if (picklistID > 0)
					{
						PickLists_GetList_Item item = FindPickListInstance.getInstance().getItem(picklistID);

						if (item != null)
						{
							ConsoleLogger.infoConsole(getClass(), "item != null");
							item.setQtyPicked(item.getQtyPicked() + qtyPicked);
							item.updatePickListPickedStatus();

							FindPickListInstance.getInstance().getAdapter().notifyDataSetChanged();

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
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(this.getClass(), e);
		}
	}
}
