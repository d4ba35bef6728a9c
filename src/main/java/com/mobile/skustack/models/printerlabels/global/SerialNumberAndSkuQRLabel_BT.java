/*
 * Builds a label that pairs a SKU with a serial number. The constructor stores both values and
 * then adds four components to the inherited list in this order: SKU text, SKU 2D code, serial
 * text, serial 2D code. With ZPL the codes become image components; otherwise they are encoded 2D
 * barcode components. The SKU block sits at the left, and the serial block starts at
 * xTextPosition. That position is assigned while the SKU code is added, so the serial components
 * must be generated after it.
 */
package com.mobile.skustack.models.printerlabels.global;

import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StringUtils;

/**
 * This class represents a label that is printed when serial numbers are scanned so they can be associated with SKUs that are also printed alongside them.
 */
public class SerialNumberAndSkuQRLabel_BT extends PrinterQRLabel_BT {
    private String sku;

    public SerialNumberAndSkuQRLabel_BT(final String serialLpn, final String sku, final boolean isUseZpl) {
        super(isUseZpl);
        this.data = serialLpn;
        this.sku = sku;
        // data and sku must both be set before this call, because every generator reads them;
        // super has already loaded labelSize for generateSkuComponent.
        addComponentsToLabel();
    }

    private void addComponentsToLabel() {
        // add our header components
        PrinterLabelTextComponent_BT skuTextComponent = generateSkuComponent();
        if (skuTextComponent != null) {
            this.addComponent(skuTextComponent);
        }
        // add our SKU barcode
        if (isUseZpl()) {
            // In ZPL mode the serial column starts 10 dots right of the label's horizontal
            // midpoint.
            xTextPosition=setXTextPosition();
            PrinterLabelImageComponent_BT qrComponentImage = generateSkuQRComponentImage();
            qrComponentImage.setTag("2DBarcode"); 
            this.addComponent(qrComponentImage);
        } else {
            PrinterLabel2DBarcodeComponent_BT skuBarcodeComponent = generateSkuBarcodeComponent();
            if (skuBarcodeComponent != null) {
                // A fixed serial column offset for the non-ZPL path; generateSkuBarcodeComponent
                // always returns a new component, so this assignment is reached.
                xTextPosition = 300;
                skuBarcodeComponent.setTag("2DBarcode");
                this.addComponent(skuBarcodeComponent);
            }
        }

        // add our serial number text component
        PrinterLabelTextComponent_BT serialTextComponent = generateSerialComponent();
        if (serialTextComponent != null) {
            this.addComponent(serialTextComponent);
        }
        // add our serial number barcode
        if (isUseZpl()) {
            PrinterLabelImageComponent_BT qrComponentImageSerial = generateSerialQRComponentImage();
            qrComponentImageSerial.setTag("2DBarcode");
            this.addComponent(qrComponentImageSerial);
        } else {
            PrinterLabel2DBarcodeComponent_BT labelComponent = generateSerialBarcodeComponent();
            if (labelComponent != null) {
                labelComponent.setTag("2DBarcode");
                this.addComponent(labelComponent);
            }
        }
    }

    private PrinterLabelImageComponent_BT generateSkuQRComponentImage() {
        ConsoleLogger.infoConsole(getClass(), "generateSkuQRComponentImage() called");
        // The SKU image sits at x 5, y 25; the serial image uses the same y at xTextPosition.
        return new PrinterLabelImageComponent_BT(this.sku,5,25);
    }

    protected PrinterLabelTextComponent_BT generateSkuComponent() {
        int maxLength;
        // The SKU header is cut to 12 characters on 2x1 labels and 20 on every other size.
        if (labelSize.equals(PrinterLabelValues.LabelSizes.Label2x1)) {
            maxLength = 12;
        } else {
            maxLength = 20;
        }
        final String sku = StringUtils.cutStringAtLength(this.sku, maxLength, true);
        return new PrinterLabelTextComponent_BT(sku, 20, 20, false);
    }

    /**
     * Generates the 2D barcode component that encodes the SKU.
     */
    protected PrinterLabel2DBarcodeComponent_BT generateSkuBarcodeComponent() {
        // Placed at x 0, y 65, below the header text at y 20; it is encoded before being returned
        // and added.
        final PrinterLabel2DBarcodeComponent_BT barcodeComponent = new PrinterLabel2DBarcodeComponent_BT(this.sku, 0, 65, 0);
            barcodeComponent.encodeAsBitmap();
        return barcodeComponent;
    }

    protected PrinterLabelTextComponent_BT generateSerialComponent() {
        final PrinterLabelTextComponent_BT component = new PrinterLabelTextComponent_BT(data, xTextPosition, 20, false);
        // The local data shadows the field. A serial such as ABC123 becomes "(S/N): ABC123", while
        // an empty serial is left without the prefix.
        String data = component.getData();
        if (!data.isEmpty()) {
            component.setData("(S/N): " +data);
        }
        // The tag lets getComponent("data") find this text component, since String tags are
        // matched ignoring case.
        component.setTag("data");
        return component;
    }

    protected PrinterLabel2DBarcodeComponent_BT generateSerialBarcodeComponent() {
        final PrinterLabel2DBarcodeComponent_BT barcodeComponent = new PrinterLabel2DBarcodeComponent_BT(this.data, xTextPosition, 65, 0);
            barcodeComponent.encodeAsBitmap();
        return barcodeComponent;
    }

    private PrinterLabelImageComponent_BT generateSerialQRComponentImage() {
        ConsoleLogger.infoConsole(getClass(), "generateSerialQRComponentImage() called");
        return new PrinterLabelImageComponent_BT(this.data,xTextPosition,25);
    }

}
