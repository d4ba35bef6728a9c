/*
 * Shows the notes of one product in a grid, with the product id taken from the "ProductID" intent
 * extra. The notes live in the ProductNotesActivityInstance singleton: the grid is loaded from it
 * on create and after each refresh, and the add, update and delete results returned by the
 * write-note screen are applied to it. Tapping a note or the add button opens
 * ProductWriteNoteActivity for a result, passing the product id, the Product tag value and, for a
 * tap, the note. A pull-to-refresh calls the web service 200 ms later, and onRefreshFinished
 * reloads the grid and stops the spinner after another 200 ms.
 */
package com.mobile.skustack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.ProductNotesActivityInstance;
import com.mobile.skustack.enums.NoteTagType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.info.ProductNote;
import com.mobile.skustack.models.ui.INote;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.List;

public class ProductNotesActivity extends NotesGridActivity
{
    ///##<editor-fold desc="Member Variables">
    
    private String productID = "";

    ///##</editor-fold>

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Becomes null if the intent has no "ProductID" extra, which replaces the "" default.
        productID = getIntent().getStringExtra("ProductID");

        setSubtitle(productID);

        setTitle(getString(R.string.notes));

        // setList also hands mAdapter to the singleton, so this must run after the parent has
        // created mAdapter.
        setList(ProductNotesActivityInstance.getInstance().getNotes());
    }

    @Override
    public void onClick(final View view, final int position, final INote note)
    {
            ConsoleLogger.infoConsole(getClass(), "onClick: position = " + position + ", note.ID = " + note.getId() + ", note.Text = " + note.getText());
            // The tapped note goes in the "note" extra together with the product id and the
            // Product tag value, opened with the grow and shrink animations.
            startActivityWithTransition_ForResult_WithExtras(
                    ProductWriteNoteActivity.class,
                    R.anim.grow,
                    R.anim.shrink,
                    REQUEST_CODE,
                    new HashMapBuilder()
                            .add("referenceID", productID)
                            .add("note", note)
                            .add("noteTagType", NoteTagType.Product.getValue())
                            .build());
    }

    @Override
    public void onNoteAdded(Intent data)
    {
        // The result must carry a ProductNote under "note"; any other Serializable type throws
        // ClassCastException here.
        final ProductNote note = (ProductNote) data.getSerializableExtra("note");
        ProductNotesActivityInstance.getInstance().addNote(note);
    }


    @Override
    public void onNoteDeleted(Intent data)
    {
        // A missing "noteId" extra gives -1, which is still passed to the singleton.
        final long noteID = data.getLongExtra("noteId", -1);
        ProductNotesActivityInstance.getInstance().deleteNote(noteID);
    }

    @Override
    public void onNoteUpdated(Intent data)
    {
        final ProductNote note = (ProductNote) data.getSerializableExtra("note");
        ProductNotesActivityInstance.getInstance().updateNote(note);
    }


    public void setList(List<ProductNote> notes)
    {
        ConsoleLogger.infoConsole(getClass(), "setList: notes.size = " + notes.size());
        // Registering the adapter right after filling it lets the singleton's add, update and
        // delete calls act on the grid being shown.
        mAdapter.setList(notes, true);
        ProductNotesActivityInstance.getInstance().setAdapter(mAdapter);
    }

    @Override
    public void onLongClick(View view, int position, INote note)
    {

    }

    @Override
    public void onRefreshFinished()
    {
        try
        {
            // The handler posts to the calling thread's looper; the try block only covers
            // scheduling, so an exception inside the delayed code is not caught here.
            new Handler().postDelayed(() ->
            {
                setList(ProductNotesActivityInstance.getInstance().getNotes());
                swipeRefreshLayout.setRefreshing(false);
            }, 200);

        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void onRefreshStart()
    {
        // The delay lets the refresh spinner appear before the notes are requested with the
        // Refresh call type.
        new Handler().postDelayed(() -> WebServiceCaller.getProductNotes(ProductNotesActivity.this, productID, APITask.CallType.Refresh), 200);
    }

    @Override
    public void onAddNoteClicked()
    {
        startActivityWithSlideTransition_ForResult_WithExtras(
                ProductWriteNoteActivity.class,
                REQUEST_CODE,
                new HashMapBuilder()
                        .add("referenceID", productID)
                        .add("noteTagType", NoteTagType.Product.getValue())
                        .build());
    }


    public String getProductID()
    {
        return productID;
    }
}
