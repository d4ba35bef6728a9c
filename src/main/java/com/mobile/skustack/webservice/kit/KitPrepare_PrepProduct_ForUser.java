/*
 * Sends a kit child preparation request behind a loading dialog that cannot be dismissed. A
 * successful SoapObject response writes the returned QtyPrepared into the focused KitProduct of
 * the hosting KitAssemblyActivity. It also records the replacement SKU when one was sent, then
 * refreshes the row highlight, list and progress bar. An unsuccessful response shows an error
 * toast, and a QtyPrepared that could not be read is caught through a sentinel value.
 */
package com.mobile.skustack.webservice.kit;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitAssemblyActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Marks a kit child product as having been prepared by a user. <br>
 * Returns:<br>	
 * Object.<Success, ProductID, QtyPrepared> <br>
 * On success, the QtyPrepared of the currently focused KitProduct in KitAssemblyActivity is updated.<br>
 */
public class KitPrepare_PrepProduct_ForUser extends WebService {


	/**
	 * Set once at construction from whether the params contain ReplacementSKU; parseResponse uses
	 * it to copy that SKU onto the kit child.
	 */
	private boolean isReplacement = false;

	public KitPrepare_PrepProduct_ForUser(Context context,
			String serviceName, Map<String, Object> params,
			Map<String, Object> extras) {
		super(context, serviceName, params, extras);
		
		isReplacement = this.params.containsKey("ReplacementSKU");
	}



	@Override protected void onPreExecute(){
		super.onPreExecute();

		String message = getContext().getString(R.string.preparing_kit_child);
		initLoadingDialog(message);
		// Runs after initLoadingDialog so the shared dialog exists; neither outside touches nor
		// back can dismiss it while the prep is being saved.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}




	@Override	protected void parseResponse(Object obj){

		if(obj instanceof SoapObject){
			try {

				SoapObject so = (SoapObject) obj;

				boolean success = SoapUtils.getPropertyAsBoolean(so, "Success", false);
				String productId = SoapUtils.getPropertyAsString(so, "ProductID", "");
				// Integer.MAX_VALUE is the default marking an absent or unreadable QtyPrepared,
				// and the success branch checks for it before touching the UI.
				int qtyPrepared = SoapUtils.getPropertyAsInteger(so, "QtyPrepared", Integer.MAX_VALUE);

				if(success){

					if(qtyPrepared == Integer.MAX_VALUE){
						ToastMaker.genericErrorCheckLogFiles();
						Trace.logErrorWithMethodName(getContext(), "Error. We did not properly parse QtyPrepared "
								+ "from the response. qtyPrepared == Integer.MAX_VALUE, "
								+ "which means something went wrong!", new Object(){});
						return;
					}

					// Only a KitAssemblyActivity host whose focused product is a KitProduct gets
					// updated; otherwise a successful response changes nothing on screen.
					if(getContext() instanceof KitAssemblyActivity){

						KitAssemblyActivity kaa = (KitAssemblyActivity) getContext();

						if(kaa.getCurrentFocusedProduct() instanceof KitProduct){
							KitProduct kitChild = (KitProduct) kaa.getCurrentFocusedProduct();

							kitChild.setQtyPrepared(qtyPrepared);
							if(isReplacement && params.containsKey("ReplacementSKU")){
								kitChild.setReplacementSKU((String) params.get("ReplacementSKU"));
								// Clears the activity's pending replacement once it has been
								// applied to the kit child.
								kaa.setReplacementProduct(null);
							}
							// Highlighting, the adapter refresh and the progress bar refresh all
							// follow the quantity update, so they reflect the new QtyPrepared.
							kaa.highlightRow(kitChild);
							kaa.getAdapter().notifyDataSetChanged();
							kaa.initProgressBar();
							ToastMaker.success(kaa, getContext().getString(R.string.kit_child_prepped));
							 
							Trace.logResponseSuccess(kaa, "Kit child prepared successfully! ProductID = " 
									+ productId + ", QtyPrepared = " + qtyPrepared);
						}
					}


				} else {
					ToastMaker.error(getContext(), getContext().getString(R.string.kit_child_not_prepped));
					Trace.logErrorWithMethodName(getContext(), "Error. Kit Child was not prepared successfully. "
							+ "The response was not a success!", new Object(){});

				}


			} catch(Exception e){
				// Parsing or UI exceptions are only logged with the context; no toast is shown
				// from here.
				Trace.printStackTrace(getClass(), getContext(), e);
			}

		}
	}

}
