/*
 * A lazily created singleton in front of MaterialDialogManager's indeterminate progress dialog:
 * show passes the app's primary color and the caller's cancel and dismiss listeners, and dismiss
 * closes that same dialog.
 */
package com.mobile.skustack.manager;

import android.content.Context;
import android.content.DialogInterface;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.utils.ResourceUtils;

/**
 * The one indeterminate progress dialog shown while a REST call runs.
 */
public class ProgressDialogInstance {

    private static ProgressDialogInstance instance;

    private ProgressDialogInstance() {}

    public static ProgressDialogInstance getInstance() {
        if (instance == null) {
            instance = new ProgressDialogInstance();
        }
        return instance;
    }

    public void show(Context context, String title, String message,
                     DialogInterface.OnCancelListener onCancelListener,
                     DialogInterface.OnDismissListener onDismissListener) {
        MaterialDialogManager.showIndeterminateProgressDialog(context, title, message,
                ResourceUtils.getColor(R.color.colorPrimary), null, onCancelListener, onDismissListener);
    }

    /**
     * Holds no dialog itself; closing goes through MaterialDialogManager, which owns the dialog
     * that show opened.
     */
    public void dismiss() {
        MaterialDialogManager.dismissIndeterminateProgressDialog();
    }
}
