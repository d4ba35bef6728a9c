/*
 * Deletes a transfer note through the WITR_Note_Delete SOAP method. On a true reply it closes
 * WriteNoteActivity with a result intent that tells the notes grid which note id was removed. The
 * note arrives as the "note" parameter, a SoapObject that is rebuilt into a WITRNote only to read
 * its id. A false reply shows an error toast and leaves the editor open.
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

public class WITRNotes_Delete_By_ID extends WebService
{
    public WITRNotes_Delete_By_ID(Context context, Map<String, Object> parameters)
    {
        this(context, parameters, new HashMap<String, Object>());
    }

    public WITRNotes_Delete_By_ID(Context context, Map<String, Object> parameters, Map<String, Object> data)
    {
        // The SOAP method invoked is WITR_Note_Delete, whatever the class is called.
        super(context,"WITR_Note_Delete", parameters, data);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Deleting Note");

        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        // Set on the shared dialog after its message, so the delete cannot be abandoned by tapping
        // outside or pressing back.
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(Object response)
    {
        if(response instanceof SoapPrimitive)
        {
            SoapPrimitive p = (SoapPrimitive) response;
            Boolean deleted = SoapUtils.convertPrimitiveToBool(p);

            if (deleted)
            {
                ToastMaker.success("Successfully deleted Note");
                // The id has to come from the request parameter, because the response is just a
                // boolean.
                SoapObject soapNote = (SoapObject) getParam("note");
                WITRNote note = new WITRNote(soapNote);

                if (getContext() instanceof WriteNoteActivity)
                {
                    WriteNoteActivity a = (WriteNoteActivity) getContext();

                    Intent data = new Intent();
                    // The Delete value lets the receiver tell this result apart from add and
                    // update results. noteId identifies which row to drop.
                    data.putExtra("resultType", NotesGridActivity.NoteGridResultType.Delete.getValue());
                    data.putExtra("noteId", note.getId());
                    a.onBackPressedWithTransition_ForResult(data);
                }
            }
            else
            {
                ToastMaker.error("Failed to delete Note");
            }
        }
    }
}
