/*
 * Drives a Rongta Bluetooth label printer through the shared HsBluetoothPrintDriver instance and
 * tracks its connection state by observing ConnResultObservable. The constructor subscribes this
 * object and loads the saved printer preferences. connectBT stores an optional callback, starts
 * the driver and asks it to connect. The result arrives later through update, which sets
 * isConnected and fires the stored callback. Some print methods build a page on the driver
 * directly (Begin, SetCLS, SetSize, draw calls, then SetPRINT and endPro), while the *_RT methods
 * hand layout and printing to PrinterLabel_RT subclasses.
 */
package com.mobile.skustack.models.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.interfaces.BTConnectCallback;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.printerlabels.rt.FBAInboundProductLabel_RT;
import com.mobile.skustack.models.printerlabels.rt.PickListOrderConfirmationLabel_RT;
import com.mobile.skustack.models.printerlabels.rt.PrinterLabel_RT;
import com.mobile.skustack.models.printerlabels.rt.ProductLabel_RT;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.rt.ConnResultObservable;
import com.mobile.skustack.rt.ConnStateObservable;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.PrinterPrefUtils;
import com.rtdriver.driver.HsBluetoothPrintDriver;

import java.util.Observable;
import java.util.Observer;

/**
 * The constructor subscribes only to ConnResultObservable, so the ConnStateObservable branch in
 * update runs only if this instance is also added to that observable.
 */
public class RongtaPrinter implements Observer {

    /**
     * Set only by update from connection results and cleared by closeBT. The print methods check
     * the driver's own IsNoConnection instead, so the two can disagree.
     */
    private boolean isConnected = false;

    /**
     * Paired with dataToPrint as pending-print state; onPrintBarcodeTestConnected clears both once
     * it has printed.
     */
    private RongtaPrintType printType;

    /**
     * Replaced on every connectBT call, including with null from the no-argument overload, so a
     * later connect drops an earlier listener.
     */
    private BTConnectCallback connectCallback;

    // data to print. Barcode test
    private String dataToPrint;

    /**
     * This default is overwritten by initBT during construction.
     */
    private PrinterPreferences printPrefs = new PrinterPreferences();

    /**
     * Used to show the toast and log the error when printBarcodeTest finds the driver
     * disconnected.
     */
    private Context mContext;

    public enum RongtaPrintType {
        BarcodeTest,
    }

    /**
     * Registers as an observer before anything else, so connection results published once the
     * driver connects reach update. The observable keeps this instance from then on; no method
     * here deregisters it.
     */
    public RongtaPrinter(Context context) {
        ConnResultObservable.getInstance().addObserver(this);

        this.mContext = context;
        initBT();
    }

    /**
     * Falls back to the application-wide Skustack.context.
     */
    public RongtaPrinter() {
        this(Skustack.context);
    }

    private void initBT() {
        ConsoleLogger.infoConsole(getClass(), "initBT()");
        printPrefs = PrinterPrefUtils.getPrinterPreferences();
    }

 @SuppressWarnings("unused")
 public void closeBT() {
    // Stops the driver only when it reports a live connection. isConnected is reset only on that
    // path, because update normally maintains it.
    ConsoleLogger.infoConsole(getClass(), "closeBT()");

     final HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
     if (hsBluetoothPrintDriver.IsNoConnection()) {
         ConsoleLogger.warningConsole(getClass(), "bluetooth is already closed. Canceling this close attempt");
         return;
     }

     hsBluetoothPrintDriver.stop();
     ConsoleLogger.infoConsole(getClass(), "bluetooth closed");
     isConnected = false;
 }

 public void connectBT() {
    this.connectBT(null);
 }

    /**
     * The callback is stored before the device check, so even an early return leaves it in place
     * for later results. Connecting is asynchronous: the outcome reaches update, which calls
     * onConnectSuccess or onConnectFailed. If the driver is already connected, no result comes for
     * this call and the callback is not invoked.
     */
    public void connectBT(BTConnectCallback connectCallback) {
        this.connectCallback = connectCallback;

        ConsoleLogger.infoConsole(getClass(), "connectBT()");

        if (!isBluetoothPrinterFound()) {
            return;
        }

        final HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();

        // IsNoConnection returning false means the driver already holds a link, so starting and
        // connecting again is skipped.
        if (!hsBluetoothPrintDriver.IsNoConnection()) {
            ConsoleLogger.warningConsole(getClass(), "HsBluetoothPrintDriver is already connected.... hsBluetoothPrintDriver.IsNoConnection() == FALSE");
            return;
        }

        ConsoleLogger.infoConsole(getClass(), "HsBluetoothPrintDriver trying to start...");
        // The driver is started before connect is called on it.
        hsBluetoothPrintDriver.start();
        ConsoleLogger.infoConsole(getClass(), "HsBluetoothPrintDriver started");

        ConsoleLogger.infoConsole(getClass(), "HsBluetoothPrintDriver trying to connect...");

        hsBluetoothPrintDriver.connect(getBluetoothPrinter());
    }

