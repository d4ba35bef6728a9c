/*
 * Routes each label-print request to one of three printer backends, Bluetooth, WiFi or RTC, picked
 * by the connectionModel field of a single shared instance. The print methods, apart from the
 * ship-verify details label, test connectionModel in that same order and pass their arguments
 * unchanged to the matching backend singleton. Bluetooth and RTC calls run on the caller's thread,
 * while every WiFi call is started on a new thread, so the method returns before that print is
 * done. In those methods a model matching none of the three prints nothing. The field is loaded
 * from saved printer preferences when the instance is built, and setConnectionModel switches the
 * backend for every later call.
 */
package com.mobile.skustack.manager;

import com.mobile.skustack.enums.ConnectionModel;
import com.mobile.skustack.enums.LabelType;
import com.mobile.skustack.enums.PickListOrderConfirmationLabelType;
import com.mobile.skustack.models.barcode2d.Login2DBarcode;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageBox;
import com.mobile.skustack.models.fba.FBA_InboundShipment_BoxContentItem;
import com.mobile.skustack.models.printerlabels.rtc.ShipVerifyContainerDetailsQRLabel_RTC;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.models.shipverify.ShipVerifyContainer;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackageBox;
import com.mobile.skustack.utils.PDFUtils;
import com.mobile.skustack.utils.PrinterPrefUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps no state beyond the shared instance and connectionModel, so the outcome of each print call
 * depends only on its arguments and the value of connectionModel at the moment of the call.
 */
public class PrinterManager
{
    /**
     * Built lazily by getInstance and held in a static field; nothing in this class resets it, so
     * the same object serves the rest of the process.
     */
    private static PrinterManager instance = null;


    /**
     * Read from printer preferences once, when the single instance is constructed, so later
     * preference changes reach this class only through setConnectionModel. Every dispatch calls
     * equals on this field, so a null value throws NullPointerException before any printer is
     * chosen.
     */
    public ConnectionModel connectionModel = PrinterPrefUtils.getPrinterPreferences().getConnectionModel();


    /**
     * The first call builds the instance, which also reads the printer preferences; every later
     * call returns that same object.
     */
    public static PrinterManager getInstance()
    {
        if(instance == null)
            instance = new PrinterManager();
        return instance;
    }

    /**
     * Affects only calls made after it returns; a WiFi print whose thread has already started
     * keeps the backend it was given.
     */
    public void setConnectionModel(ConnectionModel connectionModel){this.connectionModel = connectionModel;}




    //region -----------> product labels



    public void printProductLabel(Product product)
    {
        // Uses defaults of quantity 0, bypassCache true, one copy and an empty subTitle, then goes
        // through the five-argument overload.
        printProductLabel(product, 0, true, 1, "");
    }

    /**
     * Adds only an empty subTitle, so both shorter overloads end in the same dispatch below.
     */
    public void printProductLabel(final Product product, final int quantity, final boolean bypassCache, final int copies)
    {
        printProductLabel(product, quantity, bypassCache, copies, "");
    }

