/*
 * Saves a note of an RMA through one of two server methods, then sends the note screen back to the
 * notes grid with a result. The shorter constructors default to RMA_Notes_Add; passing
 * RMA_Notes_Update through the four-argument constructor turns the call into an update.
 * parseResponse compares against that same method name to pick the Update or Add result type. On
 * failure it only shows and logs the error; on success noteResult builds the result intent.
 */
package com.mobile.skustack.webservice.rma;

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
 * Adds (RMA_Notes_Add) or updates (RMA_Notes_Update) a note of an RMA.
 */
public class RMA_Notes_Save extends WebService
{
    public RMA_Notes_Save(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public RMA_Notes_Save(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        // Add is the default; an update has to name its method through the four-argument
        // constructor.
        this(context, "RMA_Notes_Add", params, extras);
    }

    public RMA_Notes_Save(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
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
            String msg = errorMsg.isEmpty() ? "The note was not saved" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Note saved");
        Trace.logResponseSuccess(getContext(), "Note saved");
        // Any method name other than RMA_Notes_Update, including RMA_Notes_Add, reports Add to the
        // grid.
        noteResult("RMA_Notes_Update".equals(methodName) ? NotesGridActivity.NoteGridResultType.Update : NotesGridActivity.NoteGridResultType.Add);
    }

    /**
     * The note screen goes back to the notes grid with the result type and the "note" extra.
     */
    private void noteResult(NotesGridActivity.NoteGridResultType type)
    {
        // Outside WriteNoteActivity nothing is sent back, and the success toast is the only report
        // of the save.
        if (getContext() instanceof WriteNoteActivity)
        {
            Intent intent = new Intent();
            intent.putExtra("resultType", type.getValue());
            Object note = getExtra("note");
            // A "note" extra that is missing or not Serializable is left out, and only resultType
            // goes back to the grid.
            if (note instanceof Serializable)
            {
                intent.putExtra("note", (Serializable) note);
            }
            ((WriteNoteActivity) getContext()).onBackPressedWithTransition_ForResult(intent);
        }
    }
}
