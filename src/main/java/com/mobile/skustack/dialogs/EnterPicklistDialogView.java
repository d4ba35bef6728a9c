package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.models.picklist.PickListFilters;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.ui.ToastMaker;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the pick list to cross dock into while receiving a PO (extra "picklistID": the one set
 * now). The pick lists found are then shown to choose from.
 */
public class EnterPicklistDialogView extends FieldsDialogView
{
    private EditText picklistField;

    public EnterPicklistDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public EnterPicklistDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.enter_picklist);
        positiveButtonText = context.getString(R.string.search);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        picklistField = addTextField(context.getString(R.string.picklist_id_or_name));
        Object picklistID = getExtra("picklistID", null);
        if (picklistID != null)
        {
            picklistField.setText(String.valueOf(picklistID));
        }
    }

    @Override
    protected boolean onSubmit()
    {
        String picklist = text(picklistField);
        if (picklist.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }
        if (context instanceof Activity)
        {
            WebServiceCaller.pickLists_GetListByPicklistName((Activity) context, 1, picklist.replace("'", "''"),
                    PickListType.ProductBased, PickListFilters.pickedFilter, APITask.CallType.Initial);
        }
        // stays open: the search result replaces it (PickLists_GetList reads this dialog)
        return false;
    }
}
