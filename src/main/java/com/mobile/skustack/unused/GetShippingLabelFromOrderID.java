/*
 * Performs an HTTP GET on a background thread to the URL given as the first execute argument, with
 * a bearer Authorization header, and returns the whole response body as one string. doInBackground
 * opens the connection with connect and read timeouts, reads the body line by line, and releases
 * the reader and connection in finally blocks. onPostExecute shows the result on the page through
 * ConsoleLogger. getShipUITokenJSONObject parses a stored preference into JSON and is not called
 * by the other methods here.
 */
package com.mobile.skustack.unused;

import android.os.AsyncTask;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class GetShippingLabelFromOrderID extends AsyncTask<String, Void, String> {

public static final String REQUEST_METHOD = "GET";
/**
 * Both timeouts are in milliseconds, so each is 30 seconds.
 */
public static final int READ_TIMEOUT = 30000;
public static final int CONNECTION_TIMEOUT = 30000;
	
	@Override
	protected String doInBackground(String... params) {
		// This stays null if an IOException occurs, so onPostExecute then shows "null" as the
		// result.
		String result = null;
		
	    try{
	    	String response = null;
	    	// The token is placed verbatim after "Bearer " in the header below.
	    	String accessToken = getAccessToken();
	        // Only the first argument is used. Calling execute with no arguments throws here,
	        // outside the IOException handler.
	        String stringUrl = params[0]; 
	        
	        ConsoleLogger.infoConsole(getClass(), "stringUrl = "+ stringUrl);
	        //create a URL object holding our url
	        URL myUrl = new URL(stringUrl);
	        ConsoleLogger.infoConsole(getClass(), "myUrl = "+ myUrl.toString());
            //create a connection
	        HttpURLConnection connection =(HttpURLConnection)myUrl.openConnection();
	        try {
	        connection.setConnectTimeout(CONNECTION_TIMEOUT);
	        connection.setReadTimeout(READ_TIMEOUT);
	        //set the connection method to GET
	        connection.setRequestMethod(REQUEST_METHOD);
	        connection.setDoInput(true);
	        // A placeholder is logged instead of the header value, so the token never reaches the
	        // console.
	        ConsoleLogger.infoConsole(getClass(), "Authorization: Bearer <hidden>");
	        connection.setRequestProperty("Authorization", "Bearer "+ accessToken);
	        ConsoleLogger.infoConsole(getClass(), "about to call connect()");
	        connection.connect();
	        ConsoleLogger.infoConsole(getClass(), "connect() called");
	        InputStreamReader isr = new InputStreamReader(connection.getInputStream());
	        //BufferedReader used to read the response line by line
	        BufferedReader reader = new BufferedReader(isr);
	        StringBuilder str = new StringBuilder();
	        try {
	            // readLine strips line terminators. For example, a body of "a\nb" becomes "ab" in
	            // the result.
	            while((response = reader.readLine()) != null) {
	                str.append(response);
	            }
	        } finally {
	            reader.close();
	            isr.close();
	        }
	        result = str.toString();
	        } finally {
	            connection.disconnect();
	        }
	        ConsoleLogger.infoConsole(getClass(), "end of method. result populated");
	        ConsoleLogger.infoConsole(getClass(), "result = \n"+ result);
	        
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return result;
	}
	
	/**
	 * Reads the SHIP_UI_TOKEN preference and parses it as JSON. Any exception from reading or
	 * parsing is traced and null is returned.
	 */
	public JSONObject getShipUITokenJSONObject() {
        try {
            String tokenString = Skustack.getPreferenceString("SHIP_UI_TOKEN");
            return new JSONObject(tokenString);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
        return null;
    }

    public String getAccessToken() {
        return "";
    }
	
	@Override
	protected void onPostExecute(String result) {
	    super.onPostExecute(result);
	    ConsoleLogger.showInPage(getClass(), "onPostExecute()");
	    ConsoleLogger.showInPage(getClass(), "result = \n"+ result);
	}
	
}