    /**
     * Returns true exactly when getBluetoothPrinter returns a device; otherwise it logs the error
     * and returns false.
     */
    public boolean isBluetoothPrinterFound() {
        if (getBluetoothPrinter() == null) {
            Trace.logErrorAndErrorConsoleWithMethodName("RongtaPrinter error. No bluetooth device has been found. The bluetooth device is null. mBluetoothPrinter == NULL", new Object() {
            });
            return false;
        }

        return true;
    }

 @SuppressWarnings("unused")
 public void textPrint4(String data) {
    // Prints nine text items on a 100 by 42 page, stepping x by 50 and y by 20 from (0, 80) to
    // (400, 240). Each item shows its own coordinates, e.g. "150-140" at x 150, y 140.
    // labelCodeType is only logged. Unlike printText, it does not check the connection first.
    ConsoleLogger.infoConsole(getClass(), "..textPrint4(data) called. data = " + data);

     final HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
     hsBluetoothPrintDriver.Begin();

     hsBluetoothPrintDriver.SetCLS();
     hsBluetoothPrintDriver.SetSize("100", "42");

     final String labelCodeType = "128M";
     ConsoleLogger.infoConsole(getClass(), "CodePrint.(x = 200, y = 30) labelCodeType = " + labelCodeType);
     hsBluetoothPrintDriver.PrintText("0", "80", "2", "0", "1", "1", "0-80");
     hsBluetoothPrintDriver.PrintText("50", "100", "2", "0", "1", "1", "50-100");
     hsBluetoothPrintDriver.PrintText("100", "120", "2", "0", "1", "1", "100-120");
     hsBluetoothPrintDriver.PrintText("150", "140", "2", "0", "1", "1", "150-140");
     hsBluetoothPrintDriver.PrintText("200", "160", "2", "0", "1", "1", "200-160");
     hsBluetoothPrintDriver.PrintText("250", "180", "2", "0", "1", "1", "250-180");
     hsBluetoothPrintDriver.PrintText("300", "200", "2", "0", "1", "1", "300-200");
     hsBluetoothPrintDriver.PrintText("350", "220", "2", "0", "1", "1", "350-220");
     hsBluetoothPrintDriver.PrintText("400", "240", "2", "0", "1", "1", "400-240");

     hsBluetoothPrintDriver.SetPRINT("1", "1");
     hsBluetoothPrintDriver.endPro();
 }

   public void printText(String data) {
       // Refuses to print when the driver reports no connection. Otherwise it draws data once at
       // (150, 100) on a 100 by 42.5 page.
       ConsoleLogger.infoConsole(getClass(), "printText: data = " + data);

       final HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();

       if (hsBluetoothPrintDriver.IsNoConnection()) {
           final String message = "hsBluetoothPrintDriver is not connected!";
           ConsoleLogger.errorConsole(getClass(), message);
           return;
       }

       // Begin, SetCLS and SetSize must come before any drawing call, and SetPRINT then endPro
       // after it; every direct print method here keeps that order.
       hsBluetoothPrintDriver.Begin();
       hsBluetoothPrintDriver.SetCLS();
       hsBluetoothPrintDriver.SetSize("100", "42.5");
       hsBluetoothPrintDriver.PrintText("150", "100", "K", "0", "1", "1", data);
       hsBluetoothPrintDriver.SetPRINT("1", "1");
       hsBluetoothPrintDriver.endPro();
   }

