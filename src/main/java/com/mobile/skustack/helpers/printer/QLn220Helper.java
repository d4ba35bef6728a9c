package com.mobile.skustack.helpers.printer;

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

public class QLn220Helper {

	/**
	 * Milliseconds to wait after writing label data before closing the connection. 1500 gives the
	 * printer 1.5 s to take the job.
	 */
	public static final int PRINT_SLEEP_TIME = 1500;

	private Activity activity = null;
	private PrinterPreferences printPrefs = new PrinterPreferences();
	private String MACAddress = "";

	public QLn220Helper() {
		this.printPrefs = PrinterPrefUtils.getPrinterPreferences();
		// Upper-cased because Android's Bluetooth address check accepts only upper-case hex digits
		// in the address.
		this.MACAddress = this.printPrefs.getMACAddress().toUpperCase();
	}

	private void initPrinterPreferences() {

		// A missing or malformed preference makes JSONObject throw JSONException. That is logged,
		// and the existing printPrefs and MACAddress are kept.
		String json = (String) Skustack.getPreference("key_printerPrefs", "", String.class);

		try {

			JSONObject jsonObj = new JSONObject(json);
			this.printPrefs = new PrinterPreferences(jsonObj);
			this.MACAddress = this.printPrefs.getMACAddress().toUpperCase();

		} catch (JSONException e) {

			Trace.printStackTrace(getClass(), e);

		}
		return;
	}

	private void initBluetoothConnection() {

	}// end initBluetoothConnection();


	/** initializes bluetoothPrintConnection*/
	private BluetoothConnection initBluetoothConnection(String macAddress) {

		BluetoothConnection printerConnection;

		try {

			printerConnection = new BluetoothConnection(this.MACAddress);

		} catch (Exception e) {

			if (this.activity == null) {
				Trace.logErrorAndErrorConsole(Skustack.getContext(), "An error occured when initializing the BluetoothConnection.\n"
						+ StackTraceUtils.getStackTraceString(e));
			} else {
				Trace.logErrorAndErrorConsole(activity, "An error occured when initializing the BluetoothConnection.\n"
						+ StackTraceUtils.getStackTraceString(e));
			}

			// On failure this returns a connection built with an empty address rather than
			// throwing, so callers always receive a non-null object.
			printerConnection = new BluetoothConnection("");
		}

		return printerConnection;

	}// end initBluetoothConnection();


	public Connection getPrinterConnection() {

		return null;

	}// end getPrinterConnection();

	/** prints without a callback
	 * @param labelZpl data to be printed */
	private void print(final String labelZpl) {

		this.print(labelZpl, null);

	}// end print;

	/** prints with a @param(IPrintJobCallback)
	 * @param labelZpl data to be printed 
	 * @param printJobCallback callback to be used for success and failure */
	private void print(final String labelZpl, final IPrintJobCallback printJobCallback) {

		ConsoleLogger.infoConsole(this.getClass(), "QLn220Helper.print(labelZpl,printJobCallback) called");

		if (this.activity == null) {
			Trace.logAdvanced(Skustack.context, "QLn220Helper.print(labelZpl,printJobCallback) java method called", Trace.LogType.AdvancedLogDebug);
		} else {
			Trace.logAdvanced(this.activity, "QLn220Helper.print(labelZpl,printJobCallback) java method called", Trace.LogType.AdvancedLogDebug);
		}

		// check to see if the user saved printer preferences or not
		if (this.MACAddress.length() > 0) {

			ConsoleLogger.infoConsole(this.getClass(), "MACAddress.length() > 0");
			if (this.activity == null) {
				Trace.logInfo(Skustack.context, "Submitting Print Job. MACAddress = " + this.MACAddress);
			} else {
				Trace.logInfo(this.activity, "Submitting Print Job. MACAddress = " + this.MACAddress);

			}

			String printNotReadyMessage = Skustack.context.getString(R.string.submitting_print_job);
			// The "submitting" toast is shown before beginPrint validates the ZPL. An empty label
			// still shows it, even though nothing is sent.
			ToastMaker.makeShortToast(Skustack.context, printNotReadyMessage);
			this.beginPrint(labelZpl, printJobCallback);

		} else {

			ConsoleLogger.errorConsole(this.getClass(), "MACAddress.length() <= 0");
			if (this.activity == null) {
				Trace.logError(Skustack.context, "Couldn't Submit Print Job b/c MACAddress.length <= 0");
			} else {
				Trace.logError(this.activity, "Couldn't Submit Print Job b/c MACAddress.length <= 0");
			}

			// After 2000 ms (ticks every 1000 ms, ignored), any pending toast is cancelled, the
			// failure message replaces it and printJobCallback reports failure.
			new CountDownTimer(2000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {

				}// end onTick();


				@Override
				public void onFinish() {

					ToastMaker.cancelToast();

					String printingFailedMessage = Skustack.context.getString(R.string.printing_failed2);
					ToastMaker.errorOnUIThread(QLn220Helper.this.activity, printingFailedMessage);

					if (printJobCallback != null) {
						printJobCallback.onPrintFailure();
					}

				}// end onFinish();

			}.start();

		}// end if(MACAddress.length() > 0);

	}// end print;


	/** prints an "Order Confirmation" zebra-printer-supported barcode
	 * @param data - data to be printed as a barcode */
	public void printOrderConfirmation(final String data) {

		this.printOrderConfirmation(data, null);

	}// end printOrderConfirmation


	/** prints an "Order Confirmation" zebra-printer-supported barcode
	 * @param data - data to be printed as a barcode
	 * @param printJobCallback - call for back success or failure */
	public void printOrderConfirmation(final String data, final IPrintJobCallback printJobCallback) {

		// A null argument is logged and returns early without printing or calling
		// printJobCallback.
		if (data == null) {

			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
			Trace.logErrorAndErrorConsole(this.getActivity(), "QLn220Helper.printOrderConfirmation(data): @param(data) == null");
			return;
		}

		// check to see if the barcode string length <= 30 chars
		if (data.length() > 30) {

			String barcodeWarningTooLongMessage = Skustack.context.getString(R.string.barcode_too_long_error);
			ToastMaker.makeToastTopWarning(this.getActivity(), barcodeWarningTooLongMessage);
			return;

		}// end if(data.length() > 30);

		ConsoleLogger.infoConsole(this.getClass(), "QLn220Helper.printOrderConfirmation(final String barcodeData) called");

		OrderConfirmationLabel label = this.createOrderConfirmationLabel(data);
		this.print(label.buildZpl(), printJobCallback);

	}// end printOrderConfirmation;


