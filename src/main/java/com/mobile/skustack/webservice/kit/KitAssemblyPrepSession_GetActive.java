/*
 * Fetches the active kit assembly prep sessions and decides what to show from their count and the
 * calling screen. Unless the empty-result case applies, the response is saved to a shared
 * singleton first. From the warehouse management screen, a single session loads its details
 * directly and several open the sessions list screen. The sessions list screen itself replaces or
 * extends its list depending on the call type. Errors raised while reading the results are only
 * logged.
 */
package com.mobile.skustack.webservice.kit;

import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FindKitAssemblyPrepSessionsActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.FindKitAssemblyPrepSessionsInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitAssemblyPrepSession;
import com.mobile.skustack.models.responses.kit.KitAssemblyPrepSession_GetActive_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class KitAssemblyPrepSession_GetActive extends WebService
{

	public KitAssemblyPrepSession_GetActive(Context context, Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}

	public KitAssemblyPrepSession_GetActive(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, "KitAssemblyPrepSession_GetActive", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.fetching_active_assembly_prep_session));
	}

	@Override
	protected void parseResponse(Object response)
	{
		if (response instanceof SoapObject)
		{
			SoapObject soapObject = (SoapObject)response;

			// The response is built before the try block, so the catch below covers only the list
			// reading and routing.
			KitAssemblyPrepSession_GetActive_Response _response = new KitAssemblyPrepSession_GetActive_Response(soapObject);

			try
			{
				List<KitAssemblyPrepSession> listResults = _response.getListResults();
				int size = listResults.size();
				// An empty result shows an error and leaves the saved response and any shown list
				// unchanged, except on a refresh of the sessions list, which shows the empty list.
				if (size == 0 && !(getContext() instanceof FindKitAssemblyPrepSessionsActivity && getCallType() == APITask.CallType.Refresh))
				{
					ToastMaker.error(getContext(), getContext().getString(R.string.no_active_kit_sessions_found));
				}
				else
				{
					/** Save locally */
					FindKitAssemblyPrepSessionsInstance.getInstance().setResponse(_response);

					if (getContext() instanceof WarehouseManagementActivity)
					{
						WarehouseManagementActivity context = (WarehouseManagementActivity) getContext();

						/** If only 1 kit session is active, load its details */
						if (size == 1)
						{
							// With exactly one session the list screen is skipped and its ID goes
							// straight to the details request.
							long sessionID = listResults.get(0).getId();
							ConsoleLogger.infoConsole(getClass(), "Only 1 Session is active, ID = " + sessionID);
							WebServiceCaller.kitAssemblyPrepSessionGetDetails(getContext(), sessionID);
						}

						/** If more than 1 session is active launch FindKitAssemblyPrepSessionsActivity */
						else
						{
							// The original request params are passed on to the list screen as
							// extras.
							ActivityLauncher.getInstance()
							.startActivityWithSlideTransition_WithExtras(
									context,
									FindKitAssemblyPrepSessionsActivity.class,
									params);
						}
					}
					else if (getContext() instanceof FindKitAssemblyPrepSessionsActivity)
					{
						FindKitAssemblyPrepSessionsActivity context = (FindKitAssemblyPrepSessionsActivity) getContext();
						// An empty InfinitePaging page never reaches here, because the check above
						// shows the error toast instead, so only non-empty pages are appended;
						// other call types change nothing on screen.
						switch (getCallType())
						{
							case Refresh:
							// A refresh may carry an empty list here, which replaces the old one
							// before the screen is told the refresh is done.
							context.setList(_response);
							context.onRefreshFinished();
							break;
							case InfinitePaging:
							ConsoleLogger.infoConsole(getClass(), "`...InfinitePaging...");
							context.addItemsToList(_response);
							break;
							default:
							break;
						}
					}
				}
			}
			catch (Exception ex)
			{
				Trace.printStackTrace(getClass(), ex);
			}
		}
	}

}
