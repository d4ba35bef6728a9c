/*
 * Orders postage prices by total amount, cheapest first for Asc and most expensive first for any
 * other stored type. Equal amounts return 0.
 */
package com.mobile.skustack.sorts;

import com.mobile.skustack.enums.BasicSortType;
import com.mobile.skustack.models.order.postage.PostagePrice;

import java.util.Comparator;

/**
 * Sorts given list of PostagePrice objects by price
 */
public class PostagePricePriceSort implements Comparator<PostagePrice> {

    private BasicSortType sortType;

    /**
     * A null or Void argument is replaced with Asc.
     */
    public PostagePricePriceSort(BasicSortType sortType) {
        this.sortType = sortType;
        if(sortType == null) {
            this.sortType = BasicSortType.Asc;
        } else if(sortType == BasicSortType.Void) {
            this.sortType = BasicSortType.Asc;
        }
    }

    @Override
    public int compare(PostagePrice p1, PostagePrice p2) {
        // Example: totals 4 and 7 under Desc take this branch and return 1, which places 7 first.
        if (p1.getTotalAmount() < p2.getTotalAmount()) {
            if (this.sortType == BasicSortType.Asc) {
                return -1;
            }
            return 1;
        } else if (p1.getTotalAmount() > p2.getTotalAmount()) {
            if (this.sortType == BasicSortType.Asc) {
                return 1;
            }
            return -1;
        }
        return 0;
    }

}
