/*
 * Declares account-setup HTTP calls that Retrofit turns into request objects. Each method returns
 * a Call that sends nothing until the caller executes or enqueues it, and the reply body is
 * converted to the named model type. Every path starts with a slash, so it resolves against the
 * host root of the base URL and drops any path the base URL carries.
 */
package com.mobile.skustack.Register.accountsetupwizard.UI.retro;

import com.mobile.skustack.Register.accountsetupwizard.UI.SignUpSession.SessionRequest;
import com.mobile.skustack.Register.accountsetupwizard.UI.getSession.StartSignupSession;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.CheckTeamNameResponse;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.CreateSubAccountRequest;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.CreateTeamResponse;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.TeamName;
import com.mobile.skustack.models.delta.LogIntoExistingTeam;
import com.mobile.skustack.models.responses.Delta.AddToExistingTeamResponse;
import com.mobile.skustack.models.responses.Delta.LogIntoExistingTeamResponse;
import com.mobile.skustack.models.skustackBasic.Server;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetroService {

    /**
     * The argument is sent as the team query parameter, so getServerInfo("acme") requests
     * /api/server-by-team?team=acme.
     */
    @GET("/api/server-by-team")
    Call<Server> getServerInfo(@Query("team") String strTerriformer);

    /**
     * The chosen server URL is sent URL-encoded in the preferredServerUrl query parameter, and the
     * reply is read as StartSignupSession.
     */
    @GET("/api/SkustackAccountSetup/StartSignUpSession")
    Call<StartSignupSession> getSession(@Query("preferredServerUrl") String strServer);

    @GET("/api/signup")
    Call<SessionRequest> getSessionID();

    /**
     * The annotation pins Content-Type to JSON, the caller's intent value is also sent as a
     * Content-Type header, and the request object is serialized as the body.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/SkustackAccountSetup/CreateNewTeam")
    Call<CreateTeamResponse> createSubAccount(@Header("Content-Type")  String intent, @Body CreateSubAccountRequest intentRequest);

    /**
     * Sends the TeamName object as the body and reads the reply as a CheckTeamNameResponse.
     */
    @POST("/api/CommonAccountSetup/EnsureTeamNameAvailable")
    Call<CheckTeamNameResponse> checkTeamName(@Body TeamName teamName);

    @POST("/api/SkustackAccountSetup/LogIntoExistingTeam")
    Call<LogIntoExistingTeamResponse> loginToExistingTeam(@Body LogIntoExistingTeam logIntoExistingTeam);

    /**
     * Takes the same body type as loginToExistingTeam but posts it to the AddToExistingTeam path.
     */
    @POST("/api/SkustackAccountSetup/AddToExistingTeam")
    Call<AddToExistingTeamResponse> addSubscriptionToExistingTeam(@Body LogIntoExistingTeam logIntoExistingTeam);



}