    /**
     * The full overload that the two shorter ones call; product, quantity, bypassCache, copies and
     * subTitle reach the backend exactly as given.
     */
    public void printProductLabel(final Product product, final int quantity, final boolean bypassCache, final int copies, final String subTitle)
    {
        // Bluetooth is tested first, then WiFi, then RTC; the first match wins, and the else-if
        // chain keeps any two backends from printing the same label.
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printProductLabel(product, quantity, bypassCache, copies, subTitle);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            // A new thread is created for each WiFi call, so this method returns at once; nothing
            // here orders two WiFi prints made one after the other, and an exception thrown inside
            // run goes to the thread's uncaught handler, not to the caller.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printProductLabel(product, quantity, bypassCache, copies, subTitle);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printProductLabel(product, quantity, bypassCache, copies, subTitle);
        }
    }




    /**
     * The same LinkedList object, not a copy, is handed to the backend; on WiFi the thread reads
     * it after this method returns, so changing the list afterwards can change what gets printed.
     */
    public void printProductLabels(final LinkedList<Product> products, final int quantityPerProduct, final boolean bypassCache, final int copies)
    {
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printProductLabels(products, quantityPerProduct, bypassCache, copies);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printProductLabels(products, quantityPerProduct, bypassCache, copies);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printProductLabels(products, quantityPerProduct, bypassCache, copies);
        }
    }




    /**
     * The case pack, quantity and bypassCache flag go through untouched; on WiFi the call happens
     * later on its own thread.
     */
    public void printProductCasePackLabel(final ProductCasePack casePack, final int quantity, final boolean bypassCache)
    {
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printProductCasePackLabel(casePack, quantity, bypassCache);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printProductCasePackLabel(casePack, quantity, bypassCache);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printProductCasePackLabel(casePack, quantity, bypassCache);
        }
    }





    /**
     * quantityPerItf14 applies to each entry of itf14Codes; the list reference is shared with the
     * WiFi thread just as in printProductLabels.
     */
    public void printITF14Label(final List<ProductITF14> itf14Codes, final int quantityPerItf14)
    {
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printITF14Label(itf14Codes, quantityPerItf14);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printITF14Label(itf14Codes, quantityPerItf14);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printITF14Label(itf14Codes, quantityPerItf14);
        }
    }

    //endregion



    //region -----------> amazon labels



    public void printAmazon2DBarcode(FBAInboundShipmentPackageBox box, List<FBA_InboundShipment_BoxContentItem> boxContentItems, boolean clearZPL)
    {
        // box, boxContentItems and clearZPL are not declared final but are read inside the
        // Runnable, so they must stay unassigned in this method (effectively final) or the
        // anonymous class will not compile.
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printAmazon2DBarcode(box, boxContentItems, clearZPL);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printAmazon2DBarcode(box, boxContentItems, clearZPL);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printAmazon2DBarcode(box, boxContentItems, clearZPL);
        }
    }




    //endregion




    //region -----------> other labels



    public void printLotNumberLabel(String lotNumber, String expirationDate, String productName, final int copies)
    {
        // The three strings and copies are forwarded as given; nothing here checks for null or
        // empty values before the backend receives them.
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printLotNumberLabel(lotNumber, expirationDate, productName, copies);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printLotNumberLabel(lotNumber, expirationDate, productName,  copies);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printLotNumberLabel(lotNumber, expirationDate, productName,  copies);
        }
    }




    /**
     * binText and copies go straight to the backend; the WiFi branch captures binText, so it must
     * stay effectively final.
     */
    public void printBinLabel(String binText, final int copies)
    {
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printBinLabel(binText, copies);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printBinLabel(binText, copies);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printBinLabel(binText, copies);
        }
    }






    /**
     * Prints a plain barcode label; copies is passed through with no lower bound, unlike the WiFi
     * loop in printZPLFormat.
     */
    public void printBarcodeLabel(String barcode, int copies)
    {
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printBarcodeLabel(barcode, copies);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printBarcodeLabel(barcode, copies);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printBarcodeLabel(barcode, copies);
        }
    }





    /**
     * The boolean comes from the backend only for Bluetooth; for WiFi, true is returned right
     * after the thread starts, before the label is sent, and any RTC result is ignored.
     */
    public boolean printPickListOrderConfirmationLabel(OrderDataItem orderDataItem, PickListOrderConfirmationLabelType labelType)
    {
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            return BluetoothPrinterManager.getInstance().printPickListOrderConfirmationLabel(orderDataItem, labelType);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printPickListOrderConfirmationLabel(orderDataItem, labelType);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printPickListOrderConfirmationLabel(orderDataItem, labelType);
        }
        // Reached for WiFi, for RTC and for a model matching none of the three, so a model that
        // prints nothing still yields true.
        return true;
    }

    /**
     * Like the single-order overload, every non-Bluetooth path returns true here, without checking
     * the RTC or WiFi outcome. Callers cannot treat false as a failed print unless the model
     * is Bluetooth.
     */
    public boolean printPickListOrderConfirmationLabel(List<OrderDataItem> ordersList, PickListOrderConfirmationLabelType labelType)
    {
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            return BluetoothPrinterManager.getInstance().printPickListOrderConfirmationLabel(ordersList, labelType);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printPickListOrderConfirmationLabel(ordersList, labelType);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printPickListOrderConfirmationLabel(ordersList, labelType);
        }
        return true;
    }






    /**
     * Takes the picklist id with a string of order numbers; the other overload below takes a
     * LabelType instead.
     */
    public void printPicklistIDLabel(final int picklistId, final String orderNumbers)
    {
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printPicklistIDLabel(picklistId, orderNumbers);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printPicklistIDLabel(picklistId, orderNumbers);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printPicklistIDLabel(picklistId, orderNumbers);
        }
    }




    /**
     * Differs from the orderNumbers overload only in what is forwarded: the label type and the
     * picklist id.
     */
    public void printPicklistIDLabel(final LabelType type, final int picklistId)
    {
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printPicklistIDLabel(type, picklistId);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printPicklistIDLabel(type, picklistId);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printPicklistIDLabel(type, picklistId);
        }
    }




    /**
     * copies is forwarded to Bluetooth and RTC. The WiFi call takes just the ZPL string, so that
     * path sends it once per copy.
     */
    public void printZPLFormat(String zpl, final int copies)
    {
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printZPLFormat(zpl, copies);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            // The loop runs Math.max(1, copies) times, so copies of 0 or less still sends once and
            // copies of 3 sends three times, all on this single thread and therefore in order.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The WiFi call takes just the ZPL, so it is sent once per copy.
                    for(int i = 0; i < Math.max(1, copies); i++)
                        WiFiPrinterManager.getInstance().printZPLFormat(zpl);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            // RTC receives copies exactly as given, without the floor of one that the WiFi loop
            // applies.
            RTCPrinterManager.getInstance().printZPLFormat(zpl, copies);
        }
    }




    /**
     * The FBA box and copies are forwarded; copies is not final but is read in the Runnable, so it
     * must not be reassigned here.
     */
    public void printFBAInboundShipmentBoxLabel(final FBAInboundShipmentPackageBox box, int copies)
    {
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printFBAInboundShipmentBoxLabel(box, copies);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printFBAInboundShipmentBoxLabel(box, copies);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printFBAInboundShipmentBoxLabel(box, copies);
        }
    }


    /**
     * Same routing as the FBA box label, for a WFS box; copies goes to every backend unchanged.
     */
    public void printWFSInboundShipmentBoxLabel(final WFSInboundShipmentPackageBox box, int copies)
    {
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printWFSInboundShipmentBoxLabel(box, copies);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printWFSInboundShipmentBoxLabel(box, copies);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printWFSInboundShipmentBoxLabel(box, copies);
        }
    }




    /**
     * Prints the login 2D barcode on whichever backend is chosen; no copies argument exists, so
     * the backend decides the count.
     */
    public void printLogin2DBarcode_PNG(final Login2DBarcode barcode)
    {
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printLogin2DBarcode_PNG(barcode);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printLogin2DBarcode_PNG(barcode);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printLogin2DBarcode_PNG(barcode);
        }
    }




    //endregion



    //region -----------> serial numbers



    public void printSerials(final List<String> serials)
    {
        // Passes the whole serials list in one call, so the backend sees every serial together; on
        // WiFi the list is read later on the new thread.
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printSerials(serials);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printSerials(serials);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printSerials(serials);
        }
    }


    /**
     * Single-serial form; the string goes to the backend as is.
     */
    public void printSerial(final String serial)
    {
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printSerial(serial);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printSerial(serial);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printSerial(serial);
        }
    }




    /**
     * Serials and productInfo are passed as two separate lists; this class does not pair them up
     * or check their sizes.
     */
    public void printSerialsAndProductInfoQR(final List<String> serials, final List<String> productInfo)
    {
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printSerialsAndProductInfoQR(serials, productInfo);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printSerialsAndProductInfoQR(serials, productInfo);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printSerialsAndProductInfoQR(serials, productInfo);
        }
    }



    /**
     * Shortest of three overloads with the same name; each forwards only its own arguments and
     * adds no defaults of its own.
     */
    public void printProductLabelAndSerials(final Product product, List<String> serials)
    {
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printProductLabelAndSerials(product, serials);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printProductLabelAndSerials(product, serials);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printProductLabelAndSerials(product, serials);
        }
    }


    /**
     * Adds a quantity to the product and serials; the backend's matching three-argument method
     * receives all three.
     */
    public void printProductLabelAndSerials(final Product product, final int quantity, List<String> serials)
    {
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printProductLabelAndSerials(product, quantity, serials);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printProductLabelAndSerials(product, quantity, serials);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printProductLabelAndSerials(product, quantity, serials);
        }
    }


    /**
     * Full form that also carries bypassCache and copies, matching the five-argument
     * printProductLabel plus the serials list.
     */
    public void printProductLabelAndSerials(final Product product, final int quantity, final boolean bypassCache, final int copies, List<String> serials)
    {
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printProductLabelAndSerials(product, quantity, bypassCache, copies, serials);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printProductLabelAndSerials(product, quantity, bypassCache, copies, serials);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printProductLabelAndSerials(product, quantity, bypassCache, copies, serials);
        }
    }





    /**
     * Same arguments as printSerialsAndProductInfoQR but calls a different backend method, so the
     * two must not be swapped.
     */
    public void printSerialsWithProductInfo(final List<String> serials, final List<String> productInfo)
    {
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printSerialsWithProductInfo(serials, productInfo);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printSerialsWithProductInfo(serials, productInfo);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printSerialsWithProductInfo(serials, productInfo);
        }
    }


    //endregion



    //region -----------> shipverify



    public void printShipVerifyContainerQRLabel(String container, String products)
    {
        // container and products are plain strings forwarded to the backend; the details label
        // below builds its content from a ShipVerifyContainer instead.
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printShipVerifyContainerQRLabel(container, products);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printShipVerifyContainerQRLabel(container, products);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printShipVerifyContainerQRLabel(container, products);
        }
    }



    // RTC printers take the base64 label as a print job; other printers get it converted to ZPL first
    public void printShipVerifyContainerDetailsQRLabel(ShipVerifyContainer container)
    {
        // The label is built before the model is checked, so it is constructed for every
        // connection model, and getLabelBase64 is then read on whichever branch runs.
        ShipVerifyContainerDetailsQRLabel_RTC label = new ShipVerifyContainerDetailsQRLabel_RTC(container);

        // Unlike the other print methods, no thread is started here, so on WiFi the conversion
        // call runs on the caller's thread; any model other than RTC, including one matching none
        // of the three, takes the PDF-to-ZPL path, and RTC submits the job with a count of 1.
        if(connectionModel.equals(ConnectionModel.RTC))
            RTCPrinterManager.getInstance().submitPrintJob(label.getLabelBase64(), 1);
        else PDFUtils.convertPDFToZPLAndPrint(label.getLabelBase64());
    }



    //endregion




    public void printBarcodeTest(String barcode)
    {
        // Sends a test barcode through the same three-way routing, so it exercises whichever
        // backend connectionModel currently selects.
        if(connectionModel.equals(ConnectionModel.Bluetooth))
        {
            BluetoothPrinterManager.getInstance().printBarcodeTest(barcode);
        }
        else if(connectionModel.equals(ConnectionModel.WiFi))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    WiFiPrinterManager.getInstance().printBarcodeTest(barcode);
                }
            }).start();
        }
        else if(connectionModel.equals(ConnectionModel.RTC))
        {
            RTCPrinterManager.getInstance().printBarcodeTest(barcode);
        }
    }
}
