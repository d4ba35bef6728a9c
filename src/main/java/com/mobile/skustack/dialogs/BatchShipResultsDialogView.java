/*
 * init, called from the constructor, collects the responses. show then counts the successful ones
 * and builds one text row per order for a list AlertDialog that has only an OK button. The title
 * carries the count: 3 shipped out of 5 gives the title followed by " (3/5)". setItems gets a null
 * listener, so tapping a row does nothing.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.exactship.dtos.batch.BatchOrderPrintAndShipResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the outcome of a batch ship and print from a pick list (extra "OrderDataItemList", a list
 * of BatchOrderPrintAndShipResponse): each order, shipped and printed or the reason it was not.
 */
public class BatchShipResultsDialogView extends DialogView
{
    private final List<BatchOrderPrintAndShipResponse> results = new ArrayList<>();

    public BatchShipResultsDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public BatchShipResultsDialogView(Context context, Map<String, Object> extras)
    {
        super(context, new LinearLayout(context), extras);
        title = context.getString(R.string.batch_ship_results);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        // Entries that are not responses are skipped, so the total counts only those that are. A
        // missing extra gives no rows and "(0/0)".
        Object list = getExtra("OrderDataItemList", null);
        if (list instanceof List)
        {
            for (Object o : (List<?>) list)
            {
                if (o instanceof BatchOrderPrintAndShipResponse)
                {
                    results.add((BatchOrderPrintAndShipResponse) o);
                }
            }
        }
    }

    @Override
    public void show()
    {
        int shipped = 0;
        String[] rows = new String[results.size()];
        for (int i = 0; i < rows.length; i++)
        {
            BatchOrderPrintAndShipResponse r = results.get(i);
            if (r.isSuccessful())
            {
                shipped++;
            }
            // A message from the response is shown when present; only a null or empty message
            // falls back to the generic shipped or failed text.
            String message = r.getMessage() == null || r.getMessage().isEmpty()
                    ? context.getString(r.isSuccessful() ? R.string.batch_ship_order_shipped : R.string.batch_ship_order_failed)
                    : r.getMessage();
            // The row format takes the order id, then the message.
            rows[i] = context.getString(R.string.batch_ship_order_row, r.getOrderId(), message);
        }

        dialog = new AlertDialog.Builder(context)
                .setTitle(title + " (" + shipped + "/" + results.size() + ")")
                .setItems(rows, null)
                .setPositiveButton(context.getString(R.string.OK), (DialogInterface d, int which) -> d.dismiss())
                .create();
        dialog.show();
    }
}
