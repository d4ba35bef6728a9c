/*
 * Abstract base activity that shows a collapsing header of up to four detail lines above an
 * expandable, grouped RecyclerView, with a floating search button. onCreate inflates the shared
 * layout, looks up every view, asks the subclass for the adapter through createAdapter and wires
 * the group-click, more-details, FAB and app-bar listeners. An app-bar state listener moves the
 * toolbar title and subtitle in and out: they are cleared while the header is expanded and
 * restored from the stored title texts when it collapses. Subclasses supply the adapter, the
 * more-details action and the FAB action. They fill the header and column labels through
 * initHeaderDetails and initListHeaderLabels, which only work after onCreate has looked the views
 * up.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.TintedDrawable;
import com.mobile.skustack.ui.listeners.AppBarStateChangeListener;
import com.mobile.skustack.utils.ConsoleLogger;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;

/**
 * This activity allows you to incorporate a simple RecyclerView, with sectioned data,
 * below a collapsing header.
 * Clicking a group row expands it to show the items belonging to that group.
 */
public abstract class ExpandableRecyclerViewCollapseHeaderActivity extends CommonActivity {

    /**
     * Found in onCreate and given a vertical LinearLayoutManager before the adapter is attached.
     */
    protected RecyclerView mRecyclerView;
    /**
     * Holds the same adapter that createAdapter returned and that is set on mRecyclerView, so
     * subclasses can reach it after onCreate.
     */
    protected ExpandableRecyclerViewAdapter mAdapter;
    protected FloatingActionButton fab;

    protected AppBarLayout appBarLayout;

    // COLLAPSABLE HEADER VIEWS: THESE ARE UPDATED BY initHeaderDetails(String...)
    protected TextView titleView;
    protected TextView titleView2;
    protected TextView titleView3;
    protected TextView titleView4;
    protected TextView moreDetailsView;

    // LIST HEADER LABELS: THESE ARE UPDATED BY initListHeaderLabels(String...)
    protected TextView listHeaderLabelOne;
    protected TextView listHeaderLabelTwo;
    protected TextView listHeaderLabelThree;
    protected TextView listHeaderLabelFour;

    /**
     * Starts empty rather than null because onAppBarLayoutCollapsed calls length() on it; an empty
     * value means collapsing leaves the current toolbar title unchanged.
     */
    private String mainTitleText = "";

    private String mainSubtitleText = "";


//region OnCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call below, since every view is looked up in this
        // layout.
        setContentView(R.layout.activity_expandable_recycle_view_collapse_header);


        this.mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.titleView = (TextView) findViewById(R.id.titleView);
        this.titleView2 = (TextView) findViewById(R.id.titleView2);
        this.titleView3 = (TextView) findViewById(R.id.titleView3);
        this.titleView4 = (TextView) findViewById(R.id.titleView4);
        this.moreDetailsView = (TextView) findViewById(R.id.moreDetailsView);

        // The four column labels map to the layout's product, bin, progress and total label views,
        // in that order.
        this.listHeaderLabelOne = (TextView) findViewById(R.id.productLabelView);
        this.listHeaderLabelTwo = (TextView) findViewById(R.id.binLabelView);
        this.listHeaderLabelThree = (TextView) findViewById(R.id.progressLabelView);
        this.listHeaderLabelFour = (TextView) findViewById(R.id.totalLabelView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);


