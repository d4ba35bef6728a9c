/*
 * Lets the user verify or unverify the packages of one order by scanning their tracking numbers.
 * onCreate reads the action extra (0 verify, 1 unverify). setList then takes the begin response
 * held by the ShipVerifyBasicModeActivityInstance singleton, pre-marks packages already in the
 * target state, handles the initial tracking number and binds the sorted packages to the adapter.
 * Later scans reach onPackageScanned through the inner scanner's performOnFinish. The progress bar
 * counts marked packages against the package total, and timestamped log entries go back to the
 * caller as the "logs" extra on back press.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.ShipVerifyBasicModeActivityInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.shipverify.ShipVerify_Begin_Response;
import com.mobile.skustack.scanners.TrackingNumberCompatibleScanner;
import com.mobile.skustack.sorts.PackageShipVerifyScannedSort;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShipVerifyBasicModeActivity extends CommonActivity {

    /**
     * Its package list is the same list the adapter shows and is sorted in place, so sorting here
     * reorders the rows too.
     */
    private ShipVerify_Begin_Response response;
    private IconRoundCornerProgressBar progressBar;
    private TextView scannedCount, titleView, titleView2;
    private ListView listView;
    private ShipVerifyBasicModeAdapter mAdapter = null;
    private EditText scanField;
    private ShipVerifyBasicScanner shipVerifyBasicScanner;
    /**
     * 0 means verify and 1 means unverify; it stays -1 when no extra was passed, and onCreate
     * closes the screen for anything outside 0..1.
     */
    private int action = -1;


    /**
     * Holds one object per event with "text" and "color" keys, serialized into the result intent
     * when the screen is left.
     */
    private JSONArray logs = new JSONArray();

    /**
     * Shared buffer for both log methods; each clears it after use so entries do not run together.
     */
    private StringBuilder logBuilder = new StringBuilder();




    @Override
    public void onBackPressed() {
        // Also runs on the invalid-action path, where no entries were logged yet, so the caller
        // then receives an empty array.
        Intent intent = new Intent();
        intent.putExtra("logs", logs.toString());
        setResult(RESULT_OK, intent);
        ActivityLauncher.getInstance().onBackPressedWithTransition_ForResult(this, intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_verify_basic_mode);
        setupToolbar();
        initToolbarShadow();

        scanField = (EditText) findViewById(R.id.scanField);
        listView = (ListView) findViewById(R.id.listView);
        titleView = (TextView) findViewById(R.id.titleView);
        titleView2 = (TextView) findViewById(R.id.titleView2);
        scannedCount = (TextView) findViewById(R.id.qtyRatio);
        progressBar = (IconRoundCornerProgressBar) findViewById(R.id.progressBar);


        try {
            // Defaults to -1, so a missing extra falls into the invalid-action branch below.
            action = getIntent().getIntExtra("action", -1);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }


        // 0 = verify, 1 = unverify
        if (action < 0 || action > 1) {
            Trace.logErrorWithMethodName(this, "Error. Invalid action! this.action must equal ShipVerifyActivity.ACTION_VERIFY(0"
                    + ") or ShipVerifyActivity.ACTION_UNVERIFY(1), in this case it does not. "
                    + "It may be that we did not pass over any action type into this Activity or we passed over an invalid "
                    + "type. Please pass in the correct type so we can identify if the user is trying to 'Verify' or "
                    + "'Unverify'. this.action == " + action, new Object() {});

            // Shows a generic error and leaves; the return keeps setList and the scanner from
            // running with an unusable action.
            ToastMaker.genericErrorCheckLogFiles(this);
            onBackPressed();
            return;
        }


        // The list is set up before the scanner exists, so any scan that arrives already finds the
        // response and progress bar ready.
        setList(ShipVerifyBasicModeActivityInstance.getInstance().getResponse());
        this.shipVerifyBasicScanner = new ShipVerifyBasicScanner(this, scanField);
    }


    public void setList(ShipVerify_Begin_Response response) {
        this.response = response;
        // The bar is reset before the loop below so its increments count from zero.
        initProgressBar();

        StringBuilder sBuilder = new StringBuilder();

        sBuilder.append(getString(R.string.order_number));
        sBuilder.append(this.response.getOrderID());
        titleView.setText(sBuilder.toString());
        StringUtils.clearStringBuilder(sBuilder);
        sBuilder.append(getString(R.string.total_pkgs));
        sBuilder.append(this.response.getPackages().size());
        titleView2.setText(sBuilder.toString());

        for (com.mobile.skustack.models.shipping.Package p : this.response.getPackages()) {
            // A package counts as already scanned when it is in the target state: verified when
            // verifying, unverified when unverifying. For example, 3 packages with 1 verified in
            // verify mode start at 1 / 3.
            if (p.isShipVerified() && action == 0) {
                setPackageShipVerified(p);
            } else if (!p.isShipVerified() && action == 1) {
                setPackageShipVerified(p);
            }
        }


        // On the first call mAdapter is still null here, so onPackageScanned skips its sort and
        // the sort just below orders the list instead.
        onPackageScanned(ShipVerifyBasicModeActivityInstance.getInstance().getInitialTrackingNumber());

        Collections.sort(this.response.getPackages(), new PackageShipVerifyScannedSort());
        mAdapter = new ShipVerifyBasicModeAdapter(this, this.response.getPackages());
        listView.setAdapter(mAdapter);
    }




    public void addPackageScanToLog(String packageNumber) {
        try {
            int color = getResources().getColor(R.color.colorPrimary);
            JSONObject log = new JSONObject();
            // Timestamp first, then a fixed sentence naming the package, always in the primary
            // color.
            logBuilder.append(new DateTime().toStringCustom());
            logBuilder.append(": Package ");
            logBuilder.append(packageNumber);
            logBuilder.append(" has been scanned.");
            String message = logBuilder.toString();
            log.put("text", message);
            log.put("color", color);
            StringUtils.clearStringBuilder(logBuilder);
            logs.put(log);

            Trace.logActionWithMethodName(this, message, new Object() {});

        } catch (JSONException e) {
            Trace.printStackTrace(getClass(), e);
        }
    }




    public void addMessageToLog(String message, int color) {
        try {
            JSONObject log = new JSONObject();
            logBuilder.append(new DateTime().toStringCustom());
            // The message follows the timestamp with no separator, so callers supply their own
            // leading text.
            logBuilder.append(message);
            message = logBuilder.toString();
            log.put("text", message);
            log.put("color", color);
            StringUtils.clearStringBuilder(logBuilder);
            logs.put(log);

            Trace.logActionWithMethodName(this, message, new Object() {});

        } catch (JSONException e) {
            Trace.printStackTrace(getClass(), e);
        }
    }




    private void onPackageScanned(String trackingNumber)
    {
        for(com.mobile.skustack.models.shipping.Package p : response.getPackages()) {
            // Matches case-insensitively against the trimmed scan; the loop does not stop at the
            // first hit, so every package with that number is handled.
            if (p.getTrackingNumber().equalsIgnoreCase(trackingNumber.trim())) {
                if (!p.isShipVerifyScanned()) {
                    Map<String, Object> extraData = new HashMap<>();
                    extraData.put("Package", p);
                    // Only packages not yet marked trigger a request; the flag is true when
                    // verifying, and the package travels in extraData under "Package".
                    WebServiceCaller.shipVerifyUpdatePackageByTrackingNumber(this, p.getTrackingNumber(), action == 0, extraData);
                } else {
                    // A repeat scan sends nothing; it warns with a toast and records the same text
                    // in the log.
                    StringBuilder sBuilder = new StringBuilder();
                    sBuilder.append(getString(R.string.oops_already));
                    sBuilder.append( (action == 0) ? getString(R.string.already_verified4) : getString(R.string.already_unverified4));
                    sBuilder.append(trackingNumber);
                    sBuilder.append(getString(R.string.please_scan_next_pkg));
                    ToastMaker.warning(this, sBuilder.toString());
                    addMessageToLog(sBuilder.toString(), getResources().getColor(R.color.colorPrimary));
                }
            }
        }


        try {
            // When every package is already marked and the action is verify, the scanned number is
            // sent through shipVerifyUpdate with true; any exception from this is only traced.
            if (progressBar.getProgress() == progressBar.getMax()) {
                if (action == 0) {
                    WebServiceCaller.shipVerifyUpdate(this, trackingNumber, true);
                }
            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }

        if(mAdapter!=null) {
            sortList();
        }
    }


    private void sortList() {
        Collections.sort(response.getPackages(), new PackageShipVerifyScannedSort());
        mAdapter.notifyDataSetChanged();
    }



    /**
     * Marks the package, advances the bar by one, logs the scan and re-sorts once the adapter
     * exists.
     */
    public void setPackageShipVerified(com.mobile.skustack.models.shipping.Package p) {
        ConsoleLogger.infoConsole(getClass(), "setPackageShipVerified() called!");
        p.setShipVerifyScanned(true);
        incrementTotalScannedCount(1);
        addPackageScanToLog(p.getTrackingNumber());

        if(mAdapter!=null) {
            sortList();
        }

        // When this mark fills the bar in verify mode, the completing package's tracking number is
        // sent through shipVerifyUpdate.
        if (progressBar.getProgress() == progressBar.getMax() && action == 0) {
            WebServiceCaller.shipVerifyUpdate(this, p.getTrackingNumber(), action == 0 ? true : false);
        }
    }


    public void initProgressBar() {
        // The maximum is the package count; with no packages both max and progress are 0, so
        // progressComplete is true at once.
        int maxValue = response.getPackages().size();
        progressBar.setMax(maxValue);
        progressBar.setProgress(0);
        ConsoleLogger.infoConsole(getClass(), "progressBar set");
    }


    public void incrementTotalScannedCount(int qty) {
        progressBar.incrementProgressBy(qty);
        // Refreshes the text and color from the new progress value.
        setProgressRatio((int)progressBar.getProgress());
    }


    protected void setProgressRatio(int current) {
        int total = (int) progressBar.getMax();
        StringBuilder sBuilder = new StringBuilder();

        // For example, total 4 and current 2 shows "2 / 4" in the primary color; current 4 shows
        // the verified text in green.
        if (current < total)
        {
            sBuilder.append(current);
            sBuilder.append(" / ");
            sBuilder.append(total);
        }
        else
        {
            sBuilder.append(getString(R.string.verified));
        }

        progressBar.setProgressText(sBuilder.toString());

        int prog_color = getResources().getColor(R.color.colorPrimary);

        if (current >= total)
        {
            prog_color = getResources().getColor(R.color.greenMedium);
        }

        changeProgressBarColor(prog_color);
    }


    /**
     * Sets an absolute value instead of incrementing, then refreshes text and color the same way.
     */
    public void setProgressBarProgress(int p) {
        progressBar.setProgress(p);
        setProgressRatio(p);
    }


    public boolean progressComplete() {
        return (progressBar.getProgress() == progressBar.getMax());
    }


    public void changeProgressBarColor(int color) {
        // The header uses the same color darkened by a factor of 0.5, so header and bar always
        // change together.
        progressBar.setHeaderColor(ColorsUtils.darker(color, 0.5f));
        progressBar.setProgressColor(color);
    }





    /**
     * Keeps a reference to the activity's package list, so sortList's in-place sort plus
     * notifyDataSetChanged is enough to redraw the rows in their new order.
     */
    private class ShipVerifyBasicModeAdapter extends BaseAdapter {

        private Context context;
        private List<com.mobile.skustack.models.shipping.Package> packages;
        /**
         * When null, no row shows the overlay; otherwise the row whose package equals it does.
         */
        private com.mobile.skustack.models.shipping.Package packageToHighlight = null;


        public ShipVerifyBasicModeAdapter(Context c, List<com.mobile.skustack.models.shipping.Package> packages) {
            this.context = c;
            this.packages = packages;
        }


        @Override
        public int getCount() {
            // A null list shows as empty instead of failing.
            return (packages != null) ? packages.size() : 0;
        }


        @Override
        public com.mobile.skustack.models.shipping.Package getItem(int i) {
            return (packages != null) ? packages.get(i) : null;
        }


        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            com.mobile.skustack.models.shipping.Package pkg;
            ViewHolder holder = null;

            // New rows are inflated and the ViewHolder constructor stores itself as the tag, so
            // the getTag call below serves both new and recycled rows.
            if (view == null) {
                view = View.inflate(context, R.layout.row_shipverify_basic, null);
                holder = new ViewHolder(view);
            }

            holder = (ViewHolder) view.getTag();

            pkg = getItem(i);


            String trackingNumber = pkg.getTrackingNumber();

            holder.trackingNumber.setText(trackingNumber);
            boolean scanned = pkg.isShipVerifyScanned();
            // The check icon shows scanned state; INVISIBLE keeps its space so the row layout does
            // not shift.
            holder.packageIconCheck.setVisibility(scanned ? View.VISIBLE : View.INVISIBLE);

            boolean itemChecked = false;

            if(packageToHighlight!=null) {
                // Compared with equals, so the result depends on how Package defines equality.
                itemChecked = pkg.equals(packageToHighlight);
            }

            holder.overlay.setVisibility(itemChecked ? View.VISIBLE : View.INVISIBLE);

            return view;
        }


        public com.mobile.skustack.models.shipping.Package getPackageToHighlight() {
            return packageToHighlight;
        }



        public void setPackageToHighlight(com.mobile.skustack.models.shipping.Package packageToHighlight) {
            this.packageToHighlight = packageToHighlight;
        }


        /**
         * Caches the row's child views; building one attaches it to the row through setTag.
         */
        public class ViewHolder {

            public TextView trackingNumber;
            public ImageView packageIcon;
            public ImageView packageIconCheck;
            public ImageView overlay;

            public ViewHolder(View view) {
                this.trackingNumber = (TextView) view.findViewById(R.id.trackingNumber);
                this.overlay = (ImageView) view.findViewById(R.id.overlay);
                this.packageIcon = (ImageView) view.findViewById(R.id.packageIcon);
                this.packageIconCheck = (ImageView) view.findViewById(R.id.packageIconCheck);

                view.setTag(this);
            }
        }
    }



    private class ShipVerifyBasicScanner extends TrackingNumberCompatibleScanner {

        public ShipVerifyBasicScanner(Context context, EditText editText) {
            super(context, editText);
        }


        @Override
        public void performOnFinish() {
            ShipVerifyBasicModeActivity.this.onPackageScanned(this.lastScannedUpc);
        }
    }
}
