/*
 * Shares the transfer request detail response with its lots, focused lot, pallet and two
 * Product_ProgressTotalAdapters through one lazily made object reached by getInstance. clear drops
 * all of it at once, and the next getInstance starts with empty lot lists and null for the rest.
 * getRequest reads the transfer request out of the stored response, so it follows whatever
 * setResponse stored last.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.models.products.Pallet;
import com.mobile.skustack.models.responses.warehouse.transfers.WarehouseInventoryTransferRequestDetailResponse;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;
import java.util.ArrayList;
import java.util.List;

/**
 * The warehouse transfer request the transfer screens work on: its response, lots, pallet and the pick and receive adapters.
 */
public class WarehouseInventoryTransferRequestInstance {

    private static WarehouseInventoryTransferRequestInstance instance = null;

    private WarehouseInventoryTransferRequestDetailResponse response;
    /**
     * Both lot lists start empty, not null, but the setters store any list given, null included,
     * and the getters return the stored list itself.
     */
    private List<WarehouseLot> lots = new ArrayList<>();
    private List<WarehouseLot> lotsReceivedForWarehouseTransfer = new ArrayList<>();
    private WarehouseLot currentFocusedLot;
    private Pallet pallet;
    /**
     * Two separate adapters, one for picking and one for receiving, each set and read on its own.
     */
    private Product_ProgressTotalAdapter pickAdapter;
    private Product_ProgressTotalAdapter receiveAdapter;


    public static WarehouseInventoryTransferRequestInstance getInstance() {
        if (instance == null) {
            instance = new WarehouseInventoryTransferRequestInstance();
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

    public WarehouseInventoryTransferRequestDetailResponse getResponse() {
        return response;
    }

    public void setResponse(WarehouseInventoryTransferRequestDetailResponse response) {
        this.response = response;
    }

    public List<WarehouseLot> getLots() {
        return lots;
    }

    public void setLots(List<WarehouseLot> lots) {
        this.lots = lots;
    }

    public List<WarehouseLot> getLotsReceivedForWarehouseTransfer() {
        return lotsReceivedForWarehouseTransfer;
    }

    public void setLotsReceivedForWarehouseTransfer(List<WarehouseLot> lotsReceivedForWarehouseTransfer) {
        this.lotsReceivedForWarehouseTransfer = lotsReceivedForWarehouseTransfer;
    }

    public WarehouseLot getCurrentFocusedLot() {
        return currentFocusedLot;
    }

    public void setCurrentFocusedLot(WarehouseLot currentFocusedLot) {
        this.currentFocusedLot = currentFocusedLot;
    }

    public Pallet getPallet() {
        return pallet;
    }

    public void setPallet(Pallet pallet) {
        this.pallet = pallet;
    }

    public Product_ProgressTotalAdapter getPickAdapter() {
        return pickAdapter;
    }

    public void setPickAdapter(Product_ProgressTotalAdapter pickAdapter) {
        this.pickAdapter = pickAdapter;
    }

    public Product_ProgressTotalAdapter getReceiveAdapter() {
        return receiveAdapter;
    }

    public void setReceiveAdapter(Product_ProgressTotalAdapter receiveAdapter) {
        this.receiveAdapter = receiveAdapter;
    }

    /**
     * @return the transfer request of the response, or null without a response
     */
    public WarehouseInventoryTransferRequest getRequest() {
        // Read from the response on each call, not cached, so a new setResponse is seen at once.
        return response != null ? response.getTransferRequest() : null;
    }
}
