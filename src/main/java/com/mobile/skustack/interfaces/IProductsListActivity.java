package com.mobile.skustack.interfaces;

import com.mobile.skustack.models.products.Product;

import java.util.List;

/**
 * A screen showing a list of products, one of which is in focus.
 */
public interface IProductsListActivity {
    List<Product> getProducts();
    Product getCurrentFocusedProduct();
    void setCurrentFocusedProduct(Product product);
    void highlightRow(Product product);
}
