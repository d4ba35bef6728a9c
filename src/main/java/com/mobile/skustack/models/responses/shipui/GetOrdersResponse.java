package com.mobile.skustack.models.responses.shipui;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mobile.skustack.models.order.Order;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * A page of the ship UI order search: the orders, how many the page holds and how many match in
 * all. The caller sets the page numbers from its request.
 */
public class GetOrdersResponse extends PaginatedWebServiceResponse<Order>
{
    @SerializedName("Total")
    @Expose
    private double total;
    @SerializedName("OrdersCount")
    @Expose
    private int ordersCount;
    @SerializedName("Orders")
    @Expose
    private List<Order> orders = new ArrayList<>();

    public GetOrdersResponse()
    {
    }

    @Override
    public void convertFromSOAP(SoapObject soapObject)
    {
        // Comes as JSON through Gson, not as SOAP.
    }

    public double getTotal()
    {
        return total;
    }

    public int getOrdersCount()
    {
        return ordersCount;
    }

    public List<Order> getOrders()
    {
        return orders;
    }

    /**
     * The orders of this page, so the list screens can page through them.
     */
    @Override
    public List<Order> getListResults()
    {
        return orders != null ? orders : new ArrayList<Order>();
    }
}
