/*
 * Retrofit interface for the shipping UI endpoints that list and fetch orders, validate an
 * address, get shipping rates and ship orders. Each method returns a Call that does nothing until
 * the caller executes or enqueues it, and every method carries the @Retry(1) annotation.
 */
package com.mobile.skustack.retrofit.api;

import com.mobile.skustack.models.json.order.GetOrderResponse;
import com.mobile.skustack.models.order.Order;
import com.mobile.skustack.models.order.ShippingRate;
import com.mobile.skustack.models.requests.shipui.BasicOrderIdBody;
import com.mobile.skustack.models.requests.shipui.GetOrdersBody;
import com.mobile.skustack.models.requests.shipui.ShipOrdersByIdsBody;
import com.mobile.skustack.models.responses.shipui.GetOrdersResponse;
import com.mobile.skustack.models.responses.shipui.ShipOrdersByIdsResponse;
import com.mobile.skustack.models.responses.shipui.ValidateAddressResponse;
import com.mobile.skustack.retrofit.retry.Retry;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ShipUIService
{
	
	@POST("api/orders")
	@Retry(1) Call<GetOrdersResponse> getOrders(@Body GetOrdersBody body);
	
	/**
	 * This method and getOrderWithPackages call the same GET path and differ only in the type the
	 * response JSON is parsed into.
	 */
	@GET("api/orders/{orderId}") @Retry(1)
	Call<Order> getOrder(@Path("orderId") long orderId);

	@GET("api/orders/{orderId}") @Retry(1)
	Call<GetOrderResponse> getOrderWithPackages(@Path("orderId") long orderId);
	
	@POST("api/shipping/validateaddress") @Retry(1)
	Call<ValidateAddressResponse> validateAddress(@Body BasicOrderIdBody body);
	
	/**
	 * The body is sent as a bare JSON array of order ids, while the other POSTs wrap their input
	 * in a request object.
	 */
	@POST("api/shipping/rates") @Retry(1)
	Call<List<ShippingRate>> getRates(@Body List<Integer> orderIds);
	
	@POST("api/shipping/shiporders/ids") @Retry(1)
	Call<ShipOrdersByIdsResponse> shipOrders(@Body ShipOrdersByIdsBody body);

}
