package com.mobile.skustack.models.barcode2d;

import com.mobile.skustack.enums.Barcode2DCategory;
import com.mobile.skustack.models.products.Product;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product Case Pack.
 */
public class ProductCasePack implements Serializable
{
    private String sku = "";
    private int qty;
    private Product p;
    private Product identifierObj;

    public String getSku()
    {
        return sku;
    }

    public int getQty()
    {
        return qty;
    }

    //!ctors
    public static final String KEY_TYPE = "TYPE";
    public static final String KEY_SKU = "SKU";
    public static final String KEY_QTY = "QTY";
    public static final String KEY_REFERENCE_ID = "REF";

    /**
     * What the case pack belongs to (a PO number, or 0 for none).
     */
    private long referenceID;

    public ProductCasePack()
    {
    }

    /**
     * A case of the product: its SKU and its qty per case.
     */
    public ProductCasePack(Product product, long referenceID)
    {
        if (product != null)
        {
            this.sku = product.getSku();
            this.qty = product.getQtyPerCase();
        }
        this.referenceID = referenceID;
    }

    public ProductCasePack(Product product, int referenceID)
    {
        this(product, (long) referenceID);
    }

    /**
     * Reads a scanned case pack barcode (the JSON that toJSON writes).
     */
    public ProductCasePack(JSONObject json)
    {
        if (json == null)
        {
            return;
        }
        this.sku = json.optString(KEY_SKU, "");
        this.qty = json.optInt(KEY_QTY, 0);
        this.referenceID = json.optLong(KEY_REFERENCE_ID, 0);
    }

    /**
     * The text of the case pack's 2D barcode.
     */
    public JSONObject toJSON() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put(KEY_TYPE, Barcode2DCategory.ProductCasePack.getValue());
        json.put(KEY_SKU, sku);
        json.put(KEY_QTY, qty);
        json.put(KEY_REFERENCE_ID, referenceID);
        return json;
    }

    public long getReferenceID()
    {
        return referenceID;
    }
}
