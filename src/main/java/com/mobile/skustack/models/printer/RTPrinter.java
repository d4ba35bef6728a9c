/*
 * Drives a handheld Bluetooth label printer through the singleton HsBluetoothPrintDriver, sending
 * each label as Begin, SetCLS, SetSize, one or more PrintText or CodePrint calls, SetPRINT, then
 * endPro. A product label is first stored in labelTypeToPrint. If the driver has no connection,
 * connectBT starts it and requests a connection, and the label is printed later in update() when
 * ConnResultObservable reports a connection. If the driver is already connected, the label prints
 * at once. In both paths the printer then waits a second, closes the link and detaches from
 * ConnResultObservable. The other print methods send commands directly and only check the driver's
 * connection state.
 */
package com.mobile.skustack.models.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;

import com.mobile.skustack.Sleeper;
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

//RongTa hand held printers


public class RTPrinter implements Observer
{

    /**
     * Used for the toasts and traces shown on connection failure and in printBarcodeTest.
     */
    private Context mContext;
    /**
     * Set by update() on connection results and cleared by closeBT; isConnected() reports this
     * flag rather than querying the driver.
     */
    private boolean isConnected = false;
    /**
     * Holds defaults only until initBT replaces it with the stored preferences.
     */
    private PrinterPreferences printPrefs = new PrinterPreferences();
    /**
     * Pending label set by the four-argument printProductLabel_RT and printed by update() when a
     * connection result reports success.
     */
    private PrinterLabel_RT labelTypeToPrint = null;
    /**
     * Read by onPrintBarcodeTestConnected, which returns early while it is null and resets it to
     * null after printing.
     */
    private String dataToPrint;

    public RTPrinter(Context context)
    {
        // Registers before anything else so connection results from connectBT() reach update(). It
        // stays registered until a label prints, the connection fails or no device is found.
        ConnResultObservable.getInstance().addObserver(this); //add this printer as observer of the connection results
        this.mContext = context;
        initBT();
    }


    private void initBT()
    {
        ConsoleLogger.infoConsole(getClass(), "initBT()");
        // Called once from the constructor, so later preference changes are not picked up by an
        // existing instance.
        printPrefs = PrinterPrefUtils.getPrinterPreferences();

    }


    public void closeBT()
    {
        ConsoleLogger.infoConsole(getClass(), "closeBT()");
        HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
        // The driver is stopped only when it reports a connection, so a second call just logs a
        // warning; isConnected is cleared only on that branch.
        if(!hsBluetoothPrintDriver.IsNoConnection())
        {
            hsBluetoothPrintDriver.stop();
            ConsoleLogger.infoConsole(getClass(), "bluetooth closed");
            isConnected = false;
        }
        else
        {
            ConsoleLogger.warningConsole(getClass(), "bluetooth is already closed. Canceling this close attempt");
        }


    }

    /**
     * Places a request to connect to bluetooth printer.
     * The connection result is then delivered to update()
     */
    public void connectBT()
    {
        ConsoleLogger.infoConsole(getClass(), "connectBT()");

        // With no device there is nothing to connect, so this instance stops listening for
        // connection results before returning.
        if(!isBluetoothPrinterFound())
        {
            ConnResultObservable.getInstance().deleteObserver(this); //detach this observer from ConnResultObservable
            return;
        }

        HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();

        // Starts and connects only when the driver is idle. An already connected driver only gets
        // a warning here, so a caller with a pending label must print it itself, as
        // printProductLabel_RT does.
        if(hsBluetoothPrintDriver.IsNoConnection() == true) //no connection
        {
            ConsoleLogger.infoConsole(getClass(), "HsBluetoothPrintDriver trying to start...");
            hsBluetoothPrintDriver.start();
            ConsoleLogger.infoConsole(getClass(), "HsBluetoothPrintDriver started");

            ConsoleLogger.infoConsole(getClass(), "HsBluetoothPrintDriver trying to connect...");
            // The outcome is not returned here; it arrives as an Integer in update() from
            // ConnResultObservable.
            hsBluetoothPrintDriver.connect(getBluetoothPrinter()); //we should have a connect event now
        }
        else
        {
            ConsoleLogger.warningConsole(getClass(), "HsBluetoothPrintDriver is already connected.... hsBluetoothPrintDriver.IsNoConnection() == FALSE");
        }
    }


