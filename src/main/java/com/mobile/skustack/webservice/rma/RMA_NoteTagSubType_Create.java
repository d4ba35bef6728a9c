/*
 * Creates a note tag sub type on the server and, on success, adds the new sub type to the tag
 * screen. parseResponse checks the success flag and shows and logs either an error or a success
 * message. Only when the context is the WriteNoteSetTagTypeActivity does it take the
 * NoteTagSubType passed in the "SubType" extra. It then sets that object's ID from the primitive
 * answer and inserts it at position 0 of the screen's list.
 */
package com.mobile.skustack.webservice.rma;

import android.content.Context;

import com.mobile.skustack.activities.WriteNoteSetTagTypeActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.notes.NoteTagSubType;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

/**
 * Creates a note tag sub type for RMA notes.
 */
public class RMA_NoteTagSubType_Create extends WebService
{
    public RMA_NoteTagSubType_Create(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public RMA_NoteTagSubType_Create(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "RMA_NoteTagSubType_Create", params, extras);
    }

    public RMA_NoteTagSubType_Create(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Creating tag");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // A blank server message is replaced by a fixed text, so the error toast is never
            // empty.
            String msg = errorMsg.isEmpty() ? "The tag was not created" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Tag created");
        Trace.logResponseSuccess(getContext(), "Tag created");
        // the sub type created (its ID answered) joins the screen's list, checked on the note
        if (getContext() instanceof WriteNoteSetTagTypeActivity)
        {
            // The caller puts the NoteTagSubType to show under "SubType" before the call; that
            // same object gets its ID and is added, with no copy made.
            NoteTagSubType subType = (NoteTagSubType) getExtra("SubType");
            // On success the answer is cast to a SoapPrimitive and read as the new sub type's
            // numeric ID.
            subType.setId(SoapUtils.convertPrimitiveToLong((SoapPrimitive) response));
            ((WriteNoteSetTagTypeActivity) getContext()).addSubType(0, subType);
        }
    }
}
