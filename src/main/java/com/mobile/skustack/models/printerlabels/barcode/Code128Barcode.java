/*
 * Builds the ZPL commands for one Code 128 barcode field on a label. Every constructor funnels
 * into the eight-argument one, which fills any parameter left out from the DEFAULT_ constants, and
 * the setters can change the same values afterwards. formatZpl reads the fields at call time and
 * joins four commands: ^FO for the field origin, ^BY for a bar width chosen from the data length,
 * ^BC for the barcode settings and ^FD...^FS for the data. The nested enums hold the one-letter or
 * numeric codes that formatZpl writes into those commands.
 */
package com.mobile.skustack.models.printerlabels.barcode;

import com.mobile.skustack.models.printerlabels.LabelComponent;

import java.util.Locale;

public class Code128Barcode  implements LabelComponent {


    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * CONSTANTS
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    public static final int DEFAULT_HEIGHT = 55;
    /**
     * These defaults fill whichever parameters a shorter constructor leaves out. DEFAULT_HEIGHT
     * above is the bar height in dots that goes into ^BC.
     */
    public static final boolean DEFAULT_PRINT_LINE = true;
    public static final boolean DEFAULT_IS_CHECK_DIGIT = false;
    public static final Code128Mode DEFAULT_MODE = Code128Mode.Automatic;
    public static final Code128Orientation DEFAULT_ORIENTATION = Code128Orientation.Normal;


    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * PROPERTIES
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    private String data;
    /**
     * x and y are written to ^FO exactly as given, with no centering or bounds check.
     */
    private int x;
    private int y;
    private Code128Orientation orientation;

    /**
     * Bar height in dots, written as the second ^BC parameter.
     */
    private int height;
    /**
     * Written as Y or N to choose whether the human-readable line is printed with the bars.
     */
    private boolean printInterpretationLine;
    private boolean isCheckDigit;
    private Code128Mode mode;


    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * CONSTRUCTOR
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    public Code128Barcode(String data){
        // The one-argument form places the barcode at x 1, y 5 rather than at the origin.
        this(data, 1, 5, DEFAULT_ORIENTATION, DEFAULT_HEIGHT, DEFAULT_PRINT_LINE,
            DEFAULT_IS_CHECK_DIGIT, DEFAULT_MODE);
    }

    public Code128Barcode(String data, int xPos, int yPos) {
        this(data, xPos, yPos, DEFAULT_ORIENTATION, DEFAULT_HEIGHT, DEFAULT_PRINT_LINE,
            DEFAULT_IS_CHECK_DIGIT, DEFAULT_MODE);

    }


    public Code128Barcode(String data, int xPos, int yPos, boolean printInterpretationLine) {
        this(data, xPos, yPos, DEFAULT_ORIENTATION, DEFAULT_HEIGHT, printInterpretationLine,
            DEFAULT_IS_CHECK_DIGIT, DEFAULT_MODE);
    }

    public Code128Barcode(String data, int xPos, int yPos, Code128Mode mode) {
        this(data, xPos, yPos, DEFAULT_ORIENTATION, DEFAULT_HEIGHT, DEFAULT_PRINT_LINE,
            DEFAULT_IS_CHECK_DIGIT, mode);
    }

    public Code128Barcode(String data, int xPos, int yPos, Code128Orientation orientation) {
        this(data, xPos, yPos, orientation, DEFAULT_HEIGHT, DEFAULT_PRINT_LINE,
            DEFAULT_IS_CHECK_DIGIT, DEFAULT_MODE);
    }

    public Code128Barcode(String data, int xPos, int yPos, Code128Orientation orientation,
                          int height) {
        this(data, xPos, yPos, orientation, height, DEFAULT_PRINT_LINE, DEFAULT_IS_CHECK_DIGIT,
            DEFAULT_MODE);
    }

    public Code128Barcode(String data, int xPos, int yPos, Code128Orientation orientation,
                          int height, boolean printInterpretationLine) {
        this(data, xPos, yPos, orientation, height, printInterpretationLine,
            DEFAULT_IS_CHECK_DIGIT, Code128Mode.Automatic);
    }

    public Code128Barcode(String data, int xPos, int yPos, Code128Orientation orientation,
                          int height, boolean printInterpretationLine, boolean isCheckDigit) {
        this(data, xPos, yPos, orientation, height, printInterpretationLine, isCheckDigit, DEFAULT_MODE);
    }

    public Code128Barcode(String data, int xPos, int yPos, Code128Orientation orientation,
                          int height, boolean printInterpretationLine,
                          Code128Mode mode) {
        this(data, xPos, yPos, orientation, height, printInterpretationLine, DEFAULT_IS_CHECK_DIGIT, mode);
    }

