/*
 * Holds the payload of a CreateTerrServerResponse: a team name, three service URLs and a success
 * flag, each mapped by Gson from the JSON key named in @SerializedName.
 */
package com.mobile.skustack.Register.accountsetupwizard.UI.terriformer;

import com.google.gson.annotations.SerializedName;

public class Data {

	@SerializedName("DeltaUrl")
	private String deltaurl;
	@SerializedName("WebServicesUrl")
	private String webserviceurl;
	@SerializedName("AlphaUrl")
	private String alphaurl;
	@SerializedName("TeamName")
	private String teamname;
	/**
	 * This is a primitive, so a reply without a Success key reads as false rather than null,
	 * unlike the boxed flags in the response classes.
	 */
	@SerializedName("Success")
	private boolean success;

	public String getTeamname() {
		return teamname;
	}

	public void setTeamname(String teamname) {
		this.teamname = teamname;
	}

	public String getAlphaurl() {
		return alphaurl;
	}

	public void setAlphaurl(String alphaurl) {
		this.alphaurl = alphaurl;
	}

	public String getDeltaurl() {
		return deltaurl;
	}

	public void setDeltaurl(String deltaurl) {
		this.deltaurl = deltaurl;
	}

	public String getWebserviceurl() {
		return webserviceurl;
	}

	public void setWebserviceurl(String webserviceurl) {
		this.webserviceurl = webserviceurl;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}


}
