package com.mobile.skustack.interfaces;

/**
 * Called when the IME action (done / enter) of a field is pressed.
 */
public interface IMEOptionPressed {
    void IMEoptionPressed();
}