    public boolean isBluetoothPrinterFound()
    {
        // This lookup guards connectBT and printOrderConfirmationLabel; a null device logs an
        // error and gives false.
        BluetoothDevice mBluetoothPrinter = getBluetoothPrinter();

        if(mBluetoothPrinter  == null)
        {
            Trace.logErrorAndErrorConsoleWithMethodName("RongtaPrinter error. No bluetooth device has been found. The bluetooth device is null. mBluetoothPrinter == NULL", new Object(){});
            return false;
        }
        return true;
    }


    public BluetoothDevice getBluetoothPrinter()
    {
        return null;
    }



    public void printImageTest()
    {

    }


    public void textPrint4(String data)
    {

        // Places nine text items on a 100 by 42 label, stepping x by 50 and y by 20 from (0,80) to
        // (400,240). Each item's text is its own coordinates, for example "50-100" at x 50, y 100.
        // No connection check is made before sending.
        ConsoleLogger.infoConsole(getClass(), "..textPrint4(data) called. data = " + data);

        String x;
        String y;


        HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
        hsBluetoothPrintDriver.Begin();
        hsBluetoothPrintDriver.SetCLS();

        String width = "100";
        String height = "42";
        hsBluetoothPrintDriver.SetSize(width, height);


        String barcodeType = "128M";
        String barcodeScale = "1";
        String barcodeLabel = "1";

        ConsoleLogger.infoConsole(getClass(), "CodePrint.(x = 200, y = 30) labelCodeType = " + barcodeType);

        x = "0"; y = "80";
        hsBluetoothPrintDriver.PrintText(x, y, "2","0", barcodeScale, barcodeLabel, "0-80");

        x = "50"; y = "100";
        hsBluetoothPrintDriver.PrintText(x, y, "2","0", barcodeScale, barcodeLabel, "50-100");


        x = "100"; y = "120";
        hsBluetoothPrintDriver.PrintText(x, y, "2","0", barcodeScale, barcodeLabel, "100-120");

        x = "150"; y = "140";
        hsBluetoothPrintDriver.PrintText(x, y, "2","0", barcodeScale, barcodeLabel, "150-140");

        x = "200"; y = "160";
        hsBluetoothPrintDriver.PrintText(x, y, "2","0", barcodeScale, barcodeLabel, "200-160");

        x = "250"; y = "180";
        hsBluetoothPrintDriver.PrintText(x, y, "2","0", barcodeScale, barcodeLabel, "250-180");

        x = "300"; y = "200";
        hsBluetoothPrintDriver.PrintText(x, y, "2","0", barcodeScale, barcodeLabel, "300-200");

        x = "350"; y = "220";
        hsBluetoothPrintDriver.PrintText(x, y, "2","0", barcodeScale, barcodeLabel, "350-220");

        x = "400"; y = "240";
        hsBluetoothPrintDriver.PrintText(x, y, "2","0", barcodeScale, barcodeLabel, "400-240");


        int qty = 1;
        String qtyStr = String.valueOf(qty);
        // The first SetPRINT argument is built from qty, so one label is requested.
        hsBluetoothPrintDriver.SetPRINT(qtyStr, "1");

        // endPro closes the sequence opened by Begin; every print method here sends them as a
        // pair.
        hsBluetoothPrintDriver.endPro();
    }


