package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.PutAwayListActivity;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.putawaylist.PutAwayList;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks before a put-away list is set to Complete (dialog 69, from the put-away list screen's
 * status menu). On yes the status is sent and the list comes back refreshed.
 */
public class CompletePutAwayListDialogView extends FieldsDialogView
{
    public CompletePutAwayListDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public CompletePutAwayListDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.complete);
        positiveButtonText = context.getString(R.string.complete);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        addLabel(context.getString(R.string.complete_put_away_list_prompt));
    }

    @Override
    protected boolean onSubmit()
    {
        if (context instanceof PutAwayListActivity)
        {
            PutAwayListActivity activity = (PutAwayListActivity) context;
            WebServiceCaller.putAwayList_SetStatus_AndReturnList(activity, activity.getPutAwayListID(),
                    PutAwayList.PutAwayListStatus.Complete);
        }
        return true;
    }
}
