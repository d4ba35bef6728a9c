/*
 * Edits a product's ship length, width, height and weight in four decimal fields and saves them.
 * Construction takes the ProductInformation from the extras, or an empty one, and prefills the
 * fields from its positive values. setFieldsFrom4DScale can overwrite them with a scale and
 * dimensioner reading. On submit, the four values are checked, written into that
 * ProductInformation object and sent through WebServiceCaller.productSetInformation.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.products.info.ProductInformation;
import com.mobile.skustack.models.scale4d.DimensionerReading;
import com.mobile.skustack.models.scale4d.LastState;
import com.mobile.skustack.models.scale4d.ScaleReading;
import com.mobile.skustack.ui.ToastMaker;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits the shipping dimensions and weight of a product (extra "ProductInformation") and saves
 * them. The 4D scale can fill them (setFieldsFrom4DScale).
 */
public class SetProductInformationDialogView extends FieldsDialogView
{
    private ProductInformation productInformation;
    private EditText lengthField;
    private EditText widthField;
    private EditText heightField;
    private EditText weightField;

    public SetProductInformationDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public SetProductInformationDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        Object info = getExtra("ProductInformation", null);
        // A new empty ProductInformation lets the title and prefill code run without null checks
        // when the extra is missing or of another type.
        productInformation = info instanceof ProductInformation ? (ProductInformation) info : new ProductInformation();
        title = context.getString(R.string.product_dimensions) + " " + productInformation.getSku();
        positiveButtonText = context.getString(R.string.save);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        lengthField = addDecimalField(context.getString(R.string.length));
        widthField = addDecimalField(context.getString(R.string.width));
        heightField = addDecimalField(context.getString(R.string.height));
        weightField = addDecimalField(context.getString(R.string.weight));

        // Length alone decides the dimension prefill: with a length above 0, width and height are
        // copied too, even when they are 0.
        if (productInformation.getShipLength() > 0)
        {
            lengthField.setText(String.valueOf(productInformation.getShipLength()));
            widthField.setText(String.valueOf(productInformation.getShipWidth()));
            heightField.setText(String.valueOf(productInformation.getShipHeight()));
        }
        if (productInformation.getShipWeight() > 0)
        {
            weightField.setText(String.valueOf(productInformation.getShipWeight()));
        }
    }

    /**
     * Fills the fields with the last reading of the 4D scale and dimensioner
     */
    public void setFieldsFrom4DScale(LastState lastState)
    {
        if (lastState == null)
        {
            return;
        }
        // Scale and dimensioner are read independently, so a reading from only one of them updates
        // only its own fields.
        ScaleReading scaleReading = lastState.scale != null ? lastState.scale.reading : null;
        DimensionerReading dimensionerReading = lastState.dimensioner != null ? lastState.dimensioner.reading : null;

        if (scaleReading != null)
        {
            // This overwrites whatever the user typed in the weight field.
            weightField.setText(String.valueOf(scaleReading.getReadingValue()));
        }
        if (dimensionerReading != null)
        {
            lengthField.setText(String.valueOf(dimensionerReading.getLength()));
            widthField.setText(String.valueOf(dimensionerReading.getWidth()));
            heightField.setText(String.valueOf(dimensionerReading.getHeight()));
        }
    }

    @Override
    protected boolean onSubmit()
    {
        // 0 is the fallback for each field, and the check below rejects it.
        double length = doubleValue(lengthField, 0);
        double width = doubleValue(widthField, 0);
        double height = doubleValue(heightField, 0);
        double weight = doubleValue(weightField, 0);

        // All four values must be above 0. For example, length 12.5 with a blank width gives width
        // 0, and the save is refused with an error toast.
        if (length <= 0 || width <= 0 || height <= 0 || weight <= 0)
        {
            ToastMaker.error(context, context.getString(R.string.enter_all_dimensions));
            return false;
        }

        // The object is updated before the call, so the call sends the new values.
        productInformation.setShipLength(length);
        productInformation.setShipWidth(width);
        productInformation.setShipHeight(height);
        productInformation.setShipWeight(weight);

        // Without an Activity context nothing is sent, yet true is still returned.
        if (context instanceof Activity)
        {
            WebServiceCaller.productSetInformation((Activity) context, productInformation);
        }
        return true;
    }
}
