package com.mobile.skustack.retrofit.calls.shipui;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.OrderDetailsActivity;
import com.mobile.skustack.models.address.AddressValidation;
import com.mobile.skustack.models.responses.shipui.ValidateAddressResponse;
import com.mobile.skustack.retrofit.RetrofitCall;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This class is a retrofit call wrapper for the ValidateAddress call.
 * This class shows a loading dialog 
 *
 */
public class ValidateAddressCall extends RetrofitCall<ValidateAddressResponse>
{
	/**
	 * Constructor that passes in a Call<ResponseType> and shows the loading dialog
	 * @param context
	 * @param retrofitCall
	 */
	public ValidateAddressCall(Context context, Call<ValidateAddressResponse> retrofitCall)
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
	public ValidateAddressCall(Context context, Call<ValidateAddressResponse> retrofitCall, boolean showLoadingDialog)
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
		initLoadingDialog(ResourceUtils.getString(R.string.validating_address)); // init loading dialog
		super.enqueue(); // call super implementation, which makes the network call
	}

	/**
	 * Implementation of Callback<ValidateAddressResponse>, will be called on success or error code (400 - 500 -> "error"). 
	 * This contrasts onFailure(), which will only be called if there was a setup error or a network-related error.
	 */
	@Override
	public void onResponse(Call<ValidateAddressResponse> call, Response<ValidateAddressResponse> response)
	{
		super.onResponse(call, response); // call super implementation


		//--------------------------------------------------------------------------
		// read the response body as an object of type ValidateAddressResponse
		//--------------------------------------------------------------------------
		try
		{
			// Retrofit returns null here for non-2xx codes. It is only dereferenced below when the
			// context is OrderDetailsActivity.
			ValidateAddressResponse responseBody = response.body();
			
			//--------------------------------------------------------------------------
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			String json = gson.toJson(responseBody);
			
			ConsoleLogger.showInPage(GetRatesCall.class, "gson.toJson(response):" + "\n" + json);
			//--------------------------------------------------------------------------			

			//--------------------------------------------------------------------------
			// dismiss loading dialog
			//--------------------------------------------------------------------------
			dismissLoadingDialog();
			//--------------------------------------------------------------------------


			//--------------------------------------------------------------------------
			// only the order details screen shows the validation result
			//--------------------------------------------------------------------------
			if(mContext instanceof OrderDetailsActivity)
			{
				// An empty validation list throws here. The exception goes to the catch after the
				// dialog has already been dismissed.
				AddressValidation value = responseBody.getAddressValidations().get(0); // only the first validation is checked
				AddressValidation.Result result = value.getResult();
				
				// A null result makes the switch throw a NullPointerException, which the catch
				// handles.
				switch(result)
				{
				// HasCandidates is the only result reported as a valid address.
				case HasCandidates:
					ToastMaker.success(mContext, ResourceUtils.getString(R.string.address_valid));
					break;
					
				// These two results warn rather than error. The enum name is appended directly to
				// the message text.
				case Empty:
				case DestinationNotSupported:
					ToastMaker.warning(mContext, ResourceUtils.getString(R.string.address_not_valid) + result.name());
					break;
					
				// Every other Result constant, including any added later, is shown as an error.
				default:
					ToastMaker.error(mContext, ResourceUtils.getString(R.string.address_not_valid) + result.name());
					break;
				}
			}
			//--------------------------------------------------------------------------
		}
		catch(Exception e)
		{
			// If the failure comes after the earlier dismissal, dismissLoadingDialog() runs a
			// second time.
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
	public void onFailure(Call<ValidateAddressResponse> call, Throwable t)
	{
		// Base handling runs first. The dismissal follows so the dialog also closes on timeouts,
		// lost connections and setup errors.
		super.onFailure(call, t); // call super implementation to ensure it isn't missed
		dismissLoadingDialog(); // dismiss the loading dialog

		// print error message to IDE console
		ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
		ConsoleLogger.errorConsole(getClass(), "ValidateAddress Error Response");
		t.printStackTrace();
		Log.e("ValidateAddress Error", "Error: " + t.getLocalizedMessage());
		ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
	}
}
