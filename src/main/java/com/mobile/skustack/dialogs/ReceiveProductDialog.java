/*
 * Runs the quantity dialog for receiving purchase order, container, RMA and warehouse transfer
 * request items, and for picking credit memo items. init(view) first runs the base setup, then
 * changes labels, locks or prefills the bin, widens over-receive limits and adds qty watchers for
 * the host activity. show() adds a watcher that turns the positive button on only when the bin,
 * the qty and, for expirable items, the lot/expiry are filled in. The positive button calls
 * receiveProduct(), which branches on the host activity, checks lot, bin and qty, and passes the
 * work to a receive helper that makes the web service call. Lot and expiry come from the activity
 * singleton's focused lot when one is set, otherwise from the lot spinner, and are copied into the
 * dialog's expiryDate and lotNumber fields.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.POReceiveContainerActivity;
import com.mobile.skustack.activities.PoReceiveToLightActivity;
import com.mobile.skustack.activities.RMAReceiveActivity;
import com.mobile.skustack.activities.ReceiveListActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;
import com.mobile.skustack.activities.singletons.POReceiveContainerActivityInstance;
import com.mobile.skustack.activities.singletons.POReceiveInstance;
import com.mobile.skustack.activities.singletons.RMAReceiveInstance;
import com.mobile.skustack.activities.singletons.WarehouseInventoryTransferRequestInstance;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.enums.ProductActionScanToAddQtyDialogMenuAction;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.LotExpiry;
import com.mobile.skustack.models.PickToLight.SortBoxItem;
import com.mobile.skustack.models.PickToLight.SortBoxWithItems;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.po.POContainerItem;
import com.mobile.skustack.models.po.PurchaseOrderProduct;
import com.mobile.skustack.models.po.ReceivingContainerItemInfo;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.WarehouseInventoryTransferRequestProduct;
import com.mobile.skustack.models.rma.RMAItem;
import com.mobile.skustack.models.ui.IconData;
import com.mobile.skustack.models.ui.popup.PopupMenuItem;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;
import com.mobile.skustack.retrofit.api.calls.GetSortBoxesAPICall;
import com.mobile.skustack.scanners.AddToQtyProductSerialScanner;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.popup.PopupMenuWrapper;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/*******************************************************************************
 * Progress qty dialog used for receiving (PO, container, RMA, transfer request)
 * and for credit memo picking.
 *******************************************************************************/
