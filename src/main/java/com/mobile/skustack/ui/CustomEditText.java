/*
 * Declares only the Context constructor, so instances are built in code.
 */
package com.mobile.skustack.ui;

import android.content.Context;
import android.widget.EditText;

public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
    }

}
