/*
 * Copies the shared saved-search list once, when the dialog is constructed, then show() turns each
 * entry's name into a tappable row. Tapping row i dismisses the dialog and requests cycle-count
 * bin suggestions for entry i's id. Because the entries are copied into a separate list, row
 * positions stay aligned with savedViews even if the shared list changes afterwards.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.savedviews.UserSavedSearch;
import com.mobile.skustack.models.savedviews.UserSavedSearchList;
import com.mobile.skustack.ui.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog 72 (Bins tab, Bin Cycle Count → Search): lists the user's saved views of bins to count
 * (UserSavedSearchList, loaded by WHM_BinLocationFragment). The one chosen fetches its suggested
 * bins (WarehouseBin_CycleCount_GetSuggestions), which FindCycleCountBinSuggestionsActivity lists.
 */
public class CycleCountSavedViewsDialogView extends DialogView
{
    private final List<UserSavedSearch> savedViews = new ArrayList<>();

    public CycleCountSavedViewsDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public CycleCountSavedViewsDialogView(Context context, Map<String, Object> extras)
    {
        // The LinearLayout is never filled; the rows come from the AlertDialog's setItems instead.
        super(context, new LinearLayout(context), extras);
        title = context.getString(R.string.saved_views);
        // init only fills savedViews, so the list is captured here and is not reloaded on later
        // show() calls.
        init(view);
    }

    @Override
    protected void init(View view)
    {
        savedViews.addAll(UserSavedSearchList.getInstance().getList());
    }

    @Override
    public void show()
    {
        if (savedViews.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.no_saved_views));
            // Returns before building anything, so no dialog opens when there are no saved views.
            return;
        }

        String[] rows = new String[savedViews.size()];
        for (int i = 0; i < rows.length; i++)
        {
            rows[i] = savedViews.get(i).getName();
        }

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(rows, (DialogInterface d, int which) -> {
                    d.dismiss();
                    // which indexes rows and savedViews alike: tapping the second row (which = 1)
                    // sends savedViews.get(1)'s id.
                    WebServiceCaller.warehouseBinCycleCountGetSuggestions(context, savedViews.get(which).getId());
                })
                .setNegativeButton(context.getString(R.string.Cancel), (DialogInterface d, int which) -> d.dismiss())
                .create();
        dialog.show();
    }
}
