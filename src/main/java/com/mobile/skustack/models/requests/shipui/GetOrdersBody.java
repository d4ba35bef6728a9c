/*
 * Describes one page of an order search: the Paging, a shipping status, four filter enums and a
 * nested sort column with its direction. The full constructor sets every part at once. The
 * no-argument constructor leaves every part null and offers no setters, so it only suits Gson.
 * Only the paging can be read back.
 */
package com.mobile.skustack.models.requests.shipui;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mobile.skustack.enums.OrderShippingStatus;
import com.mobile.skustack.enums.OrderSortByDirection;
import com.mobile.skustack.enums.filters.ItemsFilter;
import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.enums.filters.QtyCountFilter;
import com.mobile.skustack.enums.filters.RushOrderfilter;
import com.mobile.skustack.models.Paging;

/**
 * Body of the ship UI order search (POST api/orders): the page, the filters and the sort order.
 */
public class GetOrdersBody
{
    /**
     * What the order list is sorted by.
     */
    public enum GetOrdersBodySortByType
    {
        /**
         * Gson writes these constants by their names, so the JSON value is "TimeOfOrder",
         * "OrderID" or "ShipBy".
         */
        TimeOfOrder,
        OrderID,
        ShipBy
    }

    /**
     * A sort column and its direction.
     */
    public static class OrderSortBy
    {
        /**
         * Column and direction are fixed at construction, since OrderSortBy has getters but no
         * setters.
         */
        @SerializedName("SortBy")
        @Expose
        private GetOrdersBodySortByType sortBy;
        @SerializedName("Direction")
        @Expose
        private OrderSortByDirection direction;

        public OrderSortBy(GetOrdersBodySortByType sortBy, OrderSortByDirection direction)
        {
            this.sortBy = sortBy;
            this.direction = direction;
        }

        public GetOrdersBodySortByType getSortBy()
        {
            return sortBy;
        }

        public OrderSortByDirection getDirection()
        {
            return direction;
        }
    }

    @SerializedName("Paging")
    @Expose
    private Paging paging;
    @SerializedName("ShippingStatus")
    @Expose
    private OrderShippingStatus shippingStatus;
    @SerializedName("PickedFilter")
    @Expose
    private PickedFilter pickedFilter;
    @SerializedName("RushOrderFilter")
    @Expose
    private RushOrderfilter rushOrderFilter;
    @SerializedName("ItemsFilter")
    @Expose
    private ItemsFilter itemsFilter;
    @SerializedName("QtyCountFilter")
    @Expose
    private QtyCountFilter qtyCountFilter;
    @SerializedName("SortBy")
    @Expose
    private OrderSortBy sortBy;

    /**
     * Leaves every part null, and the class gives no way to fill them afterwards.
     */
    public GetOrdersBody()
    {
    }

    public GetOrdersBody(Paging paging, OrderShippingStatus shippingStatus, PickedFilter pickedFilter,
                         RushOrderfilter rushOrderFilter, ItemsFilter itemsFilter, QtyCountFilter qtyCountFilter,
                         OrderSortBy sortBy)
    {
        // Stores the caller's Paging object itself, so getPaging hands back that same instance.
        this.paging = paging;
        this.shippingStatus = shippingStatus;
        this.pickedFilter = pickedFilter;
        this.rushOrderFilter = rushOrderFilter;
        this.itemsFilter = itemsFilter;
        this.qtyCountFilter = qtyCountFilter;
        this.sortBy = sortBy;
    }

    public Paging getPaging()
    {
        return paging;
    }
}
