/*
 * Turns one SOAP answer element into a receivable product line: the base Product fields come
 * first, then its product information, a new-arrival flag, the container items still to receive,
 * and the ordered and received quantities. getTotal and getProgress expose those two quantities as
 * the progress pair, so a line with Qty 10 and QtyReceived 4 shows 4 of 10.
 */
package com.mobile.skustack.models.po;

import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.info.ProductInformation;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Receiving Container Item Info, read from the SOAP web service's answer.
 */
public class ReceivingContainerItemInfo extends Product implements IProgressQtyProduct
{
    private ProductInformation productInformation;
    private boolean newArrival;
    private List<POContainerItem> itemsToReceive = new ArrayList<>();
    private int qty;
    private int qtyReceived;

    public ReceivingContainerItemInfo()
    {
    }

    public ReceivingContainerItemInfo(SoapObject obj)
    {
        // Any exception during parsing is only logged, so the object keeps whatever fields were
        // read before the failure and its defaults for the rest.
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
        // Reads the inherited Product fields from the same element before the fields of this
        // class.
        super.convertFromSOAP(obj);
        if (SoapUtils.hasProperty(obj, "ProductInformation")) {
            SoapObject o = SoapUtils.getPropertyAsSoapObject(obj, "ProductInformation");
            if (o != null) {
                this.productInformation = new ProductInformation(o);
            }
        }
        this.newArrival = SoapUtils.getPropertyAsBoolean(obj, "NewArrival", false);
        if (SoapUtils.hasProperty(obj, "ItemsToReceive")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "ItemsToReceive");
            if (list != null) {
                // The list is cleared only when ItemsToReceive is present and non-null, so parsing
                // an answer without it keeps items from an earlier call; each child is cast to
                // SoapObject, and a child of any other type throws ClassCastException.
                this.itemsToReceive.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.itemsToReceive.add(new POContainerItem((SoapObject) list.getProperty(i)));
                }
            }
        }
        this.qty = SoapUtils.getPropertyAsInteger(obj, "Qty", 0);
        this.qtyReceived = SoapUtils.getPropertyAsInteger(obj, "QtyReceived", 0);
    }

    public ProductInformation getProductInformation()
    {
        return productInformation;
    }

    public boolean isNewArrival()
    {
        return newArrival;
    }

    public List<POContainerItem> getItemsToReceive()
    {
        // Returns the live list, so changes made by the caller change this object.
        return itemsToReceive;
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
