/*
 * Sends the LoginSkustack call for the warehouse picked after authentication and, on success, sets
 * up the logged-in user and opens the home screen. As in the authentication call, the loading
 * dialog is closed by parseResponse rather than automatically. A failed answer clears the
 * logged-in flag and slides the warehouse card back out. A good answer stores the server's session
 * ID in a static field, which LogoutSkustack clears. The good path then fills CurrentUser from the
 * credentials, the "Warehouse" extra and the returned user info. Next it starts the device-ID
 * background service and moves to WarehouseManagementActivity. An exception in those steps logs
 * the user out again. parseSoapFault clears the logged-in flag for every fault before sorting
 * credential faults from others.
 */
package com.mobile.skustack.webservice.login;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.LoginActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.BackgroundServiceManager;
import com.mobile.skustack.manager.LoginManager;
import com.mobile.skustack.models.responses.login.LoginSkustack_Response;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.user.LoginSession;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

/**
 * Logs the user in to the chosen warehouse. On success the user's info is applied to CurrentUser
 * and the home screen (WarehouseManagementActivity) is started. The "Warehouse" extra holds the
 * chosen warehouse.
 */
public class LoginSkustack extends WebService
{
	/**
	 * The session of the last successful login; LogoutSkustack sends it back. -1 when none.
	 */
	private static long userLoginSessionID = -1;

	public LoginSkustack(Context context, Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}

	public LoginSkustack(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, "LoginSkustack", params, extras);
		setAutoDismissLoadingDialog(false);
	}

	public static long getUserLoginSessionID()
	{
		return userLoginSessionID;
	}

	/**
	 * LogoutSkustack calls this in onPostExecute whatever the server answered, so the ID goes back
	 * to -1 on each logout.
	 */
	public static void clearUserLoginSessionID()
	{
		userLoginSessionID = -1;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.logging_into_skustack));
	}

	@Override
	protected void parseResponse(Object response)
	{
		dismissLoadingDialog();
		// An answer that is not a SoapObject only shows the error. The logged-in flag and the
		// warehouse card are left as they are.
		if(!(response instanceof SoapObject))
		{
			ToastMaker.error(getContext(), getContext().getString(R.string.error_logging_in));
			return;
		}

		LoginSkustack_Response result = new LoginSkustack_Response((SoapObject) response);
		// Both a false authentication flag and a missing user-info object count as failure.
		// Sliding the card out sends the user back to the credential fields.
		if(!result.isUserAuthenticated() || result.getUserInfoSoap() == null)
		{
			ToastMaker.error(getContext(), getContext().getString(R.string.error_logging_in));
			CurrentUser.getInstance().setLoggedIn(false);
			if(getContext() instanceof LoginActivity)
			{
				((LoginActivity) getContext()).slideOutWarehouseCard();
			}
			return;
		}

		try
		{
			// Stored before the remaining steps, so it keeps this value even if a later step
			// throws.
			userLoginSessionID = result.getUserLoginSessionID();

			// Set up before the user info is applied, so CurrentUser gets credentials first.
			LoginManager.initCurrentUserCredentials(getContext());
			// The extra is optional. When it is absent, CurrentUser keeps whatever warehouse it
			// already had.
			Warehouse warehouse = (Warehouse) getExtra("Warehouse");
			if(warehouse != null)
			{
				CurrentUser.getInstance().setWarehouse(warehouse);
			}
			CurrentUser.getInstance().setCurrentUserFromGetCurrentUserInfoSoapResponse(result.getUserInfoSoap());

			Trace.logInfo(getContext(), "LoginSkustack succeeded. UserLoginSessionID = " + userLoginSessionID + "\n" + CurrentUser.getInstance().toString());

			// The device check runs every hour while the user is logged in.
			BackgroundServiceManager.setupValidateDeviceIDService(getContext());

			// Reached only when every step above completed, so the home screen opens with
			// CurrentUser already filled.
			startActivityWithSlideTransition(WarehouseManagementActivity.class);
		}
		catch(Exception e)
		{
			// Any exception from the steps above lands here. The user is marked logged out and the
			// home screen is not started.
			Trace.printStackTrace(getClass(), getContext(), e);
			CurrentUser.getInstance().setLoggedIn(false);
			ToastMaker.error(getContext(), getContext().getString(R.string.error_logging_in));
		}
	}

	@Override
	protected void parseSoapFault(SoapFault fault)
	{
		final String msg = fault.getMessage() != null ? fault.getMessage() : "";
		// Cleared for every fault, whether or not it is a credential fault.
		CurrentUser.getInstance().setLoggedIn(false);
		if(msg.contains("Please enter valid") ||
		   msg.contains("enter a valid") ||
		   msg.contains("Invalid username"))
		{
			Trace.logSoapFault(getContext(), fault);
			ToastMaker.error(getContext(), getContext().getString(R.string.invalid_username_psswrd));
			Trace.logErrorWithMethodName(getContext(), "Invalid Username and/or Password supplied. Username = " + LoginSession.getInstance().getUsername(), new Object(){});

			if(getContext() instanceof LoginActivity)
			{
				LoginActivity loginActivity = (LoginActivity) getContext();
				// The card slides out before the shake, so the user sees the credential fields
				// that are being flagged.
				loginActivity.slideOutWarehouseCard();
				loginActivity.shakeCredentialsFields();
			}
		}
		else
		{
			// Other faults get the base WebService handling.
			super.parseSoapFault(fault);
		}
	}
}
