/*
 * Every print method here builds its label's ZPL with LabelZplBuilder and passes it to sendZpl,
 * which picks the link from the printer model saved in PrinterPrefUtils. A QLn220 gets a
 * short-lived Zebra SDK connection on its own thread; any other model goes through the shared
 * BluetoothPrinter driver object. The manager is a lazily created singleton holding that one
 * BluetoothPrinter, and the connect and print methods create it on demand when initPrinter was
 * never called. A true result means only that a print was started, not that the printer finished
 * it; failures after that point show up as toasts.
 */
package com.mobile.skustack.manager;

import android.bluetooth.BluetoothDevice;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.enums.LabelType;
import com.mobile.skustack.enums.PickListOrderConfirmationLabelType;
import com.mobile.skustack.enums.PrinterModel;
import com.mobile.skustack.interfaces.BTConnectCallback;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.barcode2d.Login2DBarcode;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageBox;
import com.mobile.skustack.models.fba.FBA_InboundShipment_BoxContentItem;
import com.mobile.skustack.models.printer.BluetoothPrinter;
import com.mobile.skustack.models.printer.PrinterPreferences;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackageBox;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.PrinterPrefUtils;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

/**
 * Prints labels on the paired Bluetooth printer. Zebra printers (QLn220) get the label's ZPL
 * over a Zebra SDK Bluetooth connection to the saved MAC address; Rongta printers get it through
 * the rtdriver Bluetooth driver (BluetoothPrinter). A print while the Rongta printer is not
 * connected connects first and prints once connected.
 */
public class BluetoothPrinterManager
{
    /**
     * The single instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static BluetoothPrinterManager instance;

    /**
     * The rtdriver wrapper used for every non-Zebra model; null until initPrinter runs or a method
     * that needs it creates it.
     */
    private BluetoothPrinter btPrinter;

    public static BluetoothPrinterManager getInstance()
    {
        if(instance == null)
        {
            instance = new BluetoothPrinterManager();
        }
        return instance;
    }

    /**
     * Creates a fresh BluetoothPrinter and drops any previous one, so isPrinterConnected reports
     * on the new, unconnected object until it connects.
     */
    public void initPrinter()
    {
        btPrinter = new BluetoothPrinter();
    }

    public BluetoothPrinter getBtPrinter()
    {
        return btPrinter;
    }

    /**
     * Reads the app-wide Skustack field rather than anything this manager owns; it is null when no
     * device has been stored there.
     */
    public BluetoothDevice getBluetoothDevice()
    {
        return Skustack.mBluetoothPrinter;
    }

    /**
     * The MAC address of the printer in use: the paired device's, else the saved one ("" when
     * none).
     */
    public String getBluetoothDeviceMacAddress()
    {
        // A device held in Skustack takes precedence over the saved preference, so the two
        // addresses can differ and this returns the device's.
        if(Skustack.mBluetoothPrinter != null)
        {
            return Skustack.mBluetoothPrinter.getAddress();
        }
        String mac = PrinterPrefUtils.getPrinterPreferences().getMACAddress();
        // A missing saved address becomes "", so callers can test isEmpty without a null check.
        return mac == null ? "" : mac;
    }

    public void connectBluetoothPrinter()
    {
        if(btPrinter == null)
        {
            initPrinter();
        }
        btPrinter.connectBluetooth();
    }

    /**
     * Same as the method above, but the outcome of the connection attempt is reported to the
     * callback.
     */
    public void connectBluetoothPrinter(BTConnectCallback callback)
    {
        if(btPrinter == null)
        {
            initPrinter();
        }
        btPrinter.connectBT(callback);
    }

    /**
     * @return true when a connection was closed
     */
    public boolean disconnectBluetoothPrinter()
    {
        // With no printer object nothing can be open, so this returns false without creating one.
        if(btPrinter == null)
        {
            return false;
        }
        return btPrinter.closeBT();
    }

    public boolean isPrinterConnected()
    {
        // Does not create a printer object; with none yet, the answer is false.
        return btPrinter != null && btPrinter.isConnected();
    }

    private boolean isZebra()
    {
        // The check is an identity test on the enum, so any other model, including a null one,
        // takes the rtdriver path.
        return PrinterPrefUtils.getPrinterPreferences().getPrinterModel() == PrinterModel.QLn220;
    }

