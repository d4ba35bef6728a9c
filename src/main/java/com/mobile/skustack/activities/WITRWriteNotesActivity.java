/*
 * Edits one transfer-request note: it fills a WITRNote from the form's text, title, color and pin
 * state and sends it to the matching WebServiceCaller add, update or delete call. New notes are
 * linked to their transfer by parsing the inherited referenceID as a long, which WITRNotesActivity
 * passes as the transfer ID in string form. When the note text is empty, add and update return
 * without a request or any message. A copy is sent through the add call, so it is saved as a new
 * note with fresh creation data.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.warehouse.transfers.WarehouseInventoryTransferRequestDetailResponse;
import com.mobile.skustack.models.warehouse.WITRNote;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.EditTextUtils;

public class WITRWriteNotesActivity extends WriteNoteActivity
{
	private WarehouseInventoryTransferRequestDetailResponse response;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	
	@Override
	protected void addNote()
	{
		// Long.parseLong(referenceID) below throws NumberFormatException if referenceID is not
		// numeric.
		WITRNote note = new WITRNote();
		
		final String noteText = EditTextUtils.getStringFromEditText(noteField);
		
		// Empty text aborts silently, with no request and no toast.
		if (noteText.length() == 0) { return; }
		// ----------------------------------------
		note.setNote(noteText);
		// The created and modified times each get their own new DateTime, so they can differ by a
		// few milliseconds.
		note.setModifiedOn(new DateTime());
		note.setModifiedBy(CurrentUser.getInstance().getUserID());
		note.setCreatedOn(new DateTime());
		note.setCreatedBy(CurrentUser.getInstance().getUserID());
		note.setTitle(EditTextUtils.getStringFromEditText(titleField, ""));
		// The selected color is stored as a hex string built from mColor.
		String colorHexString = ColorsUtils.colorToHexString(mColor);
		note.setColor(colorHexString);
		note.setPinned(mIsPinned);
		// --------------------------------------------------------
		note.setWarehouseInventoryTransferRequestID(Long.parseLong(referenceID));
		// ----------------------------------------------------------
		
		WebServiceCaller.WITRNoteAdd(this, note);
	}

	
	@Override
	protected void updateNote()
	{
		// Only the modified fields change; the created date and creator of the existing note are
		// kept.
		WITRNote editedNote = (WITRNote) note;

		final String noteText = EditTextUtils.getStringFromEditText(noteField, "");

		
		if (noteText.length() == 0) { return; }
		// ----------------------------------------
		editedNote.setNote(noteText);
		editedNote.setModifiedOn(new DateTime());
		editedNote.setModifiedBy(CurrentUser.getInstance().getUserID());
		editedNote.setTitle(EditTextUtils.getStringFromEditText(titleField, ""));
		String colorHexString = ColorsUtils.colorToHexString(mColor);
		editedNote.setColor(colorHexString);
		editedNote.setPinned(mIsPinned);
		// ----------------------------------------------------------

		// ----------------------------------------
		// Updating an existing note.
		// ----------------------------------------
		WebServiceCaller.WITRNoteUpdate(this, editedNote);
	}
	
	
	
	@Override
	protected void deleteNote()
	{
		// Casting null gives null, so the check below still catches a missing note before any
		// request is made.
		WITRNote noteRef = (WITRNote) note;
		
		if (WITRWriteNotesActivity.this.note == null)
		{
			String errMsg = "Nothing to delete!";
			Trace.logErrorAndErrorConsoleWithMethodName(getClass(), errMsg, new Object() { });
			ToastMaker.error(this, errMsg);
			return;
		}
		
		// The keyboard is closed before the delete request goes out.
		AndroidUtils.closeKeyboard(WITRWriteNotesActivity.this);

		WebServiceCaller.WITRNoteDelete(this, noteRef);
	}
	
	
	@Override
	protected void copyNote()
	{
		try
		{
			// Copies the current note, then resets both the created and modified fields to one
			// shared instant and to the current user. The copy is sent through the add call, so it
			// is saved as a separate note. If the cast fails or the note is missing, the exception
			// is logged and no request is sent.
			WITRNote copy = new WITRNote((WITRNote) note);
			final DateTime now = new DateTime();
			copy.setCreatedOn(now);
			copy.setCreatedBy(CurrentUser.getInstance().getUserID());
			copy.setModifiedOn(now);
			copy.setModifiedBy(CurrentUser.getInstance().getUserID());
			
			WebServiceCaller.WITRNoteAdd(this, copy);
		}
		
		catch (ClassCastException e)
		{
			Trace.printStackTrace(getClass(), e, "INote may not be the correct class type. Exception thrown when trying to cast it to ProductNote when trying to copy the note.");
		}
		
		catch (NullPointerException e)
		{
			Trace.printStackTrace(getClass(), e, "INote me be null. Exception thrown when trying to copy the note.");
		}
		
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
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
