/*
 * Base screen for settings that show a single list of text rows. On creation it sets up a toolbar
 * with up navigation, disables pull-to-refresh, hides the floating button, and prepares a vertical
 * recycler view with dividers. It then fills `list` from `getListItems()` and calls
 * `initRecyclerViewAdapter()`. Subclasses supply the rows, the adapter and the row-tap handling;
 * `BasicStringListItemClickListener` turns a tapped row into its position.
 */
package com.mobile.skustack.activities.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.models.ui.BasicStringListItem;
import com.mobile.skustack.ui.item_decoration.DividerItemVerticalBasicStringList;

import java.util.LinkedList;

abstract public class BasicSettingsActivity extends CommonActivity {

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected FloatingActionButton fab;
    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;
    protected LinkedList<BasicStringListItem> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coordlayout_recyclerview);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        // Neither pull-to-refresh nor the floating button is used by these list screens, so both
        // are turned off before the list is built.
        mSwipeRefreshLayout.setEnabled(false);
        fab.hide();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // `list` is filled before the adapter is initialised, so a subclass's
        // `initRecyclerViewAdapter()` can read it.
        list = getListItems();
        recyclerView.addItemDecoration(new DividerItemVerticalBasicStringList(this));

        // use a linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);


        // Runs last, after the layout manager and `list` are in place, so the subclass only has to
        // build the adapter and attach it.
        initRecyclerViewAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so this class adds no action-bar items; a
        // subclass can override it to add some.
        return true;
    }

    /**
     * Subclass adapters attach this listener to row views so that every tap ends up in
     * `onRowClicked` with the row's index.
     */
    protected class BasicStringListItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The layout position of the tapped child is used as the index into the list;
            // RecyclerView gives NO_POSITION (-1) if the view is not a laid-out child.
            int pos = recyclerView.getChildLayoutPosition(view);
            onRowClicked(view, pos);
        }
    }

    protected abstract void onRowClicked(View view, int position);

    protected abstract LinkedList<BasicStringListItem> getListItems();

    protected abstract void initRecyclerViewAdapter();

}
