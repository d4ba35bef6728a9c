/*
 * Models a product as the app receives it from the SOAP service: identifiers (SKU, UPC, ASIN,
 * FNSKU), stock and bin data, lot expiry entries, case-pack barcodes, aliases and replacement
 * products. Instances come from convertFromSOAP, from constructors that take another Product or
 * one of several order-line types, or from a bare SKU. The copy paths assign list references
 * instead of duplicating the lists, while convertFromSOAP clears and refills its lists in place,
 * so refreshing one product can change another that shares those lists. The lookup helpers compare
 * SKU, UPC and aliases ignoring case.
 */
package com.mobile.skustack.models.products;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.awd.AWDInboundOrderProduct;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.utils.SoapUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Product, read from the SOAP web service's answer.
 */
public class Product implements ISoapConvertable, Serializable
{
    protected String sku = "";
    protected String logoBase64 = "";
    protected String logoURL = "";
    /**
     * Bins suggested for the product, filled from "BinSuggestions" or by setBinSuggesstions.
     */
    protected LinkedList<ProductWarehouseBin> binSuggestions = new LinkedList<>();
    protected int binID;
    protected String upc = "";
    protected String asin = "";
    protected String fnsku = "";
    protected String binName = "";
    protected int qtyAvailable;
    protected int warehouseID;
    protected boolean expirable;
    protected int id;
    /**
     * Lot and expiry entries from "LotExpirys"; the order-line constructors take this list
     * straight from their source.
     */
    protected List<ProductWarehouseBinLotExpiry> lotExpirys = new ArrayList<>();
    protected boolean requireSerialScan;
    protected List<ProductITF14> casePackBarcodesITF14 = new ArrayList<>();
    /**
     * Alias codes. addAlias and populateAliases keep them free of exact duplicates, and
     * getAliasString and getAliasAppendedString build their text from this list.
     */
    protected ArrayList<String> aliases = new ArrayList<>();
    protected String name = "";
    /**
     * Filled from "SkuOrUpc" by convertFromSOAP, but getSkuOrUpc works out its result from upc and
     * sku rather than returning this field.
     */
    protected String skuOrUpc = "";
    protected String companyName = "";
    protected String manufacturerSKU = "";
    /**
     * Read from SOAP; getAliasAppendedString builds its text from the aliases list rather than
     * from this field.
     */
    protected String aliasAppendedString = "";
    protected int qtyPerCase;
    /**
     * Replacement products, each parsed as a full Product from an entry of "Replacements".
     */
    protected List<Product> replacements = new ArrayList<>();
    protected String warehouseName = "";
    protected String locationNotes = "";
    /**
     * Read from SOAP; getAliasString joins the aliases list rather than returning this field.
     */
    protected String aliasString = "";
    protected String logoFileName = "";
    protected int serialNumberLength;
    protected boolean useDefaultSerialNumberLength;

    /**
     * Copies the fields one by one, so the five list fields end up shared with in, and changes
     * made through either product's lists are seen by both. A null in leaves every field at its
     * initial value.
     */
    public Product(Product in)
    {
        if (in == null)
        {
            return;
        }
        this.sku = in.sku;
        this.logoBase64 = in.logoBase64;
        this.logoURL = in.logoURL;
        this.binSuggestions = in.binSuggestions;
        this.binID = in.binID;
        this.upc = in.upc;
        this.asin = in.asin;
        this.fnsku = in.fnsku;
        this.binName = in.binName;
        this.qtyAvailable = in.qtyAvailable;
        this.warehouseID = in.warehouseID;
        this.expirable = in.expirable;
        this.id = in.id;
        this.lotExpirys = in.lotExpirys;
        this.requireSerialScan = in.requireSerialScan;
        this.casePackBarcodesITF14 = in.casePackBarcodesITF14;
        this.aliases = in.aliases;
        this.name = in.name;
        this.skuOrUpc = in.skuOrUpc;
        this.companyName = in.companyName;
        this.manufacturerSKU = in.manufacturerSKU;
        this.aliasAppendedString = in.aliasAppendedString;
        this.qtyPerCase = in.qtyPerCase;
        this.replacements = in.replacements;
        this.warehouseName = in.warehouseName;
        this.locationNotes = in.locationNotes;
        this.aliasString = in.aliasString;
        this.logoFileName = in.logoFileName;
        this.serialNumberLength = in.serialNumberLength;
        this.useDefaultSerialNumberLength = in.useDefaultSerialNumberLength;
    }

