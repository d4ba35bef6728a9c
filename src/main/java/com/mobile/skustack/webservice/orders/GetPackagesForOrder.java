/*
 * Calls GetPackagesForOrder and turns each entry under "Packages" into an OrderPackageBasic. The
 * list, together with the packaged and total quantities, is stored in ManageOrderPackagesInstance.
 * Initial then opens ManageOrderPackagesActivity with the requested orderId, and Refresh redraws
 * the current screen from the updated singleton.
 */
package com.mobile.skustack.webservice.orders;

import android.content.Context;

import com.mobile.skustack.activities.ManageOrderPackagesActivity;
import com.mobile.skustack.activities.singletons.ManageOrderPackagesInstance;
import com.mobile.skustack.models.order.OrderPackageBasic;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetPackagesForOrder extends WebService
{

	public GetPackagesForOrder(final Context context, final Map<String, Object> params, final Map<String, Object> extras)
	{
		super(context, "GetPackagesForOrder", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		initLoadingDialog("Fetching order packages");
	}

	@Override
	protected void parseResponse(Object result)
	{
		if(result instanceof SoapObject)
		{
			SoapObject resultSoapObj = (SoapObject) result;   //Convert the object returned to a soapObject

			SoapObject packages = SoapUtils.getPropertyAsSoapObject(resultSoapObj, "Packages");

			// A missing quantity defaults to 0, so the stored counts are never left unset.
			int qtyPackaged = SoapUtils.getPropertyAsInteger(resultSoapObj, "QtyPackaged", 0);
			int totalQty = SoapUtils.getPropertyAsInteger(resultSoapObj, "TotalQty", 0);

			// The reply must contain a "Packages" object, because its property count is read
			// without a null check.
			int propertyCount = packages.getPropertyCount();

			List<OrderPackageBasic> listPackages = new ArrayList<>();

			for(int i = 0; i < propertyCount; i++)
			{
				SoapObject obj = SoapUtils.getPropertyAsSoapObject(packages, i);
				// Null entries are skipped, so the stored list can be shorter than propertyCount.
				if(obj != null)
				{
					OrderPackageBasic pack = new OrderPackageBasic(obj);
					listPackages.add(pack);
				}
			}

			// All three values are replaced together before navigation, so the screen never mixes
			// old counts with a new package list.
			ManageOrderPackagesInstance.getInstance().setPackages(listPackages);
			ManageOrderPackagesInstance.getInstance().setQtyPackaged(qtyPackaged);
			ManageOrderPackagesInstance.getInstance().setTotalQty(totalQty);

			switch(callType)
			{
				case Initial:
				{
					startActivityWithSlideTransition_WithObjectExtra(
							ManageOrderPackagesActivity.class,
							"orderId",
							getIntParam("orderId", 0));
				} break;
				case Refresh:
				{
					refreshActivity();
				} break;
			}
		}
	}
}
