package com.mobile.skustack.Register.accountsetupwizard.UI.getSession;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mobile.skustack.Register.accountsetupwizard.UI.SignUpSession.Data;

/**
 * Response to StartSignUpSession. Data is the SignUpSession type, imported by name, not the
 * terriformer Data with the same simple name.
 */
public class StartSignupSession {

	@SerializedName("Data")
	@Expose
	private Data data;
	@SerializedName("Success")
	@Expose
	private Boolean success;
	/**
	 * Boolean here but String or Object in other responses. A JSON string is read with
	 * parseBoolean, so any text but "true" gives false. A number or object fails the whole parse.
	 */
	@SerializedName("DebugInfo")
	@Expose
	private Boolean debugInfo;
	@SerializedName("RedirectUrl")
	@Expose
	private String redirectUrl;
	/**
	 * Boxed, so null rather than 0 when the key is absent.
	 */
	@SerializedName("Kind")
	@Expose
	private Integer kind;

		/**
		*
		* @return
		* The data
		*/
	public Data getData() {
		return data;
	}

		/**
		*
		* @param data
		* The Data
		*/
	public void setData(Data data) {
		this.data = data;
	}

		/**
		*
		* @return
		* The success
		*/
	public Boolean getSuccess() {
		return success;
	}

		/**
		*
		* @param success
		* The Success
		*/
	public void setSuccess(Boolean success) {
		this.success = success;
	}

		/**
		*
		* @return
		* The debugInfo
		*/
	public Boolean getDebugInfo() {
		return debugInfo;
	}

		/**
		*
		* @param debugInfo
		* The DebugInfo
		*/
	public void setDebugInfo(Boolean debugInfo) {
		this.debugInfo = debugInfo;
	}

		/**
		*
		* @return
		* The redirectUrl
		*/
	public String getRedirectUrl() {
		return redirectUrl;
	}

		/**
		*
		* @param redirectUrl
		* The RedirectUrl
		*/
	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

		/**
		*
		* @return
		* The kind
		*/
	public Integer getKind() {
		return kind;
	}

		/**
		*
		* @param kind
		* The Kind
		*/
	public void setKind(Integer kind) {
		this.kind = kind;
	}

}
