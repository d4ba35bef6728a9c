package com.mobile.skustack.interfaces;

import android.widget.EditText;

import com.mobile.skustack.models.products.picklist.PickListProduct;

import java.util.Map;

/**
 * A pick list screen: it opens the pick dialog, picks products and counts what is picked.
 */
public interface IPickActivity {
    int getPickListID();
    boolean isFullyPicked();
    void incrementTotalPickedCount(int incrementCount);
    void openPickDialog();
    void openPickDialog(Map<String, Object> settings);
    EditText getPickListScanField();
    void pickProduct(Map<String, Object> bundle, PickListProduct plp);
}
