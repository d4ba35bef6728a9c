package com.mobile.skustack.models.printerlabels.global;

import com.mobile.skustack.enums.ConnectionModel;
import com.mobile.skustack.enums.barcode.Code128;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.BarcodeLabelUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.PrinterPrefUtils;
import com.rtdriver.driver.BarcodeType;

import java.util.ArrayList;

/**
 * This class is an abstract model that represents the most basic form of label that can be printed on thermal printers. This class aims to be the basis for all
 * variations of printer labels and ensure the base functionality is present for all of them.
 *
 */
public abstract class PrinterLabel_BT {
    public static final String TAG_printLineInterpretation = "printLineInterpretation";
    /**
     * The LabelSize of the label. This value is used to calculate alignment and positioning of components on the label.
     */
    protected PrinterLabelValues.LabelSizes labelSize;

    /**
     * The minimum starting position of the X coordinate for components that are getting placed on the label.
     */
    private final int DEFAULT_X_START_LEFT = 5;

    /**
     * The data to be represented on the label in its human readable form.
     */
    protected String data;

    /**
     * The ArrayList of PrinterLabelComponents that will get rendered on the label in the order that they get added. Use the addComponent method to add new
     * components.
     */
    protected ArrayList<PrinterLabelComponent_BT> components = new ArrayList<>();

    /**
     * Whether this is a zpl label or not
     */
    private final boolean isUseZpl;

    // region METHODS

    /**
     * Pass in the boolean for whether or not this is ZPL and the label size will be retrieved for you
     */
    public PrinterLabel_BT(final boolean isUseZpl) {
        this.isUseZpl = isUseZpl;
        // The label size is read once, here, so a later change to the printer preferences does not
        // affect a label that has already been built.
        labelSize = PrinterPrefUtils.getLabelSize();
    }


    public String buildZpl() {
        return buildZpl(1);
    }

    /**
     * Generates the ZPL string needed to render this label on a printer.
     */
    public String buildZpl(int quantity) {
        // Callers get an empty string, not null, when there is nothing to render.
        if (components.isEmpty()) {
            Trace.logErrorAndErrorConsoleWithMethodName("Could not build the label ZPL ! The components array is empty !",
                    new Object() {
            });
            return "";
        }

        final StringBuilder std = new StringBuilder();
        // Each copy is a complete ^XA...^XZ block, so the printer prints `quantity` separate
        // labels. A quantity of zero or less skips the loop and returns an empty string, the same
        // result as having no components.
        for (int i = 0; i < quantity; i++) {
            // Begin the label at the top-left
            std.append("^XA");

            // Loop through the entire list of components to add all the required ZPL
            // using the formatZpl method inside the PrinterLabelComponent class.
            for (final PrinterLabelComponent_BT printerLabelComponent : components) {
                std.append(printerLabelComponent.formatZpl());
            }

            // End the label
            std.append("^XZ");
        }
        return std.toString();
    }

