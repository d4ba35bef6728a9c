/*
 * Collects the generate options in four fields and, once an interim bin is entered, passes them
 * with the host activity to WebServiceCaller.restockListGenerate. The bin check comes first, so a
 * missing bin returns false with an error toast whatever the host is. After that, a host that is
 * not an Activity returns true without generating anything.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.mobile.skustack.R;
import com.mobile.skustack.enums.RestockListType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.ui.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generates a restock list: its type, how many days of sales to cover, the pick lists to restock
 * for (comma separated ids, optional) and the interim bin.
 */
public class RestockListGenerateDialogView extends FieldsDialogView
{
    private Spinner typeSpinner;
    private EditText daysPastField;
    private EditText pickListIDsField;
    private EditText interimBinField;

    public RestockListGenerateDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public RestockListGenerateDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.generate_restock_list);
        positiveButtonText = context.getString(R.string.generate);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        List<String> types = new ArrayList<>();
        for (RestockListType type : RestockListType.values())
        {
            // All is left out of the choices, so spinner positions no longer match enum ordinals.
            // onSubmit therefore maps the selected name back with valueOf instead of indexing
            // values().
            if (type != RestockListType.All)
            {
                types.add(type.name());
            }
        }
        typeSpinner = addSpinner(context.getString(R.string.type), types);
        daysPastField = addNumberField(context.getString(R.string.days_past));
        // 7 days is both the prefilled value and the fallback passed to intValue on submit.
        daysPastField.setText("7");
        pickListIDsField = addTextField(context.getString(R.string.picklist_ids_optional));
        interimBinField = addTextField(context.getString(R.string.interim_bin));
    }

    @Override
    protected boolean onSubmit()
    {
        String interimBin = text(interimBinField);
        if (interimBin.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_interim_bin));
            return false;
        }
        if (!(context instanceof Activity))
        {
            return true;
        }

        RestockListType type = RestockListType.valueOf(String.valueOf(typeSpinner.getSelectedItem()));
        // The pick list ids are passed on as typed text, unparsed and possibly empty.
        WebServiceCaller.restockListGenerate((Activity) context, intValue(daysPastField, 7), text(pickListIDsField), type, interimBin, false);
        return true;
    }
}
