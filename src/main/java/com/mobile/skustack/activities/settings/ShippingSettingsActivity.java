/*
 * Shows the stored ShipUI access token and its details, keeps an "expires in" countdown up to
 * date, and lets the user delete the token or fetch a new one. onCreate loads the saved token
 * through ShipUITokenUtils and hands it to initShipUIToken, which fills the views through
 * displayTokenDetails and starts or cancels a HandlerTimer whose ticks rewrite only the countdown
 * field. The menu's delete-cache item clears the stored token and resets the screen to its empty
 * state. The fetch button asks for confirmation while the current token still has more than a
 * second left. The timer is cancelled in onPause, onStop, onDestroy and before fetching, and
 * restarted in onStart and onResume.
 */
package com.mobile.skustack.activities.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.exceptions.UserNotLoggedInException;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.ShipUIToken;
import com.mobile.skustack.timers.HandlerTimer;
import com.mobile.skustack.utils.DateTimeUtils;
import com.mobile.skustack.utils.ShipUITokenUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ShippingSettingsActivity extends CommonActivity implements View.OnClickListener {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Two menu resources are inflated into the same menu; only R.id.deleteCache is handled
        // here, and other items fall through to the superclass.
        getMenuInflater().inflate(R.menu.activity_general_settings, menu);
        getMenuInflater().inflate(R.menu.activity_with_settings_button, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.deleteCache:
                onClearCacheClicked();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_settings);
        this.detailsLayout = findViewById(R.id.detailsLayout);
        this.accessTokenField = findViewById(R.id.accessTokenField);
        Button getAccessTokenUrlButton = findViewById(R.id.getAccessTokenUrlButton);
        this.tokenTypeView = findViewById(R.id.tokenTypeView);
        this.userView = findViewById(R.id.userView);
        this.issuedOnView = findViewById(R.id.issuedOnView);
        this.expiresOnView = findViewById(R.id.expiresOnView);
        this.expiresInView = findViewById(R.id.expiresInView);

        // When no user is logged in, the exception is only logged and initShipUIToken is never
        // called. shipUIToken then stays null, so timer ticks do nothing and the fetch button
        // fetches without asking.
        try{
            ShipUIToken shipUIToken = ShipUITokenUtils.getShipUITokenPref();
            initShipUIToken(shipUIToken);
        }catch(UserNotLoggedInException ex){
            Trace.printStackTrace(getClass(), ex);
        }

        getAccessTokenUrlButton.setOnClickListener(this);
    }

    private LinearLayout detailsLayout;
    private EditText accessTokenField;
    private TextView tokenTypeView, userView, issuedOnView, expiresOnView, expiresInView;

    /**
     * A null token blanks every field and hides the details layout; otherwise the fields are
     * filled and the layout is shown. A missing expiry leaves the expiry and countdown fields
     * empty instead of failing.
     */
    private void displayTokenDetails(final ShipUIToken token) {
        if (token == null) {
            this.detailsLayout.setVisibility(View.GONE);
            this.accessTokenField.setText("");
            this.tokenTypeView.setText("");
            this.userView.setText("");
            this.issuedOnView.setText("");
            this.expiresOnView.setText("");
            this.expiresInView.setText("");
            return;
        }
        this.accessTokenField.setText(token.getAccessToken());
        this.tokenTypeView.setText(token.getTokenType());
        this.userView.setText(token.getUserName());
        this.issuedOnView.setText(token.getIssued().toString("EEE, MMM dd, yyyy HH:mm:ss"));
        final DateTime expires = token.getExpires();
        this.expiresOnView.setText(expires != null ? expires.toString("EEE, MMM dd, yyyy HH:mm:ss") : "");
        // The countdown is computed once here; timer ticks keep it current afterwards.
        final DateTime now = new DateTime(new Date());
        final String timeDifferenceFormattedString = expires != null
                ? DateTimeUtils.getTimeDifferenceFormattedString(now, expires) : "";
        this.expiresInView.setText(timeDifferenceFormattedString);
        this.detailsLayout.setVisibility(View.VISIBLE);
    }

    private ShipUIToken shipUIToken;

    public void initShipUIToken(final ShipUIToken token) {
        // The field must be set before the timer starts, because each tick reads shipUIToken.
        this.shipUIToken = token;
        displayTokenDetails(token);
        if (this.shipUIToken != null) {
            this.timer.start();
        } else {
            this.timer.cancel();
        }
    }

    /**
     * The screen resets only when clearShipUIToken reports true, so a clear that returns false
     * leaves the old details shown; any exception is logged.
     */
    private void onClearCacheClicked() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("title", getString(R.string.Delete_ShipUI_Access_Token));
        hashMap.put("msg", getString(R.string.Delete_ShipUI_Access_Token_Warning));
        hashMap.put("pos", getString(R.string.Delete));
        hashMap.put("neg", getString(R.string.Cancel));

        DialogManager.showMessage(this, hashMap, new SimpleDialogClickListener() {
            @Override
            public void listenForPositiveClick(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                try {
                    boolean cleared = ShipUITokenUtils.clearShipUIToken();
                    if (cleared) {
                        initShipUIToken(null);
                    }
                } catch (final Exception ex) {
                    Trace.printStackTrace(getClass(), ex);
                }
            }
        });

    }

    /**
     * Each tick updates only expiresInView from the current shipUIToken and skips when there is no
     * token or no expiry. Exceptions are caught and logged so they do not propagate out of
     * onTimeExpired.
     */
    private HandlerTimer timer = new HandlerTimer(1000, true) {
        @Override
        public void onTimeExpired() {
            try {
                if (shipUIToken != null && shipUIToken.getExpires() != null) {
                    final DateTime now = new DateTime(new Date());
                    final String timeDifferenceFormattedString = DateTimeUtils
                            .getTimeDifferenceFormattedString(now, shipUIToken.getExpires());
                    expiresInView.setText(timeDifferenceFormattedString);
                }
            } catch (final Exception ex) {
                Trace.printStackTrace(getClass(), ex);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Only the fetch-token button is handled here.
        if (view == null || view.getId() != R.id.getAccessTokenUrlButton) {
            return;
        }
        final DateTime now = new DateTime(new Date());
        // With no token or no expiry there is nothing to lose, so the fetch runs at once.
        if (this.shipUIToken == null || this.shipUIToken.getExpires() == null) {
            fetchNewToken();
            return;
        }
        final long differenceMilliSeconds = DateTimeUtils
                .getDifferenceMilliSeconds(now, shipUIToken.getExpires());
        // Confirmation is asked only when the difference from now to the expiry exceeds 1000 ms.
        // For example, an expiry 5 minutes ahead gives about 300000, and the dialog shows the
        // remaining time; a token within a second of expiry is replaced without asking.
        if (differenceMilliSeconds > 1000L) {
            final Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("title", getString(R.string.Fetch_New_Access_Token));
            final String timeDifferenceFormattedString = DateTimeUtils
                    .getTimeDifferenceFormattedString(now, this.shipUIToken.getExpires());
            hashMap.put("msg",
                    getString(R.string.Fetch_New_Access_Token_Warning) + timeDifferenceFormattedString);
            hashMap.put("pos", getString(R.string.Yes));
            hashMap.put("neg", getString(R.string.No));
            DialogManager.showMessage(this, hashMap, new SimpleDialogClickListener() {

                @Override
                public void listenForPositiveClick(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    fetchNewToken();
                }
            });
        } else {
            fetchNewToken();
        }
    }

    private void fetchNewToken() {
        // Stopped before the request so the countdown stops ticking for the token being replaced.
        this.timer.cancel();
        ShipUITokenUtils.fetchNewToken(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.timer.cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.timer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelled here and in onStop and onDestroy. onStart and onResume start it again even
        // when shipUIToken is null, which the tick tolerates.
        this.timer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.timer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.timer.start();
    }
}
