/*
 * Lets the user enter a team name, looks up the matching server URL over HTTP, and moves on to the
 * subscription screen with that URL. onCreate binds the views and shows the team-name layout, and
 * the next button's listener checks the input before calling getServerInfoFromTeamName. That
 * method builds its own Retrofit client with getRetrofitInstanceForLogin, shows a progress dialog
 * that can cancel the request, and enqueues the lookup. Its callbacks arrive on the main thread,
 * dismiss the dialog, and either launch AddSubscriptionActivity or show a toast. The shared
 * handler carries all delayed work, and onDestroy clears it.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.CheckTeamNameResponse;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.TeamName;
import com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetroService;
import com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetrofitClientInstance;
import com.mobile.skustack.helpers.BrowserHelper;
import com.mobile.skustack.manager.ProgressDialogInstance;
import com.mobile.skustack.models.skustackBasic.Server;
import com.mobile.skustack.retrofit.HttpLoggingInterceptorCustom;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TeamNameFragWorkflow extends AppCompatActivity {
    private EditText teamNameEText;
    private ImageButton nextBut;
    /**
     * Holds the text last read from the team-name field by the next button's listener; it is
     * package-private and is reset on each click.
     */
    String team;
    private TextView forgotTNTV, dontHaveTNTV;
    private CardView checkTeamCV;
    private EditText serverIDEText, emailEText, passwordEText;
    private LinearLayout hasTeamLayout, noTeamNameLayout;
    private String TAG = TeamNameFragWorkflow.class.getSimpleName();
    /**
     * Chooses which layout toggleNoTeamNameLayout shows and which branch the next button's
     * listener takes; true means the team-name path.
     */
    private boolean hasTeamNameShowing = true;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the runnables posted here run on the UI thread.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_name_frag_workflow);
        teamNameEText = findViewById(R.id.teamNameEText);
        nextBut = findViewById(R.id.nextBut);
        forgotTNTV = findViewById(R.id.forgotTNTV);
        checkTeamCV = findViewById(R.id.checkTeamCV);
        dontHaveTNTV = findViewById(R.id.dontHaveTNTV);
        serverIDEText = findViewById(R.id.serverIDEText);
        hasTeamLayout = findViewById(R.id.haveTeamNameLayout);
        noTeamNameLayout = findViewById(R.id.noTeamNAmeLayout);
        serverIDEText = findViewById(R.id.serverIDEText);
        emailEText = findViewById(R.id.emailEText);
        passwordEText = findViewById(R.id.passwordEText);
        // Runs with the initial true value, so the screen opens with the team-name layout visible
        // and the credentials layout gone.
        toggleNoTeamNameLayout(hasTeamNameShowing);

        dontHaveTNTV.setOnClickListener(v -> redirectToCreateTeamName());

        nextBut.setOnClickListener(new NextButtonClickListener());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable on this handler, including the 4-second
        // browser redirect and the 2-second login launch, so neither fires against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so it can read the activity's fields and flag directly.
     */
    public class NextButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (hasTeamNameShowing) {
                try {
                    team = teamNameEText.getText().toString();

                    // An empty name shakes the card and sends nothing; a name of three or more
                    // characters starts the server lookup, and a one- or two-character name takes
                    // neither branch.
                    if (team.isEmpty()) {
                        //handle empty team name
                        Animation shakeAnimation = AnimationUtils.loadAnimation(TeamNameFragWorkflow.this, R.anim.shake);
                        checkTeamCV.startAnimation(shakeAnimation);
                    } else if (team.length() > 2) {

                        //call for server id
                        getServerInfoFromTeamName();

                    }
                } catch (Exception e) {
                    // A failure while reading the field or starting the lookup is only printed,
                    // and the button stays usable for another try.
                    e.printStackTrace();

                }

            } else if (passwordEText.getText().toString().isEmpty() | emailEText.getText().toString().isEmpty() |
                    serverIDEText.getText().toString().isEmpty()) {
                //shake when any field is empty
                Animation shakeAnimation = AnimationUtils.loadAnimation(TeamNameFragWorkflow.this, R.anim.shake);
                // Reached only on the credentials path; the non-short-circuit | reads all three
                // fields every time before deciding to shake.
                checkTeamCV.startAnimation(shakeAnimation);
            }
        }
    }

    /**
     * The parameter shadows the field of the same name. True shows the team-name layout with the
     * create-a-team prompt, and false swaps in the credentials layout, changes the prompt text and
     * hides the forgot-name link.
     */
    public void toggleNoTeamNameLayout(Boolean hasTeamNameShowing) {
        if (hasTeamNameShowing) {
            hasTeamLayout.setVisibility(View.VISIBLE);
            noTeamNameLayout.setVisibility(View.GONE);
            dontHaveTNTV.setText(getString(R.string.don_t_have_a_team_name));

        } else {
            hasTeamLayout.setVisibility(View.GONE);
            noTeamNameLayout.setVisibility(View.VISIBLE);
            dontHaveTNTV.setText(getString(R.string.already_have_team_name));
            forgotTNTV.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a please-wait dialog with no buttons, then after 4000 ms dismisses it and opens the
     * sign-up page in the browser. Because the redirect is posted on handler, leaving the activity
     * within those 4 seconds cancels it through onDestroy.
     */
    private void redirectToCreateTeamName() {
        try {
            String message = getString(R.string.please_wait_msg);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TeamNameFragWorkflow.this);
            alertDialogBuilder.setTitle(message);
            alertDialogBuilder.setMessage("You are being redirected to create your team name. After you create it, click back to return to ShelfDesk.");
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

            handler.postDelayed(() -> {
                alertDialog.dismiss();
                BrowserHelper.launchBrowser(this, "https://login.shelfdesk.example");
            }, 4000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These are milliseconds, and getRetrofitInstanceForLogin passes them with
     * TimeUnit.MILLISECONDS: 30 * 1000 gives a 30-second connect timeout, and the read and write
     * timeouts are 45 seconds each.
     */
    private static final int DEFAULT_TIMEOUT_CONNECT = 30 * 1000;
    private static final int DEFAULT_TIMEOUT_READ = 45 * 1000;
    private static final int DEFAULT_TIMEOUT_WRITE = 45 * 1000;
    /**
     * Reads the trimmed-or-raw field through EditTextUtils, opens a fresh Retrofit service, shows
     * a progress dialog, and enqueues getServerInfo; all later UI work happens in the callback.
     */
    private void getServerInfoFromTeamName() {
        RetroService serverService = getRetrofitInstanceForLogin().create(RetroService.class);
        String teamName = EditTextUtils.getStringFromEditText(teamNameEText);

        ConsoleLogger.infoConsole(this.getClass(), "TeamName = " + teamName);

        // Declared final so that both progress-dialog listeners below can cancel this same call.
        final Call<Server> getServerFromTeamName = serverService.getServerInfo(teamName);

        //show progress
        ProgressDialogInstance.getInstance().show(TeamNameFragWorkflow.this, "Please Wait", "Getting your server info",
                dialog -> {
                    //Cancel the call
                    dialog.dismiss();
                    // Both listeners dismiss the dialog and cancel the request. Cancelling an
                    // enqueued Retrofit call reports onFailure with an IOException, so the user
                    // then sees the try-later toast.
                    getServerFromTeamName.cancel();
                }, dialog -> {
                    dialog.dismiss();
                    //Cancel the call
                    getServerFromTeamName.cancel();
                });

        // Runs on the main looper because of the callback executor set in
        // getRetrofitInstanceForLogin, so showing toasts and starting activities here needs no
        // thread switch.
        getServerFromTeamName.enqueue(new Callback<Server>() {
            @Override
            public void onResponse(Call<Server> call, Response<Server> response) {

                //Check for the status
                int statusCode = response.code();
                // Inside this anonymous callback, this.getClass() names the callback class, not
                // the activity.
                ConsoleLogger.infoConsole(this.getClass(), "statusCode = " + statusCode);
                // The body is null for error statuses, so the null checks below turn a 404 or 500
                // into the invalid-team-name toast rather than a crash.
                String serverUrl = null;
                try {
                    Server server = response.body();
                    ConsoleLogger.infoConsole(this.getClass(), "response.raw().body().toString() " + response.raw().body().toString());
                    ConsoleLogger.infoConsole(this.getClass(), "IsTerriformerClient = " + (server != null ? server.getTerriformerClient() : "Error"));
                    ConsoleLogger.infoConsole(this.getClass(), "DeltaServerURL = " + (server != null ? server.getDeltaServerUrl() : "Error"));

                    // Dismissed before branching, so the dialog is gone whether the next step is
                    // navigation or an error toast.
                    ProgressDialogInstance.getInstance().dismiss();

                    //if server url isn't empty, forward to subs activity
                    serverUrl = server != null ? server.getDeltaServerUrl() : null;

                    // A non-empty URL launches AddSubscriptionActivity with the extras "TeamName"
                    // and "DeltaServerURL". A null body or an empty string, whose length is 0,
                    // falls to the error toast.
                    if (serverUrl != null && serverUrl.length() > 0){
                        Map<String,Object> mapForIntentExtras = new HashMap<>();
                        mapForIntentExtras.put("TeamName", teamName);
                        mapForIntentExtras.put("DeltaServerURL", serverUrl);
                        ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(
                                TeamNameFragWorkflow.this,
                                AddSubscriptionActivity.class,
                                mapForIntentExtras);
                    } else {
                        ToastMaker.error(TeamNameFragWorkflow.this, "The Team name you entered is invalid!");
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Server> call, Throwable t) {
                ConsoleLogger.errorConsole(this.getClass(), "----------------------------------------------------------------");
                ConsoleLogger.errorConsole(this.getClass(), "GetServerFromTeamNameResponse Error Response");
                t.printStackTrace();
                Log.e("GetServer Error", "Error: " + t.getLocalizedMessage());
                ConsoleLogger.errorConsole(this.getClass(), "----------------------------------------------------------------");
                ProgressDialogInstance.getInstance().dismiss();

                // A timeout gets the connectivity warning. Every other failure, including a cancel
                // from the progress dialog, gets the short try-later toast.
                if (t instanceof SocketTimeoutException) {
                    // "Connection Timeout";
                    ToastMaker.warning(TeamNameFragWorkflow.this, getString(R.string.internet_connectivity_error));
                } else {
                    Toast.makeText(TeamNameFragWorkflow.this, getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Builds a new OkHttp client and Retrofit instance on each call, with BASIC logging, the
     * timeouts above, and a base URL from ApiUrls.getSignupUrl().
     */
    private Retrofit getRetrofitInstanceForLogin() {
        HttpLoggingInterceptorCustom logging = new com.mobile.skustack.retrofit.HttpLoggingInterceptorCustom();
        logging.setLevel(HttpLoggingInterceptorCustom.Level.BASIC);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .connectTimeout(DEFAULT_TIMEOUT_CONNECT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT_READ, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_WRITE, TimeUnit.MILLISECONDS)
                .build();

        // Lenient Gson accepts JSON that strict parsing would reject, such as unquoted names.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        return new Retrofit.Builder()
                .baseUrl(com.mobile.skustack.retrofit.api.ApiUrls.getSignupUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
    }

    /**
     * Sends a TeamName body to checkTeamName through the shared RetrofitClientInstance. kind 2
     * shows a success toast and opens LoginActivity after 2 seconds with the "team" extra, kind 0
     * shows an error toast, and any other kind changes nothing on screen.
     */
    private void validateTeam() {
        final TeamName teamName = new TeamName();
        RetroService service = RetrofitClientInstance.getRetrofitInstance().create(RetroService.class);
        String teamString = teamNameEText.getText().toString();
        Log.i(TAG, "teamNameString = " + teamString);

        teamName.setTeamName(teamString);

        //create call object and get response
        Call<CheckTeamNameResponse> call = service.checkTeamName(teamName);
        call.enqueue(new Callback<CheckTeamNameResponse>() {
            @Override
            public void onResponse(Call<CheckTeamNameResponse> call, Response<CheckTeamNameResponse> response) {
                try {
                    // A null body throws here. The catch below only prints it, so no toast
                    // appears; a null kind unboxed at the comparison would be handled the same
                    // way.
                    Boolean success = response.body().getSuccess();
                    Integer kind = response.body().getKind();
                    String repsonse = response.body().toString();
                    Log.i(TAG, success.toString());
                    Log.i(TAG, kind.toString());
                    Log.i(TAG, repsonse);
                    if (kind == 2) {
                        ToastMaker.success(TeamNameFragWorkflow.this,
                                "Valid TeamName, redirecting...");
                        // Posted on handler so that onDestroy can cancel the launch if the
                        // activity is closed during the 2-second delay.
                        handler.postDelayed(() -> ActivityLauncher.getInstance()
                                .startActivityWithSlideTransition_WithObjectExtra(TeamNameFragWorkflow.this,
                                        LoginActivity.class, "team", teamString), 2000);
                    } else if (kind == 0) {
                        ToastMaker.error(TeamNameFragWorkflow.this, "Not a Valid TeamName");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CheckTeamNameResponse> call, Throwable t) {
                Toast.makeText(TeamNameFragWorkflow.this, getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }
}
