/*
 * A pick-list product row extended with one line of a warehouse inventory transfer request:
 * lot/expiry entries and serials that were shipped and received, quantities in the source,
 * destination and interim warehouses, and the request's status. An instance is filled from a SOAP
 * object, first by the parent's parsing and then by this class's own properties. After that, only
 * the quantities, warehouse IDs and status change, through setters or incrementQtyReceived.
 * getTotal and getProgress feed a progress display, and getProgress depends on both the request
 * status and the current user's warehouse.
 */
package com.mobile.skustack.models.products;

import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Warehouse Inventory Transfer Request Product, read from the SOAP web service's answer.
 */
public class WarehouseInventoryTransferRequestProduct extends PickListProduct implements IProgressQtyProduct
{
    private int progress;
    private int total;
    private List<ProductWarehouseBinLotExpiry> lotExpirysShipped = new ArrayList<>();
    private int interimWarehouseID;
    private List<ProductWarehouseBinLotExpiry> lotExpirysReceived = new ArrayList<>();
    private int qtyReceived;
    private List<String> pickedSerials = new ArrayList<>();
    private List<String> receivedSerials = new ArrayList<>();
    private boolean kit;
    private int destinationWarehouseQty;
    private int originalWarehouseQty;
    private int totalQty;
    private int requestID;
    private int fromWarehouseID;
    private int toWarehouseID;
    /**
     * Null until a status is parsed or set, and getProgress treats null as not receiving.
     */
    private WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType requestStatus;

    public WarehouseInventoryTransferRequestProduct()
    {
    }

