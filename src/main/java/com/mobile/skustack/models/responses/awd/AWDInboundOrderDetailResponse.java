/*
 * Parses an inbound order detail SOAP reply into the pick-list response shape used for pick lists.
 * convertFromSOAP lets the parent parse first, then builds the product list from "Items" as
 * AWDInboundOrderProduct entries, raising the serial-scan flag if any product needs it. The order
 * ID comes from the first product. Pallet reference and case-quantity flag are read last, each in
 * its own try block. getPickListID returns that order ID narrowed to int, so code that asks a pick
 * list for its ID gets the inbound order ID.
 */
package com.mobile.skustack.models.responses.awd;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.awd.AWDInboundOrderProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.utils.SoapUtils;

import java.util.LinkedList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class AWDInboundOrderDetailResponse extends PickListResponse
{

    public static final String KEY_PalletReference = "PalletReference";
    public static final String KEY_EnableCaseQty = "EnableCaseQty";

    private long orderID;
    private String palletReference;
    private boolean enableCaseQty;
    private boolean showQtyPerCase;
    private boolean showQtyByUnit;
    private boolean requiresSerialScan;


    public AWDInboundOrderDetailResponse()
    {
    }

    /**
     * Parse errors are logged, not thrown, so the caller can get back a partly filled object.
     */
    public AWDInboundOrderDetailResponse(SoapObject object) {
        try
        {
            convertFromSOAP(object);
        }
        catch(Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject object)
    {
        // The parent parses the same object first; the product list built below is handed to
        // setProducts after that.
        super.convertFromSOAP(object);
        try
        {
            List<PickListProduct> products = new LinkedList<>();
            SoapObject items = SoapUtils.getPropertyAsSoapObject(object, "Items");
            if(items != null)
            {
                // Entries that come back null are skipped, so the product count can be lower than
                // the property count.
                for(int i=0, n=items.getPropertyCount(); i<n; i++)
                {
                    SoapObject si = (SoapObject) items.getProperty(i);
                    if(si != null)
                    {
                        AWDInboundOrderProduct product = new AWDInboundOrderProduct(si);
                        /*
                        the app is only concerned with whether *at least one* of the products
                        in this order requires a serial scan.
                         */
                        if(product.isRequireSerialScan()) {
                            // The flag is only ever set to true here and never cleared, so parsing
                            // again into the same object keeps a true from an earlier reply.
                            setRequiresSerialScan(true);
                        }
                        products.add(product);
                    }
                }
            }
            // Reached with an empty list when "Items" is missing; skipped entirely if an exception
            // is thrown while building products.
            setProducts(products);
        }
        catch(Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
        // If index 0 holds null or a non-AWD product, orderID keeps its previous value, which is 0
        // on a new object.
        PickListProduct product = this.getProduct(0);
        if(product instanceof AWDInboundOrderProduct) {
            this.orderID = ((AWDInboundOrderProduct) product).getAwdOrderID();
        }
        // Each remaining field has its own try block, so a bad pallet reference does not stop the
        // case-quantity flag from being read.
        try {
            this.palletReference = SoapUtils.getPropertyAsString(object, KEY_PalletReference);
        }
        catch(Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
        try {
            this.enableCaseQty = SoapUtils.getPropertyAsBoolean(object, KEY_EnableCaseQty);
        }
        catch(Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public long getInternalOrderID() {
        return orderID;
    }
    public void setInternalOrderID(long orderID) {
        this.orderID = orderID;
    }

    /**
     * Adds to the inherited running total; a negative argument lowers it.
     */
    public void incrementQtyPicked(int qtyPicked) {
        this.totalQtyPicked += qtyPicked;
    }

    public boolean getEnableCaseQty()
    {
        return enableCaseQty;
    }
    public void setEnableCaseQty(boolean enableCaseQty) {
        this.enableCaseQty = enableCaseQty;
    }

    public boolean isShowQtyPerCase()
    {
        return showQtyPerCase;
    }
    public void setShowQtyPerCase(boolean showQtyPerCase) {
        this.showQtyPerCase = showQtyPerCase;
    }

    public boolean isShowQtyByUnit()
    {
        return showQtyByUnit;
    }
    public void setShowQtyByUnit(boolean showQtyByUnit) {
        this.showQtyByUnit = showQtyByUnit;
    }

    public boolean requiresSerialScan()
    {
        return this.requiresSerialScan;
    }
    public void setRequiresSerialScan(boolean requiresSerialScan) {
        this.requiresSerialScan = requiresSerialScan;
    }

    /**
     * The narrowing cast keeps only the low 32 bits: an order ID of 2147483648 comes back as
     * -2147483648.
     */
    @Override
    public int getPickListID() {
        return (int) getInternalOrderID();
    }
}
