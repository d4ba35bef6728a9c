/*
 * Fetches kit parent details for an assembly prep. It then sets the quantity to create, assembly
 * user, FBA shipment and work order IDs on the response. Those values come from the request
 * params, or, for the work-order service name, from the first kit child. The completed response is
 * stored in the KitAssemblyInstance singleton before the call type decides what happens next:
 * Initial starts KitAssemblyActivity and Refresh refreshes the screen. SOAP faults are matched by
 * error-code substring to specific toasts. A changed kit definition instead offers to remove the
 * prep through WebServiceCaller.
 */
package com.mobile.skustack.webservice.kit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitAssemblyActivity;
import com.mobile.skustack.activities.singletons.KitAssemblyInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitParent;
import com.mobile.skustack.models.responses.kit.KitPrepareGetKitDetailsResult;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

/**
 * @summary fetches the KitParent details for a kit and stores the response in KitAssemblyInstance.
 * 
 * On the initial call, KitAssemblyActivity is started, where each row in the 
 * list view represents a kit child of the KitParent.
 */
public class KitPrepare_GetKitDetails_ForUser extends WebService {

	
	public static final String KEY_Extra_isFetchForWorkOrder = "isFetchForWorkOrder";
	
	
	
	/**
	 * True only when the service name equals KitPrepare_GetKitDetails_ForWorkOrder, ignoring case;
	 * parseResponse uses it to choose between kit child values and request params.
	 */
	private boolean isFetchForWorkOrder = false;
	
	
	
	public KitPrepare_GetKitDetails_ForUser(Context context,
			String serviceName, Map<String, Object> params,
			Map<String, Object> extras) {
		super(context, serviceName, params, extras);
		// A null serviceName would throw here; the error is logged and the flag stays false, so
		// the params path is used.
		try{
			isFetchForWorkOrder = serviceName.equalsIgnoreCase("KitPrepare_GetKitDetails_ForWorkOrder");
		
		} catch(Exception e){
			Trace.printStackTrace(getClass(), e, "Error setting the value of isFetchForWorkOrder");
		}

	}

	
	
	public KitPrepare_GetKitDetails_ForUser(Context context,
			Map<String, Object> params) {
		// The short form supplies an empty extras map, so extras lookups in the base class see no
		// entries.
		this(context, params, new  HashMap<String, Object>());
	}
	
	
	

	public KitPrepare_GetKitDetails_ForUser(Context context,
			Map<String, Object> params, 
			Map<String, Object> extras) {
		// Defaults to the ForUser4 service, which leaves isFetchForWorkOrder false.
		this(context, "KitPrepare_GetKitDetails_ForUser4", params, extras);
	}
	


	
	@Override protected void onPreExecute(){
		super.onPreExecute();

		// The loading message depends on the call type: Paging gets an empty message, and Refresh
		// has no case here, so this method opens no dialog for it.
		switch(callType){
		case Initial:
			initLoadingDialog(getContext().getString(R.string.getting_assembly_details));
			break;
		case Paging:
			initLoadingDialog("");
			break;
		case Search:
			initLoadingDialog(getContext().getString(R.string.searching_for_product));
			break;
		}
	}