    /**
     * Takes only the identity, logo, flags, aliases, notes and serial settings; bin, stock and
     * warehouse fields keep their defaults of "" or 0.
     */
    public Product(BasicProductInfo in)
    {
        if (in == null)
        {
            return;
        }
        this.sku = in.getProductID();
        this.name = in.getProductName();
        this.logoURL = in.getLogoURL();
        this.upc = in.getUPC();
        this.asin = in.getASIN();
        this.fnsku = in.getFNSKU();
        this.expirable = in.isExpirable();
        this.requireSerialScan = in.isRequireSerialScan();
        this.aliases = in.getAliases();
        this.locationNotes = in.getLocationNotes();
        this.logoFileName = in.getLogoFileName();
        this.serialNumberLength = in.getSerialNumberLength();
        this.useDefaultSerialNumberLength = in.isUseDefaultSerialNumberLength();
    }

    /**
     * Only the SKU is set; the other fields keep their initial values. A null sku is stored as
     * given, and validate would reject it.
     */
    public Product(String sku)
    {
        this.sku = sku;
    }

    /**
     * Takes the SKU, UPC, serial scan flag and the lot expiry list, which is shared with the
     * source rather than duplicated.
     */
    public Product(AWDInboundOrderProduct in)
    {
        if (in == null)
        {
            return;
        }
        this.sku = in.getSku();
        this.upc = in.getUPC();
        this.lotExpirys = in.getLotExpirys();
        this.requireSerialScan = in.isRequireSerialScan();
    }

    /**
     * Takes the SKU, UPC, expirable flag and case quantity; the bin suggestion and lot expiry
     * lists are shared with the source.
     */
    public Product(FBAInboundShipmentProduct in)
    {
        if (in == null)
        {
            return;
        }
        this.sku = in.getSku();
        this.binSuggestions = in.getBinSuggestions();
        this.upc = in.getUPC();
        this.expirable = in.isExpirable();
        this.lotExpirys = in.getLotExpirys();
        this.qtyPerCase = in.getQtyPerCase();
    }

    /**
     * Takes the fields a pick list line carries, including warehouse ID, name and location notes;
     * its two lists are shared with the source.
     */
    public Product(PickListProduct in)
    {
        if (in == null)
        {
            return;
        }
        this.sku = in.getSku();
        this.binSuggestions = in.getBinSuggestions();
        this.upc = in.getUPC();
        this.warehouseID = in.getWarehouseID();
        this.expirable = in.isExpirable();
        this.lotExpirys = in.getLotExpirys();
        this.requireSerialScan = in.isRequireSerialScan();
        this.name = in.getName();
        this.qtyPerCase = in.getQtyPerCase();
        this.locationNotes = in.getLocationNotes();
    }

