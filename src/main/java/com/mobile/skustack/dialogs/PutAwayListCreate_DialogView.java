package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.POReceiveContainerActivity;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.webservice.putaway.PutAwayList_Create;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates a put-away list: its title and the interim bin the products wait in. From a PO or
 * container receive screen the list is for that PO or container. The call closes this dialog and
 * opens the new list.
 */
public class PutAwayListCreate_DialogView extends FieldsDialogView
{
    private EditText titleField;
    private EditText interimBinField;

    public PutAwayListCreate_DialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public PutAwayListCreate_DialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.create_put_away_list);
        positiveButtonText = context.getString(R.string.create);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        titleField = addTextField(context.getString(R.string.list_title));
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

        Map<String, Object> params = new HashMap<>();
        params.put("Title", text(titleField));
        params.put("InterimBinName", interimBin);
        params.put("WarehouseID", CurrentUser.getInstance().getWarehouseID());
        if (context instanceof POReceiveActivity)
        {
            params.put("PurchaseID", ((POReceiveActivity) context).getPoNumber());
        }
        else if (context instanceof POReceiveContainerActivity)
        {
            params.put("ContainerID", ((POReceiveContainerActivity) context).getContainerID());
        }

        WebServiceHelper.getInstance().makeSCServicesCall(context, new PutAwayList_Create(context, params));
        // stays open until the call answers (PutAwayList_Create closes it)
        return false;
    }
}
