/*
 * Prints an order confirmation label for one picked order on the Bluetooth RT printer. The top
 * line shows the carrier and the picked/required quantity, then the order ID as a barcode, then
 * the order-source order ID. print() reads these values from the OrderDataItem given to the
 * constructor and checks the shared driver connection. It then sends begin, clear and size, then
 * the drawing commands, then print and end, in that order.
 */
package com.mobile.skustack.models.printerlabels.rt;

import com.mobile.skustack.R;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;
import com.rtdriver.driver.HsBluetoothPrintDriver;

public class PickListOrderConfirmationLabel_RT
		extends PrinterLabel_RT{
	
	private OrderDataItem odi;

	public PickListOrderConfirmationLabel_RT(OrderDataItem odi){
		super();
		this.odi = odi;
	}
	
	/**
	 * ===========================================
	 * | ODI.SHIP CARRIER     QTY PICKED/QTY REQ  | 
	 * | ***********ORDER ID(BARCODE)**********   |
	 * | *********ORDER SOURCE ORDER ID********   |
	 * ===========================================
	 */
	@Override
	public void print(){
		ConsoleLogger.infoConsole(getClass(), "printOrderConfirmationLabel(odi)...trying to print...test");
		/**
		 * ITEM #1
		 * ORDER ID (barcode)
		 */
		final String data = String.valueOf(odi.getOrderID());
		final String orderSourceOrderId = String.valueOf(odi.getOrderSourceOrderID());
		final String shipCarrier = odi.getShippingCarrier();
		final int totalQtyPicked = odi.getTotalOrderQtyPicked();
		final int totalQtyReq = odi.getTotalOrderQtyReq();
		// Builds picked over required, so 3 picked of 5 gives "3/5".
		final StringBuilder sb = new StringBuilder().append(totalQtyPicked).append("/").append(totalQtyReq);
		final String qtyString = sb.toString();
		
		ConsoleLogger.infoConsole(getClass(), "data = " + data);
		ConsoleLogger.infoConsole(getClass(), "orderSourceOrderId = " + orderSourceOrderId);
		ConsoleLogger.infoConsole(getClass(), "shipCarrier = " + shipCarrier);
		ConsoleLogger.infoConsole(getClass(), "qtyString = " + qtyString);
				
		final HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
		// With no connection the method logs, shows a short toast and returns before Begin, so no
		// commands reach the driver.
		if(hsBluetoothPrintDriver.IsNoConnection()){
			ConsoleLogger.errorConsole(getClass(), "hsBluetoothPrintDriver is not connected!");
			Trace.logErrorWithMethodName("hsBluetoothPrintDriver is not connected!", new Object(){});
			ToastMaker.makeShortToast(ResourceUtils.getString(R.string.bluetooth_printer_not_connected));
			return;
		}
		
		// Begin and SetCLS open the job and clear it before the size and any drawing are sent. The
		// size is the 3x1.5 pair "100" by "42.5".
		hsBluetoothPrintDriver.Begin();
		hsBluetoothPrintDriver.SetCLS();
		final String width = Label3x1_5.WIDTH;
		final String height = Label3x1_5.HEIGHT;
		hsBluetoothPrintDriver.SetSize(width, height);
		
		// Worked out once from the order ID and reused for both the barcode and the source-order
		// text below it, so the two start at the same x.
		String barcodeXpos = getBarcodeCenterXPosition(data);
		
		// Carrier at x 10 and quantity at x 505 share the top row at y 5.
		hsBluetoothPrintDriver.PrintText("10", "5", "2", "0", "1", "1", shipCarrier);
		hsBluetoothPrintDriver.PrintText("505", "5", "2", "0", "1", "1", qtyString);	
		// The barcode sits at y 60 and the source-order ID text at y 210 below it, both at the
		// computed x.
		hsBluetoothPrintDriver.CodePrint(barcodeXpos, "60", "128M", "120", "1", "0", "2", "2", data);	
		hsBluetoothPrintDriver.PrintText(barcodeXpos, "210", "2", "0", "1", "1", orderSourceOrderId);
		
		// The second argument is the copy count, fixed to 1 here, so labelCopies has no effect on
		// this label.
		hsBluetoothPrintDriver.SetPRINT("1", "1");
		hsBluetoothPrintDriver.endPro();
	}

	/**
	 * Gives the same result as the base formula, 150 + (8 - length) * 10. For example, a
	 * 6-character order ID gives 150 + 20 = "170", and a 10-character one gives 150 - 20 = "130".
	 */
	@Override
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
		int textLength = data.length();
		
		int diff = defTextLength - textLength;
		
		if(diff != 0) {
			diff = diff * 10;			
			diff = defSkuCenteredXpos + diff;
		} 
		
		else {
			diff = defSkuCenteredXpos;
		}
		
		// The "150" default is kept only if the conversion throws.
		String result = "150";
		try {			
			result = String.valueOf(diff);			
		} catch(Exception e) {
			Trace.printStackTrace(getClass(), e, "Exception thrown when trying to fins the barcode center X position");
		}
		
		return result;		
	}

}
