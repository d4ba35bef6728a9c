/*
 * Keeps a list of TextWatchers recorded for one EditText so they can later be detached together.
 * Adding and removing change only the list; clearEditTextTextChangedListeners is the one call that
 * detaches each recorded watcher from the EditText, after which the list is dropped.
 */
package com.mobile.skustack.manager;

import android.text.TextWatcher;
import android.widget.EditText;

import com.mobile.skustack.log.Trace;

import java.util.ArrayList;
import java.util.List;

public class EditTextTextWatcherManager {
    private EditText editText;
    private List<TextWatcher> mTextWatchers;

    public EditTextTextWatcherManager() {}

    public EditTextTextWatcherManager(EditText editText) {
        this.editText = editText;
    }

    /**
     * The list is created on the first call even when the watcher is null, which is then ignored;
     * duplicates are kept.
     */
    public void addTextWatcher(TextWatcher textWatcherToAdd) {
        try {
            if (mTextWatchers == null) {
                mTextWatchers = new ArrayList<>();
            }
            if (textWatcherToAdd == null) {
                return;
            }
            mTextWatchers.add(textWatcherToAdd);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Removes only the first equal entry from the list and leaves the watcher attached to the
     * EditText.
     */
    public void removeTextWatcher(TextWatcher textWatcherToRemove) {
        try {
            if (mTextWatchers != null) {
                int index = mTextWatchers.indexOf(textWatcherToRemove);
                if (index >= 0) {
                    mTextWatchers.remove(index);
                }
            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public void removeEditTextTextChangedListener(TextWatcher textWatcherToRemove) {
        try {
            if (editText != null) {
                editText.removeTextChangedListener(textWatcherToRemove);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without an EditText, as after the no-argument constructor, no watcher is detached, but the
     * list is still cleared and set to null.
     */
    public void clearEditTextTextChangedListeners() {
        try {
            if (mTextWatchers != null) {
                for (TextWatcher textWatcher : mTextWatchers) {
                    removeEditTextTextChangedListener(textWatcher);
                }
                mTextWatchers.clear();
                mTextWatchers = null;
            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public int size() {
        return mTextWatchers == null ? 0 : mTextWatchers.size();
    }
}
