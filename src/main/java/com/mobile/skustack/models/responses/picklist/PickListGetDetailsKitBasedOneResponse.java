package com.mobile.skustack.models.responses.picklist;

import com.mobile.skustack.models.products.picklist.PickListKitParentProduct;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Pick List Get Details Kit Based One Response, read from the SOAP web service's answer.
 */
public class PickListGetDetailsKitBasedOneResponse extends PickListResponse
{
    public PickListGetDetailsKitBasedOneResponse()
    {
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        super.convertFromSOAP(obj);
        // The rows of page one are kit parents: the screen opens page two with each one's kit data.
        SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, SoapUtils.hasProperty(obj, "Items") ? "Items" : "Products");
        if (list != null)
        {
            listResults.clear();
            for (int i = 0, n = list.getPropertyCount(); i < n; i++)
            {
                Object child = list.getProperty(i);
                if (child instanceof SoapObject)
                {
                    listResults.add(new PickListKitParentProduct((SoapObject) child));
                }
            }
        }
    }

    public void incrementTotalQtyPicked(int value)
    {
        this.totalQtyPicked += value;
    }
}