	/** prints an "Order Confirmation" zebra-printer-supported barcode
	 * @param data - barcode data to print
	 * @param displayOrderStatusOnLabel - whether or not to show the order status on the label */
	public void printOrderConfirmation(final String data, final boolean displayOrderStatusOnLabel) {

		this.printOrderConfirmation(data, displayOrderStatusOnLabel, null);

	}// end printOrderConfirmation


	/** prints an "Order Confirmation" zebra-printer-supported barcode
	 * @param data - barcode data to print
	 * @param displayOrderStatusOnLabel - whether or not to show the order status on the label
	 * @param printJobCallback - call for back success or failure */
	public void printOrderConfirmation(final String data, final boolean displayOrderStatusOnLabel, final IPrintJobCallback printJobCallback) {

		if (data == null) {
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
			Trace.logErrorAndErrorConsole(this.getActivity(), "QLn220Helper.printOrderConfirmation(data): @param(data) == null");
			return;
		}

		// check to see if the barcode string length <= 30 chars
		if (data.length() > 30) {
			String barcodeWarningTooLongMessage = Skustack.context.getString(R.string.barcode_too_long_error);
			ToastMaker.makeToastTopWarning(this.getActivity(), barcodeWarningTooLongMessage);
			return;
		}// end if(data.length() > 30);

		OrderConfirmationLabel label = this.createOrderConfirmationLabel(data, displayOrderStatusOnLabel);
		this.print(label.buildZpl(), printJobCallback);

	}// end printOrderConfirmation


	/** prints an "Order Confirmation" zebra-printer-supported barcode
	 * @param orderDataItemList - map of orders to whether each one is complete
	 * @param displayOrderStatusOnLabel - whether or not to show the order status on the label */
	public void printOrderConfirmation(final Map<OrderDataItem, Boolean> orderDataItemList, final boolean displayOrderStatusOnLabel) {

		this.printOrderConfirmation(orderDataItemList, displayOrderStatusOnLabel, null);

	}// end printOrderConfirmation


	/** prints an "Order Confirmation" zebra-printer-supported barcode
	 * @param orderDataItemList - map of orders to whether each one is complete
	 * @param displayOrderStatusOnLabel - whether or not to show the order status on the label */
	public void printOrderConfirmation(final Map<OrderDataItem, Boolean> orderDataItemList, final boolean displayOrderStatusOnLabel,
			final IPrintJobCallback printJobCallback) {

		if (orderDataItemList == null) {
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
			Trace.logErrorAndErrorConsole(this.getActivity(),
					"QLn220Helper.printOrderConfirmation(orderDataItemList,displayOrderStatusOnLabel,printJobCallback): @param(orderDataItemListFullyPickedMap) == null");
			return;
		}

		ConsoleLogger.infoConsole(this.getClass(), "QLn220Helper.printOrderConfirmation(orderDataItemList,printJobCallback) called");

		StringBuilder labels = new StringBuilder();
		// createOrderConfirmationLabels empties orderDataItemList as it goes. Callers must not
		// expect the map to keep its entries after printing.
		LinkedList<OrderConfirmationLabel> labelsList = this.createOrderConfirmationLabels(orderDataItemList, displayOrderStatusOnLabel);
		// Each label's ZPL is a complete ^XA…^XZ block. Concatenating them sends every label in a
		// single write, with one success or failure callback for the whole batch.
		for (int i = 0; i < labelsList.size(); i++) {
			OrderConfirmationLabel label = labelsList.get(i);
			String labelZpl = label.buildZpl();
			labels.append(labelZpl);
		}

		this.print(labels.toString(), printJobCallback);

	}// end printOrderConfirmation


	/** prints an "Order Confirmation" zebra-printer-supported barcode
	 * @param orders - List<OrderDataItem> of order info */
	public void printOrderConfirmation_New(final List<OrderDataItem> orders) {

		this.printOrderConfirmation_New(orders, null);

	}// end printOrderConfirmation_New


	/** prints an "Order Confirmation" zebra-printer-supported barcode
	 * @param orders - List<OrderDataItem> of order info
	 * @param printJobCallback - call for back success or failure */
	public void printOrderConfirmation_New(final List<OrderDataItem> orders,
			final IPrintJobCallback printJobCallback) {

		if (orders == null) {
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
			Trace.logErrorAndErrorConsole(this.getActivity(), "QLn220Helper.printOrderConfirmation_New(orders,printJobCallback): @param(orders) == null");
			return;
		}

		Trace.logAdvanced("QLn220Helper.printOrderConfirmation_New(orders,printJobCallback) java method called", Trace.LogType.AdvancedLogDebug);
		ConsoleLogger.infoConsole(this.getClass(), "QLn220Helper.printOrderConfirmation_New(orders,printJobCallback) called");

		StringBuilder labels = new StringBuilder();
		LinkedList<OrderConfirmationLabel> labelsList = this.createOrderConfirmationLabels_New(orders);

		for (int i = 0; i < labelsList.size(); i++) {

			OrderConfirmationLabel label = labelsList.get(i);
			String labelZpl = label.buildZpl();
			labels.append(labelZpl);

		}// end for(i < labelsList.size());

		this.print(labels.toString(), printJobCallback);

	}// end printOrderConfirmation_New


	/** prints an "Order Confirmation" zebra-printer-supported barcode
	 * @param orderID - order number
	 * @param totalOrderQtyPicked - total quantity picked for the order
	 * @param totalOrderQtyRequired - total quantity required for the order */
	public void printOrderConfirmation_New(final int orderID, final int totalOrderQtyPicked, final int totalOrderQtyRequired) {

		this.printOrderConfirmation_New(orderID, totalOrderQtyPicked, totalOrderQtyRequired, null);

	}// end printOrderConfirmation_New


