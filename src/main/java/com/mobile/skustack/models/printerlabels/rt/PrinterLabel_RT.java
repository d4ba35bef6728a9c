package com.mobile.skustack.models.printerlabels.rt;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.RandomGenerator;

/**
 * Base for labels sent to HsBluetoothPrintDriver. Subclasses run the whole print job and use these
 * helpers to place fields by character count. Positions are returned as strings because the driver
 * takes strings.
 */
public abstract class PrinterLabel_RT {	
	
	public enum LabelType_RT{
		Label3x1,
		Label3x1_5,
	}
	
	/**
	 * Defaults to 1; ProductLabel_RT raises zero or less back to 1 when printing.
	 */
	protected int labelCopies = 1;
	
	public PrinterLabel_RT(){
		super();
	}
	
	public PrinterLabel_RT(final int labelCopies){
		super();
		this.labelCopies = labelCopies;
	}
	
	public abstract void print();
	
	
	/**
	 * Finds the optimum barcode x position
	 * so that the barcode is centered
	 * 
	 * @param data
	 * @return
	 */
	public String getBarcodeCenterXPosition(
			String data){
		
		/**
		 * Default SKU centered X Position
		 * for a 3 x 1 label is X=150
		 */
		final int defSkuCenteredXpos = 150;
				
		/**
		 * 10 is about the pixel width of a character
		 */
		int defTextLength = 8;
		// Null data throws NullPointerException here.
		int textLength = data.length();
		
		// X = 150 + (8 - length) * 10: 12 characters give 110, 5 give 180. The else branch gives
		// the same 150 the formula would.
		int diff = defTextLength - textLength;
		
		if(diff != 0) {
			diff = diff * 10;			
			diff = defSkuCenteredXpos + diff;
		} 
		
		else {
			diff = defSkuCenteredXpos;
		}
		
		String result = "150";
		try {			
			result = String.valueOf(diff);			
		} catch(Exception e) {
			Trace.printStackTrace(getClass(), e, "Exception thrown when trying to fins the barcode center X position");
		}
		
		return result;		
	}
		

	/**
	 * Find optimum barcode X pos based on narrow=2
	 * and wide=2
	 * @param data
	 * @return
	 */
	public String getBarcodeCenterXPositionNarrow2Wide2(String data) {
				
		/**
		 * Default SKU centered X Position
		 * for a 3 x 1 label is X=150
		 */
		final int defSkuCenteredXpos = 150;
				
		/**
		 * 10 is about the pixel width of a character
		 */
		
		
		/**
		 * 8 is a typical SKU character length
		 */
		int defTextLength = 8;
		int textLength = data.length();
		
		// Same formula and numbers as getBarcodeCenterXPosition.
		int diff = defTextLength - textLength;
		
		if(diff != 0) {
			diff = diff * 10;			
			diff = defSkuCenteredXpos + diff;
		} 
		
		else {
			diff = defSkuCenteredXpos;
		}
		
		String result = "150";
		try {			
			result = String.valueOf(diff);			
		} catch(Exception e) {
			Trace.printStackTrace(getClass(), e, "Exception thrown when trying to fins the barcode center X position");
		}
		
		return result;		
	}
	
	/**
	 * Find optimum barcode X pos based on narrow=3
	 * and wide=1; never returns a negative position
	 * @param data
	 * @return
	 */
	public String getBarcodeCenterXPositionNarrow3Wide1(String data) {
				
		/**
		 * Default SKU centered X Position
		 * for a 3 x 1 label is X=100
		 */
		final int defSkuCenteredXpos = 100;
				
		/**
		 * 12 is about the pixel width of a character
		 */
		
		
		/**
		 * 8 is a typical SKU character length
		 */
		int defTextLength = 8;
		int textLength = data.length();
		
		// X = 100 + (8 - length) * 12: 10 characters give 76, 16 give 4.
		int diff = defTextLength - textLength;
		
		if(diff != 0) {
			diff = diff * 12;			
			diff = defSkuCenteredXpos + diff;
		} 
		
		else {
			diff = defSkuCenteredXpos;
		}
		
		String result = String.valueOf(defSkuCenteredXpos);
		try {
			
			// Only negative values move to 5, so 17 characters give 5 while 16 still give 4.
			if(diff < 0) {
				diff = 5;
			}
			
			result = String.valueOf(diff);			
		} catch(Exception e) {
			Trace.printStackTrace(getClass(), e, "Exception thrown when trying to fins the barcode center X position");
		}
		
		ConsoleLogger.infoConsole(getClass(), "data = " + data + ", defTextXpos = " + diff + ", finalXPos = " + result);
		
		return result;		
	}
	
	/**
	 * Finds the text x position based on the number of characters
	 * @param text
	 * @return
	 */
	public String getTextXPositionBasedOnCharLength(String text) {
		
		final int defTextXPos = 200;
		
		final int defTextLength = 10;
		
		final int textLength = text.length();
		// X = 200 + (10 - length) * 5: 14 characters give 180, an empty string gives 250. Null
		// text throws.
		int diff = defTextLength - textLength;
		
		if(diff != 0) {
			diff = diff * 5;
			diff = defTextXPos + diff;
		} else {
			diff = defTextXPos;
		}
		
		ConsoleLogger.infoConsole(getClass(), "text = " + text + ", textLength = " + textLength + ", defTextLength = " + defTextLength 
				+ ", diff = " + (defTextLength - textLength) + ", defTextXpos = " + diff);
		
		return String.valueOf(diff);
	}
	
	
	private String[] letters = {
			"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","Y","V","W","X","Y","Z"
	};
	
	private String getTestDataForChars(int numChars) {
		StringBuilder builder = new StringBuilder();		
		
		for(int i = 0; i < numChars; i++) {
			// Index 25 is the last entry of the 26-entry letters array, so the bounds must stay
			// within 0 to 25.
			final int index = RandomGenerator.generateIntegerBetween(0, 25);
			String letter = letters[index];		
			builder.append(letter);
		}
		
		return builder.toString();
	}
	
	
	public int getLabelCopies(){
		return labelCopies;
	}

	public void setLabelCopies(int labelCopies){
		this.labelCopies = labelCopies;
	}
	
	
	
	/**
	 * Width and height strings are passed straight to SetSize.
	 */
	public interface Label3x1{
		String WIDTH = "100";
		String HEIGHT = "29";
	}
	
	public interface Label3x1_5{
		String WIDTH = "100";
		String HEIGHT = "42.5";
	}
}
