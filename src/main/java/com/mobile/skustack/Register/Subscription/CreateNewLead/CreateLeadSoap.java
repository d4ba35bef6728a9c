/*
 * Posts a sales lead as a SOAP 1.1 request through ksoap2 on a background thread and judges the
 * reply on the main thread. doInBackground returns either the service's response or the exception
 * it caught, and onPostExecute tells the two apart by their type. A success is only logged; a
 * failure is logged and shown as an error toast.
 */
package com.mobile.skustack.Register.Subscription.CreateNewLead;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mobile.skustack.R;
import com.mobile.skustack.retrofit.api.ApiUrls;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends a sales lead (first name, phone, company and the time the person wants to be contacted)
 * to the SCMS service, like SetTeamNameSCMS. The service URL is the setting "skustack.scmsUrl".
 */
public class CreateLeadSoap extends AsyncTask<String, Void, Object> {

	/**
	 * Read through ApiUrls.getSetting on every run; when the setting is absent, the built-in
	 * default endpoint is used.
	 */
	public static final String KEY_SCMS_URL = "skustack.scmsUrl";

	private String NAMESPACE = "http://tempuri.org/";
	private String SOAPACTION = "http://tempuri.org/ISecretService/CreateLead";
	private String METHOD_NAME = "CreateLead";
	private String TAG = "CreateLead";

	private String firstName;
	private String phone;
	private String companyName;
	private String timeToContact;
	private Context context;

	public CreateLeadSoap(String firstName, String phone, String companyName, String timeToContact, Context context) {

		this.firstName = firstName;
		this.phone = phone;
		this.companyName = companyName;
		this.timeToContact = timeToContact;
		this.context = context;
	}

	/**
	 * The execute parameters are ignored; the request carries only the values given to the
	 * constructor.
	 */
	@Override
	protected Object doInBackground(String... params) {

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		request.addProperty("FirstName", firstName);
		request.addProperty("Phone", phone);
		request.addProperty("CompanyName", companyName);
		request.addProperty("TimeToContact", timeToContact);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// Makes ksoap2 encode the request the way a .NET service expects.
		envelope.dotNet = true;

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				ApiUrls.getSetting(KEY_SCMS_URL, "http://api.testscms.vendor.example/SecretService.svc"));

		try {
			androidHttpTransport.call(SOAPACTION, envelope);
			// getResponse gives a SoapPrimitive for a simple result or a SoapObject for a
			// structured one.
			return envelope.getResponse();
		}
		catch (Exception e) {
			Log.e(TAG, "Exception");
			e.printStackTrace();
			// The exception is returned rather than thrown so that onPostExecute can inspect it; a
			// SoapFault, being an exception, arrives here with its message.
			return e;
		}
	}

	/**
	 * The form has already thanked the user, so only a failure is shown.
	 */
	@Override
	protected void onPostExecute(Object result) {

		super.onPostExecute(result);

		// A SoapObject counts as success outright; a primitive counts only if it converts to true,
		// so a returned exception or a primitive that reads as false is a failure.
		boolean success = result instanceof SoapObject
				|| (result instanceof SoapPrimitive && SoapUtils.convertPrimitiveToBool((SoapPrimitive) result));

		if (success) {
			Log.i(TAG, "Lead created for " + companyName);
		}
		else if (context != null) {
			// Exceptions other than a SoapFault are logged with an empty message.
			String message = result instanceof SoapFault ? ((SoapFault) result).getMessage() : "";
			Log.e(TAG, "Lead not created " + message);
			ToastMaker.error(context, context.getString(R.string.Unsuccessful_Request_Error));
		}
	}
}
