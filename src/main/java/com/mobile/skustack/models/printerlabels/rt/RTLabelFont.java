/*
 * Font name strings passed to the RT driver's text commands; ProductLabel_RT uses FONT_K for both
 * text lines.
 */
package com.mobile.skustack.models.printerlabels.rt;

public interface RTLabelFont {

	String FONT_TSS24 = "TSS24.BF2";
	String FONT_TST24 = "TST24.BF2";
	String FONT_1 = "1";
	String FONT_2 = "2";
	String FONT_3 = "3";
	String FONT_4 = "4";
	String FONT_5 = "5";
	String FONT_6 = "6";
	String FONT_7 = "7";
	String FONT_8 = "8";
	String FONT_K = "K";
}
