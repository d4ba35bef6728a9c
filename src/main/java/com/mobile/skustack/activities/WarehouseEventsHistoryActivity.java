/*
 * Shows a paged list of warehouse events that can be filtered by event name and event type.
 * onCreate builds the views and fills both spinners. It then calls setEvents with the response
 * held by the WarehouseEventsHistoryInstance singleton. Search, page and refresh requests turn the
 * spinner choices into filter values and call WebServiceCaller.getWarehouseEventsHistory with the
 * stored event ID and the current user's user and warehouse IDs. onRefreshFinished reads the
 * singleton's response again and rebuilds the list, while addItemsToList appends a page of results
 * to the same list. The page counters, the event list and the infinite-scrolling mode are shared
 * across these paths, and the mode is persisted in preferences under a per-class key.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.WarehouseEventsHistoryInstance;
import com.mobile.skustack.adapters.BaseListAdapter;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IPageableActivity;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.responses.warehouse.GetWarehouseEventsHistoryResponse;
import com.mobile.skustack.models.warehouse.WarehouseEventsHistory;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewPageNumbersUtils;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;
import com.mobile.skustack.utils.ViewUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Implementing IPageableActivity and IRefreshable exposes getNewPage, onRefreshStart, the page
 * counters and the paging-mode switches to the shared paging and swipe-refresh helpers.
 */
