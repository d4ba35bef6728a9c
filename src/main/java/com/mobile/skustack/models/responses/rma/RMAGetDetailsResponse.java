/*
 * Reads an RMA's details from the SOAP reply. ReceivingResponse reads its part, each Products
 * child becomes an RMAItem, and RMAID is read last. The unit totals are not taken from the reply;
 * they are summed over the products list each time they are asked for.
 */
package com.mobile.skustack.models.responses.rma;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.ReceivingResponse;
import com.mobile.skustack.models.rma.RMAItem;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * RMA Get Details Response, read from the SOAP web service's answer.
 */
public class RMAGetDetailsResponse extends ReceivingResponse
{
    private List<RMAItem> products = new ArrayList<>();
    private int rmaid;

    public RMAGetDetailsResponse()
    {
    }

    public RMAGetDetailsResponse(SoapObject obj)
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
        super.convertFromSOAP(obj);
        if (SoapUtils.hasProperty(obj, "Products")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Products");
            if (list != null) {
                // Cleared only when a non-null Products element arrives.
                this.products.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.products.add(new RMAItem((SoapObject) list.getProperty(i)));
                }
            }
        }
        this.rmaid = SoapUtils.getPropertyAsInteger(obj, "RMAID", 0);
    }

    public List<RMAItem> getProducts()
    {
        return products;
    }

    /**
     * Replacing the list changes both totals, since they are computed from it.
     */
    public void setProducts(List<RMAItem> products)
    {
        this.products = products;
    }

    public int getRMAID()
    {
        return rmaid;
    }

    @Override
    public int getTotalQty()
    {
        // Sums item quantities on every call. For example, items with Qty 3 and 2 give 5, and an
        // empty list gives 0.
        int total = 0;
        for (RMAItem item : products)
        {
            total += item.getQty();
        }
        return total;
    }

    @Override
    public int getTotalQtyReceived()
    {
        // Same walk as getTotalQty but over received quantities; for example, 1 and 2 received
        // give 3.
        int total = 0;
        for (RMAItem item : products)
        {
            total += item.getQtyReceived();
        }
        return total;
    }
}
