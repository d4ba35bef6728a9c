/*
 * Calls the KitPrepare_RemovePrepared_ForUser4 service behind a loading dialog that cannot be
 * dismissed. It expects a SoapPrimitive boolean and shows a success or failure toast with the kit
 * parent product ID appended. After a successful removal inside KitAssemblyActivity, it leaves
 * that screen through onBackPressed. Responses of any other type are ignored.
 */
package com.mobile.skustack.webservice.kit;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitAssemblyActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

/**
 * @summary Removes the kit parent preparation. <br>
 * Returns: <br>
 * SoapPrimitive: true/false, whether the preparation was removed
 */
public class KitPrepare_RemovePrepared_ForUser extends WebService {
	
	
	public KitPrepare_RemovePrepared_ForUser(Context context, Map<String, Object> params) {
		// The short form supplies an empty extras map.
		this(context, params, new  HashMap<String, Object>());
	}
	
	
	
	public KitPrepare_RemovePrepared_ForUser(Context context,
			Map<String, Object> params,
			Map<String, Object> extras) {
		super(context, "KitPrepare_RemovePrepared_ForUser4", params, extras);
	}
	
	

	@Override protected void onPreExecute(){
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.removing_preparation));
		// Must follow initLoadingDialog, which sets up the shared dialog being locked here.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
		
	}
	
	

	
	@Override protected void parseResponse(Object obj) {

		if(obj instanceof SoapPrimitive){
			
			SoapPrimitive sp = (SoapPrimitive) obj;
			// The product ID is used only in the toast text; "" when the params lack it.
			String kitParentProductId = params.containsKey("KitParentProductId") ? (String) params.get("KitParentProductId") : "";
			StringBuilder sb = new StringBuilder();
						
			// The ID is appended right after the string resource with no separator, e.g. the
			// success text followed directly by the ID.
			if(SoapUtils.convertPrimitiveToBool(sp)){
				sb.append(getContext().getString(R.string.successfully_removed_prep)).append(kitParentProductId);
				ToastMaker.success(getContext(), sb.toString());
				// Going back leaves the assembly screen for a prep that no longer exists; other
				// hosts stay where they are.
				if(getContext() instanceof KitAssemblyActivity){
					((KitAssemblyActivity )getContext()).onBackPressed();
				}
				
			} else {
				sb.append(getContext().getString(R.string.failed_to_remove_prep)).append(kitParentProductId);
				ToastMaker.error(getContext(), sb.toString());
			}
			
		}

	}
	

}
