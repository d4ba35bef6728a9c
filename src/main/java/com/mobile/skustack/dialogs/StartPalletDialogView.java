package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;

import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceCaller;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog 140 on the transfer pick screen: starts a new pallet (Pallet_Create). The pallet becomes the
 * request's pallet, and the units picked until it is stopped go on it.
 */
public class StartPalletDialogView extends FieldsDialogView
{
    public StartPalletDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public StartPalletDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.start_pallet);
        positiveButtonText = context.getString(R.string.start);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        addLabel(context.getString(R.string.start_pallet_prompt));
    }

    @Override
    protected boolean onSubmit()
    {
        WebServiceCaller.pallet_Create(context);
        return true;
    }
}
