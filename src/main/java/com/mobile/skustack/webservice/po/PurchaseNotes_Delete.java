/*
 * Deletes a purchase order note and, on success, sends the note screen back to the notes grid with
 * a Delete result and the note extra. A failure shows the server's message or a default as a toast
 * and a log, and leaves the screen open.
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
 * Deletes a purchase order note.
 */
public class PurchaseNotes_Delete extends WebService
{
    public PurchaseNotes_Delete(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public PurchaseNotes_Delete(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "PurchaseNotes_Delete", params, extras);
    }

    public PurchaseNotes_Delete(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        // The method name is stored by the base class but does not change the result type this
        // class returns.
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Deleting note");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // An empty server message is replaced by a default text.
            String msg = errorMsg.isEmpty() ? "The note was not deleted" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Note deleted");
        Trace.logResponseSuccess(getContext(), "Note deleted");
        // Delete is the result type whatever method name the call was built with.
        noteResult(NotesGridActivity.NoteGridResultType.Delete);
    }

    /**
     * The note screen goes back to the notes grid with the result type and the "note" extra.
     */
    private void noteResult(NotesGridActivity.NoteGridResultType type)
    {
        // Only a WriteNoteActivity context gets the result; other contexts stop after the toast.
        if (getContext() instanceof WriteNoteActivity)
        {
            Intent intent = new Intent();
            intent.putExtra("resultType", type.getValue());
            Object note = getExtra("note");
            // The note travels back only when it is Serializable; otherwise the intent holds just
            // the result type.
            if (note instanceof Serializable)
            {
                intent.putExtra("note", (Serializable) note);
            }
            ((WriteNoteActivity) getContext()).onBackPressedWithTransition_ForResult(intent);
        }
    }
}
