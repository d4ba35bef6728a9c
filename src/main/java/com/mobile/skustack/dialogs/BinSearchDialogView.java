/*
 * Collects a bin name and routes it by the action extra. For CycleCountBinStart the dialog closes
 * first and the pending cycle counts are requested with the StartNew action. Otherwise the bin's
 * contents are requested with this dialog passed along, together with the class to open. Title,
 * message and button text are set once in the constructor from string resources.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.cyclecount.WarehouseBin_CycleCount_GetPending;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for a bin name. ManageBins loads the bin's contents and opens the screen in the
 * "ActivityToLaunch" extra; CycleCountBinStart first checks the bin for pending cycle counts.
 */
public class BinSearchDialogView extends SimpleEditTextDialogView
{
    /**
     * Extras key for the BinSearchDialogViewAction that onPositiveClick branches on.
     */
    public static final String KEY_BinSearchDialogViewAction = "BinSearchDialogViewAction";
    /**
     * Extras key for a Class value; a value of any other type is passed on as null.
     */
    public static final String KEY_ActivityToLaunch = "ActivityToLaunch";

    public enum BinSearchDialogViewAction
    {
        ManageBins,
        CycleCountBinStart
    }

    public BinSearchDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public BinSearchDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        this.title = context.getString(R.string.search_bin);
        this.message = context.getString(R.string.enter_bin_name);
        this.positiveButtonText = context.getString(R.string.search);
    }

    public BinSearchDialogViewAction getBinSearchAction()
    {
        Object a = getExtra(KEY_BinSearchDialogViewAction, null);
        // A missing extra or a value of another type falls back to ManageBins, so a dialog made
        // with no extras searches bins.
        return a instanceof BinSearchDialogViewAction ? (BinSearchDialogViewAction) a : BinSearchDialogViewAction.ManageBins;
    }

    @Override
    protected void onPositiveClick()
    {
        final String binName = getText();
        // Empty input only shows a toast and returns, leaving the dialog open for another try.
        if (binName.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_bin_name));
            return;
        }

        if (getBinSearchAction() == BinSearchDialogViewAction.CycleCountBinStart)
        {
            // Dismissed before the call, unlike the other branch, which hands this dialog to the
            // call.
            dismiss();
            WebServiceCaller.warehouseBinCycleCountGetPending(context, binName,
                    WarehouseBin_CycleCount_GetPending.WarehouseBin_CycleCount_GetPending_Action.StartNew);
        }
        else
        {
            // A non-Class value becomes null here rather than failing a cast.
            Object activityToLaunch = getExtra(KEY_ActivityToLaunch, null);
            // the dialog stays open until the bin is found; the call closes it
            WebServiceCaller.warehouseBinAllInBin(context, binName, false, this,
                    activityToLaunch instanceof Class ? (Class<?>) activityToLaunch : null, APITask.CallType.Initial);
        }
    }
}
