package com.mobile.skustack.models.products;

import com.mobile.skustack.interfaces.IProgressQtyProduct;

/**
 * Bulk Receivable Product.
 */
public class BulkReceivableProduct extends Product implements IProgressQtyProduct
{
    private int bulkProgress;
    private int qty;
    private int qtyReceived;

    public BulkReceivableProduct()
    {
    }

    public int getBulkProgress()
    {
        return bulkProgress;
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

    public void incrementBulkProgress(int value)
    {
        this.bulkProgress += value;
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
