/*
 * The print methods mirror BluetoothPrinterManager's: each builds ZPL with LabelZplBuilder and
 * sendZpl turns it into UTF-8 bytes, base64 with no line breaks, and a print job on
 * RTSSignalRReceiverHubConnection. submitPrintJob is also the entry point for labels that arrive
 * already encoded, such as PDFs. The manager keeps no connection or other state beyond its lazily
 * created singleton, and a true result means only that the job was handed to the hub.
 */
package com.mobile.skustack.manager;

import android.util.Base64;

import com.mobile.skustack.RTSSignalRReceiverHubConnection;
import com.mobile.skustack.enums.LabelType;
import com.mobile.skustack.enums.PickListOrderConfirmationLabelType;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.barcode2d.Login2DBarcode;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageBox;
import com.mobile.skustack.models.fba.FBA_InboundShipment_BoxContentItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackageBox;
import com.mobile.skustack.utils.ConsoleLogger;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

/**
 * Prints labels through real-time connect (RTC): the label goes, base64 encoded, as a print job to
 * the selected ShipBridge installation over the RTS receiver hub, which prints it on the printer
 * chosen in the printer settings.
 */
public class RTCPrinterManager
{
    /**
     * The single instance, created on the first getInstance call.
     */
    private static RTCPrinterManager instance;

    public static RTCPrinterManager getInstance()
    {
        if(instance == null)
        {
            instance = new RTCPrinterManager();
        }
        return instance;
    }

    /**
     * Sends a base64 label (a PDF or ZPL document) as a print job.
     */
    public void submitPrintJob(String base64Label, int copies)
    {
        // An empty label is logged and no job is requested; this check also covers callers that
        // pass their own base64 directly.
        if(base64Label == null || base64Label.isEmpty())
        {
            Trace.logErrorAndErrorConsole(getClass(), "Nothing to print: the label is empty");
            return;
        }
        // Copies below 1 are raised to 1; this count travels with the job, separately from any ^PQ
        // quantity inside the ZPL.
        RTSSignalRReceiverHubConnection.getInstance().requestPrintJob(base64Label, Math.max(1, copies));
    }

    /**
     * Sends the ZPL as a print job.
     */
    boolean sendZpl(String zpl)
    {
        // Builder output already carries its own ^PQ copy counts, so the job itself is requested
        // once.
        return sendZpl(zpl, 1);
    }

    private boolean sendZpl(String zpl, int copies)
    {
        // Checked before encoding, so null never reaches getBytes and nothing is encoded for an
        // empty label.
        if(zpl == null || zpl.isEmpty())
        {
            Trace.logErrorAndErrorConsole(getClass(), "Nothing to print: the label is empty");
            return false;
        }
        ConsoleLogger.infoConsole(getClass(), "Printing label through RTC:\n" + zpl);
        // NO_WRAP keeps the base64 on one line; every 3 bytes become 4 characters, so a 300-byte
        // label becomes a 400-character string.
        submitPrintJob(Base64.encodeToString(zpl.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), copies);
        return true;
    }

    public void printZPLFormat(String zpl, int copies)
    {
        // Unlike the Bluetooth version, copies go to the job count here instead of repeating the
        // ZPL text.
        sendZpl(zpl, copies);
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
        sendZpl(LabelZplBuilder.barcodeLabel("", barcode, "", copies));
    }

    public boolean printPickListOrderConfirmationLabel(OrderDataItem orderDataItem, PickListOrderConfirmationLabelType labelType)
    {
        // The result reports only whether a non-empty label was handed to the hub.
        return sendZpl(LabelZplBuilder.orderConfirmationLabel(orderDataItem, labelType));
    }

    public boolean printPickListOrderConfirmationLabel(List<OrderDataItem> ordersList, PickListOrderConfirmationLabelType labelType)
    {
        // All orders' labels are joined into one ZPL string and go out as a single job.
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

    public void printProductLabelAndSerials(Product product, List<String> serials)
    {
        // Quantity 0 leaves "Qty" out of the product label's footer; one copy of the product
        // label, then one label per serial.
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
        // A test label holding only the given value as a Code 128 barcode.
        sendZpl(LabelZplBuilder.barcodeTest(barcode));
    }
}
