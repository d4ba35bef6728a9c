/*
 * Calls the GetTeamName SOAP operation on a background thread with the stored username, password,
 * server ID and CWA client ID. The answer is reduced to a yes or no for the getter on the main
 * thread. doInBackground returns either the parsed response or the caught exception, and
 * onPostExecute tells the two apart by type. The getter must be set before the result arrives for
 * anything to be reported.
 */
package com.mobile.skustack.webservice;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mobile.skustack.interfaces.GetTeamInterface;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Asks the SCMS service whether the client (server ID + CWA client ID) already has a team name,
 * and tells the getter. Sent the same way as SetTeamNameSCMS.
 */
public class GetTeamNameAsync extends AsyncTask<String, Void, Object> {

	private String NAMESPACE = "http://tempuri.org/";
	private String SOAPACTION = "http://tempuri.org/ISecretService/GetTeamName";
	private String METHOD_NAME = "GetTeamName";
	private String URL = "http://api.testscms.vendor.example/SecretService.svc";
	private String TAG = "GetTeamName";

	private String username;
	private String password;
	private String serverID;
	private Integer cWAClientID;

	Activity activ;
	Context context;

	public GetTeamInterface getter = null;

	public GetTeamNameAsync(String username, String password, String serverID, Integer cWAClientID, Activity activ, Context context) {

		this.username = username;
		this.password = password;
		this.serverID = serverID;
		this.cWAClientID = cWAClientID;
		this.activ = activ;
		this.context = context;
	}

	@Override
	protected Object doInBackground(String... params) {

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("username", username);
		request.addProperty("password", password);
		request.addProperty("ServerID", serverID);
		request.addProperty("CWAClientID", cWAClientID);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// Makes ksoap2 write the body in the style .NET SOAP services expect.
		envelope.dotNet = true;

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;

		try {
			androidHttpTransport.call(SOAPACTION, envelope);
			// getResponse gives a SoapPrimitive for a plain value or a SoapObject for a structure;
			// onPostExecute handles both.
			return envelope.getResponse();
		}
		catch (Exception e) {
			Log.e(TAG, "Exception");
			e.printStackTrace();
			// The exception is returned, not thrown, so onPostExecute still runs and can tell a
			// failed call from an answer.
			return e;
		}
	}

	@Override
	protected void onPostExecute(Object result) {

		super.onPostExecute(result);

		// A non-empty team name (or a true answer) means the client has a team.
		boolean hasTeam = false;
		if (result instanceof SoapPrimitive) {
			String value = result.toString().trim();
			// For example, "Team A" and "TRUE" give true, while "", "false" and "anyType{}"
			// (ksoap2's text for an empty element) give false.
			hasTeam = value.equalsIgnoreCase("true")
					|| (!value.isEmpty() && !value.equalsIgnoreCase("false") && !value.equalsIgnoreCase("anyType{}"));
		}
		else if (result instanceof SoapObject) {
			// A structured answer counts only when its TeamName is non-empty; "" is passed as the
			// fallback, so an absent property gives false.
			hasTeam = !SoapUtils.getPropertyAsString((SoapObject) result, "TeamName", "").isEmpty();
		}

		// A call that failed has no answer, so the getter is told nothing.
		if (getter != null && !(result instanceof Exception)) {
			getter.hasTeam(hasTeam);
		}
	}
}
