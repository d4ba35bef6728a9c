/*
 * Holds the app's fixed color palette as packed Android ARGB ints (0xAARRGGBB), so callers can set
 * colors on views and paints without looking up resources. Every field is a public static final
 * constant read directly by callers, and there are no methods or state. Most entries are fully
 * opaque, with alpha byte 0xff. The entries named TRANS keep the RGB of an opaque entry but carry
 * a lower alpha. The last field is the exception, since it holds a resource id rather than a
 * color.
 */
package com.mobile.skustack;

public class ColorInts {

    /**
     * Opaque action bar colors. In 0xff1b3690 the leading ff is alpha 255, followed by red 0x1b,
     * green 0x36 and blue 0x90.
     */
    public static final int ACTION_BAR_PURPLE               = 0xff1b3690;
    public static final int ACTION_BAR_PURPLE_DARK          = 0xff342c68;
    /**
     * Same value as COLOR_PRIMARY, but the two are separate constants, so editing one leaves the
     * other unchanged.
     */
    public static final int ACTION_BAR_PURPLE_LT            = 0xff5c4db5;
    public static final int ACTION_BAR_PURPLE_DIM           = 0xff253d8e;
    public static final int ACTION_BAR_PURPLE_DIM2          = 0xff33488e;
    public static final int ACTION_BAR_PURPLE_XXTRA_LT      = 0xffbeafcc;
    public static final int ACTION_BAR_PURPLE_XTRA_LT       = 0xff857eb2;
    public static final int ACTION_BAR_BLUE                 = 0xff009ac3;
    public static final int ACTION_BAR_BLUE_DARK            = 0xff006da5;
    public static final int ACTION_BAR_BLUE_DARK_HEAVY      = 0xff00537c;
    public static final int ACTION_BAR_BLUE_LT              = 0xff87c5d3;

    /**
     * Translucent forms of action bar colors, where the low three bytes match an opaque entry and
     * only the alpha byte differs. For example 0xbf is 191, and 191/255 is about 0.75, matching
     * TRANS75; 0x8c is 140, about 0.55; 0x59 is 89, about 0.35; 0xb3 is 179, about 0.70.
     */
    public static final int ACTION_BAR_PURPLE_TRANS75       =	0xbf1b3690;
    public static final int ACTION_BAR_PURPLE_XTRA_LT_TRANS70 = 0xb3857eb2;
    public static final int ACTION_BAR_PURPLE_TRANS55       = 0x8c1b3690;
    public static final int ACTION_BAR_PURPLE_TRANS35       = 0x591b3690;

    /**
     * Primary and accent palette. COLOR_PRIMARY_LT_TRANS70 reuses the RGB of COLOR_PRIMARY_LT
     * (7c6fc3) with alpha 0xb3, which is about 70 percent of 255.
     */
    public static final int COLOR_PRIMARY                   = 0xff5c4db5;
    public static final int COLOR_PRIMARY_LT                = 0xff7c6fc3;
    public static final int COLOR_PRIMARY_LT_TRANS70        = 0xb37c6fc3;
    public static final int COLOR_PRIMARY_DARK              = 0xff41357e;
    public static final int COLOR_PRIMARY_X_LT              = 0xff9d93d2;
    public static final int COLOR_ACCENT                    = 0xffb366ff;
    public static final int COLOR_ACCENT_2                  = 0xffdd5dff;

    public static final int TEAL_LIGHT                      = 0xffb3ffff;
    public static final int SKY_BLUE                        = 0xff00bfff;

    /**
     * RED is not pure red, because its blue byte is 0x10 rather than 0x00.
     */
    public static final int RED                             = 0xffff0010;
    public static final int RED_LIGHT                       = 0xffff4c4c;
    public static final int DARK_RED                        = 0xffbf0000;

    public static final int ORANGE                          = 0xffffa500;
    public static final int ORANGE_FEDEX                    = 0xfffe6406;

    public static final int YELLOW                          = 0xffffff00;

    public static final int GOLD                            = 0xffffd700;
    public static final int GOLD_UPS                        = 0xffffb406;

    public static final int SUN_FLOWER                      = 0xfff1c40f;

    /**
     * Neutral tones from white to black. The pure greys have all three channel bytes equal, for
     * example GRAY is 0xb5 in each channel. BLACK_LIGHT, 0xff3b3d3d, has a slightly higher green
     * byte than its red and blue bytes.
     */
    public static final int WHITE                           = 0xffffffff;
    public static final int LIGHT_GRAY                      = 0xffcecece;
    public static final int PALE_GREY                       = 0xfff4f4f4;
    public static final int GRAY                            = 0xffb5b5b5;
    public static final int DEEP_GRAY                       = 0xff8c8c8c;
    public static final int DARK_GRAY                       = 0xff424242;
    public static final int CHARCOAL_GRAY                   = 0xff2b2b2b;
    public static final int BLACK_LIGHT                     = 0xff3b3d3d;
    public static final int BLACK                           = 0xff000000;

    public static final int DARK_GREEN                      = 0xff1c6300;
    public static final int GREEN                           = 0xff00ff21;
    public static final int GREEN_LIGHT                     = 0xff99ffa6;
    public static final int FOREST_GREEN                    = 0xff4a7023;
    public static final int SAP_GREEN                       = 0xff308014;
    public static final int MED_GREEN                       = 0xff21a800;

    public static final int BLUE                            = 0xff007fff;
    public static final int ROYAL_BLUE                      = 0xff0066cc;
    public static final int DARK_NAVY                       = 0xff0d3c7a;
    public static final int NAVY                            = 0xff00137f;
    public static final int NAVY_2                          = 0xff233d8e;
    public static final int NAVY_OFF                        = 0xff115275;
    public static final int LIGHT_NAVY                      = 0xff1779b5;
    public static final int NAVI_TAB_DRK_BLUE               = 0xff4286c0;
    public static final int ROYAL_BLUE_DULL                 = 0xff1a8acc;
    public static final int BLUE_DULL                       = 0xff6666ff;
    public static final int TEAL                            = 0xff1affff;
    public static final int BABY_BLUE                       = 0xff6399ff;

    public static final int BROWN                           = 0xff341b14;
    public static final int BROWN_LIGHT                     = 0xff5b3227;
    public static final int BROWN_LIGHT_2                   = 0xff703d30;
    public static final int SANDY_BROWN                     = 0xffffd899;

    public static final int PURPLE_FEDEX                    = 0xff65009a;

    public static final int PINK                            = 0xffff9393;

    // Resource id of the transparent color, not a color value
    public static final int TRANSPARENT                     = R.color.Transparent;



}
