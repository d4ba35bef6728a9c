/*
 * Sends labels to a network printer over one reused TCP socket. Each print method hands the ZPL
 * string that LabelZplBuilder returns to sendZpl. sendZpl connects only when no socket is open,
 * writes once, and after a failed write reconnects and writes a second time. The singleton owns
 * one WiFiPrinter, which holds the printer preferences and the socket; connect always closes any
 * earlier socket before opening a new one. Connection and print failures reach the user as toasts,
 * while an empty label is only logged.
 */
package com.mobile.skustack.manager;

import com.mobile.skustack.enums.LabelType;
import com.mobile.skustack.enums.PickListOrderConfirmationLabelType;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.barcode2d.Login2DBarcode;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageBox;
import com.mobile.skustack.models.fba.FBA_InboundShipment_BoxContentItem;
import com.mobile.skustack.models.printer.PrinterPreferences;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackageBox;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.PrinterPrefUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

/**
 * Prints labels on a network (WiFi) printer: the label's ZPL is written to a TCP socket at the
 * address and port saved in the printer preferences (raw printing, usually port 9100). PrinterManager
 * calls the print methods on a worker thread.
 */
public class WiFiPrinterManager
{
    /**
     * Created on the first getInstance call and then reused by every caller.
     */
    private static WiFiPrinterManager instance;

    /**
     * Null until initPrinter or connectPrinter runs; each initPrinter call replaces it.
     */
    private WiFiPrinter printer;

    public static WiFiPrinterManager getInstance()
    {
        if(instance == null)
        {
            instance = new WiFiPrinterManager();
        }
        return instance;
    }

    /**
     * A printer for the saved address and port; not yet connected.
     */
    public void initPrinter()
    {
        // Closing the old printer first keeps its socket from staying open after the reference is
        // dropped.
        if(printer != null)
        {
            printer.close();
        }
        // The new printer has no socket yet; connect() opens one.
        printer = new WiFiPrinter(PrinterPrefUtils.getPrinterPreferences());
    }

    public WiFiPrinter getPrinter()
    {
        return printer;
    }

    /**
     * The open socket to the printer, or null when not connected.
     */
    public Socket getWifiPrinter()
    {
        // Callers get null rather than a closed or never-opened socket, so a non-null result was
        // open when this check ran.
        return printer != null && printer.isConnected() ? printer.getSocket() : null;
    }

    /**
     * Connects to the address and port saved now (read again, so edits just saved are used).
     */
    public boolean connectPrinter()
    {
        if(printer == null)
        {
            // When a printer already exists, the next line gives it the saved preferences and
            // carries over the user-connected flag.
            initPrinter();
        }
        printer.setPrintPrefs(PrinterPrefUtils.getPrinterPreferences());
        // connect closes any open socket before opening a new one, so calling this while connected
        // drops the link and opens it again.
        boolean connected = printer.connect();
        if(!connected)
        {
            // With port 9100 saved, the message ends in ":9100"; the address and port text are
            // shown as stored.
            ToastMaker.error("Could not connect to the printer at " + printer.getPrintPrefs().getTcpAddress()
                    + ":" + printer.getPrintPrefs().getTcpPort());
        }
        return connected;
    }

    /**
     * @return true when a connection was closed
     */
    public boolean disconnectPrinter()
    {
        // Returns false both when no printer exists and when its socket is already gone, so the
        // result tells whether this call closed anything.
        if(printer == null || !printer.isConnected())
        {
            return false;
        }
        // The printer object is kept, so the next connectPrinter reuses it with fresh preferences.
        printer.close();
        return true;
    }

    public boolean isPrinterConnected()
    {
        return printer != null && printer.isConnected();
    }

    /**
     * Writes the ZPL to the printer, connecting first when needed.
     */
    boolean sendZpl(String zpl)
    {
        // An empty label is rejected before any connection attempt, so it never opens a socket.
        if(zpl == null || zpl.isEmpty())
        {
            Trace.logErrorAndErrorConsole(getClass(), "Nothing to print: the label is empty");
            return false;
        }
        ConsoleLogger.infoConsole(getClass(), "Printing label over WiFi:\n" + zpl);
        // Short-circuit: connectPrinter runs only when no socket is open, and it shows its own
        // toast when it fails.
        if(!isPrinterConnected() && !connectPrinter())
        {
            return false;
        }
        // write returns false when the socket is not connected, and also when the write threw, in
        // which case it has already closed the socket.
        if(!printer.write(zpl))
        {
            // The printer may have dropped an idle connection: connect once more and retry.
            if(!connectPrinter() || !printer.write(zpl))
            {
                // Reached after the second attempt fails; if the reconnect itself failed, the
                // connect toast has already been shown as well.
                ToastMaker.error("Print failed: the printer did not take the label");
                return false;
            }
        }
        // True means the bytes were flushed to the socket's stream.
        return true;
    }

    /**
     * The ZPL is sent as it is.
     */
    public void printZPLFormat(String zpl)
    {
        // The result of sendZpl is dropped here, as in most print methods; only the two order
        // confirmation methods return it.
        sendZpl(zpl);
    }

    /**
     * The whole label is built as one ZPL string and sent in a single write.
     */
    public void printProductLabel(Product product, int quantity, boolean bypassCache, int copies, String subTitle)
    {
        sendZpl(LabelZplBuilder.productLabel(product, quantity, copies, subTitle));
    }