    public void printOrderConfirmationLabel(OrderDataItem odi) {
        // Fields are read from odi before the connection check, so they are logged even when
        // printing is refused, and a null odi throws at getOrderID.
        ConsoleLogger.infoConsole(getClass(), "printOrderConfirmationLabel(odi)");

        if (!isBluetoothPrinterFound()) {
            ConsoleLogger.errorConsole(getClass(), "Failed to print Order confirmation labels. No bluetooth device has " +
                    "been found.");
            return;
        }

        final String data = String.valueOf(odi.getOrderID());
        final String orderSourceOrderId = String.valueOf(odi.getOrderSourceOrderID());
        final String shipCarrier = odi.getShippingCarrier();
        final int qtyPicked = odi.getTotalOrderQtyPicked();
        final int qtyToPick = odi.getTotalOrderQtyReq();
        // For example, 3 picked of 5 required gives "3/5".
        final String qtyString = qtyPicked + "/" + qtyToPick;

        ConsoleLogger.infoConsole(getClass(), "values to print:");
        ConsoleLogger.infoConsole(getClass(), "data = " + data);
        ConsoleLogger.infoConsole(getClass(), "orderSourceOrderId = " + orderSourceOrderId);
        ConsoleLogger.infoConsole(getClass(), "shipCarrier = " + shipCarrier);
        ConsoleLogger.infoConsole(getClass(), "qtyString = " + qtyString);

        final HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();

        if (hsBluetoothPrintDriver.IsNoConnection()) {
            final String message = "hsBluetoothPrintDriver is not connected!";
            ConsoleLogger.errorConsole(getClass(), message);
            return;
        }


        hsBluetoothPrintDriver.Begin();
        hsBluetoothPrintDriver.SetCLS();
        hsBluetoothPrintDriver.SetSize("100", "42.5");

        String CODE_TYPE_CODE39_M = "128M";


        String xTextPos = "20";
        String xTextPos2 = "500";
        String yTextPos = "30";

        String yPos = "210";
        final String n1 = "72";

        // The barcode and the source order ID under it share this x, derived from the order ID's
        // length. For example, a 6-character ID gives 170.
        final String xPos = getBarcodeCenterXPosition(data);

        // The source order ID goes below the barcode at y 210; the carrier sits top-left at (20,
        // 30) and the quantity at (500, 30) on the same row.
        hsBluetoothPrintDriver.PrintText(xPos, yPos, "2", "0", "1", "1", orderSourceOrderId);
        hsBluetoothPrintDriver.PrintText(xTextPos, yTextPos, "2", "0", "1", "1", shipCarrier);
        hsBluetoothPrintDriver.PrintText(xTextPos2, yTextPos, "2", "0", "1", "1", qtyString);

        // The barcode encodes the order ID and is drawn at y 100, between the header row and the
        // source order ID.
        hsBluetoothPrintDriver.CodePrint(xPos, "100", CODE_TYPE_CODE39_M, n1, "1", "0", "2", "2", data);
        hsBluetoothPrintDriver.SetPRINT("1", "1");
        hsBluetoothPrintDriver.endPro();
    }

    public void printOrderConfirmationLabel_RT(OrderDataItem orderDataItem) {
        // Layout and printing are handled by the label object.
        final PrinterLabel_RT printerLabel_rt = new PickListOrderConfirmationLabel_RT(orderDataItem);
        printerLabel_rt.print();
    }

    public void printFBAInboundProductLabel(final Product product) {
        // Defaults to a quantity of 1.
        printFBAInboundProductLabel(product, 1);
    }

    public void printFBAInboundProductLabel(final Product product, final int qty) {
        final PrinterLabel_RT printerLabel_rt = new FBAInboundProductLabel_RT(product, qty);
        printerLabel_rt.print();
    }

    public void printProductLabel_RT(Product product) {
        // Overload chain: quantity defaults to 1, then printBarcode to true, then numOfLabels to
        // 0, all ending in the four-argument version.
        printProductLabel_RT(product, 1);
    }

    public void printProductLabel_RT(Product product, final int qty) {
        printProductLabel_RT(product, true, qty);
    }


    public void printProductLabel_RT(Product product, final boolean printBarcode, final int qty) {
        printProductLabel_RT(product, 0, printBarcode, qty);
    }

    public void printProductLabel_RT(Product product, final int numOfLabels, final boolean printBarcode, final int qty) {
        final PrinterLabel_RT printerLabel_rt = new ProductLabel_RT(product, numOfLabels, printBarcode, qty);
        printerLabel_rt.print();
    }

