/*
 * Runs a ship-verify screen in which each finished scan is sent to a web-service call. Three
 * spinners pick that call: mode (basic or advanced), scan type (tracking or order number) and
 * action (verify, unverify or check), and their listeners copy each choice into the inner scanner
 * subclass. Results come back as coloured messages, either through logResults or as a JSON list in
 * onActivityResult. Each message is put at the top of a history card that slides in from the left.
 * While the card is open the scanner is disabled. The spinner listeners keep the choices
 * consistent: advanced mode forces tracking-number verify, and picking unverify or check switches
 * back to basic mode.
 */
package com.mobile.skustack.activities;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.helpers.AnimationHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.scanners.TrackingNumberCompatibleScanner;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.OnItemSelectedListenerWithCounter;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ScreenManager;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.utils.ViewUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShipVerifyActivity extends CommonActivity
{
    /**
     * The mode, action and scan-type constants are spinner positions, so a selected position is
     * compared with them directly and stored as is; the saved mode preference holds the same 0 or
     * 1.
     */
    private final int MODE_BASIC = 0;
    private final int MODE_ADVANCED = 1;
    public static final int ACTION_VERIFY = 0;
    public static final int ACTION_UNVERIFY = 1;
    public static final int ACTION_CHECK = 2;

    private final int SCANNER_TYPE_TRACKING_NUMBER = 0;
    private final int SCANNER_TYPE_ORDER_NUMBER = 1;

    private EditText shipVerifyScanField;
    private Spinner shipVerifyModeSpinner;
    private Spinner shipVerifyActionSpinner;
    private Spinner shipVerifyScanTypeSpinner;

    private CardView shipVerifyLogCard;
    private LinearLayout shipVerifyLogLayout;

    private ShipVerifyScanner scanner;

    /**
     * Set only in HistoryCardAnimationListener.onAnimationEnd, so it flips when a slide finishes,
     * not when it starts; back presses during a slide still see the old state.
     */
    private boolean isHistoryShowing = false;

    /**
     * One listener instance is shared by every slide, so toggleHistoryLayout must set its show
     * flag before starting each animation.
     */
    private HistoryCardAnimationListener historyCardAnimationListener =
            new HistoryCardAnimationListener();

    @Override
    public void onBackPressed()
    {
        // When the history card is open, Back closes it and leaves the activity running; only a
        // second press reaches the default Back handling.
        if (this.isHistoryShowing)
        {
            toggleHistoryLayout(false);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        this.getMenuInflater().inflate(R.menu.activity_ship_verify, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.history)
        {
            toggleHistoryLayout(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ship_verify_new);
        setupToolbar();
        initToolbarShadow();
        showToolbarShadow();

        shipVerifyScanField = (EditText) findViewById(R.id.shipVerifyScanField);

        shipVerifyModeSpinner = (Spinner) findViewById(R.id.shipVerifyMode);
        shipVerifyScanTypeSpinner = (Spinner) findViewById(R.id.shipVerifyScanTypeSpinner);
        shipVerifyActionSpinner = (Spinner) findViewById(R.id.shipVerifyActionSpinner);
        shipVerifyLogCard = (CardView) findViewById(R.id.shipVerifyLogCard);
        shipVerifyLogLayout = (LinearLayout) findViewById(R.id.shipVerifyLogLayout);

        final Button closeHistoryButton = (Button) findViewById(R.id.closeHistoryButton);
        final Button clearHistoryButton = (Button) findViewById(R.id.clearHistoryButton);

        this.scanner = new ShipVerifyScanner(this, shipVerifyScanField);

        // The stored position is applied to the spinner and the scanner before the listener is
        // attached, so the scanner starts in the saved mode even if no selection callback follows.
        int prefSavedMode =
                Skustack.getPreferenceInt("SHIP_VERIFY_SAVE_MODE", MODE_BASIC);

        // set listeners/default values for spinners & stuff
        {
            shipVerifyModeSpinner.setSelection(prefSavedMode);
            scanner.setMode(prefSavedMode);
            shipVerifyModeSpinner.setOnItemSelectedListener(
                    new OnItemSelectedListenerWithCounter()
                    {
                        @Override
                        public void onItemSelectedWithCounter
                                (
                                        AdapterView<?> parent,
                                        View view,
                                        int position,
                                        long id
                                )
                        {
                            scanner.setMode(position);
                            // The mode is saved as soon as it changes, so the next visit to this
                            // screen reopens in the same mode.
                            Skustack.postPref(
                                    "SHIP_VERIFY_SAVE_MODE",
                                    scanner.getMode()
                            );

                            // if advanced mode, turn action to 'Verify' so
                            // it runs pick list -> ship verify
                            if (position == MODE_ADVANCED)
                            {
                                // Advanced mode supports only the tracking-number verify path
                                // here, so the scan type and action are forced to match. Each
                                // setSelection runs only if that spinner's position actually
                                // differs from the target.
                                if (shipVerifyScanTypeSpinner.
                                        getSelectedItemPosition() !=
                                        SCANNER_TYPE_TRACKING_NUMBER)
                                {
                                    shipVerifyScanTypeSpinner.
                                            setSelection(SCANNER_TYPE_TRACKING_NUMBER);
                                }
                                if (shipVerifyActionSpinner.
                                        getSelectedItemPosition() !=
                                        ACTION_VERIFY)
                                {
                                    shipVerifyActionSpinner.
                                            setSelection(ACTION_VERIFY);
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {}
                    }
            );
            shipVerifyScanTypeSpinner.setOnItemSelectedListener(
                    new OnItemSelectedListenerWithCounter()
                    {
                        @Override
                        public void onItemSelectedWithCounter
                                (
                                        AdapterView<?> parent,
                                        View view,
                                        int position,
                                        long id
                                )
                        {
                            // Besides telling the scanner how to read the next scan, the hint is
                            // changed so the empty field tells the user which number to scan.
                            scanner.setUsingTrackingNumber(
                                    position == SCANNER_TYPE_TRACKING_NUMBER);
                            shipVerifyScanField.setHint(
                                    getString(position == SCANNER_TYPE_TRACKING_NUMBER ?
                                            R.string.scan_tracking_number :
                                            R.string.scan_order_number
                                    )
                            );
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {}
                    }
            );
            shipVerifyActionSpinner.setOnItemSelectedListener(
                    new OnItemSelectedListenerWithCounter()
                    {
                        @Override
                        public void onItemSelectedWithCounter
                                (
                                        AdapterView<?> parent,
                                        View view,
                                        int position,
                                        long id
                                )
                        {
                            scanner.setAction(position);
                            // if non-verify action is selected, and advanced mode is
                            // on, deactivate it
                            if ((position == ACTION_UNVERIFY ||
                                    position == ACTION_CHECK) &&
                                    shipVerifyModeSpinner.getSelectedItemPosition() !=
                                    MODE_BASIC)
                            {
                                shipVerifyModeSpinner.setSelection( MODE_BASIC );
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {}
                    }
            );
        }

        // create click listener for button views
        View.OnClickListener onButtonClickRunAddItems =
                View ->
                {
                    // One handler serves both history buttons and tells them apart by view id; ids
                    // it doesn't know are ignored.
                    if (View != null)
                    {
                        int id = View.getId();

                        if (id == R.id.closeHistoryButton)
                        {
                            toggleHistoryLayout(false);
                        }
                        else if (id == R.id.clearHistoryButton)
                        {
                            clearHistory();
                        }
                    }
                };

        // set listener for buttons
        closeHistoryButton.setOnClickListener( onButtonClickRunAddItems );
        clearHistoryButton.setOnClickListener( onButtonClickRunAddItems );


        // Runs the hide path once at start-up. This enables the scanner and, through the animation
        // listener, leaves the card invisible. The card may not be laid out yet, so its width is 0
        // and the slide moves it from 0 to 0.
        toggleHistoryLayout(false);

        ConsoleLogger.infoConsole(getClass(), "ShipVerifyActivity onCreate() end 3");
    }

    private void clearHistory()
    {
        // After clearing, the close path runs. Reopening is then blocked by the empty-history
        // check in toggleHistoryLayout until a new message is logged.
        shipVerifyLogLayout.removeAllViews();
        toggleHistoryLayout(false);
    }

    public void logResults( String msg, int color )
    {
        try
        {
            // Each message gets its own TextView, so the history grows by one row per call and is
            // emptied only by clearHistory.
            final TextView textView = new TextView(this);

            // set text size based on device type
            ViewUtils.setTextViewTextSizeByDimen(
                    this,
                    textView,
                    ( ScreenManager.getInstance().isTablet() ?
                            R.dimen.textsize_med2 :
                            R.dimen.textsize_small )
            );

            textView.setText( msg );
            textView.setTextColor( color );

            LinearLayout.LayoutParams layoutParams =
                    LayoutParamsUtils.getLinearLayoutParamsMatchAndWrap();
            // The 10 dp gap is converted to pixels for the screen density. Adding at index 0 puts
            // the newest message at the top.
            layoutParams.bottomMargin = ViewUtils.convertDpToPixelScaled( this, 10 );

            shipVerifyLogLayout.addView(
                    textView,
                    0,
                    layoutParams
            );

        }
        catch ( Exception e )
        {
            // A failure is traced and the message is dropped; nothing is passed back to the
            // caller.
            Trace.printStackTrace( this.getClass(), this, e );
        }
    }

    /**
     * Logs each entry as a message with its colour, in the map's own iteration order. Each entry
     * is removed after it is shown, so the caller's map is empty afterwards. If the iterator
     * refuses removal, the first message is already logged when the exception is caught and
     * traced, and the rest are skipped.
     */
    public void logResults( Map<String, Integer> messageMap )
    {
        try
        {
            Iterator<Map.Entry<String,Integer>> iter = messageMap.entrySet().iterator();
            while ( iter.hasNext() )
            {
                Map.Entry<String,Integer> entry = iter.next();
                logResults(
                        entry.getKey(),
                        entry.getValue()
                );
                iter.remove();
            }
        }
        catch ( Exception e )
        {
            Trace.printStackTrace( this.getClass(), this, e );
        }
    }

    /**
     * Shows the card at the start of a slide-in, so it is visible while it moves, and hides it
     * only at the end of a slide-out. It then records the final state in isHistoryShowing.
     */
    private class HistoryCardAnimationListener implements Animator.AnimatorListener
    {
        private boolean isShow = false;

        private HistoryCardAnimationListener(){
            this( false );
        }
        private HistoryCardAnimationListener(boolean isShow){
            this.isShow = isShow;
        }

        @Override
        public void onAnimationStart(Animator animation)
        {
            if ( isShow )
            {
                shipVerifyLogCard.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            if ( !isShow )
            {
                shipVerifyLogCard.setVisibility(View.INVISIBLE);
            }
            isHistoryShowing = isShow;
        }

        /**
         * A cancelled slide leaves the visibility and isHistoryShowing as they were; only
         * onAnimationEnd updates them.
         */
        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}

        public void setShow( boolean isShow )
        {
            this.isShow = isShow;
        }
        public boolean isShow()
        {
            return this.isShow;
        }
    }

    /**
     * Toggles whether history panel is visible
     * @param show true if history panel should slide in from off-screen
     *             on the left, false otherwise
     */
    private void toggleHistoryLayout( boolean show )
    {
        try
        {
            // Opening an empty history only shows a toast and returns. The scanner stays enabled
            // and no animation runs.
            if ( show && shipVerifyLogLayout.getChildCount() == 0 )
            {
                ToastMaker.makeShortToast(this,
                        getString(R.string.no_history)
                );
                return;
            }

            // The card's current width sets the slide distance. For example, with a width of 600
            // px, showing animates translationX from -600 to 0 over 500 ms, and hiding animates
            // from 0 to -600.
            int width = shipVerifyLogCard.getWidth();
            // we must set this to 'show' beforehand so animation listener onEnd()
            // calls know whether to set the view to be visible or invisible
            historyCardAnimationListener.setShow( show );
            if ( show )
            {
                // when panel is visible, disable scanner
                scanner.disableScanner();

                AnimationHelper.translationX(
                        shipVerifyLogCard,
                        -width, 0f, 500, historyCardAnimationListener);
            }
            else
            {
                // when panel is invisible, scanner can be enabled
                scanner.enableScanner();

                AnimationHelper.translationX(
                        shipVerifyLogCard,
                        0f, -width, 500, historyCardAnimationListener);
            }
        }
        catch ( Exception e )
        {
            // An exception here is only traced, so the card and scanner may be left in whatever
            // state was reached before it was thrown.
            Trace.printStackTrace( this.getClass(), e );
        }
    }

    /**
     * Keeps the mode and action the spinners last set, and reads the scan-type flag and last scan
     * held by its scanner parent class; performOnFinish reads all of them when a scan finishes.
     */
    private class ShipVerifyScanner extends TrackingNumberCompatibleScanner
    {
        private int mode;
        private int action;
        private ShipVerifyScanner(Context ctx, EditText userInput)
        {
            super(ctx, userInput);
        }

        /**
         * lastScannedUpc holds the raw scan. For order numbers it is parsed to a number. The
         * advanced path uses Integer.parseInt, which throws NumberFormatException on non-digits or
         * values beyond int range. That exception is caught and reported as an error.
         */
        @Override
        public void performOnFinish()
        {
            // The action chooses the branch. An action value other than the three constants
            // matches no case, so the scan is ignored.
            switch ( action )
            {
                case ACTION_VERIFY:
                {
                    // Basic verify and basic unverify call the same methods and differ only in the
                    // final boolean: true here, false in the unverify case. Order numbers are
                    // first converted with ValueParser.parseLong.
                    if ( mode == MODE_BASIC )
                    {
                        if ( isUsingTrackingNumber )
                        {
                            WebServiceCaller.shipVerifyBeginFromTracking(
                                    ShipVerifyActivity.this,
                                    lastScannedUpc,
                                    true
                            );
                        }
                        else
                        {
                            WebServiceCaller.shipVerifyBeginFromFromOrder(
                                    ShipVerifyActivity.this,
                                    ValueParser.parseLong(lastScannedUpc),
                                    true
                            );
                        }
                    }
                    else
                    {
                        if ( isUsingTrackingNumber )
                        {
                            // The advanced path starts from a pick-list fetch instead of starting
                            // ship verify directly.
                            WebServiceCaller.pickListFetchOrderBased_WithShipVerify(
                                    ShipVerifyActivity.this,
                                    lastScannedUpc
                            );
                        }
                        else
                        {
                            try
                            {
                                WebServiceCaller.pickListFetchOrderBased_WithShipVerify_OrderID(
                                        ShipVerifyActivity.this,
                                        Integer.parseInt( lastScannedUpc )
                                );
                            }
                            catch ( NumberFormatException e )
                            {
                                ToastMaker.error(
                                        ShipVerifyActivity.this,
                                        "Invalid order number: " + lastScannedUpc
                                );
                                Trace.printStackTrace( ShipVerifyActivity.class, ShipVerifyActivity.this, e );
                            }
                        }
                    }
                    break;
                }
                case ACTION_UNVERIFY:
                {
                    if ( mode == MODE_BASIC )
                    {
                        if ( isUsingTrackingNumber )
                        {
                            WebServiceCaller.shipVerifyBeginFromTracking(
                                    ShipVerifyActivity.this,
                                    lastScannedUpc,
                                    false
                            );
                        }
                        else
                        {
                            WebServiceCaller.shipVerifyBeginFromFromOrder(
                                    ShipVerifyActivity.this,
                                    ValueParser.parseLong(lastScannedUpc),
                                    false
                            );
                        }
                    }
                    else
                    {
                        // Advanced unverify makes no service call. It shows an error toast and
                        // logs the same message with the calling method's name, taken from the
                        // anonymous object.
                        String message = ShipVerifyActivity.this.getString(R.string.cant_shipunverify_in_advanced);

                        ToastMaker.error
                                (
                                        ShipVerifyActivity.this,
                                        message
                                );
                        Trace.logErrorWithMethodName(
                                ShipVerifyActivity.this,
                                message,
                                new Object() {}
                        );
                    }
                    break;
                }
                case ACTION_CHECK:
                {
                    // Check does not look at the mode. It calls the same method with either the
                    // raw tracking string or the order number parsed to a long.
                    if ( isUsingTrackingNumber )
                    {
                        WebServiceCaller.shipVerifyIsVerified(
                                ShipVerifyActivity.this,
                                lastScannedUpc
                        );
                    }
                    else
                    {
                        WebServiceCaller.shipVerifyIsVerified(
                                ShipVerifyActivity.this,
                                ValueParser.parseLong( lastScannedUpc )
                        );
                    }
                    break;
                }
            }
        }

        public void setMode( int mode )
        {
            this.mode = mode;
        }
        public int getMode()
        {
            return mode;
        }
        public void setAction( int action )
        {
            this.action = action;
        }
        public int getAction()
        {
            return action;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result for request code 103 or 104 is read; any other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK && (requestCode == 103 || requestCode == 104)) {
            try {

                // The "logs" extra must be a JSON array of objects, each with a "text" string and
                // an int "color". A missing extra, bad JSON or a missing key throws; the exception
                // is caught and traced.
                String bundle = data.getStringExtra("logs").trim();

                JSONArray logsArray = new JSONArray(bundle);

                // Entries are logged in array order, and each logResults call puts its row at the
                // top, so the array's last entry ends up first on screen. If an entry fails, the
                // earlier entries stay logged and the rest are skipped.
                for (int i = 0; i < logsArray.length(); i++) {

                    JSONObject obj = logsArray.getJSONObject(i);

                    logResults(obj.getString("text"), obj.getInt("color"));
                }

            } catch (Exception e) {
                Trace.printStackTrace(getClass(), e);
            }
        }
    }
}
