/*
 * Packs a product-in-bin record and its serial and expiry flags into a parameter map and asks
 * DialogManager to show the bin transfer dialog over the given activity.
 */
package com.mobile.skustack.utils;

import android.app.Activity;

import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.user.CurrentUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the bin transfer dialog for a product in one of its bins.
 */
public class ProductTransferUtils {

    /** DialogManager id of BinTransferDialogView. */
    public static final int DIALOG_ID_BIN_TRANSFER = 4;

    private ProductTransferUtils() {}

    public static void openTransferDialog(Activity activity, ProductWarehouseBin pwb) {
        Map<String, Object> params = new HashMap<>();
        params.put("Product", pwb);
        params.put("KEY_IS_REQUIRE_SERIAL_SCAN", pwb.isRequireSerialScan());
        // The expirable flag is only added when the current user has the lot expiry workflow
        // enabled; otherwise the key is absent from the map.
        if (CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack()) {
            params.put("KEY_IS_EXPIRABLE", pwb.isExpirable());
        }
        DialogManager.getInstance().show(activity, DIALOG_ID_BIN_TRANSFER, params);
    }
}
