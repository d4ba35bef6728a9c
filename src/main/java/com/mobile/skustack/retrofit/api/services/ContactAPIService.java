package com.mobile.skustack.retrofit.api.services;

import com.mobile.skustack.models.contact.SupportTicket;
import com.mobile.skustack.models.contact.TeamAndModificationKeyResponse;
import com.mobile.skustack.models.contact.TicketResponse;
import com.mobile.skustack.models.requests.contact.AttachTicketBody;
import com.mobile.skustack.models.requests.contact.CreateLeadBody;
import com.mobile.skustack.models.requests.contact.CreateTicketBody;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Contact and support API. Tickets of a team are reached with the team's modification key, which
 * getModificationKey hands out for a global token.
 */
public interface ContactAPIService {

    /**
     * authorization is "Bearer " + the global access token.
     */
    @GET("modification-key")
    Call<TeamAndModificationKeyResponse> getModificationKey(@Header("Authorization") String authorization);

    /**
     * The team's open tickets of the given ticket status.
     */
    @GET("tickets")
    Call<List<SupportTicket>> getOpenTickets(@Query("modificationKey") String modificationKey,
                                             @Query("status") int status);

    /**
     * source names the sending application, e.g. "Skustack".
     */
    @POST("tickets")
    Call<TicketResponse> createTicket(@Query("source") String source, @Body CreateTicketBody body);

    @POST("tickets/{id}/attachments")
    Call<Void> attachToTicket(@Path("id") int ticketId, @Body AttachTicketBody body);

    /**
     * The answer body is not read.
     */
    @POST("leads")
    Call<JSONObject> createLead(@Query("source") String source, @Body CreateLeadBody body);
}
