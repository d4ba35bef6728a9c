/*
 * Calls OneWayTransfer_ListAll to look up transfer requests and hands the results to
 * FindOneWayTransferListActivity. An empty result only shows an error toast, and
 * FindOneWayTransfersInstance keeps whatever it held before. A non-empty result is stored in that
 * singleton first. From the warehouse menu, the list screen is then opened with this call's
 * extras. From the list screen itself, callType decides whether the new items are appended
 * (InfinitePaging) or replace the list (Refresh).
 */
package com.mobile.skustack.webservice.onewaytransfer;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.FindOneWayTransferListActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.FindOneWayTransfersInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.onewaytransfer.OneWayTransferRequest_ListItem;
import com.mobile.skustack.models.responses.onewaytransfer.OneWayTransfer_ListAll_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class OneWayTransfer_ListAll extends WebService
{

	public OneWayTransfer_ListAll(final Context context, final Map<String, Object> params)
	{
		this(context, params, new HashMap<>());
	}

	public OneWayTransfer_ListAll(Context context,
								  final Map<String, Object> params,
								  final Map<String, Object> extras)
	{
		super(context, "OneWayTransfer_ListAll", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		switch(callType)
		{
			// InfinitePaging passes an empty message, so appended pages load under a dialog with
			// no text. Every other call type shows the finding-transfers string.
			case InfinitePaging:
				initLoadingDialog("");
				break;
			case Initial:
			case Refresh:
			case Paging:
			default:
				initLoadingDialog(getContext().getString(R.string.finding_transfers));
				break;
		}
	}

	@Override
	protected void parseResponse(Object result)
	{
		if(result instanceof SoapObject)
		{
			ConsoleLogger.infoConsole(getClass(), "Transfer requests found !");
			SoapObject resultSoapObj = (SoapObject) result;   //Convert the object returned to a soapObject

			OneWayTransfer_ListAll_Response response
					= new OneWayTransfer_ListAll_Response(resultSoapObj);

			// Each parsed item is written to the console before the empty check.
			for(OneWayTransferRequest_ListItem item : response.getListResults())
			{
				ConsoleLogger.infoConsole(getClass(), item.toString());
			}

			// Zero results end here, without storing or navigating, so the previous search stays
			// in the singleton.
			if(response.getListResults().size() == 0)
			{
				ToastMaker.error(getContext(), getContext().getString(R.string.no_transfers_found));
				Trace.logResponse(getContext(), "No transfers found. response.getListResults().size() = 0");
			}
			else
			{
				// The singleton is set before either branch below runs, so both the newly opened
				// list screen and an existing one see this response.
				FindOneWayTransfersInstance.getInstance().setResponse(response);

				if(getContext() instanceof WarehouseManagementActivity)
				{
					WarehouseManagementActivity context = (WarehouseManagementActivity) getContext();
					// The caller's extras map is passed on unchanged to the list screen being
					// opened.
					startActivityWithSlideTransition_WithExtras(
							FindOneWayTransferListActivity.class,
							extras);
				}
				else if(getContext() instanceof FindOneWayTransferListActivity)
				{
					FindOneWayTransferListActivity context = (FindOneWayTransferListActivity) getContext();
					switch(callType)
					{
						case InfinitePaging:
						{
							ConsoleLogger.infoConsole(getClass(), "(context instanceof FindOneWayTransferListActivity) ...InfinitePaging...");
							context.addItemsToList(response);
						}break;
						// Initial from inside the list screen only logs an error; the results are
						// stored, but the list is not redrawn.
						case Initial:
						{
							ConsoleLogger.errorConsole(getClass(), "Error. CallType.Initial should never be used while inside FindOneWayTransferListActivity");
						}break;
						case Refresh:
						{
							context.setList(response);
							context.onRefreshFinished();
						}break;
						// Paging only logs here and leaves the displayed list unchanged.
						case Paging:
						{
							ConsoleLogger.infoConsole(getClass(), "(context instanceof FindOneWayTransferListActivity) ...Paging...");
						}break;
						default:
							break;

					}
				}
			}
		}
	}


}
