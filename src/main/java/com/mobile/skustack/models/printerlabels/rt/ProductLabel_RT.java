/*
 * Prints a product barcode label on the RT Bluetooth printer: an optional product name on top, a
 * CODE128 barcode of one chosen identifier, and that identifier as text underneath. The
 * constructors chain to the four-argument one, which defaults to SKU (labelType 0), name included
 * and one copy. print() picks the identifier, checks the shared driver connection, then opens a
 * job and sets its size. It builds text and barcode components placed by the inherited position
 * helpers, and finally prints with the copy count and ends. The layout is set locally to 3x1,
 * which places the name at y 5, the barcode at y 40 and the value at y 125.
 */
package com.mobile.skustack.models.printerlabels.rt;

import com.mobile.skustack.R;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.StringUtils;
import com.rtdriver.driver.BarcodeType;
import com.rtdriver.driver.HsBluetoothPrintDriver;

public class ProductLabel_RT
		extends PrinterLabel_RT{
	
	private Product product;
	private boolean includeName = true;
	/**
	 * 0 is SKU, 1 is UPC, 2 is ASIN and 3 is FNSKU. Any other value logs an error and prints the
	 * SKU.
	 */
	private int labelType = 0;
	
	public ProductLabel_RT(Product p){
		this(p, 1);
	}
	
	public ProductLabel_RT(Product p, int labelCopies){
		this(p, true, labelCopies);
	}
	
	public ProductLabel_RT(Product p, boolean includeName, int labelCopies){
		this(p, 0, includeName, labelCopies);
	}
	
	public ProductLabel_RT(
			Product p,
			int labelType,
			boolean includeName,
			int labelCopies){
		super(labelCopies);
		product = p;
		this.labelType = labelType;
		this.includeName = includeName;
	}
	

	/**
	 * Label layout product SKU/UPC/ASIN/FNSKU
	 * top line: [product name]
	 * [barcode]
	 * bottom line: [barcode value]
	 */
	@Override
	public void print(){
		
		ConsoleLogger.infoConsole(getClass(), "printFBAInboundProductLabel(product)...trying to print...test");
		
		// Seeding data with the uppercased SKU makes the default branch print the SKU. It also
		// means getSku() must be non-null even when another identifier is chosen, or toUpperCase
		// throws.
		String data = product.getSku().toUpperCase();
		
		switch(labelType){
		case 0:	/** Sku*/
			data = product.getSku().toUpperCase();
			break;
		case 1: /** UPC */
			data = product.getUPC().toUpperCase();
			break;
		case 2: /** ASIN */
			data = product.getASIN().toUpperCase();
			break;
		case 3: /** FNSKU */
			data = product.getFNSKU().toUpperCase();
			break;
		default:
			ConsoleLogger.errorConsole(getClass(), "Invalid labelType. We are going to just print the SKU");
		}
		
		// The name goes through cutStringInMiddle with limit 40 before the connection check, so a
		// null product name can fail here first.
		final String name = StringUtils.cutStringInMiddle(product.getName(), 40);
		
		final HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
		// Returns before Begin when not connected, so nothing is sent and no copies are printed.
		if(hsBluetoothPrintDriver.IsNoConnection()){
			ConsoleLogger.errorConsole(getClass(), "hsBluetoothPrintDriver is not connected!");
			Trace.logErrorWithMethodName("hsBluetoothPrintDriver is not connected!", new Object(){});
			ToastMaker.makeShortToast(ResourceUtils.getString(R.string.bluetooth_printer_not_connected));
			return;
		}
		
		// The type is chosen here rather than passed in, so width, height and the layout branch
		// all follow this value.
		final LabelType_RT type = LabelType_RT.Label3x1;
		
		String width = Label3x1.WIDTH;
		String height = Label3x1.HEIGHT;
		if(type == LabelType_RT.Label3x1){
			width = Label3x1.WIDTH;
			height = Label3x1.HEIGHT;
		} else if(type == LabelType_RT.Label3x1_5){
			width = Label3x1_5.WIDTH;
			height = Label3x1_5.HEIGHT;
		}
		
		// Begin, SetCLS and SetSize must come before any component prints into the job.
		hsBluetoothPrintDriver.Begin();
		hsBluetoothPrintDriver.SetCLS();
		hsBluetoothPrintDriver.SetSize(width, height);

		if(type == LabelType_RT.Label3x1) {
		
			/**
			 * NAME LABEL
			 */
			BasicLabelText_RT nameLabelText = new BasicLabelText_RT(
	            name,
	            getTextXPositionBasedOnCharLength(name),
	            "5",
	            "0",
	            RTLabelFont.FONT_K,
	            "1",
	            "1");
			
			/**
			 * BARCODE
			 */
			BarcodeComponent_RT barcodeComponent = new BarcodeComponent_RT(
					data,
					getBarcodeCenterXPositionNarrow3Wide1(data), // x 
					"40",
					BarcodeType.CODE128,
					"72");
			// Narrow 3 and wide 1 match the Narrow3Wide1 helper used for the x, so the centering
			// assumption and the printed bar widths agree.
			barcodeComponent.setWide("1");
			barcodeComponent.setNarrow("3");
			
			
			BasicLabelText_RT skuLabelText = new BasicLabelText_RT(
		            data,
		            getTextXPositionBasedOnCharLength(data),
		            "125",
		            "0",
		            RTLabelFont.FONT_K,
		            "1",
		            "1");;
	        
			
			// All three components are built either way; includeName only decides whether the name
			// is sent.
			if(includeName){
				nameLabelText.print(hsBluetoothPrintDriver);
			}
			
			barcodeComponent.print(hsBluetoothPrintDriver);
			skuLabelText.print(hsBluetoothPrintDriver);
			
		} else if(type == LabelType_RT.Label3x1_5) {
			
			/**
			 * NAME LABEL
			 */
			BasicLabelText_RT nameLabelText = new BasicLabelText_RT(
		            name,
		            getTextXPositionBasedOnCharLength(name),
		            "30",
		            "0",
		            RTLabelFont.FONT_K,
		            "1",
		            "1");
			
			
			/**
			 * BARCODE
			 */
			BarcodeComponent_RT barcodeComponent = new BarcodeComponent_RT(
					data,
					getBarcodeCenterXPositionNarrow3Wide1(data), // x
					"65",
					BarcodeType.CODE128,
					"100");
			barcodeComponent.setWide("1");
			barcodeComponent.setNarrow("3");
			
			BasicLabelText_RT skuLabelText = new BasicLabelText_RT(
		            data,
		            getTextXPositionBasedOnCharLength(data),
		            "180",
		            "0",
		            RTLabelFont.FONT_K,
		            "1",
		            "1");;
			
			
			
			if(includeName){
				nameLabelText.print(hsBluetoothPrintDriver);
			}
			
			barcodeComponent.print(hsBluetoothPrintDriver);
			
			skuLabelText.print(hsBluetoothPrintDriver);
		}
		
		// A zero or negative copy count is raised to 1 and written back to the field, so later
		// calls see 1.
		if(labelCopies <= 0){
			labelCopies = 1;
		}
		
		String copies = "1";
		try{
			copies = String.valueOf(labelCopies);
		} catch(Exception e){
			e.printStackTrace();
		}
		if(copies == null || copies.length() == 0){
			copies = "1";
		}
		// The second argument carries the copy count, for example labelCopies 3 prints "3" copies.
		hsBluetoothPrintDriver.SetPRINT("1", copies);
		hsBluetoothPrintDriver.endPro();
		
	}
	
}
