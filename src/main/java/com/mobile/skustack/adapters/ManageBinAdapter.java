/*
 * Shows bin products in the product row and sets each row's overlay from a case-insensitive SKU
 * match with the chosen product.
 */
package com.mobile.skustack.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.products.Product;

import java.util.List;

/**
 * Lists the products in a bin with their qty; the product set with setProductToHighlight (same
 * SKU) is shown highlighted.
 */
public class ManageBinAdapter extends ProductsListAdapter
{
    /**
     * Separate from the base class field of the same name; since setProductToHighlight is
     * overridden, the base field is not set by it, so the base getView hides the overlay and
     * getView below then decides it.
     */
    private Product productToHighlight;

    @SuppressWarnings("unchecked")
    public ManageBinAdapter(Context context, List<? extends ProductWarehouseBin> bins)
    {
        super(context, (List) bins);
    }

    public void setProductToHighlight(Product product)
    {
        this.productToHighlight = product;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = super.getView(position, convertView, parent);
        ViewHolder vh = (ViewHolder) row.getTag();
        // Items are read as Product, here and in the base getView.
        Product p = (Product) getItem(position);

        if (vh.overlay != null)
        {
            boolean highlight = p != null && productToHighlight != null
                    && p.getSku() != null && p.getSku().equalsIgnoreCase(productToHighlight.getSku());
            vh.overlay.setVisibility(highlight ? View.VISIBLE : View.INVISIBLE);
        }

        return row;
    }
}
