package com.mobile.skustack.interfaces;

/**
 * Called when the "done" action of a soft keyboard is pressed.
 */
public interface IDonePressed {
    void donePressed();
}
