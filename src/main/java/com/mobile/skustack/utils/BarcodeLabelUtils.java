/*
 * Computes horizontal start positions for text and barcodes on printed labels, from message length
 * and the saved printer preferences. getPrintLineXPositionBasedOnCharLength centers a line by
 * subtracting half of its estimated width from the label's midpoint, using the fixed per-character
 * width from getLetterWidthBasedOnCharLength, and isShouldShift can replace that result with 0 for
 * certain label size and printer model pairs. The barcode and text helpers depend only on the
 * message length: one through a lookup table, the other through a linear formula.
 */
package com.mobile.skustack.utils;

import com.mobile.skustack.enums.PrinterModel;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.printerlabels.global.PrinterLabelValues;

public class BarcodeLabelUtils {

    public static int getPrintLineXPositionBasedOnCharLength(String message) {
        // Printer preferences are read on every call; the message must be non-null, since its
        // length is read outside the try block.
        PrinterLabelValues.LabelSizes labelSize = PrinterPrefUtils.getPrinterPreferences().getLabelSize();

        double labelMidPoint;
        // Label3x1_5 and Label3x1 share a midpoint of 240; every other size uses 160.
        switch(labelSize) {
            case Label3x1_5:
            case Label3x1:
                labelMidPoint = Integer.parseInt("480")/2;
                break;
            default:
                labelMidPoint = Integer.parseInt("320")/2;
                break;

        }

        double letterWidth = getLetterWidthBasedOnCharLength(message);
        int adjustment = message.length();
        // Example: Label3x1 and "ABCD" give 240 - 5.75 * 4 / 2 = 228.5, which Math.round makes
        // 229. On that label, messages longer than 83 characters give a negative position.
        double xPos = labelMidPoint - letterWidth * (double)adjustment / 2;
        int returnXPos = 1;
        try {
            returnXPos = (int) Math.round(xPos);
        }catch (NullPointerException e) {
            Trace.printStackTrace(BarcodeLabelUtils.class, e);
        }

        // The shift check runs after the computation and, when true, returns 0 in place of the
        // centered position.
        if(isShouldShift()) {
            return 0;
        }else {
            return returnXPos;
        }
    }
    public static boolean isShouldShift() {
        // True only for Label2x1 paired with RPP320E or RPP04; the preferences are fetched again
        // for each comparison.
        if (PrinterPrefUtils.getPrinterPreferences().getLabelSize().equals(PrinterLabelValues.LabelSizes.Label2x1) &&
                ( PrinterPrefUtils.getPrinterPreferences().getPrinterModel().equals(PrinterModel.RPP320E) ||
                   PrinterPrefUtils.getPrinterPreferences().getPrinterModel().equals(PrinterModel.RPP04) ) ) {
            return true;
        }else {
            return false;
        }
    }

    public static int getBarcodeXPositionBasedOnCharLength(String message) {
        // Lengths 1 to 32 each map to a fixed offset, while length 0, lengths above 32 and a null
        // message (whose NullPointerException is caught) all return 1. Example: a 9-character
        // message gives 55.
        int adjustment = 1;
        try {
            // The offsets fall as length grows within 1 to 8, within 9 to 14 and within 15 to 32,
            // jumping back up at 9 and at 15.
            switch(message.length()) {
                case 1:
                    adjustment = 130;
                    break;
                case 2:
                    adjustment = 110;
                    break;
                case 3:
                    adjustment = 95;
                    break;
                case 4:
                    adjustment = 75;
                    break;
                case 5:
                    adjustment = 55;
                    break;
                case 6:
                    adjustment = 40;
                    break;
                case 7:
                    adjustment = 28;
                    break;
                case 8:
                    adjustment = 10;
                    break;
                case 9:
                    adjustment = 55;
                    break;
                case 10:
                    adjustment = 48;
                    break;
                case 11:
                    adjustment = 40;
                    break;
                case 12:
                    adjustment = 32;
                    break;
                case 13:
                    adjustment = 24;
                    break;
                case 14:
                    adjustment = 5;
                    break;
                case 15:
                    adjustment = 87;
                    break;
                case 16:
                    adjustment = 82;
                    break;
                case 17:
                    adjustment = 77;
                    break;
                case 18:
                    adjustment = 72;
                    break;
                case 19:
                    adjustment = 67;
                    break;
                case 20:
                    adjustment = 62;
                    break;
                case 21:
                    adjustment = 57;
                    break;
                case 22:
                    adjustment = 52;
                    break;
                case 23:
                    adjustment = 47;
                    break;
                case 24:
                    adjustment = 42;
                    break;
                case 25:
                    adjustment = 37;
                    break;
                case 26:
                    adjustment = 32;
                    break;
                case 27:
                    adjustment = 27;
                    break;
                case 28:
                    adjustment = 22;
                    break;
                case 29:
                    adjustment = 17;
                    break;
                case 30:
                    adjustment = 10;
                    break;
                case 31:
                    adjustment = 10;
                    break;
                case 32:
                    adjustment = 5;
                    break;
                default:
                    break;
            }

        }catch (NullPointerException e) {
            Trace.printStackTrace(BarcodeLabelUtils.class, e);
        }
        return adjustment;
    }

    public static int getTextXPositionBasedOnCharLength(String message) {
        int maxChars = 12;
        int maxValue = 130;

        // Moves 5 left for each character beyond 12 and 5 right for each below. Example: 10
        // characters give 130 + 2 * 5 = 140, 20 give 130 - 8 * 5 = 90, and exactly 12 give 130.
        // The message must be non-null.
        int adjustment = maxChars - message.length();
        if(adjustment != 0) {
            return maxValue + adjustment * 5;
        }
        return maxValue;
    }

    public static double getLetterWidthBasedOnCharLength(String message) {
        // Ignores the message and returns 5.75 for every input.
        double letterWidth = 5.75;
        return letterWidth;
    }
}
