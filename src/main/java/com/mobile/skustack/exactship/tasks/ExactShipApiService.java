package com.mobile.skustack.exactship.tasks;

import com.mobile.skustack.exactship.dtos.api.OrderRequest;
import com.mobile.skustack.exactship.dtos.api.OrderValidationResponse;
import com.mobile.skustack.exactship.dtos.api.ValidationRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * ExactShip REST API ({apiUrl}/exactship/api/), built by BasicHttpClient with the token header.
 * Error answers carry {"ErrorMessage": ...}.
 */
public interface ExactShipApiService {

    /**
     * Sets the warehouse each order's items ship from.
     */
    @POST("orders/warehouse")
    Call<Void> updateOrderItemWarehouse(@Body List<OrderRequest> orders);

    /**
     * Checks whether each order can be shipped.
     */
    @POST("orders/validate")
    Call<OrderValidationResponse> validateRequest(@Body ValidationRequest request);
}
