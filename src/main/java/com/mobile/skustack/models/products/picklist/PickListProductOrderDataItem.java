package com.mobile.skustack.models.products.picklist;

import com.mobile.skustack.enums.OrderShippingStatus;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * One order's share of a pick list product: which order (and order item or kit bundle item) the
 * units go to, how many it needs and how many are picked. It is sent back to the server as the
 * OrderDataItem of a pick.
 */
public class PickListProductOrderDataItem extends OrderDataItem
{
    public PickListProductOrderDataItem()
    {
        super();
    }

    public PickListProductOrderDataItem(SoapObject soapObject)
    {
        super(soapObject);
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        if (obj == null)
        {
            return;
        }
        this.orderID = SoapUtils.getPropertyAsInteger(obj, KEY_ORDER_ID, 0);
        this.orderItemID = SoapUtils.getPropertyAsLong(obj, KEY_ORDER_ITEM_ID, 0);
        this.orderItemBundleItemID = SoapUtils.getPropertyAsLong(obj, KEY_ORDER_ITEM_BUNDLE_ITEM_ID, 0);
        this.productId = SoapUtils.getPropertyAsString(obj, KEY_ProductID, "");
        this.productName = SoapUtils.getPropertyAsString(obj, KEY_ProductName, "");
        this.childProductId = SoapUtils.getPropertyAsString(obj, KEY_ChildProductID, "");
        this.totalOrderQtyReq = SoapUtils.getPropertyAsInteger(obj, KEY_TotalOrderQtyReq, 0);
        this.totalOrderQtyPicked = SoapUtils.getPropertyAsInteger(obj, KEY_TotalOrderQtyPicked, 0);
        this.orderItemQtyRequired = SoapUtils.getPropertyAsInteger(obj, KEY_QTY_REQ, 0);
        this.orderItemQtyPicked = SoapUtils.getPropertyAsInteger(obj, KEY_QTY_PICKED, 0);
        this.orderItemBundleItemQtyRequired = SoapUtils.getPropertyAsInteger(obj, KEY_ChildQtyRequired, 0);
        this.orderItemBundleItemQtyPicked = SoapUtils.getPropertyAsInteger(obj, KEY_ChildQtyPicked, 0);
        this.binID = SoapUtils.getPropertyAsInteger(obj, KEY_BinID, 0);
        this.shippingCarrier = SoapUtils.getPropertyAsString(obj, KEY_ShippingCarrier, "");
        this.orderSourceOrderID = SoapUtils.getPropertyAsString(obj, KEY_OrderSourceOrderID, "");
        this.upc = SoapUtils.getPropertyAsString(obj, "UPC", "");
        String status = SoapUtils.getPropertyAsString(obj, KEY_ShippingStatus, "");
        for (OrderShippingStatus s : OrderShippingStatus.values())
        {
            if (s.name().equalsIgnoreCase(status))
            {
                this.shippingStatus = s;
            }
        }
    }

    /**
     * The line as the pick calls send it. The qtys are the order item's or, for a kit child, the
     * bundle item's.
     */
    @Override
    public SoapObject toSOAP()
    {
        SoapObject soap = new SoapObject("http://api.warehouse-backend.example/", "OrderDataItem");
        soap.addProperty(KEY_ORDER_ID, this.orderID);
        soap.addProperty(KEY_ORDER_ITEM_ID, this.orderItemID);
        soap.addProperty(KEY_ORDER_ITEM_BUNDLE_ITEM_ID, this.orderItemBundleItemID);
        soap.addProperty(KEY_ProductID, this.productId);
        soap.addProperty(KEY_ChildProductID, this.childProductId);
        soap.addProperty(KEY_QTY_REQ, getQtyRequired());
        soap.addProperty(KEY_QTY_PICKED, getQtyPicked());
        soap.addProperty(KEY_BinID, this.binID);
        soap.addProperty(KEY_ShippingCarrier, this.shippingCarrier);
        soap.addProperty("UPC", this.upc);
        return soap;
    }

    /**
     * The same line: the same order, order item and bundle item (the confirm dialog matches its
     * edited copies to the originals so).
     */
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof OrderDataItem))
        {
            return false;
        }
        OrderDataItem other = (OrderDataItem) obj;
        return orderID == other.orderID && orderItemID == other.orderItemID
                && orderItemBundleItemID == other.orderItemBundleItemID;
    }

    @Override
    public int hashCode()
    {
        return java.util.Objects.hash(orderID, orderItemID, orderItemBundleItemID);
    }
}