public class ReceiveProductDialog extends ProductProgressQtyDialog
{
/**
 * Parameter keys used by witrReceive: the lot number goes into the URL parameters, and the expiry
 * date goes into both the URL parameters (as a string) and the extras (as the date object).
 */
public final static String
	KEY_Extra_LotNumber = "LotNumber",
	KEY_Extra_ExpiryDate = "ExpiryDate";


/**
 * Standard Constructor
 * @param context
 */
public ReceiveProductDialog(Context context) { this(context, new HashMap<String, Object>());	}

/**
 * Standard Constructor
 * @param context
 * @param extras
 */
public ReceiveProductDialog(Context context, Map<String, Object> extras)
	{
	// Extras are handed to the base dialog; the single-argument constructor passes an empty map,
	// so the getStringExtra and containsKey lookups there find nothing.
	super(context, extras);
	}

/**
 * Adds receive-specific setup on top of the base init. The dialog type and the host activity
 * decide the labels, the bin handling, the qty limits and which qty watcher is attached.
 */
@Override
protected void init(View view)
	{
	ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType dialogType = getDialogType();
	// Logging the dialog type is wrapped in a try so a failure while printing never stops the
	// dialog from being set up.
	try {
		ConsoleLogger.infoConsole(getClass(), "this.receiveProductDialogType: " + dialogType.name());
		ConsoleLogger.infoConsole(getClass(), "this.receiveProductDialogType.getValue(): " + dialogType.getValue());
		}
	catch(Exception e){
		Trace.printStackTrace(getClass(), e, "Failed to print receiveProductDialogType");
		}
	// A credit memo dialog picks stock instead of receiving it, so the positive button, the qty
	// label and the bin label all switch on the CreditMemo type. The button text is set before
	// super.init(view) runs.
	String positiveButtonText = dialogType == ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType.CreditMemo ? this.context.getString(R.string.pick) : this.context.getString(R.string.receive);
	setPositiveButtonText(positiveButtonText);
	super.init(view);
	
	// For a PO line with an FBA allocation, the allocated qty is shown under the product; an
	// allocation of zero leaves that view in its default state.
	if(dialogType == ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType.PO)
		{
		if(this.product instanceof PurchaseOrderProduct)
			{
			PurchaseOrderProduct pop = (PurchaseOrderProduct) this.product;
			if(pop.getFbaAllocationQty()>0)
				{
				String str = this.context.getString(R.string.fba_qty) +pop.getFbaAllocationQty();
				fbaAllocationView.setText(str);
				fbaAllocationView.setVisibility( View.VISIBLE );
				}
			}
		} 
	
	else if(dialogType == ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType.RMA
			&& this.product instanceof RMAItem )
		{
		RMAItem ri = (RMAItem) this.product;
		
		if( ri.getReturnReason().length() > 0 )
			{
			String str = context.getString(R.string.rma_reason) +ri.getReturnReason();
			uomTextView.setText(str);
			uomTextView.setVisibility( View.VISIBLE );
			}
		}

	// The lot/expiry spinner is set up only for users with warehouse bins enabled; otherwise it is
	// hidden for the whole dialog.
	if(CurrentUser.getInstance().isWarehouseBinEnabled()==true)
		{
		setUpForLotExpiryIfRequired();
		} else
		{
		lotExpSpinner.setVisibility( View.GONE );
		}
	
	String _labelStr = dialogType == ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType.CreditMemo ? context.getString(R.string.pick_qty) : context.getString(R.string.receive_qty);
	qtyLabel.setText( _labelStr );
	
	_labelStr = dialogType == ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType.CreditMemo ? context.getString(R.string.bin_from) : context.getString(R.string.bin_to);
	binLabel.setText( _labelStr );
	String binText = "";
	
	/***************************************************************************
	 * 
	 * BIN
	 * 
	 ***************************************************************************/
	if( getDialogType() != ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType.CreditMemo)
		{
		// The receiving bin from the user's settings takes priority over the bin name supplied by
		// a ReceiveListActivity host. Credit memo dialogs skip this block, so they keep an
		// editable "bin from" field.
		if( AppSettings.useReceivingBin() )
			{
			binText = CurrentUser.getInstance().getReceivingBinName().trim();
			}
		
		else if( context instanceof ReceiveListActivity)
			{
			binText = ((ReceiveListActivity) context).getReceiveBinName();
			}
		
		// if the bin name text has some length, lock the bin field to it
		if( binText.length() != 0 )
			{
			try {
				firstBinBubble.setVisibility( View.INVISIBLE );
				secondBinBubble.setVisibility( View.INVISIBLE );
				
				binField.setInputType( InputType.TYPE_CLASS_TEXT);
				// A bin name of "Null" in any case is shown as blank, but the field still stays
				// locked because binText was non-empty.
				binField.setText(binText.equalsIgnoreCase("Null") ? "" : binText);
				binField.setEnabled(false);
				binField.setClickable(false);
				binField.setMaxLines(1);
				binField.setOnFocusChangeListener(null);
				binField.setTextColor(ResourceUtils.getColor(R.color.colorPrimary_trans70));
				
				binLabel.setClickable(false);
				binLabel.setCompoundDrawables(null, null, null, null);
				} catch (NullPointerException e)
				{
				Trace.printStackTrace(getClass(), e);
				}
			}
		}
	// PO receives may prefill an unlocked bin with the bin previously received into
		{
		// Prefill happens only when no bin was locked above, the prefill setting is on and the
		// dialog is a PO receive. The field stays editable, and a SKU with no earlier bin (null)
		// leaves it untouched.
		if( binText.length() == 0 && AppSettings.prefillPreviousReceivedIntoBin() ==true
				&& getDialogType() == ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType.PO
				)
			{
			final String receivedIntoBinForSKU = POReceiveInstance.getInstance().getReceivedIntoBinForSKU(this.product.getSku());
			if( receivedIntoBinForSKU != null )
				binField.setText(receivedIntoBinForSKU);
			}
		}
	
	/************************************************************************
	 * allow to overreceive
	 ************************************************************************/
	try {
		// Over-receiving is opened up only while ProductProgressQtyDialogInstance reports null,
		// and only for PO or Container dialogs whose user setting allows it.
		if(ProductProgressQtyDialogInstance.isNull())
			{
			if(CurrentUser.getInstance().getCWAUserSettings().isAllowToOverReceivePO()==true
					&& dialogType == ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType.PO
					&& this.product instanceof IProgressQtyProduct)
				{
				// The upper bound is removed and the lower bound becomes the negated current
				// progress. For example, with progress 4 the field accepts down to -4, so
				// unreceiving cannot take the total below zero. The scanner's max qty is raised to
				// match.
				setQtyFieldMaxMinRange(Integer.MAX_VALUE, this.currentProgress*-1);
				this.scanner.setMaxQty(Integer.MAX_VALUE);
				}
			
			if( CurrentUser.getInstance().getCWAUserSettings().isAllowToOverReceiveContainer()==true
					&& dialogType == ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType.Container
					&& this.product instanceof IProgressQtyProduct )
				{
				setQtyFieldMaxMinRange(Integer.MAX_VALUE, this.currentProgress*-1);
				this.scanner.setMaxQty(Integer.MAX_VALUE);
				}
			}
		} catch(NullPointerException | ClassCastException e) {
			Trace.printStackTrace(getClass(), e);
			}
	
	/*******************************************************************************
	 * init aux fields depending on context
	 *******************************************************************************/
	if(context instanceof WarehouseInventoryTransferRequestProgressActivity)
		{
		
		ConsoleLogger.infoConsole(getClass(), "ReceiveProductDialog > init() > context instanceof WITRPA");
		
			qtyField.addTextChangedListener(
					new TextWatcher() {
					// Holds the qty parsed just before each edit, so afterTextChanged can compare
					// the old and new values.
					int qtyBeforeChange;
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						String qtyText = EditTextUtils.getStringFromEditText(qtyField);
						// An empty field or a lone "-" (the user has just started a negative
						// number) counts as 0, so parsing is never tried on those texts.
						qtyBeforeChange = !qtyText.isEmpty() && qtyText.equals("-") == false 
								? EditTextUtils.getIntValueFromEditText(qtyField) : 0;
						}
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {}
					
					@Override
					public void afterTextChanged(Editable s) {

							String qtyText = EditTextUtils.getStringFromEditText(qtyField);
							int qtyAfterChange = !qtyText.isEmpty() && qtyText.equals("-") == false 
									? EditTextUtils.getIntValueFromEditText(qtyField) : 0;
							
							WarehouseInventoryTransferRequestInstance instance = WarehouseInventoryTransferRequestInstance.getInstance();
							// The lot spinner reacts only when the request's destination warehouse
							// enforces bins; otherwise qty edits change nothing here.
							boolean enforceLotExpiry = instance.getRequest().isToWarehouseEnforceBins();

							if(enforceLotExpiry)
								{
								// products with shipped lots use those lots for the spinner,
								// otherwise the lot spinner is set up again or hidden depending on the qty sign
								WarehouseInventoryTransferRequestProduct witrProduct = (WarehouseInventoryTransferRequestProduct)product;
								// When lots were shipped with this product, the spinner is rebuilt
								// from the product whenever the qty changes sign. Going from 0 to
								// 5 calls initLotExpSpinner(product, false); going from 2 to -1
								// calls it with true. Moving from 3 to 5 stays positive and does
								// nothing.
								if(witrProduct.getLotExpirysShipped() != null 
										&& witrProduct.getLotExpirysShipped().isEmpty() == false)
									{
									if(qtyBeforeChange <= 0 && qtyAfterChange > 0)
										{
										initLotExpSpinner(product, false);
										}

									else if(qtyBeforeChange >= 0 && qtyAfterChange < 0)
										{
										initLotExpSpinner(product, true);
										}
									} else
										{
										// if qty was 0 and now it is greater than 0
										if(qtyBeforeChange <= 0 && qtyAfterChange > 0)
											{
											// With no shipped lots, moving from zero or below to
											// positive runs the normal lot/expiry setup again.
											setUpForLotExpiryIfRequired();
											}
										
										else if(qtyBeforeChange >= 0 && qtyAfterChange < 0)
											{
											// Moving from zero or above to negative clears the
											// singleton's focused lot and hides the lot layout
											// before the spinner is rebuilt, so receiveProduct
											// will not use a stale lot.
											instance.setCurrentFocusedLot(null);
											lotExpLayout.setVisibility( View.GONE );
											initLotExpSpinner(product, true);
											}
										}
								}
						}
					}
				
				);
		} 
	
	else if(context instanceof RMAReceiveActivity)
		{
			ConsoleLogger.infoConsole(getClass(), "instance of RMAReceiveAcitvity");
			
			// RMA receives show the receive-and-transfer switch. Its state is kept in
			// shouldReceiveAndTransfer, which receiveProduct later passes to RMAReceiveInstance.
			receiveAndTransferLayout.setVisibility( View.VISIBLE );
			receiveAndTransferSwitch.setOnCheckedChangeListener(
					(CompoundButton buttonView, boolean isChecked) -> {
							shouldReceiveAndTransfer = isChecked;
					});
			qtyField.addTextChangedListener(
					new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {}
					
					@Override
					public void afterTextChanged(Editable s) {
						String qtyText = EditTextUtils.getStringFromEditText(qtyField);
						int value = !qtyText.isEmpty() && qtyText.equals("-") == false 
								? EditTextUtils.getIntValueFromEditText(qtyField) : 0;
						// if qty is negative, disable the receive and transfer switch
						if(value < 0) {
							receiveAndTransferSwitch.setEnabled(false);
						} else if(value > 0){
							receiveAndTransferSwitch.setEnabled(true);
							}
					}
				
				}
			);
		}
	
	else if(context instanceof POReceiveActivity)
		{
		// PO receives pass an empty neutral button text, and onNeutralAction has no body in this
		// class.
		setNeutralButtonText("");
		}
	
	}	

/**
 * Builds the action menu from three parallel lists. createList pairs them by index, so each choice
 * must add its icon, description and value together and in the same order.
 */
