/*
 * Provides a shared screen for paged lists: a toolbar, a swipe-to-refresh RecyclerView of cards,
 * and page state held in currentPage and totalPages. onCreate routes row taps to the abstract
 * onRowClick and onRowLongClick. Reaching the bottom of the list becomes a getNewPage call for the
 * next page, while a swipe refresh asks for page 1. The subclass implements getNewPage and feeds
 * results back through setList, which replaces the list, or addItemsToList, which appends to it.
 * An adapter built on the same list object shows appended rows after notifyDataSetChanged.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.interfaces.IPageableActivity;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.ui.listeners.RecyclerItemClickListener;
import com.mobile.skustack.ui.listeners.RecyclerViewOnVerticalScrollListener;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ScreenManager;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;
import com.mobile.skustack.utils.ViewUtils;

import java.util.List;

public abstract class FindMoreListActivity<T> extends CommonActivity implements IPageableActivity, IRefreshable
{
    protected TextView headerText1;
    protected TextView headerText2;
    protected TextView headerText3;
    protected RecyclerView mRecyclerView;
    protected FindMoreListAdapter mAdapter;

    /**
     * Both counters are overwritten from each response by setList and addItemsToList; they start
     * at 1, so before any response the screen counts as being on its only page.
     */
    protected int currentPage = 1;
    protected int totalPages = 1;

    /**
     * On by default; the subclass page guard in FindKitAssemblyWorkOrdersActivity consults it
     * before blocking scroll paging past the last page.
     */
    protected boolean isInfiniteScrolling = true;
    /**
     * Changed only through setIsLoadingItems; isOkayToPage reports false while it is true.
     */
    private boolean isLoadingItems = false;

    /**
     * FindKitAssemblyWorkOrdersActivity passes this same object to its adapter, so adding to it
     * here changes what the RecyclerView shows there.
     */
    protected List<T> list;

    /**
     * Holds whatever setList last received, including null.
     */
    protected PaginatedWebServiceResponse<T> response;

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected FloatingActionButton fab;
    protected LayerDrawable filterIconDrawable;

    protected LinearLayout mPageNumbersParent;
    protected HorizontalScrollView mPageNumbersScrollView;
    protected LinearLayout mPageNumbers;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coordinatorlayout_appbar_recyclerview);
        setupToolbar(R.id.toolbar);

        headerText1 = findViewById(R.id.headerText1);
        headerText2 = findViewById(R.id.headerText2);
        headerText3 = findViewById(R.id.headerText3);
        fab = findViewById(R.id.fab);

        mRecyclerView = findViewById(R.id.recyclerView);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        SwipeRefreshLayoutUtils.setup(this,
                                      swipeRefreshLayout,
                                      this, 75);

        initToolbarShadow();

        // Failed lookups of the page-number views are printed and do not stop onCreate, so the
        // click and scroll listeners below are still registered.
        try
        {
            mPageNumbersParent = findViewById(R.id.pageNumbersParent);
            mPageNumbersScrollView = findViewById(R.id.pageNumbersScrollView);
            mPageNumbers = findViewById(R.id.pageNumbers);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Item Click Listener for the RecyclerView

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                onRowClick(view, position);
            }

            @Override
            public void onItemLongClick(View view, int position)
            {
                onRowLongClick(view, position);
            }
        }));

        mRecyclerView.setOnScrollListener(new RecyclerViewOnVerticalScrollListener()
        {
            @Override
            public void onScrolledToTop()
            {
                System.out.println("onScrolledToTop");
            }

            @Override
            public void onScrolledToBottom()
            {
                System.out.println("onScrolledToBottom");
                // Each bottom hit asks for currentPage + 1 with InfinitePaging, e.g. page 3 while
                // on page 2 of 5; getNewPage decides whether to call the service.
                getNewPage(currentPage + 1, APITask.CallType.InfinitePaging);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_find_more_list, menu);
        return true;
    }

    @Override
    public void onRefreshStart()
    {
        // Waits 200 ms, then asks for page 1 with the Refresh call type.
        new Handler().postDelayed(() -> getNewPage(1, APITask.CallType.Refresh), 200);
    }

    @Override
    public void toggleInfiniteScrolling(boolean infiniteScrolling)
    {

    }

    @Override
    public void onMaxPageReached()
    {

    }

    /**
     * Appends one response page: the page counters are taken from the response first, then each
     * result not already present (list.contains, so by equals) is added in order, and the adapter
     * redraws all rows once. Example: list [A, B] and results [B, C] give [A, B, C]. Both the
     * response and list must be non-null.
     */
    public void addItemsToList(PaginatedWebServiceResponse<T> response)
    {
        ConsoleLogger.infoConsole(getClass(), "addItemsToList");
        ConsoleLogger.infoConsole(getClass(), "response");
        totalPages = response.getTotalPages();
        currentPage = response.getCurrentPage();
        final int responseSize = response.size();
        ConsoleLogger.infoConsole(getClass(), "totalPages: " + totalPages);
        ConsoleLogger.infoConsole(getClass(), "currentPage: " + currentPage);
        ConsoleLogger.infoConsole(getClass(), "responseSize: " + responseSize);

        for (int i = 0; i < responseSize; i++)
        {
            T item = response.getListResults().get(i);
            if (!list.contains(item))
            {
                list.add(item);
                ConsoleLogger.infoConsole(getClass(), " this.list.add(item)");
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces list with this response's results and resets the page counters, but does not notify
     * the adapter; an override must rebind it, as FindKitAssemblyWorkOrdersActivity does. On null,
     * the response field is cleared, an error is logged, and the old list and counters stay.
     */
    public void setList(PaginatedWebServiceResponse<T> response)
    {
        this.response = response;
        if (this.response == null)
        {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "setList(PaginatedWebServiceResponse<T> response)" +
                    "  terminated. this.response == null", new Object() {});
            return;
        }

        totalPages = response.getTotalPages();
        currentPage = response.getCurrentPage();
        ConsoleLogger.infoConsole(getClass(), "totalPages: " + totalPages);
        ConsoleLogger.infoConsole(getClass(), "currentPage: " + currentPage);
        final int responseSize = response.size();
        ConsoleLogger.infoConsole(getClass(), "responseSize: " + responseSize);
        this.list = response.getListResults();
    }

    @Override
    public int getCurrentPage()
    {
        return currentPage;
    }

    @Override
    public int getTotalPages()
    {
        return totalPages;
    }

    @Override
    public void setInfiniteScrolling(boolean infiniteScrolling)
    {
        isInfiniteScrolling = infiniteScrolling;
    }

    @Override
    public boolean isInfiniteScrolling()
    {
        return isInfiniteScrolling;
    }

    @Override
    public boolean isLoadingItems()
    {
        return isLoadingItems;
    }

    @Override
    public boolean setIsLoadingItems(boolean isLoadingItems)
    {
        this.isLoadingItems = isLoadingItems;
        // Returns the value just stored, not the previous one.
        return isLoadingItems;
    }

    @Override
    public boolean isRefreshing()
    {
        // A missing layout is logged and then reported as not refreshing.
        if (swipeRefreshLayout == null)
        {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Failed to get swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null", new Object() {});
        }

        return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
    }

    @Override
    public void setRefreshing(final boolean isRefreshing)
    {
        // The layout is called only when it exists and its state differs from the request; every
        // other case, including a state that already matches, goes to the logging branch and
        // changes nothing.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing() != isRefreshing)
        {
            swipeRefreshLayout.setRefreshing(isRefreshing);
        }
        else
        {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Failed to set swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null", new Object() {});
        }
    }

    @Override
    public boolean isOkayToPage()
    {
        // Paging is allowed only when no load is running and the spinner is not showing; a missing
        // layout counts as not refreshing.
        return !isLoadingItems && !isRefreshing();
    }

    /**
     * Receives the adapter position of the tapped or long-pressed row; subclasses map it to an
     * item in list.
     */
    public abstract void onRowClick(View view, int position);

    public abstract void onRowLongClick(View view, int position);

    /**
     * Subclasses supply onBindViewHolder; getItemCount reads the list given to the constructor, so
     * it follows later appends to that same list.
     */
    protected abstract class FindMoreListAdapter<T> extends RecyclerView.Adapter<ViewHolder>
    {
        protected Context mContext;
        protected List<T> mDataSet;

        public FindMoreListAdapter(Context context, List<T> dataSet)
        {
            mContext = context;
            mDataSet = dataSet;
        }

        @Override
        public FindMoreListActivity.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.card_multi_group_list_item, viewGroup, false);

            try
            {
                // If the cast or the density lookup throws, the error is logged and the holder is
                // still built with the layout's own margins.
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)view.getLayoutParams();

                // Larger card margins on screens with a density of 3.0 or more
                boolean t6plus = ScreenManager.getInstance().getDensity(FindMoreListActivity.this) >= 3.0F;
                // The chosen value goes to convertDpToPixelScaled as dp and is used for both the
                // top and bottom margin of the card.
                int px = 2;
                if (t6plus)
                {
                    px = 5;
                }

                lp.topMargin = ViewUtils.convertDpToPixelScaled(FindMoreListActivity.this, px);
                lp.bottomMargin = ViewUtils.convertDpToPixelScaled(FindMoreListActivity.this, px);
            }
            catch (Exception e)
            {
                Trace.printStackTrace(getClass(), e);
            }

            return new ViewHolder(view);
        }

        @Override
        public int getItemCount()
        {
            return mDataSet.size();
        }

        public Context getContext()
        {
            return mContext;
        }

        public List<T> getDataSet()
        {
            return mDataSet;
        }
    }

    /**
     * Looks up every view of the card layout once per holder; each subclass's onBindViewHolder
     * decides which to fill or hide.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView textView1;
        public TextView textView2;
        public TextView textView3;
        public TextView textView4;

        public TextView qtyView;
        public TextView slashView;
        public TextView qtyView2;

        public ImageView iconView;


        public ViewHolder(View view)
        {
            super(view);
            textView1 = view.findViewById(R.id.textView1);
            textView2 = view.findViewById(R.id.textView2);
            textView3 = view.findViewById(R.id.textView3);
            textView4 = view.findViewById(R.id.textView4);
            qtyView = view.findViewById(R.id.qtyView);
            slashView = view.findViewById(R.id.slashView);
            qtyView2 = view.findViewById(R.id.qtyView2);
            iconView = view.findViewById(R.id.iconView);

        }

        /**
         * Row taps reach onRowClick through the RecyclerItemClickListener added in onCreate, not
         * through this method.
         */
        @Override
        public void onClick(View view)
        {

        }
    }
}
