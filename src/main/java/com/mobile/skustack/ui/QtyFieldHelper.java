/*
 * Every write goes through setQty, which clamps the value to min and max. Reads use
 * EditTextUtils.getIntValueFromEditText with min passed in. Each arrow reads the value, adds or
 * subtracts one, then writes it back.
 */
package com.mobile.skustack.ui;

import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.utils.EditTextUtils;

/**
 * Keeps a qty field between min and max and lets an up and a down arrow change it by one.
 */
public class QtyFieldHelper
{
    private final EditText qtyField;
    private final int min;
    private final int max;

    public QtyFieldHelper(EditText qtyField, int min, int max)
    {
        this.qtyField = qtyField;
        this.min = min;
        this.max = max;
    }

    public QtyFieldHelper attachArrows(View upArrow, View downArrow)
    {
        if (upArrow != null)
        {
            upArrow.setOnClickListener(v -> setQty(getQty() + 1));
        }
        if (downArrow != null)
        {
            downArrow.setOnClickListener(v -> setQty(getQty() - 1));
        }
        return this;
    }

    public int getQty()
    {
        return EditTextUtils.getIntValueFromEditText(qtyField, min);
    }

    public void setQty(int qty)
    {
        // With min 0 and max 10, 12 becomes 10 and -1 becomes 0, so pressing an arrow at a limit
        // leaves the value as it is.
        int value = Math.max(min, Math.min(max, qty));
        qtyField.setText(String.valueOf(value));
        qtyField.setSelection(qtyField.getText().length());
    }
}
