/*
 * Reads a purchase order with its lines for receiving. The base ReceivingResponse reads first. The
 * purchase order is then built from the same reply, and each SoapObject under Items becomes a
 * PurchaseOrderProduct row. The line and quantity totals come from those rows.
 */
package com.mobile.skustack.models.responses.po;

import com.mobile.skustack.models.po.PurchaseOrder;
import com.mobile.skustack.models.po.PurchaseOrderProduct;
import com.mobile.skustack.models.responses.ReceivingResponse;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Get Purchase Order Info Result.
 */
public class GetPurchaseOrderInfoResult extends ReceivingResponse
{
    private PurchaseOrder purchaseOrder;
    private int totalItems;
    private int totalQty;
    private int totalQtyReceived;

    public GetPurchaseOrderInfoResult()
    {
    }

    /**
     * The paging, the purchase order and one PurchaseOrderProduct a line (Items).
     */
    @Override
    @SuppressWarnings("unchecked")
    public void convertFromSOAP(SoapObject obj)
    {
        super.convertFromSOAP(obj);
        // PurchaseOrder reads from the top-level reply, not from a child element.
        this.purchaseOrder = new PurchaseOrder(obj);
        // The rows are cleared on every read, even when the reply has no Items.
        getListResults().clear();
        SoapObject items = SoapUtils.getPropertyAsSoapObject(obj, "Items");
        if (items != null)
        {
            for (int i = 0, n = items.getPropertyCount(); i < n; i++)
            {
                // Children that are not SoapObjects are skipped rather than cast.
                if (items.getProperty(i) instanceof SoapObject)
                {
                    getListResults().add(new PurchaseOrderProduct((SoapObject) items.getProperty(i)));
                }
            }
        }
        // Counts lines, not units: lines ordering 5 and 3 give totalItems 2.
        this.totalItems = getListResults().size();
    }

    public PurchaseOrder getPurchaseOrder()
    {
        return purchaseOrder;
    }

    public int getTotalItems()
    {
        return totalItems;
    }

    public void setTotalItems(int totalItems)
    {
        this.totalItems = totalItems;
    }

    @Override
    public int getTotalQty()
    {
        // Summed from the rows on each call rather than stored: lines ordering 5 and 3 give 8.
        int total = 0;
        for (Object o : getListResults())
        {
            if (o instanceof PurchaseOrderProduct)
            {
                total += ((PurchaseOrderProduct) o).getQtyOrdered();
            }
        }
        return total;
    }

    @Override
    public int getTotalQtyReceived()
    {
        // The same sum over QtyReceived: lines with 2 and 0 received give 2.
        int total = 0;
        for (Object o : getListResults())
        {
            if (o instanceof PurchaseOrderProduct)
            {
                total += ((PurchaseOrderProduct) o).getQtyReceived();
            }
        }
        return total;
    }
}
