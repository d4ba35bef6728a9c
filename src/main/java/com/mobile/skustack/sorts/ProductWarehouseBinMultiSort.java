package com.mobile.skustack.sorts;

import com.mobile.skustack.models.bin.ProductWarehouseBin;

import java.util.Comparator;

/**
 * Orders bin suggestions: primary bins first, then the largest quantity, then by bin name.
 */
public class ProductWarehouseBinMultiSort implements Comparator<ProductWarehouseBin> {

    @Override
    public int compare(ProductWarehouseBin b1, ProductWarehouseBin b2) {
        int result = Boolean.compare(b2.isPrimary(), b1.isPrimary());
        if (result == 0) {
            result = Integer.compare(b2.getQtyAvailable(), b1.getQtyAvailable());
        }
        if (result == 0) {
            result = Product_BinNameSort_WithDashes_Asc.compareBinNames(b1.getBinName(), b2.getBinName());
        }
        return result;
    }
}
