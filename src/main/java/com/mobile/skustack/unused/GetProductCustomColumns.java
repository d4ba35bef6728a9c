/*
 * Fetches the custom column keys and values for one SKU over SOAP on a background thread, then
 * opens CustomColumnProductsActivity with them. The constructor stores the credentials and SKU and
 * builds the endpoint URL. onPreExecute shows a spinner. doInBackground sends the request with an
 * authentication header, reads the first returned product's CustomColumnValues into the two list
 * fields, and starts the activity with a bundle. onPostExecute closes the spinner. The List
 * arguments passed to execute are never read.
 */
package com.mobile.skustack.unused;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.CustomColumnProductsActivity;
import com.mobile.skustack.ui.ToastMaker;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

/**
 * The Object result is the raw SoapObject response, or null when the call or its parsing fails.
 */
public class GetProductCustomColumns extends AsyncTask<List<String>, Void, Object> {

    private final String NAMESPACE = "http://api.sellercloud.com/";
    private final String SOAPACTION = "http://api.sellercloud.com/LoadProductsWithCustomColumns";
    private final String METHOD_NAME = "LoadProductsWithCustomColumns";
    private final String TAG = METHOD_NAME;
    /**
     * These are child positions inside the AuthHeader element, so UserName is serialized before
     * Password.
     */
    private final int INDEX_AUTH_HEADER_USERNAME = 0;
    private final int INDEX_AUTH_HEADER_PASSWORD = 1;
    private final String KEY_AuthHeader = "AuthHeader";
    private final String KEY_AuthHeader_UserName = "UserName";
    private final String KEY_AuthHeader_Password = "Password";
    private final Context context;
    public String ID;
    String url;
    /**
     * Both lists are filled by doInBackground in the order the response's Values and Keys children
     * arrive. They are then sent to the activity as valueList and keyList.
     */
    ArrayList<String> valList = new ArrayList<>();
    ArrayList<String> keylist = new ArrayList<>();
    private final ProgressDialog progressDialog;
    private final String username;
    private final String password;
    private final String sku;


    public GetProductCustomColumns(Context context, String username, String password, String baseUrl, String sku) {
        this.username = username;
        this.password = password;
        // The method name is appended with no separator, so baseUrl must already end with whatever
        // the endpoint path needs before it.
        this.url = baseUrl + METHOD_NAME;
        this.sku = sku;
        this.context = context;
        // The dialog is built here but shown only in onPreExecute, so the context must be able to
        // host a dialog, such as an Activity.
        progressDialog = new ProgressDialog(context);
    }

    /**
     * Builds the SOAP header element with UserName and Password children, each holding its value
     * as text, in the target namespace. doInBackground sets it as the envelope's only header.
     */
    private Element buildAuthHeader(String UserName, String Password)
    {
        // ===========build authHead============
        Element eleAuthHead = new Element().createElement(NAMESPACE, KEY_AuthHeader);

        Element eleUserName = new Element().createElement(NAMESPACE, KEY_AuthHeader_UserName);
        eleUserName.addChild(Element.TEXT,UserName);
        eleAuthHead.addChild(INDEX_AUTH_HEADER_USERNAME,Element.ELEMENT, eleUserName);

        Element elePassword = new Element().createElement(NAMESPACE, KEY_AuthHeader_Password);
        elePassword.addChild(Element.TEXT,Password);
        eleAuthHead.addChild(INDEX_AUTH_HEADER_PASSWORD,Element.ELEMENT, elePassword);

        return eleAuthHead;
    }

