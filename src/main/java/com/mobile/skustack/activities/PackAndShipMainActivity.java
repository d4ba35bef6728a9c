/*
 * Lists the packages of one order, using a presenter that loads the order and calls back through
 * PackAndShipContract.View. The order id comes from the launching Intent, and packages are fetched
 * again on each onResume; onStop cancels network work in flight. The title is kept in a field so
 * the toolbar can show it when the app bar collapses and clear it when the app bar expands.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.mobile.skustack.R;
import com.mobile.skustack.models.json.order.GetOrderResponse;
import com.mobile.skustack.models.json.order.Package;
import com.mobile.skustack.mvp.contracts.PackAndShipContract;
import com.mobile.skustack.mvp.presenter.PackAndShipPresenter;
import com.mobile.skustack.ui.listeners.AppBarStateChangeListener;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.ArrayList;
import java.util.List;

public class PackAndShipMainActivity extends CommonActivity implements PackAndShipContract.View
{
    private PackAndShipPresenter mPresenter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private PackAndShipMainAdapter mAdapter;
    /**
     * Last title from setTitleViewText, kept so the collapsed toolbar can show it.
     */
    private String title = "";
    private TextView titleView, titleView2;
    private AppBarLayout appBarLayout;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        initViews( R.layout.activity_pack_and_ship_main );

        // An Intent without "orderID" gives 0, which is still passed to the presenter.
        int orderID = getIntent().getIntExtra( "orderID", 0 );
        mPresenter = new PackAndShipPresenter( this );
        mPresenter.initOrderId(orderID);
    }

    @Override
    public void initViews( int layoutResId )
    {
        setContentView(layoutResId);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        recyclerView = (RecyclerView) findViewById( R.id.recycler_view );
        progressBar = (ProgressBar) findViewById( R.id.progress_bar );
        // The spinner shows until renderPackages hides it, and the package count text stays hidden
        // until then.
        progressBar.setVisibility( View.VISIBLE );
        titleView2 = (TextView) findViewById( R.id.titleView2 );
        titleView2.setVisibility( View.INVISIBLE );
        titleView = (TextView) findViewById(R.id.titleView);
        mAdapter = new PackAndShipMainAdapter( this );
        recyclerView.setLayoutManager( new LinearLayoutManager( this ) );
        recyclerView.setAdapter( mAdapter );
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener()
        {
            @Override
            public void onStateChanged( AppBarLayout appBarLayout, State state )
            {
                // Collapsed shows the stored title in the toolbar, expanded clears it, and the
                // idle state in between hides the toolbar shadow.
                if ( state == State.COLLAPSED )
                    onAppBarLayoutCollapsed();
                else if ( state == State.EXPANDED )
                    onAppBarLayoutExpanded();
                else if ( state == State.IDLE )
                    hideToolbarShadow();
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Called on every resume, so returning to this screen reloads the packages.
        mPresenter.getAndDisplayPackages();
    }

    @Override
    public void setTitleViewText( String title )
    {
        this.title = title;
        titleView.setText(title);
    }

    @Override
    public void onAppBarLayoutExpanded()
    {
        try
        {
            // Cleared because titleView in the expanded app bar already shows the title; a missing
            // action bar only prints a stack trace.
            getSupportActionBar().setTitle( "" );
        }
        catch( Exception e ) { e.printStackTrace(); }
    }

    @Override
    public void onAppBarLayoutCollapsed()
    {
        try
        {
            getSupportActionBar().setTitle(title);
        }
        catch( Exception e )
		{ e.printStackTrace(); }
    }

    @Override
    public void renderPackages( GetOrderResponse getOrderResponse )
    {
        // Hides the spinner, replaces the adapter's rows and shows the count, e.g. 3 packages give
        // the total_pkgs string followed by "3".
        ConsoleLogger.showInPage( getClass(), "packages:\n " + getOrderResponse.getPackages().toString() );
        progressBar.setVisibility( View.GONE );
        mAdapter.update( getOrderResponse.getPackages() );
        titleView2.setVisibility( View.VISIBLE );
        titleView2.setText( getString(R.string.total_pkgs) + getOrderResponse.getPackages().size() );
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops presenter network work so no callback reaches the views after the screen leaves
        // the foreground.
        mPresenter.cancelNetwork();
    }

    /**
     * Plain adapter over its own list of packages; each row shows the package id and delivery
     * status.
     */
    private class PackAndShipMainAdapter extends RecyclerView.Adapter<PackAndShipMainAdapter.ViewHolder>
    {
        private Context context;
        private List<Package> mDataSet = new ArrayList<>();

        public PackAndShipMainAdapter( Context context )
        {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
        {
            // Inflated with no parent, so the row gets no layout params from the RecyclerView.
            final View view = View.inflate( context, R.layout.row_pack_and_ship_package, null );
            return new ViewHolder( view );
        }

        @Override
        public void onBindViewHolder( ViewHolder holder, int position )
        {
            Package pkg = mDataSet.get( position );
            // A package with id 57 shows "# 57".
            String packageIdText = "# " + pkg.getId();
            holder.packageIdView.setText( packageIdText );
            String packageStatusText = getString(R.string.status) + pkg.getDeliveryStatus();
            holder.packageStatusView.setText( packageStatusText );
        }

        public void update( List<Package> packages )
        {
            // Copies the given packages into the adapter's own list and re-binds all rows.
            mDataSet.clear();
            mDataSet.addAll( packages );
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount()
        {
            return mDataSet.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder
        {
            /**
             * Row views are looked up once here and reused on each bind.
             */
            private TextView packageIdView;
            private TextView packageStatusView;

            public ViewHolder( View v )
            {
                super( v );
                packageIdView = (TextView) v.findViewById( R.id.package_id );
                packageStatusView = (TextView) v.findViewById( R.id.package_delivery_status );
            }
        }
    }
}
