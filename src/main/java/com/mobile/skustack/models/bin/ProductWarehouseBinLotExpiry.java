/*
 * Models one lot of a product held in a bin, identified by bin ID, SKU, lot number and expiry
 * date, with its available quantity inherited from Product. Records are built from SOAP lot rows,
 * including those ProductWarehouseBin reads from its LotExpirys list, from shipped-order lot data,
 * or from explicit values. equals and hashCode agree on the same four fields, with SKU and lot
 * compared without regard to case.
 */
package com.mobile.skustack.models.bin;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.ISerializableObject;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.rma.OrderItemShippedLotExpiry;
import com.mobile.skustack.utils.Hashcode;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class ProductWarehouseBinLotExpiry extends Product implements ISerializableObject, ISoapConvertable 
{

	public static final String KEY_ExpiryDate = "ExpiryDate";
	public static final String KEY_LotNumber = "LotNumber";
	public static final String KEY_QtyAvailable = "QtyAvailable";

	
	private DateTime expiryDate;
	/**
	 * Compared without regard to case in equals, and case-folded before hashing.
	 */
	private String lotNumber; //the lot # this qty falls under

	public ProductWarehouseBinLotExpiry()
	{
		
	}
	
	public ProductWarehouseBinLotExpiry(
			String sku,
			String upc,
			int binID,
			String binName,
			int warehouseID,
			DateTime expiryDate,
			String lotNumber, 
			int qtyAvailable)
	{
		setSku(sku);
		setUPC(upc);
		setBinID(binID);
		setBinName(binName);
		setWarehouseID(warehouseID);
		
		this.expiryDate = expiryDate;
		this.lotNumber = lotNumber;
		setQtyAvailable(qtyAvailable);
	}
	
	/**
	 * Carries over only product ID, expiry, lot and quantity; location fields are set to 0 or
	 * empty strings because the shipped record supplies none.
	 */
	public ProductWarehouseBinLotExpiry(OrderItemShippedLotExpiry in)
	{
		setSku(in.getProductId());
		setUPC("");
		setBinID(0);
		setBinName("");
		setWarehouseID(0);
		setWarehouseName("");
		this.expiryDate = in.getExpiryDate();
		this.lotNumber = in.getLotNumber();
		setQtyAvailable(in.getQty());
	}
	
	/**
	 * Parsing errors are logged and swallowed, leaving a partly filled record.
	 */
	public ProductWarehouseBinLotExpiry(SoapObject object)
	{
		try 
		{
			convertFromSOAP(object);
		}
		catch(Exception ex)
		{
			Trace.printStackTrace(getClass(), ex);
		}
	}
	
	@Override
	public void convertFromSOAP(SoapObject object) 
	{
		setUPC(SoapUtils.getPropertyAsString(object, "UPC"));
		setSku(SoapUtils.getPropertyAsString(object, "ProductID"));
		setBinID(SoapUtils.getPropertyAsInteger(object, "BinID"));
		setBinName(SoapUtils.getPropertyAsString(object, "BinName"));
		setWarehouseID(SoapUtils.getPropertyAsInteger(object, "WarehouseID"));
		
		expiryDate = SoapUtils.getPropertyAsDateTime(object, KEY_ExpiryDate);
		lotNumber = SoapUtils.getPropertyAsString(object, KEY_LotNumber);
		
		setQtyAvailable(SoapUtils.getPropertyAsInteger(object, KEY_QtyAvailable));
		setWarehouseName(SoapUtils.getPropertyAsString(object, "WarehouseName"));
	
	}
	

	@Override
	public SoapObject toSOAP()
	{
		return null;
	}
	
	@Override
	public boolean equals(Object obj) 
	{
		if(obj == null)
			return false;
		
		if(!(obj instanceof ProductWarehouseBinLotExpiry))
			return false;
		
		ProductWarehouseBinLotExpiry other = (ProductWarehouseBinLotExpiry) obj;
		
		boolean isEqual = true;
		String otherSku = other.getSku();
		String otherLot = other.lotNumber;
		DateTime otherExp = other.expiryDate;
		
		// Warehouse ID and name are not compared, so the same bin ID, SKU, lot and expiry recorded
		// under two warehouses count as equal.
		isEqual = this.getBinID() == other.getBinID() && 
				this.getSku().equalsIgnoreCase(otherSku) && 
				this.lotNumber.equalsIgnoreCase(otherLot) && 
				this.expiryDate.equals(otherExp);
		
		return isEqual;
	}
	
	@Override
	public int hashCode() 
	{
		// SKU and lot are case-folded before hashing so that lots "ab12" and "AB12", which
		// equalsIgnoreCase treats as equal, also get the same hash.
		return new Hashcode.HashcodeBuilder()
				.add(this.getBinID())
				.add(foldCase(this.getSku()))
				.add(foldCase(this.lotNumber))
				.add(this.expiryDate)
				.build()
				.hashCode();
	}
	
	// Case-folds each char the same way equalsIgnoreCase compares them.
	private static String foldCase(String value)
	{
		if(value == null)
			return null;
		
		char[] chars = value.toCharArray();
		for(int i = 0; i < chars.length; i++)
			chars[i] = Character.toLowerCase(Character.toUpperCase(chars[i]));
		return new String(chars);
	}
	
	
	//ACCESSORS
	public DateTime getExpiryDate() {
		return expiryDate;
	}


	public void setExpiryDate(DateTime expiryDate) {
		this.expiryDate = expiryDate;
	}


	public String getLotNumber() {
		return lotNumber;
	}


	public void setLotNumber(String lotNumber) {
		this.lotNumber = lotNumber;
	}
	
}// end of ProductWarehouseBinLotExpiry CLass
