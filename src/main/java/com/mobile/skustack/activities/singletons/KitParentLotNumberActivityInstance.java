/*
 * Keeps one lazily created holder for the kit parent lot number screen's state: a mode, a kit
 * parent product ID, a list of bin lot expiries and a kit-parents-for-lot-number response. Nothing
 * here ties the fields to the mode; callers set whichever fields apply and read them back. clear
 * discards all of them at once.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.activities.KitParentLotNumberActivity.KitParentLotNumberModeType;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.webservice.kit.GetKitParentsForLotNumber_Response;
import java.util.ArrayList;

/**
 * What the kit parent lot number screen shows: the lot numbers of a kit parent, or the kit parents of a lot number.
 */
public class KitParentLotNumberActivityInstance {

    private static KitParentLotNumberActivityInstance instance = null;

    /**
     * Null until setMode is called, including after clear and a new getInstance.
     */
    private KitParentLotNumberModeType mode;
    /**
     * Starts empty rather than null, so reading it before any set returns an empty string.
     */
    private String kitParentProductID = "";
    /**
     * Starts as an empty list; setLotExpiries stores the given list reference itself.
     */
    private ArrayList<ProductWarehouseBinLotExpiry> lotExpiries = new ArrayList<>();
    private GetKitParentsForLotNumber_Response kitParentsForLotNumberResponse;


    public static KitParentLotNumberActivityInstance getInstance() {
        if (instance == null) {
            instance = new KitParentLotNumberActivityInstance();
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

    public KitParentLotNumberModeType getMode() {
        return mode;
    }

    public void setMode(KitParentLotNumberModeType mode) {
        this.mode = mode;
    }

    public String getKitParentProductID() {
        return kitParentProductID;
    }

    public void setKitParentProductID(String kitParentProductID) {
        this.kitParentProductID = kitParentProductID;
    }

    public ArrayList<ProductWarehouseBinLotExpiry> getLotExpiries() {
        return lotExpiries;
    }

    public void setLotExpiries(ArrayList<ProductWarehouseBinLotExpiry> lotExpiries) {
        this.lotExpiries = lotExpiries;
    }

    public GetKitParentsForLotNumber_Response getKitParentsForLotNumberResponse() {
        return kitParentsForLotNumberResponse;
    }

    public void setKitParentsForLotNumberResponse(GetKitParentsForLotNumber_Response kitParentsForLotNumberResponse) {
        this.kitParentsForLotNumberResponse = kitParentsForLotNumberResponse;
    }
}
