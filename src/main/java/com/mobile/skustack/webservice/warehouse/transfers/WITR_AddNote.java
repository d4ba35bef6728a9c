/*
 * Creates a transfer note through WITR_Note_Create. The server replies with the new note's id, and
 * any positive id counts as success. On success the note given in the "note" parameter is rebuilt,
 * stamped with that id, and returned to the notes grid as an Add result through addNoteToList.
 * Zero or a negative id shows an error toast and returns nothing.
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

public class WITR_AddNote extends WebService
{
    public WITR_AddNote(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public WITR_AddNote(Context context, Map<String, Object> params, Map<String, Object> data)
    {
        super(context,"WITR_Note_Create", params, data);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Adding note to Warehouse Inventory Transfer");

        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(Object response)
    {
        if (response instanceof SoapPrimitive)
        {
            SoapPrimitive p = (SoapPrimitive) response;
            // The reply is read as a long id, not a boolean as in the other note calls.
            long id = SoapUtils.convertPrimitiveToLong(p);

            // For example, a reply of 57 is a success with id 57, while a reply of 0 or -1 goes to
            // the error branch.
            if (id > 0)
            {
                ToastMaker.success("Successfully added note to Warehouse Transfer");
                SoapObject soapNote = (SoapObject) getParam("note");
                WITRNote note = new WITRNote(soapNote);
                // Stamping the server-assigned id onto the locally built note gives the grid an id
                // for later update and delete calls.
                note.setId(id);
                addNoteToList(note);
            }
            else
            {
                ToastMaker.error("failed to add WITR note");
            }
        }
    }

    /**
     * This method does nothing unless the context is WriteNoteActivity. There, the Add result type
     * and the full note are handed back while the editor closes.
     */
    public void addNoteToList(WITRNote note)
    {
        if (getContext() instanceof WriteNoteActivity)
        {
            WriteNoteActivity a = (WriteNoteActivity) getContext();

            Intent data = new Intent();
            data.putExtra("resultType", NotesGridActivity.NoteGridResultType.Add.getValue());
            data.putExtra("note", note);
            a.onBackPressedWithTransition_ForResult(data);
        }
    }
}
