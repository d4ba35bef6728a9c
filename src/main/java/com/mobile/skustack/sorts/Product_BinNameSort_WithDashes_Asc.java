package com.mobile.skustack.sorts;

import com.mobile.skustack.models.bin.ProductWarehouseBin;

import java.util.Comparator;

/**
 * Sorts bins by name where names are dash separated parts (e.g. "A-2-10"): part by part, numbers
 * by value (so "A-2" comes before "A-10") and other text ignoring case.
 */
public class Product_BinNameSort_WithDashes_Asc implements Comparator<ProductWarehouseBin> {

    @Override
    public int compare(ProductWarehouseBin b1, ProductWarehouseBin b2) {
        return compareBinNames(b1.getBinName(), b2.getBinName());
    }

    static int compareBinNames(String name1, String name2) {
        String[] parts1 = (name1 != null) ? name1.split("-") : new String[0];
        String[] parts2 = (name2 != null) ? name2.split("-") : new String[0];
        int count = Math.min(parts1.length, parts2.length);
        for (int i = 0; i < count; i++) {
            String a = parts1[i].trim();
            String b = parts2[i].trim();
            int result;
            if (a.matches("\\d+") && b.matches("\\d+")) {
                result = Long.compare(Long.parseLong(a), Long.parseLong(b));
            } else {
                result = a.compareToIgnoreCase(b);
            }
            if (result != 0) {
                return result;
            }
        }
        return Integer.compare(parts1.length, parts2.length);
    }
}
