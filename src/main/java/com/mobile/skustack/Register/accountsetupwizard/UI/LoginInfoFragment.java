/*
 * Runs the last signup step. It checks the email and password fields, then starts a chain of
 * asynchronous Retrofit calls that creates the account. A session request returns a server ID and
 * a session ID, which are kept in fields. A second call starts the session on a URL built from
 * that server ID. The server is then asked whether terriformer setup is needed: a no-setup answer
 * goes straight to createSubAccountRequest, and a needed setup goes there only if the setup
 * succeeds. One shared progress dialog is opened before the first call, stays up across the chain,
 * and is closed by later callbacks through dismissProgressDialog.
 */
package com.mobile.skustack.Register.accountsetupwizard.UI;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.Register.accountsetupwizard.UI.SignUpSession.SessionRequest;
import com.mobile.skustack.Register.accountsetupwizard.UI.getSession.StartSignupSession;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.Account;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.Address;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.Company;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.CreateSubAccountRequest;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.CreateTeamResponse;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.Login;
import com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetroGetSessionInstance;
import com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetrofitClientInstance;
import com.mobile.skustack.Register.accountsetupwizard.UI.terriformer.CreateTerrServerResponse;
import com.mobile.skustack.Register.accountsetupwizard.UI.terriformer.RetroService;
import com.mobile.skustack.Register.accountsetupwizard.UI.terriformer.RetrofitInstance;
import com.mobile.skustack.Register.accountsetupwizard.UI.terriformer.SetupTerr;
import com.mobile.skustack.Register.accountsetupwizard.UI.terriformer.SimpleResponse;
import com.mobile.skustack.activities.SubscriptionAddCompleteActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.ProgressDialogInstance;
import com.mobile.skustack.retrofit.HttpLoggingInterceptorCustom;
import com.mobile.skustack.ui.ToastMaker;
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

/**
 * Wizard page whose callbacks reach the host through getActivity and getContext. Company, address
 * and team data come from the host only when it is a RegisterActivity.
 */
public class LoginInfoFragment extends Fragment {

    /**
     * Inflates the login layout without attaching it, because the fragment manager adds the
     * returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.register_fragment_logininfo, container, false);
    }

    private String TAG = "LoginInfoFragment";

    EditText loginInfoEmailET;
    EditText loginInfoPasswordET;
    EditText loginInfoConfirmPassET;
    Button nextButton;
    SharedPreferences pref;
    TextView serverIDResult;


    /**
     * Server ID from the session reply, held at index 0. It stays null until the first call
     * succeeds. createTerriformer, setupTerriformerClientByToken and the non-web branch of
     * createSubAccountRequest then read it.
     */
    final String[] serverID = new String[1];
    /**
     * Session ID from the same reply. It is empty until then and is sent with the sub-account
     * request.
     */
    String sessionID = "";


    /**
     * Connect, read and write timeouts for the client built in getRetrofitInstanceForBaseURL: 1000
     * * 90 ms gives 90 seconds each.
     */
    private static final int DEFAULT_TIMEOUT_CONNECT = 1000 * 90;
    private static final int DEFAULT_TIMEOUT_READ = 1000 * 90;
    private static final int DEFAULT_TIMEOUT_WRITE = 1000 * 90;