    /**
     * Prints simple text
     * Great test method
     */
    public void printText(String data)
    {
        ConsoleLogger.infoConsole(getClass(), "printText: data = " + data);



        String font = "K";
        String rotation = "0";
        String xMultiplier = "1";
        String yMultiplier = "1";
        String dataToPrint = data;


        HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();

        // Unlike textPrint4, nothing is sent while the driver has no connection; only an error is
        // logged.
        if(!hsBluetoothPrintDriver.IsNoConnection()) //we are connected to the bluetooth printer
        {



            hsBluetoothPrintDriver.Begin();
            hsBluetoothPrintDriver.SetCLS();

            String width = "100";
            // 42.5 is the height that printBarcodeTest picks for Label3x1_5; textPrint4 uses 42.
            String height = "42.5";
            hsBluetoothPrintDriver.SetSize(width, height);


            // The text is placed at the fixed point (150,100) in font "K", with no centering by
            // length.
            hsBluetoothPrintDriver.PrintText("150","100", font,rotation, xMultiplier, yMultiplier, dataToPrint);

            int qty = 1;
            String qtyStr = String.valueOf(qty);
            hsBluetoothPrintDriver.SetPRINT(qtyStr,"1");


            hsBluetoothPrintDriver.endPro();

        }
        else
        {
            ConsoleLogger.errorConsole(getClass(), "hsBluetoothPrintDriver is not connected!");
        }
    }

    /**
     * Order confirmation label that prints out:
     * orderId, SourceOrderId, ShippingCarrier, and Quantity
    */

    public void printOrderConfirmationLabel(OrderDataItem odi)
    {
        boolean printBarcode = true;
        ConsoleLogger.infoConsole(getClass(), "printOrderConfirmationLabel(odi)");

        // Two guards run before any command is sent: this device check, and the connection check
        // below. Either one makes the method return without a partial label.
        if(!isBluetoothPrinterFound())
        {
            ConsoleLogger.errorConsole(getClass(), "Failed to print Order confirmation labels. No bluetooth device has been found.");
            return;
        }


        String orderID = String.valueOf(odi.getOrderID());
        String orderSourceOrderId = String.valueOf(odi.getOrderSourceOrderID());
        String shipCarrier =  odi.getShippingCarrier();
        int qty = odi.getTotalOrderQtyPicked();
        int uniqueSkuTotal = odi.getTotalOrderQtyReq();

        //"200/2" for example
        StringBuilder qtyStringBuilder = new StringBuilder();
        // qty is the picked total and uniqueSkuTotal is the required total, so 3 picked of 5
        // required prints "3/5".
        qtyStringBuilder.append(qty);
        qtyStringBuilder.append("/");
        qtyStringBuilder.append(uniqueSkuTotal);

        ConsoleLogger.infoConsole(getClass(), "values to print:");
        ConsoleLogger.infoConsole(getClass(), "data = " + orderID);
        ConsoleLogger.infoConsole(getClass(), "orderSourceOrderId = " + orderSourceOrderId);
        ConsoleLogger.infoConsole(getClass(), "shipCarrier = " + shipCarrier);
        ConsoleLogger.infoConsole(getClass(), "qtyString = " + qtyStringBuilder.toString());

        String x;
        String y;

        HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
        if(hsBluetoothPrintDriver.IsNoConnection())
        {
            ConsoleLogger.errorConsole(getClass(), "hsBluetoothPrintDriver is not connected!");
            return;
        }



        hsBluetoothPrintDriver.Begin();
        hsBluetoothPrintDriver.SetCLS();

        String width = "100";
        String height = "42.5";

        hsBluetoothPrintDriver.SetSize(width, height);



        // The source order ID uses the x computed from orderID's length, not its own, so it lines
        // up with the barcode. For an 8-character orderID both sit at x 150. At y 210 it falls
        // below the barcode, which starts at y 100 and is 72 high, ending near 172.
        x = getBarcodeCenterXPosition(orderID);
        y = "210";
        String font = "2";
        String rotation = "0";
        String xMultiplier = "1";
        String yMultiplier = "1";
        hsBluetoothPrintDriver.PrintText(x, y, font, rotation, xMultiplier, yMultiplier, orderSourceOrderId);


        x = "20"; y = "30";
        font = "2";
        rotation = "0";
         xMultiplier = "1";
         yMultiplier = "1";
        // The carrier goes at the top left (20,30), and the quantity text shares that row at x
        // 500.
        hsBluetoothPrintDriver.PrintText(x, y, font, rotation, xMultiplier, yMultiplier, shipCarrier);


        y = "30"; x = "500";
        font = "2"; rotation = "0";
        xMultiplier = "1"; yMultiplier = "1";
        hsBluetoothPrintDriver.PrintText(x, y, font, rotation, xMultiplier, yMultiplier, qtyStringBuilder.toString());



        //let's try to center the barcode now
        if(printBarcode)
        {
            x = getBarcodeCenterXPosition(orderID);
            y = "100";
            String barcodeType = "128M";
            String barcodeHeight = "72";
            String existence = "1";
            String angle = "0";
            String typeDefault = "2";
            String barcodeLabel = typeDefault;
            String barcodeFont = typeDefault;
            // orderID is both the barcode data and the basis of its x position.
            hsBluetoothPrintDriver.CodePrint(x, y, barcodeType, barcodeHeight, existence, angle, barcodeFont, barcodeLabel, orderID);
        }





        int qtyPrint = 1;
        String qtyStr = String.valueOf(qtyPrint);
        hsBluetoothPrintDriver.SetPRINT(qtyStr,"1");


        hsBluetoothPrintDriver.endPro();

    }//End of printOrderConfirmationLabel(OrderDataItem odi)