	/** prints an "Order Confirmation" zebra-printer-supported barcode
	 * @param orderID - order number
	 * @param totalOrderQtyPicked - total quantity picked for the order
	 * @param totalOrderQtyRequired - total quantity required for the order
	 * @param printJobCallback - call for back success or failure */
	public void printOrderConfirmation_New(final int orderID, final int totalOrderQtyPicked, final int totalOrderQtyRequired,
			final IPrintJobCallback printJobCallback) {

		// Order IDs of zero or below are rejected before any label is built, and no callback is
		// made.
		if (orderID <= 0) {
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
			Trace.logErrorAndErrorConsole(this.getActivity(),
					"QLn220Helper.printOrderConfirmation_New(orderID,totalOrderQtyPicked,totalOrderQtyReq): @param(orderID) <= 0");
			return;
		}

		Trace.logAdvanced("QLn220Helper.printOrderConfirmation(orders,printJobCallback) java method called", Trace.LogType.AdvancedLogDebug);
		ConsoleLogger.infoConsole(this.getClass(), "QLn220Helper.printOrderConfirmation_New(orderID,totalOrderQtyPicked,totalOrderQtyReq) called");

		StringBuilder labels = new StringBuilder();
		LinkedList<OrderConfirmationLabel> labelsList = this.createOrderConfirmationLabels_New(orderID, totalOrderQtyPicked, totalOrderQtyRequired);

		for (int i = 0; i < labelsList.size(); i++) {

			OrderConfirmationLabel label = labelsList.get(i);
			String labelZpl = label.buildZpl();
			labels.append(labelZpl);

		}// end for(i < labelsList.size());

		this.print(labels.toString(), printJobCallback);

	}// end printOrderConfirmation_New


	/** prints an "Bin Label" zebra-printer-supported barcode
	 * @param data - data to be printed as a barcode */
	public void printBinLabel(final String data) {

		this.printBinLabel(data, null);

	}// end printBinLabel;


	/** prints an "Bin Label" zebra-printer-supported barcode
	 * @param data - data to be printed as a barcode */
	public void printBinLabel(final String data, final IPrintJobCallback printJobCallback) {

		if (data == null) {
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
			Trace.logErrorAndErrorConsole(this.getActivity(), "QLn220Helper.printBinLabel(data): @param(data) == null");
			return;
		}

		// check to see if the barcode string length <= 30 chars
		if (data.length() > 30) {
			String barcodeWarningTooLongMessage = Skustack.context.getString(R.string.barcode_too_long_error);
			ToastMaker.makeToastTopWarning(this.getActivity(), barcodeWarningTooLongMessage);
			return;
		}// end if(data.length() > 30);

		BinLabel label = this.createBinLabel(data);
		this.print(label.buildZpl(), printJobCallback);

	}// end printBinLabel


	/** prints an "Product Label" zebra-printer-supported barcode
	 * @param data - data to be printed as a barcode */
	public void printProductLabel(final String data) {

		this.printProductLabel(data, null, false, 1);

	}// end printProductLabel


	/** prints an "Product Label" zebra-printer-supported barcode
	 * @param data - data to be printed as a barcode
	 * @param copies - number of copies to print **/
	public void printProductLabel(final String data, final int copies) {

		this.printProductLabel(data, null, false, copies);

	}// end printProductLabel


	/** prints an "Product Label" zebra-printer-supported barcode
	 * @param data - data to be printed as a barcode
	 * @param printJobCallback - the callback method that determines what to do when the print job is
	 *        done. */
	public void printProductLabel(final String data, final IPrintJobCallback printJobCallback) {

		this.printProductLabel(data, printJobCallback, false, 1);

	}// end printProductLabel


	/** prints an "Product Label" zebra-printer-supported barcode
	 * @param data - data to be printed as a barcode
	 * @param printJobCallback - the callback method that determines what to do when the print job is
	 *        done. */
	public void printProductLabel(final String data, final IPrintJobCallback printJobCallback, final int copies) {

		this.printProductLabel(data, printJobCallback, false, copies);

	}// end printProductLabel


	/** prints an "Product Label" zebra-printer-supported barcode
	 * @param data - data to be printed as a barcode
	 * @param printText - whether or not to print the text under the barcode */
	public void printProductLabel(final String data, final boolean printText) {

		this.printProductLabel(data, null, printText, 1);

	}// end printProductLabel


	/** prints an "Product Label" zebra-printer-supported barcode
	 * @param data - data to be printed as a barcode
	 * @param printText - whether or not to print the text under the barcode
	 * @param copies - number of copies to print **/
	public void printProductLabel(final String data, final boolean printText, final int copies) {

		this.printProductLabel(data, null, printText, copies);

	}// end printProductLabel


	/** prints an "Product Label" zebra-printer-supported barcode
	 * @param data - data to be printed as a barcode
	 * @param printJobCallback - the callback method that determines what to do when the print job is
	 *        done.
	 * @param printText - whether or not to print the text under the barcode */
	public void printProductLabel(final String data, final IPrintJobCallback printJobCallback, final boolean printText, final int copies) {

		if (data == null) {

			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
			Trace.logErrorAndErrorConsole(this.getActivity(), "QLn220Helper.printProductLabel(data): @param(data) == null");
			return;
		}

		// check to see if the barcode string length <= 30 chars
		if (data.length() > 30) {

			String barcodeWarningTooLongMessage = Skustack.context.getString(R.string.barcode_too_long_error);
			ToastMaker.makeToastTopWarning(this.getActivity(), barcodeWarningTooLongMessage);
			return;

		}// end if(data.length() > 30);

		ProductLabel label = this.createProductLabel(data, printText);
		this.print(label.buildZpl(copies), printJobCallback);

	}// end printProductLabel


	/** prints a test barcode to test the printer */
	public void printTest() {

		// A fixed test label. ^XA/^XZ open and close the format, ^FO5,50 sets the field origin,
		// and ^BY2 sets the module width to 2 dots. ^BCN,100,Y,N,N is Code 128: normal
		// orientation, 100 dots high, interpretation line printed below, no check digit.
		String zpl = "^XA" +
				"^FO5,50" +
				"^BY2" +
				"^BCN,100,Y,N,N^FD7618316356" +
				"^FS^XZ";

		this.print(zpl);

	}// end printTest;


	/** prints a test barcode to test the printer */
	public void printBarcodeTest(final String barcode) {

		this.printBarcodeTest(barcode, null);

	}// end printBarcodeTest;


	/** prints a test barcode to test the printer */
	public void printBarcodeTest(final String barcode, final IPrintJobCallback printJobCallback) {

		if (barcode == null) {
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
			Trace.logErrorAndErrorConsole(this.getActivity(), "QLn220Helper.printBarcodeTest(data): @param(data) == null");
			return;
		}

		// check to see if the barcode string length <= 30 chars
		if (barcode.length() > 30) {
			String barcodeWarningTooLongMessage = Skustack.context.getString(R.string.barcode_too_long_error);
			ToastMaker.makeToastTopWarning(this.getActivity(), barcodeWarningTooLongMessage);
			return;
		}// end if(data.length() > 30);

		// The x position depends on the barcode's character count, so barcodes of different
		// lengths are placed differently across the label.
		int barcodeXPos = BarcodeLabelUtils.getBarcodeXPositionBasedOnCharLength(barcode);
		BarcodeLabel barcodeLabel = new BarcodeLabel(barcode, true);
		barcodeLabel.addComponent(new Code128Barcode(barcode, barcodeXPos, 85, false));
		this.print(barcodeLabel.buildZpl(), printJobCallback);

	}// end printBarcodeTest;


