/*
 * Builds the box list from the extra at construction. It shows that list as a multi-choice
 * AlertDialog whose checked state lives in a field array parallel to the list. Print dismisses the
 * dialog and then sends one label request per checked box. If nothing is checked, it gives a
 * warning instead.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.fba.FBA_InboundShipment_GetAmazonBoxLabel_ByBoxID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the FBA boxes a product was picked into (extra "BoxIDList"); the Amazon label of each box
 * checked is printed again.
 */
public class ReprintFBABoxLabelsDialogView extends DialogView
{
    private final List<String> boxIDs = new ArrayList<>();
    /**
     * Same length and order as boxIDs: entry i is true while row i is ticked. Because it is a
     * field, the ticks survive if show() is called again.
     */
    private boolean[] checked;

    public ReprintFBABoxLabelsDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public ReprintFBABoxLabelsDialogView(Context context, Map<String, Object> extras)
    {
        super(context, new LinearLayout(context), extras);
        title = context.getString(R.string.reprint_box_labels);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        Object list = getExtra("BoxIDList", null);
        if (list instanceof List)
        {
            for (Object o : (List<?>) list)
            {
                // Each element is turned into text with String.valueOf: an Integer 1042 becomes
                // "1042". An extra that is not a List leaves the dialog with no rows.
                boxIDs.add(String.valueOf(o));
            }
        }
        checked = new boolean[boxIDs.size()];
    }

    @Override
    public void show()
    {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMultiChoiceItems(boxIDs.toArray(new String[0]), checked, (DialogInterface d, int which, boolean isChecked) -> checked[which] = isChecked)
                .setPositiveButton(context.getString(R.string.print), (DialogInterface d, int which) -> {
                    d.dismiss();
                    print();
                })
                .setNegativeButton(context.getString(R.string.Cancel), (DialogInterface d, int which) -> d.dismiss())
                .create();
        dialog.show();
    }

    private void print()
    {
        // Counts the requests sent: ticking 2 of 5 boxes gives 2 calls and no warning.
        int count = 0;
        for (int i = 0; i < boxIDs.size(); i++)
        {
            if (checked[i])
            {
                Map<String, Object> params = new HashMap<>();
                params.put("BoxID", boxIDs.get(i));
                WebServiceHelper.getInstance().makeSCServicesCall(context, new FBA_InboundShipment_GetAmazonBoxLabel_ByBoxID(context, params));
                count++;
            }
        }
        if (count == 0)
        {
            ToastMaker.warning(context, context.getString(R.string.no_boxes_selected));
        }
    }
}
