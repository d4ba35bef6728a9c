/*
 * Extends Product with one purchase item's quantities and related data, and reports progress
 * through IProgressQtyProduct as getTotal and getProgress. The SoapObject constructor lets the
 * superclass read from the same object, then reads the item ids, the ordered, received and picked
 * quantities, FBA allocation and notes, and derives fullyReceived. Quantities then move through
 * the increment methods; incrementQtyReceived is the only one that also refreshes fullyReceived.
 * Which quantity getProgress reports depends on poType, set only through setPoType.
 */
package com.mobile.skustack.models.po;

import com.mobile.skustack.enums.POType;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.info.ProductInformation;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;

/**
 * Purchase Order Product.
 */
public class PurchaseOrderProduct extends Product implements IProgressQtyProduct
{
    private int purchaseItemID;
    private int bulkProgress;
    private int purchaseID;
    private ProductInformation productInfo;
    /**
     * Derived, not read: true only when qtyOrdered is above 0 and qtyReceived has reached it, and
     * recomputed only in the SoapObject constructor and incrementQtyReceived, so setQtyReceived
     * and setQtyOrdered leave it as it was.
     */
    private boolean fullyReceived;
    private int qtyReceived;
    private int qtyOrdered;
    private boolean newArrival;
    private int relatedFBAShipmentID;
    private CrossDockInfo crossDockInfo;
    private String productProblemDescription = "";
    private int total;
    private int creditMemoLotExpirysList;
    private int fbaAllocationQty;
    private boolean requireTransparencySticker;
    private PurchaseItem fromPurchaseItem;
    private int creditMemoQtyPicked;
    private String revisedBy = "";
    private String lastRevisedOn = "";
    private String createdBy = "";
    private String createdOn = "";
    private String invoiceDate = "";
    private String dateOrdered = "";
    /**
     * Null unless setPoType is called; while null, getProgress reports qtyReceived.
     */
    private POType poType;
    private String vendorSKU = "";
    private ArrayList<ProductWarehouseBin> binList = new ArrayList<>();
    private ArrayList<ProductWarehouseBinLotExpiry> creditMemoLotExpirys = new ArrayList<>();
    private String poItemNotes = "";

    public PurchaseOrderProduct()
    {
    }

    /**
     * One item of the purchase order info answer: the product and its purchase item quantities.
     */
    public PurchaseOrderProduct(SoapObject obj)
    {
        // The superclass constructor gets the same SoapObject first; this constructor then reads
        // only the purchase item properties below.
        super(obj);
        this.purchaseItemID = SoapUtils.getPropertyAsInteger(obj, "PurchaseItemID", 0);
        this.purchaseID = SoapUtils.getPropertyAsInteger(obj, "PurchaseID", 0);
        this.qtyOrdered = SoapUtils.getPropertyAsInteger(obj, "QtyOrdered", 0);
        this.qtyReceived = SoapUtils.getPropertyAsInteger(obj, "QtyReceived", 0);
        this.creditMemoQtyPicked = SoapUtils.getPropertyAsInteger(obj, "CreditMemoQtyPicked", 0);
        this.fbaAllocationQty = SoapUtils.getPropertyAsInteger(obj, "FBAAllocationQty", 0);
        this.poItemNotes = SoapUtils.getPropertyAsString(obj, "POItemNotes", "");
        // Ordered 10 and received 10 gives true; received 9 gives false; ordered 0 gives false
        // whatever was received, so a line with no ordered qty never counts as fully received.
        this.fullyReceived = this.qtyOrdered > 0 && this.qtyReceived >= this.qtyOrdered;
    }

    public int getPurchaseItemID()
    {
        return purchaseItemID;
    }

    public void setPurchaseItemID(int purchaseItemID)
    {
        this.purchaseItemID = purchaseItemID;
    }

    public int getBulkProgress()
    {
        return bulkProgress;
    }

    public void setBulkProgress(int bulkProgress)
    {
        this.bulkProgress = bulkProgress;
    }

    public int getPurchaseID()
    {
        return purchaseID;
    }

    public void setPurchaseID(int purchaseID)
    {
        this.purchaseID = purchaseID;
    }

    public ProductInformation getProductInfo()
    {
        return productInfo;
    }

    public void setProductInfo(ProductInformation productInfo)
    {
        this.productInfo = productInfo;
    }

    public boolean isFullyReceived()
    {
        return fullyReceived;
    }

    public int getQtyReceived()
    {
        return qtyReceived;
    }

    public void setQtyReceived(int qtyReceived)
    {
        this.qtyReceived = qtyReceived;
    }

    public int getQtyOrdered()
    {
        return qtyOrdered;
    }

    public void setQtyOrdered(int qtyOrdered)
    {
        this.qtyOrdered = qtyOrdered;
    }

    public boolean isNewArrival()
    {
        return newArrival;
    }

    public void setNewArrival(boolean newArrival)
    {
        this.newArrival = newArrival;
    }

    public int getRelatedFBAShipmentID()
    {
        return relatedFBAShipmentID;
    }

    public void setRelatedFBAShipmentID(int relatedFBAShipmentID)
    {
        this.relatedFBAShipmentID = relatedFBAShipmentID;
    }

    public CrossDockInfo getCrossDockInfo()
    {
        return crossDockInfo;
    }

    public void setCrossDockInfo(CrossDockInfo crossDockInfo)
    {
        this.crossDockInfo = crossDockInfo;
    }

