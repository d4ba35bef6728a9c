/*
 * Background task that sends a single SOAP 1.1 CreateNewClient call to a fixed endpoint using
 * ksoap2, then logs what comes back. The request carries fixed strings plus company and team names
 * read from two static text fields in CompanyInfoFragment when the task object is constructed, so
 * those fields must exist at that moment. doInBackground returns the parsed response, or null on
 * any failure. onPostExecute logs four server fields from each child of a SoapObject reply, and
 * only the string form of any other reply.
 */
package com.mobile.skustack.unused;

import android.os.AsyncTask;
import android.util.Log;

import com.mobile.skustack.Register.accountsetupwizard.UI.CompanyInfoFragment;

import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CreateNewSCMSClient extends AsyncTask<String, Void, Object>
{

    public String ID;

    private final String NAMESPACE = "http://tempuri.org/";

    private final String SOAPACTION = "http://tempuri.org/ISecretService/CreateNewClient";

    private final String METHOD_NAME = "CreateNewClient";

    private final String URL = "https://api.scms.example/SecretService.svc";

    private final String TAG = "createnewSCMSclient";

    private final String username = "user@example.com";
    private final String authKey = "YOUR_AUTH_KEY";
    /**
     * This field and teamname are read once when the task object is created, not when it executes,
     * so later edits to the text fields are not sent.
     */
    private final String clientname  = CompanyInfoFragment.companyInfoCompanyNameET.getText().toString();
    private final String alias = "";
    private final String teamname  = CompanyInfoFragment.companyInfoTeamNameET.getText().toString();
    private final String serverid = "TT";
    private final String message = "SKUstack";

    @Override
    protected void onPreExecute() {

        Log.i(TAG, "onPreExecute");


    }

    @Override
    protected Object doInBackground(String... strings) {

        Log.i(TAG, "doInBackground");

        // Each addProperty becomes a child element of the CreateNewClient request in the order
        // added.
        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

        Request.addProperty("username", username);
        Request.addProperty("authKey", authKey);
        Request.addProperty("clientname", clientname);
        Request.addProperty("alias", alias);
        Request.addProperty("teamname", teamname);
        Request.addProperty("serverid", serverid);
        Request.addProperty("message", message);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(Request);
        // Switches ksoap2 to its .NET-compatible encoding for the request and response.
        envelope.dotNet = true;
        HttpTransportSE transport = new HttpTransportSE(URL);

        try {

            // Any exception from the network call or response parsing is printed, and the method
            // falls through to return null.
            transport.call(SOAPACTION, envelope, null);
            return envelope.getResponse();

        } catch (Exception e) {
            System.out.println(e);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object result)
    {
        super.onPostExecute(result);

        Log.i(TAG, "onPostExecute");

        // Each property of the reply is cast to SoapObject and read by four field names.
        // Boolean.parseBoolean yields true only for "true" in any letter case, so a missing
        // IsInternal logs false.
        if (result instanceof SoapObject)
        {

            SoapObject s_deals = (SoapObject) result;

            Log.i("SOAP OBJECT response: ", result.toString());

            SoapObject ksoap = s_deals;

            int count = ksoap.getPropertyCount();

            for(int i = 0; i < count;i++)
            {
                SoapObject pii = (SoapObject)ksoap.getProperty(i);

                String delta = pii.getPrimitivePropertyAsString("DeltaServerUrl");
                boolean isinternal = Boolean.parseBoolean(pii.getPrimitivePropertyAsString("IsInternal"));
                String serverid = pii.getPrimitivePropertyAsString("ServerId");
                String serverurl = pii.getPrimitivePropertyAsString("ServerUrl");

                Log.i(TAG, "delta = " + delta);
                Log.i(TAG, "isinternal = " + isinternal);
                Log.i(TAG, "serverid = " + serverid);
                Log.i(TAG, "serverurl = " + serverurl);
            }


        }
        else if (result instanceof Vector)
        {
            Log.i("Vector response: ", result.toString());
        }
        else
        {
            // This branch also covers the null returned after a failed call.
            System.out.println("Neither SoapObject or Vector on response");
        }


    }
}
