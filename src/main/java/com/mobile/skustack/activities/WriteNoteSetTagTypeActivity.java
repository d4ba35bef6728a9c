/*
 * Lets the user pick which tag subtypes are attached to a note passed in through the intent,
 * narrow the list by typing, and create a new subtype from the typed text. onCreate reads the
 * extras, sets up the RecyclerView adapter and the search watcher, then for the RMA type seeds the
 * checked-state map from the shared RMANotesActivityInstance subtype list and the note's current
 * tags. Checkbox changes in the adapter update that map and add or remove NoteTag entries on the
 * note's own tag list. Pressing back returns the edited note under the "note" extra. Creating a
 * subtype goes through a web service call, and addSubType writes the grown adapter list back to
 * the shared instance.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.RMANotesActivityInstance;
import com.mobile.skustack.adapters.GenericRecyclerViewAdapter;
import com.mobile.skustack.enums.NoteTagType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.notes.NoteTag;
import com.mobile.skustack.models.notes.NoteTagSubType;
import com.mobile.skustack.models.ui.INote;
import com.mobile.skustack.ui.TintedDrawable;
import com.mobile.skustack.ui.listeners.SimpleTextWatcher;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.TextViewUtils;
import com.mobile.skustack.utils.ViewUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

public class WriteNoteSetTagTypeActivity extends CommonActivity implements GenericRecyclerViewAdapter.OnViewHolderClick<NoteTag>
{


    /**
     * Checked state per subtype name. bindView unboxes get(name), so every name shown in the list
     * needs an entry first; entries are made in onCreate (RMA only) and addSubType. Keys are
     * case-sensitive, while matching against the note's tags ignores case.
     */
    private final Map<String,Boolean> tagTypesChecked = new HashMap<>();


    private TextView createTagLabel;

    private LinearLayout createTagLayout;

    protected NoteTagListAdapter mAdapter;

    protected RecyclerView mRecyclerView;

    protected EditText mEditText;






    /**
     * The note's tag list is edited in place by the add and remove helpers, so putting the same
     * note object into the result intent carries every change back to the caller.
     */
    @Override
    public void onBackPressed()
    {
        AndroidUtils.closeKeyboard(this);

        /**
         *  create and populate the intent with the updated note
         */

        Intent intent = new Intent();
        intent.putExtra("note", note);


        ConsoleLogger.infoConsole(getClass(), "this.note.getTags().size() " + this.note.getTags().size());
        onBackPressedWithTransition_ForResult(intent);
    }

    /**
     * Hands the result intent to ActivityLauncher, which finishes this screen with that result.
     */
    public void onBackPressedWithTransition_ForResult(Intent resultIntent)
    { ActivityLauncher.getInstance().onBackPressedWithTransition_ForResult(this, resultIntent); }










    /**
     * Set only when the "note" extra is an INote; the tag add and remove helpers and onBackPressed
     * read its tag list directly.
     */
    private INote note;

    /**
     * initExtras overwrites this with getStringExtra, which gives null when the extra is absent,
     * hence the null checks when it is logged.
     */
    private String referenceID = "";

    /**
     * Built from the int extra "noteTagType", with -1 passed to fromValue when the extra is
     * missing.
     */
    private NoteTagType noteTagType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_set_tag_type);

        TintedDrawable back = Skustack.getTintedDrawableFromResourcesCompat(R.drawable.ic_arrow_left, getResources().getColor(R.color.black_trans75));
        getSupportActionBar().setHomeAsUpIndicator(back);

        // Must run before the RMA block below, which reads both noteTagType and note.
        initExtras();

        createTagLayout = (LinearLayout)findViewById(R.id.createTagLayout);
        createTagLabel = (TextView)findViewById(R.id.createTagLabel);

        mEditText = (EditText)findViewById(R.id.editText);
        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The activity is passed as the row click listener, so taps land in onClick at the bottom
        // of this class.
        mAdapter = new NoteTagListAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);

        SlideInLeftAnimator slideInLeftAnimator = new SlideInLeftAnimator();
        slideInLeftAnimator.setInterpolator(new OvershootInterpolator());
        mRecyclerView.setItemAnimator(slideInLeftAnimator);
        mRecyclerView.getItemAnimator().setAddDuration(500);
        mRecyclerView.getItemAnimator().setRemoveDuration(500);


        // Decides whether to offer the "create tag" row before refiltering. getItemCount is read
        // before filter runs at the end, so it reflects the previous filter result. Example: the
        // list is already narrowed to the single item "Damaged" and the user finishes typing
        // "damaged"; the names match ignoring case, so the create row is hidden because the tag
        // already exists.
        mEditText.addTextChangedListener(new SimpleTextWatcher()
        {
            @Override
            public void afterTextChanged(Editable editable)
            {
                String currentText = editable.toString();
                if(currentText.length() > 0)
                {
                    createTagLabel.setText(currentText);
                    if(mAdapter.getItemCount() == 1)
                    {
                        NoteTagSubType singleTag = mAdapter.getItem(0);
                        if(singleTag.getName().equalsIgnoreCase(currentText))
                        {
                            if(createTagLayout.getVisibility() == View.VISIBLE)
                            {
                                createTagLayout.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            if(createTagLayout.getVisibility() == View.GONE)
                            {
                                createTagLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    else
                    {
                        if(createTagLayout.getVisibility() == View.GONE)
                        {
                            createTagLayout.setVisibility(View.VISIBLE);
                        }
                    }

                }
                else
                {
                    // With an empty search there is nothing to create, so the label is cleared and
                    // the row hidden.
                    createTagLabel.setText("");
                    createTagLayout.setVisibility(View.GONE);
                }
                // Runs after the visibility choice so that choice is based on the list as it stood
                // before this keystroke.
                mAdapter.filter(currentText, mRecyclerView);
            }
        });
        ConsoleLogger.infoConsole(getClass(), "referenceID = " + (this.referenceID != null ? this.referenceID : "null"));
        ConsoleLogger.infoConsole(getClass(), "noteTagType = " + (this.noteTagType != null ? this.noteTagType.name() : "null"));
        OnCreateSubTypeClickListener onCreateSubTypeClickListener = new OnCreateSubTypeClickListener();
        createTagLabel.setOnClickListener(onCreateSubTypeClickListener);
        createTagLayout.setOnClickListener(onCreateSubTypeClickListener);


        /**
         *  we need to load up the tagTypesChecked
         */
        if(noteTagType.name().equals("RMA"))
        {
            if (note != null)
            {
                // Each subtype starts unchecked and becomes checked when the note already has a
                // tag with the same name, ignoring case. Example: subtypes ["Damaged","Refund"]
                // and note tags ["refund"] give {Damaged=false, Refund=true}.
                for (NoteTagSubType tag : RMANotesActivityInstance.getInstance().getTagSubTypes())
                {
                    String name = tag.getName();
                    NoteTag noteTag = new NoteTag();
                    noteTag.setName(name);
                    noteTag.setNoteId(note.getId());

                    this.tagTypesChecked.put(name, false);
                    for (NoteTag verifyID : note.getTags())
                    {
                        if (verifyID.getName().equalsIgnoreCase(tag.getName()))
                        {
                            noteTag.setId(verifyID.getId());
                            this.tagTypesChecked.put(name, true);
                            break;
                        }
                    }
                }
            }

            // The list is filled only for the RMA tag type; any other type leaves the adapter
            // empty.
            setList(RMANotesActivityInstance.getInstance().getTagSubTypes());
        }
    }

    private void initExtras()
    {

        // Any exception here is logged and swallowed, leaving the fields at whatever was assigned
        // before it.
        try
        {
            Intent intent = getIntent();




            Serializable item = intent.getSerializableExtra("note");
            if (item != null)
            {
                // The type check keeps a Serializable of another type from being cast into note.
                if (item instanceof INote)
                {
                    this.note = (INote) item;
                }
            }

            this.referenceID = intent.getStringExtra("referenceID");
            this.noteTagType = NoteTagType.fromValue(intent.getIntExtra("noteTagType", -1));
        } catch (Exception e)
        {
            Trace.printStackTrace(getClass(),e);
        }
    }


    /**
     * Setting empty text fires the search watcher, which hides the create row and refilters with
     * an empty string.
     */
    public void clearSearchField()
    {
        try
        {
            this.mEditText.setText("");
        } catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e, " Error calling this.createTagLabel.setText(\"\")");
        }
    }




    public void setList(List<NoteTagSubType> tagSubTypes)
    {
        ConsoleLogger.infoConsole(getClass(), "setList: tagSubTypes.size = " + tagSubTypes.size());
        this.mAdapter.setList(tagSubTypes, true);
    }


    /**
     * Order matters: the search is cleared first so the list is no longer filtered, the map entry
     * is set to true before the adapter binds the new row (bindView unboxes it), the tag is added
     * to the note, and only then is the adapter's list copied to the shared
     * RMANotesActivityInstance so later screens see the new subtype.
     */
    public void addSubType(int position, NoteTagSubType item)
    {
        ConsoleLogger.infoConsole(getClass(), "addSubType(position,item): position = " + position + ", item = " + item.getName());
        ConsoleLogger.infoConsole(getClass(), "clearCreateTagLabel()");
        clearSearchField();

        tagTypesChecked.put(item.getName(), true);
        addNoteTagSelected(item);
        ConsoleLogger.infoConsole(getClass(), "this.mAdapter.getList.size = " + this.mAdapter.getList().size());
        ConsoleLogger.infoConsole(getClass(), "RMANotesActivityInstance.getInstance().getTagSubTypes().size = " + RMANotesActivityInstance.getInstance().getTagSubTypes().size());

        this.mAdapter.add(position, item);
        ConsoleLogger.infoConsole(getClass(), "   this.mAdapter.add(position, item)");
        ConsoleLogger.infoConsole(getClass(), "this.mAdapter.getList.size = " + this.mAdapter.getList().size());
        ConsoleLogger.infoConsole(getClass(), "RMANotesActivityInstance.getInstance().getTagSubTypes().size = " + RMANotesActivityInstance.getInstance().getTagSubTypes().size());

        List<NoteTagSubType> tagSubTypes = this.mAdapter.getList();
        RMANotesActivityInstance.getInstance().setTagSubTypes(tagSubTypes);

        ConsoleLogger.infoConsole(getClass(), "RMANotesActivityInstance.getInstance().getTagSubTypes().size = " + RMANotesActivityInstance.getInstance().getTagSubTypes().size());
    }


    /**
     * Removes the row from the adapter only; the checked-state map and the note's tags are left as
     * they are. Returns the adapter's result, or false if the call throws.
     */
    public boolean removeSubType(NoteTagSubType item)
    {
        try
        {
            return this.mAdapter.remove(item);
        } catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
        return false;
    }






    /**
     * Shared by the label and its layout, so a tap on either one sends the same create request.
     */
    private class OnCreateSubTypeClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {

            // The name comes from the label, which the search watcher keeps equal to the typed
            // text; client ID, referenceID and tag type tie the new subtype to the current user
            // and record.
            NoteTagSubType subType = new NoteTagSubType();
            subType.setClientID(CurrentUser.getInstance().getClientID());
            subType.setReferenceID(referenceID);
            subType.setNoteTagType(noteTagType);
            String createTagLayoutText = TextViewUtils.getStringFromTextView(createTagLabel);
            ConsoleLogger.infoConsole(getClass(), "createTagLayoutText = " + createTagLayoutText);
            ConsoleLogger.infoConsole(getClass(), "referenceID = " + (referenceID != null ? referenceID : "null"));
            ConsoleLogger.infoConsole(getClass(), "noteTagType = " + (noteTagType != null ? noteTagType.name() : "null"));
            subType.setName(createTagLayoutText);
            WebServiceCaller.rmaNoteTagSubTypeCreate(WriteNoteSetTagTypeActivity.this, subType);
        }
    }











    /**
     * Matches by name, since note tags and subtypes are separate types with no shared identity.
     */
    private void removeNoteTagSelected(NoteTagSubType noteTagSubType)
    {

        final String tagTypeName = noteTagSubType.getName();
        removeNoteTagSelected(tagTypeName);
    }


    /**
     * Removes the first note tag whose name equals the trimmed argument, ignoring case. Example:
     * tags ["Damaged","Refund"] and name " refund " stop the loop at index 1 and remove "Refund".
     * With no match the index stays -1 and nothing changes.
     */
    private void removeNoteTagSelected(String noteTagSubTypeName)
    {
        int indexToRemove = -1;
        final int length = this.note.getTags().size();
        for(int i = 0; i < length; i++)
        {
            NoteTag noteTag = this.note.getTags().get(i);
            if (noteTag.getName().equalsIgnoreCase(noteTagSubTypeName.trim()))
            {
                indexToRemove = i;
                break;
            } else
            {
                indexToRemove = -1;
            }

        }

        if(indexToRemove >= 0)
        {
            NoteTag noteTag = this.note.getTags().remove(indexToRemove);
            if(noteTag != null)
            {
                ConsoleLogger.infoConsole(getClass(), "note tag removed from note array list");
            }
            else
            {
                ConsoleLogger.infoConsole(getClass(), "failed to remove note tag from note array list");
            }
        }

        else
        {
            ConsoleLogger.infoConsole(getClass(), "array list does not contain this tag");
        }

        ConsoleLogger.infoConsole(getClass(), "this.note.getTags().size() " + this.note.getTags().size());



    }





    /**
     * Works on a copy of the subtype, then skips adding when a tag with the same trimmed name,
     * ignoring case, is already on the note, so re-checking a box never duplicates a tag. A new
     * tag carries only the note ID and the untrimmed name.
     */
    private void addNoteTagSelected(NoteTagSubType noteTagSubType)
    {
        noteTagSubType = new NoteTagSubType(noteTagSubType);
        final String tagTypeName = noteTagSubType.getName();
        final int length = this.note.getTags().size();
        for(int i = 0; i < length; i++)
        {
            NoteTag noteTag = this.note.getTags().get(i);
            if (noteTag.getName().equalsIgnoreCase(tagTypeName.trim()))
            {
                ConsoleLogger.infoConsole(getClass(), "array list already contains this tag");
                return;
            }
        }

        NoteTag noteTag = new NoteTag();
        noteTag.setNoteId(this.note.getId());
        noteTag.setName(tagTypeName);
        if(this.note.getTags().add(noteTag))
        {
            ConsoleLogger.infoConsole(getClass(), "note tag added to note array list");
        }
        else
        {
            ConsoleLogger.infoConsole(getClass(), "failed to add note tag to note array list");
        }

        ConsoleLogger.infoConsole(getClass(), "this.note.getTags().size() " + this.note.getTags().size());
    }




    /**
     * Inner so that rows can read and write the activity's checked-state map and note directly.
     */
    public class NoteTagListAdapter extends GenericRecyclerViewAdapter<NoteTagSubType>
    {

        public NoteTagListAdapter(Context context, GenericRecyclerViewAdapter.OnViewHolderClick clickListener)
        {
            super(context, clickListener);
        }

        @Override
        protected View createView(Context context, ViewGroup viewGroup, int i)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.row_set_note_tag, viewGroup, false);
            return view;
        }

        @Override
        protected void bindView(NoteTagSubType item, GenericRecyclerViewAdapter.ViewHolder holder)
        {
            TextView tagName = (TextView)holder.getView(R.id.tagName);
            AppCompatCheckBox reprintPrompt = (AppCompatCheckBox)holder.getView(R.id.reprintPrompt);
            final int colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
            final int colorAccent = getResources().getColor(R.color.colorAccent);
            ViewUtils.setCheckBoxColor(reprintPrompt, colorPrimaryDark, colorAccent);

            final String tagName_string = item.getName();

            tagName.setText(tagName_string);
            // detach the listener so that recycling the view doesn't fire it
            reprintPrompt.setOnCheckedChangeListener(null);
            // Unboxes the map value; a name with no entry would throw here.
            reprintPrompt.setChecked(tagTypesChecked.get(tagName_string));
            // Each user toggle updates the map and adds or removes the matching tag on the note,
            // keeping the two in step.
            reprintPrompt.setOnCheckedChangeListener((buttonView, isChecked) ->
            {
                tagTypesChecked.put(tagName_string, isChecked);
                if(isChecked)
                { addNoteTagSelected(item); }
                else
                { removeNoteTagSelected(item); }

            });
        }
    }





    /**
     * Flips only the map entry for the tapped row and rebinds all rows. Because bindView sets the
     * checkbox with its listener detached, this path changes the checkbox but does not add or
     * remove tags on the note.
     */
    @Override
    public void onClick(View v, int position, NoteTag item)
    {
        final String tag = item.getName();
        final boolean currentValue = tagTypesChecked.get(tag);
        tagTypesChecked.put(tag, !currentValue);
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Long presses on a row have no effect.
     */
    @Override
    public void onLongClick(View v, int position, NoteTag item)
    {

    }
}
