/*
 * Orders ITF14 product entries by their barcode text, ignoring case. The order is ascending when
 * the stored type is Asc and descending for anything else.
 */
package com.mobile.skustack.sorts;

import com.mobile.skustack.enums.BasicSortType;
import com.mobile.skustack.models.products.ProductITF14;

import java.util.Comparator;

public class ProductITF14BarcodeSort implements Comparator<ProductITF14> {

    private BasicSortType sortType;

    /**
     * Leaves sortType null, which compare treats as not Asc. This constructor therefore gives
     * descending order, and getSortType returns null.
     */
    public ProductITF14BarcodeSort() {

    }

    public ProductITF14BarcodeSort(BasicSortType sortType) {
        this.sortType = sortType;
        if (sortType == null) {
            this.sortType = BasicSortType.Asc;
        }
        else if(sortType == BasicSortType.Void) {
            this.sortType = BasicSortType.Asc;
        }
    }

    /**
     * Sort by barcode, alphabetically
     */
    @Override
    public int compare(ProductITF14 p1, ProductITF14 p2) {
        int result = 0;

        // Lowercasing makes "ABC" and "abc" tie at 0, while "abc" against "abd" gives a negative
        // result.
        String barcode1 = p1.getITF14().toLowerCase();
        String barcode2 = p2.getITF14().toLowerCase();

        result = barcode1.compareTo(barcode2);
        if(this.sortType != BasicSortType.Asc) {
            result *= -1;
        }
        return result;
    }

    public BasicSortType getSortType() {
        return sortType;
    }
}
