/*
 * A pick-list product row extended with an inbound order's item and order IDs, a kit flag,
 * preparation instructions held both as a list and as a single string, and the qty already
 * prepared. The SOAP constructor runs the parent's parsing and then this class's, logging any
 * exception so that a partly read object is still built. Afterwards the fields can only be read.
 */
package com.mobile.skustack.models.products.awd;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * AWD Inbound Order Product, read from the SOAP web service's answer.
 */
public class AWDInboundOrderProduct extends PickListProduct
{
    private long awdOrderItemID;
    private long awdOrderID;
    private boolean kit;
    private List<String> prepInstructions = new ArrayList<>();
    private String prepInstructionsString = "";
    private int qtyPrepared;

    public AWDInboundOrderProduct()
    {
    }

    /**
     * Exceptions are logged and swallowed, so fields after the failing read keep their defaults.
     */
    public AWDInboundOrderProduct(SoapObject obj)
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
        this.awdOrderItemID = SoapUtils.getPropertyAsLong(obj, "AWDOrderItemID", 0);
        // The order ID is read under "AwdOrderID" while the item ID uses "AWDOrderItemID", and
        // each name must match the service's property exactly or the value falls back to 0.
        this.awdOrderID = SoapUtils.getPropertyAsLong(obj, "AwdOrderID", 0);
        this.kit = SoapUtils.getPropertyAsBoolean(obj, "IsKit", false);
        // The list is replaced only when the property is present and non-null; otherwise it keeps
        // its earlier contents.
        if (SoapUtils.hasProperty(obj, "PrepInstructions")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "PrepInstructions");
            if (list != null) {
                this.prepInstructions.clear();
                this.prepInstructions.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
        this.prepInstructionsString = SoapUtils.getPropertyAsString(obj, "PrepInstructionsString", "");
        this.qtyPrepared = SoapUtils.getPropertyAsInteger(obj, "QtyPrepared", 0);
    }

    public long getAWDOrderItemID()
    {
        return awdOrderItemID;
    }

    public long getAwdOrderID()
    {
        return awdOrderID;
    }

    public boolean isKit()
    {
        return kit;
    }

    /**
     * Returns the live list, so edits by callers change this product.
     */
    public List<String> getPrepInstructions()
    {
        return prepInstructions;
    }

    public String getPrepInstructionsString()
    {
        return prepInstructionsString;
    }

    public int getQtyPrepared()
    {
        return qtyPrepared;
    }
}
