/*
 * Moves a quantity of stock from a source product, and optionally its bin and lot, to a
 * destination product, then sends the transfer to a web service. onCreate reads intent extras (a
 * received bin or lot, received serials, a from product, a to product, an initial serial). It then
 * either fills the source side at once or opens the select-bin dialog. Product search and bin
 * dialogs feed results back through setProductData or setProduct, and the productSetType field
 * decides whether the source or the destination gets filled. transfer validates the entered
 * quantity, reason and lot, then transferSkus builds the request maps and picks a web service call
 * based on the bin setting and the previous activity. resetActivity clears both sides, the lot and
 * the serials. enableManualQtyInput and disableManualQtyInput switch between typed quantities and
 * serial scanning.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.activities.singletons.ManageRepairsForWorkOrderInstance;
import com.mobile.skustack.activities.singletons.RMAReceiveInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.ProductSearchDialogView;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.helpers.images.ProductImageLoader;
import com.mobile.skustack.interfaces.IDonePressed;
import com.mobile.skustack.interfaces.IProductActionDialogActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrderProduct;
import com.mobile.skustack.models.workorder.RepairWorkOrderItemUnit;
import com.mobile.skustack.scanners.AddToQtyProductSerialScanner;
import com.mobile.skustack.timers.UpcFocusRequestTimer;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ArrayUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The two focused-product accessors satisfy IProductActionDialogActivity, and setProduct(String)
 * reads the focused product back to fill whichever side productSetType names.
 */
public class SkuToSkuTransferActivity extends CommonActivity implements IProductActionDialogActivity
{
	/**
	 * This is 0 unless a received bin or lot was passed in and no transfer has completed since;
	 * setFromProduct only uses it when
	 * above 0.
	 */
	private int qtyAvailableFromReceivingRMA;
	// widgets
	private TextView fromSku = null;
	private TextView fromUPC = null;
	private TextView fromBin = null;
	private TextView toSku = null;
	private TextView toUPC = null;
	private TextView toBin = null;