	/**
	 * Builds the ZPL by hand, in this order: ^XA, the user text, the timestamp, the barcode, then
	 * ^XZ. Each call stamps the current user and time.
	 */
	private String createOrderConfirmationLabel_Old(final String barcodeData) {

		int userID = CurrentUser.getInstance().getUserID();

		String timeStamp = new DateObj().toMDYStringWithTime();

		// initializes label to be built. zpl starts off the label with "^XA"
		String finalLabel = "^XA";

		// =================================================================
		// barcode label construction starts here
		// =================================================================

		BasicLabelText userIDText = new BasicLabelText("U:" + userID, 155, 30, 20);
		String userIDlabelText = userIDText.formatZpl();
		finalLabel += userIDlabelText;

		BasicLabelText timeStampText = new BasicLabelText(timeStamp, 80, 60, 20);
		String timeStampLabelText = timeStampText.formatZpl();
		finalLabel += timeStampLabelText;

		Code128Barcode barcode = new Code128Barcode(barcodeData, 30, 85);
		String barcodeLabelText = barcode.formatZpl();
		finalLabel += barcodeLabelText;

		// built finallabel completed with "^XZ"
		finalLabel += "^XZ";

		return finalLabel;

	}// end createOrderConfirmationLabel_Old;


	private BinLabel createBinLabel(final String barcodeData) {

		return new BinLabel(barcodeData, true);

	}// end createBinLabel


	private BinLabel createBinLabel(final String barcodeData, final boolean printText) {

		return new BinLabel(barcodeData, printText);

	}// end createBinLabel


	private ProductLabel createProductLabel(final String data, final boolean printText) {

		return new ProductLabel(data, printText);

	}// end createProductLabel


	/**
	 * The user ID and timestamp are taken at call time, so a reprint carries the new time.
	 */
	private OrderConfirmationLabel createOrderConfirmationLabel(final String data) {

		int userID = CurrentUser.getInstance().getUserID();
		DateObj date = new DateObj();

		return new OrderConfirmationLabel(data, userID, date);

	}// end createOrderConfirmationLabel


	/** creates and returns a new OrderConfirmationLabel object
	 * @param data - order number
	 * @param displayOrderStatus - whether or not to display the order status on the label
	 * @return the newly created OrderConfirmationLabel object */
	private OrderConfirmationLabel createOrderConfirmationLabel(final String data, final boolean displayOrderStatus) {

		int userID = CurrentUser.getInstance().getUserID();
		DateObj date = new DateObj();

		return new OrderConfirmationLabel(data, userID, date, displayOrderStatus);

	}// end createOrderConfirmationLabel


	/** Creates order confirmation labels, along with the quantity on the label.
	 * Entries are removed from the map as they are processed.
	 * @param displayOrderStatus - whether or not to display the order status on the label. */
	private LinkedList<OrderConfirmationLabel> createOrderConfirmationLabels(final Map<OrderDataItem, Boolean> orderDataItemList, final boolean displayOrderStatus) {

		LinkedList<OrderConfirmationLabel> labelList = new LinkedList<OrderConfirmationLabel>();

		int userID = CurrentUser.getInstance().getUserID();

		Iterator<Map.Entry<OrderDataItem, Boolean>> it = orderDataItemList.entrySet().iterator();
		while (it.hasNext()) {

			Map.Entry<OrderDataItem, Boolean> entry = it.next();

			if (entry != null) {

				if (entry.getKey() != null && entry.getValue() != null) {

					if (entry.getKey() instanceof OrderDataItem && entry.getValue() instanceof Boolean) {

						OrderDataItem item = entry.getKey();
						// getValue() was checked non-null above, so unboxing here cannot throw.
						boolean complete = entry.getValue();

						// order number text being added to label
						String orderNumberTxt = String.valueOf(item.getOrderID());

						// validates order number length
						if (orderNumberTxt.length() > 0) {

							// kit children show the required quantity, other items use -1
							int orderItemQtyRequired = -1;
							if (item.isKitChild()) {
								orderItemQtyRequired = item.getOrderItemQtyRequired();
							}

							// if-else for printing labels
							if (!displayOrderStatus) {

								// A new DateObj is created for each label, so labels in one batch
								// can differ in timestamp.
								labelList.add(new OrderConfirmationLabel(orderNumberTxt, userID, new DateObj(), orderItemQtyRequired));

							} else {

								labelList.add(new OrderConfirmationLabel(orderNumberTxt, userID, new DateObj(), complete, orderItemQtyRequired));

							}// end if (! displayOrderStatus)

						}// end if (orderNumberTxt.length() > 0);

					}// end if (key instanceof OrderDataItem && value instanceof Boolean);

				}// end if (key != null && value != null);

			}// end if (entry != null)

			// Every entry is removed here, including null or skipped ones, so the caller's map is
			// always empty once this returns. A map whose entry-set iterator does not support
			// remove() will throw UnsupportedOperationException on the first pass instead.
			it.remove();

		}// end while (it.hasNext());

		return labelList;

	}// end createOrderConfirmationLabels(Map<OrderDataItem,Boolean>)


