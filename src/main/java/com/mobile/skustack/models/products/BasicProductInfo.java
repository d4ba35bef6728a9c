/*
 * Holds the basic product data read from a SOAP answer: identifiers (product ID, UPC, ASIN,
 * FNSKU), name, logo fields, aliases, warehouse bins, serial-scan and serial-length settings, and
 * kit and expiry flags. convertFromSOAP fills the fields in a fixed order, and both constructors
 * leave unread fields at their declared defaults: empty strings, false, 0 and empty lists. The
 * aliases and bins lists are returned and replaced by reference, so callers share them with this
 * object.
 */
package com.mobile.skustack.models.products;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import org.ksoap2.serialization.SoapObject;

/**
 * Basic Product Info, read from the SOAP web service's answer.
 */
public class BasicProductInfo implements ISoapConvertable, Serializable
{
    /**
     * Every String and list field starts non-null, so a failed or partial parse leaves them empty
     * rather than null unless a setter passes null.
     */
    private boolean dependentKit;
    private String productID = "";
    private String upc = "";
    private String asin = "";
    private String fnsku = "";
    private String productName = "";
    private boolean requireSerialScan;
    private String logoURL = "";
    private String logoBytes = "";
    private String logoFileName = "";
    private ArrayList<String> aliases = new ArrayList<>();
    private LinkedList<ProductWarehouseBin> bins = new LinkedList<>();
    private boolean expirable;
    private String locationNotes = "";
    private int serialNumberLength;
    private boolean useDefaultSerialNumberLength;
    private boolean kit;

    public BasicProductInfo(SoapObject obj)
    {
        // A parse exception is only logged, leaving the fields read before it set and the rest at
        // their defaults.
        try
        {
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public BasicProductInfo()
    {
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        // Fields are read in declaration order, so an exception partway through, for example from
        // the Bins casts below, leaves everything after it (expirable, locationNotes, the serial
        // settings, kit) unread.
        this.dependentKit = SoapUtils.getPropertyAsBoolean(obj, "DependentKit", false);
        this.productID = SoapUtils.getPropertyAsString(obj, "ProductID", "");
        this.upc = SoapUtils.getPropertyAsString(obj, "UPC", "");
        this.asin = SoapUtils.getPropertyAsString(obj, "ASIN", "");
        this.fnsku = SoapUtils.getPropertyAsString(obj, "FNSKU", "");
        this.productName = SoapUtils.getPropertyAsString(obj, "ProductName", "");
        this.requireSerialScan = SoapUtils.getPropertyAsBoolean(obj, "RequireSerialScan", false);
        this.logoURL = SoapUtils.getPropertyAsString(obj, "LogoURL", "");
        this.logoBytes = SoapUtils.getPropertyAsString(obj, "LogoBytes", "");
        this.logoFileName = SoapUtils.getPropertyAsString(obj, "LogoFileName", "");
        // Aliases are replaced only when the property is present and non-null; otherwise the list
        // from an earlier call or a setter stays.
        if (SoapUtils.hasProperty(obj, "Aliases")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Aliases");
            if (list != null) {
                this.aliases.clear();
                this.aliases.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
        if (SoapUtils.hasProperty(obj, "Bins")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Bins");
            if (list != null) {
                this.bins.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    // Each child of Bins is cast to SoapObject and built into a
                    // ProductWarehouseBin in the answer's order; a child of another type throws
                    // ClassCastException.
                    this.bins.add(new ProductWarehouseBin((SoapObject) list.getProperty(i)));
                }
            }
        }
        // The answer's IsExpirable and IsKit properties map to the expirable and kit fields.
        this.expirable = SoapUtils.getPropertyAsBoolean(obj, "IsExpirable", false);
        this.locationNotes = SoapUtils.getPropertyAsString(obj, "LocationNotes", "");
        // 0 is passed as the default length; useDefaultSerialNumberLength is read separately and
        // is not combined with the length here.
        this.serialNumberLength = SoapUtils.getPropertyAsInteger(obj, "SerialNumberLength", 0);
        this.useDefaultSerialNumberLength = SoapUtils.getPropertyAsBoolean(obj, "UseDefaultSerialNumberLength", false);
        this.kit = SoapUtils.getPropertyAsBoolean(obj, "IsKit", false);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public boolean isDependentKit()
    {
        return dependentKit;
    }

    public String getProductID()
    {
        return productID;
    }

    public void setProductID(String productID)
    {
        this.productID = productID;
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

    public String getFNSKU()
    {
        return fnsku;
    }

    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public boolean isRequireSerialScan()
    {
        return requireSerialScan;
    }

    public String getLogoURL()
    {
        return logoURL;
    }

    public void setLogoURL(String logoURL)
    {
        this.logoURL = logoURL;
    }

    public String getLogoBytes()
    {
        return logoBytes;
    }

    public void setLogoBytes(String logoBytes)
    {
        this.logoBytes = logoBytes;
    }

    public String getLogoFileName()
    {
        return logoFileName;
    }

    public void setLogoFileName(String logoFileName)
    {
        this.logoFileName = logoFileName;
    }

    public ArrayList<String> getAliases()
    {
        // Returns the live list, so changes made through it change this object.
        return aliases;
    }

    public void setAliases(ArrayList<String> aliases)
    {
        this.aliases = aliases;
    }

    public LinkedList<ProductWarehouseBin> getBins()
    {
        // Returns the live list, in the order the answer gave the bins.
        return bins;
    }

    public void setBins(LinkedList<ProductWarehouseBin> bins)
    {
        this.bins = bins;
    }

    public boolean isExpirable()
    {
        return expirable;
    }

    public void setExpirable(boolean expirable)
    {
        this.expirable = expirable;
    }

    public String getLocationNotes()
    {
        return locationNotes;
    }

    public void setLocationNotes(String locationNotes)
    {
        this.locationNotes = locationNotes;
    }

    public int getSerialNumberLength()
    {
        return serialNumberLength;
    }

    public boolean isUseDefaultSerialNumberLength()
    {
        return useDefaultSerialNumberLength;
    }

    public boolean isKit()
    {
        return kit;
    }
}