    /**
     * Sends the ZPL to the printer.
     *
     * @return false when there is nothing to print or no printer to print on
     */
    boolean sendZpl(final String zpl)
    {
        // Builders return "" when given an empty list, so an empty list is logged and refused here
        // with false before any printer is touched.
        if(zpl == null || zpl.isEmpty())
        {
            Trace.logErrorAndErrorConsole(getClass(), "Nothing to print: the label is empty");
            return false;
        }
        ConsoleLogger.infoConsole(getClass(), "Printing label over Bluetooth:\n" + zpl);

        // The Zebra path never uses btPrinter, so a Zebra print neither creates nor needs a
        // connected driver object.
        if(isZebra())
        {
            return sendZplToZebra(zpl);
        }

        if(btPrinter == null)
        {
            initPrinter();
        }
        // Already connected: the ZPL is written at once, on the calling thread.
        if(btPrinter.isConnected())
        {
            btPrinter.getHsBluetoothPrintDriver().BT_Write(zpl);
            return true;
        }
        // Neither connected nor able to find a device: the user is told and false is returned, so
        // callers of the boolean print methods can react.
        if(!btPrinter.isBluetoothPrinterDeviceFound())
        {
            ToastMaker.error("No Bluetooth printer is assigned");
            return false;
        }
        // Connects first and writes in onConnectSuccess; true is returned at once, before the
        // attempt ends, and a failed attempt only shows a toast.
        btPrinter.connectBT(new BTConnectCallback()
        {
            @Override
            public void onConnectSuccess()
            {
                btPrinter.getHsBluetoothPrintDriver().BT_Write(zpl);
            }

            @Override
            public void onConnectFailed()
            {
                ToastMaker.makeShortToast("Your bluetooth printer connection has not yet been established!");
            }
        });
        return true;
    }

    /**
     * Opens a Zebra Bluetooth connection to the saved MAC address, writes the ZPL and closes it,
     * off the calling thread.
     */
    private boolean sendZplToZebra(final String zpl)
    {
        // The printer address comes only from the saved preference, not from
        // Skustack.mBluetoothPrinter as in getBluetoothDeviceMacAddress.
        PrinterPreferences preferences = PrinterPrefUtils.getPrinterPreferences();
        // Upper-casing turns any lowercase hex digits of the saved address into capitals before
        // the connection is built; a null address becomes "".
        final String mac = preferences.getMACAddress() == null ? "" : preferences.getMACAddress().toUpperCase();
        if(mac.isEmpty())
        {
            ToastMaker.error("No Bluetooth printer is assigned");
            return false;
        }
        // The open and write run on a new thread, so this method returns true as soon as the
        // thread starts, whatever the outcome.
        new Thread(() -> {
            Connection connection = new BluetoothConnection(mac);
            try
            {
                // Each print opens its own connection and the finally block closes it, so no Zebra
                // connection stays open between labels.
                connection.open();
                connection.write(zpl.getBytes(StandardCharsets.UTF_8));
            }
            catch(ConnectionException e)
            {
                Trace.printStackTrace(BluetoothPrinterManager.class, e);
                // An open or write failure is logged and shown to the user; the caller has already
                // been told true.
                ToastMaker.error("Print failed: " + e.getMessage());
            }
            finally
            {
                try
                {
                    // Close runs even when open failed; an error while closing is only logged.
                    connection.close();
                }
                catch(ConnectionException e)
                {
                    Trace.printStackTrace(BluetoothPrinterManager.class, e);
                }
            }
        }).start();
        return true;
    }

    public void printProductLabel(Product product, int quantity, boolean bypassCache, int copies, String subTitle)
    {
        sendZpl(LabelZplBuilder.productLabel(product, quantity, copies, subTitle));
    }

    public void printProductLabels(LinkedList<Product> products, int quantityPerProduct, boolean bypassCache, int copies)
    {
        sendZpl(LabelZplBuilder.productLabels(products, quantityPerProduct, copies));
    }

    public void printProductCasePackLabel(ProductCasePack casePack, int quantity, boolean bypassCache)
    {
        sendZpl(LabelZplBuilder.productCasePackLabel(casePack, quantity));
    }

    public void printITF14Label(List<ProductITF14> itf14Codes, int quantityPerItf14)
    {
        sendZpl(LabelZplBuilder.itf14Labels(itf14Codes, quantityPerItf14));
    }

    public void printAmazon2DBarcode(FBAInboundShipmentPackageBox box, List<FBA_InboundShipment_BoxContentItem> boxContentItems, boolean clearZPL)
    {
        sendZpl(LabelZplBuilder.amazon2DBarcode(box, boxContentItems));
    }