    /**
     * Parse errors are logged and swallowed, so a bad object yields a product holding only the
     * fields read before the error. Because convertFromSOAP is overridable, a subclass that calls
     * this constructor has its override run before its own field initializers.
     */
    public Product(SoapObject obj)
    {
        try
        {
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public Product()
    {
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        // Each scalar read passes "", 0 or false as the default argument, and the "ProductID"
        // property fills sku.
        this.sku = SoapUtils.getPropertyAsString(obj, "ProductID", "");
        this.logoBase64 = SoapUtils.getPropertyAsString(obj, "LogoBase64", "");
        this.logoURL = SoapUtils.getPropertyAsString(obj, "LogoURL", "");
        // Each child list is cleared and refilled in place only when its property is present and
        // non-null, and a missing list keeps its earlier contents. Because the copy paths share
        // lists, clearing here also empties the list seen by any product that shares it.
        if (SoapUtils.hasProperty(obj, "BinSuggestions")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "BinSuggestions");
            if (list != null) {
                this.binSuggestions.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    // Every child is cast to SoapObject. A child of another type throws, and when
                    // this runs from the SoapObject constructor the rest of the parse is skipped.
                    this.binSuggestions.add(new ProductWarehouseBin((SoapObject) list.getProperty(i)));
                }
            }
        }
        this.binID = SoapUtils.getPropertyAsInteger(obj, "BinID", 0);
        this.upc = SoapUtils.getPropertyAsString(obj, "UPC", "");
        this.asin = SoapUtils.getPropertyAsString(obj, "ASIN", "");
        this.fnsku = SoapUtils.getPropertyAsString(obj, "FNSKU", "");
        this.binName = SoapUtils.getPropertyAsString(obj, "BinName", "");
        this.qtyAvailable = SoapUtils.getPropertyAsInteger(obj, "QtyAvailable", 0);
        this.warehouseID = SoapUtils.getPropertyAsInteger(obj, "WarehouseID", 0);
        this.expirable = SoapUtils.getPropertyAsBoolean(obj, "IsExpirable", false);
        this.id = SoapUtils.getPropertyAsInteger(obj, "ID", 0);
        if (SoapUtils.hasProperty(obj, "LotExpirys")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "LotExpirys");
            if (list != null) {
                this.lotExpirys.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.lotExpirys.add(new ProductWarehouseBinLotExpiry((SoapObject) list.getProperty(i)));
                }
            }
        }
        this.requireSerialScan = SoapUtils.getPropertyAsBoolean(obj, "RequireSerialScan", false);
        if (SoapUtils.hasProperty(obj, "CasePackBarcodesITF14")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "CasePackBarcodesITF14");
            if (list != null) {
                this.casePackBarcodesITF14.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.casePackBarcodesITF14.add(new ProductITF14((SoapObject) list.getProperty(i)));
                }
            }
        }
        if (SoapUtils.hasProperty(obj, "Aliases")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Aliases");
            if (list != null) {
                this.aliases.clear();
                // Unlike populateAliases, this path adds the strings as they come, so duplicate or
                // null aliases are kept.
                this.aliases.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
        this.name = SoapUtils.getPropertyAsString(obj, "ProductName", "");
        this.skuOrUpc = SoapUtils.getPropertyAsString(obj, "SkuOrUpc", "");
        this.companyName = SoapUtils.getPropertyAsString(obj, "CompanyName", "");
        this.manufacturerSKU = SoapUtils.getPropertyAsString(obj, "ManufacturerSKU", "");
        this.aliasAppendedString = SoapUtils.getPropertyAsString(obj, "AliasAppendedString", "");
        this.qtyPerCase = SoapUtils.getPropertyAsInteger(obj, "QtyPerCase", 0);
        if (SoapUtils.hasProperty(obj, "Replacements")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Replacements");
            if (list != null) {
                this.replacements.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    // Each replacement goes through the Product(SoapObject) constructor, so a bad
                    // entry is logged and is still added with the fields it managed to read.
                    this.replacements.add(new Product((SoapObject) list.getProperty(i)));
                }
            }
        }
        this.warehouseName = SoapUtils.getPropertyAsString(obj, "WarehouseName", "");
        this.locationNotes = SoapUtils.getPropertyAsString(obj, "LocationNotes", "");
        this.aliasString = SoapUtils.getPropertyAsString(obj, "AliasString", "");
        this.logoFileName = SoapUtils.getPropertyAsString(obj, "LogoFileName", "");
        this.serialNumberLength = SoapUtils.getPropertyAsInteger(obj, "SerialNumberLength", 0);
        this.useDefaultSerialNumberLength = SoapUtils.getPropertyAsBoolean(obj, "UseDefaultSerialNumberLength", false);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public String getSku()
    {
        return sku;
    }

    public void setSku(String sku)
    {
        this.sku = sku;
    }

    public String getLogoBase64()
    {
        return logoBase64;
    }

    public void setLogoBase64(String logoBase64)
    {
        this.logoBase64 = logoBase64;
    }

    public String getLogoURL()
    {
        return logoURL;
    }

    public void setLogoURL(String logoURL)
    {
        this.logoURL = logoURL;
    }

    public LinkedList<ProductWarehouseBin> getBinSuggestions()
    {
        return binSuggestions;
    }

    public void setBinSuggestions(LinkedList<ProductWarehouseBin> binSuggestions)
    {
        this.binSuggestions = binSuggestions;
    }

    public int getBinID()
    {
        return binID;
    }

    public void setBinID(int binID)
    {
        this.binID = binID;
    }

    public String getUPC()
    {
        return upc;
    }

    public void setUPC(String upc)
    {
        this.upc = upc;
    }

    public String getASIN()
    {
        return asin;
    }

    public void setASIN(String asin)
    {
        this.asin = asin;
    }

    public String getFNSKU()
    {
        return fnsku;
    }

    public void setFNSKU(String fnsku)
    {
        this.fnsku = fnsku;
    }

    public String getBinName()
    {
        return binName;
    }

    public void setBinName(String binName)
    {
        this.binName = binName;
    }

    public int getQtyAvailable()
    {
        return qtyAvailable;
    }

    public void setQtyAvailable(int qtyAvailable)
    {
        this.qtyAvailable = qtyAvailable;
    }

    public int getWarehouseID()
    {
        return warehouseID;
    }

    public void setWarehouseID(int warehouseID)
    {
        this.warehouseID = warehouseID;
    }

    public boolean isExpirable()
    {
        return expirable;
    }

    public void setIsExpirable(boolean expirable)
    {
        this.expirable = expirable;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public List<ProductWarehouseBinLotExpiry> getLotExpirys()
    {
        return lotExpirys;
    }

    public void setLotExpirys(List<ProductWarehouseBinLotExpiry> lotExpirys)
    {
        this.lotExpirys = lotExpirys;
    }

    public boolean isRequireSerialScan()
    {
        return requireSerialScan;
    }

    public void setRequireSerialScan(boolean requireSerialScan)
    {
        this.requireSerialScan = requireSerialScan;
    }

    public List<ProductITF14> getCasePackBarcodesITF14()
    {
        return casePackBarcodesITF14;
    }

    public ArrayList<String> getAliases()
    {
        return aliases;
    }

    public void setAliases(ArrayList<String> aliases)
    {
        this.aliases = aliases;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public String getManufacturerSKU()
    {
        return manufacturerSKU;
    }

    public int getQtyPerCase()
    {
        return qtyPerCase;
    }

    public void setQtyPerCase(int qtyPerCase)
    {
        this.qtyPerCase = qtyPerCase;
    }

    public List<Product> getReplacements()
    {
        return replacements;
    }

    public void setReplacements(List<Product> replacements)
    {
        this.replacements = replacements;
    }

    public String getWarehouseName()
    {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName)
    {
        this.warehouseName = warehouseName;
    }

    public String getLocationNotes()
    {
        return locationNotes;
    }

    public void setLogoFileName(String logoFileName)
    {
        this.logoFileName = logoFileName;
    }

    public void setSerialNumberLength(int serialNumberLength)
    {
        this.serialNumberLength = serialNumberLength;
    }

    public void setUseDefaultSerialNumberLength(boolean useDefaultSerialNumberLength)
    {
        this.useDefaultSerialNumberLength = useDefaultSerialNumberLength;
    }

    /**
     * Matches ignoring case and returns false when either side is null. Unlike upcOrSkuEquals, it
     * does not trim value.
     */
    public boolean skuEquals(String value)
    {
        if (value == null) {
            return false;
        }
        return (sku != null && sku.equalsIgnoreCase(value));
    }

    /**
     * The duplicate check uses String.equals, so "abc" and "ABC" are both kept even though
     * aliasEquals treats them as one.
     */
    public void addAlias(String value)
    {
        if (value != null && !this.aliases.contains(value)) {
            this.aliases.add(value);
        }
    }

    /**
     * Adds value, which may be negative, with no bounds check; for example, 5 adjusted by -7 gives
     * -2.
     */
    public void adjustQtyAvailable(int value)
    {
        this.qtyAvailable += value;
    }

    /**
     * Follows the same rules as skuEquals, but against the UPC.
     */
    public boolean upcEquals(String value)
    {
        if (value == null) {
            return false;
        }
        return (upc != null && upc.equalsIgnoreCase(value));
    }

    /**
     * A kind of product the team uses, as the user info call lists them.
     */
    public static class ProductType implements Serializable
    {
        private int id;
        private String name = "";

        /**
         * ID and Name are read once here and have no setters, so they are fixed after
         * construction; unlike the ISoapConvertable classes, no catch surrounds these reads.
         */
        public ProductType(SoapObject obj)
        {
            this.id = SoapUtils.getPropertyAsInteger(obj, "ID", 0);
            this.name = SoapUtils.getPropertyAsString(obj, "Name", "");
        }

        public int getId()
        {
            return id;
        }

        public String getName()
        {
            return name;
        }
    }

    /**
     * Copies every field of in; the lists are shared, not duplicated.
     */
    public void copy(Product in)
    {
        // A null in leaves this product unchanged.
        if (in == null)
        {
            return;
        }
        // skuOrUpc, aliasAppendedString and aliasString are not assigned here, unlike in the copy
        // constructor.
        this.sku = in.sku;
        this.id = in.id;
        this.binID = in.binID;
        this.upc = in.upc;
        this.asin = in.asin;
        this.fnsku = in.fnsku;
        this.logoBase64 = in.logoBase64;
        this.logoURL = in.logoURL;
        this.logoFileName = in.logoFileName;
        this.binName = in.binName;
        this.qtyAvailable = in.qtyAvailable;
        this.warehouseID = in.warehouseID;
        this.warehouseName = in.warehouseName;
        this.expirable = in.expirable;
        this.lotExpirys = in.lotExpirys;
        this.requireSerialScan = in.requireSerialScan;
        this.serialNumberLength = in.serialNumberLength;
        this.useDefaultSerialNumberLength = in.useDefaultSerialNumberLength;
        this.binSuggestions = in.binSuggestions;
        this.casePackBarcodesITF14 = in.casePackBarcodesITF14;
        this.aliases = in.aliases;
        this.name = in.name;
        this.companyName = in.companyName;
        this.manufacturerSKU = in.manufacturerSKU;
        this.qtyPerCase = in.qtyPerCase;
        this.replacements = in.replacements;
        this.locationNotes = in.locationNotes;
    }

    /**
     * Reads the "Aliases" list of the given object (the product's own SOAP object).
     */
    public void populateAliases(SoapObject soap)
    {
        // A missing or null "Aliases" leaves the current list untouched.
        if (soap == null || !SoapUtils.hasProperty(soap, "Aliases"))
        {
            return;
        }
        SoapObject list = SoapUtils.getPropertyAsSoapObject(soap, "Aliases");
        if (list == null)
        {
            return;
        }
        // A fresh list is built instead of clearing the old one, so products that shared the
        // previous list keep it. addAlias then drops nulls and exact duplicates; for example,
        // ["A","A","B"] gives ["A","B"].
        this.aliases = new ArrayList<>();
        for (String alias : SoapUtils.getPropertyAsStringList(list))
        {
            addAlias(alias);
        }
    }

    /**
     * Reads the bins the server suggests for this product ("BinSuggestions" of the given object).
     */
    public void populatePredeterminedBinSuggestions(SoapObject soap)
    {
        if (soap == null || !SoapUtils.hasProperty(soap, "BinSuggestions"))
        {
            return;
        }
        SoapObject list = SoapUtils.getPropertyAsSoapObject(soap, "BinSuggestions");
        if (list == null)
        {
            return;
        }
        // A fresh list is built here too, and children that are not SoapObject are skipped instead
        // of throwing as they would in convertFromSOAP.
        this.binSuggestions = new LinkedList<>();
        for (int i = 0, n = list.getPropertyCount(); i < n; i++)
        {
            Object child = list.getProperty(i);
            if (child instanceof SoapObject)
            {
                this.binSuggestions.add(new ProductWarehouseBin((SoapObject) child));
            }
        }
    }

    /**
     * Reads the case pack barcodes ("ITF14s") of the given object.
     */
    public void setCasePackBarcodesITF14FromParentSoap(SoapObject soap)
    {
        if (soap == null || !SoapUtils.hasProperty(soap, "ITF14s"))
        {
            return;
        }
        SoapObject list = SoapUtils.getPropertyAsSoapObject(soap, "ITF14s");
        if (list == null)
        {
            return;
        }
        // Reads "ITF14s", not the "CasePackBarcodesITF14" name that convertFromSOAP uses. The list
        // is built aside and swapped in only at the end, so a throw part-way through leaves the
        // old list in place.
        List<ProductITF14> itf14s = new ArrayList<>();
        for (int i = 0, n = list.getPropertyCount(); i < n; i++)
        {
            Object child = list.getProperty(i);
            if (child instanceof SoapObject)
            {
                itf14s.add(new ProductITF14((SoapObject) child));
            }
        }
        this.casePackBarcodesITF14 = itf14s;
    }

    public void setCasePackBarcodesITF14(List<ProductITF14> casePackBarcodesITF14)
    {
        this.casePackBarcodesITF14 = casePackBarcodesITF14;
    }

    /**
     * Replaces the suggested bins; entries that are not bins are skipped.
     */
    public void setBinSuggesstions(List<?> suggestions)
    {
        // A new list is always started, so a null argument clears the suggestions instead of
        // keeping them; for example, a list holding a ProductWarehouseBin and a String keeps only
        // the bin.
        this.binSuggestions = new LinkedList<>();
        if (suggestions == null)
        {
            return;
        }
        for (Object o : suggestions)
        {
            if (o instanceof ProductWarehouseBin)
            {
                this.binSuggestions.add((ProductWarehouseBin) o);
            }
        }
    }

    public void setLocationNotes(String locationNotes)
    {
        this.locationNotes = locationNotes;
    }

    /**
     * The aliases joined with ", ".
     */
    public String getAliasString()
    {
        // For example, aliases ["X1", "Y2"] give "X1, Y2", and a null or empty list gives "". A
        // null entry is appended by StringBuilder as the text "null".
        StringBuilder sb = new StringBuilder();
        if (aliases != null)
        {
            for (String alias : aliases)
            {
                if (sb.length() > 0)
                {
                    sb.append(", ");
                }
                sb.append(alias);
            }
        }
        return sb.toString();
    }

    /**
     * The aliases after a line break, for showing under the SKU; "" when there are none.
     */
    public String getAliasAppendedString()
    {
        String aliasString = getAliasString();
        // For example, "X1, Y2" becomes "\nX1, Y2".
        return aliasString.length() > 0 ? "\n" + aliasString : "";
    }

    /**
     * The UPC when there is one, else the SKU.
     */
    public String getSkuOrUpc()
    {
        // A UPC made only of spaces counts as empty, so the SKU is returned; a non-blank UPC is
        // returned untrimmed.
        return upc != null && upc.trim().length() > 0 ? upc : sku;
    }

    /**
     * Only value is trimmed, not the stored alias, so a stored " A1" never matches.
     */
    public boolean aliasEquals(String value)
    {
        if (value == null || aliases == null)
        {
            return false;
        }
        for (String alias : aliases)
        {
            if (alias != null && alias.equalsIgnoreCase(value.trim()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * True when value is this product's UPC, SKU or one of its aliases (case ignored).
     */
    public boolean upcOrSkuEquals(String value)
    {
        if (value == null)
        {
            return false;
        }
        String v = value.trim();
        // Checks the UPC, then the SKU, then the aliases, and stops at the first match; for
        // example, " abc " matches the SKU "ABC".
        return (upc != null && upc.equalsIgnoreCase(v)) || (sku != null && sku.equalsIgnoreCase(v)) || aliasEquals(v);
    }

    /**
     * Writes seven fields in a fixed order and with fixed types. readObject must read them in
     * exactly this order, or values land in the wrong fields or the read throws. No other fields
     * are written by these methods.
     */
    public void writeObject(ObjectOutputStream stream) throws IOException
    {
        stream.writeObject(sku);
        stream.writeObject(upc);
        stream.writeObject(name);
        stream.writeInt(qtyAvailable);
        stream.writeInt(binID);
        stream.writeObject(binName);
        stream.writeInt(warehouseID);
    }

    /**
     * Mirrors writeObject; the fields it does not read keep their current values.
     */
    public void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException
    {
        this.sku = (String) stream.readObject();
        this.upc = (String) stream.readObject();
        this.name = (String) stream.readObject();
        this.qtyAvailable = stream.readInt();
        this.binID = stream.readInt();
        this.binName = (String) stream.readObject();
        this.warehouseID = stream.readInt();
    }

    /**
     * Throws IllegalArgumentException when the product has no SKU.
     */
    protected void validate()
    {
        // A SKU that is null or only whitespace fails, and each case has its own message.
        if (sku == null)
        {
            throw new IllegalArgumentException("Product.validate(): ProductID == null!");
        }
        if (sku.trim().isEmpty())
        {
            throw new IllegalArgumentException("Product.validate(): ProductID.length = 0");
        }
    }

    /**
     * The name cut to at most maxLength characters, with "..." at the end when it was cut.
     */
    public String getName(int maxLength)
    {
        // For example, the name "Blue Widget Large" (17 characters) with maxLength 10 gives "Blue
        // Wi...", which is the first 7 characters plus the three dots, 10 in all. A maxLength of 3
        // or less returns the whole name uncut, since no room would be left for text before the
        // dots.
        String n = name != null ? name : "";
        if (maxLength <= 3 || n.length() <= maxLength)
        {
            return n;
        }
        return n.substring(0, maxLength - 3) + "...";
    }
}
