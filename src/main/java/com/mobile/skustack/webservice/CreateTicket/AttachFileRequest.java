/*
 * Gson request body for attaching a base64 file to an existing Delta support ticket. Each field is
 * sent under its SerializedName key, and @Expose keeps it in the JSON even for a Gson set to skip
 * fields without that annotation.
 */
package com.mobile.skustack.webservice.CreateTicket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A file (base64) to attach to an existing support ticket on the Delta server.
 */
public class AttachFileRequest {

    @SerializedName("TicketID")
    @Expose
    private int ticketID;
    @SerializedName("File")
    @Expose
    private String file;
    @SerializedName("FileName")
    @Expose
    private String fileName;

    public int getTicketID() {
        return ticketID;
    }

    public void setTicketID(int ticketID) {
        this.ticketID = ticketID;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        // Leaves out the base64 file content, so the text stays short when logged.
        return "AttachFileRequest{TicketID=" + ticketID + ", FileName='" + fileName + "'}";
    }
}