	@Override protected void parseResponse(Object obj) {
				
		if(obj instanceof SoapObject) {

			SoapObject so = (SoapObject) obj;
			KitPrepareGetKitDetailsResult response = new KitPrepareGetKitDetailsResult(so);
			
			// Stays 0 when the response has no kit parent; otherwise it holds the kit parent's
			// size.
			int rowsParsed = 0; 

			if(response.getKitParent() != null) {
				KitParent kp = response.getKitParent();
				rowsParsed = kp.size();
			}

			/// pull the kitParentProductID from the params field 
			String kitParentID = params.containsKey("KitParentProductId") ? (String) params.get("KitParentProductId") : "";
			// Absent params fall back to -1; the casts expect Integer for the int values and Long
			// for the FBA shipment and work order IDs.
			int qtyToCreate = !params.containsKey("QtyToCreate") ? -1 : (Integer) params.get("QtyToCreate");
			int warehouseID = !params.containsKey("WarehouseID") ? 1 : (Integer) params.get("WarehouseID");
			int componentUserID = !params.containsKey("AssemblyUserID") ? -1 : (Integer) params.get("AssemblyUserID");
			long componentFbaId = !params.containsKey("FBAShipmentID") ? -1 : (Long) params.get("FBAShipmentID");
			long componentWorkOrderId = !params.containsKey("WorkOrderID") ? -1 : (Long) params.get("WorkOrderID");
			
			ConsoleLogger.infoConsole(getClass(), "isFetchForWorkOrder = " + StringUtils.valueOf(isFetchForWorkOrder));
			
			// For the ordinary per-user fetch, the server response is overridden with the values
			// the request was made with.
			if(!isFetchForWorkOrder){
				response.setQtyToCreate(qtyToCreate);
				response.setAssemblyUserID(componentUserID);
				response.setFbaShipmentID(componentFbaId);
				response.setWorkOrderID(componentWorkOrderId);
			} else {
				
				// for work orders, take the values from the first component and fall back to the params on failure
				try {
					KitParent kp = response.getKitParent();
					int qtyRequired =  kp.getFirst().getQtyRequired();
					int qtyPerKit =  kp.getFirst().getQtyPerKit();
					int qtyOfKits =  kp.getFirst().getQtyOfKits();
					// Integer division: qtyRequired 10 and qtyPerKit 3 give 3 kits. A qtyPerKit of
					// 0, or an empty or null kit parent, throws and is handled by the catch below.
					// qtyOfKits is only logged.
					int qtyOfKitsCalc =  qtyRequired / qtyPerKit;
					int componentUserid =  kp.getFirst().getAssemblyUserID();
					long componentWorkorderid =  kp.getFirst().getWorkOrderID();
					long componentFbaid =  kp.getFirst().getFbaShipmentID();
					
					response.setQtyToCreate(qtyOfKitsCalc);
					response.setAssemblyUserID(componentUserid);
					response.setFbaShipmentID(componentFbaid);
					response.setWorkOrderID(componentWorkorderid);
					
					ConsoleLogger.errorConsole(getClass(), "kitParentID: " + kitParentID);
					ConsoleLogger.errorConsole(getClass(), "qtyRequired: " + qtyRequired);
					ConsoleLogger.errorConsole(getClass(), "qtyPerKit: " + qtyPerKit);
					ConsoleLogger.errorConsole(getClass(), "qtyOfKits: " + qtyOfKits);
					ConsoleLogger.errorConsole(getClass(), "qtyOfKitsCalc: " + qtyOfKitsCalc);
					ConsoleLogger.errorConsole(getClass(), "componentUserID: " + componentUserid);
					ConsoleLogger.errorConsole(getClass(), "componentFbaId: " + componentFbaid);
					ConsoleLogger.errorConsole(getClass(), "componentWorkOrderId: " + componentWorkorderid);
					
				} catch(Exception e){
					// On any failure reading the first child, the same param values as the
					// per-user path are used, so the response never keeps half-set fields from
					// this block.
					Trace.printStackTrace(getClass(), e, "Failed to set the properties from components");
					response.setQtyToCreate(qtyToCreate);
					response.setAssemblyUserID(componentUserID);
					response.setFbaShipmentID(componentFbaId);
					response.setWorkOrderID(componentWorkOrderId);
				}
			}
			
			ConsoleLogger.infoConsole(getClass(), "response after properties have been set: \n" + response.toString());
			
			// The response is stored in the shared KitAssemblyInstance before any navigation
			// below; Paging and Search only update this stored copy.
			KitAssemblyInstance.getInstance().setResponse(response);
			switch(callType){
			case Initial:
				// KitAssemblyActivity is started only when the service was run from an Activity;
				// otherwise the response is stored and nothing opens.
				if(getContext() instanceof Activity){
					ActivityLauncher.getInstance().startActivityWithSlideTransition(
							(Activity )getContext(),
							KitAssemblyActivity.class);
				}
				break;
				case Refresh:
					refreshActivity();
					break;
					
				case Paging:
					break;
					
				case Search:
					break;
			}
			
		} // end if(obj instanceof SoapObject)
	}




