/*
 * Calls DeleteOrderPackages and reports its boolean reply. On true it shows a success toast and,
 * when the caller is ManageOrderPackagesActivity, clears the packages held in
 * ManageOrderPackagesInstance. On false it shows an error toast and logs the failure. Only a
 * three-argument constructor is declared, so callers must always pass an extras map.
 */
package com.mobile.skustack.webservice.orders;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ManageOrderPackagesActivity;
import com.mobile.skustack.activities.singletons.ManageOrderPackagesInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class DeleteOrderPackages extends WebService
{

	public DeleteOrderPackages(final Context context, final Map<String, Object> params, final Map<String, Object> extras)
	{
		super(context, "DeleteOrderPackages", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		initLoadingDialog("Deleting order packages");
	}

	@Override
	protected void parseResponse(Object result)
	{
		if(result instanceof SoapPrimitive)
		{
			SoapPrimitive resultSoapPrim = (SoapPrimitive) result;   //Convert the object returned to a SoapPrimitive

			boolean deleted = SoapUtils.convertPrimitiveToBool(resultSoapPrim);

			if(deleted)
			{
				ToastMaker.success(getContext(), getContext().getString(R.string.successfully_deleted_packages));
				// The singleton is cleared only when the request came from the package-management
				// screen; a success from any other context leaves it as it was.
				if(getContext() instanceof ManageOrderPackagesActivity)
				{
					ManageOrderPackagesInstance.getInstance().removeAllPackagesFromList();
				}
			}
			else
			{
				// A false reply leaves the stored package list untouched.
				ToastMaker.error(getContext(), "2131756852");
				Trace.logErrorWithMethodName(
						getContext(),
						"2131756852 The Warning-service response was FALSE. ",
						new Object()
						{
						});
			}
		}
	}
}
