/*
 * Turns an EditText into a barcode input where a scan completes when the keyboard Go action fires,
 * not after a timer. The constructor attaches this text watcher and routes the Go action to
 * scan(). scan() reads and strips the field into lastScannedUpc, clears the field and calls the
 * subclass's performOnFinish. The watcher only tracks whether the field holds text, and
 * enableScanner and disableScanner attach or detach it while keeping the enabled flag in step.
 * scan(String) feeds text typed in code through the same field.
 */
package com.mobile.skustack.scanners;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.constants.MyPreferences;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.timers.EditTextFocusTimer;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.StringUtils;

public abstract class TextFieldScannerWithEnter implements TextWatcher, MyPreferences
{
    //region FIELDS
    protected String lastScannedUpc = "";
    protected StringBuilder builder = new StringBuilder();
    /**
     * True while the field holds non-blank text and set back to false once scan() consumes a
     * value.
     */
    protected boolean productScanInProgress = false;
    protected EditText scanField;
    protected Context context;

    /** Cancelled while a scan is handled and restarted afterwards. */
    protected EditTextFocusTimer focusTimer;

    /**
     * Starts true even when scanField is null and no watcher was attached.
     */
    protected boolean enabled = true;
    //endregion FIELDS


    //region CONSTRUCTORS
    public TextFieldScannerWithEnter(EditText scanField) {
        // Leaves context null; the error paths in scan(String) and afterTextChanged then log
        // against Skustack.context.
        this(null, scanField);
    }

    public TextFieldScannerWithEnter(Context context, EditText scanField) {
        this.context = context;
        this.scanField = scanField;
        // Built even when scanField is null, so scan() can cancel and restart it without a null
        // check.
        this.focusTimer = new EditTextFocusTimer(scanField, 35, 35);
        if(this.scanField != null) {
            this.scanField.addTextChangedListener(this);
            // Only wired when the field exists; pressing Go on the keyboard runs scan() with no
            // argument.
            EditTextUtils.setEditTextImeOptionListener_New(scanField, EditorInfo.IME_ACTION_GO, this::scan);
        }
    }
    //endregion CONSTRUCTORS


    //region METHODS
    public boolean disableScanner() {
        // Returns true only when it actually detached the watcher. It returns false when already
        // disabled, when scanField is null, or when an exception occurred, and it leaves enabled
        // unchanged in those cases.
        try {
            if (enabled) {
                if (this.scanField != null) {
                    scanField.removeTextChangedListener(this);
                    // The field is cleared after the watcher is removed, so clearing does not
                    // reach afterTextChanged.
                    scanField.setText("");
                    enabled = false;
                    ConsoleLogger.infoConsole(getClass(), "Scanner disabled");
                    return true;
                }
            } else {
                ConsoleLogger.warningConsole(getClass(), "Did not disable the scanner because the scanner is already disabled. this.isEnabled() = " + enabled);
            }
        } catch (Exception e) {Trace.printStackTrace(getClass(), e);}
        return false;
    }

    public void enableScanner()
    {
        enableScanner(true);
    }
    /**
     * Passing false keeps whatever text is already in the field, and the watcher sees only later
     * edits.
     */
    public void enableScanner(boolean clearText) {
        try {
            // Enabling while already enabled only logs a warning, so the listener is never
            // attached twice. When clearText is true, the field is cleared before the listener is attached.
            if (!enabled) {
                if (this.scanField != null) {
                    if (clearText)
                        scanField.setText("");
                    scanField.addTextChangedListener(this);
                    enabled = true;
                    ConsoleLogger.infoConsole(getClass(), "Scanner enabled");
                }
            } else {
                ConsoleLogger.warningConsole(getClass(), "Did not enable the scanner because the scanner is already enabled. this.isEnabled() = " + enabled);
            }

        } catch (Exception e) {Trace.printStackTrace(getClass(), e);}
    }

    /** Reads the scanned value from the scanField, clears the field and calls {@link #performOnFinish()}.
     *  Empty scans are ignored. */
    public void scan()
    {
        ConsoleLogger.infoConsole(getClass(), "scan()");
        if (this.scanField != null)
        {
            // The focus timer is paused while the scan is handled and restarted on both the
            // empty-scan and the completed path.
            focusTimer.cancel();
            // The value is stored before the field is cleared, so subclasses read lastScannedUpc,
            // not the field.
            lastScannedUpc = StringUtils.stripBarcodeSpaceChars(StringUtils.getStringFromEditText(this.scanField));
            if(lastScannedUpc.trim().length() == 0) {
                focusTimer.start();
                return;
            }
            Trace.logActionWithMethodName(this.context, "Scan initiated: " + lastScannedUpc, new Object() {});
            // With the watcher attached, clearing triggers afterTextChanged, which also resets
            // productScanInProgress.
            scanField.setText("");
            productScanInProgress = false;
            performOnFinish();
            focusTimer.start();
        }
        else
        {
            // A null field only logs an error and skips performOnFinish.
            Trace.logErrorAndErrorConsole("Error inside TextFieldScannerWithEnter.scan(): scanField == null ");
        }
    }
    /** Sets the scanField's text to the passed <b>String</b>, then dispatches an Enter key press. */
    public void scan(String scan) {
        try
        {
            // Null or blank input skips setting the text and falls through to the error log below.
            if (scan != null && scan.trim().length() > 0) {
                this.scanField.setText(scan);
                EditTextUtils.forceKeyPress(scanField, KeyEvent.KEYCODE_ENTER);
                return;
            }
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(),e);
        }
        try
        {
            // Falls back to the application-wide context when this scanner was built without one.
            Trace.logErrorWithMethodName(this.context == null ? Skustack.context : this.context, "Error occurred when trying to scan! ", new Object(){});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /** Called from {@link #scan()} after a non-empty scan has been read. */
    public abstract void performOnFinish();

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
        ConsoleLogger.infoConsole(getClass(), "afterTextChanged(s)");
        ConsoleLogger.infoConsole(getClass(), "s = " + s);
        ConsoleLogger.infoConsole(getClass(), "s.toString = " + s.toString());

        try{
            // Whitespace-only text counts as empty, so it does not mark a scan in progress.
            if (s.toString().trim().length() > 0)
                productScanInProgress = true;
            else
                productScanInProgress = false;
        }
        catch (Exception e) // catches npe and runtime exceptions
        {
            Trace.printStackTrace(getClass(), this.context == null ? Skustack.context : this.context, e);
        }
    }
    //endregion METHODS


    //region GETTERS AND SETTERS

    public String getLastScannedUpc()
    {
        return this.lastScannedUpc.trim();
    }
    /**
     * Stores the value as given; getLastScannedUpc trims it on read.
     */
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

}
