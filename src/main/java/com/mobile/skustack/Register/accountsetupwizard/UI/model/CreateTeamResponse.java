package com.mobile.skustack.Register.accountsetupwizard.UI.model;

import com.google.gson.annotations.SerializedName;

public class CreateTeamResponse {

	@SerializedName("Kind")
	private Integer kind;
	/**
	 * Resolves to the Notification type in this package, since none is imported.
	 */
	@SerializedName("Notification")
	private Notification notification;
	@SerializedName("Success")
	private Boolean success;
	/**
	 * Holds TeamUrl and ClientID; null when the key is absent.
	 */
	@SerializedName("Data")
	private DataResponse data;
	@SerializedName("DebugInfo")
	private String debugInfo;


	public Notification getNotification() {
		return notification;
	}

	public void setNotification(Notification notification) {
		this.notification = notification;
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

	/**
	 *
	 * @return
	 * The data
	 */
	public DataResponse getData() {
		return data;
	}

	/**
	 *
	 * @param data
	 * The Data
	 */
	public void setData(DataResponse data) {
		this.data = data;
	}

}
