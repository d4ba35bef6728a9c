/*
 * Deletes an RMA note by the NoteId param behind a loading dialog that cannot be cancelled. A true
 * reply shows a success toast and, from the note-writing screen, closes that screen with a result
 * carrying the Delete result type and the note ID. A false reply shows an error toast, and a reply
 * that is not a SoapPrimitive is ignored.
 */
package com.mobile.skustack.webservice.rma;

import android.content.Context;
import android.content.Intent;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.NotesGridActivity;
import com.mobile.skustack.activities.WriteNoteActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class RMA_Notes_Delete_ById extends WebService
{
    public RMA_Notes_Delete_ById(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public RMA_Notes_Delete_ById(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "RMA_Notes_Delete_ById", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        initLoadingDialog(getContext().getString(R.string.deleting_rma_note));

        // Set after initLoadingDialog, so that neither an outside tap nor the back key cancels the
        // dialog during the delete.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(Object obj)
    {
        if(obj instanceof SoapPrimitive)
        {
            if(SoapUtils.convertPrimitiveToBool((SoapPrimitive) obj) == true)
            {
                ToastMaker.success(getContext().getString(R.string.rma_note_deleted));

                // A missing NoteId param becomes 0, which is then sent back as the deleted note's
                // ID.
                final long noteId = this.getLongParam("NoteId", 0L);

                // Only the WriteNoteActivity case returns a result; from any other screen the
                // success toast is the only effect.
                if(getContext() instanceof WriteNoteActivity)
                {
                    final WriteNoteActivity context = (WriteNoteActivity)getContext();

                    Intent data = new Intent();
                    data.putExtra("resultType", NotesGridActivity.NoteGridResultType.Delete.getValue());
                    data.putExtra("noteId", noteId);

                    context.onBackPressedWithTransition_ForResult(data);
                }
            }
            else
            {
                ToastMaker.error(getContext().getString(R.string.rma_note_not_deleted));
            }
        }
    }
}
