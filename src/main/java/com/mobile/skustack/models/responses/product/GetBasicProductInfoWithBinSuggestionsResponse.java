/*
 * Turns a SOAP response into one product record with its bin suggestions, and exposes the record's
 * fields through getters and setters that pass through to it. The constructor parses the whole
 * response object into a BasicProductInfo held in a single field. Every getter and setter reads or
 * writes that one object. If parsing fails, the field keeps the empty BasicProductInfo it was
 * given at construction, so callers still get an object to work with. Callers should not expect an
 * exception from construction.
 */
package com.mobile.skustack.models.responses.product;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.products.BasicProductInfo;

import java.util.ArrayList;
import java.util.LinkedList;

import org.ksoap2.serialization.SoapObject;

/**
 * Response wrapper whose product data lives entirely in the held BasicProductInfo; no field is
 * stored directly on this class.
 */
public class GetBasicProductInfoWithBinSuggestionsResponse implements ISoapConvertable
{
    public static final String KEY_ProductID = "ProductID";
    public static final String KEY_ProductName = "ProductName";
    public static final String KEY_UPC = "UPC";
    public static final String KEY_Aliases = "Aliases";
    public static final String KEY_LogoURL = "LogoURL";
    public static final String KEY_LogoBytes = "LogoBytes";
    public static final String KEY_LogoFileName = "LogoFileName";
    public static final String KEY_BasicProductInfo = "BasicProductInfo";
    public static final String KEY_Bins = "Bins";

    /**
     * Starts as an empty instance so the getters and setters have an object to use even if the
     * response is null or fails to parse. It becomes null only through setBasicProductInfo(null).
     */
    private BasicProductInfo basicProductInfo = new BasicProductInfo();

    /**
     * Any exception thrown while parsing is logged and swallowed, so construction never fails. The
     * object then holds whatever BasicProductInfo was in place when the failure happened.
     */
    public GetBasicProductInfoWithBinSuggestionsResponse(SoapObject respSoap)
    {
        try {
            convertFromSOAP(respSoap);
        }
        catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    /**
     * The whole response object, not a child property, is handed to BasicProductInfo. For a null
     * response nothing is parsed and the default empty instance stays.
     */
    @Override
    public void convertFromSOAP(SoapObject soapObj)
    {
        if (soapObj != null) {
            try {
                // The field is only replaced once the BasicProductInfo constructor returns. A
                // parse that throws therefore leaves the earlier instance in place.
                basicProductInfo = new BasicProductInfo(soapObj);
            }
            catch (NullPointerException e) {
                // Only null-pointer and index errors are caught and logged here. Any other
                // exception type reaches the catch in the constructor.
                Trace.printStackTrace(this.getClass(), Skustack.context, e);
            }
            catch (IndexOutOfBoundsException e) {
                Trace.printStackTrace(this.getClass(), Skustack.context, e);
            }
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public BasicProductInfo getBasicProductInfo()
    {
        return basicProductInfo;
    }

    public void setBasicProductInfo(BasicProductInfo basicProductInfo)
    {
        this.basicProductInfo = basicProductInfo;
    }

    public String getSku()
    {
        // Returns an empty string rather than null when the held object has been set to null. The
        // same null guard is used by every getter below.
        return basicProductInfo != null ? basicProductInfo.getProductID() : "";
    }

    public void setSku(String sku)
    {
        // A null held object makes this call throw, and the catch logs the error, so the setter
        // silently does nothing. The other setters behave the same way.
        try {
            basicProductInfo.setProductID(sku);
        }
        catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    public String getName()
    {
        return basicProductInfo != null ? basicProductInfo.getProductName() : "";
    }

    public void setName(String name)
    {
        try {
            basicProductInfo.setProductName(name);
        }
        catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    public String getUPC()
    {
        return basicProductInfo != null ? basicProductInfo.getUPC() : "";
    }

    public void setUPC(String upc)
    {
        try {
            basicProductInfo.setUPC(upc);
        }
        catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    public String getLogoURL()
    {
        return basicProductInfo != null ? basicProductInfo.getLogoURL() : "";
    }

    public void setLogoURL(String logoURL)
    {
        try {
            basicProductInfo.setLogoURL(logoURL);
        }
        catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    /**
     * Returns the logo bytes string held by BasicProductInfo.
     */
    public String getBase64()
    {
        return basicProductInfo != null ? basicProductInfo.getLogoBytes() : "";
    }

    public void setBase64(String base64)
    {
        try {
            basicProductInfo.setLogoBytes(base64);
        }
        catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    public String getLogoFileName()
    {
        return basicProductInfo != null ? basicProductInfo.getLogoFileName() : "";
    }

    public void setLogoFileName(String fileName)
    {
        try {
            basicProductInfo.setLogoFileName(fileName);
        }
        catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    public ArrayList<String> getAliases()
    {
        // For a null held object, each call returns a new empty list, so changes made to it are
        // not kept.
        return basicProductInfo != null ? basicProductInfo.getAliases() : new ArrayList<String>();
    }

    public void setAliases(ArrayList<String> aliases)
    {
        try {
            basicProductInfo.setAliases(aliases);
        }
        catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    public void setBins(LinkedList<ProductWarehouseBin> bins)
    {
        try {
            basicProductInfo.setBins(bins);
        }
        catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    /**
     * For a null held object, each call returns a new empty LinkedList rather than a shared one.
     */
    public LinkedList<ProductWarehouseBin> getBins()
    {
        return basicProductInfo != null ? basicProductInfo.getBins() : new LinkedList<ProductWarehouseBin>();
    }



}
