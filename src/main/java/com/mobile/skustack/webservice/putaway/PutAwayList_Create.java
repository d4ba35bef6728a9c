/*
 * Creates a put-away list on the server and opens the screen that suits its status. The reply
 * SoapObject is wrapped in PutAwayList_GetDetailsResponse and stored in the PutAwayListInstance
 * singleton before any activity starts, so the opened screen can read it. The
 * PutAwayListCreate_DialogView, if it is the current DialogManager dialog, is closed both on a
 * reply and on a SOAP fault.
 */
package com.mobile.skustack.webservice.putaway;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.PutAwayListActivity;
import com.mobile.skustack.activities.PutAwayListDetailActivity;
import com.mobile.skustack.activities.singletons.PutAwayListInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.PutAwayListCreate_DialogView;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.putawaylist.PutAwayList;
import com.mobile.skustack.models.responses.putaway.PutAwayList_GetDetailsResponse;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public class PutAwayList_Create extends WebService
{
	public PutAwayList_Create(Context context, Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}
	
	public PutAwayList_Create(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		this(context, "PutAwayList_Create", params, extras);
	}
	
	public PutAwayList_Create(Context context, String webServiceUrl, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, webServiceUrl, params, extras);
	}

	@Override
	protected void parseSoapFault(SoapFault fault)
	{
		// The base fault handling runs first, then the create dialog is closed since the request
		// has ended in error.
		super.parseSoapFault(fault);
		//There was an error returned from the web service.
		//We no longer need to keep the PutAwayListCreate.DialogView open:
		closeDialog();
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.creating_putAway_list));
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}
	
	@Override
	protected void parseResponse(Object response)
	{
		if( response instanceof SoapObject )
		{
			SoapObject soapObject = (SoapObject)response;
			closeDialog();
			PutAwayList_GetDetailsResponse putAwayList_GetDetailsResponse =  new PutAwayList_GetDetailsResponse(soapObject);

			PutAwayListInstance.getInstance().setResponse(putAwayList_GetDetailsResponse);
			PutAwayList putAwayList = putAwayList_GetDetailsResponse.getPutAwayList();
			// Pending opens the detail screen, Open opens the list screen, and any other status
			// stores the response but opens nothing.
			switch(putAwayList.getStatus())
			{
			case Pending:
				startActivityWithSlideTransition(PutAwayListDetailActivity.class);
				break;
			case Open:
				startActivityWithSlideTransition(PutAwayListActivity.class);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Dismisses the dialog only when the current DialogManager dialog is a
	 * PutAwayListCreate_DialogView, leaving any other dialog alone; any exception is logged and
	 * swallowed so closing never stops the caller.
	 */
	private void closeDialog()
	{
		try
		{
			if( DialogManager.getInstance().getDialog() instanceof PutAwayListCreate_DialogView )
			{
				((PutAwayListCreate_DialogView)DialogManager.getInstance().getDialog()).dismiss();
			}
		}
		catch(Exception ex)
		{
			Trace.printStackTrace(
					getClass(), 
					ex,
					"Failed to find and close the PutAwayListCreate_DialogView"
					);
		}
	}
}
