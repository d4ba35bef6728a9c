/*
 * Shows notes as cards in a two-column staggered grid with pull-to-refresh, an add button and a
 * settings menu, leaving loading and editing to subclasses. The activity is its own refresh target
 * and click listener; subclasses implement onAddNoteClicked and the three result callbacks. A
 * result only comes back for REQUEST_CODE with RESULT_OK. Its "resultType" extra is turned into a
 * NoteGridResultType and routed to onNoteAdded, onNoteDeleted or onNoteUpdated. NotesGridAdapter
 * binds each INote to a card_note view, sizing the body text by its length and adding a
 * creation-date tag.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.R;
import com.mobile.skustack.adapters.GenericRecyclerViewAdapter;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.ui.INote;
import com.mobile.skustack.models.ui.NoteTagViewHolder;
import com.mobile.skustack.models.ui.popup.SettingsPopupList;
import com.mobile.skustack.ui.item_decoration.GridSpacesItemDecoration;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;
import com.mobile.skustack.utils.TextViewUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.wefika.flowlayout.FlowLayout;

import java.util.List;

import jp.wasabeef.recyclerview.animators.LandingAnimator;

public abstract class NotesGridActivity extends CommonActivity implements GenericRecyclerViewAdapter.OnViewHolderClick<INote>, IRefreshable {

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected GenericRecyclerViewAdapter mAdapter;
    protected FloatingActionButton addNote;
    /**
     * Subclasses must start the note screen with this code; onActivityResult ignores every other
     * request code.
     */
    public static final int REQUEST_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notes_grid);


        //setup swipe refresh **************************************************************************
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Passes this activity twice: as the context and as the IRefreshable that the refresh
        // gesture drives.
        SwipeRefreshLayoutUtils.setup(
                this,
                swipeRefreshLayout,
                this,
                75
        );

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        addNote = (FloatingActionButton) findViewById(R.id.addNote);

        // Two columns, filled vertically; cards keep their own heights, so rows do not line up.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);


        // set layout
        mRecyclerView.setLayoutManager(manager);

        // create adapter
        mAdapter = new NotesGridAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);

        // set item decoration
        GridSpacesItemDecoration decoration = new GridSpacesItemDecoration(5);
        // Adds a spacing of 5 between grid cells.
        mRecyclerView.addItemDecoration(decoration);

        // item add/remove animations
        LandingAnimator slideInAnimator = new LandingAnimator();
        slideInAnimator.setInterpolator(new OvershootInterpolator());
        mRecyclerView.setItemAnimator(slideInAnimator);
        // Add and remove animations each last 500 ms, with the overshoot interpolator set on the
        // landing animator.
        mRecyclerView.getItemAnimator().setAddDuration(500);
        mRecyclerView.getItemAnimator().setRemoveDuration(500);

        addNote.setOnClickListener(v -> onAddNoteClicked());
    }

    public abstract void onAddNoteClicked();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE){
            if(resultCode == RESULT_OK){
                // A missing extra reads as -1, which fromValue maps to null, so the switch is
                // skipped and no callback runs.
                NoteGridResultType resultType = NoteGridResultType.fromValue(data.getIntExtra("resultType", -1));
                if (resultType != null) switch(resultType) {
                    case Add:
                        onNoteAdded(data);
                        break;
                    case Delete:
                        onNoteDeleted(data);
                        break;
                    case Update:
                        onNoteUpdated(data);
                        break;
                }
            }
        }
    }

    public abstract void onNoteUpdated(Intent data);

    public abstract void onNoteDeleted(Intent data);

    public abstract void onNoteAdded(Intent data);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_with_settings_button, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            SettingsPopupList.getInstance(this).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isRefreshing() {
        // A missing layout is logged and counted as not refreshing.
        if (swipeRefreshLayout == null) {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
                    "Failed to get swipeRefreshLayout.mRefreshing values " +
                            "b/c swipeRefreshLayout == null",
                    new Object() {
                    });
        }

        return (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing());
    }


    @Override
    public void setRefreshing(boolean value) {
        // setRefreshing on the layout is called only when the requested state differs from the
        // current one.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing() != value) {
            swipeRefreshLayout.setRefreshing(value);
        } else {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
                    "Failed to set swipeRefreshLayout.mRefreshing values " +
                            "b/c swipeRefreshLayout == null",
                    new Object() {
                    });
        }

    }

    /**
     * Binds INote models to note cards; clicks go to the OnViewHolderClick listener given to the
     * constructor.
     */
    public class NotesGridAdapter extends GenericRecyclerViewAdapter<INote> {


        public NotesGridAdapter(Context context, OnViewHolderClick<INote> clickListener) {
            super(context, clickListener);
        }

        /**
         * Creates the card view for a note.
         *
         * @param context
         * @param parent
         * @return the inflated note card
         */
        @Override
        protected View createView(Context context, ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the RecyclerView attaches item views itself; parent is
            // passed only to resolve layout params.
            return inflater.inflate(R.layout.card_note, parent, false);
        }

        /**
         * This method will be called when the view needs to be modified to represent the data
         * at the corresponding index of the dataset.
         *
         * @param model
         * @param viewHolder
         */
        @Override
        protected void bindView(INote model, ViewHolder viewHolder) {
            // A null model leaves the holder's views exactly as they were.
            if (model != null) {
                TextView textView = (TextView) viewHolder.getView(R.id.textView);
                textView.setText(model.getText());
                // Must run after setText, because the size is chosen from the length of the text
                // the view now holds.
                setTextViewTextSize(textView);


                TextView titleView = (TextView) viewHolder.getView(R.id.titleView);
                String title = model.getTitle();
                // An empty title hides the view with GONE, so the card closes the gap.
                if(title.length() > 0) {
                    titleView.setText(title);
                    titleView.setVisibility(View.VISIBLE);
                }else{
                    titleView.setVisibility(View.GONE);
                }

                TextView taggedView = (TextView) viewHolder.getView(R.id.taggedUsers);
                List<String> toNotify = model.getUserNamesToNotify();
                if(toNotify == null) {
                    taggedView.setVisibility(View.GONE);
                } else {
                    if (toNotify.size() > 0) {
                        taggedView.setVisibility(View.VISIBLE);
                        // The first name is shown with a count of the rest, so ["x","y","z"] shows
                        // "@x +2". A null list hides the view.
                        String userName = "@" + toNotify.get(0);
                        if (toNotify.size() > 1)
                            userName += " +" + (toNotify.size() - 1);
                        taggedView.setText(userName);
                    }else{
                        taggedView.setVisibility(View.GONE);
                    }
                }

                String hexCol = model.getColor();
                // Only a non-empty color restyles the card: a background parsed from the hex
                // string, 5 dp elevation and 3 dp corner radius, applied only when the root view
                // is a CardView.
                if (hexCol != null && hexCol.length() > 0) {
                    int color = ColorsUtils.hexToColor(hexCol, R.color.white);

                    if(viewHolder.itemView instanceof CardView) {
                        CardView cardView = (CardView)viewHolder.itemView;

                        cardView.setCardBackgroundColor(color);
                        cardView.setCardElevation(ViewUtils.convertDpToPixelScaled(5.f));
                        cardView.setRadius(ViewUtils.convertDpToPixelScaled(3.f));

                        ConsoleLogger.infoConsole(
                                getClass(),
                                "set card election & radius"
                        );
                    }

                }

                ImageView pinIcon = (ImageView) viewHolder.getView(R.id.pinIcon);
                // INVISIBLE rather than GONE keeps the icon's space, so pinned and unpinned cards
                // lay out alike.
                int visibility = model.isPinned() ? View.VISIBLE : View.INVISIBLE;
                pinIcon.setVisibility(visibility);


                FlowLayout container = (FlowLayout) viewHolder.getView(R.id.tagsContainer);
                container.setVisibility(View.VISIBLE);
                // Recycled holders still hold the previous note's tag views; without this clear,
                // addTagLayout would find the old "CreatedOn" tag and skip adding the new date.
                container.removeAllViews();

                String createdOn = model.getCreatedOn().toFormattedAbbrvString();
                addTagLayout(container, "CreatedOn", createdOn, R.drawable.ic_folder_plus, 5);


                ConsoleLogger.infoConsole(
                        getClass(),
                        "Note #" + model.getId()
                );

            }

        }

        /**
         * Shorter text gets a larger size in ten-character bands from 15 up to 70; for example a
         * 25-character note falls under 30 and gets textsize_xxxlarge, while 70 or more gets
         * textsize_standard.
         */
        private void setTextViewTextSize(TextView textView){

            try {

                int numLettersInString = textView.length();

                if(numLettersInString < 15){
                    TextViewUtils.setTextSizeByDimen(textView, R.dimen.textsize_xxhuge);
                }else if(numLettersInString < 20){
                    TextViewUtils.setTextSizeByDimen(textView, R.dimen.textsize_xhuge);
                }else if(numLettersInString < 30){
                    TextViewUtils.setTextSizeByDimen(textView, R.dimen.textsize_xxxlarge);
                }else if(numLettersInString < 40){
                    TextViewUtils.setTextSizeByDimen(textView, R.dimen.textsize_xxlarge);
                }else if(numLettersInString < 50){
                    TextViewUtils.setTextSizeByDimen(textView, R.dimen.textsize_large);
                }else if(numLettersInString < 60){
                    TextViewUtils.setTextSizeByDimen(textView, R.dimen.textsize_med2);
                }else if(numLettersInString < 70){
                    TextViewUtils.setTextSizeByDimen(textView, R.dimen.textsize_med);
                }else{
                    TextViewUtils.setTextSizeByDimen(textView, R.dimen.textsize_standard);
                }

            }catch(Exception e){
                Trace.printStackTrace(
                        getClass(),
                        e,
                        "Error setting the text view text size"
                );
            }

        }

        /**
         * Adds one tag card per tag key: when the container already has a view with that tag,
         * nothing is added. margin is in dp, converted to pixels, and applied to the left and top
         * only.
         */
        private void addTagLayout(FlowLayout container, String tag, String value, int resId, float margin) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (container.findViewWithTag(tag) == null) {
                // Inflated with no parent, so the FlowLayout params built below are the ones that
                // apply when it is added.
                CardView v = (CardView) inflater.inflate(R.layout.layout_note_tag, null);
                v.setTag(tag);

                NoteTagViewHolder viewHolder = new NoteTagViewHolder(v);

                viewHolder.tagView.setText(value);
                viewHolder.tagIcon.setImageResource(resId);

                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = ViewUtils.convertDpToPixel(this.getContext(), margin);
                params.topMargin = ViewUtils.convertDpToPixel(this.getContext(), margin);

                container.addView(v, params);
                ConsoleLogger.infoConsole(getClass(), "tagView added " + tag);
            } else {
                ConsoleLogger.infoConsole(getClass(), "Already contains " + tag + " tagView");
            }

        }

    }

    /**
     * Integer codes carried in the "resultType" extra of a note screen's result: Add 0, Delete 1,
     * Update 2.
     */
    public enum NoteGridResultType{
        Add(0), Delete(1), Update(2);

        private final int value;

        NoteGridResultType(int newValue) {
            value = newValue;
        }

        /**
         * Unknown codes map to null, which onActivityResult treats as no action.
         */
        public static NoteGridResultType fromValue(int value){ return fromValue(value, null);}
        /**
         * Returns defaultValue for any code other than 0, 1 or 2; for example fromValue(7, Update)
         * gives Update.
         */
        public static NoteGridResultType fromValue(int value, NoteGridResultType defaultValue)
        {
            switch (value)
            {
                case 0: return Add;
                case 1: return Delete;
                case 2: return Update;
                default: return defaultValue;
            }
        }
        public int getValue() { return value; }
    }

}
