/*
 * Reads the server look-up answer into boxed fields. Because they are boxed, a key absent from the
 * JSON stays null rather than false or 0. Every field has a plain getter and setter, and the only
 * getter that changes a value is the one for IsTerriformerClient. toString prints every field,
 * including the nulls.
 */
package com.mobile.skustack.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the team to server look-up (GET server-by-team?team=). On success it holds the team's
 * server ID and URLs; on failure Success is false and Message says why, so a non-null message
 * means an error.
 */
public class ServerByTeamResponse {

	@SerializedName("ID")
	@Expose
	private String id;
	@SerializedName("WebServiceUrl")
	@Expose
	private String webServiceUrl;
	@SerializedName("AlphaServerUrl")
	@Expose
	private String alphaServerUrl;
	@SerializedName("DeltaServerUrl")
	@Expose
	private String deltaServerUrl;
	@SerializedName("ApiUrl")
	@Expose
	private String apiUrl;
	/**
	 * Epoch milliseconds.
	 */
	@SerializedName("Expiration")
	@Expose
	private Long expiration;
	@SerializedName("IsTerriformerClient")
	@Expose
	private Boolean isTerriformerClient;
	/**
	 * Success is a Boolean and may be null when the answer omits it, so callers that unbox
	 * getSuccess() need a null check first.
	 */
	@SerializedName("Success")
	@Expose
	private Boolean success;
	@SerializedName("Message")
	@Expose
	private String message;

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getWebServiceUrl() {
		return webServiceUrl;
	}

	public void setWebServiceUrl(String webServiceUrl) {
		this.webServiceUrl = webServiceUrl;
	}

	public String getAlphaServerUrl() {
		return alphaServerUrl;
	}

	public void setAlphaServerUrl(String alphaServerUrl) {
		this.alphaServerUrl = alphaServerUrl;
	}

	public String getDeltaServerUrl() {
		return deltaServerUrl;
	}

	public void setDeltaServerUrl(String deltaServerUrl) {
		this.deltaServerUrl = deltaServerUrl;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public Long getExpiration() {
		return expiration;
	}

	public void setExpiration(Long expiration) {
		this.expiration = expiration;
	}

	/**
	 * A missing value counts as false.
	 */
	public boolean getIsTerriformerClient() {
		// The null check runs first because unboxing a null Boolean throws NullPointerException.
		// With null, && stops early and returns false. With TRUE it returns true.
		return isTerriformerClient != null && isTerriformerClient;
	}

	public void setIsTerriformerClient(Boolean isTerriformerClient) {
		this.isTerriformerClient = isTerriformerClient;
	}

	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		// String fields are printed inside single quotes, so a null id appears as ID='null' while
		// a null expiration appears as Expiration=null.
		return "ServerByTeamResponse{" +
				"ID='" + id + '\'' +
				", WebServiceUrl='" + webServiceUrl + '\'' +
				", AlphaServerUrl='" + alphaServerUrl + '\'' +
				", DeltaServerUrl='" + deltaServerUrl + '\'' +
				", ApiUrl='" + apiUrl + '\'' +
				", Expiration=" + expiration +
				", IsTerriformerClient=" + isTerriformerClient +
				", Success=" + success +
				", Message='" + message + '\'' +
				'}';
	}
}