@SuppressWarnings("unchecked")
@Override
protected void instantiateActionMenuChoices()
	{
	List<String> choicesList = new ArrayList<>();
	List<IconData> iconsList = new ArrayList<>();
	List<Integer> actionValuesList = new ArrayList<>();
	
	// Flag is always the first choice and ResetDialog always the last; the entries added in
	// between depend on the host activity and on whether serials are required.
	iconsList.add(
			new IconData(
					R.drawable.ic_flag_icon, // icon
					context.getResources().getColor(R.color.colorPrimary) )  // color
			);
	choicesList.add(ProductActionScanToAddQtyDialogMenuAction.Flag.getDescription());
	actionValuesList.add(ProductActionScanToAddQtyDialogMenuAction.Flag.getValue());
	
		// PO receives add item notes, cross dock info and dimensions. Container receives add only
		// dimensions, and serial-required products add the serials list.
		if(this.getContext() instanceof POReceiveActivity)
			{
			iconsList.add(
					new IconData(
							R.drawable.action_log, // icon
							context.getResources().getColor(R.color.colorPrimary) )  // color
					);
			choicesList.add(ProductActionScanToAddQtyDialogMenuAction.POItemNotes.getDescription());
			actionValuesList.add(ProductActionScanToAddQtyDialogMenuAction.POItemNotes.getValue());
			
			
			iconsList.add(
					new IconData(
							R.drawable.ic_cross_dock, // icon
							context.getResources().getColor(R.color.colorPrimary) )  // color
					);
			choicesList.add(ProductActionScanToAddQtyDialogMenuAction.CrossDock.getDescription());
			actionValuesList.add(ProductActionScanToAddQtyDialogMenuAction.CrossDock.getValue());
			iconsList.add(
					new IconData(
							R.drawable.action_dimensions, // icon
							context.getResources().getColor(R.color.colorPrimary) )  // color
					);
			choicesList.add(ProductActionScanToAddQtyDialogMenuAction.Dimensions.getDescription());
			actionValuesList.add(ProductActionScanToAddQtyDialogMenuAction.Dimensions.getValue());
			}
		
		if(getContext() instanceof POReceiveContainerActivity)
			{
			iconsList.add(
					new IconData(
							R.drawable.action_dimensions, // icon
							context.getResources().getColor(R.color.colorPrimary) )  // color
					);
			choicesList.add(ProductActionScanToAddQtyDialogMenuAction.Dimensions.getDescription());
			actionValuesList.add(ProductActionScanToAddQtyDialogMenuAction.Dimensions.getValue());
			}
		
		if(isRequireSerialScan == true)
			{
			iconsList.add(
					new IconData(
							R.drawable.action_barcode, // icon
							context.getResources().getColor(R.color.colorPrimary) )  // color
					);
			choicesList.add(ProductActionScanToAddQtyDialogMenuAction.SerialsList.getDescription());
			actionValuesList.add(ProductActionScanToAddQtyDialogMenuAction.SerialsList.getValue());
			}
		
	iconsList.add(
							new IconData(
									R.drawable.ic_file_undo, // icon
									context.getResources().getColor(R.color.colorPrimary) )  // color
							);
	choicesList.add(ProductActionScanToAddQtyDialogMenuAction.ResetDialog.getDescription());
	actionValuesList.add(ProductActionScanToAddQtyDialogMenuAction.ResetDialog.getValue());
	
	List<PopupMenuItem> itemsList = PopupMenuItem.createList(choicesList, iconsList, actionValuesList);
	// The popup is anchored to the action icon in the dialog's view, so view must already be
	// inflated when this runs.
	this.actionMenuPopupWrapper = new PopupMenuWrapper(context, view.findViewById( R.id.actionIcon ), itemsList );
	}

@Override
public boolean onMenuItemClick(MenuItem item) {
	// The base class handles its menu actions first; this class looks at the item only when the
	// base reports it unhandled.
	if(super.onMenuItemClick(item) == false){
		ProductActionScanToAddQtyDialogMenuAction APPBAR_MENU_ACTION = ProductActionScanToAddQtyDialogMenuAction.fromValue( item.getItemId() );
		
		// Only the expiration date branch returns true. The notes and cross dock branches open
		// their dialogs and then fall through to return false, like unknown actions.
		if(APPBAR_MENU_ACTION == ProductActionScanToAddQtyDialogMenuAction.ExpirationDate)
			{
			ConsoleLogger.infoConsole(getClass(), "ExpirationDate");
			openDatePickerDialog();
			return true;
			} 
		else if(APPBAR_MENU_ACTION == ProductActionScanToAddQtyDialogMenuAction.POItemNotes)
			{
			ConsoleLogger.infoConsole(getClass(), "POItemNotes selected");
			openPOItemNotesDialog();
			}
		else if(APPBAR_MENU_ACTION == ProductActionScanToAddQtyDialogMenuAction.CrossDock)
			{
			ConsoleLogger.infoConsole(getClass(), "CrossDockInfo");
			openCrossDockInfoDialog();
			}
		}
	return false;
	}

@Override
protected void setup(Product product) {
	// Runs the base setup for the product first; the title and the initial serial below depend on
	// the state it sets.
	super.setup(product);
	try	{
		// When an expiration date is required, the title also shows the lot number. A failure
		// there is only logged, so setup goes on.
		if( isRequireExpirationDate() == true )
			{
			setMainLayoutTitleWithLotNumber();
			}
	} catch(Exception e) {
		Trace.printStackTrace(getClass(), e);
	}
	
	// A serial that was scanned to open the dialog counts as the first unit, but only with the
	// add-initial-scan setting on, a SerialNumber extra present, and a transfer request product in
	// a transfer request activity.
	if(AppSettings.isAddInitialScanToQtyPicked()
			&& extras.containsKey("SerialNumber")
			&& context instanceof WarehouseInventoryTransferRequestProgressActivity
			&& this.product instanceof WarehouseInventoryTransferRequestProduct)
		{
			WarehouseInventoryTransferRequestProduct witrp = (WarehouseInventoryTransferRequestProduct) this.product;
			
			/*
			 * if product requires serial and progress is not complete
			 * we add the scanned serial number as an initial scan
			 */
			if(witrp.isRequireSerialScan() && !isProgressComplete())
				{
				String serialNumber = getStringExtra("SerialNumber", "");
				ConsoleLogger.infoConsole(getClass(), "Serial Number = " + serialNumber);
				
				// check if serial is valid for this product
				if(scanner instanceof AddToQtyProductSerialScanner && ((AddToQtyProductSerialScanner) scanner).isSerialValid(this.product, serialNumber))
					{
					qtyField.setText("1");
					witrp.getReceivedSerials().add(serialNumber);
					addSerialToList(serialNumber);
					ConsoleLogger.infoConsole(getClass(), serials.getLast());
					}
				}
		} 
	}

protected void openDatePickerDialog()
	{
	// The dialog that opens starts from the product and the dialog's current expiry date and lot
	// number, which may still be null.
	HashMap<String, Object> extras = new HashMap<>();
	extras.put("Product", product);
	extras.put("StartDate", expiryDate);
	extras.put("StartLotNumber", lotNumber);
	DialogManager.getInstance().show(this.context, 90, extras);
	}

