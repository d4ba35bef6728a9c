/*
 * Holds a product's measurements read from a SOAP object and written back to one: item, shipping
 * and case dimensions and weights, case and pallet quantities, and verification flags.
 * convertFromSOAP reads 24 properties, while toSOAP writes 15: the SKU, the nine dimensions, three
 * weights and two quantities. The verification flags, name, weight and DimensionsFullySet are
 * therefore not included when sending. Dimension setters come in pairs: a double form that stores
 * the value as given, and a string form that parses text and keeps the old value on bad input.
 */
package com.mobile.skustack.models.products.info;

import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Product Information, read from the SOAP web service's answer.
 */
public class ProductInformation implements ISoapConvertable, Serializable
{
    private String sku = "";
    private double shipLength;
    private double shipWidth;
    private double shipHeight;
    private boolean dimensionsFullySet;
    private double length;
    private double height;
    private double width;
    private double caseLength;
    private double caseHeight;
    private double caseWidth;
    private double productWeight;
    private double shipWeight;
    private double caseWeight;
    private int caseQty;
    private int palletQty;
    private boolean productWeightVerified;
    private boolean productDimensionsVerified;
    private boolean packageWeightVerified;
    private boolean packageDimensionsVerified;
    private boolean caseWeightVerified;
    private boolean caseDimensionsVerified;
    private String name = "";
    private double weight;

    public ProductInformation()
    {
    }

