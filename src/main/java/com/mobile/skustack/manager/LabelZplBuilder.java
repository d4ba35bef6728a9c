/*
 * Each builder returns a complete ZPL string that a printer manager sends as it is. label wraps a
 * body in ^XA...^XZ with ^CI28 (UTF-8 field data) and a ^PQ print quantity, while text, code128,
 * qr and bitmapField each place one field at dot coordinates. Builders for lists concatenate one
 * label per item into one string, so a whole list goes out as one job. Data placed through the
 * helpers here passes through clean first. The BinLabel, OrderConfirmationLabel and
 * FBAInboundShipmentBoxLabel builders may return null, and each of those cases falls back to a
 * plain Code 128 label.
 */
package com.mobile.skustack.manager;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.date.DateObj;
import com.mobile.skustack.enums.LabelType;
import com.mobile.skustack.enums.PickListOrderConfirmationLabelType;
import com.mobile.skustack.models.barcode2d.Login2DBarcode;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageBox;
import com.mobile.skustack.models.fba.FBA_InboundShipment_BoxContentItem;
import com.mobile.skustack.models.printerlabels.BinLabel;
import com.mobile.skustack.models.printerlabels.FBAInboundShipmentBoxLabel;
import com.mobile.skustack.models.printerlabels.OrderConfirmationLabel;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackageBox;
import com.mobile.skustack.user.CurrentUser;

import java.util.List;

/**
 * Builds the ZPL of every label the printer managers print. Bluetooth, WiFi and RTC printing send
 * the same ZPL, each over its own link. Labels the app models (order confirmation, bin, FBA box)
 * come from their label classes; the others are laid out here on a 2x1 inch (406 x 203 dot)
 * label.
 */
final class LabelZplBuilder
{
    /**
     * Left margin in dots for most fields; text placed beside a QR code or picture starts at x 200
     * or more instead.
     */
    private static final int LEFT = 20;

    private LabelZplBuilder() {}

    /**
     * ^ and ~ start ZPL commands, so they cannot stand in field data.
     */
    static String clean(Object value)
    {
        // Null becomes "", so a missing value prints an empty field instead of the word "null".
        // Example: "a^b~c" becomes "a b c".
        String text = value == null ? "" : String.valueOf(value);
        return text.replace('^', ' ').replace('~', ' ');
    }

    private static String text(int x, int y, int height, Object value)
    {
        // ^A0N selects font 0, unrotated, with height and width both set to height: text(20, 15,
        // 24, "Box") gives ^FO20,15^A0N,24,24^FDBox^FS.
        return "^FO" + x + "," + y + "^A0N," + height + "," + height + "^FD" + clean(value) + "^FS";
    }

    private static String code128(int x, int y, int height, Object data)
    {
        // ^BY2 sets a 2-dot module width; the ^BCN parameters are the bar height, the
        // human-readable line printed (Y), not above the code (N), and no UCC check digit (N).
        return "^FO" + x + "," + y + "^BY2^BCN," + height + ",Y,N,N^FD" + clean(data) + "^FS";
    }

    private static String qr(int x, int y, int magnification, Object data)
    {
        // ^BQN,2,m is a model 2 QR code at magnification m; the QA, prefix in the field data
        // selects error correction level Q and automatic input mode.
        return "^FO" + x + "," + y + "^BQN,2," + magnification + "^FDQA," + clean(data) + "^FS";
    }

    private static String label(int copies, String body)
    {
        // Copies below 1 are raised to 1, so copies 0 gives ^PQ1.
        return "^XA^CI28" + body + "^PQ" + Math.max(1, copies) + "^XZ";
    }

    /**
     * A label with an optional title line, a Code 128 barcode and an optional line under it.
     */
    static String barcodeLabel(String title, String barcode, String footer, int copies)
    {
        StringBuilder body = new StringBuilder();
        // Layout trace: with a title, the title prints at y 15, the barcode at 47 and the footer
        // at 152; without one, the barcode moves up to 15 and the footer to 120.
        int y = 15;
        if (title != null && !title.isEmpty())
        {
            body.append(text(LEFT, y, 24, cut(title, 30)));
            y += 32;
        }
        body.append(code128(LEFT, y, 70, barcode));
        if (footer != null && !footer.isEmpty())
        {
            // The 105-dot offset clears the 70-dot bars plus the human-readable line printed under
            // them.
            body.append(text(LEFT, y + 105, 22, cut(footer, 32)));
        }
        return label(copies, body.toString());
    }

