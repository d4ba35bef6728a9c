/*
 * Asks for a bin name for a scanned pallet and passes it to the host screen's own confirmation
 * prompt, together with the pallet reference from the extras. The constructor sets the title and
 * builds the fields through init. onSubmit checks that a bin was typed, closes this dialog and
 * picks the host by the type of its Context, so the same dialog serves the put-away, receive, pick
 * list and transfer request screens.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.PickListActivity;
import com.mobile.skustack.activities.PutAwayListActivity;
import com.mobile.skustack.activities.ReceiveListActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;
import com.mobile.skustack.ui.ToastMaker;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog 105 off the bin screen: a pallet was scanned in a warehouse that enforces bins. Shows the
 * "Message" extra and asks for the bin; the host then confirms the pallet (ReferenceNumber) with
 * that bin through its showPalletConfirmPrompt.
 */
public class PalletBinDialogView extends FieldsDialogView
{
    private EditText binField;

    public PalletBinDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public PalletBinDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.choose_bin);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        // The label shows the caller's "Message" extra, or is empty when there is none.
        addLabel(getStringExtra("Message", ""));
        binField = addTextField(context.getString(R.string.bin).trim());
    }

    @Override
    protected boolean onSubmit()
    {
        // ReferenceNumber falls back to an empty string, so the host is still called, with an
        // empty reference, when the extra is absent.
        String reference = getStringExtra("ReferenceNumber", "");
        String binName = text(binField);
        // An empty bin keeps the dialog open with an error toast, and nothing is passed to the
        // host.
        if (binName.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }

        // This dialog closes before the host's prompt opens, so only the confirmation is on
        // screen; a Context of any other type gets no prompt at all.
        dismiss();
        if (context instanceof PutAwayListActivity)
        {
            ((PutAwayListActivity) context).showPalletConfirmPrompt(reference, binName);
        }
        else if (context instanceof ReceiveListActivity)
        {
            ((ReceiveListActivity) context).showPalletConfirmPrompt(reference, binName);
        }
        else if (context instanceof PickListActivity)
        {
            ((PickListActivity) context).showPalletConfirmPrompt(reference, binName);
        }
        else if (context instanceof WarehouseInventoryTransferRequestProgressActivity)
        {
            ((WarehouseInventoryTransferRequestProgressActivity) context).showPalletConfirmPrompt(reference, binName);
        }
        return false;
    }
}
