/*
 * Creates an ITF-14 barcode on the server through "ProductITF14_Create". On success, the same
 * ProductITF14 object the caller passed in the "ProductITF14" extra is added to
 * ManageITFBarcodesActivity's list. Both toasts append that object's ITF14 value, so the extra is
 * needed whether the call succeeds or fails.
 */
package com.mobile.skustack.webservice.product;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ManageITFBarcodesActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class ProductITF14_Create extends WebService
{
	public ProductITF14_Create(
			final Context context,
			final Map<String, Object> params)
	{
		this(context, params, new HashMap());
	}// end constructor()

	public ProductITF14_Create(
			final Context context,
	        final Map<String, Object> params,
	        final Map<String, Object> extras)
	{
		super(context, "ProductITF14_Create", params, extras);
	}// end constructor()

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		initLoadingDialog(getContext().getString(R.string.adding_barcode));
		// The progress dialog cannot be cancelled by touch or back while the barcode is being
		// saved.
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
			// The boxed result is unboxed at the if below.
			Boolean success = SoapUtils.convertPrimitiveToBool((SoapPrimitive) response);
			// A missing extra leaves itf null, and the getITF14 call in either toast would then
			// throw.
			ProductITF14 itf = (ProductITF14)getExtra("ProductITF14");

			if(success)
			{
				ToastMaker.success(getContext().getString(R.string.barcode_created) + itf.getITF14());

				if (this.getContext() instanceof ManageITFBarcodesActivity)
				{
					ManageITFBarcodesActivity activity =
						(ManageITFBarcodesActivity) this.getContext();
					// Only ManageITFBarcodesActivity gets the new item; other contexts only see
					// the toast.
					activity.addItem(itf);
				}// end if
			}// end if
			else
			{
				ToastMaker.errorAndTrace(getContext(), getContext().getString(R.string.barcode_not_created) + itf.getITF14());
			}// end else
		}// end if
	}// end parseResponse()
}// end class()