    private static String cut(String value, int max)
    {
        // Null becomes "", so callers may pass a missing title or name. Example: cut("ABCDEFG", 3)
        // gives "ABC".
        if (value == null)
        {
            return "";
        }
        return value.length() > max ? value.substring(0, max) : value;
    }

    static String productLabel(Product product, int quantity, int copies, String subTitle)
    {
        String footer = subTitle == null ? "" : subTitle;
        if (quantity > 0)
        {
            // Example: subTitle "Bin A" and quantity 5 give the footer "Bin A  Qty: 5"; a null
            // subTitle and quantity 0 give "", which drops the footer line.
            footer = (footer.isEmpty() ? "" : footer + "  ") + "Qty: " + quantity;
        }
        return barcodeLabel(product.getName(), product.getSku(), footer, copies);
    }

    static String productLabels(List<Product> products, int quantityPerProduct, int copies)
    {
        StringBuilder zpl = new StringBuilder();
        for (Product product : products)
        {
            // Each product gets its own label with quantity and copies multiplied into ^PQ:
            // quantityPerProduct 3 and copies 2 give ^PQ6. An empty list yields "".
            zpl.append(productLabel(product, 0, Math.max(1, quantityPerProduct) * Math.max(1, copies), ""));
        }
        return zpl.toString();
    }

    static String productCasePackLabel(ProductCasePack casePack, int quantity)
    {
        // The QR code holds SKU and case quantity joined by "|": SKU AB1 with quantity 12 gives
        // "AB1|12". The quantity argument becomes the ^PQ copy count.
        String data = clean(casePack.getSku()) + "|" + clean(casePack.getQty());
        String body = qr(LEFT, 10, 4, data)
                + text(200, 30, 26, cut(String.valueOf(casePack.getSku()), 16))
                + text(200, 70, 24, "Case of " + casePack.getQty());
        return label(quantity, body);
    }

    static String itf14Labels(List<ProductITF14> itf14Codes, int quantityPerItf14)
    {
        StringBuilder zpl = new StringBuilder();
        for (ProductITF14 itf14 : itf14Codes)
        {
            String code = String.valueOf(itf14.getITF14());
            // ^B2N is an Interleaved 2 of 5 barcode, 90 dots high, with its human-readable line;
            // each ITF-14 gets its own label printed quantityPerItf14 times (at least once).
            String body = "^FO" + LEFT + ",20^BY2^B2N,90,Y,N,N^FD" + clean(code) + "^FS"
                    + text(LEFT, 150, 22, "Qty: " + itf14.getQty());
            zpl.append(label(quantityPerItf14, body));
        }
        return zpl.toString();
    }

    /**
     * Amazon's 2D box content barcode: AMZN,PO:{shipment},FNSKU:{sku},QTY:{qty},...
     */
    static String amazon2DBarcode(FBAInboundShipmentPackageBox box, List<FBA_InboundShipment_BoxContentItem> items)
    {
        // Example: shipment FBA1 holding 2 of item X and 5 of item Y gives
        // AMZN,PO:FBA1,FNSKU:X,QTY:2,FNSKU:Y,QTY:5; a null item list leaves just the PO part.
        StringBuilder data = new StringBuilder("AMZN,PO:").append(clean(box.getShipmentID()));
        if (items != null)
        {
            for (FBA_InboundShipment_BoxContentItem item : items)
            {
                data.append(",FNSKU:").append(clean(item.getSku())).append(",QTY:").append(item.getQty());
            }
        }
        // ^BXN,4,200 is a Data Matrix with 4-dot modules and quality 200 (ECC 200). This label is
        // always printed once.
        String body = "^FO" + LEFT + ",15^BXN,4,200^FD" + data + "^FS"
                + text(230, 30, 24, "Box " + clean(box.getBoxName()));
        return label(1, body);
    }

    static String lotNumberLabel(String lotNumber, String expirationDate, String productName, int copies)
    {
        // The expiration date appears under the barcode only when one is given, prefixed "Exp: ".
        String footer = (expirationDate == null || expirationDate.isEmpty()) ? "" : "Exp: " + expirationDate;
        return barcodeLabel(productName, lotNumber, footer, copies);
    }

    static String binLabel(String binText, int copies)
    {
        // BinLabel gets at least one copy; when it yields null, a plain Code 128 of the bin text
        // is used instead.
        String zpl = new BinLabel(binText).buildZpl(Math.max(1, copies));
        return zpl != null ? zpl : barcodeLabel("", binText, "", copies);
    }

