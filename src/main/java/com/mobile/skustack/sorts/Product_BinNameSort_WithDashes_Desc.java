/*
 * Swaps the arguments to compareBinNames, so "A-10" comes before "A-2", and a longer name like
 * "A-2-1" comes before its prefix "A-2".
 */
package com.mobile.skustack.sorts;

import com.mobile.skustack.models.bin.ProductWarehouseBin;

import java.util.Comparator;

/**
 * The reverse order of Product_BinNameSort_WithDashes_Asc.
 */
public class Product_BinNameSort_WithDashes_Desc implements Comparator<ProductWarehouseBin> {

    @Override
    public int compare(ProductWarehouseBin b1, ProductWarehouseBin b2) {
        return Product_BinNameSort_WithDashes_Asc.compareBinNames(b2.getBinName(), b1.getBinName());
    }
}
