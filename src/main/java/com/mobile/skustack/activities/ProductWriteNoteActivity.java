/*
 * Product-specific editor behind the generic note-writing screen. It fills a ProductNote from the
 * screen's text fields, colour, pin flag and the current user's id, then hands it to
 * WebServiceCaller to add, update, copy or delete. referenceID, note, noteField, titleField,
 * mColor and mIsPinned come from WriteNoteActivity. Share and colour do nothing here.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.info.ProductNote;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.EditTextUtils;

public class ProductWriteNoteActivity extends WriteNoteActivity
{
    ///##<editor-fold desc="Constructor">

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    ///##</editor-fold>

    ///##<editor-fold desc="Implementation Methods">

    @Override
    protected void addNote()
    {
        final ProductNote note = new ProductNote();

        final String noteText = EditTextUtils.getStringFromEditText(noteField);
        // An empty body ends the save silently, with no message and no service call; only the
        // title may be empty.
        if(noteText.length() == 0)
        {
            return;
        }
        note.setNote(noteText);
        // The creation time is taken on the device at the moment of saving.
        note.setCreatedOn(new DateTime());
        note.setCreatedBy(CurrentUser.getInstance().getUserID());
        note.setTitle(EditTextUtils.getStringFromEditText(titleField, ""));
        note.setColor(ColorsUtils.colorToHexString(mColor));
        note.setPinned(mIsPinned);
        WebServiceCaller.productNoteAdd(this, referenceID, note);
    }

    @Override
    protected void updateNote()
    {
        // The note being edited must be a ProductNote, and it is changed in place, so the fields
        // are already updated on this object before the server answers.
        final ProductNote note = (ProductNote)this.note;
        final String noteText = EditTextUtils.getStringFromEditText(noteField, "");
        // As in addNote, empty text stops the update without any message.
        if(noteText.length() == 0) return;
        note.setNote(noteText);
        note.setModifiedOn(new DateTime());
        note.setModifiedBy(CurrentUser.getInstance().getUserID());
        note.setTitle(EditTextUtils.getStringFromEditText(titleField, ""));
        note.setColor(ColorsUtils.colorToHexString(mColor));
        note.setPinned(mIsPinned);
        // The argument order here is note then referenceID, the reverse of productNoteAdd.
        WebServiceCaller.productNoteUpdate(this, note, referenceID);
    }

    @Override
    protected void deleteNote()
    {
        // Without a loaded note there is no id to delete, so an error is logged and shown as a
        // toast instead.
        if(note == null)
        {
            final String msg = "Nothing to delete!";
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(), msg, new Object(){});
            ToastMaker.error(this, msg);
            return;
        }
        // The keyboard is closed before the delete request is sent.
        AndroidUtils.closeKeyboard(this);
        WebServiceCaller.productNoteDelete(this, note.getId());
    }

    @Override
    protected void shareNote()
    {

    }

    @Override
    protected void colorNote()
    {

    }

    @Override
    protected void copyNote()
    {
        try
        {
            // A copy is built from the current note so the note being edited is not changed, and
            // it is then sent through the add call.
            final ProductNote note = new ProductNote((ProductNote)this.note);
            final DateTime now = new DateTime();
            // The same timestamp is used for both creation and modification, so the copy shows as
            // created and last changed by the current user at one moment.
            note.setCreatedOn(now);
            note.setCreatedBy(CurrentUser.getInstance().getUserID());
            note.setModifiedOn(now);
            note.setModifiedBy(CurrentUser.getInstance().getUserID());
            WebServiceCaller.productNoteAdd(this, referenceID, note);
        }
        catch(ClassCastException e)
        {
            Trace.printStackTrace(getClass(), e, "INote may not be the correct class type. Exception thrown when trying to cast it to ProductNote when trying to copy the note.");
        }
        catch(NullPointerException e)
        {
            Trace.printStackTrace(getClass(), e, "INote me be null. Exception thrown when trying to copy the note.");
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    ///##</editor-fold>
}