    static String orderConfirmationLabel(OrderDataItem orderDataItem, PickListOrderConfirmationLabelType labelType)
    {
        if (labelType == PickListOrderConfirmationLabelType.SkubloxOrderConfirmationLabel)
        {
            // The SkuBlox license plate: the order identifier chosen by the barcode kind (data to
            // print), under the order's shipping carrier and service.
            return barcodeLabel(orderDataItem.getShippingCarrier() + " " + orderDataItem.getShippingServiceSelected(),
                    orderDataItem.getDataToPrint(), "", 1);
        }
        // -1 is passed when the item is not a kit child; a kit child passes its required item
        // quantity.
        int orderKitQty = orderDataItem.isKitChild() ? orderDataItem.getOrderItemQtyRequired() : -1;
        int userID = CurrentUser.getInstance().getUserID();
        String orderID = String.valueOf(orderDataItem.getOrderID());

        OrderConfirmationLabel label;
        // The setting picks the constructor: with it on, the label also carries the order's picked
        // and required totals.
        if (AppSettings.isShowOrderStatusWhenPrinting())
        {
            label = new OrderConfirmationLabel(orderID, userID, new DateObj(),
                    orderDataItem.getTotalOrderQtyPicked(), orderDataItem.getTotalOrderQtyReq(), orderKitQty);
        }
        else
        {
            label = new OrderConfirmationLabel(orderID, userID, new DateObj(), orderKitQty);
        }
        // When the label class yields no ZPL, the fallback is a Code 128 of the order ID titled
        // with the user ID and the current time.
        String zpl = label.buildZpl();
        if (zpl == null)
        {
            zpl = barcodeLabel("U:" + userID + "  " + new DateObj().toMDYStringWithTime(), orderID, "", 1);
        }
        if (labelType == PickListOrderConfirmationLabelType.PickListProductOrderConfirmationLabel)
        {
            // The product label adds the picked product under the order label.
            zpl += barcodeLabel("Order " + orderID, orderDataItem.getProductID(), "", 1);
        }
        return zpl;
    }

    static String orderConfirmationLabels(List<OrderDataItem> orders, PickListOrderConfirmationLabelType labelType)
    {
        StringBuilder zpl = new StringBuilder();
        for (OrderDataItem orderDataItem : orders)
        {
            // Each order adds one label, or two for the product confirmation type, so the result
            // can hold twice as many labels as orders.
            zpl.append(orderConfirmationLabel(orderDataItem, labelType));
        }
        return zpl.toString();
    }

    static String picklistIDLabel(int picklistId, String orderNumbers)
    {
        // The order numbers print as the footer; null or empty leaves it out.
        return barcodeLabel("Pick List", String.valueOf(picklistId), orderNumbers, 1);
    }

    static String picklistIDLabel(LabelType type, int picklistId)
    {
        // The enum constant's name is the title; a null type prints no title.
        return barcodeLabel(type == null ? "" : type.name(), String.valueOf(picklistId), "", 1);
    }

    static String fbaInboundShipmentBoxLabel(FBAInboundShipmentPackageBox box, int copies)
    {
        String zpl = new FBAInboundShipmentBoxLabel(box).buildZpl(Math.max(1, copies));
        // Fallback when the box label class yields null: the package ID as a Code 128 under the
        // box name.
        return zpl != null ? zpl : barcodeLabel("Box " + clean(box.getBoxName()), String.valueOf(box.getShipmentPackageID()), "", copies);
    }

    static String wfsInboundShipmentBoxLabel(WFSInboundShipmentPackageBox box, int copies)
    {
        // Example: 3 items totalling 10 units give the footer "Items: 3  Qty: 10".
        return barcodeLabel("WFS box " + box.getBoxName(), String.valueOf(box.getId()),
                "Items: " + box.getTotalBoxItems() + "  Qty: " + box.getTotalBoxQty(), copies);
    }

    /**
     * The login QR code picture with the team and user names beside it.
     */
    static String login2DBarcode(Login2DBarcode barcode)
    {
        // The picture spans x 20 to 200, so the names start at 210 to clear it; with no picture,
        // bitmapField returns "" and only the names print.
        String body = bitmapField(LEFT, 10, barcode.getQrCodePng(), 180)
                + text(210, 40, 24, cut(barcode.getTeamName(), 14))
                + text(210, 80, 24, cut(barcode.getUsername(), 16));
        return label(1, body);
    }

    static String serialLabel(String serial)
    {
        // One label per serial: a QR code at magnification 5 with the serial, cut to 16
        // characters, printed beside it.
        return label(1, qr(LEFT, 10, 5, serial) + text(200, 60, 24, cut(serial, 16)));
    }

