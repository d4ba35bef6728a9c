/*
 * Models one component product of a kit on a pick list, filled from a SOAP response and printable
 * as a key/value summary. The no-argument constructor creates the two order-data lists inherited
 * from PickListProduct, and the SOAP constructor calls it first so those lists exist before
 * convertFromSOAP runs. convertFromSOAP reads fixed property names into the inherited setters plus
 * the kit-specific quantity per kit and total kits. It hands nested replacements, aliases, bin
 * suggestions and lot expiry data to inherited populate methods.
 */
package com.mobile.skustack.models.products.picklist;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.utils.ToStringBuilder;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class PickListKitChildProduct extends PickListProduct
{
    public static final String KEY_PRODUCT_NAME = "ProductName";
    public static final String KEY_PRODUCT_ID = "ProductID";
    public static final String KEY_PRODUCT_UPC = "UPC";
    public static final String KEY_QTY_REQ = "QtyRequired";
    public static final String KEY_QTY_PICKED = "QtyPicked";
    public static final String KEY_QTY_PER_KIT = "QtyPerKit";
    public static final String KEY_TOTAL_KITS = "TotalKits";
    public static final String KEY_ORDER_ID_LIST = "OrderIDList";
    public static final String KEY_REPLACEMENTS = "ReplacementProducts";
    public static final String KEY_LOGO_BYTES = "LogoBytes";
    public static final String KEY_BINS = "Bins";

    /**
     * Both stay zero until convertFromSOAP sets them from QtyPerKit and TotalKits.
     */
    private int qtyPerKit = 0;
    private int totalKits = 0;

    public PickListKitChildProduct()
    {
        super();
        // Both lists start empty; toString reads orderDataList, so it must not be null.
        this.orderDataList = new PickListProductOrderDataItemList();
        this.orderDataListToUnpick = new PickListProductOrderDataItemList();
    }

    public PickListKitChildProduct(SoapObject soap)
    {
        this();
        try
        {
            // A failure part-way is logged, and the object keeps the fields set before it, with
            // the rest at their defaults.
            convertFromSOAP(soap);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public String toString()
    {
        Map<String, Object> map = new HashMap<>();

        map.put(KEY_PRODUCT_NAME, this.getName());
        // The ProductID key holds the SKU, mirroring convertFromSOAP, which stores that property
        // through setSku.
        map.put(KEY_PRODUCT_ID, this.getSku());
        map.put(KEY_PRODUCT_UPC, this.getUPC());
        map.put(KEY_QTY_REQ, this.getQtyRequired());
        map.put(KEY_QTY_PICKED, this.getQtyPicked());
        map.put(KEY_QTY_PER_KIT, this.getQtyPerKit());
        map.put(KEY_TOTAL_KITS, this.getTotalKits());
        map.put(KEY_ORDER_ID_LIST, this.getOrderDataList().toString());
        map.put(KEY_REPLACEMENTS, this.replacements.toString());
        map.put("Aliases", this.aliases.toString());

        ToStringBuilder builder = new ToStringBuilder();
        return builder.toString(getClass(), map);
    }

    @Override
    public void convertFromSOAP(SoapObject soap)
    {
        this.setSku( SoapUtils.getPropertyAsString(soap, KEY_PRODUCT_ID) );
        this.setName( SoapUtils.getPropertyAsString(soap, KEY_PRODUCT_NAME) );
        this.setUPC(SoapUtils.getPropertyAsString(soap, KEY_PRODUCT_UPC) );
        this.setQtyRequired( SoapUtils.getPropertyAsInteger(soap, KEY_QTY_REQ) );
        this.setQtyPicked( SoapUtils.getPropertyAsInteger(soap, KEY_QTY_PICKED) );
        populatePredeterminedBinSuggestions( soap );
        this.setTotalPhysicalQty( SoapUtils.getPropertyAsInteger(soap, "TotalPhysicalQty") );
        this.setIsPhysicalAvailable( SoapUtils.getPropertyAsBoolean(soap, "IsPhysicalAvailable") );
        this.setQtyPerKit( SoapUtils.getPropertyAsInteger(soap, KEY_QTY_PER_KIT) );
        this.setTotalKits( SoapUtils.getPropertyAsInteger(soap, KEY_TOTAL_KITS) );

        // Replacements are read only when the property exists, and the value is cast to
        // SoapObject; a failing cast propagates to the caller, which the SOAP constructor logs.
        if(SoapUtils.hasProperty(soap, KEY_REPLACEMENTS))
        {
            SoapObject replacements = (SoapObject) soap.getProperty(KEY_REPLACEMENTS);
            populateReplacements(replacements);
        }

        // Aliases
        if(SoapUtils.hasProperty(soap, "Aliases"))
        {
            // populateAliases receives the whole response, not the Aliases property alone.
            populateAliases(soap);
        }
        this.setLogoFileName(SoapUtils.getPropertyAsString(soap,"LogoFileName"));
        setCasePackBarcodesITF14FromParentSoap(soap);
        // IsExpirable is taken as false when absent.
        setIsExpirable( SoapUtils.getPropertyAsBoolean(soap, "IsExpirable", false) );
        populateLotExpirys( SoapUtils.getPropertyAsSoapObject(soap, "LotExpirys") );
    }

    @Override
    public SoapObject toSOAP()
    {
        // No SOAP form is built; callers get null.
        return null;
    }

    public int getTotalKits()
    {
        return totalKits;
    }

    public void setTotalKits(int totalKits)
    {
        this.totalKits = totalKits;
    }

    public void setQtyPerKit(int qtyPerKit)
    {
        this.qtyPerKit = qtyPerKit;
    }

    public int getQtyPerKit()
    {
        return this.qtyPerKit;
    }


}
