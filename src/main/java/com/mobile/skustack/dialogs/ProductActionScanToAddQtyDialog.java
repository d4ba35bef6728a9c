/*
 * Abstract base for dialogs in which a warehouse user raises or lowers a product quantity by
 * scanning barcodes, optionally with serial numbers, a bin and a lot/expiry choice. The
 * constructor works out from the extras, app settings and current user whether serials and expiry
 * dates are required. init binds the shared views and builds the scanner, and setup and
 * instantiateActionMenuChoices are abstract here. One sliding panel lists either bins or lots
 * under a shared search field, and toggleLayouts swaps it with the progress layout.
 * setButtonsEnabled runs after every quantity or bin edit and decides whether the positive button
 * is enabled. State is shared through singletons: ProductProgressQtyDialogInstance holds the saved
 * qty, serials and direction, and per-screen holders hold the lot lists and the currently focused
 * lot.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.AWDInboundOrdersPickActivity;
import com.mobile.skustack.activities.CycleCountBinAuditActivity;
import com.mobile.skustack.activities.EditPalletActivity;
import com.mobile.skustack.activities.FBAInboundShipmentPickPackagesActivity;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.KitAssemblyAssembleActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionPickByComponentActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.ManageBinActivity;
import com.mobile.skustack.activities.OneWayTransferActivity;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.POReceiveContainerActivity;
import com.mobile.skustack.activities.PickListKitBasedActivityTwo;
import com.mobile.skustack.activities.PickListOrderBasedActivityPageThree;
import com.mobile.skustack.activities.PickListPickToLightActivity;
import com.mobile.skustack.activities.PickListProductBasedActivity;
import com.mobile.skustack.activities.ProductWarehouseBinsActivity;
import com.mobile.skustack.activities.PutAwayListActivity;
import com.mobile.skustack.activities.RMAReceiveActivity;
import com.mobile.skustack.activities.RestockListActivity;
import com.mobile.skustack.activities.VendorCentralPickActivity;
import com.mobile.skustack.activities.WFSInboundShipmentsManageBoxContentActivity;
import com.mobile.skustack.activities.WFSInboundShipmentsPickActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;
import com.mobile.skustack.activities.singletons.CycleCountBinAuditActivityInstance;
import com.mobile.skustack.activities.singletons.EditPalletActivityInstance;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentsPickActivityInstance;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.activities.singletons.ManageBinActivityInstance;
import com.mobile.skustack.activities.singletons.OneWayTransferRequestInstance;
import com.mobile.skustack.activities.singletons.POReceiveContainerActivityInstance;
import com.mobile.skustack.activities.singletons.POReceiveInstance;
import com.mobile.skustack.activities.singletons.ProductWarehouseBinsActivityInstance;
import com.mobile.skustack.activities.singletons.RMAReceiveInstance;
import com.mobile.skustack.activities.singletons.WarehouseInventoryTransferRequestInstance;
import com.mobile.skustack.adapters.dropdowns.SpinnerAdapterQuick;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.enums.KitAssemblyPrepSessionStatus;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IPickActivity;
import com.mobile.skustack.interfaces.IReplaceProductsActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.kit.KitAssemblyPrepItem;
import com.mobile.skustack.models.onewaytransfer.OneWayTransferRequest;
import com.mobile.skustack.models.po.PurchaseOrderProduct;
import com.mobile.skustack.models.po.ReceivingContainerItemInfo;
import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.WarehouseInventoryTransferRequestProduct;
import com.mobile.skustack.models.products.awd.AWDInboundOrderProduct;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.models.products.info.ProductInformation;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.products.problem.ClientFlagTypes;
import com.mobile.skustack.models.products.problem.ProductProblem.ProductProblemTypeID;
import com.mobile.skustack.models.products.problem.ProductProblemFlag;
import com.mobile.skustack.models.products.restock.RestockListProduct;
import com.mobile.skustack.models.putawaylist.PutAwayListProduct;
import com.mobile.skustack.models.rma.RMAItem;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrderProduct;
import com.mobile.skustack.models.workorder.WorkOrder;
import com.mobile.skustack.scanners.AddToQtyProductScanner;
import com.mobile.skustack.scanners.AddToQtyProductSerialScanner;
import com.mobile.skustack.ui.TintedDrawable;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.popup.PopupMenuWrapper;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ArrayUtils;
import com.mobile.skustack.utils.BinSuggestionsBubbleUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.LotSuggestionsBubbleUtils;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Leaves setup and instantiateActionMenuChoices abstract. It implements
 * PopupMenu.OnMenuItemClickListener so that the action icon can pass this dialog to
 * actionMenuPopupWrapper.show as the listener for the menu's choices.
 */
public abstract class ProductActionScanToAddQtyDialog extends ProductActionDialog implements PopupMenu.OnMenuItemClickListener
{
	/**
	 * Holds the running quantity as text. Every edit goes through QtyFieldTextWatcher to
	 * setButtonsEnabled, and focusing the field clears it only when it holds the default "0".
	 */
	protected EditText qtyField;
	protected ImageView upArrow;
	protected ImageView downArrow;
	protected TextView mainLayoutTitle;
	/**
	 * Bound to the generic R.id.editText view. The bins panel and the lots panel share it as their
	 * search box, and whichever watchers are attached read isShowMoreBinsCalled to decide which
	 * list to filter.
	 */
	protected EditText searchMoreBinsField;
	protected ImageView xIcon;
	protected LinearLayout progressQtyLayout;
	protected LinearLayout moreBinsLayout;
	protected EditText binField;
	/**
	 * When the lot spinner sits on its placeholder at position 0, setButtonsEnabled accepts the
	 * entry only if this and lotNumber are both non-null.
	 */
	protected DateTime expiryDate;
	protected String lotNumber;
	/**
	 * This flag and the next one are raised by the slide animations at start and lowered at end or
	 * cancel. While either one is true, toggleLayouts refuses to run.
	 */
	private boolean isProgressQtyLayoutAnimating;
	private boolean isShowMoreBinsLayoutAnimating;
	/**
	 * Kept so that setMoreLotsArray can detach the previous lot-search watcher before it attaches
	 * a new one. Without it, each tap on the lot label would stack another filter on the same
	 * field.
	 */
	private TextWatcher moreLotsTextWatcher;
	/**
	 * True while the bins/lots panel is on screen. closeLayout reads it to decide whether Back
	 * hides the panel or dismisses the dialog. The slide animation listeners also write it when
	 * they finish.
	 */
	protected boolean isShowMoreBins;
	/**
	 * Chooses which list the shared search field filters: bins when true, lots when false.
	 * closeLayout resets it to false.
	 */
	protected boolean isShowMoreBinsCalled;
	protected RecyclerView moreBinsRecyclerView;
	/**
	 * The unfiltered bin list. moreBinsFiltered is a separate copy that the adapter holds, and the
	 * search watchers clear and refill that copy in place so that notifyDataSetChanged shows the
	 * filtered rows.
	 */
	protected List<ProductWarehouseBin> moreBinsOriginal;
	protected List<ProductWarehouseBin> moreBinsFiltered;
	protected LinearLayout scanToAddQtyFieldLinearLayout;
	protected EditText scanToAddQtyField;
	protected LinearLayout lotExpLayout;
	protected TextView lotExpiryLabel;
	protected AppCompatSpinner lotExpSpinner;
	/**
	 * Decided in the constructor by checkIfSerialScanNeeded. setupForSerialScanningIfRequired may
	 * also force it to true for grading work orders, and setRequireSerialScan can overwrite it.
	 */
	protected boolean isRequireSerialScan;
	protected boolean isRequireExpirationDate;
	/**
	 * Assigned in init from the user's lot-expiry setting combined with bin support. It stays
	 * false until init runs, so anything that reads it earlier treats the product as having no lot
	 * workflow.
	 */
	protected boolean isEnableLotExpiryWorkflowInSkustack;
	/**
	 * Starts as an AddToQtyProductScanner built in init. setupForSerialScanningIfRequired replaces
	 * it with a serial scanner. setScanFieldDirectionUp needs it to be non-null.
	 */
	protected AddToQtyProductScanner scanner;
	protected MoreBinsAdapter moreBinsAdapter;
	protected MoreLotsAdapter moreLotsAdapter;
	/**
	 * True means a scan adds to the quantity and false means it subtracts. The scanner holds its
	 * own copy, which setScanFieldDirectionUp keeps in step with this field.
	 */
	protected boolean isScanFieldDirectionUp;
	protected FancyButton firstLotBubble;
	protected FancyButton secondLotBubble;
	protected AppCompatButton addNewLotExpiryButton;
	protected DatePicker datePicker;
	protected TextView noLotsFoundLabel;
	/**
	 * moreLotsFiltered is the copy shown by moreLotsAdapter. moreLotsOriginal is the unfiltered
	 * list that the lot search filters from.
	 */
	protected List<WarehouseLot> moreLotsFiltered;
	protected List<WarehouseLot> moreLotsOriginal;
	protected AutoCompleteTextView dispositionTextField;
	protected TextInputLayout dispositionTextInputLayout;
	
	/**
	 * Extras key under which callers pass a ProductProgressQtyDialogType. getDialogType falls back
	 * to Default when it is absent.
	 */
	public static final String KEY_DialogType = "DialogType";
	public static final String KEY_ScanToOpenDialog = "KEY_ScanToOpenDialog";
	/**
	 * Extras flag that is the starting point for isRequireSerialScan. checkIfSerialScanNeeded can
	 * only narrow it when it is true; when it is false, serials are never required by that check.
	 */
	public static final String KEY_IS_REQUIRE_SERIAL_SCAN = "KEY_IS_REQUIRE_SERIAL_SCAN";
	/**
	 * Extras flag read by checkIfExpirationDateIsNeeded. It is combined with the user's
	 * warehouse-bin setting.
	 */
	public static final String KEY_IS_EXPIRABLE = "KEY_IS_EXPIRABLE";
	/**
	 * Serials scanned in this session, in scan order. setupForSerialScanningIfRequired can replace
	 * it with the saved instance's list, and it is handed by reference to the serial scanner.
	 */
	protected LinkedList<String> serials;
	/**
	 * Starts true to match the views' initial enabled state. enableManualQtyInput and
	 * disableManualQtyInput flip it only when the state really changes, and their return values
	 * report whether they did.
	 */
	protected boolean manualQtyInputEnabled = true;
	protected ImageView scanFieldDirectionButton;
	protected ImageView actionIcon;
	protected PopupMenuWrapper actionMenuPopupWrapper;

	protected Switch pickAndShipSwitch;

	/**
	 * Tells the dialog which workflow it serves. The choice affects serial rules, lot lists, flag
	 * types and lot focusing. getValue exposes the int code, with Default mapped to -1.
	 */
	public enum ProductProgressQtyDialogType
	{
		Default(-1),
		PO(0),
		RMA(1),
		WITR(2),
		CreditMemo(3),
		BinTransfer(4),
		AdjustQty(5),
		Container(6);
		
		int value;
		
		private ProductProgressQtyDialogType(int value)
		{
			this.value = value;
		}
		
		public int getValue()
		{
			return value;
		}
	}
	
	
	public AppCompatSpinner getLotExpSpinner()
	{
		return this.lotExpSpinner;
	}
	
	/**
	 * Delegates with an empty mutable map, so extras lookups in the checks below never run against
	 * a null map.
	 */
	public ProductActionScanToAddQtyDialog(Context context, int dialogID)
	{
		this(context, dialogID, new HashMap<String, Object>());
	}

	/**
	 * The superclass stores the context, dialogID and extras. The checks below then read the
	 * extras through getBooleanExtra, getExtra and getDialogType, so they must run after super.
	 */
	public ProductActionScanToAddQtyDialog(Context context, int dialogID, Map<String, Object> extras)
	{
		super(context, dialogID, extras);
		
		serials = new LinkedList<String>();
		
		// Set directly rather than through setScanFieldDirectionUp. No scanner exists yet, and
		// that method would only log an error and leave the field unchanged.
		isScanFieldDirectionUp = true;
		
		// Clear a saved dialog instance that belongs to another screen or product
		if (savedInstanceShouldBeCleared())
		{
			ProductProgressQtyDialogInstance.clear();
		}

		// Must run before setupForSerialScanningIfRequired, which reads isRequireSerialScan to
		// decide whether to swap in the serial scanner.
		checkIfSerialScanNeeded(); // Sets boolean 'isRequireSerialScan'
		
		ConsoleLogger.infoConsole(getClass(), "Check if expiration date is needed");
		checkIfExpirationDateIsNeeded(); // Sets boolean 'isRequireExpirationDate'
	}

	/**
	 * Decides whether a saved dialog snapshot belongs to some other screen or product, and returns
	 * false when nothing is saved. Activity classes are compared by simple name, ignoring case. On
	 * ProductWarehouseBinsActivity the product's bin name must match; everywhere else the SKU must
	 * match. Example: a snapshot from the same activity with SKU "abc" is kept for a new dialog on
	 * "ABC" and cleared for "XYZ".
	 */
	protected boolean savedInstanceShouldBeCleared()
	{
		boolean result = false;

		if (!ProductProgressQtyDialogInstance.isNull())
		{
			Context context_savedInstance = ProductProgressQtyDialogInstance.getInstance().getContext();
			Product product_savedInstance = ProductProgressQtyDialogInstance.getInstance().getProduct();
			
			boolean contextsAreTheSame = this.context.getClass().getSimpleName().equalsIgnoreCase(context_savedInstance.getClass().getSimpleName());
			boolean skusAreTheSame = this.product.getSku().equalsIgnoreCase(product_savedInstance.getSku());
			boolean binsAreTheSame = this.product.getBinName().equalsIgnoreCase(product_savedInstance.getBinName());
			
			// On the bins screen only the bin name and activity are compared. Two dialogs for
			// different SKUs in the same bin therefore share a snapshot.
			if (this.getContext() instanceof ProductWarehouseBinsActivity)
			{
				if (!contextsAreTheSame || !binsAreTheSame)
				{
					result = true;
				}
			}
			else
			{
				// if skusAreNotTheSame, then the instance should be cleared
				if (!contextsAreTheSame || !skusAreTheSame)
				{
					result = true;
				}
			}
		}

		return result;
	}
	
	/**
	 * Called with the barcode returned from the camera scanner. Puts it in the scanToAddQtyField
	 * and processes it like a normal scan.
	 */
	public void onReturnFromCameraScannerProductField(String result)
	{
		// An empty camera result gets an error toast and stops here. The scan field keeps its
		// previous text and the scanner never runs.
		if (result.isEmpty())
		{
			ToastMaker.errorAndTrace(this.getContext(), "Barcode length was 0. Try scanning again!");
			return;
		}

		// This result represents the text string associated with the barcode
		this.scanToAddQtyField.setText(result);
		// The barcode is placed in the scan field first, because scanner.scan works from the
		// field's text rather than from this method's argument.
		this.scanner.scan();
	}
	
	
	/**
	 * Works out whether a put-away is being reversed, then delegates. It is true only for a
	 * PutAwayListProduct inside a PutAwayProductDialog whose put-away count has reached the
	 * target. Example: 5 put away of 5 gives true; 3 of 5 gives false. Every other product or
	 * dialog passes false.
	 */
	protected void initLotExpSpinner (final Product p)
	{
		boolean isBeingUnreceived = false;
		
		if (p instanceof PutAwayListProduct && this instanceof PutAwayProductDialog)
		{
			PutAwayListProduct pawlp = (PutAwayListProduct) p;
			int qtyPutAway = pawlp.getQtyPutAway();
			int qtyToPutAway = pawlp.getQtyToPutAway();
			if (qtyPutAway >= qtyToPutAway)
			{
				isBeingUnreceived = true;
			}
		}
		initLotExpSpinner(p, isBeingUnreceived);
	}
	
