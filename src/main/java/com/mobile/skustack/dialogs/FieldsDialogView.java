/*
 * Builds form dialogs as a vertical LinearLayout. Subclasses append labelled fields and spinners
 * to it from init, in the order they call the add helpers. Subclass constructors call super first,
 * then replace the title and button texts, then call init. The show method wires the positive
 * button so the dialog closes only when onSubmit returns true. The static helpers read trimmed
 * field text and fall back to a default when parsing fails.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ViewUtils;

import java.util.List;
import java.util.Map;

/**
 * Base for the small form dialogs: a column of labelled text fields and spinners built in
 * init(). The positive button calls onSubmit(); the dialog closes when it returns true.
 */
public abstract class FieldsDialogView extends DialogView
{
    /**
     * This is the same object as view, cast once so the add helpers can append to it.
     */
    protected LinearLayout layout;

    public FieldsDialogView(Context context, Map<String, Object> extras)
    {
        super(context, new LinearLayout(context), extras);
        layout = (LinearLayout) view;
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = ViewUtils.convertDpToPixelScaled(context, 20);
        layout.setPadding(padding, padding / 2, padding, 0);
        // These are defaults; subclasses overwrite them after this constructor returns.
        positiveButtonText = context.getString(R.string.OK);
        negativeButtonText = context.getString(R.string.Cancel);
    }

    /**
     * @return true if the dialog can close
     */
    protected abstract boolean onSubmit();

    protected TextView addLabel(String text)
    {
        TextView label = new TextView(context);
        label.setText(text);
        layout.addView(label);
        return label;
    }

    protected EditText addField(String label, int inputType)
    {
        // A null or empty label adds no TextView, only the field.
        if (label != null && !label.isEmpty())
        {
            addLabel(label);
        }
        EditText field = new EditText(context);
        field.setInputType(inputType);
        // Only the exact text-plus-multi-line type stays multi-line. Every other type, number and
        // decimal included, is single-line.
        field.setSingleLine(inputType != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE));
        layout.addView(field);
        return field;
    }

    protected EditText addTextField(String label)
    {
        return addField(label, InputType.TYPE_CLASS_TEXT);
    }

    protected EditText addNumberField(String label)
    {
        return addField(label, InputType.TYPE_CLASS_NUMBER);
    }

    protected EditText addDecimalField(String label)
    {
        return addField(label, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    protected Spinner addSpinner(String label, List<String> values)
    {
        if (label != null && !label.isEmpty())
        {
            addLabel(label);
        }
        Spinner spinner = new Spinner(context);
        // The adapter displays the list that is passed in, so spinner positions index that list
        // directly.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        layout.addView(spinner);
        return spinner;
    }

    protected static String text(EditText field)
    {
        return EditTextUtils.getStringFromEditText(field).trim();
    }

    /**
     * Parses the trimmed text. Empty or non-numeric text, or a value beyond int range, returns
     * defaultValue. For example, " 7 " gives 7 and "7.5" gives the default.
     */
    protected static int intValue(EditText field, int defaultValue)
    {
        try
        {
            return Integer.parseInt(text(field));
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    /**
     * Works like intValue but for doubles: " 2.5 " gives 2.5, while "" or "x" gives defaultValue.
     */
    protected static double doubleValue(EditText field, double defaultValue)
    {
        try
        {
            return Double.parseDouble(text(field));
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    @Override
    public void show()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(positiveButtonText, null)
                .setNegativeButton(negativeButtonText, (DialogInterface d, int which) -> d.dismiss());

        dialog = builder.create();
        dialog.show();

        // set after show() so a failed check keeps the dialog open
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((View v) -> {
            // Subclasses show their own errors and return false to keep the dialog open.
            if (onSubmit())
            {
                dismiss();
            }
        });
    }
}
