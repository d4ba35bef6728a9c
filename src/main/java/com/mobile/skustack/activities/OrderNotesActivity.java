/*
 * Shows the notes of one order in a grid, keeping the notes list in OrderNotesActivityInstance.
 * The order ID comes from the "OrderID" intent extra and defaults to 0. That ID is passed as
 * "referenceID" to OrderWriteNoteActivity when a note is added or edited, and the result callbacks
 * add, delete or update the note in the singleton. Pull-to-refresh calls the notes web service
 * after 200 ms and rebuilds the grid from the singleton 200 ms after it finishes, and pressing
 * back clears the singleton.
 */
package com.mobile.skustack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.OrderNotesActivityInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.order.OrderNote;
import com.mobile.skustack.models.ui.INote;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.List;

public class OrderNotesActivity extends NotesGridActivity {

    private int orderID;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The singleton is cleared after leaving, so the next order starts without these notes.
        OrderNotesActivityInstance.clear();
    }

    @Override protected void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.orderID = getIntent().getIntExtra("OrderID", 0);
        setSubtitle(getString(R.string.order_number) + this.orderID);
        setTitle(getString(R.string.notes));
        setList(OrderNotesActivityInstance.getInstance().getNotes());
    }

    @Override public void onNoteAdded(final Intent dataIntent){
        // The note is only added to the singleton here; the grid is not reset in this method.
        final OrderNote newNote = (OrderNote) dataIntent.getSerializableExtra("note");
        OrderNotesActivityInstance.getInstance().addNote(newNote);
    }

    @Override public void onNoteDeleted(Intent dataIntent){
        // A missing extra yields -1, which is passed to deleteNote as it is.
        long noteID = dataIntent.getLongExtra("noteId", -1);
        OrderNotesActivityInstance.getInstance().deleteNote(noteID);
    }

    @Override public void onNoteUpdated(Intent dataIntent){
        OrderNote updatedNote = (OrderNote) dataIntent.getSerializableExtra("note");
        OrderNotesActivityInstance.getInstance().updateNote(updatedNote);
    }

    /**
     * Opens the screen for writing a new note on this order.
     */
    @Override public void onAddNoteClicked(){
        startActivityWithSlideTransition_ForResult_WithExtras(OrderWriteNoteActivity.class,
                REQUEST_CODE, new HashMapBuilder().add("referenceID", String.valueOf(this.orderID)).build());
    }

    @Override
    public void onRefreshStart(){
        // The refresh uses the order ID read at creation, and its result lands in the singleton
        // that onRefreshFinished reads.
        new Handler().postDelayed(() ->
            WebServiceCaller.ordersGetOrderNotes(OrderNotesActivity.this, OrderNotesActivity.this.orderID, APITask.CallType.Refresh)
        , 200);
    }

    @Override
    public void onRefreshFinished(){
        try {
            new Handler().postDelayed(() -> {
                setList(OrderNotesActivityInstance.getInstance().getNotes());
                swipeRefreshLayout.setRefreshing(false);
            }, 200);
        }catch (final Exception e){
            Trace.printStackTrace(getClass(), e);
        }
    }

    public void setList(final List<OrderNote> notes)
    {
        // The notes list must not be null, because its size is read here first.
        ConsoleLogger.infoConsole(getClass(), "setList: notes.size = " + notes.size());
        mAdapter.setList(notes, true);
        OrderNotesActivityInstance.getInstance().setAdapter(mAdapter);
    }

    @Override
    public void onClick(final View view, final int position, final INote item){
        ConsoleLogger.infoConsole(getClass(),
                "onClick: " + "position = " + position
                + ", note.ID = " + item.getId() + ", note.Text = " + item.getText());
        // Editing passes the tapped note along with the order ID and opens the screen with grow
        // and shrink animations.
        startActivityWithTransition_ForResult_WithExtras(OrderWriteNoteActivity.class, R.anim.grow, R.anim.shrink,
                REQUEST_CODE, new HashMapBuilder().add("referenceID", String.valueOf(this.orderID)).add("note", item).build());
    }

    public long getOrderID() { return this.orderID; }

    /**
     * Long clicks on a note are ignored.
     */
    @Override public void onLongClick(View view, int position, INote item){

    }
}
