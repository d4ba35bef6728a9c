package com.mobile.skustack.ui.cards;

import android.content.Context;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ViewUtils;

/**
 * Card that prints labels of the product shown, in the number of copies entered.
 */
public class ProductAttributesPrintLabelsCard extends CardLayout
{
    private final RelativeLayout printLabelsLayout;
    private final EditText copiesField;

    public ProductAttributesPrintLabelsCard(Context context)
    {
        super(context);

        int padding = ViewUtils.convertDpToPixelScaled(context, 15);
        printLabelsLayout = new RelativeLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(padding, padding, padding, padding);
        printLabelsLayout.addView(column);

        TextView title = new TextView(context);
        title.setText(context.getString(R.string.print_product_labels));
        column.addView(title);

        copiesField = new EditText(context);
        copiesField.setHint(context.getString(R.string.number_of_copies));
        copiesField.setInputType(InputType.TYPE_CLASS_NUMBER);
        copiesField.setText("1");
        column.addView(copiesField);

        Button printButton = new Button(context);
        printButton.setText(context.getString(R.string.print));
        printButton.setOnClickListener(v -> print());
        column.addView(printButton);
    }

    private void print()
    {
        Product product = ProductAttributesInstance.getInstance().getProduct();
        int copies = EditTextUtils.getIntValueFromEditText(copiesField, 0);
        if (product == null || copies <= 0)
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return;
        }
        PrinterManager.getInstance().printProductLabel(product, 0, true, copies);
    }

    public RelativeLayout getPrintLabelsLayout()
    {
        return printLabelsLayout;
    }
}
