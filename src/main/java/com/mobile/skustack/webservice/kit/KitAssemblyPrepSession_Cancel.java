/*
 * Calls the session cancel operation behind a loading dialog and turns its boolean reply into a
 * local status change plus a toast and a log entry. The local cancel runs only for a true reply
 * when the caller is the prep session activity, while the toast and log run for any caller. A
 * reply that is not a SOAP primitive produces no toast, no log entry and no local change.
 */
package com.mobile.skustack.webservice.kit;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitAssemblyPrepSessionActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class KitAssemblyPrepSession_Cancel extends WebService
{
	public KitAssemblyPrepSession_Cancel(Context context, Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}

	public KitAssemblyPrepSession_Cancel(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, "KitAssemblyPrepSession_Cancel", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.canceling_prep_session));
	}

	@Override
	protected void parseResponse(Object response) 
	{
		if(response instanceof SoapPrimitive){
			SoapPrimitive soapPrimitive = (SoapPrimitive) response;
			boolean success = SoapUtils.convertPrimitiveToBool(soapPrimitive);

			// Used only in the message text below, so a missing SessionID changes just what the
			// toast and log read.
			long sessionID = getLongParam("SessionID", 0L);

			if(getContext() instanceof KitAssemblyPrepSessionActivity){
				KitAssemblyPrepSessionActivity context = (KitAssemblyPrepSessionActivity) getContext();

				if(success == true){
					/*UPDATE THE STATUS LOCALLY*/
					boolean didSetStatusAs = context.cancelSessionLocally();

					// A failed local update is only logged, and the success toast below still
					// shows because the server reply was already a success.
					if(!didSetStatusAs){
						Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Failed to locally update the Session object's status to 'Canceled'", new Object(){});
					}
				}
			}

			StringBuilder sb = new StringBuilder();

			/*SHOW SUCCESS OR FAILURE TOAST*/
			if(success == true){
				sb.append(getContext().getString(R.string.kit_session));
				sb.append(sessionID);
				sb.append(getContext().getString(R.string.kit_session_canceled));

				ToastMaker.success(getContext(), sb.toString());

				Trace.logResponseSuccess(getContext(), sb.toString());

				ConsoleLogger.infoConsole(getClass(), sb.toString());

			}else{
				// On failure the session number comes after the message rather than sitting inside
				// it as in the success text.
				sb.append(getContext().getString(R.string.kit_session_cancellation_failure));
				sb.append(sessionID);

				ToastMaker.error(getContext(), sb.toString());

				Trace.logErrorAndErrorConsoleWithMethodName(getClass(), sb.toString(), new Object(){});
			}
		}
	}

}