public class WarehouseEventsHistoryActivity extends CommonActivity implements
        IPageableActivity, IRefreshable {

    /**
     * Both labels are compared case-insensitively with the trimmed spinner selection, and a match
     * means that filter is not applied.
     */
    public static final String ALL_EVENT_TYPES_FILTER = "All Event Types";
    public static final String ALL_EVENT_NAMES_FILTER = "All Event Names";

    /**
     * Changed only through setIsLoadingItems; together with the refresh state it decides whether
     * isOkayToPage allows another page.
     */
    private boolean isLoadingItems;
    /**
     * Both start at 1 and are overwritten from every response passed to setEvents or
     * addItemsToList.
     */
    private int currentPage, totalPages;

    /**
     * setEvents replaces this with the response's own list and builds the adapter over it, so
     * items appended here by addItemsToList appear once the adapter is notified.
     */
    private List<WarehouseEventsHistory> events = new LinkedList<>();

    private LinearLayout emptyListLayout;
    private ListView listView;
    private WarehouseEventsHistoryAdapter adapter;
    private LinearLayout pageNumbers;
    private LinearLayout numbers;
    private HorizontalScrollView pageNumbersScrollView;
    private SwipeRefreshLayout swipeRefreshLayout;


    private AppCompatSpinner eventNameSpinner, eventTypeSpinner;

    private String eventNameFilter;
    private WarehouseEventsHistory.WarehouseEventType eventTypeFilter;

    /**
     * Mirrors the saved preference; setupPageNumbers sets it each time a response is shown.
     */
    private boolean isInfiniteScrolling;
    static final boolean DEFAULT_IS_INFINITE_SCROLLING = false;

    /**
     * Last non-null response given to setEvents.
     */
    private GetWarehouseEventsHistoryResponse response;

    /**
     * Defaults mean no filters and a single page, so the page-number controls stay hidden until a
     * response reports more pages.
     */
    public WarehouseEventsHistoryActivity() {
        super();
        // initialize filter objects
        eventTypeFilter = WarehouseEventsHistory.WarehouseEventType.All;
        eventNameFilter = ALL_EVENT_NAMES_FILTER;
        currentPage = 1;
        totalPages = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the bin-movements layout; the column headers and spinners below are relabelled
        // for events.
        setContentView(R.layout.activity_warehousebin_movements);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        emptyListLayout = (LinearLayout) findViewById(R.id.emptyListLayout);

        // setup label column titles
        TextView labelOne = (TextView) findViewById(R.id.labelOne);
        labelOne.setText(R.string.sorry_no_events_found);
        TextView colTwo = (TextView) findViewById(R.id.colTwo);
        colTwo.setText(R.string.name2);
        TextView colThree = (TextView) findViewById(R.id.colThree);
        colThree.setText(R.string.type);
        TextView colFour = (TextView) findViewById(R.id.colFour);
        colFour.setText(R.string.warehouse2);
        TextView colFive = (TextView) findViewById(R.id.colFive);
        colFive.setText(R.string.user3);


        // The layout's product-ID and movement-type spinners act as the event-name and event-type
        // filters here.
        eventNameSpinner = findViewById(R.id.productIDSpinner);
        eventTypeSpinner = findViewById(R.id.movementTypeSpinner);
        // Spinners must be filled and every view looked up before the setEvents call at the end,
        // which uses listView, the page-number views and the empty-list layout.
        populateEventsTypeSpinner();
        populateEventNameSpinner();
        RelativeLayout goButton = findViewById(R.id.goButton);
        ImageView goButtonIcon = findViewById(R.id.goButtonIcon);

        numbers = (LinearLayout) findViewById(R.id.numbers);
        pageNumbersScrollView = (HorizontalScrollView) findViewById(R.id.pageNumbersScrollView);
        pageNumbers = (LinearLayout) findViewById(R.id.pageNumbers);
        listView = (ListView) findViewById(R.id.listView);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Hands the refresh layout and this activity, as its IRefreshable, to the shared setup
        // helper.
        SwipeRefreshLayoutUtils.setup(this, swipeRefreshLayout, this);

        FloatingActionButton fab = findViewById(R.id.fab);
        // INVISIBLE hides the button but keeps its space in the layout.
        fab.setVisibility(View.INVISIBLE);

        // The go button and its icon share one listener, so tapping either one runs the same
        // search.
        View.OnClickListener onClickListener = v -> onSearchClicked();
        goButton.setOnClickListener(onClickListener);
        goButtonIcon.setOnClickListener(onClickListener);

        // setup events
        setEvents(WarehouseEventsHistoryInstance.getInstance().getResponse());
    }



    /**
     * Puts the localized "all" label at index 0, followed by the name of every enum constant
     * except All. onSearchClicked and getNewPage later map the selected text back to a type.
     */
    private void populateEventsTypeSpinner() {
        LinkedList<String> eventTypes = new LinkedList<>();
        eventTypes.add(0, getString(R.string.all_event_types));
        WarehouseEventsHistory.WarehouseEventType[] values = WarehouseEventsHistory.WarehouseEventType.values();
        for(WarehouseEventsHistory.WarehouseEventType type : values){
            // All is skipped here because the label at index 0 already stands for it.
            if(type == WarehouseEventsHistory.WarehouseEventType.All){
            }else{
                eventTypes.add(type.name());
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item_white_text, eventTypes);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_primary);
        eventTypeSpinner.setAdapter(dataAdapter);
        eventTypeSpinner.setPopupBackgroundResource(R.color.white);
    }

    private void populateEventNameSpinner() {
        // Event names come from the stored response. Without one the spinner is left unbound and
        // setEvents reports the missing response.
        GetWarehouseEventsHistoryResponse storedResponse = WarehouseEventsHistoryInstance.getInstance().getResponse();
        if (storedResponse == null) {
            return;
        }
        // Event names come straight from the stored response, in the order it gives them.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item_white_text,
                storedResponse.getEventNames());
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_primary);
        eventNameSpinner.setAdapter(dataAdapter);
        eventNameSpinner.setPopupBackgroundResource(R.color.white);
    }

    /**
     * Returns an empty string when the spinner is absent; an empty string then matches no "all"
     * label and goes through fromValue, which falls back to All.
     */
    private String getStringFromEventTypeSpinner() {
        if (eventTypeSpinner == null) {
            return "";
        }
        return eventTypeSpinner.getSelectedItem().toString().trim();
    }
    /**
     * The name spinner can have no adapter when there was no stored response, so a null selection
     * also yields an empty string.
     */
    private String getStringFromEventNameSpinner() {
        if (eventNameSpinner == null || eventNameSpinner.getSelectedItem() == null) {
            return "";
        }
        return eventNameSpinner.getSelectedItem().toString().trim();
    }


    @Override
    public void onRefreshStart() {
        // After a 200 ms delay, reloads the page currently shown, using the Refresh call type.
        new Handler().postDelayed(() -> getNewPage(currentPage, APITask.CallType.Refresh), 200);
    }


    /**
     * The page counters are taken from the response before any items are added. Each result that
     * is a WarehouseEventsHistory is appended only if events does not already contain it (checked
     * with equals). For example, 50 events already shown plus a 50-item page with 2 repeats gives
     * 98 rows.
     */
    public void addItemsToList(final PaginatedWebServiceResponse<?> response) {
        ConsoleLogger.infoConsole(getClass(), "addItemsToList(response)");
        totalPages = response.getTotalPages();
        currentPage = response.getCurrentPage();
        int size = response.size();
        ConsoleLogger.infoConsole(getClass(), "totalPages: " + totalPages);
        ConsoleLogger.infoConsole(getClass(), "currentPage: " + currentPage);
        ConsoleLogger.infoConsole(getClass(), "responseSize: " + size);
        try {
            ConsoleLogger.infoConsole(getClass(), "looping to add new items");
            for (int i = 0; i < size; i++) {
                // Results of any other type are skipped without logging.
                if (response.getListResults().get(i) instanceof WarehouseEventsHistory) {
                    WarehouseEventsHistory item = (WarehouseEventsHistory) response.getListResults().get(i);
                    boolean contains = events.contains(item);
                    ConsoleLogger.infoConsole(getClass(), "isAlreadyInList = "
                            + contains);
                    if (!contains) {
                        if(events.add(item)){
                            ConsoleLogger.infoConsole(getClass(), "item successfully added to list");
                        }else{
                            ConsoleLogger.errorConsole(getClass(), "failed to add item to list");
                        }

                    }
                }
            }
            // Notified once after the loop, so the list redraws a single time for the whole page.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e,
                    "Error, failed to add items to list after infinite scroll paging.");
        }
    }


    @Override
    public boolean isRefreshing() {
        if (swipeRefreshLayout == null) {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
                    "Failed to get swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null", new Object());
        }
        return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // The layout is changed only when its state differs from the requested one; if the state
        // is already equal, the else branch logs.
        if ((swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing() != isRefreshing)) {
            swipeRefreshLayout.setRefreshing(isRefreshing);
        } else {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
                    "Failed to set swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null",
                    new Object());
        }
    }

    @Override
    public void onRefreshFinished() {
        try {
            setEvents(WarehouseEventsHistoryInstance.getInstance().getResponse());
            new Handler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A search always asks for page 1 with the Search call type, whatever page is currently shown.
     */
    private void onSearchClicked() {
        eventNameFilter = getStringFromEventNameSpinner();
        // Choosing the "all names" label sends an empty name filter.
        if(eventNameFilter.equalsIgnoreCase(ALL_EVENT_NAMES_FILTER)){
            eventNameFilter = "";
        }
        String sEventType = getStringFromEventTypeSpinner();
        if(sEventType.equalsIgnoreCase(ALL_EVENT_TYPES_FILTER)){
            eventTypeFilter = WarehouseEventsHistory.WarehouseEventType.All;
        }else{
            // Any other type text is parsed by fromValue, which falls back to All when nothing
            // matches.
            eventTypeFilter = WarehouseEventsHistory.WarehouseEventType.fromValue(sEventType,
                    WarehouseEventsHistory.WarehouseEventType.All);
        }
        WebServiceCaller.getWarehouseEventsHistory(this,
                WarehouseEventsHistoryInstance.getInstance().getEventID(),
                eventNameFilter, eventTypeFilter.getValue(), CurrentUser.getInstance().getUserID(),
                CurrentUser.getInstance().getWarehouseID(),1, APITask.CallType.Search);
    }

    @Override
    public void getNewPage(int page, APITask.CallType callType) {
        try {
            // Only in infinite mode is an InfinitePaging call stopped on the last page; for
            // example, with currentPage 3 and totalPages 3 no request is made. Refresh calls and
            // page-number mode always go through.
            if (callType == APITask.CallType.InfinitePaging && currentPage == totalPages && isInfiniteScrolling) {
                ConsoleLogger.warningConsole(getClass(), "Cannot call WebService again. we are on the last page.");
                return;
            }
            // Reads the filters again with the same mapping as onSearchClicked, so every page
            // request follows the current spinner choices.
            eventNameFilter = getStringFromEventNameSpinner();
            if(eventNameFilter.equalsIgnoreCase(ALL_EVENT_NAMES_FILTER)){
                eventNameFilter = "";
            }
            String sEventType = getStringFromEventTypeSpinner();
            if(sEventType.equalsIgnoreCase(ALL_EVENT_TYPES_FILTER)){
                eventTypeFilter = WarehouseEventsHistory.WarehouseEventType.All;
            }else{
                eventTypeFilter = WarehouseEventsHistory.WarehouseEventType.fromValue(sEventType,
                        WarehouseEventsHistory.WarehouseEventType.All);
            }
            // Passes the requested page and call type through unchanged.
            WebServiceCaller.getWarehouseEventsHistory(this,
                    WarehouseEventsHistoryInstance.getInstance().getEventID(),
                    eventNameFilter, eventTypeFilter.getValue(), CurrentUser.getInstance().getUserID(),
                    CurrentUser.getInstance().getWarehouseID(), page, callType);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * A null response shows a generic error toast, logs the problem and leaves the current list
     * and counters untouched. Otherwise the list, adapter and counters are all replaced from the
     * response.
     */
    public void setEvents(GetWarehouseEventsHistoryResponse response) {
        if (response == null) {
            ToastMaker.makeToastTopGenericErrorCheckLogFiles(this);
            Trace.logErrorAndErrorConsole(WarehouseEventsHistoryActivity.this,
                    "WarehouseEventsHistoryActivity.setEvents(response): An error has occurred when trying"
                            + " to call this method. The @param response == null." +
                            " Method terminated.");
            return;
        }

        this.response = response;
        this.events = response.getEventsList();
        adapter = new WarehouseEventsHistoryAdapter(this, events);
        listView.setAdapter(adapter);
        // The counters must be set before setupPageNumbers, because it reads totalPages.
        totalPages = this.response.getTotalPages();
        currentPage = this.response.getCurrentPage();

        setupPageNumbers();
        toggleEmptyListLayout();
    }

    protected void setupPageNumbers() {
        // Uses the saved preference, so the paging mode is kept across visits to the screen.
        setupPageNumbers(isInfiniteScrollingSavedPrefValue());
    }

    protected void setupPageNumbers(boolean isInfiniteScrolling) {
        ConsoleLogger.infoConsole(getClass(), "setupPageNumbers: isInfiniteScrolling = " + isInfiniteScrolling);
        // setInfiniteScrolling also writes the mode back to preferences.
        setInfiniteScrolling(isInfiniteScrolling);
        // Page-number controls appear only when there is more than one page; with totalPages equal
        // to 1 they are hidden.
        if (totalPages > 1) {
            ConsoleLogger.infoConsole(getClass(), "currentPage = " + currentPage);
            ConsoleLogger.infoConsole(getClass(), "totalPages = " + totalPages);
            ListViewPageNumbersUtils.setup(this, listView,
                    pageNumbersScrollView, this);
            showPageNumbers();
        } else {
            hidePageNumbers();
        }
    }

    protected void togglePageNumbers(boolean show) {
        if(show){
            showPageNumbers();
        }else{
            hidePageNumbers();
        }
    }

    /**
     * These three views are made visible or invisible together; INVISIBLE keeps their space, and
     * exceptions are only logged.
     */
    protected void showPageNumbers(){
        try{
            numbers.setVisibility(View.VISIBLE);
            pageNumbersScrollView.setVisibility(View.VISIBLE);
            pageNumbers.setVisibility(View.VISIBLE);
        }catch(Exception e){
            Trace.printStackTrace(getClass(), e);
        }
    }

    protected void hidePageNumbers() {
        try {
            numbers.setVisibility(View.INVISIBLE);
            pageNumbersScrollView.setVisibility(View.INVISIBLE);
            pageNumbers.setVisibility(View.INVISIBLE);
        }catch(Exception e){
            Trace.printStackTrace(getClass(), e);
        }
    }

    private void toggleEmptyListLayout(boolean show) {
        if (emptyListLayout != null) {
            // The empty-list layout uses GONE rather than INVISIBLE, so it takes up no space when
            // hidden.
            emptyListLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void toggleEmptyListLayout() {
        // A null list leaves the empty-list layout as it is.
        if (events != null) {
            toggleEmptyListLayout(events.isEmpty());
        }
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public int getTotalPages() {
        return totalPages;
    }

    @Override
    public void setInfiniteScrolling(boolean isInfiniteScrolling) { // infinity button
        this.isInfiniteScrolling = isInfiniteScrolling;
        saveIsInfiniteScrollingSavedPrefValue(isInfiniteScrolling);
    }

    @Override
    public boolean isInfiniteScrolling() {
        return isInfiniteScrolling;
    }

    @Override
    public void toggleInfiniteScrolling(boolean enableInfiniteScroll) {
        // Asking for the mode that is already set only logs and returns.
        if (isInfiniteScrolling() == enableInfiniteScroll) {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
                    "Something went wrong."
                            + " isInfiniteScrolling() and enableInfiniteScroll are already the same value.",
                    new Object() {
                    });
            return;
        }
        if (enableInfiniteScroll) { // infinity button clicked
            ConsoleLogger.infoConsole(getClass(), "The infinity button was clicked. enableInfiniteScroll = true");
            setInfiniteScrolling(true);
            // setupPageNumbers reads the preference that setInfiniteScrolling has just written, so
            // it sees true.
            setupPageNumbers();
        } else {
            ConsoleLogger.infoConsole(getClass(), "The 1-2-3 button was clicked. enableInfiniteScroll = false");
            setInfiniteScrolling(false);
            // Switching back to page numbers shows the refresh spinner and reloads the current
            // page with the Refresh call type.
            setRefreshing(true);
            getNewPage(currentPage, APITask.CallType.Refresh);
        }

    }

    @Override
    public boolean isLoadingItems() {
        return isLoadingItems;
    }

    @Override
    public boolean setIsLoadingItems(boolean isLoadingItems) {
        // Returns the value it was given.
        this.isLoadingItems = isLoadingItems;
        return isLoadingItems;
    }

    @Override
    public boolean isOkayToPage() {
        // Paging is allowed only while no page is loading and no refresh is running.
        return (!isLoadingItems && !isRefreshing());
    }

    @Override
    public void onMaxPageReached() {

    }

    protected String getIsInfiniteScrollingPrefName() {
        // The key is built from the runtime class name, e.g.
        // "WarehouseEventsHistoryActivity-isInfiniteScrolling", so a subclass would save its own
        // setting.
        String prefName = getClass().getSimpleName() + "-isInfiniteScrolling";
        ConsoleLogger.infoConsole(getClass(), "IsInfiniteScrollingPrefName = "
                + prefName);
        return prefName;
    }

    protected boolean isInfiniteScrollingSavedPrefValue() {
        // Defaults to false, meaning page-number mode, when nothing has been saved.
        return Skustack.getPreferenceBoolean(getIsInfiniteScrollingPrefName(), DEFAULT_IS_INFINITE_SCROLLING);
    }

    protected void saveIsInfiniteScrollingSavedPrefValue(boolean isInfiniteScrolling) {
        String prefName = getIsInfiniteScrollingPrefName();
        Skustack.postPrefBoolean(prefName, isInfiniteScrolling);
    }

    /**
     * Binds each event to a row of the bin-movement layout; the rows read from the list passed in,
     * which is the activity's events list.
     */
    public class WarehouseEventsHistoryAdapter extends BaseListAdapter<WarehouseEventsHistory> {

        public WarehouseEventsHistoryAdapter(Context context,
                                             List<WarehouseEventsHistory> list) {
            super(context, list);
        }

        public WarehouseEventsHistoryAdapter(Context context,
                                             List<WarehouseEventsHistory> list, int selectedItemPosition) {
            super(context, list, selectedItemPosition);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered, and the new ViewHolder
            // stores itself as the view's tag.
            if (view == null) {
                view = View.inflate(context, R.layout.row_warehouse_bin_movement, null);
                // the holder attaches itself to the view as its tag
                new ViewHolder(view);
            }

            ViewHolder holder = (ViewHolder) view.getTag();

            WarehouseEventsHistory eventAtPosition = (WarehouseEventsHistory) getItem(position);

            holder.eventDateView = (TextView) view.findViewById(R.id.dateView);
            holder.eventNameView = (TextView) view.findViewById(R.id.movementTypeView);
            holder.eventTypeView = (TextView) view.findViewById(R.id.productIDView);

            holder.warehouseIDView = (TextView) view.findViewById(R.id.qtyView);
            holder.userIDView = (TextView) view.findViewById(R.id.binQtyView);

            // The row columns are filled in the order date, name, type, warehouse ID, user ID,
            // matching the header labels set in onCreate after the first column.
            holder.eventTypeView.setText(eventAtPosition.getWarehouseEventType().toString());
            String dateString = eventAtPosition.getEventTime().toMDYString();
            String timeString = eventAtPosition.getEventTime().getTimeStringMilitary();
            // The date and time are shown on two lines within one cell.
            holder.eventDateView.setText(dateString + "\n" + timeString);
            holder.eventNameView.setText(eventAtPosition.getWarehouseEventName());
            holder.warehouseIDView.setText(String.valueOf(eventAtPosition.getWarehouseID()));
            holder.userIDView.setText(String.valueOf(eventAtPosition.getUserID()));

            // The same width formatting is applied to all five columns of every row.
            ViewUtils.listView_FormatWidth_TextViews(holder.eventDateView,
                    holder.eventNameView,
                    holder.eventTypeView,
                    holder.warehouseIDView,
                    holder.userIDView);

            return view;
        }

        /**
         * Looks up the five column TextViews once and attaches itself to the row as its tag, so a
         * recycled row can get its holder back from getTag.
         */
        class ViewHolder {
            TextView eventDateView, eventNameView, eventTypeView, warehouseIDView, userIDView;

            public ViewHolder(View view) {
                this.eventDateView = (TextView) view.findViewById(R.id.dateView);
                this.eventNameView = (TextView) view.findViewById(R.id.movementTypeView);
                this.eventTypeView = (TextView) view.findViewById(R.id.productIDView);
                this.warehouseIDView = (TextView) view.findViewById(R.id.qtyView);
                this.userIDView = (TextView) view.findViewById(R.id.binQtyView);
                view.setTag(this);
            }
        }
    }
}