	/**
	 * Builds the lot/expiry spinner. First it picks the candidate lots by product type, dialog
	 * type, context and the unreceive flag. Then it inserts a null "select lot" placeholder at
	 * index 0, installs the adapter, applies any preselection and visibility rules, and attaches
	 * the listener that autofills quantity and enforces expiry rules. Any exception hides the
	 * spinner rather than leaving it half built.
	 */
	protected void initLotExpSpinner (Product p, boolean isBeingUnreceived)
	{
		try
		{
			ConsoleLogger.infoConsole(getClass(), "initLotExpSpinner(Product p) called");
			
			// On screens that support product replacement, a chosen substitute replaces p. The
			// lots shown are then the substitute's, not the original item's.
			if (this.context instanceof IReplaceProductsActivity)
			{
				IReplaceProductsActivity activity_iRPA = (IReplaceProductsActivity) this.context;
				
				if (activity_iRPA.getReplacementProduct() != null)
				{
					ConsoleLogger.infoConsole(getClass(), "replacement product is not null");
					
					p = activity_iRPA.getReplacementProduct();
				}
			}
			
			List<ProductWarehouseBinLotExpiry> lotExpirys = new ArrayList<>();
			ProductWarehouseBinLotExpiry pbwleSelected = null;
			boolean shouldShowRmaReceiveLotExpSpinner = false;
			
			ProductProgressQtyDialogType dialogType = this.getDialogType();
			
			// For transfer requests, a receive dialog that is undoing receipt offers the lots
			// already received, and every other case offers the lots shipped. The lists are copied
			// into a new ArrayList so that inserting the placeholder later does not change the
			// product's own list.
			if (p instanceof WarehouseInventoryTransferRequestProduct)
			{
				WarehouseInventoryTransferRequestProduct witr_product = (WarehouseInventoryTransferRequestProduct) p;
				if (this instanceof ReceiveProductDialog && isBeingUnreceived)
				{
					ConsoleLogger.infoConsole(getClass(), "UNRECEIVE WITR");
					lotExpirys = new ArrayList<>(witr_product.getLotExpirysReceived());
				}
				else
				{
					ConsoleLogger.infoConsole(getClass(), "SHIP OR RECEIVE WITR");
					lotExpirys = new ArrayList<>(witr_product.getLotExpirysShipped());
				}
				
				ConsoleLogger.infoConsole(getClass(), "WITRP lotExpirys.size(): " + lotExpirys.size());
			}
			else if (p instanceof PurchaseOrderProduct && dialogType == ProductProgressQtyDialogType.CreditMemo)
			{
				ConsoleLogger.infoConsole(getClass(), "purchase order product & dialog type credit memo");
				
				PurchaseOrderProduct purchaseOrderProduct = (PurchaseOrderProduct) p;
				lotExpirys = new ArrayList<>(purchaseOrderProduct.getCreditMemoLotExpirysList());
			}
			else if (p instanceof RMAItem && dialogType == ProductProgressQtyDialogType.RMA)
			{
				RMAItem rmaItem = (RMAItem) p;
				
				lotExpirys = new ArrayList<>(rmaItem.getOrderItemShippedLotExpiries());
				
				shouldShowRmaReceiveLotExpSpinner = !lotExpirys.isEmpty();
			}
			else if (p instanceof PutAwayListProduct)
			{
				if (this instanceof W2WTransferAddProductDialogView)
				{
					if (isBeingUnreceived)
					{
						lotExpirys = new ArrayList<>(((PutAwayListProduct) p).getInterimBinLotExpirys());
					}
					else
					{
						lotExpirys = new ArrayList<>(p.getLotExpirys());
					}
				}
				else if (this instanceof PutAwayProductDialog)
				{
					if (isBeingUnreceived)
					{
						lotExpirys = new ArrayList<>(p.getLotExpirys());
					}
					else
					{
						lotExpirys = new ArrayList<>(((PutAwayListProduct) p).getInterimBinLotExpirys());
					}
				}
			}
			else if (p instanceof KitAssemblyPrepItem && this.context instanceof KitAssemblyAssembleActivity)
			{
				KitAssemblyPrepItem kapi = (KitAssemblyPrepItem) p;
				for (ProductWarehouseBinLotExpiry le : p.getLotExpirys()) // le == lotExpiry
				{
					if (le.getBinName().equalsIgnoreCase(CurrentUser.getInstance().getAssembleBinName()))
					{
						lotExpirys.add(le);
						
						if (le.getLotNumber().equalsIgnoreCase(kapi.getSelectedLotNumber()))
						{
							ConsoleLogger.infoConsole(getClass(), "le matches kapi lot numbers");
							pbwleSelected = le;
						}
					}
				}
			}
			else if (p instanceof RestockListProduct 
			         && this instanceof PutAwayProductDialog 
			         && !isBeingUnreceived)
			{
				if (this.context instanceof RestockListActivity)
				{
					RestockListProduct restockListProduct = (RestockListProduct) p;
					RestockListActivity restockListActivity = (RestockListActivity) this.context;
					ConsoleLogger.infoConsole(getClass(), "interimBinName: " + restockListActivity.getInterimBinName());
					for (ProductWarehouseBinLotExpiry lotExp : restockListProduct.getLotExpirys())
					{
						if (lotExp.getBinName().equalsIgnoreCase(restockListActivity.getInterimBinName()))
						{
							lotExpirys.add(lotExp);
						}
					}
				}
			}
			else
			{
				lotExpirys = new ArrayList<>(p.getLotExpirys());
			}

			ConsoleLogger.infoConsole(getClass(), "lotExpirys.size: " + lotExpirys.size());
			
			// The spinner is used only when the product is expirable and the lot-expiry workflow
			// is on. Otherwise the else branch at the end hides it.
			if (p.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
			{
				ConsoleLogger.infoConsole(getClass(), "p.isExpirable()");
				try
				{
					// The null entry at index 0 renders as the "select lot number" prompt.
					// Checking contains first keeps a second placeholder out, and the catch still
					// inserts it if the check throws.
					if (!lotExpirys.contains(null))
					{
						lotExpirys.add(0, null);
					}
				}
				catch (Exception e)
				{
					lotExpirys.add(0, null);
				}
				// Labels read "MM/yy (place, lot, qty)". The quantity available is appended only
				// when the lot number is non-empty. On the transfer progress screen the place is
				// the bin name, or the warehouse name when the bin name is empty. RMA receive and
				// pallet editing omit the place. Other screens always print the bin name. A null
				// item shows the select-lot prompt.
				SpinnerAdapterQuick<ProductWarehouseBinLotExpiry> adapter = new SpinnerAdapterQuick<ProductWarehouseBinLotExpiry>(this.context, lotExpirys)
				{
					@Override
					public void bindView(TextView textView, ProductWarehouseBinLotExpiry item)
					{
						if (getContext() instanceof WarehouseInventoryTransferRequestProgressActivity)
						{
							if (item != null)
							{
								if (item.getLotNumber() != null && !item.getLotNumber().isEmpty())
								{
									textView.setText(item.getExpiryDate().toString("MM/yy") + " (" + (!item.getBinName().isEmpty() ? item.getBinName() : item.getWarehouseName()) + ", " + item.getLotNumber() + ", " + item.getQtyAvailable() + ")");
								}
								else
								{
									textView.setText(item.getExpiryDate().toString("MM/yy") + " (" + (!item.getBinName().isEmpty() ? item.getBinName() : item.getWarehouseName()) + ", " + item.getLotNumber() + ")");
								}
							}
							else
							{
								textView.setText(ProductActionScanToAddQtyDialog.this.context.getString(R.string.select_lot_number));
							}
						}
						else if (getContext() instanceof RMAReceiveActivity
								|| getContext() instanceof EditPalletActivity)
						{
							if (item != null)
							{
								if (item.getLotNumber() != null && !item.getLotNumber().isEmpty())
								{
									textView.setText(item.getExpiryDate().toString("MM/yy") + " (" + item.getLotNumber() + ", " + item.getQtyAvailable() + ")");
								}
								else
								{
									textView.setText(item.getExpiryDate().toString("MM/yy") + " (" + item.getLotNumber() + ")");
								}
							}
							else
							{
								textView.setText(ProductActionScanToAddQtyDialog.this.context.getString(R.string.select_lot_number));
							}
						}
						else
						{
							if (item != null)
							{
								if (item.getLotNumber() != null && !item.getLotNumber().isEmpty())
								{
									textView.setText(item.getExpiryDate().toString("MM/yy") + " (" + item.getBinName() + ", " + item.getLotNumber() + ", " + item.getQtyAvailable() + ")");
								}
								else
								{
									textView.setText(item.getExpiryDate().toString("MM/yy") + " (" + item.getBinName() + ", " + item.getLotNumber() + ")");
								}
							}
							else
							{
								textView.setText(ProductActionScanToAddQtyDialog.this.context.getString(R.string.select_lot_number));
							}
						}
					}

					// The open drop-down list uses exactly the same label rules as the closed
					// spinner, so both show identical text for each entry.
					@Override
					public void bindDropDownView(TextView textView, ProductWarehouseBinLotExpiry item)
					{
						if (getContext() instanceof WarehouseInventoryTransferRequestProgressActivity)
						{
							if (item != null)
							{
								if (item.getLotNumber() != null && !item.getLotNumber().isEmpty())
								{
									textView.setText(item.getExpiryDate().toString("MM/yy") + " (" + (!item.getBinName().isEmpty() ? item.getBinName() : item.getWarehouseName()) + ", " + item.getLotNumber() + ", " + item.getQtyAvailable() + ")");
								}
								else
								{
									textView.setText(item.getExpiryDate().toString("MM/yy") + " (" + (!item.getBinName().isEmpty() ? item.getBinName() : item.getWarehouseName()) + ", " + item.getLotNumber() + ")");
								}
							}
							else
							{
								textView.setText(ProductActionScanToAddQtyDialog.this.context.getString(R.string.select_lot_number));
							}
						}
						else if (getContext() instanceof RMAReceiveActivity
								|| getContext() instanceof EditPalletActivity)
						{
							if (item != null)
							{
								if (item.getLotNumber() != null && !item.getLotNumber().isEmpty())
								{
									textView.setText(item.getExpiryDate().toString("MM/yy") + " (" + item.getLotNumber() + ", " + item.getQtyAvailable() + ")");
								}
								else
								{
									textView.setText(item.getExpiryDate().toString("MM/yy") + " (" + item.getLotNumber() + ")");
								}
							}
							else
							{
								textView.setText(ProductActionScanToAddQtyDialog.this.context.getString(R.string.select_lot_number));
							}
						}
						else
						{
							if (item != null)
							{
								if (item.getLotNumber() != null && !item.getLotNumber().isEmpty())
								{
									textView.setText(item.getExpiryDate().toString("MM/yy") + " (" + item.getBinName() + ", " + item.getLotNumber() + ", " + item.getQtyAvailable() + ")");
								}
								else
								{
									textView.setText(item.getExpiryDate().toString("MM/yy") + " (" + item.getBinName() + ", " + item.getLotNumber() + ")");
								}
							}
							else
							{
								textView.setText(ProductActionScanToAddQtyDialog.this.context.getString(R.string.select_lot_number));
							}
						}
					}

				};
				
				this.lotExpSpinner.setAdapter(adapter);
				
				// For kit assembly, the spinner starts on the entry whose lot number matches the
				// remembered lot, compared ignoring case. When there is no match it stays on the
				// placeholder at 0.
				if (this.context instanceof KitAssemblyAssembleActivity)
				{
					int spinnerPosition = 0;
					
					for (int x = 0; x < lotExpirys.size(); x++)
					{
						ProductWarehouseBinLotExpiry le = lotExpirys.get(x);
						if (le != null && pbwleSelected != null)
						{
							if (le.getLotNumber().equalsIgnoreCase(pbwleSelected.getLotNumber()))
							{
								// matches
								ConsoleLogger.infoConsole(getClass(), "matches pbwleSelected, position: " + x);
								spinnerPosition = x;
								break;
							}
						}
					}
					
					ConsoleLogger.infoConsole(getClass(), "spinnerPosition: " + spinnerPosition);
					
					this.lotExpSpinner.setSelection(spinnerPosition);
				}
				
				if (this.lotExpSpinner != null)
				{
					this.lotExpSpinner.setVisibility(View.VISIBLE);
				}
				
				// RMA receipt hides the spinner when the order item shipped no lots, even after it
				// was made visible above.
				if (this.context instanceof RMAReceiveActivity)
				{
					if (!shouldShowRmaReceiveLotExpSpinner)
					{
						this.lotExpSpinner.setVisibility(View.GONE);
					}
				}
				
				// Transfer requests hide the spinner where the warehouse involved does not enforce
				// bins. Receiving checks the destination warehouse, and picking checks the source
				// warehouse.
				if (this.context instanceof WarehouseInventoryTransferRequestProgressActivity)
				{
					WarehouseInventoryTransferRequest request = WarehouseInventoryTransferRequestInstance.getInstance().getRequest();
					
					if (this instanceof ReceiveProductDialog && !request.isToWarehouseEnforceBins())
					{
						ConsoleLogger.infoConsole(getClass(), "Bins are not enforced in the TO WAREHOUSE. Hiding lot exp spinner so user cannot select lots to receive.");
						this.lotExpSpinner.setVisibility(View.GONE);
					}
					else if (this instanceof PickProductDialog && !request.isFromWarehouseEnforceBins())
					{
						ConsoleLogger.infoConsole(getClass(), "Bins are not enforced in the FROM WAREHOUSE. Hiding lot exp spinner so user cannot select lots to receive.");
						this.lotExpSpinner.setVisibility(View.GONE);
					}
				}
				
				{
					ConsoleLogger.infoConsole(getClass(), "lotExpirys.size() > 0");
					// Captured for the listener so that checkLotExpirySettings can compare the
					// chosen lot with every candidate, including the null placeholder, which it
					// skips.
					final List<ProductWarehouseBinLotExpiry> finalLotExpirys = lotExpirys;
					this.lotExpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener ()
					{
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
						{
							ConsoleLogger.infoConsole(getClass(), "lotExpSpinner.onItemSelected");
							// When serials are not required and the auto-populate setting is on,
							// choosing a lot posts that lot's quantity into the qty field, except
							// for bin transfers. The placeholder is replaced by an empty lot
							// object so that the helper never receives null.
							if (!isRequireSerialScan && AppSettings.isAutoPopulateQtyFieldWhenBinSelected())
							{
								ConsoleLogger.infoConsole(getClass(), "!isRequireSerialScan && AppSettings.isAutoPopulateQtyFieldWhenBinSelected()");
								if (getDialogType() != ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType.BinTransfer)
								{
									ProductWarehouseBinLotExpiry lotExpiry = lotExpSpinner.getSelectedItem() != null ? (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem() : new ProductWarehouseBinLotExpiry();
									BinSuggestionsBubbleUtils.getInstance().postQtyToFieldOnSelectedLotExpiry(lotExpiry);
								}
							}
							
							// Runs the minimum-expiry and oldest-lot rules on every selection.
							// Those rules may reset the spinner to 0, and that reset calls this
							// listener again with the placeholder.
							checkLotExpirySettings(finalLotExpirys, lotExpSpinner.getSelectedItem() != null ? (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem() : new ProductWarehouseBinLotExpiry());
							
							// A real lot goes through the full validation in setButtonsEnabled.
							// The placeholder simply disables the positive button.
							if (lotExpSpinner.getSelectedItem() != null)
							{
								setButtonsEnabled();
							}
							else
							{
								setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
							}
						}
						
						@Override
						public void onNothingSelected(AdapterView<?> parent)
						{
						
						}
					});

					// A "SelectedLot" extra preselects the entry whose lot number, expiry date and
					// bin name are all equal. The loop starts at index 1 to skip the null
					// placeholder.
					if (extras.containsKey("SelectedLot"))
					{
						ProductWarehouseBinLotExpiry selectedLot = (ProductWarehouseBinLotExpiry) extras.get("SelectedLot");

						for (int i = 1; i < lotExpirys.size(); i++)
						{
							ProductWarehouseBinLotExpiry lotExpiry = lotExpirys.get(i);

							if (selectedLot.getLotNumber().equals(lotExpiry.getLotNumber()) &&
									selectedLot.getExpiryDate().equals(lotExpiry.getExpiryDate()) &&
									selectedLot.getBinName().equals(lotExpiry.getBinName()))
							{
								this.lotExpSpinner.setSelection(i);
								break;
							}
						}
					}
				}
			}
			else
			{
				if (this.lotExpSpinner != null)
				{
					this.lotExpSpinner.setVisibility(View.GONE);
				}
				ConsoleLogger.infoConsole(getClass(), "p.isExpirable == false");
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Failed to create the LotExpiry spinner adapter!");
			ConsoleLogger.errorConsole(getClass(), "Failed to create the LotExpiry spinner adapter");
			if (this.lotExpSpinner != null)
			{
				this.lotExpSpinner.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Enforces expiry policy on a lot choice. In the listed picking screens with a minimum of N
	 * months above 0, a lot expiring before now plus N months raises a Yes/No warning. No resets
	 * to the placeholder, and Yes still applies the oldest-lot rule. Without that warning, the
	 * oldest-lot rule resets the choice when an older lot that meets the minimum exists.
	 * Elsewhere, a pick dialog with the oldest-lot setting rejects any older lot.
	 */
	private void checkLotExpirySettings(List<ProductWarehouseBinLotExpiry> lotExpirys, ProductWarehouseBinLotExpiry lotExpirySelected)
	{
		boolean isPickingFlow = this.getContext() instanceof PickListProductBasedActivity
								|| this.getContext() instanceof PickListPickToLightActivity
								|| this.getContext() instanceof PickListOrderBasedActivityPageThree
								|| this.getContext() instanceof FBAInboundShipmentsPickActivity
								|| this.getContext() instanceof WFSInboundShipmentsPickActivity
								|| this.getContext() instanceof AWDInboundOrdersPickActivity;

		// The minimum remaining shelf life in months. A value of 0 or less turns off the minimum
		// check and leaves only the plain oldest-lot rule for pick dialogs.
		int minimumExpiryDate = CurrentUser.getInstance().getMinimumExpirationDateByMonth();

		if (isPickingFlow && minimumExpiryDate > 0)
		{
			DateTime minExpiryDate = new DateTime();
			minExpiryDate.addMonths(minimumExpiryDate);
			
			if (lotExpirySelected != null && lotExpirySelected.getExpiryDate() != null && lotExpirySelected.getExpiryDate().before(minExpiryDate))
			{
				DialogManager.showMessage(
					this.getContext(),
					new HashMapBuilder <String,Object>()
						.add("pos", ResourceUtils.getString(R.string.Yes))
						.add("neg", ResourceUtils.getString(R.string.No))
						.add("title", ResourceUtils.getString(R.string.minimum_expiry_date))
						.add("msg", ResourceUtils.getString(R.string.minimum_expiry_date_warning) + minimumExpiryDate + ResourceUtils.getString(R.string.minimum_expiry_date_warning2))
						.add("iconTintedPrimary", R.drawable.action_trash)
						.build(),
					new SimpleDialogClickListener()
					{
						@Override
						public void listenForPositiveClick(DialogInterface dialog)
						{
							if (AppSettings.isRequireOldestExpiryDate())
							{
								if (lotExpirys != null && !lotExpirys.isEmpty() && lotExpirySelected != null &&
										lotExpirySelected.getExpiryDate() != null)
								{
									for (ProductWarehouseBinLotExpiry lotExpiry : lotExpirys)
									{
										// After the user accepts a short-dated lot, older lots in
										// the user's pick bin do not force a reset. Any other
										// older lot does, with an error toast and the selection
										// sent back to the placeholder.
										if (lotExpiry != null && lotExpiry.getExpiryDate().before(lotExpirySelected.getExpiryDate()) &&
												!lotExpiry.getBinName().equalsIgnoreCase(CurrentUser.getInstance().getPickBinName()))
										{
											ToastMaker.error(ProductActionScanToAddQtyDialog.this.context, "The oldest lot expiry must be chosen.");
											ProductActionScanToAddQtyDialog.this.lotExpSpinner.setSelection(0);
											break;
										}
									}
								}
							}
						}
						
						@Override
						public void listenForNegativeClick(DialogInterface dialog)
						{ 
							ProductActionScanToAddQtyDialog.this.lotExpSpinner.setSelection(0);
						}
					}
				);
			}
			else if (AppSettings.isRequireOldestExpiryDate() && AppSettings.isRequireOldestExpiryDate()) // TODO: two check may be redundant
			{
				if (lotExpirys != null && !lotExpirys.isEmpty() && lotExpirySelected != null &&
						lotExpirySelected.getExpiryDate() != null)
				{
					for (ProductWarehouseBinLotExpiry lotExpiry : lotExpirys)
					{
						if (lotExpiry != null && !lotExpiry.getExpiryDate().before(minExpiryDate) &&
								lotExpiry.getExpiryDate().before(lotExpirySelected.getExpiryDate()))
						{
							ToastMaker.error(context, "The oldest lot expiry must be chosen.");
							lotExpSpinner.setSelection(0);
							break;
						}
					}
				}
			}
		}
		else if (this instanceof PickProductDialog && AppSettings.isRequireOldestExpiryDate())
		{
			if (lotExpirys != null && !lotExpirys.isEmpty() && lotExpirySelected != null &&
					lotExpirySelected.getExpiryDate() != null)
			{
				for (ProductWarehouseBinLotExpiry lotExpiry : lotExpirys)
				{
					if (lotExpiry != null && lotExpiry.getExpiryDate().before(lotExpirySelected.getExpiryDate()))
					{
						ToastMaker.error(context, "The oldest lot expiry must be chosen.");
						lotExpSpinner.setSelection(0);
						break;
					}
				}
			}
		}
	}

	protected abstract void setup(Product p);

	/**
	 * Narrows the extras flag. When it is false, serials stay off. Pallet editing keeps the flag
	 * as passed. Receive dialogs use the PO serial setting for PO and RMA and the user's global
	 * validation flag otherwise. Manual-serial dialogs keep it. Every other dialog takes the
	 * global flag, except order-based picking with bypass on and global validation off, which
	 * returns early and leaves the flag as passed.
	 */
	private void checkIfSerialScanNeeded()
	{
		this.isRequireSerialScan = this.getBooleanExtra(ProductActionScanToAddQtyDialog.KEY_IS_REQUIRE_SERIAL_SCAN, false);

		if (context instanceof EditPalletActivity)
		{
			return;
		}
		
		if (this.isRequireSerialScan)
		{
			if (this instanceof ReceiveProductDialog)
			{
				switch (this.getDialogType())
				{
					case PO:
					case RMA:
						this.isRequireSerialScan = AppSettings.isRequirePOSerialScanIfNecessary();
						break;
					default:
						this.isRequireSerialScan = CurrentUser.getInstance().isValidateSerialGlobally();
						break;
				}
			}
			else if (this instanceof AddManualSerialDialogView)
			{
				// Manual serial dialogs keep the value from the extras
			}
			else
			{
				if (this.context instanceof PickListOrderBasedActivityPageThree)
				{
					if (AppSettings.isBypassSerialNumberValidationWhenPicking())
					{
						if (!CurrentUser.getInstance().isValidateSerialGlobally())
						{
							return;
						}
					}
				}
				this.isRequireSerialScan = CurrentUser.getInstance().isValidateSerialGlobally();
			}
		}
		
		ConsoleLogger.infoConsole(getClass(), "checkIfSerialScanNeeded: isRequireSerialScan = " + this.isRequireSerialScan);
	}
	
	/**
	 * Expiry dates are required only when the caller marked the product expirable with stock on
	 * hand and the user's account has warehouse bins enabled. A missing extra defaults to false.
	 */
	private void checkIfExpirationDateIsNeeded()
	{
		ConsoleLogger.infoConsole(getClass(), "checking...");
		
		boolean isExpirableWithAtLeastOneQuantityOnHand = false;
		
		isExpirableWithAtLeastOneQuantityOnHand = (boolean) this.getExtra(ProductActionScanToAddQtyDialog.KEY_IS_EXPIRABLE, false);

		boolean isWarehouseBinEnabled = CurrentUser.getInstance().isWarehouseBinEnabled();
		this.isRequireExpirationDate = isExpirableWithAtLeastOneQuantityOnHand && isWarehouseBinEnabled;
		
		ConsoleLogger.infoConsole(getClass(), "checkIfExpirationDateIsNeeded: isRequireExpirationDate = " + this.isRequireExpirationDate);
	}
	
	/**
	 * Binds views in separate try blocks, so a view missing from one subclass layout does not stop
	 * the later steps. The order is qty field, bin field and lot views, then scan field and camera
	 * button, direction button, scanner, forced-scan rule, action icon, and finally the lot-label
	 * click. The scanner is created after both the scan field and the qty field exist, because it
	 * is built with both.
	 */
	protected void init(View customView)
	{
		ConsoleLogger.infoConsole(this.getClass(), "ProductActionScanToAddQtyDialog.init");

		try
		{
			// Fixed here for the dialog's lifetime. Every lot-related branch below and in
			// setButtonsEnabled reads this value instead of asking CurrentUser again.
			this.isEnableLotExpiryWorkflowInSkustack = CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack() &&
					                                   CurrentUser.getInstance().isWarehouseBinEnabled();

			this.qtyField = (EditText) customView.findViewById(R.id.qtyField);
			if (this.qtyField != null)
			{
				this.qtyField.addTextChangedListener(new QtyFieldTextWatcher());
			}

			// Focusing clears the field only when it holds the literal "0", so typing replaces the
			// default while a real count such as "12" survives a refocus.
			this.qtyField.setOnFocusChangeListener((view, hasFocus) ->
			{
				if (hasFocus)
				{
					// We don't want to clear the field unless it is the default 0 value
					if (EditTextUtils.getStringFromEditText(qtyField).equals("0"))
					{
						this.qtyField.setText("", TextView.BufferType.EDITABLE);
					}
				}
			});

			this.upArrow = (ImageView) customView.findViewById(R.id.upArrow);
			this.downArrow = (ImageView) customView.findViewById(R.id.downArrow);
			this.mainLayoutTitle = (TextView) customView.findViewById(R.id.mainLayoutTitle);
			this.searchMoreBinsField = (EditText) customView.findViewById(R.id.editText);
			this.xIcon = (ImageView) customView.findViewById(R.id.xIcon);
			if (this.xIcon != null)
			{
				this.xIcon.setOnClickListener(v -> this.closeLayout());
			}
			this.progressQtyLayout = (LinearLayout) customView.findViewById(R.id.progressQtyLayout);
			this.moreBinsLayout = (LinearLayout) customView.findViewById(R.id.moreBinsLayout);

			// Edits to the bin field re-run setButtonsEnabled, because a non-empty bin is part of
			// the validity rule whenever the field is enabled.
			this.binField = (EditText) customView.findViewById(R.id.binField);
			if (this.binField != null)
			{
				this.binField.addTextChangedListener(new BinFieldTextWatcher());
			}
			// Only these dialog kinds, plus a warehouse-to-warehouse add on the pallet screen,
			// carry the bins/lots panel and the lot views. Because && binds tighter than ||, the
			// pallet-screen condition applies only to W2WTransferAddProductDialogView. Other
			// dialogs leave these views null.
			if (this instanceof ProductProgressQtyDialog
					|| this instanceof AdjustQtyDialogView
					|| this instanceof AddProductToBinDialog
					|| this instanceof AddPalletItemDialogView
					|| this instanceof W2WTransferAddProductDialogView && context instanceof EditPalletActivity)

			{
				this.moreBinsRecyclerView = (RecyclerView) customView.findViewById(R.id.moreBinsRecyclerView);
				this.moreBinsRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
				this.moreBinsRecyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
				this.lotExpLayout = (LinearLayout) customView.findViewById(R.id.lotExpLayout);
				this.lotExpLayout.setVisibility(View.GONE);
				this.lotExpiryLabel = (TextView) customView.findViewById(R.id.lotExpiryLabel);
				this.firstLotBubble = (FancyButton) customView.findViewById(R.id.firstLotBubble);
				this.secondLotBubble = (FancyButton) customView.findViewById(R.id.secondLotBubble);
				this.addNewLotExpiryButton = (AppCompatButton) customView.findViewById(R.id.addNewLotExpiryButton);
				this.noLotsFoundLabel = (TextView) customView.findViewById(R.id.noLotFoundLabel);
				this.noLotsFoundLabel.setVisibility(View.INVISIBLE);
				this.datePicker = (DatePicker) customView.findViewById(R.id.datePicker);
				Calendar cal = Calendar.getInstance();
				// The picker starts on the 1st of the current month. Changing the date enables the
				// add-lot button only when the search field already holds text, which is used as
				// the lot number.
				this.datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1, new DatePicker.OnDateChangedListener()
				{
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
					{
						ConsoleLogger.infoConsole(getClass(), "onDateChanged");
						if (searchMoreBinsField.length() > 0)
						{
							addNewLotExpiryButton.setEnabled(true);
							addNewLotExpiryButton.setClickable(true);
						}
					}
				});
				ImageView lotExpIcon = (ImageView) customView.findViewById(R.id.lotExpIcon);
				// The lot icon appears only for expirable products while the lot-expiry workflow
				// is on, and only if the layout has that view.
				if (lotExpIcon != null && this.product.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
				{
					lotExpIcon.setVisibility(View.VISIBLE);
				}
			}
			
			// Pressing Done on the qty keyboard closes the soft keyboard. closeKeyboard needs an
			// Activity, so other contexts leave it open.
			EditTextUtils.setEditTextImeOptionListener_New(this.qtyField, EditorInfo.IME_ACTION_DONE, () ->
			{
				if (this.getContext() instanceof Activity)
				{
					AndroidUtils.closeKeyboard((Activity) this.getContext());
				}
			});
		}
		catch (Exception e)
		{
			ToastMaker.genericErrorCheckLogFiles(context.getString(R.string.vital_error));
			Trace.printStackTrace(getClass(), e, "Vital error occurred. Failed to instantiate the qtyField! Might be related to the new ProductActionScanToAddQtyDialog class");
		}
		
		try
		{
			this.scanToAddQtyFieldLinearLayout = (LinearLayout) customView.findViewById(R.id.scanToAddQtyFieldLinearLayout);
			this.scanToAddQtyField = (EditText) customView.findViewById(R.id.scanToAddQtyField);
			ImageView scanProductButton = customView.findViewById(R.id.scanProductButton);
			ViewUtils.setImageViewColorTint(scanProductButton, context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
						
			// The scan field takes focus at once so that the first barcode read lands in it rather
			// than in the qty field.
			this.scanToAddQtyField.requestFocus();
			
			// The camera button asks for a barcode, with "TextFieldType" set to "Product" so the
			// result is routed as a product barcode.
			scanProductButton.setOnClickListener((v) -> {
				Map<String, Object> cameraExtras = new HashMap<>();
				cameraExtras.put("TextFieldType", "Product");
				this.scanBarcodeWithCamera(cameraExtras);
			});
		}
		catch (Exception e)
		{
			ToastMaker.genericErrorCheckLogFiles(context.getString(R.string.vital_error));
			Trace.printStackTrace(getClass(), e, "Vital error occurred. Failed to instantiate the scanToAddQtyField and scanToAddQtyFieldLayout! Might be related to the new ProductActionScanToAddQtyDialog class");
		}
		
		try
		{
			this.scanFieldDirectionButton = (ImageView) customView.findViewById(R.id.scanFieldDirectionButton);
			this.scanFieldDirectionButton.setVisibility(View.VISIBLE);
			this.scanFieldDirectionButton.setOnClickListener((v) -> {
				this.toggleScanFieldDirection();
			});
		}
		catch (Exception e)
		{
			ToastMaker.genericErrorCheckLogFiles(context.getString(R.string.vital_error));
			Trace.printStackTrace(getClass(), e, "Vital error occurred. Failed to instantiate the scanFieldDirectionButton! Might be related to the new ProductActionScanToAddQtyDialog class");
		}

		try
		{
			if (this.scanToAddQtyField != null)
			{
				// The soft keyboard is suppressed on the scan field so that scanner input arrives
				// without it popping up. enableScanToAddQtyField turns it back on, for example
				// when manual serial entry is allowed.
				this.disableScanToAddQtyField();
				// The scanner is built only if the scan field exists. It gets the qty field and
				// this dialog so that each scan can change the quantity in the current direction.
				this.scanner = new AddToQtyProductScanner(this.context, this.scanToAddQtyField, this.product, this.qtyField, this);
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Could not find view with id = R.id.scanToAddQtyField. The scan field was never instantiated!");
		}
		
		// With the force-scan setting on, the quantity can change only by scanning. The qty field
		// and both arrows are disabled.
		if (AppSettings.isForceScanToEditProductProgressQty())
		{
			this.disableManualQtyInput();
		}
		
		try
		{
			this.actionIcon = (ImageView) customView.findViewById(R.id.actionIcon);
			if (this.actionIcon != null)
			{
				// Tapping the icon shows the action menu with this dialog as its listener.
				// actionMenuPopupWrapper is not assigned in this class, so it must be set before
				// the icon is tapped.
				this.actionIcon.setOnClickListener(v -> this.actionMenuPopupWrapper.show(this));
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Could not instantiate the 'actionIcon' because this layout does not contain any ImageView(actionIcon). Class = " + this.getClass().getSimpleName());
		}
		
		ConsoleLogger.infoConsole(this.getClass(), "attempting to set lotExpiryLabel onClickListener");
		
		// The lot label opens the lots panel only for dialogs that have it, using the same dialog
		// list as the view binding above. Without the listener, those lot views would stay inert.
		if (this instanceof ProductProgressQtyDialog
				|| this instanceof AdjustQtyDialogView
				|| this instanceof AddProductToBinDialog
				|| this instanceof AddPalletItemDialogView
				|| this instanceof W2WTransferAddProductDialogView && this.context instanceof EditPalletActivity
		)
		{
			this.lotExpiryLabel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ConsoleLogger.infoConsole(getClass(), "lotExpiryLabel.onClick");
					ConsoleLogger.infoConsole(getClass(), "product.isExpirable: " + product.isExpirable());
					
					// Opening needs an expirable product, the workflow on, and at least one screen
					// singleton present. The pallet singleton is checked through
					// getInstance().isNull(), while the others use a static isNull. The branches
					// below then use the context's class to decide which singleton supplies the
					// lots.
					if (product.isExpirable() && isEnableLotExpiryWorkflowInSkustack && (!POReceiveInstance.isNull()
							|| !POReceiveContainerActivityInstance.isNull()
							|| !RMAReceiveInstance.isNull()
							|| !WarehouseInventoryTransferRequestInstance.isNull()
							|| !OneWayTransferRequestInstance.isNull()
							|| !CycleCountBinAuditActivityInstance.isNull()
							|| !ManageBinActivityInstance.isNull()
							|| !ProductWarehouseBinsActivityInstance.isNull()
							|| !EditPalletActivityInstance.getInstance().isNull()))
					{
						ConsoleLogger.infoConsole(getClass(), "product is expirable and instance is not null");
						
						searchMoreBinsField.setHint(context.getString(R.string.start_typing_to_search_add_lots));
						searchMoreBinsField.requestFocus();
						
						if (context instanceof POReceiveActivity)
						{
							ConsoleLogger.infoConsole(getClass(), "context is instance of poReceiveActivity");
							if (!POReceiveInstance.isNull())
							{
								ConsoleLogger.infoConsole(getClass(), "instance is not null");
								// For PO receipt, the lots come from the singleton's per-SKU
								// lookup. A null result becomes an empty list, because
								// setMoreLotsArray logs the list's size.
								ArrayList<WarehouseLot> lotsFromSkustackAndReceivedLots = POReceiveInstance.getInstance().getLotsPerProduct(product.getSku());
								setMoreLotsArray(lotsFromSkustackAndReceivedLots == null ? new ArrayList<>() : lotsFromSkustackAndReceivedLots);
							}
						}
						else if (context instanceof POReceiveContainerActivity)
						{
							ConsoleLogger.infoConsole(getClass(), "context is instance of poReceiveActivity");
							if (!POReceiveContainerActivityInstance.isNull())
							{
								ConsoleLogger.infoConsole(getClass(), "instance is not null");
								
								setMoreLotsArray(POReceiveContainerActivityInstance.getInstance().getLots() != null ? POReceiveContainerActivityInstance.getInstance().getLots() : new ArrayList<>());
							}
						}
						else if (context instanceof RMAReceiveActivity)
						{
							if (!RMAReceiveInstance.isNull())
							{
								setMoreLotsArray(RMAReceiveInstance.getInstance().getLots() != null ? RMAReceiveInstance.getInstance().getLots() : new ArrayList<>());
							}
						}
						else if (context instanceof WarehouseInventoryTransferRequestProgressActivity)
						{
							ConsoleLogger.infoConsole(getClass(), "else if(context instanceof WarehouseInventoryTransferRequestProgressActivity");
							if (WarehouseInventoryTransferRequestInstance.isNull())
							{
								ConsoleLogger.infoConsole(getClass(), "ISNULL");
							}
							else
							{
								ConsoleLogger.infoConsole(getClass(), "!WarehouseInventoryTransferRequestInstance.isNull()");
								setMoreLotsArray(WarehouseInventoryTransferRequestInstance.getInstance().getLots() != null ? WarehouseInventoryTransferRequestInstance.getInstance().getLots() : new ArrayList<>());
							}
						}
						else if (context instanceof OneWayTransferActivity)
						{
							if (!OneWayTransferRequestInstance.isNull())
							{
								setMoreLotsArray(OneWayTransferRequestInstance.getInstance().getLots() != null ? OneWayTransferRequestInstance.getInstance().getLots() : new ArrayList<>());
							}
						}
						else if (context instanceof CycleCountBinAuditActivity)
						{
							ConsoleLogger.infoConsole(getClass(), "ProductActionScanToAddQtyDialog > init > new OnClickListenter > onClick > context instanceof CycleCountBinAuditActivity");

							if (CycleCountBinAuditActivityInstance.isNull())
							{
								ConsoleLogger.infoConsole(getClass(), "ProductActionScanToAddQtyDialog > setting more lots array > ccbaa instance IS null");
							}
							else
							{
								ConsoleLogger.infoConsole(getClass(), "ProductActionScanToAddQtyDialog > setting more lots array > ccbaa instance is not null");
								setMoreLotsArray(CycleCountBinAuditActivityInstance.getInstance().getLots() != null ? CycleCountBinAuditActivityInstance.getInstance().getLots() : new ArrayList<>());
							}
						}
						else if (context instanceof ManageBinActivity)
						{
							if (!ManageBinActivityInstance.isNull())
							{
								setMoreLotsArray(ManageBinActivityInstance.getInstance().getLots() != null ? ManageBinActivityInstance.getInstance().getLots() : new ArrayList<>());
							}
						}
						else if (context instanceof ProductWarehouseBinsActivity)
						{
							if (!ProductWarehouseBinsActivityInstance.isNull())
							{
								setMoreLotsArray(ProductWarehouseBinsActivityInstance.getInstance().getLots() != null ? ProductWarehouseBinsActivityInstance.getInstance().getLots() : new ArrayList<>());
							}
						}
						else if (context instanceof EditPalletActivity)
						{
							if (!EditPalletActivityInstance.getInstance().isNull())
							{
								setMoreLotsArray(EditPalletActivityInstance.getInstance().getLots() != null ? EditPalletActivityInstance.getInstance().getLots() : new ArrayList<>());
							}
						}
						// Slides the panel in. isShowMoreBinsCalled is not touched, so with it
						// false the search field filters the lots just installed.
						toggleLayouts(true);
					}
					else
					{
						ConsoleLogger.infoConsole(getClass(), "either product is not expirable or instance is not correct");
					}
				}
			});
		}
		else
		{
			ConsoleLogger.infoConsole(getClass(), "instance is not correct so cannot setMoreLotsArray");
		}
		
		ConsoleLogger.infoConsole(this.getClass(), "passed setting lotexpirylabel.setOnClickListener");
	}

	/**
	 * Back behaviour. With the panel open, it only slides the panel away and returns the search to
	 * lot mode. Otherwise it drops the saved snapshot, clears the focused lot on the first
	 * non-null singleton in PO, container, RMA, transfer order (one at most), clears any
	 * replacement product and dismisses.
	 */
	public void closeLayout()
	{
		try
		{
			if (this.isShowMoreBins)
			{
				ConsoleLogger.infoConsole(this.getClass(), "isShowMoreBins");
				this.toggleLayouts(false);
				this.isShowMoreBinsCalled = false;
			}
			else
			{
				ConsoleLogger.infoConsole(this.getClass(), "Okay to back out and dismiss dialog. isShowMoreBins = false");
				
				ProductProgressQtyDialogInstance.clear();
				if (!POReceiveInstance.isNull())
				{
					POReceiveInstance.getInstance().setCurrentFocusedLot(null);
				}
				else if (!POReceiveContainerActivityInstance.isNull())
				{
					POReceiveContainerActivityInstance.getInstance().setCurrentFocusedLot(null);
				}
				else if (!RMAReceiveInstance.isNull())
				{
					RMAReceiveInstance.getInstance().setCurrentFocusedLot(null);
				}
				else if (!WarehouseInventoryTransferRequestInstance.isNull())
				{
					WarehouseInventoryTransferRequestInstance.getInstance().setCurrentFocusedLot(null);
				}

				if (this.context instanceof IReplaceProductsActivity)
				{
					((IReplaceProductsActivity) context).setReplacementProduct(null);
				}
				
				this.dismiss();
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	/**
	 * Snapshots this dialog into the shared singleton. A later dialog's constructor compares
	 * against it and keeps it only for the same activity and product.
	 */
	protected void saveInstance()
	{
		ConsoleLogger.infoConsole(getClass(), "saveInstance() called");

		ProductProgressQtyDialogInstance.getInstance().init(this);
		
		ConsoleLogger.infoConsole(getClass(), "instance has been saved");
	}
	
	/**
	 * Returns the dialog to a fresh state: the snapshot is gone, the quantity is "0", serials are
	 * emptied and the direction is add. The direction change only takes effect when a scanner
	 * exists.
	 */
	protected void resetDialog()
	{
		ProductProgressQtyDialogInstance.clear();
		this.qtyField.setText("0");
		this.serials.clear();
		this.setScanFieldDirectionUp(true);
		this.setScanFieldDirectionButtonImage();
	}
	
	/**
	 * Opens the serial list (dialog 50) for this session. With no serials it shows a toast
	 * instead. If the qty field does not parse, it logs and stops without dismissing. Otherwise it
	 * records which dialog to return to and the dialog type, then dismisses this dialog before
	 * showing the list.
	 */
	protected void openSerialsListDialog()
	{
		ConsoleLogger.infoConsole(this.getClass(), "openSerialsListDialog");
		
		if (this.serials.isEmpty())
		{
			ToastMaker.error(this.context, this.context.getString(R.string.no_serials_yet));
			Trace.logErrorWithMethodName(this.context, "Did open open SerialsListDialogView. No serials yet for this session!", new Object() {});
			return;
		}
		
		ConsoleLogger.infoConsole(this.getClass(), "case 1");
		final int qtyInField = EditTextUtils.getIntValueFromEditText(qtyField, Integer.MIN_VALUE);
		if (qtyInField == Integer.MIN_VALUE)
		{
			Trace.logErrorWithMethodName(context, "Error getting the current qty from the qtyField", new Object() {});
			return;
		}
		
		ConsoleLogger.infoConsole(this.getClass(), "case 2");
		
		Map<String, Object> extras = new HashMap<String, Object>();
		ConsoleLogger.infoConsole(this.getClass(), "key = previousDialogId");
		// Each known subclass stores its own fixed id under "previousDialogId". A subclass not
		// listed sends no such key.
		if (this instanceof ReceiveProductDialog)
		{
			extras.put("previousDialogId", 11);
			ConsoleLogger.infoConsole(this.getClass(), "this instanceof ReceiveProductDialog");
		}
		else if (this instanceof PickProductDialog)
		{
			extras.put("previousDialogId", 6);
			ConsoleLogger.infoConsole(this.getClass(), "this instanceof PickProductDialog");
		}
		else if (this instanceof PutAwayProductDialog)
		{
			extras.put("previousDialogId", 39);
			ConsoleLogger.infoConsole(this.getClass(), "this instanceof PickProductDialog");
		}
		else if (this instanceof BinTransferDialogView)
		{
			extras.put("previousDialogId", 4);
			ConsoleLogger.infoConsole(this.getClass(), "this instanceof BinTransferDialogView");
		}
		else if (this instanceof AdjustQtyDialogView)
		{
			extras.put("previousDialogId", 3);
			ConsoleLogger.infoConsole(this.getClass(), "this instanceof AdjustQtyDialogView");
		}
		else if (this instanceof AddManualSerialDialogView)
		{
			extras.put("previousDialogId", 77);
			ConsoleLogger.infoConsole(this.getClass(), "this instanceof AddManualSerialDialogView");
		}
		else if (this instanceof W2WTransferAddProductDialogView)
		{
			extras.put("previousDialogId", 25);
			ConsoleLogger.infoConsole(this.getClass(), "this instanceof W2WTransferAddProductDialogView");
		}
		ConsoleLogger.infoConsole(this.getClass(), "value = " + extras.get("previousDialogId"));
		extras.put("DialogType", this.getDialogType());
		this.dismiss();
		// 50 = serials list dialog
		DialogManager.getInstance().show(this.context, 50, extras);
	}
	
	/**
	 * Opens product flagging only if the client has defined flag sub-types for this module's
	 * problem type. Sub-types are checked only for picking, FBA picking, PO and container receipt,
	 * RMA receipt and transfer pick or receive. Any other module reaches the no-sub-types toast,
	 * or the unsupported toast when no problem type maps.
	 */
	protected void openFlagProductDialog()
	{
		ProductProblemTypeID productProblemTypeID = this.getProductProblemTypeIDByModule();
		boolean hasFlagSubTypes = false;
		if (this.context instanceof PickListProductBasedActivity
				|| this.context instanceof PickListOrderBasedActivityPageThree
				|| this.context instanceof PickListKitBasedActivityTwo)
		{
			for (ProductProblemFlag item: ClientFlagTypes.getInstance())
			{
				if (item.getProductProblemType() == ProductProblemTypeID.Picking)
				{
					hasFlagSubTypes = true;
					break;
				}
			}
		}
		else if (this.context instanceof FBAInboundShipmentsPickActivity || this.context instanceof FBAInboundShipmentPickPackagesActivity)
		{
			for (ProductProblemFlag item: ClientFlagTypes.getInstance())
			{
				if (item.getProductProblemType() == ProductProblemTypeID.FBAPicking)
				{
					hasFlagSubTypes = true;
					break;
				}
			}
		}
		else if (this.context instanceof POReceiveActivity || this.context instanceof POReceiveContainerActivity)
		{
			for (ProductProblemFlag item: ClientFlagTypes.getInstance())
			{
				if (item.getProductProblemType() == ProductProblemTypeID.Receiving)
				{
					hasFlagSubTypes = true;
					break;
				}
			}
		}
		else if (this.context instanceof RMAReceiveActivity)
		{
			for (ProductProblemFlag item: ClientFlagTypes.getInstance())
			{
				if (item.getProductProblemType() == ProductProblemTypeID.RMAReceiving)
				{
					hasFlagSubTypes = true;
					break;
				}
			}
		}
		else if (this.context instanceof WarehouseInventoryTransferRequestProgressActivity)
		{
			if (this instanceof PickProductDialog)
			{
				for (ProductProblemFlag item: ClientFlagTypes.getInstance())
				{
					if (item.getProductProblemType() == ProductProblemTypeID.WITRPicking)
					{
						hasFlagSubTypes = true;
						break;
					}
				}
			}
			else
			{
				for (ProductProblemFlag item: ClientFlagTypes.getInstance())
				{
					if (item.getProductProblemType() == ProductProblemTypeID.WITRReceiving)
					{
						hasFlagSubTypes = true;
						break;
					}
				}
			}
		}
		if (productProblemTypeID == null)
		{
			Trace.logErrorAndErrorConsole(this.getContext(), "getProductProblemTypeIDByModule() returned null! Flagging is not supported yet for this module!");
			ToastMaker.makeToastTopError(this.getContext(), this.context.getString(R.string.flagging_not_supported));
			return;
		}
		String productProblemTypeID_Name = productProblemTypeID.toString();
		if (hasFlagSubTypes)
		{
			this.getProductFlags();
		}
		else
		{
			Trace.logErrorAndErrorConsole(this.getContext(), "getProductFlags() was not called! hasFlagSubTypes = false. No " + productProblemTypeID_Name + " flag sub-types exist. Please create some then try again!");
			ToastMaker.makeToastTopError(this.getContext(), this.context.getString(R.string.sorry_no) + productProblemTypeID_Name + this.context.getString(R.string.no_flag_subtypes_exist));
		}
	}
	
	/**
	 * Dismisses this dialog first, then asks the server for existing flags on this product.
	 * ReferenceID identifies the pick list, PO, container, RMA, put-away list, transfer, work
	 * order or session, depending on the screen, and is -1 otherwise. The request is sent only
	 * when the context is an Activity.
	 */
	private void getProductFlags()
	{
		try
		{
			this.dismiss();
			
			ProductProblemTypeID productProblemTypeID = this.getProductProblemTypeIDByModule();
			if (productProblemTypeID == null)
			{
				Trace.logErrorAndErrorConsole(this.getContext(), "getProductProblemTypeIDByModule() returned null! Flagging is not supported yet for this module!");
				ToastMaker.makeToastTopError(this.getContext(), this.context.getString(R.string.flagging_not_supported2));
				return;
			}
							
			int referenceID = -1;
			if (this.context instanceof IPickActivity)
			{
				referenceID = ((IPickActivity) this.context).getPickListID();
			}
			else if (this.context instanceof POReceiveActivity)
			{
				referenceID = ((POReceiveActivity) this.context).getPoNumber();
			}
			else if (this.context instanceof POReceiveContainerActivity)
			{
				referenceID = (int) ((POReceiveContainerActivity) this.context).getContainerID();
			}
			else if (this.context instanceof RMAReceiveActivity)
			{
				referenceID = ((RMAReceiveActivity) this.context).getRMAID();
			}
			else if (this.context instanceof PutAwayListActivity)
			{
				referenceID = ((PutAwayListActivity) this.context).getPutAwayListID();
			}
			else if (this.context instanceof WarehouseInventoryTransferRequestProgressActivity)
			{
				referenceID = ((WarehouseInventoryTransferRequestProgressActivity) this.context).getTransferRequest().getId();
			}
			else if (this.context instanceof KitAssemblyPrepSessionPickByComponentActivity)
			{
				referenceID = (int) ((KitAssemblyPrepSessionPickByComponentActivity) this.context).getWorkOrderID();
			}
			else if (this.context instanceof KitAssemblyPrepSessionActivity)
			{
				referenceID = (int) ((KitAssemblyPrepSessionActivity) this.context).getSessionID();
			}
			
			HashMap<String, Object> paramsMap = new HashMapBuilder<String, Object>()
				.add("ProductID", this.product.getSku())
				.add("ReferenceID", referenceID)
				.add("ProblemType", productProblemTypeID.toString())
				.add("IsFixed", false)
				.build();
			
			// Bin suggestions travel along with "OpenPckDialog", so that whatever handles the
			// response can offer the product's bins.
			Map<String, Object> extras = new HashMap<String,Object>();
			extras.put("Bins", this.product.getBinSuggestions());
			extras.put("OpenPckDialog", true);
		
			if (this.context instanceof Activity)
			{
				WebServiceCaller.productProblemGet((Activity) this.context, paramsMap, extras);
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(),e);
			ToastMaker.makeToastTopError(this.getContext(), this.context.getString(R.string.error_check_log));
		}
	}
	
	/**
	 * Opens the label printing dialog (54) for the current product. For pick list products it
	 * defaults the number of copies to the quantity required. A null product only logs.
	 */
	protected void openPrintProductLabelsDialog()
	{
		ConsoleLogger.infoConsole(this.getClass(), "openPrintProductLabelsDialog");
		if (this.product == null)
		{
			ConsoleLogger.infoConsole(this.getClass(), "product is null, cannot open print product labels dialog");
		}
		else
		{
			Map<String, Object> extras = new HashMap<String, Object>();
			extras.put("product", this.product);
			
			if (this.product instanceof PickListProduct)
			{
				extras.put("labelCopies", ((PickListProduct) this.product).getQtyRequired());
			}
			
			// 54 = print product labels dialog
			DialogManager.getInstance().show(this.getContext(), 54, extras);
		}
	}
	
	/**
	 * Starts kit assembly for the shortfall. For FBA it is required minus picked, and for AWD it
	 * is required minus prepared. Example: 10 required and 4 picked gives 6. The two checks are
	 * separate ifs, so a product matching both types would trigger both calls. Work order id is
	 * passed as 0.
	 */
	protected void assembleKit()
	{
		if (this.product instanceof FBAInboundShipmentProduct)
		{
			this.dialog.dismiss();
			
			FBAInboundShipmentProduct p = (FBAInboundShipmentProduct) this.product;
			int qtyToAssemble = p.getQtyRequired() - p.getQtyPicked();
			long fbaShipmentID = p.getShipmentID();
			
			WebServiceCaller.kitAssemblyPrepSessionGetAll(this.getContext(),
							this.product.getSku(),
							KitAssemblyPrepSessionStatus.Open,
							new HashMapBuilder<String, Object>().add("qtyToAssemble", qtyToAssemble)
																		.add("fbaShipmentID", fbaShipmentID)
																		.add("workOrderID", 0)
																		.build());
		}
		if (this.product instanceof AWDInboundOrderProduct)
		{
			this.dialog.dismiss();
			
			AWDInboundOrderProduct p = (AWDInboundOrderProduct) this.product;
			int qtyToAssemble = p.getQtyRequired() - p.getQtyPrepared();
			long awdOrderID = p.getAwdOrderID();
			
			WebServiceCaller.kitAssemblyPrepSessionGetAll(this.getContext(),
							this.product.getSku(),
							KitAssemblyPrepSessionStatus.Open,
							new HashMapBuilder<String, Object>().add("qtyToAssemble", qtyToAssemble)
																		.add("awdOrderID", awdOrderID)
																		.add("workOrderID", 0)
																		.build());
		}
	}
	
	/**
	 * Opens the dimensions editor (49) with the product's information, taken from PO products or
	 * receiving-container items. A null result is logged as a warning and the dialog still opens
	 * with null.
	 */
	protected void openSetProductInformationDialog()
	{
		ConsoleLogger.infoConsole(getClass(), "openSetProductInformationDialog");
		ProductInformation productInformation = null;
		if (this.product instanceof PurchaseOrderProduct)
		{
			PurchaseOrderProduct pop = (PurchaseOrderProduct) this.product;
			productInformation = pop.getProductInfo();
		}
		else if (this.product instanceof ReceivingContainerItemInfo)
		{
			ReceivingContainerItemInfo receivingContainerItemInfo = (ReceivingContainerItemInfo) this.product;
			productInformation = receivingContainerItemInfo.getProductInformation();
		}
		
		ConsoleLogger.infoConsole(getClass(), productInformation != null ? productInformation.toString() : "productInformation == NULL!");
		
		if (productInformation == null)
		{
			String sku = this.product.getSku();
			String contextName = this.context.getClass().getSimpleName();
			Trace.logWarningAndWarningConsoleWithMethodName(
					this.context, 
					"User clicked action to edit product dimensions but productInformation == null at this point for ProductID = " +
					sku +
					". We should have populated it by now," +
					" even if there are no dimensions set, this object itself should not be NULL." +
					" This is just a warning, we did not terminate the code with a return statement." +
					" We are currently inside " + contextName,
					new Object() {}
			);
		}
		
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("ProductInformation", productInformation);
		// 49 = edit product dimensions dialog
		DialogManager.getInstance().show(this.context, 49, extras);
	}
	
	/**
	 * Shows prep guidance for FBA, kit-assembly work order and AWD products. The message is the
	 * internal note, if any, followed by the instruction list joined with ", ". Example: ["Label",
	 * "Bag"] gives the prefix then "Label, Bag". When both parts are empty, a "no instructions"
	 * string is shown instead.
	 */
	protected void openPrepInstructionsDialog()
	{
		if (this.getContext() instanceof FBAInboundShipmentsPickActivity)
		{
			if (this.product instanceof FBAInboundShipmentProduct)
			{
				FBAInboundShipmentProduct p = (FBAInboundShipmentProduct) this.product;
				StringBuilder sb = new StringBuilder();
				if (!p.getInternalFBAPrepNote().isEmpty())
				{
					sb.append(ResourceUtils.getString(R.string.internal_prep_instructions));
					sb.append(p.getInternalFBAPrepNote());
				}
				if (!p.getFBAPrepInstructions_PrepInstructionList().isEmpty())
				{
					sb.append(this.getContext().getString(R.string.prep_instructions));
					for (String str: p.getFBAPrepInstructions_PrepInstructionList())
					{
						sb.append(str);
						sb.append(", ");
					}
					// Cuts the final two characters, the ", " the loop leaves after the last
					// entry. This runs only when the list is non-empty, so that separator is
					// always present.
					sb = new StringBuilder(sb.substring(0, sb.length() -2)); // remove trailing ", "
				}
				
				String msg = sb.length() == 0 ? this.getContext().getString(R.string.no_prep_guidance_instructions) : sb.toString();
				DialogManager.showMessage(
						this.getContext(),
						new HashMapBuilder<String,Object>()
						.add("title", this.getContext().getString(R.string.prep_guidance_instructions))
						.add("msg", msg)
						.add("pos", this.getContext().getString(R.string.OK))
						.add("logo", Skustack.getTintedDrawableFromResourcesCompat(this.getContext(), R.drawable.ic_format_list_checks, this.context.getResources().getColor(R.color.colorPrimary)))
				);
			}
		}
		else if (this.getContext() instanceof KitAssemblyWorkOrderPickListActivity)
		{
			if (this.product instanceof KitAssemblyWorkOrderProduct)
			{
				KitAssemblyWorkOrderProduct p = (KitAssemblyWorkOrderProduct) this.product;
				StringBuilder sb = new StringBuilder();
				if (!p.getInternalFBAPrepNote().isEmpty())
				{
					sb.append(ResourceUtils.getString(R.string.internal_prep_instructions));
					sb.append(p.getInternalFBAPrepNote());
				}
				if (!p.getFBAPrepInstructions_PrepInstructionList().isEmpty())
				{
					sb.append(this.getContext().getString(R.string.prep_instructions));
					for (String str: p.getFBAPrepInstructions_PrepInstructionList())
					{
						sb.append(str);
						sb.append(", ");
					}
					// Same trailing-separator trim as in the FBA branch, applied to the work order
					// product's instruction list.
					sb = new StringBuilder(sb.substring(0, sb.length() -2)); // remove trailing ", "
				}
				
				String msg = sb.length() == 0 ? this.getContext().getString(R.string.no_prep_guidance_instructions) : sb.toString();
				DialogManager.showMessage(
						this.getContext(),
						new HashMapBuilder<String,Object>()
						.add("title", this.getContext().getString(R.string.prep_guidance_instructions))
						.add("msg", msg)
						.add("pos", this.getContext().getString(R.string.OK))
						.add("logo", Skustack.getTintedDrawableFromResourcesCompat(this.getContext(), R.drawable.ic_format_list_checks, this.context.getResources().getColor(R.color.colorPrimary)))
				);
			}
		}
		else if (this.getContext() instanceof AWDInboundOrdersPickActivity)
		{
			if (this.product instanceof AWDInboundOrderProduct)
			{
				AWDInboundOrderProduct p = (AWDInboundOrderProduct) this.product;
				StringBuilder sb = new StringBuilder();
				// AWD products have no internal note, so only the instruction list feeds the
				// message.
				if (!p.getPrepInstructions().isEmpty())
				{
					sb.append(this.getContext().getString(R.string.prep_instructions));
					for (String str: p.getPrepInstructions())
					{
						sb.append(str);
						sb.append(", ");
					}
					sb = new StringBuilder(sb.substring(0, sb.length() -2)); // remove trailing ", "
				}
				
				String msg = sb.length() == 0 ? this.getContext().getString(R.string.no_prep_guidance_instructions) : sb.toString();
				DialogManager.showMessage(
						this.getContext(),
						new HashMapBuilder<String,Object>()
						.add("title", this.getContext().getString(R.string.prep_guidance_instructions))
						.add("msg", msg)
						.add("pos", this.getContext().getString(R.string.OK))
						.add("logo", Skustack.getTintedDrawableFromResourcesCompat(this.getContext(), R.drawable.ic_format_list_checks, this.context.getResources().getColor(R.color.colorPrimary)))
				);
			}
		}
	}
	
	/**
	 * Requires the context to be FBAInboundShipmentsPickActivity, since it casts without checking.
	 * It looks up the focused product's box ids in the FBA singleton and opens the reprint dialog
	 * (116) only when at least one id exists.
	 */
	protected void openReprintFBABoxLabelsDialog()
	{
		ConsoleLogger.infoConsole(getClass(), "openReprintFBABoxLabelsDialog");
		
		Product p = ((FBAInboundShipmentsPickActivity) this.context).getCurrentFocusedProduct();

		List<String> boxIDList = FBAInboundShipmentsPickActivityInstance.getInstance().getProduct(p.getSku()).getBoxIDList();
		if (boxIDList.isEmpty())
		{
			Trace.logError(context, "Sorry, there are no FBA Box Labels to reprint.");
			ToastMaker.error(context, context.getString(R.string.no_box_labels_to_reprint_error));
		}
		else
		{
			Map<String, Object> extras = new HashMap<String, Object>();
			extras.put("BoxIDList", boxIDList);
			// 116 = reprint FBA box labels dialog
			DialogManager.getInstance().show(this.getContext(), 116, extras);
		}
	}
	
	abstract protected void instantiateActionMenuChoices();

	/**
	 * Maps the current screen, and for some screens the dialog type or dialog class, to a problem
	 * type. PO receipt gives Receiving for the PO dialog type and Picking otherwise. Transfers
	 * give WITR picking for pick dialogs and WITR receiving otherwise. Returns null for any
	 * unlisted screen, which callers treat as flagging not supported.
	 */
	private ProductProblemTypeID getProductProblemTypeIDByModule()
	{
		ProductProblemTypeID productProblemTypeID = null;
		if (this.context instanceof PickListProductBasedActivity
				|| this.context instanceof PickListOrderBasedActivityPageThree
				|| this.context instanceof PickListKitBasedActivityTwo)
		{
			productProblemTypeID = ProductProblemTypeID.Picking;
		}
		else if (this.context instanceof FBAInboundShipmentsPickActivity || this.context instanceof FBAInboundShipmentPickPackagesActivity)
		{
			productProblemTypeID = ProductProblemTypeID.FBAPicking;
		}
		else if (this.context instanceof POReceiveActivity)
		{
			if (getDialogType() == ProductProgressQtyDialogType.PO)
			{
				productProblemTypeID = ProductProblemTypeID.Receiving;
			}
			else
			{
				productProblemTypeID = ProductProblemTypeID.Picking;
			}
		}
		else if (this.context instanceof POReceiveContainerActivity)
		{
			productProblemTypeID = ProductProblemTypeID.Receiving;
		}
		else if (this.context instanceof RMAReceiveActivity)
		{
			productProblemTypeID = ProductProblemTypeID.RMAReceiving;
		}
		else if (this.context instanceof WarehouseInventoryTransferRequestProgressActivity)
		{
			if (this instanceof PickProductDialog)
			{
				productProblemTypeID = ProductProblemTypeID.WITRPicking;
			}
			else
			{
				productProblemTypeID = ProductProblemTypeID.WITRReceiving;
			}
		}
		else if (this.context instanceof VendorCentralPickActivity)
		{
			productProblemTypeID = ProductProblemTypeID.VendorCentralPicking;
		}
		else if (this.context instanceof PutAwayListActivity)
		{
			productProblemTypeID = ProductProblemTypeID.PutAway;
		}
		else if (this.context instanceof WFSInboundShipmentsPickActivity)
		{
			productProblemTypeID = ProductProblemTypeID.WFSPicking;
		}
		else if (this.context instanceof KitAssemblyWorkOrderPickListActivity || this.context instanceof KitAssemblyPrepSessionPickByComponentActivity || this.context instanceof KitAssemblyPrepSessionActivity)
		{
			productProblemTypeID = ProductProblemTypeID.WorkOrder;
		}
		return productProblemTypeID;
	}


	/**
	 * Empty here. It is a hook that subclasses can override to act on the pick-and-ship switch.
	 */
	protected void pickAndShip()
	{

	}
	
	
	/**
	 * Switches the dialog to serial scanning when serials are required: manual qty input is
	 * disabled and the scanner is replaced by a serial scanner.
	 */
	protected void setupForSerialScanningIfRequired()
	{
		try
		{
			ConsoleLogger.infoConsole(this.getClass(), "isRequireSerialScan = " + isRequireSerialScan);

			if (this.context instanceof KitAssemblyWorkOrderPickListActivity)
			{
				if (KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType() == WorkOrder.WorkOrderType.KitAssembly)
				{
					return;
				}
			}
			else if (this.context instanceof WFSInboundShipmentsManageBoxContentActivity)
			{
				return;
			}

			if (this.context instanceof KitAssemblyWorkOrderPickListActivity && this instanceof PickProductDialog
					&& ((PickProductDialog) this).checkBox != null && !((PickProductDialog) this).checkBox.isChecked())
			{
				enableManualQtyInput();
				return;
			}
			else if (this.context instanceof KitAssemblyWorkOrderPickListActivity &&
					((KitAssemblyWorkOrderPickListActivity) this.context).getWorkOrderType().equals(WorkOrder.WorkOrderType.Grading) &&
					AppSettings.isGradeWhilePickingInGradingWorkOrders() &&
					AppSettings.isRequireSerialScanWhenGrading() && this instanceof PickProductDialog)
			{
				this.isRequireSerialScan = true;
			}
			
			if (this.isRequireSerialScan)
			{
				this.scanToAddQtyField.setHint(this.context.getString(R.string.scan_serial_number));

				this.disableManualQtyInput();
				// The old scanner is shut off before it is replaced, so that only the serial
				// scanner reacts to input in the scan field.
				this.scanner.disableScanner();
				this.scanner = null;
				
				// A snapshot that survived the constructor's check belongs to this screen and
				// product. Its quantity and serials are restored before the serial scanner is
				// built, because that scanner receives this.serials.
				if (!ProductProgressQtyDialogInstance.isNull())
				{
					this.qtyField.setText(String.valueOf(ProductProgressQtyDialogInstance.getInstance().getQtyInField()));
					this.serials = ProductProgressQtyDialogInstance.getInstance().getSerials();
				}
				
				this.scanner = new AddToQtyProductSerialScanner(this.context, this.scanToAddQtyField, this.product, this.qtyField, this, this.serials);

				ConsoleLogger.infoConsole(getClass(), "AppSettings.allowManualSerialInput() = " + AppSettings.allowManualSerialInput());
				// Manual serial typing turns the soft keyboard back on for the scan field, which
				// init had suppressed.
				if (AppSettings.allowManualSerialInput())
				{
					this.enableScanToAddQtyField();
				}
				
				// The direction is restored only after the new scanner exists, because
				// setScanFieldDirectionUp does nothing without a scanner.
				if (!ProductProgressQtyDialogInstance.isNull())
				{
					this.setScanFieldDirectionUp(ProductProgressQtyDialogInstance.getInstance().isScanFieldDirectionUp());
					this.setScanFieldDirectionButtonImage();
				}
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	/**
	 * Appends the serial, then hands the whole list back to a serial scanner, if that is the
	 * current scanner, so its duplicate and count checks see the new entry.
	 */
	public void addSerialToList(String serial)
	{
		this.serials.add(serial);
		
		try
		{
			if (this.scanner instanceof AddToQtyProductSerialScanner)
			{
				((AddToQtyProductSerialScanner) this.scanner).setSerials(this.serials);
			}
		}
		catch (ClassCastException e)
		{
			Trace.printStackTrace(getClass(), e, "It's possible that scanner is not of class type AddToQtyProductSerialScanner");
		}
		catch (NullPointerException e)
		{
			Trace.printStackTrace(getClass(), e, "It's possible that scanner is NULL!");
		}
	}

	/**
	 * This method is used to enable the {@link ProductActionScanToAddQtyDialog#qtyField}, {@link ProductActionScanToAddQtyDialog#upArrow}, and {@link ProductActionScanToAddQtyDialog#downArrow}
	 * @return true if manual input was disabled and has now been enabled
	 */
	protected boolean enableManualQtyInput()
	{
		if (!this.manualQtyInputEnabled)
		{
			this.qtyField.setEnabled(true);
			this.qtyField.setClickable(true);
			this.upArrow.setEnabled(true);
			this.upArrow.setClickable(true);
			
			this.downArrow.setEnabled(true);
			this.downArrow.setClickable(true);
			this.manualQtyInputEnabled = true;
			return true;
		}
		return false;
	}
	/**
	 * This method is used to disable the {@link ProductActionScanToAddQtyDialog#qtyField}, {@link ProductActionScanToAddQtyDialog#upArrow}, and {@link ProductActionScanToAddQtyDialog#downArrow}
	 * @return true if manual input was enabled and has now been disabled
	 */
	protected boolean disableManualQtyInput()
	{
		if (this.manualQtyInputEnabled)
		{
			this.qtyField.setEnabled(false);
			this.qtyField.setClickable(false);
			this.upArrow.setEnabled(false);
			this.upArrow.setClickable(false);
			
			this.downArrow.setEnabled(false);
			this.downArrow.setClickable(false);
			this.manualQtyInputEnabled = false;
			return true;
		}
		return false;
	}
	
	protected void enableScanToAddQtyField()
	{
		this.enableScanToAddQtyField(InputType.TYPE_CLASS_TEXT);
	}
	
	/**
	 * Enables the soft keyboard on the scan field with the given input type. From then on, every
	 * time the field gains focus the keyboard opens.
	 */
	protected void enableScanToAddQtyField(int inputTypeNumber)
	{
		ConsoleLogger.infoConsole(this.getClass(), "enableScanToAddQtyField called. keyboardInputType = " + inputTypeNumber);
		
		try
		{
			AndroidUtils.enableKeyboardFromEditText(this.scanToAddQtyField, inputTypeNumber);
			
			this.scanToAddQtyField.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					ConsoleLogger.infoConsole(getClass(), "onFocusChange(View view, boolean hasFocus): hasFocus = " + hasFocus);
					if (hasFocus)
					{
						AndroidUtils.openKeyboard(context);
					}
				}
			});
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	protected void disableScanToAddQtyField()
	{
		try
		{
			AndroidUtils.disableKeyboardFromEditText(this.scanToAddQtyField);
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	public EditText getScanToAddQtyField()
	{
		return this.scanToAddQtyField;
	}
	
	public void setScanToAddQtyField(EditText scanToAddProductField)
	{
		this.scanToAddQtyField = scanToAddProductField;
	}
	
	public EditText getQtyField()
	{
		return this.qtyField;
	}
	
	public LinkedList<String> getSerials()
	{
		return this.serials;
	}
	
	public void setSerials(LinkedList<String> serials) throws Exception
	{
		this.serials = serials;
		ConsoleLogger.infoConsole(this.getClass(), "Serials set: " + serials.toString());
	}
	
	public boolean isScanFieldDirectionUp()
	{
		return this.isScanFieldDirectionUp;
	}
	
	/**
	 * Sets the internal scanner's scanFieldDirection and toggles ProductActionScanToAddQtyDialog.this.isScanFieldDirectionUp property if changed successfully
	 * @param isUp true to add to the qty on scan, false to subtract
	 */
	public void setScanFieldDirectionUp(boolean isUp)
	{
		// Sets the direction on the scanner first. The dialog's flag changes only if that call
		// succeeds. With no scanner it logs an error and leaves the flag unchanged.
		if (this.scanner != null)
		{
			try
			{
				this.scanner.setScanFieldDirectionUp(isUp);
				this.isScanFieldDirectionUp = isUp;
			}
			catch (Exception e)
			{
				Trace.printStackTrace(getClass(), e, "Failed to toggle scanner.isScanFieldDirectionUp");
			}
		}
		else
		{
			Trace.logErrorWithMethodName(this.context, "Failed to toggle scanner.isScanFieldDirectionUp because scanner == null", new Object() {});
		}
	}
	
	/**
	 * Flips between adding and subtracting. When serials are required and the quantity is not 0,
	 * the flip is refused with a warning, except in warehouse-to-warehouse and pallet item
	 * dialogs. Example: qty 3 gives a warning; qty 0, or text that does not parse and so reads as
	 * 0, allows the flip.
	 */
	protected void toggleScanFieldDirection()
	{
		if (this.isRequireSerialScan)
		{
			final int qtyInField = EditTextUtils.getIntValueFromEditText(qtyField, 0);
			// Once serials have been scanned the direction can't change, except in W2W transfer and pallet item dialogs
			if (qtyInField != 0 &&
					!(this instanceof W2WTransferAddProductDialogView) &&
					!(this instanceof AddPalletItemDialogView))
			{
				StringBuilder traceMsg = new StringBuilder(this.context.getString(R.string.cant_toggle_error));
				ToastMaker.warning(this.context, traceMsg.toString());
				traceMsg.append(" qtyInField = ").append(qtyInField);
				Trace.logWarningWithMethodName(this.context, traceMsg.toString(), new Object() {});
				return;
			}
		}
		
		this.setScanFieldDirectionUp(!this.isScanFieldDirectionUp);
		this.setScanFieldDirectionButtonImage();
	}
	
	/**
	 * Shows a green up arrow for adding and a red down arrow for subtracting. If the icon cannot
	 * be set, the direction is flipped back, so a toggle just made is undone rather than left out
	 * of step with the old icon.
	 */
	protected void setScanFieldDirectionButtonImage()
	{
		try
		{
			TintedDrawable drawable;
			if (this.isScanFieldDirectionUp)
			{
				drawable = Skustack.getTintedDrawableFromResourcesCompat(R.drawable.ic_arrow_up, this.getContext().getResources().getColor(R.color.greenMedium));
			}
			else
			{
				drawable = Skustack.getTintedDrawableFromResourcesCompat(R.drawable.ic_arrow_down, this.getContext().getResources().getColor(R.color.red));
			}
		
			this.scanFieldDirectionButton.setImageDrawable(drawable);
		}
		catch (Exception e)
		{
			this.setScanFieldDirectionUp(!this.isScanFieldDirectionUp);
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	/**
	 * Returns the type from the extras, or Default when the key is missing or the stored value is
	 * not a ProductProgressQtyDialogType.
	 */
	public ProductProgressQtyDialogType getDialogType()
	{
		ProductProgressQtyDialogType type = ProductProgressQtyDialogType.Default; 
		try
		{
			if (this.extras.containsKey(ProductActionScanToAddQtyDialog.KEY_DialogType))
			{
				type = (ProductProgressQtyDialogType) this.extras.get(ProductActionScanToAddQtyDialog.KEY_DialogType);
			}
		}
		catch (Exception e)
		{
			type = ProductProgressQtyDialogType.Default;
			Trace.printStackTrace(getClass(), e, "Error getting the ProductProgressQtyDialogType from dialog's extras.");
		}
		return type;
	}
	
	public boolean isRequireSerialScan()
	{
		return this.isRequireSerialScan;
	}
	
	public void setRequireSerialScan(boolean val)
	{
		this.isRequireSerialScan = val;
	}
	
	public boolean isRequireExpirationDate()
	{
		return this.isRequireExpirationDate;
	}
	
	public String getLotNumber()
	{
		return this.lotNumber;
	}
	
	public void setLotNumber(String lotNumber)
	{
		this.lotNumber =lotNumber;
	}
	
	public DateTime getExpiryDate()
	{
		return this.expiryDate;
	}
	
	public void setExpiryDate(DateTime date)
	{
		this.expiryDate = date;
	}
	
	protected void hideLotExpiryLayout()
	{
		this.lotExpLayout.setVisibility(View.GONE);
	}
	
	protected void hideLotExpirySpinner()
	{
		this.lotExpSpinner.setVisibility(View.GONE);
	}
	
	/**
	 * Does nothing unless an expiry date is required. For the dialogs with lot views, it chooses
	 * per screen between the spinner of existing lots and lotExpLayout, the entry area for lot
	 * suggestion bubbles and new lots. Exactly one of the two is shown, or neither for unlisted
	 * screens.
	 */
	protected void setUpForLotExpiryIfRequired()
	{
		ConsoleLogger.infoConsole(getClass(), "setUpForLotExpiryIfRequired");
		if (this.isRequireExpirationDate)
		{
			ConsoleLogger.infoConsole(getClass(), "isRequireExpirationDate = true in setUpForLotExpiryIfRequired()");
		}
		else
		{
			return;
		}
		
		if (this instanceof ProductProgressQtyDialog
				|| this instanceof AdjustQtyDialogView
				|| this instanceof AddProductToBinDialog
				|| this instanceof W2WTransferAddProductDialogView
				|| this instanceof AddPalletItemDialogView)
		{
			// On PO receipt, credit memos pick from the spinner. Receiving uses the entry layout,
			// seeded with suggestion bubbles from lots already received on the PO, and the layout
			// appears only when that list is non-null.
			if (this.getContext() instanceof POReceiveActivity)
			{
				if (this.getDialogType() == ProductProgressQtyDialogType.CreditMemo)
				{
					this.lotExpSpinner.setVisibility(View.VISIBLE);
					this.lotExpLayout.setVisibility(View.GONE);
				}
				else
				{
					this.lotExpSpinner.setVisibility(View.GONE);
					if (POReceiveInstance.getInstance().getLotsReceivedForPO() != null)
					{
						ConsoleLogger.infoConsole(getClass(), "POReceiveInstance.getInstance() != null");
						this.lotExpLayout.setVisibility(View.VISIBLE);
						List<WarehouseLot> poLots = POReceiveInstance.getInstance().getLotsReceivedForPO();
						ConsoleLogger.infoConsole(getClass(), "lots.size = " + poLots.size());
						LotSuggestionsBubbleUtils.getInstance().setup(poLots, this.mainLayoutTitle, this.firstLotBubble, this.secondLotBubble);
					}
				}
			}
			else if (this.getContext() instanceof POReceiveContainerActivity)
			{
				this.lotExpSpinner.setVisibility(View.GONE);
				if (POReceiveContainerActivityInstance.getInstance().getLotsReceivedForPO() != null)
				{
					ConsoleLogger.infoConsole(getClass(), "POReceiveContainerActivityInstance.getInstance() != null");
					this.lotExpLayout.setVisibility(View.VISIBLE);
				}
			}
			else if (this.getContext() instanceof RMAReceiveActivity)
			{
				if (!RMAReceiveInstance.isNull())
				{
					ConsoleLogger.infoConsole(getClass(), "!RMAReceiveInstance.isNull()");
					// An RMA item whose order shipped lots uses the spinner of those lots.
					// Otherwise the entry layout is shown with bubbles from lots received on this
					// RMA.
					if (this.product instanceof RMAItem)
					{
						RMAItem rmai = (RMAItem) this.product;
						if (rmai.getOrderItemShippedLotExpiries() == null)
						{
							ConsoleLogger.infoConsole(getClass(), "rmaItem.getOrderItemShippedLotExpiries() IS NULL");
						}
						else
						{
							ConsoleLogger.infoConsole(getClass(), "rmaItem.getOrderItemShippedLotExpiries() IS NOT NULL");
						}
						if (rmai.getOrderItemShippedLotExpiries() != null &&
								!rmai.getOrderItemShippedLotExpiries().isEmpty())
						{
							ConsoleLogger.infoConsole(getClass(), "found shipped order lot expiries for this order item, using lotexpspinner");
							ConsoleLogger.infoConsole(getClass(), "shipped lot expiries: " + rmai.getOrderItemShippedLotExpiries().size());
							this.lotExpSpinner.setVisibility(View.VISIBLE);
							this.lotExpLayout.setVisibility(View.GONE);
						}
						else
						{
							ConsoleLogger.infoConsole(getClass(), "no shipped order lot expiries for this order item");
							this.lotExpSpinner.setVisibility(View.GONE);
							this.lotExpLayout.setVisibility(View.VISIBLE);
							List<WarehouseLot> rmaLots = RMAReceiveInstance.getInstance().getLotsReceivedForRMA();
							ConsoleLogger.infoConsole(getClass(), "lots.size = " + rmaLots.size());
							LotSuggestionsBubbleUtils.getInstance().setup(rmaLots, this.mainLayoutTitle, this.firstLotBubble, this.secondLotBubble);
						}
					}
				}
			}
			else if (this.getContext() instanceof WarehouseInventoryTransferRequestProgressActivity)
			{
				ConsoleLogger.infoConsole(getClass(), "getContext() instanceof WarehouseInventoryTransferRequestProgressActivity");
				if (!WarehouseInventoryTransferRequestInstance.isNull())
				{
					ConsoleLogger.infoConsole(getClass(), "!WarehouseInventoryTransferRequestProgressActivity.isNull");
					WarehouseInventoryTransferRequest request = WarehouseInventoryTransferRequestInstance.getInstance().getRequest();
					
					boolean shouldUseLotExpLayout = false;
					// Transfers use the entry layout when only the destination warehouse enforces
					// bins, or when the product has no shipped lots. Example: source not enforced
					// and destination enforced gives the layout. Both enforced with shipped lots
					// gives the spinner.
					boolean onlyToWarehouseBinsEnforced = !request.isFromWarehouseEnforceBins() && request.isToWarehouseEnforceBins();
					if (onlyToWarehouseBinsEnforced)
					{
						shouldUseLotExpLayout = true;
					}
					if (this.product instanceof WarehouseInventoryTransferRequestProduct)
					{
						WarehouseInventoryTransferRequestProduct witrp = (WarehouseInventoryTransferRequestProduct) this.product;
						if (witrp != null)
						{
							ConsoleLogger.infoConsole(getClass(), "witrp != null");
							if (witrp.getLotExpirysShipped().isEmpty())
							{
								shouldUseLotExpLayout = true;
								ConsoleLogger.infoConsole(getClass(), "getLotExpirysShipped().isEmpty()");
							}
						}
					}
					
					if (shouldUseLotExpLayout)
					{
						ConsoleLogger.infoConsole(getClass(), "Use LotExp Layout");
						
						this.lotExpSpinner.setVisibility(View.GONE);
						this.lotExpLayout.setVisibility(View.VISIBLE);
						List<WarehouseLot> transferLots = WarehouseInventoryTransferRequestInstance.getInstance().getLotsReceivedForWarehouseTransfer();
						
						ConsoleLogger.infoConsole(getClass(), "lots.size = " + transferLots.size());
						
						LotSuggestionsBubbleUtils.getInstance().setup(transferLots, this.mainLayoutTitle, this.firstLotBubble, this.secondLotBubble);
					}
					else
					{
						ConsoleLogger.infoConsole(getClass(), "Do NOT use LotExp Layout, use LotExpSpinner instead");
						
						this.lotExpSpinner.setVisibility(View.VISIBLE);
						this.lotExpLayout.setVisibility(View.GONE);
					}
				}
			}
			else if (this.getContext() instanceof OneWayTransferActivity)
			{
				if (!OneWayTransferRequestInstance.isNull())
				{
					// One-way transfers in need new lot entry, so they use the layout. Transfers
					// out choose from existing lots in the spinner.
					if (OneWayTransferRequestInstance.getInstance().getResponse().getRequest().getRequestType() == OneWayTransferRequest.OneWayTransferRequestType.TransferIn)
					{
						ConsoleLogger.infoConsole(getClass(), "transfer in");
						this.lotExpLayout.setVisibility(View.VISIBLE);
						this.lotExpSpinner.setVisibility(View.GONE);
					}
					else
					{
						ConsoleLogger.infoConsole(getClass(), "transfer out");
						this.lotExpLayout.setVisibility(View.GONE);
						this.lotExpSpinner.setVisibility(View.VISIBLE);
					}
				}
			}
			else if (this.getContext() instanceof CycleCountBinAuditActivity
					|| this.getContext() instanceof ManageBinActivity
					|| this.getContext() instanceof ProductWarehouseBinsActivity)
			{
				ConsoleLogger.infoConsole(getClass(), "cyclecount, manage bin, or product warehouse bin activity");
				this.lotExpLayout.setVisibility(View.VISIBLE);
				this.lotExpSpinner.setVisibility(View.GONE);
			}
			else if (this.getContext() instanceof EditPalletActivity)
			{
				this.lotExpSpinner.setVisibility(View.GONE);
				this.lotExpLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				// Screens not listed show neither control.
				this.lotExpLayout.setVisibility(View.GONE);
				this.lotExpSpinner.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Installs a lot list in the panel. The original is kept for filtering, a copy backs the
	 * adapter, and the add-lot controls become visible. The recycler gets the adapter only for the
	 * same dialog list used in init. The previous lot watcher is replaced, and the new watcher
	 * filters on each edit and rebinds the add-lot button to the latest text.
	 */
	public void setMoreLotsArray(List<WarehouseLot> moreLots)
	{
		ConsoleLogger.infoConsole(getClass(), "setMoreLotsArray > moreLots.size: " + moreLots.size());
		this.moreLotsOriginal = moreLots;
		this.moreLotsFiltered = new LinkedList<WarehouseLot>(moreLotsOriginal);
		this.moreLotsAdapter = new MoreLotsAdapter(this.moreLotsFiltered);
		
		if (this instanceof ProductProgressQtyDialog
				|| this instanceof AdjustQtyDialogView
				|| this instanceof AddProductToBinDialog
				|| this instanceof AddPalletItemDialogView
				|| this instanceof W2WTransferAddProductDialogView && this.context instanceof EditPalletActivity)
		{
			this.moreBinsRecyclerView.setAdapter(this.moreLotsAdapter);
		}
		this.addNewLotExpiryButton.setVisibility(View.VISIBLE);
		this.datePicker.setVisibility(View.VISIBLE);
		this.noLotsFoundLabel.setVisibility(View.VISIBLE);
		// Removing the earlier watcher keeps exactly one lot watcher from this method on the
		// search field, however often the lot label is tapped.
		if (this.moreLotsTextWatcher != null)
		{
			this.searchMoreBinsField.removeTextChangedListener(this.moreLotsTextWatcher);
		}
		this.moreLotsTextWatcher = new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void afterTextChanged(Editable s)
			{
				ConsoleLogger.infoConsole(getClass(), "Text changed: " + s.toString());

				String text = s.toString();

				// In bins mode, keeps bins whose name contains the text, ignoring case. An empty
				// search therefore shows every bin.
				if (ProductActionScanToAddQtyDialog.this.isShowMoreBinsCalled)
				{
					List<ProductWarehouseBin> newList = new LinkedList<ProductWarehouseBin>();
					for (ProductWarehouseBin pbw: moreBinsOriginal)
					{
						if (pbw.getBinName().toUpperCase().contains(text.toUpperCase()))
						{
							newList.add(pbw);
						}
					}
					ProductActionScanToAddQtyDialog.this.moreBinsFiltered.clear();
					ProductActionScanToAddQtyDialog.this.moreBinsFiltered.addAll(newList);
					ProductActionScanToAddQtyDialog.this.moreBinsAdapter.notifyDataSetChanged();
				}
				else
				{
					ConsoleLogger.infoConsole(getClass(), "afterTextChanged > else");
					// In lots mode, keeps lots whose number contains the text, ignoring case. The
					// add-lot controls stay visible and enabled so that a lot missing from the
					// list can be created.
					List<WarehouseLot> newList = new LinkedList<WarehouseLot>();
					for (WarehouseLot value: moreLotsOriginal)
					{
						if (value.getLotNumber().toUpperCase().contains(text.toUpperCase()))
						{
							newList.add(value);
						}
					}
					ProductActionScanToAddQtyDialog.this.moreLotsFiltered.clear();
					ProductActionScanToAddQtyDialog.this.moreLotsFiltered.addAll(newList);
					ProductActionScanToAddQtyDialog.this.moreLotsAdapter.notifyDataSetChanged();
					ConsoleLogger.infoConsole(getClass(), "moreLotsFiltered.size: " + ProductActionScanToAddQtyDialog.this.moreLotsFiltered.size());
					ProductActionScanToAddQtyDialog.this.addNewLotExpiryButton.setVisibility(View.VISIBLE);
					ProductActionScanToAddQtyDialog.this.addNewLotExpiryButton.setEnabled(true);
					ProductActionScanToAddQtyDialog.this.addNewLotExpiryButton.setClickable(true);
					ProductActionScanToAddQtyDialog.this.datePicker.setVisibility(View.VISIBLE);
					ProductActionScanToAddQtyDialog.this.noLotsFoundLabel.setVisibility(View.VISIBLE);
					// A new click listener is bound on each edit so that the button always uses
					// the search text current at that moment as the new lot number.
					ProductActionScanToAddQtyDialog.this.addNewLotExpiryButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							ConsoleLogger.infoConsole(getClass(), "addNewLotExpiryButton > onClick");
							// Rejects empty text, text made only of spaces, and text containing
							// any space, each with its own toast. Example: "AB 12" asks for spaces
							// to be removed, and "   " is reported as not a valid lot number.
							if (text.isEmpty())
							{
								ToastMaker.error(ProductActionScanToAddQtyDialog.this.context.getString(R.string.no_lot_number_entered));
							}
							else if (text.contains(" "))
							{
								if (text.replace(" ", "").isEmpty())
								{
									// The lot number is made up only of spaces
									ConsoleLogger.infoConsole(WebServiceCaller.class, "empty lot number");
									ToastMaker.error(ProductActionScanToAddQtyDialog.this.context.getString(R.string.no_valid_lot_number_entered));
								}
								else
								{
									ConsoleLogger.infoConsole(WebServiceCaller.class, "spaces");
									ToastMaker.error(ProductActionScanToAddQtyDialog.this.context.getString(R.string.remove_lot_number_spaces));
								}
							}
							else
							{
								// Reads the picker's values as they are. DatePicker reports the
								// month zero-based, and they are passed unchanged to the DateTime
								// constructor.
								final int month = ProductActionScanToAddQtyDialog.this.datePicker.getMonth();
								final int day = ProductActionScanToAddQtyDialog.this.datePicker.getDayOfMonth();
								final int year = ProductActionScanToAddQtyDialog.this.datePicker.getYear();

								ConsoleLogger.infoConsole(ProductActionScanToAddQtyDialog.class, "month = " + month + ", day = " + day + ", year = " + year);

								DateTime dateTime = new DateTime(month, day, year);
								// Zeroes the time so that the expiry sits at midnight before it is
								// compared with existing lots and sent to the server.
								dateTime.setHours (0);
								dateTime.setMinutes (0);
								dateTime.setSeconds (0);

								// The three conversions that follow only feed the console log. The
								// value sent is dateTime itself.
								String dateTimeText = String.valueOf (dateTime);
								ConsoleLogger.infoConsole(ProductActionScanToAddQtyDialog.class, "dateTime.toString: " + dateTimeText);

								dateTimeText = dateTime.toFormattedString();
								ConsoleLogger.infoConsole(ProductActionScanToAddQtyDialog.class, "dateTime.toFormattedString: " + dateTimeText);

								dateTimeText = dateTime.toString("MMM dd, yyyy");
								ConsoleLogger.infoConsole(ProductActionScanToAddQtyDialog.class, "dateTime.toString(\"MMM dd, yyyy\"): " + dateTimeText);

								int poID = 0;

								// Checks against the full list passed in, not the filtered view. A
								// lot with the same number (case-sensitive) and the same expiry,
								// compared through toStringForVB_NET, is reported as already
								// existing, and no create call is made.
								for (WarehouseLot existingLot : moreLots)
								{
									ConsoleLogger.infoConsole(ProductActionScanToAddQtyDialog.class, "Here!!!!");

									if (existingLot.getLotNumber().equals(text) &&
											existingLot.getExpiryDate().toStringForVB_NET().equals(dateTime.toStringForVB_NET()))
									{
										ConsoleLogger.infoConsole(ProductActionScanToAddQtyDialog.class, "Here 2!!!!");
										ToastMaker.error(ProductActionScanToAddQtyDialog.this.getContext().getString(R.string.lot_already_exists));
										return;
									}
								}

								// Sends the purchase id when a PO receive session exists, and 0
								// otherwise.
								if (!POReceiveInstance.isNull())
								{
									poID = POReceiveInstance.getInstance().getPurchaseID();
								}

								WebServiceCaller.warehouseLotCreate(ProductActionScanToAddQtyDialog.this.context,
										poID,
										text,
										dateTime);
							}
						}
					});
				}
			}
		};
		this.searchMoreBinsField.addTextChangedListener(this.moreLotsTextWatcher);
	}
	
	/**
	 * Lists warehouse lots in the shared row layout. The bin-name view shows the lot number, the
	 * primary view shows the expiry, and the qty view is hidden. Each row carries its lot as the
	 * view tag for the click handler. The adapter keeps the given list by reference, so in-place
	 * filtering shows up on notifyDataSetChanged.
	 */
	public class MoreLotsAdapter extends RecyclerView.Adapter<MoreLotsAdapter.ViewHolder>
	{
		private final List<WarehouseLot> mDataset;
		private final MoreLotsAdapter.OnMoreLotsClickListener onMoreLotsClickListener = new MoreLotsAdapter.OnMoreLotsClickListener();

		public MoreLotsAdapter(List<WarehouseLot> list)
		{
			this.mDataset = list;
		}

		/**
		 * Turns the array into a list through ArrayUtils and reuses the list constructor.
		 */
		public MoreLotsAdapter(WarehouseLot[] wl)
		{
			this((List) ArrayUtils.arrayToList(wl));
		}

		// Create new views (invoked by the layout manager)
		@Override
		public MoreLotsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			LinearLayout layout = (LinearLayout) LayoutInflater.from(parent.getContext())
					.inflate(R.layout.row_more_bins, parent, false);
			return new MoreLotsAdapter.ViewHolder(layout);
		}

		// Replace the contents of a view (invoked by the layout manager)
		@Override
		public void onBindViewHolder(MoreLotsAdapter.ViewHolder holder, int position)
		{
			WarehouseLot mDatasetLot = this.mDataset.get(position);
			holder.lotNumberView.setText(mDatasetLot.getLotNumber());
			holder.expDateView.setText(mDatasetLot.getExpiryDate().toString());
			holder.qtyView.setVisibility(View.INVISIBLE);
			holder.itemView.setTag(this.mDataset.get(position));
		}

		// Return the size of your dataset (invoked by the layout manager)
		@Override
		public int getItemCount()
		{
			return this.mDataset.size();
		}

		/**
		 * A single listener is shared by every row. It reads the tapped lot from the view's tag
		 * and passes it to onMoreLotsRowClicked, logging any failure instead of throwing.
		 */
		protected class OnMoreLotsClickListener implements View.OnClickListener
		{
			@Override
			public void onClick(View v)
			{
				if (v != null)
				{
					try
					{
						ConsoleLogger.infoConsole(getClass(), "view != null");

						if (v.getTag() != null)
						{
							ConsoleLogger.infoConsole(getClass(), "view.getTag() != null");
							WarehouseLot l = (WarehouseLot) v.getTag();
							ProductActionScanToAddQtyDialog.this.onMoreLotsRowClicked (l);
						}
					}
					catch (Exception e)
					{
						Trace.printStackTrace(getClass(), e);
					}
				}
			}
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder
		{
			public TextView lotNumberView;
			public TextView expDateView;
			public TextView qtyView;

			public ViewHolder(View view)
			{
				super(view);
				this.lotNumberView = (TextView) view.findViewById(R.id.binNameView);
				this.expDateView = (TextView) view.findViewById(R.id.isPrimaryView);
				this.qtyView = (TextView) view.findViewById(R.id.qtyView);

				view.setOnClickListener(MoreLotsAdapter.this.onMoreLotsClickListener);
			}
		}
	}
	
	/**
	 * Records the tapped lot as the focused lot on the first screen singleton found, checked in
	 * order: bins, manage bin, one-way transfer, cycle count, PO, container, pallet, RMA,
	 * transfer. PO, RMA and transfer also require the matching dialog type. Afterwards the title
	 * is refreshed with the lot number and the panel closes if it is open.
	 */
	protected void onMoreLotsRowClicked(WarehouseLot lot)
	{
		ConsoleLogger.infoConsole(getClass(), "onMoreLotsRowClicked");
		if (lot == null)
		{
			ConsoleLogger.infoConsole(getClass(), "lot is NULL");
		}
		else
		{
			ConsoleLogger.infoConsole(getClass(), "lot number selected: " + lot.getLotNumber());
		}
		if (!ProductWarehouseBinsActivityInstance.isNull())
		{
			ProductWarehouseBinsActivityInstance.getInstance().setCurrentFocusedLot(lot);
			ConsoleLogger.infoConsole(getClass(), "currentFocusedLot.expDate: " + ProductWarehouseBinsActivityInstance.getInstance().getCurrentFocusedLot().getExpiryDate());
		}
		else if (!ManageBinActivityInstance.isNull())
		{
			ManageBinActivityInstance.getInstance().setCurrentFocusedLot(lot);
		}
		else if (!OneWayTransferRequestInstance.isNull())
		{
			OneWayTransferRequestInstance.getInstance().setCurrentFocusedLot(lot);
		}
		else if (!CycleCountBinAuditActivityInstance.isNull())
		{
			CycleCountBinAuditActivityInstance.getInstance().setCurrentFocusedLot(lot);
		}
		else if (!POReceiveInstance.isNull() && this.getDialogType() == ProductProgressQtyDialogType.PO)
		{
			ConsoleLogger.infoConsole(getClass(), "!POReceiveInstance.isNull() and dialogType == PO");
			POReceiveInstance.getInstance().setCurrentFocusedLot(lot);
		}
		else if (!POReceiveContainerActivityInstance.isNull())
		{
			ConsoleLogger.infoConsole(getClass(), "!POReceiveContainerActivityInstance.isNull() and dialogType == PO");
			POReceiveContainerActivityInstance.getInstance().setCurrentFocusedLot(lot);
		}
		else if (!EditPalletActivityInstance.getInstance().isNull())
		{
			ConsoleLogger.infoConsole(getClass(), "!EditPalletActivityInstance.isNull()");
			EditPalletActivityInstance.getInstance().setCurrentFocusedLot(lot);
		}
		else if (!RMAReceiveInstance.isNull() && this.getDialogType() == ProductProgressQtyDialogType.RMA)
		{
			ConsoleLogger.infoConsole(getClass(), "!RMAReceiveInstance.isNull()");
			RMAReceiveInstance.getInstance().setCurrentFocusedLot(lot);
		}
		else if (!WarehouseInventoryTransferRequestInstance.isNull() && this.getDialogType() == ProductProgressQtyDialogType.WITR)
		{
			ConsoleLogger.infoConsole(getClass(), "!WarehouseInventoryTransferRequestInstance.isNull and dialogType == WITR");
			WarehouseInventoryTransferRequestInstance.getInstance().setCurrentFocusedLot(lot);
		}
		else
		{
			ConsoleLogger.infoConsole(getClass(), "could not find instance to set current focused lot");
		}
		this.setMainLayoutTitleWithLotNumber();
		if (this.isShowMoreBins)
		{
			this.toggleLayouts(false);
		}
	}

	/**
	 * Lists bins in the shared row layout: name, "Primary" for the primary bin, and quantity
	 * available. Like the lots adapter, it holds the filtered list by reference and tags each row
	 * with its bin.
	 */
	public class MoreBinsAdapter extends RecyclerView.Adapter<MoreBinsAdapter.ViewHolder>
	{
		private final List<ProductWarehouseBin> mDataset;
		private final OnMoreBinsClickListener onMoreBinsClickListener = new OnMoreBinsClickListener();

		public MoreBinsAdapter(List<ProductWarehouseBin> list)
		{
			this.mDataset = list;
		}

		public MoreBinsAdapter(ProductWarehouseBin[] pwb)
		{
			this((List) ArrayUtils.arrayToList(pwb));
		}

		// Create new views (invoked by the layout manager)
		@Override
		public MoreBinsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			LinearLayout layout = (LinearLayout) LayoutInflater.from(parent.getContext())
					.inflate(R.layout.row_more_bins, parent, false);
			return new MoreBinsAdapter.ViewHolder(layout);
		}

		// Replace the contents of a view (invoked by the layout manager)
		@Override
		public void onBindViewHolder(MoreBinsAdapter.ViewHolder holder, int position)
		{
			ProductWarehouseBin pbwb = this.mDataset.get(position);
			holder.binNameView.setText(pbwb.getBinName());
			holder.isPrimaryView.setText(pbwb.isPrimary() ? "Primary" : "");
			String qty = StringUtils.valueOf(pbwb.getQtyAvailable(), 0);
			holder.qtyView.setText(qty);
			holder.itemView.setTag(this.mDataset.get(position));
		}

		// Return the size of your dataset (invoked by the layout manager)
		@Override
		public int getItemCount()
		{
			return this.mDataset.size();
		}

		private class OnMoreBinsClickListener implements View.OnClickListener
		{
			@Override
			public void onClick(View v)
			{
				if (v != null)
				{
					try
					{
						ConsoleLogger.infoConsole(getClass(), "view != null");

						if (v.getTag() != null)
						{
							ConsoleLogger.infoConsole(getClass(), "view.getTag() != null");
							ProductWarehouseBin p = (ProductWarehouseBin) v.getTag();
							ProductActionScanToAddQtyDialog.this.onMoreBinsRowClicked (p);
						}
					}
					catch (Exception e)
					{
						Trace.printStackTrace(getClass(), e);
					}
				}
			}
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder
		{
			public TextView binNameView;
			public TextView isPrimaryView;
			public TextView qtyView;

			public ViewHolder(View view)
			{
				super(view);
				this.binNameView = (TextView) view.findViewById(R.id.binNameView);
				this.isPrimaryView = (TextView) view.findViewById(R.id.isPrimaryView);
				this.qtyView = (TextView) view.findViewById(R.id.qtyView);

				view.setOnClickListener(MoreBinsAdapter.this.onMoreBinsClickListener);
			}
		}
	}
	
	/**
	 * Copies the tapped bin into the bin field unless the bin must be scanned. Each setText fires
	 * BinFieldTextWatcher, which re-runs setButtonsEnabled. The panel then closes if it is open.
	 */
	private void onMoreBinsRowClicked(ProductWarehouseBin pwb)
	{
		if (!AppSettings.isForceBinFieldScan())
		{
			this.binField.setText("");
			this.binField.setText(pwb.getBinName());
		}
		if (this.isShowMoreBins)
		{
			this.toggleLayouts(false);
		}
	}
	
	/**
	 * Installs a bin list and attaches it to the recycler for the four dialog kinds listed. Each
	 * call adds another search watcher without removing earlier ones. The watcher filters bins in
	 * bins mode. In lots mode it filters lots and shows the add-lot button disabled, which can
	 * conflict with the lot watcher that enables it.
	 */
	public void setMoreBinsArray(List<ProductWarehouseBin> l)
	{
		this.moreBinsOriginal = l;
		this.moreBinsFiltered = new LinkedList<ProductWarehouseBin>(this.moreBinsOriginal);
		this.moreBinsAdapter = new MoreBinsAdapter(this.moreBinsFiltered);
		
		if (this instanceof ProductProgressQtyDialog
				|| this instanceof AdjustQtyDialogView
				|| this instanceof AddProductToBinDialog
				|| this instanceof AddPalletItemDialogView)
		{
			this.moreBinsRecyclerView.setAdapter(this.moreBinsAdapter);
		}
		
		this.searchMoreBinsField.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void afterTextChanged(Editable s)
			{
				ConsoleLogger.infoConsole(getClass(), "Text changed: " + s.toString());

				String text = s.toString();

				if (ProductActionScanToAddQtyDialog.this.isShowMoreBinsCalled)
				{
					List<ProductWarehouseBin> newList = new LinkedList<ProductWarehouseBin>();
					for (ProductWarehouseBin pbw: ProductActionScanToAddQtyDialog.this.moreBinsOriginal)
					{
						if (pbw.getBinName().toUpperCase().contains(text.toUpperCase()))
						{
							newList.add(pbw);
						}
					}
					ProductActionScanToAddQtyDialog.this.moreBinsFiltered.clear();
					ProductActionScanToAddQtyDialog.this.moreBinsFiltered.addAll(newList);
					ProductActionScanToAddQtyDialog.this.moreBinsAdapter.notifyDataSetChanged();
				}
				else
				{
					List<WarehouseLot> newList = new LinkedList<WarehouseLot>();
					for (WarehouseLot value: ProductActionScanToAddQtyDialog.this.moreLotsOriginal)
					{
						if (value.getLotNumber().toUpperCase().contains(text.toUpperCase()))
						{
							newList.add(value);
						}
					}
					ProductActionScanToAddQtyDialog.this.moreLotsFiltered.clear();
					ProductActionScanToAddQtyDialog.this.moreLotsFiltered.addAll(newList);
					ProductActionScanToAddQtyDialog.this.moreLotsAdapter.notifyDataSetChanged();
					ProductActionScanToAddQtyDialog.this.addNewLotExpiryButton.setVisibility(View.VISIBLE);
					ProductActionScanToAddQtyDialog.this.addNewLotExpiryButton.setEnabled(false);
					ProductActionScanToAddQtyDialog.this.addNewLotExpiryButton.setClickable(false);
				}
			}
		});
	}
	
	/**
	 * Swaps the progress layout and the panel with slide animations, and refuses while either is
	 * still moving. Showing the panel hides all three buttons. Hiding it shows them again with the
	 * positive button disabled, until setButtonsEnabled recomputes it at the end. It also clears
	 * the search and hides the add-lot controls.
	 */
	public void toggleLayouts(boolean isShowMoreBins)
	{
		ConsoleLogger.infoConsole(this.getClass(), "toggleLayouts");
		
		if (this.isProgressQtyLayoutAnimating || this.isShowMoreBinsLayoutAnimating)
		{
			boolean p = this.isProgressQtyLayoutAnimating;
			boolean m = this.isShowMoreBinsLayoutAnimating;
			Trace.logErrorAndErrorConsoleWithMethodName(this.context, 
					"We cannot toggle/animate the layouts b/c they are still animating from the last toggle! Wait a few seconds and try again!"
					+ " isProgressQtyLayoutAnimating = " + p + ", isShowMoreBinsLayoutAnimating = " + m,
					new Object() {});
			return;
		}
		
		this.slideProgressQtyLayout(!isShowMoreBins);
		this.slideMoreBinsLayout(isShowMoreBins);
		
		// Set at once rather than waiting for the animations, so that closeLayout and the row
		// clicks see the new state immediately. The animation end handlers then set the same
		// value.
		this.isShowMoreBins = isShowMoreBins;
		
		if (isShowMoreBins)
		{
			this.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false, View.GONE);
			this.setButtonEnabled(DialogInterface.BUTTON_NEGATIVE, false, View.GONE);
			this.setButtonEnabled(DialogInterface.BUTTON_NEUTRAL, false, View.GONE);
		}
		else
		{
			this.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false, View.VISIBLE);
			this.setButtonEnabled(DialogInterface.BUTTON_NEGATIVE, true, View.VISIBLE);
			this.setButtonEnabled(DialogInterface.BUTTON_NEUTRAL, true, View.VISIBLE);
			// Clearing the search fires the filter watchers with "", which every entry contains,
			// so the lists return to full length for the next opening.
			this.searchMoreBinsField.setText("");
			this.addNewLotExpiryButton.setVisibility(View.INVISIBLE);
			this.datePicker.setVisibility(View.INVISIBLE);
			this.noLotsFoundLabel.setVisibility(View.INVISIBLE);
			
			this.setButtonsEnabled();
		}
	}

	/**
	 * Keeps the pick-and-ship switch usable only when the entry is valid. When a layout has no
	 * such switch, the call does nothing.
	 */
	private void updatePickAndShipSwitch(boolean availabilityState)
	{
		if (this.pickAndShipSwitch != null)
		{
			this.pickAndShipSwitch.setEnabled(availabilityState);
		}
	}
	
	/**
	 * Recomputes whether the positive button is enabled. A grading work order with a visible
	 * disposition field needs that field filled. Without an enabled bin field, the quantity must
	 * be non-zero. With one, the bin must also be non-empty. For expirable products in the lot
	 * workflow, the placeholder selection needs lotNumber and expiryDate set. Example: bin "A1"
	 * with qty "0" is invalid; qty "2" with the placeholder and no lot is invalid.
	 */
	public void setButtonsEnabled()
	{
		ConsoleLogger.infoConsole(getClass(), "setButtonsEnabled() called!");
		boolean valid = true;

		boolean dispositionRequired = false;

		if (this.context instanceof KitAssemblyWorkOrderPickListActivity &&
				KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType().equals(WorkOrder.WorkOrderType.Grading) &&
				AppSettings.isGradeWhilePickingInGradingWorkOrders())
		{
			ConsoleLogger.infoConsole(getClass(), "disposition is required");
			dispositionRequired = true;
		}

		if (dispositionRequired && ViewUtils.isViewVisible(dispositionTextInputLayout))
		{
			ConsoleLogger.infoConsole(getClass(), "disposition text input layout is visible");

			if (EditTextUtils.getStringFromEditText(dispositionTextField).isEmpty())
			{
				setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
				return;
			}
		}
		
		// A missing or disabled bin field means the bin is fixed or not needed, so only the
		// quantity and lot rules apply.
		if (this.binField == null || !this.binField.isEnabled())
		{
			ConsoleLogger.infoConsole(getClass(), "NOT binField.isEnabled()");
			
			boolean qtyFieldEmpty = true;
			qtyFieldEmpty = this.qtyField.length() <= 0 || EditTextUtils.getIntValueFromEditText(this.qtyField) == 0;
			
			valid = !qtyFieldEmpty;
			// The lot rule here applies only when the spinner is visible. A hidden spinner on its
			// placeholder does not block the entry.
			if (valid && this.product.isExpirable() && isEnableLotExpiryWorkflowInSkustack
					&& this.lotExpSpinner != null && this.lotExpSpinner.getVisibility() == View.VISIBLE
					&& this.lotExpSpinner.getSelectedItemPosition() == 0
					&& (this.lotNumber == null || this.expiryDate == null))
			{
				valid = false;
			}
			this.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, valid);
			this.updatePickAndShipSwitch(valid);
		}
		else
		{
			ConsoleLogger.infoConsole(getClass(), "binField.isEnabled()");
			
			boolean binFieldEmpty = false;
			boolean qtyFieldEmpty = true;
			binFieldEmpty = this.binField.length() <= 0;
			// If the length is valid, we check to see if the value is equal to 0 or not
			qtyFieldEmpty = this.qtyField.length() <= 0 || EditTextUtils.getIntValueFromEditText(this.qtyField) == 0;
			
			if (binFieldEmpty || qtyFieldEmpty)
			{
				ConsoleLogger.infoConsole(getClass(), "binField.isEmpty() && qtyField.isEmpty()");
				valid = false;
				this.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, valid);
				this.updatePickAndShipSwitch(valid);
			}
			else
			{
				ConsoleLogger.infoConsole(getClass(), "!binField.isEmpty() && !qtyField.isEmpty() && !EditTextUtils.getStringFromEditText(qtyField, \"\").equals(\"0\")");
				// With an editable bin, a missing spinner still passes when lotNumber and
				// expiryDate were set some other way, such as through lot entry.
				if (this.product.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
				{
					ConsoleLogger.infoConsole(getClass(), "product.isExpirable() && isEnableLotExpiryWorkflowInSkustack");
					if (this.lotExpSpinner != null)
					{
						ConsoleLogger.infoConsole(getClass(), "lotExpSpinner != null");

						if (this.lotExpSpinner.getSelectedItemPosition() == 0)
						{
							ConsoleLogger.infoConsole(getClass(), "lotExpSpinner.getSelectedItemPosition() == 0");

							if (this.lotNumber != null && this.expiryDate != null)
							{
								ConsoleLogger.infoConsole(getClass(), "lotExpSpinner.getSelectedItemPosition() == 0 BUT lotNumber != null && expiryDate != null");
								valid = true;
								this.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, valid);
								this.updatePickAndShipSwitch(valid);
							}
							else
							{
								valid = false;
								this.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, valid);
								this.updatePickAndShipSwitch(valid);
							}
						}
						else
						{
							ConsoleLogger.infoConsole(getClass(), "lotExpSpinner.getSelectedItemPosition() != 0");
							valid = true;
							this.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, valid);
							this.updatePickAndShipSwitch(valid);
						}
					}
					else if (this.lotNumber != null && this.expiryDate != null)
					{
						ConsoleLogger.infoConsole(getClass(), "lotExpSpinner == null BUT lotNumber != null && expiryDate != null");
						valid = true;
						this.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, valid);
						this.updatePickAndShipSwitch(valid);
					}
					else
					{
						valid = false;
						this.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, valid);
						this.updatePickAndShipSwitch(valid);
					}
				}
				else
				{
					ConsoleLogger.infoConsole(getClass(), "NOT product.isExpirable() && isEnableLotExpiryWorkflowInSkustack");
					valid = true;
					this.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, valid);
					this.updatePickAndShipSwitch(valid);
				}
			}
			
		}
	}
	
	/**
	 * Slides the progress layout in (250 ms) or out (100 ms). At the end it sets isShowMoreBins to
	 * the opposite of v, which agrees with what toggleLayouts already stored. A cancel only clears
	 * the animating flag.
	 */
	private void slideProgressQtyLayout(boolean b)
	{
		long animTime = b ? 250 : 100;
		final boolean v = b;
		YoYo.with(b ? Techniques.SlideInDown : Techniques.SlideOutUp)
		.duration(animTime)
		.withListener(new com.nineoldandroids.animation.Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(com.nineoldandroids.animation.Animator animation)
			{
				isProgressQtyLayoutAnimating = true;
			}

			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
			{
				isProgressQtyLayoutAnimating = false;
				isShowMoreBins = !v;
			}

			@Override
			public void onAnimationCancel(com.nineoldandroids.animation.Animator animation)
			{
				isProgressQtyLayoutAnimating = false;
			}

			@Override
			public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation)
			{
			
			}
		})
		.playOn(this.progressQtyLayout);
	}
	
	/**
	 * Slides the panel up into view (250 ms) or down out of it (100 ms). The panel is made visible
	 * when an inward slide starts, so the animation is seen. The end handler stores the shown
	 * state.
	 */
	private void slideMoreBinsLayout(boolean b)
	{
		long animTime = b ? 250 : 100;
		final boolean v = b;
		YoYo.with(b ? Techniques.SlideInUp : Techniques.SlideOutDown)
		.duration(animTime)
		.withListener(new com.nineoldandroids.animation.Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(com.nineoldandroids.animation.Animator animation)
			{
				isShowMoreBinsLayoutAnimating = true;
				if (v)
				{
					moreBinsLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
			{
				isShowMoreBinsLayoutAnimating = false;
				isShowMoreBins = v;
			}

			@Override
			public void onAnimationCancel(com.nineoldandroids.animation.Animator animation)
			{
				isShowMoreBinsLayoutAnimating = false;
			}

			@Override
			public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation)
			{
			
			}
		})
		.playOn(this.moreBinsLayout);
	}

	/**
	 * Re-runs setButtonsEnabled after every change to the quantity text, whether it was typed,
	 * changed by the arrows or set by a scan.
	 */
	private class QtyFieldTextWatcher implements TextWatcher
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			ProductActionScanToAddQtyDialog.this.setButtonsEnabled();
		}
	}

	/**
	 * Re-runs setButtonsEnabled after every change to the bin text, including the two setText
	 * calls made by a bin row tap.
	 */
	private class BinFieldTextWatcher implements TextWatcher
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			ProductActionScanToAddQtyDialog.this.setButtonsEnabled();
		}
	}
}
