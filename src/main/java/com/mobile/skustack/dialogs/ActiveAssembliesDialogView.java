/*
 * A list dialog shows the kit assemblies already open, taken from the ActiveAssemblies extra, and
 * each choice calls kitParentGetDetails_ForUser. Picking a row continues that assembly with its
 * own kit, user, FBA shipment and work order. The start new button instead uses the extras and the
 * current user. The constructor runs init to collect the list before show is called, and the
 * content view is an empty LinearLayout because the AlertDialog items draw the rows.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.kit.KitActiveUserForAssembly;
import com.mobile.skustack.user.CurrentUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Kit assemblies already open for the kit (extra "ActiveAssemblies"): continue one of them, or
 * start a new one for the current user (extras KitParentProductId, QtyToCreate, FBAShipmentID,
 * WorkOrderID).
 */
public class ActiveAssembliesDialogView extends DialogView
{
    private final List<KitActiveUserForAssembly> assemblies = new ArrayList<>();

    public ActiveAssembliesDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public ActiveAssembliesDialogView(Context context, Map<String, Object> extras)
    {
        super(context, new LinearLayout(context), extras);
        title = context.getString(R.string.active_assemblies);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        // Entries that are not KitActiveUserForAssembly are skipped. A missing or non-list extra
        // leaves the list empty, so show then lists no rows.
        Object list = getExtra("ActiveAssemblies", null);
        if (list instanceof List)
        {
            for (Object o : (List<?>) list)
            {
                if (o instanceof KitActiveUserForAssembly)
                {
                    assemblies.add((KitActiveUserForAssembly) o);
                }
            }
        }
    }

    private long getLong(String key)
    {
        // Any Number type is accepted, so an Integer 42 gives 42L. A missing or non-numeric extra
        // gives -1.
        Object value = getExtra(key, -1L);
        return value instanceof Number ? ((Number) value).longValue() : -1L;
    }

    @Override
    public void show()
    {
        String[] rows = new String[assemblies.size()];
        for (int i = 0; i < rows.length; i++)
        {
            KitActiveUserForAssembly a = assemblies.get(i);
            // Example: kit K1, user 7, work order 15 and no FBA shipment gives "K1 - " followed by
            // the user label, " 7 - WO 15". Ids of 0 or less are left out of the row.
            rows[i] = a.getKitParentId() + " - " + context.getString(R.string.user) + " " + a.getUserId()
                    + (a.getWorkOrderID() > 0 ? " - WO " + a.getWorkOrderID() : "")
                    + (a.getFbaShipmentID() > 0 ? " - FBA " + a.getFbaShipmentID() : "");
        }

        // Defaults to 1 when the extra is not given. The same qty is used both to continue an
        // assembly and to start a new one.
        final int qtyToCreate = getIntExtra("QtyToCreate", 1);

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(rows, (DialogInterface d, int which) -> {
                    d.dismiss();
                    // which is the row index, and rows were built in assemblies order, so the
                    // index selects the matching assembly.
                    KitActiveUserForAssembly a = assemblies.get(which);
                    WebServiceCaller.kitParentGetDetails_ForUser(context, a.getKitParentId(), qtyToCreate, a.getUserId(),
                            a.getFbaShipmentID(), a.getWorkOrderID());
                })
                .setPositiveButton(context.getString(R.string.start_new), (DialogInterface d, int which) -> {
                    d.dismiss();
                    // The ids here come from the extras, so a missing FBAShipmentID or WorkOrderID
                    // is sent as -1.
                    WebServiceCaller.kitParentGetDetails_ForUser(context, getStringExtra("KitParentProductId"), qtyToCreate,
                            CurrentUser.getInstance().getUserID(), getLong("FBAShipmentID"), getLong("WorkOrderID"));
                })
                .setNegativeButton(context.getString(R.string.Cancel), (DialogInterface d, int which) -> d.dismiss())
                .create();
        dialog.show();
    }
}
