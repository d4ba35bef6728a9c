/*
 * Keeps one lazily created holder for the product search response, so it can be stored once and
 * read back later; clear drops it and isNull checks for it without creating one.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.responses.product.info.GetProductsFromNameOrManufacturerSKUResponse;

/**
 * The products found by a product name or manufacturer SKU search.
 */
public class FindProductsListActivityInstance {

    private static FindProductsListActivityInstance instance = null;

    private GetProductsFromNameOrManufacturerSKUResponse response;


    /**
     * The first call, or the first call after clear, creates the holder with a null response.
     */
    public static FindProductsListActivityInstance getInstance() {
        if (instance == null) {
            instance = new FindProductsListActivityInstance();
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

    public GetProductsFromNameOrManufacturerSKUResponse getResponse() {
        return response;
    }

    public void setResponse(GetProductsFromNameOrManufacturerSKUResponse response) {
        this.response = response;
    }
}
