package com.mobile.skustack.models.responses.po;

import com.mobile.skustack.models.po.PurchaseOrder;
import com.mobile.skustack.models.po.PurchaseOrderProduct;
import com.mobile.skustack.models.responses.ReceivingResponse;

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
