/*
 * Sends a single pick (or unpick) of one pick-list product from a named bin and, when the service
 * answers "true", applies the same change to the app's in-memory state. The caller passes the
 * product and a PickType to execute, and the moved quantity, source bin, lot, expiry and any
 * replacement product ID as request params; the order line, serials and expiry date arrive in
 * extras. parseResponse drives the success path: it trims bin suggestions, then
 * handleIPickActivity updates the focused product, lot/expiry entries, serials, list selection and
 * toast, then hands off to order-based or product/kit-based bookkeeping. Kit page one and two,
 * order-based pages one to three, the find-pick-list screen and order details are all reached
 * through shared singleton instances and their adapters, and label printing follows app settings.
 * Fault, exception and non-"true" responses clear any pending replacement product.
 */
package com.mobile.skustack.webservice.picklist;

import android.content.Context;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.OrderDetailsActivity;
import com.mobile.skustack.activities.PickListKitBasedActivityOne;
import com.mobile.skustack.activities.PickListKitBasedActivityTwo;
import com.mobile.skustack.activities.PickListOrderBasedActivityPageThree;
import com.mobile.skustack.activities.PickListProductBasedActivity;
import com.mobile.skustack.activities.singletons.FindPickListInstance;
import com.mobile.skustack.activities.singletons.PickListKitBasedPageOneInstance;
import com.mobile.skustack.activities.singletons.PickListKitBasedPageTwoInstance;
import com.mobile.skustack.activities.singletons.PickListOrderBasedModule;
import com.mobile.skustack.activities.singletons.PickListOrderProductsInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.enums.PickListOrderConfirmationLabelType;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.interfaces.IPickActivity;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.IReplaceProductsActivity;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.order.ExpandableOrderItem;
import com.mobile.skustack.models.order.ProductOrder;
import com.mobile.skustack.models.picklist.PickLists_GetList_Item;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.models.products.picklist.PickListKitChildProduct;
import com.mobile.skustack.models.products.picklist.PickListKitParentProduct;
import com.mobile.skustack.models.products.picklist.PickListOrdersProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.products.picklist.PickListProductOrderDataItem;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewUtils;
import com.mobile.skustack.utils.StackTraceUtils;
import com.mobile.skustack.utils.TextViewUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * The product and pick type are filled in doInBackground, so the response handlers that read them
 * depend on doInBackground having run first.
 */
public class PickList_PickAndTransfer_Single_ByName extends WebService{

	/**
	 * A static flag shared by every instance of this task; onCancelled sets it to true and nothing
	 * in this class sets it back to false.
	 */
	public static boolean wasCancelled = false;

	/**
	 * Key the caller uses to put the order line item into extras; the constructor reads it once.
	 */
	public static final String KEY_odi = "odi";
	public static final String KEY_PickListProduct = "PickListProduct";
	public static final String KEY_PickType = "PickType";
	/**
	 * The order line for this pick, or null when extras has no KEY_odi entry; it is used only for
	 * label printing after a positive move on order-based page three.
	 */
	private final PickListProductOrderDataItem odi;
	/**
	 * Set from params[0] in doInBackground, or replaced with a new empty product when params[0] is
	 * not a PickListProduct, so later code does not meet a null here after a normal run.
	 */
	private PickListProduct pickListProduct;
	/**
	 * Stays null when params[1] is not a PickType, in which case handleOrderProducts runs neither
	 * its Pick nor its Unpick branch.
	 */
	private PickType type;

	public PickList_PickAndTransfer_Single_ByName(Context context,
												  String webServiceUrl,
												  Map<String, Object> params,
												  Map<String, Object> extras)
	{
		// The base constructor runs first because the next statement reads this.extras rather than
		// the extras argument.
		super(context, webServiceUrl, params, extras);
		// A key that is present but mapped to null also gives null, and a value of another type
		// fails the cast with a ClassCastException.
		odi = this.extras.containsKey(PickList_PickAndTransfer_Single_ByName.KEY_odi)
				? (PickListProductOrderDataItem) this.extras.get(PickList_PickAndTransfer_Single_ByName.KEY_odi)
				: null;

		// Logging only; nothing here changes the stored order line.
		if (odi != null) {
			ConsoleLogger.infoConsole(getClass(), "odi.getProductId(): " + odi.getProductId());
			ConsoleLogger.infoConsole(getClass(), "odi.getQtyPicked(): " + odi.getQtyPicked());
			ConsoleLogger.infoConsole(getClass(), "odi.getQtyRequired(): " + odi.getQtyRequired());
		}
	}

	@Override
	protected void onPreExecute()
	{
		// The loading dialog is made non-cancelable and immune to outside touches before the base
		// hook runs, so the user cannot dismiss it while the pick request is in flight.
		initLoadingDialog(getContext().getString(R.string.picking_product));
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);

