package com.mobile.skustack.interfaces;

/**
 * Told how a print job ended.
 */
public interface IPrintJobCallback {
    void onPrintSuccess();
    void onPrintFailure();
}
