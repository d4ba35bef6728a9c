/*
 * Reads one order of a pick list with its product rows. The base PickListResponse reads paging,
 * rows, pick list ID, totals and title. This class adds the order's IDs, shipping details and
 * case-quantity display flags, plus three statuses matched by name to enums. The SoapObject
 * constructor runs convertFromSOAP and logs any exception, so fields read before a failure keep
 * their values and later ones stay at their defaults.
 */
package com.mobile.skustack.models.responses.picklist;

import com.mobile.skustack.enums.OrderShippingStatus;
import com.mobile.skustack.enums.OrderSource;
import com.mobile.skustack.enums.OrderStatusCode;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Pick List Order Products Response, read from the SOAP web service's answer.
 */
public class PickListOrderProductsResponse extends PickListResponse
{
    private int id;
    /**
     * Filled from the same OrderSourceOrderID property as orderSourceOrderID, so after a complete
     * read both hold the same text.
     */
    private String orderSourceOrderId = "";
    private String shippingCarrier = "";
    private String shippingServiceSelected = "";
    private int orderID;
    private boolean orderEnableCaseQty;
    private boolean showQtyPerCase;
    private boolean showQtyByUnit;
    private String orderSourceOrderID = "";
    private OrderShippingStatus shippingStatus;
    private OrderStatusCode statusCode;
    private OrderSource orderSource;
    private boolean isNull;

    public PickListOrderProductsResponse()
    {
    }

    public PickListOrderProductsResponse(SoapObject obj)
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
        // The base read comes first; it fills the rows and totals that this class shares with the
        // other pick list responses.
        super.convertFromSOAP(obj);
        this.id = SoapUtils.getPropertyAsInteger(obj, "ID", 0);
        this.orderSourceOrderId = SoapUtils.getPropertyAsString(obj, "OrderSourceOrderID", "");
        this.shippingCarrier = SoapUtils.getPropertyAsString(obj, "ShippingCarrier", "");
        this.shippingServiceSelected = SoapUtils.getPropertyAsString(obj, "ShippingServiceSelected", "");
        this.orderID = SoapUtils.getPropertyAsInteger(obj, "OrderID", 0);
        this.orderEnableCaseQty = SoapUtils.getPropertyAsBoolean(obj, "OrderEnableCaseQty", false);
        this.showQtyPerCase = SoapUtils.getPropertyAsBoolean(obj, "ShowQtyPerCase", false);
        this.showQtyByUnit = SoapUtils.getPropertyAsBoolean(obj, "ShowQtyByUnit", false);
        this.orderSourceOrderID = SoapUtils.getPropertyAsString(obj, "OrderSourceOrderID", "");
        // The text is compared with each constant's name, ignoring case; with no match the field
        // keeps its prior value, which is null on a new object. The fallback "" never matches,
        // since a constant's name cannot be empty, so a missing ShippingStatus leaves the field
        // unset.
        String shippingStatusValue = SoapUtils.getPropertyAsString(obj, "ShippingStatus", "");
        for (OrderShippingStatus v : OrderShippingStatus.values()) {
            if (v.name().equalsIgnoreCase(shippingStatusValue)) {
                this.shippingStatus = v;
            }
        }
        // StatusCode is matched the same way, case-insensitively on constant names.
        String statusCodeValue = SoapUtils.getPropertyAsString(obj, "StatusCode", "");
        for (OrderStatusCode v : OrderStatusCode.values()) {
            if (v.name().equalsIgnoreCase(statusCodeValue)) {
                this.statusCode = v;
            }
        }
        // OrderSource is matched likewise; an unknown source name leaves orderSource null on a new
        // object.
        String orderSourceValue = SoapUtils.getPropertyAsString(obj, "OrderSource", "");
        for (OrderSource v : OrderSource.values()) {
            if (v.name().equalsIgnoreCase(orderSourceValue)) {
                this.orderSource = v;
            }
        }
        // Null is read last, from a property of that name, with false as the fallback.
        this.isNull = SoapUtils.getPropertyAsBoolean(obj, "Null", false);
    }

    public int getId()
    {
        return id;
    }

    public String getOrderSourceOrderId()
    {
        return orderSourceOrderId;
    }

    public String getShippingCarrier()
    {
        return shippingCarrier;
    }

    public String getShippingServiceSelected()
    {
        return shippingServiceSelected;
    }

    public int getOrderID()
    {
        return orderID;
    }

    public boolean isOrderEnableCaseQty()
    {
        return orderEnableCaseQty;
    }

    /**
     * The setters change the flags only on this object; a later convertFromSOAP reads them from
     * the reply again.
     */
    public void setOrderEnableCaseQty(boolean orderEnableCaseQty)
    {
        this.orderEnableCaseQty = orderEnableCaseQty;
    }

    public boolean isShowQtyPerCase()
    {
        return showQtyPerCase;
    }

    public void setShowQtyPerCase(boolean showQtyPerCase)
    {
        this.showQtyPerCase = showQtyPerCase;
    }

    public boolean isShowQtyByUnit()
    {
        return showQtyByUnit;
    }

    public void setShowQtyByUnit(boolean showQtyByUnit)
    {
        this.showQtyByUnit = showQtyByUnit;
    }

    public String getOrderSourceOrderID()
    {
        return orderSourceOrderID;
    }

    public OrderShippingStatus getShippingStatus()
    {
        return shippingStatus;
    }

    public OrderStatusCode getStatusCode()
    {
        return statusCode;
    }

    public OrderSource getOrderSource()
    {
        return orderSource;
    }

    public boolean isNull()
    {
        return isNull;
    }
}
