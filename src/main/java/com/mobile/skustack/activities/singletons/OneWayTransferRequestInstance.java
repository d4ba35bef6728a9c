package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.models.products.onewaytransfer.OneWayTransferRequestProduct;
import com.mobile.skustack.models.responses.onewaytransfer.OneWayTransferGetDetailsAndProductsResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * The one way transfer the one way transfer screens work on, with the lots of its products.
 */
public class OneWayTransferRequestInstance {

    private static OneWayTransferRequestInstance instance = null;

    private OneWayTransferGetDetailsAndProductsResponse response;
    private ArrayList<WarehouseLot> lots = new ArrayList<>();
    private WarehouseLot currentFocusedLot;


    public static OneWayTransferRequestInstance getInstance() {
        if (instance == null) {
            instance = new OneWayTransferRequestInstance();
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

    public OneWayTransferGetDetailsAndProductsResponse getResponse() {
        return response;
    }

    public void setResponse(OneWayTransferGetDetailsAndProductsResponse response) {
        this.response = response;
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

    /**
     * @return the products of the transfer, an empty list without a response
     */
    public List<OneWayTransferRequestProduct> getProducts() {
        return response != null && response.getProducts() != null ? response.getProducts() : new ArrayList<>();
    }

    /**
     * Adds the product unless a product of the same SKU is in the list.
     *
     * @return true if it was added
     */
    public boolean addProduct(OneWayTransferRequestProduct product) {
        if (response == null || response.getProducts() == null || product == null) {
            return false;
        }
        for (OneWayTransferRequestProduct p : response.getProducts()) {
            if (p.getSku().equalsIgnoreCase(product.getSku())) {
                return false;
            }
        }
        return response.getProducts().add(product);
    }

    /**
     * @return true if the product was in the list and was removed
     */
    public boolean removeProduct(OneWayTransferRequestProduct product) {
        if (response == null || response.getProducts() == null || product == null) {
            return false;
        }
        return response.getProducts().remove(product);
    }
}
