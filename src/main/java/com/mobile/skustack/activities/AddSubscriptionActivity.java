/*
 * Adds a subscription for an existing team by logging in with the team name, email and password.
 * The team name is prefilled from the "TeamName" intent extra, and every request goes to the
 * server URL in "DeltaServerURL". Pressing next calls loginToExistingTeam. If the team already has
 * a subscription, SubscriptionAddCompleteActivity opens with the existing-subscription message;
 * otherwise AddToExistingTeam sends a second request and, on success, opens the same screen with
 * the success message. The progress dialog opened for the login stays up through the second
 * request and is dismissed on each path that completes.
 */
package com.mobile.skustack.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.Login;
import com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetroService;
import com.mobile.skustack.manager.ProgressDialogInstance;
import com.mobile.skustack.models.delta.LogIntoExistingTeam;
import com.mobile.skustack.models.responses.Delta.AddToExistingTeamResponse;
import com.mobile.skustack.models.responses.Delta.LogIntoExistingTeamResponse;
import com.mobile.skustack.retrofit.HttpLoggingInterceptorCustom;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddSubscriptionActivity extends AppCompatActivity {

    /**
     * The field contents are read at the moment each request is built, not when the screen opens.
     */
    private EditText teamNameEditText, emailEText, passwordEText;
    private ImageButton  nextButtton;

    /**
     * Filled in onCreate from the "DeltaServerURL" extra and used as the Retrofit base URL for
     * both requests.
     */
    private String deltaURL = "";
    /**
     * The timeouts are in milliseconds: 45 s for writes and reads, 30 s to connect.
     */
    private static final int DEFAULT_TIMEOUT_WRITE = 45000;
    private static final int DEFAULT_TIMEOUT_READ = 45000;
    private static final int DEFAULT_TIMEOUT_CONNECT = 30000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_sellercloud_team_account);

        teamNameEditText = (EditText) findViewById(R.id.teamNameEditText);
        emailEText = (EditText) findViewById(R.id.emailEText);
        passwordEText = (EditText) findViewById(R.id.passwordEText);

        nextButtton = (ImageButton) findViewById(R.id.nextBut);

        final Intent intent = getIntent();
        final String teamName = intent.getStringExtra("TeamName");
        // If the extra is missing this is null, and building Retrofit with it will fail when next
        // is pressed.
        deltaURL =  intent.getStringExtra("DeltaServerURL");

        teamNameEditText.setText(teamName);

        // Each tap starts a new login request; nothing stops a second tap while one is running.
        nextButtton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               loginToExistingTeamName();
            }
        });

    }

    /**
     * Builds the request body used by both calls. Each empty field is sent as "", so the server,
     * not this screen, rejects blank input.
     */
    private LogIntoExistingTeam getLoginInfo(){
        LogIntoExistingTeam logIntoExistingTeam = new LogIntoExistingTeam();
        final String teamName = EditTextUtils.getStringFromEditText(teamNameEditText, "");
        final String email = EditTextUtils.getStringFromEditText(emailEText, "");
        final String password = EditTextUtils.getStringFromEditText(passwordEText, "");
        Login login = new Login();
        login.setEmail(email);
        login.setPassword(password);
        logIntoExistingTeam.setTeamName(teamName);
        logIntoExistingTeam.setLogin(login);
        return logIntoExistingTeam;
    }

    /**
     * A new OkHttp client and Retrofit instance are built on every call. Retrofit rejects a base
     * URL that does not end in "/", so the URL passed in must end with one.
     */
    private Retrofit createRetrofitWithDeltaURL(String deltaURL){
        // Initiate Gson Builder to return a LENIENT Json parser
        HttpLoggingInterceptorCustom logging = new HttpLoggingInterceptorCustom();

        // BASIC logging records request and response lines without bodies, so the password in the
        // body is not logged at this level.
        logging.setLevel(HttpLoggingInterceptorCustom.Level.BASIC);

        // Create a OKHttp Client along with a request Interceptor
        OkHttpClient client =  new OkHttpClient.Builder()
                .addInterceptor(logging)
                .connectTimeout(DEFAULT_TIMEOUT_CONNECT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT_READ, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_WRITE, TimeUnit.MILLISECONDS)
                .build();

        // Lenient Gson accepts slightly malformed JSON from the server instead of failing the
        // parse.
        Gson gson = new GsonBuilder().setLenient().create();
        // Finally, create the Retrofit instance from the given URL
        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl(deltaURL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();

        return retrofit;
    }

    /**
     * Starts the first request and shows a cancellable progress dialog. Cancelling or dismissing
     * the dialog cancels the call; Retrofit then reports the cancelled call to onFailure.
     */
    private void loginToExistingTeamName() {
        final RetroService retroService = createRetrofitWithDeltaURL(deltaURL).create(RetroService.class);
        final Call<LogIntoExistingTeamResponse> loginCall = retroService.loginToExistingTeam(getLoginInfo());
        ProgressDialogInstance.getInstance().show(this, getString(R.string.please_wait_msg), getString(R.string.Adding_Subscription),
                new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                loginCall.cancel();
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                loginCall.cancel();
            }
        });

        loginCall.enqueue(new Callback<LogIntoExistingTeamResponse>() {
            @Override
            public void onResponse(Call<LogIntoExistingTeamResponse> call, Response<LogIntoExistingTeamResponse> response) {
                final int statusCode = response.code();
                ConsoleLogger.infoConsole(getClass(), "statusCode = " + String.valueOf(statusCode));

                try {
                    // body() is null for a non-2xx response; the exception that follows lands in
                    // the catch below, which closes the dialog and shows an error.
                    LogIntoExistingTeamResponse successResponse = response.body();
                    ConsoleLogger.showInPage(getClass(), "response.raw().toString() " + response.raw().toString());
                    ConsoleLogger.showInPage(getClass(), "response.raw().body().toString() " + response.raw().body().toString());
                    // A null body is logged as "Error"; the later getSuccess call then throws into
                    // the catch block.
                    ConsoleLogger.infoConsole(getClass(), "response.success = " + (successResponse != null ? (Object) successResponse.getSuccess() : "Error"));

                    if(successResponse.getSuccess()) {
                        ConsoleLogger.infoConsole(getClass(), "Success is True");
                        // An existing subscription ends the flow here. Otherwise the dialog is
                        // left open and AddToExistingTeam dismisses it when its own response
                        // arrives.
                        if(successResponse.getData().getAlreadyHaveSubscription()) {
                            ProgressDialogInstance.getInstance().dismiss();
                            // OPEN SUCCESS PAGE HERE
                            String successMsg = getString(R.string.Existing_Subscription_Msg);
                            Map<String, Object> bundle = new HashMap<>();
                            bundle.put("successMessage", successMsg);
                            ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(AddSubscriptionActivity.this,
                                    SubscriptionAddCompleteActivity.class, bundle, false);
                        } else {
                            AddToExistingTeam();
                        }
                    } else {

                        ProgressDialogInstance.getInstance().dismiss();

                        ConsoleLogger.infoConsole(getClass(), "Success is False");
                        ConsoleLogger.errorConsole(getClass(), successResponse.getNotification().getMessage());
                        // A server-side refusal shows the message from the response's
                        // notification.
                        ToastMaker.errorAndTraceWithMethodName(AddSubscriptionActivity.this, successResponse.getNotification().getMessage(), new Object());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressDialogInstance.getInstance().dismiss();
                    // Shown for a non-2xx status, an empty body or a response missing data or a
                    // notification, using the HTTP code and message, for example "Error 500:
                    // Internal Server Error".
                    ToastMaker.error(AddSubscriptionActivity.this, "Error " + statusCode + ": " + response.message());
                }
            }

            @Override
            public void onFailure(Call<LogIntoExistingTeamResponse> call, Throwable t) {
                ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
                ConsoleLogger.errorConsole(getClass(), "GetServerFromTeamNameResponse Error Response");
                t.printStackTrace();
                Log.e("GetServer Error", "Error: " + t.getLocalizedMessage());
                ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
                // Don't forget to call dismiss() when your done with it.
                ProgressDialogInstance.getInstance().dismiss();
            }

        });
    }

    /**
     * Second step, run only after a successful login for a team that has no subscription yet. It
     * rebuilds the client and the request body from the current field values and reuses the dialog
     * opened by loginToExistingTeam.
     */
    private void AddToExistingTeam() {
        final RetroService retroService = createRetrofitWithDeltaURL(deltaURL).create(RetroService.class);
        final Call<AddToExistingTeamResponse> loginCall = retroService.addSubscriptionToExistingTeam(getLoginInfo());

        loginCall.enqueue(new Callback<AddToExistingTeamResponse>() {
            @Override
            public void onResponse(Call<AddToExistingTeamResponse> call, Response<AddToExistingTeamResponse> response) {
                final int statusCode = response.code();
                ConsoleLogger.infoConsole(getClass(), "statusCode = " + String.valueOf(statusCode));

                try {
                    AddToExistingTeamResponse successResponse = response.body();
                    ConsoleLogger.showInPage(getClass(), "response.raw().toString() " + response.raw().toString());
                    ConsoleLogger.showInPage(getClass(), "response.raw().body().toString() " + response.raw().body().toString());
                    ConsoleLogger.infoConsole(getClass(), "response.success = " + (successResponse != null ? (Object) successResponse.getSuccess() : "Error"));
                    // The dialog is closed before checking success, so both the success and the
                    // refusal paths leave the screen usable.
                    ProgressDialogInstance.getInstance().dismiss();

                    if(successResponse.getSuccess()) {
                        ConsoleLogger.infoConsole(getClass(), "Success is True");
                        String successMsg = getString(R.string.Subscription_Success_Msg);
                        Map<String, Object> bundle = new HashMap<>();
                        bundle.put("successMessage", successMsg);
                        // On success the same completion screen is opened as for an existing
                        // subscription, but with the success message.
                        ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(AddSubscriptionActivity.this,
                                SubscriptionAddCompleteActivity.class, bundle, false);

                    } else {
                        ConsoleLogger.infoConsole(getClass(), "Success is False");
                        ConsoleLogger.errorConsole(getClass(), successResponse.getNotification().getMessage());
                        ToastMaker.error(AddSubscriptionActivity.this, successResponse.getNotification().getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Covers a missing body or missing notification, using the HTTP code and
                    // message like the login handler.
                    ToastMaker.error(AddSubscriptionActivity.this, "Error " + statusCode + ": " + response.message());
                }
            }

            @Override
            public void onFailure(Call<AddToExistingTeamResponse> call, Throwable t) {
                // Network errors and timeouts on this step close the dialog and are logged without
                // a toast.
                ProgressDialogInstance.getInstance().dismiss();
                ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
                ConsoleLogger.errorConsole(getClass(), "GetServerFromTeamNameResponse Error Response");
                t.printStackTrace();
                Log.e("GetServer Error", "Error: " + t.getLocalizedMessage());
                ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
            }

        });
    }
}