	/** Creates and returns order confirmation labels for all @param(orders)
	 * 
	 * @param orders - List<OrderDataItem> of order info
	 * @return List<OrderConfirmationLabel> that represents order confirmation labels for all
	 *         @param(orders) */
	private LinkedList<OrderConfirmationLabel> createOrderConfirmationLabels_New(final List<OrderDataItem> orders) {

		ConsoleLogger.infoConsole(PrinterUtils.class, "QLn220Helper.createOrderConfirmationLabels_New(orders) java method called");
		Trace.logAdvanced("QLn220Helper.createOrderConfirmationLabels_New(orders) java method called", Trace.LogType.AdvancedLogDebug);

		if (this.activity == null) {
			// This count is orders.size(). Orders whose number parses to an empty string are
			// skipped later, so "Label(s) created" can be smaller.
			Trace.logInfo(Skustack.context, "Attempting to create order label(s). Count = " + orders.size());
		} else {
			Trace.logInfo(this.activity, "Attempting to create order label(s). Count = " + orders.size());
		}

		// Read once per call, so every label in this batch uses the same status setting.
		boolean printOrderStatus = AppSettings.isShowOrderStatusWhenPrinting();

		LinkedList<OrderConfirmationLabel> labels = new LinkedList<OrderConfirmationLabel>();

		int userID = CurrentUser.getInstance().getUserID();
		// Declared outside the loop but reset to -1 for each order. This stops a kit child's
		// quantity from carrying into a later non-kit order.
		int orderItemQtyRequired = -1;

		StringBuilder logMsg = new StringBuilder();

		for (OrderDataItem order : orders) {

			int updatedTotalOrderQtyPicked = order.getTotalOrderQtyPicked();
			int updatedTotalOrderQtyRequired = order.getTotalOrderQtyReq();

			String orderNumber = ValueParser.parseString(order.getOrderID(), "");

			if (this.activity == null) {
				Trace.logInfo(Skustack.context, "Attempting to create order label for Order# = " + orderNumber);
			} else {
				Trace.logInfo(this.activity, "Attempting to create order label for Order# = " + orderNumber);
			}

			// validates order number length
			if (orderNumber.length() > 0) {

				// kit children show the required quantity, other items use -1
				orderItemQtyRequired = -1;
				if (order.isKitChild()) {
					orderItemQtyRequired = order.getOrderItemQtyRequired();
				}

				/* if-else for printing labels */
				if (!printOrderStatus) {

					labels.add(new OrderConfirmationLabel(orderNumber, userID, new DateObj(), orderItemQtyRequired));

				} else {

					labels.add(new OrderConfirmationLabel(orderNumber, userID, new DateObj(), updatedTotalOrderQtyPicked, updatedTotalOrderQtyRequired,
							orderItemQtyRequired));

				}// end if (! printOrderStatus)

				logMsg.append("\n")
						.append("OrderID = ").append(orderNumber).append(", ")
						.append("TotalOrderQtyPicked: ").append(updatedTotalOrderQtyPicked).append(", ")
						.append("TotalOrderQtyReq: ").append(updatedTotalOrderQtyRequired);
				// Only positive kit quantities are logged. The -1 used for non-kit orders is left
				// out.
				if (orderItemQtyRequired > 0) {
					logMsg.append(", ").append("KitQty: ").append(orderItemQtyRequired);
				}
			}

		}// end for(order : orders);

		// Rebuilt so the header with the final label count comes before the per-order lines, which
		// are only known after the loop.
		logMsg = new StringBuilder()
				.append("\n")
				.append("Label(s) created = ").append(labels.size()).append("\n")
				.append(logMsg.toString())
		;

		if (this.activity == null) {
			Trace.logInfo(Skustack.context, logMsg.toString());
		} else {
			Trace.logInfo(this.activity, logMsg.toString());
		}

		return labels;

	}// end createOrderConfirmationLabels_New


	/** Creates and returns the order confirmation label for a single order
	 * 
	 * @param orderID - order number
	 * @param updatedTotalOrderQtyPicked - total quantity picked for the order
	 * @param updatedTotalOrderQtyRequired - total quantity required for the order
	 * @return List<OrderConfirmationLabel> holding the label for @param(orderID) */
	private LinkedList<OrderConfirmationLabel> createOrderConfirmationLabels_New(final int orderID, final int updatedTotalOrderQtyPicked,
			final int updatedTotalOrderQtyRequired) {

		Trace.logAdvanced("QLn220Helper.createOrderConfirmationLabels_New(orderID,totalOrderQtyPicked,totalOrderQtyReq) java method called", Trace.LogType.AdvancedLogDebug);

		if (this.activity == null) {
			Trace.logInfo(Skustack.context, "Attempting to create order label(s). Count = " + 1);
		} else {
			Trace.logInfo(this.activity, "Attempting to create order label(s). Count = " + 1);
		}

		boolean printOrderStatus = AppSettings.isShowOrderStatusWhenPrinting();

		LinkedList<OrderConfirmationLabel> labels = new LinkedList<OrderConfirmationLabel>();

		int userID = CurrentUser.getInstance().getUserID();

		String orderNumber = ValueParser.parseString(orderID, "");

		StringBuilder logMsg = new StringBuilder();

		// validates order number length
		if (orderNumber.length() > 0) {

			// The single-order overload has no kit information, so it always passes -1.
			int orderItemQtyRequired = -1;

			// if-else for printing labels
			if (!printOrderStatus) {

				labels.add(new OrderConfirmationLabel(orderNumber, userID, new DateObj(), orderItemQtyRequired));

			} else {

				labels.add(new OrderConfirmationLabel(orderNumber, userID, new DateObj(), updatedTotalOrderQtyPicked, updatedTotalOrderQtyRequired,
						orderItemQtyRequired));

			}// end if (! printOrderStatus)

			logMsg.append("\n").append("Label:").append("\n\n")
					.append("OrderID = ").append(orderNumber).append(", ")
					.append("TotalOrderQtyPicked: ")
					.append(updatedTotalOrderQtyPicked).append(", ")
					.append("TotalOrderQtyReq: ")
					.append(updatedTotalOrderQtyRequired);

		}

		logMsg = new StringBuilder()
				.append("\n")
				.append("Label(s) created = ").append(labels.size()).append("\n")
				.append(logMsg.toString())
		;

		if (this.activity == null) {
			Trace.logInfo(Skustack.context, logMsg.toString());
		} else {
			Trace.logInfo(this.activity, logMsg.toString());
		}

		return labels;

	}// end createOrderConfirmationLabels_New


	/** @return MACAddress */
	public String getMACAddress() {
		return this.MACAddress;

	}// end getMACAddress()


	/** @return activity */
	public Activity getActivity() {
		return this.activity;

	}// end getActivity()


	/**
	 * Wraps QLn220Print, which reports through the callback from onPostExecute rather than from
	 * the background thread.
	 */
	private void beginPrintTask(final String labelZpl, final IPrintJobCallback printJobCallback) {

		new Thread(new Runnable() {

			@Override
			public void run() {

				new QLn220Helper.QLn220Print(QLn220Helper.this, printJobCallback).execute(labelZpl);

			}

		}).start();

	}// end beginPrintTask


