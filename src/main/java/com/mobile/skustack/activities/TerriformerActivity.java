/*
 * Runs a two-step HTTP setup from a team-name form. The start button, when the field is non-empty,
 * shows the progress bar and calls getIsTerriformer. A true success reads a token from string
 * resources and passes the team name and token to setupTerriformerClientByToken, which sends a
 * SetupTerr body through a second client. A true success there logs the returned team and URL
 * fields and hands the delta URL to createNewTeam, which hides the progress bar. Each shown
 * failure path hides the bar and shows a toast.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.skustack.R;
import com.mobile.skustack.Register.accountsetupwizard.UI.terriformer.CreateTerrServerResponse;
import com.mobile.skustack.Register.accountsetupwizard.UI.terriformer.RetroService;
import com.mobile.skustack.Register.accountsetupwizard.UI.terriformer.RetrofitInstance;
import com.mobile.skustack.Register.accountsetupwizard.UI.terriformer.SetupTerr;
import com.mobile.skustack.Register.accountsetupwizard.UI.terriformer.SimpleResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TerriformerActivity extends AppCompatActivity {
    String TAG="TERRIFORMER";
    /**
     * token is filled only when the first call succeeds; authheader is passed as the first
     * argument of setupTerriformerClientByToken.
     */
    String token, authheader="application/json";
    ProgressBar progressBar ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terriformer);
        // Declared final so that the anonymous click listener and its callbacks can read the
        // field.
        final EditText teamnameET = findViewById(R.id.teamnameET);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        Button start = findViewById(R.id.start);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field makes the tap do nothing: no progress bar and no request.
                if (!teamnameET.getText().toString().isEmpty()){
                    progressBar.setVisibility(View.VISIBLE);
                    // Builds the first client with a different getClient argument from the one
                    // setupTerriformerClientByToken uses.
                    RetroService service2 = RetrofitInstance.getClient("tt").create(RetroService.class);

                    //create call object and get response
                    Call<SimpleResponse> call3 = service2.getIsTerriformer();
                    call3.enqueue(new Callback<SimpleResponse>() {
                        @Override
                        public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                            // A missing body, as with an error status, hides the bar, shows a
                            // toast and stops before any field is read.
                            if (response.body() == null) {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(TerriformerActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Boolean success = response.body().getSuccess();
                            int kind = response.body().getKind();
                            Log.i(TAG, "success: " + success);
                            Log.i(TAG, "kind: " + kind);
                            if (success){
                                // The token sent in the second request comes from string
                                // resources, not from this response.
                                token = getString(R.string.terr_key_token);
                                String teamName = teamnameET.getText().toString();
                                Log.i(TAG, "teamName: " + teamName);
                                setupTerriformerClientByToken(authheader, teamName, token);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(TerriformerActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<SimpleResponse> call, Throwable t) {
                            Toast.makeText(TerriformerActivity.this, getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    });

                }


            }
        });

    }

    /**
     * Builds a second client with a fixed getClient argument and enqueues setupTerriformerbyToken
     * with the team and token. The authheader parameter shadows the field of the same name.
     */
    private void setupTerriformerClientByToken(String authheader, String team, String token) {
        String bearer = "SK-DEV";

        RetroService service = RetrofitInstance.getClient(bearer).create(RetroService.class);

        SetupTerr setupTerr = new SetupTerr();
        setupTerr.setTeam(team);
        setupTerr.setToken(token);
        //create call object and get response
        Call<CreateTerrServerResponse> call = service.setupTerriformerbyToken(setupTerr);
        call.enqueue(new Callback<CreateTerrServerResponse>() {
            @Override
            public void onResponse(Call<CreateTerrServerResponse> call, Response<CreateTerrServerResponse> response) {
                // A missing body or a null success is treated as a failure.
                Boolean success = response.body() != null ? response.body().getSuccess() : null;
                Log.i(TAG, "success: " + success);
                if (Boolean.TRUE.equals(success)){
                    // team, alpha and ws are only logged; of the returned data, only the delta URL
                    // moves on to the next step.
                    String team = response.body().getData().getTeamname();
                    Log.i(TAG, "team: " + team);

                    String delta = response.body().getData().getDeltaurl();
                    Log.i(TAG, "delta: " + delta);

                    String alpha = response.body().getData().getAlphaurl();
                    Log.i(TAG, "alpha: " + alpha);

                    String ws = response.body().getData().getWebserviceurl();
                    Log.i(TAG, "ws " + ws);
                    // Leaves the progress bar visible until createNewTeam hides it, so the bar
                    // spans both requests on the success path.
                    createNewTeam(delta);

                }else {
                    // When success is not true the flow stops here, with the progress bar hidden and
                    // a toast shown.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(TerriformerActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<CreateTerrServerResponse> call, Throwable t) {
                Toast.makeText(TerriformerActivity.this, getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Ends the success path by hiding the progress bar that the start button showed.
     */
    private void createNewTeam(String deltaUrl) {
        progressBar.setVisibility(View.GONE);
    }

}
