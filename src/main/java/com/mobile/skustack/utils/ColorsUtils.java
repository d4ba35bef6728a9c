package com.mobile.skustack.utils;

import android.graphics.Color;

import com.mobile.skustack.log.Trace;

/**
 * Static color helpers (hex text, darker/lighter shades), plus named-color lookups through
 * getInstance().
 */
public class ColorsUtils {

    private static ColorsUtils instance;

    /**
     * Names and values of the colors used to name a color (nearest match).
     */
    private static final String[] COLOR_NAMES = {
            "White", "Black", "Gray", "Light Gray", "Dark Gray", "Red", "Pink", "Purple", "Deep Purple",
            "Indigo", "Blue", "Light Blue", "Cyan", "Teal", "Green", "Light Green", "Lime", "Yellow",
            "Amber", "Orange", "Deep Orange", "Brown", "Blue Gray"
    };
    private static final int[] COLOR_VALUES = {
            0xFFFFFF, 0x000000, 0x9E9E9E, 0xD3D3D3, 0x424242, 0xF44336, 0xE91E63, 0x9C27B0, 0x673AB7,
            0x3F51B5, 0x2196F3, 0x03A9F4, 0x00BCD4, 0x009688, 0x4CAF50, 0x8BC34A, 0xCDDC39, 0xFFEB3B,
            0xFFC107, 0xFF9800, 0xFF5722, 0x795548, 0x607D8B
    };

    /**
     * The red, green and blue parts (0-255) of a color.
     */
    public static class RGB {
        private final int red;
        private final int green;
        private final int blue;

        public RGB(int red, int green, int blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public int getRed() {
            return red;
        }

        public int getGreen() {
            return green;
        }

        public int getBlue() {
            return blue;
        }
    }

    private ColorsUtils() {}

    public static ColorsUtils getInstance() {
        if (instance == null) {
            instance = new ColorsUtils();
        }
        return instance;
    }

    public int getRed(int color) {
        return Color.red(color);
    }

    public int getGreen(int color) {
        return Color.green(color);
    }

    public int getBlue(int color) {
        return Color.blue(color);
    }

    /**
     * The name of the listed color nearest to r,g,b.
     */
    public String getColorNameFromRgb(int r, int g, int b) {
        String name = "";
        long best = Long.MAX_VALUE;
        for (int i = 0; i < COLOR_VALUES.length; i++) {
            int c = COLOR_VALUES[i];
            long dr = r - ((c >> 16) & 0xFF);
            long dg = g - ((c >> 8) & 0xFF);
            long db = b - (c & 0xFF);
            long d = dr * dr + dg * dg + db * db;
            if (d < best) {
                best = d;
                name = COLOR_NAMES[i];
            }
        }
        return name;
    }

    public String getColorNameFromHex(String hex) {
        int color = hexToColor(hex);
        return getColorNameFromRgb(Color.red(color), Color.green(color), Color.blue(color));
    }

    public static RGB colorToRGB(int color) {
        return new RGB(Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * "#RRGGBB" for @color (the alpha is left out).
     */
    public static String colorToHexString(int color) {
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * Parses "#RRGGBB" / "#AARRGGBB" (the "#" may be left out). Bad text gives white.
     */
    public static int hexToColor(String hex) {
        return hexToColor(hex, Color.WHITE, false);
    }

    /**
     * Parses the hex text; bad text gives the color of the resource @defaultColorResId.
     */
    public static int hexToColor(String hex, int defaultColorResId) {
        return hexToColor(hex, defaultColorResId, true);
    }

    private static int hexToColor(String hex, int defaultValue, boolean isResId) {
        try {
            if (hex != null) {
                hex = hex.trim();
                if (!hex.startsWith("#")) {
                    hex = "#" + hex;
                }
                return Color.parseColor(hex);
            }
        } catch (Exception e) {
            Trace.printStackTrace(ColorsUtils.class, e);
        }
        return isResId ? ResourceUtils.getColor(defaultValue) : defaultValue;
    }

    /**
     * Darkens @color by @factor (0.5 gives half the brightness). Alpha is kept.
     */
    public static int darker(int color, float factor) {
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        return Color.argb(a, Math.max(r, 0), Math.max(g, 0), Math.max(b, 0));
    }

    /**
     * Moves @color toward white by @factor (0 keeps it, 1 gives white). Alpha is kept.
     */
    public static int lighter(int color, float factor) {
        int r = (int) ((Color.red(color) * (1 - factor) / 255 + factor) * 255);
        int g = (int) ((Color.green(color) * (1 - factor) / 255 + factor) * 255);
        int b = (int) ((Color.blue(color) * (1 - factor) / 255 + factor) * 255);
        return Color.argb(Color.alpha(color), Math.min(r, 255), Math.min(g, 255), Math.min(b, 255));
    }

    /**
     * True for a color dark enough that text on it should be white.
     */
    public static boolean isVeryBlack(int r, int g, int b) {
        double luminance = (0.299 * r + 0.587 * g + 0.114 * b) / 255;
        return luminance < 0.5;
    }
}
