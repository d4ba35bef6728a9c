/*
 * Lists the notes of one warehouse inventory transfer request in a grid and keeps them in the
 * WITRNotesActivityInstance singleton. Adding or editing a note opens WITRWriteNotesActivity for a
 * result, passing the transfer ID as referenceID. The onNoteAdded, onNoteDeleted and onNoteUpdated
 * callbacks then apply the returned change to the singleton. A pull-to-refresh fetches the notes
 * again through witrGetNotes, and onRefreshFinished reloads the grid from the singleton and stops
 * the spinner.
 */
package com.mobile.skustack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.WITRNotesActivityInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.ui.INote;
import com.mobile.skustack.models.warehouse.WITRNote;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.List;

public class WITRNotesActivity extends NotesGridActivity
{
	/**
	 * Read from the intent extra with a default of 0; it is passed to the editor as a string and
	 * used for fetching notes.
	 */
	private int witrID;
	
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		
		// The singleton is cleared after the superclass has handled the back press, so stale notes
		// are not shown on the next visit.
		WITRNotesActivityInstance.clear();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		witrID = getIntent().getIntExtra("WarehouseInventoryTransferRequestID", 0);
		
		setSubtitle("Transfer #" + witrID);
		
		setTitle(getString(R.string.notes));
		
		List<WITRNote> notes = WITRNotesActivityInstance.getInstance().getNotes();
		
		setList(notes);
	}
	
	
	


	@Override
	public void onLongClick(View view, int position, INote note)
	{
	}
	
	@Override
	public void onNoteAdded(Intent data)
	{
		// The editor returns the note as a serializable "note" extra; only the singleton's list is
		// updated here.
		WITRNote note = (WITRNote) data.getSerializableExtra("note");		
		
	    WITRNotesActivityInstance.getInstance().addNote(note);
	}
	
	@Override
	public void onNoteDeleted(Intent data)
	{
		// A missing "noteId" extra gives -1, which is passed on to deleteNote as-is.
		long noteToRemoveID = data.getLongExtra("noteId", -1L);
		
		WITRNotesActivityInstance.getInstance().deleteNote(noteToRemoveID);
	}
	
	@Override
	public void onNoteUpdated(Intent data)
	{
		WITRNote note = (WITRNote) data.getSerializableExtra("note");
		
	    WITRNotesActivityInstance.getInstance().updateNote(note);
	}
	
	
	


	@Override
	public void onAddNoteClicked()
	{
		startActivityWithSlideTransition_ForResult_WithExtras(
				WITRWriteNotesActivity.class,
				REQUEST_CODE,
				new HashMapBuilder()
				.add("referenceID", String.valueOf(witrID))
				.build());
	}


	@Override
	public void onRefreshStart()
	{
		Handler handler = new Handler();
		// Waits 200 ms, then fetches the notes with the Refresh call type; onRefreshFinished
		// reloads the grid afterwards.
		handler.postDelayed(() -> WebServiceCaller.witrGetNotes(this, witrID, APITask.CallType.Refresh), 200L);
	}


	@Override
	public void onRefreshFinished()
	{
		try
		{
			Handler handler = new Handler();
			handler.postDelayed(() ->
			{
				// ------------------------------------------------------
				setList(WITRNotesActivityInstance.getInstance().getNotes());
				// ------------------------------------------------------
				swipeRefreshLayout.setRefreshing(false);
				// ------------------------------------------------------
			}, 200L);
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	
	public void setList(List<WITRNote> notes)
	{
		ConsoleLogger.infoConsole(getClass(), "setList: notes.size = " + notes.size());
		
		mAdapter.setList(notes, true);
		
		// Publishes the adapter through the singleton so the note list can be redrawn from outside
		// this screen.
		WITRNotesActivityInstance.getInstance().setAdapter(mAdapter);
	}
	
	
	
	@Override
	public void onClick(View view, int position, INote note)
	{	
		ConsoleLogger.infoConsole(getClass(), "onClick: position = " + position + ", note.ID = " + note.getId() + ", note.Text = " + note.getText());
		
		// Opens the chosen note for editing with the grow/shrink animations; the same transfer ID
		// goes along as referenceID.
		startActivityWithTransition_ForResult_WithExtras(
				WITRWriteNotesActivity.class,
				R.anim.grow,
				R.anim.shrink,
				REQUEST_CODE,
				new HashMapBuilder()
				.add("referenceID", String.valueOf(witrID))
				.add("note", note)
				.build());
	}


	/**
	 * The stored int is widened to long on return.
	 */
	public long getWitrID()
	{
		return witrID;
	}

}
