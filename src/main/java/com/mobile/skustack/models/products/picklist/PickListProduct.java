/*
 * Extends the generic product with what is needed to pick it for orders: the per-order breakdown,
 * required, picked and remaining quantities, three serial-number lists, box IDs and problem
 * details. convertFromSOAP lets Product read the shared fields, then reads each scalar with a
 * default, and reads each list or order breakdown only when the SOAP object has it. The populate
 * methods fill replacement products, lot expiries and bin suggestions from separate list objects
 * and pass them to the superclass setters. Picked and required quantities drive the progress bar,
 * and equals and hashCode identify a row by SKU and order item.
 */
package com.mobile.skustack.models.products.picklist;

import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Pick List Product, read from the SOAP web service's answer.
 */
public class PickListProduct extends Product implements IProgressQtyProduct
{
    /**
     * Starts as an empty list rather than null; convertFromSOAP replaces it only when
     * "OrderDataList" is present and non-null, and otherwise the current list stays.
     */
    protected OrderDataItemList orderDataList = new PickListProductOrderDataItemList();
    protected long orderItemID;
    protected long orderItemBundleItemID;
    protected int qtyPicked;
    protected int qtyRequired;
    protected int totalPhysicalQty;
    /**
     * The three serial lists are filled from "SerialNumbers", "ValidSerials" and "Serials"
     * respectively; convertFromSOAP refills them in place, so a list obtained earlier from a
     * getter sees the new contents.
     */
    protected List<String> serialNumbers = new ArrayList<>();
    protected List<String> validSerials = new ArrayList<>();
    protected List<String> serials = new ArrayList<>();
    protected OrderDataItemList orderDataListToUnpick = new PickListProductOrderDataItemList();
    /**
     * Taken from the server as sent; incrementQtyPicked and setQtyPicked do not update it, so
     * locally it can lag behind qtyPicked.
     */
    protected int qtyRemainingToPick;
    protected int shipFromWarehouseID;
    protected boolean fetchedValidSerials;
    protected String productProblemDescription = "";
    protected boolean physicalAvailable;
    protected String unitOfMeasure = "";
    protected String replacedProductID = "";
    protected List<String> boxIDList = new ArrayList<>();

    public PickListProduct()
    {
    }

