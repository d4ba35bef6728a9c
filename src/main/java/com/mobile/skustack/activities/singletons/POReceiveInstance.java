/*
 * Keeps one shared object with the purchase order result, its ids, lot lists and per-SKU maps,
 * reached through getInstance; clear drops it and the next getInstance starts from defaults (zero
 * ids, empty lists and maps). Besides plain fields it records, per SKU, the bin last received into
 * and an optional set of lots, both keyed by the upper-cased SKU so lookups ignore case.
 * getLotsPerProduct falls back to merging the general lot lists when no lots were set for that
 * SKU.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.po.PurchaseOrder;
import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.models.responses.po.GetPurchaseOrderInfoResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchase order the PO receive screen works on: its response, lots, cross dock pick list and the bins products were received into.
 */
public class POReceiveInstance {

    private static POReceiveInstance instance = null;

    private GetPurchaseOrderInfoResult response;
    private PurchaseOrder purchaseOrder;
    private int purchaseID;
    private int pickListIDForCrossDock;
    private List<WarehouseLot> lots = new ArrayList<>();
    private List<WarehouseLot> lotsReceivedForPO = new ArrayList<>();
    private WarehouseLot currentFocusedLot;


    public static POReceiveInstance getInstance() {
        if (instance == null) {
            instance = new POReceiveInstance();
        }
        return instance;
    }

    /**
     * Clears this instance
     */
    public static void clear() {
        instance = null;
    }

    public static boolean isNull() {
        return instance == null;
    }

    public GetPurchaseOrderInfoResult getResponse() {
        return response;
    }

    public void setResponse(GetPurchaseOrderInfoResult response) {
        this.response = response;
    }

    public PurchaseOrder getPurchaseOrder() {
        return purchaseOrder;
    }

    public void setPurchaseOrder(PurchaseOrder purchaseOrder) {
        this.purchaseOrder = purchaseOrder;
    }

    public int getPurchaseID() {
        return purchaseID;
    }

    public void setPurchaseID(int purchaseID) {
        this.purchaseID = purchaseID;
    }

    public int getPickListIDForCrossDock() {
        return pickListIDForCrossDock;
    }

    public void setPickListIDForCrossDock(int pickListIDForCrossDock) {
        this.pickListIDForCrossDock = pickListIDForCrossDock;
    }

    public List<WarehouseLot> getLots() {
        return lots;
    }

    public void setLots(List<WarehouseLot> lots) {
        this.lots = lots;
    }

    public List<WarehouseLot> getLotsReceivedForPO() {
        return lotsReceivedForPO;
    }

    public void setLotsReceivedForPO(List<WarehouseLot> lotsReceivedForPO) {
        this.lotsReceivedForPO = lotsReceivedForPO;
    }

    public WarehouseLot getCurrentFocusedLot() {
        return currentFocusedLot;
    }

    public void setCurrentFocusedLot(WarehouseLot currentFocusedLot) {
        this.currentFocusedLot = currentFocusedLot;
    }

    /**
     * Keys are upper-cased SKUs; the maps are final and nothing here removes entries, so they are
     * emptied only when clear discards the whole instance.
     */
    private final Map<String, String> receivedIntoBinForSKU = new HashMap<>();
    private final Map<String, ArrayList<WarehouseLot>> lotsPerProduct = new HashMap<>();

    /**
     * Remembers the bin the SKU was last received into
     */
    public void addReceivedIntoBinForSKU(String sku, String binName) {
        // A later call for the same SKU, in any letter case, overwrites the earlier bin; sku must
        // not be null since it is upper-cased here.
        receivedIntoBinForSKU.put(sku.toUpperCase(), binName);
    }

    /**
     * @return the bin the SKU was last received into, or "" if none
     */
    public String getReceivedIntoBinForSKU(String sku) {
        // Lookup is by the upper-cased SKU, so "abc1" finds a bin stored under "ABC1".
        String binName = sku == null ? null : receivedIntoBinForSKU.get(sku.toUpperCase());
        return binName != null ? binName : "";
    }

    public void setLotsPerProduct(String sku, ArrayList<WarehouseLot> lots) {
        lotsPerProduct.put(sku.toUpperCase(), lots);
    }

    /**
     * @return the lots set for the SKU, else the warehouse lots followed by the lots received on
     * this PO (each lot once)
     */
    public ArrayList<WarehouseLot> getLotsPerProduct(String sku) {
        // A list set for the SKU is returned as stored, not copied, so changes made by the caller
        // change the map's entry too.
        if (sku != null && lotsPerProduct.containsKey(sku.toUpperCase())) {
            return lotsPerProduct.get(sku.toUpperCase());
        }
        // The fallback builds a new list on each call. Example: lots with ids 1 and 2 and received
        // lots with ids 2 and 3 give ids 1, 2, 3, since id 2 is already present.
        ArrayList<WarehouseLot> result = new ArrayList<>();
        if (lots != null) {
            result.addAll(lots);
        }
        if (lotsReceivedForPO != null) {
            for (WarehouseLot lot : lotsReceivedForPO) {
                boolean found = false;
                for (WarehouseLot l : result) {
                    // Matching is by id, not object identity; duplicates already inside lots are
                    // kept, only received lots are checked against the result built so far.
                    if (l.getId() == lot.getId()) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    result.add(lot);
                }
            }
        }
        return result;
    }
}
