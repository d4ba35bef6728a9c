/*
 * Saves a purchase order note and, on success, sends the note screen back with a result saying
 * whether the note was added or updated. The result type depends on the method name the call was
 * built with, so one class serves both methods. A failure shows a toast and a log and leaves the
 * note screen open.
 */
package com.mobile.skustack.webservice.po;

import android.content.Context;
import android.content.Intent;

import com.mobile.skustack.activities.NotesGridActivity;
import com.mobile.skustack.activities.WriteNoteActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds a note to a purchase order (also sends PurchaseNotes_Update when the caller sets that method name).
 */
public class PurchaseNotes_Add extends WebService
{
    public PurchaseNotes_Add(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public PurchaseNotes_Add(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "PurchaseNotes_Add", params, extras);
    }

    public PurchaseNotes_Add(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        // The methodName kept by the base class is what parseResponse checks later to pick the
        // result type.
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Saving note");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // An empty server message is replaced by a default text.
            String msg = errorMsg.isEmpty() ? "The note was not saved" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Note saved");
        Trace.logResponseSuccess(getContext(), "Note saved");
        // Only the exact name PurchaseNotes_Update gives Update; the default name and any other
        // name give Add.
        noteResult("PurchaseNotes_Update".equals(methodName) ? NotesGridActivity.NoteGridResultType.Update : NotesGridActivity.NoteGridResultType.Add);
    }

    /**
     * The note screen goes back to the notes grid with the result type and the "note" extra.
     */
    private void noteResult(NotesGridActivity.NoteGridResultType type)
    {
        // Only a WriteNoteActivity context receives a result; with any other context the call ends
        // after the toast.
        if (getContext() instanceof WriteNoteActivity)
        {
            Intent intent = new Intent();
            intent.putExtra("resultType", type.getValue());
            Object note = getExtra("note");
            // The note extra is attached only if it is Serializable, as the Intent overload
            // requires; otherwise the intent carries just the result type.
            if (note instanceof Serializable)
            {
                intent.putExtra("note", (Serializable) note);
            }
            ((WriteNoteActivity) getContext()).onBackPressedWithTransition_ForResult(intent);
        }
    }
}
