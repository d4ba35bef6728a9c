package com.mobile.skustack.log;

import com.mobile.skustack.models.products.Product;

/**
 * Builds one log sentence for a bin-to-bin move. The source bin is read from the product, so the
 * product must still hold the bin the move started from.
 */
public class MoveQtyLogEntry implements ProductLogEntry {
    private StringBuilder info;

    /**
     * The text is built once here. Later changes to the product do not change what getInfo
     * returns.
     */
    public MoveQtyLogEntry(boolean success, Product product, String quantity, String toBinId) {
        info = new StringBuilder();
        if (success) {
            //Quantity ## of Product with ID {ProductId} have been moved from Bin {BinFromId} to Bin {BinToId} successfully.
            info.append("Quantity ").append(quantity).append(" of Product with ID ")
                .append(product.getSku()).append(" have been moved from Bin ")
                .append(product.getBinID()).append(" to Bin ").append(toBinId).append(" successfully.");
        } else {
            //An error has occurred when Product with ID {ProductId} was attempted to be moved from Bin {BinFromId} to Bin {BinToId}   The transfer was a failure and no quantity has changed.
            info.append("An error has occurred when Product with ID ").append(product.getSku())
                .append(" was attempted to be moved from Bin ").append(product.getBinID())
                .append(" to Bin ").append(toBinId).append(" The transfer was a failure and no quantity has changed.");
        }
    }

    @Override
    public String getInfo() {
        return info.toString();
    }
}
