/*
 * Pairs a fixed Context with an AlertDialog built elsewhere; only the dialog reference can be
 * replaced after construction.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Holds an AlertDialog built elsewhere, so helpers can reach its window.
 */
public class CustomAlertDialog
{
    private final Context context;
    /**
     * Not final, unlike the context, so setAlertDialog can swap in a rebuilt dialog later.
     */
    private AlertDialog alertDialog;

    public CustomAlertDialog(Context context, AlertDialog alertDialog)
    {
        this.context = context;
        this.alertDialog = alertDialog;
    }

    public Context getContext()
    {
        return context;
    }

    public AlertDialog getAlertDialog()
    {
        return alertDialog;
    }

    public void setAlertDialog(AlertDialog alertDialog)
    {
        this.alertDialog = alertDialog;
    }
}
