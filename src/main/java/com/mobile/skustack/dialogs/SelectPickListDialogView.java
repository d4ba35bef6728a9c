/*
 * Offers a choice among lists found by an earlier search, copied when the dialog is built.
 * Construction copies the pick lists held by FindPickListInstance and, only on
 * WarehouseManagementActivity, the restock lists held by FindRestockListInstance. show then lists
 * the restock lists if there are any, otherwise the pick lists, otherwise it only shows an error
 * toast. A chosen restock list is fetched in detail through WebServiceCaller. A chosen pick list
 * is stored on POReceiveInstance as the cross-dock target, and only on a POReceiveActivity screen.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.PoReceiveToLightActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.FindRestockListInstance;
import com.mobile.skustack.activities.singletons.FindPickListInstance;
import com.mobile.skustack.activities.singletons.POReceiveInstance;
import com.mobile.skustack.enums.PutAwayItemStatus;
import com.mobile.skustack.enums.RestockListMode;
import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.restock.RestockList;
import com.mobile.skustack.models.picklist.PickLists_GetList_Item;
import com.mobile.skustack.ui.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the pick lists the last pick list search found (FindPickListInstance). On the receive
 * screens the one chosen becomes the pick list received units are cross docked into; the
 * receive-to-light screen then connects to its wall for that pick list.
 * On the home screen (restock lists found while the generate dialog was the last one shown,
 * RestockList_ListAll) it lists the restock lists found (FindRestockListInstance) instead, and the
 * one chosen opens in Pick mode.
 */
public class SelectPickListDialogView extends DialogView
{
    /**
     * These are copies of the search results made in init, so the clicked row index always matches
     * the list it was built from, even if the singletons change while the dialog is open.
     */
    private final List<PickLists_GetList_Item> pickLists = new ArrayList<>();
    private final List<RestockList> restockLists = new ArrayList<>();

    public SelectPickListDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public SelectPickListDialogView(Context context, Map<String, Object> extras)
    {
        super(context, new LinearLayout(context), extras);
        title = context.getString(R.string.select_picklist);
        // init runs here, after super returns, so the two list fields above already exist when it
        // fills them.
        init(view);
    }

    @Override
    protected void init(View view)
    {
        // The singleton, or its response, may be absent when no search has run, and either case
        // leaves the pick list empty.
        if (!FindPickListInstance.isNull() && FindPickListInstance.getInstance().getResponse() != null)
        {
            pickLists.addAll(FindPickListInstance.getInstance().getResponse().getListResults());
        }
        // Restock lists are taken only on the warehouse management screen. Elsewhere this list
        // stays empty and the pick-list path is used.
        if (context instanceof WarehouseManagementActivity && !FindRestockListInstance.isNull()
                && FindRestockListInstance.getInstance().getResponse() != null)
        {
            restockLists.addAll(FindRestockListInstance.getInstance().getResponse().getRestockLists());
        }
    }

    @Override
    public void show()
    {
        // Restock lists win: when both searches have results on that screen, only the restock
        // lists are offered.
        if (!restockLists.isEmpty())
        {
            showRestockLists();
            return;
        }
        if (pickLists.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.no_picklists_found));
            return;
        }

        // Each row is the pick list ID after a hash and then its title, for example "#42 Morning
        // orders". Row i matches pickLists index i.
        String[] rows = new String[pickLists.size()];
        for (int i = 0; i < rows.length; i++)
        {
            rows[i] = "#" + pickLists.get(i).getPickListID() + " " + pickLists.get(i).getPicklistTitle();
        }

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(rows, (DialogInterface d, int which) -> {
                    d.dismiss();
                    choose(pickLists.get(which).getPickListID());
                })
                .setNegativeButton(context.getString(R.string.Cancel), (DialogInterface d, int which) -> d.dismiss())
                .create();
        dialog.show();
    }

    private void choose(int pickListID)
    {
        // On any screen that is not a POReceiveActivity, choosing a row only closes the list.
        if (!(context instanceof POReceiveActivity))
        {
            return;
        }
        // The ID is kept on the shared POReceiveInstance, and the badge is refreshed so the screen
        // shows that a cross-dock pick list is set.
        POReceiveInstance.getInstance().setPickListIDForCrossDock(pickListID);
        ((POReceiveActivity) context).setPicklistIconBadge();
        ToastMaker.success(context, context.getString(R.string.cross_dock_picklist_set, pickListID));
        // Only the receive-to-light screen goes on to connect to its light wall, now that the pick
        // list is known.
        if (context instanceof PoReceiveToLightActivity)
        {
            ((PoReceiveToLightActivity) context).connectToLightWall();
        }
    }

    private void showRestockLists()
    {
        String[] rows = new String[restockLists.size()];
        for (int i = 0; i < rows.length; i++)
        {
            RestockList list = restockLists.get(i);
            // The row text comes from a formatted resource filled with the list ID, its item count
            // and its unit count.
            rows[i] = context.getString(R.string.restock_list_row, list.getId(), list.getTotalItems(), list.getTotalUnits());
        }

        dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.select_restock_list))
                .setItems(rows, (DialogInterface d, int which) -> {
                    d.dismiss();
                    // as RestockList_ListAll opens a single list found: page 1, Pick mode, all items
                    WebServiceCaller.restockListGetDetails(context, 1, restockLists.get(which).getId(), RestockListMode.Pick, "", "", -1,
                            PutAwayItemStatus.ALL, PickedFilter.ALL);
                })
                .setNegativeButton(context.getString(R.string.Cancel), (DialogInterface d, int which) -> d.dismiss())
                .create();
        dialog.show();
    }
}
