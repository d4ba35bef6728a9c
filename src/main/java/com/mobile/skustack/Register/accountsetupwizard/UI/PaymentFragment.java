/*
 * Collects card and login details for a new team, creates the sub-account on the signup service,
 * then provisions the team's server and hands off to LoginActivity. onViewCreated starts
 * getSessionID, whose asynchronous callbacks fill sessionID and serverID[0]. The launch button
 * builds a CreateSubAccountRequest from those fields, the card form and
 * CompanyInfoFragment.company. A successful create runs createTerriformer, which calls
 * setupTerriformerClientByToken, and that method starts LoginActivity. The session call therefore
 * has to finish before the button is pressed: until then sessionID is empty and serverID[0] is
 * null.
 */
package com.mobile.skustack.Register.accountsetupwizard.UI;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.braintreepayments.cardform.view.CardForm;
import com.mobile.skustack.R;
import com.mobile.skustack.Register.accountsetupwizard.UI.SignUpSession.SessionRequest;
import com.mobile.skustack.Register.accountsetupwizard.UI.getSession.StartSignupSession;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.Account;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.CreateSubAccountRequest;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.CreateTeamResponse;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.Login;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.Payment;
import com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetroGetSessionInstance;
import com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetrofitClientInstance;
import com.mobile.skustack.Register.accountsetupwizard.UI.terriformer.CreateTerrServerResponse;
import com.mobile.skustack.Register.accountsetupwizard.UI.terriformer.RetroService;
import com.mobile.skustack.Register.accountsetupwizard.UI.terriformer.RetrofitInstance;
import com.mobile.skustack.Register.accountsetupwizard.UI.terriformer.SetupTerr;
import com.mobile.skustack.Register.accountsetupwizard.UI.terriformer.SimpleResponse;
import com.mobile.skustack.activities.LoginActivity;
import com.mobile.skustack.ui.ToastMaker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the company, contact and team names from the static CompanyInfoFragment.company, so an
 * earlier wizard step must have set that object before the launch button is pressed.
 */
public class PaymentFragment extends Fragment {

    RegisterActivity activity;
    private ProgressDialog progress;
    ProgressDialog progressDialog;

    private String TAG = "paymentfragment";
    /**
     * A single Account is reused across button presses and overwritten field by field each time;
     * setupTerriformerClientByToken later reads its team name for the LoginActivity extra.
     */
    Account account = new Account();

    private CardForm cardForm;
    private Button launchButton;
    private EditText cardNumET;
    private EditText nameOnCardET;
    String email;
    String pass;
    SharedPreferences pref;
    SharedPreferences sharedpreferences;
    SharedPreferences teamPrefs;

    /**
     * Slot 0 holds the server identifier from the session response. It is used to build the
     * per-server signup host and the RetrofitInstance client for both terriformer calls, and it
     * stays null until getSessionID succeeds.
     */
    final String[] serverID = new String[1];
    /**
     * Sent unchanged in every CreateSubAccountRequest, so a press before the session reply arrives
     * sends the empty string.
     */
    String sessionID = "";
    String TAG2 = "next";
    Integer clientID;
    String teamUrl;
    Boolean success;
    /**
     * Passed as the first argument to setupTerriformerClientByToken from createTerriformer.
     */
    String authheader = "application/json";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        return inflater.inflate(R.layout.register_fragment_payment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated");

        // The call is asynchronous: this method goes on to read arguments and wire the views while
        // the session request is still in flight.
        getSessionID();

        // Missing keys give empty strings, but with no arguments bundle at all, email and pass
        // stay null and are sent as null in the Login.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            email = bundle.getString("email", "");
            pass = bundle.getString("pass", "");

        }
        cardForm = getView().findViewById(R.id.card_form);
        cardNumET = getView().findViewById(R.id.cardNumET);
        nameOnCardET = getView().findViewById(R.id.nameOnCardET);
        launchButton = getView().findViewById(R.id.launchButton);


        // The card number is read from the separate cardNumET field rather than from CardForm, so
        // only expiry and CVV are enforced here.
        cardForm.cardRequired(false)
                .expirationRequired(true)
                .cvvRequired(true)
                .postalCodeRequired(false)
                .mobileNumberRequired(false)
                .setup(getActivity());

        launchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Login login = new Login();
                login.setEmail(email);
                login.setPassword(pass);

                Payment payment = new Payment();
                // Card type is always sent as 0; the card number is taken as typed, without any
                // CardForm validation.
                payment.setCardType(0);
                payment.setCardNum(cardNumET.getText().toString());
                payment.setCvv(cardForm.getCvv());
                payment.setExpMonth(cardForm.getExpirationMonth());
                payment.setExpYear(cardForm.getExpirationYear());
                payment.setNameOnCard(nameOnCardET.getText().toString());

