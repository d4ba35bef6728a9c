/*
 * Models one returned product line of an RMA. It parses the Product fields through the parent,
 * then reads the original order links, return details, lot and expiry entries and serials from the
 * same SOAP answer. qty is the amount to reach and qtyReceived the amount taken in so far;
 * getTotal and getProgress expose them for a progress bar, and the increment methods move the
 * counts as items are received. relatedToOrderReturn matches an OrderReturn to this line by order
 * item, or by order and SKU.
 */
package com.mobile.skustack.models.rma;

import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.ISerializedProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.order.OrderReturn;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * RMA Item, read from the SOAP web service's answer.
 */
public class RMAItem extends Product implements ISerializedProduct, IProgressQtyProduct
{
    private int originalOrderItemID;
    private int originalOrderID;
    private String productProblemDescription = "";
    private int qtyReturnedDoNotCount;
    /**
     * Filled from OrderItemShippedLotExpiries; cleared and refilled only when that property is an
     * object.
     */
    private List<OrderItemShippedLotExpiry> orderItemShippedLotExpiries = new ArrayList<>();
    private String returnReason = "";
    private int qty;
    private int qtyReceived;
    /**
     * Serial numbers for this line; setSerials swaps in the caller's list, which a later parse
     * then clears and refills.
     */
    private List<String> serials = new ArrayList<>();

    public RMAItem()
    {
    }

    public RMAItem(SoapObject obj)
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
        // The parent class parses the same answer first; the RMA fields are read after it.
        super.convertFromSOAP(obj);
        this.originalOrderItemID = SoapUtils.getPropertyAsInteger(obj, "OriginalOrderItemID", 0);
        this.originalOrderID = SoapUtils.getPropertyAsInteger(obj, "OriginalOrderID", 0);
        this.productProblemDescription = SoapUtils.getPropertyAsString(obj, "ProductProblemDescription", "");
        this.qtyReturnedDoNotCount = SoapUtils.getPropertyAsInteger(obj, "QtyReturnedDoNotCount", 0);
        if (SoapUtils.hasProperty(obj, "OrderItemShippedLotExpiries")) {
            SoapObject list = obj.getProperty("OrderItemShippedLotExpiries") instanceof SoapObject ? (SoapObject) obj.getProperty("OrderItemShippedLotExpiries") : null; // an empty list is a primitive
            if (list != null) {
                this.orderItemShippedLotExpiries.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.orderItemShippedLotExpiries.add(new OrderItemShippedLotExpiry((SoapObject) list.getProperty(i)));
                }
            }
        }
        this.returnReason = SoapUtils.getPropertyAsString(obj, "ReturnReason", "");
        this.qty = SoapUtils.getPropertyAsInteger(obj, "Qty", 0);
        this.qtyReceived = SoapUtils.getPropertyAsInteger(obj, "QtyReceived", 0);
        if (SoapUtils.hasProperty(obj, "Serials")) {
            SoapObject list = obj.getProperty("Serials") instanceof SoapObject ? (SoapObject) obj.getProperty("Serials") : null; // an empty list is a primitive
            if (list != null) {
                this.serials.clear();
                // getPropertyAsStringList turns the Serials children into strings.
                this.serials.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
    }

    public int getOriginalOrderItemID()
    {
        return originalOrderItemID;
    }

    public int getOriginalOrderID()
    {
        return originalOrderID;
    }

    public String getProductProblemDescription()
    {
        return productProblemDescription;
    }

    public int getQtyReturnedDoNotCount()
    {
        return qtyReturnedDoNotCount;
    }

    public List<OrderItemShippedLotExpiry> getOrderItemShippedLotExpiries()
    {
        return orderItemShippedLotExpiries;
    }

    public void setOrderItemShippedLotExpiries(List<OrderItemShippedLotExpiry> orderItemShippedLotExpiries)
    {
        this.orderItemShippedLotExpiries = orderItemShippedLotExpiries;
    }

    public String getReturnReason()
    {
        return returnReason;
    }

    public int getQty()
    {
        return qty;
    }

    public void setQty(int qty)
    {
        this.qty = qty;
    }

    public int getQtyReceived()
    {
        return qtyReceived;
    }

    public void setQtyReceived(int qtyReceived)
    {
        this.qtyReceived = qtyReceived;
    }

    public List<String> getSerials()
    {
        return serials;
    }

    public void setSerials(List<String> serials)
    {
        this.serials = serials;
    }

    public void incrementQtyReceived(int value)
    {
        // No bound is checked: a negative value lowers the count, and the count can pass qty,
        // which makes getProgress exceed getTotal.
        this.qtyReceived += value;
    }

    public void incrementQtyReturnedDoNotCount(int value)
    {
        // Counted apart from qtyReceived; this method does not change the received count.
        this.qtyReturnedDoNotCount += value;
    }

    public boolean hasProductProblemDescription()
    {
        // Whitespace-only text counts as no description: "  " gives false and " cracked " gives
        // true.
        return productProblemDescription != null && productProblemDescription.trim().length() > 0;
    }

    /**
     * True when the order return is for this RMA line: the same original order item, or, when the
     * return has no order item, the same original order and SKU.
     */
    public boolean relatedToOrderReturn(OrderReturn orderReturn)
    {
        if (orderReturn == null)
        {
            return false;
        }
        // An order item ID above 0 decides the match alone; order ID and SKU are not checked in
        // that case.
        if (orderReturn.getOrderItemID() > 0)
        {
            return orderReturn.getOrderItemID() == originalOrderItemID;
        }
        // This is the fallback when the return has no order item. For example, a return with order
        // item 0, order 500 and product "ab-1" matches a line with original order 500 and SKU
        // "AB-1", since the SKU match ignores case. A null product ID never matches.
        return orderReturn.getOrderID() == originalOrderID
                && orderReturn.getProductID() != null && orderReturn.getProductID().equalsIgnoreCase(getSku());
    }

    /**
     * The qty to reach, for the progress bar.
     */
    public int getTotal()
    {
        return qty;
    }

    /**
     * The qty done so far, for the progress bar.
     */
    public int getProgress()
    {
        return qtyReceived;
    }
}
