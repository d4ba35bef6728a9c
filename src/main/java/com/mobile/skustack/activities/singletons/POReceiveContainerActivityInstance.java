/*
 * Holds, in one process-wide object, the receiving container response, two lot lists and a focused
 * lot, so screens can share them through getInstance instead of passing them along. getInstance
 * makes the object on first use, clear drops it so the next getInstance starts with empty lists
 * and null fields, and isNull checks without creating one.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.models.responses.po.GetReceivingContainerInfoResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * The receiving container the receive container screen works on, with its lots.
 */
public class POReceiveContainerActivityInstance {

    private static POReceiveContainerActivityInstance instance = null;

    private GetReceivingContainerInfoResponse response;
    private List<WarehouseLot> lots = new ArrayList<>();
    /**
     * Both lot lists start empty, not null, but the setters store whatever list is passed, null
     * included, and the getters return that same list object.
     */
    private List<WarehouseLot> lotsReceivedForPO = new ArrayList<>();
    private WarehouseLot currentFocusedLot;


    public static POReceiveContainerActivityInstance getInstance() {
        if (instance == null) {
            instance = new POReceiveContainerActivityInstance();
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

    public GetReceivingContainerInfoResponse getResponse() {
        return response;
    }

    public void setResponse(GetReceivingContainerInfoResponse response) {
        this.response = response;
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
}
