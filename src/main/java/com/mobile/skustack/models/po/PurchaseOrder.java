/*
 * Holds a purchase order or credit memo: header values, the list of purchase items, receives and
 * many per-product lookups. The SoapObject constructor fills only the number, vendor name, invoice
 * number, created-on text, type and item list; every other collection starts empty and every flag
 * false, and is filled through the mutable lists and maps the getters hand out or through the few
 * setters. Getters return the live collections, so a caller's changes are seen by every other
 * holder of this order.
 */
package com.mobile.skustack.models.po;

import com.mobile.skustack.enums.POType;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.info.ProductInformation;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Purchase Order.
 */
public class PurchaseOrder implements Serializable
{
    /**
     * Filled only by the SoapObject constructor, one entry per SoapObject child of Items, in
     * answer order.
     */
    private LinkedList<PurchaseItem> purchaseItems = new LinkedList<>();
    /**
     * Nothing in this class fills this list; callers add to the list getPurchaseItemsReceives
     * returns.
     */
    private LinkedList<PurchaseItemReceive> purchaseItemsReceives = new LinkedList<>();
    /**
     * Alias keys and values live in two separate lists and this class keeps nothing linking them,
     * so any pairing between them is up to the code that fills both.
     */
    private List<String> productAliasKeys = new ArrayList<>();
    private List<String> productAliasValues = new ArrayList<>();
    private boolean enableQtyPerCase;
    private boolean showQtyPerCase;
    private String vendorName = "";
    private String vendorInvoiceNumber = "";
    private int purchaseOrderNumber;
    /**
     * HashMap returns null for a product with no entry, so callers must handle a missing Boolean
     * or Integer before unboxing it.
     */
    private HashMap<String,Boolean> productRequireSerialNumberMap = new HashMap<>();
    private HashMap<String,Integer> productSerialNumberLengthMap = new HashMap<>();
    private HashMap<String,Boolean> productUseDefualtSerialNumberLengthMap = new HashMap<>();
    private String revisedBy = "";
    /**
     * Dates such as this one and createdOn are kept as raw strings, not DateTime; only createdOn
     * is set by the SoapObject constructor.
     */
    private String lastRevisedOn = "";
    private String createdBy = "";
    private String createdOn = "";
    private String invoiceDate = "";
    private String dateOrdered = "";
    /**
     * Null on an empty-constructed order; the SoapObject constructor sets it through
     * POType.fromValue with POType.PurchaseOrder as the fallback.
     */
    private POType poType;
    private List<ProductInformation> poProductInfoList = new ArrayList<>();
    private Map<String,String> productLocationNotes = new HashMap<>();
    private Map<String,String> vendorSkus = new HashMap<>();
    private List<CrossDockInfo> crossDockInfos = new ArrayList<>();
    private List<String> newArrivalsKeys = new ArrayList<>();
    private List<Boolean> newArrivalsValues = new ArrayList<>();
    private List<String> qtyPerCaseKeys = new ArrayList<>();
    private List<Integer> qtyPerCaseValues = new ArrayList<>();
    private List<String> relatedFBAShipmentIDsKeys = new ArrayList<>();
    private List<Integer> relatedFBAShipmentIDsValues = new ArrayList<>();
    private List<String> isExpirablesKeys = new ArrayList<>();
    private List<Boolean> isExpirablesValues = new ArrayList<>();
    private List<String> productFBASKUKeys = new ArrayList<>();
    private List<String> productFBASKUValues = new ArrayList<>();
    private List<String> productASINKeys = new ArrayList<>();
    private List<String> productASINValues = new ArrayList<>();
    /**
     * Starts empty and has no setter, so its contents come only from callers adding to the list
     * getBinList returns.
     */
    private ArrayList<ProductWarehouseBin> binList = new ArrayList<>();
    private ArrayList<ProductWarehouseBinLotExpiry> creditMemoLotExpirysList = new ArrayList<>();
    private boolean showQtyByUnit;
    /**
     * A second, string-based type tag, separate from poType and set only through setPoTypeType;
     * the two are not kept in step.
     */
    private PurchaseOrder.POTypeType poTypeType;

    public PurchaseOrder()
    {
    }

    /**
     * Reads the purchase order info answer (GetPurchaseOrderInfo2 / GetCreditMemoInfo): the PO's
     * number, vendor, type and its Items, one purchase item each.
     */
    public PurchaseOrder(SoapObject obj)
    {
        // The ID value, or 0, is passed as the fallback for PurchaseID, so an answer carrying
        // either name fills the number: one with ID 57 and no PurchaseID gives 57.
        this.purchaseOrderNumber = SoapUtils.getPropertyAsInteger(obj, "PurchaseID", SoapUtils.getPropertyAsInteger(obj, "ID", 0));
        this.vendorName = SoapUtils.getPropertyAsString(obj, "VendorName", "");
        this.vendorInvoiceNumber = SoapUtils.getPropertyAsString(obj, "VendorInvoiceNumber", "");
        this.createdOn = SoapUtils.getPropertyAsString(obj, "CreatedOn", "");
        this.poType = POType.fromValue(SoapUtils.getPropertyAsString(obj, "POType", ""), POType.PurchaseOrder);
        // When getPropertyAsSoapObject yields null the loop is skipped and purchaseItems stays
        // empty rather than failing.
        SoapObject items = SoapUtils.getPropertyAsSoapObject(obj, "Items");
        if (items != null)
        {
            for (int i = 0, n = items.getPropertyCount(); i < n; i++)
            {
                // Children that are not SoapObjects, such as plain values, are skipped, so the
                // list can hold fewer items than Items has properties: three children with one
                // plain value give two items.
                if (items.getProperty(i) instanceof SoapObject)
                {
                    this.purchaseItems.add(new PurchaseItem((SoapObject) items.getProperty(i)));
                }
            }
        }
    }

