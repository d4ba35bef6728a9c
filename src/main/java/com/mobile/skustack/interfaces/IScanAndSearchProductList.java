package com.mobile.skustack.interfaces;

import android.widget.EditText;

import com.mobile.skustack.models.products.Product;

import java.util.List;

/**
 * A screen whose scan field looks the scanned code up in its product list.
 */
public interface IScanAndSearchProductList {
    EditText getScanField();
    void scan(String value);
    List<Product> getScannableProducts();
    void onScanProductMatchFoundInList(Product product);
    void onScanProductMatchNotFoundInList(String value);
}
