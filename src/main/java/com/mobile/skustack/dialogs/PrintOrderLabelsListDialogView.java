/*
 * Shows the orders passed in the extras as a checklist and prints confirmation labels for the ones
 * left checked. init copies the OrderDataItem entries and starts a parallel checked array with
 * every order ticked. show builds the rows and a multi-choice AlertDialog whose listener writes
 * into that array, and print reads it back index by index. The orders list and the checked array
 * must keep the same length and order, which init sets up before show runs.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.enums.PickListOrderConfirmationLabelType;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.ui.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the orders of one product (extras "ProductID" or "ChildProductID", and
 * "OrderDataItemList") for dialog 29; the checked ones get their pick list order confirmation
 * labels printed.
 */
public class PrintOrderLabelsListDialogView extends DialogView
{
    private final List<OrderDataItem> orders = new ArrayList<>();
    /**
     * checked[i] is the tick state of orders.get(i).
     */
    private boolean[] checked;

    public PrintOrderLabelsListDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public PrintOrderLabelsListDialogView(Context context, Map<String, Object> extras)
    {
        super(context, (View) null, extras);
        // ProductID wins over ChildProductID; with neither, the title ends in a space and no ID.
        String productID = getStringExtra("ProductID", getStringExtra("ChildProductID", ""));
        title = context.getString(R.string.print_order_labels) + " " + productID;
        init(view);
    }

    @Override
    protected void init(View view)
    {
        // Entries that are not OrderDataItem are skipped, so the list may be shorter than the
        // extra.
        for (Object item : getListExtra("OrderDataItemList", new ArrayList()))
        {
            if (item instanceof OrderDataItem)
            {
                orders.add((OrderDataItem) item);
            }
        }
        checked = new boolean[orders.size()];
        java.util.Arrays.fill(checked, true);
    }

    @Override
    public void show()
    {
        String[] rows = new String[orders.size()];
        for (int i = 0; i < rows.length; i++)
        {
            OrderDataItem odi = orders.get(i);
            // Each row reads as the order label, the ID, then picked over required; for example, 3
            // picked of 5 shows "(3/5)".
            rows[i] = context.getString(R.string.order_number) + " " + odi.getOrderID() + "  (" + odi.getQtyPicked() + "/" + odi.getQtyRequired() + ")";
        }

        // The same checked array both sets the initial ticks and receives changes, so print sees
        // exactly what the user left ticked.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMultiChoiceItems(rows, checked, (DialogInterface d, int which, boolean isChecked) -> checked[which] = isChecked)
                .setPositiveButton(context.getString(R.string.print), (DialogInterface d, int which) -> print())
                .setNegativeButton(context.getString(R.string.Cancel), (DialogInterface d, int which) -> d.dismiss())
                .create();
        dialog.show();
    }

    private void print()
    {
        List<OrderDataItem> toPrint = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++)
        {
            if (checked[i])
            {
                toPrint.add(orders.get(i));
            }
        }
        // The dialog has already closed when this toast shows, and nothing is printed.
        if (toPrint.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.nothing_selected));
            return;
        }
        PrinterManager.getInstance().printPickListOrderConfirmationLabel(toPrint, PickListOrderConfirmationLabelType.PickListProductOrderConfirmationLabel);
    }
}
