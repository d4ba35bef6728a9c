package com.mobile.skustack.retrofit.calls.shipui;

import android.content.Context;
import android.util.Log;

import com.mobile.skustack.R;
import com.mobile.skustack.models.responses.shipui.GetOrdersResponse;
import com.mobile.skustack.retrofit.RetrofitCall;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This class is a retrofit call wrapper for the GetOrders call.
 * This class shows a loading dialog 
 *
 */
public class GetOrdersCall extends RetrofitCall<GetOrdersResponse>
{

	/**
	 * Constructor that passes in a Call<ResponseType> and shows the loading dialog
	 * @param context
	 * @param retrofitCall
	 */
	public GetOrdersCall(Context context, Call<GetOrdersResponse> retrofitCall)
	{
		// Defaults to showing the loading dialog; use the three-argument constructor to create the
		// call without it.
		this(context, retrofitCall, true);
	}

	/**
	 * Constructor that passes in a Call<ResponseType>
	 * @param context
	 * @param retrofitCall
	 * @param showLoadingDialog
	 */
	public GetOrdersCall(Context context, Call<GetOrdersResponse> retrofitCall, boolean showLoadingDialog)
	{
		// showLoadingDialog is handed to the base class, which owns the dialog that enqueue() sets
		// up and the callbacks later dismiss.
		super(context, retrofitCall, showLoadingDialog);
	}

	/**
	 * Initializes the LoadingDialog and calls super.enqueue()
	 */
	public void enqueue()
	{
		// The dialog is set up before super.enqueue() so that it exists by the time either
		// callback dismisses it.
		initLoadingDialog(ResourceUtils.getString(R.string.getting_orders)); // init loading dialog
		super.enqueue(); // call super implementation, which makes the network call
	}

	/**
	 * Implementation of Callback<GetOrdersResponse>, will be called on success or error code (400 - 500 -> "error"). 
	 * This contrasts onFailure(), which will only be called if there was a setup error or a network-related error.
	 */
	@Override
	public void onResponse(Call<GetOrdersResponse> call, Response<GetOrdersResponse> response)
	{
		// Base handling runs before anything else here, for error status codes as well as
		// successful ones.
		super.onResponse(call, response); // call super implementation

		//------------------------------------------------------
		int statusCode = response.code(); // retrieve the response code from the Response object
		// 4xx and 5xx responses also arrive in onResponse rather than onFailure, so this logs the
		// status code for every server reply.
		ConsoleLogger.infoConsole(getClass(), "statusCode = " + String.valueOf(statusCode));
		//------------------------------------------------------

		//--------------------------------------------------------------------------
		// read the response body as an object of type GetOrdersResponse
		//--------------------------------------------------------------------------
		try
		{
			// Retrofit returns a null body for non-2xx codes. The total and count lines below
			// print "Error" in that case, and any exception in this block ends in the catch.
			GetOrdersResponse responseBody = response.body();

			//--------------------------------------------------------------------------
			// print the raw response as a String
			//--------------------------------------------------------------------------
			String responseStr = response.raw().toString();
			ConsoleLogger.showInPage(GetRatesCall.class, "response.raw().toString() " + responseStr);
			//--------------------------------------------------------------------------


			//--------------------------------------------------------------------------
			// print the raw body of the response as a String
			//--------------------------------------------------------------------------
			responseStr = response.raw().body().toString();
			ConsoleLogger.showInPage(GetRatesCall.class, "response.raw().body().toString() " + responseStr);			
			//--------------------------------------------------------------------------



			//--------------------------------------------------------------------------
			// print the total
			//--------------------------------------------------------------------------
			ConsoleLogger.infoConsole(getClass(), 					
					"Total = " + (responseBody != null ? responseBody.getTotal() : "Error"));
			//--------------------------------------------------------------------------



			//--------------------------------------------------------------------------
			// print the order count
			//--------------------------------------------------------------------------
			ConsoleLogger.infoConsole(getClass(), 					
					"Orders.Count = " + (responseBody != null ? responseBody.getOrdersCount() : "Error"));
			//--------------------------------------------------------------------------



			//--------------------------------------------------------------------------
			// print the response body as a String
			//--------------------------------------------------------------------------
			responseStr = responseBody.toString();
			ConsoleLogger.showInPage(GetRatesCall.class, "responseBody " + responseStr);
			//--------------------------------------------------------------------------



			//--------------------------------------------------------------------------
			// dismiss loading dialog
			//--------------------------------------------------------------------------
			dismissLoadingDialog();
			//--------------------------------------------------------------------------
		}
		catch(Exception e)
		{
			// The dismissal is repeated in the catch so that a throw anywhere in the block still
			// closes the dialog.
			e.printStackTrace();

			dismissLoadingDialog();
		}
	}

	/**
	 * Implementation of Callback.onFailure(), which is used when the network request was unsuccessful
	 * or when an exception was thrown during the request, or while processing the response
	 * (i.e. network timeout, no connection, etc).
	 */
	@Override
	public void onFailure(Call<GetOrdersResponse> call, Throwable t)
	{
		// Base handling runs first. The dismissal follows so the dialog also closes on timeouts,
		// lost connections and setup errors.
		super.onFailure(call, t); // call super implementation to ensure it isn't missed
		dismissLoadingDialog(); // dismiss the loading dialog

		// print error message to IDE console
		ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
		ConsoleLogger.errorConsole(getClass(), "GetRates Error Response");
		// The stack trace goes to standard error, and Log.e writes a tagged one-line summary to
		// logcat.
		t.printStackTrace();
		Log.e("GetRates Error", "Error: " + t.getLocalizedMessage());
		ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
	}
}
