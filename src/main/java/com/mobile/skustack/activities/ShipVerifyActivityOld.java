/*
 * Runs a ship-verification screen: the user scans either a package tracking number or a numeric
 * order ID into one text field and picks an action from a spinner. The nested scanner debounces
 * edits to that field with a timer, strips the scanned text in finish, then in performOnFinish
 * names the carrier from the code's prefix and length, trims the code to its carrier form and
 * branches on the chosen action. The activity owns the shared state: mode flags, order ID, last
 * tracking number and package list. The scanner reads and updates that state through the outer
 * instance. Multi-package results arrive through showMultiPackageDialog, which marks the scanned
 * package verified and rebuilds the row adapter before opening a dialog, and every result line is
 * added to the top of an on-screen log.
 */
package com.mobile.skustack.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.skustack.ColorInts;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.settings.SettingsActivity;
import com.mobile.skustack.date.DateObjectOld;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.helpers.SupportActionBarHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.shipverify.ShipVerifyPackage;
import com.mobile.skustack.scanners.ScannerSettings;
import com.mobile.skustack.scanners.TextFieldScanner;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ScreenManager;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ShipVerifyActivityOld extends CommonActivity {


    /**
     * These values double as positions in the action spinner, because handleSpinnerSelection
     * stores the selected position straight into actionType; reordering the spinner entries would
     * change which branch performOnFinish takes.
     */
    public static final int VERIFY = 0x00;
    public static final int UNVERIFY = 0x01;
    public static final int CHECK = 0x02;
    private final String hintTracking = "Scan Tracking Number";
    private final String hintOrder = "Scan Order Number";
    private AppCompatCheckBox isMultiBox;
    private TextView isMultiLabel;
    /**
     * Starts as VERIFY until the action spinner reports a selection.
     */
    private int actionType = VERIFY;
    private ShipVerifyScanner_Old scanner = null;
    private EditText shipVerifyScanField = null;
    private TextInputLayout shipVerifyScanFieldLayout = null;
    private StringBuilder logBuilder = new StringBuilder();
    private LinearLayout shipVerifyLogField = null;
    /**
     * Mirrors the persisted "shipVerifyMulti" preference and the checkbox; setOrderID reads it to
     * decide whether to request the package list.
     */
    private boolean isMultiPackage = false;
    /**
     * Activity-side copy of the scan mode; the scanner keeps its own flag, and toggleScanner
     * updates both together.
     */
    private boolean usingTrackingNumber = false;
    private AppCompatSpinner shipVerifyScanTypeSpinner = null;
    private AppCompatSpinner shipVerifyActionSpinner = null;
    /**
     * Stays at -1 until a scanned order ID parses as an integer.
     */
    private int orderID = -1;
    private ArrayList<ShipVerifyPackage> shipPackages = new ArrayList<>();
    private ShipVerifyMultiPackageAdapter multiPackageAdapter = null;
    /**
     * Holds the carrier-trimmed tracking code from the latest scan; showMultiPackageDialog matches
     * packages against it case-insensitively.
     */
    private String lastScannedTrackingNumber = "";
    private ImageView shipVerifyClearLogButton = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_verify);
        boolean b = false;
        SupportActionBarHelper.init(this);


        // The preference defaults to false through the local b when it has never been written.
        isMultiPackage = Skustack.getPreferenceBoolean("shipVerifyMulti", b);

        ConsoleLogger.debugConsole(getClass(), "IS MULTI PACKAGE: " + isMultiPackage);

        this.isMultiBox = (AppCompatCheckBox) this.findViewById(R.id.reprintPrompt);
        this.isMultiLabel = (TextView) this.findViewById(R.id.label);
        ViewUtils.setTextViewTextSizeByDimen(this, isMultiLabel, R.dimen.textsize_standard);
        isMultiLabel.setTextColor(ColorInts.COLOR_PRIMARY);
        isMultiLabel.setVisibility(View.VISIBLE);
        isMultiLabel.setText(" IsMulti");
        isMultiBox.setChecked(isMultiPackage);

        // Persists each toggle immediately and updates the field, so a later setOrderID call sees
        // the new multi-package mode without a restart.
        isMultiBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean newState) {
                Skustack.postPref("shipVerifyMulti", newState);
                isMultiPackage = newState;
            }
        });

        shipVerifyScanField = (EditText) this.findViewById(R.id.shipVerifyScanField);
        shipVerifyScanFieldLayout = (TextInputLayout) this.findViewById(R.id.shipVerifyScanFieldLayout);


        //initialize the scanner
        this.scanner = new ShipVerifyScanner_Old(this, shipVerifyScanField, true);
        this.shipVerifyLogField = (LinearLayout) findViewById(R.id.shipVerifyLogField);


        ShipVerifySpinnerListener spinnerListener = new ShipVerifySpinnerListener();

        this.shipVerifyScanTypeSpinner = (AppCompatSpinner) this.findViewById(R.id.shipVerifyScanTypeSpinner);
        this.shipVerifyActionSpinner = (AppCompatSpinner) this.findViewById(R.id.shipVerifyActionSpinner);
        // The tags are the only way handleSpinnerSelection tells the two spinners apart, since
        // both share one listener.
        this.shipVerifyScanTypeSpinner.setTag("type");
        this.shipVerifyActionSpinner.setTag("action");

        this.shipVerifyScanTypeSpinner.setOnItemSelectedListener(spinnerListener);
        this.shipVerifyActionSpinner.setOnItemSelectedListener(spinnerListener);

        this.shipVerifyClearLogButton = (ImageView) this.findViewById(R.id.shipVerifyClearLogButton);
        this.shipVerifyClearLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the visible log rows; the package list and logBuilder are left as
                // they are.
                shipVerifyLogField.removeAllViews();
            }
        });

        try {
            // Position 0 of the scan-type spinner means tracking number; any other position means
            // order ID.
            this.usingTrackingNumber = shipVerifyScanTypeSpinner.getSelectedItemPosition() == 0;
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), this, e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.settings_icon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The parent handler always runs first; its return value is ignored, so any item other
        // than settings returns false here.
        super.onOptionsItemSelected(item);  //call the parent function first
        int id = item.getItemId();

        //Launch the SettingsActivity when the Settings button has been pressed
        if (id == R.id.settings) {
            this.startNewActivityWithSlideTransition(SettingsActivity.class);
            return true;
        }

        return false;
    }

    /**
     * Builds one coloured TextView per message, with a larger text size on tablets. Inserting it
     * at index 0 keeps the newest entry at the top of the log. The color is a hex string such as
     * "#21A800". Any exception is traced rather than thrown, so a failed log line never interrupts
     * a scan.
     */
    public void logResults(String s, String color) {
        try {
            Spanned spannable = StringUtils.changeColor(s, color);
            TextView tv = new TextView(this);
            int textSize = ScreenManager.getInstance().isTablet() ? R.dimen.textsize_med2 : R.dimen.textsize_small;
            ViewUtils.setTextViewTextSizeByDimen(this, tv, textSize);
            tv.setText(spannable);
            LinearLayout.LayoutParams llp = LayoutParamsUtils.getLinearLayoutParamsMatchAndWrap();

            llp.bottomMargin = ViewUtils.convertDpToPixelScaled(this, 10.0F);
            shipVerifyLogField.addView(tv, 0, llp);

        } catch (Exception e) {
            Trace.printStackTrace(getClass(), this, e);
        }
    }

    /**
     * Switching mode clears any partial input first, so text typed in one mode is never finished
     * in the other. Order mode restricts the keyboard to numbers because performOnFinish parses
     * order IDs with Integer.parseInt.
     */
    private void toggleScanner(boolean isUsingTrackingNumber) {
        this.shipVerifyScanField.setText("");
        this.scanner.setUsingTrackingNumber(isUsingTrackingNumber);

        String newHint = isUsingTrackingNumber ? hintTracking : hintOrder;
        this.shipVerifyScanFieldLayout.setHint(newHint);

        ConsoleLogger.infoConsole(getClass(), "Scanner On == " + isUsingTrackingNumber);
        ViewUtils.setEditTextInputType(shipVerifyScanField, (isUsingTrackingNumber ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER));


    }

    private void handleSpinnerSelection(AdapterView<?> parent, int pos, long l) {

        try {

            // A spinner whose tag is neither "type" nor "action" changes nothing; a null tag
            // throws and is only traced.
            if (parent.getTag().toString().equalsIgnoreCase("type")) {
                this.usingTrackingNumber = pos == 0;
                toggleScanner(usingTrackingNumber);
            } else if (parent.getTag().toString().equalsIgnoreCase("action")) {
                // The raw position is stored, so position 1 selects UNVERIFY and position 2
                // selects CHECK; positions outside 0 to 2 reach the default branch in
                // performOnFinish.
                this.actionType = pos;
            }

        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    //region MULTI PACKAGE
    public boolean isMultiPackage() {
        return isMultiPackage;
    }

    public boolean isUsingTrackingNumber() {
        return usingTrackingNumber;
    }

    public int getOrderID() {
        return orderID;
    }

    /**
     * The package-list request runs only when multi-package mode is on and the activity's
     * usingTrackingNumber flag is true; otherwise only the ID is stored and logged.
     */
    public void setOrderID(int orderID) {
        this.orderID = orderID;
        ConsoleLogger.debugConsole(getClass(), "The OrderID was set to " + orderID);

        if (!(isMultiPackage && usingTrackingNumber)) {
            return;
        }

        WebServiceCaller.shipVerifyListAllForOrder(this, this.orderID);
    }

    public ArrayList<ShipVerifyPackage> getShipPackages() {
        return shipPackages;
    }

    /**
     * Rebuilds the adapter around the new list so getMultiPackageAdapter never hands out an
     * adapter over a replaced list.
     */
    public void setShipPackages(ArrayList<ShipVerifyPackage> shipPackages) {
        this.shipPackages = shipPackages;
        this.multiPackageAdapter = new ShipVerifyMultiPackageAdapter(this, R.layout.row_ship_verify_multi_package, this.shipPackages);
    }

    /**
     * Replaces the stored package list with the incoming one. Every package whose tracking number
     * equals the last scanned code, ignoring case, and is not yet verified is flagged verified and
     * logged in green. A second pass with the same code logs nothing, because already-verified
     * packages are skipped. The adapter is rebuilt after the flags change so the rows show the new
     * badges before the dialog opens.
     */
    public void showMultiPackageDialog(final ArrayList<ShipVerifyPackage> multiPackageList) {
        this.shipPackages = multiPackageList;

        for (ShipVerifyPackage pack : multiPackageList) {
            if (pack.getTrackingNumber().equalsIgnoreCase(getLastScannedTrackingNumber()) && !pack.isVerified()) {
                pack.setVerified(true);
                DateTime dateTime = new DateTime();
                String finalResult = dateTime.toMDYStringWithMilitaryTime() + " : Package " + pack.getTrackingNumber() + " has been is now verified !";
                logResults(finalResult, "#21A800");
            }
        }

        ConsoleLogger.debugConsole(this.getClass(), "this.shipPackages.size(): " + this.shipPackages.size());
        this.multiPackageAdapter = new ShipVerifyMultiPackageAdapter(this, R.layout.row_ship_verify_multi_package, this.shipPackages);
        DialogManager.getInstance().show(this, 34);
    }

    public int getActionType() {
        return actionType;
    }

    public ShipVerifyMultiPackageAdapter getMultiPackageAdapter() {
        return multiPackageAdapter;
    }

    public String getLastScannedTrackingNumber() {
        return lastScannedTrackingNumber;
    }

    public void setLastScannedTrackingNumber(String lastScannedTrackingNumber) {
        this.lastScannedTrackingNumber = lastScannedTrackingNumber;
    }


    public ShipVerifyScanner_Old getScanner() {
        return scanner;
    }

    //endregion


    public class ShipVerifyMultiPackageAdapter extends ArrayAdapter<ShipVerifyPackage> {

        private ShipVerifyActivityOld activity;

        public ShipVerifyMultiPackageAdapter(Context context, int resource, List<ShipVerifyPackage> objects) {
            super(context, resource, objects);
            // The cast requires the context to be a ShipVerifyActivityOld; any other context
            // throws ClassCastException on construction.
            this.activity = (ShipVerifyActivityOld) context;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView when one is given and inflates only when it is null. The holder
            // is not stored as a tag, so the two child views are looked up again on every call.
            ShipVerifyPackage rowItem = getItem(position);
            RowHolder holder = new RowHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_ship_verify_multi_package, parent, false);
            }

            holder.trackingNumber = (TextView) convertView.findViewById(R.id.shipVerifyMultiRowProductID);
            holder.shipVerifyBadge = (ImageView) convertView.findViewById(R.id.shipVerifyMultiRowBadge);

            holder.trackingNumber.setText(rowItem.getTrackingNumber());
            // The text size is picked per call from the tablet check, so phones and tablets get
            // different row sizes from the same layout.
            float textSize = ScreenManager.getInstance().isTablet() ?
                    Skustack.getDimensionFromResources(R.dimen.textsize_med) : Skustack.getDimensionFromResources(R.dimen.textsize_small);
            holder.trackingNumber.setTextSize(textSize);

            if (rowItem.isVerified()) {
                holder.shipVerifyBadge.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so verified and unverified
                // rows line up.
                holder.shipVerifyBadge.setVisibility(View.INVISIBLE);

            }

            return convertView;
        }

        private class RowHolder {

            public TextView trackingNumber;
            public ImageView shipVerifyBadge;
        }

    }


    private class ShipVerifyScanner_Old extends TextFieldScanner {

        public static final byte UPS = 0x00;
        public static final byte USPS = 0x01;
        public static final byte FEDEX_GROUND = 0x02;
        public static final byte FEDEX_EXPRESS = 0x03;
        public static final byte UNIDENTIFIED = -0x01;
        /**
         * Reset to UNIDENTIFIED at the end of every performOnFinish; setLabelType assigns it only
         * on a match, so this reset keeps one scan's carrier from carrying over to the next.
         */
        private byte labelType = UNIDENTIFIED;
        private boolean usingTrackingNumber = false;

        public ShipVerifyScanner_Old(Context context, EditText editField, boolean usingTrackingNumber) {
            super(context, editField);
            this.usingTrackingNumber = usingTrackingNumber;
        }

        /**
         * Blank or whitespace-only text is ignored, which also covers the field being emptied.
         * Tracking mode uses the configured scanner speeds, and order mode uses manual-input
         * speeds.
         */
        public void scan(Editable s) {
            if (s.toString().trim().length() > 0) {

                if (usingTrackingNumber) {
                    this.initScannerSettings();
                } else {
                    this.timerSpeeds = ScannerSettings.MANUAL_INPUT_SPEED;
                }

                // Cancelling the running timer before starting a new one means each non-blank edit
                // replaces the previous countdown instead of stacking timers.
                if (this.timer != null) {
                    this.timer.cancel();
                    this.timer = null;
                    productScanInProgress = false;
                }


                this.timer = new ScanTimer(this.timerSpeeds[0], this.timerSpeeds[1]);
                this.timer.start();
                productScanInProgress = true;
            }
        }

        @Override
        public void finish() {
            //Get the raw UPC, strip all the spaces and set the upc to var
            if (this.scanField != null) {
                // The text is trimmed, stripped of barcode space characters and trimmed again
                // before it becomes lastScannedUpc.
                String s1 = StringUtils.trimAll2(this.scanField.getText().toString());
                ConsoleLogger.errorConsole(getClass(), "s1: " + s1);
                String s2 = StringUtils.stripBarcodeSpaceChars(s1);
                this.lastScannedUpc = StringUtils.trimAll2(s2);
                ConsoleLogger.errorConsole(getClass(), "lastScannedUpc after StringUtils.trimAll2(s2): " + lastScannedUpc);

                // The watcher is detached while the field is emptied, so setText("") does not call
                // back into scan; it is reattached for the next scan.
                this.scanField.removeTextChangedListener(this);
                this.scanField.setText("");
                this.scanField.addTextChangedListener(this);

                productScanInProgress = false;
            } else {
                Trace.logErrorAndErrorConsole("Error inside CustomScanner.finish(): upcEditText == null ");
            }
        }

        @Override
        public void performOnFinish() {
            try {
                boolean isUsingTrackingNumber = this.usingTrackingNumber;
                ConsoleLogger.infoConsole(getClass(), "isUsingTrackingNumber = " + isUsingTrackingNumber);

                // In tracking mode, setLabelType may shorten lastScannedUpc, and it runs before
                // the value is copied to the activity. The activity therefore stores the
                // carrier-trimmed code, and showMultiPackageDialog compares against that form.
                if (isUsingTrackingNumber) {

                    this.setLabelType(this.lastScannedUpc);
                    ShipVerifyActivityOld.this.setLastScannedTrackingNumber(this.lastScannedUpc);

                } else {
                    try {
                        // A non-numeric or overflowing code is only printed and leaves the
                        // previous orderID in place.
                        ShipVerifyActivityOld.this.setOrderID(Integer.parseInt(this.lastScannedUpc));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                this.printLabelType(isUsingTrackingNumber);

                // VERIFY and CHECK only write console lines in both modes; UNVERIFY is the only
                // branch that calls the web service.
                switch (getActionType()) {
                    case VERIFY:
                        if (isUsingTrackingNumber) {
                            ConsoleLogger.infoConsole(getClass(), "VERIFY case 1");
                            ConsoleLogger.infoConsole(getClass(), "lastScannedUpc: " + this.lastScannedUpc);
                            ConsoleLogger.infoConsole(getClass(), "lastScannedUpc: " + this.lastScannedUpc);
                            ConsoleLogger.infoConsole(getClass(), "lastScannedUpc: " + this.lastScannedUpc);

                        } else {
                            ConsoleLogger.infoConsole(getClass(), "VERIFY case 2");
                        }
                        break;
                    case UNVERIFY:
                        //empty list, so it does not get displayed if verified tap is tapped again.
                        ShipVerifyActivityOld.this.getShipPackages().clear();


                        if (isUsingTrackingNumber) {
                            // In tracking mode the trimmed code string is sent; in order mode the
                            // code is parsed again with -1 as the fallback for text that is not a
                            // number.
                            WebServiceCaller.shipVerifyUpdateStatus((Activity) context, this.lastScannedUpc, false);

                        } else {
                            WebServiceCaller.shipVerifyUpdateStatus((Activity) context, ValueParser.parseInt(this.lastScannedUpc, -1), false);
                        }
                        break;
                    case CHECK:
                        if (isUsingTrackingNumber) {
                            ConsoleLogger.infoConsole(getClass(), "CHECK case 1");
                        } else {
                            ConsoleLogger.infoConsole(getClass(), "CHECK case 2");
                        }
                        break;
                    default:
                        ConsoleLogger.errorConsole(getClass(), "Invalid Action Type !");
                }
            } catch (Exception e) {
                Trace.printStackTrace(getClass(), context, e);
            }
            //Debug the final resulting UPC
            ConsoleLogger.debugConsole(getClass(), "FINAL UPC : " + this.lastScannedUpc);
            // Runs after the try block, so the carrier is reset even when the action branch threw.
            this.labelType = UNIDENTIFIED;
        }


        /**
         * Writes an action log entry naming the scanned value, then an info entry for the
         * identified carrier. If the carrier is UNIDENTIFIED, which is always the case in order
         * mode because setLabelType is skipped there, it writes an error entry instead.
         */
        private void printLabelType(boolean isUsingTrackingNumber) {
            StringBuilder sb = new StringBuilder();

            if (isUsingTrackingNumber) {
                sb.append("Package with Tracking Number ");
            } else {
                sb.append("Package with OrderID ");
            }

            sb.append(this.lastScannedUpc).append(" was scanned in the ShipVerify module.");
            Trace.logActionAndInfoConsole(this.context, sb.toString());


            switch (this.labelType) {
                case UPS:
                    Trace.logInfoAndInfoConsole(this.context, "Label identified as UPS LABEL!");
                    break;
                case USPS:
                    Trace.logInfoAndInfoConsole(this.context, "Label identified as USPS LABEL!");
                    break;
                case FEDEX_GROUND:
                    Trace.logInfoAndInfoConsole(this.context, "Label identified as FEDEX_GROUND LABEL!");
                    break;
                case FEDEX_EXPRESS:
                    Trace.logInfoAndInfoConsole(this.context, "Label identified as FEDEX_EXPRESS LABEL!");
                    break;
                default:
                    ConsoleLogger.errorConsole(this.getClass(), "LABEL NOT IDENTIFIED");
                    Trace.logErrorAndErrorConsole(this.context, "Label could not be identified!");
            }
        }

        private String getLabelTypeAsString() {
            switch (this.labelType) {
                case UPS:
                    return "UPS";
                case USPS:
                    return "USPS";
                case FEDEX_GROUND:
                    return "FEDEX_GROUND";
                case FEDEX_EXPRESS:
                    return "FEDEX_EXPRESS";
                default:
                    return "UNIDENTIFIED";
            }
        }

        //Set the label type to one of the following options:
        //UPS, USPS, FEDEX_GROUND, FEDEX_EXPRESS, UNIDENTIFIED
        private void setLabelType(String s) {
            try {
                ConsoleLogger.infoConsole(getClass(), "lastScannedUpc: " + lastScannedUpc);
                ConsoleLogger.infoConsole(getClass(), "setLabelType(String UPC) called!");
                // A code shorter than two characters throws StringIndexOutOfBoundsException here;
                // it is caught below and the label stays UNIDENTIFIED.
                String s1 = s.substring(0, 2);
                boolean isUps = s1.equalsIgnoreCase("1z");
                boolean isUsps = s1.equalsIgnoreCase("91") || s1.equalsIgnoreCase("92") ||
                        s1.equalsIgnoreCase("93") || s1.equalsIgnoreCase("94") ||
                        s1.equalsIgnoreCase("95");
                boolean isUsps2 = s1.equalsIgnoreCase("42");
                // The checks run in order and the first match wins. For example, "1Z…" is UPS
                // whatever its length, a 22-character code starting "96" is FedEx Ground, and any
                // other 34-character code is FedEx Express. "96" is not in the USPS prefix list,
                // so the Ground branch can be reached.
                boolean isFedExGround = s1.startsWith("96") && s.length() == 22;
                boolean isFedExExpress = s.length() == 34;


                if (isUps) {
                    this.labelType = UPS;
                } else if (isUsps) {
                    this.labelType = USPS;
                } else if (isUsps2) {
                    this.labelType = USPS;
                    // The label type is set before truncation, so if truncation throws, the scan
                    // is still reported as USPS with its code untouched.
                    this.truncateUSPS();
                } else if (isFedExGround) {
                    this.labelType = FEDEX_GROUND;
                    this.truncateFedExGround();
                } else if (isFedExExpress) {
                    this.labelType = FEDEX_EXPRESS;
                    this.truncateFedExExpress();
                }
                ConsoleLogger.infoConsole(getClass(), "LABEL TYPE SET TO: " + this.getLabelTypeAsString());
                ConsoleLogger.infoConsole(getClass(), "lastScannedUpc: " + lastScannedUpc); // supposed to be set to right value at this point.
            } catch (NullPointerException e) {
                Trace.printStackTrace(this.getClass(), this.context, e);
            } catch (StringIndexOutOfBoundsException e) {
                Trace.printStackTrace(this.getClass(), this.context, e);
            } catch (Exception e) {
                Trace.printStackTrace(this.getClass(), this.context, e);
            }
        }

        //To be used when labeltype = USPS
        private void truncateUSPS() {
            // Trims the code and drops its first 8 characters; for example, a 30-character code
            // keeps its last 22. A code shorter than 8 characters throws
            // StringIndexOutOfBoundsException, which setLabelType catches.
            String s = StringUtils.trimAll(this.lastScannedUpc);
            String s2 = s.substring(8, s.length());
            String s3 = StringUtils.trimAll(s2);
            this.lastScannedUpc = s3;
        }

        // Keeps the last 15 characters of the scanned code
        private void truncateFedExGround() {
            // Reversing and then reading indices 14 down to 0 rebuilds the last 15 characters in
            // their original order: for a 22-character code, reversed index 14 is original index
            // 7, so the result is characters 7 through 21.
            StringBuilder sb = new StringBuilder(this.lastScannedUpc);
            sb.reverse();
            String s1 = sb.toString();
            StringBuilder sb2 = new StringBuilder();
            for (int i = 14; i >= 0; i--) {
                char c = s1.charAt(i);
                sb2.append(c);
            }
            String s3 = StringUtils.trimAll(sb2.toString());
            this.lastScannedUpc = s3;
        }

        // Keeps the last 12 characters of the scanned code
        private void truncateFedExExpress() {
            // Same technique with indices 11 down to 0: for a 34-character code, reversed index 11
            // is original index 22, so the result is the final 12 characters, 22 through 33.
            StringBuilder sb = new StringBuilder(this.lastScannedUpc);
            sb.reverse();
            String s1 = sb.toString();
            StringBuilder sb2 = new StringBuilder();
            for (int i = 11; i >= 0; i--) {
                char c = s1.charAt(i);
                sb2.append(c);
            }
            String s3 = StringUtils.trimAll(sb2.toString());
            this.lastScannedUpc = s3;
        }

        private void logResult() {

            // Builds a green "has been verified" line from DateObjectOld's formatted time and the
            // current lastScannedUpc.
            DateObjectOld dateObject = new DateObjectOld();
            String s1 = dateObject.getFormattedTime();
            String s2 = this.lastScannedUpc;
            String s3 = s1 + " : " + "Package " + s2 + " has been verified !";
            logResults(s3, "#21A800");
        }

        /**
         * Called only from toggleScanner, which keeps this flag in step with the activity's
         * usingTrackingNumber.
         */
        public void setUsingTrackingNumber(boolean usingTrackingNumber) {
            this.usingTrackingNumber = usingTrackingNumber;
        }
    }


    /**
     * One instance serves both spinners; handleSpinnerSelection tells them apart by their view
     * tags.
     */
    private class ShipVerifySpinnerListener implements AdapterView.OnItemSelectedListener {

        public ShipVerifySpinnerListener() {
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long l) {
            handleSpinnerSelection(parent, pos, l);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // An empty selection leaves both the scan mode and the action unchanged.
            return;
        }
    }
}
