/*
 * Lists the ShipBridge installations held by the RTS SignalR hub connection singleton and lets the
 * user pick one as the selected installation. onCreate gives the hub this activity as its context,
 * takes the hub's installation list and hands that same list object to the nested adapter.
 * onInstallationFound and onInstallationLost are public callbacks that recompute the highlighted
 * row and toggle the empty-state layout. Tapping a row moves the adapter's selection, redraws the
 * old and new rows, then stores that installation on the hub. On back, a PrinterSettingsActivity
 * that came before this screen and runs in RTC mode has its ship-settings layout rebuilt.
 */
package com.mobile.skustack.activities.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.RTSSignalRReceiverHubConnection;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.enums.ConnectionModel;
import com.mobile.skustack.models.rts.Installation;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.item_decoration.DividerItemVerticalBasicStringList;
import com.mobile.skustack.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ShippingSettingsActivity_New extends CommonActivity
{

    protected RecyclerView recyclerView;
    protected InstallationsAdapter adapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Replaced in onCreate by the hub's list; the adapter is built from this same object, so a
     * clicked row position indexes straight into it in onRowClicked.
     */
    protected List<Installation> list = new ArrayList<>();
    private LinearLayout noInstallationsLayout;
    private TextView noInstallationsTextView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_with_settings_button, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed()
    {
        // The instanceof test also covers a null previous activity. Only an RTC-model printer
        // screen gets initShipSettingsLayout, and this happens before super.onBackPressed finishes
        // this activity.
        if(ActivityLauncher.getInstance().getPreviousActivity() instanceof PrinterSettingsActivity)
        {
            final PrinterSettingsActivity previousActivity = (PrinterSettingsActivity) ActivityLauncher.getInstance().getPreviousActivity();
            if(previousActivity.getConnectionModel().equals(ConnectionModel.RTC))
            {
                previousActivity.initShipSettingsLayout();
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The hub is pointed at this activity before any layout exists.
        RTSSignalRReceiverHubConnection.getInstance().setContext(this);
        setContentView(R.layout.activity_shipping_settings_new);

        this.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        this.noInstallationsLayout = findViewById(R.id.noInstallationsLayout);
        this.noInstallationsTextView = findViewById(R.id.noInstallationsText);

        // With no hub connection only the empty-state message changes. noInstallationsTextView
        // must already be looked up by this point, which is why the lookups come first.
        if(RTSSignalRReceiverHubConnection.getInstance().getHubConnection() == null)
        {
            onInitRTSHubFailure();
        }

        // get rid of the extra space on the left by removing the
        // inset between toolbar and navigation button
        mToolbar.setContentInsetStartWithNavigation(0);

        // set the support action bar to this toolbar
        setSupportActionBar(this.mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mSwipeRefreshLayout = (SwipeRefreshLayout)
                findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is turned off; the list only changes through the found/lost callbacks.
        mSwipeRefreshLayout.setEnabled(false);

        this.setTitle(getString(R.string.shipbridge_installations));

        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.addItemDecoration(new DividerItemVerticalBasicStringList(this));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);

        // INVISIBLE rather than GONE keeps the empty-state layout's space in the layout.
        this.list = RTSSignalRReceiverHubConnection.getInstance().getInstallations();
        if(list.isEmpty())
        {
            this.noInstallationsLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            this.noInstallationsLayout.setVisibility(View.INVISIBLE);
        }

        initRecyclerViewAdapter();
    }


    /**
     * Building the adapter also computes its initial selected row from the hub's current
     * selection.
     */
    protected void initRecyclerViewAdapter()
    {
        this.adapter = new InstallationsAdapter(this, this.list);
        this.recyclerView.setAdapter((RecyclerView.Adapter) this.adapter);
    }

    /**
     * position comes from ViewHolder.onClick, which has already moved the highlight, so this only
     * stores the installation on the hub and confirms with a toast.
     */
    protected void onRowClicked(final View v, int position)
    {
        RTSSignalRReceiverHubConnection.getInstance().setSelectedInstallation(list.get(position));
        ToastMaker.makeToastTopSuccess(this, "ShipBridge installation set!");
    }


    /**
     * The argument is not used; the selection is recomputed by indexOf of the hub's selected
     * installation in the adapter's list. A null selection, or one no longer in the list, gives -1
     * and no row is highlighted; a selection that is third in the list gives 2. This callback can
     * only hide the empty-state layout, never show it.
     */
    public void onInstallationFound(final Installation installation)
    {
        adapter.selectedPos = RTSSignalRReceiverHubConnection.getInstance().getSelectedInstallation() == null ? -1 : adapter.getInstallations().indexOf(RTSSignalRReceiverHubConnection.getInstance().getSelectedInstallation());
        adapter.notifyDataSetChanged();

        if(!adapter.getInstallations().isEmpty())
        {
            noInstallationsLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Mirror of onInstallationFound: the highlighted row is recomputed the same way, but this
     * callback can only show the empty-state layout, never hide it.
     */
    public void onInstallationLost(final Installation installation)
    {
        adapter.selectedPos = RTSSignalRReceiverHubConnection.getInstance().getSelectedInstallation() == null ? -1 : adapter.getInstallations().indexOf(RTSSignalRReceiverHubConnection.getInstance().getSelectedInstallation());
        adapter.notifyDataSetChanged();

        if(adapter.getInstallations().isEmpty())
        {
            noInstallationsLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onInitRTSHubFailure()
    {
        noInstallationsTextView.setText(getString(R.string.couldnt_connect_rts));
    }

    public InstallationsAdapter getAdapter()
    {
        return this.adapter;
    }

    /**
     * Binds each Installation to a three-line row and tracks one selected position, -1 meaning
     * none; the position is read by onBindViewHolder and changed by row clicks and the activity's
     * callbacks.
     */
    public class InstallationsAdapter extends RecyclerView.Adapter<InstallationsAdapter.ViewHolder>
    {

        // Store a member variable for the installations
        private List<Installation> installations;
        // Store the context for easy access
        private Context context;
        // Used to select Item
        private int selectedPos;

        // Pass in the installation list into the constructor
        public InstallationsAdapter(Context context, List<Installation> installations)
        {
            this.context = context;
            this.installations = installations;

            // -1 when nothing is selected or the selected installation is not in the list.
            this.selectedPos = RTSSignalRReceiverHubConnection.getInstance().getSelectedInstallation() == null ? -1 : installations.indexOf(RTSSignalRReceiverHubConnection.getInstance().getSelectedInstallation());
        }


        @Override
        public InstallationsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflating with a null parent leaves the view without RecyclerView layout params, so
            // full width and wrap-content height are set by hand.
            final View v = View.inflate(context, R.layout.shipping_settings_row, null);
            v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            InstallationsAdapter.ViewHolder vh = new InstallationsAdapter.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(InstallationsAdapter.ViewHolder holder, int position)
        {
            // Get the data model based on position
            Installation installation = installations.get(position);

            final String text1 = installation.getMeta().getUserName();
            final String text2 = installation.getMeta().getMarkerId();
            // A null location station becomes an empty string, which hides the third line below.
            final String text3 = installation.getMeta().getLocationStation() == null ? "" : installation.getMeta().getLocationStation().toString();

            final int tviColor = ContextCompat.getColor(ShippingSettingsActivity_New.this, R.color.colorPrimary);

            holder.text1.setText(text1);
            holder.text1.setTextColor(tviColor);
            ViewUtils.setTextViewTextSizeByDimen(context, holder.text1, R.dimen.textsize_med2);


            // Visibility is set in both branches because a recycled holder may still carry the
            // state of an earlier row.
            if(text2.isEmpty())
            {
                holder.text2.setVisibility(View.GONE);
            }
            else
            {
                holder.text2.setVisibility(View.VISIBLE);
                holder.text2.setText(text2);
            }

            if(text3.isEmpty())
            {
                holder.text3.setVisibility(View.GONE);
            }
            else
            {
                holder.text3.setVisibility(View.VISIBLE);
                holder.text3.setText(text3);
            }


            // Mark the row of the selected installation
            holder.itemView.setSelected(selectedPos == position);
        }

        @Override
        public int getItemCount()
        {
            return this.installations.size();
        }

        public List<Installation> getInstallations()
        {
            return this.installations;
        }

        // Provide a direct reference to each of the views within a data item
        // Used to cache the views within the item layout for fast access
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {

            // Your holder should contain a member variable
            // for any view that will be set as you render a row
            public TextView text1;
            public TextView text2;
            public TextView text3;

            // We also create a constructor that accepts the entire item row
            // and does the view lookups to find each subview
            public ViewHolder(View itemView)
            {
                // Stores the itemView in a public final member variable that can be used
                // to access the context from any ViewHolder instance.
                super(itemView);

                this.text1 = (TextView) itemView.findViewById(R.id.text1);
                this.text2 = (TextView) itemView.findViewById(R.id.text2);
                this.text3 = (TextView) itemView.findViewById(R.id.text3);
                itemView.setOnClickListener(this);
            }

            /**
             * The previous row is redrawn first so its highlight clears; getLayoutPosition then
             * becomes the new selection, which is redrawn and passed to the activity.
             */
            @Override
            public void onClick(View v)
            {
                // Redraw the old selection and the new
                notifyItemChanged(selectedPos);
                selectedPos = getLayoutPosition();
                notifyItemChanged(selectedPos);
                ShippingSettingsActivity_New.this.onRowClicked(v, selectedPos);
            }
        }
    }

}