    static String serialLabels(List<String> serials)
    {
        StringBuilder zpl = new StringBuilder();
        for (String serial : serials)
        {
            zpl.append(serialLabel(serial));
        }
        return zpl.toString();
    }

    /**
     * One QR label per serial, holding the serial and the product lines.
     */
    static String serialsAndProductInfoQR(List<String> serials, List<String> productInfo)
    {
        // Every serial's QR code carries the same product lines: serial S1 with lines A and B
        // gives "S1|A|B"; null product info gives "S1|".
        String info = productInfo == null ? "" : String.join("|", productInfo);
        StringBuilder zpl = new StringBuilder();
        for (String serial : serials)
        {
            String body = qr(LEFT, 10, 4, serial + "|" + info)
                    + text(200, 30, 22, cut(serial, 16))
                    + text(200, 65, 20, cut(productInfo == null || productInfo.isEmpty() ? "" : productInfo.get(0), 18));
            zpl.append(label(1, body));
        }
        return zpl.toString();
    }

    /**
     * One barcode label per serial, with the product lines above it.
     */
    static String serialsWithProductInfo(List<String> serials, List<String> productInfo)
    {
        // The first product line becomes each label's title and the second its footer; missing
        // lines leave those parts out.
        String title = productInfo == null || productInfo.isEmpty() ? "" : productInfo.get(0);
        String footer = productInfo == null || productInfo.size() < 2 ? "" : productInfo.get(1);
        StringBuilder zpl = new StringBuilder();
        for (String serial : serials)
        {
            zpl.append(barcodeLabel(title, serial, footer, 1));
        }
        return zpl.toString();
    }

    static String productLabelAndSerials(Product product, int quantity, int copies, List<String> serials)
    {
        // Copies and quantity apply only to the product label; each serial then gets one label
        // titled with the product's SKU.
        StringBuilder zpl = new StringBuilder(productLabel(product, quantity, copies, ""));
        if (serials != null)
        {
            for (String serial : serials)
            {
                zpl.append(barcodeLabel(product.getSku(), serial, "", 1));
            }
        }
        return zpl.toString();
    }

    static String shipVerifyContainerQRLabel(String qrData, String name)
    {
        // The first argument goes into the QR code and the second is printed beside it, cut to 14
        // characters; the managers pass the container there and the products here.
        String body = qr(LEFT, 10, 4, qrData)
                + text(200, 40, 26, cut(name, 14));
        return label(1, body);
    }

    static String barcodeTest(String barcode)
    {
        return barcodeLabel("", barcode, "", 1);
    }

    /**
     * A picture as a ZPL graphic field (^GFA), scaled to size dots, black where the picture is
     * dark.
     */
    static String bitmapField(int x, int y, Bitmap bitmap, int size)
    {
        if (bitmap == null)
        {
            return "";
        }
        // The picture is scaled to a size x size square without filtering, so edges stay sharp
        // rather than blurred into grey.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, false);
        int width = scaled.getWidth();
        int height = scaled.getHeight();
        // Rows are padded to whole bytes: size 180 gives (180 + 7) / 8 = 23 bytes per row, and the
        // last byte holds 4 real columns plus 4 white padding bits.
        int bytesPerRow = (width + 7) / 8;
        StringBuilder hex = new StringBuilder();
        for (int row = 0; row < height; row++)
        {
            for (int b = 0; b < bytesPerRow; b++)
            {
                int value = 0;
                for (int bit = 0; bit < 8; bit++)
                {
                    int col = b * 8 + bit;
                    if (col < width)
                    {
                        int pixel = scaled.getPixel(col, row);
                        // Weighted luminance from 0 to 255: opaque pure red gives 255 * 299 / 1000
                        // = 76, below 128, so it prints black.
                        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                        // Pixels with alpha of 127 or less print white whatever their color, so
                        // transparent backgrounds stay blank.
                        boolean dark = Color.alpha(pixel) > 127 && luminance < 128;
                        if (dark)
                        {
                            // The leftmost column of each group of 8 takes the high bit, matching
                            // ZPL's left-to-right bit order.
                            value |= 0x80 >> bit;
                        }
                    }
                }
                hex.append(String.format("%02X", value));
            }
        }
        int total = bytesPerRow * height;
        // ^GFA takes ASCII hex data, then the byte count twice (data size and field size) and the
        // bytes per row: size 180 gives ^GFA,4140,4140,23.
        return "^FO" + x + "," + y + "^GFA," + total + "," + total + "," + bytesPerRow + "," + hex + "^FS";
    }
}
