/*
 * Swaps b1 and b2 in Integer.compare: quantities 5 and 9 give a positive result, so the bin with 9
 * comes first.
 */
package com.mobile.skustack.sorts;

import com.mobile.skustack.models.bin.ProductWarehouseBin;

import java.util.Comparator;

/**
 * Sorts a product's bins by quantity, largest first.
 */
public class ProductBinInfo_QtySortDesc implements Comparator<ProductWarehouseBin> {

    @Override
    public int compare(ProductWarehouseBin b1, ProductWarehouseBin b2) {
        return Integer.compare(b2.getQtyAvailable(), b1.getQtyAvailable());
    }
}
