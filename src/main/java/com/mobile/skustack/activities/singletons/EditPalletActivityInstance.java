/*
 * Shares one pallet, its lot list and the last focused lot through a static instance that
 * getInstance creates on first use; isNull tests for it without creating one, and clear drops all
 * three values together.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.models.products.Pallet;
import java.util.ArrayList;

/**
 * The pallet the edit pallet screen works on, with the lots of its products.
 */
public class EditPalletActivityInstance {

    private static EditPalletActivityInstance instance = null;

    /**
     * Null until setPallet is called.
     */
    private Pallet pallet;
    /**
     * Starts as an empty list, and getLots returns this same list, so adding to the result changes
     * the shared state.
     */
    private ArrayList<WarehouseLot> lots = new ArrayList<>();
    /**
     * Null until set; nothing here checks that it belongs to lots.
     */
    private WarehouseLot currentFocusedLot;


    public static EditPalletActivityInstance getInstance() {
        if (instance == null) {
            instance = new EditPalletActivityInstance();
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

    public Pallet getPallet() {
        return pallet;
    }

    public void setPallet(Pallet pallet) {
        this.pallet = pallet;
    }

    public ArrayList<WarehouseLot> getLots() {
        return lots;
    }

    public void setLots(ArrayList<WarehouseLot> lots) {
        this.lots = lots;
    }

    public WarehouseLot getCurrentFocusedLot() {
        return currentFocusedLot;
    }

    public void setCurrentFocusedLot(WarehouseLot currentFocusedLot) {
        this.currentFocusedLot = currentFocusedLot;
    }
}