    public LinkedList<PurchaseItem> getPurchaseItems()
    {
        return purchaseItems;
    }

    public LinkedList<PurchaseItemReceive> getPurchaseItemsReceives()
    {
        return purchaseItemsReceives;
    }

    public List<String> getProductAliasKeys()
    {
        return productAliasKeys;
    }

    public List<String> getProductAliasValues()
    {
        return productAliasValues;
    }

    public boolean isEnableQtyPerCase()
    {
        return enableQtyPerCase;
    }

    public void setEnableQtyPerCase(boolean enableQtyPerCase)
    {
        this.enableQtyPerCase = enableQtyPerCase;
    }

    public boolean isShowQtyPerCase()
    {
        return showQtyPerCase;
    }

    public void setShowQtyPerCase(boolean showQtyPerCase)
    {
        this.showQtyPerCase = showQtyPerCase;
    }

    public String getVendorName()
    {
        return vendorName;
    }

    public String getVendorInvoiceNumber()
    {
        return vendorInvoiceNumber;
    }

    public int getPurchaseOrderNumber()
    {
        return purchaseOrderNumber;
    }

    public HashMap<String,Boolean> getProductRequireSerialNumberMap()
    {
        return productRequireSerialNumberMap;
    }

    public HashMap<String,Integer> getProductSerialNumberLengthMap()
    {
        return productSerialNumberLengthMap;
    }

    public HashMap<String,Boolean> getProductUseDefualtSerialNumberLengthMap()
    {
        return productUseDefualtSerialNumberLengthMap;
    }

    public String getRevisedBy()
    {
        return revisedBy;
    }

    public String getLastRevisedOn()
    {
        return lastRevisedOn;
    }

    public String getCreatedBy()
    {
        return createdBy;
    }

    public String getCreatedOn()
    {
        return createdOn;
    }

    public String getInvoiceDate()
    {
        return invoiceDate;
    }

    public String getDateOrdered()
    {
        return dateOrdered;
    }

    public POType getPoType()
    {
        return poType;
    }

    public List<ProductInformation> getPoProductInfoList()
    {
        return poProductInfoList;
    }

    public Map<String,String> getProductLocationNotes()
    {
        return productLocationNotes;
    }

    public Map<String,String> getVendorSkus()
    {
        return vendorSkus;
    }

    public List<CrossDockInfo> getCrossDockInfos()
    {
        return crossDockInfos;
    }

    /**
     * Replaces the list outright; a null argument makes getCrossDockInfos return null.
     */
    public void setCrossDockInfos(List<CrossDockInfo> crossDockInfos)
    {
        this.crossDockInfos = crossDockInfos;
    }

    public List<String> getNewArrivalsKeys()
    {
        return newArrivalsKeys;
    }

    public List<Boolean> getNewArrivalsValues()
    {
        return newArrivalsValues;
    }

    public List<String> getQtyPerCaseKeys()
    {
        return qtyPerCaseKeys;
    }

    public List<Integer> getQtyPerCaseValues()
    {
        return qtyPerCaseValues;
    }

    public List<String> getRelatedFBAShipmentIDsKeys()
    {
        return relatedFBAShipmentIDsKeys;
    }

    public List<Integer> getRelatedFBAShipmentIDsValues()
    {
        return relatedFBAShipmentIDsValues;
    }

    public List<String> getIsExpirablesKeys()
    {
        return isExpirablesKeys;
    }

    public List<Boolean> getIsExpirablesValues()
    {
        return isExpirablesValues;
    }

    public List<String> getProductFBASKUKeys()
    {
        return productFBASKUKeys;
    }

    public List<String> getProductFBASKUValues()
    {
        return productFBASKUValues;
    }

    public List<String> getProductASINKeys()
    {
        return productASINKeys;
    }

    public List<String> getProductASINValues()
    {
        return productASINValues;
    }

    public ArrayList<ProductWarehouseBin> getBinList()
    {
        return binList;
    }

    public ArrayList<ProductWarehouseBinLotExpiry> getCreditMemoLotExpirysList()
    {
        return creditMemoLotExpirysList;
    }

    public boolean isShowQtyByUnit()
    {
        return showQtyByUnit;
    }

    public void setShowQtyByUnit(boolean showQtyByUnit)
    {
        this.showQtyByUnit = showQtyByUnit;
    }

    public PurchaseOrder.POTypeType getPoTypeType()
    {
        return poTypeType;
    }

    public void setPoTypeType(PurchaseOrder.POTypeType poTypeType)
    {
        this.poTypeType = poTypeType;
    }

    /**
     * The PO type as the server names it (for example "CreditMemo").
     */
    public static class POTypeType implements Serializable
    {
        /**
         * Never null: the constructor turns a null argument into "" and there is no setter, so
         * getType can be compared without a null check.
         */
        private String type = "";

        public POTypeType(String type)
        {
            this.type = type != null ? type : "";
        }

        public String getType()
        {
            return type;
        }
    }
}