protected void openPOItemNotesDialog()
	{
	if(this.product instanceof PurchaseOrderProduct)
		{
		PurchaseOrderProduct pop = (PurchaseOrderProduct) this.product;
		// An empty PO item note is replaced by the no-notes string, so the message dialog never
		// shows a blank body.
		String poNotes = pop.getpoItemNotes().isEmpty() == false 
				? pop.getpoItemNotes() : context.getString(R.string.no_po_notes);
		HashMapBuilder hmb = new HashMapBuilder()
				.add("title", context.getString(R.string.po_notes2))
				.add("msg", poNotes)
				.add("pos", context.getString(R.string.OK))
				.add("logo", Skustack.getTintedDrawableFromResourcesCompat(getContext(), R.drawable.action_log, context.getResources().getColor(R.color.colorPrimary)));
		DialogManager.showMessage(getContext(), hmb);
		}
	}

protected void openCrossDockInfoDialog()
	{
	if(this.product instanceof PurchaseOrderProduct)
		{
		PurchaseOrderProduct pop = (PurchaseOrderProduct) this.product;
		String crossDockInfo = "No cross dock qty for this item.";
		// Without cross dock info a fixed message is shown. Otherwise the ordered qty and the FBA
		// qty go on two lines, e.g. "Ordered Qty: 10" then "FBA Ordered Qty: 4".
		if(pop.getCrossDockInfo() != null)
			{
			crossDockInfo = "Ordered Qty: " + pop.getCrossDockInfo().getOrderedQty();
			crossDockInfo = crossDockInfo + "\n" + "FBA Ordered Qty: ";
			crossDockInfo = crossDockInfo + pop.getCrossDockInfo().getFbaQty();
			}
		HashMapBuilder hmb = new HashMapBuilder()
				.add("title", context.getString(R.string.cross_dock))
				.add("msg", crossDockInfo)
				.add("pos", context.getString(R.string.OK))
				.add("logo", Skustack.getTintedDrawableFromResourcesCompat(getContext(), R.drawable.ic_cross_dock, context.getResources().getColor(R.color.colorPrimary)));
		DialogManager.showMessage(getContext(), hmb);
		}
	}

/**
 * This is where the action of the Positive button goes
 * by default 
 */
@Override
protected void onPositiveAction() {
	// Every positive press goes through receiveProduct, which may show an error toast and return
	// without any web call.
	receiveProduct();
	}

/**
 * Validates the entered qty, bin and lot/expiry and receives
 * the product for the current activity
 */
