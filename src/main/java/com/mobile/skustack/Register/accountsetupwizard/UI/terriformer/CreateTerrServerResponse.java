/*
 * Models the reply to setupTerriformerbyToken in this package's RetroService. Gson fills the Data
 * payload with the team name and service URLs, alongside Kind, Success, DebugInfo and
 * Notification. Each with* method sets one field and returns this, so an instance can be built in
 * one chained expression.
 */
package com.mobile.skustack.Register.accountsetupwizard.UI.terriformer;

import com.google.gson.annotations.SerializedName;

public class CreateTerrServerResponse {

	@SerializedName("Data")
	private Data data;
	@SerializedName("Kind")
	private Integer kind;
	@SerializedName("Success")
	private Boolean success;
	/**
	 * Declared as Object, so Gson keeps any JSON shape here in its generic form: a map, list,
	 * string, number or boolean.
	 */
	@SerializedName("DebugInfo")
	private Object debugInfo;
	/**
	 * The field shares its type's name, so inside the methods below a bare Notification refers to
	 * this field.
	 */
	@SerializedName("Notification")
	private Notification Notification;

	/**
	 * 
	 * @return
	 *     The data
	 */
	public Data getData() {
		return data;
	}

	/**
	 * 
	 * @param data
	 *     The Data
	 */
	public void setData(Data data) {
		this.data = data;
	}

	public CreateTerrServerResponse withData(Data data) {
		this.data = data;
		return this;
	}

	/**
	 * 
	 * @return
	 *     The kind
	 */
	public Integer getKind() {
		return kind;
	}

	/**
	 * 
	 * @param kind
	 *     The Kind
	 */
	public void setKind(Integer kind) {
		this.kind = kind;
	}

	public CreateTerrServerResponse withKind(Integer kind) {
		this.kind = kind;
		return this;
	}

	/**
	 * 
	 * @return
	 *     The success
	 */
	public Boolean getSuccess() {
		return success;
	}

	/**
	 * 
	 * @param success
	 *     The Success
	 */
	public void setSuccess(Boolean success) {
		this.success = success;
	}

	public CreateTerrServerResponse withSuccess(Boolean success) {
		this.success = success;
		return this;
	}

	/**
	 * 
	 * @return
	 *     The debugInfo
	 */
	public Object getDebugInfo() {
		return debugInfo;
	}

	/**
	 * 
	 * @param debugInfo
	 *     The DebugInfo
	 */
	public void setDebugInfo(Object debugInfo) {
		this.debugInfo = debugInfo;
	}

	public CreateTerrServerResponse withDebugInfo(Object debugInfo) {
		this.debugInfo = debugInfo;
		return this;
	}

	public Notification getNotification() {
		return Notification;
	}

	public void setNotification(Notification notification) {
		Notification = notification;
	}

}
