/*
 * Handles the reply to a SOAP login request. A primitive reply greater than zero counts as
 * success: the credentials held in LoginSession are copied into CurrentUser and UsersManager,
 * saved to preferences with the password encrypted, cached web-service data is cleared, and the
 * warehouse list is requested. A reply of zero or less shows an error toast. A SOAP fault whose
 * message contains a known invalid-credential phrase is logged and shown, and from LoginActivity
 * it shakes the fields and clears the session; any other fault goes to the base handler.
 */
package com.mobile.skustack.webservice.login;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.LoginActivity;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.helpers.WebServiceData;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.user.LoginSession;
import com.mobile.skustack.user.UsersManager;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.Encryptor;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapPrimitive;

public class Authenticate extends WebService{
	public Authenticate(Context context, Map<String, Object> requests) 
	{
		// Callers without a response map get a new empty HashMap.
		this(context, requests, new HashMap<String, Object>());
	}
	
	public Authenticate(Context context, Map<String, Object> requests, Map<String, Object> responses) 
	{
		super(context, "Authenticate", requests, responses);
	}
	
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		String msg = getContext().getString(R.string.logging_into_skustack);
		// The loading dialog is opened after the base pre-execute step, with the localized
		// logging-in text as its message.
		initLoadingDialog(msg);
	}
	
	
	@Override
	protected void parseResponse(Object response)
	{
		if(response instanceof SoapPrimitive)
		{
			// A reply of 5 counts as a successful login; 0 or -1 goes to the error toast.
			int i = SoapUtils.convertPrimitiveToInt( (SoapPrimitive) response);
			boolean successfulLoginAttempt = i > 0;
			if(successfulLoginAttempt)
			{
				// The success work runs only when the context is a LoginActivity; from any other
				// context a successful reply changes nothing and shows no message.
				if(getContext() instanceof LoginActivity)
				{
					LoginActivity context = (LoginActivity) getContext();
					if(context != null)
					{
						// Credentials come from LoginSession, so it must hold the entered username
						// and password before this request runs.
						final String userName = LoginSession.getInstance().getUsername();
						final String password = LoginSession.getInstance().getPassword();
						
						final String lastLoggedUserName = UsersManager.getInstance().getLastLoggedInUsername();
						
						ConsoleLogger.infoConsole(getClass(), "username: " + userName);
						ConsoleLogger.infoConsole(getClass(), "lastLoggedInUserName: " + lastLoggedUserName);
						
						CurrentUser.getInstance().setUsername(userName);
						CurrentUser.getInstance().setPassword(password);
						
						UsersManager.getInstance().setLastLoggedInUsername(userName);
						UsersManager.getInstance().setLastLoggedInPassword(password);
						
						// The username is stored as given, while the password goes through
						// Encryptor before it is saved.
						Skustack.postPref("username", userName);
						Skustack.postPref("pass", Encryptor.encryptString(password));
	
						// The logged-in flag is set only after the credentials have been copied
						// and saved.
						CurrentUser.getInstance().setLoggedIn(true);
						
						String encryptedPassword = Encryptor.encryptString(password);
						Trace.logInfo(getContext(),
								"Login was a success. " +
								"CurrentUser logged in:\n" +
								"UserName = " + userName + ", " +
								"Password = " + encryptedPassword);
						
						// clear all data (settings for user)
						WebServiceData.getInstance().clearData();

						// The dialog is closed before the warehouse request starts, and that
						// request receives the same activity.
						dismissLoadingDialog();
						
						// Fetching the warehouses is the next step of the login chain.
						WebServiceCaller.getWarehouses(context);	
					}
				}
			}
			else
			{
				// Reached for any reply of zero or less.
				final String msg = getContext().getString(R.string.error_logging_in);
				ToastMaker.error(getContext(), msg);
			}
		}
	}
	
	@Override
	protected void parseSoapFault(SoapFault fault)
	{
		final String msg = fault.getMessage();
		// Matching is by case-sensitive substring, and any single phrase is enough; a message
		// containing the first phrase also contains "Please enter valid" and "enter a valid".
		if(msg.contains("Please enter valid username and password") 							||
		   msg.contains("enter a valid") 														||
		   msg.contains("Invalid username") 													||
		   msg.contains("Please enter valid") 													||
		   msg.contains("System.Exception: Invalid username or password supplied.") 
	   )
		{
			Trace.logSoapFault(getContext(), fault);
			
			final String identifier = getContext().getString(R.string.invalid_username_psswrd);
			ToastMaker.error(getContext(), identifier);
			
			final String userName = LoginSession.getInstance().getUsername();
			final String str = "Invalid Username and/or Password supplied. " +
					"Username = " + userName;
			
			Trace.logErrorWithMethodName(getContext(), str, new Object(){});
			ConsoleLogger.errorConsole(getClass(), str);
			
			if(getContext() instanceof LoginActivity)
			{
				LoginActivity loginActivity = (LoginActivity) getContext();
				// The session is cleared only after its username has been read into the log
				// message above.
				loginActivity.shakeCredentialsFields();
				LoginSession.getInstance().clearData();
			}	
		}
		else
		{
			// Fault messages that match none of the phrases are left to the base class.
			super.parseSoapFault(fault);
		}
	}
}