    public String getProductProblemDescription()
    {
        return productProblemDescription;
    }

    public void setProductProblemDescription(String productProblemDescription)
    {
        this.productProblemDescription = productProblemDescription;
    }

    public int getCreditMemoLotExpirysList()
    {
        return creditMemoLotExpirysList;
    }

    public int getFbaAllocationQty()
    {
        return fbaAllocationQty;
    }

    public void setFbaAllocationQty(int fbaAllocationQty)
    {
        this.fbaAllocationQty = fbaAllocationQty;
    }

    public boolean getRequireTransparencySticker()
    {
        return requireTransparencySticker;
    }

    public void setRequireTransparencySticker(boolean requireTransparencySticker)
    {
        this.requireTransparencySticker = requireTransparencySticker;
    }

    public void setFromPurchaseItem(PurchaseItem fromPurchaseItem)
    {
        this.fromPurchaseItem = fromPurchaseItem;
    }

    public void setCreditMemoQtyPicked(int creditMemoQtyPicked)
    {
        this.creditMemoQtyPicked = creditMemoQtyPicked;
    }

    public void setRevisedBy(String revisedBy)
    {
        this.revisedBy = revisedBy;
    }

    public void setLastRevisedOn(String lastRevisedOn)
    {
        this.lastRevisedOn = lastRevisedOn;
    }

    public void setCreatedBy(String createdBy)
    {
        this.createdBy = createdBy;
    }

    public void setCreatedOn(String createdOn)
    {
        this.createdOn = createdOn;
    }

    public void setInvoiceDate(String invoiceDate)
    {
        this.invoiceDate = invoiceDate;
    }

    public void setDateOrdered(String dateOrdered)
    {
        this.dateOrdered = dateOrdered;
    }

    public void setPoType(POType poType)
    {
        this.poType = poType;
    }

    public void setVendorSKU(String vendorSKU)
    {
        this.vendorSKU = vendorSKU;
    }

    public void setBinList(ArrayList<ProductWarehouseBin> binList)
    {
        this.binList = binList;
    }

    public void setCreditMemoLotExpirys(ArrayList<ProductWarehouseBinLotExpiry> creditMemoLotExpirys)
    {
        this.creditMemoLotExpirys = creditMemoLotExpirys;
    }

    public String getPoItemNotes()
    {
        return poItemNotes;
    }

    public void setPoItemNotes(String poItemNotes)
    {
        this.poItemNotes = poItemNotes;
    }

    /**
     * Adds value as given and recomputes fullyReceived by the constructor's rule: ordered 10,
     * received 8, value 2 gives 10 and true; a value of -1 afterwards gives 9 and false.
     */
    public void incrementQtyReceived(int value)
    {
        this.qtyReceived += value;
        this.fullyReceived = this.qtyOrdered > 0 && this.qtyReceived >= this.qtyOrdered;
    }

    /**
     * Moves only bulkProgress, which getProgress does not read.
     */
    public void incrementBulkProgress(int value)
    {
        this.bulkProgress += value;
    }

    /**
     * Moves creditMemoQtyPicked, which getProgress reports when poType is CreditMemo.
     */
    public void incrementCreditMemoQtyPicked(int value)
    {
        this.creditMemoQtyPicked += value;
    }

    public boolean hasProductProblemDescription()
    {
        // Null, empty or whitespace-only text gives false; "  x " gives true.
        return productProblemDescription != null && productProblemDescription.trim().length() > 0;
    }

    /**
     * Reads the same field as getPoItemNotes, and setpoItemNotes writes the same field as
     * setPoItemNotes.
     */
    public String getpoItemNotes()
    {
        return poItemNotes;
    }

    public void setpoItemNotes(String poItemNotes)
    {
        this.poItemNotes = poItemNotes;
    }

    /**
     * After a receive into a bin, adds that bin to the suggested bins when it is not there yet, so
     * the next receive of this product offers it.
     */
    public void addBinSuggestionIfRequired(String binName, int qtyReceived)
    {
        // A null, empty or whitespace-only bin name adds nothing.
        if (binName == null || binName.trim().isEmpty())
        {
            return;
        }
        // Matching ignores case, so "a-01" counts as already present when "A-01" is in the list,
        // and no second entry is added.
        for (ProductWarehouseBin bin : getBinSuggestions())
        {
            if (binName.equalsIgnoreCase(bin.getBinName()))
            {
                return;
            }
        }
        // The new bin takes this product's warehouse id and the received qty, and is tagged with
        // this product's SKU from getSku.
        ProductWarehouseBin bin = new ProductWarehouseBin(binName, 0, getWarehouseID(), qtyReceived);
        bin.setSku(getSku());
        getBinSuggestions().add(bin);
    }

    /**
     * The qty to reach, for the progress bar.
     */
    public int getTotal()
    {
        // The same for purchase orders and credit memos: always qtyOrdered.
        return qtyOrdered;
    }

    /**
     * The qty done so far, for the progress bar: picked on a credit memo, received on a PO.
     */
    public int getProgress()
    {
        // A poType still null, as after either constructor, falls to qtyReceived; on a credit memo
        // with 12 ordered, 5 picked and 0 received the bar shows 5 of 12.
        return poType == POType.CreditMemo ? creditMemoQtyPicked : qtyReceived;
    }
}
