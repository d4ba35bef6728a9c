/*
 * Base screen that shows a list of T in a RecyclerView inside a coordinator layout, with
 * pull-to-refresh, an optional header, a floating action button and an optional empty-list
 * placeholder. A subclass supplies the adapter through createAdapter and the FAB action through
 * onFabClicked, then hands data in through setList, which sorts it, builds a fresh adapter and
 * switches between the list and the placeholder. Refreshing and paging share currentPage,
 * totalPages, isLoadingItems and the swipe layout's refreshing state. onRefreshStart and
 * toggleInfiniteScrolling both request pages through getNewPage, and isOkayToPage blocks paging
 * while a load or a refresh is running. The infinite-scrolling choice is persisted per concrete
 * class under a preference name built from its simple name.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.adapters.GenericRecyclerViewAdapter;
import com.mobile.skustack.interfaces.IPageableActivity;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.EmptyListLayoutData;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.behavior.ScrollAwareFABBehavior;
import com.mobile.skustack.ui.item_decoration.SpacesItemDecoration;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class CoordlayoutRecyclerViewActivity<T>
                            extends CommonActivity
                            implements
                            IRefreshable,
                            IPageableActivity,
                            GenericRecyclerViewAdapter.OnViewHolderClick<T> {

    public static final int DEFAULT_MAX_PAGE_SIZE = 20;
    /**
     * Fallback returned when no preference has been stored under this activity's
     * infinite-scrolling key.
     */
    public static final boolean DEFAULT_IS_INFINITE_SCROLLING = false;

    /**
     * Written only through setIsLoadingItems; together with the refresh spinner it gates
     * isOkayToPage.
     */
    private boolean isLoadingItems = false; // used with infiniteScrolling
    /**
     * Nothing in this class assigns currentPage or totalPages, so they stay 0 unless a subclass
     * sets them; they are read when refreshing, when leaving infinite scrolling and when logging
     * the last page.
     */
    protected int currentPage; // used with infiniteScrolling
    protected int totalPages; // used with infiniteScrolling
    /**
     * Starts false; this class never loads it from the saved preference, and setInfiniteScrolling
     * both changes and persists it.
     */
    protected boolean isInfiniteScrolling = false; // used with infiniteScrolling

    /**
     * The same object passed to setList, sorted in place and shared with the adapter;
     * toggleEmptyListLayout reads its size, so setList must have run first.
     */
    protected List<T> mList;
    /**
     * Replaced only when a non-null comparator is passed, so setList(list) keeps the last stored
     * comparator but does not apply it.
     */
    protected Comparator<T> listComparator;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected GenericRecyclerViewAdapter mAdapter;
    protected LinearLayout headerView;
    protected FloatingActionButton fab;
    protected Menu mMenu;
    protected LinearLayout mainContainer;
    protected RelativeLayout emptyListContainer;
    /**
     * Null turns the empty-list placeholder off entirely; set it before setList so that call can
     * show the placeholder.
     */
    protected EmptyListLayoutData emptyListLayoutData = null;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The content view must be set first, because every findViewById below looks up ids in
        // this layout.
        setContentView(R.layout.coordlayout_recyclerview);


        mainContainer = (LinearLayout) findViewById(R.id.mainContainer);
        emptyListContainer = (RelativeLayout) findViewById(R.id.emptyListContainer);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Added once here, so the spacing does not stack when setList swaps adapters.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(15, 1);
        mRecyclerView.addItemDecoration(spacesItemDecoration);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Clicks are forwarded to the abstract onFabClicked, so each subclass defines the action.
        fab.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View fabView){
                onFabClicked(fabView);
            }
        });

        // Call this to correctly config the Swipe to Refresh view
        SwipeRefreshLayoutUtils.setup(this, mSwipeRefreshLayout, mRecyclerView, this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Kept so subclasses can reach the menu later; returning true makes the menu show.
        this.mMenu = menu;
        getMenuInflater().inflate(R.menu.activity_with_settings_button, menu);
        return true;
    }


    public void setList(List<T> list){
        setList(list, null);
    }


    /**
     * Collections.sort reorders the caller's list in place, so an unmodifiable list fails here. A
     * new adapter is built on every call and replaces the previous one on the RecyclerView.
     * Example: an empty list with emptyListLayoutData set hides mainContainer and fills the
     * placeholder icon and texts; a later non-empty list shows the container again and removes the
     * placeholder.
     */
    public void setList(List<T> list, Comparator<T> listComparator){
        this.mList = list;

        if(listComparator != null){
            this.listComparator = listComparator;
            Collections.sort(this.mList, listComparator);
        }

        mAdapter = this.createAdapter();

        // If createAdapter returns null, the RecyclerView keeps its previous adapter and the error
        // is only logged and shown as a toast.
        if(mAdapter == null){
            Trace.logErrorAndErrorConsoleWithMethodName(this.getClass(), "An error has occurred when calling setList. The mAdapter is still NULL after calling createAdapter()", new Object(){});
            ToastMaker.genericErrorCheckLogFiles(this.getString(R.string.error_creating_data_adapter));
        }else{
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setList(this.mList, true); // let the adapter be aware of the current list.

            if(emptyListLayoutData != null){
                if(mList.size() == 0){ // check if list is empty...
                    // INVISIBLE keeps mainContainer's space in the layout while the placeholder is
                    // visible.
                    mainContainer.setVisibility(View.INVISIBLE);
                    emptyListContainer.setVisibility(View.VISIBLE);

                    // init emptyListContainer views, and set their values
                    ImageView icon = (ImageView) findViewById(R.id.emptyListContainerIcon);
                    TextView tv1 = (TextView) findViewById(R.id.emptyListContainerTextView1);
                    TextView tv2 = (TextView) findViewById(R.id.emptyListContainerTextView2);
                    icon.setImageResource(emptyListLayoutData.iconRes);
                    tv1.setText(emptyListLayoutData.text1);
                    tv2.setText(emptyListLayoutData.text2);

                }else{
                    mainContainer.setVisibility(View.VISIBLE);
                    emptyListContainer.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Only flips visibility. The placeholder's icon and texts are filled in by setList, so use
     * this after adding or removing items without replacing the list.
     */
    protected void toggleEmptyListLayout(){
        if(emptyListLayoutData != null){
            if(mList.size() == 0){ // check if list is empty...
                mainContainer.setVisibility(View.INVISIBLE);
                emptyListContainer.setVisibility(View.VISIBLE);
            }else{
                mainContainer.setVisibility(View.VISIBLE);
                emptyListContainer.setVisibility(View.GONE);
            }
        }
    }


    protected abstract GenericRecyclerViewAdapter createAdapter();


    /***
     * SwipeRefreshLayout related stuff
     */
    @Override
    public void onRefreshStart(){
        // The page request runs 200 ms later on the thread that created the Handler. Example: with
        // infinite scrolling on and currentPage 4, the refresh loads page 1; with it off, it
        // reloads page 4.
        new Handler().postDelayed(new Runnable(){
            @Override public void run(){
                int page = CoordlayoutRecyclerViewActivity.this.isInfiniteScrolling() ? 1 : currentPage;
                CoordlayoutRecyclerViewActivity.this.getNewPage(page, APITask.CallType.Refresh);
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
        // The layout changes only when its state differs from the requested one; the else branch
        // logs whenever the layout is missing or already in that state.
        if(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing() != isRefreshing) mSwipeRefreshLayout.setRefreshing(isRefreshing);
        else Trace.logErrorAndErrorConsoleWithMethodName(this.getClass(), "Failed to set swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null", new Object(){});
    }


    /**
     * The view is inflated without a parent and inserted at index 0, so it sits above the list.
     * The layout's root must be a LinearLayout, or the cast throws and the exception is only
     * logged. Each call adds another header, and headerView points to the newest one.
     */
    public void setHeaderView(int viewLayoutId){
        try{
            LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout layout = (LinearLayout) inflater.inflate(viewLayoutId, null);
            headerView = layout;
            mainContainer.addView(layout, 0);
        }catch(Exception ex){
            Trace.printStackTrace(this.getClass(), ex);
        }
    }



    //region InfiniteScrolling Stuff

    @Override
    public boolean isLoadingItems(){
        return this.isLoadingItems;
    }


    @Override
    public boolean setIsLoadingItems(boolean val){
        this.isLoadingItems = val;
        // Returns the value it was given.
        return val;
    }


    @Override
    public boolean isOkayToPage(){
        // Example: a scroll that reaches the end while the refresh spinner is showing returns
        // false, so no second page load starts.
        return !this.isLoadingItems() && !this.isRefreshing();
    }


    @Override
    public void onMaxPageReached(){
        // Copied into locals only for the log message.
        int currentPage = this.currentPage;
        int totalPages = this.totalPages;
        ConsoleLogger.warningConsole(this.getClass(),
                                    "Max page reached. There are no more pages for us to load." +
                                    " [ currentPage = " + currentPage + ", " +
                                        "totalPages = " + totalPages + " ]");
    }


    @Override
    public void toggleInfiniteScrolling(boolean enableInfiniteScroll){
        // Turning paging on only saves the choice. Turning it off also shows the spinner and
        // reloads currentPage with a Refresh call.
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
        // Persisted under the per-class name, so getIsInfiniteScrollingSavedPrefValue can read the
        // choice back later.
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


    /**
     * Without a behavior or an anchor, the FAB no longer moves with the snackbar;
     * enableFloatingActionButtonBehavior restores both.
     */
    protected void disableFloatingActionButtonBehavior(){
        // stop the fab from animating up/down with the snack bar
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        params.setBehavior(null);      // disable default animations
        params.setAnchorId(View.NO_ID); // clear the anchor
        fab.setLayoutParams(params);
    }

    protected void enableFloatingActionButtonBehavior(){
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        params.setBehavior(new ScrollAwareFABBehavior());
        // Anchoring to swipeRefreshLayout ties the FAB's position to the list area; 20 passed
        // through dp2px gives equal margins on all four sides.
        params.setAnchorId(R.id.swipeRefreshLayout);

        // keep the fab floating at the bottom end of the screen over the recyclerview
        int margin = dp2px(20);
        params.setMargins(margin, margin, margin, margin);
        params.gravity = GravityCompat.END | Gravity.BOTTOM;
        fab.setLayoutParams(params);
    }

    protected void disableToolbarBehavior(){
        // remove all scroll effects from the toolbar
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
        // Zero flags pin the toolbar, so it no longer scrolls away with the list.
        params.setScrollFlags(0);
    }

    protected void enableToolbarBehavior(){
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
        // SCROLL lets the toolbar leave with the content, ENTER_ALWAYS brings it back on any
        // upward scroll, and SNAP settles it fully shown or fully hidden.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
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


    abstract protected void onFabClicked(View fabView);


    protected String getIsInfiniteScrollingPrefName(){
        // by adding the className to the prefer name,
        // this ensures that in each activity the user can set a different value
        // for the infiniteScroll pref, and the same user will have each of those selected values persist
        // in their respective activity.
        // They can have infiniteScrolling be on for given activity, and off for another activity.
        String className = this.getClass().getSimpleName();
        // Example: a subclass whose simple name is ListA stores its choice under
        // ListA-isInfiniteScrolling.
        String prefName = className + "-isInfiniteScrolling";
        ConsoleLogger.infoConsole(this.getClass(), "IsInfiniteScrollingPrefName = " + prefName);
        return prefName;
    }


    /***
     * Adapter Stuff
     */


    public void addItem(T item){
        try{
            // Exceptions, such as mAdapter still being null before the first setList, are logged
            // and swallowed.
            mAdapter.add(item);
        }catch(Exception ex){
            Trace.printStackTrace(this.getClass(), ex, "Failed to add item to the list");
        }
    }


    public boolean removeItem(T item){
        boolean removed = false;

        try{
            // Stays false when the adapter throws.
            removed = mAdapter.remove(item);
        }catch(Exception ex){
            Trace.printStackTrace(this.getClass(), ex, "Failed to remove item from the list");
        }

        return removed;
    }


    public void removeItems(List<T> itemsToRemove){
        // Unlike addItem and removeItem, this does not catch, so a null adapter or a failure in
        // the adapter reaches the caller.
        mAdapter.removeAll(itemsToRemove);
    }


    public void refreshAdapterNotifyDataSetChanged(){
        try{
            mAdapter.notifyDataSetChanged(); // have the adapter refresh the list
        }catch(Exception ex){
            Trace.printStackTrace(this.getClass(), ex, "Failed to refresh the adapter via call to this.mAdapter.notifyDataSetChanged()");
        }
    }


    public GenericRecyclerViewAdapter getAdapter(){
        return mAdapter;
    }


    /**
     * Takes effect on the next setList call; toggleEmptyListLayout also checks it.
     */
    public void setEmptyListLayoutData(EmptyListLayoutData data){
        this.emptyListLayoutData = data;
    }


    public List<T> getList(){
        return mList;
    }


}
