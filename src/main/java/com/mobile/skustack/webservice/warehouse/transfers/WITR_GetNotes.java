/*
 * Fetches the notes of a transfer request and sorts them newest first by creation date. Depending
 * on callType, it then opens WITRNotesActivity or refreshes the screen already showing them. The
 * list travels through the WITRNotesActivityInstance singleton, so it is set before the activity
 * starts or redraws. Only the request id is passed as an intent extra.
 */
package com.mobile.skustack.webservice.warehouse.transfers;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.WITRNotesActivity;
import com.mobile.skustack.activities.singletons.WITRNotesActivityInstance;
import com.mobile.skustack.models.warehouse.WITRNote;
import com.mobile.skustack.sorts.INoteSort;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WITR_GetNotes extends WebService
{
    public WITR_GetNotes(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public WITR_GetNotes(Context context, Map<String, Object> params, Map<String, Object> data)
    {
        super(context,"WITR_GetNotes", params, data);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // Only the initial load shows a loading dialog. A refresh runs without one.
        switch (callType)
        {
            case Initial:
                initLoadingDialog(getContext().getString(R.string.fetching_notes));
                break;

            case Refresh:
                break;
            default: break;
        }
    }

    @Override
    protected void parseResponse(Object response)
    {
        if(response instanceof SoapObject)
        {
            SoapObject list = (SoapObject) response;
            int count = list.getPropertyCount();
            List<WITRNote> notes = new ArrayList<WITRNote>();

            for(int i = 0; i < count; i++)
            {
                SoapObject soapNote = SoapUtils.getPropertyAsSoapObject(list, i);

                // Null entries are skipped, so the list can be shorter than count.
                if(soapNote != null)
                {
                    WITRNote note = new WITRNote(soapNote);
                    notes.add(note);
                }
            }

            // Sorting once here means both branches below receive the same CreatedOnDesc order.
            Collections.sort(notes, new INoteSort(INoteSort.INoteSortType.CreatedOnDesc));

            // Any other call type builds and sorts the list but then discards it.
            switch (callType)
            {
                case Initial:

                    WITRNotesActivityInstance.getInstance().setNotes(notes);

                    startActivityWithSlideTransition_WithObjectExtra(WITRNotesActivity.class,
                      "WarehouseInventoryTransferRequestID",
                      getIntParam("RequestID", 0));
                    break;

                case Refresh:

                    WITRNotesActivityInstance.getInstance().setNotes(notes);
                    refreshActivity();
                    break;

                default:
                    break;
            }
        }
    }
}
