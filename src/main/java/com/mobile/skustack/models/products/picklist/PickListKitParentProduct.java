/*
 * Models the kit parent entry of a pick list. convertFromSOAP maps the kit's ID into the SKU and
 * its required and picked kit totals into the inherited quantities, and records the main item's
 * product ID. Unlike the kit child, its constructors do not create order-data lists. copy carries
 * the main item ID across only when the source is also a kit parent.
 */
package com.mobile.skustack.models.products.picklist;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class PickListKitParentProduct extends PickListProduct
{
    public static final String KEY_KIT_PARENT_ID = "KitParentID";
    public static final String KEY_MAIN_ITEM_ID = "MainItemProductID";
    public static final String KEY_TOTAL_KIT_QTY = "TotalKitQty";
    public static final String KEY_TOTAL_KIT_QTY_PICKED = "TotalKitQtyPicked";
    public static final String KEY_TOTAL_ORDERS = "TotalOrders";
    public static final String KEY_BINS = "Bins";

    /**
     * The setter stores the raw text; the getter normalizes it.
     */
    private String mainItemProductId = "";

    public PickListKitParentProduct()
    {
        super();
    }

    public PickListKitParentProduct(SoapObject soap)
    {
        super();
        try
        {
            convertFromSOAP(soap);
        }
        catch (Exception e)
        {
            // Conversion errors are logged, leaving the fields set before the failure in place.
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void copy(Product product)
    {
        super.copy(product);

        // For other product types this object keeps its current main item ID.
        if(product instanceof PickListKitParentProduct)
        {
            PickListKitParentProduct parentProduct = (PickListKitParentProduct) product;
            this.mainItemProductId = parentProduct.getMainItemProductId();
        }
    }

    @Override
    public void convertFromSOAP(SoapObject soap)
    {
        setSku( SoapUtils.getPropertyAsString(soap, KEY_KIT_PARENT_ID) );
        setMainItemProductId( SoapUtils.getPropertyAsString(soap, KEY_MAIN_ITEM_ID));
        setQtyRequired( SoapUtils.getPropertyAsInteger(soap, KEY_TOTAL_KIT_QTY) );
        setQtyPicked( SoapUtils.getPropertyAsInteger(soap, KEY_TOTAL_KIT_QTY_PICKED) );
        populatePredeterminedBinSuggestions( soap );
        setLogoFileName(SoapUtils.getPropertyAsString(soap,"LogoFileName"));
        setLocationNotes( SoapUtils.getPropertyAsString(soap, "LocationNotes") );
    }

    public String getMainItemProductId()
    {
        if(this.mainItemProductId != null)
        {
            // ksoap2 renders an empty element as the text anyType{}, so that value, like null,
            // comes back as ""; any other value is trimmed, e.g. " 123 " gives "123".
            if(!this.mainItemProductId.equalsIgnoreCase("anyType{}"))
            {
                return mainItemProductId.trim();
            }
        }
        return "";
    }

    public void setMainItemProductId(String mainItemProductId)
    {
        this.mainItemProductId = mainItemProductId;
    }

    @Override
    public SoapObject toSOAP()
    {
        // No SOAP form is built; callers get null.
        return null;
    }
}
