/*
 * Runs a pick-quantity dialog shared by many warehouse screens, and the host Activity held as
 * context decides how it is labelled, what quantity range it accepts and which pick routine the
 * Pick button runs. init and setup tailor the inherited views for the host. onPositiveAction then
 * goes either through pickAndShip or through pickProduct. pickProduct applies the picking-bin and
 * lot/expiry bin checks and then dispatches on the host type to one private routine. Each routine
 * reads the bin field, qty field, lot/expiry spinner and inherited serials list, checks the lot
 * choice and its available qty, and hands the result to PickHelper, PickHelper_Advanced,
 * WebServiceCaller or the host Activity. onNeutralAction opens either a SKU-to-SKU transfer or the
 * product replacement flow.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.AWDInboundOrdersPickActivity;
import com.mobile.skustack.activities.FBAInboundShipmentsManageBoxContentActivity;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.KitAssemblyActivity;
import com.mobile.skustack.activities.KitAssemblyAssembleActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionPickByComponentActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.OrderManagePackageContentActivity;
import com.mobile.skustack.activities.PickListKitBasedActivityTwo;
import com.mobile.skustack.activities.PickListOrderBasedActivityPageThree;
import com.mobile.skustack.activities.PickListOrderBasedWithShipVerify;
import com.mobile.skustack.activities.PickListPackageBasedWithShipVerify;
import com.mobile.skustack.activities.PickListPickToLightActivity;
import com.mobile.skustack.activities.PickListProductBasedActivity;
import com.mobile.skustack.activities.RestockListActivity;
import com.mobile.skustack.activities.SkuToSkuTransferActivity;
import com.mobile.skustack.activities.VendorCentralPickActivity;
import com.mobile.skustack.activities.WFSInboundShipmentsManageBoxContentActivity;
import com.mobile.skustack.activities.WFSInboundShipmentsPickActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.helpers.PickHelper;
import com.mobile.skustack.helpers.PickHelper_Advanced;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.IReplaceProductsActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.fba.FBA_InboundShipment_BoxContentItem;
import com.mobile.skustack.models.kit.KitAssemblyPrepBulkItem;
import com.mobile.skustack.models.kit.KitAssemblyPrepItem;
import com.mobile.skustack.models.kit.KitComponentLotNumber;
import com.mobile.skustack.models.order.OrderPackageItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.WarehouseInventoryTransferRequestProduct;
import com.mobile.skustack.models.products.awd.AWDInboundOrderProduct;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.products.restock.RestockListProduct;
import com.mobile.skustack.models.warehousebin.WarehouseBinMovement;
import com.mobile.skustack.models.wfs.WFS_InboundShipment_BoxContentItem;
import com.mobile.skustack.models.workorder.WorkOrder;
import com.mobile.skustack.scanners.AddToQtyProductSerialScanner;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.ButtonArrowClickListener;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.CollectionConversion;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds on ProductProgressQtyDialog and reads and changes its inherited fields (product, extras,
 * qtyField, binField, lotExpSpinner, serials, progressBar and others). Every branch keys off the
 * concrete type of context, so a host Activity gets special handling only where a matching
 * instanceof case exists in init, setup, pickProduct's dispatch or the unpick bin check.
 */
public class PickProductDialog extends ProductProgressQtyDialog
{
	/* Key for identifying what type of Pick List the user has launched. */
	public static final String KEY_PickListType = "PickListType";
	
	/**
	 * Shown by setup only on product-based pick lists when more than one case remains; tapping it
	 * toasts the full-case breakdown.
	 */
	private ImageView caseQtyIcon;
	
	/**
	 * Delegates with a fresh empty map rather than null, so the containsKey lookups made later on
	 * extras simply find nothing.
	 */
	public PickProductDialog(Context context)
	{
		this(context, new HashMap<String, Object>());
	}
	
	/**
	 * The extras map carries the optional values read later in this dialog: ProductInWorkOrder,
	 * SerialNumber, PalletID and TotalWeight.
	 */
	public PickProductDialog(Context context, Map<String, Object> extras)
	{
		super(context, extras);
	}
	
	/**
	 * Configures the inherited views for the host screen. The default button texts are set before
	 * super.init, and the host-specific branches run after it, so their label, range and button
	 * changes are applied last.
	 */
	@Override
	protected void init(View dialogView)
	{
		ConsoleLogger.infoConsole(getClass(), "PickProductDialog > init");
		
		caseQtyIcon = dialogView.findViewById(R.id.caseQtyIcon);
		
		setPositiveButtonText(context.getString(R.string.pick));
		setNeutralButtonText(context.getString(R.string.replace));
		
		super.init(dialogView);
		
		// The unit of measure line is shown only for pick-list products that carry a non-empty
		// unit; otherwise uomTextView keeps the visibility it already had.
		if (product instanceof PickListProduct)
		{
			PickListProduct pick = (PickListProduct) product;
			if (!pick.getUnitOfMeasure().isEmpty())
			{
				uomTextView.setText(context.getString(R.string.uom) + pick.getUnitOfMeasure());
				uomTextView.setVisibility(View.VISIBLE);
			}
		}
		
		binLabel.setText(context.getString(R.string.bin_from));
		qtyLabel.setText(context.getString(R.string.pick_qty));
		
		// Without unpick permission the minimum is 0, so the qty field cannot go negative; with a
		// max progress of 7 the accepted range is 0 to 7. Some host branches below replace this
		// range again.
		if (!AppSettings.isAllowUnpick())
		{
			setQtyFieldMaxMinRange(getMaxProgress(), 0);
		}
		
		// FBA and AWD pick screens reuse the neutral button as a SKU-to-SKU transfer instead of
		// replace.
		if (context instanceof FBAInboundShipmentsPickActivity
				|| context instanceof AWDInboundOrdersPickActivity)
		{
			setNeutralButtonText(context.getString(R.string.sku_transfer2));
		}
		
		else if (context instanceof FBAInboundShipmentsManageBoxContentActivity
				|| context instanceof WFSInboundShipmentsManageBoxContentActivity
				|| context instanceof OrderManagePackageContentActivity)
		{
			// Box and package content screens edit a stored quantity rather than pick from a bin:
			// the bin inputs are hidden, the progress bar is locked and the minimum becomes the
			// negative of the current progress, so the total can be reduced to zero but not below.
			// With current progress 5 the field accepts -5 up to the max.
			hideBinFields();
			qtyLabel.setText(context.getString(R.string.qty2));
			setQtyFieldMaxMinRange(getMaxProgress(), getCurrentProgress() * -1);
			progressBar.setEnabled(false);
			setPositiveButtonText(context.getString(R.string.save));
			setNeutralButtonText("");
		}
		
		else if (context instanceof KitAssemblyAssembleActivity)
		{
			// The assemble screen hides bins and locks the bar like the box screens, but keeps
			// whatever qty range was set above and keeps replace available.
			hideBinFields();
			qtyLabel.setText(context.getString(R.string.qty2));
			progressBar.setEnabled(false);
			setPositiveButtonText(context.getString(R.string.save));
			setNeutralButtonText(context.getString(R.string.replace));
		}
		
		else if (context instanceof WFSInboundShipmentsPickActivity)
		{
			// WFS picking clears the neutral button text, leaving no replace or transfer label.
			setNeutralButtonText("");
		}
		
		else if (context instanceof KitAssemblyWorkOrderPickListActivity)
		{
			KitAssemblyWorkOrderPickListActivity activity = (KitAssemblyWorkOrderPickListActivity) getContext();
			
			// A product scanned into a work order it does not belong to gets a check box, a Set
			// Qty button and no bin or lot inputs; the check box state later chooses between the
			// two workOrderProductCreate calls in workOrderTransfer, and serial scanning is
			// prepared if the product needs it.
			if (extras.containsKey("ProductInWorkOrder") && extras.get("ProductInWorkOrder").equals(false))
			{
				checkBox = dialogView.findViewById(R.id.checkBox);
				checkBox.setVisibility(View.VISIBLE);
				setPositiveButtonText(ResourceUtils.getString(R.string.set_qty));
				binField.setEnabled(false);
				binFieldAndBubblesLayout.setVisibility(View.GONE);
				lotExpSpinner.setVisibility(View.GONE);
				
				setupForSerialScanningIfRequired();
			}
			
			/*
			 * FBA, WFS and InventoryPull work orders have no neutral (replace) action.
			 */
			if (activity.getWorkOrderType().equals(WorkOrder.WorkOrderType.FBA)
					|| activity.getWorkOrderType().equals(WorkOrder.WorkOrderType.WFS)
					|| activity.getWorkOrderType().equals(WorkOrder.WorkOrderType.InventoryPull))
			{
				setNeutralButtonText("");
			}
			
			/*
			 * DisAssembly work orders: the qty is limited to between 0 and the max progress.
			 */
			if (activity.getWorkOrderType().equals(WorkOrder.WorkOrderType.DisAssembly))
			{
				setPositiveButtonText(ResourceUtils.getString(R.string.disassemble));
				setQtyFieldMaxMinRange(getMaxProgress(), 0);
			}
		}
		
		else if (context instanceof PickListOrderBasedActivityPageThree)
		{
			PickListOrderBasedActivityPageThree plobtActivity = (PickListOrderBasedActivityPageThree) context;
			
			if (product instanceof PickListProduct)
			{
				PickListProduct pick = (PickListProduct) product;
				// A non-empty replaced product ID means this line was already substituted; the
				// activity's replacement is seeded with that SKU, so when the host is an
				// IReplaceProductsActivity the title and pickProduct's replacement check both see
				// it.
				if (!pick.getReplacedProductID().isEmpty())
				{
					plobtActivity.setReplacementProduct(new PickListProduct());
					plobtActivity.getReplacementProduct().setSku(pick.getReplacedProductID());
					
					if (context instanceof IReplaceProductsActivity)
					{
						IReplaceProductsActivity iRPA = (IReplaceProductsActivity) context;
						StringBuilder sb = new StringBuilder();
						
						if (iRPA.getReplacementProduct() != null)
						{
							sb.append(context.getString(R.string.replacing_with_sku));
							sb.append(iRPA.getReplacementProduct().getSku());
						}
						
						ConsoleLogger.infoConsole(getClass(), sb.toString());
						
						// The title is the replacing text followed by the SKU; if
						// getReplacementProduct returns null here the builder is empty and the
						// title is set to an empty string.
						setMainLayoutTitle(sb.toString());
					}
				}
			}
		}
		else if (context instanceof RestockListActivity)
		{
			// Restock overpicking lifts the upper bound to Integer.MAX_VALUE while still allowing
			// an unpick down to zero; with current progress 4 the range is -4 upward.
			if (AppSettings.isAllowOverpickRestockList())
			{
				setQtyFieldMaxMinRange(Integer.MAX_VALUE, getCurrentProgress() * -1);
			}
		}
	}
	
