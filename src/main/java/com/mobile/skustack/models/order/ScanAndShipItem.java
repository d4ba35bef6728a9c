/*
 * Holds one order line being scanned for shipment: a Product with the ordered quantity and a
 * running scanned count. The progress interface reads qty as the total and qtyScanned as the
 * progress. The swipe list identifies the row by its SKU. Two items are equal only when both the
 * order item id and the bundle item id match.
 */
package com.mobile.skustack.models.order;

import com.mobile.skustack.interfaces.IGenericRecyclerViewWithSwipeObject;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.models.products.Product;

public class ScanAndShipItem extends Product implements
        IProgressQtyProduct, IGenericRecyclerViewWithSwipeObject {

    // fields
    private long orderItemId;
    private long orderItemBundleItemId;
    private int qtyScanned;
    private int qty;


    /**
     * Equality ignores SKU and both quantities. For example, items with orderItemId 5 and bundle
     * ids 0 and 7 differ, while two items with 5 and 0 are equal even if their scanned counts
     * differ. Instances of subclasses also pass the instanceof test.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (o instanceof ScanAndShipItem == false) {
            return false;
        } else {
            ScanAndShipItem item = (ScanAndShipItem) o;
            boolean matchedOrderItemId = item.getOrderItemId() == getOrderItemId();
            boolean matchedOrderItemBundleItemId = item.getOrderItemBundleItemId() == getOrderItemBundleItemId();
            return matchedOrderItemId && matchedOrderItemBundleItemId;
        }
    }

    /**
     * Adds with no bounds check. A negative argument lowers the count, and the count can go above
     * qty: qtyScanned 3 plus 2 gives 5 even when qty is 4.
     */
    public void incrementQtyScanned(int incrementBy) {
        qtyScanned += incrementBy;
    }

    public long getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(long orderItemId) {
        this.orderItemId = orderItemId;
    }

    public long getOrderItemBundleItemId() {
        return orderItemBundleItemId;
    }

    public void setOrderItemBundleItemId(long orderItemBundleItemId) {
        this.orderItemBundleItemId = orderItemBundleItemId;
    }

    public int getQtyScanned() {
        return qtyScanned;
    }

    public void setQtyScanned(int qtyScanned) {
        this.qtyScanned = qtyScanned;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    @Override
    public int getTotal() {
        return getQty();
    }

    @Override
    public int getProgress() {
        return getQtyScanned();
    }

    /**
     * Keyed by SKU rather than by the order ids used in equals, so two lines with the same SKU
     * share a swipe id.
     */
    @Override
    public String getSwipeObjectId() {
        return getSku();
    }
}
