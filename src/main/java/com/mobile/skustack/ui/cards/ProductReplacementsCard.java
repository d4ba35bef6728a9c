/*
 * Builds two views for a product's replacement SKUs: a list card with a title, a "no replacements"
 * label and one row per SKU, and an add card with a text field and an Add button. The rows come
 * from the ProductAttributesInstance singleton, read once in the constructor. Adding sends
 * ProductReplacement_Add with the product ID and the trimmed SKU. Each row's delete button sends
 * UpdateProductReplacement_RefreshCache with IsDeleted set to true. Both calls need the context to
 * be a ProductAttributesActivity, since that is where the product ID comes from, and this class
 * changes no row after construction.
 */
package com.mobile.skustack.ui.cards;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.webservice.product.info.ProductReplacement_Add;
import com.mobile.skustack.webservice.product.info.UpdateProductReplacement_RefreshCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Card listing a product's replacement SKUs, each row with a delete button (the row's tag is its
 * SKU), plus a card with a field and button that add a replacement.
 */
public class ProductReplacementsCard extends CardLayout
{
    /**
     * The list card handed to callers; it wraps a vertical container that holds the title, the
     * label and the rows.
     */
    private final RelativeLayout editReplacementsLayout;
    private final RelativeLayout addContainer;
    /**
     * One listener is shared by every row, which is possible because it reads the SKU from the
     * clicked view's tag rather than from its own state.
     */
    private final View.OnClickListener deleteReplacementClickListener = new DeleteReplacementClickListener();

    public ProductReplacementsCard(Context context, Bundle extras)
    {
        super(context, extras);

        // Converts 15 dp to pixels; it is used as the padding on all sides of both cards.
        int padding = ViewUtils.convertDpToPixelScaled(context, 15);

        // list card: title, "no replacements" label, then one row per replacement
        editReplacementsLayout = new RelativeLayout(context);
        // These ids let the container and the label be found with findViewById on the returned
        // layout.
        editReplacementsLayout.setId(R.id.product_attrs_action_layout_replacements);
        LinearLayout replacementsContainer = new LinearLayout(context);
        replacementsContainer.setId(R.id.replacementsContainer);
        replacementsContainer.setOrientation(LinearLayout.VERTICAL);
        replacementsContainer.setPadding(padding, padding, padding, padding);
        editReplacementsLayout.addView(replacementsContainer);

        TextView title = new TextView(context);
        title.setText(context.getString(R.string.replacement_skus));
        replacementsContainer.addView(title);

        TextView noReplacementsLabel = new TextView(context);
        noReplacementsLabel.setId(R.id.noReplacementsLabel);
        noReplacementsLabel.setText(context.getString(R.string.no_replacements));
        replacementsContainer.addView(noReplacementsLabel);

        // The SKUs are read only here, so a list that is null or empty leaves the "no
        // replacements" label showing and adds no rows.
        ArrayList<String> replacements = ProductAttributesInstance.getInstance().getReplacementSkus();
        if (replacements != null && !replacements.isEmpty())
        {
            // The label is hidden only when there is at least one row to show.
            noReplacementsLabel.setVisibility(View.GONE);
            for (String sku : replacements)
            {
                replacementsContainer.addView(createRow(sku), LayoutParamsUtils.getLinearLayoutParamsMatchAndWrap());
            }
        }

        // add card: field and button
        addContainer = new RelativeLayout(context);
        LinearLayout addRow = new LinearLayout(context);
        addRow.setOrientation(LinearLayout.HORIZONTAL);
        addRow.setPadding(padding, padding, padding, padding);
        // Declared final so that the Add button's lambda can read it when clicked.
        final EditText editText = new EditText(context);
        editText.setId(R.id.editText);
        editText.setHint(context.getString(R.string.replacement_sku));
        editText.setSingleLine(true);
        // A width of 0 with a weight of 1 makes the field take all the width the button leaves.
        addRow.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button addButton = new Button(context);
        addButton.setText(context.getString(R.string.Add));
        // The text is read and trimmed at click time, so a field holding only spaces arrives as ""
        // and gets the error toast.
        addButton.setOnClickListener(v -> add(EditTextUtils.getStringFromEditText(editText).trim()));
        addRow.addView(addButton);
        addContainer.addView(addRow);
    }

    private View createRow(String sku)
    {
        // The row is inflated with no parent; the constructor's addView supplies its layout params
        // (match width, wrap height).
        RelativeLayout row = (RelativeLayout) View.inflate(context, R.layout.product_attrs_action_layout_shadows_row, null);
        ((TextView) row.findViewById(R.id.text)).setText(sku);
        ImageView deleteButton = row.findViewById(R.id.deleteButton);
        // The tag carries the SKU that the shared delete listener reads.
        deleteButton.setTag(sku);
        deleteButton.setOnClickListener(deleteReplacementClickListener);
        return row;
    }

    private void add(String replacementSku)
    {
        // An empty SKU shows an error toast and makes no call.
        if (replacementSku.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.forgot_replacement));
            return;
        }
        // Outside ProductAttributesActivity there is no product ID to send, so the add silently
        // does nothing.
        if (!(context instanceof ProductAttributesActivity))
        {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("ProductID", ((ProductAttributesActivity) context).getProductID());
        // This key is spelled ReplacementSKU, while the delete call uses ReplacementSku, so keep
        // each spelling as it is.
        params.put("ReplacementSKU", replacementSku);
        WebServiceHelper.getInstance().makeSCServicesCall(context, new ProductReplacement_Add(context, params));
    }

    public RelativeLayout getEditReplacementsLayout()
    {
        return editReplacementsLayout;
    }

    public RelativeLayout getAddContainer()
    {
        return addContainer;
    }

    /**
     * Returns the listener the rows use; it works on any view whose tag is a SKU string.
     */
    public View.OnClickListener getDeleteReplacementClickListener()
    {
        return deleteReplacementClickListener;
    }

    /**
     * Removes the replacement whose SKU is the clicked button's tag
     */
    private class DeleteReplacementClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            Object tag = v.getTag();
            // A tag that is not a String (including null), or a context without a product ID, is
            // logged and the click is dropped.
            if (!(tag instanceof String) || !(context instanceof ProductAttributesActivity))
            {
                Trace.logError(context, "ProductReplacementsCard: the delete button has no SKU");
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("ProductID", ((ProductAttributesActivity) context).getProductID());
            params.put("ReplacementSku", tag);
            // A delete is sent as an update with IsDeleted set to true on the same product and
            // SKU.
            params.put("IsDeleted", true);
            WebServiceHelper.getInstance().makeSCServicesCall(context, new UpdateProductReplacement_RefreshCache(context, params));
        }
    }
}
