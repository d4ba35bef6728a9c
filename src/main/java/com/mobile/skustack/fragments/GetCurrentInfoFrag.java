/*
 * Shows a form for email, password and server URL. When all three are filled, it starts a
 * client-ID lookup task with this fragment as its listener; if any is blank, it shakes the form
 * card instead. A second link opens the team-name workflow activity. The lookup results arrive
 * through processFinish and hasTeam and are kept in fields. getTeam posts credentials through a
 * Retrofit call and hands a successful body's text to showResponse. Back presses go through the
 * shared activity launcher with a slide transition.
 */
package com.mobile.skustack.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.Register.SkuResponse;
import com.mobile.skustack.Register.getclientid.GetClientIDNotLoggedIn;
import com.mobile.skustack.activities.TeamNameFragWorkflow;
import com.mobile.skustack.interfaces.ClientIdInterface;
import com.mobile.skustack.interfaces.GetTeamInterface;
import com.mobile.skustack.interfaces.OnBackPressed;
import com.mobile.skustack.webservice.CreateTicket.APIService;
import com.mobile.skustack.webservice.CreateTicket.UserPass;
import com.mobile.skustack.webservice.GetTeamNameAsync;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCurrentInfoFrag extends Fragment implements ClientIdInterface, GetTeamInterface, OnBackPressed {
    CardView checkInfoCV;
    EditText passwordET, emailInputET, serverUrlET;
    ImageButton infonextBut;
    APIService mApiService;
    GetClientIDNotLoggedIn getClientIDNotLoggedIn;
    GetTeamNameAsync teamNameAsync;
    ProgressBar progress;
    TextView alreadyHaveTNTV;
    /**
     * Stays 0 until processFinish delivers an id.
     */
    int clientid =0;
    boolean hasteam;
    String email, pass, server;
    final Handler handler = new Handler();

	/* The Fragment's tag name */
    private String TAG = GetCurrentInfoFrag.class.getSimpleName();


    /**
     * Only inflates the layout. View lookups and listeners are set up in onViewCreated, once the
     * view exists.
     */
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater,container,savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_getcurrentinfo, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        checkInfoCV = view.findViewById(R.id.checkInfoCV);
        passwordET = view.findViewById(R.id.passwordET);
        emailInputET = view.findViewById(R.id.emailInputET);
        serverUrlET = view.findViewById(R.id.serverUrlET);
        infonextBut = view.findViewById(R.id.infonextBut);
        alreadyHaveTNTV = view.findViewById(R.id.alreadyHaveTNTV);

        infonextBut.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Every operand is evaluated because single | does not short-circuit. Any one
                // empty field triggers the shake; for example, a filled email and password with a
                // blank server URL still shakes and sends nothing.
                if(passwordET.getText().toString().isEmpty() | passwordET.getText().toString() == null | emailInputET.getText().toString().isEmpty() | emailInputET.getText().toString() == null | serverUrlET.getText().toString().isEmpty() | serverUrlET.getText().toString() == null){
                    Animation animationFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                    checkInfoCV.startAnimation(animationFadeOut);
                }else{
                    email = emailInputET.getText().toString();
                    pass=passwordET.getText().toString();
                    server=serverUrlET.getText().toString();

                    // The listener is assigned before execute, so it is in place before the task
                    // starts.
                    getClientIDNotLoggedIn = new GetClientIDNotLoggedIn(email, pass, server, getActivity(), getContext());
                    getClientIDNotLoggedIn.interfaced = GetCurrentInfoFrag.this;
                    getClientIDNotLoggedIn.execute();
                }
            }
        });

        alreadyHaveTNTV.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {

                // Opens a separate activity over this one rather than swapping fragments.
                startActivity(new Intent(getActivity(), TeamNameFragWorkflow.class));
                return;
            }
        });
    }


    /**
     * Builds the request body from the given values rather than from the fields. enqueue is
     * asynchronous, so this method returns before either callback runs.
     */
    public void getTeam(int clientid, String username, String password) {
        Log.i("createticket", "getTeamName" );
        UserPass user = new UserPass();
        user.setClientid(clientid);
        user.setUsername(username);
        user.setPassword(password);
        Log.i("user", user.getUsername());
        Log.i("serv", String.valueOf(user.getClientid()));

        Call<SkuResponse> call = mApiService.getTeamName(user);
        call.enqueue(new Callback<SkuResponse>() {
            @Override
            public void onResponse(Call<SkuResponse> call, Response<SkuResponse> response) {
                Log.i("createticket", "onResponse" );
                // Only 2xx responses reach showResponse. Other status codes are ignored, and
                // transport errors reach onFailure, which only logs.
                if(response.isSuccessful()) {
                    showResponse(response.body().toString());
                    Log.i("LOG", "post submitted to API." + call.request().body().toString());
                    Log.i("RESP =", String.valueOf(response.body().toString()));
                }
            }

            @Override
            public void onFailure(Call<SkuResponse> call, Throwable t) {
                Log.e("LOG", "Unable to submit post to API.");
            }
        });
    }

    /**
     * Has an empty body, so the text of a successful response goes no further.
     */
    public void showResponse(String response) {

    }
    /**
     * Records the id from the lookup task. getTeam takes its id as a parameter instead of reading
     * this field.
     */
    @Override
    public void processFinish(int clientid) {
        this.clientid = clientid;
    }

    /**
     * Records the team flag reported through the team interface.
     */
    @Override
    public void hasTeam(boolean hasteam) {
        this.hasteam = hasteam;

    }

    /**
     * Delegates the back transition to the launcher singleton, using the host activity.
     */
    public void onBackPressed(){

        Log.e(TAG, "onBackPressed");
        ActivityLauncher.getInstance().onBackPressedWithSlideTransition(getActivity());

    }

}
