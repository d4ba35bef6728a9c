/*
 * Asks for one bin name and passes it to the assembleKit method of whichever of three kit assembly
 * screens hosts the dialog. An empty name is refused with a toast, and onSubmit returns false.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitAssemblyActivity;
import com.mobile.skustack.activities.KitAssemblyAssembleActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionActivity;
import com.mobile.skustack.ui.ToastMaker;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog 14: after "Put away kit?" Yes, asks for the bin the assembled kits go into, then the
 * host assembles the kits into that bin.
 */
public class KitPutAwayBinDialogView extends FieldsDialogView
{
    private EditText binField;

    public KitPutAwayBinDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public KitPutAwayBinDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.put_away_kit);
        positiveButtonText = context.getString(R.string.put_away);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        // The label string is trimmed before it is used.
        binField = addTextField(context.getString(R.string.bin).trim());
    }

    @Override
    protected boolean onSubmit()
    {
        String binName = text(binField);
        if (binName.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.forgot_destination_bin));
            return false;
        }

        // The dialog is dismissed here, before the host's assembleKit runs. With a host of any
        // other class, the dialog just closes and nothing is assembled.
        dismiss();
        if (context instanceof KitAssemblyPrepSessionActivity)
        {
            ((KitAssemblyPrepSessionActivity) context).assembleKit(binName);
        }
        else if (context instanceof KitAssemblyActivity)
        {
            ((KitAssemblyActivity) context).assembleKit(binName);
        }
        else if (context instanceof KitAssemblyAssembleActivity)
        {
            ((KitAssemblyAssembleActivity) context).assembleKit(binName);
        }
        // Returns false even after a successful hand-off, because the dialog has already been
        // dismissed above.
        return false;
    }
}
