package com.mobile.skustack.interfaces;

/**
 * A list row with a progress quantity out of a total (e.g. picked of required).
 */
public interface IProgressQtyProduct {
    int getProgress();
    int getTotal();
}
