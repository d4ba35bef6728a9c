/*
 * Answers label dimension questions from the label size saved in the printer preferences, falling
 * back to the 2x1 size when none is set. The size methods read the preference on every call, map
 * it to inches and scale by fixed densities: 203 per inch for printer dots, 72 for points and 96
 * for pixels. The nested interfaces and classes hold fixed layout positions and string sizes for
 * each label size. LabelSizes converts between the enum and its int value or constant name.
 */
package com.mobile.skustack.models.printerlabels.global;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.PrinterPrefUtils;

public class PrinterLabelValues {


    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * CONSTANTS
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    public static final int QUIET_ZONE_LEFT_RIGHT = 25;

    /**
     * Both 3-inch sizes share Label3x1.WIDTH, and the final else falls back to it as well. These
     * are fixed string constants, not the 203-dpi products that getLabelWidthDots returns.
     */
    public static String getLabelWidth(){
        LabelSizes labelSize = getLabelSize();
        if(labelSize == LabelSizes.Label3x1 || labelSize == LabelSizes.Label3x1_5)
            return Label3x1.WIDTH;
        else if(labelSize == LabelSizes.Label2x1)
            return Label2x1.WIDTH;
        else if(labelSize == LabelSizes.Label4x6)
            return Label4x6.WIDTH;
        else
            return Label3x1.WIDTH;
    }

    /**
     * A size that is not matched falls back to Label3x1_5.HEIGHT, not to the 3x1 value that the
     * width method uses.
     */
    public static String getLabelHeight(){
        LabelSizes labelSize = getLabelSize();
        if(labelSize == LabelSizes.Label3x1)
            return Label3x1.HEIGHT;
        else if(labelSize == LabelSizes.Label3x1_5)
            return Label3x1_5.HEIGHT;
        else if(labelSize == LabelSizes.Label2x1)
            return Label2x1.HEIGHT;
        else if(labelSize == LabelSizes.Label4x6)
            return Label4x6.HEIGHT;
        else
            return Label3x1_5.HEIGHT;
    }

    public static int getLabelWidthInInches() {
        LabelSizes labelSize = getLabelSize();
        // A null size never reaches this switch, because getLabelSize replaces it with Label2x1.
        switch (labelSize) {
            case Label2x1:
                return 2;
            case Label3x1_5:
            case Label3x1:
                return 3;
            case Label4x6:
                return 4;
            default:
                return 0;
        }
    }

    public static double getLabelHeightInInches() {
        LabelSizes labelSize = getLabelSize();
        switch (labelSize) {
            case Label3x1_5:
                return 1.5;
            case Label3x1:
            case Label2x1:
                return 1;
            case Label4x6:
                return 6;
            default:
                return 0;
        }
    }


    private static LabelSizes getLabelSize() {
        // Read on every call, so a changed preference takes effect at the next measurement.
        LabelSizes labelSize = PrinterPrefUtils.getPrinterPreferences().getLabelSize();
        return labelSize == null ? LabelSizes.Label2x1 : labelSize;
    }

    public static int getLabelWidthDots() {
        int widthInches = getLabelWidthInInches();
        // At 203 dots per inch, a 3-inch label gives 609 dots, which
        // PrinterLabelBarcodeComponent_BT uses to center barcodes.
        return widthInches * 203;
    }

    public static int getLabelHeightDots() {
        double heightInches = getLabelHeightInInches();
        // Rounded to the nearest dot: 1.5 inches gives 304.5, which Math.round turns into 305.
        int totalHeight = (int) Math.round(heightInches * 203);
        return totalHeight;
    }

    public static int getLabelHeightInPoints() {
        double heightInches = getLabelHeightInInches();
        // At 72 points per inch, 1.5 inches gives 108 points and 6 inches gives 432.
        int totalHeight = (int) Math.round(heightInches * 72);
        return totalHeight;
    }

    public static int getLabelWidthInPoints() {
        int widthInches = getLabelWidthInInches();
        return widthInches * 72;
    }

    public static int getLabelHeightInPixels() {
        double heightInches = getLabelHeightInInches();
        // At 96 pixels per inch, 1.5 inches gives 144 pixels. The matching width method turns 4
        // inches into 384.
        int totalHeight = (int) Math.round(heightInches * 96);
        return totalHeight;
    }

    public static int getLabelWidthInPixels() {
        int widthInches = getLabelWidthInInches();
        return widthInches * 96;
    }


    /**
     * The int values 0 to 3 match the cases in fromValue(int).
     */
    public enum LabelSizes {
        Label2x1(0),
        Label3x1(1),
        Label3x1_5(2),
        Label4x6(3);

        int value;