        // Recycler View creation must occur AFTER we instantiate the RecyclerView within its scope
        final ExpandableRecyclerViewAdapter adapter = createAdapter();
        this.mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);


        // The listener only logs the clicked group's flat position; expanding and collapsing stay
        // with the adapter.
        mAdapter.setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(int flatPos) {
                ConsoleLogger.infoConsole(getClass(), "Group clicked: flatPos = " + flatPos);

                return false;
            }
        });


        // The click is passed straight to the abstract onMoreDetailsClicked.
        moreDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreDetailsClicked();
            }
        });

        // Uses whatever title texts were stored before this point; both are empty unless a
        // subclass set them before calling super.onCreate.
        setTitle(getMainTitleText());
        setSubtitle(getMainSubtitleText());

        this.appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);

        // Collapsed shows the toolbar shadow and restores the title; expanded hides the shadow and
        // clears the title; idle, partway through a scroll, only hides the shadow and leaves the
        // title as it was.
        this.appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    showToolbarShadow();

                    onAppBarLayoutCollapsed();
                } else if (state == State.EXPANDED) {
                    hideToolbarShadow();
                    onAppBarLayoutExpanded();
                } else if(state == State.IDLE) {
                    hideToolbarShadow();
                }
            }
        });

        // The screen opens with the header collapsed rather than expanded.
        this.appBarLayout.setExpanded(false);


        this.fab = (FloatingActionButton) findViewById(R.id.fab);

        // The FAB gets the search icon tinted white.
        TintedDrawable searchIcon = Skustack.getTintedDrawableFromResourcesCompat(this, R.drawable.ic_search_icon, getResources().getColor(R.color.white));

        fab.setImageDrawable(searchIcon);
        // The method reference routes FAB clicks to the subclass's onFabClicked.
        fab.setOnClickListener(this::onFabClicked);
    } // End OnCreate