                // The team name is lowercased, so "AcmeCo" becomes "acmeco"; this lowercased value
                // is what createTerriformer sends and what LoginActivity receives.
                account.setTeamName(CompanyInfoFragment.company.getTeam().toLowerCase());
                account.setCompanyName(CompanyInfoFragment.company.getCompanyname());
                account.setContactName(CompanyInfoFragment.company.getContactname());
                account.setLogin(login);

                CreateSubAccountRequest request = new CreateSubAccountRequest();
                request.setSessionId(sessionID);
                Log.i("sessionid", String.valueOf(sessionID));
                request.setAccount(account);

                // This RetroService is the terriformer package's interface, built on
                // RetrofitClientInstance rather than on the per-server client.
                RetroService service = RetrofitClientInstance.getRetrofitInstance().create(RetroService.class);
                Call<CreateTeamResponse> call = service.createSubAccount(request);
                call.enqueue(new Callback<CreateTeamResponse>() {
                    @Override
                    public void onResponse(Call<CreateTeamResponse> call, Response<CreateTeamResponse> response) {

                        // A null body, as on a non-2xx reply, throws inside this try and is only
                        // printed, so the user sees no message in that case.
                        try {
                            // Data in the body means the account was created; otherwise the server
                            // explains the refusal in a notification.
                            if (response.body().getData() != null) {
                                clientID = response.body().getData().getClientID();
                                teamUrl = response.body().getData().getTeamURL();
                                success = response.body().getSuccess();
                                Log.i(TAG2, success.toString());
                                Log.i(TAG2, String.valueOf(clientID));

                                // devnotes: hit the terriformer api
                                createTerriformer(account.getTeamName());
                                // devnotes: create progress dialog
                                createProgressDialog(v);
                            }
                            else if (response.body().getNotification() != null) {
                                success = response.body().getSuccess();
                                String errMsg = response.body().getNotification().getMessage();

                                // Only notifications containing one of these three resource
                                // strings are toasted; any other message is just logged through
                                // the success flag.
                                if (errMsg.contains(getString(R.string.email_inuse))) {
                                    ToastMaker.makeToastTopError(getContext(), errMsg);
                                }
                                else if (errMsg.contains(getString(R.string.invalid_cc_number))) {
                                    ToastMaker.makeToastTopError(getContext(), errMsg);
                                }
                                else if (errMsg.contains(getString(R.string.team_name_inuse))) {
                                    ToastMaker.makeToastTopError(getContext(), errMsg);
                                }
                                Log.i(TAG2, success.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CreateTeamResponse> call, Throwable e) {
                        // Network or conversion failure of the create call; nothing is retried.
                        Toast.makeText(getContext(), getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * Shows a horizontal progress dialog with max 6. A background thread then steps the bar to 2,
     * 4 and 6 and changes the stage message at one-second intervals. Message changes are posted
     * with runOnUiThread because that thread is not the UI thread.
     */
    public void createProgressDialog(View view) {
        progress = new ProgressDialog(getContext());
        progress.setMessage(getString(R.string.creating_account_msg));
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(true);
        progress.show();

        progress.setMax(6);

        // create a new thread that will increment the horizontal progress bar
        final Thread t = new Thread() {
            @Override
            public void run() {
                int jumpTime = 0;
                // jumpTime rises by one per pass, so the loop body runs six times before jumpTime
                // reaches 6.
                while (jumpTime < 6) {
                    try {
                        sleep(1000);
                        jumpTime += 1;
                        progress.setProgress(jumpTime);
                        getActivity().runOnUiThread(() -> progress.setMessage(getString(R.string.creating_account_msg)));
                        sleep(1000);
                        progress.setProgress(2);
                        getActivity().runOnUiThread(() -> progress.setMessage(getString(R.string.creating_account_msg)));
                        sleep(1000);
                        progress.setProgress(4);
                        getActivity().runOnUiThread(() -> progress.setMessage(getString(R.string.setting_up_db_msg)));
                        sleep(1000);
                        progress.setProgress(6);
                        getActivity().runOnUiThread(() -> progress.setMessage(getString(R.string.creating_website_msg)));
                        sleep(1000);
                        // Dismissed about five seconds into the first pass, after the bar has
                        // reached 6.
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
     * Works in two steps. It first asks the session service for a session and server ID, then
     * calls the signup host derived from that server ID to start the signup session.
     */
    private void getSessionID() {


        com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetroService service = RetroGetSessionInstance.getRetrofitInstance()
                .create(com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetroService.class);
        Call<SessionRequest> call = service.getSessionID();
        call.enqueue(new Callback<SessionRequest>() {
            @Override
            public void onResponse(Call<SessionRequest> call, Response<SessionRequest> response) {

                try {
                    Boolean success = response.body().getSuccess();
                    Log.i(TAG, success.toString());
                    // On a false success flag neither serverID[0] nor sessionID is set, so a later
                    // button press sends an empty session and createTerriformer builds its client
                    // with a null server ID.
                    if (success) {

                        serverID[0] = response.body().getData().getServerID();
                        sessionID = response.body().getData().getSessionID();
                        Log.i(TAG, sessionID);

                        com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetroService service1 = RetrofitClientInstance.getRetrofitInstance()
                                .create(com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetroService.class);
                        // The server ID becomes the first host label of the signup URL, so server
                        // ID "s1" gives a host beginning "s1.".
                        Call<StartSignupSession> call1 = service1.getSession("https://" + serverID[0] + ".delta.signup-host.example");
                        Log.i(TAG + " session", "https://" + serverID[0] + ".delta.signup-host.example");
                        call1.enqueue(new Callback<StartSignupSession>() {
                            @Override
                            public void onResponse(Call<StartSignupSession> call, Response<StartSignupSession> response) {
                                try {
                                    // Logs the outer session response's success flag; this reply's
                                    // body is not read.
                                    Log.i(TAG, success.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<StartSignupSession> call, Throwable e) {
                                Toast.makeText(getContext(), getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        });

                    }
                } catch (Exception e) {
                    // A null body or missing data lands here and is only printed, which leaves the
                    // session fields unset.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SessionRequest> call, Throwable e) {
                Toast.makeText(getContext(), getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });
    }

    /**
     * Asks the team's server, through a client built for serverID[0], whether it is ready for
     * terriformer. Only a successful answer moves on to setup; the kind value is only logged.
     */
    private void createTerriformer(final String teamName) {
        RetroService service = RetrofitInstance.getClient(serverID[0]).create(RetroService.class);
        Call<SimpleResponse> call = service.getIsTerriformer();
        call.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                // Retrofit gives a null body for non-2xx responses; that fails like onFailure.
                if (response.body() == null) {
                    // getActivity() supplies the toast context here, unlike the create callbacks,
                    // which use getContext().
                    Toast.makeText(getActivity(), getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean success = response.body().getSuccess();
                int kind = response.body().getKind();
                Log.i(TAG, "success: " + success);
                Log.i(TAG, "kind: " + kind);

                if (success) {
                    // The token comes from a string resource and is sent, with the team name, in
                    // the SetupTerr body.
                    final String token = getString(R.string.terr_key_token);
                    Log.i(TAG, "teamName: " + teamName);
                    setupTerriformerClientByToken(authheader, teamName, token);
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable e) {
                Toast.makeText(getActivity(), getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the team and token to the same per-server client. On success it logs the returned team
     * and URLs, then opens LoginActivity with the team name; on failure it toasts the server's
     * message.
     */
    private void setupTerriformerClientByToken(String authheader, String teamName, String token) {
        RetroService service = RetrofitInstance.getClient(serverID[0]).create(RetroService.class);
        SetupTerr setupTerr = new SetupTerr();
        setupTerr.setTeam(teamName);
        setupTerr.setToken(token);
        Call<CreateTerrServerResponse> call = service.setupTerriformerbyToken(setupTerr);
        call.enqueue(new Callback<CreateTerrServerResponse>() {
            @Override
            public void onResponse(Call<CreateTerrServerResponse> call, Response<CreateTerrServerResponse> response) {
                // Retrofit gives a null body for non-2xx responses; that fails like onFailure.
                if (response.body() == null) {
                    Toast.makeText(getActivity(), getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean success = response.body().getSuccess();
                Log.i(TAG, "success: " + success);

                if (success) {
                    // A success reply is expected to carry data; a null data object would throw
                    // here, because this callback has no try block.
                    String team = response.body().getData().getTeamname();
                    Log.i(TAG, "team: " + team);
                    String delta = response.body().getData().getDeltaurl();
                    Log.i(TAG, "delta: " + delta);
                    String alpha = response.body().getData().getAlphaurl();
                    Log.i(TAG, "alpha: " + alpha);
                    String ws = response.body().getData().getWebserviceurl();
                    Log.i(TAG, "ws " + ws);


                    Bundle bundle = new Bundle();
                    // The extra comes from the locally held account, not from the team name in the
                    // response, so LoginActivity gets the lowercased name entered in the wizard.
                    bundle.putString("team", account.getTeamName());
                    final Intent intent = new Intent(getContext(), LoginActivity.class);

                    intent.putExtras(bundle);
                    // This fragment is not finished or popped here; LoginActivity is simply
                    // started on top of it.
                    startActivity(intent);
                } else {
                    // The failure branch shows the server's notification, or the try-later
                    // error when it sends none.
                    String errMsg = response.body().getNotification() != null
                            ? response.body().getNotification().getMessage() : getString(R.string.try_later_error);
                    Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CreateTerrServerResponse> call, Throwable e) {
                Toast.makeText(getActivity(), getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