    /**
     * Adds the passed in PrinterLabelComponent to the components arrayList and returns a boolean as the result.
     *
     * @return Whether or not the component was added to the components array.
     */
    public boolean addComponent(final PrinterLabelComponent_BT label) {
        // A null label is still added and counts as success. The call to getTag then throws, and
        // the catch below only prints the trace, so logging can never change the returned result.
        final boolean success = components.add(label);
        StringBuilder sb = new StringBuilder();
        try {
            if (success) {
                sb.append("Added PrinterLabelComponent_BT to the label's components array.");
                if (label.getTag() != null) {
                    sb.append(" Tag = ");
                    sb.append(label.getTag().toString());
                    sb.append(", Data = ");
                    sb.append(label.getData());
                    sb.append("\n");
                    sb.append(label);
                }
                ConsoleLogger.infoConsole(getClass(), sb.toString());
            } else {
                sb.append("Failed to add PrinterLabelComponent_BT to the label's components array.");
                if (label.getTag() != null) {
                    sb.append(" Tag = ");
                    sb.append(label.getTag().toString());
                    sb.append(", Data = ");
                    sb.append(label.getData());
                    sb.append("\n");
                    sb.append(label);
                }
                ConsoleLogger.errorConsole(getClass(), sb.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return success;
    }

    public ArrayList<PrinterLabelComponent_BT> getComponents() {
        // This returns the live list, so changes a caller makes to it change what buildZpl
        // renders.
        return components;
    }

    /**
     * Returns the first entry in the components ArrayList that has a tag that matches the tag that was passed in the findByTag parameter. The returned component
     * will be null if no component has a tag that matches the passed in tag.
     */
    public PrinterLabelComponent_BT getComponent(Object findByTag) {
        // String tags match ignoring case. Any other tag matches only when it is the very same
        // object (==), not an equal one. A null findByTag never matches, and components without a
        // tag are skipped.
        Object currentTag;
        for (PrinterLabelComponent_BT component : components) {
            currentTag = component.getTag();
            if (currentTag != null) {
                if (currentTag instanceof String && findByTag instanceof String) {
                    if (((String) currentTag).equalsIgnoreCase((String) findByTag)) {
                        return component;
                    }
                } else {
                    if (currentTag == findByTag) {
                        return component;
                    }
                }
            }
        }
        return null;
    }

    // endregion

    // region COMPONENT GENERATION METHODS

    /**
     * generates a TextComponent section that runs along the center of the barcode for large text that the user can read
     */
    protected PrinterLabelTextComponent_BT generatePrintLineInterpretation(
            PrinterLabelBarcodeComponent_BT barcodeComponent) {

        final int xPosition;
        // Over WiFi or ZPL the text starts at x = 0. Otherwise x is derived from the length of
        // this.data, which must already be set.
        if (PrinterPrefUtils.getPrinterPreferences().getConnectionModel().equals(ConnectionModel.WiFi) || this.isUseZpl) {
            xPosition = 0;
        } else {
            xPosition = BarcodeLabelUtils.getPrintLineXPositionBasedOnCharLength(this.data);
        }
        int yPosition;
        switch (labelSize) {
            case Label2x1:
            case Label3x1: {
                // The text sits 15 dots below the bottom of the barcode. With the Label2x1 barcode
                // (y 70, height 55) that is 140; with Label3x1 (y 40, height 72) it is 127.
                yPosition = barcodeComponent.getYPos() + barcodeComponent.getHeight() + 15;
                break;
            }
            case Label3x1_5: {
                // Label3x1_5 leaves a 30-dot gap. With its barcode (y 90, height 100) that gives
                // 220.
                yPosition = barcodeComponent.getYPos() + barcodeComponent.getHeight() + 30;
                break;
            }
            default: {
                // This fallback is a fixed y and ignores where the barcode is.
                yPosition = 125;
                ConsoleLogger.errorConsole(
                        getClass(), new StringBuilder()
                                .append("LabelSize was not valid in the switch statement used to calculate the values for this component, ")
                                .append("so we used the default starting values before the switch! it's possible that the label will not have perfect alignment of components ")
                                .append("due to this error. We need to pass in a valid LabelSize so that this calculation works properly to align all components to fit properly!")
                                .toString());
                break;
            }
        }

        final PrinterLabelTextComponent_BT textComponent = new PrinterLabelTextComponent_BT(this.data, xPosition, yPosition);
        textComponent.setTag(TAG_printLineInterpretation);
        return textComponent;
    }


    /**
     * Generates the TextComponent that is aligned near the top of the label. This is centered horizontally on the label.
     */
    protected PrinterLabelTextComponent_BT generateCenterHeaderTextComponent(final String data) {
        final int xPosition;
        if (PrinterPrefUtils.getPrinterPreferences().getConnectionModel().equals(ConnectionModel.WiFi) || this.isUseZpl) {
            xPosition = 0;
        } else {
            xPosition = BarcodeLabelUtils.getPrintLineXPositionBasedOnCharLength(data);
        }
        int yPosition;
        switch (labelSize) {
            case Label3x1:
            case Label2x1: {
                yPosition = 15;
                break;
            }
            case Label3x1_5: {
                yPosition = 30;
                break;
            }
            default: {
                yPosition = 15;
                ConsoleLogger.errorConsole(getClass(),
                        "LabelSize was not valid in the switch statement used to calculate the values for this component, so we used the default starting values before the switch! it's possible that the label will not have perfect alignment of components due to this error. We need to pass in a valid LabelSize so that this calculation works properly to align all components to fit properly!");
                break;
            }
        }

        final PrinterLabelTextComponent_BT textComponent = new PrinterLabelTextComponent_BT(data, xPosition, yPosition);
        // Font size 24 applies only to the header. The print-line text keeps its default size.
        textComponent.setFontSize(24);
        return textComponent;
    }

    /**
     * Generates the Code128 BarcodeComponent for the label data, positioned horizontally on the label.
     */
    protected PrinterLabelBarcodeComponent_BT generateBarcodeComponent() {
        // Narrow and wide must be computed first, because the x position is chosen from their
        // pair. data must not be null, since its length is read.
        final int[] narrowWideVal = getBarcodeNarrowWideRongta(data);
        final int narrow = narrowWideVal[0];
        final int wide = narrowWideVal[1];
        final int centerX = getBarcodeCenterXPositionRongta(data, narrow, wide);
        int yPosition, height;
        switch (labelSize) {
            case Label2x1: {
                yPosition = 70;
                height = 55;
                break;
            }
            case Label3x1: {
                yPosition = 40;
                height = 72;
                break;
            }
            case Label3x1_5: {
                yPosition = 90;
                height = 100;
                break;
            }
            default: {
                // falls back to the Label3x1 values
                yPosition = 40;
                height = 72;
                ConsoleLogger.errorConsole(getClass(),
                        "LabelSize was not valid in the switch statement used to calculate the values for this component, so we used the default starting values before the switch! it's possible that the label will not have perfect alignment of components due to this error. We need to pass in a valid LabelSize so that this calculation works properly to align all components to fit properly!");
                break;
            }
        }

        final PrinterLabelBarcodeComponent_BT barcodeComponent = new PrinterLabelBarcodeComponent_BT(data, centerX, yPosition, 0,
                BarcodeType.CODE128, height, narrow, wide);
        // Tagged "barcode" so it can be found again through getComponent.
        barcodeComponent.setTag("barcode");
        return barcodeComponent;
    }

    /**
     * Returns {narrow, wide}, chosen from the data length. For Label2x1 the bands are 1-7, 8-12
     * and 13-32. For other sizes they are 1-12, 13-23 and 24-50 when the data contains "-", and
     * 1-13, 14-23 and 24-50 when it does not. Empty data, or data longer than the last band,
     * leaves both values 0.
     */
    public int[] getBarcodeNarrowWideRongta(final String data) {
        final int[] values = new int[2];

        final int len = data.length();
        int narrow = 0;
        int wide = 0;

        if (labelSize.equals(PrinterLabelValues.LabelSizes.Label2x1)) {
            if (len > 0 && len <= 7) {
                narrow = Code128.VerticalLineNarrow.Wide.getValue();
                wide = Code128.VerticalLineWidth.Thin.getValue();
            } else if (len > 7 && len <= 12) {
                narrow = Code128.VerticalLineNarrow.Normal.getValue();
                wide = Code128.VerticalLineWidth.Normal.getValue();
            } else if (len > 12 && len <= 32) {
                narrow = Code128.VerticalLineNarrow.Thin.getValue();
                wide = Code128.VerticalLineWidth.Normal.getValue();
            }
        } else {
            if (data.contains("-")) {
                if (len > 0 && len <= 12) {
                    narrow = Code128.VerticalLineNarrow.Wide.getValue();
                    wide = Code128.VerticalLineWidth.Thin.getValue();
                } else if (len > 12 && len <= 23) {
                    narrow = Code128.VerticalLineNarrow.Normal.getValue();
                    wide = Code128.VerticalLineWidth.Normal.getValue();
                } else if (len > 23 && len <= 50) {
                    narrow = Code128.VerticalLineNarrow.Thin.getValue();
                    wide = Code128.VerticalLineWidth.Normal.getValue();
                }
            } else {
                if (len > 0 && len <= 13) {
                    narrow = Code128.VerticalLineNarrow.Wide.getValue();
                    wide = Code128.VerticalLineWidth.Thin.getValue();
                } else if (len > 13 && len <= 23) {
                    narrow = Code128.VerticalLineNarrow.Normal.getValue();
                    wide = Code128.VerticalLineWidth.Normal.getValue();
                } else if (len > 23 && len <= 50) {
                    narrow = Code128.VerticalLineNarrow.Thin.getValue();
                    wide = Code128.VerticalLineWidth.Normal.getValue();
                }
            }

        }

        values[0] = narrow;
        values[1] = wide;
        ConsoleLogger.infoConsole(getClass(), "data = " + data + ", narrow = " + values[0] + ", wide = " + values[1]);
        return values;
    }


    /**
     * Only the three pairs produced by getBarcodeNarrowWideRongta get a computed x. Any other
     * pair, including {0, 0} for out-of-range lengths, starts at DEFAULT_X_START_LEFT (5). When
     * isShouldShift is true, x is 200 whatever the data length.
     */
    public int getBarcodeCenterXPositionRongta(final String data, final int narrow, final int wide) {
        int numPos;
        if ((narrow == Code128.VerticalLineNarrow.Wide.getValue()) && (wide == Code128.VerticalLineWidth.Thin.getValue())) {

            numPos = BarcodeLabelUtils.isShouldShift()
                    ?
                    200
                    :
                    getBarcodeCenterXPositionRongtaNarrow3Wide1(data);
        } else if ((narrow == Code128.VerticalLineNarrow.Normal.getValue()) && (wide == Code128.VerticalLineWidth.Normal.getValue())) {
            numPos = BarcodeLabelUtils.isShouldShift()
                    ?
                    200
                    :
                    getBarcodeCenterXPositionRongtaNarrow2Wide2(data);
        } else if ((narrow == Code128.VerticalLineNarrow.Thin.getValue()) && (wide == Code128.VerticalLineWidth.Normal.getValue())) {
            numPos = BarcodeLabelUtils.isShouldShift()
                    ?
                    200
                    :
                    getBarcodeCenterXPositionRongtaNarrow1Wide2(data);
        } else {
            // all else just return this one
            numPos = DEFAULT_X_START_LEFT;
        }
        return numPos;
    }

    public int getBarcodeCenterXPositionRongtaNarrow1Wide2(final String data) {
        // x = 200 + (8 - length) * 5. For example, length 20 gives 140 and length 4 gives 220.
        // Only lengths above 48 go below zero; length 48 gives exactly 0, which is kept.
        final int defOffset = 8 - data.length();

        int defTextXpos = 200;
        if (defOffset == 0) {
            // the actual data is 8 characters long so we can
            // use the default value without adjustment
        } else {
            // smaller values at this width needs to be increased
            defTextXpos += (defOffset * 5);
            // else assume a larger char count which will
            // better fit at a smaller value
        }

        // Any negative result falls back to the left margin instead of starting off the label.
        if (defTextXpos < 0) {
            defTextXpos = DEFAULT_X_START_LEFT;
        }
        ConsoleLogger.infoConsole(getClass(), "data = " + data + ",defTextXpos = " + defTextXpos);
        return defTextXpos;
    }

    public int getBarcodeCenterXPositionRongtaNarrow2Wide2(final String data) {
        // x = 150 + (8 - length) * 10. For example, length 14 gives 90 and length 23 gives 0.
        // Length 24 gives -10, which is clamped to 5.
        final int defOffset = 8 - data.length();

        int defTextXpos = 150;

        if (defOffset == 0) {
            // the actual data is 8 characters long so we can
            // use the default value without adjustment
        } else {
            // smaller values at this width needs to be increased
            defTextXpos += (defOffset * 10);
            // else assume a larger char count which will
            // better fit at a smaller value
        }
        if (defTextXpos < 0) {
            defTextXpos = DEFAULT_X_START_LEFT;
        }
        ConsoleLogger.infoConsole(getClass(), "data = " + data + ", defTextXpos = " + defTextXpos);
        return defTextXpos;
    }

    public int getBarcodeCenterXPositionRongtaNarrow3Wide1(final String data) {
        // x = 100 + (8 - length) * 11. For example, length 5 gives 133 and length 13 gives 45.
        // Length 18 would give -10 and be clamped to 5.
        final int offset = 8 - data.length();

        int defTextXpos = 100;

        if (offset == 0) {
            // the actual data is 8 characters long so we can
            // use the default value without adjustment
        } else {
            // smaller values at this width needs to be increased
            defTextXpos += (offset * 11);
            // else assume a larger char count which will
            // better fit at a smaller value
        }
        if (defTextXpos < 0) {
            defTextXpos = DEFAULT_X_START_LEFT;
        }
        ConsoleLogger.infoConsole(getClass(), "data = " + data + ", defTextXpos = " + defTextXpos);
        return defTextXpos;
    }

    /**
     * same as normal but just different values applied for LabelSize 2x1
     */
    public int getBarcodeCenterXPositionRongtaNarrow3Wide1_2x1(final String data) {
        // x = 100 + (5 - length) * 11. For example, length 7 gives 78 and length 3 gives 122.
        final int defOffset = 5 - data.length();

        int defTextXpos = 100;

        if (defOffset == 0) {
            // the actual data is how many characters needed to use default value
        } else {
            // smaller values at this width needs to be increased
            defTextXpos += (defOffset * 11);
            // else assume a larger char count which will
            // better fit at a smaller value
        }

        if (defTextXpos < 0) {
            defTextXpos = DEFAULT_X_START_LEFT;
        }
        ConsoleLogger.infoConsole(getClass(), "data = " + data + ", defTextXpos = " + defTextXpos);
        return defTextXpos;
    }

    public int getBarcodeCenterXPositionRongtaNarrow1Wide2_2x1(final String data) {
        // x = 200 + (8 - length) * 3. For example, length 13 gives 185.
        final int defOffset = 8 - data.length();
        int defTextXpos = 200;
        if (defOffset == 0) {
            // no adjustment at 8 character count
        } else {
            // smaller values at this width needs to be increased
            defTextXpos += (defOffset * 3);
            // else assume a larger char count which will
            // better fit at a smaller value
        }
        if (defTextXpos < 0) {
            defTextXpos = DEFAULT_X_START_LEFT;
        }
        ConsoleLogger.infoConsole(getClass(), "data = " + data + ",defTextXpos = " + defTextXpos);
        return defTextXpos;

    }

    public int getBarcodeCenterXPositionRongtaNarrow2Wide2_2x1(final String data) {
        // x = 150 + (7 - length) * 8. For example, length 12 gives 110 and length 3 gives 182.
        final int defOffset = 7 - data.length();

        int defTextXpos = 150;

        if (defOffset == 0) {
            // the actual data is 7 characters long so we can
            // use the default value without adjustment
        } else {
            // smaller values at this width needs to be increased
            defTextXpos += (defOffset * 8);
            // else assume a larger char count which will
            // better fit at a smaller value
        }

        if (defTextXpos < 0) {
            defTextXpos = DEFAULT_X_START_LEFT;
        }
        ConsoleLogger.infoConsole(getClass(), "data = " + data + ", defTextXpos = " + defTextXpos);

        return defTextXpos;
    }
    // endregion

    public boolean isUseZpl() {
        return isUseZpl;
    }

    protected int setXTextPosition() {
        // Returns half the label width plus 10 dots. For example, a 400-dot width gives 210.
        return (PrinterLabelValues.getLabelWidthDots() / 2) + 10;
    }

    public String getData() {
        return data;
    }


}
