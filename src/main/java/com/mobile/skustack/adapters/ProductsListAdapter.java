/*
 * getView inflates a row only when none is passed, builds its ViewHolder once and keeps it as the
 * tag, then for a non-null product rewrites each text field so a reused row shows the new product.
 * The highlighted product is read on each getView, and changeProgressQtyColor runs only for
 * progress products.
 */
package com.mobile.skustack.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.skustack.R;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.tags.MultiTag;
import com.mobile.skustack.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists products: SKU, UPC, aliases, bin and qty available, one row each (layout_row_product_listview);
 * a product that has a progress (IProgressQtyProduct) shows progress / total instead. The product
 * set with setProductToHighlight (same SKU) shows its overlay. The row's ViewHolder is its tag.
 */
public class ProductsListAdapter extends BaseAdapter
{
    protected Context context;
    protected List<Product> products;
    protected Product productToHighlight;

    public ProductsListAdapter(Context context, List<Product> products)
    {
        this.context = context;
        // A null list becomes empty; otherwise the caller's list is kept, so changes to it show
        // after notifyDataSetChanged.
        this.products = products != null ? products : new ArrayList<Product>();
    }

    @Override
    public int getCount()
    {
        return products.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < products.size() ? products.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position, so it does not follow a product when the list is reordered.
        return position;
    }

    public List<Product> getProducts()
    {
        return products;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder vh;
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.layout_row_product_listview, null);
            vh = new ViewHolder(convertView);
            // getView reads this holder back for a recycled row, and subclasses cast row.getTag()
            // to it.
            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder) convertView.getTag();
        }

        Product p = (Product) getItem(position);
        // For a null product nothing is written, so a recycled row keeps the texts of the product
        // it showed before.
        if (p != null)
        {
            setText(vh.productSkuView, p.getSku());
            setText(vh.productUpcView, p.getUPC());
            setText(vh.productAliasView, p.getAliasString());
            setText(vh.binNameView, p.getBinName());
            if (p instanceof IProgressQtyProduct)
            {
                IProgressQtyProduct irp = (IProgressQtyProduct) p;
                setText(vh.qtyProgressView, String.valueOf(irp.getProgress()));
                setText(vh.qtySlashView, "/");
                setText(vh.qtyTotalView, String.valueOf(irp.getTotal()));
                if (vh.qtyProgressView != null)
                {
                    changeProgressQtyColor(irp, vh.qtyProgressView);
                }
            }
            else
            {
                // Both progress views are cleared because a recycled row may have shown a progress
                // product.
                setText(vh.qtyProgressView, "");
                setText(vh.qtySlashView, "");
                setText(vh.qtyTotalView, String.valueOf(p.getQtyAvailable()));
            }
            if (vh.overlay != null)
            {
                // Example: a highlighted "abc-1" matches a row with "ABC-1"; a row with a null SKU
                // is never highlighted.
                boolean highlight = productToHighlight != null && p.getSku() != null
                        && p.getSku().equalsIgnoreCase(productToHighlight.getSku());
                vh.overlay.setVisibility(highlight ? View.VISIBLE : View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Colours the progress: below 0 or above total red, between 0 and total accent, equal to
     * total green, else primary.
     */
    protected void changeProgressQtyColor(IProgressQtyProduct irp, TextView qtyView)
    {
        int progress = irp.getProgress();
        int total = irp.getTotal();
        // Primary is the fallback, reached only when progress is 0 and total is above 0.
        int color = ResourceUtils.getColor(R.color.colorPrimary);
        // Examples with total 5: progress 6 or -1 is red, 3 accent, 5 green, 0 primary; with total
        // 0 and progress 0, the equal check gives green.
        if (progress < 0 || progress > total)
        {
            color = ResourceUtils.getColor(R.color.red);
        }
        else if (progress > 0 && progress < total)
        {
            color = ResourceUtils.getColor(R.color.colorAccent);
        }
        else if (progress == total)
        {
            color = ResourceUtils.getColor(R.color.greenMedium);
        }
        qtyView.setTextColor(color);
    }

    /**
     * Takes effect on the next getView; null clears the highlight.
     */
    public void setProductToHighlight(Product productToHighlight)
    {
        this.productToHighlight = productToHighlight;
    }

    /**
     * The tag of an icon: its "toast" text (shown on a long click) and its "product".
     */
    public MultiTag getIconMultiTag(String text, Product product)
    {
        MultiTag multiTag = new MultiTag();
        multiTag.put("toast", text);
        multiTag.put("product", product);
        return multiTag;
    }

    private static void setText(TextView view, String text)
    {
        if (view != null)
        {
            // Null text is shown as empty so a reused row does not keep its old text.
            view.setText(text != null ? text : "");
        }
    }

    public class ViewHolder
    {
        public TextView productSkuView;
        public TextView productUpcView;
        public TextView productAliasView;
        public TextView binNameView;
        public TextView qtyProgressView;
        public TextView qtySlashView;
        public TextView qtyTotalView;
        public ImageView overlay;
        public ImageView logo;

        /**
         * Any id missing from the inflated layout leaves its field null; the setText helper and
         * the overlay check in getView skip such views.
         */
        public ViewHolder(View v)
        {
            productSkuView = v.findViewById(R.id.productSkuView);
            productUpcView = v.findViewById(R.id.productUpcView);
            productAliasView = v.findViewById(R.id.productAliasView);
            binNameView = v.findViewById(R.id.binNameView);
            qtyProgressView = v.findViewById(R.id.qtyProgressView);
            qtySlashView = v.findViewById(R.id.qtySlashView);
            qtyTotalView = v.findViewById(R.id.qtyTotalView);
            overlay = v.findViewById(R.id.overlay);
            logo = v.findViewById(R.id.productImage);
        }
    }
}
