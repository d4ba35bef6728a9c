package com.mobile.skustack.Register.accountsetupwizard.UI.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response to EnsureTeamNameAvailable. Every field is boxed and is null when its key is missing,
 * so check success for null before unboxing.
 */
public class CheckTeamNameResponse {

	@SerializedName("Kind")
	@Expose
	private Integer kind;
	@SerializedName("Success")
	@Expose
	private Boolean success;
	/**
	 * Gson reads a JSON number or boolean into this String as text; an object or array fails.
	 */
	@SerializedName("DebugInfo")
	@Expose
	private String debugInfo;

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
	public String getDebugInfo() {
		return debugInfo;
	}

		/**
		*
		* @param debugInfo
		* The DebugInfo
		*/
	public void setDebugInfo(String debugInfo) {
		this.debugInfo = debugInfo;
	}

}
