package com.mobile.skustack.sorts;

import com.mobile.skustack.models.products.Product;

import java.util.Comparator;

/**
 * Sorts products by product ID (SKU), A to Z, ignoring case.
 */
public class ProductIDSortAsc implements Comparator<Product> {

    @Override
    public int compare(Product p1, Product p2) {
        return new AlphabeticalSorter().compare(p1.getSku(), p2.getSku());
    }
}