		super.onPreExecute();
	}


	@Override
	protected Object doInBackground(Object... params)
	{
		// execute must be given at least two arguments, the product first and the PickType second;
		// fewer throws ArrayIndexOutOfBoundsException here or at params[1].
		Object obj = params[0];

		if(obj instanceof PickListProduct)
		{
			this.pickListProduct = (PickListProduct)obj;
		}
		else
		{
			ConsoleLogger.errorConsole(getClass(), "Error @ PickList_PickAndTransfer_Replacement_Bulk.donInBackground(params): pickListProduct property was NOT set correctly. It is currently set to a blank product with no value. Check which product you passed into the .execute() method. This is te correct product we need!");
			Trace.logError(getContext(), "Error @ PickList_PickAndTransfer_Replacement_Bulk.donInBackground(params): pickListProduct property was NOT set correctly. It is currently set to a blank product with no value. Check which product you passed into the .execute() method. This is te correct product we need!");
			// The blank product keeps the response handlers from dereferencing null; the exception
			// is thrown and caught at once only to record a stack trace.
			this.pickListProduct = new PickListProduct();
			try {
				throw new Exception("Error @ PickList_PickAndTransfer_Replacement_Bulk.donInBackground(params): pickListProduct property was NOT set correctly. It is currently set to a blank product with no value. Check which product you passed into the .execute() method. This is te correct product we need!");
			}catch(Exception ex)
			{
				Trace.printStackTrace(getClass(), ex);
			}
		}

		obj = params[1];

		if(obj instanceof PickType) {
			this.type = (PickType) obj;
		}

		// The base class makes the actual service call with the same arguments, after both fields
		// above are set.
		return super.doInBackground(params);
	}


	@Override
	protected void parseResponse(final Object result)
	{
		// The dialog is dismissed before the result type is checked, so it closes for every
		// response.
		dismissLoadingDialog();

		// Only a SoapPrimitive result is handled; any other object leaves the screens unchanged
		// and shows no message.
		if(result instanceof SoapPrimitive)
		{
			String resultString = ((SoapPrimitive)result).toString();

			// Only the text "true", in any case, counts as success; any other text shows the
			// picking error toast and logs it.
			if(resultString.equalsIgnoreCase("true"))
			{
				ProductProgressQtyDialogInstance.clear();

				// QtyToPick defaults to 0 and BinNameOriginal to an empty string; the int cast
				// unboxes the stored object, so it must be an Integer.
				int qtyToPick = (this.params!=null&&this.params.containsKey("QtyToPick")) ? (int)this.params.get("QtyToPick") : 0;
				String binNameOriginal = (this.params!=null&&this.params.containsKey("BinNameOriginal")) ? (String)this.params.get("BinNameOriginal") : "";

				// Remove Bin from PLP.
				// The original bin is removed from the suggestions once its available qty is used up.
				List<ProductWarehouseBin> bins = pickListProduct.getBinSuggestions();
				// For each suggestion whose name matches the source bin, availability minus the
				// moved quantity decides removal: 5 available and 5 moved gives 0 and the bin is
				// removed, while 3 moved gives 2 and the bin stays with its quantity unchanged
				// here.
				for(int i=0; i<bins.size(); i++) {
					if(bins.get(i).nameEquals(binNameOriginal)) {
						int qtyAvail = bins.get(i).getQtyAvailable() - qtyToPick;
						if(qtyAvail <= 0) {
							pickListProduct.getBinSuggestions().remove(i);
						}
					}
				}
				// The pick activity is handled before the kit and order-details syncs below
				// because those copy the focused product's picked quantity, which
				// handleIPickActivity updates.
				if(getContext() instanceof IPickActivity)
				{
					IPickActivity iPickActivity = (IPickActivity)getContext();
					handleIPickActivity(iPickActivity, qtyToPick, binNameOriginal);
				}

				// Kit page two and then page one are re-synced only when a kit page two instance
				// is currently held.
				if (!PickListKitBasedPageTwoInstance.getInstance().isNull()) {
					this.updatePicklistPageTwo();

				}

				// After a successful pick the pending replacement product is cleared so the next
				// pick does not reuse it.
				if(getContext() instanceof IReplaceProductsActivity)
				{
					((IReplaceProductsActivity)getContext()).setReplacementProduct(null);
				}



				// Order details is refreshed only when it was the activity shown before the
				// current one.
				if(ActivityLauncher.getInstance().getPreviousActivity() instanceof OrderDetailsActivity) {
					this.updateOrderDetailsActivity();
				}

			}
			else
			{
				// The replacement product is also cleared on a failed pick, so a rejected
				// replacement is not kept for the next attempt.
				if(getContext() instanceof IReplaceProductsActivity)
				{
					((IReplaceProductsActivity)getContext()).setReplacementProduct(null);
				}

				ToastMaker.error(getContext(), getContext().getString(R.string.picking_error));
				Trace.logError(getContext(), "PickList_PickAndTransfer_Replacement_Bulk response came back FALSE from the webServiceUrl.");
			}

		}

	}
	/**
	 * Checks whether the first bin with this name keeps stock after taking qty: 5 available and
	 * qty 3 gives 2 and true, qty 5 gives 0 and false, and a bin not in the list gives false.
	 */
	private boolean binQtyIsAvail(LinkedList<ProductWarehouseBin> bins,
								  String binName,
								  int qty)
	{
		for(int i=0; i<bins.size(); i++)
		{
			if(bins.get(i).nameEquals(binName))
			{
				// If bin found and QtyToAvail-QtyPicked >0, return true
				// Else return false
				return bins.get(i).getQtyAvailable() - qty > 0;
			}
		}

		return false;
	}

	/**
	 * Copies the focused product's picked quantity onto the first order-details row whose title
	 * equals the product SKU, ignoring case. The previous activity must be an
	 * OrderDetailsActivity, as checked by the caller, or the cast fails. The adapter is notified
	 * even when the current screen is not a product list.
	 */
	private void updateOrderDetailsActivity() {
		ConsoleLogger.infoConsole(getClass(), "updateOrderDetailsActivity()");
		OrderDetailsActivity orderDetailsActivity = (OrderDetailsActivity) ActivityLauncher.getInstance().getPreviousActivity();

		Context context = getContext();
		if(context instanceof IProductsListActivity) {
			ConsoleLogger.infoConsole(getClass(), "context is instance of...");
			IProductsListActivity productListContext = (IProductsListActivity) context;
			// The focused product must be a PickListProduct for this cast to succeed.
			PickListProduct plp = (PickListProduct) productListContext.getCurrentFocusedProduct();

			for (ExpandableOrderItem expandableOrderItem : orderDetailsActivity.getListItems()) {

				ConsoleLogger.infoConsole(getClass(), "in ExpandableOrderItem loop!");
				if (expandableOrderItem.getTitle().equalsIgnoreCase(plp.getSku())) {

					expandableOrderItem.getOrderDetailsOrderItems().setQtyPicked(plp.getQtyPicked());
					break;
				}
			}
		}
		orderDetailsActivity.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Copies the focused product's picked quantity onto the first kit page two product with the
	 * same SKU, refreshes that list, then recomputes the kit total on page one.
	 */
	private void updatePicklistPageTwo() {
		if (!PickListKitBasedPageTwoInstance.getInstance().isNull()) {

			PickListKitBasedPageTwoInstance productsListInstance = PickListKitBasedPageTwoInstance.getInstance();

			Context context = getContext();


			if(context instanceof IProductsListActivity) {
				ConsoleLogger.infoConsole(getClass(), "context is instance of...");
				IProductsListActivity productListContext = (IProductsListActivity) context;
				PickListProduct plp = (PickListProduct) productListContext.getCurrentFocusedProduct();

				List<PickListProduct> products = productsListInstance.getProducts();


				for (PickListProduct product : products) {
					if (product.getSku().equalsIgnoreCase(plp.getSku())) {
						product.setQtyPicked(plp.getQtyPicked());
						break;
					}
				}

			}
		}
		// The adapter refresh and the page one recount run whatever the current screen is, so page
		// one sees the quantities just copied.
		PickListKitBasedPageTwoInstance.getInstance().getAdapter().notifyDataSetChanged();
		this.updatePicklistPageOne();
	}

	/**
	 * Counts how many whole kits are picked as the smallest qtyPicked divided by qtyPerKit over
	 * the kit child products on page two. For example, child A with 2 per kit and 5 picked gives
	 * 2, child B with 1 per kit and 3 picked gives 3, so 2 kits. Integer.MAX_VALUE stays as the
	 * value when page two has no child products, and page one is then left unchanged.
	 */
	private void updatePicklistPageOne() {
		if (!PickListKitBasedPageTwoInstance.getInstance().isNull()) {
			ConsoleLogger.infoConsole(getClass(), "came into picklistpagetwomethod");
			int kitQtyPicked = Integer.MAX_VALUE;
			int kitOldQty = 0;


			for (Product product : PickListKitBasedPageTwoInstance.getInstance().getProducts()) {

				if (product instanceof PickListKitChildProduct) {
					ConsoleLogger.infoConsole(getClass(), "came into plkcp");
					PickListKitChildProduct kitProduct = (PickListKitChildProduct) product;
					int qtyPerKit = ((PickListKitChildProduct) product)
							.getQtyPerKit();
					int qtyProcessedKit = kitProduct
							.getQtyPicked() / qtyPerKit;
					ConsoleLogger.infoConsole(getClass(), "the qty of products on kitqtypicked " + kitQtyPicked);
					if (qtyProcessedKit < kitQtyPicked) {
						kitQtyPicked = qtyProcessedKit;
						ConsoleLogger.infoConsole(getClass(), "the qty of products on kitqtypicked " + kitQtyPicked);
					}
				}
			}

			try {
				// The parent kit is found by matching its SKU to the static
				// currentFocusedKitParentId. The page one total grows by the change: old 1 and new
				// 2 adds 1. If no parent matches, kitOldQty stays 0 and the whole kit count is
				// added.
				if (!PickListKitBasedPageOneInstance.getInstance().isNull() && kitQtyPicked != Integer.MAX_VALUE) {

					for (PickListProduct plp : PickListKitBasedPageOneInstance.getInstance().getProducts()) {
						if (plp instanceof PickListKitParentProduct) {
							PickListKitParentProduct kitProduct = (PickListKitParentProduct) plp;
							if (kitProduct.getSku().equalsIgnoreCase(PickListKitBasedActivityOne.currentFocusedKitParentId)) {
								kitOldQty = kitProduct.getQtyPicked();
								kitProduct.setQtyPicked(kitQtyPicked);
								break;
							}
						}
					}
					PickListKitBasedPageOneInstance.getInstance().getAdapter().notifyDataSetChanged();

					PickListKitBasedPageOneInstance.getInstance().incrementTotalQtyPicked(kitQtyPicked - kitOldQty);
				}
			} catch (Exception ex) {
				Trace.printStackTrace(getClass(), ex);
			}
		}
	}

	/**
	 * Adds the signed quantity to the find-pick-list row whose ID is the order-based module's pick
	 * list ID, then refreshes its picked status and the list. Nothing changes unless the screen is
	 * an IProgressQtyListActivity, a find-pick-list instance is held and the ID is above 0. Any
	 * exception is logged and swallowed.
	 */
	private void updateFindMorePickListActivity(int qtyPicked)
	{
		ConsoleLogger.infoConsole(getClass(), "updateFindMorePickListActivity() called!");

		try
		{
			if(getContext() instanceof IProgressQtyListActivity)
			{
				if(FindPickListInstance.getInstance().isNull())
				{
					ConsoleLogger.infoConsole(getClass(), "FindPickListInstance.getInstance().isNull()");
				}
				else
				{
					ConsoleLogger.infoConsole(getClass(), "!FindPickListInstance.getInstance().isNull()");
					long pickListID = PickListOrderBasedModule.getInstance().getPickListID();
					if(pickListID > 0)
					{
						// The long ID is narrowed to int for the lookup.
						PickLists_GetList_Item plgl_item = FindPickListInstance.getInstance().getItem((int)pickListID);
						if(plgl_item!=null)
						{
							ConsoleLogger.infoConsole(getClass(), "item != null");
							plgl_item.setQtyPicked(plgl_item.getQtyPicked()+qtyPicked);
							plgl_item.updatePickListPickedStatus();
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
		catch(Exception ex)
		{
			Trace.printStackTrace(getClass(), ex);
		}
	}

	/**
	 * Applies a successful move of qtyToMove units out of originalBinName to the focused product,
	 * its lot/expiry entries, serials and list view. It then trims the matching bin suggestion,
	 * shows a success toast, runs screen-specific bookkeeping and adds the move to the activity's
	 * total. Errors in the focused-product part are logged and shown as a warning, and the steps
	 * after it still run.
	 */
	private void handleIPickActivity(final IPickActivity iPickActivity,
									 int qtyToMove,
									 String originalBinName)
	{
		ConsoleLogger.infoConsole(getClass(), "handleIPickActivity()");

		// Without a product the method returns before any update, including the total picked count
		// at the end.
		if(pickListProduct == null)
		{
			Trace.logError(getContext(), "Error @ Line "+Trace.getLineNumberAsString()+", PickList_PickAndTransfer_Single_ByName(IPickActivity iPickActivity, int qtyToMove, String originalBinName):  pickListProduct == null. We should be passing the pickListProduct into the WebService's doInBackground params. Then on response we need to update this pickListProduct and notify the adapter to update to ListView.");
			return;
		}

		try{

			Context context = getContext();

			if (context instanceof IProductsListActivity) {

				IProductsListActivity iProductsListActivity = (IProductsListActivity) context;
				Product currentFocusedProduct = iProductsListActivity
						.getCurrentFocusedProduct();

				if (currentFocusedProduct != null
						&& currentFocusedProduct instanceof PickListProduct) {
					PickListProduct plp = (PickListProduct) currentFocusedProduct;
					// The sign of qtyToMove sets the direction here and in the serial step below:
					// a positive value adds to the picked count and a non-positive value lowers it
					// or leaves it unchanged.
					plp.setQtyPicked(plp.getQtyPicked() + qtyToMove);


					// Lot and expiry bookkeeping runs only when an ExpiryDate param is present.
					// Quantity moves from the source bin entry to an entry at the current user's
					// picking bin.
					String lotNumber = this.getStringParam("LotNumber");
					String expiryDate = this.getStringParam("ExpiryDate");
					WarehouseBin pickingBin = CurrentUser.getInstance().getPickingBin();

					if (expiryDate != null) {



						boolean usedExisting = false;

						ConsoleLogger
								.infoConsole(
										getClass(),
										"plp.getLotExpirys.size(): "
												+ plp.getLotExpirys().size());

						// First pass, source side: the first entry matching lot number, expiry
						// date (compared as its toStringForVB_NET text) and source bin name loses
						// qtyToMove. For example, 5 available and 2 moved leaves 3, while 5 moved
						// leaves 0 and the entry is removed.
						for (int i = 0; i < plp.getLotExpirys().size(); i++) {
							ProductWarehouseBinLotExpiry plotExpiry = plp
									.getLotExpirys().get(i);

							if (plotExpiry.getLotNumber().equalsIgnoreCase(lotNumber)
									&& plotExpiry.getExpiryDate()
									.toStringForVB_NET()
									.equalsIgnoreCase(expiryDate)
									&& plotExpiry.getBinName().equalsIgnoreCase(originalBinName)) {

								usedExisting = true;
								plotExpiry.setQtyAvailable(plotExpiry
										.getQtyAvailable() - qtyToMove);

								if (plotExpiry.getQtyAvailable() == 0) {
									plp.getLotExpirys().remove(plotExpiry);
								}

								break;
							}

						}

						if (!usedExisting) {


							// The expiry stored on a new entry comes from the "expiry" extra, or a
							// new DateTime when that extra is absent.
							DateTime newExpiryDate = (DateTime) this
									.getExtra("expiry", new DateTime());

							// With no matching source entry, a new one is added at bin id 0 that
							// holds the change of the source bin. For example, a move of 3 is
							// stored as -3.
							ProductWarehouseBinLotExpiry plotExpiry = new ProductWarehouseBinLotExpiry(
									plp.getSku(), plp.getUPC(), 0, originalBinName,
									CurrentUser.getInstance().getWarehouseID(),
									newExpiryDate, lotNumber, -qtyToMove);
							plp.getLotExpirys().add(plotExpiry);

						}

						// The flag is reset so the second pass records its own match.
						usedExisting = false;


						// Second pass, destination side: the matching entry at the picking bin
						// gains qtyToMove, for example 1 plus 3 gives 4. A negative move that
						// brings it to exactly 0 removes the entry.
						for (int i = 0; i < plp.getLotExpirys().size(); i++) {
							ProductWarehouseBinLotExpiry plotExpiry = plp
									.getLotExpirys().get(i);

							if (plotExpiry.getLotNumber().equalsIgnoreCase(lotNumber)
									&& plotExpiry.getExpiryDate()
									.toStringForVB_NET()
									.equalsIgnoreCase(expiryDate)
									&& plotExpiry.getBinName().equalsIgnoreCase(pickingBin.getBinName())) {

								plotExpiry.setQtyAvailable(plotExpiry
										.getQtyAvailable() + qtyToMove);
								usedExisting = true;

								if (plotExpiry.getQtyAvailable() == 0) {
									plp.getLotExpirys().remove(plotExpiry);
								}

								break;
							}

						}
						// With no destination entry, a new one is created at the picking bin's ID,
						// name and warehouse, holding qtyToMove.
						if (!usedExisting) {

							DateTime newExpiryDate = (DateTime) this
									.getExtra("expiry", new DateTime());
							ProductWarehouseBinLotExpiry plotExpiry = new ProductWarehouseBinLotExpiry(
									plp.getSku(),
									plp.getUPC(),
									pickingBin.getBinID(),
									pickingBin.getBinName(),
									pickingBin.getWarehouseID(),
									newExpiryDate,
									lotNumber,
									qtyToMove
							);
							plp.getLotExpirys().add(plotExpiry);

						}
					}

					// The list view is scrolled to the moved product and refreshed only on screens
					// that expose a swipe-menu list.
					if(context instanceof ISwipeMenuListViewActivity)
					{
						ISwipeMenuListViewActivity iSwipeMenuListViewActivity = (ISwipeMenuListViewActivity) context;
						SwipeMenuListView listView = iSwipeMenuListViewActivity
								.getListView();

						// Get ListView position of this product so we can update it
						int listPosition = -1;
						// The first row with the same SKU is chosen; a result of -1 means no row
						// matched and the scroll position is left alone.
						for (int i = 0; i < iProductsListActivity.getProducts().size(); i++) {
							Product p = iProductsListActivity.getProducts().get(i);
							if (plp.skuEquals(p.getSku())) {

								// On the order based page three the order item id has to match as well
								if((iPickActivity instanceof PickListOrderBasedActivityPageThree) && (p instanceof PickListProduct)) {
									PickListProduct orderProduct = (PickListProduct) p;
									boolean equalOrderItemIDs = plp.getOrderItemID() == orderProduct.getOrderItemID();
									if(!equalOrderItemIDs) {
										continue;
									}
								}
								listPosition = i;
								break;
							}
						}
						if (listPosition > -1) {
							ListViewUtils.setSelection(listView, listPosition);
						}

						iProductsListActivity.highlightRow(currentFocusedProduct);
						iSwipeMenuListViewActivity.getAdapter().notifyDataSetChanged();
					}


					try
					{
						List<String> serials =(List<String>) extras.get("serials");
						// A positive move takes each serial out of the valid list and into the
						// picked list; zero or negative moves do the reverse. A missing "serials"
						// extra makes the loop throw, which the catch logs before showing a
						// warning toast.
						if (qtyToMove > 0)
							for (String serial : serials) {
								plp.getValidSerials().remove(serial);
								plp.getSerials().add(serial);
							}
						else
						{
							for (String serial : serials) {
								plp.getValidSerials().add(serial);
								plp.getSerials().remove(serial);
							}
						}

					}catch(Exception ex) {Trace.printStackTrace(getClass(), ex, "Error while trying to remove the serialsPicked from plp.getValidSerials()");toastWarning(getContext().getString(R.string.error_check_log));}

					// The replacement ID, or an empty string when none was sent, is stored on the
					// focused product.
					String replacementPid = this.params.containsKey("ReplacementProductID") ? (String)this.params.get("ReplacementProductID") : "";
					plp.setReplacedProductID(replacementPid);


				}

			}
		}
		catch (Exception x)
		{
			Trace.logErrorWithMethodName(getContext(), "An error occurred client side while parsing data from the response. StackTrace below", new Object(){});
			Trace.printStackTrace(getClass(), x);
			toastWarning(getContext().getString(R.string.error_check_log));
		}
		// Only the first suggestion whose name equals the trimmed source bin name, ignoring case,
		// is lowered: 10 available and 4 moved leaves 6.
		for(ProductWarehouseBin bin : pickListProduct.getBinSuggestions()) {
			if (bin.getBinName().equalsIgnoreCase(originalBinName.trim())) {

				bin.setQtyAvailable(bin.getQtyAvailable() - qtyToMove);
				break;

			}
		}



		// The toast names the replacement product ID when one was sent, otherwise the product SKU,
		// and adds the bin text only for a non-empty bin name.
		StringBuilder sb = new StringBuilder();
		sb.append(getContext().getString(R.string.successfully_Picked));
		sb.append(qtyToMove);
		sb.append(getContext().getString(R.string.units_of));
		String replacementPid = this.params.containsKey("ReplacementProductID") ? (String)this.params.get("ReplacementProductID") : "";
		sb.append(replacementPid.isEmpty() ? pickListProduct.getSku() : replacementPid);

		if(!originalBinName.isEmpty()) {
			sb.append(getContext().getString(R.string.from_bin));
			sb.append(originalBinName);
		}

		ToastMaker.success(getContext(), sb.toString());

		Trace.logResponse(getContext(), sb.toString());




		// Order-based page three goes to handleOrderProducts; product-based and kit page two
		// screens adjust the product's order line instead, and other screens do neither.
		if(getContext() instanceof PickListOrderBasedActivityPageThree) {
			PickListOrderBasedActivityPageThree pickListOrderBasedActivityPageThree = (PickListOrderBasedActivityPageThree) getContext();
			this.handleOrderProducts(pickListOrderBasedActivityPageThree, qtyToMove);

		}
		// Run updates for PickList product activities
		else if(getContext() instanceof PickListProductBasedActivity || getContext() instanceof PickListKitBasedActivityTwo) {

			try {
				int index = 0;
				// Only the first order line of the product is adjusted. The fully-picked test adds
				// the move to the picked value read before adjustQtyPicked.
				OrderDataItem orderDataItem = this.pickListProduct.getOrderDataList().getItemByIndex(index);
				int qtyPicked = orderDataItem.getQtyPicked();
				int qtyReq = orderDataItem.getQtyRequired();
				orderDataItem.adjustQtyPicked(qtyToMove);

				// For example, 3 picked, 2 moved and 5 required gives 5, so the line moves from
				// the order data list to the unpick list. Only an exact match moves it. An empty
				// list or a missing line is caught and reported with a generic error toast.
				if (qtyPicked + qtyToMove == qtyReq) {
					this.pickListProduct.getOrderDataList().remove(orderDataItem);

					this.pickListProduct.getOrderDataListToUnpick().add(orderDataItem);
				}

			} catch (Exception ex) {
				Trace.printStackTrace(getClass(), ex);
				ToastMaker.genericErrorCheckLogFiles(getContext());
			}
		}
		// The activity's total picked count changes by the signed move on every screen once the
		// product check at the top has passed.
		iPickActivity.incrementTotalPickedCount(qtyToMove);
	}

	/**
	 * Updates the order-based module after a move on page three. It adjusts the page one product's
	 * fully-picked order count and the page two order and product totals, prints labels for
	 * positive moves, then updates the find-pick-list screen. The page one and page two blocks run
	 * only when that page's instance exists with a pick list ID above 0, and each catches
	 * NullPointerException on its own.
	 */
	private void handleOrderProducts(PickListOrderBasedActivityPageThree pickListOrderBasedActivityPageThree,
									 int qtyToMove) {

		ConsoleLogger.infoConsole(getClass(), "handleOrderProducts called");
		String sku = this.pickListProduct.getSku();

		if(PickListOrderBasedModule.getInstance() != null && PickListOrderBasedModule.getInstance().getPageOneInstance() != null && PickListOrderBasedModule.getInstance().getPageOneInstance().getPickListID() > 0) {
			try {

				// A SKU missing from the page one response gives null here, which ends in the
				// NullPointerException catch below.
				PickListOrdersProduct pickListOrdersProduct = PickListOrderBasedModule.getInstance().getPageOneInstance().getResponse().getProduct(sku);

				// For a pick, the SKU's picked and required totals are summed across every page
				// three line. For example, lines at 2 of 2 and 3 of 3 give 5 of 5, so the page one
				// product's orders-picked count rises by 1.
				if (this.type == PickType.Pick) {
					//  Get the totalQtyPicked, totalQtyRequired of this sku over the page 3 products
					List<PickListProduct> pageThreeInstanceProducts = PickListOrderBasedModule.getInstance().getPageThreeInstance().getProducts();
					int totalQtyPicked = 0;
					int totalQtyRequired = 0;
					for(PickListProduct pageThreeProduct:pageThreeInstanceProducts) {
						if(pageThreeProduct.getSku().equalsIgnoreCase(sku)) {
							totalQtyPicked += pageThreeProduct.getQtyPicked();
							totalQtyRequired += pageThreeProduct.getQtyRequired();
						}
					}
					boolean isFullyPicked = totalQtyPicked == totalQtyRequired;

					if (isFullyPicked) {
						pickListOrdersProduct.adjustProductOrdersPicked(1);
					}
				}
				else if (this.type == PickType.Unpick) {
					ConsoleLogger.infoConsole(getClass(), "UNPICK!");
					int orderID = PickListOrderProductsInstance.getInstance().getResponse().getOrderID();
					ProductOrder order = PickListOrderBasedModule.getInstance().getPageTwoInstance().getOrder(orderID);

					// For an unpick this reads the order before the page two block below adds
					// qtyToMove, so it tells whether the order was fully picked before this
					// unpick; if so, the page one count drops by 1.
					boolean wasPageOneFullyPicked = (order.getOrderQtyPicked() == order.getOrderQtyReq());


					if (wasPageOneFullyPicked) {
						ConsoleLogger.infoConsole(getClass(), "page1 was previously fully picked!");
						pickListOrdersProduct.adjustProductOrdersPicked(-1);
					}

				}

				PickListOrderBasedModule.getInstance().getPageOneInstance().getAdapter().notifyDataSetChanged();
			}
			catch(NullPointerException ex)
			{
				ex.printStackTrace();
				String stackTrace = StackTraceUtils.getStackTraceString(ex);
				Trace.logError(getContext(), "NullPointerException thrown. Could not get PickListOrdersProduct from the PickListOrderBasedInstance.response.products. The product was null because we did not find a matching sku in that response's array\n"+stackTrace);
			}
		}

		if(PickListOrderBasedModule.getInstance() != null && PickListOrderBasedModule.getInstance().getPageTwoInstance() != null && PickListOrderBasedModule.getInstance().getPageTwoInstance().getPickListID() > 0) {
			try {

				int orderID = PickListOrderProductsInstance.getInstance().getResponse().getOrderID();
				ProductOrder order = PickListOrderBasedModule.getInstance().getPageTwoInstance().getOrder(orderID);

				if(order != null) {
					order.incrementOrderQtyPicked(qtyToMove);
				}

				// The product's picked total on the order rises only when this SKU matches the
				// product ID held by the page two instance.
				if(sku.equalsIgnoreCase(PickListOrderBasedModule.getInstance().getPageTwoInstance().getResponseProductID())) {
					order.incrementProductQtyPicked(qtyToMove);
				}




				PickListOrderBasedModule.getInstance().getPageTwoInstance().getAdapter().notifyDataSetChanged();
				// Integer.MAX_VALUE is passed as the fallback for the total picked view's text,
				// and the view is rewritten only when a different value comes back: 12 shown and 3
				// moved gives 13.
				int totalQtyPicked = TextViewUtils.getIntValueFromTextView(PickListOrderBasedModule.getInstance().getPageTwoInstance().getTotalPickedView(), Integer.MAX_VALUE);
				if (totalQtyPicked != Integer.MAX_VALUE) {
					PickListOrderBasedModule.getInstance().getPageTwoInstance().getTotalPickedView().setText(String.valueOf(totalQtyPicked+qtyToMove));
				}
				ConsoleLogger.infoConsole(getClass(), "ProductOrder.incrementQtyPicked called");
			}
			catch(NullPointerException ex)
			{
				ex.printStackTrace();
				String stackTrace = StackTraceUtils.getStackTraceString(ex);
				Trace.logError(getContext(), "NullPointerException thrown. Could not get ProductOrder from the PickListProductOrdersInstance.response.orders. The order was null because we did not find a matching order id in that response's array. This can be an error, or it can mean the user search directly for an order id and skipped screen 1 and 2.\n"+stackTrace);
			}
		}

		// Confirmation labels are considered only for positive moves; unpicks skip printing.
		if (qtyToMove > 0) {
			this.calculateOrdersToPrint(this.odi, qtyToMove);
		}

		// The find-pick-list screen gets the signed quantity, so an unpick lowers its count.
		this.updateFindMorePickListActivity(qtyToMove);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		wasCancelled = true;
	}

	/**
	 * Sets the order line's picked quantity to this move, not a running sum, and adds the move to
	 * the order's total picked: 4 already picked and 2 moved gives 6. When the parent auto-print
	 * setting is on, the default label setting picks per-pick printing or fully-picked printing;
	 * any other value prints nothing. Every exception, including a null order line, is logged and
	 * swallowed.
	 */
	private void calculateOrdersToPrint(OrderDataItem odi, int qtyToMove) {
		try {
			//update pickListProduct's line item
			odi.setQtyPicked(qtyToMove);
			int totalOrderQtyPicked = odi.getTotalOrderQtyPicked() + qtyToMove;
			odi.setTotalOrderQtyPicked(totalOrderQtyPicked);

			boolean autoPrintPicklistConfirmationLabelParentEnabled = AppSettings.isAutoPrintPickListOrderConfirmationLabelsParentSetting();

			if (autoPrintPicklistConfirmationLabelParentEnabled) {
				int commingPicklistConfirmationLabelSetting = AppSettings.getDefaultAutoPrintPicklistConfirmationLabels();
				boolean isPrintPickListOrderConfirmationLabelForEveryPickEnabled = commingPicklistConfirmationLabelSetting == PickListOrderConfirmationLabelType.PickListProductOrderConfirmationLabel.getValue();
				boolean isPrintPickListOrderConfirmationLabelOnlyIfFullyPickedEnabled = commingPicklistConfirmationLabelSetting == PickListOrderConfirmationLabelType.PickListOrderConfirmationLabel.getValue();

				if (isPrintPickListOrderConfirmationLabelForEveryPickEnabled) {
					printOrdersForEveryPick(odi);
				} else if (isPrintPickListOrderConfirmationLabelOnlyIfFullyPickedEnabled) {
					printOrdersIfFullyPicked(odi);
				}
			} else {
				ConsoleLogger.infoConsole(getClass(), "AppSettings.isAutoPrintPickListOrderConfirmationLabelsParentSetting == FALSE");
			}
		} catch (Exception ex) {
			Trace.printStackTrace(getClass(), ex);
		}
	}

	/**
	 * Prints a product order confirmation label for this one order line every time it is called,
	 * after logging the line's product and order quantities.
	 */
	private void printOrdersForEveryPick(OrderDataItem odi) {
		//BUILD LIST OF 1 LINE ITEM
		List<OrderDataItem> odiList = new ArrayList<>();
		odiList.add(odi);


		ConsoleLogger.infoConsole(getClass(), "printOrdersForEveryPick(odi) java method called");

		ConsoleLogger.infoConsole(getClass(), "\nodi.getProductId(): " + odi.getProductId());
		ConsoleLogger.infoConsole(getClass(), "odi.getQtyPicked(): " + odi.getQtyPicked());
		ConsoleLogger.infoConsole(getClass(), "odi.getQtyRequired(): " + odi.getQtyRequired());

		StringBuilder sb = new StringBuilder();
		sb.append("printOrdersForEveryPick(odi) called" + "\n\nCalculating Orders that were picked for this pick session and should be printed.\n");

		if (odi != null) {
			sb.append("\nOrder #" + odi.getOrderID());
			sb.append("\nProductId: " + odi.getProductId());
			if (!odi.getChildProductId().isEmpty()) {
				sb.append("\nChildProductId: " + odi.getChildProductId());
			}
			sb.append("\n\nProductQtyPicked: " + odi.getQtyPicked());
			sb.append("\nProductQtyRequired: " + odi.getQtyRequired());
			sb.append("\nTotalOrderQtyPicked: " + odi.getTotalOrderQtyPicked());
			sb.append("\nTotalOrderQtyRequired: " + odi.getTotalOrderQtyReq());
		}

		Trace.logAdvanced(getContext(), sb.toString(), Trace.LogType.AdvancedLogDebug);
		ConsoleLogger.infoConsole(getClass(), sb.toString());


		printPickListOrderConfirmationLabels(odiList, PickListOrderConfirmationLabelType.PickListProductOrderConfirmationLabel);
	}

	/**
	 * Prints an order confirmation label only when the order's total picked quantity is at least
	 * its total required: 6 of 6 prints, 5 of 6 only logs. It returns early without printing when
	 * no product was set.
	 */
	private void printOrdersIfFullyPicked(OrderDataItem odi) {

		ConsoleLogger.infoConsole(getClass(), "PickList_PickAndTransfer_Single_ByName.printOrdersIfFullyPicked(odi) java method called");

		if(this.pickListProduct == null) {
			Trace.logErrorAndErrorConsole(getContext(), "Error @ PickList_PickAndTransfer_Single_ByName.printOrdersIfFullyPicked(odi):  this.pickListProduct == null. this.pickListProduct should be passed into PickList_PickAndTransfer_Single_ByName.extras and should be initialized in the Constructor. We did not proceed to be calculating order labels that should be printed!");
			return;
		}

		StringBuilder sb = new StringBuilder();
		sb.append("printOrdersIfFullyPicked(odi) called"+"\n\nCalculating Orders that are FullyPicked and should be printed.\n");
		ConsoleLogger.infoConsole(getClass(), "printOrdersIfFullyPicked(odi) called"+"\n\nCalculating Orders that are FullyPicked and should be printed.\n");

		List<OrderDataItem> finalOrdersToPrint = new LinkedList<>();

		if(odi != null) {

			sb.append("\nOrder #" + odi.getOrderID());
			sb.append("\nProductId: " + odi.getProductId());
			if (!odi.getChildProductId().isEmpty()) {
				sb.append("\nChildProductId: " + odi.getChildProductId());
			}

			if (odi.getTotalOrderQtyPicked() >= odi.getTotalOrderQtyReq()) {

				finalOrdersToPrint.add(odi);
				sb.append("\n\nOrder is FullyPicked!");
			} else {
				sb.append("\n\nOrder is NOT FullyPicked!");
			}

			sb.append("\nTotalOrderQtyPicked: " + odi.getTotalOrderQtyPicked());
			sb.append("\nTotalOrderQtyRequired: " + odi.getTotalOrderQtyReq());
		}



		// The list holds at most the one order line, so it is empty exactly when that order is not
		// fully picked or no line was given.
		if(!finalOrdersToPrint.isEmpty()) {
			printPickListOrderConfirmationLabels(finalOrdersToPrint, PickListOrderConfirmationLabelType.PickListOrderConfirmationLabel);
		} else {
			sb.append("No Orders are yet FullyPicked. We did not print any labels.");

			Trace.logAdvanced(getContext(), sb.toString(), Trace.LogType.AdvancedLogDebug);
			ConsoleLogger.infoConsole(getClass(), sb.toString());

			Trace.logErrorAndErrorConsole(getContext(), "PickList_PickAndTransfer_Single_ByName.printOrdersIfFullyPicked(pickedOrderData): finalOrdersToPrint is empty. finalOrdersToPrint.size() == 0 so we did not print any labels");
		}

	}


	/**
	 * Sends the list of order lines to the shared printer manager with the chosen label type; a
	 * NullPointerException from printing is logged and does not stop the response handling.
	 */
	private void printPickListOrderConfirmationLabels(List<OrderDataItem> orderDataItemsList, PickListOrderConfirmationLabelType type) {
		try
		{
			PrinterManager.getInstance().printPickListOrderConfirmationLabel(orderDataItemsList, type);
		}
		catch(NullPointerException ex)
		{
			Trace.printStackTrace(getClass(), getContext(), ex);
		}
	}

	@Override
	protected void parseSoapFault(SoapFault soapFault){
		super.parseSoapFault(soapFault);
		if(getContext() instanceof IReplaceProductsActivity)
		{
			((IReplaceProductsActivity)getContext()).setReplacementProduct(null);
		}

	}

	@Override
	protected void parseException(Exception x){
		parseExceptionForPick(x);
		if(getContext() instanceof IReplaceProductsActivity)
		{
			((IReplaceProductsActivity)getContext()).setReplacementProduct(null);
		}

	}

}