    /**
     * Parsing errors are logged and swallowed, so a bad object yields a partly filled product
     * rather than an exception: fields read before the failure keep their values and the rest keep
     * their defaults.
     */
    public WarehouseInventoryTransferRequestProduct(SoapObject obj)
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
        // Runs the parent's parsing first so the inherited pick-list fields are set before this
        // class reads its own properties.
        super.convertFromSOAP(obj);
        this.progress = SoapUtils.getPropertyAsInteger(obj, "Progress", 0);
        this.total = SoapUtils.getPropertyAsInteger(obj, "Total", 0);
        // The list is cleared only when the property is present and non-null, so calling this
        // again on an object that lacks it keeps the earlier entries. Each child is cast to
        // SoapObject, so a child of another type throws and the remaining fields are not read.
        if (SoapUtils.hasProperty(obj, "LotExpirysShipped")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "LotExpirysShipped");
            if (list != null) {
                this.lotExpirysShipped.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.lotExpirysShipped.add(new ProductWarehouseBinLotExpiry((SoapObject) list.getProperty(i)));
                }
            }
        }
        this.interimWarehouseID = SoapUtils.getPropertyAsInteger(obj, "InterimWarehouseID", 0);
        // Same rules as the shipped list: it is replaced only when present, and a child that is
        // not a SoapObject stops the parsing of the later fields.
        if (SoapUtils.hasProperty(obj, "LotExpirysReceived")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "LotExpirysReceived");
            if (list != null) {
                this.lotExpirysReceived.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.lotExpirysReceived.add(new ProductWarehouseBinLotExpiry((SoapObject) list.getProperty(i)));
                }
            }
        }
        this.qtyReceived = SoapUtils.getPropertyAsInteger(obj, "QtyReceived", 0);
        // Serial lists are replaced wholesale with the string values of the nested object, and an
        // absent or null property keeps the current contents.
        if (SoapUtils.hasProperty(obj, "PickedSerials")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "PickedSerials");
            if (list != null) {
                this.pickedSerials.clear();
                this.pickedSerials.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
        if (SoapUtils.hasProperty(obj, "ReceivedSerials")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "ReceivedSerials");
            if (list != null) {
                this.receivedSerials.clear();
                this.receivedSerials.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
        this.kit = SoapUtils.getPropertyAsBoolean(obj, "IsKit", false);
        this.destinationWarehouseQty = SoapUtils.getPropertyAsInteger(obj, "DestinationWarehouseQty", 0);
        this.originalWarehouseQty = SoapUtils.getPropertyAsInteger(obj, "OriginalWarehouseQty", 0);
        this.totalQty = SoapUtils.getPropertyAsInteger(obj, "TotalQty", 0);
        this.requestID = SoapUtils.getPropertyAsInteger(obj, "RequestID", 0);
        this.fromWarehouseID = SoapUtils.getPropertyAsInteger(obj, "FromWarehouseID", 0);
        this.toWarehouseID = SoapUtils.getPropertyAsInteger(obj, "ToWarehouseID", 0);
        // An absent status reads as an empty string, which no enum constant name can match, so
        // requestStatus keeps its previous value (null on a new object).
        String requestStatusValue = SoapUtils.getPropertyAsString(obj, "RequestStatus", "");
        // Compares the status text with each constant's name ignoring case, e.g.
        // "partiallyreceived" selects PartiallyReceived.
        for (WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType v : WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.values()) {
            if (v.name().equalsIgnoreCase(requestStatusValue)) {
                this.requestStatus = v;
            }
        }
    }

    /**
     * Returns the live list, so a caller's changes alter this product's state.
     */
    public List<ProductWarehouseBinLotExpiry> getLotExpirysShipped()
    {
        return lotExpirysShipped;
    }

    public int getInterimWarehouseID()
    {
        return interimWarehouseID;
    }

    public void setInterimWarehouseID(int interimWarehouseID)
    {
        this.interimWarehouseID = interimWarehouseID;
    }

    public List<ProductWarehouseBinLotExpiry> getLotExpirysReceived()
    {
        return lotExpirysReceived;
    }

    public int getQtyReceived()
    {
        return qtyReceived;
    }

    public List<String> getPickedSerials()
    {
        return pickedSerials;
    }

    public List<String> getReceivedSerials()
    {
        return receivedSerials;
    }

    public boolean isKit()
    {
        return kit;
    }

    public int getDestinationWarehouseQty()
    {
        return destinationWarehouseQty;
    }

    public void setDestinationWarehouseQty(int destinationWarehouseQty)
    {
        this.destinationWarehouseQty = destinationWarehouseQty;
    }

    public int getOriginalWarehouseQty()
    {
        return originalWarehouseQty;
    }

    public void setOriginalWarehouseQty(int originalWarehouseQty)
    {
        this.originalWarehouseQty = originalWarehouseQty;
    }

    public int getTotalQty()
    {
        return totalQty;
    }

    public void setTotalQty(int totalQty)
    {
        this.totalQty = totalQty;
    }

    public int getRequestID()
    {
        return requestID;
    }

    public void setFromWarehouseID(int fromWarehouseID)
    {
        this.fromWarehouseID = fromWarehouseID;
    }

    public void setToWarehouseID(int toWarehouseID)
    {
        this.toWarehouseID = toWarehouseID;
    }

    public void setRequestStatus(WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType requestStatus)
    {
        this.requestStatus = requestStatus;
    }

    /**
     * Adds without any bound, so a negative value lowers the count. This is the qty that
     * getProgress reports once the request is in a receiving status at the user's warehouse.
     */
    public void incrementQtyReceived(int value)
    {
        this.qtyReceived += value;
    }

    /**
     * The qty to reach, for the progress bar.
     */
    public int getTotal()
    {
        // Returns totalQty, not the separate total field read from "Total", so setTotalQty moves
        // the bar's target.
        return totalQty;
    }

    /**
     * The qty done so far, for the progress bar: received when the screen receives (the request
     * shipped or being received, the user in its destination warehouse), else picked.
     */
    public int getProgress()
    {
        // Shipped, PartiallyReceived and Received count as receiving; any other status, or null,
        // counts as picking.
        boolean received = requestStatus == InventoryTransferRequestStatusType.Shipped
                || requestStatus == InventoryTransferRequestStatusType.PartiallyReceived
                || requestStatus == InventoryTransferRequestStatusType.Received;
        // E.g. a Shipped request with toWarehouseID 7 returns qtyReceived for a user in warehouse
        // 7, while the same request seen from warehouse 3 returns qtyPicked.
        return received && toWarehouseID == CurrentUser.getInstance().getWarehouseID() ? qtyReceived : qtyPicked;
    }
}