    /**
     * Parsing errors are logged and swallowed, so fields after the failing read stay at 0, false
     * or the empty string.
     */
    public ProductInformation(SoapObject obj)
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

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        // The SKU comes from "ProductID", and toSOAP writes it back under the same name, so the
        // two must stay in step.
        this.sku = SoapUtils.getPropertyAsString(obj, "ProductID", "");
        this.shipLength = SoapUtils.getPropertyAsDouble(obj, "ShipLength", 0);
        this.shipWidth = SoapUtils.getPropertyAsDouble(obj, "ShipWidth", 0);
        this.shipHeight = SoapUtils.getPropertyAsDouble(obj, "ShipHeight", 0);
        this.dimensionsFullySet = SoapUtils.getPropertyAsBoolean(obj, "DimensionsFullySet", false);
        this.length = SoapUtils.getPropertyAsDouble(obj, "Length", 0);
        this.height = SoapUtils.getPropertyAsDouble(obj, "Height", 0);
        this.width = SoapUtils.getPropertyAsDouble(obj, "Width", 0);
        this.caseLength = SoapUtils.getPropertyAsDouble(obj, "CaseLength", 0);
        this.caseHeight = SoapUtils.getPropertyAsDouble(obj, "CaseHeight", 0);
        this.caseWidth = SoapUtils.getPropertyAsDouble(obj, "CaseWidth", 0);
        this.productWeight = SoapUtils.getPropertyAsDouble(obj, "ProductWeight", 0);
        this.shipWeight = SoapUtils.getPropertyAsDouble(obj, "ShipWeight", 0);
        this.caseWeight = SoapUtils.getPropertyAsDouble(obj, "CaseWeight", 0);
        this.caseQty = SoapUtils.getPropertyAsInteger(obj, "CaseQty", 0);
        this.palletQty = SoapUtils.getPropertyAsInteger(obj, "PalletQty", 0);
        this.productWeightVerified = SoapUtils.getPropertyAsBoolean(obj, "ProductWeightVerified", false);
        this.productDimensionsVerified = SoapUtils.getPropertyAsBoolean(obj, "ProductDimensionsVerified", false);
        this.packageWeightVerified = SoapUtils.getPropertyAsBoolean(obj, "PackageWeightVerified", false);
        this.packageDimensionsVerified = SoapUtils.getPropertyAsBoolean(obj, "PackageDimensionsVerified", false);
        this.caseWeightVerified = SoapUtils.getPropertyAsBoolean(obj, "CaseWeightVerified", false);
        this.caseDimensionsVerified = SoapUtils.getPropertyAsBoolean(obj, "CaseDimensionsVerified", false);
        this.name = SoapUtils.getPropertyAsString(obj, "Name", "");
        // weight is read separately from productWeight and shipWeight, and toSOAP does not send
        // it.
        this.weight = SoapUtils.getPropertyAsDouble(obj, "Weight", 0);
    }

    /**
     * The product information as Products_SetInformation takes it, under the names it is read by.
     */
    @Override
    public SoapObject toSOAP()
    {
        // Values are taken from the fields at the moment of the call, so setters used before it
        // are reflected. Edits made through setName, setWeight or to the verification flags are
        // not sent.
        SoapObject object = new SoapObject(WebServiceHelper.NAMESPACE, "ProductInformation");
        object.addProperty("ProductID", this.sku);
        object.addProperty("ShipLength", this.shipLength);
        object.addProperty("ShipWidth", this.shipWidth);
        object.addProperty("ShipHeight", this.shipHeight);
        object.addProperty("Length", this.length);
        object.addProperty("Height", this.height);
        object.addProperty("Width", this.width);
        object.addProperty("CaseLength", this.caseLength);
        object.addProperty("CaseHeight", this.caseHeight);
        object.addProperty("CaseWidth", this.caseWidth);
        object.addProperty("ProductWeight", this.productWeight);
        object.addProperty("ShipWeight", this.shipWeight);
        object.addProperty("CaseWeight", this.caseWeight);
        object.addProperty("CaseQty", this.caseQty);
        object.addProperty("PalletQty", this.palletQty);
        return object;
    }

    public String getSku()
    {
        return sku;
    }

    public double getShipLength()
    {
        return shipLength;
    }

    public double getShipWidth()
    {
        return shipWidth;
    }

    public double getShipHeight()
    {
        return shipHeight;
    }

    /**
     * Reflects the service's DimensionsFullySet as read; setting dimensions here does not update
     * it.
     */
    public boolean isDimensionsFullySet()
    {
        return dimensionsFullySet;
    }

    public double getLength()
    {
        return length;
    }

    public double getHeight()
    {
        return height;
    }

    public double getWidth()
    {
        return width;
    }

    public double getCaseLength()
    {
        return caseLength;
    }

    public double getCaseHeight()
    {
        return caseHeight;
    }

    public double getCaseWidth()
    {
        return caseWidth;
    }

    public double getProductWeight()
    {
        return productWeight;
    }

    public void setProductWeight(double productWeight)
    {
        this.productWeight = productWeight;
    }

    public double getShipWeight()
    {
        return shipWeight;
    }

    public void setShipWeight(double shipWeight)
    {
        this.shipWeight = shipWeight;
    }

    public double getCaseWeight()
    {
        return caseWeight;
    }

    public void setCaseWeight(double caseWeight)
    {
        this.caseWeight = caseWeight;
    }

    public int getCaseQty()
    {
        return caseQty;
    }

    /**
     * Sent by toSOAP as CaseQty, with no check for zero or negative values.
     */
    public void setCaseQty(int caseQty)
    {
        this.caseQty = caseQty;
    }

    public int getPalletQty()
    {
        return palletQty;
    }

    /**
     * The verification flags have no setters and toSOAP does not send them, so they only mirror
     * what was read.
     */
    public boolean isProductWeightVerified()
    {
        return productWeightVerified;
    }

    public boolean isProductDimensionsVerified()
    {
        return productDimensionsVerified;
    }

    public boolean isPackageWeightVerified()
    {
        return packageWeightVerified;
    }

    public boolean isPackageDimensionsVerified()
    {
        return packageDimensionsVerified;
    }

    public boolean isCaseWeightVerified()
    {
        return caseWeightVerified;
    }

    public boolean isCaseDimensionsVerified()
    {
        return caseDimensionsVerified;
    }

    /**
     * Changes only the local copy, since toSOAP does not include the name.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    public double getWeight()
    {
        return weight;
    }

    public void setWeight(double weight)
    {
        this.weight = weight;
    }

    /**
     * Dimension setters that take the text a scale or a field gives; text that is not a number
     * leaves the value unchanged.
     */
    public void setLength(String value)
    {
        // E.g. " 12.5 " stores 12.5, while "abc" or null keeps the current length.
        this.length = parseDouble(value, this.length);
    }

    public void setWidth(String value)
    {
        this.width = parseDouble(value, this.width);
    }

    public void setHeight(String value)
    {
        this.height = parseDouble(value, this.height);
    }

    public void setShipLength(String value)
    {
        this.shipLength = parseDouble(value, this.shipLength);
    }

    public void setShipWidth(String value)
    {
        this.shipWidth = parseDouble(value, this.shipWidth);
    }

    public void setShipHeight(String value)
    {
        this.shipHeight = parseDouble(value, this.shipHeight);
    }

    private static double parseDouble(String value, double fallback)
    {
        try
        {
            // Null returns the fallback without parsing, and text that is not a number throws
            // NumberFormatException, which also yields the fallback, e.g. "12,5" with fallback 10
            // returns 10. "NaN", "Infinity" and "1e3" do parse and are stored as NaN, infinity and
            // 1000.
            return value != null ? Double.parseDouble(value.trim()) : fallback;
        }
        catch (NumberFormatException e)
        {
            return fallback;
        }
    }

    /**
     * The double overloads store the value unchecked, so negative, zero or NaN values are kept and
     * sent by toSOAP.
     */
    public void setLength(double length)
    {
        this.length = length;
    }

    public void setWidth(double width)
    {
        this.width = width;
    }

    public void setHeight(double height)
    {
        this.height = height;
    }

    public void setShipLength(double shipLength)
    {
        this.shipLength = shipLength;
    }

    public void setShipWidth(double shipWidth)
    {
        this.shipWidth = shipWidth;
    }

    public void setShipHeight(double shipHeight)
    {
        this.shipHeight = shipHeight;
    }

    /**
     * Case dimensions parse text with the same fallback rule as the item and shipping dimensions.
     */
    public void setCaseLength(String value)
    {
        this.caseLength = parseDouble(value, this.caseLength);
    }

    public void setCaseLength(double caseLength)
    {
        this.caseLength = caseLength;
    }

    public void setCaseWidth(String value)
    {
        this.caseWidth = parseDouble(value, this.caseWidth);
    }

    public void setCaseWidth(double caseWidth)
    {
        this.caseWidth = caseWidth;
    }

    public void setCaseHeight(String value)
    {
        this.caseHeight = parseDouble(value, this.caseHeight);
    }

    public void setCaseHeight(double caseHeight)
    {
        this.caseHeight = caseHeight;
    }
}
