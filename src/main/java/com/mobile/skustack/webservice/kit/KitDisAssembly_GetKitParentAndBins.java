/*
 * Calls the KitDisAssembly_GetKitParentAndBins web service and shows a loading dialog while the
 * request runs. When a SoapObject comes back, it wraps the result in a
 * KitDisAssembly_GetKitParentAndBins_Response. If the request came from KitAssemblyStartDialog, it
 * opens a follow-up dialog carrying the returned bins, kit parent product ID, expirable flag and
 * lot expiries. The same handling is repeated for three host activities:
 * WarehouseManagementActivity, KitDefinitionActivity and
 * WarehouseInventoryTransferRequestProgressActivity. Any other Context gets no UI. Any exception
 * during parsing becomes a generic error toast plus a logged stack trace.
 */
package com.mobile.skustack.webservice.kit;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitDefinitionActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.KitAssemblyStartDialog;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitDisAssembly_GetKitParentAndBins_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class KitDisAssembly_GetKitParentAndBins extends WebService {
		

	/**
	 * Keys for the extras map passed to the constructor; parseResponse reads the bin-to-exclude
	 * and fetch-more-bins entries with defaults of null and false.
	 */
	public static final String KEY_Extra_product = "product";
	public static final String KEY_Extra_binToExclude = "binToExclude";
	public static final String KEY_Extra_isFetchMoreBins = "isFetchMoreBins";
	
	public KitDisAssembly_GetKitParentAndBins(Context context, Map<String, Object> params, Map<String, Object> extras) {
		// The service method name is fixed here, so callers only supply the request params and
		// extras.
		super(context, "KitDisAssembly_GetKitParentAndBins", params, extras);
	}



	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		String message = getContext().getString(R.string.getting_bins);
		// The loading dialog is created before the request runs, so the user sees the bins message
		// while waiting.
		initLoadingDialog(message);
	}



	@Override
	protected void parseResponse(Object obj) {

		// Null or primitive responses are dropped without a toast or log, so the caller's screen
		// just stays as it was.
		if (!(obj instanceof SoapObject)) {
			return;
		}
		
		try {

			SoapObject so = (SoapObject) obj;
			KitDisAssembly_GetKitParentAndBins_Response response = 
					new KitDisAssembly_GetKitParentAndBins_Response(so);
			
			ConsoleLogger.infoConsole(getClass(), "so.getPropertyCount(): " + so.getPropertyCount());
			ConsoleLogger.infoConsole(getClass(), "params.size(): " + params.size());
			ConsoleLogger.infoConsole(getClass(), "params.toString(): " + params.toString());

			// When the request params have no MaxSuggestions entry, this falls back to 2.
			final int maxSuggestions = getIntParam("MaxSuggestions", 2);
	
			boolean inventoryTransferWorkflow = false;
			String binToExclude = getStringExtra(KEY_Extra_binToExclude, null);
			// Replaces the initial false with the current user's lot expiry workflow setting.
			inventoryTransferWorkflow = CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack();
			boolean isFetchMoreBins = getBooleanExtra(KEY_Extra_isFetchMoreBins, false);
			
			if(getContext() instanceof WarehouseManagementActivity){
				WarehouseManagementActivity wma = (WarehouseManagementActivity) getContext();			
				
				// A missing CallingClass extra gives null, which fails the identity check below,
				// so no dialog opens.
				Class callingClass = extras.containsKey("CallingClass") ? 
						(Class) extras.get("CallingClass") : null;
						
					// Class objects are compared by identity; a subclass of KitAssemblyStartDialog
					// would not match.
					if(callingClass == KitAssemblyStartDialog.class){
						Map<String,Object> dialogParams = new HashMap<String,Object>();
						dialogParams.put("bins", response.getBins());
						dialogParams.put("ProductId", response.getKitParentProductID());
						dialogParams.put("isExpirable", response.getIsExpirable());
						dialogParams.put("lotExpirys", response.getLotExpirys());
						// The four map keys are how the response data reaches the dialog that
						// DialogManager shows for id 86.
						DialogManager.getInstance().show(getContext(), 86, dialogParams);
					}
		
			}
			
			
			else if(getContext() instanceof  KitDefinitionActivity){				
				
				Class callingClass = extras.containsKey("CallingClass") ? 
						(Class) extras.get("CallingClass") : null;
						
					if(callingClass == KitAssemblyStartDialog.class){
						Map<String,Object> dialogParams = new HashMap<String,Object>();
						dialogParams.put("bins", response.getBins());
						dialogParams.put("ProductId", response.getKitParentProductID());
						dialogParams.put("isExpirable", response.getIsExpirable());
						dialogParams.put("lotExpirys", response.getLotExpirys());
						DialogManager.getInstance().show(getContext(), 86, dialogParams);
					}

				
			}
			
			else if(getContext() instanceof WarehouseInventoryTransferRequestProgressActivity){
				
				Class callingClass = extras.containsKey("CallingClass") ? 
						(Class) extras.get("CallingClass") : null;
						
					if(callingClass == KitAssemblyStartDialog.class){
						Map<String,Object> dialogParams = new HashMap<String,Object>();
						dialogParams.put("bins", response.getBins());
						dialogParams.put("ProductId", response.getKitParentProductID());
						dialogParams.put("isExpirable", response.getIsExpirable());
						dialogParams.put("lotExpirys", response.getLotExpirys());
						DialogManager.getInstance().show(getContext(), 86, dialogParams);
					}

				
			}

		} catch (NullPointerException npe) {
			// Any NullPointerException raised while building the response or the dialog map ends
			// here; the user gets a generic toast and the trace is logged with a fixed message.
			Context context = getContext();
			ToastMaker.genericErrorCheckLogFiles(context);
			Trace.printStackTrace(getClass(), npe, "Failed to populate bin suggestions. product == null. "
					+ "We failed to find and set the product object. We should 1st be trying to find "
					+ "the ipla.getCurrentFocusedProduct() and if that does not work, then try to pull "
					+ "the @product from the extras map. Neither of those worked, which means something "
					+ "unexpected went wrong");
		} catch(Exception e){
			// Other failures, such as a ClassCastException when the CallingClass extra is not a
			// Class, get the same toast and a plain stack trace.
			ToastMaker.genericErrorCheckLogFiles(getContext());
			Trace.printStackTrace(getClass(), e);
		}

	}

}
