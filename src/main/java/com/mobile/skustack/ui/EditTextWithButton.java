/*
 * Builds both child views in code inside a horizontal LinearLayout; callers reach them through the
 * getters to set the text, the icon and click handling.
 */
package com.mobile.skustack.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * A text field with a button at its end (for example a scan button).
 */
public class EditTextWithButton extends LinearLayout
{
    private final EditText editText;
    private final ImageButton button;

    public EditTextWithButton(Context context)
    {
        this(context, null);
    }

    public EditTextWithButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        editText = new EditText(context);
        // Width 0 with weight 1 makes the field take all the row width that the wrap-content
        // button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        button = new ImageButton(context);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText()
    {
        return editText;
    }

    public ImageButton getButton()
    {
        return button;
    }
}
