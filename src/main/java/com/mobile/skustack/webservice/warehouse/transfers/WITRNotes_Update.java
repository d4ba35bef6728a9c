/*
 * Saves edits to a transfer note through WITR_Note_Update. On a true reply it rebuilds the
 * WITRNote from the "note" parameter and returns it to the notes grid through WriteNoteActivity's
 * result path. Unlike the delete result, which carries only the id, the whole note object is put
 * in the result so the receiver gets the edited content. A false reply only shows an error toast
 * and leaves the editor open.
 */
package com.mobile.skustack.webservice.warehouse.transfers;

import android.content.Context;
import android.content.Intent;

import com.mobile.skustack.activities.NotesGridActivity;
import com.mobile.skustack.activities.WriteNoteActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.models.warehouse.WITRNote;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class WITRNotes_Update extends WebService
{
    public WITRNotes_Update(Context context, Map<String, Object> parameters)
    {
        this(context, parameters, new HashMap<String, Object>());
    }

    public WITRNotes_Update(Context context, Map<String, Object> parameters, Map<String, Object> data)
    {
        super(context,"WITR_Note_Update", parameters, data);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Updating Note");

        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        // Applied after the message is set, so the shared dialog stays up until the update reply
        // arrives.
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(Object response)
    {
        if(response instanceof SoapPrimitive)
        {
            SoapPrimitive p = (SoapPrimitive) response;
            Boolean added = SoapUtils.convertPrimitiveToBool(p);

            if (added)
            {
                // The note returned is the one that was sent, since the response carries no note
                // data.
                SoapObject soapNote = (SoapObject) getParam("note");
                WITRNote note = new WITRNote(soapNote);
                ToastMaker.success("Successfully updated Note");

                if (getContext() instanceof WriteNoteActivity)
                {
                    WriteNoteActivity a = (WriteNoteActivity) getContext();

                    Intent data = new Intent();
                    // The Update value tells the grid that this result replaces an existing note
                    // rather than adding or removing one.
                    data.putExtra("resultType", NotesGridActivity.NoteGridResultType.Update.getValue());
                    // Passing a WITRNote to putExtra compiles only because it is Serializable or
                    // Parcelable.
                    data.putExtra("note", note);
                    a.onBackPressedWithTransition_ForResult(data);
                }
            }
            else
            {
                ToastMaker.error("Failed to update WITRNote");
            }
        }
    }
}