    /**
     * Binds the three text fields and the next button. The click handler is the only place that
     * starts the network chain.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated");

        loginInfoEmailET = getView().findViewById(R.id.loginInfoEmailET);
        loginInfoPasswordET = getView().findViewById(R.id.loginInfoPasswordET);
        loginInfoConfirmPassET = getView().findViewById(R.id.loginInfoConfirmPassET);

        nextButton = getView().findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Email and password must both be non-empty. The confirm field is not tested for
                // emptiness here; it must match the password below, so an empty confirm with a
                // filled password fails as a mismatch.
                if (loginInfoEmailET.getText().length() <= 0 ||
                        loginInfoPasswordET.getText().length() <= 0) {
                    ToastMaker.error(getString(R.string.forgot_email_password_error));
                    return;
                }

                // Exact, case-sensitive comparison of the raw texts, so "abc" and "abc " count as
                // different because of the trailing space.
                if (loginInfoConfirmPassET.getText().toString().equals(loginInfoPasswordET.getText().toString())) {
                    EditTextUtils.getStringFromEditText(loginInfoEmailET);
                    EditTextUtils.getStringFromEditText(loginInfoPasswordET);
                    getSessionID();
                } else {
                    ToastMaker.makeToastTopError(getContext(), getString(R.string.confirm_password_x_matches_error));
                }
            }
        });

    }

    /**
     * Builds the Account from the current field text plus the company and address held by
     * RegisterActivity. Under any other host it keeps the fresh Company and Address objects, so
     * the team, company and contact names are whatever those new objects return.
     */
    private Account createAccount() {
        String email = EditTextUtils.getStringFromEditText(loginInfoEmailET);
        String password = EditTextUtils.getStringFromEditText(loginInfoPasswordET);

        Login login = new Login();
        login.setEmail(email);
        login.setPassword(password);

        Company company = new Company();
        Address address = new Address();

        if (this.getActivity() instanceof RegisterActivity) {
            RegisterActivity registerActivity = (RegisterActivity) this.getActivity();
            company = registerActivity.getCompany();
            address = registerActivity.getAddress();
        }

        Account account = new Account();
        account.setTeamName(company.getTeam());
        account.setCompanyName(company.getCompanyname());
        account.setContactName(company.getContactname());
        account.setLogin(login);
        account.setAddress(address);

        return account;
    }


