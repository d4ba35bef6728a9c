package com.mobile.skustack.models.responses.picklist;

import com.mobile.skustack.models.products.picklist.PickListKitChildProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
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

    /**
     * The rows of page two are kit children: a pick counts page one's whole kits by each one's qty
     * per kit. Their orders are picked from, so each row keeps its OrderDataList.
     */
    @Override
    protected PickListProduct newRow(SoapObject row)
    {
        PickListKitChildProduct product = new PickListKitChildProduct(row);
        product.setOrderDataList(new PickListProductOrderDataItemList(SoapUtils.getPropertyAsSoapObject(row, "OrderDataList")));
        return product;
    }
}
