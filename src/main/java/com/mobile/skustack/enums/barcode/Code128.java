package com.mobile.skustack.enums.barcode;

/**
 * Parameters of a Code 128 barcode on a label: the ZPL ^BC orientation and mode letters, and the
 * bar widths in printer dots (ZPL ^BY module width / the narrow and wide bars of the Rongta
 * printers).
 */
public class Code128 {

    private Code128() {}

    /**
     * ZPL ^BC orientation.
     */
    public enum Orientation {
        Normal("N"),
        Rotated90("R"),
        Inverted180("I"),
        Rotated270("B");

        private final String value;

        Orientation(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * ZPL ^BC mode: N no mode, U UCC case, A automatic, D UCC/EAN.
     */
    public enum Mode {
        None("N"),
        UCC("U"),
        Automatic("A"),
        UCCEAN("D");

        private final String value;

        Mode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Width of the narrowest bar (module), in dots.
     */
    public enum VerticalLineWidth {
        Thin(1),
        Normal(2),
        Wide(3);

        private final int value;

        VerticalLineWidth(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Narrow bar width of the Rongta printers' barcode command, in dots.
     */
    public enum VerticalLineNarrow {
        Thin(1),
        Normal(2),
        Wide(3);

        private final int value;

        VerticalLineNarrow(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
