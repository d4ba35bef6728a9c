/*
 * Six sort orders in ascending/descending pairs, with even values ascending and odd values
 * descending. The only lookup takes an explicit fallback.
 */
package com.mobile.skustack.enums;

/**
 * Sort order of a product's bins list (saved in the preferences by value).
 */
public enum ProductWarehouseBinSortType {
    BinNameAsc(0),
    BinNameDesc(1),
    QtyAsc(2),
    QtyDesc(3),
    ProductIdAsc(4),
    ProductIdDesc(5);

    private final int value;

    ProductWarehouseBinSortType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over values(); for example 3 gives QtyDesc, while 6 or -1 gives defaultValue.
     */
    public static ProductWarehouseBinSortType fromValue(int value, ProductWarehouseBinSortType defaultValue) {
        for (ProductWarehouseBinSortType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}
