/*
 * Keeps an RMA's notes and their tag sub types inside one shared RMA notes response, along with
 * the RecyclerView adapter that shows them. Note changes act on the response's own list through
 * getNotes and then notify the adapter. Both setResponse and setAdapter must therefore be called
 * before adding, deleting or updating a note. New notes and pin changes are placed by sorting a
 * copy with a default INoteSort and moving only the changed note to its sorted index.
 */
package com.mobile.skustack.activities.singletons;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.notes.NoteTagSubType;
import com.mobile.skustack.models.responses.rma.RMA_GetNotes_Response;
import com.mobile.skustack.models.rma.RMANote;
import com.mobile.skustack.sorts.INoteSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RMANotesActivityInstance
{

    private static RMANotesActivityInstance instance = null;
    private RMA_GetNotes_Response response;
    private RecyclerView.Adapter mAdapter;


    public static RMANotesActivityInstance getInstance()
    {
        if (instance == null) instance = new RMANotesActivityInstance();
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

    public RMANotesActivityInstance()
    {}

    /**
     * Example: with two stored notes, the new one is appended at index 2, found there by its id,
     * and then moved to wherever the sorted copy puts it. With no response set, getNotes returns a
     * new empty list on each call, so the note is not kept.
     */
    public void addNote(RMANote note)
    {
        this.getNotes().add(note);
        final long id = note.getId();
        final int newNotePosition = this.getNotePosition(id);
        sortNotes(id, newNotePosition, note);
    }

    /**
     * An id that is not found gives -1; the remove then throws, and the generic catch logs it
     * without touching the list or the adapter.
     */
    public void deleteNote(long id)
    {
        try
        {
            int noteIndex = this.getNotePosition(id);
            this.getNotes().remove(noteIndex);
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
     * Returns the first note whose id matches, or null if none does.
     */
    public RMANote getNote(long id)
    {
        for (RMANote note : this.getNotes())
        {
            if (note.getId() == id)
            {
                return note;
            }
        }
        return null;
    }

    /**
     * Each getNotes call returns the response's list, or a new empty list when there is no
     * response, so the loop sees no notes in that case.
     */
    public int getNotePosition(long id)
    {
        for (int i = 0; i < this.getNotes().size(); i++)
        {
            if (this.getNotes().get(i).getId() == id)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Copies the edited fields, tags included, onto the stored note so other references to it see
     * the change. An unknown id is logged and otherwise ignored.
     */
    public void updateNote(RMANote note)
    {
        try
        {
            long id = note.getId();
            int index = this.getNotePosition(id);

            //if note not found in collection
            if (index < 0)
            {
                final String msg = "Error. Could note find RMANote with ID = " + id + ". fromPosition = " + index;
                Trace.logErrorAndErrorConsoleWithMethodName(this.getClass(), msg, new Object() { });
                return;
            }

            RMANote existingNote = this.getNotes().get(index);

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
            existingNote.setTags(note.getTags());

            //if note changed pinned position, sort notes and move
            if (wasPinned != isPinned)
            {
                // Only a change in pinned state triggers a re-sort; other edits only refresh the
                // adapter.
                this.sortNotes(id, index, existingNote);
            }
            //else just update note
            else
            {
                this.mAdapter.notifyDataSetChanged();
            }
        }
        catch (Exception e)
        {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    /**
     * toPosition stays at fromPosition when the id is missing from the copy, which leads to a
     * plain refresh.
     */
    private void sortNotes(long id, int fromPosition, RMANote note)
    {
        //sort all notes using INoteSort
        List<RMANote> list = new ArrayList<>(this.getNotes());
        INoteSort noteSort = new INoteSort();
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
            // Removing first shifts later items down, so inserting at toPosition leaves the note
            // at its sorted index when the other notes are already in sorted order.
            this.getNotes().remove(fromPosition);
            this.getNotes().add(toPosition, note);
            this.mAdapter.notifyDataSetChanged();
        }
        else
        {
            this.mAdapter.notifyDataSetChanged();
        }
    }

    public void setResponse(RMA_GetNotes_Response response)
    {
        this.response = response;
    }

    public RMA_GetNotes_Response getResponse()
    {
        return response;
    }

    public List<RMANote> getNotes()
    {
        return this.response != null ? this.response.getNotes() : new ArrayList<RMANote>();
    }

    public void setNotes(List<RMANote> notes)
    {
        // Requires a response to be set; with none, this throws a NullPointerException that is not
        // caught here.
        this.response.setNotes(notes);
    }

    public List<NoteTagSubType> getTagSubTypes()
    {
        // Returns an empty list instead of null when no response is set.
        return this.response != null ? this.response.getTagTypes() : new ArrayList<NoteTagSubType>();
    }

    public void setTagSubTypes(List<NoteTagSubType> tagTypes)
    {
        // Like setNotes, this requires a response to be set first.
        this.response.setTagTypes(tagTypes);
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
