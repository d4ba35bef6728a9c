/*
 * Runs the Authenticate_And_GetWarehouses SOAP call through the WebService base class and applies
 * its outcome on the login screen. onPreExecute opens a loading dialog. Auto-dismiss is off, so
 * parseResponse closes that dialog itself. parseResponse wraps a SoapObject answer, rejects user
 * IDs of zero or less, and stores a valid ID in the CurrentUser singleton. When the context is
 * LoginActivity, it then fills that screen's warehouse spinner and slides the card in.
 * parseSoapFault spots bad-credential faults by their message text and shakes the credential
 * fields; every other fault goes to the base class.
 */
package com.mobile.skustack.webservice.login;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.LoginActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.login.Authenticate_And_GetWarehouses_Response;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.user.LoginSession;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

/**
 * Checks the user's credentials and returns the user's ID and the warehouses the user may pick
 * from. On the login screen the warehouse card then slides in.
 */
public class Authenticate_And_GetWarehouses extends WebService
{
	public Authenticate_And_GetWarehouses(Context context, Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}

	public Authenticate_And_GetWarehouses(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, "Authenticate_And_GetWarehouses", params, extras);
		// With auto-dismiss off, the dialog stays open until parseResponse calls
		// dismissLoadingDialog as its first step.
		setAutoDismissLoadingDialog(false);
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
		if(response instanceof SoapObject)
		{
			Authenticate_And_GetWarehouses_Response result = new Authenticate_And_GetWarehouses_Response((SoapObject) response);
			List<Warehouse> warehouses = result.getWarehouses();
			// Logs the ID and the warehouse count before the ID is checked, so failed logins show
			// up in the console too.
			ConsoleLogger.infoConsole(getClass(), "UserID = " + result.getUserID() + ", warehouses = " + warehouses.size());

			// A user ID of 0 or below means the credentials were not accepted. The warehouse list
			// is then ignored and the logged-in flag is cleared.
			if(result.getUserID() <= 0)
			{
				ToastMaker.error(getContext(), getContext().getString(R.string.error_logging_in));
				CurrentUser.getInstance().setLoggedIn(false);
				return;
			}

			CurrentUser.getInstance().setUserID(result.getUserID());

			// Only LoginActivity has the spinner and the card. From any other context the ID is
			// stored but nothing is shown.
			if(getContext() instanceof LoginActivity)
			{
				LoginActivity context = (LoginActivity) getContext();
				context.setWarehouseSpinner(warehouses);
				context.slideInWarehouseCard();
			}
		}
		else
		{
			// The answer was not a SoapObject, for example a primitive or null. Unlike the ID
			// check above, this branch leaves the logged-in flag as it is.
			ToastMaker.error(getContext(), getContext().getString(R.string.error_logging_in));
		}
	}

	@Override
	protected void parseSoapFault(SoapFault fault)
	{
		// A fault with no message becomes an empty string, so the contains checks below cannot
		// throw.
		final String msg = fault.getMessage() != null ? fault.getMessage() : "";
		// The three phrases are matched as substrings. A fault whose text holds any one of them is
		// handled as wrong username or password.
		if(msg.contains("Please enter valid") ||
		   msg.contains("enter a valid") ||
		   msg.contains("Invalid username"))
		{
			Trace.logSoapFault(getContext(), fault);
			ToastMaker.error(getContext(), getContext().getString(R.string.invalid_username_psswrd));
			// The anonymous Object is declared inside parseSoapFault, so reflection on its class
			// (getEnclosingMethod) can give this method's name to the logger.
			Trace.logErrorWithMethodName(getContext(), "Invalid Username and/or Password supplied. Username = " + LoginSession.getInstance().getUsername(), new Object(){});

			if(getContext() instanceof LoginActivity)
			{
				((LoginActivity) getContext()).shakeCredentialsFields();
			}
		}
		else
		{
			// Faults that are not about credentials get the base WebService handling.
			super.parseSoapFault(fault);
		}
	}
}