@SuppressWarnings("unchecked")
private void receiveProduct()
	{
	// The bin and the qty are read once here. A NullPointerException anywhere in the branches
	// below is caught and traced at the end of the method.
	try {
		final String bin = StringUtils.getStringFromEditText(binField);
		final int qty = EditTextUtils.getIntValueFromEditText(qtyField);
		
		if(context instanceof POReceiveActivity)
			{
			ConsoleLogger.infoConsole(getClass(), "context instanceof POReceiveActivity");
			
			final ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType prdt = getDialogType();
			ConsoleLogger.infoConsole(getClass(), "receiveProductDialogType: " + prdt.name());
			
			POReceiveActivity ract = (POReceiveActivity) context;
			// When the PO activity shows case quantities, the typed qty counts cases. With 12 per
			// case, 3 becomes 36; with 1 per case the qty is not multiplied.
			final int QTY = ract.isShowQtyPerCase() == true && this.product.getQtyPerCase() > 1
							? qty * this.product.getQtyPerCase() 
							: qty;
			if(this.product instanceof PurchaseOrderProduct)
				{
				ConsoleLogger.infoConsole(getClass(), "this.product instanceof PurchaseOrderProduct");
				PurchaseOrderProduct pop = (PurchaseOrderProduct) this.product;
					try
						{
						if(prdt == ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType.PO)
							{
							ConsoleLogger.infoConsole(getClass(), "this.receiveProductDialogType == ReceiveProductDialogType.PO");
							// A focused lot on the PO singleton overrides the dialog's lotNumber
							// and expiryDate before the LotExpiry is built.
							if(!POReceiveInstance.isNull()
								&& POReceiveInstance.getInstance().getCurrentFocusedLot() != null)
								{
								this.expiryDate = POReceiveInstance.getInstance().getCurrentFocusedLot().getExpiryDate();
								this.lotNumber = POReceiveInstance.getInstance().getCurrentFocusedLot().getLotNumber();
								}
							// A LotExpiry is built when either value is present, so it may carry
							// only a lot or only a date; it is null only when both are null.
							LotExpiry expiry = (this.expiryDate == null && this.lotNumber == null ? null : new LotExpiry(this.expiryDate, this.lotNumber));
							// if expirable workflow, make sure we have expiry selected
							if(pop.isExpirable() 
									&& isEnableLotExpiryWorkflowInSkustack
									&& 
									 (
									  this.lotNumber == null
									  ||
									  this.expiryDate == null
									 )
									) {
								ToastMaker.error(getContext(), this.context.getString(R.string.no_lot_number_selected));
								return;
								}
							
							// check if requires transparency sticker
							if(pop.getRequireTransparencySticker() && QTY > 0)
								{
								HashMap<String, Object> extras = new HashMapBuilder<String, Object>()
										.add("title", "Confirm Transparency Sticker")
										.add("msg", "This product requires a Transparency Sticker. Please confirm that the item you are receiving is affixed with a transparency sticker.")
										.add("icon", R.mipmap.ic_sku_purple)
										.add("pos", getContext().getString(R.string.OK))
										.build();								
								DialogManager.showMessage(getContext(), extras, new DialogClickListener() {
									
									@Override
									public void listenForPositiveClick(DialogInterface dialog) {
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
							
							// With no scanned serials the overload is called without them, so its
							// serials varargs array is empty.
							if(serials.isEmpty()==true)
								{
								purchaseItemReceiveAddNew3(ract, pop, QTY, bin, expiry);
								} 
							else
								{
								purchaseItemReceiveAddNew3(ract, pop, QTY, bin, expiry, serials.toArray(new String[serials.size()]));
								}
							} 
						else if(prdt == ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType.CreditMemo)
							{
							ConsoleLogger.infoConsole(getClass(), "this.receiveProductDialogType == ReceiveProductDialogType.CreditMemo");
							
							// Credit memo picks of expirable items take their lot from the
							// spinner's selected bin lot, which also gives the bin and the
							// available qty that are checked below.
							if(this.product.isExpirable()
									&& isEnableLotExpiryWorkflowInSkustack
								)
								{
								ProductWarehouseBinLotExpiry pwble = null;
								if(lotExpSpinner.getSelectedItem() != null
									&& lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry)
									{
									pwble = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
									this.expiryDate = pwble.getExpiryDate();
									this.lotNumber = pwble.getLotNumber();	
									}
								
								if(pwble != null)
									{
									ConsoleLogger.infoConsole(getClass(), "bin to pick from " + StringUtils.getStringFromEditText(binField) + ", pwble.getBinName() " + pwble.getBinName());
									
									// Picking (positive qty) requires the bin field to match the
									// lot's bin, ignoring case, and the qty to fit what is
									// available. For example, 7 requested against 5 available is
									// refused.
									if(QTY > 0)
										{
										if(StringUtils.getStringFromEditText(binField).equalsIgnoreCase(pwble.getBinName())==false)
											{
											ToastMaker.error(getContext(), this.context.getString(R.string.lot_not_in_bin));
											return;
											}
										else if(pwble.getQtyAvailable() < QTY)
											{
											ToastMaker.error(getContext(), this.context.getString(R.string.overpicking_error2) + QTY + this.context.getString(R.string.But_Only) + pwble.getQtyAvailable() + this.context.getString(R.string.Is_Available));
											return;
											}
										} else
											{
											ConsoleLogger.infoConsole(getClass(), "ReceiveProductDialog > unpicking");
											// Unpicking (negative qty) compares the magnitude with
											// the available qty: -3 needs at least 3 available.
											// The lot must also sit in the user's picking bin.
											if(pwble.getQtyAvailable() < QTY * -1)
												{
												ToastMaker.error(getContext(), this.context.getString(R.string.too_much_unpick) + QTY + this.context.getString(R.string.But_Only) + pwble.getQtyAvailable() + this.context.getString(R.string.Is_Available));
												return;
												}
											else
												{
												// check bin id
												int pickingBinID = CurrentUser.getInstance().getPickingBin().getBinID();
												CurrentUser currentUser = CurrentUser.getInstance();
												// With module-specific bins enabled, the credit memo
												// picking bin replaces the general picking bin in
												// the comparison.
												if(currentUser.getCWAUserSettings().enableModuleSpecificBins)
													{
													pickingBinID = currentUser.getCreditMemoPickingBin().getBinID();
													ConsoleLogger.infoConsole(getClass(), "enableModuleSpecificBins");
													}
												ConsoleLogger.infoConsole(getClass(), "pickingBinID: " + pickingBinID);
												if(pwble.getBinID() != pickingBinID)
													{
													ToastMaker.error(getContext(), this.context.getString(R.string.lot_not_in_bin2));
													return;
													}
												}
											}
									// The lot and date taken from the spinner are wrapped again,
									// so the credit memo call receives the lot that was just
									// validated.
									LotExpiry expiry = (this.expiryDate == null && this.lotNumber == null ? null : new LotExpiry(this.expiryDate, this.lotNumber));
									
									try {
										WebServiceCaller.creditMemoItemPickProduct( ract
												, pop.getPurchaseID()
												, pop.getPurchaseItemID()
												, pop.getSku()
												, bin
												, QTY 
												, expiry
												, serials.toArray(new String[serials.size()])
												);
										} catch (Exception e) {
										Trace.printStackTrace(getClass(), e);
										}
									} 
								
								else
									{
									// An expirable credit memo item with no bin lot selected in
									// the spinner is refused with a toast, and the problem is
									// logged.
									ToastMaker.error(getContext(), this.context.getString( R.string.Forgot_Expiry_Date_Error ));
									Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "This product has possible lot/expiration choices (product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! Cannot continue with this transfer.", new Object(){});
									}
								} else
									{
									// Non-expirable credit memo items are picked without lot data.
									// Only the bin, the qty and any serials are sent.
									WebServiceCaller.creditMemoItemPickProduct( ract
											, pop.getPurchaseID()
											, pop.getPurchaseItemID()
											, pop.getSku()
											, bin
											, QTY 
											, serials.toArray(new String[serials.size()])
											);
									}
							} // CREDITS
						} catch(Exception e)
							{
							Trace.printStackTrace(getClass(), e);
							}
				} // PO PRODUCT
			} 
		else if(context instanceof WarehouseInventoryTransferRequestProgressActivity)
			{
			WarehouseInventoryTransferRequestProgressActivity witrpa = (WarehouseInventoryTransferRequestProgressActivity) context;
			// Transfer request receives need the singleton. If it is null, nothing happens and no
			// message is shown.
			if(!WarehouseInventoryTransferRequestInstance.isNull())
				{
				LotExpiry expiry = null;
				// A focused lot on the transfer singleton is used as is, and the receive happens
				// without any available-qty check.
				if(WarehouseInventoryTransferRequestInstance.getInstance().getCurrentFocusedLot() != null)
					{
					this.expiryDate = WarehouseInventoryTransferRequestInstance.getInstance().getCurrentFocusedLot().getExpiryDate();
					this.lotNumber = WarehouseInventoryTransferRequestInstance.getInstance().getCurrentFocusedLot().getLotNumber();
					expiry = (this.expiryDate == null && this.lotNumber == null ? null : new LotExpiry(this.expiryDate, this.lotNumber));
					try {
						witrReceive( witrpa, (WarehouseInventoryTransferRequestProduct) this.product, qty, bin, expiry);
						} catch(Exception e) {
							Trace.printStackTrace(getClass(), e);
							}
						} else
								{
								ProductWarehouseBinLotExpiry pwble = null;
								if(lotExpSpinner.getSelectedItem() != null
									&& lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry)
									{
									pwble = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
									this.expiryDate = pwble.getExpiryDate();
									this.lotNumber = pwble.getLotNumber();	
									}
								
								// Without a focused lot, the spinner lot is checked only for
								// expirable products in the workflow whose destination enforces
								// bins. Every other case receives with no lot.
								if(this.product.isExpirable()
										&& isEnableLotExpiryWorkflowInSkustack
										&& WarehouseInventoryTransferRequestInstance.getInstance().getRequest().isToWarehouseEnforceBins())
									{
									if(pwble != null)
										{
										// The spinner lot must cover the qty. With 4 available and
										// 6 entered, an error toast is shown and nothing is
										// received.
										if(pwble.getQtyAvailable() < qty)
											{
											ToastMaker.error(getContext(), this.context.getString(R.string.too_much_receive) + qty + this.context.getString(R.string.But_Only) + pwble.getQtyAvailable() + this.context.getString(R.string.Is_Available));
											} else
												{
												
												expiry = (this.expiryDate == null && this.lotNumber == null ? null : new LotExpiry(this.expiryDate, this.lotNumber));
												try {
													witrReceive( witrpa, (WarehouseInventoryTransferRequestProduct) this.product, qty, bin, expiry);
													} catch(Exception e) {
														Trace.printStackTrace(getClass(), e);
														}
												}
										} else
											{
											ToastMaker.error(getContext(), this.context.getString( R.string.Forgot_Expiry_Date_Error ));
											Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "This product has possible lot/expiration choices (product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! Cannot continue with this transfer.", new Object(){});
											}
							} else
								{
								try {
									witrReceive( witrpa, (WarehouseInventoryTransferRequestProduct) this.product, qty, bin, null);
									} catch(Exception e) {
										Trace.printStackTrace(getClass(), e);
										}
								}
				
						}
				}
			} else if(context instanceof RMAReceiveActivity) // this is a RMA Receive
					{
					
					if(!RMAReceiveInstance.isNull())
						{
						RMAReceiveActivity rma = (RMAReceiveActivity) context;
						// Unreceiving can never be combined with transfer, so a negative qty
						// forces the flag off before it is stored on the RMA singleton.
						if(qty < 0)
							{ // set to false if we are unreceiving
							this.shouldReceiveAndTransfer = false;
							}
						
						RMAReceiveInstance.getInstance().setShouldReceiveAndTransfer(this.shouldReceiveAndTransfer);
						LotExpiry expiry = null;
						if(RMAReceiveInstance.getInstance().getCurrentFocusedLot() != null)
							{
							this.expiryDate = RMAReceiveInstance.getInstance().getCurrentFocusedLot().getExpiryDate();
							this.lotNumber = RMAReceiveInstance.getInstance().getCurrentFocusedLot().getLotNumber();
							// Here the focused lot becomes a LotExpiry only when both the date and
							// the lot are present; if either is missing, null is sent.
							expiry = (this.expiryDate != null && this.lotNumber != null ? new LotExpiry(this.expiryDate, this.lotNumber) : null);
							try {
								rmaReceive( rma, qty, bin, expiry );
								} catch(Exception e) {
									Trace.printStackTrace(getClass(), e);
									}
								} else
										{
										ProductWarehouseBinLotExpiry pwble = null;
										if(lotExpSpinner.getSelectedItem() != null
												&& lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry)
											{
											pwble = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
											this.expiryDate = pwble.getExpiryDate();
											this.lotNumber = pwble.getLotNumber();	
											}
										
										if(this.product.isExpirable()
												&& isEnableLotExpiryWorkflowInSkustack)
											{
											if(pwble != null)
												{
												// The absolute qty is compared, so both receiving 5
												// and unreceiving -5 need at least 5 on the selected
												// lot.
												if(pwble.getQtyAvailable() < Math.abs(qty))
													{
													ToastMaker.error(getContext(), this.context.getString(R.string.too_much_receive) + qty + this.context.getString(R.string.But_Only) + pwble.getQtyAvailable() + this.context.getString(R.string.was_shipped));
													} else
														{
														
														expiry = (this.expiryDate == null && this.lotNumber == null ? null : new LotExpiry(this.expiryDate, this.lotNumber));
														try {
															rmaReceive( rma, qty, bin, expiry);
															} catch(Exception e) {
																Trace.printStackTrace(getClass(), e);
																}
														}
												} else
													{
													ToastMaker.error(getContext(), this.context.getString( R.string.Forgot_Expiry_Date_Error ));
													Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "This product has possible lot/expiration choices (product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! Cannot continue with this transfer.", new Object(){});
													}
										} else
											{
											try {
												rmaReceive( rma, qty, bin, null);
												} catch(Exception e) {
													Trace.printStackTrace(getClass(), e);
													}
											}
										}
						}
					} else if(context instanceof POReceiveContainerActivity)
						{
						POReceiveContainerActivity ract = (POReceiveContainerActivity) context;
						LotExpiry expiry = null;
						// For container receives, a focused lot on the singleton overrides the
						// dialog's fields. Otherwise the values already in the fields are used,
						// for example those chosen in the date dialog.
						if(!POReceiveContainerActivityInstance.isNull()
								&& POReceiveContainerActivityInstance.getInstance().getCurrentFocusedLot() != null)
						  	{
							expiryDate = POReceiveContainerActivityInstance.getInstance().getCurrentFocusedLot().getExpiryDate();
							lotNumber = POReceiveContainerActivityInstance.getInstance().getCurrentFocusedLot().getLotNumber();
						  	}
						
						// Either value alone is enough to build a LotExpiry, but the check below
						// still refuses expirable workflow items that lack either one.
						if(expiryDate != null || lotNumber != null)
							{
							expiry = new LotExpiry(expiryDate, lotNumber);
							}
						if( this.product.isExpirable()
								&& isEnableLotExpiryWorkflowInSkustack
								&& ( lotNumber == null
										|| expiryDate == null
									)
								)
							{
							ToastMaker.error(getContext(), this.context.getString(R.string.no_lot_number_selected));
							return;
							}
						receiveContainerProduct(ract, qty, bin, expiry);
				} // POContainerActivity
		} catch(NullPointerException e){ 
			Trace.printStackTrace(getClass(), getContext(), e);
		}
	}

/**
 * The neutral button has no action in this dialog.
 */
@Override
protected void onNeutralAction() {
	}

/**
 * Convenience overload that receives with no lot/expiry.
 */
public void purchaseItemReceiveAddNew3(POReceiveActivity context, PurchaseOrderProduct product, int purchaseItemQtyReceived, String bin, String... serials)
	{
	purchaseItemReceiveAddNew3(context, product, purchaseItemQtyReceived, bin, null, serials);
	}

/**
 * Sends a PO receive, or an unreceive, to the server. A zero qty is refused, and so is an empty
 * bin when warehouse bins are enabled. A negative qty on a PO linked to a cross dock pick list is
 * routed to the cross dock auto-pick call instead of the normal receive.
 */
public void purchaseItemReceiveAddNew3(final POReceiveActivity CONTEXT
								   , PurchaseOrderProduct product
								   , int purchaseItemQtyReceived
								   , final String BIN
								   , final LotExpiry LOT_EXPIRY
								   , String... serials)
	{
	if(purchaseItemQtyReceived == 0)
		{
		ToastMaker.error(CONTEXT, "Cannot receive a quantity of 0");
		Trace.logErrorAndErrorConsoleWithMethodName(CONTEXT, "Cannot receive a quantity of 0. qty == 0", new Object(){});
		return;
		}
	else if(CurrentUser.getInstance().isWarehouseBinEnabled()==true 
			&& BIN.length()==0)
		{
		String msg = context.getString(R.string.forgot_bin_name);
		ToastMaker.error(CONTEXT, msg);
		Trace.logErrorAndErrorConsoleWithMethodName(CONTEXT,msg+ ". bin.length() == 0", new Object(){});
		return;
		}
	
	// unreceiving with a cross dock pick list picks the qty back for cross dock
	if(purchaseItemQtyReceived < 0 && POReceiveInstance.getInstance().getPickListIDForCrossDock() > 0)
		{
		
		// These extras go to the auto-pick call so it has the product, the serials and the lot for
		// whatever follows it.
		Map<String, Object> extras = new HashMap<>();
		extras.put("PickListProduct", product);
		extras.put("Serials", serials);
		extras.put("LotExpiry", LOT_EXPIRY);
		// This tests the dialog's own context field, not the CONTEXT parameter, to decide whether
		// sort boxes must be looked up first.
		if(context instanceof PoReceiveToLightActivity)
			{
			StringBuilder skubloxIDS = new StringBuilder();
			
			// collect the ids of the confirmed sort box items of this sku on the cross dock pick list
			GetSortBoxesAPICall.getSortBoxesByBarcode(product.getSku(), sortBoxWithItemsList -> {
				// The callback keeps, from the sort boxes tied to the cross dock pick list, the
				// items for this SKU whose status is "Confirmed", and joins their ids with commas
				// (ids 12 and 15 give "12,15").
				if(sortBoxWithItemsList != null) {
					ConsoleLogger.infoConsole(getClass(), "sortBoxWithItemsList != null");
					if(sortBoxWithItemsList.isEmpty() == false) {
						ConsoleLogger.infoConsole(getClass(), "sortBoxWithItemsList.size() > 0, sortBoxWithItemsList.size() = " + sortBoxWithItemsList.size());
						for(SortBoxWithItems sortBoxWithItems : sortBoxWithItemsList) {
							int sortBoxOrderID = sortBoxWithItems.getRelatedPicklistId();
							ConsoleLogger.infoConsole(getClass(), "sortBoxOrderID = " + sortBoxOrderID);
							if(sortBoxOrderID == POReceiveInstance.getInstance().getPickListIDForCrossDock()) {
								for(SortBoxItem sortBoxItem : sortBoxWithItems.getItems()) {
									if(sortBoxItem.getRelatedProductId().equalsIgnoreCase(product.getSku())
											&& sortBoxItem.getStatus().equals("Confirmed")) {
										if(skubloxIDS.length() != 0)
											{
											skubloxIDS.append(",");
											}
										skubloxIDS.append(sortBoxItem.getId());
									}
								}
							}
						}
						// The id list is stored even when no item matched, which leaves an empty
						// string; it is left out only when the lookup returned null or an empty
						// list.
						extras.put("skubloxItemIDList", skubloxIDS.toString());
					}
				}
				
				extras.put("PurchaseOrderProduct", product);
				
				// The auto-pick runs inside the callback, so it starts only after the sort box
				// lookup returns, whether or not the lookup found anything.
				WebServiceCaller.autoPickForCrossDock(CONTEXT,
						product.getSku(),
						product.getPurchaseItemID(),
						purchaseItemQtyReceived,
						POReceiveInstance.getInstance().getPickListIDForCrossDock(),
						BIN,
						CurrentUser.getInstance().getPickBinName(),
						LOT_EXPIRY,
						extras);
				// The callback must return a value, and null is what it returns.
				return null;
			});
		} else {
			WebServiceCaller.autoPickForCrossDock(CONTEXT,
					product.getSku(),
					product.getPurchaseItemID(),
					purchaseItemQtyReceived,
					POReceiveInstance.getInstance().getPickListIDForCrossDock(),
					BIN,
					CurrentUser.getInstance().getPickBinName(),
					LOT_EXPIRY,
					extras);
		}
		} 
	else
		{
		// Normal receives and unreceives without a cross dock pick list go straight to the
		// single-item receive call.
		WebServiceCaller.purchaseItemReceiveAddNew_Single(CONTEXT, product, purchaseItemQtyReceived, BIN, LOT_EXPIRY, serials);
		}
	}

public void rmaReceive(RMAReceiveActivity rma, int qty, String bin, LotExpiry lotExpiry)
	{
	// Receives with a bad qty of 0.
	rmaReceive(rma, qty, 0, bin, lotExpiry);
	}

public void rmaReceive(RMAReceiveActivity rma, final int QTY, int receivedQtyBad, final String BIN, LotExpiry lotExpiry)
	{
	receivedQtyBad = receivedQtyBad == 0 ? receivedQtyBad : 0;

	// The call is made only when the product is an RMA item; serials are added only when some were
	// scanned.
	if(this.product instanceof RMAItem)
	   {
	   RMAItem ri = (RMAItem) this.product;
	   if(serials.isEmpty()==true)
	   		{
	   		WebServiceCaller.rma_ReceiveItem(rma, ri, QTY, BIN, receivedQtyBad, lotExpiry);
	   		} 
	   		else
			{
			WebServiceCaller.rma_ReceiveItem(rma, ri, QTY, BIN, receivedQtyBad, lotExpiry, serials.toArray( new String[serials.size()] ));
			}
		}
	}

/**
 * Receives into a container: a positive qty is spread over the SKU's PO lines, a negative qty
 * fetches those lines for unreceiving, and zero only shows a warning.
 */
public void receiveContainerProduct(POReceiveContainerActivity context, final int QTY, final String BIN, LotExpiry lotExpiry)
    {
    if(QTY > 0)
        {
		if(this.product instanceof ReceivingContainerItemInfo)
	    	{
	    	ReceivingContainerItemInfo rcii = (ReceivingContainerItemInfo) this.product;
			// A container item with no PO lines left to receive cannot be spread, so an error
			// toast is shown and nothing is sent.
			if(rcii.getItemsToReceive().isEmpty() == true)
				{
				String msg = this.context.getString( R.string.po_items_not_found );
				ToastMaker.error( msg );
				Trace.logErrorAndErrorConsoleWithMethodName(getClass(), msg + " item.getItemsToReceive().size() == 0", new Object(){});
				return;
				}
			
			int qtyForAllLines = 0;
			for(POContainerItem pci : rcii.getItemsToReceive())
				{
				// Sums the remaining qty over all PO lines. For example, lines with 3 and 5
				// remaining give 8.
				qtyForAllLines += pci.getQtyReceivedRemaining();
				}
			
			// receiving the full remaining qty of all lines receives every line directly
			if( QTY == qtyForAllLines)
				{
				List<POContainerItem> poContainerItems = new LinkedList<POContainerItem>();
				for(POContainerItem pciOriginal : rcii.getItemsToReceive())
					{
					// Copies are sent so that setting qtyReceived does not change the lines held
					// by the container item.
					POContainerItem pci1 = new POContainerItem();
					pci1.copy(pciOriginal);
					pci1.setQtyReceived( pciOriginal.getQtyReceivedRemaining() );
					poContainerItems.add(pci1);
					}
				WebServiceCaller.receivingContainer_ReceiveProduct(this.context, context.getContainerID(), this.product.getSku(), BIN, QTY, lotExpiry, poContainerItems);
				} 
			
			else
				{
				// Any other positive qty, such as 5 of 8, is handed to DialogManager with the
				// container, bin, qty, serials and lot, where the lines to receive are chosen.
				Map<String, Object> extras = new HashMap<>();
				extras.put("ContainerID", context.getContainerID());
				extras.put("BinNameDestination", BIN);
				extras.put("QtyToProgress", QTY);
				extras.put("title", getContext().getString(R.string.Receiving));
				if(serials.isEmpty()==false) // add selected serial to list
					{
					extras.put("SerialsArray", this.serials);
					}
				extras.put("LotExpiry", lotExpiry);
				DialogManager.getInstance().show(this.context, 74, extras);
				}
			} 
		
		else
			{
			Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Could not open the DIALOG_PO_CONTAINER_LIST dialog. this.product instanceof ReceivingContainerItemInfo == false."
					, new Object());
			ToastMaker.genericErrorCheckLogFiles();
			return;
			}
		} 
	
	else if(QTY < 0)
		{
		// Unreceiving first fetches the container's PO lines for this SKU. The bin, the negative
		// qty, any serials and the lot travel in the extras for the next step.
		Map<String, Object> extras = new HashMap<>();
		extras.put("ContainerID", context.getContainerID());
		extras.put("BinNameDestination", BIN);
		extras.put("QtyToProgress", QTY);
		extras.put("title", "Unreceiving");
		if(serials.isEmpty()==false) // add selected serial to list
			{
			extras.put("SerialsArray", this.serials);
			}
		extras.put("LotExpiry", lotExpiry);
		WebServiceCaller.getPOContainerItems(this.context, context.getContainerID(), this.product.getSku(), true, extras);
		} 
	
	else
		{
		// A zero qty is only logged and shown as a warning.
		Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Cannot receive 0 quantity. qtyReceived == 0 ", new Object(){});
		ToastMaker.warning(this.context.getString(R.string.cant_receive_zero));
		}
	}