    public void printLotNumberLabel(String lotNumber, String expirationDate, String productName, int copies)
    {
        sendZpl(LabelZplBuilder.lotNumberLabel(lotNumber, expirationDate, productName, copies));
    }

    public void printBinLabel(String binText, int copies)
    {
        sendZpl(LabelZplBuilder.binLabel(binText, copies));
    }

    public void printBarcodeLabel(String barcode, int copies)
    {
        // Empty title and footer make a label carrying only the Code 128 barcode.
        sendZpl(LabelZplBuilder.barcodeLabel("", barcode, "", copies));
    }

    /**
     * Returns sendZpl's result so the caller learns whether the print could be started.
     */
    public boolean printPickListOrderConfirmationLabel(OrderDataItem orderDataItem, PickListOrderConfirmationLabelType labelType)
    {
        return sendZpl(LabelZplBuilder.orderConfirmationLabel(orderDataItem, labelType));
    }

    public boolean printPickListOrderConfirmationLabel(List<OrderDataItem> ordersList, PickListOrderConfirmationLabelType labelType)
    {
        // All orders' labels are joined into one ZPL string and sent as a single write.
        return sendZpl(LabelZplBuilder.orderConfirmationLabels(ordersList, labelType));
    }

    public void printPicklistIDLabel(int picklistId, String orderNumbers)
    {
        sendZpl(LabelZplBuilder.picklistIDLabel(picklistId, orderNumbers));
    }

    public void printPicklistIDLabel(LabelType type, int picklistId)
    {
        sendZpl(LabelZplBuilder.picklistIDLabel(type, picklistId));
    }

    /**
     * The ZPL is sent as it is, copies times.
     */
    public void printZPLFormat(String zpl, int copies)
    {
        // Copies are made by repeating the ZPL text rather than by a ^PQ quantity: copies 3 sends
        // the string three times in one write.
        StringBuilder all = new StringBuilder();
        // Zero or negative copies still send the ZPL once.
        for(int i = 0; i < Math.max(1, copies); i++)
        {
            all.append(zpl);
        }
        sendZpl(all.toString());
    }

    public void printFBAInboundShipmentBoxLabel(FBAInboundShipmentPackageBox box, int copies)
    {
        sendZpl(LabelZplBuilder.fbaInboundShipmentBoxLabel(box, copies));
    }

    public void printWFSInboundShipmentBoxLabel(WFSInboundShipmentPackageBox box, int copies)
    {
        sendZpl(LabelZplBuilder.wfsInboundShipmentBoxLabel(box, copies));
    }

    public void printLogin2DBarcode_PNG(Login2DBarcode barcode)
    {
        sendZpl(LabelZplBuilder.login2DBarcode(barcode));
    }

    public void printSerials(List<String> serials)
    {
        sendZpl(LabelZplBuilder.serialLabels(serials));
    }

    public void printSerial(String serial)
    {
        sendZpl(LabelZplBuilder.serialLabel(serial));
    }

    public void printSerialsAndProductInfoQR(List<String> serials, List<String> productInfo)
    {
        sendZpl(LabelZplBuilder.serialsAndProductInfoQR(serials, productInfo));
    }

    public void printProductLabelAndSerials(Product product, List<String> serials)
    {
        // Quantity 0 leaves the "Qty" part out of the product label's footer; one copy is printed.
        sendZpl(LabelZplBuilder.productLabelAndSerials(product, 0, 1, serials));
    }

    public void printProductLabelAndSerials(Product product, int quantity, List<String> serials)
    {
        sendZpl(LabelZplBuilder.productLabelAndSerials(product, quantity, 1, serials));
    }

    public void printProductLabelAndSerials(Product product, int quantity, boolean bypassCache, int copies, List<String> serials)
    {
        sendZpl(LabelZplBuilder.productLabelAndSerials(product, quantity, copies, serials));
    }

    public void printSerialsWithProductInfo(List<String> serials, List<String> productInfo)
    {
        sendZpl(LabelZplBuilder.serialsWithProductInfo(serials, productInfo));
    }

    public void printShipVerifyContainerQRLabel(String container, String products)
    {
        sendZpl(LabelZplBuilder.shipVerifyContainerQRLabel(container, products));
    }

    public void printBarcodeTest(String barcode)
    {
        sendZpl(LabelZplBuilder.barcodeTest(barcode));
    }
}