//endregion OnCreate



    public void onAppBarLayoutCollapsed() {
        // Each part is restored only when its text is non-empty. For example, with an empty title
        // and a set subtitle, collapsing after an expand leaves the title blank and shows only the
        // subtitle.
        if(mainTitleText.length() > 0) {
            setTitle(getMainTitleText());
        }

        if(mainSubtitleText.length() > 0) {
            setSubtitle(getMainSubtitleText());
        }
    }



    /**
     * Blanking both texts keeps the toolbar empty while the expanded header is visible;
     * onAppBarLayoutCollapsed puts them back.
     */
    public void onAppBarLayoutExpanded() {
        setTitle("");
        setSubtitle("");
    }




    protected abstract void onFabClicked(View v);



    /**
     * Used to set the top labels detailing details about the order being diplayed
     *
     * @param details a String varargs parameter
     */
    public void initHeaderDetails(String... details) {
        // The number of details picks the case. With two details, the first two views get text and
        // are shown and views three and four become GONE, which frees their space. More than four
        // details falls into default, which uses only the first four. A null array or views that
        // are not looked up yet throw inside the try and are only logged.
        try {
            switch (details.length) {

                case 0:
                    titleView.setVisibility(View.GONE);
                    titleView2.setVisibility(View.GONE);
                    titleView3.setVisibility(View.GONE);
                    titleView4.setVisibility(View.GONE);
                    break;

                case 1:
                    titleView.setText(details[0]);

                    titleView.setVisibility(View.VISIBLE);
                    titleView2.setVisibility(View.GONE);
                    titleView3.setVisibility(View.GONE);
                    titleView4.setVisibility(View.GONE);
                    break;

                case 2:
                    titleView.setText(details[0]);
                    titleView2.setText(details[1]);

                    titleView.setVisibility(View.VISIBLE);
                    titleView2.setVisibility(View.VISIBLE);
                    titleView3.setVisibility(View.GONE);
                    titleView4.setVisibility(View.GONE);
                    break;

                case 3:
                    titleView.setText(details[0]);
                    titleView2.setText(details[1]);
                    titleView3.setText(details[2]);

                    titleView.setVisibility(View.VISIBLE);
                    titleView2.setVisibility(View.VISIBLE);
                    titleView3.setVisibility(View.VISIBLE);
                    titleView4.setVisibility(View.GONE);
                    break;

                default:
                    titleView.setText(details[0]);
                    titleView2.setText(details[1]);
                    titleView3.setText(details[2]);
                    titleView4.setText(details[3]);

                    titleView.setVisibility(View.VISIBLE);
                    titleView2.setVisibility(View.VISIBLE);
                    titleView3.setVisibility(View.VISIBLE);
                    titleView4.setVisibility(View.VISIBLE);
                    break;
            }

        } catch (Exception ex) {
            // Errors are logged and not rethrown, so the header may be left partly updated.
            Trace.printStackTrace(getClass(), ex);
        }
    }


    /**
     * Used to set the labels above the main list, up to four of them.
     * Labels that are not passed are made invisible.
     *
     * @param labels to set
     */
    public void initListHeaderLabels(String... labels) {
        // Unused labels become INVISIBLE rather than GONE, so they keep their space and the
        // remaining labels stay in their column positions.
        try {

            switch (labels.length) {

                case 0:
                    listHeaderLabelOne.setVisibility(View.INVISIBLE);
                    listHeaderLabelTwo.setVisibility(View.INVISIBLE);
                    listHeaderLabelThree.setVisibility(View.INVISIBLE);
                    listHeaderLabelFour.setVisibility(View.INVISIBLE);
                    break;

                case 1:
                    listHeaderLabelOne.setText(labels[0]);

                    listHeaderLabelOne.setVisibility(View.VISIBLE);
                    listHeaderLabelTwo.setVisibility(View.INVISIBLE);
                    listHeaderLabelThree.setVisibility(View.INVISIBLE);
                    listHeaderLabelFour.setVisibility(View.INVISIBLE);
                    break;

                case 2:
                    listHeaderLabelOne.setText(labels[0]);
                    listHeaderLabelTwo.setText(labels[1]);

                    listHeaderLabelOne.setVisibility(View.VISIBLE);
                    listHeaderLabelTwo.setVisibility(View.VISIBLE);
                    listHeaderLabelThree.setVisibility(View.INVISIBLE);
                    listHeaderLabelFour.setVisibility(View.INVISIBLE);
                    break;

                case 3:
                    listHeaderLabelOne.setText(labels[0]);
                    listHeaderLabelTwo.setText(labels[1]);
                    listHeaderLabelThree.setText(labels[2]);

                    listHeaderLabelOne.setVisibility(View.VISIBLE);
                    listHeaderLabelTwo.setVisibility(View.VISIBLE);
                    listHeaderLabelThree.setVisibility(View.VISIBLE);
                    listHeaderLabelFour.setVisibility(View.INVISIBLE);
                    break;

                // Four or more labels land here and only the first four are shown, so a fifth
                // label is ignored.
                default:
                    listHeaderLabelOne.setText(labels[0]);
                    listHeaderLabelTwo.setText(labels[1]);
                    listHeaderLabelThree.setText(labels[2]);
                    listHeaderLabelFour.setText(labels[3]);

                    listHeaderLabelOne.setVisibility(View.VISIBLE);
                    listHeaderLabelTwo.setVisibility(View.VISIBLE);
                    listHeaderLabelThree.setVisibility(View.VISIBLE);
                    listHeaderLabelFour.setVisibility(View.VISIBLE);
                    break;
            }

        } catch (Exception ex) {
            // As in initHeaderDetails, a failure is only logged and may leave the labels partly
            // updated.
            Trace.printStackTrace(getClass(), ex);
        }
    }



//region Abstract Methods
    /**
     * Call this method when you need to create the specific adapter for your implementing RecyclerView
     * @return the adapter set on the RecyclerView
     */
    public abstract ExpandableRecyclerViewAdapter createAdapter();


    /**
     * Called when the 'More Details' view in the header is clicked
     */
    public abstract void onMoreDetailsClicked();
//endregion

    public String getMainTitleText() {
        return mainTitleText;
    }

    /**
     * The new text does not reach the toolbar at once. It shows on the next collapse or at
     * onCreate if set before that. A null value would make the length check in
     * onAppBarLayoutCollapsed throw.
     */
    public void setMainTitleText(String mainTitleText) {
        this.mainTitleText = mainTitleText;
    }

    public String getMainSubtitleText() {
        return mainSubtitleText;
    }

    /**
     * Follows the same timing as setMainTitleText and has the same null caveat.
     */
    public void setMainSubtitleText(String mainSubtitleText) {
        this.mainSubtitleText = mainSubtitleText;
    }
}
