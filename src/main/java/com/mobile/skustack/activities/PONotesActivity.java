/*
 * Notes grid for one purchase order. POID comes from the intent, defaulting to 0. The list shown
 * is the one held by the PONotesActivityInstance singleton, and each setList call also registers
 * the adapter with it. A refresh requests all purchase notes for POID after 200 ms, and
 * onRefreshFinished re-reads the singleton's list. Tapping a note or the add button opens
 * POWriteNotesActivity for a result with "referenceID" and an optional "note". The returned data
 * is applied to the singleton by onNoteAdded, onNoteDeleted and onNoteUpdated.
 */
package com.mobile.skustack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.PONotesActivityInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.po.PurchaseNote;
import com.mobile.skustack.models.ui.INote;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.List;

public class PONotesActivity extends NotesGridActivity
{
    /**
     * Purchase order ID from the "POID" extra; stays 0 when the extra is absent.
     */
    private int POID = 0;
    protected EditText taggedUsersField;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        taggedUsersField = (EditText) findViewById(R.id.taggedUsers);

        POID = getIntent().getIntExtra("POID", 0);

        setSubtitle(getString(R.string.po_number) + POID);
        setTitle(getString(R.string.notes));
        setList(PONotesActivityInstance.getInstance().getNotes());
    }

    @Override
    public void onRefreshStart()
    {
        // Waits 200 ms, then requests every note for POID with the Refresh call type.
        new Handler().postDelayed(
                () -> WebServiceCaller.purchaseNotesGetAll(PONotesActivity.this, POID, APITask.CallType.Refresh), 200);
    }

    @Override
    public void onRefreshFinished()
    {
        try
        {
            // Both reloading the list from the singleton and stopping the spinner run after the
            // same 200 ms delay.
            new Handler().postDelayed(() -> {
                setList(PONotesActivityInstance.getInstance().getNotes());
                swipeRefreshLayout.setRefreshing(false);
            }, 200);
        }
        catch (Exception ex)
        {
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public void onClick(View view, int position, INote note)
    {
        ConsoleLogger.infoConsole
                (
                        getClass(), "onClick: position = " +
                                position + ", note.ID = " +
                                note.getId() + ", note.Text = " +
                                note.getText()
                );

        // Opens the editor for the tapped note, passing POID as a String under "referenceID".
        startActivityWithSlideTransition_ForResult_WithExtras
                (
                        POWriteNotesActivity.class,
                        REQUEST_CODE,
                        new HashMapBuilder<String, Object>()
                                .add("referenceID", String.valueOf(POID))
                                .add("note", note).build()
                );
    }

    @Override
    public void onLongClick(View view, int position, INote note) {}

    @Override
    public void onNoteAdded(Intent data)
    {
        // A missing extra, or one that is not a PurchaseNote, fails the instanceof check and is
        // ignored.
        if(data.getSerializableExtra("note") instanceof PurchaseNote)
        {
            PurchaseNote purchaseNotes = (PurchaseNote) data.getSerializableExtra("note");
            PONotesActivityInstance.getInstance().addNote(purchaseNotes);
        }
    }

    @Override
    public void onNoteDeleted(Intent data)
    {
        // A missing "noteId" extra passes -1 to the singleton's deleteNote.
        long noteId = data.getLongExtra("noteId", -1);
        PONotesActivityInstance.getInstance().deleteNote(noteId);
    }

    @Override
    public void onNoteUpdated(Intent data)
    {
        // Casts without an instanceof check, so the extra must be a PurchaseNote or null.
        PurchaseNote purchaseNotes = (PurchaseNote) data.getSerializableExtra("note");
        PONotesActivityInstance.getInstance().updateNote(purchaseNotes);
    }

    public void setList(List<PurchaseNote> notes)
    {
        ConsoleLogger.infoConsole(getClass(), "setList: notes.size = " + notes.size());

        // Replaces the grid's contents and re-registers the adapter with the singleton.
        mAdapter.setList(notes, true);
        PONotesActivityInstance.getInstance().setAdapter(mAdapter);
    }

    @Override
    public void onAddNoteClicked()
    {
        // No "note" extra is passed, so the editor starts a new note for this PO.
        startActivityWithSlideTransition_ForResult_WithExtras(
                POWriteNotesActivity.class,
                REQUEST_CODE,
                new HashMapBuilder<String, Object>()
                        .add("referenceID", String.valueOf(POID))
                        .build());
    }
}