	@Override
	protected void parseSoapFault(SoapFault exception) {

		// The specific ERROR:1001-... and ERROR:4001-KitDefChanged checks must come before the
		// bare ERROR:1001 and ERROR:4001 checks, because contains on the bare code also matches
		// them. For example, "ERROR:1001-Child" would otherwise show kit_doesnt_exist.
		if(exception.getMessage().contains("ERROR:1001-KitAssemblyPrep")){
			ToastMaker.error(getContext(), getContext().getString(R.string.kitAssemblyPrep_doesnt_exist));
		} else if(exception.getMessage().contains("ERROR:1001-Child")){
			ToastMaker.error(getContext(), getContext().getString(R.string.kit_child_load_failure));
		} else if(exception.getMessage().contains("ERROR:1001-Parent")){
			ToastMaker.error(getContext(), getContext().getString(R.string.kit_parent_load_failure));
		} else if(exception.getMessage().contains("ERROR:1001-InventoryDependantOption")){
			ToastMaker.error(getContext(), getContext().getString(R.string.inventoryDependantOption_not_found));
		} else if(exception.getMessage().contains("ERROR:3002-InventoryDependantOption")){
			ToastMaker.error(getContext(), getContext().getString(R.string.inventoryDependantOption_error));
		} else if(exception.getMessage().contains("ERROR:1001")){
			ToastMaker.error(getContext(), getContext().getString(R.string.kit_doesnt_exist));
		} else if(exception.getMessage().contains("ERROR:4001-KitDefChanged")){
			// The toast appears first; then a confirm dialog offers to trash the prep whose kit
			// definition no longer matches.
			ToastMaker.error(getContext(), getContext().getString(R.string.kit_definition_changed));
			/// the kit definition changed since the prep was made, so offer the user to remove the prep
  			final Context context = getContext();
			HashMap<String, Object> dialogParams = new HashMap<String, Object>();
			dialogParams.put("title", context.getString(R.string.trash_prep));
			dialogParams.put("msg", context.getString(R.string.kit_definition_changed));
			dialogParams.put("pos", context.getString(R.string.remove));
			dialogParams.put("neg", context.getString(R.string.Cancel));
			
			// On confirm, the remove request reuses this request's IDs, with "" or -1 when
			// missing, and runs without the verification step.
			DialogManager.showMessage(context, dialogParams, new DialogClickListener(){
				@Override public void listenForPositiveClick(DialogInterface dialog) {
					dialog.dismiss();
					if(context instanceof Activity){
						String parentId = params.containsKey("KitParentProductId") ? (String) params.get("KitParentProductId") : "";
						int assemblyUserId = params.containsKey("AssemblyUserID") ? (Integer) params.get("AssemblyUserID") : -1;
						long fbaShipmentId = params.containsKey("FBAShipmentID") ? (Long) params.get("FBAShipmentID") : -1;
						long workOrderId = params.containsKey("WorkOrderID") ? (Long) params.get("WorkOrderID") : -1;
						boolean showVerification = false;

						WebServiceCaller.kitPrepareRemovePreparedForUser(
								(Activity )context, 
								parentId,
								assemblyUserId,
								fbaShipmentId,
								workOrderId,
								showVerification);
					}
				}
				// Neutral and negative choices only close the dialog and leave the prep in place.
				@Override public void listenForNeutralClick(DialogInterface dialog) {
					dialog.dismiss();
				}
				@Override public void listenForNegativeClick(DialogInterface dialog) {
					dialog.dismiss();
				}});
			
		} else if(exception.getMessage().contains("ERROR:4001")){
			ToastMaker.error(getContext(), getContext().getString(R.string.not_kit_parent));
		} else if(exception.getMessage().contains("ERROR:5002")){
			ToastMaker.error(getContext(), getContext().getString(R.string.kitAssemblyPrep_failure));
		} else if(exception.getMessage().contains("ERROR:8101")){
			ToastMaker.error(getContext(), getContext().getString(R.string.datatable_response_null));
		} else {
			// Codes not matched above fall through to the base WebService fault handling.
			super.parseSoapFault(exception);
		}


	}

}
