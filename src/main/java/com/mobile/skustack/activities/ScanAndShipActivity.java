/*
 * Shows an order's line items for scan and ship, counts each accepted scan against the item's
 * required quantity, keeps a progress bar of scanned versus required units, and caches the order
 * with its list after every accepted scan. onCreate takes the order and items from the
 * ScanAndShipActivityInstance singleton, fills the header, then sizes the progress bar from the
 * list. onRowAction is where a matched scan lands: it updates the item, the highlight, the total
 * progress and the cache. mOrder must be loaded before any title or cache key is built from it.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.ScanAndShipActivityInstance;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.CacheManager;
import com.mobile.skustack.models.cache.CachedObject;
import com.mobile.skustack.models.order.Order;
import com.mobile.skustack.models.order.ScanAndShipItem;
import com.mobile.skustack.ui.RecyclerViewSwipeButton;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.List;

public class ScanAndShipActivity extends IProgressQtyRecyclerViewActivity<ScanAndShipItem>{



    private Order mOrder;
    /**
     * Cache lifetime in minutes; onRowAction converts it to milliseconds, so 15 becomes 15 * 60 *
     * 1000 = 900000.
     */
    private final int DEFAULT_CACHE_TIME_MINS = 15;

    public ScanAndShipActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConsoleLogger.infoConsole(getClass(), "ScanAndShipActivity.onCreate (16)");

        binLabelView.setVisibility(View.INVISIBLE);
        progressLabelView.setText(R.string.scanned);

        // Any exception here, for example a missing order, is caught and logged, which can leave
        // the screen only partly set up.
        try {

            swipeRefreshLayout.setNestedScrollingEnabled(false);
            mOrder = ScanAndShipActivityInstance.getInstance().getOrder();
            swipeButtons.add(new RecyclerViewSwipeButton(SwipeMenuItemType.ProductInfo));
            // The list must be set before initProgressBar below, because the progress totals are
            // summed from mList.
            setList(ScanAndShipActivityInstance.getInstance().getItems());

            setTitle("#" + mOrder.getId());
            setSubtitle(getString(R.string.scan_ship));
            titleView.setText(getString(R.string.order_number) + mOrder.getId());
            titleView2.setText(getString(R.string.items) + mList.size());

            progressBar.setIconImageResource(R.drawable.action_barcode);
            initProgressBar();

        }catch (Exception e){
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_with_settings_button, menu);
        return(true);
    }


    @Override
    public void onAppBarLayoutCollapsed() {
        // An empty title means onAppBarLayoutExpanded cleared it, so the order number and the
        // scan-and-ship label are rebuilt as defaults.
        if(getTitleText().length() == 0){
            setTitle("#" + mOrder.getId());
        }else{
            setTitle(getTitleText());
        }

        if(getSubTitleText().length() == 0){
            setSubtitle(getString(R.string.scan_ship));
        }else{
            setSubtitle(getSubTitleText());
        }
    }

    @Override
    public void onAppBarLayoutExpanded() {
        // Clears the toolbar text while expanded; the collapsed handler later sees the empty text
        // and restores the defaults.
        setTitle("");
        setSubtitle("");
    }

    /**
     * @param identifier identifier of the product scanned
     */
    @Override
    public void onScanProductMatchNotFoundInList(String identifier) {
        ConsoleLogger.infoConsole(getClass(), "onScanProductMatchFoundInList");
        String s = getString(R.string.product_not_in_order);
        ToastMaker.error(this, s);
        String fullMessage = s + " Could not find any product with the matching identifier of " + identifier;
        Trace.logErrorAndErrorConsoleWithMethodName(getClass(), fullMessage, new Object(){});
        // Removes any highlight so no earlier row stays marked after a scan that matched nothing.
        mAdapter.clearRowsToHighlight();
    }


    @Override
    public void onRowAction(ScanAndShipItem item) {

        int qtyScanned = item.getQtyScanned();
        int qty = item.getQty();

        // A full item rejects further scans and leaves every count unchanged; for example, with
        // qty 3 and 3 already scanned, the only result is an error.
        if(qtyScanned >= qty){
            String message = getString(R.string.already_scanned_for_sku) + item.getSku() +
                    getString(R.string.scanned2) + qtyScanned + getString(R.string.units_requires) + qty + getString(R.string.units3);
            ToastMaker.error(this, message);
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(), message, new Object(){});
        }else{

            // Scrolls to the row, adds one to the item, highlights it, then adds one to the total,
            // so the bar stays equal to the sum of the items' scanned counts.
            int positionToScroll = mList.indexOf(item);
            mRecyclerView.scrollToPosition(positionToScroll);
            item.incrementQtyScanned(1);
            highlightRow(positionToScroll);

            incrementTotalProgress(1);

            try{
                // Caches the order and the whole list under the order's key for 15 minutes; if
                // caching fails, the error is only logged and the scan is kept.
                CachedScanAndShipObject object = new CachedScanAndShipObject(mOrder, mList);
                CachedObject cacheObject = new CachedObject(object, getCacheId(), DEFAULT_CACHE_TIME_MINS * 60 * 1000);
                CacheManager.putCache(cacheObject);
            }catch (Exception e){
                Trace.printStackTrace(getClass(), e);
            }

        }

    }

    @Override
    public boolean onRowClicked(ScanAndShipItem item) {
        super.onRowClicked(item);
        ConsoleLogger.infoConsole(getClass(), "boolean onRowClicked(ScanAndShipItem item)");
        return true;
    }


    @Override
    public void initProgressBar(){
        int[] qtys = getProgressBarQtys();
        // Index 0 is the scanned total and index 1 is the required total; items with qty 2 and 3,
        // scanned 1 and 0, give progress 1 of max 5.
        int progress = qtys[0];
        int max = qtys[1];
        ConsoleLogger.infoConsole(getClass(), "progress: " + progress);
        ConsoleLogger.infoConsole(getClass(), "max: " + max);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        ConsoleLogger.infoConsole(getClass(), "progressBar set");
        setProgressRatio(progress);

    }


    public int getTotalQty(){

        int qty = 0;
        for(ScanAndShipItem item : mList){
            qty += item.getQty();
        }
        return qty;
    }

    public int getTotalQtyScanned(){

        int qtyScanned = 0;
        for(ScanAndShipItem item : mList){
            qtyScanned += item.getQtyScanned();
        }
        return qtyScanned;
    }

    /**
     * Computes both totals in one pass over mList; they match getTotalQtyScanned and getTotalQty,
     * and an empty list gives 0 of 0.
     */
    public int[] getProgressBarQtys(){

        int progress = 0;
        int max = 0;

        for(ScanAndShipItem item : mList){
            progress += item.getQtyScanned();
            max += item.getQty();
        }

        return new int[]{ progress, max };

    }


    public String getCacheId(){
        return CacheManager.getScanAndShipListCacheKey(mOrder);
    }

    @Override
    public void onRefreshFinished() {

    }

    @Override
    public void getNewPage(int resultsPerPage, APITask.CallType callType){

    }


    /**
     * Holds the order and the item list for caching; the constructor stores the list it is given,
     * here mList. As a non-static inner class, each instance also keeps a reference to the
     * activity.
     */
    public class CachedScanAndShipObject{

        public Order order;
        public List<ScanAndShipItem> list;

        public CachedScanAndShipObject(){}

        public CachedScanAndShipObject(Order o, List<ScanAndShipItem> l){
            order = o;
            list = l;
        }

    }



}
