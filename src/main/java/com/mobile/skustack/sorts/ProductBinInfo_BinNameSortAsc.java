package com.mobile.skustack.sorts;

import com.mobile.skustack.models.bin.ProductWarehouseBin;

import java.util.Comparator;

/**
 * Sorts a product's bins by bin name, A to Z, ignoring case.
 */
public class ProductBinInfo_BinNameSortAsc implements Comparator<ProductWarehouseBin> {

    @Override
    public int compare(ProductWarehouseBin b1, ProductWarehouseBin b2) {
        return new AlphabeticalSorter().compare(b1.getBinName(), b2.getBinName());
    }
}
