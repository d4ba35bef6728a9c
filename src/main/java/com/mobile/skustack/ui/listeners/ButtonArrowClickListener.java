package com.mobile.skustack.ui.listeners;

import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.utils.EditTextUtils;

/**
 * Click listener for the up and down arrows beside a qty field: the view with the id upArrow adds
 * one, any other view subtracts one, within max and min.
 */
public class ButtonArrowClickListener implements View.OnClickListener
{
    private EditText qtyField;
    private int max;
    private int min;

    public ButtonArrowClickListener(EditText qtyField, int max, int min)
    {
        this.qtyField = qtyField;
        this.max = max;
        this.min = min;
    }

    public void setMaxMinQtyRange(EditText qtyField, int max, int min)
    {
        this.qtyField = qtyField;
        this.max = max;
        this.min = min;
    }

    public void setMaxValue(int max)
    {
        this.max = max;
    }

    public void setMinValue(int min)
    {
        this.min = min;
    }

    @Override
    public void onClick(View v)
    {
        int qty = EditTextUtils.getIntValueFromEditText(qtyField, 0);

        if (v.getId() == R.id.upArrow)
        {
            if (qty < max)
            {
                qty++;
            }
        }
        else if (qty > min)
        {
            qty--;
        }

        qtyField.setText(String.valueOf(qty));
        qtyField.setSelection(qtyField.getText().length());
    }
}