	/**
	 * Runs after the superclass has bound the product and adds three host-specific behaviours:
	 * serial-driven progress on the kit assemble screen, an automatic first serial on
	 * transfer-request screens, and the case breakdown icon on product-based pick lists.
	 */
	@Override
	protected void setup(Product product)
	{
		super.setup(product);
		
		// With component serial scanning, the arrow listener starts unbounded from
		// Integer.MIN_VALUE to Integer.MAX_VALUE, and only a KitAssemblyPrepItem narrows that
		// range.
		if (context instanceof KitAssemblyAssembleActivity && ((KitAssemblyAssembleActivity) getContext()).isRequiresComponentSerialScan())
		{
			ButtonArrowClickListener bacl = new ButtonArrowClickListener(qtyField, Integer.MAX_VALUE, Integer.MIN_VALUE);
			
			if (product instanceof KitAssemblyPrepItem)
			{
				KitAssemblyPrepItem kpi = (KitAssemblyPrepItem) product;
				int qtyScannedForAssembly = kpi.getProgress();
				int qtyRequiredForAssembly = kpi.getQtyPerKit();
				
				// Progress is measured against qty per kit: with qtyPerKit 4 and 1 already
				// scanned, current progress is 1, the remaining max is 3, the bar spans 0 to 4 and
				// the arrows allow -1 to 3, so scanned units can be undone but the kit cannot be
				// exceeded.
				setCurrentProgress(qtyScannedForAssembly);
				setMaxProgress(qtyRequiredForAssembly - qtyScannedForAssembly);
				progressBar.setMax(qtyRequiredForAssembly);
				setProgress(getCurrentProgress());
				progressBar.setOnProgressChangeListener(this);
				
				/* Set up the QtyField's ButtonArrowClickListener for up button clicks, etc. */
				int maxProgress = getMaxProgress();
				bacl.setMaxMinQtyRange(qtyField, maxProgress, qtyScannedForAssembly * -1);
			}
			
			upArrow.setOnClickListener(bacl);
			downArrow.setOnClickListener(bacl);
		}
		
		// When the setting adds the launching scan to the picked qty, a serial passed in extras
		// counts as the first unit, but only on transfer-request screens, only for products that
		// require serial scans and only while progress is incomplete.
		if (AppSettings.isAddInitialScanToQtyPicked()
				&& extras.containsKey("SerialNumber")
				&& context instanceof WarehouseInventoryTransferRequestProgressActivity
				&& this.product instanceof WarehouseInventoryTransferRequestProduct)
		{
			WarehouseInventoryTransferRequestProduct WITRP = (WarehouseInventoryTransferRequestProduct) this.product;
			
			if (WITRP.isRequireSerialScan() && !isProgressComplete())
			{
				String initialSerialScan = getStringExtra("SerialNumber", "");
				ConsoleLogger.infoConsole(getClass(), "Serial Number = " + initialSerialScan);
				if (scanner instanceof AddToQtyProductSerialScanner)
				{
					AddToQtyProductSerialScanner scannerAsQtyProductSerialScanner = (AddToQtyProductSerialScanner) scanner;
					// An invalid serial leaves the qty field and both serial lists unchanged. A
					// valid one sets qty to 1 and is recorded on the product's picked serials and
					// in the dialog's serials list, which witrPick later converts and sends.
					if (scannerAsQtyProductSerialScanner.isSerialValid(this.product, initialSerialScan))
					{
						qtyField.setText("1");
						WITRP.getPickedSerials().add(initialSerialScan);
						addSerialToList(initialSerialScan);
						ConsoleLogger.infoConsole(getClass(), serials.getLast());
					}
						
				}
				
			}
		}
		
		if (getContext() instanceof PickListProductBasedActivity &&
				this.product.getQtyPerCase() > 1 &&
				this.product instanceof PickListProduct)
		{
			PickListProduct pickListProduct = (PickListProduct) this.product;

			// The icon appears only when more than one case remains. Example: required 23, picked
			// 3, qty per case 6 leaves 20, which is above 6.
			if((pickListProduct.getQtyRequired()-pickListProduct.getQtyPicked()) > pickListProduct.getQtyPerCase())
			{
				caseQtyIcon.setVisibility(View.VISIBLE);

				// Remainder text for that example: 20 % 6 = 2 gives " and 2 units."; an exact
				// multiple such as 18 leaves no remainder and gives just ".".
				String remainderUnits = (Math.round((pickListProduct.getQtyRequired()-pickListProduct.getQtyPicked()) % pickListProduct.getQtyPerCase()) != 0) ?
						" and " + Math.round((pickListProduct.getQtyRequired()-pickListProduct.getQtyPicked()) % pickListProduct.getQtyPerCase()) + " units." : ".";

				// The case count is the remaining qty divided by qty per case and rounded, so 20
				// remaining with cases of 6 reads as 3 full cases followed by the remainder text.
				caseQtyIcon.setOnClickListener(v -> ToastMaker.makeShortToast("Based on your default case quantity you need "
						+ Math.round((pickListProduct.getQtyRequired()-pickListProduct.getQtyPicked()) / pickListProduct.getQtyPerCase())
						+ " full cases"
						+ remainderUnits));
			}
		}
	}
	
	/**
	 * Pick-and-ship path for product-based pick lists. It marks the activity for shipping,
	 * collects one order ID per order on the focused product and runs the same product-based pick.
	 * An order needing more than one unit aborts with a toast and leaves the dialog open, because
	 * the return skips dismiss. For any other host it only dismisses.
	 */
	@Override
	protected void pickAndShip()
	{
		if (context instanceof PickListProductBasedActivity)
		{
			PickListProductBasedActivity pickProductActivity = (PickListProductBasedActivity) context;
			pickProductActivity.setShouldBeShipped(true);
			
			// Stays empty when the host is not an IProductsListActivity or the focused item is not
			// a PickListProduct; the empty list is still passed to setOrderIds.
			ArrayList<Integer> orders = new ArrayList<>();
			
			if (context instanceof IProductsListActivity)
			{
				ConsoleLogger.infoConsole(getClass(), "this.context instanceof IProductsListActivity");
				IProductsListActivity ipada = (IProductsListActivity) context;
				
				if (ipada.getCurrentFocusedProduct() instanceof PickListProduct)
				{
					ConsoleLogger.infoConsole(getClass(), "ipada.getCurrentFocusedProduct() instanceof PickListProduct");
					
					PickListProduct plp = (PickListProduct) ipada.getCurrentFocusedProduct();
					
					pickProductActivity.setWarehouseId(plp.getWarehouseID());
					
					for (OrderDataItem odi : plp.getOrderDataList().getList())
					{
						// Only orders whose total required qty is 1 can go through this path. With
						// orders needing 1, 1 and 2 units the loop stops at the third, and the two
						// IDs already collected are never passed to the activity.
						if (odi.getTotalOrderQtyReq() > 1)
						{
							ToastMaker.error(context, String.format(context.getString(R.string.more_than_one_qty), odi.getOrderID()));
							
							return;
						}
						else
						{
							orders.add(odi.getOrderID());
						}
					}
				}
			}
			
			pickProductActivity.setOrderIds(orders);
			
			// Rejects a lot/expiry choice that does not fit the bin before productBasedPick runs;
			// on failure the dialog stays open for correction.
			if (initialProductPickCheckFails())
			{
				return;
			}
			
			productBasedPick(pickProductActivity);
		}
		
		dismiss();
	}
	
