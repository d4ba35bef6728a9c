/*
 * Builds a product label with an optional centered name line (font 25, y 50) and a Code 128
 * barcode of the data at y 85, placed by data length. The two-argument (data, invert) constructor
 * adds no components.
 */
package com.mobile.skustack.models.printerlabels;

import com.mobile.skustack.models.printerlabels.barcode.Code128Barcode;
import com.mobile.skustack.utils.BarcodeLabelUtils;

public class ProductLabel extends BarcodeLabel
{

    private final int FONT_NAME = 25;
    private final int Y_POS_NAME = 50;
    private final int Y_POS_BARCODE = 85;

    public ProductLabel(final String data)
    {
        this(data, "", false);
    }

    public ProductLabel(final String data, final String productName)
    {
        this(data, productName, false);
    }

    public ProductLabel(final String data, final String productName, final boolean invert)
    {
        super(data, invert);
        // A null or empty name skips the text line, and the barcode is added either way.
        if (productName != null && productName.length() > 0)
        {
            BasicLabelText productNameText = new BasicLabelText(productName,
                    getCenterXPos(productName), Y_POS_NAME, FONT_NAME);
            addComponent(productNameText);
        }

        int xPos = BarcodeLabelUtils.getBarcodeXPositionBasedOnCharLength(data);

        Code128Barcode code128Barcode = new Code128Barcode(data, xPos, Y_POS_BARCODE, invert == false);
        addComponent(code128Barcode);
    }

    public ProductLabel(final String data, final boolean invert)
    {
        super(data, invert);
    }

    @Override
    protected int getCenterXPos(final String productName)
    {
        // Starts at 130 for a 12-character name and moves 5 per character of difference: 20
        // characters give 130 + 5 * (12 - 20) = 90, and 4 characters give 170; names longer than
        // 38 characters give a negative x.
        int charLengthFromDefault = 12 - productName.length();
        if (charLengthFromDefault == 0)
        {
            return 130;
        }
        int adjustmentFactor = (5 * charLengthFromDefault);
        return (130 + adjustmentFactor);
    }

}
