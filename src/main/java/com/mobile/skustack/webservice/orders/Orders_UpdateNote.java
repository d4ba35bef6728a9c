/*
 * Sends an edited order note to the "Orders_UpdateNote_New" SOAP method behind a loading dialog
 * that cannot be dismissed. A boolean primitive reply decides between a success toast and a
 * failure toast. On success, the OrderNote passed in as the "note" extra is handed back to the
 * calling screen through updateNote. That method only acts inside a WriteNoteActivity, which it
 * closes with a result intent marked with NotesGridActivity's Update result type.
 */
package com.mobile.skustack.webservice.orders;

import android.content.Context;
import android.content.Intent;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.NotesGridActivity;
import com.mobile.skustack.activities.WriteNoteActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.models.order.OrderNote;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class Orders_UpdateNote extends WebService
{
    
    public Orders_UpdateNote(Context context, Map<String, Object> map)
    {
        this(context, map, new HashMap<>());
    }
    
    public Orders_UpdateNote(final Context context, final Map<String, Object> map,
                             final Map<String, Object> extras)
    {
        super(context, "Orders_UpdateNote_New", map, extras);
    }
    
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        this.initLoadingDialog(this.getContext().getString(R.string.updating_order_note));
        // Neither an outside touch nor back can cancel the dialog, so the user has to wait for the
        // reply.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }
    
    @Override
    protected void parseResponse(final Object result)
    {
        // Any reply that is not a SoapPrimitive gives no toast and no navigation.
        if (result instanceof SoapPrimitive)
        {
            final SoapPrimitive response = (SoapPrimitive) result;
            if (SoapUtils.convertPrimitiveToBool(response))
            {
                // The caller must supply the edited note as the "note" extra; if it is missing,
                // null travels in the result intent.
                final OrderNote note = (OrderNote) this.getExtra("note");
                ToastMaker.success(getContext().getString(
                        R.string.successfully_updated_order_note));
                
                this.updateNote(note);
            } else
            {
                ToastMaker.error(getContext().getString(
                        R.string.failed_to_update_order_note));
            }
        }
    }
    
    public void updateNote(final OrderNote note)
    {
        // In any other context the update is only toasted and the screen stays open.
        if (getContext() instanceof WriteNoteActivity)
        {
            final WriteNoteActivity context = (WriteNoteActivity) getContext();
            final Intent intent = new Intent();
            // The result type tells the receiving screen to replace an existing note rather than
            // add one.
            intent.putExtra("resultType",
                    NotesGridActivity.NoteGridResultType.Update.getValue());
            intent.putExtra("note", note);
            context.onBackPressedWithTransition_ForResult(intent);
        }
    }
}