/**
 * Builds the URL parameters and extras for receiving a transfer request product and sends them.
 * Nothing is sent unless the dialog's product is a transfer request product.
 */
public void witrReceive(WarehouseInventoryTransferRequestProgressActivity witrpa,
						WarehouseInventoryTransferRequestProduct wiTransferRequestProduct,
					    int qtyReceived,
					    String binNameDestination, LotExpiry expiry)
	{
	if(this.product instanceof WarehouseInventoryTransferRequestProduct)
		{
		int transferRequestID = wiTransferRequestProduct.getRequestID();
		int transferRequestProductID = wiTransferRequestProduct.getId(); 
		String productSKU = wiTransferRequestProduct.getSku();
		
		// The dialog's scanned serials are sent as an array with the call.
		String[] serials = this.convertSerialsListToArray();
		
		// build base parameters map
		Map<String, Object> urlParams = new HashMapBuilder<String, Object>()
					.add("TransferRequestID", transferRequestID)
		   			.add("ProductID", productSKU)
		   			.add("TransferRequestProductID", transferRequestProductID)
					.add("QtyReceived", qtyReceived)
					.add("BinNameDestination", binNameDestination)
					.build();
		
		Map<String, Object> extras = new HashMap<>();
		if(expiry != null)
			{
			// A lot number is added only when it is non-empty, and an expiry date only when it is
			// not the default date. The date goes into the URL as a formatted string and into the
			// extras as the date object.
			if(expiry.getLotNumber() != null && expiry.getLotNumber().isEmpty() == false)
				{
				urlParams.put(KEY_Extra_LotNumber, expiry.getLotNumber());
				}
			
			if(expiry.getExpiryDate() != null && expiry.getExpiryDate().isDefaultDate() == false)
				{
				urlParams.put(KEY_Extra_ExpiryDate, expiry.getExpiryDate().toStringForVB_NET());
				
				// build base extras map
				extras.put(KEY_Extra_ExpiryDate, expiry.getExpiryDate());
				}
			}
		
		// pass to WebServiceCaller to make call
		WebServiceCaller.warehouseInventoryTransferRequest_ReceiveProduct(
				witrpa,
				urlParams,
				extras,
				serials
				);
		}
	}

