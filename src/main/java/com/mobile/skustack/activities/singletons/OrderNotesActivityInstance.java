package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.order.OrderNote;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes of the order the notes screen shows.
 */
public class OrderNotesActivityInstance {

    private static OrderNotesActivityInstance instance = null;

    private List<OrderNote> notes = new ArrayList<>();

    private RecyclerView.Adapter adapter;

    public static OrderNotesActivityInstance getInstance() {
        if (instance == null) {
            instance = new OrderNotesActivityInstance();
        }
        return instance;
    }

    /**
     * Clears this instance
     */
    public static void clear() {
        instance = null;
    }

    public static boolean isNull() {
        return instance == null;
    }

    public List<OrderNote> getNotes() {
        return notes;
    }

    public void setNotes(List<OrderNote> notes) {
        this.notes = notes != null ? notes : new ArrayList<>();
    }

    /**
     * Adds the note at the top of the list
     */
    public void addNote(OrderNote note) {
        notes.add(0, note);
        notifyAdapter();
    }

    /**
     * Replaces the note of the same id
     */
    public void updateNote(OrderNote note) {
        for (int i = 0; i < notes.size(); i++) {
            if (notes.get(i).getId() == note.getId()) {
                notes.set(i, note);
                notifyAdapter();
                return;
            }
        }
    }

    public void deleteNote(long id) {
        for (int i = 0; i < notes.size(); i++) {
            if (notes.get(i).getId() == id) {
                notes.remove(i);
                notifyAdapter();
                return;
            }
        }
    }

    /**
     * The notes screen's list shows the same list object: it is redrawn
     */
    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }
}
