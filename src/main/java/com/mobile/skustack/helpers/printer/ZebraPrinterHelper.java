package com.mobile.skustack.helpers.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;

import com.mobile.skustack.AppSettings;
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

public class ZebraPrinterHelper {
  /**
   * Constant for the printer sleep time
   */
  public static final int PRINT_SLEEP_TIME = 1500;
  /**
   * The printPrefs
   */
  private PrinterPreferences printPrefs = new PrinterPreferences();
  /**
   * The MACAddress
   */
  private String MACAddress = "";
  /**
   * The reference to the calling Activity
   */
  private Activity activity;

  /**
   * Constructor
   */
  public ZebraPrinterHelper() {
    // Preferences are read once, here. Later changes to printer settings reach this instance only
    // if the preferences are loaded again.
    this.printPrefs = PrinterPrefUtils.getPrinterPreferences();
    // Stored uppercased. print refuses to submit a job while this is empty.
    this.MACAddress = this.printPrefs.getMACAddress().toUpperCase();
  }// END default constructor//************************************************************************************************************************/

  /**
   * Initializes the printer preferences
   */
  private void initPrinterPreferences() {
    // If the stored value is not a valid JSON object, the exception is logged and the previous
    // preferences and MAC address stay in place.
    final String printerPrefsJson = (String)Skustack.getPreference(
        "key_printerPrefs", "", String.class);
    try {
      final JSONObject json = new JSONObject(printerPrefsJson);
      this.printPrefs = new PrinterPreferences(json);
      this.MACAddress = this.printPrefs.getMACAddress().toUpperCase();
    } catch(final JSONException e) {
      Trace.printStackTrace(this.getClass(), e);
    }
  }// END method//************************************************************************************************************************/

  /**
   * Initializes the bluetoothPrintConnection
   *
   * @param MAC_Address The MAC_Address
   * @return BluetoothConnection
   */
  private BluetoothConnection initBluetoothConnection(final String MAC_Address) {
    try {
      return new BluetoothConnection(MACAddress);
    } catch(final Exception e) {
      // Falls back to the application context when no Activity is attached, so logging still has a
      // context.
      final Context context = this.activity == null ? Skustack.getContext()
          : this.activity;
      Trace.logErrorAndErrorConsole(context,
          "An error occured when initializing the BluetoothConnection.\n"
              + StackTraceUtils.getStackTraceString(e));
    }
    return new BluetoothConnection("");
  }// END method

  private void initBluetoothConnection() {
  }// END method

  public Connection getPrinterConnection() {
    return null;
  }// END method//************************************************************************************************************************/

  /**
   * Prints a label
   *
   * @param labelZpl The labelZpl
   */
  private void print(final String labelZpl) {
    print(labelZpl, null);
  }// END method

