package com.mobile.skustack.scanners;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.constants.MyPreferences;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.StringUtils;

import org.json.JSONObject;

/**
 * Scanner for input that arrives without an Enter key. Each text change restarts a countdown, and
 * the scan is treated as complete once no further text arrives before the countdown ends.
 */
public abstract class TextFieldScanner implements TextWatcher, MyPreferences
{

    //region FIELDS
    protected boolean timerStarter;

    protected String lastScannedUpc = "";

    protected StringBuilder builder = new StringBuilder();

    protected boolean productScanInProgress = false;

    protected String lastScannedID = "";

    protected EditText scanField;

    protected Context context;

    protected ScannerSettings scannerSettings = null;

    /** timerSpeeds[0] = initial speed, timerSpeeds[1] = count down speed */
    protected long[] timerSpeeds = ScannerSettings.VERY_FAST_SPEEDS;

    protected boolean enabled = true;

    protected ScanTimer timer = null;
    //endregion FIELDS


    //region CONSTRUCTORS
    public TextFieldScanner(Context context, EditText scanField) {
        this.context = context;
        this.scanField = scanField;

        if(this.scanField != null){
            // The listener is attached before the settings are read. Any text change from this
            // point on starts a scan.
            this.scanField.addTextChangedListener(this);
        }

        // Without saved settings, with an unknown preference type, or on a parse failure,
        // timerSpeeds keeps its VERY_FAST_SPEEDS default. The countdown then uses those timings.
        initScannerSettings();
    }
    //endregion CONSTRUCTORS


    //region METHODS
    public void disableScanner()
    {
        if(this.scanField != null)
        {
            // The listener is removed before the field is cleared, so the clear does not start a
            // scan.
            this.scanField.removeTextChangedListener(this);
            EditTextUtils.disableField(this.scanField);
            this.scanField.setText("");
        }
    }

    public void enableScanner()
    {
        if(this.scanField != null)
        {
            EditTextUtils.enableField(this.scanField, true);
            this.scanField.removeTextChangedListener(this);
            // The field is cleared before the listener is re-attached, for the same reason.
            this.scanField.setText("");
            this.scanField.addTextChangedListener(this);
        }
    }

