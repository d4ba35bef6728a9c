/*
 * Collects serial numbers from a multi-line text field and sends them as one list to
 * PrinterManager.printSerials. onSubmit splits and cleans the text, and an empty result keeps the
 * dialog open with an error.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.ui.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Print kit parent serial numbers (dialog 87, the kit assembly screens' print menu): the serials
 * typed or scanned, one a line, each get a serial label.
 */
public class PrintKitSerialsDialogView extends FieldsDialogView
{
    private EditText serialsField;

    public PrintKitSerialsDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public PrintKitSerialsDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.print_kit_parent_serials);
        positiveButtonText = context.getString(R.string.print);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        serialsField = addField(context.getString(R.string.serial_numbers), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    @Override
    protected boolean onSubmit()
    {
        List<String> serials = new ArrayList<>();
        // Splits on any run of carriage returns, line feeds or commas, so "A1\r\n\r\nB2,C3" gives
        // A1, B2 and C3; commas separate serials as well as line breaks.
        for (String line : text(serialsField).split("[\\r\\n,]+"))
        {
            // Pieces that are only spaces are dropped, and the rest are trimmed before they are
            // kept.
            if (!line.trim().isEmpty())
            {
                serials.add(line.trim());
            }
        }
        if (serials.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.serial_numbers_null));
            return false;
        }
        PrinterManager.getInstance().printSerials(serials);
        return true;
    }
}
