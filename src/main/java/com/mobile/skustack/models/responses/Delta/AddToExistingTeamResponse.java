/*
 * Plain Gson data holder for a response with a notification, a numeric kind, a success flag and
 * debug text, each bound to a capitalized JSON key by @SerializedName.
 */
package com.mobile.skustack.models.responses.Delta;

import com.google.gson.annotations.SerializedName;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.Notification;

public class AddToExistingTeamResponse{

@SerializedName("Notification")
private Notification notification;
/**
 * Boxed types let Gson leave kind and success null when the JSON omits them, which is distinct
 * from 0 or false.
 */
@SerializedName("Kind")
private Integer kind;
@SerializedName("Success")
private Boolean success;
@SerializedName("DebugInfo")
private String debugInfo;

public Notification getNotification() {
return notification;
}

public void setNotification(Notification notification) {
this.notification = notification;
}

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

}