    @Override
    protected void onPreExecute() {

        Log.i(TAG, "onPreExecute");
        progressDialog.setMessage("Getting Custom Columns");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner is non-cancelable, so the user cannot dismiss it while the call runs. Only
        // onPostExecute closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Object doInBackground(List<String>... list) {

        // Create request
        SoapObject stringarray = new SoapObject("http://api.sellercloud.com/", METHOD_NAME);

        // The SKU is wrapped in its own object under the property name "string". This makes
        // ProductIDs serialize as a one-element string list rather than a bare value.
        stringarray.addProperty("string", sku);

        SoapObject request = new SoapObject("http://api.sellercloud.com/", METHOD_NAME);


        request.addProperty("ProductIDs",stringarray);

        Log.i(TAG, url);
        Log.i(TAG, username);
        Log.i(TAG, sku);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.setOutputSoapObject(request);
        envelope.headerOut = new Element[1];
        envelope.headerOut[0] = buildAuthHeader(username, password);
        // dotNet makes ksoap2 serialize the request in the style a .NET SOAP service expects.
        envelope.dotNet = true;
        HttpTransportSE httpTransport = new HttpTransportSE(url);
        // debug keeps the raw response text in responseDump, which is logged right after the call.
        httpTransport.debug = true;
        // Transport errors are only logged, not rethrown, so the parsing block below still runs
        // against whatever the envelope holds.
        try {
            httpTransport.call(SOAPACTION, envelope);
            Log.d("dump response: ",httpTransport.responseDump);
        } catch (Exception exception) {
            Log.e(TAG, "Exception");
            exception.printStackTrace();
        }

        SoapObject result = null;

        try {
            result = (SoapObject) envelope.getResponse();
            Log.i(TAG, new StringBuilder(result.toString()).substring(Math.min(45000, result.toString().length())));

            // Only the first product model is read, which matches a request that carries a single
            // SKU.
            SoapObject ProductModelRes = (SoapObject) result.getProperty(0);

            SoapObject array = (SoapObject) ProductModelRes.getProperty("CustomColumnValues");

            SoapObject Keys = (SoapObject) array.getProperty("Keys");
            SoapObject Values = (SoapObject) array.getProperty("Values");


            System.out.println("********Count : " + Keys.getPropertyCount());
            System.out.println("********Count : " + Values.getPropertyCount());
            int count = Keys.getPropertyCount();

            // Reading index 0 here means an empty Keys or Values list throws before the loops run.
            // That lands in the catch and shows the error toast.
            Object key = Keys.getProperty(0);

            String testkey = String.valueOf(key);
            System.out.println("********Count : " + testkey);


            Object val = Values.getProperty(0);
            String testval = String.valueOf(val);
            System.out.println("********Count : " + testval);


            for(int i=0;i<Keys.getPropertyCount();i++){
                key = Keys.getProperty(i);
                // getPropertyAsString gives the string form of each key child, in response order.
                this.keylist.add(Keys.getPropertyAsString(i));
                Log.i("keylist",keylist.toString());
            }

            for(int i=0;i<Values.getPropertyCount();i++){
                val = Values.getProperty(i);
                this.valList.add(Values.getPropertyAsString(i));

                if(valList == null){
                    valList.add("none");
                } else {
                    Log.i("vallist",valList.toString());
                }
            }

            // The activity is started from inside doInBackground. That happens before
            // onPostExecute, so it opens while the spinner may still be showing.
            Intent intent = new Intent(context,CustomColumnProductsActivity.class);

            Bundle bundle = new Bundle();
            bundle.putStringArrayList("keyList",keylist);
            Log.i("keylist",keylist.toString());
            bundle.putStringArrayList("valueList", valList);
            Log.i("valueList",valList.toString());
            bundle.putString("sku",sku);
            Log.i("valueList",sku);

            intent.putExtras(bundle);

            context.startActivity(intent);


        } catch (Exception e) {
            e.printStackTrace();
            // Any parsing or launch failure ends here with a short toast, and result keeps
            // whatever getResponse returned.
            ToastMaker.makeShortToast(context.getString(R.string.error_in_request));
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {

        super.onPostExecute(result);

        // Reached whether or not parsing worked, because doInBackground catches its own
        // exceptions, so the spinner is always closed.
        progressDialog.dismiss();
    }
}