  /**
   * Prints a label
   *
   * @param labelZpl         The labelZpl
   * @param printJobCallback The MyPrintJobCallback
   */
  private void print(final String labelZpl, final IPrintJobCallback printJobCallback) {
    ConsoleLogger.infoConsole(this.getClass(),
        "QLn220Helper.print(labelZpl,printJobCallback) called");
    final Context context = this.activity == null ? Skustack.context
        : this.activity;
    Trace.logAdvanced(context,
        "QLn220Helper.print(labelZpl,printJobCallback) java method called", Trace.LogType.AdvancedLogDebug);

    // An empty MAC address stops the job before any task starts. In that case, as with every
    // validation failure in this class, the print callback is never called.
    if(this.MACAddress.length() > 0) {
      ConsoleLogger.infoConsole(this.getClass(), "MACAddress.length() > 0");
      final Context context1 = this.activity == null ? Skustack.context
          : this.activity;
      Trace.logInfo(context1, "Submitting Print Job. MACAddress = "
          + MACAddress);
      ToastMaker.makeShortToast(Skustack.context, "Submitting Print Job");
      beginPrint(labelZpl, printJobCallback);
    } else {// BEGIN if/else MACAddress.length() > 0
      ConsoleLogger.errorConsole(this.getClass(), "MACAddress.length() <= 0");
      final Context context1 = this.activity == null ? Skustack.context
          : this.activity;
      Trace.logError(context1,
          "Couldn't Submit Print Job b/c MACAddress.length <= 0");
      // CountDownTimer needs a thread with a Looper, so print must be called from the main thread
      // or another Looper thread. About two seconds later any toast still showing is cancelled and
      // the error toast appears. onTick does nothing; only onFinish acts.
      new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(final long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
          ToastMaker.cancelToast();
          ToastMaker.errorOnUIThread(activity, "Printing failed. You do not have a MAC address set! Go to Settings --> Printer and set one !");
        }
      }.start();
    }// END if/else MACAddress.length() > 0
  }// END method//************************************************************************************************************************/

  /**
   * Prints confirmation label for an Order that the Operator is currently
   * picking orders for
   *
   * @param orderID The OrderID for the Order that the Operator is currently
   *                picking
   */
  public void printOrderConfirmation(final String orderID) {
    this.printOrderConfirmation(orderID, null);
  }// END method

  /**
   * Prints confirmation label for an Order that the Operator is currently
   * picking orders for
   *
   * @param orderID          The OrderID for the Order that the Operator is currently
   *                         picking
   * @param printJobCallback The MyPrintJobCallback
   */
  public void printOrderConfirmation(final String orderID,
                                     final IPrintJobCallback printJobCallback) {
    if(orderID == null) {
      ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
      Trace.logErrorAndErrorConsole(this.getActivity(),
          "QLn220Helper.printOrderConfirmation(data): @param(data) == null");
      return;
    }
    // IDs longer than 30 characters are refused with a warning and nothing is printed. The same
    // 30-character limit guards every barcode entry point in this class.
    if(orderID.length() > 30) {
      ToastMaker.makeToastTopWarning(this.getActivity(),
          "Barcode data character length cannot be greater than 30 chars.");
      return;
    }
    ConsoleLogger
        .infoConsole(
            this.getClass(),
            "QLn220Helper.printOrderConfirmation(final String barcodeData) called");
    final String orderConfirmationLabelZpl = this
        .createOrderConfirmationLabel(orderID).buildZpl();
    this.print(orderConfirmationLabelZpl, printJobCallback);
  }// END method

  /**
   * Prints an order confirmation label for a single Order
   *
   * @param orderID            The OrderID
   * @param orderIsFullyPicked boolean Flag
   */
  public void printOrderConfirmation(final String orderID,
                                     final boolean orderIsFullyPicked) {
    printOrderConfirmation(orderID, orderIsFullyPicked, null);
  }// END method

  /**
   * Prints an order confirmation label for a single Order
   *
   * @param orderID            The OrderID
   * @param orderIsFullyPicked boolean Flag
   * @param printJobCallback   The MyPrintJobCallback
   */
  public void printOrderConfirmation(
      final String orderID,
      final boolean orderIsFullyPicked, final IPrintJobCallback printJobCallback) {
    if(orderID == null) {
      ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
      Trace.logErrorAndErrorConsole(this.getActivity(),
          "QLn220Helper.printOrderConfirmation(data): @param(data) == null");
      return;
    }
    if(orderID.length() > 30) {
      ToastMaker.makeToastTopWarning(this.getActivity(),
          "Barcode data character length cannot be greater than 30 chars.");
      return;
    }
    final String orderConfirmationLabelZpl = this.createOrderConfirmationLabel(
        orderID, orderIsFullyPicked).buildZpl();
    this.print(orderConfirmationLabelZpl, printJobCallback);
  }// END method

  /**
   * Prints order confirmation label(s) with the Order Status displayed on it -
   * Status is dependent on map values
   *
   * @param orderDataItemListFullyPickedMap The orderDataItem List
   * @param displayOrderStatusOnLabel       boolean Flag
   */
  public void printOrderConfirmation(
      final Map<OrderDataItem, Boolean> orderDataItemListFullyPickedMap,
      final boolean displayOrderStatusOnLabel) {
    printOrderConfirmation(orderDataItemListFullyPickedMap,
        displayOrderStatusOnLabel, null);
  }// END method

  /**
   * Prints order confirmation label(s) with the Order Status displayed on it -
   * Status is dependent on map values
   *
   * @param map                       The orderDataItem map
   * @param displayOrderStatusOnLabel boolean Flag
   * @param printJobCallback          The MyPrintJobCallback
   */
  public void printOrderConfirmation(
      final Map<OrderDataItem, Boolean> map,
      final boolean displayOrderStatusOnLabel, final IPrintJobCallback printJobCallback) {

    if(map == null) {
      ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
      Trace.logErrorAndErrorConsole(this.getActivity(),
          "QLn220Helper.printOrderConfirmation(orderDataItemList,displayOrderStatusOnLabel,printJobCallback): @param(orderDataItemListFullyPickedMap) == null");
      return;
    }
    ConsoleLogger
        .infoConsole(
            this.getClass(),
            "QLn220Helper.printOrderConfirmation(orderDataItemList,printJobCallback) called");

    final StringBuilder labelZpl = new StringBuilder();
    final LinkedList<OrderConfirmationLabel> orderConfirmationLabelList = this
        .createOrderConfirmationLabels(map, displayOrderStatusOnLabel);
    // All labels are concatenated into one ZPL string, so they go out in a single write over one
    // connection. An empty map yields an empty string, which beginPrint rejects.
    for(int i = 0; i < orderConfirmationLabelList.size(); i++) {
      final OrderConfirmationLabel OrderConfirmationLabel = orderConfirmationLabelList
          .get(i);
      labelZpl.append(OrderConfirmationLabel.buildZpl());
    }// END for
    this.print(labelZpl.toString(), printJobCallback);
  }// END method

  /**
   * Prints order confirmation label(s)
   *
   * @param orders The List<Order>
   */
  public void printOrderConfirmation_New(final List<OrderDataItem> orders) {
    this.printOrderConfirmation_New(orders, null);
  }// END method

  /**
   * Prints order confirmation label(s)
   *
   * @param orders           The List<Order>
   * @param printJobCallback The MyPrintJobCallback
   */
  public void printOrderConfirmation_New(final List<OrderDataItem> orders,
                                         final IPrintJobCallback printJobCallback) {
    if(orders == null) {
      ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
      Trace.logErrorAndErrorConsole(this.getActivity(),
          "QLn220Helper.printOrderConfirmation_New(orders,printJobCallback): @param(orders) == null");
      return;
    }
    Trace.logAdvanced(
        "QLn220Helper.printOrderConfirmation_New(orders,printJobCallback) java method called", Trace.LogType.AdvancedLogDebug);
    ConsoleLogger
        .infoConsole(
            this.getClass(),
            "QLn220Helper.printOrderConfirmation_New(orders,printJobCallback) called");
    final StringBuilder labelZpl = new StringBuilder();
    final LinkedList<OrderConfirmationLabel> orderConfirmationLabelList = this
        .createOrderConfirmationLabels_New(orders);
    // Labels are concatenated into one string for a single write. An empty list, or one where no
    // order ID produces text, yields an empty string that beginPrint rejects.
    for(int i = 0; i < orderConfirmationLabelList.size(); i++) {
      labelZpl.append(orderConfirmationLabelList.get(i).buildZpl());
    }// END for
    this.print(labelZpl.toString(), printJobCallback);
  }// END method

  /**
   * Prints an order confirmation label
   *
   * @param orderID          The OrderID
   * @param totalQtyPicked   The totalQtyPicked
   * @param totalOrderQtyReq The totalOrderQtyReq
   */
  public void printOrderConfirmation_New(final int orderID,
                                         final int totalQtyPicked, final int totalOrderQtyReq) {
    printOrderConfirmation_New(orderID, totalQtyPicked, totalOrderQtyReq, null);
  }// END method

  /**
   * Prints an order confirmation label
   *
   * @param orderID             The OrderID
   * @param totalOrderQtyPicked The totalOrderQtyPicked
   * @param totalOrderQtyReq    The totalOrderQtyReq
   * @param printJobCallback    The MyPrintJobCallback
   */
  public void printOrderConfirmation_New(final int orderID,
                                         final int totalOrderQtyPicked, final int totalOrderQtyReq,
                                         final IPrintJobCallback printJobCallback) {
    // Zero and negative IDs are rejected before any label is built, with a generic error toast
    // pointing to the log files.
    if(orderID <= 0) {
      ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
      Trace.logErrorAndErrorConsole(this.getActivity(),
          "QLn220Helper.printOrderConfirmation_New(orderID,totalOrderQtyPicked,totalOrderQtyReq): @param(orderID) <= 0");
      return;
    }
    Trace.logAdvanced(
        "QLn220Helper.printOrderConfirmation(orders,printJobCallback) java method called", Trace.LogType.AdvancedLogDebug);
    ConsoleLogger
        .infoConsole(
            this.getClass(),
            "QLn220Helper.printOrderConfirmation_New(orderID,totalOrderQtyPicked,totalOrderQtyReq) called");
    final StringBuilder orderConfirmationLabelZpl = new StringBuilder();
    final LinkedList<OrderConfirmationLabel> orderConfirmationLabelList = this
        .createOrderConfirmationLabels_New(orderID, totalOrderQtyPicked,
            totalOrderQtyReq);
    for(int i = 0; i < orderConfirmationLabelList.size(); i++) {
      orderConfirmationLabelZpl.append(orderConfirmationLabelList.get(i)
          .buildZpl());
    }// END for
    this.print(orderConfirmationLabelZpl.toString(), printJobCallback);
  }// END method

  /**
   * Prints a bin label
   *
   * @param binBarcode The bin barcode to print on the label
   */
  public void printBinLabel(final String binBarcode) {
    this.printBinLabel(binBarcode, null);
  }// END method

  /**
   * Prints a bin label
   *
   * @param binBarcode       The bin barcode to print on the label
   * @param printJobCallback The PrintJobCallback
   */
  public void printBinLabel(final String binBarcode,
                            final IPrintJobCallback printJobCallback) {
    if(binBarcode == null) {
      ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
      Trace.logErrorAndErrorConsole(this.getActivity(),
          "QLn220Helper.printBinLabel(data): @param(data) == null");
      return;
    }
    if(binBarcode.length() > 30) {
      ToastMaker.makeToastTopWarning(this.getActivity(),
          "Barcode data character length cannot be greater than 30 chars.");
      return;
    }
    this.print(this.createBinLabel(binBarcode).buildZpl(), printJobCallback);
  }// END method

  /**
   * Prints a product label
   *
   * @param upc The product barcode to print on the label
   */
  public void printProductLabel(final String upc) {
    this.printProductLabel(upc, false, 1, null);
  }// END method

  /**
   * Prints a product label
   *
   * @param upc  The product barcode to print on the label
   * @param copy The labelQty
   */
  public void printProductLabel(final String upc, final int copy) {
    this.printProductLabel(upc, false, copy, null);
  }// END method

  /**
   * Prints a product label
   *
   * @param upc              The product barcode to print on the label
   * @param printJobCallback The MyPrintJobCallback
   */
  public void printProductLabel(final String upc,
                                final IPrintJobCallback printJobCallback) {
    this.printProductLabel(upc, false, 1, printJobCallback);
  }// END method

  /**
   * Prints a product label
   *
   * @param upc              The product barcode to print on the label
   * @param copy             The labelQty
   * @param printJobCallback The MyPrintJobCallback
   */
  public void printProductLabel(final String upc, final int copy,
                                final IPrintJobCallback printJobCallback) {
    this.printProductLabel(upc, "", false, copy, printJobCallback);
  }// END method

  /**
   * Prints a product label
   *
   * @param upc              The product barcode to print on the label
   * @param data             The data to print on the label
   * @param copy             The labelQty
   * @param printJobCallback The MyPrintJobCallback
   */
  public void printProductLabel(final String upc, final String data,
                                final int copy,
                                final IPrintJobCallback printJobCallback) {
    this.printProductLabel(upc, data, false, copy, printJobCallback);
  }// END method

  /**
   * Prints a product label
   *
   * @param upc            The product barcode to print on the label
   * @param BlankLabelHorizontalZplOffset boolean
   */
  public void printProductLabel(final String upc,
                                final boolean BlankLabelHorizontalZplOffset) {
    this.printProductLabel(upc, BlankLabelHorizontalZplOffset, 1, null);
  }// END method

  /**
   * Prints a product label
   *
   * @param upc            The product barcode to print on the label
   * @param BlankLabelHorizontalZplOffset boolean
   * @param copy           The labelQty
   */
  public void printProductLabel(final String upc,
                                final boolean BlankLabelHorizontalZplOffset, final int copy) {
    this.printProductLabel(upc, BlankLabelHorizontalZplOffset, copy, null);
  }// END method

  /**
   * Prints a product label
   *
   * @param upc                           The product barcode to print on the label
   * @param BlankLabelHorizontalZplOffset boolean
   * @param copy                          The labelQty
   * @param printJobCallback              The MyPrintJobCallback
   */
  public void printProductLabel(final String upc,
                                final boolean BlankLabelHorizontalZplOffset, final int copy,
                                final IPrintJobCallback printJobCallback) {
    this.printProductLabel(upc, "", BlankLabelHorizontalZplOffset, copy,
        printJobCallback);
  }// END method

  /**
   * Prints a product label
   *
   * @param upc                           The product barcode to print on the label
   * @param data                          The data to print on the label
   * @param BlankLabelHorizontalZplOffset boolean
   * @param labelQty                      The labelQty
   * @param printJobCallback              The MyPrintJobCallback
   */
  public void printProductLabel(final String upc, final String data,
                                final boolean BlankLabelHorizontalZplOffset,
                                final int labelQty,
                                final IPrintJobCallback printJobCallback) {
    // Every product-label overload ends here. The shorter overloads supply these defaults: empty
    // data, no horizontal offset and one copy.
    if(upc == null) {
      ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
      Trace.logErrorAndErrorConsole(this.getActivity(),
          "QLn220Helper.printProductLabel(data): @param(data) == null");
      return;
    }
    if(upc.length() > 30) {
      ToastMaker.makeToastTopWarning(this.getActivity(),
          "Barcode data character length cannot be greater than 30 chars.");
      return;
    }
    // The copy count goes to buildZpl, so all copies travel in the one ZPL string sent by a single
    // print call.
    final String labelZpl = this
        .createProductLabel(upc, data, BlankLabelHorizontalZplOffset)
        .buildZpl(labelQty);
    this.print(labelZpl, printJobCallback);
  }// END method//************************************************************************************************************************/

  /**
   * Prints a test label
   */
  public void printTest() {
    // A fixed, complete ZPL format (^XA to ^XZ) with one Code 128 barcode. It goes through
    // print(String), so no callback is ever notified.
    final String testZpl = "^XA^FO5,50^BY2^BCN,100,Y,N,N^FD7618316356^FS^XZ";
    this.print(testZpl);
  }// END method

  /**
   * Prints a test Barcode label
   *
   * @param data The data to print on the barcode label
   */
  public void printBarcodeTest(final String data) {
    printBarcodeTest(data, null);
  }// END method

  /**
   * Prints a test Barcode label
   *
   * @param data             The data to print on the barcode label
   * @param printJobCallback The MyPrintJobCallback
   */
  public void printBarcodeTest(final String data,
                               final IPrintJobCallback printJobCallback) {
    if(data == null) {
      ToastMaker.makeToastTopGenericErrorCheckLogFiles(this.getActivity());
      Trace.logErrorAndErrorConsole(this.getActivity(),
          "QLn220Helper.printBarcodeTest(data): @param(data) == null");
      return;
    }
    if(data.length() > 30) {
      ToastMaker.makeToastTopWarning(this.getActivity(),
          "Barcode data character length cannot be greater than 30 chars.");
      return;
    }
    // The x position is computed from the data's length; the barcode's y position is fixed at 85.
    final int barcodeXPos = BarcodeLabelUtils
        .getBarcodeXPositionBasedOnCharLength(data);

    final BarcodeLabel barcodeLabel = new BarcodeLabel(data, true);
    final Code128Barcode barcode = new Code128Barcode(data, barcodeXPos, 85,
        false);
    barcodeLabel.addComponenent(barcode);
    this.print(barcodeLabel.buildZpl(), printJobCallback);
  }// END method

  /**
   * Creates an order confirmation label
   *
   * @param data The data to print on the order confirmation label
   * @return The zpl code for printing the the order confirmation label
   */
  private String createOrderConfirmationLabel_Old(final String data) {
    final int userID = CurrentUser.getInstance().getUserID();
    final DateObj dateObj = new DateObj();
    // The date is taken when the label is built, not when it prints.
    final String dateStr = dateObj.toMDYStringWithTime();
    final StringBuilder sb = new StringBuilder();
    // This builder writes raw ZPL itself, so the format must open with ^XA and close with ^XZ. The
    // user text, the date text and the barcode sit at fixed coordinates.
    sb.append("^XA");
    final String userIdStr = "U:" + userID;
    final BasicLabelText basicLabelText = new BasicLabelText(userIdStr, 155,
        30, 20);
    sb.append(basicLabelText.formatZpl());
    final BasicLabelText basicLabelText2 = new BasicLabelText(dateStr, 80,
        60, 20);

    sb.append(basicLabelText2.formatZpl());
    sb.append(new Code128Barcode(data, 30, 85).formatZpl());
    sb.append("^XZ");

    return sb.toString();
  }// END method

  /**
   * Creates a Bin Label
   *
   * @param data The data to print on the label
   * @return The BinLabel
   */
  private BinLabel createBinLabel(final String data) {
    return new BinLabel(data, true);
  }// END method

  /**
   * Creates a Bin Label
   *
   * @param data                          The data to print on the label
   * @param BlankLabelHorizontalZplOffset boolean
   * @return The BinLabel
   */
  private BinLabel createBinLabel(final String data,
                                  final boolean BlankLabelHorizontalZplOffset) {
    return new BinLabel(data, BlankLabelHorizontalZplOffset);
  }// END method

  /**
   * Creates a Product Label
   *
   * @param data The data to print on the label
   * @return The ProductLabel
   */
  private ProductLabel createProductLabel(final String data,
                                          final boolean BlankLabelHorizontalZplOffset) {
    return new ProductLabel(data, BlankLabelHorizontalZplOffset);
  }// END method

  private ProductLabel createProductLabel(final String data,
                                          final String zpl, final boolean BlankLabelHorizontalZplOffset) {
    return new ProductLabel(data, zpl, BlankLabelHorizontalZplOffset);
  }// END method

  /**
   * Creates an order confirmation label
   *
   * @param data The data to print on the order confirmation label
   * @return The OrderConfirmationLabel
   */
  private OrderConfirmationLabel createOrderConfirmationLabel(final String data) {
    final int userID = CurrentUser.getInstance().getUserID();
    // The label is stamped with the current user's ID and the time this label object is created.
    return new OrderConfirmationLabel(data, userID, new DateObj());
  }// END method

  /**
   * Creates an order confirmation label
   *
   * @param data                      The data to print on the order
   *                                  confirmation label
   * @param condensedCompletionStatus boolean flag
   * @return The OrderConfirmationLabel
   */
  private OrderConfirmationLabel createOrderConfirmationLabel(
      final String data, final boolean condensedCompletionStatus) {
    final int userID = CurrentUser.getInstance().getUserID();
    return new OrderConfirmationLabel(data, userID, new DateObj(),
        condensedCompletionStatus);
  }// END method

  /**
   * Creates order confirmation label(s). Entries are removed from the map as
   * they are processed.
   *
   * @param map                       The map of OrderDataItem(s) to their fully picked status
   * @param displayOrderStatusOnLabel boolean Flag
   * @return The LinkedList of OrderConfirmationLabel(s) for printing
   */
  private LinkedList<OrderConfirmationLabel> createOrderConfirmationLabels(
      final Map<OrderDataItem, Boolean> map,
      final boolean displayOrderStatusOnLabel) {
    final LinkedList<OrderConfirmationLabel> labels = new LinkedList<>();
    final int userID = CurrentUser.getInstance().getUserID();
    // Labels follow the map's own iteration order, so a HashMap gives no fixed print order. Pass
    // an ordered map if the sequence on paper matters.
    for(final Iterator<Map.Entry<OrderDataItem, Boolean>> iterator = map
        .entrySet().iterator(); iterator.hasNext();) {

      final Map.Entry<OrderDataItem, Boolean> entry = iterator.next();
      // Entries with a null key or value are skipped, but they are still removed below.
      if(entry != null && entry.getKey() != null && entry.getValue() != null
          && entry.getKey() instanceof OrderDataItem
          && entry.getValue() instanceof Boolean) {
        final OrderDataItem orderDataItem = entry.getKey();
        // Unboxing cannot fail here because the value was null-checked above.
        final boolean isFullyCompleted = entry.getValue();
        final String orderIdStr = String.valueOf(orderDataItem.getOrderID());
        if(orderIdStr.length() > 0) {
          // -1 when the item is not a kit child
          int orderKitQty = -1;
          // Kit children carry their required item quantity onto the label; all other items keep
          // -1.
          if(orderDataItem.isKitChild()) {
            orderKitQty = orderDataItem.getOrderItemQtyRequired();
          }
          // The flag chooses between the plain label and the one showing the fully-picked status
          // taken from the map value.
          if(!displayOrderStatusOnLabel) {
            labels.add(new OrderConfirmationLabel(orderIdStr, userID,
                new DateObj(), orderKitQty));
          } else {
            labels.add(new OrderConfirmationLabel(orderIdStr, userID,
                new DateObj(), isFullyCompleted, orderKitQty));
          }
        }
      }
      // Every entry is removed, whether or not it produced a label, so the caller's map is empty
      // after a full pass. A map that does not support removal throws
      // UnsupportedOperationException here.
      iterator.remove();
    }
    return labels;
  }// END method

  /**
   * Creates order confirmation label(s)
   *
   * @param orders The List<Order>
   * @return The LinkedList of OrderConfirmationLabel(s) for printing
   */
  private LinkedList<OrderConfirmationLabel> createOrderConfirmationLabels_New(
      final List<OrderDataItem> orders) {
    ConsoleLogger
        .infoConsole(PrinterUtils.class,
            "QLn220Helper.createOrderConfirmationLabels_New(orders) java method called");
    Trace.logAdvanced(
        "QLn220Helper.createOrderConfirmationLabels_New(orders) java method called", Trace.LogType.AdvancedLogDebug);
    final Context context = this.activity == null ? Skustack.context
        : this.activity;
    Trace.logInfo(context,
        "Attempting to create order label(s). Count = " + orders.size());
    // Read once per call, so every label in one batch uses the same choice between the plain label
    // and the picked/required quantities.
    final boolean showOrderStatusWhenPrinting = AppSettings
        .isShowOrderStatusWhenPrinting();
    final LinkedList<OrderConfirmationLabel> labels = new LinkedList<>();
    final int userID = CurrentUser.getInstance().getUserID();
    final StringBuilder sb = new StringBuilder();
    for(final OrderDataItem orderDataItem : orders) {
      // An order ID that parses to an empty string produces no label and no detail line. The
      // logged label count can therefore be smaller than orders.size().
      final String orderID = ValueParser.parseString(orderDataItem.getOrderID(), "");
      final Context context2 = this.activity == null ? Skustack.context
          : this.activity;
      Trace.logInfo(context2, "Attempting to create order label for Order# = "
          + orderID);
      if(orderID.length() > 0) {

        // -1 when the item is not a kit child
        int orderKitQty = -1;
        if(orderDataItem.isKitChild()) {
          orderKitQty = orderDataItem.getOrderItemQtyRequired();
        }
        if(!showOrderStatusWhenPrinting) {
          labels.add(new OrderConfirmationLabel(orderID, userID, new DateObj(),
              orderKitQty));
        } else {
          labels.add(new OrderConfirmationLabel(orderID, userID, new DateObj(),
              orderDataItem.getTotalOrderQtyPicked(),
              orderDataItem.getTotalOrderQtyReq(), orderKitQty));
        }
        sb.append("\n");
        sb.append("OrderID = ");
        sb.append(orderID);
        sb.append(", ");
        sb.append("TotalOrderQtyPicked: ");
        sb.append(orderDataItem.getTotalOrderQtyPicked());
        sb.append(", ");
        sb.append("TotalOrderQtyReq: ");
        sb.append(orderDataItem.getTotalOrderQtyReq());
        // Only positive kit quantities are logged. The -1 used for non-kit items is left out, and
        // so is a zero quantity.
        if(orderKitQty > 0) {
          sb.append(", ");
          sb.append("KitQty: ");
          sb.append(orderKitQty);
        }
      }// end
    }// end for each loop
    final String sBuffStr = new StringBuilder().append("\n")
        .append("Label(s) created = ").append(labels.size()).append("\n")
        .append(sb.toString()).toString();
    final Context context3 = this.activity == null ? Skustack.context
        : this.activity;
    Trace.logInfo(context3, sBuffStr);
    return labels;
  }// END method

  /**
   * Creates order confirmation label(s)
   *
   * @param orderID             The OrderID
   * @param totalOrderQtyPicked The totalOrderQtyPicked
   * @param totalOrderQtyReq    The totalOrderQtyReq
   * @return The LinkedList of OrderConfirmationLabel(s) for printing
   */
  private LinkedList<OrderConfirmationLabel> createOrderConfirmationLabels_New(
      final int orderID, final int totalOrderQtyPicked,
      final int totalOrderQtyReq) {
    Trace.logAdvanced(
        "QLn220Helper.createOrderConfirmationLabels_New(orderID,totalOrderQtyPicked,totalOrderQtyReq) java method called", Trace.LogType.AdvancedLogDebug);
    final Context context = this.activity == null ? Skustack.context
        : this.activity;
    Trace.logInfo(context, "Attempting to create order label(s). Count = 1");
    final boolean showOrderStatusWhenPrinting = AppSettings
        .isShowOrderStatusWhenPrinting();
    final LinkedList<OrderConfirmationLabel> labels = new LinkedList<>();
    final int userID = CurrentUser.getInstance().getUserID();
    final StringBuilder sb = new StringBuilder();
    final String orderIdStr = ValueParser.parseString(orderID, "");
    if(orderIdStr.length() > 0) {
      // A single order is never treated as a kit child here; -1 is always passed as the kit
      // quantity.
      if(!showOrderStatusWhenPrinting) {
        labels.add(new OrderConfirmationLabel(orderIdStr, userID,
            new DateObj(), -1));
      } else {
        labels.add(new OrderConfirmationLabel(orderIdStr, userID,
            new DateObj(), totalOrderQtyPicked, totalOrderQtyReq, -1));
      }
      sb.append("\n");
      sb.append("Label:");
      sb.append("\n\n");
      sb.append("OrderID = ");
      sb.append(orderIdStr);
      sb.append(", ");
      sb.append("TotalOrderQtyPicked: ");
      sb.append(totalOrderQtyPicked);
      sb.append(", ");
      sb.append("TotalOrderQtyReq: ");
      sb.append(totalOrderQtyReq);
    }// end
    final String sBuffStr = new StringBuilder().append("\n")
        .append("Label(s) created = ").append(labels.size()).append("\n")
        .append(sb.toString()).toString();
    final Context context2 = this.activity == null ? Skustack.context
        : this.activity;
    Trace.logInfo(context2, sBuffStr);
    return labels;
  }// END method

  /**
   * Gets the MACAddress
   *
   * @return The MACAddress
   */
  public String getMACAddress() {
    return MACAddress;
  }// END method

  /**
   * Gets the activity
   *
   * @return The Activity
   */
  public Activity getActivity() {
    return activity;
  }// END method//************************************************************************************************************************/

  /**
   * Begins the print process
   *
   * @param labelZpl         The LabelZPL
   * @param printJobCallback The MyPrintJobCallback
   */
  private void beginPrint(final String labelZpl,
                          final IPrintJobCallback printJobCallback) {
    ConsoleLogger.infoConsole(this.getClass(), "beginPrint(label, printCallback) called");
    ConsoleLogger.infoConsole(this.getClass(), "MACAddress: " + this.MACAddress);
    // Null or empty ZPL ends the job after logging only. The "Submitting Print Job" toast has
    // already been shown by print, and the callback is not notified.
    if(labelZpl == null) {
      final Context context = this.activity == null ? Skustack.context
          : this.activity;
      Trace
          .logErrorAndErrorConsole(
              context,
              "Error @ beginPrint(label, printCallback) line 1748. labelZpl == null. Method terminated");
      return;
    }
    if(labelZpl.length() == 0) {
      final Context context = this.activity == null ? Skustack.context
          : this.activity;
      Trace
          .logErrorAndErrorConsole(
              context,
              "Error @ beginPrint(label, printCallback) line 1748. labelZpl.length() == 0. Method terminated");
      return;
    }
    final ZebraPrintTask task = new ZebraPrintTask(printJobCallback);
    // AsyncTask.execute must be called on the main thread. By default it runs tasks one at a time
    // on a shared serial executor, so several print calls queue rather than overlap.
    task.execute(labelZpl);
  }// END method

  //****************************************************************************************************************************************/
  public static class PrinterPausedException extends Exception {
    /**
     * Constructor
     *
     * @param message The message
     */
    public PrinterPausedException(final String message) {
      super(message);
    }// END default constructor
  }// END subclass

  /**
   * Thrown by isPrinterReady when paper-out is set and neither pause nor head-open was reported.
   */
  public static class OutOfPaperException extends Exception {
    /**
     * Constructor
     *
     * @param message The message
     */
    public OutOfPaperException(final String message) {
      super(message);
    }// END default constructor
  }// END subclass//************************************************************************************************************************/

  /**
   * Thrown by isPrinterReady for an open head, reported only when the printer is not also paused.
   */
  public static class PrinterDoorOpenException extends Exception {
    /**
     * Constructor
     *
     * @param message The message
     */
    public PrinterDoorOpenException(final String message) {
      super(message);
    }// END default constructor
  }// END subclass//************************************************************************************************************************/

  /**
   * Thrown by isPrinterReady for any not-ready state other than paused, head open or paper out.
   */
  public static class PrinterException extends Exception {
    /**
     * Constructor
     *
     * @param message The message
     */
    public PrinterException(final String message) {
      super(message);
    }// END default constructor
  }// END subclass//************************************************************************************************************************/

  /**
   * Method that checks if the printer is read to print or not
   *
   * @param printer The ZebraPrinter
   * @return true if ready to print. false otherwise
   * @throws ConnectionException                  The ConnectionException
   * @throws ZebraPrinterLanguageUnknownException The
   *                                              ZebraPrinterLanguageUnknownException
   * @throws PrinterPausedException               The PrinterPausedException
   * @throws OutOfPaperException                  The OutOfPaperException
   * @throws PrinterDoorOpenException             The PrinterDoorOpenException
   * @throws PrinterException                     The PrinterException
   */
  private boolean isPrinterReady(final ZebraPrinter printer)
      throws ConnectionException, ZebraPrinterLanguageUnknownException,
      PrinterPausedException, OutOfPaperException, PrinterDoorOpenException,
      PrinterException {
    // Returns true or throws; it never returns false. Only the first matching state is reported,
    // checked as paused, then head open, then paper out. Each throw follows a warning toast, and
    // doInBackground's generic catch then logs it and shows a second error toast.
    final PrinterStatus printerStatus = printer.getCurrentStatus();
    if(printerStatus.isReadyToPrint) {
      return true;
    } else if(printerStatus.isPaused) {
      ToastMaker.warningOnUIThread(this.activity,
          "Print because the printer is paused!");
      throw new PrinterPausedException(
          "Print because the printer is paused!");
    } else if(printerStatus.isHeadOpen) {
      ToastMaker.warningOnUIThread(this.activity,
          "Cannot Print because the printer media door is open!");
      throw new PrinterDoorOpenException(
          "Cannot Print because the printer media door is open!");
    } else if(printerStatus.isPaperOut) {
      ToastMaker.warningOnUIThread(this.activity,
          "Cannot Print because the printer is out of paper!");
      throw new OutOfPaperException(
          "Cannot Print because the printer is out of paper!");
    } else {
      ToastMaker.warningOnUIThread(this.activity, "Cannot Print!");
      throw new PrinterException("Cannot Print!");
    }
  }// END method

  //****************************************************************************************************************************************/
  public static class Sleeper {
    /**
     * Constructor
     */
    private Sleeper() {
    }// END default constructor

    /**
     * Sleeps the current thread for the given time
     *
     * @param time The time
     */
    public static void sleep(final int time) {
      try {
        // An interrupt is caught and printed, and the sleep simply ends early.
        Thread.sleep(time);
      } catch(final InterruptedException e) {
        e.printStackTrace();
      }
    }// END method
  }// END subclass//************************************************************************************************************************/

  /**
   * The PrintTask
   */
  private class ZebraPrintTask extends AsyncTask<String, Void, Boolean> {
    /**
     * The PrintJobCallback
     */
    private IPrintJobCallback printCallback;

    /**
     * Constructor
     *
     * @param printCallback The PrintJobCallback
     */
    public ZebraPrintTask(final IPrintJobCallback printCallback) {
      // Kept for onPostExecute. It may be null, since many print overloads pass none.
      super();
      this.printCallback = printCallback;
    }// END default constructor

    /**
     * Method to perform in the background
     */
    @Override
    protected Boolean doInBackground(final String... params) {
      // Only the first parameter is used. beginPrint always passes exactly one non-empty ZPL
      // string.
      final String zpl = params[0];

      Connection bluetoothPrintConnection = null;

      try {
        // The connection is built from the MACAddress field as it stands when the task runs,
        // already uppercased by the constructor. Opening a Bluetooth link is blocking I/O, which
        // is why it happens in doInBackground.
        bluetoothPrintConnection = new BluetoothConnection(MACAddress);

        ConsoleLogger.infoConsole(this.getClass(),
            "bluetoothPrintConnection instantiated");
        System.out.println("bluetoothPrintConnection instantiated");

        ConsoleLogger.infoConsole(this.getClass(),
            "calling bluetoothPrintConnection.open()");
        bluetoothPrintConnection.open();

        ConsoleLogger.infoConsole(this.getClass(),
            "bluetoothPrintConnection.open() called");

        if(bluetoothPrintConnection.isConnected()) {
          ConsoleLogger
              .infoConsole(this.getClass(),
                  "bluetoothPrintConnection.isConnected()");

          // getInstance queries the printer over the open connection to learn its control
          // language. If it cannot identify the language it throws
          // ZebraPrinterLanguageUnknownException, which has its own catch below.
          final ZebraPrinter printer = ZebraPrinterFactory.getInstance(
              bluetoothPrintConnection);

          // isPrinterReady either returns true or throws, so a printer that is not ready continues
          // in the catch blocks below.
          if(isPrinterReady(printer)) {
            if(printer != null) {
              final PrinterLanguage printerLanguage = printer
                  .getPrinterControlLanguage();
              // CPCL printers receive nothing. The job is logged and toasted as unsupported and
              // the task returns false, so only non-CPCL printers get the ZPL bytes.
              if(printerLanguage == PrinterLanguage.CPCL) {
                Trace
                    .logErrorAndErrorConsole(
                        Skustack.context,
                        "This module will not work for CPCL printers! This is an unsupported printer language!");
                ToastMaker
                    .errorOnUIThread(
                        activity,
                        "This module will not work for CPCL printers! This is an unsupported printer language!");
              } else {// BEGIN if/else (printerLanguage ==
                // PrinterLanguage.CPCL)
                bluetoothPrintConnection.write(zpl.getBytes());
                // The connection stays open for PRINT_SLEEP_TIME (1500 ms) after the write before
                // it is closed. Each successful job therefore holds the background thread and
                // delays onPostExecute by at least that long.
                Sleeper.sleep(PRINT_SLEEP_TIME);
                bluetoothPrintConnection.close();
                ConsoleLogger.infoConsole(this.getClass(),
                    "bluetoothPrintConnection.close()");
                return true;
              }// END if/else (printerLanguage == PrinterLanguage.CPCL)
            }// END if (printer != null)
          } else {// BEGIN if/else isPrinterReady
            Trace.logError(activity,
                "isPrinterReady(printer) == false. Print not reeady to print!");
          }// END if/else isPrinterReady
        } else {// BEGIN if/else bluetoothPrintConnection.isConnected()
          ConsoleLogger.infoConsole(this.getClass(),
              "bluetoothPrintConnection.isConnected() == false");
          final StringBuilder message = (new StringBuilder());
          message.append(
              "Bluetooth is not connected!");
          final Context context = activity == null ? Skustack.context
              : activity;
          Trace.logErrorAndErrorConsole(context, message.toString());
          ToastMaker.warningOnUIThread(activity, message.toString());
        }// END if/else bluetoothPrintConnection.isConnected()
      } catch(final ConnectionException e) {
        // Opening, writing and status queries can all raise ConnectionException. The log keeps the
        // MAC address and the stack trace, while the user sees only a short toast.
        final StringBuilder message = new StringBuilder();
        message.append("An error occurred while printing via MAC address:\n");
        message.append(MACAddress);
        message.append("");
        message.append("\n");
        // Building the stack-trace text has its own try, so a failure there cannot stop the error
        // from being logged and shown.
        try {
          message.append(StackTraceUtils.getStackTraceString(e));
        } catch(final Exception e2) {
          e2.printStackTrace();
        }
        final Context context = activity == null ? Skustack.context
            : activity;
        Trace.logErrorAndErrorConsole(context, message.toString());
        ToastMaker.errorOnUIThread(activity,
            "ConnectionException occurred. Check log files for more details!");
      } catch(final ZebraPrinterLanguageUnknownException e) {
        final StringBuilder message = new StringBuilder();
        message.append("An error occurred while printing via MAC address ");
        message.append(MACAddress);
        message.append(". ");
        message.append("\n");
        try {
          message.append(StackTraceUtils.getStackTraceString(e));
        } catch(final Exception e2) {
          e2.printStackTrace();
        }
        final Context context = activity == null ? Skustack.context
            : activity;
        Trace.logErrorAndErrorConsole(context, message.toString());
        ToastMaker
            .errorOnUIThread(
                activity,
                "ZebraPrinterLanguageUnknownException occurred. Check log files for more details!");
      } catch(final Exception e) {
        // Catches everything else, including the printer-state exceptions from isPrinterReady,
        // which have already shown their own warning toast.
        final Context context = activity == null ? Skustack.context
            : activity;
        Trace.logErrorAndErrorConsole(context,
            "An error occurred when trying to print!\n"
                + StackTraceUtils.getStackTraceString(e));
        ToastMaker
            .errorOnUIThread(activity,
                "An error occurred when trying to print. Check log files for more details!");
      } finally {
        if(bluetoothPrintConnection != null && bluetoothPrintConnection.isConnected()) {
          try {
            bluetoothPrintConnection.close();
          } catch(final ConnectionException e) {
            e.printStackTrace();
          }
        }
      }
      // Every path except a completed non-CPCL write ends here, which reports failure to the
      // callback.
      return false;
    }// END method

    /**
     * Method to call on post execute
     */
    @Override
    protected void onPostExecute(final Boolean success) {
      // This runs on the main thread, so the callback is always invoked there. success is never
      // null, because doInBackground returns only true or false.
      super.onPostExecute(success);

      // Many print methods pass no callback
      if(this.printCallback == null) {
        return;
      }
      if(success) {
        this.printCallback.onPrintSuccess();
      } else {// if print FAILED
        this.printCallback.onPrintFailure();
      }// END if/else ...
    }// END method
  }// END class//************************************************************************************************************************/// END class
}
