package com.mobile.skustack.retrofit.calls.shipui;

import android.content.Context;
import android.util.Log;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.OrderDetailsActivity;
import com.mobile.skustack.activities.OrderShippingRatesActivity;
import com.mobile.skustack.activities.test.TestNetworkingBenchmarkActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.order.ShippingRate;
import com.mobile.skustack.retrofit.RetrofitCall;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This class is a retrofit call wrapper for the GetRates call.
 * This class shows a loading dialog 
 *
 */
public class GetRatesCall extends RetrofitCall<List<ShippingRate>>
{
	/**
	 * Constructor that passes in a Call<ResponseType> and shows the loading dialog
	 * @param context
	 * @param retrofitCall
	 */
	public GetRatesCall(Context context, Call<List<ShippingRate>> retrofitCall)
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
	public GetRatesCall(Context context, Call<List<ShippingRate>> retrofitCall, boolean showLoadingDialog)
	{
		super(context, retrofitCall, showLoadingDialog);
	}

	/**
	 * Initializes the LoadingDialog and calls super.enqueue()
	 */
	public void enqueue()
	{
		// The dialog is set up before super.enqueue() so that it exists by the time either
		// callback dismisses it.
		initLoadingDialog(ResourceUtils.getString(R.string.getting_rates)); // init loading dialog
		super.enqueue(); // call super implementation, which makes the network call
	}

	/**
	 * Implementation of Callback<List<ShippingRate>>, will be called on success or error code (400 - 500 -> "error"). 
	 * This contrasts onFailure(), which will only be called if there was a setup error or a network-related error.
	 */
	@Override
	public void onResponse(Call<List<ShippingRate>> call, Response<List<ShippingRate>> response)
	{
		// Base handling runs before anything else here, for error status codes as well as
		// successful ones.
		super.onResponse(call, response); // call super implementation

		//------------------------------------------------------
		int statusCode = response.code(); // retrieve the response code from the Response object
		// 4xx and 5xx responses also arrive here rather than in onFailure, so the status code is
		// logged for every server reply.
		ConsoleLogger.infoConsole(getClass(), "statusCode = " + statusCode);
		//------------------------------------------------------

		//--------------------------------------------------------------------------
		// read the response body as a list of ShippingRate
		//--------------------------------------------------------------------------
		try
		{
			// Retrofit returns null for non-2xx codes. The toString() below then throws, and the
			// catch dismisses the dialog without any navigation.
			List<ShippingRate> responseBody = response.body();

			//--------------------------------------------------------------------------
			// print the response body as a String
			//--------------------------------------------------------------------------
			String responseStr = responseBody.toString();
			ConsoleLogger.showInPage(GetRatesCall.class, "responseBody " + responseStr);
			//--------------------------------------------------------------------------



			//--------------------------------------------------------------------------
			// print the raw response as a String
			//--------------------------------------------------------------------------
			responseStr = response.raw().toString();
			ConsoleLogger.showInPage(GetRatesCall.class, "response.raw().toString() " + responseStr);
			//--------------------------------------------------------------------------


			//--------------------------------------------------------------------------
			// print the raw body of the response as a String
			//--------------------------------------------------------------------------
			responseStr = response.raw().body().toString();
			ConsoleLogger.showInPage(GetRatesCall.class, "response.raw().body().toString() " + responseStr);			
			//--------------------------------------------------------------------------




			//--------------------------------------------------------------------------
			// only these screens act on the returned rates
			//--------------------------------------------------------------------------
			if(mContext instanceof TestNetworkingBenchmarkActivity || mContext instanceof OrderDetailsActivity)
			{
				// Built fresh for each response and passed to the next screen as intent extras.
				Map<String, Object> extras = new HashMap<String, Object>();				

				//--------------------------------------------------------------------------
				// if the response was empty, show an error
				//--------------------------------------------------------------------------
				if(responseBody == null || responseBody.isEmpty())
				{
					// With no rates, the user gets an error toast and stays on the current screen.
					dismissLoadingDialog();
					ToastMaker.error(mContext, ResourceUtils.getString(R.string.no_rates_returned_error));
					Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Error, no rates were returned! The responseBody was empty and the list.size = 0.", new Object(){});
				}
				else
				{	
					//--------------------------------------------------------------------------

					ShippingRate rate = responseBody.get(0);

					//--------------------------------------------------------------------------
					// add it to the map of extras (we will put this on the startActivity intent)
					//--------------------------------------------------------------------------
					String json = rate.toJson();
					// new JSONObject(json) throws if toJson() does not produce a JSON object. That
					// skips navigation, and the catch dismisses the dialog. toString(2) indents by
					// two spaces, for logging only.
					ConsoleLogger.showInPage(getClass(), "json = \n" + new JSONObject(json).toString(2));
					// Only the first rate goes to the next screen, as a JSON string under the key
					// "rate". The rest of the list is not passed on.
					extras.put("rate", json);
					//--------------------------------------------------------------------------				


					//--------------------------------------------------------------------------
					// dismiss loading dialog
					//--------------------------------------------------------------------------
					dismissLoadingDialog();
					//--------------------------------------------------------------------------


					//--------------------------------------------------------------------------
					// go to the OrderShippingRatesActivity, and put the json string on the extras
					//--------------------------------------------------------------------------
					startActivityWithSlideTransition_WithExtras(OrderShippingRatesActivity.class, extras);
					//--------------------------------------------------------------------------
				}
			}									
			else
			{
				dismissLoadingDialog();
			}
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
	public void onFailure(Call<List<ShippingRate>> call, Throwable t)
	{
		// Base handling runs first. The dismissal follows so the dialog also closes on timeouts,
		// lost connections and setup errors.
		super.onFailure(call, t); // call super implementation to ensure it isn't missed
		dismissLoadingDialog(); // dismiss the loading dialog

		// print error message to IDE console
		ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
		ConsoleLogger.errorConsole(getClass(), "GetRates Error Response");
		t.printStackTrace();
		Log.e("GetRates Error", "Error: " + t.getLocalizedMessage());
		ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
	}
}
