/*
 * Looks up the numeric client ID for a user who is not yet logged in and then starts the team-name
 * lookup for that ID. doInBackground sends a GetClientID SOAP call with an AuthHeader built from
 * the constructor's credentials to a host derived from serverID. It hands the parsed integer to
 * the interfaced callback from the background thread and posts error toasts to the main thread.
 * The raw response is returned to onPostExecute, which parses it again, passes it to
 * GetTeamNameAsync and relays that task's hasTeam result through getter.
 */
package com.mobile.skustack.Register.getclientid;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.mobile.skustack.R;
import com.mobile.skustack.interfaces.ClientIdInterface;
import com.mobile.skustack.interfaces.GetTeamInterface;
import com.mobile.skustack.webservice.GetTeamNameAsync;

import java.util.HashMap;
import java.util.Vector;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class GetClientIDNotLoggedIn extends AsyncTask<String, Void, Object>{

	private String NAMESPACE = "http://api.vendor.example/";
	private String SOAPACTION = "http://api.vendor.example/GetClientID";
	private String METHOD_NAME = "GetClientID";
	private String URL = ".ws.vendor.example/scservice.asmx";
	private String TAG = "GetClientIDNotLoggedIn";

	private String username = "";
	private String password = "";
	private String serverID = "";
	private Integer cWAClientID = 0;
	String teamname = "";

	public String ID;
	public ClientIdInterface interfaced = null;
	public GetTeamInterface getter = null;
	
	/**
	 * Child positions of UserName and Password inside the AuthHeader element.
	 */
	private final int INDEX_AUTH_HEADER_USERNAME = 0;
	private final int INDEX_AUTH_HEADER_PASSWORD = 1;

	private final String KEY_AuthHeader = "AuthHeader";
	private final String KEY_AuthHeader_UserName = "UserName";
	private final String KEY_AuthHeader_Password = "Password";
	
	Activity activ;
	Context context;
	public GetClientIDNotLoggedIn(String username, 
								  String password, 
								  String serverID, 
								  Activity activ,
								  Context context) {

		this.username = username;
		this.password = password;
		this.serverID = serverID;
		this.activ = activ;
		this.context = context;
	}

	/**
	 * Both children are created in NAMESPACE and inserted at fixed indices, so UserName always
	 * precedes Password in the header.
	 */
	private Element buildAuthHeader(String usrname, String passwd) {

		Element h = new Element().createElement(NAMESPACE, KEY_AuthHeader);
		Element username = new Element().createElement(NAMESPACE, KEY_AuthHeader_UserName);
		username.addChild(Node.TEXT, usrname);
		h.addChild(INDEX_AUTH_HEADER_USERNAME, Node.ELEMENT, username);
		

		Element password = new Element().createElement(NAMESPACE, KEY_AuthHeader_Password);
		password.addChild(Node.TEXT, passwd);
		h.addChild(INDEX_AUTH_HEADER_PASSWORD, Node.ELEMENT, password);
		
		return h;
	}

	protected void onPreExecute() {
		Log.i(TAG, "onPreExecute");
		
	}
	
	@Override
	protected Object doInBackground(String... params) {
		
		Log.i(TAG, "doInBackground");

		// The catch blocks below post their toasts through this handler because Toast must be
		// shown on the main thread, not on this background thread.
		Handler uiHandler = new Handler(activ.getMainLooper());

		String urll = "http://" + serverID + URL;
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		
		// The auth header goes in the SOAP header, not the body; the request body is an empty
		// GetClientID object.
		envelope.headerOut = new Element[1];
		envelope.headerOut[0] = buildAuthHeader(username, password);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(new SoapObject(NAMESPACE, METHOD_NAME));

		HttpTransportSE androidHttpTransport = new HttpTransportSE(urll);
		androidHttpTransport.debug = true;
		
		SoapPrimitive response = null;
		
		try {	
			
			// A failed call only posts a toast, and execution still continues into the response
			// parse below, where getResponse may fail again.
			androidHttpTransport.call(SOAPACTION, envelope, null);
					
		}
		catch (SoapFault s) {
			
			s.printStackTrace();
			
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activ, context.getString(R.string.credentials_error), Toast.LENGTH_LONG).show();
				}
			});

		}
		catch (Exception e) {

			Log.e(TAG, "Exception");
			e.printStackTrace();
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activ, context.getString(R.string.credentials_error), Toast.LENGTH_LONG).show();
				}
			});

		}
		
		try {
			
			// The response text must parse as an int; a ClassCastException, a
			// NumberFormatException, or a null interfaced callback all end in the catch below.
			response = (SoapPrimitive) envelope.getResponse();
			
			Log.i("response", String.valueOf(response));

			// processFinish runs on the background thread, so the implementer must switch threads
			// itself before touching views.
			interfaced.processFinish(Integer.parseInt(String.valueOf(response)));
		}
		catch (Exception e) { 
			
			e.printStackTrace();
						
			// Messages are matched as substrings of e.toString(), so a fault that mentions
			// "Invalid username" shows invalid_username_error; anything unmatched only prints the
			// stack trace.
			if (e.toString().contains("System.Exception: Invalid username")) {

				activ.runOnUiThread(new Runnable() { 

				    @Override
				    public void run() { 
				    	
				        Toast.makeText(activ, context.getString(R.string.invalid_username_error), Toast.LENGTH_LONG).show();

				    }
				});
			}
			else if (e.toString().contains("Please enter valid password")) {
				
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activ, context.getString(R.string.enter_valid_psswrd), Toast.LENGTH_LONG).show();
					}
				});
			}
			else if(e.toString().contains("UnknownHostException: Unable to resolve host")){
				
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activ, context.getString(R.string.enter_valid_serverID), Toast.LENGTH_LONG).show();
					}
				});
			}
		}

		// Read the client id out of the response attributes
		for (int i = 0; i < (response != null ? response.getAttributeCount() : 0); i++) {
			
			Object attributeValue = response.getAttribute(i);
			if (!(attributeValue instanceof Vector)) {
				continue;
			}
			Vector attribute = (Vector) attributeValue;
			int size = attribute.size();
			
			for (int j = 0; j < size; j++) {
				
				new HashMap<>();
				String value = attribute.elementAt(j).toString();
				SoapPrimitive item = (SoapPrimitive) attribute.elementAt(j);
				System.out.print(value);
				cWAClientID = (Integer) item.getAttribute(0);
			}
		}

		// May be null when the call or parse failed; onPostExecute then parses the string "null".
		return response;
	}

	@Override
	protected void onPostExecute(Object result) {
		
		Log.i(TAG, "onPostExecute");
		super.onPostExecute(result);
		
		try {
			// For a null result, String.valueOf gives "null", parseInt throws, and the catch skips
			// the team lookup entirely.
			GetTeamNameAsync getTeams = new GetTeamNameAsync(username, password, serverID, Integer.parseInt(String.valueOf(result)), activ, context);
			getTeams.getter = new GetTeamInterface() {

				@Override
				public void hasTeam(boolean bool) {
					
					// Without an outer getter, the team lookup still runs but its result is
					// dropped.
					if (getter != null) {
						getter.hasTeam(bool);
					}
				}
			};
			
			getTeams.execute(new String[0]);
		}
		catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Holds the value set by the attribute loop, or 0 when the response had no Vector attributes.
	 */
	public Integer getcWAClientID() {
		
		return this.cWAClientID;
		
	}
	public Integer getcWAClientID(Integer cWAClientID) {
		
		return cWAClientID;
	}
}