@Override
public void show() {
	// After the base show, expirable products in the lot/expiry workflow get a watcher that
	// switches the positive button on and off as the bin and qty are edited.
	super.show();
	// is the Product expirable and user settings enabled for lotnumber/expiry workflow?
	
	if(product.isExpirable()
			&& isEnableLotExpiryWorkflowInSkustack)
		{
		
		TextWatcher textWatcher;
		// An editable bin field gets the full check (bin, qty, lot). A bin locked during init is
		// already filled, so only the qty is checked.
		if(binField.isEnabled())
			{
			textWatcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
				
				@Override
				public void afterTextChanged(Editable s) 
					{
					String binText = EditTextUtils.getStringFromEditText(binField, "");
					String qtyTxt = EditTextUtils.getStringFromEditText(qtyField, "");
					// An empty bin disables the button, and so does an empty qty or a qty of
					// exactly "0".
					if(binText.isEmpty())
						{
						setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
						} 
					
					else if(qtyTxt.isEmpty() || qtyTxt.equalsIgnoreCase("0"))
						{
						setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
						} 
					
					else
						{
						// The lot is taken from the first activity singleton that is not null,
						// checked in the order PO, container, RMA, transfer request. Later
						// singletons are not consulted even if the first has no focused lot.
						if(!POReceiveInstance.isNull())
							{
							if(POReceiveInstance.getInstance().getCurrentFocusedLot() != null)
								{
								expiryDate = POReceiveInstance.getInstance().getCurrentFocusedLot().getExpiryDate();
								lotNumber = POReceiveInstance.getInstance().getCurrentFocusedLot().getLotNumber();
								}
							} 
						
						else if(!POReceiveContainerActivityInstance.isNull())
							{
							if(POReceiveContainerActivityInstance.getInstance().getCurrentFocusedLot() != null)
								{
								expiryDate = POReceiveContainerActivityInstance.getInstance().getCurrentFocusedLot().getExpiryDate();
								lotNumber = POReceiveContainerActivityInstance.getInstance().getCurrentFocusedLot().getLotNumber();
								}
							} 
						
						else if(!RMAReceiveInstance.isNull())
							{
							if(RMAReceiveInstance.getInstance().getCurrentFocusedLot() != null)
								{
								expiryDate = RMAReceiveInstance.getInstance().getCurrentFocusedLot().getExpiryDate();
								lotNumber = RMAReceiveInstance.getInstance().getCurrentFocusedLot().getLotNumber();
								}
							} 
						
						else if(!WarehouseInventoryTransferRequestInstance.isNull())
							{
							if(WarehouseInventoryTransferRequestInstance.getInstance().getCurrentFocusedLot() != null)
								{
								expiryDate = WarehouseInventoryTransferRequestInstance.getInstance().getCurrentFocusedLot().getExpiryDate();
								lotNumber = WarehouseInventoryTransferRequestInstance.getInstance().getCurrentFocusedLot().getLotNumber();
								}
							}
						
						if(product.isExpirable() && isEnableLotExpiryWorkflowInSkustack) {
							if(getContext() instanceof WarehouseInventoryTransferRequestProgressActivity) {
								ConsoleLogger.infoConsole(getClass(), "product is expirable and context is instance of witrpa");
								WarehouseInventoryTransferRequestProgressActivity witrpa = (WarehouseInventoryTransferRequestProgressActivity) getContext();
								// Transfer requests that are already Received, Shipped or
								// PartiallyReceived enable the button without an expiry date. In
								// any other status, a missing or default expiry date keeps it
								// disabled.
								if(witrpa.getTransferRequestStatus() == WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Received 
										|| witrpa.getTransferRequestStatus() == WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Shipped
										|| witrpa.getTransferRequestStatus() == WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.PartiallyReceived)
									{
									ConsoleLogger.infoConsole(getClass(), "WITR > set button positive to enabled");
									setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
									} else {
										if(expiryDate == null || expiryDate.isDefaultDate()) {
											ConsoleLogger.infoConsole(getClass(), "WITR > set button positive to not enabled");
											setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
											return;
											}
										}
								} else {
									// Outside transfer requests, an expirable product with no
									// expiry date, or a default one, keeps the positive button
									// disabled.
									if(expiryDate == null || expiryDate.isDefaultDate()) {
										ConsoleLogger.infoConsole(getClass(), "product is expirable, not witrpa");
										setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
										return;
										}
									}
							}
						
						setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
						}
					}
			};
			} else
				{
				// With a locked bin, only the qty decides: an empty qty or "0" disables the
				// button, and any other text enables it.
				textWatcher = new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						}
					
					@Override
					public void afterTextChanged(Editable s) 
						{
						String qtyTxt = EditTextUtils.getStringFromEditText(qtyField, "");
						if(qtyTxt.isEmpty() || qtyTxt.equalsIgnoreCase("0"))
							{
							setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
							} 
						
						else
							{
							setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
							}
						}
				};
				}
		
		// Any watcher stored under key -1 by an earlier show() is removed from both fields before
		// the new one is stored and added. This way repeated shows do not stack watchers.
		binField.removeTextChangedListener(editTextReadyListeners.get(-1));
		qtyField.removeTextChangedListener(editTextReadyListeners.get(-1));
		editTextReadyListeners.put(-1, textWatcher);
		binField.addTextChangedListener( textWatcher);
		qtyField.addTextChangedListener( textWatcher);
		}
	}

}
