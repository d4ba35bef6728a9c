package com.mobile.skustack.webservice.login;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.activities.LoginActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.LoginManager;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Ends the user's session on the server. Whatever the server answers (or if it can't be reached),
 * the user is logged out here, and the login screen is shown when the "GotoLoginScreen" extra is
 * true or the call came from the home screen.
 */
public class LogoutSkustack extends WebService
{
	public static final String KEY_GotoLoginScreen = "GotoLoginScreen";

	public LogoutSkustack(Context context, Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}

	public LogoutSkustack(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, "LogoutSkustack", params, extras);
	}

	@Override
	protected void parseResponse(Object response)
	{
		// The logout itself is done in onPostExecute for every result.
	}

	@Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		try
		{
			CurrentUser.getInstance().setLoggedIn(false);
			LoginSkustack.clearUserLoginSessionID();
			Trace.logInfo(getContext(), "User logged out");

			boolean gotoLoginScreen = getBooleanExtra(KEY_GotoLoginScreen, false);
			Context context = getContext();
			if(context instanceof Activity && !(context instanceof LoginActivity)
					&& (gotoLoginScreen || context instanceof WarehouseManagementActivity))
			{
				LoginManager.gotoLoginScreen((Activity) context);
			}
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}
}
