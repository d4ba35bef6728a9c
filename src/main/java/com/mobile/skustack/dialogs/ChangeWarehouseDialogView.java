/*
 * Works in two stages. show() does not open a dialog at once; it first requests the warehouses for
 * the logged-in user name. Only the response handler fills the shared list and builds a
 * single-choice AlertDialog over it. Tapping an entry dismisses the list and sends
 * GetCurrentUserInfoForLogin with the chosen warehouse's id and the Warehouse object in its
 * extras. The parent gets an empty LinearLayout, and init adds nothing to it.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.models.responses.warehouse.GetWarehousesResponse;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.user.LoginSession;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.WebService;
import com.mobile.skustack.webservice.user.GetCurrentUserInfoForLogin;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Changes the warehouse the user works in: loads the user's warehouses, lists them, and logs the
 * chosen one in (the home screen then refreshes).
 */
public class ChangeWarehouseDialogView extends DialogView
{
    /**
     * Indexed by the position tapped in the list, which matches because the names were built from
     * it in the same order.
     */
    private final List<Warehouse> warehouses = new ArrayList<>();

    public ChangeWarehouseDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public ChangeWarehouseDialogView(Context context, Map<String, Object> extras)
    {
        super(context, new LinearLayout(context), extras);
        title = context.getString(R.string.change_warehouse);
        init(view);
    }

    /**
     * Nothing to build here; the visible content is the list dialog made in showList.
     */
    @Override
    protected void init(View view)
    {
    }

    /**
     * Loads the warehouses, then shows them
     */
    @Override
    public void show()
    {
        // The request carries only the current login's user name.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("UserName", LoginSession.getInstance().getUsername())
                .build();

        WebServiceHelper.getInstance().makeSCServicesCall(context, new WebService(context, "GetWarehouses", params)
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                // A loading dialog with its own message is set up while the call runs.
                initLoadingDialog(getContext().getString(R.string.loading_warehouses));
            }

            @Override
            protected void parseResponse(Object response)
            {
                // A response of any other type is ignored, and then no list opens at all.
                if (response instanceof SoapObject)
                {
                    List<Warehouse> list = new GetWarehousesResponse((SoapObject) response).getWarehouses();
                    // A null list still opens the dialog, only with no entries.
                    if (list != null)
                    {
                        warehouses.addAll(list);
                    }
                    showList();
                }
            }
        });
    }

    private void showList()
    {
        String[] names = new String[warehouses.size()];
        // Stays -1, meaning nothing preselected, when the current warehouse id matches no entry;
        // if several entries match, the last one wins.
        int checked = -1;
        for (int i = 0; i < names.length; i++)
        {
            names[i] = warehouses.get(i).getName();
            if (warehouses.get(i).getId() == CurrentUser.getInstance().getWarehouseID())
            {
                checked = i;
            }
        }

        // Stored in the inherited dialog field.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(names, checked, (DialogInterface d, int which) -> {
                    // Closed before the login call starts, so the list is gone whatever the call's
                    // outcome.
                    d.dismiss();
                    select(warehouses.get(which));
                })
                .setNegativeButton(context.getString(R.string.Cancel), (DialogInterface d, int which) -> d.dismiss())
                .create();
        dialog.show();
    }

    private void select(Warehouse warehouse)
    {
        // The chosen id goes in params, and the Warehouse object itself in the call's extras.
        Map<String, Object> params = new HashMap<>();
        params.put("UserName", LoginSession.getInstance().getUsername());
        params.put("WarehouseID", warehouse.getId());
        Map<String, Object> callExtras = new HashMap<>();
        callExtras.put("Warehouse", warehouse);
        WebServiceHelper.getInstance().makeSCServicesCall(context, new GetCurrentUserInfoForLogin(context, params, callExtras));
    }
}
