/*
 * Looks up a product by a scanned serial for the put-away detail screen and decides how the user
 * adds it. The reply becomes a BasicProductInfo; dependent kits are refused with a toast. In
 * PutAwayListDetailActivity, an expirable product makes the screen fetch its lot expiries when the
 * current user has the lot expiry workflow on, and any other product opens the add-to-list dialog
 * with the Add action.
 */
package com.mobile.skustack.webservice.putaway;

import android.content.Context;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.PutAwayListDetailActivity;
import com.mobile.skustack.enums.BasicAction;
import com.mobile.skustack.models.products.BasicProductInfo;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class PutAwayList_GetProductBySerial extends WebService
{
	public PutAwayList_GetProductBySerial(Context context, Map<String, Object> params)
	{
		super(context, "PutAwayList_GetProductBySerial", params);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.searching_for_product));
	}

	@Override
	protected void parseResponse(Object response)
	{
		// Read before the reply type is checked, so it reflects the user setting at the moment the
		// reply is handled.
		boolean enableLotExpiryWorkflowInSkustack = CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack();
		if( response instanceof SoapObject )
		{
			SoapObject soapObject = (SoapObject)response;
			BasicProductInfo basicProductInfo = new BasicProductInfo(soapObject);

			// A dependent kit stops here whatever the host context is.
			if( basicProductInfo.isDependentKit() == true )
			{
				ConsoleLogger.infoConsole(getClass(), "Product is a dependent kit and context is not instance of WarehouseManagementActivity. Do not allow user to proceed.");
				ToastMaker.error(getContext().getString(R.string.product_is_kit));
				return;
			}	    

			else if( getContext() instanceof PutAwayListDetailActivity )
			{
				PutAwayListDetailActivity plda = (PutAwayListDetailActivity)getContext();
				Product product = new Product(basicProductInfo);
				ConsoleLogger.infoConsole(getClass(), "[context instanceof PutAwayListDetailActivity]\n"+product);
				// Both conditions are needed: an expirable product with the workflow off, or the
				// reverse, goes straight to the add dialog.
				if( product.isExpirable() == true && enableLotExpiryWorkflowInSkustack == true )
				{
					ConsoleLogger.infoConsole(getClass(), "Product is Expirable");
					//Need to launch the all_product_lot_expiries_dialog to find which Expiry this product is in:
					plda.getLotExpirysForProductBin(product);
				}
				else
				{
					ConsoleLogger.infoConsole(getClass(), "Product is not Expirable");
					Boolean editCanActivate = true;
					// With single-unit scanning enforced and a serial being scanned, the scanned
					// "ProductIdentifier" is handed on as the scanned serial. Otherwise it is empty.
					String scannedSerial = AppSettings.isEnforceSingleUnitScanningPutAway() && plda.isScanningSerial ? getStringParam("ProductIdentifier","") : "";
					// In this branch the dialog is opened with editing allowed and the Add action.
					plda.openAddProductToListDialog(
							product, 
							scannedSerial, 
							editCanActivate, 
							BasicAction.Add);
				}
			}
		} //handling SoapObject
	}
}
