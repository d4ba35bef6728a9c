package com.mobile.skustack.interfaces;

import com.mobile.skustack.models.products.Product;

/**
 * A screen that opens product action dialogs for the product it has in focus.
 */
public interface IProductActionDialogActivity {
    Product getCurrentFocusedProduct();
    void setCurrentFocusedProduct(Product product);
}