	private ImageView fromButton = null;
	private ImageView toButton = null;
	/**
	 * Written only through setCurrentFocusedProduct; setProduct(String) uses it as the product for
	 * the chosen side.
	 */
	private Product currentFocusedProduct = null;
	// members
	private Product toProduct = null;
	/**
	 * Both sides stay null until set; transfer refuses to run while either is null, and
	 * resetActivity sets both back to null.
	 */
	private Product fromProduct = null;
	/**
	 * Holds SET_PRODUCT_FROM or SET_PRODUCT_TO once a side is chosen; the starting value of -1
	 * matches neither, so setProductData and setProduct fill no side until it is assigned.
	 */
	private byte productSetType = -1;
	private EditText qtyToMoveField = null;
	private TextView maxQty = null;
	/**
	 * Values stored in productSetType and passed to the select-bin dialog to say which side a
	 * chosen product fills.
	 */
	public static final byte SET_PRODUCT_FROM = 0;
	public static final byte SET_PRODUCT_TO = 1;
	/**
	 * Given focus by UpcFocusRequestTimer after serial mode ends and exposed through getScanField.
	 */
	private EditText scanField = null;	
	private EditText serialScanField = null;
	private EditText reasonField = null;
	/**
	 * Null until disableManualQtyInput creates it and set back to null by enableManualQtyInput, so
	 * onReturnFromCameraScanner needs serial mode to be active.
	 */
	private AddToQtyProductSerialScanner serialScanner;
	private ImageView scanButton;
	/**
	 * Null until onCreateOptionsMenu runs, which is why the qty input toggles check it before
	 * showing or hiding the serials item.
	 */
	private Menu mMenu;
	/**
	 * An empty string means no pending serial; disableManualQtyInput scans a non-empty value once
	 * when it shows the serial field.
	 */
	private String initialSerial = "";
	/**
	 * One list shared with the serial scanner and the serials dialog; transferSkus joins it with
	 * commas into SerialsList. It may hold received serials before any product is set.
	 */
	private LinkedList<String> serials = new LinkedList<>();
	/**
	 * Guard flag so that enableManualQtyInput and disableManualQtyInput only act when the mode
	 * actually changes.
	 */
	private boolean manualQtyInputEnabled = true;	
	private final ProductImageLoader productImageLoader = new ProductImageLoader(R.drawable.image_placeholder);
	/**
	 * Lot chosen for the source; transfer requires it for an expirable source when the lot
	 * workflow is on, and transferSkus sends its lot number and expiry date when bins are enabled.
	 */
	private ProductWarehouseBinLotExpiry fromProductSelectedLotExp = null;
	/**
	 * Read once in onCreate from the current user; transfer and setFromProduct branch on it.
	 */
	private boolean isEnableLotExpiryWorkflowInSkustack = false;
	private TextView selectedLot;
	/**
	 * Lot passed in through the intent; it is forwarded to the select-bin dialog as
	 * rmaReceivedLotExpiry and can stand in for the user picking a lot.
	 */
	private ProductWarehouseBinLotExpiry receivedLotExpiry;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sku_2_sku);
		setupToolbar();
		initToolbarShadow();


		// get widgets		
		this.fromSku = (TextView)this.findViewById(R.id.fromSku);
		this.fromUPC = (TextView)this.findViewById(R.id.fromUPC);
		this.fromBin = (TextView)this.findViewById(R.id.fromBin);
		this.toSku = (TextView)this.findViewById(R.id.toSku);
		this.toUPC = (TextView)this.findViewById(R.id.toUPC);
		this.toBin = (TextView)this.findViewById(R.id.toBin);
		this.maxQty = (TextView)this.findViewById(R.id.maxQty);
        this.selectedLot = (TextView) findViewById(R.id.selectedLot);
        this.scanField = (EditText)this.findViewById(R.id.scanField);
		this.serialScanField = (EditText)this.findViewById(R.id.serialScanField);
        this.reasonField = (EditText)this.findViewById(R.id.reasonField);

        scanButton = (ImageView) findViewById(R.id.scanButton);
        ViewUtils.setImageViewColorTint(scanButton, getResources().getColor(R.color.colorPrimary), 
        		PorterDuff.Mode.SRC_ATOP);
		// The camera button starts hidden and disabled below; only disableManualQtyInput shows and
		// enables it.
		scanButton.setOnClickListener((View v) -> {
                Map<String, Object> resultIds = new HashMap<>();
            	resultIds.put("TextFieldType", "Product");
            	scanBarcodeWithCamera(resultIds);
            }
        );
		this.scanButton.setVisibility(View.GONE);
		this.scanButton.setEnabled(false);

		this.fromButton = (ImageView)this.findViewById(R.id.fromButton);		
		this.toButton = (ImageView)this.findViewById(R.id.toButton);

		this.qtyToMoveField = (EditText)this.findViewById(R.id.qtyToMoveField);
		// Stays invisible until setProductData finds a transfer ready to enter or a workflow that
		// prefills the quantity.
		this.qtyToMoveField.setVisibility(View.INVISIBLE);
		
		// set onClick listeners for imagebuttons so that product search
		// dialog 
		ProductSearchClickListener listener = new ProductSearchClickListener();
		//assign tags to buttons, so we know which is which        
		this.fromButton.setTag(getString(R.string.from2));
		this.toButton.setTag(getString(R.string.to2));

		// set onclick listeners
		this.fromButton.setOnClickListener(listener);
		this.toButton.setOnClickListener(listener);

		// Coming from the serial info screen, the source is fixed, so the from button no longer
		// opens a search.
		if(ActivityLauncher.getInstance().getPreviousActivity() instanceof SerialInfoActivity)
		{
			this.fromButton.setEnabled(false);
			this.fromButton.setClickable(false);
		}
		
		// For kit assembly picking and repair work orders the source and quantity come from the
		// caller, so the qty field is shown but cannot be edited.
		if(ActivityLauncher.getInstance().getPreviousActivity() instanceof KitAssemblyWorkOrderPickListActivity ||
			ActivityLauncher.getInstance().getPreviousActivity() instanceof ManageRepairsForWorkOrderActivity){
			this.fromButton.setEnabled(false);
			this.fromButton.setClickable(false);
			this.qtyToMoveField.setEnabled(false);
			this.qtyToMoveField.setClickable(false);
			this.qtyToMoveField.setVisibility(View.VISIBLE);
		}

		isEnableLotExpiryWorkflowInSkustack = 
				CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack();
		
		// The keyboard Done key runs transfer from whichever field is entered last: the reason
		// field when a reason is required, otherwise the qty field.
		if(AppSettings.isRequireAdjustmentReasonSku2Sku()){
            reasonField.setVisibility(View.VISIBLE);
            ViewUtils.setEditTextOnDoneListener(reasonField, 
            		new IDonePressed() {
                @Override
                public void donePressed() {
					ConsoleLogger.infoConsole(getClass(), "donePressed!");
                    Log.i("KEYBOARD", "donepressed");
                    transfer();
                }
            });
        }else {
            reasonField.setVisibility(View.GONE);
                ViewUtils.setEditTextOnDoneListener(qtyToMoveField,
						new IDonePressed() {
                            @Override
                            public void donePressed() {
								ConsoleLogger.infoConsole(getClass(), "donePressed!");
                                Log.i("KEYBOARD", "donepressed");
                                transfer();
                            }
                        });
        }	
		
		//Load the details where we came from
		try {
			// Assigned in the from-product branch below, where it refers to the product's own bin
			// suggestions list.
			LinkedList<ProductWarehouseBin> possibleBins;
			Intent i = this.getIntent();			

			// A received bin sets the available quantity that setFromProduct shows instead of
			// searching bin suggestions.
			if(i.hasExtra("ReceivedIntoPWB")){
				if(i.getSerializableExtra("ReceivedIntoPWB") != null){
					ConsoleLogger.infoConsole(getClass(), "i.getSerializableExtra(\"ReceivedIntoPWB\") != null");
					ProductWarehouseBin receivedIntoPWB = 
							(ProductWarehouseBin) i.getSerializableExtra("ReceivedIntoPWB");
					
					if(receivedIntoPWB != null) {
						qtyAvailableFromReceivingRMA = receivedIntoPWB.getQtyAvailable();
					}
				}else{
					ConsoleLogger.infoConsole(getClass(), "i.getSerializableExtra(\"ReceivedIntoPWB\") IS null");
				}			
			}
			
			// Read after the received bin, so when both extras are present the lot's available
			// quantity replaces the bin's.
			if(i.hasExtra("ReceivedLotExpiry")){
				if(i.getSerializableExtra("ReceivedLotExpiry") != null){
					ConsoleLogger.infoConsole(getClass(), "i.getSerializableExtra(\"ReceivedLotExpiry\") != null");
					// This local shadows the field of the same name, so the field is assigned
					// explicitly a few lines down.
					ProductWarehouseBinLotExpiry receivedLotExpiry = 
							(ProductWarehouseBinLotExpiry) i.getSerializableExtra("ReceivedLotExpiry");
					
					if(receivedLotExpiry != null) {
						qtyAvailableFromReceivingRMA = receivedLotExpiry.getQtyAvailable();
						this.receivedLotExpiry = receivedLotExpiry;
					}
				}else{
					ConsoleLogger.infoConsole(getClass(), "i.getSerializableExtra(\"ReceivedLotExpiry\") IS null");
				}			
			}
			
			// Received serials are added before any product is set, so a serial scanner created
			// later starts with them in the shared list.
			if(i.hasExtra("ReceivedSerials")){
				ConsoleLogger.infoConsole(getClass(), "i.hasExtra - ReceivedSerials");
				if(i.getStringArrayExtra("ReceivedSerials") != null){
					ConsoleLogger.infoConsole(getClass(), "i.getSerializableExtra(ReceivedSerials) != null");
					String[] receivedSerials = i.getStringArrayExtra("ReceivedSerials");
					ConsoleLogger.infoConsole(getClass(), "receivedSerials.length: " + receivedSerials.length);					
					for(String s : receivedSerials){
						addSerialToList(s);
						ConsoleLogger.infoConsole(getClass(), "Received serial " + s + " added to serial list on SkuToSkuTransferActivity.");
						ConsoleLogger.infoConsole(getClass(), "this.serials.size(): " + serials.size());
					}
				}
			}
			
			ConsoleLogger.infoConsole(getClass(), "AFTER this.serials.size(): " + serials.size());
			
			// productSetType is set to FROM before setProductData runs so that it routes the
			// product to setFromProduct.
			if(i.getSerializableExtra("FromProduct") != null){
				Product fp = (Product) i.getSerializableExtra("FromProduct");		
				this.productSetType = SkuToSkuTransferActivity.SET_PRODUCT_FROM;
				
				ConsoleLogger.infoConsole(getClass(), "FromProduct");
				ConsoleLogger.infoConsole(getClass(), "fp.getSku: " + fp.getSku());
				ConsoleLogger.infoConsole(getClass(), "fp.UPC: " + fp.getUPC());
				ConsoleLogger.infoConsole(getClass(), "fp.BinName: " + fp.getBinName());
				ConsoleLogger.infoConsole(getClass(), "fp.getQtyAvailable(): " + fp.getQtyAvailable());			
				
				// setFromProduct iterates the bin suggestions, so a null list is replaced with an
				// empty one first.
				if(fp.getBinSuggestions() == null){
					ConsoleLogger.infoConsole(getClass(), "fp.getBinSuggestions() == null");
					fp.setBinSuggesstions(new LinkedList<>());
				}
				
				// The product itself is added to its own suggestions, so setFromProduct can find
				// its quantity by bin name. For example, a source in bin A1 holding 5 yields an
				// available quantity of 5, unless an earlier suggestion with the same name matches
				// first.
				if(fp instanceof ProductWarehouseBin){
					ProductWarehouseBin pwbFrom = (ProductWarehouseBin) fp;
					possibleBins = fp.getBinSuggestions();
					possibleBins.add(pwbFrom);	
				}
				else {					
					possibleBins = fp.getBinSuggestions();
					possibleBins.add(new ProductWarehouseBin(fp));
				}
					
				// For an expirable source under the lot workflow, a received lot is used directly;
				// otherwise the user picks a bin and lot in the select-bin dialog.
				if(fp.isExpirable() && isEnableLotExpiryWorkflowInSkustack){
					ConsoleLogger.infoConsole(getClass(), "fp.BinName: " + fp.getBinName() + 
							", fp.BinID: " + fp.getBinID());
					
					if(receivedLotExpiry != null) {						
						fromProductSelectedLotExp = receivedLotExpiry;
						this.setProductData( fp, fp.getBinName(), fromProductSelectedLotExp);
						
					}else {
						this.openSelectBinDialog(fp);
					}
					
				}else {										
					//Process the populating of the from product below					
					this.setProductData( fp, fp.getBinName());
				}
			}
			else {
				ConsoleLogger.infoConsole(getClass(), "i.getSerializableExtra(\"FromProduct\") == null");	
			}

			// The destination always goes through the select-bin dialog. Since this check runs
			// after the source, productSetType ends as TO when both extras are present.
			if(i.getSerializableExtra("ToProduct") != null) 
			{
				Product tp = (Product)i.getSerializableExtra("ToProduct");
				this.productSetType = SkuToSkuTransferActivity.SET_PRODUCT_TO;
				
				ConsoleLogger.infoConsole(getClass(), "TOProduct");
				ConsoleLogger.infoConsole(getClass(), "tp.getSku: " + tp.getSku());
				ConsoleLogger.infoConsole(getClass(), "tp.UPC: " + tp.getUPC());
				ConsoleLogger.infoConsole(getClass(), "tp.BinName: " + tp.getBinName());
				ConsoleLogger.infoConsole(getClass(), "tp.getQtyAvailable(): " + tp.getQtyAvailable());
				
				if(tp.getBinSuggestions() == null){
					ConsoleLogger.infoConsole(getClass(), "tp.getBinSuggestions() == null");
					tp.setBinSuggesstions(new LinkedList<>());
				}
				
				this.openSelectBinDialog(tp);					
			}
			else {
				ConsoleLogger.infoConsole(getClass(), "i.getSerializableExtra(\"FromProduct\") == null");	
			}
					
			// Stored for disableManualQtyInput, which scans it once serial mode starts.
			if(i.getStringExtra("InitialSerial") != null){
				this.initialSerial = i.getStringExtra("InitialSerial");	
			}
		
		}		
		catch(Exception e) {		
			Trace.printStackTrace(getClass(), e);
		}
	}	// end onCreate()

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.activity_sku_2_sku_transfer, menu);				
		// The serials item stays hidden until disableManualQtyInput switches to serial scanning.
		mMenu = menu;
		mMenu.findItem(R.id.serials).setVisible(false);		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId()) 
			{			
				case R.id.transfer:
					ConsoleLogger.infoConsole(getClass(), "on options item selected - transfer");
					this.transfer();
					return true;		
				case R.id.serials:
					this.openSerialsListDialog();
					return true;
				default:
					return super.onOptionsItemSelected(item);
			}
	}

	public void addSerialToList(String serial)
	{   
		ConsoleLogger.infoConsole(getClass(), "addSerialToList: " + serial);				
		try{				
			// LinkedList.add always returns true, so a repeated serial is appended again rather
			// than rejected.
			if(this.serials.add(serial)) {
				ConsoleLogger.infoConsole(getClass(), "serial added to list: " + serial);
			}
		}
		catch (ClassCastException e) {
			Trace.printStackTrace(getClass(), e, "It's possible that this.scanner is not of class type AddToQtyProductSerialScanner");
		}
		catch(NullPointerException npe) {
			Trace.printStackTrace(getClass(), npe, "It's possible that this.scanner is NULL!");
		}
	}

	public void removeSerialFromList(String serial){
		ConsoleLogger.infoConsole(getClass(), "removeSerialFromList: " + serial);				
		try{	
			// Only the first matching entry is removed; a serial present twice leaves one copy
			// behind.
			if(this.serials.remove(serial)) {
				ConsoleLogger.infoConsole(getClass(), "serial removed from list: " + serial);
			}
		}catch (ClassCastException e) {
			Trace.printStackTrace(getClass(), e, 
					"It's possible that this.scanner is not of class type AddToQtyProductSerialScanner");
		}catch(NullPointerException npe) {
			Trace.printStackTrace(getClass(), npe, "It's possible that this.scanner is NULL!");
		}

	}

	/**
	 * Looks up a product by UPC or SKU, asking for bin data only when warehouse bins are enabled
	 * for the user.
	 */
	public void getBasicProductInfo(String upcOrSku){
		// Check the product
		WebServiceCaller.getBasicProductInfo(SkuToSkuTransferActivity.this, upcOrSku, 
						CurrentUser.getInstance().isWarehouseBinEnabled());
	}


	public void openSerialsListDialog(){

		// The dialog needs both a source product and at least one serial; each missing input gets
		// its own warning and the dialog does not open.
		if(this.fromProduct == null){
			ToastMaker.genericErrorCheckLogFiles();
			Trace.logErrorWithMethodName(SkuToSkuTransferActivity.this, 
					"this.fromProduct == null. Cannot open SerialsListDialogView to view serials", new Object(){});
			return;
		}

		if(this.serials.isEmpty()){
			ToastMaker.warning(SkuToSkuTransferActivity.this, getString(R.string.cant_view_serials));
			Trace.logErrorWithMethodName(SkuToSkuTransferActivity.this, 
					"this.serials.size() == 0. Cannot open SerialsListDialogView to view serials", new Object(){});
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("product", this.fromProduct);
		params.put("serials", this.serials);

		// 50 = serials list dialog
		DialogManager.getInstance().show(SkuToSkuTransferActivity.this, 50, params);

	}	
	
	/**
	 * Validates in a fixed order, stopping at the first failure with its own message: source,
	 * destination, quantity, reason, then the lot rules.
	 */
	private void transfer()
	{
		ConsoleLogger.infoConsole(getClass(), "first transfer method");
		
		if(fromProduct == null) {
			ToastMaker.warning(this, this.getString(R.string.forgot_source));
			return;
		}
		if(toProduct == null) {
			ToastMaker.warning(this, this.getString(R.string.forgot_destination));
			return;
		}
		// Integer.MIN_VALUE is the fallback for a field that yields no number, which separates an
		// empty entry (forgot qty) from a zero or negative one such as 0 or -3 (must be positive).
		final int qtyToMove = StringUtils.getIntValueFromEditText(qtyToMoveField, Integer.MIN_VALUE);
		if(qtyToMove == Integer.MIN_VALUE) {
			ToastMaker.error(this, this.getString(R.string.forgot_qty));
			return;
		}
		if(qtyToMove <= 0) {
			ToastMaker.error(this, this.getString(R.string.qty_must_be_positive));
			return;
		}

		// The reason is trimmed, so a reason of only spaces counts as empty and is rejected when a
		// reason is required.
		String reason = StringUtils.getStringFromEditTextAndTrimAll(reasonField);
		//Enforce reason if required
		if(AppSettings.isRequireAdjustmentReasonSku2Sku() && reason.equalsIgnoreCase("") ){
			ToastMaker.error(this, this.getString(R.string.forgot_reason));
			return;
		}
		
		// Lot rules: an expirable source needs a chosen lot, and its quantity may not exceed that
		// lot's available quantity (a lot with 4 rejects 5). A non-expirable source cannot feed an
		// expirable destination, and an expirable source into a non-expirable destination needs
		// confirmation first.
		if(isEnableLotExpiryWorkflowInSkustack){
			if(fromProduct.isExpirable() && fromProductSelectedLotExp == null){
				ToastMaker.error(this, this.getString(R.string.forgot_lot));
				return;
			}
			else if(fromProduct.isExpirable() && 
					(qtyToMove > fromProductSelectedLotExp.getQtyAvailable())){
				ToastMaker.error(this, this.getString(R.string.qty_too_high));
				return;
			}
			else if(!fromProduct.isExpirable() && toProduct.isExpirable()){
				ToastMaker.error(this, this.getString(R.string.only_source_is_expirable));
				return;
			}
			//Only the source is lot expirable, ask the user to confirm the transfer
			else if(fromProduct.isExpirable() == true && toProduct.isExpirable() == false){
				openConfirmDialog(this, fromProduct, qtyToMove, reason);
				return;
			}
			else{
				this.transferSkus(qtyToMove, reason);
				return;
			}			
		}
		else {//Not enable lot expiry in Skustack 
			this.transferSkus(qtyToMove, reason);	
		}	
	}


	/**
	 * Same transfer with an empty reason.
	 */
	private void transferSkus(int qtyToMove){
		transferSkus(qtyToMove, "");
	}

	/**
	 * Builds two maps: resultIds carries the transfer itself and otherParams carries flags and
	 * context read from the launching intent; the service call chosen depends on the bin setting
	 * and the previous activity.
	 */
	private void transferSkus(int qtyToMove, String reason) {
		Map<String, Object> resultIds = new HashMap<String, Object>();
		
		String productIdOriginal = "";
		String productIdDestination = "";
		String binNameOriginal = "";
		String binNameDestination = "";
		
		final String fromBinName = fromProduct.getBinName();
		binNameOriginal = fromBinName;
		productIdOriginal = fromProduct.getSku();
		
		final String toBinName = toProduct.getBinName();
		binNameDestination = toBinName;
		productIdDestination = toProduct.getSku();		
		
		resultIds.put("ProductIDOriginal", productIdOriginal);
		resultIds.put("QtyToMove", qtyToMove);
		resultIds.put("ProductIdDestination", productIdDestination);				
		resultIds.put("Reason", reason);			

		String serialList = ArrayUtils.listToDelimiterSeparatedString(serials, ",");
		resultIds.put("SerialsList", serialList);
		
		HashMap<String, Object> otherParams = new HashMap<String, Object>();
		// Tells the service call whether the destination product requires serial scanning.
		otherParams.put("SerializedToProduct", toProduct.isRequireSerialScan());

		Intent i = this.getIntent();
		// Intent.getExtras() returns null when the intent has no extras; the exception is then
		// caught and logged, and the keys after workOrderID are left out of otherParams.
		try {
			otherParams.put("workOrderID", i.getIntExtra("workOrderID", 0));
			otherParams.put("pwble", i.getExtras().get("pwble"));
			otherParams.put("movementType",  i.getExtras().get("movementType"));
			otherParams.put("pickedFromBin",  i.getStringExtra("pickedFromBin"));

		}catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}

		// Bin names, the serial-scan setting and the lot are only sent when warehouse bins are
		// enabled.
		if(CurrentUser.getInstance().isWarehouseBinEnabled()){				

			resultIds.put("BinNameOriginal", binNameOriginal);
			resultIds.put("BinNameDestination", binNameDestination);

			if( !resultIds.containsKey("BinTransferRequireSerialScan"))
				resultIds.put("BinTransferRequireSerialScan", AppSettings.isRequireSerialScanForBinTransfer());

			// The lot number and expiry are sent only when a lot was selected; the expiry is
			// formatted with toStringForVB_NET.
			if(fromProductSelectedLotExp != null){
				String lotNumber = fromProductSelectedLotExp.getLotNumber();
				DateTime expDate = fromProductSelectedLotExp.getExpiryDate();
				resultIds.put("LotNumber", lotNumber);
				resultIds.put("ExpiryDate", expDate.toStringForVB_NET());
			}

			// If Previous Activity is KitAssemblyWorkOrderPickListActivity then call warehouseBin_skuToSkuTransferGradingWorkOrder
			if(	ActivityLauncher.getInstance().getPreviousActivity() instanceof KitAssemblyWorkOrderPickListActivity){
				KitAssemblyWorkOrderPickListActivity kitPickListActivity = (KitAssemblyWorkOrderPickListActivity)ActivityLauncher.getInstance().getPreviousActivity();
				if(kitPickListActivity.getCurrentFocusedProduct() instanceof  KitAssemblyWorkOrderProduct){
					KitAssemblyWorkOrderProduct kitProduct = (KitAssemblyWorkOrderProduct)kitPickListActivity.getCurrentFocusedProduct();
					resultIds.put("ID", kitProduct.getId());
					resultIds.put("Condition", kitProduct.getDisposition());
				}
				WebServiceCaller.warehouseBin_skuToSkuTransferGradingWorkOrder(
						SkuToSkuTransferActivity.this, resultIds, otherParams);
			} else if(	ActivityLauncher.getInstance().getPreviousActivity() instanceof ManageRepairsForWorkOrderActivity){
				// For repair work orders the scanned serial list is replaced by the current unit's
				// unique ID, and the work-order item ID and disposition are added.
				RepairWorkOrderItemUnit unit = ManageRepairsForWorkOrderInstance.getInstance().getCurrentItem();
				resultIds.put("SerialsList", unit.getUniqueID());
				resultIds.put("ID", unit.getWorkOrderItemID());
				resultIds.put("Condition", unit.getDisposition());
				WebServiceCaller.warehouseBin_skuToSkuTransferGradingWorkOrder(
						SkuToSkuTransferActivity.this, resultIds, otherParams);
			} else {
				// Default
				WebServiceCaller.skuToSkuTransferByName(
						SkuToSkuTransferActivity.this, resultIds, otherParams);
			}


			}else{
			//Bin not enable
			if(!(ActivityLauncher.getInstance().getPreviousActivity() instanceof KitAssemblyWorkOrderPickListActivity)) {
				WebServiceCaller.skuToSkuTransfer_NonBinEnabled(
						SkuToSkuTransferActivity.this, resultIds, otherParams);
			}
		}		

		// Focus is cleared after the call is issued, so the Done key in these fields does not fire
		// again right away.
		qtyToMoveField.clearFocus();
        reasonField.clearFocus();
		
	}	

	/**
	 * The transfer runs only from the positive button, using the quantity and reason that transfer
	 * already validated.
	 */
	private void openConfirmDialog(Context context, Product product, final int qty, final String reason){
		ConsoleLogger.infoConsole(getClass(), "OpenConfirmDialog");
		String title = getString(R.string.confirm_lot_transfer);
		String msg = getString(R.string.source_is_expirable);
		String positive = getString(R.string.Yes);
		String negative = getString(R.string.No);
		DialogManager.showMessage(SkuToSkuTransferActivity.this, 
				new HashMapBuilder().
						add("title", title).
						add("msg", msg).
						add("pos", positive).
						add("neg", negative).build(), new SimpleDialogClickListener(){
			@Override
			public void listenForPositiveClick(DialogInterface dialog){
				dialog.dismiss();
				transferSkus(qty, reason);
			}
		});

	}
		

	/**
	 * Builds a success message such as "moved N units of SKU X from bin A to SKU Y in bin B",
	 * where each bin part is left out when its name is null or empty. It then clears both sides
	 * and all per-transfer state.
	 */
	public void resetActivity(int qtyTransferred)
	{
		StringBuilder b = new StringBuilder();

		b.append(getString(R.string.successfully_transferred));
		b.append(qtyTransferred);
		b.append(getString(R.string.units_of_sku));
		b.append(this.fromProduct.getSku());

		String fromBinName = fromProduct.getBinName();

		// check for from bin suggestion
		if(fromBinName != null && fromBinName.length() > 0)
		{
			b.append(getString(R.string.from_bin));
			b.append(fromBinName);
		}
		b.append(getString(R.string.to_sku));
		b.append(this.toProduct.getSku());

		// check for to bin suggestion
		String toBinName = toProduct.getBinName();
		if(toBinName != null && toBinName.length() > 0)
		{
			b.append(getString(R.string.in_bin));
			b.append(toBinName);
		}
		// report the successful transfer
		ToastMaker.successAndTrace(SkuToSkuTransferActivity.this, b.toString(), Trace.LogType.ResponseSuccess);
		
		// clear out the product fields
		this.toProduct = null;
		this.fromProduct = null;
		// Hides the SKU, UPC and bin text of both sides; the buttons go back to the add-item image
		// below.
		ViewUtils.hideViews(false, toSku, toUPC, toBin);
		ViewUtils.hideViews(false, fromSku, fromUPC, fromBin);

		// clear the qty, max qty and lot fields
		this.qtyToMoveField.setText("");
		this.qtyToMoveField.setVisibility(View.INVISIBLE);
		this.maxQty.setText("");
		this.selectedLot.setText("");
		this.selectedLot.setVisibility(View.INVISIBLE);

		// clear the images for the 2 buttons to Add Item
		this.toButton.setImageResource(R.mipmap.image_add_item);
		this.fromButton.setImageResource(R.mipmap.image_add_item);	
		
		this.reasonField.setText("");
		this.fromProductSelectedLotExp = null;
		// Zeroing this makes the next source look up its available quantity from bin suggestions
		// again.
		this.qtyAvailableFromReceivingRMA = 0;
		this.serials.clear();
		
		// Leaves serial mode if it was active; this also clears the serials list, which was
		// already cleared above.
		this.enableManualQtyInput();

	}

	/**
	 * Returns to typed quantities: serial field and camera button hidden, scanner dropped, serials
	 * cleared, and focus requested on the main scan field after 500 ms.
	 */
	protected void enableManualQtyInput()	{
		if(!this.manualQtyInputEnabled){
			this.qtyToMoveField.setEnabled(true);
			this.qtyToMoveField.setClickable(true);
			this.serialScanField.setVisibility(View.GONE);
			this.scanButton.setVisibility(View.GONE);
			this.scanButton.setEnabled(false);
			this.serialScanner = null;
			UpcFocusRequestTimer.start(this.scanField, 500L);
			if(mMenu != null){
				mMenu.findItem(R.id.serials).setVisible(false);				
			}
			this.serials.clear();
			manualQtyInputEnabled = true;
		}		
	}

	/**
	 * Switches the qty input to serial scanning: shows the serial scan field
	 * and lets the serial scanner count the qty to move.
	 */
	protected void disableManualQtyInput()	{   
		// The scanner is given the serial field, the source product, the qty field and the shared
		// serials list.
		if(this.manualQtyInputEnabled)	{
			this.qtyToMoveField.setEnabled(false);
			this.qtyToMoveField.setClickable(false);

			this.serialScanField.setVisibility(View.VISIBLE);
			this.scanButton.setVisibility(View.VISIBLE);
			this.scanButton.setEnabled(true);
			this.serialScanner = new AddToQtyProductSerialScanner(
					SkuToSkuTransferActivity.this, this.serialScanField, this.fromProduct, this.qtyToMoveField, 
					null, this.serials);		
			this.serialScanField.requestFocus();

			// Unless the app allows typing serials by hand, the soft keyboard is turned off for
			// the serial field.
			if(!AppSettings.allowManualSerialInput()) {
				AndroidUtils.disableKeyboardFromEditText(serialScanField);
			}

			if(mMenu != null)
				mMenu.findItem(R.id.serials).setVisible(true);			
			manualQtyInputEnabled = false;

			// A non-empty initial serial is placed in the field and scanned right away.
			if(!this.initialSerial.equals("")) {
				this.serialScanField.setText(initialSerial);
				this.serialScanner.scan();
			}
		}

	}



	/**
	 * Sets the from or to product, depending on the product set type, and shows
	 * the qty field once the transfer can be entered
	 */
	public void setProductData(Product product, String binName)
	{
		// check setType
		if(this.productSetType == SkuToSkuTransferActivity.SET_PRODUCT_FROM)
		{
			// The source path applies no kit defaulting.
			this.setFromProduct(product, binName);		
		}
		else if(this.productSetType == SkuToSkuTransferActivity.SET_PRODUCT_TO)
		{
			// In the kit pick-grade-and-transfer flow the destination bin defaults to the source's
			// bin, or to the from-bin label's text when no source is set yet.
			if(!KitAssemblyWorkOrderPickListActivityInstance.isNull() && 
				KitAssemblyWorkOrderPickListActivityInstance.getInstance().isShouldPickGradeAndTransfer()){
				//If coming from Kit Assembly Work Order, default the To bin to the from bin
				this.setToProduct(product, this.fromProduct != null ? this.fromProduct.getBinName() : (String) fromBin.getText());	
			}
			else{
				this.setToProduct(product, binName);			
			}
		}	


		// The qty field appears when both sides are set, or when an RMA receive is active and the
		// source just set has stock above 0.
		if((this.fromProduct != null && this.toProduct != null) 
				|| (!RMAReceiveInstance.isNull() 
						&& product.getQtyAvailable() > 0 
						&& this.productSetType == SkuToSkuTransferActivity.SET_PRODUCT_FROM)){
			this.qtyToMoveField.setVisibility(View.VISIBLE);
			// Serial scanning replaces typed quantities only when the source requires serial scans
			// and serials are validated globally, and never when coming from kit assembly picking.
			if(fromProduct.isRequireSerialScan() && CurrentUser.getInstance().isValidateSerialGlobally())				{
					if(ActivityLauncher.getInstance().getPreviousActivity() instanceof KitAssemblyWorkOrderPickListActivity){
						//If the Kit Assembly work order pick List Activity is the previous Activity, don't disable
					}
					else{
						//default...disable manual qty input
						this.disableManualQtyInput();
					}
			}
		}else{
			// Kit assembly and repair flows keep the qty field visible even before both sides are
			// set.
			if(    ActivityLauncher.getInstance().getPreviousActivity() instanceof KitAssemblyWorkOrderPickListActivity
				|| ActivityLauncher.getInstance().getPreviousActivity() instanceof ManageRepairsForWorkOrderActivity 	){				
				this.qtyToMoveField.setVisibility(View.VISIBLE);
			}else {				
				this.qtyToMoveField.setVisibility(View.INVISIBLE);
			}
		}
	}	
	
	/**
	 * Same routing as the two-argument form, but the lot goes with the source, the destination
	 * gets no kit bin defaulting, and serial mode depends only on the source requiring serial
	 * scans.
	 */
	public void setProductData(
		Product product, String binName, ProductWarehouseBinLotExpiry selectedLot
	){
		// check setType
		if(this.productSetType == SkuToSkuTransferActivity.SET_PRODUCT_FROM)
		{
			this.setFromProduct(product, binName, selectedLot);		
		}
		else if(this.productSetType == SkuToSkuTransferActivity.SET_PRODUCT_TO)
		{
			this.setToProduct(product, binName);			
		}	


		if((this.fromProduct != null && this.toProduct != null) 
				|| (!RMAReceiveInstance.isNull() 
						&& product.getQtyAvailable() > 0 
						&& this.productSetType == SkuToSkuTransferActivity.SET_PRODUCT_FROM)){
			this.qtyToMoveField.setVisibility(View.VISIBLE);
			if(fromProduct.isRequireSerialScan()){
				this.disableManualQtyInput();
			}
		}else{
			this.qtyToMoveField.setVisibility(View.INVISIBLE);
		}		

	}

	public Product getToProduct()
	{
		return this.toProduct;
	}

	/**
	 * Sets the destination and writes binName into the product itself, so getBinName later returns
	 * the chosen bin.
	 */
	public void setToProduct(Product product, String binName)
	{
		this.toProduct = product;			
		
		this.productImageLoader.displayLogo(product, this.toButton);
		// update the widgets
		product.setBinName(binName);
		
		String sku = product.getSku();
		String upc = product.getUPC();
		
		ViewUtils.setTextView(this.toSku, sku, 12, 18);
		ViewUtils.setTextView(this.toUPC, upc, 12, 18);
		// Non-empty bin names are upper-cased; names up to 8 characters are shown whole and longer
		// ones go through cutStringAtLength with 8. The two short branches render the same way.
		if(binName != null && binName.length() > 0)
		{
			binName = binName.toUpperCase();
			if(binName.length() <= 5){
				ViewUtils.setTextView(this.toBin, binName, 20, 22);				
			}
			else if(binName.length() <= 8){
				ViewUtils.setTextView(this.toBin, binName, 20, 22);				
			}
			else{
				ViewUtils.setTextView(this.toBin, StringUtils.cutStringAtLength(binName, 8), 20, 22);				
			}
			
			ViewUtils.showViews(toSku, toUPC, toBin);
		}
		else
		{	
			// Without a bin name the bin label is hidden and only SKU and UPC show.
			ViewUtils.showViews(toSku, toUPC);
			ViewUtils.hideViews(true, toBin);		
		}
	}

	public Product getFromProduct()
	{		
		return this.fromProduct;
	}

	/**
	 * Sets the source with no lot. The lot label is hidden first and shown again at the end only
	 * if a lot is already held.
	 */
	public void setFromProduct(Product product, String binName)
	{
		ConsoleLogger.infoConsole(getClass(), "setFromProduct");
		this.fromProduct = product;
		this.selectedLot.setVisibility(View.GONE);

		// update the widgets
		this.productImageLoader.displayLogo(product, this.fromButton);
	    product.setBinName(binName);

		String sku = product.getSku();
		String upc = product.getUPC();		
		
		ViewUtils.setTextView(this.fromSku, sku, 12, 18);
		ViewUtils.setTextView(this.fromUPC, upc, 12, 18);		
		
		if(binName != null && binName.length() > 0)
		{
			binName = binName.toUpperCase();
			if(binName.length() <= 5){
				ViewUtils.setTextView(this.fromBin, binName, 20, 22);				
			}
			else if(binName.length() <= 8){
				ViewUtils.setTextView(this.fromBin, binName, 20, 22);				
			}
			else{					
				ViewUtils.setTextView(this.fromBin, StringUtils.cutStringAtLength(binName, 8), 20, 22);				
			}			
			
			ViewUtils.showViews(fromSku, fromUPC, fromBin);	
			
			// Available quantity is the received RMA quantity when above 0. Otherwise it comes
			// from the first bin suggestion whose trimmed name matches binName ignoring case. For
			// example, with suggestions "a1 " holding 3 and "B2" holding 7, bin "a1" shows 3; with
			// no match it stays 0.
			int availQty = 0;
			if(qtyAvailableFromReceivingRMA > 0){
				ConsoleLogger.infoConsole(getClass(), "this.receivedIntoPWB.getQtyAvailable(): " + this.qtyAvailableFromReceivingRMA);
				availQty = qtyAvailableFromReceivingRMA;
				this.maxQty.setVisibility(View.VISIBLE);							
			}
			else{						
				ConsoleLogger.infoConsole(getClass(), "this.ReceivedIntoPWB IS NULL");
				for(ProductWarehouseBin pwb : this.fromProduct.getBinSuggestions()){
					ConsoleLogger.infoConsole(getClass(), "pwb.getBinName: " + pwb.getBinName());			
					if(pwb.getBinName().trim().equalsIgnoreCase(binName)){

						ConsoleLogger.infoConsole(getClass(), "pwb.getBinName == binName" + pwb.getBinName());
						availQty = pwb.getQtyAvailable();
						this.maxQty.setVisibility(View.VISIBLE);
						break;
					}				
				}				
			}	
			
			ConsoleLogger.infoConsole(getClass(), "availQty: " + availQty);
			// Repair work orders skip the available-quantity label.
			if(!(ActivityLauncher.getInstance().getPreviousActivity() instanceof ManageRepairsForWorkOrderActivity)){
				this.maxQty.setText(this.getString(R.string.available2) + availQty + " )");
			}

			//Prefill the qty to move for the receive / pick-and-transfer workflows
			if((!RMAReceiveInstance.isNull() && RMAReceiveInstance.getInstance().getShouldReceiveAndTransfer()) ||
			   (!KitAssemblyWorkOrderPickListActivityInstance.isNull() && KitAssemblyWorkOrderPickListActivityInstance.getInstance().isShouldPickGradeAndTransfer()))
			{
				ConsoleLogger.infoConsole(getClass(), "RMAReceiveInstance is not null || KitAssemblyWorkOrderPickListActivityInstance is not null");
				if(this.fromProduct.getQtyAvailable() > 0){
					ConsoleLogger.infoConsole(getClass(), "fromProduct.getQtyAvailable(): " + this.fromProduct.getQtyAvailable());
					this.qtyToMoveField.setText(String.valueOf(this.fromProduct.getQtyAvailable()));
					this.qtyToMoveField.setVisibility(View.VISIBLE);								
				}
			}else if(ActivityLauncher.getInstance().getPreviousActivity() instanceof ManageRepairsForWorkOrderActivity)	{

				// A repair work order moves one unit, so the quantity is prefilled with 1.
				this.qtyToMoveField.setText("1");
				this.qtyToMoveField.setVisibility(View.VISIBLE);

			}				
			else
			{
				ConsoleLogger.infoConsole(getClass(), "RMAReceiveInstance IS null AND KitAssemblyWorkOrderPickListActivityInstance IS null"); 
			}
			
			// The lot label reads the lot number upper-cased followed by its expiry date.
			if(isEnableLotExpiryWorkflowInSkustack && fromProduct.isExpirable() && 
					fromProductSelectedLotExp != null ){
				this.selectedLot.setText(this.getString(R.string.lot) + 
						fromProductSelectedLotExp.getLotNumber().toUpperCase() 
						+ getString(R.string.exp3) + 
						fromProductSelectedLotExp.getExpiryDate().toString());
				this.selectedLot.setVisibility(View.VISIBLE);	
			}
			
		}		
		else		{			
			// With no bin name, a repair work order looks the SKU up again with bin data
			// requested; other callers just hide the bin and available labels.
			if(ActivityLauncher.getInstance().getPreviousActivity() instanceof ManageRepairsForWorkOrderActivity)
			{
				String upcOrSku = sku;
				WebServiceCaller.getBasicProductInfo(SkuToSkuTransferActivity.this,
						upcOrSku, true);				
			}
			else
			{
				ViewUtils.showViews(fromSku, fromUPC);
				ViewUtils.hideViews(true, maxQty, fromBin);	
			}
		}

		// Any pending initial serial is dropped once a source is set; setInitialSerial can supply
		// a new one.
		this.initialSerial = "";		
	}
	
	/**
	 * Lot-aware variant. When binName is non-empty and the caller is not a repair work order,
	 * selectedLot must be non-null because its available quantity fills the label.
	 */
	public void setFromProduct(Product product, String binName, ProductWarehouseBinLotExpiry selectedLot)
	{
		ConsoleLogger.infoConsole(getClass(), "setFromProduct with selectedLot");
		this.fromProduct = product;
		this.fromProductSelectedLotExp = selectedLot;

		// update the widgets
		this.productImageLoader.displayLogo(product, this.fromButton);
	    product.setBinName(binName);

		String sku = product.getSku();
		String upc = product.getUPC();		
		
		ViewUtils.setTextView(this.fromSku, sku, 12, 18);
		ViewUtils.setTextView(this.fromUPC, upc, 12, 18);		
		
		if(binName != null && binName.length() > 0)
		{
			binName = binName.toUpperCase();
			if(binName.length() <= 5){
				ViewUtils.setTextView(this.fromBin, binName, 20, 22);				
			}else if(binName.length() <= 8){
				ViewUtils.setTextView(this.fromBin, binName, 20, 22);				
			}else{					
				ViewUtils.setTextView(this.fromBin, StringUtils.cutStringAtLength(binName, 8), 20, 22);				
			}			
			
			ViewUtils.showViews(fromSku, fromUPC, fromBin);	

			if(!(ActivityLauncher.getInstance().getPreviousActivity() instanceof ManageRepairsForWorkOrderActivity)){
				this.maxQty.setText(this.getString(R.string.available2) + 
						fromProductSelectedLotExp.getQtyAvailable() + " )");
			}

			//Prefill the qty to move for the receive / pick-and-transfer / repair workflows
			if((!RMAReceiveInstance.isNull() && RMAReceiveInstance.getInstance().getShouldReceiveAndTransfer()) ||
					(!KitAssemblyWorkOrderPickListActivityInstance.isNull() && 
							KitAssemblyWorkOrderPickListActivityInstance.getInstance().isShouldPickGradeAndTransfer()) ||
							(ActivityLauncher.getInstance().getPreviousActivity() instanceof ManageRepairsForWorkOrderActivity))
			{
				ConsoleLogger.infoConsole(getClass(), "RMAReceiveInstance is not null OR KitAssemblyWorkOrderPickListActivityInstance is not null");
				if(this.fromProduct.getQtyAvailable() > 0){
					ConsoleLogger.infoConsole(getClass(), "fromProduct.getQtyAvailable(): " + this.fromProduct.getQtyAvailable());
					ConsoleLogger.infoConsole(getClass(), "String.valueOf(fromProduct.getQtyAvailable()): " + this.fromProduct.getQtyAvailable());
					this.qtyToMoveField.setText(String.valueOf(this.fromProduct.getQtyAvailable()));
					String qtyToMoveFromEditText = this.qtyToMoveField.getText().toString();
					ConsoleLogger.infoConsole(getClass(), "qtyToMoveFromEditText: " + qtyToMoveFromEditText);
					this.qtyToMoveField.setVisibility(View.VISIBLE);								
				}
			}
			else
			{
				ConsoleLogger.infoConsole(getClass(), "RMAReceiveInstance IS null AND KitAssemblyWorkOrderPickListActivityInstance IS NULL"); 
			}
			
			if(isEnableLotExpiryWorkflowInSkustack && fromProduct.isExpirable() && 
					fromProductSelectedLotExp != null ){
				
				this.selectedLot.setText(getString(R.string.lot) + 
						fromProductSelectedLotExp.getLotNumber().toUpperCase() 
						+ getString(R.string.exp3) + 
						fromProductSelectedLotExp.getExpiryDate().toString());
				this.selectedLot.setVisibility(View.VISIBLE);
			}
		}		
		else{
			ViewUtils.showViews(fromSku, fromUPC);
			ViewUtils.hideViews(true, maxQty, fromBin);				
		}

		this.initialSerial = "";

	}
		
	@Override
	public Product getCurrentFocusedProduct()	{
		return this.currentFocusedProduct;
	}

	@Override
	public void setCurrentFocusedProduct(Product product)	{
		this.currentFocusedProduct = product;

	}

	/**
	 * The dialog receives the product, the current productSetType so its result fills the right
	 * side, and any lot received through the intent.
	 */
	public void openSelectBinDialog(Product product){
		Map<String, Object> params = new HashMap<>();
		params.put("product", product);
		params.put("productSetType", this.productSetType);
		params.put("rmaReceivedLotExpiry", this.receivedLotExpiry);
		
		// 33 = select bin dialog
		DialogManager.getInstance().show(SkuToSkuTransferActivity.this, 
				33, params);
	}
	
	/**
	 * Fills the side named by productSetType with the focused product. For the source, an
	 * INVISIBLE qty field is made visible, but a GONE one is left unchanged.
	 */
	public void setProduct(String binName) {
		Product currentFocusedProduct = this.getCurrentFocusedProduct();
		if(this.productSetType == SkuToSkuTransferActivity.SET_PRODUCT_FROM){
			this.setFromProduct(currentFocusedProduct, binName);
			// check if the Qty EditText is visible, if not set to visible
			if(this.qtyToMoveField.getVisibility() == View.INVISIBLE) {
				this.qtyToMoveField.setVisibility(View.VISIBLE);
			}
		}
		else if(this.productSetType == SkuToSkuTransferActivity.SET_PRODUCT_TO) {
			this.setToProduct(currentFocusedProduct, binName);
		}		
	}

	public byte getProductSetType(){
		return this.productSetType;
	}

	public LinkedList<String> getSerials(){
		return this.serials;
	}

	public void setSerials(LinkedList<String> serials){
		this.serials = serials;
	}

	/**
	 * Any error while setting the text is logged rather than thrown.
	 */
	public void setQtyInField(int i) {
		try{
			this.qtyToMoveField.setText(String.valueOf(i));
		}catch (Exception e){
			Trace.printStackTrace(getClass(), e);
		}
	}

	/**
	 * The search asks for bin data only when warehouse bins are enabled, and the flag tells the
	 * dialog whether it is filling the source.
	 */
	public void openSearchProductDialog() {
		boolean binEnabled = CurrentUser.getInstance().isWarehouseBinEnabled();
		Map<String, Object> params = new HashMap<>();
		params.put("title", getString(R.string.search_product));
		params.put("Set From Product", this.productSetType == SET_PRODUCT_FROM);
		params.put("action", !binEnabled ? ProductSearchDialogView.ProductSearchAction.GetBasicProductInfo :
            ProductSearchDialogView.ProductSearchAction.GetBasicProductInfo_WithBins);
		// 1 = search product dialog
		DialogManager.getInstance().show(SkuToSkuTransferActivity.this, 
				1, params);
	}  

	public void setProductSetType(byte productSetType) {
		this.productSetType = productSetType;
	}

	public EditText getScanField(){
		return this.scanField;
	}
	
	/**
	 * Needs serial mode to be active, because the scanned text goes to the serial field and the
	 * serial scanner finishes it; an empty result only shows an error.
	 */
	public void onReturnFromCameraScanner(String scannedText) {
		if (scannedText.length() > 0) {
			this.serialScanField.setText(scannedText);
			this.serialScanner.performOnFinish();
		} else
			ToastMaker.errorAndTrace(SkuToSkuTransferActivity.this,
					"Barcode length was 0. Try scanning again!");
	}

	public void setInitialSerial(String s){
		this.initialSerial = s;
	}

	/**
	 * Sets productSetType from the clicked button's tag before opening the search, so the search
	 * result fills that side; a missing or non-string tag does nothing.
	 */
	private class ProductSearchClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// check the tag on the button to decide the set type
			if(v.getTag() != null && v.getTag() instanceof String)
			{
				String tag = ((String)v.getTag()).toString();				
				if(tag.equals(SkuToSkuTransferActivity.this.getString(R.string.from2)))
				{
					SkuToSkuTransferActivity.this.productSetType = SkuToSkuTransferActivity.SET_PRODUCT_FROM;
					SkuToSkuTransferActivity.this
							.openSearchProductDialog();
				}
				else if(tag.equals(SkuToSkuTransferActivity.this.getString(R.string.to2)))
				{
					SkuToSkuTransferActivity.this.productSetType = SkuToSkuTransferActivity.SET_PRODUCT_TO;
					SkuToSkuTransferActivity.this
							.openSearchProductDialog();
				}
			}			
		}
	}	
}