    /**
     * Sends the final create request with the stored sessionID and a newly built Account. isWebUrl
     * chooses the server: true uses a one-off client for the base URL from terriformer setup;
     * false uses RetrofitInstance's client for serverID[0] and ignores baseUrl. A successful reply
     * that carries data closes the dialog and opens SubscriptionAddCompleteActivity with a success
     * message.
     */
    private void createSubAccountRequest(Boolean isWebUrl, String baseUrl) {

        Account account = createAccount();

        CreateSubAccountRequest createSubAccountRequest = new CreateSubAccountRequest();
        createSubAccountRequest.setSessionId(sessionID); // get from the call to get sessionID
        Log.i("sessionid",String.valueOf(sessionID));
        createSubAccountRequest.setAccount(account);

        RetroService retroService;
        if (isWebUrl) {
            retroService = getRetrofitInstanceForBaseURL(baseUrl).create(RetroService.class);
        } else {
            retroService = RetrofitInstance.getClient(serverID[0]).create(RetroService.class);
        }

        Call<CreateTeamResponse> call = retroService.createSubAccount(createSubAccountRequest);

        // The callback is the end of the chain. Every outcome handled below either opens the
        // completion screen or reports an error.
        call.enqueue(new Callback<CreateTeamResponse>() {
            @Override
            public void onResponse(Call<CreateTeamResponse> call, Response<CreateTeamResponse> response) {
                // A non-2xx reply has a null body. The resulting exception is caught below, where
                // the dialog is closed and an error is shown.
                try {
                    // The reply must report success and also carry data before the completion
                    // screen opens.
                    if (response.body().getSuccess()) {
                        if (response.body().getData() != null) {

                            String successMessage = getString(R.string.account_creation_success_msg);

                            // HashMap to pass successMessage
                            Map<String, Object> map = new HashMap<>();
                            // The message travels in the launch map under this key, handed to
                            // ActivityLauncher together with the target activity.
                            map.put("successMessage", successMessage);

                            dismissProgressDialog();
                            // navigate to SubscriptionAddCompleteActivity
                            ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(getActivity(), SubscriptionAddCompleteActivity.class, map, false);
                        }

                    } else {
                        dismissProgressDialog();
                        // A failed reply without a notification only closes the dialog and shows
                        // no message. A reply with a notification shows its text and logs the
                        // error.
                        if (response.body().getNotification() != null) {
                            String responseError = response.body().getNotification().getMessage();
                            ToastMaker.makeToastTopError(getContext(), responseError);
                            Trace.logErrorAndErrorConsole(getContext(), "Error by CreateTeam");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<CreateTeamResponse> call, Throwable t) {
                // A timeout gets a connectivity warning; any other failure gets a generic
                // retry-later toast. In both cases the dialog is then closed.
                if (t instanceof SocketTimeoutException) {
                    ToastMaker.warning(getContext(), getString(R.string.internet_connectivity_error));
                } else {
                    Toast.makeText(getActivity(), getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                }
                t.printStackTrace();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Shows a standalone ProgressDialog stepped by a background thread. It is separate from the
     * shared ProgressDialogInstance dialog used by the network chain.
     */
    public void createProgressDialog(View view) {
        final ProgressDialog progress = new ProgressDialog(getContext());
        progress.setMessage(getString(R.string.creating_account_msg));
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(true);
        progress.show();

        // Six is both the bar maximum and the loop limit for jumpTime.
        final int totalProgressTime = 6;
        progress.setMax(totalProgressTime);

        final Thread t = new Thread() {
            @Override
            public void run() {
                int jumpTime = 0;

                // jumpTime rises by one per pass, so the loop runs six passes of five one-second
                // sleeps, about 30 seconds. In each pass the bar is set to jumpTime, then to 2, 4
                // and 6, and the dialog is dismissed at the end. An interrupt is caught inside the
                // loop, so it does not end the loop.
                while (jumpTime < totalProgressTime) {
                    try {
                        sleep(1000);
                        jumpTime += 1;
                        progress.setProgress(jumpTime);
                        progress.setMessage(getString(R.string.creating_account_msg));
                        sleep(1000);
                        progress.setProgress(2);
                        progress.setMessage(getString(R.string.creating_account_msg));
                        sleep(1000);
                        progress.setProgress(4);
                        progress.setMessage(getString(R.string.setting_up_db_msg));
                        sleep(1000);
                        progress.setProgress(6);
                        progress.setMessage(getString(R.string.creating_website_msg));
                        sleep(1000);
                        progress.dismiss();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        t.start();
    }

    /**
     * First link of the chain. It opens the shared dialog tied to this call, then asks for a
     * session. A true success flag stores serverID and sessionID and starts the session on a URL
     * built from the server ID. A false flag, or a null body that throws, closes the dialog with a
     * retry-later toast.
     */
    private void getSessionID() {
        // create an instance of the Retrofit and BaseUrl
        com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetroService retrofitService =
                RetroGetSessionInstance.getRetrofitInstance()
                .create(com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetroService.class);

        // This call comes from the fixed session client; every later call in the chain is aimed at
        // the server that this reply names.
        Call<SessionRequest> callFirst = retrofitService.getSessionID();

        String message = getString(R.string.creating_account_msg) + "\n"
                + getString(R.string.take_a_moment_msg);

        // The dialog is shown before enqueue, and cancelling or dismissing it also cancels
        // callFirst.
        loadProgressDialog(callFirst, message);

        // callFirst --> sessionID and serverID are found here
        callFirst.enqueue(new Callback<SessionRequest>() {
            @Override
            public void onResponse(Call<SessionRequest> call, Response<SessionRequest> response) {

                try {
                    // A null body throws here and lands in the catch below. A null flag throws at
                    // toString on the next line and ends up there too.
                    final Boolean success = response.body().getSuccess();

                    Log.i(TAG, success.toString());

                    // If success is false, no further call is made, the dialog is closed and an
                    // error is shown.
                    if (success) {

                        // Both IDs are stored before any later call reads them. createTerriformer
                        // and setupTerriformerClientByToken build their clients from serverID[0].
                        serverID[0] = response.body().getData().getServerID();
                        sessionID = response.body().getData().getSessionID();
                        Log.i(TAG, sessionID);


                        // This second call starts the session on the server named in the first
                        // reply, using the client from RetrofitClientInstance.
                        Call<StartSignupSession> callFinal; // call that passes serverID to RetrofitClientInstance

                        // create an instance of the Retrofit and BaseUrl
                        com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetroService retrofitService =
                                RetrofitClientInstance.getRetrofitInstance()
                                .create(com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetroService.class);

                        // newly found serverID prefixed to the delta host
                        String newServerID = "https://" + serverID[0] + ".delta.signup.example";
                        callFinal = retrofitService.getSession(newServerID);
                        Log.i(TAG + " session", newServerID);

                        callFinal.enqueue(new Callback<StartSignupSession>() {
                            @Override
                            public void onResponse(Call<StartSignupSession> call, Response<StartSignupSession> response) {
                                try {
                                    Log.i(TAG, success.toString());
                                    Company company = new Company();

                                    // The chain continues to createTerriformer, with the team from
                                    // the host's Company, only when the host is a
                                    // RegisterActivity. The reply of this call is not read.
                                    if (getContext() instanceof RegisterActivity) {
                                        RegisterActivity registerActivity = (RegisterActivity) getContext();
                                        company = registerActivity.getCompany();
                                        String team = company.getTeam();
                                        createTerriformer(team);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<StartSignupSession> call, Throwable t) {
                                // Same handling as the other failures: a timeout warning or a
                                // retry-later toast, then the dialog is closed.
                                if (t instanceof SocketTimeoutException) {
                                    ToastMaker.warning(getContext(), getString(R.string.internet_connectivity_error));
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                                }
                                t.printStackTrace();
                                dismissProgressDialog();
                            }
                        });
                    } else {
                        dismissProgressDialog();
                        Toast.makeText(getActivity(), getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<SessionRequest> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    ToastMaker.warning(getContext(), getString(R.string.internet_connectivity_error));
                } else {
                    Toast.makeText(getActivity(), getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                }
                t.printStackTrace();
            }

        });
    }


    // operation that checks if we need to setupTerriformer on server
    private void createTerriformer(String team) {
        // Asks the session's server, chosen by serverID[0], whether terriformer setup is needed.
        // The reply's success flag is the answer; kind is only logged.
        String newServerID = serverID[0];


        RetroService retroService = RetrofitInstance.getClient(newServerID)
                .create(RetroService.class);
        Call<SimpleResponse> call = retroService.getIsTerriformer();

        call.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {

                // Unlike the session callbacks, this has no try block, so a null body is checked
                // first.
                if (response.body() == null) {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean success = response.body().getSuccess();
                int kind = response.body().getKind();
                Log.i(TAG, "success: " + success);
                Log.i(TAG, "kind: " + kind);


                // true leads to setup by token. false goes straight to the sub-account request on
                // the serverID[0] client, with an empty base URL that is not read.
                if (success) { // if server needs terriformer: success = TRUE

                    String token = getString(R.string.terr_key_token); // <--- terr key token stored in strings
                    Log.i(TAG, "teamName: " + team);

                    setupTerriformerClientByToken(team, token);
                } else { // if server does not need terriformer: success = FALSE --> skip to CreateSubAccount

                    createSubAccountRequest(false, "");
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    ToastMaker.warning(getContext(), getString(R.string.internet_connectivity_error));
                } else {
                    Toast.makeText(getActivity(), getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                }
                dismissProgressDialog();
            }
        });
    }

    // operation to setup the terriformer client on the server (gets BaseURL)
    private void setupTerriformerClientByToken(String team, String token) {
        // Posts the team and the token from string resources to the session's server. On success,
        // the reply's delta URL becomes the base URL for createSubAccountRequest. The team name,
        // alpha URL and web service URL in the reply are only logged.
        String newServerID = serverID[0];

        RetroService retrofitService = RetrofitInstance.getClient(newServerID)
                .create(RetroService.class);

        SetupTerr setupTerr = new SetupTerr();
        setupTerr.setTeam(team);
        setupTerr.setToken(token);


        // The request body is the SetupTerr object holding the team and token set just above.
        Call<CreateTerrServerResponse> call = retrofitService.setupTerriformerbyToken(setupTerr);

        call.enqueue(new Callback<CreateTerrServerResponse>() {
            @Override
            public void onResponse(Call<CreateTerrServerResponse> call, Response<CreateTerrServerResponse> response) {

                if (response.body() == null) {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean success = response.body().getSuccess();
                Log.i(TAG, "success: " + success);


                if (success) { // if setupServer was success

                    String team = response.body().getData().getTeamname();
                    Log.i(TAG, "team: " + team);

                    String newServerID = response.body().getData().getDeltaurl();
                    Log.i(TAG, "delta: " + newServerID);

                    String alpha = response.body().getData().getAlphaurl();
                    Log.i(TAG, "alpha: " + alpha);

                    String ws = response.body().getData().getWebserviceurl();
                    Log.i(TAG, "ws " + ws);

                    // create subaccount
                    String baseUrl = response.body().getData().getDeltaurl();
                    // baseUrl is the same delta URL logged above as newServerID. It is passed with
                    // isWebUrl true, so the sub-account request goes to that URL and not to
                    // serverID[0].
                    createSubAccountRequest(true, baseUrl);



                } else { // if setupServer was not success
                    // A failed setup reply without a notification falls back to a generic error.
                    String responseError = response.body().getNotification() != null
                            ? response.body().getNotification().getMessage()
                            : getString(R.string.try_later_error);
                    dismissProgressDialog();
                    // The message is the server's notification text when there is one, otherwise
                    // the generic retry-later string.
                    ToastMaker.errorAndTraceWithMethodName(getContext(), responseError, new Object());
                    Trace.logErrorAndErrorConsole(getContext(), "Error by CreateTerriformerClientByToken");
                }
            }

            @Override
            public void onFailure(Call<CreateTerrServerResponse> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    ToastMaker.warning(getContext(), getString(R.string.internet_connectivity_error));
                } else {
                    Toast.makeText(getActivity(), getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * Shows the shared dialog with a fixed please-wait title and the given message. The cancel
     * listener and the dismiss listener each close the dialog and cancel the given call, so
     * closing the dialog by either route also cancels that call.
     */
    private void loadProgressDialog(final Call<?> call, String message) {
        ProgressDialogInstance.getInstance().show(
                getContext(),
                getString(R.string.please_wait_msg),
                message,
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        call.cancel();
                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        call.cancel();
                    }
                }
        );
    }

    /**
     * Goes through the shared ProgressDialogInstance, so callbacks can close the dialog without
     * holding a reference to it.
     */
    private void dismissProgressDialog() {
        ProgressDialogInstance.getInstance().dismiss();
    }

    /**
     * Builds a one-off Retrofit client for a base URL returned by terriformer setup. It logs
     * requests at basic level, uses the 90-second timeouts, and posts callbacks to the main looper
     * so they can touch views and show toasts. Retrofit throws IllegalArgumentException if the URL
     * is not a valid HTTP or HTTPS URL.
     */
    private Retrofit getRetrofitInstanceForBaseURL(String serverIPAddress) {
        HttpLoggingInterceptorCustom logging = new HttpLoggingInterceptorCustom();
        logging.setLevel(HttpLoggingInterceptorCustom.Level.BASIC);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logging) // to print logs
                .connectTimeout(DEFAULT_TIMEOUT_CONNECT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT_READ, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_WRITE, TimeUnit.MILLISECONDS)
                .build();

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverIPAddress)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
        return retrofit;
    }
}
