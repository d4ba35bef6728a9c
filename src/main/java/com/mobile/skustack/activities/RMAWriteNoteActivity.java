/*
 * Adds, edits, copies and deletes notes attached to an RMA, building RMANote objects from the
 * shared note editor fields of WriteNoteActivity and sending each through the matching
 * WebServiceCaller RMA note call. A null note means a new note is being written; otherwise the
 * inherited note is being viewed or edited. The notify-users menu item is shown only for new notes
 * when the user setting allows it.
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
import com.mobile.skustack.models.rma.RMANote;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ValueParser;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RMAWriteNoteActivity
        extends WriteNoteActivity
{

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        // For a new note there is nothing to prefill, so the tagged-users field is left in the
        // state the superclass set.
        if (note == null)
        {
            return;
        }

        final List<String> userNamesToNotify = this.note.getUserNamesToNotify();

        if (userNamesToNotify.size() > 0)
        {
            taggedUsersField.setVisibility(View.VISIBLE);

            StringBuilder names = new StringBuilder();
            for (String userName : userNamesToNotify)
            {
                // With more than one name, each name gets " @" including the first, so users u1
                // and u2 show as " @u1 @u2", while a single user shows as "@u1".
                if (userNamesToNotify.size() > 1)
                {
                    names.append(" @").append(userName);
                }
                else
                {
                    names.append("@").append(userName);
                }
            }

            taggedUsersField.setText(names.toString());
        }
        else
        {
            taggedUsersField.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The superclass inflates the menu first; the notifyUsers item is then only turned visible
        // here and never hidden.
        super.onCreateOptionsMenu(menu);

        //option should be available if our setting is enabled and we are adding a new note and not editing an existing one
        boolean isVisible = CurrentUser.getInstance().isEnableNotifyUsersInNotes() && note == null;
        if (isVisible)
        {
            // Scans every menu item by ID because the item is looked up rather than held as a
            // field.
            for (int i = 0; i < menu.size(); i++)
            {
                MenuItem item = menu.getItem(i);
                if (item.getItemId() == R.id.notifyUsers)
                {
                    item.setVisible(true);
                }
            }
        }

        return true;
    }


    @Override
    protected void copyNote()
    {
        try
        {
            // The copy constructor keeps the original's content, then the creation and
            // modification stamps are reset to now and the current user, so the copy is sent as a
            // new note through the add call.
            RMANote note2 = new RMANote((RMANote) this.note);
            final DateTime createdOn = new DateTime();
            note2.setCreatedOn(createdOn);
            note2.setCreatedBy(CurrentUser.getInstance().getUserID());
            note2.setModifiedOn(createdOn);
            note2.setModifiedBy(CurrentUser.getInstance().getUserID());
            note2.setColor(ColorsUtils.colorToHexString(mColor));
            // Tagged users are stored as one string joined with ", ", for example ["u1","u2"]
            // becomes "u1, u2".
            note2.setTaggedUsers(StringUtils.join(usersToNotify, ", "));
            note2.setUserNamesToNotify(getUserNamesToNotify());
            WebServiceCaller.rmaAddNote(this, note2);
        }
        catch (ClassCastException e)
        {
            Trace.printStackTrace(getClass(), e,
                    "INote may not be the correct class type. Exception thrown when trying to cast it to RMANote when tryig to copy the note.");
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), e,
                    "INote me be null. Exception thrown when trying to copy the note.");
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }


    @Override
    protected void addNote()
    {
        String noteStr = EditTextUtils.getStringFromEditText(noteField, "");

        // Blank note text sends nothing and gives no message to the user.
        if (noteStr.length() == 0)
            return;

        final RMANote noteObj = new RMANote();

        noteObj.setCreatedOn(new DateTime());
        noteObj.setCreatedBy(CurrentUser.getInstance().getUserID());
        noteObj.setColor(ColorsUtils.colorToHexString(mColor));
        // The reference ID passed to the editor is parsed as the RMA ID the new note belongs to.
        noteObj.setRMAID(ValueParser.parseLong(this.referenceID));
        noteObj.setNote(noteStr);
        noteObj.setTitle(EditTextUtils.getStringFromEditText(titleField, ""));
        noteObj.setPinned(this.mIsPinned);
        noteObj.setTaggedUsers(StringUtils.join(usersToNotify, ", "));
        noteObj.setUserNamesToNotify(getUserNamesToNotify());

        WebServiceCaller.rmaAddNote(this, noteObj);
    }

    @Override
    protected void updateNote()
    {
        String noteStr = EditTextUtils.getStringFromEditText(noteField, "");

        if (noteStr.length() == 0)
            return;

        // Copying the existing note keeps its ID, creation fields and tagged users; only the text,
        // title, color, modified stamp and pin state are replaced.
        final RMANote noteObj = new RMANote((RMANote) this.note);
        noteObj.setNote(noteStr);
        noteObj.setTitle(EditTextUtils.getStringFromEditText(titleField, ""));
        noteObj.setColor(ColorsUtils.colorToHexString(mColor));
        noteObj.setModifiedOn(new DateTime());
        noteObj.setModifiedBy(CurrentUser.getInstance().getUserID());
        noteObj.setPinned(this.mIsPinned);

        WebServiceCaller.rmaUpdateNote(this, noteObj);
    }

    @Override
    protected void deleteNote()
    {
        // A new, unsaved note has no server ID, so delete is refused with a toast and a log entry.
        if (this.note == null)
        {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Nothing to delete!", new Object() {});
            ToastMaker.error(this, "Nothing to delete!");
            return;
        }

        // The keyboard is closed before the delete request is sent, using the ID of the note that
        // was opened.
        AndroidUtils.closeKeyboard(this);

        WebServiceCaller.rmaDeleteNote(this, this.note.getId());
    }


    @Override
    protected void colorNote()
    {

    }


    @Override
    protected void shareNote()
    {

    }
}