        LabelSizes(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static LabelSizes fromValue(int value) {
            return fromValue(value, null);
        }

        /**
         * Any int outside 0 to 3 returns defaultValue, which is null for the one-argument form.
         */
        public static LabelSizes fromValue(int value, LabelSizes defaultValue) {
            try {
                switch (value) {
                    case 0:
                        return Label2x1;
                    case 1:
                        return Label3x1;
                    case 2:
                        return Label3x1_5;
                    case 3:
                        return Label4x6;
                    default:
                        return defaultValue;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }

        public static LabelSizes fromValue(String value) {
            return fromValue(value, null);
        }

        /**
         * valueOf needs the exact, case-sensitive constant name, such as "Label3x1". An unknown
         * name or null throws inside the try, is traced, and defaultValue is returned.
         */
        public static LabelSizes fromValue(String value, LabelSizes defaultValue) {
            try {
                return LabelSizes.valueOf(value);
            } catch (Exception e) {
                Trace.printStackTrace(LabelSizes.class, e);
                return defaultValue;
            }
        }
    }


    /**
     * Fixed layout values for 2x1 labels, grouped by the kind of label they serve.
     */
    public interface Label2x1 {
        int DEFAULT_BARCODE_HEIGHT = 55;

        int Y_POS_TOP = 30;
        String HEIGHT = "160";
        String WIDTH = "320";

        interface LotNumberLabelValues {
            int X_POS = 40;
            int Y_POS_LotNumber = 60;
            int Y_POS_ExpDate = 90;
        }

        interface ProductLabelValues {
            int Y_POS_NAME = 40;
        }

        class PickListOrderConfirmationValues {
            static final int Y_POS_SHIP_CARRIER = 25;
            static final int FONT_SHIP_CARRIER = 24;
            static final int FONT_SHIP_SERVICE = 24;
            static final int Y_POS_QTY = 25;
            static final int FONT_QTY = 24;
            static final int FONT_ORDER_SOURCE_ORDER_ID = 26;
            static final int Y_POS_BARCODE = 70;
            static final int FONT_LOT_NUMBER = 24;

            /**
             * Moves the quantity 15 dots right for each character the text is shorter than 7 and
             * left for each character it is longer. "ABC" gives 310 + 15*4 = 370, and a
             * 10-character string gives 310 - 45 = 265.
             */
            static int getQtyXPos(final String skuByCommas) {
                int chars = 7 - skuByCommas.length();
                return chars == 0 ? 310 : 310 + (15 * chars);
            }
        }

        /**
         * Inherits the order confirmation positions and adds the row for the name.
         */
        class PickListProductOrderConfirmationValues extends PickListOrderConfirmationValues {
            static final int Y_POS_NAME = 53;
        }
    }


    public interface Label3x1 {

        //print start 10 from top of label
        int Y_POS_TOP = 10;

        // using print density of 203 dots-per-inch
        String WIDTH = "480"; // 3x1 label is 480 dots wide, 480/203 = 2.36 inches
        String HEIGHT = "160"; // 3x1 label is 160 dots high, 160/203 = 0.788 inch


        interface LotNumberLabelValues {
            int X_POS = 40;
            int Y_POS_LotNumber = 60;
            int Y_POS_ExpDate = 90;
            int Y_POS_ProductID = 30;
        }

        class PickListOrderConfirmationValues {
            static final int X_POS_SHIP_CARRIER = 10;
            static final int Y_POS_QTY = 0;
            static final int Y_POS_BARCODE = 40;

            /**
             * Same rule for the 3x1 label, with 475 as the base and 20 dots per character: a
             * 5-character string gives 475 + 40 = 515.
             */
            static int getQtyXPos(final String skuByCommas) {
                int chars = 7 - skuByCommas.length();
                return chars == 0 ? 475 : 475 + (20 * chars);
            }
        }

        class PickListProductOrderConfirmationValues extends PickListOrderConfirmationValues {
            static final int Y_POS_NAME = 40;
        }
    }

    public interface Label3x1_5 {

        //print start 30 from top of label
        int Y_POS_TOP = 30;

        String WIDTH = "480";
        String HEIGHT = "240";

        int DEFAULT_BARCODE_HEIGHT = 100;

        interface LotNumberLabelValues {
            int X_POS = 40;
            int Y_POS_LotNumber = 80;
            int Y_POS_ExpDate = 120;
            int Y_POS_ProductID = 40;
        }

        interface ProductLabelValues {
            int Y_POS_NAME = 60;
        }

        class PickListOrderConfirmationValues {
            static final int X_POS_SHIP_CARRIER = 5;
            static final int Y_POS_BARCODE = 90;

            /**
             * Uses 15 dots per character from 475: a 9-character string gives 475 - 30 = 445.
             */
            static int getQtyXPos(final String skuByCommas) {
                int chars = 7 - skuByCommas.length();
                return chars == 0 ? 475 : 475 + (15 * chars);
            }
        }

        class PickListProductOrderConfirmationValues extends PickListOrderConfirmationValues {
            static final int Y_POS_NAME = 50;
        }

    }

    /**
     * Only the string width and height are defined for 4x6. The inch-based methods use 4 by 6
     * inches.
     */
    public interface Label4x6 {
        String WIDTH = "640";
        String HEIGHT = "960";
    }
}
