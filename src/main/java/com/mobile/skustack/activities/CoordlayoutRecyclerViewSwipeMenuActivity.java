/*
 * Base screen that lists T in a RecyclerView whose rows expose swipe-menu buttons, with
 * pull-to-refresh and the same page and infinite-scrolling bookkeeping as the plain list activity.
 * setList sorts the given list, installs a new layout manager and a new adapter built by
 * createAdapter, and gives that adapter the buttons from initSwipeButtons before attaching it. The
 * refresh callback and toggleInfiniteScrolling request pages through getNewPage using currentPage,
 * while isOkayToPage refuses paging during a load or a refresh. The infinite-scrolling choice is
 * stored under a key built from the concrete class's simple name.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.adapters.GenericRecyclerViewWithSwipeAdapter;
import com.mobile.skustack.interfaces.IPageableActivity;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.RecyclerViewSwipeButton;
import com.mobile.skustack.ui.item_decoration.SpacesItemDecoration;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class CoordlayoutRecyclerViewSwipeMenuActivity<T>
                            extends CommonActivity
                            implements
                            IRefreshable,
                            IPageableActivity {

    public static final int DEFAULT_MAX_PAGE_SIZE = 20;
    public static final boolean DEFAULT_IS_INFINITE_SCROLLING = false;

    /**
     * Written only by setIsLoadingItems and read by isOkayToPage.
     */
    private boolean isLoadingItems = false; // used with infiniteScrolling
    /**
     * Not assigned in this class; read by the refresh callback, toggleInfiniteScrolling and
     * onMaxPageReached.
     */
    protected int currentPage; // used with infiniteScrolling
    protected int totalPages; // used with infiniteScrolling
    protected boolean isInfiniteScrolling = false; // used with infiniteScrolling

    protected List<T> mList;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected GenericRecyclerViewWithSwipeAdapter<T> mAdapter;
    protected List<RecyclerViewSwipeButton> swipeButtons = new ArrayList<>();
    /**
     * Remembered so the spacing decoration is added only on the first setList; RecyclerView keeps
     * every decoration added, so adding one on each call would stack the spacing.
     */
    private SpacesItemDecoration spacesItemDecoration;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below. Unlike the plain list activity, the
        // layout manager and item decoration are set in setList, not here.
        setContentView(R.layout.coordlayout_recyclerview);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        // Call this to correctly config the Swipe to Refresh view
        SwipeRefreshLayoutUtils.setup(this, mSwipeRefreshLayout, mRecyclerView, this);
    }


    public void setList(List<T> list){
        setList(list, null);
    }


    /**
     * The caller's list is sorted in place and the comparator is not kept, so a later
     * setList(list) leaves the list in the order given. Each call builds a new layout manager and
     * a new adapter.
     */
    public void setList(List<T> list, Comparator<T> listComparator){
        this.mList = list;

        if(listComparator != null){
            Collections.sort(this.mList, listComparator);
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = createAdapter(this.mList);
        // The buttons reach the adapter before it is attached, and initSwipeButtons runs again on
        // every setList.
        mAdapter.setSwipeButtons(initSwipeButtons());
        mAdapter.setList(this.mList, true);
        mRecyclerView.setAdapter(mAdapter);

        if(spacesItemDecoration == null){
            spacesItemDecoration = new SpacesItemDecoration(15, 1);
            mRecyclerView.addItemDecoration(spacesItemDecoration);
        }
    }


    protected abstract GenericRecyclerViewWithSwipeAdapter createAdapter(List<T> list);
    protected abstract List<RecyclerViewSwipeButton> initSwipeButtons(); // each subclass supplies the buttons of its swipe menu


    /***
     * SwipeRefreshLayout related stuff
     */
    @Override
    public void onRefreshStart(){
        // The request runs 200 ms after the refresh starts, on the thread that created the
        // Handler.
        new Handler().postDelayed(new Runnable(){
            @Override public void run(){
                // with infinite scrolling a refresh starts again from page 1, otherwise it reloads the current page
                int pageNumber = CoordlayoutRecyclerViewSwipeMenuActivity.this.isInfiniteScrolling() ? 1 : currentPage;
                CoordlayoutRecyclerViewSwipeMenuActivity.this.getNewPage(pageNumber, APITask.CallType.Refresh);
            }
        }, 200);
    }

    @Override
    public boolean isRefreshing(){
        if(mSwipeRefreshLayout == null) Trace.logErrorAndErrorConsoleWithMethodName(this.getClass(), "Failed to get swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null", new Object(){});
        return mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing();
    }

    @Override
    public void setRefreshing(boolean isRefreshing){
        // The spinner changes only when its state differs from the requested one; the else branch
        // logs whenever the layout is missing or already in that state.
        if(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing() != isRefreshing) mSwipeRefreshLayout.setRefreshing(isRefreshing);
        else Trace.logErrorAndErrorConsoleWithMethodName(this.getClass(), "Failed to set swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null", new Object(){});
    }



    //region InfiniteScrolling Stuff

    @Override
    public boolean isLoadingItems(){
        return this.isLoadingItems;
    }


    @Override
    public boolean setIsLoadingItems(boolean val){
        this.isLoadingItems = val;
        return val;
    }


    @Override
    public boolean isOkayToPage(){
        // True only when no page load is in progress and the spinner is not showing.
        return !this.isLoadingItems() && !this.isRefreshing();
    }


    @Override
    public void onMaxPageReached(){
        int currentPage = this.currentPage;
        int totalPages = this.totalPages;
        ConsoleLogger.warningConsole(this.getClass(),
                "Max page reached. There are no more pages for us to load." +
                        " [ currentPage = " + currentPage + ", " +
                        "totalPages = " + totalPages + " ]");
    }


    @Override
    public void toggleInfiniteScrolling(boolean enableInfiniteScroll){
        // Enabling only saves the preference; disabling also shows the spinner and reloads
        // currentPage with a Refresh call.
        if(this.isInfiniteScrolling() == enableInfiniteScroll){
            Trace.logErrorAndErrorConsoleWithMethodName(this.getClass(), "Something went wrong. isInfiniteScrolling() and enableInfiniteScroll are already the same value.", new Object(){});
        }else{
            if(enableInfiniteScroll){
                ConsoleLogger.infoConsole(this.getClass(), "The infinity button was clicked. enableInfiniteScroll = " + enableInfiniteScroll);
                this.setInfiniteScrolling(true);
            }else{
                ConsoleLogger.infoConsole(this.getClass(), "The 1-2-3 button was clicked. enableInfiniteScroll = " + enableInfiniteScroll);
                this.setInfiniteScrolling(false);
                this.setRefreshing(true);
                getNewPage(currentPage, APITask.CallType.Refresh);
            }
        }
    }


    @Override
    public void setInfiniteScrolling(boolean enableInfiniteScrolling){
        this.isInfiniteScrolling = enableInfiniteScrolling;
        // Every change is written to the per-class preference that
        // getIsInfiniteScrollingSavedPrefValue reads; this class does not read it back when the
        // activity starts.
        saveIsInfiniteScrollingSavedPrefValue(enableInfiniteScrolling);
    }


    @Override
    public boolean isInfiniteScrolling(){
        return this.isInfiniteScrolling;
    }


    protected boolean getIsInfiniteScrollingSavedPrefValue(){
        return Skustack.getPreferenceBoolean(getIsInfiniteScrollingPrefName(), DEFAULT_IS_INFINITE_SCROLLING);
    }


    protected boolean saveIsInfiniteScrollingSavedPrefValue(boolean enableInfiniteScrolling){
        return Skustack.postPrefBoolean(getIsInfiniteScrollingPrefName(), enableInfiniteScrolling);
    }


    //endregion


    @Override
    public int getCurrentPage(){
        return this.currentPage;
    }


    @Override
    public int getTotalPages(){
        return this.totalPages;
    }


    protected String getIsInfiniteScrollingPrefName(){
        // by adding the className to the prefer name,
        // this ensures that in each activity the user can set a different value
        // for the infiniteScroll pref, and the same user will have each of those selected values persist
        // in their respective activity.
        // They can have infiniteScrolling be on for given activity, and off for another activity.
        String className = this.getClass().getSimpleName();
        // Example: a subclass with simple name ListB gets the key ListB-isInfiniteScrolling,
        // separate from every other activity's key.
        String prefName = className + "-isInfiniteScrolling";
        ConsoleLogger.infoConsole(this.getClass(), "IsInfiniteScrollingPrefName = " + prefName);
        return prefName;
    }


}
