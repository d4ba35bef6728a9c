package com.mobile.skustack.activities.singletons;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.warehouse.WITRNote;
import com.mobile.skustack.sorts.INoteSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the notes list and the RecyclerView adapter that shows it. Changes here notify that
 * adapter, so it must be set before adding, updating or deleting.
 */
public class WITRNotesActivityInstance {
	
	private static WITRNotesActivityInstance instance=null;
	
	private List<WITRNote> notes = new ArrayList<>();
	
	private RecyclerView.Adapter mAdapter;
	
	public static WITRNotesActivityInstance getInstance(){
		if(instance==null)
			instance = new WITRNotesActivityInstance();
		return instance;
	}
	
	public static void clear(){
		instance = null;
	}
	
	public static boolean isNull(){
		boolean isNull = true;
		if(instance!=null){
			isNull = false;
		}
		return isNull;
	}
	
	/**
	 * Appends the note, then moves it to its sorted place.
	 */
	public void addNote(WITRNote note){
		this.notes.add(note);
		int toPosition = getNotePosition(note.getId());
		sortNotes(note.getId(), toPosition, note);
	}
	
	/**
	 * An unknown id gives index -1, so remove throws. That exception is caught and logged, and the
	 * list and adapter are left unchanged.
	 */
	public void deleteNote(long id){
		try {
			int index = getNotePosition(id);
			this.notes.remove(index);
			this.mAdapter.notifyItemRemoved(index);
		} catch (NullPointerException e){
			Trace.printStackTrace(getClass(), e, "No note found with ID = " + id);
		} catch (Exception e){
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	/**
	 * -1 when no note has the id. The first match wins.
	 */
	public int getNotePosition(long id){
		int fromPosition = -1, i;
		
		for(i=0; i<this.notes.size(); i++){
			if(this.notes.get(i).getId() == id){
				fromPosition = i;
				break;
			}
		}
		
		return fromPosition;
	}
	
	
	/**
	 * Copies fields onto the stored note instead of replacing it, so references held elsewhere see
	 * the update. Only a change in pinned status re-sorts. Other changes just refresh the adapter.
	 */
	public void updateNote(WITRNote note){
		try {
			long id = note.getId();
			int fromPosition = this.getNotePosition(id);
			
			if(fromPosition < 0){
				Trace.logErrorAndErrorConsoleWithMethodName(
						getClass(),
						"Error. Could note find WITRNote with ID = " + id +
						". fromPosition = " + fromPosition,
						new Object(){});
				return;
			}
			
			WITRNote original = getNotes().get(fromPosition);
			boolean pinnedStatusBeforeUpdate = original.isPinned();
			
			original.setNote(note.getNote());
			original.setModifiedBy(note.getModifiedBy());
			original.setModifiedOn(note.getModifiedOn());
			original.setColor(note.getColor());
			original.setPinned(note.isPinned());
			original.setTitle(note.getTitle());
			
			// if the pinned status value was changed
			if(pinnedStatusBeforeUpdate != note.isPinned()){
				// then get the new position and update the notes list and adapter
				sortNotes(id, fromPosition, original);
			} else {
				mAdapter.notifyDataSetChanged();
			}
			
			
		} catch (Exception e){
			Trace.printStackTrace(getClass(), e);
		}
		
	}
	
	/**
	 * Finds the note's sorted position by sorting a copy with INoteSort, then moves only that note
	 * in the live list, so the other notes keep their order. A note at 4 that sorts to 0 is
	 * removed at 4 and inserted at 0.
	 */
	private void sortNotes(long noteID, int fromPosition, WITRNote note){
		//noteID = id of note being moved
		//fromPosition = position of note in notes before sorting
		
		// make a copy of the notes
		List<WITRNote> copy = new ArrayList<>(this.getNotes());
		
		// create a sorter
		INoteSort mSort = new INoteSort();
		
		// sort the copy of the notes
		Collections.sort(copy, mSort);
		
		// get the position of item after sorting
		int toPosition = fromPosition;
		// If the id is absent from the copy, toPosition stays fromPosition and nothing moves.
		int i=0;
		
		while(i<copy.size()){
			if(copy.get(i).getId() == noteID){
				toPosition = i;
				break;
			}
			i++;
		}
		
		// if the position has been changed
		if(fromPosition != toPosition) {
				// remove the note from its previous position
				getNotes().remove(fromPosition);
				
				// add the note to its new position
				getNotes().add(toPosition, note);
				
				// notify the adapter that there was a dataset change
				mAdapter.notifyDataSetChanged();
				
				// notify the adapter that an item was moved
				mAdapter.notifyItemMoved(fromPosition, toPosition);
				
		} else {
			// else the position was not changed so just notify a data set change
			mAdapter.notifyDataSetChanged();
		}
	}
	
	public List<WITRNote> getNotes(){
		return this.notes;
	}
	
	public void setNotes(List<WITRNote> notes){
		this.notes = notes;
	}
	
	public RecyclerView.Adapter getAdapter(){
		return this.mAdapter;
	}
	
	public void setAdapter(RecyclerView.Adapter mAdapter){
		this.mAdapter = mAdapter;
	}
}
