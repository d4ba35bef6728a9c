package com.mobile.skustack.log;

import com.mobile.skustack.models.products.Product;

/**
 * Builds one log sentence for a quantity readjustment. Both quantities arrive as strings and are
 * written exactly as passed, with no parsing.
 */
public class SetQtyLogEntry implements ProductLogEntry {
    private StringBuilder info;

    /**
     * The SKU is copied into the text here, so getInfo keeps returning it even if the product
     * changes later.
     */
    public SetQtyLogEntry(boolean success, Product product, String oldQty, String newQty) {
        info = new StringBuilder();
        if (success) {
            //Product with ID {ProductSKU} has had a quantity readjustment.  The value was changed from {InitialQty} to {QTY} successfully.
            info.append("Product with ID ").append(product.getSku())
                .append(" has had a quantity readjustment. The value was changed from ")
                .append(oldQty).append(" to ").append(newQty).append(" successfully.");
        } else {
            //Product with ID {ProductId} failed to readjust it's quantity successfully. It attempted to change from {InitialQty} to {NewQty},    but did not succeed.
            info.append("Product with ID ").append(product.getSku())
                .append(" failed to readjust it's quantity successfully. It attempted to change from ")
                .append(oldQty).append(" to ").append(newQty).append(", but did not succeed.");
        }
    }

    @Override
    public String getInfo() {
        return info.toString();
    }
}
