/*
 * Orders postage prices by delivery time in days, shortest first for Asc and longest first for any
 * other stored type. Equal day counts compare as 0, so a stable sort keeps them in their input
 * order.
 */
package com.mobile.skustack.sorts;

import com.mobile.skustack.enums.BasicSortType;
import com.mobile.skustack.models.order.postage.PostagePrice;

import java.util.Comparator;

/**
 * Sorts given list of PostagePrice objects by delivery time in days
 */
public class PostagePriceDaysSort implements Comparator<PostagePrice> {

    private BasicSortType sortType;

    /**
     * Null and Void both fall back to Asc, so compare sees either Asc or an explicit other type,
     * and any other type reverses the order.
     */
    public PostagePriceDaysSort(BasicSortType sortType) {
        this.sortType = sortType;
        if(sortType == null) {
            this.sortType = BasicSortType.Asc;
        } else if(sortType == BasicSortType.Void) {
            this.sortType = BasicSortType.Asc;
        }
    }

    @Override
    public int compare(PostagePrice p1, PostagePrice p2) {
        if (p1.getDeliveryTimeDays() < p2.getDeliveryTimeDays()) {
            if (this.sortType == BasicSortType.Asc) {
                return -1;
            }
            return 1;
        } else if (p1.getDeliveryTimeDays() > p2.getDeliveryTimeDays()) {
            if (this.sortType == BasicSortType.Asc) {
                return 1;
            }
            return -1;
        }
        return 0;
    }

}
