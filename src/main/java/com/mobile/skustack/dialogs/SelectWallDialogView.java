/*
 * Builds a pick list of walls from the "WallList" extra and forwards the chosen wall to another
 * dialog through DialogManager. The "FragmentOfOrigin" extra decides which follow-up dialog opens.
 * When it ends in WHM_ReceivingFragment, dialog 10 opens with the purchase order type. Otherwise
 * dialog 5 opens with the pick-to-light type, and either way the wall travels under
 * "WallSelected".
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.enums.POType;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.models.PickToLight.WallWithSummary;
import com.mobile.skustack.ui.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the warehouse's light walls (extra "WallList"); the one chosen opens the pick list search
 * for pick-to-light, or from the receiving tab (extra "FragmentOfOrigin") the PO search for
 * receive-to-light, with the wall in "WallSelected".
 */
public class SelectWallDialogView extends DialogView
{
    private final List<WallWithSummary> walls = new ArrayList<>();

    public SelectWallDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public SelectWallDialogView(Context context, Map<String, Object> extras)
    {
        super(context, new LinearLayout(context), extras);
        title = context.getString(R.string.select_wall);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        // A missing or non-list extra leaves walls empty, and elements of any other type are
        // skipped, so every entry is a WallWithSummary.
        Object list = getExtra("WallList", null);
        if (list instanceof List)
        {
            for (Object o : (List<?>) list)
            {
                if (o instanceof WallWithSummary)
                {
                    walls.add((WallWithSummary) o);
                }
            }
        }
    }

    @Override
    public void show()
    {
        // With no walls, the user gets a warning toast and no dialog is built.
        if (walls.isEmpty())
        {
            ToastMaker.warning(context, context.getString(R.string.no_walls));
            return;
        }

        String[] rows = new String[walls.size()];
        for (int i = 0; i < rows.length; i++)
        {
            // Each row is the wall label, then the ID after a hash, then its sort boxes value in
            // brackets, for example "Wall #3 (24)". Row i is walls index i.
            rows[i] = context.getString(R.string.wall) + " #" + walls.get(i).getId() + " (" + walls.get(i).getSortBoxes() + ")";
        }

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(rows, (DialogInterface d, int which) -> {
                    d.dismiss();
                    // A fresh map carries only the selected wall and the type, so none of this
                    // dialog's own extras are passed on.
                    Map<String, Object> params = new HashMap<>();
                    params.put("WallSelected", walls.get(which));
                    // Only the suffix of the origin is checked, so any name ending in
                    // WHM_ReceivingFragment takes the receiving branch. Any other origin, or none,
                    // goes to dialog 5.
                    if (getStringExtra("FragmentOfOrigin", "").endsWith("WHM_ReceivingFragment"))
                    {
                        params.put("POType", POType.PurchaseOrder);
                        DialogManager.getInstance().show(context, 10, params);
                    }
                    else
                    {
                        params.put("PickListType", PickListType.PickToLight);
                        DialogManager.getInstance().show(context, 5, params);
                    }
                })
                .setNegativeButton(context.getString(R.string.Cancel), (DialogInterface d, int which) -> d.dismiss())
                .create();
        dialog.show();
    }
}
