/*
 * Gson data holder for a response that carries a notification, a kind, a success flag and debug
 * text, plus a Data payload parsed into LoginToExistingTeamDataResponse; each field is bound to
 * its capitalized JSON key by @SerializedName and exposed through getters and setters.
 */
package com.mobile.skustack.models.responses.Delta;

import com.google.gson.annotations.SerializedName;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.Notification;
import com.mobile.skustack.models.responses.DataResponse.LoginToExistingTeamDataResponse;

public class LogIntoExistingTeamResponse {

@SerializedName("Notification")
private Notification notification;
/**
 * Stays null when the JSON has no Data key, as do the boxed kind and success fields below when
 * their keys are absent.
 */
@SerializedName("Data")
private LoginToExistingTeamDataResponse data;
@SerializedName("Kind")
private Integer kind;
@SerializedName("Success")
private Boolean success;
@SerializedName("DebugInfo")
private String debugInfo;

public Integer getKind() {
return kind;
}

public void setKind(Integer kind) {
this.kind = kind;
}

public Boolean getSuccess() {
return success;
}

public void setSuccess(Boolean success) {
this.success = success;
}

public String getDebugInfo() {
return debugInfo;
}

public void setDebugInfo(String debugInfo) {
this.debugInfo = debugInfo;
}

public Notification getNotification() {
return notification;
}

public void setNotification(Notification notification) {
this.notification = notification;
}

public LoginToExistingTeamDataResponse getData() {
return data;
}

public void setData(LoginToExistingTeamDataResponse data) {
this.data = data;
}

}
