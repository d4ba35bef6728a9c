/*
 * Fetches an RMA's notes through the RMA_GetNotes_New service method, sorts them newest first and
 * stores the response in the shared RMA notes singleton. An initial call then opens the notes
 * screen with the RMAID param as an extra, and a refresh redraws the current screen; other call
 * types do nothing with the reply.
 */
package com.mobile.skustack.webservice.rma;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.RMANotesActivity;
import com.mobile.skustack.activities.singletons.RMANotesActivityInstance;
import com.mobile.skustack.models.responses.rma.RMA_GetNotes_Response;
import com.mobile.skustack.sorts.INoteSort;
import com.mobile.skustack.webservice.WebService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class RMA_GetNotes extends WebService
{
    public RMA_GetNotes(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public RMA_GetNotes(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "RMA_GetNotes_New", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        switch(callType)
        {
            case Initial:
                initLoadingDialog(getContext().getString(R.string.fetching_notes));
                break;
        }
    }

    @Override
    protected void parseResponse(Object obj)
    {
        if(obj instanceof SoapObject)
        {
            SoapObject object = (SoapObject)obj;

            RMA_GetNotes_Response response = new RMA_GetNotes_Response(object);

            // Sorts the response's own list in place by creation date, newest first, before it is
            // stored, so both call types hand on the sorted notes.
            Collections.sort(response.getNotes(), new INoteSort(INoteSort.INoteSortType.CreatedOnDesc));


            switch(callType)
            {
                case Initial:
                    RMANotesActivityInstance.getInstance().setResponse(response);
                    // A missing RMAID param is passed to the notes screen as 0.
                    startActivityWithSlideTransition_WithObjectExtra(RMANotesActivity.class, "RMAID", getLongParam("RMAID", 0L));
                    break;
                case Refresh:
                    RMANotesActivityInstance.getInstance().setResponse(response);
                    refreshActivity();
                    break;
            }
        }
    }
}
