package com.mobile.skustack.interfaces;

/**
 * A row object of a recycler view with swipe buttons; the id tells the rows apart.
 */
public interface IGenericRecyclerViewWithSwipeObject {
    String getSwipeObjectId();
}
