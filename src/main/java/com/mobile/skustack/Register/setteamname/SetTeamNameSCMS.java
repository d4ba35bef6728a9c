/*
 * Sends a team name for a given client ID to a SetTeamName SOAP endpoint and reports the outcome
 * with toasts. doInBackground puts the credentials, serverID, cWAClientID and team name into the
 * request body and returns the response, or null on any exception. onPostExecute turns a primitive
 * response into a boolean, showing success with the team name or a failure toast. A null result
 * shows failure, and a SoapObject result shows nothing.
 */
package com.mobile.skustack.Register.setteamname;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.TeamNameFragWorkflow;
import com.mobile.skustack.dialogs.Sub_TeamName_dialog;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SetTeamNameSCMS extends AsyncTask<String, Void, Object> {
	
	Context context;
	private String NAMESPACE = "http://tempuri.org/";
									
	private String SOAPACTION = "http://tempuri.org/ISecretService/SetTeamName";
	private String METHOD_NAME = "SetTeamName";
	
	private String URL = "http://api.testscms.vendor.example/SecretService.svc";
	private String TAG = "SetTeamName";
	
	/**
	 * The constructor overwrites all five of these defaults.
	 */
	private String username = "user@vendor.example";
	private String password = "PASSWORD_PLACEHOLDER";
	private String serverID = "TT";
	private Integer cWAClientID = 88;
	private String teamname = "TeaTime";
	
	public String ID;
	
	private final int	INDEX_AUTH_HEADER_USERNAME = 0;
	private final int	INDEX_AUTH_HEADER_PASSWORD = 1;

	private final String KEY_AuthHeader          = "AuthHeader";
	private final String KEY_AuthHeader_UserName = "UserName";
	private final String KEY_AuthHeader_Password = "Password";

	public SetTeamNameSCMS(String username, String password, String serverID, Integer cWAClientID, String teamname) {

		this.username = username;
		this.password = password;
		this.serverID = serverID;
		this.cWAClientID = cWAClientID;
		this.teamname = teamname;
	}

	protected void onPreExecute() {
		
		Log.i(TAG, "onPreExecute");
	}

	@Override
	protected Object doInBackground(String... params) {
		
		// The cast runs before the request, so context must be null or a Sub_TeamName_dialog, or
		// the task throws before sending anything.
		Sub_TeamName_dialog teamDialog = (Sub_TeamName_dialog) context;
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		
		// The property names are sent exactly as written, mixed case included, and become the
		// element names in the body.
		request.addProperty("username", username);	
		request.addProperty("password", password);
		request.addProperty("ServerID", serverID);
		request.addProperty("CWAClientID", cWAClientID);
		request.addProperty("TeamName", teamname);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	
		envelope.setOutputSoapObject(request);
		
		envelope.dotNet = true;
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		new ArrayList<>();
		Object result = null;
		
		try {
			
			// A failure in either the call or getResponse leaves result null, which onPostExecute
			// reports as failure.
			androidHttpTransport.call(SOAPACTION, envelope, null);
			result = envelope.getResponse();
		}
		catch (Exception e) {
			
			Log.e(TAG, "Exception");
			e.printStackTrace();
			
			// The error toast here is shown only for a TeamNameFragWorkflow context; otherwise the
			// failure surfaces only through the null result.
			if(context instanceof TeamNameFragWorkflow)
				ToastMaker.makeToastTopError(teamDialog, context.getString(R.string.teamname_error));
		}
		
		return result;
	}	

	@Override
	protected void onPostExecute(Object result) {
		
		super.onPostExecute(result);
		
		// No caller sets context, so the toasts below fall back to the application's.
		if(context == null)
			context = Skustack.getContext();
		
		// A complex SoapObject response is cast but produces no toast.
		if(result instanceof SoapObject){
			
			SoapObject response = (SoapObject) result;

		}
		else if(result instanceof SoapPrimitive){
			
			SoapPrimitive response = (SoapPrimitive) result;
			
			// A true value shows teamname_set followed by the team name and "!", for example the
			// text then "TeaTime!".
			if(SoapUtils.convertPrimitiveToBool(response))
				
				ToastMaker.success(context, context.getString(R.string.teamname_set) + teamname + "!");
			
			else
				
				ToastMaker.error(context, context.getString(R.string.teamname_failure));
		}
		else if(result == null){
			
			ToastMaker.error(context, context.getString(R.string.teamname_failure));
		}
	}
}
