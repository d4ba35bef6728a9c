package com.mobile.skustack.ui.cards;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.models.products.info.ProductInformation;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ViewUtils;

/**
 * Card that edits a product's weight and dimensions (product, shipping and case) and its case
 * qty, from the values in the extras, and saves them.
 */
public class ProductDimenCard extends CardLayout
{
    private final RelativeLayout weightAndDimenLayout;
    private final LinearLayout column;

    private final EditText lengthField, widthField, heightField, weightField;
    private final EditText shipLengthField, shipWidthField, shipHeightField, shipWeightField;
    private final EditText caseLengthField, caseWidthField, caseHeightField, caseWeightField, caseQtyField;

    public ProductDimenCard(Context context, Bundle extras)
    {
        super(context, extras);

        int padding = ViewUtils.convertDpToPixelScaled(context, 15);
        weightAndDimenLayout = new RelativeLayout(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(padding, padding, padding, padding);
        weightAndDimenLayout.addView(column);

        label(context.getString(R.string.product_dimensions));
        lengthField = field(context.getString(R.string.length), extras.getDouble("length"));
        widthField = field(context.getString(R.string.width), extras.getDouble("width"));
        heightField = field(context.getString(R.string.height), extras.getDouble("height"));
        weightField = field(context.getString(R.string.weight), extras.getDouble("ProductWeight"));

        label(context.getString(R.string.shipping_dimensions));
        shipLengthField = field(context.getString(R.string.length), extras.getDouble("shipLength"));
        shipWidthField = field(context.getString(R.string.width), extras.getDouble("shipWidth"));
        shipHeightField = field(context.getString(R.string.height), extras.getDouble("shipHeight"));
        shipWeightField = field(context.getString(R.string.weight), extras.getDouble("ShipWeight"));

        label(context.getString(R.string.case_dimensions));
        caseLengthField = field(context.getString(R.string.length), extras.getDouble("caseLength"));
        caseWidthField = field(context.getString(R.string.width), extras.getDouble("caseWidth"));
        caseHeightField = field(context.getString(R.string.height), extras.getDouble("caseHeight"));
        caseWeightField = field(context.getString(R.string.weight), extras.getDouble("CaseWeight"));
        caseQtyField = field(context.getString(R.string.case_qty), extras.getInt("CaseQty"));
        caseQtyField.setInputType(InputType.TYPE_CLASS_NUMBER);

        Button saveButton = new Button(context);
        saveButton.setText(context.getString(R.string.save));
        saveButton.setOnClickListener(v -> save());
        column.addView(saveButton);
    }

    private void label(String text)
    {
        TextView label = new TextView(context);
        label.setText(text);
        column.addView(label);
    }

    private EditText field(String hint, double value)
    {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setSingleLine(true);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (value != 0)
        {
            field.setText(value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value));
        }
        column.addView(field);
        return field;
    }

    private static double value(EditText field)
    {
        try
        {
            return Double.parseDouble(EditTextUtils.getStringFromEditText(field).trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    private void save()
    {
        if (!(context instanceof ProductAttributesActivity))
        {
            return;
        }

        ProductInformation info = ProductAttributesInstance.getInstance().getProductInformation();
        if (info == null)
        {
            info = new ProductInformation();
        }

        info.setLength(value(lengthField));
        info.setWidth(value(widthField));
        info.setHeight(value(heightField));
        info.setProductWeight(value(weightField));
        info.setShipLength(value(shipLengthField));
        info.setShipWidth(value(shipWidthField));
        info.setShipHeight(value(shipHeightField));
        info.setShipWeight(value(shipWeightField));
        info.setCaseLength(value(caseLengthField));
        info.setCaseWidth(value(caseWidthField));
        info.setCaseHeight(value(caseHeightField));
        info.setCaseWeight(value(caseWeightField));
        info.setCaseQty((int) value(caseQtyField));

        ((ProductAttributesActivity) context).saveProductDimens(info);
    }

    public RelativeLayout getWeightAndDimenLayout()
    {
        return weightAndDimenLayout;
    }
}
