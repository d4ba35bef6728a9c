/*
 * Order-specific note editor built on WriteNoteActivity. addNote, updateNote and copyNote copy the
 * order ID (referenceID parsed as a long), the color as hex, the title and the pinned flag into an
 * OrderNote. These, together with deleteNote, call the matching WebServiceCaller order-note
 * request. onCreate shows the "@" tags of an existing note, and the menu offers notify-users only
 * when writing a new note with the feature enabled for the current user. colorNote and shareNote
 * are no-ops.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mobile.skustack.R;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.order.OrderNote;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ValueParser;

import java.util.List;

public class OrderWriteNoteActivity extends WriteNoteActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A null note means a new note is being written, so the tagged-users field is left as the
        // superclass set it.
        if(note != null)
        {
            List<String> users = note.getUserNamesToNotify();
            if(users.size() > 0)
            {
                taggedUsersField.setVisibility(View.VISIBLE);

                StringBuilder str = new StringBuilder();

                for(String user : users)
                {
                    // With several users each tag gets a leading space, so [a, b] gives " @a @b".
                    // A single user gives "@a".
                    if(users.size() > 1) str.append(" @").append(user);
                    else str.append("@").append(user);
                }

                taggedUsersField.setText(str.toString());
            }
            else taggedUsersField.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        // The notifyUsers item is only ever made visible here. Otherwise it keeps the visibility
        // it had after the superclass inflated the menu.
        if(CurrentUser.getInstance().isEnableNotifyUsersInNotes() && note == null)
        {
            for(int i = 0; i < menu.size(); i++)
            {
                MenuItem item = menu.getItem(i);
                if(item.getItemId() == R.id.notifyUsers) item.setVisible(true);
            }
        }


        return true;
    }



    @Override
    protected void addNote()
    {
        String noteText = EditTextUtils.getStringFromEditText(noteField, "");
        // Empty note text silently cancels the add. The title may be empty.
        if(noteText.length() == 0) return;

        OrderNote note = new OrderNote();
        note.setNote(noteText);
        note.setOrderID(ValueParser.parseLong(referenceID));
        note.setColor(ColorsUtils.colorToHexString(mColor));
        note.setTitle(EditTextUtils.getStringFromEditText(titleField, ""));
        note.setPinned(mIsPinned);
        // Notify targets are set only when adding. updateNote leaves the existing note's list as
        // it was.
        note.setUsersToNotify(usersToNotify);
        WebServiceCaller.orderNoteAdd(OrderWriteNoteActivity.this, note);
    }

    @Override
    protected void updateNote()
    {
        String noteText = EditTextUtils.getStringFromEditText(noteField, "");
        if(noteText.length() == 0) return;

        // Edits the same note object held by the activity, which must be an OrderNote. It also
        // stamps the current user as the modifier before sending the update.
        OrderNote note = (OrderNote) this.note;
        note.setNote(noteText);
        note.setOrderID(ValueParser.parseLong(referenceID));
        note.setModifiedBy(CurrentUser.getInstance().getUserID());
        note.setColor(ColorsUtils.colorToHexString(mColor));
        note.setTitle(EditTextUtils.getStringFromEditText(titleField, ""));
        note.setPinned(mIsPinned);
        WebServiceCaller.orderNoteUpdate(OrderWriteNoteActivity.this, note);
    }

    @Override
    protected void deleteNote()
    {
        // Deleting is only possible for an existing note. Otherwise the user sees an error toast.
        if(note == null)
        {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Nothing to delete!", new Object(){});
            ToastMaker.error(this, "Nothing to delete!");
            return;
        }
        // Closes the keyboard before the delete request is sent.
        AndroidUtils.closeKeyboard(OrderWriteNoteActivity.this);
        WebServiceCaller.orderNoteDelete(OrderWriteNoteActivity.this, note.getId());
    }

    @Override
    protected void copyNote()
    {
        try
        {
            // Duplicates the current note into a new OrderNote, re-stamps it with the present time
            // and the current user, and takes color, title and pinned state from the screen. It is
            // then sent as an add, so the server receives a separate note.
            OrderNote newNote = new OrderNote((OrderNote) note);
            newNote.setAuditDate(new DateTime());
            newNote.setCreatedBy(CurrentUser.getInstance().getUserID());
            newNote.setModifiedBy(CurrentUser.getInstance().getUserID());
            newNote.setOrderID(ValueParser.parseLong(referenceID));
            newNote.setColor(ColorsUtils.colorToHexString(mColor));
            newNote.setTitle(EditTextUtils.getStringFromEditText(titleField, ""));
            newNote.setPinned(mIsPinned);
            WebServiceCaller.orderNoteAdd(OrderWriteNoteActivity.this, newNote);
        }
        catch(ClassCastException e)
        {
            // A note of another class, or a null note, only logs a stack trace; no copy is sent
            // and the user gets no message.
            Trace.printStackTrace(getClass(), e, "INote may not be the correct class type. Exception thrown when trying to cast it to PurchaseNote when trying to copy the note.");
        }
        catch(NullPointerException e)
        {
            Trace.printStackTrace(getClass(), e, "INote me be null. Exception thrown when trying to copy the note.");
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Color and share actions do nothing for order notes.
     */
    @Override
    protected void colorNote() {}

    @Override
    protected void shareNote() {}

}
