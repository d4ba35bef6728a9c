/*
 * Keeps one shared snapshot of a product's basic details (ID, name, UPC, logo as Base64, bin
 * suggestions and aliases) that any code calling getInstance can read. Data goes in through one of
 * the setData overloads or the single setters. setProductFromData copies the snapshot back onto a
 * Product. isDataNull treats the snapshot as empty whenever the product ID is null, and clearData
 * resets the ID, name, UPC, logo and aliases. There is no static clear, so the single object lives
 * on and is only emptied.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.ArrayList;
import java.util.LinkedList;

public class BasicProductInfoInstance {

	private static BasicProductInfoInstance instance = null;
	
	private String productID = null;
	private String productName = null;
	private String productUPC = null;
	private String logoBase64 = "";
	/**
	 * Bin suggestions; set only through setBins and handed to the Product in setProductFromData.
	 */
	private LinkedList<ProductWarehouseBin> bins = new LinkedList<ProductWarehouseBin>();
	private ArrayList<String> aliases = new ArrayList<String>();
	
	public static BasicProductInfoInstance getInstance() {
	    if(instance == null) {
	        instance = new BasicProductInfoInstance();
	    }
	    return instance;
	}
	
	/**
	 * Only the ID is checked, so a snapshot with a name but no ID counts as empty.
	 */
	public boolean isDataNull(){
		return productID == null;
	}
	
	/**
	 * Clears all data in this instance
	 */
	public void clearData(){
		this.productID = null;
		this.productName = null;
		this.productUPC = null;
		this.logoBase64 = "";
		this.aliases = new ArrayList<String>();
		ConsoleLogger.errorConsole(this.getClass(), "AbbrvProductInfo data has been cleared!");
	}
	
	public void setData(String productID, String productName, String productUPC, String logoBase64){
		this.productID = productID;
		this.productName = productName;
		this.productUPC = productUPC;
		this.logoBase64 = logoBase64;
		ConsoleLogger.infoConsole(this.getClass(), "BasicProductInfo data has been set !");
		ConsoleLogger.infoConsole(this.getClass(), "ProductName: " + productName);
		ConsoleLogger.infoConsole(this.getClass(), "ProductID: " + productID);
		ConsoleLogger.infoConsole(this.getClass(), "ProductUPC: " + productUPC);
		ConsoleLogger.infoConsole(this.getClass(), "LogoBase64: " + logoBase64);
	}
	
	public void setData(String productID, String productName, String productUPC, String logoBase64, ArrayList<String> productAliases){
		// Reuses the four-field overload first. productAliases must be non-null because its
		// toString is logged after the other fields are already stored.
		this.setData(productID, productName, productUPC, logoBase64);
		this.aliases = productAliases;
		ConsoleLogger.infoConsole(this.getClass(), "Aliases: " + productAliases.toString());
	}
	
	public void setData(Product product){
		// This overload logs nothing on success. A null product leaves the previous snapshot in
		// place and logs an error.
		if(product != null){
			this.productID = product.getSku();
			this.productName = product.getName();
			this.productUPC = product.getUPC();
			this.logoBase64 = product.getLogoBase64();
			this.aliases = product.getAliases();
		}else{
			Trace.logError(Skustack.context, "Could not set BasicProductInfo because Product parameter is null!");
		}
	}
	
	public void setProductFromData(Product product){
		// A null product fails on the first setter; the NullPointerException is logged and nothing
		// is copied.
		try{
			product.setName(productName);
			product.setSku(productID);
			product.setUPC(productUPC);
			product.setLogoBase64(logoBase64);
			// The stored bins become the product's bin suggestions.
			product.setBinSuggesstions(bins);
			product.setAliases(aliases);
		}catch(NullPointerException e){
			Trace.printStackTrace(this.getClass(), Skustack.context, e);
		}
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductUPC() {
		return productUPC;
	}

	public void setProductUPC(String productUPC) {
		this.productUPC = productUPC;
	}

	public String getLogoBase64() {
		return logoBase64;
	}

	public void setLogoBase64(String logoBase64) {
		this.logoBase64 = logoBase64;
	}

	public LinkedList<ProductWarehouseBin> getBins() {
		return bins;
	}

	public void setBins(LinkedList<ProductWarehouseBin> bins) {
		this.bins = bins;
	}

	public ArrayList<String> getAliases() {
		return aliases;
	}

	public void setAliases(ArrayList<String> aliases) {
		this.aliases = aliases;
	}
	
	
	

}
