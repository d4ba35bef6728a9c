/*
 * Saves a new order note on the server and returns it to the notes grid. The loading and error
 * texts come from string resources. parseResponse reads the new note's ID from a primitive answer
 * and takes the OrderNote from the "note" extra. Without both a positive ID and a note it shows an
 * error and stops. Otherwise it sets the ID and a creation time on the note. When the caller is
 * WriteNoteActivity, it sends the note back as an Add result.
 */
package com.mobile.skustack.webservice.orders;

import android.content.Context;
import android.content.Intent;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.NotesGridActivity;
import com.mobile.skustack.activities.WriteNoteActivity;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.order.OrderNote;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

/**
 * Adds a note to an order (server method "Orders_AddNote_New"). The answer is the new note's ID; the
 * note of the "note" extra takes it and goes back to the notes grid as added.
 */
public class Orders_AddNote extends WebService
{
    public Orders_AddNote(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public Orders_AddNote(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "Orders_AddNote_New", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.updating_order_note));
    }

    @Override
    protected void parseResponse(Object response)
    {
        // Only a SoapPrimitive answer is parsed. Its trimmed text becomes a long, with 0 as the
        // fallback, so an answer of " 42 " gives ID 42, and anything else gives 0.
        long id = response instanceof SoapPrimitive ? ValueParser.parseLong(response.toString().trim(), 0) : 0;
        OrderNote note = (OrderNote) getExtra("note");
        // An ID of 0 or less means the note was not saved. A missing extra also counts as failure.
        if (id <= 0 || note == null)
        {
            ToastMaker.error(getContext(), getContext().getString(R.string.failed_to_update_order_note));
            Trace.logResponseError(getContext(), "Orders_AddNote_New gave no note ID: " + response);
            return;
        }
        note.setId(id);
        // The creation time is set here on the device, not taken from the server's answer.
        note.setCreatedOn(new DateTime());
        ToastMaker.success(getContext(), "Note saved");
        if (getContext() instanceof WriteNoteActivity)
        {
            Intent intent = new Intent();
            // The result intent carries the Add result type and the updated note, which the notes
            // grid reads when WriteNoteActivity closes.
            intent.putExtra("resultType", NotesGridActivity.NoteGridResultType.Add.getValue());
            intent.putExtra("note", note);
            ((WriteNoteActivity) getContext()).onBackPressedWithTransition_ForResult(intent);
        }
    }
}
