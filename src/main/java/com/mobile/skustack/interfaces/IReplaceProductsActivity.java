package com.mobile.skustack.interfaces;

import com.mobile.skustack.models.products.Product;

/**
 * A screen where a scanned product can stand in for the listed one (a replacement).
 */
public interface IReplaceProductsActivity {
    Product getReplacementProduct();
    void setReplacementProduct(Product product);
}
