/*
 * Declares Retrofit calls that check the server type, create a team and set one up by token.
 */
package com.mobile.skustack.Register.accountsetupwizard.UI.terriformer;

import com.mobile.skustack.Register.accountsetupwizard.UI.model.CreateSubAccountRequest;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.CreateTeamResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface RetroService {
	/**
	 * There is no leading slash, so this path is appended to the base URL's own path rather than
	 * to the host root.
	 */
	@GET("CommonAccountSetup/IsTerriformerServer")
    Call<SimpleResponse> getIsTerriformer();

	/**
	 * Sends TeamName and Token as form fields in a URL-encoded body instead of JSON.
	 */
	@FormUrlEncoded
	@POST("/SkustackAccountSetup/CreateNewTeam")
	Call<SimpleResponse> createNewTeam(@Field("TeamName") String strTeamName,
					   @Field("Token") String strToken);

	@POST("CommonAccountSetup/SetupTerriformerClientByToken")
	Call<CreateTerrServerResponse> setupTerriformerbyToken(@Body SetupTerr body);

	@POST("/api/SkustackAccountSetup/CreateNewTeam")
	Call<CreateTeamResponse> createSubAccount(@Body CreateSubAccountRequest intentRequest);

}
