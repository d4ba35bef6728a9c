/*
 * Asks the web service method "WarehouseInventoryTransferRequest_SetStatus" to change a transfer
 * request's status. The constructor parses the target status once from the "Status" param, and the
 * dialog text, logs and toasts reuse it. On a true response, Requested or Pending fetches the
 * request details again to refresh the screen. Cancelled or Rejected set the status directly on
 * the progress activity, and any other status only logs. A false response or a SOAP fault logs an
 * error naming the intended status.
 */
package com.mobile.skustack.webservice.warehouse.transfers;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IWarehouseInventoryTransferRequestActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapPrimitive;

public class WarehouseInventoryTransferRequest_SetStatus extends WebService
{
	public static final String KEY_statusToSet = "statusToSet";
	/**
	 * Set once in the constructor and read by every later method for its name and to pick the
	 * branch.
	 */
	private InventoryTransferRequestStatusType statusToSet = null;

	public WarehouseInventoryTransferRequest_SetStatus(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, "WarehouseInventoryTransferRequest_SetStatus", params, extras);
		// Closing the dialog is left to parseResponse, which dismisses it as its first step.
		setAutoDismissLoadingDialog(false);
		// Turns the "Status" string param into the enum value that drives every later branch.
		statusToSet = InventoryTransferRequestStatusType.fromValue(getStringParam("Status"));
	}

	public WarehouseInventoryTransferRequest_SetStatus(Context context, Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}
	
	
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.setting_status_to) + statusToSet.name());
		// Both cancel flags are turned off so the dialog cannot be closed while the call runs.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}



	@Override
	protected void parseResponse(Object object)
	{
		dismissLoadingDialog();
		if(object instanceof SoapPrimitive)
		{
			final SoapPrimitive response = (SoapPrimitive) object;
			final boolean updateStatusSuccess = SoapUtils.convertPrimitiveToBool(response, false);
			// Only a readable true value counts as success; anything else falls to the error toast
			// below.
			if(updateStatusSuccess)
			{
				try
				{
					Trace.logResponseSuccess(getContext(), "Status update successful. Transfer request status set to " + statusToSet.name());

					// The UI changes below need an activity that implements
					// IWarehouseInventoryTransferRequestActivity, since the request ID comes from
					// it.
					if(getContext() instanceof Activity)
					{
						final Activity activity = (Activity) getContext();
						if(activity instanceof IWarehouseInventoryTransferRequestActivity)
						{
							final IWarehouseInventoryTransferRequestActivity imp = (IWarehouseInventoryTransferRequestActivity) activity;
							final int id = imp.getTransferRequest().getId();
							switch(statusToSet)
							{
								case Requested:
								case Pending:
									/* re-obtain the WarehouseInventoryTransferRequest to update the interface */
									WebServiceCaller.warehouseInventoryTransferRequestDetail(activity, id, false);
									break;
									
								case Cancelled:
								case Rejected:
									// Only the progress activity has its status set here; other
									// activities get no change.
									if(activity instanceof WarehouseInventoryTransferRequestProgressActivity)
									{
										final WarehouseInventoryTransferRequestProgressActivity progressActivtiy = (WarehouseInventoryTransferRequestProgressActivity) activity;
										progressActivtiy.setRequestStatus(statusToSet);
										if(statusToSet != null && statusToSet != InventoryTransferRequestStatusType.ALL)
										{
											ToastMaker.success(getContext(), getContext().getString(R.string.status_updated) + statusToSet.name());
										}
									}
									break;
							}
						}
					}
				}
				catch(ClassCastException e)
				{
					Trace.logResponseError(getContext(), "Transfer request status update failed. Tried to set to " + statusToSet.name());
					Trace.printStackTrace(getClass(), e);
					ToastMaker.error(getContext(), getContext().getString(R.string.transfer_status_update_failed) + statusToSet.name());
				}
				catch(NullPointerException e)
				{
					Trace.logResponseError(getContext(), "Transfer request status update failed. Tried to set to " + statusToSet.name());
					Trace.printStackTrace(getClass(), e);
					ToastMaker.error(getContext(), getContext().getString(R.string.transfer_status_update_failed) + statusToSet.name());
				}
				catch(Exception e)
				{
					Trace.logResponseError(getContext(), "Transfer request status update failed. Tried to set to " + statusToSet.name());
					Trace.printStackTrace(getClass(), e);
					ToastMaker.error(getContext(), getContext().getString(R.string.transfer_status_update_failed) + statusToSet.name());
				}
			}
			else
			{
				// A false response shows a generic error toast and logs the status that was sent.
				ToastMaker.error(getContext(), getContext().getString(R.string.transfer_request_status_error));
				Trace.logResponseError(getContext(), "Transfer request status update failed. Tried to set to " + statusToSet.name());
			}
		}
		
	}
	
	
	
	@Override
	protected void parseSoapFault(SoapFault fault)
	{
		// Logs the intended status before the base class handles the fault.
		Trace.logResponseError(getContext(), "Transfer request status update failed. Tried to set to " + statusToSet.name());
		super.parseSoapFault(fault);
	}
	
}
