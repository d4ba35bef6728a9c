/*
 * Asks the server to create a kit assembly prep session and, when it returns a session object,
 * opens the session screen. The parsed details are stored in a shared singleton before that screen
 * starts, since the object is not put in the intent. SOAP faults are turned into specific error
 * toasts by their code. A changed kit definition also offers to remove the user's prepared kits
 * through a follow-up call built from this call's params.
 */
package com.mobile.skustack.webservice.kit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.FindMoreListActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionActivity;
import com.mobile.skustack.activities.singletons.KitAssemblyPrepSessionInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.responses.kit.KitAssemblyPrepSessionGetDetailsResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public class KitAssemblyPrepSession_Create extends WebService
{
	public static final String KEY_Extra_FBAShipmentID = "FBAShipmentID";
	public static final String KEY_Extra_QtyToCreate = "QtyToCreate";
	public static final String KEY_Extra_WorkOrderID = "WorkOrderID";

	public KitAssemblyPrepSession_Create(Context context, Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}

	public KitAssemblyPrepSession_Create(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, "KitAssemblyPrepSession_Create2", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog("Starting kit assembly prep");
	}

	@Override
	protected void parseResponse(Object response) 
	{	
		ConsoleLogger.infoConsole(getClass(), "parseResponse(result)");

		if (response instanceof SoapObject)
		{
			SoapObject soapObject = (SoapObject)response;

			ConsoleLogger.infoConsole(getClass(), "kit session created");

			KitAssemblyPrepSessionGetDetailsResponse sessionGetDetailsResponse = new KitAssemblyPrepSessionGetDetailsResponse(soapObject);

			/** Object can't be passed via intent with params */
			KitAssemblyPrepSessionInstance.getInstance().setResponse(sessionGetDetailsResponse);

			// The second argument is false only when the request came from FindMoreListActivity,
			// so that caller is handled differently from every other.
			startActivityWithSlideTransition(KitAssemblyPrepSessionActivity.class, !(getContext() instanceof FindMoreListActivity));
		}
	}

	@Override
	protected void parseSoapFault(SoapFault f)
	{
		// Checks run in order and use contains, so each suffixed code must come before its bare
		// code: a message holding ERROR:1001-Child also holds ERROR:1001 and would otherwise get
		// the generic kit-missing toast.
		if (f.getMessage().contains("ERROR:1001-KitAssemblyPrep"))
		{
			ToastMaker.error(getContext(), getContext().getString( R.string.kitAssemblyPrep_doesnt_exist));
		}
		else if (f.getMessage().contains("ERROR:1001-Child"))
		{
			ToastMaker.error(getContext(), getContext().getString( R.string.kit_child_load_failure));
		}
		else if (f.getMessage().contains("ERROR:1001-Parent"))
		{
			ToastMaker.error(getContext(), getContext().getString( R.string.kit_parent_load_failure));
		}
		else if (f.getMessage().contains("ERROR:1001-InventoryDependantOption"))
		{
			ToastMaker.error(getContext(), getContext().getString( R.string.inventoryDependantOption_not_found));
		}
		else if (f.getMessage().contains("ERROR:3002-InventoryDependantOption"))
		{
			ToastMaker.error(getContext(), getContext().getString(R.string.inventoryDependantOption_error));
		}
		else if (f.getMessage().contains("ERROR:1001"))
		{
			ToastMaker.error(getContext(), getContext().getString(R.string.kit_doesnt_exist));
		}
		else if (f.getMessage().contains("ERROR:4001-KitDefChanged"))
		{
			// This case must stay above the bare ERROR:4001 check for the same substring reason;
			// it shows the toast and then a confirm dialog.
			ToastMaker.error(getContext(), getContext().getString(R.string.kit_definition_changed));

			HashMap<String, Object> options = new HashMap<>();
			options.put("title", getContext().getString(R.string.trash_prep));
			options.put("msg", getContext().getString(R.string.kit_definition_changed));
			options.put("pos", getContext().getString(R.string.remove));
			options.put("neg", getContext().getString(R.string.Cancel));
			DialogManager.showMessage(getContext(), options, new DialogClickListener()
			{
				@Override
				public void listenForPositiveClick(DialogInterface dialog)
				{
					dialog.dismiss();

					if (getContext() instanceof Activity)
					{
						// Each value falls back when its param is absent, to an empty product ID
						// or to -1. The casts need the stored objects to be an Integer for
						// AssemblyUserID and a Long for the two IDs; an Integer stored under
						// FBAShipmentID would throw ClassCastException here.
						WebServiceCaller.kitPrepareRemovePreparedForUser(
								(Activity) getContext(),
										params.containsKey("KitParentProductId") ? (String) params.get("KitParentProductId") : "",
										params.containsKey("AssemblyUserID") ? (int) params.get("AssemblyUserID") : -1,
										params.containsKey("FBAShipmentID") ? (long) params.get("FBAShipmentID") : -1,
										params.containsKey("WorkOrderID") ? (long) params.get("WorkOrderID") : -1,
										false);
					}
				}

				@Override
				public void listenForNegativeClick(DialogInterface dialog)
				{
					// The negative and neutral buttons only close the dialog and make no call.
					dialog.dismiss();
				}

				@Override
				public void listenForNeutralClick(DialogInterface dialog)
				{
					dialog.dismiss();
				}
			});
		}
		else if (f.getMessage().contains("ERROR:4001"))
		{
			ToastMaker.error(getContext(), getContext().getString( R.string.not_kit_parent));
		}
		else if (f.getMessage().contains("ERROR:5002"))
		{
			ToastMaker.error(getContext(), getContext().getString(R.string.kitAssemblyPrep_failure));
		}
		else if (f.getMessage().contains("ERROR:8101"))
		{
			ToastMaker.error(getContext(), getContext().getString(R.string.datatable_response_null));
		}
		else
		{
			// Faults that match none of the codes above fall back to the base class handling.
			super.parseSoapFault(f);
		}
	}

}
