/*
 * Models one product's stock in one warehouse bin. It extends Product with a primary flag, serial
 * numbers, sales velocity, quantity sold and unit capacity. Instances are filled from a SOAP
 * response through convertFromSOAP, from JSON through initFromJSON, from another object through
 * copy, or from the text and int constructors, which parse numbers and log bad input rather than
 * throw. Bin identity in equals, hashCode and nameEquals goes through getBinName, which trims and
 * upper-cases, so name checks ignore case and surrounding spaces. toJSON and initFromJSON share
 * the same eight keys, and writeObject and readObject must handle values in the same order.
 */
package com.mobile.skustack.models.bin;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.interfaces.json.IJsonConvertable;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.Hashcode;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.utils.StringUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class ProductWarehouseBin extends Product implements ISoapConvertable, IJsonConvertable 
{
	private static final long serialVersionUID = 3939562997919535623L;
	public static final String KEY_IS_PRIMARY = "IsPrimary";
	public static final String KEY_Velocity = "Velocity";
	public static final String KEY_QtySold = "QtySold";
	
	public static final String KEY_ProductLogoBytes = "ProductLogoBytes";
	public static final String KEY_ProductLogoFileName = "ProductLogoFileName";
	public static final String KEY_ProductLogoURL = "ProductLogoURL";
	
	public static final String KEY_QTY_AVAIL = "QtyAvailable";
	public static final byte PRIMARY = 0;
	public static final byte SECONDARY = 1;
	public static final byte OVERSTOCK = 2;
	public static final byte OTHER = -1;
	
	private boolean isPrimary;
	/**
	 * Defaults to the empty string so getProductIDKey can trim it when no key was ever given.
	 */
	private String productIDKey = "";
	/**
	 * Starts as an empty ArrayList; copy and setSerials replace the reference rather than copying
	 * entries, so two bins can end up sharing one list.
	 */
	private List<String> serials = new ArrayList<String>();
	
	private int velocity;
	private int qtySold;	
	
	/**
	 * Filled from the UnitCapacity SOAP property and exposed through getUnitCapacity.
	 */
	private int binUnitCapacity;
	
	public ProductWarehouseBin()
	{
		
	}
	public ProductWarehouseBin(ProductWarehouseBin in)
	{
		copy(in);
	}
	
	/**
	 * The argument's static type is Product, so this call resolves to the copy that takes a
	 * Product, not the bin overload below.
	 */
	public ProductWarehouseBin(Product in)
	{
		copy(in);
	}
	
	/**
	 * Any exception during parsing is logged and swallowed, leaving a partly filled object instead
	 * of failing the caller.
	 */
	public ProductWarehouseBin(SoapObject in)
	{
		try 
		{
			convertFromSOAP(in);
		}
		catch(Exception ex)
		{
			Trace.printStackTrace(getClass(), Skustack.context, ex);
		}
	}
	
	/**
	 * Only JSONException is caught here; other runtime exceptions from initFromJSON reach the
	 * caller.
	 */
	public ProductWarehouseBin(JSONObject in)
	{
		try 
		{
			initFromJSON(in);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Both IDs are parsed from text; a null or non-numeric value is logged and that field keeps
	 * its prior value while construction continues, e.g. ("A-01", "12", "x") sets binID 12 and
	 * leaves warehouseID untouched.
	 */
	public ProductWarehouseBin(
			String binName, 
			String binID, 
			String warehouseID)
	{
		super();
		this.binName = binName;
		try
		{
			this.binID = Integer.parseInt(binID);
		}
		catch(NumberFormatException ex)
		{
			ConsoleLogger.errorConsole(getClass(), "Error, the Bin ID is not a valid numeric value !");
			ex.printStackTrace();
		}
		try
		{
			this.warehouseID = Integer.parseInt(warehouseID);
		}
		catch(NumberFormatException ex)
		{
			ConsoleLogger.errorConsole(getClass(), "Error, the Bin ID is not a valid numeric value !");
			ex.printStackTrace();
		}

	}// end of constructor
	
	/**
	 * Only binID can fail to parse here because the warehouse ID already arrives as an int.
	 */
	public ProductWarehouseBin(
			String binName, 
			String binID, 
			int warehouseID)
	{
		super();
		this.binName = binName;
		try
		{
			this.binID = Integer.parseInt(binID);
		}
		catch(NumberFormatException ex)
		{
			ConsoleLogger.errorConsole(getClass(), "Error, the Bin ID is not a valid numeric value !");
			ex.printStackTrace();
		}
		this.warehouseID = warehouseID;

	}// end of constructor
	
	public ProductWarehouseBin(
			String binName, 
			int binID, 
			int warehouseID)
	{
		super();
		this.binName = binName;
		
		this.binID = binID;
		this.warehouseID = warehouseID;

	}// end of constructor
	
	public ProductWarehouseBin(
			String binName, 
			int binID, 
			int warehouseID,
			int qtyAvailable)
	{
		this(binName, binID, warehouseID);
		this.qtyAvailable = qtyAvailable;
	}// end of constructor
	
	public ProductWarehouseBin(
			String binName, 
			int binID, 
			int warehouseID,
			int qtyAvailable,
			String productIDKey)
	{
		this(binName, binID, warehouseID, qtyAvailable);
		this.productIDKey = productIDKey;
	}// end of constructor
	
	/**
	 * Delegates to the text-binID, int-warehouse constructor, so a bad binID is logged rather than
	 * thrown.
	 */
	public ProductWarehouseBin(
			String binName, 
			String binID, 
			int warehouseID,
			int qtyAvailable)
	{
		this(binName, binID, warehouseID);
		this.qtyAvailable = qtyAvailable;
	}// end of constructor
	
	public ProductWarehouseBin(
			String binName, 
			String binID, 
			int warehouseID,
			int qtyAvailable,
			String productIDKey)
	{
		this(binName, binID, warehouseID, qtyAvailable);
		this.productIDKey = productIDKey;
	}// end of constructor
	
	/**
	 * Delegates to the all-text constructor, so either ID may be left unparsed.
	 */
	public ProductWarehouseBin(
			String binName, 
			String binID, 
			String warehouseID,
			int qtyAvailable)
	{
		this(binName, binID, warehouseID);
		this.qtyAvailable = qtyAvailable;
	}// end of constructor
	
	public ProductWarehouseBin(
			String binName, 
			String binID, 
			String warehouseID,
			int qtyAvailable,
			String productIDKey)
	{
		this(binName, binID, warehouseID, qtyAvailable);
		this.productIDKey = productIDKey;
	}// end of constructor

	
	/**
	 * The quantity is parsed after both IDs; bad text is logged and leaves qtyAvailable at its
	 * prior value, e.g. "ten" changes nothing.
	 */
	public ProductWarehouseBin(
			String binName, 
			String binID, 
			String warehouseID,
			String qtyAvailable)
	{
		this(binName, binID, warehouseID);
		try
		{
			this.qtyAvailable = Integer.parseInt(qtyAvailable);
		}
		catch(NumberFormatException ex)
		{
			ConsoleLogger.errorConsole(getClass(), "Error, the Bin ID is not a valid numeric value !");
			ex.printStackTrace();
		}	
	}// end of constructor
	
	public ProductWarehouseBin(
			String binName, 
			String binID, 
			String warehouseID,
			String qtyAvailable,
			String productIDKey)
	{
		this(binName, binID, warehouseID, qtyAvailable);
		this.productIDKey = productIDKey;
	}// end of constructor

	
	/**
	 * Copies the parent's fields, then isPrimary and the serials reference; productIDKey,
	 * velocity, qtySold and unit capacity keep this object's own values.
	 */
	public void copy(ProductWarehouseBin in)
	{
		super.copy(in);
		this.isPrimary = in.isPrimary;
		this.serials = in.serials;
	}
	
	protected Object clone() throws CloneNotSupportedException 
	{
		return super.clone();
	}
	
	/**
	 * Two bins are equal when their WarehouseIDs match and either their BinIDs or their BinNames match
	 */
	@Override
	public boolean equals(Object obj) 
	{
		// Within one warehouse, an ID match alone or a normalized name match alone is enough: bin
		// 5 "A-01" equals bin 5 "B-02", and bin 7 " a-01" equals bin 9 "A-01".
		boolean out = false;
		if(obj != null && obj instanceof ProductWarehouseBin)
		{
			ProductWarehouseBin binwarehouse = (ProductWarehouseBin) obj;
			int warehouseID = binwarehouse.getWarehouseID();
			String binNameCompare = binwarehouse.getBinName();
			int binID = binwarehouse.getBinID();
			
			if(this.warehouseID == warehouseID)
			{
				// Both names come from getBinName, so they are already trimmed and upper-cased
				// before comparison.
				if(this.binID == binID || this.getBinName().equalsIgnoreCase(binNameCompare))
				{
					out = true;
				}
			}
		}
		return out;
	}
	
	@Override
	public int hashCode() 
	{
		// Only warehouseID feeds the hash, since equal bins may differ in binID or name.
		return new Hashcode.HashcodeBuilder()
				.add(warehouseID).build().hashCode();
	}
	
	/**
	 * @param obj - {@link Object} to compare BinNames with
	 * @return <li><code>true</code> - if the argument is of type {@link ProductWarehouseBin} and it's BinName equals the current Instances BinName<br>
	 * <li><code>false</code> - if the above condition is not stisfied<br>
	 */
	public boolean nameEquals(Object obj)
	{
		if(obj != null && obj instanceof ProductWarehouseBin)
		{
			String binName = ((ProductWarehouseBin)obj).getBinName();
			return this.getBinName().equalsIgnoreCase(binName);
		}
		return false;
	}
	
	/**
	 * @param name - {@link String} of name to compare to current Instances BinName
	 * @return <li><code>true</code> - if the given {@link String} argument is not null, and equals the current Instances BinName<br>
	 * <li><code>false</code> - if the above condition is not stisfied<br>
	 */
	public boolean nameEquals(String name)
	{
		// Only the argument needs trimming because getBinName already trims the stored name; "
		// a-01 " matches a bin stored as "A-01".
		if(name != null)
			return this.getBinName().equalsIgnoreCase(name.trim());
		return false;
	}
	
	@Override
	public String toString() 
	{
		StringBuffer out = new StringBuffer();
		out.append("--------------------------------------------------------------" + "\n");
		out.append("Bin:")
			.append(" [ Bin Name: " + binName + " ]")
			.append(" [ Bin ID: " + binID + " ]")
			.append(" [ Warehouse ID: " + warehouseID + " ]")
			.append(" [ ProductID: " + sku + " ]")
			.append(" [ Qty: " + qtyAvailable + " ]")
			.append(" [ isPrimary: " + isPrimary + " ]")
			.append(" " + (StringUtils.NEW_LINE));
		return out.toString();
	}
	
	@Override
	public void convertFromSOAP(SoapObject object) 
	{
		setUPC(SoapUtils.getPropertyAsString(object, "UPC"));
		// ProductID is written straight into the inherited sku field, which getProductID reads
		// back.
		sku = SoapUtils.getPropertyAsString(object, "ProductID");
		setName(SoapUtils.getPropertyAsString(object, "ProductName"));
		setBinID(SoapUtils.getPropertyAsInteger(object, "BinID"));
		setBinName(SoapUtils.getPropertyAsString(object, "BinName"));
		setWarehouseID(SoapUtils.getPropertyAsInteger(object, "WarehouseID"));
		setWarehouseName(SoapUtils.getPropertyAsString(object, "WarehouseName"));
		
		setQtyAvailable(SoapUtils.getPropertyAsInteger(object, KEY_QTY_AVAIL));
		isPrimary = SoapUtils.getPropertyAsBoolean(object, KEY_IS_PRIMARY);
		binUnitCapacity = SoapUtils.getPropertyAsInteger(object, "UnitCapacity");
		
		setLogoBase64(SoapUtils.getPropertyAsString(object, KEY_ProductLogoBytes));
		// The logo file name falls back to an empty string when the property is absent.
		setLogoFileName(SoapUtils.getPropertyAsString(object, KEY_ProductLogoFileName, ""));
		setLogoURL(SoapUtils.getPropertyAsString(object, KEY_ProductLogoURL));

		populateAliases(object);
		
		// Sales figures default to 0 when the response omits them.
		qtySold = SoapUtils.getPropertyAsInteger(object, KEY_QtySold, 0);
		velocity = SoapUtils.getPropertyAsInteger(object, KEY_Velocity, 0);
		
		this.setRequireSerialScan(SoapUtils.getPropertyAsBoolean(object, "RequireSerialScan"));
		// Absent serial settings default to a length of -1 and to using the default length.
		this.setSerialNumberLength(SoapUtils.getPropertyAsInteger(object, "SerialNumberLength", -1));
		this.setUseDefaultSerialNumberLength(SoapUtils.getPropertyAsBoolean(object, "UseDefaultSerialNumberLength", true));
		
		setCasePackBarcodesITF14FromParentSoap(object);

		// Each child of LotExpirys is cast to SoapObject, parsed into a lot record and appended to
		// the inherited lotExpirys list; the list is not cleared first, so a second call on the
		// same object adds the records again.
		if (SoapUtils.hasProperty(object, "LotExpirys"))
		{
			SoapObject soap = SoapUtils.getPropertyAsSoapObject(object, "LotExpirys");
			if (soap != null)
			{
				int count = soap.getPropertyCount();
				for (int i = 0; i < count; i++)
				{
					SoapObject soapResult = (SoapObject) soap.getProperty(i);
					ProductWarehouseBinLotExpiry expiry = new ProductWarehouseBinLotExpiry(soapResult);
					lotExpirys.add(expiry);
				}
			}
		}
		
		setIsExpirable(SoapUtils.getPropertyAsBoolean(object, "IsExpirable"));

		return;
	}// end of convertFromSOAP()
	
	@Override
	public SoapObject toSOAP() {
		return null;
	}
	/**
	 * Converts the Object to a JSON Object, 
	 * @return {@link JSONObject} representation of ProductWarehouseBin Object
	 * @throws JSONException
	 */
	@Override
	public JSONObject toJSON() throws JSONException 
	{
		// Writes only bin, warehouse, quantity, primary and product identity keys; serials,
		// velocity, sales and logo data are left out, and initFromJSON reads back exactly these
		// keys.
		JSONObject object = new JSONObject();
		object.put("BinID", binID);
		object.put("BinName", binName);
		object.put("WarehouseID", warehouseID);
		object.put("WarehouseName", warehouseName);
		object.put(KEY_QTY_AVAIL, qtyAvailable);
		object.put(KEY_IS_PRIMARY, isPrimary);
		object.put("UPC", upc);
		object.put("ProductID", sku);
		return object;
	}// end of toJSON()
	
	
	
	@Override
	public void initFromJSON(JSONObject object) throws JSONException 
	{
		// Each absent key gets a default: -1 for both IDs, empty strings for names, UPC and
		// ProductID, 0 for quantity and false for IsPrimary, e.g. {"BinID":3} gives bin 3 in
		// warehouse -1 with quantity 0.
		setBinID(object.has("BinID") ? object.getInt("BinID") : -1);
		setBinName(object.has("BinName") ? object.getString("BinName") : "");
		setWarehouseID(object.has("WarehouseID") ? object.getInt("WarehouseID") : -1);
		setWarehouseName(object.has("WarehouseName") ? object.getString("WarehouseName") : "");
		setQtyAvailable(object.has(KEY_QTY_AVAIL) ? object.getInt(KEY_QTY_AVAIL) : 0);
		isPrimary = (object.has(KEY_IS_PRIMARY) ? object.getBoolean(KEY_IS_PRIMARY) : false);
		
		setUPC(object.has("UPC") ? object.getString("UPC") : "");
		sku = (object.has("ProductID") ? object.getString("ProductID") : "");
		return; 
	}// end of initFromJSON()
	
	// ACCESSORS
	
	public String getProductID() {
		return getSku();
	}
	public void setProductID(String productID) {
		this.sku = productID;
	}
	@Override
	public String getUPC() {
		// Returns an empty string for a null UPC or for the literal text anyType{}, otherwise the
		// UPC passed through StringUtils.trimAll.
		return upc != null && !upc.trim().equalsIgnoreCase("anyType{}") ? 
				StringUtils.trimAll(upc) : "";
	}
	@Override
	public String getBinName() 
	{
		// A stored " a-01 " reads as "A-01" and a null name reads as an empty string; comparisons,
		// validation and serialization all see this form.
		return binName != null ? binName.trim().toUpperCase() : "";
	}
	public void setBinID(String binID) 
	{
		try {
			// Null or non-numeric text is logged and leaves binID unchanged.
			this.binID = Integer.parseInt(binID);
		} catch (NumberFormatException e) { 
			e.printStackTrace(); }
	}
	public void incrementQtyAvailable(int increment) {
		// Negative increments subtract and no lower bound is applied, e.g. 3 plus -5 gives -2.
		this.qtyAvailable += increment;
	}
	public void setQtyAvailable(String qtyAvailable) {
		try {
			this.qtyAvailable = Integer.parseInt(qtyAvailable);
		} catch (NumberFormatException e) { 
			e.printStackTrace(); }
	}
	
	public void setProductIDKey(String productIDKey) {
		this.productIDKey = productIDKey;
	}
	public String getProductIDKey() {
		// setProductIDKey must not be given null, because the stored value is trimmed on every
		// read.
		return productIDKey.trim();
	}
	
	public boolean isPrimary() {
		return isPrimary;
	}
	public void setPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}
	public void setPrimary(String isPrimary) {
		// Boolean.parseBoolean yields true only for "true" in any letter case; null or any other
		// text sets false.
		this.isPrimary = Boolean.parseBoolean(isPrimary);
	}
	@Override
	public String getWarehouseName() {
		return warehouseName != null ? warehouseName.trim() : "";
	}
	
	public int getUnitCapacity() {
		return binUnitCapacity;
	}
	
	public void setUnitCapacity(int unitCapacity) {
		this.binUnitCapacity = unitCapacity;
	}
	
	public int getQtySold() {
		return qtySold;
	}
	public void setQtySold(int qtySold) {
		this.qtySold = qtySold;
	}
	
	public int getVelocity() {
		return velocity;
	}

	public void setVelocity(int velocity) {
		this.velocity = velocity;
	}
	
	/**
	 * @param serial - {@link String} serial number
	 */
	public void addSerial(String serial)
	{
		// The result of the list's add decides which log line is written; the serial is stored
		// exactly as given, without trimming.
		if(serials.add(serial))
			ConsoleLogger.infoConsole(getClass(), "Serial# "+serial+" added to Product "+getSku()+"'s serials array");
		else
			ConsoleLogger.infoConsole(getClass(), "Failed to add Serial# "+serial+" to Product "+getSku()+"'s serials array");
	}
	
	public boolean removeSerial(String serial)
	{
		// Removes only the first entry equal to serial, compared case-sensitively.
		boolean removed = serials.remove(serial);
		
		if(removed)
			ConsoleLogger.infoConsole(getClass(), "Serial# "+serial+" removed from Product "+getSku()+"'s serials array");
		else
			ConsoleLogger.infoConsole(getClass(), "Failed to remove Serial# "+serial+" from Product "+getSku()+"'s serials array");
		
		return removed;
	}
	public List<String> getSerials() 
	{
		// Returns the live list, so changes made by callers alter this bin's serials.
		return serials;
	}
	public void setSerials(List<String> serials) 
	{
		this.serials = serials;
	}
	
	@Override
	public void writeObject(ObjectOutputStream stream) throws IOException 
	{
		// The parent's fields are written first, then the normalized bin name. The stream is
		// left open for the caller.
		super.writeObject(stream);
		stream.writeObject(this.getBinName());
		stream.flush();
		return;
	}
	
	@Override
	public void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException 
	{
		super.readObject(stream);
		// Reads in the order writeObject wrote, parent fields and then the bin name; the stream is
		// closed afterward, so nothing may read from it after this call.
		this.setBinName((String) stream.readObject());
		stream.close();
		return;
	}
	
	@Override
	protected void validate() {

		super.validate();

		// getBinName trims, so a name made only of spaces also fails the empty check.
		if (getBinName() == null)
			throw new IllegalArgumentException("Product.validate(): ProductID == null!");
		if (getBinName().isEmpty())
			throw new IllegalArgumentException("Product.validate(): ProductID.length = 0");
	}

}// end of ProductWarehouseBin Class
