package com.mobile.skustack.sorts;

import com.mobile.skustack.models.products.Product;

import java.util.Comparator;

/**
 * Sorts products by product ID (SKU), Z to A, ignoring case.
 */
public class ProductIDSortDesc implements Comparator<Product> {

    @Override
    public int compare(Product p1, Product p2) {
        return new AlphabeticalSorter().compare(p2.getSku(), p1.getSku());
    }
}
