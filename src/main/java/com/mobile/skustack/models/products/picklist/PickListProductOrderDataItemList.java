package com.mobile.skustack.models.products.picklist;

import org.ksoap2.serialization.SoapObject;

/**
 * The orders a pick list product is picked for, as PickListProductOrderDataItem lines.
 */
public class PickListProductOrderDataItemList extends OrderDataItemList
{
    public PickListProductOrderDataItemList()
    {
    }

    public PickListProductOrderDataItemList(SoapObject soapObject)
    {
        convertFromSOAP(soapObject);
    }

    /**
     * Each child of the list object is one order line; the list is replaced, not appended to.
     */
    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        this.list.clear();
        if (obj == null)
        {
            return;
        }
        for (int i = 0, n = obj.getPropertyCount(); i < n; i++)
        {
            Object child = obj.getProperty(i);
            if (child instanceof SoapObject)
            {
                this.list.add(new PickListProductOrderDataItem((SoapObject) child));
            }
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        SoapObject soap = new SoapObject("http://api.warehouse-backend.example/", "ArrayOfOrderDataItem");
        for (OrderDataItem item : this.list)
        {
            if (item != null)
            {
                soap.addProperty("OrderDataItem", item.toSOAP());
            }
        }
        return soap;
    }
}