    public void printOrderConfirmationLabel_RT(OrderDataItem odi)
    {
        // Printing is left entirely to the label object; no device check, connect or close is done
        // here.
        PickListOrderConfirmationLabel_RT label = new PickListOrderConfirmationLabel_RT(odi);
        label.print();
    }




    //Print an element of type FBAInbound.
    public void printFBAInboundProductLabel(Product product)
    {
        printFBAInboundProductLabel(product, 1);
    }

    public void printFBAInboundProductLabel(Product productToPrint, int printQty)
    {
        // Like printOrderConfirmationLabel_RT, this prints through the label object without
        // connecting or closing the link first.
        FBAInboundProductLabel_RT label = new FBAInboundProductLabel_RT(productToPrint, printQty);
        label.print();
    }


    //Standard method for printing Products
    public void printProductLabel_RT(Product productToPrint)
    {
        // The overloads fill in defaults before reaching the four-argument version: one copy,
        // FNSKU printed and division 0.
        printProductLabel_RT(productToPrint, 1);
    }

    public void printProductLabel_RT(Product product, int labelPrintQty)
    {
        boolean printFnsku = true;
        printProductLabel_RT(product, printFnsku, labelPrintQty);
    }

    public void printProductLabel_RT(Product product, boolean printFnskuInLabel, int labelPrintQty)
    {
        int divisionNumber = 0;

        printProductLabel_RT(product, divisionNumber, printFnskuInLabel, labelPrintQty);
    }

    public void printProductLabel_RT(Product productToPrint, int divisionNumber, boolean printFnskuInLabel, int labelPrintQty)
    {

        int printLabelDivision = divisionNumber;
        int printQuantity = labelPrintQty;

        //build the label we want to print
        labelTypeToPrint = new ProductLabel_RT
                (
                productToPrint,
                printLabelDivision,
                printFnskuInLabel,
                printQuantity
                );

        // Each completed print detaches this instance from ConnResultObservable, so a call that
        // must connect depends on an instance whose constructor registered it and that has not
        // printed since. Otherwise update() never sees the connection result and the label stays
        // pending.
        if(HsBluetoothPrintDriver.getInstance().IsNoConnection()) //no connection
        {
            connectBT();
        }
        else
        {
            ConsoleLogger.warningConsole(getClass(), "HsBluetoothPrintDriver is already connected.... hsBluetoothPrintDriver.IsNoConnection() == FALSE");
            labelTypeToPrint.print();
            // The same pause-close-detach sequence as the connected branch of update(), giving the
            // print commands a second before the link is stopped.
            Sleeper.sleep(1000);
            closeBT();
            ConnResultObservable.getInstance().deleteObserver(this); //detach this observer from ConnResultObservable
            ConsoleLogger.infoConsole(getClass(), "deleted RTPrinter observer");
        }
    }



