package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.ui.ToastMaker;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog 140 on the transfer pick screen: starts a new pallet (Pallet_Create). The pallet becomes the
 * request's pallet, and the units picked until it is stopped go on it.
 * Dialog 142 (KEY_Build) builds a pallet: a new pallet in the bin "BinName" (asked for when not given),
 * opened on the pallet screen.
 */
public class StartPalletDialogView extends FieldsDialogView
{
    public static final String KEY_Build = "Build";

    private EditText binField;

    public StartPalletDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public StartPalletDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(getBooleanExtra(KEY_Build) ? R.string.build_pallet : R.string.start_pallet);
        positiveButtonText = context.getString(R.string.start);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        if (!getBooleanExtra(KEY_Build))
        {
            addLabel(context.getString(R.string.start_pallet_prompt));
        }
        else if (getStringExtra("BinName", "").isEmpty())
        {
            binField = addTextField(context.getString(R.string.enter_bin_name));
        }
        else
        {
            addLabel(context.getString(R.string.build_pallet_prompt, getStringExtra("BinName", "")));
        }
    }

    @Override
    protected boolean onSubmit()
    {
        if (!getBooleanExtra(KEY_Build))
        {
            WebServiceCaller.pallet_Create(context);
            return true;
        }

        String binName = binField != null ? text(binField) : getStringExtra("BinName", "");
        if (binName.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }
        WebServiceCaller.pallet_Create(context, binName);
        return true;
    }
}
