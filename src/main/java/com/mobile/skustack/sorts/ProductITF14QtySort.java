/*
 * Orders ITF14 product entries by quantity, smallest first when the stored type is Asc and
 * reversed otherwise.
 */
package com.mobile.skustack.sorts;

import com.mobile.skustack.enums.BasicSortType;
import com.mobile.skustack.models.products.ProductITF14;

import java.util.Comparator;

public class ProductITF14QtySort implements Comparator<ProductITF14> {

    private BasicSortType sortType;

    /**
     * Leaves sortType null, so compare reverses the order and this comparator sorts the largest
     * quantity first.
     */
    public ProductITF14QtySort() {

    }

    public ProductITF14QtySort(BasicSortType sortType) {
        this.sortType = sortType;
        if (sortType == null) {
            this.sortType = BasicSortType.Asc;
        }
        else if(sortType == BasicSortType.Void) {
            this.sortType = BasicSortType.Asc;
        }
    }

    /**
     * Sort by quantity
     */
    @Override
    public int compare(ProductITF14 p1, ProductITF14 p2) {
        int result = 0;

        int qty1 = p1.getQty();
        int qty2 = p2.getQty();

        // Integer.compareTo returns -1, 0 or 1, so negating it is exact; quantities 3 and 8 give
        // -1 ascending and 1 descending.
        result = Integer.valueOf(qty1).compareTo(qty2);
        if(this.sortType != BasicSortType.Asc) {
            result *= -1;
        }
        return result;
    }

    public BasicSortType getSortType() {
        return sortType;
    }
}
