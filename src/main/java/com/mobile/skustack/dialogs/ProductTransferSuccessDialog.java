/*
 * Builds a transfer result view in code and shows it in an AlertDialog with an OK button. The
 * constructor reads the message from the "msg" extra before calling init, since init puts that
 * message on screen. init stacks an optional bold SKU, the message, and a row of two bin columns
 * around an arrow, all filled from string extras.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the result of a bin transfer: the message, then the bin moved from (left) and the bin
 * moved to (right), each with its label and sub text (the new qty).
 */
public class ProductTransferSuccessDialog extends DialogView
{
    /**
     * The kind of result; Transfer is the only constant and also the fallback.
     */
    public enum SuccessType
    {
        Transfer
    }

    public ProductTransferSuccessDialog(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public ProductTransferSuccessDialog(Context context, Map<String, Object> extras)
    {
        super(context, new LinearLayout(context), extras);
        // message has to be set here, before init, because init copies it into the message
        // TextView.
        this.message = getStringExtra("msg");
        init(view);
    }

    public SuccessType getSuccessType()
    {
        Object type = getExtra("SuccessType", SuccessType.Transfer);
        // Any value that is not a SuccessType, or no value at all, gives Transfer.
        return type instanceof SuccessType ? (SuccessType) type : SuccessType.Transfer;
    }

    @Override
    protected void init(View view)
    {
        LinearLayout layout = (LinearLayout) view;
        layout.setOrientation(LinearLayout.VERTICAL);
        // 20dp scaled to pixels; the top gets half of it and the bottom none.
        int padding = ViewUtils.convertDpToPixelScaled(context, 20);
        layout.setPadding(padding, padding / 2, padding, 0);

        // The bold SKU line appears only when "leftProduct" holds a Product.
        Object product = getExtra("leftProduct", null);
        if (product instanceof Product)
        {
            TextView skuView = new TextView(context);
            skuView.setText(((Product) product).getSku());
            skuView.setTypeface(Typeface.DEFAULT_BOLD);
            layout.addView(skuView);
        }

        TextView messageView = new TextView(context);
        messageView.setText(message);
        layout.addView(messageView);

        LinearLayout binsRow = new LinearLayout(context);
        binsRow.setOrientation(LinearLayout.HORIZONTAL);
        binsRow.setPadding(0, padding / 2, 0, 0);
        // Both bin columns have width 0 and weight 1, so they split the row's leftover width
        // equally whatever their text length, while the arrow between them takes only its own
        // width.
        binsRow.addView(binColumn(getStringExtra("leftLabelText"), getStringExtra("leftBinName"), getStringExtra("leftBinSubText")),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        TextView arrow = new TextView(context);
        arrow.setText("\u2192");
        arrow.setTextSize(24);
        arrow.setGravity(Gravity.CENTER);
        // The arrow carries the tool tip text as a content description, which accessibility
        // services read, rather than as visible text.
        arrow.setContentDescription(getStringExtra("arrowToolTipText"));
        binsRow.addView(arrow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        binsRow.addView(binColumn(getStringExtra("rightLabelText"), getStringExtra("rightBinName"), getStringExtra("rightBinSubText")),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        layout.addView(binsRow);
    }

    /**
     * Builds one centred column: the label, then the bin name in bold at 18sp, then the sub text
     * below it.
     */
    private View binColumn(String label, String binName, String subText)
    {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView labelView = new TextView(context);
        labelView.setText(label);
        column.addView(labelView);

        TextView binView = new TextView(context);
        binView.setText(binName);
        binView.setTypeface(Typeface.DEFAULT_BOLD);
        binView.setTextSize(18);
        column.addView(binView);

        TextView subTextView = new TextView(context);
        subTextView.setText(subText);
        column.addView(subTextView);

        return column;
    }

    @Override
    public void show()
    {
        // The title comes from the "title" extra, and OK only closes the dialog.
        dialog = new AlertDialog.Builder(context)
                .setTitle(getStringExtra("title"))
                .setView(view)
                .setPositiveButton(context.getString(R.string.OK), (DialogInterface d, int which) -> d.dismiss())
                .create();
        dialog.show();
    }
}
