package com.mobile.skustack.models.printer;

import com.mobile.skustack.models.printerlabels.BarcodeLabel;
import com.mobile.skustack.models.printerlabels.barcode.Code128Barcode;
import com.mobile.skustack.utils.BarcodeLabelUtils;
import com.mobile.skustack.utils.RandomGenerator;

public class RandomBarcodeGenerator
{

    /**
     * Concatenates labelCount separate label ZPL strings; a labelCount of 0 or less returns "".
     * Each character is a digit or an uppercase letter, decided by a 0/1 draw.
     */
    public static String buildZpl(int randomLength, int labelCount)
    {
        StringBuilder fullLabelBuilder = new StringBuilder(); //We will keep appending barcodes to this

        for(int i = 0; i < labelCount; i++)
        {
            StringBuilder barcodeDataBuilder = new StringBuilder();

            for(int c = 0; c < randomLength; c++)
            {
                //Using 0 or 1 will tell us if we add a number or a character
                int zeroOrOne = RandomGenerator.generateIntegerBetween(0, 1);
                if(zeroOrOne == 0) //we add a number
                {
                    int number = RandomGenerator.generateIntegerBetween(0, 9);
                    barcodeDataBuilder.append(number);
                }
                else //we add a character
                {
                    int number = RandomGenerator.generateIntegerBetween(1, 26); //26 total characters A-Z
                    barcodeDataBuilder.append(getCharForNumber(number));
                }
            }


            //We have our random Data
            String barcodeData = barcodeDataBuilder.toString();

            //Now we have to properly center the label
            boolean autoCenterBarcode = true;
            BarcodeLabel barcodeLabel = new BarcodeLabel(barcodeData, autoCenterBarcode);

            // x comes from the data length, so each label gets its own position; y is the same for
            // every label.
            int barcodeXPosition = BarcodeLabelUtils.getBarcodeXPositionBasedOnCharLength(barcodeLabel.getData());
            int barcodeYPosition = 85;
            boolean autoCenterCode128 = false;
            Code128Barcode code128 = new Code128Barcode(barcodeLabel.getData(), barcodeXPosition, barcodeYPosition, autoCenterCode128);
            barcodeLabel.addComponent(code128);

            //We have a fully built label now, let's build it
            String singleBarcodeZPL = barcodeLabel.buildZpl();



            //we have a single barcode built, add it to the list
            fullLabelBuilder.append(singleBarcodeZPL);
        }


        return fullLabelBuilder.toString();
    }

    /**
     * 1 gives "A" and 26 gives "Z". Anything else gives null, which StringBuilder.append would
     * write as "null".
     */
    private static String getCharForNumber(int i)
    {
        return i > 0 && i < 27 ? String.valueOf((char) (i + 'A' - 1)) : null;
    }

}
