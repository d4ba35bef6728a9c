package com.mobile.skustack.unused;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.CountDownTimer;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.date.DateObj;
import com.mobile.skustack.interfaces.IPrintJobCallback;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.printer.PrinterPreferences;
import com.mobile.skustack.models.printerlabels.BarcodeLabel;
import com.mobile.skustack.models.printerlabels.BasicLabelText;
import com.mobile.skustack.models.printerlabels.BinLabel;
import com.mobile.skustack.models.printerlabels.OrderConfirmationLabel;
import com.mobile.skustack.models.printerlabels.ProductLabel;
import com.mobile.skustack.models.printerlabels.barcode.Code128Barcode;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BarcodeLabelUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.PrinterPrefUtils;
import com.mobile.skustack.utils.PrinterUtils;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.StackTraceUtils;
import com.mobile.skustack.utils.ValueParser;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.PrinterStatus;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZebraPrinterHelper {
	
	/**
	 * Milliseconds to wait after writing a label before closing the connection, so each successful
	 * job holds the connection for at least 1.5 s. The wait runs on the AsyncTask worker thread,
	 * not the UI thread.
	 */
	public static final int PRINT_SLEEP_TIME = 1500;
	
	private Activity activity;
	
	private PrinterPreferences printPrefs = new PrinterPreferences();
	
	private String MACAddress = "";
	
	public ZebraPrinterHelper(){
		
		this.printPrefs = PrinterPrefUtils.getPrinterPreferences();
		// getMACAddress() must not return null, or toUpperCase throws NullPointerException here in
		// the constructor. The address is upper-cased once, and every connection and log line then
		// uses this field rather than the preference.
		this.MACAddress = this.printPrefs.getMACAddress().toUpperCase();
	}
	
	private void initPrinterPreferences(){
		
		String printerPrefs_String = (String)Skustack.getPreference("key_printerPrefs", "", String.class);
		
		JSONObject printerPrefs_Jobj = null;
		
		try {
			
			printerPrefs_Jobj = new JSONObject(printerPrefs_String);
			
			this.printPrefs = new PrinterPreferences(printerPrefs_Jobj);
			
			this.MACAddress = this.printPrefs.getMACAddress().toUpperCase();
		}
		catch (JSONException e){
			
			// On a parse failure, printPrefs and MACAddress keep the values they had before the
			// call.
			Trace.printStackTrace(getClass(),e);	
		}
	}

	
	private BluetoothConnection initBluetoothConnection(String macAddress){
		
		try {
			
			//Initialize Print Connection using the stored MAC address
			return new BluetoothConnection(this.MACAddress);
		}
		catch (Exception e){
			
			// If construction throws, the error is logged and a connection with an empty address
			// is returned instead, so this method never returns null.
			Trace.logErrorAndErrorConsole(((this.activity!=null)?this.activity:Skustack.getContext()), "An error occured when initializing the BluetoothConnection.\n"+StackTraceUtils.getStackTraceString(e));
			
			return new BluetoothConnection("");
		}
	}
	
	private void initBluetoothConnection(){
	}
	
	
	//===================================================================================
	// *** PRINTING *** [START]
	//===================================================================================	
	
	
	//Submits label ZPL for printing without a print job callback
	private void print(String labelZPL){
		
		this.print(labelZPL, null);
	}
	

	//Submits label ZPL for printing if a MAC address is set, otherwise shows an error
	private void print(String labelZPL, IPrintJobCallback printJobCallback){
		
		ConsoleLogger.infoConsole(getClass(), "QLn220Helper.print(labelZpl,printJobCallback) called");
		
		Trace.logAdvanced(((this.activity!=null)?this.activity:Skustack.context), "QLn220Helper.print(labelZpl,printJobCallback) java method called", Trace.LogType.AdvancedLogDebug);
		
		// An empty address means no connection is attempted, no task runs and the callback is
		// never called.
		if(this.MACAddress.length()>0){
			
			ConsoleLogger.infoConsole(getClass(), "MACAddress.length() > 0");
			
			Trace.logInfo(((this.activity!=null)?this.activity:Skustack.context), "Submitting Print Job. MACAddress = " + this.MACAddress);
			
			//Notify user
			String printMsg = ResourceUtils.getString(R.string.submitting_print_job);
						
			// Uses the application context, so the toast shows even when activity is null.
			ToastMaker.makeShortToast(Skustack.context,printMsg);
						
			//Submit label ZPL to printer for printing
			this.beginPrint(labelZPL,printJobCallback);
			
		}
		else {
			
			ConsoleLogger.errorConsole(getClass(), "MACAddress.length() <= 0");
			
			//Show toast w/ error message, cancel in x seconds, Display Error Message On UI Thread Afterwards
			Trace.logError(((this.activity!=null)?this.activity:Skustack.context), "Couldn't Submit Print Job b/c MACAddress.length <= 0");
			
			// Waits 2000 ms, then cancels whatever toast is current and shows the failure message.
			// The 1000 ms ticks do nothing.
			new CountDownTimer(2000, 1000){

				@Override
				public void onTick(long millisUntilFinished){
					
					return;
				}

				@Override
				public void onFinish(){
					
					ToastMaker.cancelToast();
					
					String errorMessage = ResourceUtils.getString(R.string.printing_failed2);

					ToastMaker.errorOnUIThread(ZebraPrinterHelper.this.activity, errorMessage);
				}
			}.start();
		}
	}
	
	
	/**
	 * Wrapper for printing Order confirmation label
	 * 
	 * @param barcodeData
	 */
	public void printOrderConfirmation(final String barcodeData){
		
		
		this.printOrderConfirmation(barcodeData, (IPrintJobCallback)null);
	}
	
	
	
	/**
	 * Convenience wrapper for printing Order confirmation label
	 * 
	 * @param barcodeData
	 * @param printJobCallback
	 */
	public void printOrderConfirmation(final String barcodeData, final IPrintJobCallback printJobCallback){
	
		//Check @param{barcodeData} for null
		if(barcodeData==null){
			
			// A null value stops with a generic error toast. Nothing is printed and no callback
			// fires.
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
			
			Trace.logErrorAndErrorConsole(this.getActivity(), "QLn220Helper.printOrderConfirmation(data): @param(data) == null");
			
			return;
		}
		
		//Barcode data longer than 30 characters can't be printed
		if(barcodeData.length() > 30){
			
			// The limit is inclusive: 30 characters are accepted, and 31 are refused with a
			// warning and no print job. The same rule applies in every barcode method below.
			ToastMaker.makeToastTopWarning(this.getActivity(), ResourceUtils.getString(R.string.barcode_too_long_error));
			
			return;
		}
	
		ConsoleLogger.infoConsole(getClass(), "QLn220Helper.printOrderConfirmation(final String barcodeData) called");
		
		OrderConfirmationLabel orderConfirmationLabel = this.createOrderConfirmationLabel(barcodeData);
		
		//Submit label ZPL to printer for printing
		
		this.print(orderConfirmationLabel.buildZpl(), printJobCallback);
	}
	
	
	/**
	 * Wrapper for printing Order confirmation label, optionally showing the order status
	 * @param barcodeData
	 * @param displayOrderStatusOnLabel
	 */
	public void printOrderConfirmation(final String barcodeData, final boolean displayOrderStatusOnLabel){
	
		this.printOrderConfirmation(barcodeData, displayOrderStatusOnLabel, null);
	}
	
	
	/**
	 * Wrapper for printing Order confirmation label, optionally showing the order status
	 * @param barcodeData
	 * @param displayOrderStatusOnLabel
	 * @param printJobCallback
	 */
	public void printOrderConfirmation(final String barcodeData, final boolean displayOrderStatusOnLabel, final IPrintJobCallback printJobCallback){
	
		//Check @param{barcodeData} for null
		if(barcodeData==null){
			
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
			
			Trace.logErrorAndErrorConsole(this.getActivity(), "QLn220Helper.printOrderConfirmation(data): @param(data) == null");
			
			return;
		}
		
		//Barcode data longer than 30 characters can't be printed
		if(barcodeData.length() > 30){
			
			ToastMaker.makeToastTopWarning(this.getActivity(), ResourceUtils.getString(R.string.barcode_too_long_error));
			
			return;
		}
	
		OrderConfirmationLabel orderConfirmationLabel = this.createOrderConfirmationLabel(barcodeData, displayOrderStatusOnLabel);
		
		//Submit label ZPL to printer for printing
		
		this.print(orderConfirmationLabel.buildZpl(), printJobCallback);
	}

	
	/**
	 * Convenience wrapper for printing Order confirmation
	 * 
	 * @param orderDataItemList
	 * @param displayOrderStatusOnLabel
	 */
	public void printOrderConfirmation(final Map<OrderDataItem, Boolean> orderDataItemList, final boolean displayOrderStatusOnLabel) {
	
		this.printOrderConfirmation(orderDataItemList, displayOrderStatusOnLabel, null);
	}
	
	
	/**
	 * Convenience wrapper for printing Order confirmation
	 * 
	 * @param orderDataItemList
	 * @param displayOrderStatusOnLabel
	 * @param printJobCallback
	 */
	public void printOrderConfirmation(final Map<OrderDataItem, Boolean> orderDataItemList, final boolean displayOrderStatusOnLabel, final IPrintJobCallback printJobCallback){
	
		//Check @param{orderDataItemList} for null
		if(orderDataItemList==null){
			
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
			
			Trace.logErrorAndErrorConsole(this.getActivity(), "QLn220Helper.printOrderConfirmation(orderDataItemList,displayOrderStatusOnLabel,printJobCallback): @param(orderDataItemListFullyPickedMap) == null");
			
			return;
		}
		
		ConsoleLogger.infoConsole(getClass(), "QLn220Helper.printOrderConfirmation(orderDataItemList,printJobCallback) called");
		
		//Initialize label builder
		StringBuilder labelZPLBuilder = new StringBuilder();
		
		//Create order confirmation labels
		LinkedList<OrderConfirmationLabel> orderConfirmationLabels = this.createOrderConfirmationLabels(orderDataItemList, displayOrderStatusOnLabel);
		
		//Iterate through OrderConfirmationLabels list and build ZPL strings and append to labelZPLBuilder
		
		for(int i=0;i<orderConfirmationLabels.size();i++){
				
			// All labels are joined into one payload in list order and sent in a single write over
			// one connection. For three orders, the three label strings are simply concatenated.
			labelZPLBuilder.append(orderConfirmationLabels.get(i).buildZpl());
		}
		
		//Submit ZPL label to printer for printing
		
		this.print(labelZPLBuilder.toString(), printJobCallback);
	}
	
	
	/**
	 * Convenience wrapper for printing Order confirmation
	 * 
	 * @param orderDataItemList
	 */
	public void printOrderConfirmation_New(final List<OrderDataItem> orderDataItemList) {
	
		this.printOrderConfirmation_New(orderDataItemList, null);
	}
	
	
	/**
	 * Convenience wrapper for printing Order confirmation
	 * 
	 * @param orderDataItemList
	 * @param printJobCallback
	 */
	public void printOrderConfirmation_New(final List<OrderDataItem> orderDataItemList, final IPrintJobCallback printJobCallback){
	
		//Check @param{orderDataItemList} for null
		if(orderDataItemList==null){
			
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
			
			Trace.logErrorAndErrorConsole(this.getActivity(), "QLn220Helper.printOrderConfirmation_New(orders,printJobCallback): @param(orders) == null");
			
			return;
		}
		
		Trace.logAdvanced("QLn220Helper.printOrderConfirmation_New(orders,printJobCallback) java method called", Trace.LogType.AdvancedLogDebug);
		
		ConsoleLogger.infoConsole(getClass(), "QLn220Helper.printOrderConfirmation_New(orders,printJobCallback) called");
		
		//Initialize label builder
		StringBuilder labelZPLBuilder = new StringBuilder();
		
		//Create order confirmation labels
		LinkedList<OrderConfirmationLabel> orderConfirmationLabels = this.createOrderConfirmationLabels_New(orderDataItemList);
		
		//Iterate through OrderConfirmationLabels list and build ZPL strings and append to labelZPLBuilder
		
		for(int i=0;i<orderConfirmationLabels.size();i++){
				
			labelZPLBuilder.append(orderConfirmationLabels.get(i).buildZpl());
		}
		
		//Submit ZPL label to printer for printing
		
		this.print(labelZPLBuilder.toString(), printJobCallback);
	}
	
	
	/**
	 * Convenience wrapper for printing Order confirmation
	 * 
	 * @param orderID
	 * @param totalOrderQtyPicked
	 * @param totalOrderQtyReq
	 */
	public void printOrderConfirmation_New(final int orderID, final int totalOrderQtyPicked, final int totalOrderQtyReq){
	
		this.printOrderConfirmation_New(orderID, totalOrderQtyPicked, totalOrderQtyReq, null);
	}
	
	
	/**
	 * Convenience wrapper for printing Order confirmation
	 * 
	 * @param orderID
	 * @param totalOrderQtyPicked
	 * @param totalOrderQtyReq
	 * @param printJobCallback
	 */
	public void printOrderConfirmation_New(final int orderID, final int totalOrderQtyPicked, final int totalOrderQtyReq, final IPrintJobCallback printJobCallback){
	
		//Check @param{orderID} is valid
		if(orderID<=0){
			
			// orderID must be positive. Zero or a negative value stops here with a generic error,
			// and nothing is printed.
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
			
			Trace.logErrorAndErrorConsole(this.getActivity(), "QLn220Helper.printOrderConfirmation_New(orderID,totalOrderQtyPicked,totalOrderQtyReq): @param(orderID) <= 0");
			
			return;
		}
		
		Trace.logAdvanced("QLn220Helper.printOrderConfirmation(orders,printJobCallback) java method called", Trace.LogType.AdvancedLogDebug);
		
		ConsoleLogger.infoConsole(getClass(), "QLn220Helper.printOrderConfirmation_New(orderID,totalOrderQtyPicked,totalOrderQtyReq) called");
		
		//Initialize label builder
		StringBuilder labelZPLBuilder = new StringBuilder();
		
		//Create order confirmation labels
		LinkedList<OrderConfirmationLabel> orderConfirmationLabels = this.createOrderConfirmationLabels_New(orderID,totalOrderQtyPicked,totalOrderQtyReq);
		
		//Iterate through OrderConfirmationLabels list and build ZPL strings and append to labelZPLBuilder
		
		for(int i=0;i<orderConfirmationLabels.size();i++){
				
			labelZPLBuilder.append(orderConfirmationLabels.get(i).buildZpl());
		}
		
		//Submit ZPL label to printer for printing
		
		this.print(labelZPLBuilder.toString(), printJobCallback);
	}
	
	
	/**
	 * Prints BinLabel
	 * 
	 * @param barcodeData
	 */
	public void printBinLabel(final String barcodeData){
		
		this.printBinLabel(barcodeData, (IPrintJobCallback)null);
	}
	
	
	/**
	 * Prints BinLabel
	 * 
	 * @param barcodeData
	 * @param printJobCallback
	 */
	public void printBinLabel(final String barcodeData, final IPrintJobCallback printJobCallback){
		
		//Check @param{barcodeData} for null
		if(barcodeData==null){
			
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
			
			Trace.logErrorAndErrorConsole(this.getActivity(), "QLn220Helper.printBinLabel(data): @param(data) == null");
			
			return;
		}
		
		//Barcode data longer than 30 characters can't be printed
		if(barcodeData.length() > 30){
			
			ToastMaker.makeToastTopWarning(this.getActivity(), ResourceUtils.getString(R.string.barcode_too_long_error));
			
			return;
		}
		
		//Create BinLabel from barcodeData
		BinLabel binLabel = this.createBinLabel(barcodeData);
		
		//Submit label ZPL to printer for printing
		
		this.print(binLabel.buildZpl(), printJobCallback);
	}
	
	
	/**
	 * Wrapper for printing single non-serialized product label 
	 * 
	 * @param productNumber
	 */
	public void printProductLabel(final String productNumber){
		
		// Defaults are non-serialized, one copy, an empty description and no callback.
		this.printProductLabel(productNumber, false, 1, null);
	}
	
	
	/**
	 * Wrapper for printing product label 
	 * 
	 * @param productNumber
	 * @param quantity
	 */
	public void printProductLabel(final String productNumber, final int quantity){
		
		this.printProductLabel(productNumber, false, quantity, null);
	}
	
	
	/**
	 * Wrapper for printing single non-serialized product label  
	 * 
	 * @param productNumber
	 * @param printJobCallback
	 */
	public void printProductLabel(final String productNumber, final IPrintJobCallback printJobCallback){
		
		this.printProductLabel(productNumber, false, 1, printJobCallback);
	}
	
	
	/**
	 * Wrapper for printing non-serialized product label  
	 * 
	 * @param productNumber
	 * @param quantity
	 * @param printJobCallback
	 */
	public void printProductLabel(final String productNumber, final int quantity, final IPrintJobCallback printJobCallback){
		
		this.printProductLabel(productNumber, "", false, quantity, printJobCallback);
	}
	
	
	/**
	 * Wrapper for printing non-serialized product label  
	 * 
	 * @param productNumber
	 * @param productDescription
	 * @param quantity
	 * @param printJobCallback
	 */
	public void printProductLabel(final String productNumber, final String productDescription, final int quantity, final IPrintJobCallback printJobCallback){
		
		this.printProductLabel(productNumber, productDescription, false, quantity, printJobCallback);
	}
	
	
	/**
	 * Wrapper for printing a single product label
	 * 
	 * @param productNumber
	 * @param isSerialized
	 */
	public void printProductLabel(final String productNumber, final boolean isSerialized){
		
		this.printProductLabel(productNumber, isSerialized, 1, null);
	}
	
	
	/**
	 * Wrapper for printing product label
	 * 
	 * @param productNumber
	 * @param isSerialized
	 * @param quantity
	 */
	public void printProductLabel(final String productNumber, final boolean isSerialized, final int quantity){
		
		this.printProductLabel(productNumber, isSerialized, quantity, null);
	}
	
	
	/**
	 * Wrapper for printing product label
	 * 
	 * @param productNumber
	 * @param isSerialized
	 * @param quantity
	 * @param printJobCallback
	 */
	public void printProductLabel(final String productNumber, final boolean isSerialized, final int quantity, final IPrintJobCallback printJobCallback){
		
		this.printProductLabel(productNumber, "", isSerialized, quantity, printJobCallback);
	}
	
	
	/**
	 * Prints product label
	 * 
	 * @param productNumber
	 * @param productDesc
	 * @param isSerialized
	 * @param quantity
	 * @param printJobCallback
	 */
	public void printProductLabel(final String productNumber, final String productDesc, final boolean isSerialized, final int quantity, final IPrintJobCallback printJobCallback){
		
		//Check @param{productNumber} for null
		if(productNumber==null){
			
			// A null product number stops with a generic error and no callback. Quantity is not
			// range-checked; it goes straight to buildZpl, so all copies leave in one job.
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
			
			Trace.logErrorAndErrorConsole(this.getActivity(), "QLn220Helper.printProductLabel(data): @param(data) == null");
			
			return;
		}
		
		//Product numbers longer than 30 characters can't be printed
		if(productNumber.length() > 30){
			
			ToastMaker.makeToastTopWarning(this.getActivity(), ResourceUtils.getString(R.string.barcode_too_long_error));
			
			return;
		}
		
		//Create ProductLabel
		ProductLabel productLabel = this.createProductLabel(productNumber, productDesc, isSerialized);
		
		//Submit label ZPL to printer for printing
		
		this.print(productLabel.buildZpl(quantity), printJobCallback);
	}
	
	
	/**
	 * Prints test barcode using hard coded Zpl Code
	 */
	public void printTest(){
		
		// ^XA opens and ^XZ closes the label. ^FO places the field, ^BY sets the bar module width,
		// and ^BC draws a Code 128 barcode with its text line printed. This is sent through the
		// overload without a callback.
		String testZpl = "^XA^FO5,50^BY2^BCN,100,Y,N,N^FD7618316356^FS^XZ";
		
		this.print(testZpl);
	}
	
	
	
	/**
	 * Prints a test barcode label for the given data
	 */
	public void printBarcodeTest(final String barcodeData){
	
		this.printBarcodeTest(barcodeData, null);
	}
	
	
	/**
	 * Prints a test barcode label for the given data
	 * 
	 * @param barcodeData
	 * @param printJobCallback
	 */
	public void printBarcodeTest(final String barcodeData, final IPrintJobCallback printJobCallback){
		
		//Check @param{barcodeData} for null
		if(barcodeData==null){
			
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
			
			Trace.logErrorAndErrorConsole(this.getActivity(), "QLn220Helper.printBarcodeTest(data): @param(data) == null");
			
			return;
		}
		
		//Barcode data longer than 30 characters can't be printed
		if(barcodeData.length() > 30){
			
			ToastMaker.makeToastTopWarning(this.getActivity(), ResourceUtils.getString(R.string.barcode_too_long_error));
			
			return;
		}
		
		
		//Get barcode X position based on the data length
		int xPosition = BarcodeLabelUtils.getBarcodeXPositionBasedOnCharLength(barcodeData);
		
		BarcodeLabel barcodeLabel = new BarcodeLabel(barcodeData, true);
		
		Code128Barcode barcode = new Code128Barcode(barcodeData, xPosition, 85, false);
		
		barcodeLabel.addComponent(barcode);
		
		//Submit label ZPL to printer for printing
				
		this.print(barcodeLabel.buildZpl(), printJobCallback);
	}
	
	
	private String createOrderConfirmationLabel_Old(final String barcodeData){
		
		int userID = CurrentUser.getInstance().getUserID();
		String dateCreated = new DateObj().toMDYStringWithTime();
		
		int lineGap = 30;
		
		int lineY1 = 30;
		// 30 + 30 = 60, so the date text sits one line gap below the user ID text.
		int lineY2 = lineY1 + lineGap;
		
		int textSize = 20;
		
		BasicLabelText userIDLabel = new BasicLabelText("U:"+userID, 155, lineY1, textSize);
		
		String userIDZpl = userIDLabel.formatZpl();
		
		BasicLabelText dateCreatedLabel = new BasicLabelText(dateCreated, 80, lineY2, textSize);

		String dateCreatedZpl = dateCreatedLabel.formatZpl();
		
		Code128Barcode barcode = new Code128Barcode(barcodeData, 30, 85);
				
		String barcodeZpl = barcode.formatZpl();

		StringBuilder labelZplBuilder = new StringBuilder();

		// The components must sit between ^XA and ^XZ, which are the ZPL commands that start and
		// end one label.
		labelZplBuilder.append("^XA");
		labelZplBuilder.append(userIDZpl);
		labelZplBuilder.append(dateCreatedZpl);
		labelZplBuilder.append(barcodeZpl);
		labelZplBuilder.append("^XZ");

		return labelZplBuilder.toString();
	}
	
	
	//Creates a Bin Label with default Hri position
	private BinLabel createBinLabel(String barcodeData){
		
		// HRI text is always drawn on labels built here.
		BinLabel binLabel = new BinLabel(barcodeData, true);
		
		return binLabel;
	}
	
	
	//Creates a Bin Label with a custom hri position
	private BinLabel createBinLabel(String barcodeData, boolean drawHRI){
		
		BinLabel binLabel = new BinLabel(barcodeData, drawHRI);
		
		return binLabel;
	}
	
	
	//Creates a Product Label
	private ProductLabel createProductLabel(String printData, boolean isSerialized){
		
		ProductLabel productLabel = new ProductLabel(printData, isSerialized);
		
		return productLabel;
	}
	
	//Creates a Product Label with a description
	private ProductLabel createProductLabel(String productNumber, String productDescription, boolean isSerialized){
		
		ProductLabel productLabel = new ProductLabel(productNumber, productDescription, isSerialized);
		
		return productLabel;
	}
	
	
	//Creates a Order Confirmation Label
	private OrderConfirmationLabel createOrderConfirmationLabel(String orderNum){
		
		int userID = CurrentUser.getInstance().getUserID();
		DateObj dateCreated = new DateObj();
		
		OrderConfirmationLabel orderConfirmation = new OrderConfirmationLabel(orderNum, userID, dateCreated);

		return orderConfirmation;
	}
	
	
	//Creates a Order Confirmation Label using displayOrderStatusOnLabel property to determine whether to print the order status or not.
	private OrderConfirmationLabel createOrderConfirmationLabel(String orderNum, boolean displayOrderStatusOnLabel){
		
		int userID = CurrentUser.getInstance().getUserID();
		DateObj dateCreated = new DateObj();
		
		OrderConfirmationLabel orderConfirmation = new OrderConfirmationLabel(orderNum, userID, dateCreated, displayOrderStatusOnLabel);

		return orderConfirmation;
	}
	
	
	/**
	 * Creates and returns a list of OrderConfirmationLabel objects from the param @param{orderDataItemList}. The param @param{displayOrderStatusOnLabel}
	 * determines whether the overload including the order's fully picked status is used. Entries are removed from the map as they are processed.
	 * 
	 * @param orderDataItemList
	 * @param displayOrderStatusOnLabel
	 * @return
	 */
	private LinkedList<OrderConfirmationLabel> createOrderConfirmationLabels(Map<OrderDataItem, Boolean> orderDataItemList, boolean displayOrderStatusOnLabel){
		
		LinkedList<OrderConfirmationLabel> orderConfirmationLabelList = new LinkedList<OrderConfirmationLabel>();
		
		// The user ID is read once for the whole batch. Each label still gets its own new DateObj.
		int userID = CurrentUser.getInstance().getUserID();
		
		//Iterate through orderDataItemList and create an OrderConfirmationLabel for each
		
		Iterator<Map.Entry<OrderDataItem, Boolean>> it = orderDataItemList.entrySet().iterator();
		
		while (it.hasNext()){
			
			Map.Entry<OrderDataItem, Boolean> pair = it.next();
			
			// An entry with a null key or null value gets no label but is still removed below.
			if(pair!=null && pair.getKey()!=null && pair.getValue()!=null && (pair.getKey() instanceof OrderDataItem) && (pair.getValue() instanceof Boolean)){
				
				OrderDataItem orderDataItem = pair.getKey();
				
				boolean isOrderFullyPicked = pair.getValue();
				
				String orderNumber = String.valueOf(orderDataItem.getOrderID());
				
				//Only kit child orders pass their ItemQtyReq to the label, all others default to -1
				
				if(orderNumber.length() > 0){
				
					// -1 means no kit quantity. Only kit child items replace it with their
					// required item quantity.
					int orderItemQtyRequiredForKitChildOrder = -1;
					
					//Cache kit status on param@order for readability
					boolean isKitChild = orderDataItem.isKitChild();
					
					if(isKitChild){
						
						orderItemQtyRequiredForKitChildOrder = orderDataItem.getOrderItemQtyRequired();
					}
					
					if (!displayOrderStatusOnLabel){
					
						// Without the status flag, the entry's Boolean value is not used on the
						// label.
						orderConfirmationLabelList.add(new OrderConfirmationLabel(orderNumber, userID, new DateObj(), orderItemQtyRequiredForKitChildOrder));
					}
					else {
						
						orderConfirmationLabelList.add(new OrderConfirmationLabel(orderNumber, userID, new DateObj(), isOrderFullyPicked, orderItemQtyRequiredForKitChildOrder));
					}
				}
			}

			// Removal runs for every entry, including skipped ones, so the caller's map is always
			// empty when this returns. The map must support Iterator.remove; a read-only map
			// throws UnsupportedOperationException on the first entry, before any label is built.
			it.remove(); //Removes the processed entry from the map
		}
		
		return orderConfirmationLabelList;
	}
	
	
	/**
	 * Creates and returns a list of OrderConfirmationLabel objects from the param @param{orderDataItemList}. The app setting isShowOrderStatusWhenPrinting()
	 * determines whether the overload including totalOrderQtyPicked and totalOrderQtyReq is used.
	 * 
	 * @param orderDataItemList
	 * @return
	 */
	private LinkedList<OrderConfirmationLabel> createOrderConfirmationLabels_New(List<OrderDataItem> orderDataItemList){
		
		ConsoleLogger.infoConsole(PrinterUtils.class,"QLn220Helper.createOrderConfirmationLabels_New(orders) java method called");
		
		Trace.logAdvanced("QLn220Helper.createOrderConfirmationLabels_New(orders) java method called", Trace.LogType.AdvancedLogDebug);
		
		Trace.logInfo(((this.activity!=null)?this.activity:Skustack.context), "Attempting to create order label(s). Count = " + orderDataItemList.size());
		
		// The setting is read once per call, so every label in one batch uses the same layout.
		boolean displayOrderStatusOnLabel = AppSettings.isShowOrderStatusWhenPrinting();
		
		LinkedList<OrderConfirmationLabel> orderConfirmationLabelList = new LinkedList<OrderConfirmationLabel>();
		
		int userID = CurrentUser.getInstance().getUserID();
		
		//Initialize strings used for building logging info in labels created loop below
		StringBuilder labelsLogSB = new StringBuilder();
		
		//Iterate through orderDataItemList and create an OrderConfirmationLabel for each
		
		for(OrderDataItem orderDataItem:orderDataItemList){
			
			// When the parsed order number is empty, the order gets no label and is left out of
			// the detail log below.
			String orderNumber = ValueParser.parseString(orderDataItem.getOrderID(), "");

			//Add current orderItem data to log output
			Trace.logInfo(((this.activity!=null)?this.activity:Skustack.context), "Attempting to create order label for Order# = " + orderNumber);
			
			//Only kit child orders pass their ItemQtyReq to the label, all others default to -1
			if(orderNumber.length() > 0){
				
				int orderItemQtyRequiredForKitChildOrder = -1;
				
				//Cache kit status on param@order for readability
				boolean isKitChild = orderDataItem.isKitChild();
				
				if(isKitChild){
					
					orderItemQtyRequiredForKitChildOrder = orderDataItem.getOrderItemQtyRequired();
				}
				
				if(!displayOrderStatusOnLabel){
				
					orderConfirmationLabelList.add(new OrderConfirmationLabel(orderNumber, userID, new DateObj(), orderItemQtyRequiredForKitChildOrder));
				}
				else {
					
					orderConfirmationLabelList.add(new OrderConfirmationLabel(orderNumber, userID, new DateObj(), orderDataItem.getTotalOrderQtyPicked(), orderDataItem.getTotalOrderQtyReq(), orderItemQtyRequiredForKitChildOrder));
				}
				
				//Build additional log info for this order
				
				//Create new line for this orderItem info
				labelsLogSB.append("\n");
				
				labelsLogSB.append("OrderID = ").append(orderNumber).append(", ");
				
				//Add totalOrderQtyPicked
				labelsLogSB.append("TotalOrderQtyPicked: ").append(orderDataItem.getTotalOrderQtyPicked()).append(", ");
				
				//Add totalOrderQty
				labelsLogSB.append("TotalOrderQtyReq: ").append(orderDataItem.getTotalOrderQtyReq());
				
				//If KitChild order, append kitChildQtyReq property to log info
				if(orderItemQtyRequiredForKitChildOrder > 0){
					
					// A kit child whose required quantity is 0 or less is logged without KitQty,
					// like a non-kit order.
					labelsLogSB.append(", ").append("KitQty: ").append(orderItemQtyRequiredForKitChildOrder);
				}
			}
		}
		
		StringBuilder AdditionalLogInfoSB = new StringBuilder();
		
		// This counts labels actually created, which can be lower than the count logged at the
		// start when orders are skipped.
		AdditionalLogInfoSB.append("\n").append("Label(s) created = ").append(orderConfirmationLabelList.size());
		
		AdditionalLogInfoSB.append("\n").append(labelsLogSB.toString());
		
		//Add Label/Order count and Label data
		Trace.logInfo(((this.activity!=null)?this.activity:Skustack.context), AdditionalLogInfoSB.toString());
		
		return orderConfirmationLabelList;
	}
	
	
	/**
	 * Creates and returns a list holding one OrderConfirmationLabel for the given order. The app setting isShowOrderStatusWhenPrinting()
	 * determines whether the overload including totalOrderQtyPicked and totalOrderQtyReq is used.
	 * 
	 * @param orderID
	 * @param totalOrderQtyPicked
	 * @param totalOrderQtyReq
	 * @return
	 */
	private LinkedList<OrderConfirmationLabel> createOrderConfirmationLabels_New(int orderID, int totalOrderQtyPicked, int totalOrderQtyReq){
		
		Trace.logAdvanced("QLn220Helper.createOrderConfirmationLabels_New(orderID,totalOrderQtyPicked,totalOrderQtyReq) java method called", Trace.LogType.AdvancedLogDebug);
		
		Trace.logInfo(((this.activity!=null)?this.activity:Skustack.context), "Attempting to create order label(s). Count = " + 1);
		
		boolean displayOrderStatusOnLabel = AppSettings.isShowOrderStatusWhenPrinting();
		
		LinkedList<OrderConfirmationLabel> orderConfirmationLabelList = new LinkedList<OrderConfirmationLabel>();
		
		int userID = CurrentUser.getInstance().getUserID();
		
		//Initialize strings used for building logging info below
		StringBuilder labelsLogSB = new StringBuilder();
		
		String orderNumber = ValueParser.parseString(orderID, "");
			
		
		if(orderNumber.length() > 0){
			
			//No kit quantity is printed on this label
			int kitQty = -1;
			
			// This path never carries a kit quantity, so -1 is always passed.
			if(!displayOrderStatusOnLabel){
			
				orderConfirmationLabelList.add(new OrderConfirmationLabel(orderNumber, userID, new DateObj(), kitQty));
			}
			else {
				
				// The picked and required totals come straight from the caller and are not checked
				// against each other.
				orderConfirmationLabelList.add(new OrderConfirmationLabel(orderNumber, userID, new DateObj(), totalOrderQtyPicked, totalOrderQtyReq, kitQty));
			}
			
			//Build additional log info for this order
			
			//Create new line for this orderItem info
			labelsLogSB.append("\n");
			
			labelsLogSB.append("Label:").append("\n\n");
			
			labelsLogSB.append("OrderID = ").append(orderNumber).append(", ");
			
			//Add totalOrderQtyPicked
			labelsLogSB.append("TotalOrderQtyPicked: ").append(totalOrderQtyPicked).append(", ");
			
			//Add totalOrderQty
			labelsLogSB.append("TotalOrderQtyReq: ").append(totalOrderQtyReq);
		}

		
		StringBuilder AdditionalLogInfoSB = new StringBuilder();
		
		AdditionalLogInfoSB.append("\n").append("Label(s) created = ").append(orderConfirmationLabelList.size());
		
		AdditionalLogInfoSB.append("\n").append(labelsLogSB.toString());
		
		//Add Label/Order count and Label data
		Trace.logInfo(((this.activity!=null)?this.activity:Skustack.context), AdditionalLogInfoSB.toString());
		
		return orderConfirmationLabelList;
	}
	
	
	//===================================================================================
	// *** PRINTING *** [END]
	//===================================================================================
	
	
	//==============================================
	//
	// *** GETTERS & SETTERS *** [START]
	//
	//==============================================
	
	public String getMACAddress(){
		
		return this.MACAddress;
	}
	
	public Activity getActivity(){
		
		return this.activity;
	}
	
	/**
	 * Always returns null. No connection is kept between jobs; each task opens its own.
	 */
	public Connection getPrinterConnection(){
		
		return null;
	}
	
	//==============================================
	//
	// *** GETTERS & SETTERS *** [END]
	//
	//==============================================




	private void beginPrint(String labelZpl, IPrintJobCallback printCallback){
		
		ConsoleLogger.infoConsole(getClass(), "beginPrint(label, printCallback) called");
		
		ConsoleLogger.infoConsole(getClass(), "MACAddress: " + this.MACAddress);
		
		// Neither check calls the callback. For example, an empty order list builds the payload ""
		// and stops here, after print() has already shown the "submitting" toast.
		if(labelZpl==null){
			
			Trace.logErrorAndErrorConsole(((this.activity!=null)?this.activity:Skustack.context), "Error @ beginPrint(label, printCallback) line 1748. labelZpl == null. Method terminated");
			
			return;
		}
		else if(labelZpl.length()==0){
			
			Trace.logErrorAndErrorConsole(((this.activity!=null)?this.activity:Skustack.context), "Error @ beginPrint(label, printCallback) line 1748. labelZpl.length() == 0. Method terminated");
			
			return;
		}
		
		
		// Every job gets its own AsyncTask and its own connection. The task reads MACAddress when
		// it runs, not when it is queued.
		new ZebraPrintTask(printCallback).execute(labelZpl);
	}

	
	
	private class ZebraPrintTask extends AsyncTask<String, Void, Boolean> {
		
		private IPrintJobCallback callback;
		
		public ZebraPrintTask(IPrintJobCallback printCallback){
		
			this.callback = printCallback;
		}
		
		@Override
		protected Boolean doInBackground(String...labels){
			
			//Cache method param
			String labelZpl = labels[0];
			
			Connection bluetoothPrintConnection = null;
			
			// The catches below go from specific to general. ConnectionException and
			// ZebraPrinterLanguageUnknownException must stay ahead of the catch for Exception,
			// because Java rejects a catch for a subclass placed after its superclass.
			try {
				
				//Establish bluetooth connection w/ printer using stored mac address
				bluetoothPrintConnection = new BluetoothConnection(ZebraPrinterHelper.this.MACAddress);
			
				ConsoleLogger.infoConsole(getClass(), "bluetoothPrintConnection instantiated");
				
				System.out.println("bluetoothPrintConnection instantiated");

				//Open connection, and create printer instance if a connection is established
				ConsoleLogger.infoConsole(getClass(), "calling bluetoothPrintConnection.open()");
				// Throws ConnectionException when the printer can't be reached, so no status check
				// or write happens.
				bluetoothPrintConnection.open();
				
				ConsoleLogger.infoConsole(getClass(), "bluetoothPrintConnection.open() called");
				
				//Check if bluetooth connection established successfully
				if(bluetoothPrintConnection.isConnected()){
					
					ConsoleLogger.infoConsole(getClass(), "bluetoothPrintConnection.isConnected()");
					
					// The factory asks the printer for its language over the open connection. An
					// unrecognised language throws ZebraPrinterLanguageUnknownException, which is
					// handled below.
					ZebraPrinter printer = ZebraPrinterFactory.getInstance(bluetoothPrintConnection);
					
					//Check printer status, throws if the printer can't print
					if(isPrinterReady(printer)){
						
						//If printer instance is supported then send ZPL Label to printer data stream
						if(printer!=null){
							
							PrinterLanguage pl = printer.getPrinterControlLanguage();

							// The payload is always ZPL, so a printer that reports CPCL is
							// refused. That path falls through to the final return false, and the
							// callback gets onPrintFailure.
							if(pl != PrinterLanguage.CPCL){
								
								//Send ZPL label to printer data stream
								bluetoothPrintConnection.write(labelZpl.getBytes());
								
								//Give the printer time to process its buffer before closing the connection
								Sleeper.sleep(PRINT_SLEEP_TIME);
								
								//Close connection to printer
								bluetoothPrintConnection.close();
								
								ConsoleLogger.infoConsole(getClass(), "bluetoothPrintConnection.close()");
								
								return true;
							}          
							else {
							
								String errorMessage = "This module will not work for CPCL printers! This is an unsupported printer language!";
								
								Trace.logErrorAndErrorConsole(Skustack.context,errorMessage);
								ToastMaker.errorOnUIThread(activity, errorMessage);
							}
						}
					}
					else {
						
						Trace.logError(ZebraPrinterHelper.this.activity, "isPrinterReady(printer) == false. Print not ready to print!");
						
						return false;
					}
					
				}
				else {
					
					ConsoleLogger.infoConsole(getClass(), "bluetoothPrintConnection.isConnected() == false");
					
					StringBuilder warningMessage = new StringBuilder();
					warningMessage.append(ResourceUtils.getString(R.string.bluetooth_disconnected));
					
					Trace.logErrorAndErrorConsole(((ZebraPrinterHelper.this.activity!=null)?ZebraPrinterHelper.this.activity:Skustack.context),  warningMessage.toString());
					// doInBackground runs off the main thread, so every user message here goes
					// through the OnUIThread toast helpers.
					ToastMaker.warningOnUIThread(activity, warningMessage.toString());
				}
			}
			catch (ConnectionException e) {

				StringBuilder errorMessageSB = new StringBuilder();
				errorMessageSB.append("An error occurred while printing via MAC address:\n");
				errorMessageSB.append(ZebraPrinterHelper.this.MACAddress).append("").append("\n");
				
				// Stack trace formatting is wrapped on its own so that a failure there still
				// leaves the MAC address message to be logged.
				try {
					//Get stack trace of error
					errorMessageSB.append(StackTraceUtils.getStackTraceString(e));
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				
				
				Trace.logErrorAndErrorConsole(((ZebraPrinterHelper.this.activity!=null)?ZebraPrinterHelper.this.activity:Skustack.context), errorMessageSB.toString());
				
				ToastMaker.errorOnUIThread(activity, ResourceUtils.getString(R.string.connection_exception));
			}
			catch (ZebraPrinterLanguageUnknownException e) {
				
				StringBuilder errorMessageSB = new StringBuilder();
				errorMessageSB.append("An error occurred while printing via MAC address ");
				errorMessageSB.append(ZebraPrinterHelper.this.MACAddress).append(". ").append("\n");
				
				//Get stack trace of error
				try {
					errorMessageSB.append(StackTraceUtils.getStackTraceString(e));
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				
				Trace.logErrorAndErrorConsole(((ZebraPrinterHelper.this.activity!=null)?ZebraPrinterHelper.this.activity:Skustack.context), errorMessageSB.toString());
				
				ToastMaker.errorOnUIThread(activity, ResourceUtils.getString(R.string.zebraPrinter_language_unknownException));
			}
			catch (Exception e) {
				
				StringBuilder errorMessageSB = new StringBuilder();
				errorMessageSB.append("An error occurred when trying to print!\n");
				errorMessageSB.append(StackTraceUtils.getStackTraceString(e));
				
				//Error message for any exceptions other than the ones expected above that are thrown when printing
				Trace.logErrorAndErrorConsole(((ZebraPrinterHelper.this.activity!=null)?ZebraPrinterHelper.this.activity:Skustack.context),  errorMessageSB.toString());
				ToastMaker.errorOnUIThread(activity, ResourceUtils.getString(R.string.printer_error2));
			}
			finally {
				
				//Close connection to printer if it is still open
				if(bluetoothPrintConnection!=null && bluetoothPrintConnection.isConnected()){
					
					try {
						bluetoothPrintConnection.close();
					} catch (ConnectionException e) {
						e.printStackTrace();
					}
				}
			}
			
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result){
			
			super.onPostExecute(result);
			
			//Print jobs may be submitted without a callback
			if(this.callback == null){
				
				return;
			}
			
			// doInBackground only returns the literals true and false, never null, so this
			// unboxing cannot throw. True means the label was written and the connection closed.
			if(result){

				this.callback.onPrintSuccess();
			}
			else {
				
				this.callback.onPrintFailure();
			}
		}
	}




	/**
	 * These are checked exceptions. Each carries the same localized text that isPrinterReady
	 * already showed in its toast.
	 */
	public static class PrinterException extends Exception {
		
		public PrinterException(String message){
			
			super(message);
		}
	}
	
	
	public static class PrinterDoorOpenException extends Exception {
		
		public PrinterDoorOpenException(String message){
			
			super(message);
		}
	}
	
	
	public static class OutOfPaperException extends Exception {
		
		public OutOfPaperException(String message){
			
			super(message);
		}
	}
	
	
	public static class PrinterPausedException extends Exception {
		
		public PrinterPausedException(String message){
			
			super(message);
		}
	}

	
	
	/**
	 * Returns true or throws; it never returns false. The checks run in this order, so a printer
	 * that is both paused and open reports only the pause. Each branch shows its own warning toast
	 * before throwing, and the thrown exception is then handled by the catch for Exception in
	 * doInBackground, which shows its own error toast as well.
	 */
	private boolean isPrinterReady(ZebraPrinter printer) throws ConnectionException, ZebraPrinterLanguageUnknownException, PrinterPausedException, OutOfPaperException, PrinterDoorOpenException, PrinterException {
		
		PrinterStatus printerStatus = printer.getCurrentStatus();
		
		//Check printer ready
		if(printerStatus.isReadyToPrint) {
			
			return true;
		}
		
		else if (printerStatus.isPaused) {
			
			String errorMessage = ResourceUtils.getString(R.string.printer_paused_error);
			ToastMaker.warningOnUIThread(activity, errorMessage);
			
			throw new PrinterPausedException(errorMessage);
		}
		
		//Check printer media door status
		else if (printerStatus.isHeadOpen) {
			
			String errorMessage = ResourceUtils.getString(R.string.printer_media_door_open_error);
			ToastMaker.warningOnUIThread(activity, errorMessage);
			
			throw new PrinterDoorOpenException(errorMessage);
		}
		
		//Check printer has paper
		else if (printerStatus.isPaperOut) {
			
			String errorMessage = ResourceUtils.getString(R.string.out_of_paper_error);
			ToastMaker.warningOnUIThread(activity, errorMessage);
			
			throw new OutOfPaperException(errorMessage);
		}
		
		else {
		
			String errorMessage = ResourceUtils.getString(R.string.cannot_print);
			ToastMaker.warningOnUIThread(activity, errorMessage);
			
			
			throw new PrinterException(errorMessage);
		}
	}

	/**
	 * Helper for sleeping the current thread.
	 */
	public static class Sleeper {
	    
		/**
		 * The private constructor means Sleeper is only used through its static method.
		 */
		private Sleeper() {
	    	
	    }

	    /**
	     * Causes the current thread to sleep for the amount of millis passed in.
	     *
	     * @param millis - number of milliseconds to sleep.
	     */
	    public static void sleep(int millis){
	       
	    	// An interrupt ends the wait early and is only printed, not rethrown, so the caller
	    	// goes on to close the connection sooner than the requested time.
	    	try {
	    		
	            Thread.sleep(millis);
	        } 
	    	catch (InterruptedException e) {
	        	
	            e.printStackTrace();
	        }
	    }
	}

}
