package com.mobile.skustack.sorts;

import com.mobile.skustack.models.po.PurchaseOrderProduct;

import java.util.Comparator;

/**
 * Sorts PO products by bin name (dash separated parts, see Product_BinNameSort_WithDashes_Asc),
 * then by SKU.
 */
public class PurchaseOrderProductBinSort implements Comparator<PurchaseOrderProduct> {

    @Override
    public int compare(PurchaseOrderProduct p1, PurchaseOrderProduct p2) {
        int result = Product_BinNameSort_WithDashes_Asc.compareBinNames(p1.getBinName(), p2.getBinName());
        if (result == 0) {
            result = new AlphabeticalSorter().compare(p1.getSku(), p2.getSku());
        }
        return result;
    }
}
