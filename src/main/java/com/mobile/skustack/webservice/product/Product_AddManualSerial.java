/*
 * Saves manually entered serials for a product through "Product_AddManualSerial_New". When the
 * server answers true, one PurchaseItemReceiveSerial_All_Item per serial is added to
 * ManageSerialActivity. Serials come from the "Serials" extra as a String[], while the product ID,
 * warehouse ID and bin name come from the request params and are copied into each entry.
 */
package com.mobile.skustack.webservice.product;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ManageSerialActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.info.PurchaseItemReceiveSerial_All_Item;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.LinkedList;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class Product_AddManualSerial  extends WebService
{

	public Product_AddManualSerial(final Context context, final Map<String, Object> params,
								   final Map<String, Object> extras)
	{
		super(context, "Product_AddManualSerial_New", params, extras);
	}// end constructor()

	@Override 
	protected void onPreExecute() 
	{
		super.onPreExecute();

		initLoadingDialog(getContext().getString(R.string.adding_serial));
		// The progress dialog cannot be dismissed by touch or back while the serials are being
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
			boolean result = SoapUtils.convertPrimitiveToBool((SoapPrimitive)response);
			
			try
			{
				if(result == true)
				{					
					// Clears the shared quantity-dialog state before the success toast.
					ProductProgressQtyDialogInstance.clear();

					ToastMaker.success(getContext(), getContext().getString(R.string.serial_save_success));
					LinkedList<PurchaseItemReceiveSerial_All_Item>serialItemList = new LinkedList<PurchaseItemReceiveSerial_All_Item>();

					// A null or non-String[] extra throws here or in the loop; the catch below
					// only traces it, after the success toast has already been shown.
					String[] getSerialList=(String[])this.getExtra("Serials");

					// Builds one entry per serial in array order; for example, three serials give
					// three items that share the same product, warehouse and bin.
					for(String serial:getSerialList)
					{
						String productID = getStringParam("ProductID");
						int warehouseID = getIntParam("WarehouseID");
						String binName = getStringParam("BinName");
						PurchaseItemReceiveSerial_All_Item serialsList=new PurchaseItemReceiveSerial_All_Item(productID, serial,warehouseID, binName);
						serialItemList.add(serialsList);

					}
					// In any other context the list is built but not used.
					if(this.getContext() instanceof ManageSerialActivity)
					{
						ManageSerialActivity activity =
								(ManageSerialActivity) this.getContext();
						activity.addSerialstoArrayList(serialItemList);
					}

				}// end if
				else
				{
					// A false reply shows an error, and no entries are built.
					ToastMaker.error(getContext(), getContext().getString(R.string.serial_save_failed));
				}// end else
			}// end try
			catch(Exception e)
			{Trace.printStackTrace(getClass(), e);}
		}// end if
	}// end parseResponse()
}// end class()
