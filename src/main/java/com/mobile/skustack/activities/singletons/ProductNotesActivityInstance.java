/*
 * Keeps the product notes shown in a RecyclerView, and the adapter that displays them, in one
 * shared, lazily created object. When a note is added or its pin state changes, a copy of the list
 * is sorted with INoteSort in CreatedOnDesc order. Only that note is then moved to its sorted
 * index, and the adapter is notified. setAdapter must be called before any add, delete or update,
 * because each of them notifies mAdapter.
 */
package com.mobile.skustack.activities.singletons;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.info.ProductNote;
import com.mobile.skustack.sorts.INoteSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductNotesActivityInstance
{

    private static ProductNotesActivityInstance instance = null;
    /**
     * Starts as an empty ArrayList; setNotes replaces it with the caller's list, which is then
     * changed in place.
     */
    private List<ProductNote> notes = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;





    public static ProductNotesActivityInstance getInstance()
    {
        if (instance == null) instance = new ProductNotesActivityInstance();
        return instance;
    }

    public static void clear()
    {
        instance = null;
    }

    public static boolean isNull()
    {
        return instance == null;
    }

    public ProductNotesActivityInstance()
    {}

    /**
     * The note is appended, so its position is the last index unless an earlier note has the same
     * id, in which case the first match is used. Example: with three notes, the new one sits at
     * index 3; if the sorted copy puts it first, sortNotes removes index 3 and inserts it at 0.
     */
    public void addNote(ProductNote note)
    {
        notes.add(note);
        final long id = note.getId();
        final int newNotePosition = this.getNotePosition(id);
        sortNotes(id, newNotePosition, note);
    }

    /**
     * An id that is not present gives -1; the remove then throws, the generic catch logs it, and
     * the list is left as it was.
     */
    public void deleteNote(long id)
    {
        try
        {
            int noteIndex = this.getNotePosition(id);
            this.notes.remove(noteIndex);
            this.mAdapter.notifyItemRemoved(noteIndex);
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(this.getClass(), e, "No note found with ID = " + id);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    /**
     * Scans in order and returns the first index with a matching id, or -1 if none matches.
     */
    public int getNotePosition(long id)
    {
        for (int i = 0; i < notes.size(); i++)
        {
            if (notes.get(i).getId() == id)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fields are copied onto the stored note rather than replacing it, so references held
     * elsewhere see the update.
     */
    public void updateNote(ProductNote note)
    {
        try
        {
            long id = note.getId();
            int index = this.getNotePosition(id);

            //if note not found in collection
            if (index < 0)
            {
                final String msg = "Error. Could note find ProductNote with ID = " + id + ". fromPosition = " + index;
                Trace.logErrorAndErrorConsoleWithMethodName(this.getClass(), msg, new Object() { });
                return;
            }

            ProductNote existingNote = this.notes.get(index);

            //determine whether pinned state of note has changed
            boolean wasPinned = existingNote.isPinned();
            boolean isPinned = note.isPinned();

            //update fields
            existingNote.setNote(note.getNote());
            existingNote.setModifiedBy(note.getModifiedBy());
            existingNote.setModifiedOn(note.getModifiedOn());
            existingNote.setColor(note.getColor());
            existingNote.setPinned(note.isPinned());
            existingNote.setTitle(note.getTitle());

            //if note changed pinned position, sort notes and move
            if (wasPinned != isPinned)
            {
                // Only a change in pinned state triggers a re-sort; other field edits leave the
                // note at its current index.
                this.sortNotes(id, index, existingNote);
            }
            //else just update note
            else
            {
                this.mAdapter.notifyDataSetChanged();
            }
            this.mAdapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    /**
     * Only the given note is moved; the other notes keep their relative order even if the sorted
     * copy orders them differently. toPosition stays at fromPosition when the id is not in the
     * copy.
     */
    private void sortNotes(long id, int fromPosition, ProductNote note)
    {
        //sort all notes using INoteSort
        List<ProductNote> list = new ArrayList<>(this.notes);
        INoteSort noteSort = new INoteSort(INoteSort.INoteSortType.CreatedOnDesc);
        Collections.sort(list, noteSort);

        //find position of updated note when sorted
        int toPosition = fromPosition;
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).getId() == id)
            {
                toPosition = i;
                break;
            }
        }

        //update notes and rv
        if (fromPosition != toPosition)
        {
            // Removing first shifts later items down by one, so inserting at toPosition puts the
            // note at its sorted index when the other notes are already in sorted order.
            this.notes.remove(fromPosition);
            this.notes.add(toPosition, note);
            this.mAdapter.notifyDataSetChanged();
            this.mAdapter.notifyItemMoved(fromPosition, toPosition);
        }
        else
        {
            this.mAdapter.notifyDataSetChanged();
        }
    }

    public List<ProductNote> getNotes()
    {
        return notes;
    }

    public void setNotes(List<ProductNote> notes)
    {
        this.notes = notes;
    }

    public RecyclerView.Adapter getAdapter()
    {
        return mAdapter;
    }

    public void setAdapter(RecyclerView.Adapter simpleAdapter)
    {
        this.mAdapter = simpleAdapter;
    }
}
