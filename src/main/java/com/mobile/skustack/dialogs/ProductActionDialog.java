package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mobile.skustack.R;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.IProductActionDialogActivity;
import com.mobile.skustack.interfaces.IProductsListActivity;

import com.mobile.skustack.models.products.Product;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for dialogs that act on one product. The product comes from the extras under "Product"
 * (or "product").
 */
public abstract class ProductActionDialog extends DialogView
{
    public static final String KEY_Product = "Product";

    protected Product product;

    public ProductActionDialog(Context context, int layout_id)
    {
        this(context, layout_id, new HashMap<String, Object>());
    }

    public ProductActionDialog(Context context, int layout_id, Map<String, Object> extras)
    {
        super(context, layout_id, extras);

        Object p = this.extras.containsKey(KEY_Product) ? this.extras.get(KEY_Product) : this.extras.get("product");
        if (p instanceof Product)
        {
            this.product = (Product) p;
        }
        // Without a product in the extras, the dialog acts on the product focused on the list screen.
        else if (context instanceof IProductsListActivity)
        {
            this.product = ((IProductsListActivity) context).getCurrentFocusedProduct();
        }
        else if (context instanceof IProductActionDialogActivity)
        {
            this.product = ((IProductActionDialogActivity) context).getCurrentFocusedProduct();
        }
    }

    public Product getProduct()
    {
        return product;
    }

    public void setProduct(Product product)
    {
        this.product = product;
    }

    /**
     * The lot chosen in the dialog; null here, dialogs that choose a lot override it.
     */
    public String getLotNumber()
    {
        return null;
    }

    /**
     * The expiry date chosen in the dialog; null here, dialogs that choose a lot override it.
     */
    public DateTime getExpiryDate()
    {
        return null;
    }

    /**
     * Sets the text of the title line (R.id.mainLayoutTitle) of the dialog's layout, if it has one.
     */
    public void setMainLayoutTitle(String text)
    {
        TextView titleView = view != null ? (TextView) view.findViewById(R.id.mainLayoutTitle) : null;
        if (titleView != null)
        {
            titleView.setText(text != null ? text : "");
            if (titleView.length() > 0)
            {
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the chosen lot in the title line as the lot bubbles do: "Exp: MM/yyyy", a line break,
     * and the lot number in upper case (either part left out when not set).
     */
    public void setMainLayoutTitleWithLotNumber()
    {
        String text = "";
        DateTime expiryDate = getExpiryDate();
        String lotNumber = getLotNumber();
        if (expiryDate != null)
        {
            text = context.getString(R.string.exp) + expiryDate.toString("MM/yyyy");
        }
        if (lotNumber != null && !lotNumber.isEmpty())
        {
            if (text.length() > 0)
            {
                text = text + "\n";
            }
            text = text + lotNumber.toUpperCase();
        }
        setMainLayoutTitle(text);
    }
}
