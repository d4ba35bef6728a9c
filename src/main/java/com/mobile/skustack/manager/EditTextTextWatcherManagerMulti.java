package com.mobile.skustack.manager;

import android.widget.EditText;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.CustomTextWatcher;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * used for holding multiple TextWatchers for one EditText
 */
public class EditTextTextWatcherManagerMulti {

    /**
     * Pairs a map key with its live watcher list. Changing watchers changes the list stored in the
     * map.
     */
    private class Entry {
        EditText editText;
        List<CustomTextWatcher> watchers;
    }

    private Map<EditText, List<CustomTextWatcher>> map;

    public EditTextTextWatcherManagerMulti() {
        map = new HashMap<>();
    }

    /**
     * adds TextWatcher, with tag, to be added to the corresponding EditText
     * finds the corresponding entry for the EditText and adds the wather to the list of watchers
     * @param editText editText to attach textWatcher to
     * @param textWatcherToAdd textwatcher to attach to editText
     */
    public void addTextWatcher(EditText editText, CustomTextWatcher textWatcherToAdd) {
        ConsoleLogger.infoConsole(getClass(), "addTextWatcher");
        try {
            if (map == null) {
                map = new HashMap<>();
            }

            if (editText == null) {
                ConsoleLogger.errorConsole(getClass(), "editText == null", new Object(){});
                return;
            }

            ConsoleLogger.infoConsole(getClass(), "trying to add");

            Entry entry = getEntry(editText);

            if (entry != null) { //an entry with the same EditText id exists in the map
                // getEntry only returns entries whose id matches, so this always holds when an
                // entry is found.
                if (entry.editText.getId() == editText.getId()) { //entry has been found
                    if (entry.watchers.contains(textWatcherToAdd)) {
                        ConsoleLogger.errorConsole(getClass(),
                            "EditText " + entry.editText.getId() + " already contains TextWatcher " + textWatcherToAdd.getTag());
                    } else {
                        entry.watchers.add(textWatcherToAdd);
                        entry.editText.addTextChangedListener(textWatcherToAdd);
                        ConsoleLogger.infoConsole(getClass(),
                            "Text Watcher added to EditText ID = " + editText.getId());
                    }
                }
            } else { //did not find entry in map matching the id of the EditText, create new entry
                List<CustomTextWatcher> watchers = new ArrayList<>();
                watchers.add(textWatcherToAdd);
                map.put(editText, watchers);
                editText.addTextChangedListener(textWatcherToAdd);
                ConsoleLogger.infoConsole(getClass(),
                    "Text Watcher added to EditText ID = " + editText.getId());
            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * removes TextWatcher from corresponding EditText TextWatcher entry
     * clears Entry from memory if the TextWatchers is 0
     * @param editText editText to detach textWatcher from
     * @param textWatcherToRemove textWatcher object to detach and remove from list
     */
    public void removeTextWatcher(EditText editText, CustomTextWatcher textWatcherToRemove) {
        ConsoleLogger.infoConsole(getClass(), "trying to remove");

        Entry entry = getEntry(editText);

        if (entry == null) {
            ConsoleLogger.errorConsole(getClass(),
                "Could not find entry in map for EditText " + editText.getId());
            return;
        }

        if (!entry.watchers.contains(textWatcherToRemove)) {
            ConsoleLogger.errorConsole(getClass(),
                "Could not find this watches attached to this EditText " + editText.getId());
            return;
        }

        entry.editText.removeTextChangedListener(textWatcherToRemove);
        entry.watchers.remove(textWatcherToRemove);
        ConsoleLogger.infoConsole(getClass(),
            "Text Watcher removed from EditText ID = " + entry.editText.getId());

        if (entry.watchers.isEmpty()) {
            map.remove(entry.editText);
            ConsoleLogger.infoConsole(getClass(), "entry.watchers.size() == 0");
        }

    }

    /**
     * removes TextWatcher with the specified tag from corresponding entry
     * clears Entry from memory if there are no other Text Watchers
     * @param editText editText to detach textWatcher from
     * @param tag tag associated with CustomTextWatcher to remove
     */
    public void removeTextWatcher(EditText editText, Object tag) {
        ConsoleLogger.infoConsole(getClass(), "trying to remove");

        Entry entry = getEntry(editText);

        if (entry == null) {
            ConsoleLogger.errorConsole(getClass(),
                "Could not find entry in map for EditText " + editText.getId());
            return;
        }

        if (entry.watchers.isEmpty()) {
            ConsoleLogger.errorConsole(getClass(),
                "EditText " + editText.getId() + " does not have any watches attached to it");
            return;
        }

        for (CustomTextWatcher watcher : entry.watchers) {
            if (watcher.getTag() == tag || (tag != null && tag.equals(watcher.getTag()))) {
                entry.editText.removeTextChangedListener(watcher);
                entry.watchers.remove(watcher);
                ConsoleLogger.infoConsole(getClass(),
                    "Text Watcher removed from EditText ID = " + entry.editText.getId());

                if (entry.watchers.isEmpty()) {
                    map.remove(entry.editText);
                    ConsoleLogger.infoConsole(getClass(), "entry.watchers.size() == 0");
                }
                // Returning right after the removal keeps the for-each loop from throwing
                // ConcurrentModificationException on the list it just changed.
                return;
            }
        }

        ConsoleLogger.errorConsole(getClass(),
            "Could not find any watches matching tag " + tag
                + " for this EditText " + editText.getId());
    }

    /**
     * clears and removes the map entry associated with the EditText
     * @param editText EditText to clear entry history and TextWatchers
     */
    public void clearTextWatchersFor(EditText editText) {
        if (editText == null) {
            ConsoleLogger.errorConsole(getClass(), "editText == null", new Object(){});
            return;
        }

        Entry entry = getEntry(editText);

        if (entry == null) {
            ConsoleLogger.errorConsole(getClass(),
                "Could not find entry in map for EditText " + editText.getId());
            return;
        }

        //iterate over a copy, removeTextWatcher modifies the entry's list
        for (CustomTextWatcher watcher : new ArrayList<>(entry.watchers)) {
            removeTextWatcher(entry.editText, watcher);
        }
    }

    /**
     * Works on a copy, so it.remove() never touches the real map. It returns the first key whose
     * view id equals editText's. HashMap order is unspecified, so if two keys share an id, which
     * one comes back is not fixed.
     */
    private Entry getEntry(EditText editText) {
        Map<Object, Object> newMap = new HashMap<>();
        newMap.putAll(map);
        if (!newMap.isEmpty()) {
            Iterator<Map.Entry<Object, Object>> it = newMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Object, Object> pair = it.next();
                EditText mappedEditText = (EditText) pair.getKey();
                if (mappedEditText.getId() == editText.getId()) {
                    List<CustomTextWatcher> watchers = (List) pair.getValue();
                    Entry entry = new Entry();
                    entry.editText = mappedEditText;
                    entry.watchers = watchers;
                    return entry;
                } else {
                    it.remove();
                }
            }
        }
        return null;
    }
}
