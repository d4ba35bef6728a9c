package com.mobile.skustack.Register.accountsetupwizard.UI.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data object of CreateTeamResponse. The JSON key is "TeamUrl"; the annotation, not the field's
 * casing, decides the match.
 */
public class DataResponse {

	@SerializedName("TeamUrl")
	@Expose
	private String teamURL;
	/**
	 * Null when absent; a fractional number fails parsing.
	 */
	@SerializedName("ClientID")
	@Expose
	private Integer clientID;

		/**
		*
		* @return
		* The teamURL
		*/
	public String getTeamURL() {
		return teamURL;
	}

		/**
		*
		* @param teamURL
		* The TeamURL
		*/
	public void setTeamURL(String teamURL) {
		this.teamURL = teamURL;
	}

		/**
		*
		* @return
		* The clientID
		*/
	public Integer getClientID() {
		return clientID;
	}

		/**
		*
		* @param clientID
		* The ClientID
		*/
	public void setClientID(Integer clientID) {
		this.clientID = clientID;
	}

}
