/*
 * Shows the containers of one pickup number and lets the user scan each container's 2D barcode to
 * mark it picked up, with a progress bar counting the marked containers. onCreate takes the pickup
 * response from the PickupShippingContainersInstance singleton and hands it to setList, which
 * stores it, resets the progress bar to zero over the container count and binds the list adapter.
 * A scan goes from ShipVerifyContainerScanner through onContainerScanned to setContainerPickedUp,
 * which updates the container's status, the progress bar and the highlighted row. The response
 * field is shared by the scanner, the adapter and the progress bar, so setList has to run before
 * any scan or progress call. Marking the whole pickup is done through a dialog opened from the
 * menu, and pressing back asks for confirmation before leaving.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.google.android.material.appbar.AppBarLayout;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.PickupShippingContainersInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.barcode2d.ShipVerifyContainer2DBarcode;
import com.mobile.skustack.models.responses.shipverify.GetShippingContainers_PickupNumberResponse;
import com.mobile.skustack.models.shipverify.PickupStatus;
import com.mobile.skustack.models.shipverify.ShipVerifyContainer;
import com.mobile.skustack.scanners.TextFieldScannerWithEnter;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.JsonUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PickupShippingContainers extends CommonActivity {

    /**
     * Built at the end of onCreate, after scanField has been found, because it wraps that field.
     */
    private ShipVerifyContainerScanner shipVerifyContainerScanner;
    protected TextView titleView;
    protected TextView titleView2;
    protected RecyclerView mRecyclerView;
    protected AppBarLayout appBarLayout;
    private IconRoundCornerProgressBar progressBar;
    private EditText scanField;
    private ListView listView;
    /**
     * Set in setList; the scanner searches its containers and the adapter is built from them, and
     * initProgressBar takes its max from their count.
     */
    private GetShippingContainers_PickupNumberResponse response;
    private PickupShippingContainersAdapter mAdapter = null;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pickup_shipping_containers_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The superclass handling runs first, and this method always returns true, so every menu
        // click counts as consumed.
        super.onOptionsItemSelected(item);

        switch( item.getItemId() ){

            // Only the mark-picked-up item has an action; any other id falls to the empty default.
            case R.id.markPickedUp:

                markContainerPickedUp();
                break;
            default:
        }

        return true;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ){

        super.onCreate(savedInstanceState);

        setContentView( R.layout.activity_ship_verify_basic_mode );

        setupToolbar();
        initToolbarShadow();


        scanField       = (EditText)findViewById(R.id.scanField);
        listView        = (ListView)findViewById(R.id.listView);

        titleView       = (TextView)findViewById(R.id.titleView);
        titleView2      = (TextView)findViewById(R.id.titleView2);

        progressBar     = (IconRoundCornerProgressBar)findViewById(R.id.progressBar);

        // Must come after the findViewById calls, because setList writes to titleView, titleView2,
        // progressBar and listView.
        setList(PickupShippingContainersInstance.getInstance().getResponse());

        shipVerifyContainerScanner = new ShipVerifyContainerScanner(this, scanField);
    }


    public void setList(GetShippingContainers_PickupNumberResponse response){
        this.response = response;

        initProgressBar();


        final String pickup_number = getString(R.string.pickup_number);


        int pickupNumber = PickupShippingContainersInstance.getInstance().getPickupNumber();
        // The title is the pickup_number string with the number appended directly, so the string
        // itself has to supply any separator.
        titleView.setText(pickup_number + pickupNumber);

        titleView2.setVisibility( View.GONE );

        // A new adapter is made on each call, so any earlier row highlight is dropped.
        mAdapter = new PickupShippingContainersAdapter( this, this.response.getContainers() );

        listView.setAdapter(mAdapter);
    }



    @Override
    public void onBackPressed() {

        // Back does not leave at once: only the positive button goes on to onBackPressedClicked,
        // while neutral and negative just dismiss and keep the user here.
        DialogManager.showMessage(this,
                new HashMapBuilder()
                        .add("title", getString(R.string.manage_pickup))
                        .add("msg", "You did not mark as picked up. Are you sure you want to exit?")
                        .add("pos", getString(R.string.Yes))
                        .add("neg", getString(R.string.Cancel))
                        .build(),
                new DialogClickListener() {

                    @Override
                    public void listenForPositiveClick(DialogInterface dialog) {
                        dialog.dismiss();

                        onBackPressedClicked();
                    }

                    @Override
                    public void listenForNeutralClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void listenForNegativeClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                });


    }



    /**
     * Calls the superclass back handling directly, skipping the confirmation in the override; the
     * dialog's positive button depends on this to actually leave.
     */
    public void onBackPressedClicked() {
        super.onBackPressed();
    }


    /**
     * Linear search by id, and the first match is marked; if no container matches, an error toast
     * is shown and nothing changes.
     */
    private void onContainerScanned( int containerID ){
        for( ShipVerifyContainer container : response.getContainers() ){
            if( container.getId() == containerID ){
                setContainerPickedUp( container );
                return;
            }
        }
        ToastMaker.error( getString( R.string.container_scanned_not_in_pickup ) );
    }

    /**
     * Scanning the same container twice counts it once: the progress bar grows only while its
     * status is not yet Yes, then the status is set, the highlight moves to this container and the
     * list redraws.
     */
    public void setContainerPickedUp( ShipVerifyContainer container ){

        ConsoleLogger.infoConsole( getClass(), "setPackageShipVerified() called!" );

        // This check must come before setPickupStatus; after it the status is Yes and the
        // container would never be counted.
        if( ! container.getPickupStatus().equals( PickupStatus.Yes ) ){
            incrementTotalScannedCount( 1 );
        }

        container.setPickupStatus( String.valueOf( PickupStatus.Yes ) );
        mAdapter.setContainerToHighlight( container );
        mAdapter.notifyDataSetChanged();
    }



    private class ShipVerifyContainerScanner extends TextFieldScannerWithEnter {
        public ShipVerifyContainerScanner( Context context, EditText scanField ){
            super( context, scanField );
        }

        /******************************************************************************************
         * 2D barcode scanned received as JSONObject
         *****************************************************************************************/
        @Override
        public void performOnFinish(){
            // Text that is not a valid JSON object is rejected with a toast before any parsing is
            // tried.
            if( ! JsonUtils.isJSONObjectValid( lastScannedUpc ) ){
                Trace.logErrorAndErrorConsole( context, "!JsonUtils.isJSONObjectValid(scannedString). scannedString = " + lastScannedUpc );
                ToastMaker.error( "Invalid 2D Barcode!" );
                return;
            }
            // Any exception from parsing or building the barcode is caught and shown as the same
            // invalid-barcode toast.
            try {

                JSONObject jObject = new JSONObject(lastScannedUpc);
                ShipVerifyContainer2DBarcode barcode = new ShipVerifyContainer2DBarcode(jObject);

                onContainerScanned( barcode.getShipVerifyContainerID() );

            } catch (Exception e) {
                Trace.printStackTrace(getClass(), e, "Failed to parse the @scannedString and convert it to JSONObject");
                ToastMaker.error("Invalid 2D Barcode!");
            }

        }
    }


    private class PickupShippingContainersAdapter extends BaseAdapter {

        private Context context;
        private List<ShipVerifyContainer> containers;
        private ShipVerifyContainer containerToHighlight = null;

        public PickupShippingContainersAdapter(Context context, List<ShipVerifyContainer> items) {
            super();
            this.context = context;
            this.containers = items;
        }

        @Override
        public int getCount() {
            // A null container list is shown as an empty list.
            return containers != null ? containers.size() : 0;
        }

        @Override
        public ShipVerifyContainer getItem(int position) { return containers != null ? containers.get(position) : null; }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Rows are recycled: a row is inflated and given a holder only when there is no view
            // to reuse, and reused views already carry their holder as a tag.
            if (view == null) {

                view = View.inflate(context, R.layout.row_shipping_containers_bulk_pickup, null);

                // The holder attaches itself to the view as its tag
                new ViewHolder(view);
            }

            ViewHolder holder = (ViewHolder)view.getTag();

            ShipVerifyContainer item = getItem(position);

            holder.containerID.setText("Container # " + item.getId());

            // The else branch has to clear the filter, because a recycled row may still carry the
            // green tint of a container drawn in it before.
            if( item.getPickupStatus().equals( PickupStatus.Yes ) ) {
                holder.iconCheck.setColorFilter( getResources().getColor( R.color.greenLight ) );
            } else {
                holder.iconCheck.clearColorFilter();
            }

            // At most one row shows the overlay, the one equal to containerToHighlight; every
            // other row is set INVISIBLE so recycled rows lose an old highlight.
            boolean doHighlight = containerToHighlight != null ? item.equals( containerToHighlight ) : false;
            holder.overlay.setVisibility( doHighlight ? View.VISIBLE : View.INVISIBLE );


            return view;
        }


        public class ViewHolder {

            public TextView containerID;
            public ImageView overlay;
            public ImageView iconCheck;



            /**
             * Finds the row's child views once and stores itself as the view's tag, which getView
             * reads back for every later bind.
             */
            public ViewHolder( View view ){
                containerID = (TextView)view.findViewById(R.id.containerID);
                overlay = (ImageView)view.findViewById(R.id.overlay);
                iconCheck = (ImageView)view.findViewById(R.id.IconCheck);

                view.setTag( this );

            }

        }

        public ShipVerifyContainer getContainerToHighlight() {
            return containerToHighlight;
        }

        public void setContainerToHighlight( ShipVerifyContainer containerToHighlight ) {
            this.containerToHighlight = containerToHighlight;
        }
    }


    public void initProgressBar(){

        // The max is the container count, so 5 containers give max 5 and the text "0 / 5".
        final int totalContainers = response.getContainers().size(); // Progress Bar Max

        progressBar.setMax( totalContainers );
        progressBar.setProgress( 0 );
        setProgressRatio( 0 );
        ConsoleLogger.infoConsole( getClass(), "progressBar set" );
    }


    public void incrementTotalScannedCount( int increment ){
        progressBar.incrementProgressBy( increment );
        // Reads the new progress back so text and colour follow it, e.g. 2 of 5 becomes "3 / 5"
        // after an increment of 1.
        setProgressRatio( (int)progressBar.getProgress() );
    }

    /**
     * Shows the progress / max ratio on the progress bar
     * and colors it according to completion.
     */
    protected void setProgressRatio( int progress ){
        int max = (int)progressBar.getMax();

        progressBar.setProgressText( progress + " / " + max );

        int primaryColor = getResources().getColor( R.color.colorPrimary );

        // Green only once progress reaches max, e.g. 5 of 5; with zero containers both are 0, so
        // the bar starts green.
        int color = progress >= max ?
                getResources().getColor( R.color.greenMedium )
                : primaryColor;

        changeProgressBarColor( color );
    }

    /**
     * Sets both the progress and the progress ratio
     */
    public void setProgressBarProgress( int progress ){
        progressBar.setProgress( progress );
        setProgressRatio( progress );
    }

    /**
     * Returns true if the progress bar has reached end
     */
    public boolean progressComplete() {
        // Exact equality with max, read from the progress bar itself rather than from the
        // containers.
        return progressBar.getProgress() == progressBar.getMax();
    }


    /**
     * Returns the pickup response holding the containers
     */
    public GetShippingContainers_PickupNumberResponse getResponse() {
        return response;
    }

    public void setResponse(GetShippingContainers_PickupNumberResponse response) {
        this.response = response;
    }

    public void changeProgressBarColor( int color ){

        // The header gets a darker shade of the same colour (factor 0.5) and the bar gets the
        // colour itself.
        progressBar.setHeaderColor( ColorsUtils.darker( color, 0.5f ) );
        progressBar.setProgressColor( color );

    }


    /**
     * Opens the dialog with id 135, passing ByPickupNumber as true; the marking itself happens in
     * that dialog.
     */
    private void markContainerPickedUp(){

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put( "ByPickupNumber", true );

        DialogManager.getInstance().show( this, 135, hashMap );
    }


}