    /**
     * Read errors are logged and swallowed, leaving a partly filled object whose unread fields
     * keep their initial values.
     */
    public PickListProduct(SoapObject obj)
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
        // Called first so the inherited product fields are set before the pick-specific ones.
        super.convertFromSOAP(obj);
        // Both the presence check and the null check guard the replacement, so a missing or null
        // element leaves the earlier breakdown in place.
        if (SoapUtils.hasProperty(obj, "OrderDataList")) {
            SoapObject o = SoapUtils.getPropertyAsSoapObject(obj, "OrderDataList");
            if (o != null) {
                this.orderDataList = new PickListProductOrderDataItemList(o);
            }
        }
        this.orderItemID = SoapUtils.getPropertyAsLong(obj, "OrderItemID", 0);
        this.orderItemBundleItemID = SoapUtils.getPropertyAsLong(obj, "OrderItemBundleItemID", 0);
        this.qtyPicked = SoapUtils.getPropertyAsInteger(obj, "QtyPicked", 0);
        this.qtyRequired = SoapUtils.getPropertyAsInteger(obj, "QtyRequired", 0);
        this.totalPhysicalQty = SoapUtils.getPropertyAsInteger(obj, "TotalPhysicalQty", 0);
        if (SoapUtils.hasProperty(obj, "SerialNumbers")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "SerialNumbers");
            if (list != null) {
                // Cleared and refilled rather than reassigned, which keeps the same list object;
                // when the property is missing, the earlier serials stay.
                this.serialNumbers.clear();
                this.serialNumbers.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
        if (SoapUtils.hasProperty(obj, "ValidSerials")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "ValidSerials");
            if (list != null) {
                this.validSerials.clear();
                this.validSerials.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
        if (SoapUtils.hasProperty(obj, "Serials")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Serials");
            if (list != null) {
                this.serials.clear();
                this.serials.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
        if (SoapUtils.hasProperty(obj, "OrderDataListToUnpick")) {
            SoapObject o = SoapUtils.getPropertyAsSoapObject(obj, "OrderDataListToUnpick");
            if (o != null) {
                this.orderDataListToUnpick = new PickListProductOrderDataItemList(o);
            }
        }
        this.qtyRemainingToPick = SoapUtils.getPropertyAsInteger(obj, "QtyRemainingToPick", 0);
        this.shipFromWarehouseID = SoapUtils.getPropertyAsInteger(obj, "ShipFromWarehouseID", 0);
        this.fetchedValidSerials = SoapUtils.getPropertyAsBoolean(obj, "FetchedValidSerials", false);
        this.productProblemDescription = SoapUtils.getPropertyAsString(obj, "ProductProblemDescription", "");
        // The SOAP name carries an "Is" prefix that the field lacks.
        this.physicalAvailable = SoapUtils.getPropertyAsBoolean(obj, "IsPhysicalAvailable", false);
        this.unitOfMeasure = SoapUtils.getPropertyAsString(obj, "UnitOfMeasure", "");
        this.replacedProductID = SoapUtils.getPropertyAsString(obj, "ReplacedProductID", "");
        if (SoapUtils.hasProperty(obj, "BoxIDList")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "BoxIDList");
            if (list != null) {
                this.boxIDList.clear();
                this.boxIDList.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
    }

    public OrderDataItemList getOrderDataList()
    {
        return orderDataList;
    }

    public void setOrderDataList(OrderDataItemList orderDataList)
    {
        this.orderDataList = orderDataList;
    }

    public long getOrderItemID()
    {
        return orderItemID;
    }

    public long getOrderItemBundleItemID()
    {
        return orderItemBundleItemID;
    }

    public int getQtyPicked()
    {
        return qtyPicked;
    }

    public void setQtyPicked(int qtyPicked)
    {
        this.qtyPicked = qtyPicked;
    }

    public int getQtyRequired()
    {
        return qtyRequired;
    }

    public void setQtyRequired(int qtyRequired)
    {
        this.qtyRequired = qtyRequired;
    }

    public int getTotalPhysicalQty()
    {
        return totalPhysicalQty;
    }

    public void setTotalPhysicalQty(int totalPhysicalQty)
    {
        this.totalPhysicalQty = totalPhysicalQty;
    }

    public List<String> getSerialNumbers()
    {
        return serialNumbers;
    }

    public List<String> getValidSerials()
    {
        return validSerials;
    }

    public List<String> getSerials()
    {
        return serials;
    }

    public OrderDataItemList getOrderDataListToUnpick()
    {
        return orderDataListToUnpick;
    }

    public void setOrderDataListToUnpick(OrderDataItemList orderDataListToUnpick)
    {
        this.orderDataListToUnpick = orderDataListToUnpick;
    }

    public int getQtyRemainingToPick()
    {
        return qtyRemainingToPick;
    }

    public int getShipFromWarehouseID()
    {
        return shipFromWarehouseID;
    }

    public boolean isFetchedValidSerials()
    {
        return fetchedValidSerials;
    }

    public void setFetchedValidSerials(boolean fetchedValidSerials)
    {
        this.fetchedValidSerials = fetchedValidSerials;
    }

    public String getProductProblemDescription()
    {
        return productProblemDescription;
    }

    public void setProductProblemDescription(String productProblemDescription)
    {
        this.productProblemDescription = productProblemDescription;
    }

    public boolean isPhysicalAvailable()
    {
        return physicalAvailable;
    }

    public void setIsPhysicalAvailable(boolean physicalAvailable)
    {
        this.physicalAvailable = physicalAvailable;
    }

    public String getUnitOfMeasure()
    {
        return unitOfMeasure;
    }

    public void setUnitOfMeasure(String unitOfMeasure)
    {
        this.unitOfMeasure = unitOfMeasure;
    }

    public String getReplacedProductID()
    {
        return replacedProductID;
    }

    public void setReplacedProductID(String replacedProductID)
    {
        this.replacedProductID = replacedProductID;
    }

    public List<String> getBoxIDList()
    {
        return boxIDList;
    }

    /**
     * Adds to the local picked count with no bounds check, so a negative value lowers it (3 plus
     * -1 gives 2); qtyRemainingToPick is not touched.
     */
    public void incrementQtyPicked(int value)
    {
        this.qtyPicked += value;
    }

    public boolean hasProductProblemDescription()
    {
        // Whitespace-only text counts as no description, so "   " gives false.
        return productProblemDescription != null && productProblemDescription.trim().length() > 0;
    }

    /**
     * Reads the replacement products (the children of the given list object).
     */
    public void populateReplacements(SoapObject list)
    {
        // A new list is built on every call, so earlier replacements are dropped; a null list
        // object sets an empty list, and children that are not SoapObjects, such as plain values,
        // are skipped.
        List<Product> replacements = new ArrayList<>();
        if (list != null)
        {
            for (int i = 0, n = list.getPropertyCount(); i < n; i++)
            {
                Object child = list.getProperty(i);
                if (child instanceof SoapObject)
                {
                    replacements.add(new Product((SoapObject) child));
                }
            }
        }
        setReplacements(replacements);
    }

    /**
     * Reads the lots and expiry dates (the children of the given list object).
     */
    public void populateLotExpirys(SoapObject list)
    {
        // Follows the same pattern as populateReplacements: a fresh list each call, empty for a
        // null object, with non-object children skipped.
        List<ProductWarehouseBinLotExpiry> lotExpirys = new ArrayList<>();
        if (list != null)
        {
            for (int i = 0, n = list.getPropertyCount(); i < n; i++)
            {
                Object child = list.getProperty(i);
                if (child instanceof SoapObject)
                {
                    lotExpirys.add(new ProductWarehouseBinLotExpiry((SoapObject) child));
                }
            }
        }
        setLotExpirys(lotExpirys);
    }

    /**
     * Reads the suggested bins (the children of the given list object).
     */
    public void populateBinSuggestions(SoapObject list)
    {
        // Follows the same pattern again, here for bins; the result goes to the superclass setter
        // setBinSuggesstions.
        List<ProductWarehouseBin> bins = new ArrayList<>();
        if (list != null)
        {
            for (int i = 0, n = list.getPropertyCount(); i < n; i++)
            {
                Object child = list.getProperty(i);
                if (child instanceof SoapObject)
                {
                    bins.add(new ProductWarehouseBin((SoapObject) child));
                }
            }
        }
        setBinSuggesstions(bins);
    }

    /**
     * The qty to reach, for the progress bar.
     */
    public int getTotal()
    {
        // With 5 required and 3 picked, the bar shows 3 of 5.
        return qtyRequired;
    }

    /**
     * The qty done so far, for the progress bar.
     */
    public int getProgress()
    {
        return qtyPicked;
    }

    /**
     * Reads the serials already picked ("Serials" of the given object, the product's own SOAP
     * object).
     */
    public void setSerialsFromParentSoap(SoapObject soap)
    {
        // A null object, or one without "Serials", leaves the current list untouched.
        if (soap == null || !SoapUtils.hasProperty(soap, "Serials"))
        {
            return;
        }
        SoapObject list = SoapUtils.getPropertyAsSoapObject(soap, "Serials");
        if (list != null)
        {
            // Unlike convertFromSOAP, this assigns a new list, so a list fetched earlier from
            // getSerials keeps the old serials.
            this.serials = new ArrayList<>(SoapUtils.getPropertyAsStringList(list));
        }
    }

    /**
     * Two rows are the same pick list row when they are of the same class and have the same SKU,
     * order item and bundle item.
     */
    @Override
    public boolean equals(Object obj)
    {
        // Comparing exact classes means a subclass instance never equals a plain PickListProduct,
        // even with the same IDs.
        if (obj == null || obj.getClass() != getClass())
        {
            return false;
        }
        PickListProduct other = (PickListProduct) obj;
        // The SKU match ignores case, so "ab-1" and "AB-1" on the same order item and bundle item
        // count as one row.
        return other.orderItemID == orderItemID
                && other.orderItemBundleItemID == orderItemBundleItemID
                && (sku == null ? other.sku == null : sku.equalsIgnoreCase(other.sku));
    }

    @Override
    public int hashCode()
    {
        // Lowercases the SKU to stay in line with the case-insensitive equals, and leaves out the
        // bundle item ID, so rows that differ only there share a hash but still compare unequal.
        return (sku != null ? sku.toLowerCase().hashCode() : 0) * 31 + Long.valueOf(orderItemID).hashCode();
    }
}
