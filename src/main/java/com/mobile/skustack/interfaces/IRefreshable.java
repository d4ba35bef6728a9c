package com.mobile.skustack.interfaces;

/**
 * A screen with a pull-to-refresh: told when a refresh starts and finishes.
 */
public interface IRefreshable {
    void onRefreshStart();
    void onRefreshFinished();
    boolean isRefreshing();
    void setRefreshing(boolean refreshing);
}
