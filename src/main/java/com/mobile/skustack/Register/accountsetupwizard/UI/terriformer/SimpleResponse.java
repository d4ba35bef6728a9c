/*
 * Models the shared reply of getIsTerriformer and createNewTeam, in which Gson reads a boolean
 * Data payload alongside Kind, Success, DebugInfo and Notification. All fields are boxed, so a
 * missing key leaves null, and callers that unbox getData or getSuccess must check for null first.
 * Each with* method assigns its field and returns this for chaining.
 */
package com.mobile.skustack.Register.accountsetupwizard.UI.terriformer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SimpleResponse {

	@SerializedName("Data")
	@Expose
	private Boolean data;
	@SerializedName("Kind")
	@Expose
	private Integer kind;
	@SerializedName("Success")
	@Expose
	private Boolean success;
	/**
	 * An Object field, so Gson stores whatever JSON arrives here as a map, list, string, number or
	 * boolean.
	 */
	@SerializedName("DebugInfo")
	@Expose
	private Object debugInfo;
	/**
	 * Named like its type, so a bare Notification in the methods below means this field.
	 */
	@SerializedName("Notification")
	@Expose
	private Notification Notification;

		/**
		*
		* @return
		* The data
		*/
	public Boolean getData() {
		return data;
	}

		/**
		*
		* @param data
		* The Data
		*/
	public void setData(Boolean data) {
		this.data = data;
	}

	/**
	 * Returns the same instance, so new SimpleResponse().withSuccess(true).withKind(1) builds one
	 * object with both fields set.
	 */
	public SimpleResponse withData(Boolean data) {
		this.data = data;
		return this;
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

	public SimpleResponse withKind(Integer kind) {
		this.kind = kind;
		return this;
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

	public SimpleResponse withSuccess(Boolean success) {
		this.success = success;
		return this;
	}

		/**
		*
		* @return
		* The debugInfo
		*/
	public Object getDebugInfo() {
		return debugInfo;
	}

		/**
		*
		* @param debugInfo
		* The DebugInfo
		*/
	public void setDebugInfo(Object debugInfo) {
		this.debugInfo = debugInfo;
	}

	public SimpleResponse withDebugInfo(Object debugInfo) {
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
