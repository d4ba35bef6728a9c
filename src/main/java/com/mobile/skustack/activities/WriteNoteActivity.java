package com.mobile.skustack.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.ColorPickerDialogView;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.NoteTagType;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.ui.INote;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of every note editor (product, order, PO, RMA and transfer notes). It shows the note's
 * title, text, colour and pin, and its menu saves, deletes, copies, colours or shares the note.
 * The subclass builds its own note type and sends it through WebServiceCaller; the web service
 * then returns the result to the notes grid with onBackPressedWithTransition_ForResult.
 *
 * Extras: "referenceID" (the product, order, PO, RMA or transfer the note belongs to), "note" (the
 * INote to edit; none when a new note is written) and "noteTagType".
 */
public abstract class WriteNoteActivity extends CommonActivity
{
    private static final int REQUEST_CODE_SET_TAGS = 102;

    protected INote note = null;
    protected String referenceID = "";
    protected NoteTagType noteTagType = null;

    protected EditText titleField;
    protected EditText noteField;
    protected TextView taggedUsersField;

    protected int mColor = Color.WHITE;
    protected boolean mIsPinned = false;

    /**
     * User names picked with the notify-users option, sent with a new note.
     */
    protected List<String> usersToNotify = new ArrayList<>();

    private View noteLayout;

    protected abstract void addNote();

    protected abstract void updateNote();

    protected abstract void deleteNote();

    protected abstract void shareNote();

    protected abstract void colorNote();

    protected abstract void copyNote();

    /**
     * Called when the tag option is chosen, before the tag screen opens.
     */
    protected void onTagNoteClicked()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_note);

        noteLayout = findViewById(R.id.noteLayout);
        titleField = findViewById(R.id.titleField);
        noteField = findViewById(R.id.noteField);
        taggedUsersField = findViewById(R.id.taggedUsersField);
        taggedUsersField.setVisibility(View.GONE);

        initExtras();

        if (note != null)
        {
            titleField.setText(note.getTitle());
            noteField.setText(note.getText());
            mIsPinned = note.isPinned();
            mColor = ColorsUtils.hexToColor(note.getColor());
            setTitle(getString(R.string.notes));
        }
        else
        {
            setTitle(getString(R.string.scr_new_note));
        }
        setSubtitle(referenceID);
        changeColor(mColor);
    }

    private void initExtras()
    {
        try
        {
            Intent intent = getIntent();

            Serializable item = intent.getSerializableExtra("note");
            if (item instanceof INote)
            {
                this.note = (INote) item;
            }

            String ref = intent.getStringExtra("referenceID");
            this.referenceID = ref != null ? ref : "";
            this.noteTagType = NoteTagType.fromValue(intent.getIntExtra("noteTagType", -1));
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.write_note, menu);

        // Editing options need an existing note; notify users is turned on by the subclasses.
        final boolean isEditing = note != null;
        menu.findItem(R.id.deleteNote).setVisible(isEditing);
        menu.findItem(R.id.copyNote).setVisible(isEditing);
        // tag types exist for RMA notes (WriteNoteSetTagTypeActivity creates RMA tag sub types)
        menu.findItem(R.id.tagNote).setVisible(isEditing && noteTagType == NoteTagType.RMA);
        menu.findItem(R.id.notifyUsers).setVisible(false);
        menu.findItem(R.id.pinNote).setTitle(mIsPinned ? R.string.scr_unpin : R.string.scr_pin);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int id = item.getItemId();

        if (id == R.id.saveNote)
        {
            AndroidUtils.closeKeyboard(this);
            if (note == null)
            {
                addNote();
            }
            else
            {
                updateNote();
            }
            return true;
        }
        else if (id == R.id.deleteNote)
        {
            deleteNote();
            return true;
        }
        else if (id == R.id.copyNote)
        {
            copyNote();
            return true;
        }
        else if (id == R.id.pinNote)
        {
            mIsPinned = !mIsPinned;
            item.setTitle(mIsPinned ? R.string.scr_unpin : R.string.scr_pin);
            return true;
        }
        else if (id == R.id.colorNote)
        {
            colorNote();
            // colour picker dialog; it calls changeColor with the chosen colour
            DialogManager.getInstance().show(this, 26, new HashMapBuilder()
                    .add(ColorPickerDialogView.KEY_Extra_StartingColor, mColor)
                    .build());
            return true;
        }
        else if (id == R.id.shareNote)
        {
            shareNote();
            sendNoteAsText();
            return true;
        }
        else if (id == R.id.notifyUsers)
        {
            promptForUsersToNotify();
            return true;
        }
        else if (id == R.id.tagNote)
        {
            onTagNoteClicked();
            startActivityWithSlideTransition_ForResult_WithExtras(
                    WriteNoteSetTagTypeActivity.class,
                    REQUEST_CODE_SET_TAGS,
                    new HashMapBuilder()
                            .add("note", note)
                            .add("referenceID", referenceID)
                            .add("noteTagType", noteTagType.getValue())
                            .build());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SET_TAGS && resultCode == RESULT_OK && data != null)
        {
            Serializable item = data.getSerializableExtra("note");
            if (item instanceof INote)
            {
                this.note = (INote) item;
            }
        }
    }

    /**
     * Sets the note colour and paints the editor with it. Also called by ColorPickerDialogView.
     */
    public void changeColor(int color)
    {
        this.mColor = color;
        if (noteLayout != null)
        {
            noteLayout.setBackgroundColor(color);
        }
    }

    /**
     * The user names to notify, as the notes store them.
     */
    public List<String> getUserNamesToNotify()
    {
        return new ArrayList<>(usersToNotify);
    }

    /**
     * Goes back to the notes grid with the result of a note call (added, updated or deleted).
     */
    public void onBackPressedWithTransition_ForResult(Intent resultIntent)
    {
        ActivityLauncher.getInstance().onBackPressedWithTransition_ForResult(this, resultIntent);
    }

    private void sendNoteAsText()
    {
        final String title = titleField.getText().toString();
        final String text = noteField.getText().toString();

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, title.length() > 0 ? title + "\n\n" + text : text);
        startActivity(Intent.createChooser(send, getString(R.string.scr_share_note)));
    }

    /**
     * Asks for the user names to notify, separated by commas or spaces, and shows them as @tags.
     */
    private void promptForUsersToNotify()
    {
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setHint(R.string.scr_notify_users_hint);
        editText.setText(android.text.TextUtils.join(", ", usersToNotify));

        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.scr_notify_users)
                .setView(editText)
                .setPositiveButton(R.string.OK, (dialog, which) ->
                {
                    usersToNotify.clear();
                    for (String name : editText.getText().toString().split("[,\\s]+"))
                    {
                        String userName = name.trim();
                        if (userName.startsWith("@"))
                        {
                            userName = userName.substring(1);
                        }
                        if (userName.length() > 0 && !usersToNotify.contains(userName))
                        {
                            usersToNotify.add(userName);
                        }
                    }
                    showUsersToNotify();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.Cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void showUsersToNotify()
    {
        if (usersToNotify.isEmpty())
        {
            taggedUsersField.setVisibility(View.GONE);
            return;
        }

        StringBuilder names = new StringBuilder();
        for (String userName : usersToNotify)
        {
            if (names.length() > 0) names.append(' ');
            names.append('@').append(userName);
        }
        taggedUsersField.setText(names.toString());
        taggedUsersField.setVisibility(View.VISIBLE);
        ConsoleLogger.infoConsole(getClass(), "users to notify: " + names);
    }
}
