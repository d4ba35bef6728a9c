/*
 * Gson request body for creating a Delta support ticket with one base64 file attached. Every field
 * is set once by the constructor and there are no setters, so a body cannot change after it is
 * built.
 */
package com.mobile.skustack.webservice.CreateTicket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A support ticket for the Delta server, with one file (base64) attached.
 */
public class CreateTicketBody {

    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("FromEmail")
    @Expose
    private String fromEmail;
    /**
     * A boxed Integer, so a null department is left out of the JSON under Gson's default settings,
     * whereas the int PriorityId is always sent, as 0 when no value is given.
     */
    @SerializedName("FromDepartmentId")
    @Expose
    private Integer fromDepartmentId;
    @SerializedName("TicketTypeId")
    @Expose
    private Integer ticketTypeId;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("ReplyEmail")
    @Expose
    private String replyEmail;
    @SerializedName("PriorityId")
    @Expose
    private int priorityId;
    @SerializedName("Source")
    @Expose
    private String source;
    @SerializedName("File")
    @Expose
    private String file;
    @SerializedName("FileName")
    @Expose
    private String fileName;

    /**
     * The arguments follow the field order, and several neighbouring String arguments share a
     * type, so swapping two of them still compiles but sends wrong values.
     */
    public CreateTicketBody(String message, String subject, String fromEmail, Integer fromDepartmentId,
                            Integer ticketTypeId, String fullName, String replyEmail, int priorityId,
                            String source, String file, String fileName) {
        this.message = message;
        this.subject = subject;
        this.fromEmail = fromEmail;
        this.fromDepartmentId = fromDepartmentId;
        this.ticketTypeId = ticketTypeId;
        this.fullName = fullName;
        this.replyEmail = replyEmail;
        this.priorityId = priorityId;
        this.source = source;
        this.file = file;
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        // Leaves out the message and the base64 file content to keep the text short.
        return "CreateTicketBody{Subject='" + subject + "', FromEmail='" + fromEmail + "', FileName='" + fileName + "'}";
    }
}