    public void printPDFTest() {
        // Does not check the connection. It sets align mode 1 and prints the image.
        final HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
        hsBluetoothPrintDriver.Begin();
        hsBluetoothPrintDriver.SetDefaultSetting();

        byte al = 1;
        hsBluetoothPrintDriver.SetAlignMode(al);

        Bitmap image = pdfToImage2();
        boolean rs = hsBluetoothPrintDriver.printImage(image, 0);
        // Line feeds are sent only when printImage reports success. The sleeps block the calling
        // thread for about 0.5 s inside this branch and 1 s after it.
        if (rs) {
            hsBluetoothPrintDriver.LF();
            hsBluetoothPrintDriver.CR();
            hsBluetoothPrintDriver.LF();
            hsBluetoothPrintDriver.CR();
            hsBluetoothPrintDriver.LF();
            hsBluetoothPrintDriver.CR();
            try {
                Thread.sleep(500);
                Thread.yield();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            hsBluetoothPrintDriver.LF();
            hsBluetoothPrintDriver.CR();
            hsBluetoothPrintDriver.LF();
            hsBluetoothPrintDriver.CR();
            hsBluetoothPrintDriver.LF();
            hsBluetoothPrintDriver.CR();
            hsBluetoothPrintDriver.LF();
            hsBluetoothPrintDriver.CR();
            hsBluetoothPrintDriver.LF();
            hsBluetoothPrintDriver.CR();
            hsBluetoothPrintDriver.LF();
            hsBluetoothPrintDriver.CR();
        }

        try {
            Thread.sleep(1000);
            Thread.yield();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void printBarcodeTest(String data) {
        // Checks for a device, then for a live connection. When disconnected it logs, toasts and
        // records the error before returning.
        ConsoleLogger.infoConsole(getClass(), "printBarcodeTest(data): data = " + data);

        if (getBluetoothPrinter() == null) {
            ConsoleLogger.errorConsole(getClass(), "mBluetoothPrinter is NULL!");
            return;
        }

        final HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();

        if (hsBluetoothPrintDriver.IsNoConnection()) {
            final String message = "hsBluetoothPrintDriver is not connected!";
            ConsoleLogger.errorConsole(getClass(), message);

            ToastMaker.makeShortToast(mContext, "Bluetooth printer is not connected!");

            // LOG THE ERROR
            Trace.logErrorWithMethodName(mContext, message, new Object(){});
            return;
        }

        // labelType is fixed to Label3x1, so the size choice below always yields width 100 and
        // height 29.
        final PrinterLabel_RT.LabelType_RT labelType = PrinterLabel_RT.LabelType_RT.Label3x1;

        String height = "29", width = "100";
        // Label3x1_5 raises the height to 42.5, and any other type widens the page to 150 while
        // keeping the height at 29.
        if (labelType != PrinterLabel_RT.LabelType_RT.Label3x1) {
            if (labelType == PrinterLabel_RT.LabelType_RT.Label3x1_5) {
                height = "42.5";
            }
            else {
                // 4x6
                width = "150";
            }
        }

        hsBluetoothPrintDriver.Begin();
        hsBluetoothPrintDriver.SetCLS();

        hsBluetoothPrintDriver.SetSize(width, height);

        String CODE_TYPE_CODE39_M = "128M";

        // The barcode is shifted toward the centre by data length, e.g. "ABC" gives x 200 and
        // "ABCDEFGHIJKL" gives 110.
        String xPos = getBarcodeCenterXPosition(data);
        String yPos = "30";

        final String n1 = "72";
        hsBluetoothPrintDriver.CodePrint(xPos, yPos, CODE_TYPE_CODE39_M, n1, "1", "0", "2", "2", data);

        hsBluetoothPrintDriver.SetPRINT("1", "1");
        hsBluetoothPrintDriver.endPro();
    }

    @SuppressWarnings("unused")
    private void onPrintBarcodeTestConnected() {
        if (dataToPrint == null) {
            ConsoleLogger.errorConsole(getClass(), "onPrintBarcodeTestConnected(): dataToPrint == null");
            return;
        }

        final HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
        hsBluetoothPrintDriver.Begin();
        hsBluetoothPrintDriver.SetCLS();

        hsBluetoothPrintDriver.SetSize("100", "42.5");

        String CODE_TYPE_CODE39_M = "128M";
        String xPos = "150";
        String yPos = "100";

        final String n1 = "40";
        hsBluetoothPrintDriver.CodePrint(xPos, yPos, CODE_TYPE_CODE39_M, n1, "1", "0", "2", "2", dataToPrint);

        hsBluetoothPrintDriver.SetPRINT("1", "1");
        hsBluetoothPrintDriver.endPro();


        // stop the driver
        final HsBluetoothPrintDriver hsBluetoothPrintDriver2 = HsBluetoothPrintDriver.getInstance();
        hsBluetoothPrintDriver2.stop();
        ConsoleLogger.infoConsole(getClass(), "HsBluetoothPrintDriver stopped");

        // Clearing the pending state stops the same data from printing again.
        printType = null;
        dataToPrint = null;
    }

    // Shifts the barcode x position by 10 per character difference from an 8 character value
    public String getBarcodeCenterXPosition(String data) {
        // A null data throws here.
        final int charDiff = 8 - data.length();
        // Eight characters keep the base x of 150. Each character fewer adds 10 and each one more
        // subtracts 10, with no clamp, so a 24-character value gives -10.
        final int xPos = charDiff != 0 ? 150 + charDiff * 10 : 150;

        String result;
        try {
            result = String.valueOf(xPos);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Exception thrown when trying to fins the barcode center X position");
            result = "150";
        }

        return result;
    }

    private String getTestDataForChars(int chars) {
        // Returns the first chars letters of the uppercase alphabet, e.g. 4 gives "ABCD". Values
        // outside 1 to 26 are logged and return an empty string.
        String result = "";
        switch (chars) {
            case 1:
                result = "A";
                break;
            case 2:
                result = "AB";
                break;
            case 3:
                result = "ABC";
                break;
            case 4:
                result = "ABCD";
                break;
            case 5:
                result = "ABCDE";
                break;
            case 6:
                result = "ABCDEF";
                break;
            case 7:
                result = "ABCDEFG";
                break;
            case 8:
                result = "ABCDEFGH";
                break;
            case 9:
                result = "ABCDEFGHI";
                break;
            case 10:
                result = "ABCDEFGHIJ";
                break;
            case 11:
                result = "ABCDEFGHIJK";
                break;
            case 12:
                result = "ABCDEFGHIJKL";
                break;
            case 13:
                result = "ABCDEFGHIJKLM";
                break;
            case 14:
                result = "ABCDEFGHIJKLMN";
                break;
            case 15:
                result = "ABCDEFGHIJKLMNO";
                break;
            case 16:
                result = "ABCDEFGHIJKLMNOP";
                break;
            case 17:
                result = "ABCDEFGHIJKLMNOPQ";
                break;
            case 18:
                result = "ABCDEFGHIJKLMNOPQR";
                break;
            case 19:
                result = "ABCDEFGHIJKLMNOPQRS";
                break;
            case 20:
                result = "ABCDEFGHIJKLMNOPQRST";
                break;
            case 21:
                result = "ABCDEFGHIJKLMNOPQRSTU";
                break;
            case 22:
                result = "ABCDEFGHIJKLMNOPQRSTUV";
                break;
            case 23:
                result = "ABCDEFGHIJKLMNOPQRSTUVW";
                break;
            case 24:
                result = "ABCDEFGHIJKLMNOPQRSTUVWX";
                break;
            case 25:
                result = "ABCDEFGHIJKLMNOPQRSTUVWXY";
                break;
            case 26:
                result = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                break;
            default:
                ConsoleLogger.errorConsole(getClass(), "INVALID chars length. Must be between 1-26. chars = " + chars);
                return result;
        }

        return result;
    }

    @Override
    public void update(Observable observable, final Object data) {
        ConsoleLogger.infoConsole(getClass(), "update(Observable observable, final Object data)");

        if (observable == ConnStateObservable.getInstance()) {
            ConsoleLogger.infoConsole(getClass(), "ConnStateObservable: run(): Data = " + data);
        }
        // Connection status result: 16 = unconnected, 33 = connection failure, 34 = connected
        else if (observable == ConnResultObservable.getInstance()) {
            // ConnResultObservable data must be an Integer; any other type throws
            // ClassCastException and null fails on unboxing.
            int iConnResult = (Integer) data;
            switch (iConnResult) {
                case 16:
                    ConsoleLogger.infoConsole(getClass(), "UNCONNECTED");
                    isConnected = false;
                    break;
                case 34:
                    ConsoleLogger.infoConsole(getClass(), "CONNECTED");
                    isConnected = true;

                    // Null when connectBT was called without a callback.
                    if (this.connectCallback != null) {
                        this.connectCallback.onConnectSuccess();
                    }
                    break;
                case 33:
                    ConsoleLogger.errorConsole(getClass(), "FAILED TO CONNECT");
                    isConnected = false;

                    if (this.connectCallback != null) {
                        this.connectCallback.onConnectFailed();
                    }
                    break;
                default:
                    // Codes other than the three handled ones are only logged and leave
                    // isConnected unchanged.
                    ConsoleLogger.infoConsole(getClass(), "default:" + iConnResult);
                    break;
            }
        }
    }

    /**
     * Reports the last state set by update or closeBT rather than querying the driver.
     */
    public boolean isConnected() {
        return isConnected;
    }

    private Bitmap pdfToImage2() {
        return null;
    }

    public BluetoothDevice getBluetoothPrinter() {
        return null;
    }

    public void printImageTest() {
    }
}