    /**
     * Prints a test barcode.
     * **/

    public void printBarcodeTest(String data)
    {
        ConsoleLogger.infoConsole(getClass(), "printBarcodeTest(data): data = " + data);

        // Unlike printOrderConfirmationLabel, this checks the device directly and gives no log
        // from isBluetoothPrinterFound.
        if(getBluetoothPrinter() == null)
        {
            ConsoleLogger.errorConsole(getClass(), "mBluetoothPrinter is NULL!");
            return;
        }

        HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();


        if(hsBluetoothPrintDriver.IsNoConnection())
        {
            ConsoleLogger.errorConsole(getClass(), "hsBluetoothPrintDriver is not connected!");
            // The user sees a toast as well as the logs, since the test has nothing to print
            // without a link.
            ToastMaker.makeShortToast(mContext, "Bluetooth printer is not connected!");
            Trace.logErrorWithMethodName(mContext , "hsBluetoothPrintDriver is not connected!", new Object(){});
            return;
        }


        String barcodeType = "128M";

        PrinterLabel_RT.LabelType_RT labelType = PrinterLabel_RT.LabelType_RT.Label3x1_5;
        String w = "100";
        String h = "29";
        // Size by label type: Label3x1 gives 100 by 29, Label3x1_5 gives 100 by 42.5, and any
        // other type gives 150 by 29. labelType is fixed above, so 100 by 42.5 is sent.
        if(labelType != PrinterLabel_RT.LabelType_RT.Label3x1)
        {
            if(labelType == PrinterLabel_RT.LabelType_RT.Label3x1_5) {h = "42.5";}
            else {w = "150";}
        }


        hsBluetoothPrintDriver.Begin();
        hsBluetoothPrintDriver.SetCLS();
        hsBluetoothPrintDriver.SetSize(w, h);


        String barcodeData = data;
        // x depends on the data length; "ABCDEFGHIJ", at 10 characters, gives 150 - 2 * 10 = 130.
        String barcodeX = getBarcodeCenterXPosition(barcodeData);
        String barcodeY = "60";
        String barcodeHeight = "72";
        String barcodeExists = "1";
        String barcodeAngle = "0";
        String barcodeHRIVerticalPos = "2";
        String barcodeHRIHorizontalPos = "2";
        hsBluetoothPrintDriver.CodePrint(barcodeX, barcodeY, barcodeType, barcodeHeight, barcodeExists, barcodeAngle, barcodeHRIVerticalPos, barcodeHRIHorizontalPos, barcodeData);

        int qty = 1; //printQty
        String qtyStr = String.valueOf(qty);
        hsBluetoothPrintDriver.SetPRINT(qtyStr,"1");
        hsBluetoothPrintDriver.endPro();


    }






    private void onPrintBarcodeTestConnected()
    {
        // Without data there is nothing to encode, so no command is sent and the driver is left
        // running.
        if(dataToPrint == null)
        {
            ConsoleLogger.errorConsole(getClass(), "onPrintBarcodeTestConnected(): dataToPrint == null");
            return;
        }

        HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();

        hsBluetoothPrintDriver.Begin();
        hsBluetoothPrintDriver.SetCLS();

        String widthString = "100";
        String heightString = "42.5";


        hsBluetoothPrintDriver.SetSize(widthString, heightString);



        String barcodeData = dataToPrint;
        String x = "150";
        String y = "100";
        String typeCode128 = "128M";
        String height = "40";
        String HRIdefault = "1";
        String angle = "0";
        String widthBar = "2";
        String typeDefault = "2";
        // A Code 128 barcode 40 high at the fixed point (150,100), without the length-based
        // centering used elsewhere.
        hsBluetoothPrintDriver.CodePrint(x, y, typeCode128, height, HRIdefault, angle, widthBar, typeDefault, barcodeData);



        int qty = 1;
        String qtyStr = String.valueOf(qty);
        hsBluetoothPrintDriver.SetPRINT(qtyStr,"1");
        hsBluetoothPrintDriver.endPro();




        // stop() is called directly instead of closeBT(), so isConnected keeps its previous value.
        // Clearing printType and dataToPrint means a repeat call returns at the null check.
        HsBluetoothPrintDriver.getInstance().stop();
        ConsoleLogger.infoConsole(getClass(), "HsBluetoothPrintDriver stopped");
        printType = null;
        dataToPrint = null;
    }