	private void beginPrint(final String labelZpl, final IPrintJobCallback printCallback) {

		ConsoleLogger.infoConsole(this.getClass(), "beginPrint(label, printCallback) called");
		ConsoleLogger.infoConsole(this.getClass(), "MACAddress: " + this.MACAddress);

		// Neither early return calls printCallback. Callers relying on the callback get no signal
		// for null or empty ZPL.
		if (labelZpl == null) {
			if (this.activity == null) {
				Trace.logErrorAndErrorConsole(Skustack.context, "Error @ beginPrint(label, printCallback) line 1748. labelZpl == null. Method terminated");
			} else {
				Trace.logErrorAndErrorConsole(this.activity, "Error @ beginPrint(label, printCallback) line 1748. labelZpl == null. Method terminated");
			}
			return;
		}

		// An empty string reaches here when a batch produced no labels, for example an empty map
		// or list, or orders without a number. The method logs and returns without calling the
		// callback.
		if (labelZpl.length() == 0) {
			if (this.activity == null) {
				Trace.logErrorAndErrorConsole(Skustack.context,
						"Error @ beginPrint(label, printCallback) line 1748. labelZpl.length() == 0. Method terminated");
			} else {
				Trace.logErrorAndErrorConsole(this.activity, "Error @ beginPrint(label, printCallback) line 1748. labelZpl.length() == 0. Method terminated");
			}
			return;
		}

		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(final Void... params) {

				BluetoothConnection bluetoothPrintConnection = null;

				try {

					bluetoothPrintConnection = new BluetoothConnection(QLn220Helper.this.MACAddress);
					ConsoleLogger.infoConsole(this.getClass(), "bluetoothPrintConnection instantiated");
					System.out.println("bluetoothPrintConnection instantiated");

					ConsoleLogger.infoConsole(this.getClass(), "calling bluetoothPrintConnection.open()");
					bluetoothPrintConnection.open();
					ConsoleLogger.infoConsole(this.getClass(), "bluetoothPrintConnection.open() called");

					// open() can return without a live link, so the connection state is checked
					// before querying the printer.
					if (bluetoothPrintConnection.isConnected()) {

						ConsoleLogger.infoConsole(this.getClass(), "bluetoothPrintConnection.isConnected()");

						ZebraPrinter zebraPrinter = ZebraPrinterFactory.getInstance(bluetoothPrintConnection);
						if (QLn220Helper.this.isPrinterReady(zebraPrinter)) {

							if (null != zebraPrinter) {

								// Only non-CPCL printers receive the ZPL. For CPCL, nothing is
								// written and the failure callback is invoked.
								if (zebraPrinter.getPrinterControlLanguage() != PrinterLanguage.CPCL) {

									bluetoothPrintConnection.write(labelZpl.getBytes());

									// wait for print job to complete, then close bluetooth connection
									Sleeper.sleep(PRINT_SLEEP_TIME);
									bluetoothPrintConnection.close();

									ConsoleLogger.infoConsole(this.getClass(), "bluetoothPrintConnection.close()");

									// This runs inside doInBackground, so onPrintSuccess is called
									// on the worker thread. Any UI work in the callback must post
									// to the UI thread itself. QLn220Print instead reports from
									// onPostExecute.
									if (printCallback != null) {
										printCallback.onPrintSuccess();
									}

								} else {

									String errorMsg = "This module will not work for CPCL printers! This is an unsupported printer language!";
									Trace.logErrorAndErrorConsole(Skustack.context, errorMsg);
									ToastMaker.errorOnUIThread(QLn220Helper.this.activity, errorMsg);

									if (printCallback != null) {
										printCallback.onPrintFailure();
									}

								}// end if(zebrarPrinter !CPCL);

							}// end if(zebraPrinter != null);

						} else {

							Trace.logError(QLn220Helper.this.activity, "isPrinterReady(printer) == false. Print not reeady to print!");

							if (printCallback != null) {
								printCallback.onPrintFailure();
							}

						}

					} else {

						ConsoleLogger.infoConsole(this.getClass(), "bluetoothPrintConnection.isConnected() == false");

						StringBuilder builder = new StringBuilder();
						String bluetoothDisconnectedMsg = Skustack.context.getString(R.string.bluetooth_disconnected);
						builder.append(bluetoothDisconnectedMsg);
						if (QLn220Helper.this.activity == null) {
							Trace.logErrorAndErrorConsole(Skustack.context, builder.toString());
						} else {
							Trace.logErrorAndErrorConsole(QLn220Helper.this.activity, builder.toString());
						}

						ToastMaker.warningOnUIThread(QLn220Helper.this.activity, builder.toString());

						if (printCallback != null) {
							printCallback.onPrintFailure();
						}

					}

				} catch (ConnectionException exc) {

					// The failure callback fires before the message is built and logged, so it is
					// not delayed by logging.
					if (printCallback != null) {
						printCallback.onPrintFailure();
					}

					StringBuilder builder = new StringBuilder();
					builder.append("An error occurred while printing via MAC address:\n");
					builder.append(QLn220Helper.this.MACAddress);
					builder.append("\n");
					// Building the stack-trace text is guarded separately, so a failure there
					// still lets the log and toast below run.
					try {
						builder.append(StackTraceUtils.getStackTraceString(exc));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (QLn220Helper.this.activity == null) {
						Trace.logErrorAndErrorConsole(Skustack.context, builder.toString());
					} else {
						Trace.logErrorAndErrorConsole(QLn220Helper.this.activity, builder.toString());
					}

					ToastMaker.errorOnUIThread(QLn220Helper.this.activity, Skustack.context.getString(R.string.connection_exception));

				} catch (ZebraPrinterLanguageUnknownException exc) {

					if (printCallback != null) {
						printCallback.onPrintFailure();
					}

					StringBuilder builder = new StringBuilder();
					builder.append("An error occurred while printing via MAC address ");
					builder.append(QLn220Helper.this.MACAddress);
					builder.append(". \n");
					try {
						builder.append(StackTraceUtils.getStackTraceString(exc));
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (QLn220Helper.this.activity == null) {
						Trace.logErrorAndErrorConsole(Skustack.context, builder.toString());
					} else {
						Trace.logErrorAndErrorConsole(QLn220Helper.this.activity, builder.toString());
					}

					ToastMaker.errorOnUIThread(QLn220Helper.this.activity, Skustack.context.getString(R.string.zebraPrinter_language_unknownException));

				} catch (Exception e) {

					if (printCallback != null) {
						printCallback.onPrintFailure();
					}

					StringBuilder builder = new StringBuilder();
					builder.append("An error occurred when trying to print!\n")
							.append(StackTraceUtils.getStackTraceString(e));

					if (QLn220Helper.this.activity == null) {
						Trace.logErrorAndErrorConsole(Skustack.context, builder.toString());
					} else {
						Trace.logErrorAndErrorConsole(QLn220Helper.this.activity, builder.toString());
					}

					ToastMaker.errorOnUIThread(QLn220Helper.this.activity, Skustack.context.getString(R.string.printer_error2));

				} finally {

					if (bluetoothPrintConnection != null && bluetoothPrintConnection.isConnected()) {
						try {
							bluetoothPrintConnection.close();
						} catch (ConnectionException e) {
							Trace.printStackTrace(this.getClass(), e);
						}
					}

				}

				return null;
			}// end doInbackground;


			@Override
			protected void onPostExecute(final Void result) {

				super.onPostExecute(result);

			}// end onPostExecute;


		};// end Async

		// doInBackground runs off the UI thread. That is why every toast in it goes through the
		// *OnUIThread helpers.
		task.execute(new Void[0]);

	}// end beginPrint


	/**
	 * Never returns false: it returns true only when the status reports ready, and otherwise
	 * throws. The checks run in a fixed order (paused, then head open, then paper out), and only
	 * the first match is reported. Any other not-ready state throws PrinterException. A warning
	 * toast is posted before each throw, so the caller's catch may show a second error toast.
	 */
	private boolean isPrinterReady(final ZebraPrinter printer) throws ConnectionException, ZebraPrinterLanguageUnknownException, PrinterPausedException,
			OutOfPaperException, PrinterDoorOpenException, PrinterException {

		PrinterStatus printerStatus = (printer.getCurrentStatus());
		if (printerStatus.isReadyToPrint) {
			return true;
		} else if (printerStatus.isPaused) {

			String printerPausedMsg = Skustack.context.getString(R.string.printer_paused_error);
			ToastMaker.warningOnUIThread(this.activity, printerPausedMsg);
			throw new PrinterPausedException(printerPausedMsg);

		} else if (printerStatus.isHeadOpen) {

			String printerMediaDoorOpen = Skustack.context.getString(R.string.printer_media_door_open_error);
			ToastMaker.warningOnUIThread(this.activity, printerMediaDoorOpen);
			throw new PrinterDoorOpenException(printerMediaDoorOpen);

		} else if (printerStatus.isPaperOut) {

			String printerOutOfPaperMsg = Skustack.context.getString(R.string.out_of_paper_error);
			ToastMaker.warningOnUIThread(this.activity, printerOutOfPaperMsg);
			throw new OutOfPaperException(printerOutOfPaperMsg);

		}

		String cannotPrint = Skustack.context.getString(R.string.cannot_print);
		ToastMaker.warningOnUIThread(this.activity, cannotPrint);
		throw new PrinterException(cannotPrint);

	}// end isPrinterReady();


	public static class QLn220Print extends AsyncTask<String, Void, QLn220PrintResult> {

		private QLn220Helper printerHelper = null;
		private String MACAddress = "";
		private Activity activity = null;
		private IPrintJobCallback printCallback = null;
		private Connection printerConnection = null;


		public QLn220Print(final QLn220Helper p) {

			this(p, null);

		}// end QLn220Print()


		public QLn220Print(final QLn220Helper p, final IPrintJobCallback printCallback) {

			this.printerHelper = p;
			// Activity, connection and MAC address are copied from the helper at construction.
			// Later changes to the helper do not reach a task already created.
			this.activity = this.printerHelper.getActivity();
			this.printerConnection = this.printerHelper.getPrinterConnection();
			this.MACAddress = this.printerHelper.getMACAddress();
			this.printCallback = printCallback;

		}// end QLn220Print()


		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}// end onPreExecute();


		@Override
		protected QLn220PrintResult doInBackground(final String... zplArray) {

			// Exactly one ZPL string is expected. Any other argument count returns null, and
			// onPostExecute then calls neither callback.
			if (zplArray != null && zplArray.length == 1) {

				String labelZpl = zplArray[0];

				return this.beginPrint(labelZpl);

			}

			return null;
		}// end doInBackground();


		@Override
		protected void onPostExecute(final QLn220PrintResult result) {

			// A null result means the task was not given exactly one label string, so no callback
			// is made.
			if (result != null) {

				if (result.success) {

					ConsoleLogger.infoConsole(this.getClass(), "PRINTING SUCCESS!");

					if (this.printCallback != null) {

						this.printCallback.onPrintSuccess();

					}

				} else {

					ConsoleLogger.infoConsole(this.getClass(), "PRINTING FAILED!");

					if (this.printCallback != null) {

						this.printCallback.onPrintFailure();

					}

				}

			}// end if(result != null);

		}// end onPostExecute();


		/**
		 * Returns true only after the write and the PRINT_SLEEP_TIME wait have both finished. A
		 * ConnectionException during the write is logged and yields false.
		 */
		private boolean writeLabel(final String labelZpl) {

			ConsoleLogger.infoConsole(this.getClass(), "writeLabel(label) called");

			try {

				this.printerConnection.write(labelZpl.getBytes());

				ConsoleLogger.infoConsole(this.getClass(), "printerConnection.write(label.getBytes() called");

				Sleeper.sleep(PRINT_SLEEP_TIME);

				return true;

			} catch (ConnectionException e) {

				Trace.printStackTrace(this.getClass(), e);

				return false;
			}

		}// end writeLabel();


		private QLn220PrintResult beginPrint(final String labelZpl) {

			ConsoleLogger.infoConsole(this.getClass(), "beginPrint(label) called");
			ConsoleLogger.infoConsole(this.getClass(), "MACAddress: " + this.MACAddress);

			QLn220PrintResult result = new QLn220PrintResult();

			try {

				ConsoleLogger.infoConsole(this.getClass(), "calling this.printerConnection.open()");
				this.printerConnection.open();
				ConsoleLogger.infoConsole(this.getClass(), "this.printerConnection.open() called");

				if (this.printerConnection.isConnected()) {

					ConsoleLogger.infoConsole(this.getClass(), "this.printerConnection.isConnected()");

					ZebraPrinter zebraPrinter = ZebraPrinterFactory.getInstance(this.printerConnection);

					if (isPrinterReady(zebraPrinter)) {

						// Stays false unless writeLabel succeeds. A CPCL printer therefore
						// produces a failed result, which makes onPostExecute call onPrintFailure.
						boolean printSuccessful = false;

						if (null != zebraPrinter) {

							if (zebraPrinter.getPrinterControlLanguage() != PrinterLanguage.CPCL) {

								printSuccessful = this.writeLabel(labelZpl);

							} else {

								String cpclNotSupportedError = "This module will not work for CPCL printers! This is an unsupported printer language!";
								ToastMaker.warningOnUIThread(this.activity, cpclNotSupportedError);
								Trace.logErrorAndErrorConsole(Skustack.context, cpclNotSupportedError);

							}// CPCL printers are not supported

							// Closed only on the path where the printer was found ready.
							// setSuccess below runs on that same path.
							this.printerConnection.close();
							ConsoleLogger.infoConsole(this.getClass(), "this.printerConnection.close()");

							result.setSuccess(printSuccessful);
							ConsoleLogger.infoConsole(this.getClass(), "result.setSuccess(true)");

						}// end if(zebraPrinter != null);

					}// end if(isPrinterReady());

				} else {

					ConsoleLogger.infoConsole(this.getClass(), "this.printerConnection.isConnected() == false");

					StringBuilder builder = new StringBuilder();
					String bluetoothDisconnectedMsg = Skustack.context.getString(R.string.bluetooth_disconnected);
					builder.append(bluetoothDisconnectedMsg);

					ToastMaker.warningOnUIThread(this.activity, builder.toString());
					Trace.logErrorAndErrorConsole(Skustack.context, builder.toString());

				}// end if(this.printerConnection.isConnected());

			} catch (ConnectionException exc) {

				StringBuilder builder = new StringBuilder();
				builder.append("An error occurred while printing via MAC address ");
				builder.append(this.MACAddress);
				builder.append(". \n");
				try {
					builder.append(StackTraceUtils.getStackTraceString(exc));
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (activity == null) {
					Trace.logErrorAndErrorConsole(Skustack.context, builder.toString());
				} else {
					Trace.logErrorAndErrorConsole(this.activity, builder.toString());
				}

				ToastMaker.warningOnUIThread(this.activity, Skustack.context.getString(R.string.connection_exception));

			} catch (ZebraPrinterLanguageUnknownException exc) {

				StringBuilder builder = new StringBuilder();
				builder.append("An error occurred while printing via MAC address ");
				builder.append(this.MACAddress);
				builder.append(". \n");
				try {
					builder.append(StackTraceUtils.getStackTraceString(exc));
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (this.activity == null) {
					Trace.logErrorAndErrorConsole(Skustack.context, builder.toString());
				} else {
					Trace.logErrorAndErrorConsole(this.activity, builder.toString());
				}

				ToastMaker.warningOnUIThread(this.activity, Skustack.context.getString(R.string.zebraPrinter_language_unknownException));

			} catch (Exception e) {

				StringBuilder builder = new StringBuilder();
				builder.append("An error has occurred when trying to print.\n").append(StackTraceUtils.getStackTraceString(e));

				if (this.activity == null) {
					Trace.logErrorAndErrorConsole(Skustack.context, builder.toString());
				} else {
					Trace.logErrorAndErrorConsole(this.activity, builder.toString());
				}

				ToastMaker.warningOnUIThread(this.activity, Skustack.context.getString(R.string.printing_error2));

			}

			return result;

		}// end beginPrint();


		/**
		 * Same contract as the outer isPrinterReady: it returns true or throws, and never returns
		 * false. Toasts use this task's activity snapshot rather than the helper's.
		 */
		private boolean isPrinterReady(final ZebraPrinter printer) throws ConnectionException, ZebraPrinterLanguageUnknownException, PrinterPausedException,
				OutOfPaperException, PrinterDoorOpenException, PrinterException {

			PrinterStatus printerStatus = (printer.getCurrentStatus());
			if (printerStatus.isReadyToPrint) {
				return true;
			} else if (printerStatus.isPaused) {

				String printerPausedMsg = Skustack.context.getString(R.string.printer_paused_error);
				ToastMaker.warningOnUIThread(this.activity, printerPausedMsg);
				throw new PrinterPausedException(printerPausedMsg);

			} else if (printerStatus.isHeadOpen) {

				String printerMediaDoorOpen = Skustack.context.getString(R.string.printer_media_door_open_error);
				ToastMaker.warningOnUIThread(this.activity, printerMediaDoorOpen);
				throw new PrinterDoorOpenException(printerMediaDoorOpen);

			} else if (printerStatus.isPaperOut) {

				String printerOutOfPaperMsg = Skustack.context.getString(R.string.out_of_paper_error);
				ToastMaker.warningOnUIThread(this.activity, printerOutOfPaperMsg);
				throw new OutOfPaperException(printerOutOfPaperMsg);

			}

			String cannotPrint = Skustack.context.getString(R.string.cannot_print);
			ToastMaker.warningOnUIThread(this.activity, cannotPrint);
			throw new PrinterException(cannotPrint);

		}// end isPrinterReady();

	}// end QLn220Print class


	/**
	 * success defaults to false. beginPrint sets it only after a non-null printer was found ready,
	 * so every exception path and the not-connected path report failure.
	 */
	public static class QLn220PrintResult {

		public boolean success;


		public void setSuccess(boolean success) {

			this.success = success;

		}// end setSuccess();

	}// end QLn220PrintResult class;


	/**
	 * Thrown by isPrinterReady and not caught separately, so it ends in the generic Exception
	 * handler. The message is the same localized text shown in the toast.
	 */
	public static class PrinterPausedException extends Exception {

		public PrinterPausedException(String msg) {

			super(msg);

		}// end PrinterPausedException;

	}// end PrinterPausedException


	/**
	 * Thrown by isPrinterReady when the status reports paper out. It carries the toast text.
	 */
	public static class OutOfPaperException extends Exception {

		public OutOfPaperException(String msg) {

			super(msg);

		}// end OutOfPaperException;

	}// end OutOfPaperException


	/**
	 * Thrown by isPrinterReady when the status reports the head open. It carries the toast text.
	 */
	public static class PrinterDoorOpenException extends Exception {

		public PrinterDoorOpenException(String msg) {

			super(msg);

		}// end PrinterDoorOpenException;

	}// end PrinterDoorOpenException;


	/**
	 * Thrown by isPrinterReady for any not-ready state other than paused, head open or paper out.
	 */
	public static class PrinterException extends Exception {

		public PrinterException(String msg) {

			super(msg);

		}// end PrinterException;

	}// end PrinterException;


	/**
	 * Static helper only; the private constructor prevents instances.
	 */
	public static class Sleeper {

		private Sleeper() {
			// No implementation necessary.
		}// end Sleeper;


		public static void sleep(int millis) {

			try {

				// An InterruptedException ends the wait early and is only printed. The caller
				// carries on as if the full delay had passed.
				Thread.sleep(millis);

			} catch (InterruptedException e) {

				e.printStackTrace();

			}

		}// end sleep;

	}// end Sleeper class;

}// end QLn220Helper class;
