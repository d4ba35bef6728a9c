package com.mobile.skustack.interfaces;

/**
 * A fragment that handles the back button itself.
 */
public interface OnBackPressed {
    void onBackPressed();
}