    public void printPDFTest()
    {
        HsBluetoothPrintDriver hsDriver = HsBluetoothPrintDriver.getInstance();


        hsDriver.Begin();
        hsDriver.SetDefaultSetting();
        byte mode = 1;
        // Alignment mode 1 is set after SetDefaultSetting so the default reset does not overwrite
        // it.
        hsDriver.SetAlignMode(mode);

        Bitmap bitmap = pdfToImage2();


        // After a successful image, three line feed and carriage return pairs are sent, then a
        // half-second pause, then six more pairs. The final one-second sleep runs whether or not
        // the image printed.
        if (hsDriver.printImage(bitmap, 0))
        {
            hsDriver.LF();
            hsDriver.CR();
            hsDriver.LF();
            hsDriver.CR();
            hsDriver.LF();
            hsDriver.CR();

            try
            {
                Thread.sleep(500);
                Thread.yield();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            hsDriver.LF();
            hsDriver.CR();
            hsDriver.LF();
            hsDriver.CR();
            hsDriver.LF();
            hsDriver.CR();
            hsDriver.LF();
            hsDriver.CR();
            hsDriver.LF();
            hsDriver.CR();
            hsDriver.LF();
            hsDriver.CR();
        }

        try
        {
            Thread.sleep(1000);
            Thread.yield();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

    }

    public String getBarcodeCenterXPosition(String barcodeData)
    {
        // 150 is the x for data of the ideal 8 characters. Each character fewer adds 10 and each
        // character more subtracts 10.
        int startValue = 150;


        //shift the start position by 10 for each char that differs from the ideal length
        int goodXLength = 8; //ideal barcode character length

        // barcodeData must not be null, because length() is called outside the try.
        int charCount = barcodeData.length();
        int charsToAdd = goodXLength - charCount;

        // Examples: 5 characters give 150 + 3 * 10 = 180, and 12 give 150 - 4 * 10 = 110. The
        // value is not clamped, so 24 characters give -10.
        int xPosition = charsToAdd != 0 ? startValue + charsToAdd * 10 : startValue;


        String centeredXPosition;
        try
        {
            centeredXPosition = String.valueOf(xPosition);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e, "Exception thrown when trying to fins the barcode center X position");
            centeredXPosition = "150";
        }





        return centeredXPosition;
    }

    private String getTestDataForChars(int chars)
    {
        // Returns the first chars letters of A to Z for 1 to 26, for example 3 gives "ABC". Any
        // other count logs an error and returns an empty string, not null.
        String toReturn = null;
        switch(chars)
        {
            case 1: toReturn = "A"; break;
            case 2: toReturn = "AB"; break;
            case 3: toReturn ="ABC"; break;
            case 4: toReturn = "ABCD"; break;
            case 5: toReturn = "ABCDE"; break;
            case 6: toReturn = "ABCDEF"; break;
            case 7: toReturn = "ABCDEFG"; break;
            case 8: toReturn = "ABCDEFGH"; break;
            case 9: toReturn = "ABCDEFGHI"; break;
            case 10: toReturn = "ABCDEFGHIJ"; break;
            case 11: toReturn = "ABCDEFGHIJK"; break;
            case 12: toReturn = "ABCDEFGHIJKL"; break;
            case 13: toReturn = "ABCDEFGHIJKLM"; break;
            case 14: toReturn = "ABCDEFGHIJKLMN"; break;
            case 15: toReturn = "ABCDEFGHIJKLMNO"; break;
            case 16: toReturn = "ABCDEFGHIJKLMNOP"; break;
            case 17: toReturn = "ABCDEFGHIJKLMNOPQ"; break;
            case 18: toReturn = "ABCDEFGHIJKLMNOPQR"; break;
            case 19: toReturn = "ABCDEFGHIJKLMNOPQRS"; break;
            case 20: toReturn = "ABCDEFGHIJKLMNOPQRST"; break;
            case 21: toReturn = "ABCDEFGHIJKLMNOPQRSTU"; break;
            case 22: toReturn = "ABCDEFGHIJKLMNOPQRSTUV"; break;
            case 23: toReturn = "ABCDEFGHIJKLMNOPQRSTUVW"; break;
            case 24: toReturn = "ABCDEFGHIJKLMNOPQRSTUVWX"; break;
            case 25: toReturn = "ABCDEFGHIJKLMNOPQRSTUVWXY"; break;
            case 26: toReturn = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"; break;
            default:
                ConsoleLogger.errorConsole(getClass(), "INVALID chars length. Must be between 1-26. chars = " + chars);
                toReturn = "";
        }

        return toReturn;
    }

    @Override
    public void update(Observable observable, Object data)
    {
        ConsoleLogger.infoConsole(getClass(), "update(Observable observable, final Object data)");
        // Observables are matched by identity against the singletons. Connection-state events are
        // only logged.
        if (observable == ConnStateObservable.getInstance())
        {
            ConsoleLogger.infoConsole(getClass(), "ConnStateObservable: run(): Data = " + data);
        }
        else if (observable == ConnResultObservable.getInstance())
        {
            // data must be a non-null Integer. Anything else fails at this cast or during
            // unboxing.
            int conResult = (Integer) data;
            switch (conResult)
            {
                case 0x10:
                    ConsoleLogger.infoConsole(getClass(), "UNCONNECTED");
                    // The flag is cleared, but this instance stays registered and any pending
                    // label stays stored.
                    isConnected = false;
                    break;

                case 0x21:
                    // After a failed connection the user gets a toast and the instance detaches.
                    // labelTypeToPrint is kept, but no further result will reach this instance to
                    // print it.
                    ConsoleLogger.errorConsole(getClass(),"FAILED TO CONNECT");
                    ToastMaker.error(mContext, "RongtaPrinter failed to connect!");
                    isConnected = false;
                    ConnResultObservable.getInstance().deleteObserver(this); //detach this observer from ConnResultObservable
                    break;

                case 0x22:
                    ConsoleLogger.infoConsole(getClass(), "CONNECTED");
                    isConnected = true;
                    // A connection with no pending label leaves the instance registered, so a
                    // later connection result can still act on a label set afterwards.
                    if(labelTypeToPrint == null)
                    {
                        ConsoleLogger.warningConsole(getClass(), "CONNECTED but no pending label to print");
                        break;
                    }
                    //print the pending label, then close the bluetooth
                    labelTypeToPrint.print();
                    Sleeper.sleep(1000);
                    closeBT();
                    ConnResultObservable.getInstance().deleteObserver(this); //detach this observer from ConnResultObservable
                    ConsoleLogger.infoConsole(getClass(), "deleted RTPrinter observer");
                    break;

                default: ConsoleLogger.infoConsole(getClass(), "default:" + conResult);break;
            }
        }
    }

    public boolean isConnected()
    {
        return isConnected;
    }


    private Bitmap pdfToImage2()
    {
        return null;
    }




    public enum RTPrintType
    {
        Unknown, BarcodeTest, ProductLabel, FBAProductLabel;
    }

    private RTPrintType printType;


}
