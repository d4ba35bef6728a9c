package com.mobile.skustack.models.responses.picklist;

import com.mobile.skustack.models.products.picklist.PickListOrdersProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Pick List Get Details Order Based Response, read from the SOAP web service's answer.
 */
public class PickListGetDetailsOrderBasedResponse extends PickListResponse
{
    private boolean isNull;

    public PickListGetDetailsOrderBasedResponse()
    {
    }

    public boolean isNull()
    {
        return isNull;
    }

    /**
     * Reads the paging, the pick list ID and the orders' products; the products come as
     * PickListOrdersProduct (a product with its orders).
     */
    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        this.isNull = obj == null;
        if (obj == null)
        {
            return;
        }
        super.convertFromSOAP(obj);
        this.pickListID = SoapUtils.getPropertyAsInteger(obj, "PickListID", 0);
        listResults.clear();
        SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Items");
        if (list != null)
        {
            for (int i = 0, n = list.getPropertyCount(); i < n; i++)
            {
                Object child = list.getProperty(i);
                if (child instanceof SoapObject)
                {
                    listResults.add(new PickListOrdersProduct((SoapObject) child));
                }
            }
        }
    }

    /**
     * The product with the given SKU (or UPC), or null.
     */
    @Override
    public PickListOrdersProduct getProduct(String sku)
    {
        PickListProduct product = super.getProduct(sku);
        return product instanceof PickListOrdersProduct ? (PickListOrdersProduct) product : null;
    }
}
