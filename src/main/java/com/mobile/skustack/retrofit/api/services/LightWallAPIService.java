/*
 * Retrofit interface for the light-wall server: getToken and refresh handle tokens, and the other
 * methods manage sessions, list walls and sort boxes, and submit, confirm, cancel or delete
 * scanned sort-box items. Apart from getToken and isPickToLightSupported, each method takes the
 * Authorization header as a plain string argument, so callers must build the full header value
 * themselves. Methods returning Call<Void> give the caller only the HTTP outcome, because Retrofit
 * discards the body for Void.
 */
package com.mobile.skustack.retrofit.api.services;

import com.mobile.skustack.models.PickToLight.SortBoxItem;
import com.mobile.skustack.models.PickToLight.SortBoxWithItems;
import com.mobile.skustack.models.PickToLight.UserSession;
import com.mobile.skustack.models.PickToLight.WallWithSummary;
import com.mobile.skustack.models.requests.putToLight.ConnectToWallBody;
import com.mobile.skustack.models.requests.putToLight.GetTokenBody;
import com.mobile.skustack.models.requests.putToLight.SubmitBarcodeScanBody;
import com.mobile.skustack.webservice.CreateTicket.GetTokenResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LightWallAPIService
{
	/**
	 * Takes no Authorization header, so a caller can make this request before holding any token;
	 * the trailing slash in the path is sent as written.
	 */
	@POST("token/") Call<GetTokenResponse> getToken(
			@Body GetTokenBody body);
	
	/**
	 * Sends no Authorization header, so it can be checked before a token is obtained.
	 */
	@GET("lightwall/server/features/pick-to-light") Call<Boolean>
	isPickToLightSupported();
	
	/**
	 * The path id names the wall to join, and the created session comes back as a UserSession.
	 */
	@POST("lightwall/walls/{id}/sessions") Call<UserSession> connectToWall(
			@Header("Authorization") String authorization,
			@Path("id") int id,
			@Body ConnectToWallBody body
	);
	
	@DELETE("lightwall/sort-box-items/{id}") Call<Void>
	deleteSortBoxItem(
			@Header("Authorization") String authorization,
			@Path("id") int id
	);
	
	@PATCH("lightwall/sort-box-items/{id}/confirm") Call<Void>
	confirmBarcode(
			@Header("Authorization") String authorization,
			@Path("id") int id
	);
	
	@PATCH("lightwall/sort-box-items/{id}/cancel") Call<Void>
	cancelBarcode(
			@Header("Authorization") String authorization,
			@Path("id") int id
	);
	
	/**
	 * Retrofit leaves out a query parameter whose value is null, so a caller can pass null for
	 * recent or priority to omit it.
	 */
	@POST("lightwall/sort-box-items") Call<SortBoxItem>
	submitBarcodeScan(
			@Header("Authorization") String authorization,
			@Query("recent") String recent,
			@Query("priority") String priority,
			@Body SubmitBarcodeScanBody body
	);
	
	@GET("lightwall/sessions") Call<List<UserSession>>
	getSessions(
			@Header("Authorization") String authorization);
	
	/**
	 * Retrofit URL-encodes the barcode before placing it in the path, and the reply is a list of
	 * sort boxes rather than a single one.
	 */
	@GET("lightwall/sort-boxes/by-barcode/{barcode}") Call<List<SortBoxWithItems>>
	getSortBoxesByBarcode(
			@Header("Authorization") String authorization,
			@Path("barcode") String barcode
	);
	
	
	@GET("lightwall/walls/{id}/sort-boxes") Call<List<SortBoxWithItems>>
	getSortBoxesByWallID(
			@Header("Authorization") String authorization,
			@Path("id") int id
	);
	
	@GET("lightwall/warehouses/{id}/walls") Call<List<WallWithSummary>>
	getWallsForWarehouse(
			@Header("Authorization") String authorization,
			@Path("id") int id,
			@Query("workflow") String workflow
	);
	
	/**
	 * Renews the base token; authorization is "Bearer " + the current access token.
	 */
	@POST("token/refresh") Call<Void>
	refresh(
			@Header("Authorization") String authorization);
	
	/**
	 * Typed Void, so the item body is discarded and only the HTTP status of the lookup reaches the
	 * caller.
	 */
	@GET("lightwall/sort-box-items/{id}") Call<Void>
	getScannedItem(
			@Header("Authorization") String authorization,
			@Path("id") int id
	);
	
	@GET("lightwall/sort-boxes/{id}") Call<SortBoxWithItems>
	getSortBox(
			@Header("Authorization") String authorization,
			@Path("id") int id
	);
	
	/**
	 * The team's licence plate barcode kind: "OrderId", "ExternalOrderId" or "ConfirmationCode".
	 */
	@GET("settings/license-plate-barcode-kind") Call<String>
	getLicensePlateBarcodeKind(
			@Header("Authorization") String authorization);
	
	/**
	 * The session token goes into the path and is separate from the Authorization header value.
	 */
	@DELETE("lightwall/sessions/{sessionToken}") Call<Void>
	deleteSession(
			@Header("Authorization") String authorization,
			@Path("sessionToken") String sessionToken
	);
}
