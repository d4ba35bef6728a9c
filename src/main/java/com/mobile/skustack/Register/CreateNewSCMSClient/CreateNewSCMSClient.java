/*
 * Background task that calls a SOAP CreateNewClient operation to register a new client and logs
 * the server details returned. Field initializers read the company and team names from static text
 * fields in CompanyInfoFragment when the task is constructed, so those fields must already be set
 * and hold the entered text at that moment. doInBackground sends a SOAP 1.1 request built from
 * those values and fixed fields. onPostExecute then runs on the UI thread and logs the server
 * fields of each returned child object. Nothing is handed back to the caller beyond the logs.
 */
package com.mobile.skustack.Register.CreateNewSCMSClient;

import android.os.AsyncTask;
import android.util.Log;

import com.mobile.skustack.Register.accountsetupwizard.UI.CompanyInfoFragment;

import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CreateNewSCMSClient extends AsyncTask<String, Void, Object> {

    public String ID;
    private String NAMESPACE = "http://tempuri.org/";
    private String SOAPACTION = "http://tempuri.org/ISecretService/CreateNewClient";
    private String METHOD_NAME = "CreateNewClient";
    private String URL = "https://api.service.example/SecretService.svc";

    private String TAG = "createnewSCMSclient";

    private String username = "user@mail.example";
    private String authKey = "YOUR_AUTH_KEY";
    /**
     * Runs during object construction on the constructing thread, not in doInBackground. A null
     * static field here throws before execute is ever called.
     */
    private String clientname = CompanyInfoFragment.companyInfoCompanyNameET.getText().toString();

    private String alias = "";
    private String teamname = CompanyInfoFragment.companyInfoTeamNameET.getText().toString();
    private String serverid = "TT";
    private String message = "SKUstack";

    @Override
    protected void onPreExecute() {
        Log.i(TAG, "onPreExecute");
    }



    @Override
    protected Object doInBackground(String... params) {
        Log.i(TAG, "doInBackground");

        // Each addProperty name becomes a child element of the CreateNewClient request body, in
        // the order added.
        SoapObject input = new SoapObject(NAMESPACE, METHOD_NAME);

        input.addProperty("username", this.username);
        input.addProperty("authKey", authKey);
        input.addProperty("clientname", clientname);
        input.addProperty("alias", alias);
        input.addProperty("teamname", teamname);
        input.addProperty("serverid", serverid);
        input.addProperty("message", message);



        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(input);

        // Formats the envelope for a .NET service, matching the WCF endpoint named by the URL.
        envelope.dotNet = true;

        HttpTransportSE androidHttpTransport = null;




        androidHttpTransport = new HttpTransportSE(URL);

        try {
            // Blocks this worker thread for the network round trip. Any failure, whether I/O, a
            // SOAP fault or parsing, is caught and printed.
            androidHttpTransport.call(SOAPACTION, envelope, null);
            // ksoap2 returns a SoapObject for a single complex result and a Vector when the body
            // holds several results; onPostExecute branches on exactly these two types.
            return envelope.getResponse();
        } catch (Exception e) {
            System.out.println(e);
        }

        // Null after a failure, so onPostExecute reaches its last branch.
        return null;
    }



    @Override
    protected void onPostExecute(Object Response) {
        super.onPostExecute(Response);
        Log.i(TAG, "onPostExecute");

        if (Response instanceof SoapObject) {
            SoapObject soapPrimitive = (SoapObject)Response;

            Log.i("SOAP OBJECT response: ", Response.toString());

            int propertyCount = soapPrimitive.getPropertyCount();
            for(int i = 0; i < propertyCount; i++){

                // Each child is treated as a complex object carrying the four server fields read
                // below.
                SoapObject getData = (SoapObject) soapPrimitive.getProperty(i);

                String SDelta = getData.getPrimitivePropertyAsString("DeltaServerUrl");
                // parseBoolean yields false for a missing value or any text other than "true",
                // ignoring case.
                Boolean ISbool =  Boolean.parseBoolean(getData.getPrimitivePropertyAsString("IsInternal"));
                String ServerID = getData.getPrimitivePropertyAsString("ServerId");
                String ServerUrl = getData.getPrimitivePropertyAsString("ServerUrl");


                Log.i(TAG, "delta = " + SDelta);
                Log.i(TAG, "isinternal = " + ISbool);
                Log.i(TAG, "serverid = " + ServerID);
                Log.i(TAG, "serverurl = " + ServerUrl);

            }
        }
        else if(Response instanceof Vector){
            // A Vector response is only logged; its items are not inspected.
            final Vector<Object> string = (Vector)Response;
            Log.i("Vector response: ", Response.toString());
        } else{
            System.out.println("Neither SoapObject or Vector on response");
        }

        return;


    }

}
