package com.mobile.skustack.models.responses.picklist;

import com.mobile.skustack.models.products.picklist.PickListKitChildProduct;
import com.mobile.skustack.models.products.picklist.PickListProductOrderDataItemList;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Pick List Get Details Kit Based Page Two Response, read from the SOAP web service's answer.
 */
public class PickListGetDetailsKitBasedPageTwoResponse extends PickListResponse
{
    public PickListGetDetailsKitBasedPageTwoResponse()
    {
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        super.convertFromSOAP(obj);
        // The rows of page two are kit children: a pick counts page one's whole kits by each one's
        // qty per kit. Their orders are picked from, so each row keeps its OrderDataList.
        SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, SoapUtils.hasProperty(obj, "Items") ? "Items" : "Products");
        if (list != null)
        {
            listResults.clear();
            for (int i = 0, n = list.getPropertyCount(); i < n; i++)
            {
                Object child = list.getProperty(i);
                if (child instanceof SoapObject)
                {
                    PickListKitChildProduct product = new PickListKitChildProduct((SoapObject) child);
                    product.setOrderDataList(new PickListProductOrderDataItemList(
                            SoapUtils.getPropertyAsSoapObject((SoapObject) child, "OrderDataList")));
                    listResults.add(product);
                }
            }
        }
    }
}
