/*
 * Holds one pick line of a shipping agenda shipment, read from a SOAP response. It exposes that
 * line through the progress-item interface so progress views can track required against picked
 * quantity. Three quantities are kept: qty (required), qtyPicked (read from SOAP) and
 * qtyPickedPending, which is only set locally. All three feed the remaining count. Equality,
 * hashing and ordering all depend on id alone, and conversion in this class only reads from SOAP.
 */
package com.mobile.skustack.models.vendorCentral;

import com.mobile.skustack.interfaces.ISelectable;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.ProgressDataItem;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ShippingAgendaShipmentItem implements ISoapConvertable, ISelectable, Comparable<ShippingAgendaShipmentItem>, ProgressDataItem {
    /**
     * SOAP property names that convertFromSOAP reads; they must match the response element names
     * exactly.
     */
    public static final String KEY_ID = "ID";
    public static final String KEY_ShippingAgendaID = "ShippingAgendaID";
    public static final String KEY_ShippingAgendaShipmentID = "ShippingAgendaShipmentID";
    public static final String KEY_OrderID = "OrderID";
    public static final String KEY_OrderItemID = "OrderItemID";
    public static final String KEY_ProductID = "ProductID";
    public static final String KEY_Qty = "Qty";
    public static final String KEY_QtyPicked = "QtyPicked";

    public static final String KEY_OrderItemBundleItemID = "OrderItemBundleItemID";
    public static final String KEY_ShipmentItemKitItemID = "ShipmentItemKitItemID";

    public static final String KEY_PickedSerials = "PickedSerials";

    private int id = 0;

    private int shippingAgendaID = 0;

    private int shippingAgendaShipmentID = 0;

    private int orderID = 0;

    private int orderItemID = 0;

    private String productID = "";

    private int qty = 0;

    private int qtyPicked = 0;

    /**
     * Never read from SOAP; only setQtyPickedPending, setQtyProgressPending and copy change it,
     * and it lowers the remaining count.
     */
    private int qtyPickedPending = 0;

    protected boolean isSelected = false;

    private int orderItemBundleItemID = 0;

    private int shipmentItemKitItemID = 0;

    /**
     * Starts empty and is replaced only when the response carries PickedSerials.
     */
    private List<String> pickedSerials = new ArrayList<>();

    public ShippingAgendaShipmentItem() {
    }

    public ShippingAgendaShipmentItem(SoapObject so) {
        convertFromSOAP(so);
    }

    @Override
    public void convertFromSOAP(SoapObject so) {
        // Each lookup falls back to the given default (0 or an empty string) when the property is
        // absent.
        setId(SoapUtils.getPropertyAsInteger(so, KEY_ID, 0));
        setShippingAgendaID(SoapUtils.getPropertyAsInteger(so, KEY_ShippingAgendaID, 0));
        setShippingAgendaShipmentID(SoapUtils.getPropertyAsInteger(so, KEY_ShippingAgendaShipmentID, 0));
        setOrderID(SoapUtils.getPropertyAsInteger(so, KEY_OrderID, 0));
        setOrderItemID(SoapUtils.getPropertyAsInteger(so, KEY_OrderItemID, 0));
        setProductID(SoapUtils.getPropertyAsString(so, KEY_ProductID, ""));
        setQty(SoapUtils.getPropertyAsInteger(so, KEY_Qty, 0));
        setQtyPicked(SoapUtils.getPropertyAsInteger(so, KEY_QtyPicked, 0));

        // These two use the overload without an explicit default, so the value stored for a
        // missing property is whatever that SoapUtils overload returns.
        setOrderItemBundleItemID(SoapUtils.getPropertyAsInteger(so, KEY_OrderItemBundleItemID));
        ConsoleLogger.infoConsole(getClass(), KEY_OrderItemBundleItemID + " = " + orderItemBundleItemID);
        setShipmentItemKitItemID(SoapUtils.getPropertyAsInteger(so, KEY_ShipmentItemKitItemID));
        ConsoleLogger.infoConsole(getClass(), KEY_ShipmentItemKitItemID + " = " + shipmentItemKitItemID);

        // The guard leaves the existing list in place when the response has no PickedSerials
        // element.
        if(SoapUtils.hasProperty(so, KEY_PickedSerials)){
            setPickedSerials(SoapUtils.getPropertyAsStringList(SoapUtils.getPropertyAsSoapObject(so, KEY_PickedSerials)));
        }
    }

    @Override
    public SoapObject toSOAP() {
        return null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShippingAgendaID() {
        return shippingAgendaID;
    }

    public void setShippingAgendaID(int shippingAgendaID) {
        this.shippingAgendaID = shippingAgendaID;
    }

    public int getShippingAgendaShipmentID() {
        return shippingAgendaShipmentID;
    }

    public void setShippingAgendaShipmentID(int shippingAgendaShipmentID) {
        this.shippingAgendaShipmentID = shippingAgendaShipmentID;
    }

    public int getOrderID() {
        return orderID;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public int getOrderItemID() {
        return orderItemID;
    }

    public void setOrderItemID(int orderItemID) {
        this.orderItemID = orderItemID;
    }

    /**
     * Copies every scalar field, the selected flag and the pending count, but not pickedSerials,
     * so the target keeps its own serial list.
     */
    public void copy(ShippingAgendaShipmentItem item) {
        setId(item.getId());
        setShippingAgendaShipmentID(item.getShippingAgendaShipmentID());
        setShippingAgendaID(item.getShippingAgendaID());
        setOrderID(item.getOrderID());
        setOrderItemID(item.getOrderItemID());
        setProductID(item.getProductID());
        setQty(item.getQty());
        setQtyPicked(item.getQtyPicked());
        setSelected(item.isSelected());
        setShipmentItemKitItemID(item.getShipmentItemKitItemID());
        setOrderItemBundleItemID(item.getOrderItemBundleItemID());
        setQtyPickedPending(item.getQtyPickedPending());
    }

    @Override
    public void copy(ProgressDataItem item) {
        try {
            // A ProgressDataItem of another type fails the cast, and a null item fails on its
            // first getter. Either exception is caught and logged, leaving fields set before the
            // failure in place.
            copy((ShippingAgendaShipmentItem) item);
        } catch (Exception ex) {
            Trace.printStackTrace(getClass(), ex);
        }
    }

    /**
     * Both the reference id and the item id come from the same id field.
     */
    @Override
    public long getReferenceID() {
        return getId();
    }

    @Override
    public long getItemId() {
        return getId();
    }

    @Override
    public String getProductID() {
        return productID;
    }

    @Override
    public void setProductID(String productID) {
        this.productID = productID;
    }

    /**
     * Progress maps onto the picked count and the required amount onto qty, so generic progress
     * code reads and writes these fields.
     */
    @Override
    public int getQtyProgress() {
        return qtyPicked;
    }

    @Override
    public void setQtyProgress(int qty) {
        setQtyPicked(qty);
    }

    @Override
    public int getQtyRequired() {
        return getQty();
    }

    @Override
    public void setQtyRequired(int qty) {
        setQty(qty);
    }

    @Override
    public int getQtyProgressPending() {
        return getQtyPickedPending();
    }

    @Override
    public void setQtyProgressPending(int qty) {
        setQtyPickedPending(qty);
    }

    @Override
    public int getQtyProgressRemaining() {
        return getQtyRemainingToPick();
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getQtyPicked() {
        return qtyPicked;
    }

    public void setQtyPicked(int qtyPicked) {
        this.qtyPicked = qtyPicked;
    }

    /**
     * Required minus picked minus pending; for example, qty 10, picked 4 and pending 3 leave 3 to
     * pick. There is no clamp, so over-picking gives a negative number.
     */
    public int getQtyRemainingToPick() {
        ConsoleLogger.infoConsole(getClass(), "getQty(): " + getQty() + ", getQtyPicked(): " + getQtyPicked() + ", qtyPickedPending: " + qtyPickedPending);
        return getQty() - getQtyPicked() - qtyPickedPending;
    }

    public int getQtyPickedPending() {
        return qtyPickedPending;
    }

    public void setQtyPickedPending(int qtyPickedPending) {
        this.qtyPickedPending = qtyPickedPending;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Sorts by id in descending order: with ids 7 and 3, 7 returns -1 and sorts first. Equal ids
     * give 0, and a null other throws a NullPointerException that is caught, so 0 is returned.
     */
    @Override
    public int compareTo(ShippingAgendaShipmentItem other) {
        int compareValue = 0;
        try {
            if (getId() > other.getId()) {
                compareValue = -1;
            } else if (getId() < other.getId()) {
                compareValue = 1;
            }

        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        return compareValue;
    }

    /**
     * Matches on id only, in line with hashCode and compareTo; two fresh items that both keep the
     * default id 0 are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null)
            return false;
        if(!(obj instanceof ShippingAgendaShipmentItem))
            return false;
        return ((ShippingAgendaShipmentItem) obj).getId() == getId();
    }

    @Override
    public int hashCode() {
        return getId();
    }

    /**
     * Copies only the picked count and leaves every other field as it is.
     */
    public void copyQtyPicked(ShippingAgendaShipmentItem item) {
        setQtyPicked(item.getQtyPicked());
    }

    public int getOrderItemBundleItemID() {
        return orderItemBundleItemID;
    }

    public void setOrderItemBundleItemID(int orderItemBundleItemID) {
        this.orderItemBundleItemID = orderItemBundleItemID;
    }

    public int getShipmentItemKitItemID() {
        return shipmentItemKitItemID;
    }

    public void setShipmentItemKitItemID(int shipmentItemKitItemID) {
        this.shipmentItemKitItemID = shipmentItemKitItemID;
    }

    public void setPickedSerials(List<String> pickedSerials) {
        this.pickedSerials = pickedSerials;
    }

    public List<String> getPickedSerials() {
        return pickedSerials;
    }
}
