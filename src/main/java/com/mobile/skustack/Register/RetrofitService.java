/*
 * Declares the Retrofit HTTP calls used during registration: a raw POST of any request body, and a
 * form-encoded support ticket submission. Each method returns a Call that the caller must execute
 * or enqueue before anything is sent.
 */
package com.mobile.skustack.Register;

import com.mobile.skustack.webservice.CreateTicket.CreateTicketFullResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RetrofitService {

    /**
     * "." resolves to the Retrofit base URL itself, so this posts straight to that address and
     * hands back the response body unparsed.
     */
    @POST(".")
    Call<ResponseBody> update(@Body RequestBody params);

    @FormUrlEncoded
    @POST("Support/CreateTicketForCustomerSupport")
    Call<CreateTicketFullResponse> createticket(@Field("ClientEmail") String clientemail,
                                                @Field("Name") String name,
                                                @Field("Description") String description,
                                                @Field("Priority") Integer priority,
                                                @Field("Type") Integer type,
                                                @Field("CurrentUrl") String currenturl,
                                                @Field("Notes") String notes);

}
