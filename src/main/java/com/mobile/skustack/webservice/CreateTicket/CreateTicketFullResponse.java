/*
 * Holds a Delta support answer as Gson maps it from JSON: the Success flag, a nested Notification
 * with title and message, and Data as an int. getNotification guards callers against an answer
 * with no Notification object. Notification's own fields start as empty strings, so a Notification
 * whose JSON has no Title or Message key still reads as empty text rather than null.
 */
package com.mobile.skustack.webservice.CreateTicket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the Delta support calls: Success, a Notification (title and message) and Data, the
 * ticket ID.
 */
public class CreateTicketFullResponse {

    @SerializedName("Success")
    @Expose
    private boolean success;
    @SerializedName("Notification")
    @Expose
    private Notification notification;
    @SerializedName("Data")
    @Expose
    private int data;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Never null: an answer without one gives an empty notification.
     */
    public Notification getNotification() {
        // The empty Notification is new on each call and never stored, so setting its title or
        // message changes nothing in this response.
        return notification != null ? notification : new Notification();
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints the stored field, so a missing notification shows as null here even though
        // getNotification never returns null.
        return "CreateTicketFullResponse{Success=" + success + ", Notification=" + notification + ", Data=" + data + "}";
    }

    public static class Notification {

        /**
         * Gson builds this class through its no-argument constructor, so these initial values stay
         * when the key is absent; an explicit JSON null still overwrites them.
         */
        @SerializedName("Title")
        @Expose
        private String title = "";
        @SerializedName("Message")
        @Expose
        private String message = "";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "Notification{Title='" + title + "', Message='" + message + "'}";
        }
    }
}