	/**
	 * Returns true after a toast and an error log when the selected lot does not fit the move. It
	 * checks only when a ProductWarehouseBinLotExpiry is selected and warehouse bins are enabled.
	 * A positive qty takes stock from the typed bin, so the lot's bin name must equal it, ignoring
	 * case. Zero or a negative qty puts stock back via the user's picking bin, so the lot's bin ID
	 * must equal that bin's ID.
	 */
	private boolean initialProductPickCheckFails()
	{
		if ((lotExpSpinner.getSelectedItem() != null) && (lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry && CurrentUser.getInstance().isWarehouseBinEnabled()))
		{
			ProductWarehouseBinLotExpiry lotExpiry = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
			String originalBin = StringUtils.getStringFromEditText(binField);
			String lotExpiryBinSelected = lotExpiry.getBinName();
			
			int qty = EditTextUtils.getIntValueFromEditText(qtyField);
			
			if (qty > 0)
			{
				if (!originalBin.equalsIgnoreCase(lotExpiryBinSelected))
				{
					String error = context.getString(R.string.expiry_x_matches_error);
					
					ToastMaker.error(context, error);
					
					StringBuilder sb = new StringBuilder();
					sb.append(error);
					sb.append(" originalBinName = ");
					sb.append(originalBin);
					sb.append(", lotExpiryBinSelected = ");
					sb.append(lotExpiryBinSelected);
					
					Trace.logErrorAndErrorConsoleWithMethodName(getClass(), sb.toString(), new Object()
					{
					});
					
					return true;
				}
			}
			else if (lotExpiry.getBinID() != CurrentUser.getInstance().getPickingBin().getBinID())
			{
				String error = context.getString(R.string.expiry_not_in_bin_error);
				
				ToastMaker.error(context, error);
				StringBuilder sb = new StringBuilder();
				sb.append(error);
				sb.append(" lot expiry bin = ");
				sb.append(lotExpiryBinSelected);
				sb.append(", picking bin = ");
				sb.append(CurrentUser.getInstance().getPickingBin().getBinID());
				
				Trace.logErrorAndErrorConsoleWithMethodName(getClass(), sb.toString(), new Object()
				{
				});
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * The Pick/Save button: the inherited ship flag chooses pickAndShip, otherwise pickProduct
	 * runs. The order list sizes logged in between do not affect the pick.
	 */
	@Override
	protected void onPositiveAction()
	{
		if (isShouldShip())
		{
			pickAndShip();
		}
		else
		{
			if (context instanceof IProductsListActivity)
			{
				ConsoleLogger.infoConsole(getClass(), "this.context instanceof IProductsListActivity");
				IProductsListActivity ipada = (IProductsListActivity) context;
				
				if (ipada.getCurrentFocusedProduct() instanceof PickListProduct)
				{
					ConsoleLogger.infoConsole(getClass(), "ipada.getCurrentFocusedProduct() instanceof PickListProduct");
					
					PickListProduct plp = (PickListProduct) ipada.getCurrentFocusedProduct();
					
					ConsoleLogger.infoConsole(getClass(), "OrderDataList().size(): " + plp.getOrderDataList().size());
					
					ConsoleLogger.infoConsole(getClass(), "OrderDataListToUnpick().size(): " + plp.getOrderDataListToUnpick().size());
				}
			}
			
			pickProduct();
		}
	}
	
	/**
	 * Shared entry for a normal pick. The order of steps is: check the replacement, refuse the
	 * picking bin on pick-list screens, check the selected lot against the source or target bin,
	 * then dispatch on the host type and dismiss. Each early return keeps the dialog open so the
	 * user can correct the input.
	 */
	private void pickProduct()
	{
		if (context instanceof IReplaceProductsActivity)
		{
			Product replacementProduct = ((IReplaceProductsActivity) context).getReplacementProduct();
			if (replacementProduct != null)
			{
				// A chosen replacement is kept only if its SKU equals one of
				// product.getReplacements(); otherwise it is cleared on the activity and the pick
				// carries on without a replacement.
				boolean isProductAReplacement = false;
				//check if replacement is correct
				for (Product pi : product.getReplacements())
				{
					if (pi.getSku().equals(replacementProduct.getSku()))
					{
						isProductAReplacement = true;
					}
				}
				if (!isProductAReplacement)
				{
					String errorMessage = replacementProduct + context.getString(R.string.not_replacement) + product + context.getString(R.string.try_again);
					ToastMaker.errorAndTraceWithMethodName(context, errorMessage, new Object());
					((IReplaceProductsActivity) context).setReplacementProduct(null);
				}
			}
		}
		
		ConsoleLogger.infoConsole(getClass(), "pickProduct()");
		
		try
		{
			String originalBinName = StringUtils.getStringFromEditText(binField);
			
			int qtyToPick = EditTextUtils.getIntValueFromEditText(qtyField);
			
			// On these four pick-list hosts the typed bin may not be the user's assigned picking
			// bin, compared ignoring case. A positive qty gets the picking message, zero or less
			// the unpicking message, and both return with the dialog open.
			if (getContext() instanceof PickListProductBasedActivity ||
					getContext() instanceof PickListOrderBasedActivityPageThree ||
					getContext() instanceof PickListKitBasedActivityTwo ||
					getContext() instanceof PickListPickToLightActivity)
			{
				String assignedPickingBinName = CurrentUser.getInstance().getPickBinName();
				
				if (originalBinName.equalsIgnoreCase(assignedPickingBinName))
				{
					if (qtyToPick > 0)
					{
						String msgPicking = "You cannot pick from the picking bin.";
						
						ToastMaker.error(getContext(), msgPicking);
					}
					else
					{
						String msgUnpicking = "You cannot unpick into the picking bin.";
						
						ToastMaker.error(getContext(), msgUnpicking);
					}
					
					return;
				}
			}
			
			if ((lotExpSpinner.getSelectedItem() != null) && (lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry && CurrentUser.getInstance().isWarehouseBinEnabled()))
			{
				ProductWarehouseBinLotExpiry lotExpiry = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
				
				ConsoleLogger.infoConsole(getClass(), "selected lot number: " + lotExpiry.getLotNumber());
				ConsoleLogger.infoConsole(getClass(), "selected lot number is in bin id " + lotExpiry.getBinID());
				ConsoleLogger.infoConsole(getClass(), "selected lot number is in bin name " + lotExpiry.getBinName());
				
				// On the assemble screen the source is the user's assemble bin rather than the
				// typed bin, so the selected lot must be in the assemble bin.
				if (context instanceof KitAssemblyAssembleActivity)
				{
					originalBinName = CurrentUser.getInstance().getAssembleBinName();
				}

				String lotExpiryBinSelected = lotExpiry.getBinName();
				
				// For a positive qty the lot must be in the source bin, matched by name. For zero
				// or a negative qty stock goes back, and the lot must already be in the
				// destination bin, matched by ID.
				if (qtyToPick > 0)
				{
					if (!originalBinName.equalsIgnoreCase(lotExpiryBinSelected))
					{
						String error = context.getString(R.string.expiry_x_matches_error);
						
						ToastMaker.error(context, error);
						
						StringBuilder sb = new StringBuilder();
						sb.append(error);
						sb.append(" originalBinName = ");
						sb.append(originalBinName);
						sb.append(", lotExpiryBinSelected = ");
						sb.append(lotExpiryBinSelected);
						
						Trace.logErrorAndErrorConsoleWithMethodName(getClass(), sb.toString(), new Object()
						{
						});
						
						return;
					}
				}
				else
				{
					String error = context.getString(R.string.expiry_not_in_bin_error);
					
					// The destination defaults to the user's picking bin and is replaced per
					// module. The FBA, AWD, WFS and transfer-request cases apply only when
					// module-specific bins are enabled; without them those screens also check
					// against the picking bin.
					int binIDToCheck = CurrentUser.getInstance().getPickingBin().getBinID();
					ConsoleLogger.infoConsole(getClass(), "pickProduct() > picking bin > binIDToCheck: " + binIDToCheck);
					
					if (context instanceof KitAssemblyPrepSessionActivity || context instanceof KitAssemblyPrepSessionPickByComponentActivity)
					{
						binIDToCheck = CurrentUser.getInstance().getAssembleBin().getBinID();
						ConsoleLogger.infoConsole(getClass(), "pickProduct() > kitAssembly > binIDToCheck: " + binIDToCheck);
						
						error = context.getString(R.string.expiry_not_in_assemble);
					}
					else if (context instanceof RestockListActivity)
					{
						RestockListActivity restockListActivity = (RestockListActivity) context;
						binIDToCheck = restockListActivity.getInterimBinId();
						ConsoleLogger.infoConsole(getClass(), "pickProduct() > restockList > binIDToCheck: " + binIDToCheck);
						
						error = context.getString(R.string.expiry_not_in_interim);
					}
					else if (context instanceof FBAInboundShipmentsPickActivity
							&& CurrentUser.getInstance().getCWAUserSettings().isEnableModuleSpecificBins())
					{
						binIDToCheck = CurrentUser.getInstance().getFbaPickingBinID();
						ConsoleLogger.infoConsole(getClass(), "pickProduct() > fba picking > module specific picking bins is enabled > binIDToCheck: " + binIDToCheck);
						
						error = "The expiration date you chose is not in the FBA picking bin!";
					}
					else if (context instanceof AWDInboundOrdersPickActivity
							&& CurrentUser.getInstance().getCWAUserSettings().isEnableModuleSpecificBins())
					{
						binIDToCheck = CurrentUser.getInstance().getAwdPickingBinID();
						ConsoleLogger.infoConsole(getClass(), "pickProduct() > awd picking > module specific picking bins is enabled > binIDToCheck: " + binIDToCheck);

						error = "The expiration date you chose is not in the AWD picking bin!";
					}
					else if (context instanceof WFSInboundShipmentsPickActivity
							&& CurrentUser.getInstance().getCWAUserSettings().isEnableModuleSpecificBins())
					{
						binIDToCheck = CurrentUser.getInstance().getWfsPickingBinID();
						ConsoleLogger.infoConsole(getClass(), "pickProduct() > wfs picking > module specific picking bins is enabled > binIDToCheck: " + binIDToCheck);
						
						error = "The expiration date you chose is not in the WFS picking bin!";
					}
					else if (context instanceof WarehouseInventoryTransferRequestProgressActivity
							&& CurrentUser.getInstance().getCWAUserSettings().isEnableModuleSpecificBins())
					{
						binIDToCheck = CurrentUser.getInstance().getWitrPickingBinID();
						ConsoleLogger.infoConsole(getClass(), "pickProduct() > witr picking > module specific picking bins is enabled > binIDToCheck: " + binIDToCheck);

						error = "The expiration date you chose is not in the WTW picking bin!";
					}
					else if (context instanceof KitAssemblyWorkOrderPickListActivity) // kit assembly work order
					{
						// Work orders check against the assemble bin when no pick-into bin is set,
						// otherwise against the pick-into bin's ID with the destination-bin
						// message.
						KitAssemblyWorkOrderPickListActivity workOrderPickListInstance = (KitAssemblyWorkOrderPickListActivity) context;
						
						if (workOrderPickListInstance.getPickIntoBinName().isEmpty()) // transfer from bins to assembly
						{
							binIDToCheck = CurrentUser.getInstance().getAssembleBin().getBinID();
							ConsoleLogger.infoConsole(getClass(), "pickProduct() > kitAssembly > binIDToCheck: " + binIDToCheck);
							
							error = context.getString(R.string.expiry_not_in_assemble);
						}
						else // transfer from one bin to another
						{
							binIDToCheck = workOrderPickListInstance.getPickIntoBinID();
							ConsoleLogger.infoConsole(getClass(), "pickProduct() > workOrder > binIDToCheck: " + binIDToCheck);
							
							error = context.getString(R.string.expiry_not_in_dest_bin);
						}
					}
					
					ConsoleLogger.infoConsole(getClass(), "lotExpiry.getBinID(): " + lotExpiry.getBinID());
					
					// Example: unpicking 2 units on a restock list whose interim bin ID is 12,
					// with a lot stored in bin 30, fails with the interim message and returns
					// before any dispatch.
					if (lotExpiry.getBinID() != binIDToCheck)
					{
						ToastMaker.error(context, error);
						
						StringBuilder sb = new StringBuilder();
						sb.append(error);
						sb.append(" lot expiry bin = ");
						sb.append(lotExpiryBinSelected);
						sb.append(", picking/assembly bin = ");
						sb.append(binIDToCheck);
						
						Trace.logErrorAndErrorConsoleWithMethodName(getClass(), sb.toString(), new Object()
						{
						});
						
						return;
					}
				}
			}
			
			/*
			 * Create different params depending on the list you're launching the dialog from.
			 */
			if (this.context instanceof PickListProductBasedActivity)
			{
				// The first matching host type wins, and each branch hands off to exactly one
				// routine below. Errors those routines show do not return here, so the dismiss
				// after this chain still runs.
				PickListProductBasedActivity plpbActivity = (PickListProductBasedActivity) this.context;
				
				productBasedPick(plpbActivity);
			}
			else if (this.context instanceof PickListKitBasedActivityTwo)
			{
				PickListKitBasedActivityTwo plkbActivity = (PickListKitBasedActivityTwo) this.context;
				kitBasedPick(plkbActivity);
			}
			else if (this.context instanceof PickListOrderBasedActivityPageThree)
			{
				PickListOrderBasedActivityPageThree plobActivity = (PickListOrderBasedActivityPageThree) this.context;
				
				orderBasedPick(plobActivity);
			}
			else if (this.context instanceof KitAssemblyActivity)
			{
				KitAssemblyActivity kaActivity = (KitAssemblyActivity) context;
				prepareProduct_ForUser(kaActivity);
			}
			else if (this.context instanceof KitAssemblyPrepSessionActivity)
			{
				KitAssemblyPrepSessionActivity kapActivity = (KitAssemblyPrepSessionActivity) this.context;
				kitAssemblyPrepItem_Pick(kapActivity);
			}
			else if (this.context instanceof KitAssemblyPrepSessionPickByComponentActivity)
			{
				KitAssemblyPrepSessionPickByComponentActivity kapActivity = (KitAssemblyPrepSessionPickByComponentActivity) this.context;
				kitAssemblyPrepBulkItem_Pick(kapActivity);
			}
			else if (this.context instanceof FBAInboundShipmentsPickActivity)
			{
				FBAInboundShipmentsPickActivity fbaPickActivity = (FBAInboundShipmentsPickActivity) this.context;
				fbaInboundPick_New(fbaPickActivity);
			}
			else if (this.context instanceof AWDInboundOrdersPickActivity)
			{
				AWDInboundOrdersPickActivity awdPickActivity = (AWDInboundOrdersPickActivity) this.context;
				awdInboundPick_New(awdPickActivity);
			}
			else if (this.context instanceof WFSInboundShipmentsPickActivity)
			{
				WFSInboundShipmentsPickActivity wfsPickActivity = (WFSInboundShipmentsPickActivity) this.context;
				
				wfsInboundPick(wfsPickActivity);
			}
			else if (this.context instanceof WarehouseInventoryTransferRequestProgressActivity)
			{
				WarehouseInventoryTransferRequestProgressActivity witrPickActivity = (WarehouseInventoryTransferRequestProgressActivity) this.context;
				
				witrPick(witrPickActivity);
			}
			else if (this.context instanceof PickListOrderBasedWithShipVerify)
			{
				PickListOrderBasedWithShipVerify plobwsvActivity = (PickListOrderBasedWithShipVerify) this.context;
				
				orderBasedPick_WithShipVerify(plobwsvActivity);
			}
			else if (this.context instanceof PickListPackageBasedWithShipVerify)
			{
				PickListPackageBasedWithShipVerify plpbwsvActivity = (PickListPackageBasedWithShipVerify) this.context;
				
				packageBasedPick_WithShipVerify(plpbwsvActivity);
			}
			else if (this.context instanceof RestockListActivity)
			{
				RestockListActivity restockListActivity = (RestockListActivity) this.context;
				restockListPick(restockListActivity);
			}
			else if (this.context instanceof FBAInboundShipmentsManageBoxContentActivity)
			{
				FBAInboundShipmentsManageBoxContentActivity fbaPackageBoxQtyActivity = (FBAInboundShipmentsManageBoxContentActivity) this.context;
				fbaUpdatePackageBoxQty(fbaPackageBoxQtyActivity);
			}
			else if (this.context instanceof WFSInboundShipmentsManageBoxContentActivity)
			{
				WFSInboundShipmentsManageBoxContentActivity wfsPackageBoxQtyActivity = (WFSInboundShipmentsManageBoxContentActivity) this.context;
				wfsUpdatePackageBoxQty(wfsPackageBoxQtyActivity);
			}
			else if (this.context instanceof KitAssemblyAssembleActivity)
			{
				KitAssemblyAssembleActivity kaActivity = (KitAssemblyAssembleActivity) this.context;
				kitAssemblyScanForAssembly(kaActivity);
			}
			else if (this.context instanceof VendorCentralPickActivity)
			{
				VendorCentralPickActivity vcpaActivity = (VendorCentralPickActivity) this.context;
				vendorCentralPick(vcpaActivity);
			}
			else if (this.context instanceof PickListPickToLightActivity)
			{
				PickListPickToLightActivity pickToLightPickActivity = (PickListPickToLightActivity) this.context;
				pickToLightPick(pickToLightPickActivity);
			}
			else if (this.context instanceof KitAssemblyWorkOrderPickListActivity) // kit assembly work order
			{
				KitAssemblyWorkOrderPickListActivity workOrderPickListInstance = (KitAssemblyWorkOrderPickListActivity) this.context;
				
				// A work order with a pick-into bin always transfers. Without one, only a product
				// outside the work order with the check box cleared may proceed, through the
				// create call that sends no bins. Every other case is refused as a forgotten
				// destination bin.
				if (!workOrderPickListInstance.getPickIntoBinName().isEmpty()) // transfer from one bin to another
				{
					workOrderTransfer(workOrderPickListInstance);
				}
				else if (extras.containsKey("ProductInWorkOrder") && extras.get("ProductInWorkOrder").equals(false) && !checkBox.isChecked())
				{
					workOrderTransfer(workOrderPickListInstance);
				}
				else
				{
					ToastMaker.error(this.context.getString(R.string.forgot_dest_bin));
					Trace.logErrorAndErrorConsoleWithMethodName(getClass(), this.context.getString(R.string.forgot_dest_bin), new Object()
					{
					});
				}
			}
			else if (this.context instanceof OrderManagePackageContentActivity)
			{
				// Order package content saves the entered qty directly, defaulting to 0, and the
				// cast assumes the product is an OrderPackageItem.
				int qty = EditTextUtils.getIntValueFromEditText(qtyField, 0);

				OrderPackageItem packageItem = (OrderPackageItem) product;

				WebServiceCaller.orderUpdatePackageQty(context, packageItem, qty);
			}
			
			/* Dismiss the dialog immediately after making the web service call. */
			dismiss();
		}
		catch (NullPointerException npe)
		{
			// Only NullPointerException is handled here. It is logged and the dialog stays open,
			// while other runtime exceptions propagate to the caller.
			Trace.printStackTrace(getClass(), getContext(), npe);
		}
	}
	
	/**
	 * Moves the product for the current work order held by
	 * KitAssemblyWorkOrderPickListActivityInstance, whose response must already contain the work
	 * order. It checks the lot when the product is in the work order or the check box asks for a
	 * full create. It then builds the serial array and maps the work-order type to a bin movement
	 * type. Finally it makes one of the create, transfer, transfer-and-grade or disassemble calls.
	 */
	private void workOrderTransfer(KitAssemblyWorkOrderPickListActivity workOrderPickListInstance)
	{
		ConsoleLogger.infoConsole(getClass(), "workOrderTransfer() called!");
		
		String sku = product.getSku();
		
		CurrentUser currentUser = CurrentUser.getInstance();
		int warehouseIDToSend = currentUser.getWarehouseID();
		int qty = EditTextUtils.getIntValueFromEditText(qtyField, 0);
		String originalBinName = StringUtils.getStringFromEditText(binField);
		String destBin = workOrderPickListInstance.getPickIntoBinName();
		
		int workOrderIDToSend = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getId();
		
		// A negative qty forces the inherited shouldPickGradeAndTransfer flag off before it is
		// stored on the singleton; a zero or positive qty stores its current value unchanged.
		if(qty < 0) shouldPickGradeAndTransfer = false;
		
		KitAssemblyWorkOrderPickListActivityInstance.getInstance().setShouldPickGradeAndTransfer(shouldPickGradeAndTransfer);
		
		boolean qtyIsValidToSend = false;
		
		ProductWarehouseBinLotExpiry selectedLotExpiry = null;
		
		// Lot checks run when the product is already in the work order (no ProductInWorkOrder
		// extra) or when it is not and the box is ticked; a plain create with the box clear skips
		// them. The extra is read only after containsKey succeeds, because the || short-circuits.
		if (!extras.containsKey("ProductInWorkOrder") || (extras.get("ProductInWorkOrder").equals(false) && checkBox.isChecked()))
		{
			try
			{
				if (lotExpSpinner.getSelectedItem() != null)
				{
					selectedLotExpiry = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
					// Asking for 5 from a lot with 3 available shows the overpicking toast and
					// leaves qtyIsValidToSend false, so nothing is sent.
					if (selectedLotExpiry.getQtyAvailable() < qty)
					{
						String error = context.getString(R.string.overpicking_error2) + qty + context.getString(R.string.But_Only) + selectedLotExpiry.getQtyAvailable()
								+ context.getString(R.string.Is_Available);
						ToastMaker.error(getContext(), error);
					}
					else
					{
						qtyIsValidToSend = true;
					}
				}
				else
				{
					// With no lot selected, an expirable product under the lot/expiry workflow is
					// refused; any other product proceeds with a null lot.
					if (product.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
					{
						ToastMaker.error(context.getString(R.string.Forgot_Expiry_Date_Error));
						Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "This product is Expirable and none were selected! Cannot continue with this transfer.", new Object(){});
					} else {
						qtyIsValidToSend = true;
					}
				}
			}
			catch (Exception e)
			{
				// Any exception from the checks above, including the cast of the spinner item, is
				// logged and blocks the send.
				qtyIsValidToSend = false;
				Trace.printStackTrace(getClass(), e);
			}
		}
		else
		{
			qtyIsValidToSend = true;
		}
		
		if (qtyIsValidToSend)
		{
			int serialsCount = serials.size();
			ConsoleLogger.infoConsole(getClass(), "serialsCount = " + serialsCount);
			
			// The local array shadows the inherited serials list; with no serials it stays a
			// zero-length array, which the DisAssembly branch relies on through serials.length.
			String[] serials = new String[serialsCount];
			if (serialsCount > 0)
			{
				serials = CollectionConversion.listToStringArray(this.serials);
			}
			
			// Types without a case here, DisAssembly among them, keep the All movement type.
			WarehouseBinMovement.WarehouseBinMovementType workOrderType = WarehouseBinMovement.WarehouseBinMovementType.All;
			
			WorkOrder.WorkOrderType orderType = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType();
			
			switch (orderType)
			{
			case FBA:
				workOrderType = WarehouseBinMovement.WarehouseBinMovementType.FBAWorkOrder;
				break;
			case InventoryPull:
				workOrderType = WarehouseBinMovement.WarehouseBinMovementType.InventoryPullWorkOrder;
				break;
			case WFS:
				workOrderType = WarehouseBinMovement.WarehouseBinMovementType.WFSWorkOrder;
				break;
			case Grading:
				workOrderType = WarehouseBinMovement.WarehouseBinMovementType.GradingWorkOrder;
				break;
			default:
				break;
			}
			
			// For products outside the work order, a ticked box creates and moves stock with bins,
			// lot and serials, while a cleared box only adds the SKU and qty to the work order.
			if (extras.containsKey("ProductInWorkOrder") && extras.get("ProductInWorkOrder").equals(false))
			{
				if (checkBox.isChecked())
				{
					WebServiceCaller.workOrderProductCreate(workOrderPickListInstance, KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getId(), sku, warehouseIDToSend, qty, originalBinName, destBin, workOrderType, selectedLotExpiry,serials);
				}
				else
				{
					WebServiceCaller.workOrderProductCreate(context, sku, qty, workOrderIDToSend);
				}
			}
			else
			{
				// Grading with grade-while-picking needs a disposition. An empty one shows a toast
				// and sends nothing, and nothing is sent either while the disposition field is
				// hidden. Without that setting a plain transfer is sent.
				if (orderType.equals(WorkOrder.WorkOrderType.Grading))
				{
					if (AppSettings.isGradeWhilePickingInGradingWorkOrders())
					{
						ConsoleLogger.infoConsole(getClass(), "disposition is required");
						
						if (ViewUtils.isViewVisible(dispositionTextInputLayout))
						{
							ConsoleLogger.infoConsole(getClass(), "disposition text input layout is visible");
							
							String disposition = EditTextUtils.getStringFromEditText(dispositionTextField);
							
							if (disposition.isEmpty())
							{
								ConsoleLogger.infoConsole(getClass(), "disposition input is empty");
								
								String message = getContext().getString(R.string.No_Disposition_Entered_Error);
								
								ToastMaker.error(getContext(), message);
							}
							else
							{
								WebServiceCaller.workOrder_TransferAndGrade(workOrderPickListInstance, KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getId(), sku, warehouseIDToSend, qty, originalBinName, destBin, disposition, workOrderType, selectedLotExpiry,serials);
							}
						}
					}
					else
					{
						WebServiceCaller.workOrder_Transfer(workOrderPickListInstance, KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getId(), sku, warehouseIDToSend, qty, originalBinName, destBin, workOrderType.getValue(), selectedLotExpiry, serials);
					}
				}
				else if (orderType.equals(WorkOrder.WorkOrderType.DisAssembly))
				{
					// DisAssembly accepts no serials, so any scanned serial refuses the call. The
					// lot number and expiry date are sent when a lot was chosen; otherwise both
					// are null.
					if (serials.length == 0)
					{
						if (selectedLotExpiry != null)
						{
							ConsoleLogger.infoConsole(getClass(), "disassemble with lot number");
							
							String lotNumber = selectedLotExpiry.getLotNumber();
							
							DateTime expiryDate = selectedLotExpiry.getExpiryDate();
							
							WebServiceCaller.workOrderDisassemble(context, KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getId(), sku, originalBinName, destBin, qty, lotNumber, expiryDate);
						}
						else
						{
							ConsoleLogger.infoConsole(getClass(), "disassemble with NO lot number");
							
							WebServiceCaller.workOrderDisassemble(context, KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getId(), sku, originalBinName, destBin, qty, null, null);
						}
					}
					else
					{
						ToastMaker.error(getContext(), "DisAssembly Work Order is not supported with serials.");
					}
				}
				else
				{
					WebServiceCaller.workOrder_Transfer(workOrderPickListInstance, KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getId(), sku, warehouseIDToSend, qty, originalBinName, destBin, workOrderType.getValue(), selectedLotExpiry,serials);
				}
			}
		}
	}
	
	/**
	 * Reads the bin, qty and selected lot, then calls PickHelper_Advanced.productBasedPick with
	 * this dialog. Under the lot/expiry workflow an expirable product needs a lot whose available
	 * qty covers the request. Otherwise the lot, possibly null, is passed as it is. Failures only
	 * show a toast and a log entry.
	 */
	private void productBasedPick(PickListProductBasedActivity pickActivity)
	{
		String originalBinName = StringUtils.getStringFromEditText(binField);
		
		int qty = EditTextUtils.getIntValueFromEditText(qtyField);
		
		ProductWarehouseBinLotExpiry selectedLotExpiry = null;
		
		if ((lotExpSpinner.getSelectedItem() != null) && (lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry))
		{
			selectedLotExpiry = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
		}
		
		if (product.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
		{
			if (selectedLotExpiry != null)
			{
				// The selected qty must not exceed the qty available in this lot number
				if (selectedLotExpiry.getQtyAvailable() < qty)
				{
					String error = context.getString(R.string.overpicking_error2) + qty + context.getString(R.string.But_Only) + selectedLotExpiry.getQtyAvailable()
					+ context.getString(R.string.Is_Available);
					ToastMaker.error(getContext(), error);
				}
				else
				{
					PickHelper_Advanced.productBasedPick(pickActivity, product, originalBinName, qty, this, selectedLotExpiry);
				}
			}
			else
			{
				ToastMaker.error(getContext(), context.getString(R.string.Forgot_Expiry_Date_Error));
				
				Trace.logErrorAndErrorConsoleWithMethodName(getContext(),
						"This product has possible lot/expiration choices (product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! Cannot continue with this transfer.", new
								Object()
						{
						});
			}
		}
		else
		{
			PickHelper_Advanced.productBasedPick(pickActivity, product, originalBinName, qty, this, selectedLotExpiry);
		}
	}
	
	/**
	 * Runs the same lot checks as productBasedPick and ends in PickHelper_Advanced.pickToLightPick
	 * for pick-to-light lists.
	 */
	private void pickToLightPick(PickListPickToLightActivity pickActivity)
	{
		String originalBinName = StringUtils.getStringFromEditText(binField);
		
		int qty = EditTextUtils.getIntValueFromEditText(qtyField);
		
		ProductWarehouseBinLotExpiry selectedLotExpiry = null;
		
		if ((lotExpSpinner.getSelectedItem() != null) && (lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry))
		{
			selectedLotExpiry = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
		}
		
		if (product.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
		{
			if (selectedLotExpiry != null)
			{
				// The selected qty must not exceed the qty available in this lot number
				if (selectedLotExpiry.getQtyAvailable() < qty)
				{
					String error = context.getString(R.string.overpicking_error2) + qty + context.getString(R.string.But_Only) + selectedLotExpiry.getQtyAvailable()
							+ context.getString(R.string.Is_Available);
					ToastMaker.error(getContext(), error);
				}
				else
				{
					PickHelper_Advanced.pickToLightPick(pickActivity, product, originalBinName, qty, this, selectedLotExpiry);
				}
			}
			else
			{
				ToastMaker.error(getContext(), context.getString(R.string.Forgot_Expiry_Date_Error));
				
				Trace.logErrorAndErrorConsoleWithMethodName(getContext(),
						"This product has possible lot/expiration choices (product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! Cannot continue with this transfer.", new
								Object()
						{
						});
			}
		}
		else
		{
			PickHelper_Advanced.pickToLightPick(pickActivity, product, originalBinName, qty, this, selectedLotExpiry);
		}
	}
	
	/**
	 * Runs the same lot checks, but passes the scanned serials to
	 * PickHelper_Advanced.vendorCentralPick instead of this dialog; the array is zero-length when
	 * nothing was scanned.
	 */
	private void vendorCentralPick(VendorCentralPickActivity vCPickActivity)
	{
		String originalBinName = StringUtils.getStringFromEditText(binField);
		int qty = EditTextUtils.getIntValueFromEditText(qtyField);
		
		ProductWarehouseBinLotExpiry selectedLotExpiry = null;
		
		if ((lotExpSpinner.getSelectedItem() != null) && (lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry))
		{
			selectedLotExpiry = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
		}
		
		// Converts the inherited serials list into a local array of the same name, which shadows
		// the field for the rest of the method.
		int serialsCount = serials.size();
		String[] serials = new String[serialsCount];
		if (serialsCount > 0)
		{
			serials = CollectionConversion.listToStringArray(this.serials);
		}
		
		if (product.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
		{
			if (selectedLotExpiry != null)
			{
				// The selected qty must not exceed the qty available in this lot number
				if (selectedLotExpiry.getQtyAvailable() < qty)
				{
					String error = context.getString(R.string.overpicking_error2) + qty + context.getString(R.string.But_Only) + selectedLotExpiry.getQtyAvailable()
							+ context.getString(R.string.Is_Available);
					ToastMaker.error(getContext(), error);
				}
				else
				{
					PickHelper_Advanced.vendorCentralPick(vCPickActivity, product, originalBinName, qty, selectedLotExpiry,serials);
				}
			}
			else
			{
				ToastMaker.error(getContext(), context.getString(R.string.Forgot_Expiry_Date_Error));
				
				Trace.logErrorAndErrorConsoleWithMethodName(getContext(),
						"This product has possible lot/expiration choices (product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! Cannot continue with this transfer.", new
								Object()
						{
						});
			}
		}
		else
		{
			PickHelper_Advanced.vendorCentralPick(vCPickActivity, product, originalBinName, qty, selectedLotExpiry,serials);
		}
	}
	
	/**
	 * Kit-based lists reuse PickHelper_Advanced.productBasedPick with the kit activity; the qty
	 * field is read with 0 as its default here.
	 */
	private void kitBasedPick(PickListKitBasedActivityTwo plkbActivity)
	{
		String originalBinName = StringUtils.getStringFromEditText(binField);
		int qty = EditTextUtils.getIntValueFromEditText(qtyField, 0);
		
		ProductWarehouseBinLotExpiry selectedLotExpiry = null;
		
		if ((lotExpSpinner.getSelectedItem() != null) && (lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry))
		{
			selectedLotExpiry = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
		}
		
		if (product.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
		{
			if (selectedLotExpiry != null)
			{
				// The selected qty must not exceed the qty available in this lot number
				if (selectedLotExpiry.getQtyAvailable() < qty)
				{
					String error = context.getString(R.string.overpicking_error2) + qty + context.getString(R.string.But_Only) + selectedLotExpiry.getQtyAvailable()
							+ context.getString(R.string.Is_Available);
					ToastMaker.error(getContext(), error);
				}
				else
				{
					PickHelper_Advanced.productBasedPick(plkbActivity, product, originalBinName, qty, this, selectedLotExpiry);
				}
			}
			else
			{
				ToastMaker.error(getContext(), context.getString(R.string.Forgot_Expiry_Date_Error));
				
				Trace.logErrorAndErrorConsoleWithMethodName(getContext(),
						"This product has possible lot/expiration choices (product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! Cannot continue with this transfer.", new
								Object()
						{
						});
			}
		}
		else
		{
			PickHelper_Advanced.productBasedPick(plkbActivity, product, originalBinName, qty, this, selectedLotExpiry);
		}
	}
	
	/**
	 * Order-based pick via PickHelper.orderBasedPick, which gets the lot number and expiry date as
	 * separate values (an empty string and null without a lot) plus the serials list.
	 */
	private void orderBasedPick(PickListOrderBasedActivityPageThree pickActivity)
	{
		String originalBinName = StringUtils.getStringFromEditText(binField);
		
		int qty = EditTextUtils.getIntValueFromEditText(qtyField, 0);
		
		// When the screen counts in cases, the entered qty becomes units before the lot check: 2
		// cases of 12 become 24 units, so a lot with 20 available is then refused.
		if(pickActivity.isShowQtyPerCase() && product.getQtyPerCase() > 1)
			qty = qty * product.getQtyPerCase();
		
		ProductWarehouseBinLotExpiry selectedLotExpiry = null;
		
		String selectedLotNumber = "";
		
		DateTime selectedExpiryDate = null;
		
		if ((lotExpSpinner.getSelectedItem() != null) && (lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry))
		{
			selectedLotExpiry = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
			
			selectedLotNumber = selectedLotExpiry.getLotNumber();
			
			selectedExpiryDate = selectedLotExpiry.getExpiryDate();
		}
		
		if (product.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
		{
			if (selectedLotExpiry != null)
			{
				// The selected qty must not exceed the qty available in this lot number
				if (selectedLotExpiry.getQtyAvailable() < qty)
				{
					String error = context.getString(R.string.overpicking_error2) + qty + context.getString(R.string.But_Only) + selectedLotExpiry.getQtyAvailable()
							+ context.getString(R.string.Is_Available);
					ToastMaker.error(getContext(), error);
				}
				else
				{
					PickHelper.orderBasedPick(pickActivity, product, originalBinName, qty, this, serials, selectedExpiryDate, selectedLotNumber);
				}
			}
			else
			{
				ToastMaker.error(getContext(), context.getString(R.string.Forgot_Expiry_Date_Error));
				
				Trace.logErrorAndErrorConsoleWithMethodName(getContext(),
						"This product has possible lot/expiration choices (product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! Cannot continue with this transfer.", new
								Object()
						{
						});
			}
		}
		else
		{
			PickHelper.orderBasedPick(pickActivity, product, originalBinName, qty, this, serials, selectedExpiryDate, selectedLotNumber);
		}
	}
	
	/**
	 * Kit assembly preparation. It checks the qty, warehouse ID, source bin and assemble bin,
	 * builds the parameter map for the kit preparation procedure, dismisses and calls
	 * WebServiceCaller.kitPrepare_PrepProduct_ForUser. Any exception is logged and reported with
	 * the generic check-log-files toast.
	 */
	private void prepareProduct_ForUser(KitAssemblyActivity kaActivity)
	{
		Trace.logAction(getContext(), "KitAssemblyTransferDialog.prepareProduct_ForUser() java method called");
		
		try
		{
			CurrentUser currentUser = CurrentUser.getInstance();
			
			int warehouseID = currentUser.getWarehouseID();
			String kitParentProductId = kaActivity.getKitParentProductID();
			String kitProductID = product.getSku();
			String qtyFieldValue = StringUtils.getStringFromEditTextAndTrimAll(qtyField);
			// An empty field or exactly "0" is refused; past this check the text is parsed with 0
			// as the fallback.
			if (qtyFieldValue.isEmpty() || qtyFieldValue.equalsIgnoreCase("0"))
			{
				String error = context.getString(R.string.forgot_qty_error);
				ToastMaker.error(context, error);
				return;
			}
			
			int qtyToPick = ValueParser.parseInt(qtyFieldValue, 0);
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("KitParentProductId", kitParentProductId);
			params.put("KitProductID", kitProductID);
			params.put("QtyPicked", qtyToPick);
			
			String error = "";
			
			// A warehouse ID of 0 or below stops the request, and the error text ends with that
			// ID.
			if (warehouseID > 0)
			{
				params.put("WarehouseID", warehouseID);
			}
			else
			{
				error = context.getString(R.string.error_with_user);
				error += warehouseID;
				
				Trace.logError(getContext(), error);
				ToastMaker.error(getContext(), error);
				
				return;
			}
			
			String originalBinName = "";
			// The source bin is required only when warehouse bins are enabled; otherwise
			// OriginalBinName is sent as an empty string.
			if (CurrentUser.getInstance().isWarehouseBinEnabled())
			{
				originalBinName = StringUtils.getStringFromEditText(binField);
				if (originalBinName.isEmpty())
				{
					ToastMaker.error(context, context.getString(R.string.forgot_originalBin_error));
					return;
				}
			}
			
			String destinationBinName = currentUser.getAssembleBinName();
			/*
			 * Destination bin can never be empty.
			 */
			if (destinationBinName.isEmpty())
			{
				error = context.getString(R.string.assembleBinName_not_found);
				error += destinationBinName;
				
				Trace.logError(getContext(), error);
				ToastMaker.error(getContext(), error);
				
				return;
			}
			
			params.put("DestinationBinName", destinationBinName);
			params.put("OriginalBinName", originalBinName.trim());
			
			String wsProcedure = "KitPrepare_PrepProduct_ForUser3";
			
			// A replacement product switches the procedure to its replacement variant and adds
			// ReplacementSKU; without one that key is absent from the map.
			if (kaActivity.getReplacementProduct() != null)
			{
				wsProcedure = "KitPrepare_PrepProduct_WithReplacement_ForUser3";
				params.put("ReplacementSKU", kaActivity.getReplacementProduct().getSku());
				ConsoleLogger.infoConsole(getClass(), "USING REPLACEMENT SKU !!!!");
			}
			params.put("AssemblyUserID", kaActivity.getAssemblyUserID());
			
			params.put("FBAShipmentID", kaActivity.getFBAShipmentID());
			params.put("WorkOrderID", kaActivity.getWorkOrderID());
			
			// The dialog closes only after every check above has passed, so each validation error
			// leaves it open.
			dismiss();
			
			WebServiceCaller.kitPrepare_PrepProduct_ForUser(kaActivity, wsProcedure, params);
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), getContext(), e);
			
			ToastMaker.genericErrorCheckLogFiles();
		}
	}
	
	/**
	 * Picks one kit component into the assemble bin for a prep session, sending
	 * kapActivity.getSessionID() as the work order ID. It checks the qty and a non-empty assemble
	 * bin. When bins are enabled it also needs a non-empty source that differs from the assemble
	 * bin. Then it checks lot consistency and availability and calls
	 * WebServiceCaller.kitAssemblyPrepItemPickProduct.
	 */
	private void kitAssemblyPrepItem_Pick(KitAssemblyPrepSessionActivity kapActivity)
	{
		Trace.logAction(getContext(), "PickProductDialog.kitAssemblyPrepItem_Pick() java method called");
		
		try
		{
			CurrentUser currentUser = CurrentUser.getInstance();
			
			String productID = product.getSku();
			
			String qtyFieldValue = StringUtils.getStringFromEditTextAndTrimAll(qtyField);
			if (qtyFieldValue.isEmpty() || qtyFieldValue.equalsIgnoreCase("0"))
			{
				String error = context.getString(R.string.forgot_qty_error);
				ToastMaker.error(context, error);
				return;
			}
			
			int qtyToPick = ValueParser.parseInt(qtyFieldValue, 0);
			
			StringBuilder sb = new StringBuilder();
			
			String destinationBinName = currentUser.getAssembleBinName();
			
			/*
			 * Destination bin can never be empty.
			 */
			if (destinationBinName.isEmpty())
			{
				sb.append(context.getString(R.string.assembleBinName_not_found));
				sb.append(destinationBinName);
				
				Trace.logError(getContext(), sb.toString());
				ToastMaker.error(getContext(), sb.toString());
				
				return;
			}
			
			int destinationBinID = currentUser.getAssembleBinID();
			String originalBinName = "";
			
			if (CurrentUser.getInstance().isWarehouseBinEnabled())
			{
				originalBinName = StringUtils.getStringFromEditText(binField);
				if (originalBinName.isEmpty())
				{
					ToastMaker.error(context, context.getString(R.string.forgot_originalBin_error));
					return;
				}
				
				if (originalBinName.equalsIgnoreCase(destinationBinName))
				{
					String error = context.getString(R.string.picking_from_assembly_bin_error);
					
					ToastMaker.error(context, error);
					
					return;
				}
			}
			
			// From here on the dialog is already closed, so the lot errors below reach the user
			// only as toasts.
			dismiss();
			
			/*
			 * Optional Replacement Product
			 */
			String ReplacementSKU = "";
			
			if (kapActivity.getReplacementProduct() != null)
			{
				ReplacementSKU = kapActivity.getReplacementProduct().getSku();
				ConsoleLogger.infoConsole(getClass(), "USING REPLACEMENT SKU !!!!");
			}
			
			long WorkOrderID = kapActivity.getSessionID();
			
			ProductWarehouseBinLotExpiry selectedLotExpiry = null;
			
			if ((lotExpSpinner.getSelectedItem() != null) && (lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry))
			{
				selectedLotExpiry = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
			}
			
			DateTime ExpiryDate = null;
			String LotNumber = null;
			
			// The lot number and expiry come from any selected lot, so non-workflow picks still
			// send them; both stay null when nothing is selected.
			if (selectedLotExpiry != null)
			{
				ExpiryDate = selectedLotExpiry.getExpiryDate();
				LotNumber = selectedLotExpiry.getLotNumber();
			}
			
			if (product.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
			{
				if (selectedLotExpiry != null)
				{
					if (product instanceof KitAssemblyPrepItem)
					{
						KitAssemblyPrepItem kpi = (KitAssemblyPrepItem) product;
						
						// Once units of this component have been picked under a lot, later picks
						// must use the same lot: with lot A chosen and progress 2, selecting lot B
						// is refused.
						if (kpi.getProgress() > 0 && (!kpi.getSelectedLotNumber().equalsIgnoreCase("") && kpi.getSelectedLotNumber() != null))
						{
							ConsoleLogger.infoConsole(getClass(), "kpi.getSelectedLotNumber(): " + kpi.getSelectedLotNumber());
							ConsoleLogger.infoConsole(getClass(), "lotExpiry.getLotNumber(): " + selectedLotExpiry.getLotNumber());
							
							if (!kpi.getSelectedLotNumber().equalsIgnoreCase(selectedLotExpiry.getLotNumber()))
							{
								String error = "Lot number to pick is different than the lot number already selected for this component. All units of each component must be from the same lot number. (You can adjust the qty to assemble if necessary.)";
								
								ToastMaker.error(error);
								
								return;
							}
						}
					}
					
					// The selected qty must not exceed the qty available in this lot number
					if (selectedLotExpiry.getQtyAvailable() < qtyToPick)
					{
						String error = context.getString(R.string.overpicking_error2) + qtyToPick + context.getString(R.string.But_Only) + selectedLotExpiry.getQtyAvailable()
								+ context.getString(R.string.Is_Available);
						ToastMaker.error(getContext(), error);
					}
					else
					{
						WebServiceCaller.kitAssemblyPrepItemPickProduct(kapActivity, WorkOrderID, productID,
								ReplacementSKU, originalBinName.trim(), destinationBinName, destinationBinID, qtyToPick, "",
								ExpiryDate, LotNumber);
					}
				}
				else
				{
					ToastMaker.error(context.getString(R.string.Forgot_Expiry_Date_Error));
					
					Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
							"This product has possible lot/expiration choices (product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! Cannot continue with this transfer.", new
									Object()
							{
							});
				}
			}
			else
			{
				// The non-workflow path uses the overload that takes no destination bin ID.
				WebServiceCaller.kitAssemblyPrepItemPickProduct(kapActivity, WorkOrderID, productID, ReplacementSKU,
						originalBinName.trim(), destinationBinName, qtyToPick, "", ExpiryDate, LotNumber);
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), getContext(), e);
			
			ToastMaker.genericErrorCheckLogFiles();
		}
	}
	
	/**
	 * Pick-by-component version of kitAssemblyPrepItem_Pick. It runs the same qty and bin checks,
	 * then calls PickHelper_Advanced.kitAssemblyPrepBulkItem_Pick with the scanned serials. A call
	 * is made only when the product is a KitAssemblyPrepBulkItem.
	 */
	private void kitAssemblyPrepBulkItem_Pick(KitAssemblyPrepSessionPickByComponentActivity kapActivity)
	{
		Trace.logAction(getContext(), "PickProductDialog.kitAssemblyPrepBulkItem_Pick() java method called");
		
		try
		{
			CurrentUser currentUser = CurrentUser.getInstance();
			
			String qtyFieldValue = StringUtils.getStringFromEditTextAndTrimAll(qtyField);
			if (qtyFieldValue.isEmpty() || qtyFieldValue.equalsIgnoreCase("0"))
			{
				String error = context.getString(R.string.forgot_qty_error);
				ToastMaker.error(context, error);
				return;
			}

			int qtyToPick = ValueParser.parseInt(qtyFieldValue, 0);
			
			StringBuilder sb = new StringBuilder();

			String destinationBinName = currentUser.getAssembleBinName();
			
			/*
			 * Destination bin can never be empty.
			 */
			if (destinationBinName.isEmpty())
			{
				sb.append(context.getString(R.string.assembleBinName_not_found));
				sb.append(destinationBinName);
				
				Trace.logError(getContext(), sb.toString());
				ToastMaker.error(getContext(), sb.toString());
				
				return;
			}
			
			int destinationBinID = currentUser.getAssembleBinID();
			String originalBinName = "";
			
			if (CurrentUser.getInstance().isWarehouseBinEnabled())
			{
				originalBinName = StringUtils.getStringFromEditText(binField);
				if (originalBinName.isEmpty())
				{
					ToastMaker.error(context, context.getString(R.string.forgot_originalBin_error));
					return;
				}
				
				if (originalBinName.equalsIgnoreCase(destinationBinName))
				{
					String error = context.getString(R.string.picking_from_assembly_bin_error);
					
					ToastMaker.error(context, error);
					
					return;
				}
			}
			
			dismiss();
			
			/*
			 * Optional Replacement Product
			 */

			if (kapActivity.getReplacementProduct() != null)
			{
				// The replacement product is only logged here and is not passed to the helper.
				ConsoleLogger.infoConsole(getClass(), "USING REPLACEMENT SKU !!!!");
			}

			int serialsCount = serials.size();
			String[] serials = new String[serialsCount];
			if (serialsCount > 0)
			{
				serials = CollectionConversion.listToStringArray(this.serials);
			}
			
			ProductWarehouseBinLotExpiry selectedLotExpiry = null;
			
			if ((lotExpSpinner.getSelectedItem() != null) && (lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry))
			{
				selectedLotExpiry = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
			}
			
			if (product.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
			{
				if (selectedLotExpiry != null)
				{
					if (product instanceof KitAssemblyPrepBulkItem)
					{
						KitAssemblyPrepBulkItem kpbi = (KitAssemblyPrepBulkItem) product;
						
						if (kpbi.getProgress() > 0 && !kpbi.getSelectedLotNumber().equalsIgnoreCase("") && kpbi.getSelectedLotNumber() != null)
						{
							ConsoleLogger.infoConsole(getClass(), "kpi.getSelectedLotNumber(): " + kpbi.getSelectedLotNumber());
							ConsoleLogger.infoConsole(getClass(), "lotExpiry.getLotNumber(): " + selectedLotExpiry.getLotNumber());
							
							if (!kpbi.getSelectedLotNumber().equalsIgnoreCase(selectedLotExpiry.getLotNumber()))
							{
								String error = "Lot number to pick is different than the lot number already selected for this component. All units of each component must be from the same lot number. (You can adjust the qty to assemble if necessary.)";
								
								ToastMaker.error(error);
								
								return;
							}
						}
						
						// The selected qty must not exceed the qty available in this lot number
						if (selectedLotExpiry.getQtyAvailable() < qtyToPick)
						{
							String error = context.getString(R.string.overpicking_error2) + qtyToPick + context.getString(R.string.But_Only) + selectedLotExpiry.getQtyAvailable()
									+ context.getString(R.string.Is_Available);
							ToastMaker.error(getContext(), error);
						}
						else
						{
							PickHelper_Advanced
									.kitAssemblyPrepBulkItem_Pick(
											kapActivity,
											kpbi,
											originalBinName.trim(),
											destinationBinName,
											destinationBinID,
											qtyToPick,
											selectedLotExpiry,
											serials);
						}
					}
				}
				else
				{
					ToastMaker.error(context.getString(R.string.Forgot_Expiry_Date_Error));
					
					Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
							"This product has possible lot/expiration choices (product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! Cannot continue with this transfer.", new
									Object()
							{
							});
				}
			}
			else
			{
				if (product instanceof KitAssemblyPrepBulkItem)
				{
					KitAssemblyPrepBulkItem kpbi = (KitAssemblyPrepBulkItem) product;
					// Without the lot workflow the helper receives 0 as the destination bin ID,
					// together with the selected lot, which may be null.
					PickHelper_Advanced
							.kitAssemblyPrepBulkItem_Pick(
									kapActivity,
									kpbi,
									originalBinName.trim(),
									destinationBinName,
									0,
									qtyToPick,
									selectedLotExpiry,
									serials);
					
				}
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), getContext(), e);
			
			ToastMaker.genericErrorCheckLogFiles();
		}
	}
	
	/**
	 * FBA inbound pick. It converts cases to units when the screen shows qty per case, collects
	 * the serials and selected lot, checks lot availability under the workflow and calls
	 * PickHelper.fbaPick. A null activity or any exception is logged and reported with the generic
	 * error toast.
	 */
	private void fbaInboundPick_New(FBAInboundShipmentsPickActivity fbaPickActivity)
	{
		try
		{
			if (fbaPickActivity != null)
			{
				String originalBinName = StringUtils.getStringFromEditText(binField);
				
				int qty = EditTextUtils.getIntValueFromEditText(qtyField);
				
				if(fbaPickActivity.isShowQtyPerCase() && product.getQtyPerCase() > 1)
					qty = qty * product.getQtyPerCase();
				
				int serialsCount = serials.size();
				ConsoleLogger.infoConsole(getClass(), "serialsCount = " + serialsCount);
				
				String[] serials = new String[serialsCount];
				
				if (serialsCount > 0)
				{
					serials = CollectionConversion.listToStringArray(this.serials);
				}
				
				ConsoleLogger.infoConsole(getClass(), "serials.length = " + serials.length);
				
				String selectedLotNumber = "";
				DateTime selectedExpiryDate = null;
				
				ProductWarehouseBinLotExpiry selectedLotExpiry = null;
				
				if ((lotExpSpinner.getSelectedItem() != null) && (lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry))
				{
					selectedLotExpiry = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
					selectedExpiryDate = selectedLotExpiry.getExpiryDate();
					selectedLotNumber = selectedLotExpiry.getLotNumber();
				}
				
				if (product.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
				{
					if (selectedLotExpiry != null)
					{
						if (selectedLotExpiry.getQtyAvailable() < qty)
						{
							String error = context.getString(R.string.overpicking_error2) + qty + context.getString(R.string.But_Only) + selectedLotExpiry.getQtyAvailable()
									+ context.getString(R.string.Is_Available);
							ToastMaker.error(getContext(), error);
						}
						else
						{
							PickHelper.fbaPick(
									fbaPickActivity,
									product,
									originalBinName,
									qty,
									selectedExpiryDate,
									selectedLotNumber,
									serials);
						}
					}
					else
					{
						ToastMaker.error(getContext(), context.getString(R.string.Forgot_Expiry_Date_Error));
						
						Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
								"This product has possible lot/expiration choices (product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! Cannot continue with this transfer.", new
										Object()
								{
								});
					}
				}
				else
				{
					PickHelper.fbaPick(fbaPickActivity, product, originalBinName, qty, selectedExpiryDate, selectedLotNumber, serials);
				}
			}
			else
			{
				Trace.logErrorWithMethodName("Error: fbaPickActivity == null inside fbaInboundPick method.", new Object(){});
				
				ToastMaker.genericErrorCheckLogFiles();
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
			
			ToastMaker.genericErrorCheckLogFiles();
		}
	}
	
	/**
	 * AWD counterpart of the FBA pick. The product is cast to AWDInboundOrderProduct for
	 * PickHelper.awdPick, so any other product type ends in the exception handler below.
	 */
	private void awdInboundPick_New(AWDInboundOrdersPickActivity awdPickActivity)
	{
		try
		{
			if (awdPickActivity != null)
			{
				String originalBinName = StringUtils.getStringFromEditText(binField);
				
				int qty = EditTextUtils.getIntValueFromEditText(qtyField);

				if(awdPickActivity.isShowQtyPerCase() && product.getQtyPerCase() > 1)
					qty = qty * product.getQtyPerCase();
				
				int serialsCount = serials.size();
				ConsoleLogger.infoConsole(getClass(), "serialsCount = " + serialsCount);
				
				String[] serials = new String[serialsCount];
				
				if (serialsCount > 0)
				{
					serials = CollectionConversion.listToStringArray(this.serials);
				}
				
				ConsoleLogger.infoConsole(getClass(), "serials.length = " + serials.length);
				
				String selectedLotNumber = "";
				DateTime selectedExpiryDate = null;
				
				ProductWarehouseBinLotExpiry selectedLotExpiry = null;
				
				if ((lotExpSpinner.getSelectedItem() != null) && (lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry))
				{
					selectedLotExpiry = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
					selectedExpiryDate = selectedLotExpiry.getExpiryDate();
					selectedLotNumber = selectedLotExpiry.getLotNumber();
				}
				
				if (product.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
				{
					if (selectedLotExpiry != null)
					{
						if (selectedLotExpiry.getQtyAvailable() < qty)
						{
							String error = context.getString(R.string.overpicking_error2) + qty + context.getString(R.string.But_Only) + selectedLotExpiry.getQtyAvailable()
									+ context.getString(R.string.Is_Available);
							ToastMaker.error(getContext(), error);
						}
						else
						{
							PickHelper.awdPick(
									awdPickActivity,
									(AWDInboundOrderProduct) product,
									originalBinName,
									qty,
									selectedExpiryDate,
									selectedLotNumber,
									serials);
						}
					}
					else
					{
						ToastMaker.error(getContext(), context.getString(R.string.Forgot_Expiry_Date_Error));
						
						Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
								"This product has possible lot/expiration choices (product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! Cannot continue with this transfer.", new
										Object()
								{
								});
					}
				}
				else
				{
					PickHelper.awdPick(awdPickActivity, (AWDInboundOrderProduct) product, originalBinName, qty, selectedExpiryDate, selectedLotNumber, serials);
				}
			}
			else
			{
				Trace.logErrorWithMethodName("Error: awdPickActivity == null inside fbaInboundPick method.", new Object(){});
				
				ToastMaker.genericErrorCheckLogFiles();
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
			
			ToastMaker.genericErrorCheckLogFiles();
		}
	}
	
	/**
	 * WFS counterpart of the FBA pick, ending in PickHelper.wfsPick with the same case conversion,
	 * lot and serial values.
	 */
	private void wfsInboundPick(WFSInboundShipmentsPickActivity wfsPickActivity)
	{
		try
		{
			if (wfsPickActivity != null)
			{
				String originalBinName = StringUtils.getStringFromEditText(binField);
				
				int qty = EditTextUtils.getIntValueFromEditText(qtyField);

				if(wfsPickActivity.isShowQtyPerCase() && product.getQtyPerCase() > 1)
					qty = qty * product.getQtyPerCase();
				
				int serialsCount = serials.size();
				ConsoleLogger.infoConsole(getClass(), "serialsCount = " + serialsCount);
				
				String[] serials = new String[serialsCount];
				if (serialsCount > 0)
				{
					serials = CollectionConversion.listToStringArray(this.serials);
				}
				
				ConsoleLogger.infoConsole(getClass(), "serials.length = " + serials.length);
				
				String selectedLotNumber = "";
				DateTime selectedExpiryDate = null;
				
				ProductWarehouseBinLotExpiry selectedLotExpiry = null;
				
				if ((lotExpSpinner.getSelectedItem() != null) && (lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry))
				{
					selectedLotExpiry = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
					selectedExpiryDate = selectedLotExpiry.getExpiryDate();
					selectedLotNumber = selectedLotExpiry.getLotNumber();
				}
				
				if (product.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
				{
					if (selectedLotExpiry != null)
					{
						if (selectedLotExpiry.getQtyAvailable() < qty)
						{
							String error = context.getString(R.string.overpicking_error2) + qty + context.getString(R.string.But_Only) + selectedLotExpiry.getQtyAvailable()
									+ context.getString(R.string.Is_Available);
							ToastMaker.error(getContext(), error);
						}
						else
						{
							PickHelper.wfsPick(wfsPickActivity, product, originalBinName, qty, selectedExpiryDate, selectedLotNumber, serials);
						}
					}
					else
					{
						ToastMaker.error(getContext(), context.getString(R.string.Forgot_Expiry_Date_Error));
						
						Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
								"This product has possible lot/expiration choices (product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! Cannot continue with this transfer.", new
										Object()
								{
								});
					}
				}
				else
				{
					PickHelper.wfsPick(wfsPickActivity, product, originalBinName, qty, selectedExpiryDate, selectedLotNumber, serials);
				}
			}
			else
			{
				Trace.logErrorWithMethodName("Error: wfsPickActivity == null inside wfsInboundPick method.", new Object(){});
				
				ToastMaker.genericErrorCheckLogFiles();
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
			
			ToastMaker.genericErrorCheckLogFiles();
		}
	}
	
	/**
	 * Transfer-request pick. It fills a parameter map with TransferRequestID, ProductID,
	 * TransferRequestProductID, BinNameOriginal and QtyPicked, plus ExpiryDate and LotNumber when
	 * a lot applies. It sends that map and the serials through the pallet or plain web call. A
	 * product of the wrong type logs an error and returns before anything is sent.
	 */
	private void witrPick(WarehouseInventoryTransferRequestProgressActivity witrPickActivity)
	{
		if (witrPickActivity != null)
		{
			Map<String, Object> webServiceParams = new HashMap<String, Object>();
			
			webServiceParams.put("TransferRequestID", witrPickActivity.getTransferRequest().getId());
			webServiceParams.put("ProductID", product.getSku());
			
			if (!(product instanceof WarehouseInventoryTransferRequestProduct))
			{
				ToastMaker.genericErrorCheckLogFiles(context);
				Trace.logErrorAndErrorConsole(context,
						"(product instanceof WarehouseInventoryTransferRequestProduct == false) The product should be of that type.");
				return;
			}
			WarehouseInventoryTransferRequestProduct witrProduct = (WarehouseInventoryTransferRequestProduct) product;
			
			webServiceParams.put("TransferRequestProductID", witrProduct.getId());
			
			String originalBinName = StringUtils.getStringFromEditText(binField);
			int qty = EditTextUtils.getIntValueFromEditText(qtyField, 0);
			
			webServiceParams.put("BinNameOriginal", originalBinName);
			webServiceParams.put("QtyPicked", qty);
			
			/*
			 * Set selected lot expiry, if any.
			 */
			
			ProductWarehouseBinLotExpiry selectedLotExpiry = null;
			
			String selectedLotNumber = "";
			
			DateTime selectedExpiryDate = null;
			
			if ((lotExpSpinner.getSelectedItem() != null) && (lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry))
			{
				selectedLotExpiry = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
				
				selectedExpiryDate = selectedLotExpiry.getExpiryDate();
				selectedLotNumber = selectedLotExpiry.getLotNumber();
			}
			
			// Lot enforcement here also needs the source warehouse to enforce bins; otherwise the
			// lot choice is ignored and a regular transfer is sent.
			if (product.isExpirable() && witrPickActivity.getTransferRequest().isFromWarehouseEnforceBins() && isEnableLotExpiryWorkflowInSkustack)
			{
				if (selectedLotExpiry != null)
				{
					if (selectedLotExpiry.getQtyAvailable() < qty)
					{
						String error = context.getString(R.string.overpicking_error2) + qty + context.getString(R.string.But_Only) + selectedLotExpiry.getQtyAvailable()
								+ context.getString(R.string.Is_Available);
						ToastMaker.error(getContext(), error);
					}
					else
					{
						// The expiry date is formatted with toStringForVB_NET before it goes into
						// the map.
						webServiceParams.put("ExpiryDate", selectedExpiryDate.toStringForVB_NET());
						
						webServiceParams.put("LotNumber", selectedLotNumber);
						
						webServiceParams.put("picklistproduct", "ProductID");
						
						dismiss();
						
						String[] serials = convertSerialsListToArray();
						
						// A PalletID extra switches to the pallet variant and is forwarded
						// unchanged as a parameter.
						if (extras.containsKey("PalletID"))
						{
							Object palletID = extras.get("PalletID");
							
							webServiceParams.put("PalletID", palletID);
							
							WebServiceCaller.warehouseInventoryTransferRequest_PickProduct_WithPallet(witrPickActivity, webServiceParams, serials);
						}
						else
						{
							WebServiceCaller.warehouseInventoryTransferRequest_PickProduct(witrPickActivity, webServiceParams, serials);
						}
					}
				}
				else
				{
					ToastMaker.error(getContext(), context.getString(R.string.Forgot_Expiry_Date_Error));
					
					Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
							"This product has possible lot/expiration choices (product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! Cannot continue with this transfer.", new
									Object()
							{
							});
				}
			}
			else
			{
				// Not a lot/expiryDate-tracked item. Continue with a regular transfer
				dismiss();
				
				String[] serials = convertSerialsListToArray();
				
				if (extras.containsKey("PalletID"))
				{
					Object palletID = extras.get("PalletID");
					
					webServiceParams.put("PalletID", palletID);

					WebServiceCaller.warehouseInventoryTransferRequest_PickProduct_WithPallet(witrPickActivity, webServiceParams, serials);
				}
				else
				{
					WebServiceCaller.warehouseInventoryTransferRequest_PickProduct(witrPickActivity, webServiceParams, serials);
				}
			}
		}
		else
		{
			ConsoleLogger.errorConsole(getClass(), "Error. WarehouseInventoryTransferRequestPickActivity instance is NULL !");
		}
	}
	
	/**
	 * Ship-verify order pick: sends the order ID, order item and bundle item IDs, SKU, qty and the
	 * serials list. A product that is not a PickListProduct sends nothing.
	 */
	private void orderBasedPick_WithShipVerify(PickListOrderBasedWithShipVerify plobwsvActivity)
	{
		int qty = EditTextUtils.getIntValueFromEditText(qtyField, 0);
		
		if (product instanceof PickListProduct)
		{
			PickListProduct pick = (PickListProduct) product;
			WebServiceCaller.pickList_Pick_ForTracking_And_ShipVerify(plobwsvActivity, plobwsvActivity.getOrderID(),
					pick.getOrderItemID(), pick.getOrderItemBundleItemID(), pick.getSku(), qty,serials);
		}
	}
	
	/**
	 * Package version of the ship-verify pick, which also sends the activity's package ID.
	 */
	private void packageBasedPick_WithShipVerify(PickListPackageBasedWithShipVerify plpbwsvActivity)
	{
		int qty = EditTextUtils.getIntValueFromEditText(qtyField, 0);
		
		if (product instanceof PickListProduct)
		{
			PickListProduct pick = (PickListProduct) product;
			WebServiceCaller.pickList_Package_Pick_ForTracking_And_ShipVerify(plpbwsvActivity, plpbwsvActivity.getOrderID(),
					pick.getOrderItemID(), pick.getOrderItemBundleItemID(), pick.getSku(), qty, serials, plpbwsvActivity.getPackageID());
		}
	}
	
	/**
	 * Restock pick handed to RestockListActivity.pickProduct. When the line names a restock-from
	 * bin, the typed bin must match it, ignoring case; a line without one accepts any bin. The lot
	 * number and expiry are passed only for expirable products under the workflow, otherwise both
	 * are null.
	 */
	private void restockListPick(RestockListActivity restockListActivity)
	{
		int qty = EditTextUtils.getIntValueFromEditText(qtyField, 0);
		
		String originalBinName = StringUtils.getStringFromEditText(binField);
		String selectedLotNumber = "";
		DateTime expiryDate = null;
		
		if ((lotExpSpinner.getSelectedItem() != null) && (lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry))
		{
			ProductWarehouseBinLotExpiry lotExpiry = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
			expiryDate = lotExpiry.getExpiryDate();
			selectedLotNumber = lotExpiry.getLotNumber();
		}
		
		if (product instanceof RestockListProduct)
		{
			RestockListProduct restockListProduct = (RestockListProduct) product;
			if ((!restockListProduct.getRestockFromBinName().isEmpty()) && (!originalBinName.equalsIgnoreCase(restockListProduct.getRestockFromBinName())))
			{
				String errorMessage = "The bin you entered doesn't match the bin to restock from!";
				ToastMaker.error(getContext(), errorMessage);
				return;
			}
			
			if (isEnableLotExpiryWorkflowInSkustack && product.isExpirable())
			{
				restockListActivity.pickProduct(restockListProduct, qty, originalBinName, selectedLotNumber, expiryDate);
			} else {
				restockListActivity.pickProduct(restockListProduct, qty, originalBinName, null, null);
			}
		}
	}
	
	/**
	 * Saves a box content qty for an FBA shipment with its serials. When the launcher passed
	 * TotalWeight, a new box weight is sent as well; otherwise 0 is sent.
	 */
	private void fbaUpdatePackageBoxQty(FBAInboundShipmentsManageBoxContentActivity activity)
	{
		int qty = EditTextUtils.getIntValueFromEditText(qtyField, 0);
		
		if (product instanceof FBA_InboundShipment_BoxContentItem)
		{
			FBA_InboundShipment_BoxContentItem item = (FBA_InboundShipment_BoxContentItem) product;
			
			int serialsCount = serials.size();
			ConsoleLogger.infoConsole(getClass(), "serialsCount = " + serialsCount);
			
			String[] serials = new String[serialsCount];
			if (serialsCount > 0)
			{
				serials = CollectionConversion.listToStringArray(this.serials);
			}
			
			ConsoleLogger.infoConsole(getClass(), "serials.length = " + serials.length);
			
			if (extras.containsKey("TotalWeight"))
			{
				// Example: item weight 10, qty 4 and a previous total of 50 give 90, and integer
				// division by 16 sends 5, dropping the remainder 10. The TotalWeight extra must
				// hold an Integer for the cast to unbox.
				int itemTotalWeight = item.getWeight() * qty;
				
				int prevTotalWeight = (int) extras.get("TotalWeight");
				
				int totalWeight = prevTotalWeight + itemTotalWeight ;
				
				int totalWeight_LB = totalWeight/16;
				
				WebServiceCaller.fbaInboundShipmentUpdatePackageBoxQty(activity, item, qty,totalWeight_LB, serials);
			}
			else
			{
				WebServiceCaller.fbaInboundShipmentUpdatePackageBoxQty(activity, item, qty,0, serials);
			}
		}
	}
	
	/**
	 * WFS box content save; unlike the FBA version it sends no weight.
	 */
	private void wfsUpdatePackageBoxQty(WFSInboundShipmentsManageBoxContentActivity activity)
	{
		int qty = EditTextUtils.getIntValueFromEditText(qtyField, 0);
		
		if (product instanceof WFS_InboundShipment_BoxContentItem)
		{
			WFS_InboundShipment_BoxContentItem item = (WFS_InboundShipment_BoxContentItem) product;
			
			int serialsCount = serials.size();
			ConsoleLogger.infoConsole(getClass(), "serialsCount = " + serialsCount);
			
			String[] serials = new String[serialsCount];
			if (serialsCount > 0)
			{
				serials = CollectionConversion.listToStringArray(this.serials);
			}
			
			ConsoleLogger.infoConsole(getClass(), "serials.length = " + serials.length);
			
			WebServiceCaller.wfsInboundShipmentUpdatePackageBoxQty(activity, item, qty, serials);
		}
	}
	
	/**
	 * Records scanned units of a component on the assemble screen with no web call. It checks lot
	 * consistency and availability and stores the component's lot on the activity. It adds the qty
	 * and serials to the activity's tallies, refreshes the list and resets the dialog. When the
	 * activity reports every component scanned, the kit is put away if bins are enabled, otherwise
	 * assembled at once.
	 */
	private void kitAssemblyScanForAssembly(KitAssemblyAssembleActivity activity)
	{
		int qty = EditTextUtils.getIntValueFromEditText(qtyField, 0);
		
		if (product instanceof KitAssemblyPrepItem)
		{
			KitAssemblyPrepItem item = (KitAssemblyPrepItem) product;
			
			ProductWarehouseBinLotExpiry selectedLotExpiry = null;
			
			if ((lotExpSpinner.getSelectedItem() != null) && (lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry))
			{
				selectedLotExpiry = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
			}
			
			if (product.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
			{
				if (selectedLotExpiry != null)
				{
					// After the first units of a component, the lot recorded on the activity for
					// that SKU binds later scans; an empty recorded lot skips the comparison.
					if (item.getQtyScannedForAssembly() > 0)
					{
						String palletLotNumber = activity.getComponentLotNumber(item.getSku());
						if (!palletLotNumber.equalsIgnoreCase(""))
						{
							if (!palletLotNumber.equalsIgnoreCase(selectedLotExpiry.getLotNumber()))
							{
								String error = context.getString(R.string.lot_number_x_matches);
								
								ToastMaker.error(error);
								return;
							}
						}
					}
					
					if (selectedLotExpiry.getQtyAvailable() < qty)
					{
						String error = context.getString(R.string.overpicking_error2) + qty + context.getString(R.string.But_Only) + selectedLotExpiry.getQtyAvailable()
								+ context.getString(R.string.Is_Available);
						ToastMaker.error(getContext(), error);
						return;
					}
					else
					{
						// The lot record bundles the SKU, item total, lot number, expiry date and
						// qty per kit, and is stored on the activity.
						KitComponentLotNumber kitComponentLotNum = new KitComponentLotNumber(item.getSku(), item.getTotal(), selectedLotExpiry.getLotNumber(),
								selectedLotExpiry.getExpiryDate(), item.getQtyPerKit());
						
						activity.addComponentLotNumber(kitComponentLotNum);
					}
				}
				else
				{
					ToastMaker.error(context.getString(R.string.Forgot_Expiry_Date_Error));
					
					Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
							"This product has possible lot/expiration choices (product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! Cannot continue with this transfer.", new
									Object()
							{
							});
					return;
				}
			}
			
			/*
			 * Increment the value of qty scanned for assembly!
			 * Make this so we know how many units of this product
			 * the user has already scanned.
			 */
			item.setQtyScannedForAssembly(item.getQtyScannedForAssembly() + qty);
			
			// Serials are appended to the activity's list rather than replacing it, so each scan
			// adds to those already collected for the kit.
			activity.getSerialsArrayList().addAll(serials);
			
			/* Highlight the scanned component's row in the list. */
			activity.highlightRow(item);
			activity.getAdapter().notifyDataSetChanged();
			
			// Resets the views back to default
			resetDialog();
			
			/* Once all components are scanned, put the kit away or assemble it. */
			if (activity.isReadyToAssemble())
			{
				if (CurrentUser.getInstance().isWarehouseBinEnabled())
				{
					ConsoleLogger.infoConsole(getClass(), "isBinEnabled - line 1486");
					activity.promptPutAwayKit();
				}
				else
				{
					ConsoleLogger.infoConsole(getClass(), "NOT BinEnabled - line 1489");
					activity.assembleKit();
				}
			}
		}
	}
	
	/**
	 * FBA pick screens open a SKU-to-SKU transfer with the product as ToProduct. Other screens
	 * fetch replacements from the web service when the product has none loaded, or show the
	 * replacement dialog through DialogManager when it has some.
	 */
	@Override
	protected void onNeutralAction()
	{
		ConsoleLogger.infoConsole(getClass(), "PickProductDialog > onNeutralAction");
		
		if (context instanceof FBAInboundShipmentsPickActivity)
		{
			if (getContext() instanceof Activity)
			{
				Activity activity = (Activity) getContext();
				
				// A new Product built from this one is passed, so the dialog's own product object
				// is not the extra handed to the next activity.
				Product shipmentProduct = new Product(this.product);
				
				ActivityLauncher.getInstance()
						.startActivityWithSlideTransition_WithObjectExtra(activity, SkuToSkuTransferActivity.class,
								"ToProduct", shipmentProduct);
			}
		}
		
		else
		// all other modules go to replace products
		{
			if (this.product.getReplacements().isEmpty())
			{
				ConsoleLogger.infoConsole(getClass(), "this.product.getReplacements().size() == 0");
				// The fetch happens only when the host is an Activity, and the params map is empty
				// when the user's warehouse is missing or invalid.
				Map<String, Object> params = getFetchReplacementParams();
				if (getContext() instanceof Activity)
				{
					Activity activity = (Activity) getContext();
					WebServiceCaller.getProductReplacements(activity, params);
				}
			}
			else
			{
				ConsoleLogger.infoConsole(getClass(), "this.product.getReplacements().size() <> 0");
				
				DialogManager.getInstance().show(getContext(), 7);
			}
		}
	}
	
	/**
	 * Builds the ProductID and WarehouseID pair for the replacement lookup. A null warehouse or an
	 * ID of 0 or less shows a warehouse toast and returns an empty map instead.
	 */
	private Map<String, Object> getFetchReplacementParams()
	{
		Map<String, Object> ret = new HashMap<>();
		
		String productID = product.getSku();
		
		if (CurrentUser.getInstance().getWarehouse() == null)
		{
			ToastMaker.warehouseNullError(getContext());
			return ret;
		}
		if (CurrentUser.getInstance().getWarehouse().getId() <= 0)
		{
			ToastMaker.warehouseIDError(getContext());
			return ret;
		}
		int warehouseID = CurrentUser.getInstance().getWarehouse().getId();
		
		ret.put("ProductID", productID);
		ret.put("WarehouseID", warehouseID);
		
		return ret;
	}
}
