/*
 * Asks for a destination bin and, after a confirmation message, starts a bulk transfer from the
 * current bin to it. init sets the title, button texts and prompt before the parent's init runs.
 * onPositiveClick reads the source bin from the hosting ManageBinActivity and the destination from
 * the text field, and stops with an error toast if either is missing. Otherwise it shows a second
 * dialog whose Continue button calls the bulk-transfer web service.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ManageBinActivity;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.Map;

public class SelectTransferToBInDialogView extends SimpleEditTextDialogView {
    public SelectTransferToBInDialogView(final Context context) {
        this(context, new HashMap<>());
    }

    public SelectTransferToBInDialogView(final Context context, final Map<String, Object> map) {
        super(context, map);
    }

    @Override
    protected void init(final View view) {
        setTitle(context.getString(R.string.choose_bin));
        setPositiveButtonText(context.getString(R.string.transfer));
        // Clears the neutral text; onNeutralClick below does nothing either way.
        setNeutralButtonText("");
        setMessage(context.getString(R.string.select_destination_bin));
        super.init(view);
    }

    @Override
    protected void onNeutralClick() { }

    @Override
    protected void onPositiveClick() {
        // Confirming does nothing unless the dialog was opened from a ManageBinActivity.
        if (context instanceof ManageBinActivity) {
            final ManageBinActivity activity = (ManageBinActivity) context;
            final int binID = activity.getBinID();
            final String binName = activity.getBinName();
            // A bin ID of 0 or below means the source bin is unknown, so the transfer is refused
            // and the error is logged.
            if (binID <= 0) {
                ToastMaker.genericErrorCheckLogFiles();
                Trace.logErrorAndErrorConsoleWithMethodName(context, "Error, could not find the original binID!", new Object() {
                });
                return;
            }
            final String destBin = EditTextUtils.getStringFromEditText(editTextWithButton.getEditText());
            // An empty destination stops here with an error toast, and no confirmation dialog is
            // shown.
            if (destBin.length() == 0) {
                ToastMaker.errorAndTraceWithMethodName(context, context.getString(R.string.forgot_destination_bin), new Object() {
                });
                return;
            }

            // The message shows the destination upper-cased, but the web call below receives
            // destBin as typed; for example, typing b-12 shows B-12 while b-12 is sent.
            final Map<String, Object> extras = new HashMapBuilder<String, Object>()
                    .add("title", context.getString(R.string.bulk_transfer_bin))
                    .add("msg", context.getString(R.string.abt_to_transfer) + binName + context.getString(R.string.to3) + destBin.toUpperCase() + context.getString(R.string.continue_prompt))
                    .add("icon", R.mipmap.ic_ab_oneway_transfer)
                    .add("pos", context.getString(R.string.Continue))
                    .add("neg", context.getString(R.string.Cancel))
                    .build();
            DialogManager.showMessage(getContext(), extras, new DialogClickListener() {
                @Override
                public void listenForPositiveClick(final DialogInterface dialog) {
                    dialog.dismiss();
                    WebServiceCaller.productWarehouseBin_BulkTransfer(getContext(), binName, destBin);
                }

                @Override
                public void listenForNeutralClick(final DialogInterface dialog) {
                    dialog.dismiss();
                }

                @Override
                public void listenForNegativeClick(final DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        // The ready listener is attached after super.show, so it is added only once the dialog has
        // been shown.
        initEditTextReadyListener(editTextWithButton.getEditText());
    }
}
