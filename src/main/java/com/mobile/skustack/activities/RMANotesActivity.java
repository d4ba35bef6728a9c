/*
 * Shows the notes of one RMA, chosen by the "RMAID" long extra, in the NotesGridActivity grid
 * whose adapter it fills. Notes come from the response cached in RMANotesActivityInstance. A pull
 * to refresh asks WebServiceCaller for notes, and when the refresh finishes the grid is redrawn
 * from that singleton. Added, deleted and updated notes arriving as Intents are applied to the
 * singleton. Tapping a note or the add button opens RMAWriteNoteActivity for a result, with the
 * RMA ID and note tag type as extras.
 */
package com.mobile.skustack.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.RMANotesActivityInstance;
import com.mobile.skustack.enums.NoteTagType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.rma.RMA_GetNotes_Response;
import com.mobile.skustack.models.rma.RMANote;
import com.mobile.skustack.models.ui.INote;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.List;
import java.util.Map;

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class RMANotesActivity extends NotesGridActivity
{

    protected EditText taggedUsersField;
    // Stays 0 when the intent has no "RMAID" extra. It is shown in the subtitle, used as the ID
    // for note refreshes and passed to the editor as a string reference ID.
    private long RMAID = 0;

    /**************************************************************************/
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        RMANotesActivityInstance.clear();
    }

    /**************************************************************************/
    @SuppressLint("SetTextI18n")
    @SuppressWarnings("RedundantCast")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        taggedUsersField = (EditText) findViewById(R.id.taggedUsers);
        Intent data = getIntent();
        RMAID = data.getLongExtra("RMAID", 0);
		setSubtitle(getString(R.string.rma_number) + RMAID);
		setTitle(getString(R.string.notes));

        // The grid is first filled from the cached response, with no web call here.
        setResponse(RMANotesActivityInstance.getInstance().getResponse());
    }

	@Override
	public void onRefreshFinished()
	{
		try
		{
			// After 200 ms the grid is rebuilt from the singleton's cached response, and only then
			// is the spinner stopped.
			new Handler().postDelayed(() ->
			{
				setResponse(RMANotesActivityInstance.getInstance().getResponse());
				swipeRefreshLayout.setRefreshing(false);
			}, 200);
		}catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	@Override
	public void onRefreshStart()
	{
		// The notes request for this RMAID is sent 200 ms after the pull, tagged as a Refresh
		// call.
		new Handler().postDelayed(() ->
		{
			WebServiceCaller.rmaGetNotes(
					this,
					RMAID,
					APITask.CallType.Refresh);
		}, 200);
	}

	@Override
	public void onNoteAdded(Intent data)
	{
		// The "note" extra is cast to RMANote, so a result carrying another type would throw
		// ClassCastException here.
		RMANote note = (RMANote) data.getSerializableExtra("note");
		RMANotesActivityInstance.getInstance().addNote(note);
	}

	@Override
	public void onNoteDeleted(Intent data)
	{
		// When the "noteId" extra is absent, -1 is passed to deleteNote as the ID.
		long noteId = data.getLongExtra("noteId", -1);
		RMANotesActivityInstance.getInstance().deleteNote(noteId);
	}

	@Override
	public void onNoteUpdated(Intent data)
	{
		RMANote note = (RMANote) data.getSerializableExtra("note");
		RMANotesActivityInstance.getInstance().updateNote(note);
	}

	/**************************************************************************/
    /*************************************************************************************/
    public void setResponse(RMA_GetNotes_Response response)
    {
	    // The response must be non-null, since its notes are read straight away.
	    setList(response.getNotes());
    }

    /**************************************************************************/
    /**************************************************************************/
    public void setList(List<RMANote> notes)
    {
        // notes must be non-null because size() is called for this log line. The adapter's list is
        // then replaced, and the same adapter is stored in the singleton.
        ConsoleLogger.infoConsole(getClass(), "setList: notes.size = " + notes.size());
        mAdapter.setList(notes, true);
        RMANotesActivityInstance.getInstance().setAdapter(mAdapter);
    }

    /*************************************************************************************/
    @Override
    public void onClick(View v, int position, INote note)
    {
        ConsoleLogger.infoConsole(getClass(), "onClick: position = " + position
                + ", note.ID = " + note.getId()
                + ", note.Text = " + note.getText());

        // A tap passes the tapped note itself, along with the RMA ID as a string and the RMA tag
        // value, and opens the editor with the grow and shrink animations under REQUEST_CODE.
        Map map = new HashMapBuilder()
                .add("referenceID", String.valueOf(RMAID))
                .add("note", note)
                .add("noteTagType", NoteTagType.RMA.getValue())
                .build();

        startActivityWithTransition_ForResult_WithExtras(
                RMAWriteNoteActivity.class,
                R.anim.grow,
                R.anim.shrink,
                REQUEST_CODE,
                map);
    }

    /**************************************************************************/
    @Override
    public void onLongClick(View v, int position, INote note)
    {

    }

    /**************************************************************************/
    @Override
    public void onAddNoteClicked()
    {
        // Uses the same extras as a note tap but with no "note" entry, and opens the editor with a
        // slide transition under the same REQUEST_CODE.
        Map map = new HashMapBuilder()
                .add("referenceID", String.valueOf(RMAID))
                .add("noteTagType", NoteTagType.RMA.getValue())
                .build();

        startActivityWithSlideTransition_ForResult_WithExtras(
                RMAWriteNoteActivity.class,
                REQUEST_CODE,
                map);
    }

    /**************************************************************************/
    public long getRMAID()
    {
        return RMAID;
    }
}
