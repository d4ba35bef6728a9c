/*
 * Collects the length, width, height and weight of a box or package and saves them through the web
 * service. The four decimal fields can be typed, or filled from the last 4D scale state before the
 * user presses save. On submit, each field is read with 0 as its fallback and the three dimensions
 * must be positive. The values go to the "box" extra when it is present, otherwise to "package".
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.scale4d.DimensionerReading;
import com.mobile.skustack.models.scale4d.LastState;
import com.mobile.skustack.models.scale4d.ScaleReading;
import com.mobile.skustack.ui.ToastMaker;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the dimensions and weight of a box (extra "box") or an order package (extra
 * "package"). The 4D scale can fill them (setFieldsFrom4DScale). Save stores them for that box or
 * package (WebServiceCaller.fbaInboundShipmentUpdatePackageBoxDimensions).
 */
public class FBABoxDimensionsDialogView extends FieldsDialogView
{
    private EditText lengthField;
    private EditText widthField;
    private EditText heightField;
    private EditText weightField;

    public FBABoxDimensionsDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public FBABoxDimensionsDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.box_dimensions);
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
    }

    /**
     * Fills the fields with the last reading of the 4D scale and dimensioner
     */
    public void setFieldsFrom4DScale(LastState lastState)
    {
        // When there is no state, every field keeps what was typed.
        if (lastState == null)
        {
            return;
        }
        // Either device may be absent, and each one overwrites only its own fields. A scale-only
        // reading therefore updates the weight and keeps the typed dimensions.
        ScaleReading scaleReading = lastState.scale != null ? lastState.scale.reading : null;
        DimensionerReading dimensionerReading = lastState.dimensioner != null ? lastState.dimensioner.reading : null;

        if (scaleReading != null)
        {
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
        // Blank or unparseable text becomes 0, so "" or "abc" in any dimension fails the check
        // below.
        double length = doubleValue(lengthField, 0);
        double width = doubleValue(widthField, 0);
        double height = doubleValue(heightField, 0);
        double weight = doubleValue(weightField, 0);

        // Weight is not checked, so a blank weight is sent as 0. Dimensions of 10, 8 and 0 for
        // length, width and height are rejected because height is 0.
        if (length <= 0 || width <= 0 || height <= 0)
        {
            ToastMaker.error(context, context.getString(R.string.enter_all_dimensions));
            return false;
        }

        // The inner getExtra is the default of the outer one, so "box" wins when both extras are
        // set.
        WebServiceCaller.fbaInboundShipmentUpdatePackageBoxDimensions(context, getExtra("box", getExtra("package", null)), length, width, height, weight);
        return true;
    }
}
