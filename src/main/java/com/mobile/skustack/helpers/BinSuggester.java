package com.mobile.skustack.helpers;

import android.app.Activity;

import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.builders.HashMapBuilder;

/**
 * Opens the bin transfer dialog for a product, with the product's bin suggestions.
 */
public class BinSuggester {

    /** DialogManager id of BinTransferDialogView. */
    public static final int DIALOG_ID_BIN_TRANSFER = 4;

    private BinSuggester() {}

    /**
     * Opens the transfer dialog for @product. When the product has no bin suggestions yet they
     * are fetched first (at most @maxSuggestions, for receiving), the call opening the dialog once they come.
     */
    public static void suggestBinsWithFiltersOrShowTransferDialog(Activity activity, Product product, int maxSuggestions) {
        if (product.getBinSuggestions() == null || product.getBinSuggestions().isEmpty()) {
            WebServiceCaller.warehouseBin_GetBinSuggestions_WithFilters(activity, product.getSku(), "", false, true,
                    maxSuggestions, new HashMapBuilder<String, Object>().add("Product", product).build());
            return;
        }
        DialogManager.getInstance().show(activity, DIALOG_ID_BIN_TRANSFER, new HashMapBuilder<String, Object>()
                .add("Product", product)
                .build());
    }
}
