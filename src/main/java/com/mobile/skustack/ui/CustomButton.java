/*
 * A Button that carries product, bin, warehouse and quantity values as plain fields next to its
 * text. Its toString returns the displayed label.
 */
package com.mobile.skustack.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButton extends Button {

    /**
     * The tags default to empty strings and a warehouse of 0, so getters return those values until
     * set, though a setter can still store null.
     */
    private String productIdTag = "";
    private String binIdTag = "";
    private Integer warehouseIdTag = 0;
    private String productQtyTag = "";

    public CustomButton(Context context) {
        super(context);
    }
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CustomButton(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
    }

    @Override
    public String toString() {
        // Lets an ArrayAdapter or string concatenation show the button's label instead of the
        // default object string.
        return this.getText().toString();
    }

    public void setProductIdTag(String productId) {
        this.productIdTag = productId;
    }
    public String getProductIdTag() {
        return this.productIdTag;
    }

    public String getBinIdTag() {
        return binIdTag;
    }
    public void setBinIdTag(String binIdTag) {
        this.binIdTag = binIdTag;
    }
    public Integer getWarehouseIdTag() {
        return warehouseIdTag;
    }
    public void setWarehouseIdTag(Integer warehouseIdTag) {
        this.warehouseIdTag = warehouseIdTag;
    }
    public String getProductQtyTag() {
        return productQtyTag;
    }
    public void setProductQtyTag(String productQtyTag) {
        this.productQtyTag = productQtyTag;
    }
}
