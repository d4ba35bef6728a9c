/*
 * Sends a new quantity for one ITF-14 barcode to "ProductITF14_UpdateQty". When the server answers
 * true, the row at the caller-given "Position" extra in ManageITFBarcodesActivity is updated. The
 * barcode and quantity are read from the request params, so the local row shows the same value
 * that was sent to the server.
 */
package com.mobile.skustack.webservice.product;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ManageITFBarcodesActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class ProductITF14_UpdateQty extends WebService
{

	public ProductITF14_UpdateQty(
			final Context context,
			final Map<String, Object> params)
	{
		this(context, params, new HashMap());
	}// end constructor()

	public ProductITF14_UpdateQty(
			final Context context,
	        final Map<String, Object> params,
	        final Map<String, Object> extras)
	{
		super(context, "ProductITF14_UpdateQty", params, extras);
	}// end constructor()

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		initLoadingDialog(getContext().getString(R.string.updating_barcode_qty));
		// The progress dialog cannot be dismissed by touch or back during the update.
		MaterialDialogManager.indeterminateProgressDialog
				.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog
				.setCancelable(false);
	}// end onPreExecute()

	@Override
	protected void parseResponse(final Object response)
	{
		if(response instanceof SoapPrimitive)
		{
			Boolean success = SoapUtils.convertPrimitiveToBool((SoapPrimitive) response);
			// Read before the branch because both the success and failure toasts append it.
			String itf14 = getStringParam("ITF14");
			int qty = getIntParam("Qty");
			// This is the list index of the row to edit, supplied by the caller in the extras.
			int pos = getIntExtra("Position");

			if(success)
			{
				ToastMaker.success(getContext().getString(R.string.updated_barcode_qty) + itf14);

				if (this.getContext() instanceof ManageITFBarcodesActivity)
				{
					ManageITFBarcodesActivity activity =
						(ManageITFBarcodesActivity) this.getContext();
					activity.editITF14Qty(pos, qty);
				}// end if
			}// end if
			else
			{
				// On failure the list keeps its old quantity.
				ToastMaker.errorAndTrace(getContext(), getContext().getString(R.string.barcode_qty_not_updated) + itf14);
			}// end else
		}// end if
	}// end parseResponse()
}// end class()
