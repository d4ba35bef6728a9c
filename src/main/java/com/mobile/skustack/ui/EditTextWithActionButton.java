/*
 * Compound view that inflates a layout holding a TextInputLayout, an EditText and an ImageView
 * action button, and clears the text when the button is tapped. When built from XML, it first
 * reads three styled attributes: a hint string, a resource id and an integer mapped to
 * ButtonPosition. It logs them before inflating the layout and wiring the child views.
 */
package com.mobile.skustack.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.skustack.R;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;

public class EditTextWithActionButton extends RelativeLayout {

    private EditText editText;
    private TextInputLayout textInputLayout;

    /**
     * Only inflates the layout. The fields stay unset, so getEditText and getTextInputLayout
     * return null for views made this way.
     */
    public EditTextWithActionButton(Context context) {
        super(context);
        LayoutInflater.from(context)
                .inflate(R.layout.layout_edit_text_w_action_button, this);
    }

    public EditTextWithActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public EditTextWithActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is ignored, so this behaves like the two-argument constructor.
        this(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.EditTextWithActionButton);
        String hint = null;
        int button = -1;
        ButtonPosition buttonPosition = null;
        if(attrs != null) {
            // The attributes are read by their position in the styleable array, and a missing
            // resource or integer falls back to -1.
            hint = a.getString(2);
            button = a.getResourceId(1, -1);
            int val = a.getInteger(0, -1);
            buttonPosition = ButtonPosition.fromValue(val);
            ConsoleLogger.infoConsole(getClass(), "this.hint: " + hint);
            ConsoleLogger.infoConsole(getClass(), "this.buttonResource: " + button);
            ConsoleLogger.infoConsole(getClass(), "this.buttonPosition: " + buttonPosition);
            a.recycle();
        }
        // The children can be looked up only after this inflation adds them under this layout.
        LayoutInflater.from(context)
                .inflate(R.layout.layout_edit_text_w_action_button, this);

        this.textInputLayout = (TextInputLayout) this.findViewById(R.id.textInputLayout);
        this.editText = (EditText) this.findViewById(R.id.editText);
        ImageView actionButton = (ImageView) this.findViewById(R.id.actionButton);

        // Tapping the action button empties the field's text.
        actionButton.setOnClickListener(view -> {
            this.editText.setText("");
        });
    }

    public EditText getEditText() {
        return this.editText;
    }
    public TextInputLayout getTextInputLayout() {
        return this.textInputLayout;
    }

    public enum ButtonPosition {

        LEFT(0),
        RIGHT(1);

        /**
         * The number is not stored; fromValue holds the mapping.
         */
        ButtonPosition(int val) {

        }

        /**
         * Maps 0 to LEFT and 1 to RIGHT; any other value, such as the -1 default, returns null.
         */
        public static ButtonPosition fromValue(int val) {
            try {
                switch (val) {
                    case 0:
                        return LEFT;
                    case 1:
                        return RIGHT;
                }

            } catch(Exception e) {
                Trace.printStackTrace(EditTextWithActionButton.class, e);
            }
            return null;
        }
    }
}
