/*
 * Shows a product's lot records in a SwipeMenuListView with pull-to-refresh, one row per record.
 * Each row shows the lot number, expiry date, quantity available and bin name. onCreate wires the
 * views, reads the "ProductID" intent extra into the toolbar title and calls setList. setList
 * takes the records from the ProductAttributesInstance singleton and shows a placeholder layout
 * when there are none. Pull-to-refresh calls
 * WebServiceCaller.productWarehouseBinLotExpiryForProduct for that product ID, and
 * onRefreshFinished only stops the spinner. Open swipes and swipe menus switch pull-to-refresh off
 * so the two gestures do not compete.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.utils.SwipeMenuListViewUtils;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ManageLotExpirysActivity extends CommonActivity
        implements ISwipeMenuListViewActivity, IRefreshable {
    // property values
    private String productID = "";

    // listview
    private SwipeMenuListView listView;

    // adapters
    private ManageLotExpirysAdapter manageLotExpirysAdapter;

    // shown when there are no lot expirys
    private LinearLayout noLotExpiryLayout;

    // swipeRefreshLayout
    private SwipeRefreshLayout swipeRefreshLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set content view
        setContentView(R.layout.activity_manage_lot_expirys);

        // setup toolbar
        setupToolbar(R.id.toolbar);

        // setup listview
        this.listView = (SwipeMenuListView) this.findViewById(R.id.listview);

        // setup swipeRefreshLayout
        this.swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
        {
            // setup swipeRefreshLayout
            SwipeRefreshLayoutUtils.setup(this, this.swipeRefreshLayout, this.listView);

            // set OnSwipeListener
            this.listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
                @Override
                public void onSwipeStart(int position) {
                    // A horizontal swipe must not also start pull-to-refresh. Refresh stays
                    // disabled until onSwipeEnd turns it back on.
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setEnabled(false);
                }

                @Override
                public void onSwipeEnd(int position) {
                    // Turns pull-to-refresh back on once the swipe gesture ends.
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setEnabled(true);
                }
            });

            // disable pull-to-refresh while a swipe menu is open
            this.listView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
                @Override
                public void onMenuOpen(int position) {
                    // A row with its swipe menu open keeps pull-to-refresh disabled until
                    // onMenuClose.
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setEnabled(false);
                }

                @Override
                public void onMenuClose(int position) {
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setEnabled(true);
                }
            });
        }


        // setup SwipeMenuListView divider height thickness
        SwipeMenuListViewUtils.setDividerHeight(this, listView);


        // find toolbar and the no lot expirys layout
        final Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        // The placeholder is looked up before setList runs, because toggleNoSerialLayout silently
        // does nothing while this field is null.
        this.noLotExpiryLayout = (LinearLayout) this.findViewById(R.id.noLotNumberLayout);

        // sets the Toolbar to act as the ActionBar for this Activity window
        this.setSupportActionBar(toolbar);

        // read in intent extras
        this.productID = this.getIntent().getStringExtra("ProductID");

        // set title
        toolbar.setTitle(this.productID);


        // set the list
        this.setList();

    }

    /**
     * Builds a fresh adapter over the list held by the ProductAttributesInstance singleton; no
     * network call is made here, so the rows reflect whatever that singleton last received.
     */
    public void setList() {
        ArrayList<ProductWarehouseBinLotExpiry> lotExpirys = ProductAttributesInstance.getInstance().getProductWarehouseBinLotExpiryList();

        {
            // A null list counts as empty, so the placeholder shows for both null and an empty
            // list; e.g. zero records gives toggleNoSerialLayout(true) and the placeholder becomes
            // VISIBLE.
            if (lotExpirys != null)
                toggleNoSerialLayout(lotExpirys.isEmpty());
            else
                toggleNoSerialLayout(true);
        }

        // The adapter keeps the same list reference it is given, including null, for which
        // getCount returns 0.
        this.manageLotExpirysAdapter = new ManageLotExpirysAdapter(this, lotExpirys);
        this.listView.setAdapter(this.manageLotExpirysAdapter);
    }


    /**
     * Switches the placeholder only between VISIBLE and GONE, calling setVisibility only when the
     * state actually changes; a layout that is INVISIBLE is left as it is when shouldBeShown is
     * false.
     */
    private void toggleNoSerialLayout(final boolean shouldBeShown) {
        if (this.noLotExpiryLayout != null) {
            int vis = this.noLotExpiryLayout.getVisibility();

            if (shouldBeShown) {
                if (vis != View.VISIBLE)
                    this.noLotExpiryLayout.setVisibility(View.VISIBLE);
            }
            else if (vis == View.VISIBLE)
                this.noLotExpiryLayout.setVisibility(View.GONE);
        }
    }


    // ===============================================
    // interface
    // ===============================================
    @Override
    public SwipeMenuListView getListView() {
        return this.listView;
    }

    @Override
    public BaseAdapter getAdapter() {
        return this.manageLotExpirysAdapter;
    }

    /**
     * Installs no swipe menu creator, so this class gives the rows no swipe menu items.
     */
    @Override
    public void initSwipeMenuCreator() {
        /* ignore */
    }

    // ===============================================
    // IRefreshable interface methods
    // ===============================================
    @Override
    public void onRefreshStart() {
        // The Handler is bound to the calling thread's looper, and the web call is posted 200 ms
        // later with an empty extras map and CallType.Refresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WebServiceCaller.productWarehouseBinLotExpiryForProduct(ManageLotExpirysActivity.this,
                        productID, new HashMap<String, Object>() {
                        }, APITask.CallType.Refresh);
            }
        }, 200);
    }

    @Override
    public void onRefreshFinished() {
        try {
            // Stops the spinner 200 ms later; the rows are not rebuilt here, only when setList
            // runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 200);
        }
        catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    @Override
    public boolean isRefreshing() {
        boolean re = false;

        // With no layout, the problem is logged and false is returned as the refresh state.
        if (this.swipeRefreshLayout == null)
            Trace.logErrorAndErrorConsoleWithMethodName(this.getClass(), "Failed to get " +
                    "swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout " +
                    "== null", new Object() {
            });

        if (this.swipeRefreshLayout != null)
            re = this.swipeRefreshLayout.isRefreshing();

        return re;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The layout is changed only when the requested state differs from its current one.
        if (this.swipeRefreshLayout != null
                && this.swipeRefreshLayout.isRefreshing() != refreshing)
            this.swipeRefreshLayout.setRefreshing(refreshing);
        else
            Trace.logErrorAndErrorConsoleWithMethodName(this.getClass(), "Failed to set " +
                    "swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout " +
                    "== null", new Object() {
            });
    }

    // ===============================================
    // adapter
    // ===============================================
    public class ManageLotExpirysAdapter extends BaseAdapter {
        /**
         * May be null; getCount then reports 0 rows.
         */
        private ArrayList<ProductWarehouseBinLotExpiry> lotExpirys;
        private Context context;

        // constructor
        public ManageLotExpirysAdapter(Context aContext, ArrayList<ProductWarehouseBinLotExpiry> aManageLotExpirys) {
            this.context = aContext;
            this.lotExpirys = aManageLotExpirys;
        }

        @Override
        public int getCount() {
            return (this.lotExpirys != null) ? this.lotExpirys.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null when there is no list; a position past the end still throws from get.
            return (this.lotExpirys != null)
                    ? this.lotExpirys.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is given; otherwise it reuses the ViewHolder
         * that the constructor stored as the view's tag, avoiding repeated findViewById calls.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.row_manage_lot_expirys, null);
                vh = new ViewHolder(convertView);
            }
            else
                vh = (ViewHolder) convertView.getTag();


            ProductWarehouseBinLotExpiry productWarehouseBinLotExpiry = this.lotExpirys.get(position);

            vh.textView1.setText(productWarehouseBinLotExpiry.getLotNumber());
            // The expiry date is shown as the string returned by toMDYString.
            vh.textView2.setText(productWarehouseBinLotExpiry.getExpiryDate().toMDYString());
            // The quantity is converted with String.valueOf, because setText with a bare int would
            // be treated as a string resource id.
            vh.textView3.setText(String.valueOf(productWarehouseBinLotExpiry.getQtyAvailable()));
            vh.textView4.setText(productWarehouseBinLotExpiry.getBinName());


            return convertView;
        }

    }

    // viewholder
    class ViewHolder {
        View root;
        public TextView textView1, textView2, textView3, textView4;

        // constructor
        public ViewHolder(View root) {
            // The four text views are, in order, lot number, expiry date, quantity and bin name,
            // as getView fills them.
            this.textView1 = (TextView) root.findViewById(R.id.textView1);
            this.textView2 = (TextView) root.findViewById(R.id.textView2);
            this.textView3 = (TextView) root.findViewById(R.id.textView3);
            this.textView4 = (TextView) root.findViewById(R.id.textView4);

            // set tag
            root.setTag(this);

            // The holder is set as the root's tag before this line, so getView can read it back
            // from any recycled row.
            this.root = root;
        }
    }

}