    // Sets up the timer speeds according to the saved scanner settings.
    protected void initScannerSettings()
    {
        try
        {
            // Initialize the scannerSettings object
            scannerSettings = new ScannerSettings();

            // Check first to see if we even have saved preferences
            String scannerSettingsAsJSONString = (
                    (String) Skustack.getPreference(
                        "SCANNER_SETTINGS", "", String.class
                    )
            );

            if(scannerSettingsAsJSONString.length() > 0)
            {
                // Create a new JSONObject instance based on the JSON string saved.
                JSONObject scannerSettingsAsJSONObject = new JSONObject(scannerSettingsAsJSONString);

                // Convert the stringJSONObject the ScannerSettings object.
                scannerSettings.createFromJSONObject(scannerSettingsAsJSONObject);

                // The settings contain the preference_type value which identifies which category of
                // preference was saved by the user so that we know what to use now.
                byte preference_type = scannerSettings.getPreferenceType();

                // Type 102 picks timings by speed preset and type 101 by scanner choice. Any other
                // type leaves timerSpeeds unchanged.
                if(preference_type == ScannerSettings.PREFERENCE_TYPE_SCANNER_SPEED)
                {
                    // according to the specified scannerSpeed, we will calculate the startDelay and
                    // countDownInterval for the timer, in MILLISECONDS.
                    int scannerSpeed = scannerSettings.getScannerSpeed();
                    timerSpeeds = getTimerSpeedsBasedOnSpeedPreset(scannerSpeed);
                }
                else if(preference_type == ScannerSettings.PREFERENCE_TYPE_SCANNER_CHOICE)
                {
                    // according to the specified scannerChoice, we will calculate the startDelay and
                    // countDownInterval for the timer, in MILLISECONDS.
                    int scannerChoice = scannerSettings.getScannerChoice();
                    timerSpeeds = getTimerSpeedsBasedOnScannerChoicePreset(scannerChoice);
                }
            }

        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), Skustack.context, e);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // DO NOT TOUCH!
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // DO NOT TOUCH!
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        //--------------------------------------------------------------------------------
        // DO NOT MODIFY THIS ASPECT OF THIS METHOD!
        //--------------------------------------------------------------------------------
        scan(s);
        //--------------------------------------------------------------------------------
    }

    /**
     * Speeds 0 to 3 map to slow through very fast. Any other value falls back to VERY_FAST_SPEEDS.
     */
    private long[] getTimerSpeedsBasedOnSpeedPreset(int scannerSpeed) {
        long[] timerSpeeds = ScannerSettings.VERY_FAST_SPEEDS;

        switch (scannerSpeed)
        {
            case 0:{
                timerSpeeds = ScannerSettings.SLOW_SPEEDS;
                break;
            }
            case 1:{
                timerSpeeds = ScannerSettings.MED_SPEEDS;
                break;
            }
            case 2:{
                timerSpeeds = ScannerSettings.FAST_SPEEDS;
                break;
            }
            case 3:{
                timerSpeeds = ScannerSettings.VERY_FAST_SPEEDS;
                break;
            }
        }

        return timerSpeeds;
    }

    private long[] getTimerSpeedsBasedOnScannerChoicePreset(int scannerChoice) {
        long[] timerSpeeds = ScannerSettings.VERY_FAST_SPEEDS;

        switch (scannerChoice)
        {
            case 101:
            {
                timerSpeeds = ScannerSettings.GEN_SCAN_RING_GS_WT1000BT_SPEEDS;
                break;
            }
            case 102:
            {
                timerSpeeds = ScannerSettings.CT20_SPEEDS;
                break;
            }
            case 103:
            {
                timerSpeeds = ScannerSettings.KDC410_SPEEDS;
                break;
            }

            // An unknown scanner choice falls back to VERY_FAST_SPEEDS, set during the
            // declaration of timerSpeeds.
            default:
            {
                break;
            }
        }
        // returns the timerSpeeds
        return timerSpeeds;
    }

    public void finish()
    {
        // After timer runs we get the value inside the EditText an put it in the lastScannedUpc property
        // which will be used within the OnFinish method which is overriden in child classes
        lastScannedUpc = StringUtils.stripBarcodeSpaceChars(StringUtils.getStringFromEditText(this.scanField));

        // Detach the listener while clearing the field so clearing it does not start another scan.
        scanField.removeTextChangedListener(this);
        scanField.setText("");
        scanField.addTextChangedListener(this);

        productScanInProgress = false;
    }

    /**
     * Every non-blank change restarts the countdown, so finish runs timerSpeeds[0] ms after the
     * last character. Example: with a 100 ms start delay and characters arriving 20 ms apart, the
     * countdown keeps resetting, and finish runs 100 ms after the final character. Blank text does
     * not cancel a running timer.
     */
    private void scan(Editable s)
    {
        try
        {
            if(s.toString().trim().length() > 0){

                // Check if timer was already set in motion, if so we cancel and start it again
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    productScanInProgress = false;
                }

                // Create the timer that will try to call the finish() method
                timer = new ScanTimer(
                        timerSpeeds[0],
                        timerSpeeds[1]
                );

                // Finally lets start the timer
                timer.start();

                // If we are here we can be sure that the barcode scan is in progress due
                // to that we can change the flag
                productScanInProgress = true;
            }
        }
        catch (Exception e) // catches npe and runtime exceptions
        {
            Trace.printStackTrace(getClass(), Skustack.context, e);
        }
    }

    /**
     * Setting the text fires afterTextChanged, which starts the countdown just as a hardware scan
     * would. Null or blank input, or a failure while setting the text, logs an error instead.
     */
    public void scan(String scan)
    {
        try
        {
            if (scan != null && scan.trim().length() > 0) {
                this.scanField.setText(scan);
                return;
            }
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(),e);
        }
        try
        {
            Trace.logErrorWithMethodName(this.context, "Error occurred when trying to scan! ", new Object(){});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    //endregion METHODS


    //region INTERFACES
    public abstract void performOnFinish() ;
    //endregion INTERFACES


    //region GETTERS AND SETTERS
    public String getLastScannedID()
    {
        // Both getters return trimmed values, while the fields themselves keep any surrounding
        // spaces.
        return this.lastScannedID.trim();
    }

    public String getLastScannedUpc()
    {
        return this.lastScannedUpc.trim();
    }
    public void setLastScannedUpc(String test) { this.lastScannedUpc = test;    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public Context getContext() {
        return context;
    }
    public void setContext(Context context) {
        this.context = context;
    }
    //endregion GETTERS AND SETTERS


    //region SUBCLASSES
    // Timer that will try to run the finish() method defined above.
    protected class ScanTimer extends CountDownTimer
    {
        public ScanTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Not used, but required by the super class.
        }

        @Override
        public void onFinish()
        {
            // The barcode should be fully scanned at this point so lets call finish() method.
            finish();
            // finish must run first, because it fills lastScannedUpc and clears the field before
            // performOnFinish reads the value.
            performOnFinish();
        }
    }
    //endregion SUBCLASSES

}
