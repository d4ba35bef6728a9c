/*
 * Request body for setupTerriformerbyToken; under Gson's default naming the JSON keys are the
 * field names TeamName and Token.
 */
package com.mobile.skustack.Register.accountsetupwizard.UI.terriformer;

public class SetupTerr {
	public String TeamName;
	public String Token;

	public String getTeam() {
		return TeamName;
	}
	public void setTeam(String team) {
		this.TeamName = team;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		this.Token = token;
	}
}