    /**
     * All products go out as one ZPL string, so the batch is one write and one retry covers all of
     * it.
     */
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

    /**
     * Only the barcode and the copy count are given; the builder's other two text arguments are
     * empty strings.
     */
    public void printBarcodeLabel(String barcode, int copies)
    {
        sendZpl(LabelZplBuilder.barcodeLabel("", barcode, "", copies));
    }

    /**
     * Returns whether the ZPL was written, so the caller can react to a failed print.
     */
    public boolean printPickListOrderConfirmationLabel(OrderDataItem orderDataItem, PickListOrderConfirmationLabelType labelType)
    {
        return sendZpl(LabelZplBuilder.orderConfirmationLabel(orderDataItem, labelType));
    }

    /**
     * The list is sent as one ZPL string, so a failed write fails the whole batch.
     */
    public boolean printPickListOrderConfirmationLabel(List<OrderDataItem> ordersList, PickListOrderConfirmationLabelType labelType)
    {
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

    /**
     * Same label as the longer overloads, with quantity 0 and one copy.
     */
    public void printProductLabelAndSerials(Product product, List<String> serials)
    {
        sendZpl(LabelZplBuilder.productLabelAndSerials(product, 0, 1, serials));
    }

    /**
     * One copy, with the given quantity passed through.
     */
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

    /**
     * A network printer reached over a TCP socket.
     */
    public static class WiFiPrinter
    {
        /**
         * Milliseconds, as Socket.connect takes them; an unreachable host fails after about five
         * seconds instead of waiting without limit.
         */
        private static final int CONNECT_TIMEOUT = 5000;

        /**
         * Supplies the address and port, which are read at every connect, so a new value takes
         * effect only on the next connect.
         */
        private PrinterPreferences printPrefs;
        /**
         * Null when not connected; set only after a connect succeeds and set back to null by
         * close.
         */
        private Socket socket;

        public WiFiPrinter(PrinterPreferences printPrefs)
        {
            this.printPrefs = printPrefs;
        }

        public PrinterPreferences getPrintPrefs()
        {
            return printPrefs;
        }

        public void setPrintPrefs(PrinterPreferences printPrefs)
        {
            // The user-connected flag set on the old preferences is kept.
            if(this.printPrefs != null && printPrefs != null)
            {
                // The flags are ORed: if the old preferences say true and freshly read ones say
                // false, the result is true, so a reload never clears the flag.
                printPrefs.setUserConnected(this.printPrefs.isUserConnected() || printPrefs.isUserConnected());
            }
            this.printPrefs = printPrefs;
        }

        public Socket getSocket()
        {
            return socket;
        }

        public synchronized boolean connect()
        {
            // Closing first means a failed attempt leaves the printer disconnected rather than
            // still on the previous socket.
            close();
            String address = printPrefs.getTcpAddress();
            int port;
            try
            {
                // The port is stored as text, and surrounding spaces are allowed, so " 9100 "
                // parses to 9100; an empty, null or non-numeric value is logged and the call
                // returns false.
                port = Integer.parseInt(printPrefs.getTcpPort().trim());
            }
            catch(Exception e)
            {
                Trace.logErrorAndErrorConsole(WiFiPrinterManager.class, "Invalid printer port: " + printPrefs.getTcpPort());
                return false;
            }
            // Checked after the port, so a blank address fails without a log entry unless the port
            // was also bad.
            if(address == null || address.trim().isEmpty())
            {
                return false;
            }
            try
            {
                // The socket is created unconnected so the connect timeout can be applied, and the
                // field is assigned only after the connect succeeds.
                Socket newSocket = new Socket();
                newSocket.connect(new InetSocketAddress(address.trim(), port), CONNECT_TIMEOUT);
                socket = newSocket;
                return true;
            }
            catch(IOException e)
            {
                Trace.printStackTrace(WiFiPrinterManager.class, e);
                return false;
            }
        }

        public synchronized boolean isConnected()
        {
            // Socket.isConnected stays true after the socket is closed, so the isClosed check is
            // what tells a closed socket apart.
            return socket != null && socket.isConnected() && !socket.isClosed();
        }

        public synchronized boolean write(String zpl)
        {
            // Returns false without touching the socket; sendZpl treats this like a failed write
            // and reconnects once.
            if(!isConnected())
            {
                return false;
            }
            try
            {
                OutputStream out = socket.getOutputStream();
                // Sent as UTF-8: ASCII ZPL goes out byte for byte, and other characters become
                // multi-byte sequences.
                out.write(zpl.getBytes(StandardCharsets.UTF_8));
                out.flush();
                return true;
            }
            catch(IOException e)
            {
                Trace.printStackTrace(WiFiPrinterManager.class, e);
                // A write error drops the socket, so isConnected turns false and the next send
                // reconnects.
                close();
                return false;
            }
        }

        /**
         * Does nothing when no socket is open, so it can run before every connect attempt.
         */
        public synchronized void close()
        {
            if(socket != null)
            {
                try
                {
                    socket.close();
                }
                catch(IOException e)
                {
                    Trace.printStackTrace(WiFiPrinterManager.class, e);
                }
                // Cleared even when close threw, so the printer never keeps a socket it has tried
                // to close.
                socket = null;
            }
        }
    }
}
