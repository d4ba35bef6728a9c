/*
 * Shares one product problems response through a lazily made object: getInstance creates it on
 * first call, clear discards it so the next getInstance starts with a null response, and isNull
 * checks without creating one.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.responses.product.flag.ProductProblem_GetAll_Response;

/**
 * The flags (problems) of a product that the product flags screen shows.
 */
public class ProductProblem_GetAll_Instance {

    private static ProductProblem_GetAll_Instance instance = null;

    /**
     * Null until setResponse is called.
     */
    private ProductProblem_GetAll_Response response;


    public static ProductProblem_GetAll_Instance getInstance() {
        if (instance == null) {
            instance = new ProductProblem_GetAll_Instance();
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

    public ProductProblem_GetAll_Response getResponse() {
        return response;
    }

    public void setResponse(ProductProblem_GetAll_Response response) {
        this.response = response;
    }
}
