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
 * Dialog 20 (Bins tab, Manage Bins → Create, when AppSettings.isAllowBinCreate): creates a bin of
 * the current warehouse by the name typed or scanned (WarehouseBin_Create). Manage Bins then finds it.
 */
public class CreateBinDialogView extends FieldsDialogView
{
    private EditText binField;

    public CreateBinDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public CreateBinDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.create_bin);
        positiveButtonText = context.getString(R.string.create);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        binField = addTextField(context.getString(R.string.enter_bin_name));
    }

    @Override
    protected boolean onSubmit()
    {
        String binName = text(binField);
        if (binName.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }

        WebServiceCaller.warehouseBin_Create(context, binName);
        return true;
    }
}