    /**
     * Every other constructor ends here. Values are stored as given, so a null data, orientation
     * or mode fails only later, when formatZpl calls length() or getValue() on it.
     */
    public Code128Barcode(String data, int xPos, int yPos, Code128Orientation orientation,
                          int height, boolean printInterpretationLine,
                                 boolean isCheckDigit, Code128Mode mode) {
        this.data = data;
        this.x = xPos;
        this.y = yPos;
        this.orientation = orientation;
        this.height = height;
        this.printInterpretationLine = printInterpretationLine;
        this.isCheckDigit = isCheckDigit;
        this.mode = mode;
    }

    /**
     * The fields are read on each call, so changes made through the setters after construction
     * appear in the next output.
     */
    @Override
    public String formatZpl(){
        // With the one-argument constructor and "ABC123" the result is
        // ^FO1,5^BY3^BCN,55,Y,N,N,A^FDABC123^FS.
        StringBuilder zpl = new StringBuilder();
        // Locale.US keeps the numbers in ASCII digits whatever the device locale is.
        String fo = String.format(Locale.US, "^FO%d,%d", x, y);
        // Shorter data gets wider bars
        int lineWidth = Code128VerticalLineWidth.Wide.getValue();
        // Length 8 or less keeps Wide (3 dots), 9 to 14 gives Normal (2) and over 14 gives Thin
        // (1). For example, a 10-character value gives ^BY2 and a 20-character value gives ^BY1.
        // XtraWide is never picked here.
        if(data.length() >= 9 && data.length() <= 14)
            lineWidth = Code128VerticalLineWidth.Normal.getValue();
        else if(data.length() >  14)
            lineWidth = Code128VerticalLineWidth.Thin.getValue();

        String by = String.format(Locale.US, "^BY%d", lineWidth);

        String code128Type =  "^BC";
        int barcodeHeight = height;
        String printInterpretationLineBool = convertBooleanZPL(printInterpretationLine);
        String checkDigitBool = convertBooleanZPL(isCheckDigit);
        String code128Mode = mode.getValue();
        // The ^BC parameters are, in order, orientation, bar height in dots, interpretation line,
        // interpretation line above the code (always N), check digit and mode. The booleans are
        // written as Y or N.
        String bc = String.format(Locale.US, "%s%s,%d,%s,N,%s,%s", code128Type, orientation.getValue(),
            barcodeHeight, printInterpretationLineBool, checkDigitBool, code128Mode);

        // The data is written as is between ^FD and ^FS.
        String fd = String.format("^FD%s^FS", data);

        // ^FO and ^BY must come before ^BC, which then applies to the field data given in the
        // following ^FD.
        zpl.append(fo);
        zpl.append(by);
        zpl.append(bc);
        zpl.append(fd);

        return zpl.toString();

    }
    


    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * GETTERS / SETTERS
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    @Override
    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public Code128Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Code128Orientation orientation) {
        this.orientation = orientation;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isPrintInterpretationLine() {
        return printInterpretationLine;
    }

    public void setPrintInterpretationLine(boolean printInterpretationLine) {
        this.printInterpretationLine = printInterpretationLine;
    }

    public boolean isCheckDigit() {
        return isCheckDigit;
    }

    public void setCheckDigit(boolean checkDigit) {
        isCheckDigit = checkDigit;
    }

    public Code128Mode getMode() {
        return mode;
    }

    public void setMode(Code128Mode mode) {
        this.mode = mode;
    }

    /**
     * Maps a flag to the Y or N letter that ZPL takes for the ^BC yes/no parameters.
     */
    private String convertBooleanZPL(boolean value){
        return value ? "Y" : "N";
    }

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * ENUMS
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    public enum Code128Orientation {
        Normal("N"),
        Rotated("R"),
        Inverted("I"),
        BottomUp("B");


        private String value;

        Code128Orientation(String v) {
            value = v;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * getValue supplies the last ^BC parameter. The constant names differ from their letters, so
     * UCC_EAN writes D.
     */
    public enum Code128Mode {
        /**
         * N – no mode
         */
        None("N"),
        /**
         * U – UCC Mode case mode (only starts in Code Set C)
         */
        UCC("U"),
        /**
         * A – Automatic Mode – printer will examine the field data and will insert the appropriate
         * Start code
         */
        Automatic("A"),
        /**
         * D – UCC/EAN mode (starts in mode A and shifts to mode C)
         */
        UCC_EAN("D");

        private String value;

        Code128Mode(String v) {
            value = v;
        }

        public String getValue() {
            return value;
        }

    }


    /**
     * Bar width in dots, written with ^BY. formatZpl maps the data length onto Thin, Normal or
     * Wide only.
     */
    public enum Code128VerticalLineWidth {
        Thin(1),
        Normal(2),
        Wide(3),
        XtraWide(4);


        private Code128VerticalLineWidth(final int newValue) {
            value = newValue;
        }

        private final int value;

        public int getValue() { return value; }
    }





}
