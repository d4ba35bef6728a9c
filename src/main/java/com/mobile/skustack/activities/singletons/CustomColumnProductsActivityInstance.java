/*
 * Keeps one product id and that product's column values, keyed by name, in a static instance that
 * getInstance creates on first use; isNull checks for it without creating one, and clear discards
 * both values at once.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.products.info.UserDefinedColumnValue;
import java.util.TreeMap;

/**
 * The product and its custom column values shown by the custom columns screen.
 */
public class CustomColumnProductsActivityInstance {

    private static CustomColumnProductsActivityInstance instance = null;

    /**
     * Empty string, not null, until setProductID is called.
     */
    private String productID = "";
    /**
     * The TreeMap keeps its String keys in ascending natural order, so iterating the values walks
     * them sorted by key; starts empty.
     */
    private TreeMap<String, UserDefinedColumnValue> keyVals = new TreeMap<>();


    public static CustomColumnProductsActivityInstance getInstance() {
        if (instance == null) {
            instance = new CustomColumnProductsActivityInstance();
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

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    /**
     * Returns the stored map itself, so a caller's changes to it change this instance's state.
     */
    public TreeMap<String, UserDefinedColumnValue> getKeyVals() {
        return keyVals;
    }

    public void setKeyVals(TreeMap<String, UserDefinedColumnValue> keyVals) {
        this.keyVals = keyVals;
    }
}
