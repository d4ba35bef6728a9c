/*
 * Builds a bin label: after the base constructor it adds one Code 128 barcode of the data at y 85,
 * placed by data length, passing the opposite of invert as its last flag.
 */
package com.mobile.skustack.models.printerlabels;

import com.mobile.skustack.models.printerlabels.barcode.Code128Barcode;
import com.mobile.skustack.utils.BarcodeLabelUtils;

public class BinLabel extends BarcodeLabel
{

    public BinLabel(String data)
    {
        this(data, false);
    }

    public BinLabel(String data, boolean invert)
    {
        super(data, invert);
        int xPos = BarcodeLabelUtils.getBarcodeXPositionBasedOnCharLength(data);
        LabelComponent component = new Code128Barcode(data, xPos, 85, invert == false);
        addComponent(component);
    }

}
