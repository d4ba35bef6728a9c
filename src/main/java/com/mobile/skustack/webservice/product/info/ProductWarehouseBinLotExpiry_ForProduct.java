/*
 * Loads a product's lot-expiry records and routes them by call type and calling screen.
 * parseResponse turns each child of the SoapObject reply into a ProductWarehouseBinLotExpiry and
 * attaches the list to the Product passed in extras. It then opens an add-product dialog, hands
 * the list to the attributes screen, or refreshes the lot-expiry management screen. The last two
 * screens receive the list through the ProductAttributesInstance singleton, which is set before
 * their callbacks run.
 */
package com.mobile.skustack.webservice.product.info;

import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.EditPalletActivity;
import com.mobile.skustack.activities.ManageLotExpirysActivity;
import com.mobile.skustack.activities.OneWayTransferActivity;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class ProductWarehouseBinLotExpiry_ForProduct extends WebService
{
	public ProductWarehouseBinLotExpiry_ForProduct(Context context, Map<String, Object> params)
	{
		// Supplies a new empty extras map, so callers without extras still pass a map to the
		// superclass.
		this(context, params, new HashMap<String, Object>() );
	}//public ProductWarehouseBinLotExpiry_ForProduct(Context context, Map<String, Object> params)
	
	
	public ProductWarehouseBinLotExpiry_ForProduct(Context context, Map<String, Object> params,
			Map<String, Object> extras)
	{
		super(context, "ProductWarehouseBinLotExpiry_ForProduct", params, extras);
	}//public ProductWarehouseBinLotExpiry_ForProduct(Context context, Map<String, Object> params, Map<String, Object> extras)
	
	
	
	@Override
	protected void onPreExecute()
	{
		
		// callType is compared by reference with the APITask.CallType constants. For any other
		// value, no loading message is set before super.onPreExecute().
		if(callType == APITask.CallType.Initial )  
		{
			initLoadingDialog(getContext().getString(R.string.fetching_product_lot));
		} 
		else if( callType == APITask.CallType.Refresh) 
		{
			initLoadingDialog(getContext().getString(R.string.refreshing_product_lot));
		}
		
		super.onPreExecute();
	
	}//end onPreExecute

	@Override
	protected void parseResponse(Object response)
	{
		if(response instanceof SoapObject)
		{
			SoapObject soapObj = (SoapObject)response;
			int len = soapObj.getPropertyCount();
			
			Product product = (Product)getExtra("Product", null);
			
			ArrayList<ProductWarehouseBinLotExpiry> productBinList = new ArrayList<ProductWarehouseBinLotExpiry>();
			
			// The order of children in the reply is kept. A reply with zero properties gives an
			// empty list, which the Refresh branch treats as nothing to show.
			for(int i = 0; i < len; i++)//begin for
			{
				SoapObject property = SoapUtils.getPropertyAsSoapObject(soapObj, i);
				
				ProductWarehouseBinLotExpiry binLotExpiry = new ProductWarehouseBinLotExpiry(property);
				
				productBinList.add(binLotExpiry);
				
			}// end for
			
			ConsoleLogger.infoConsole(getClass(), "Product is not null");
			
			
			// Without a Product extra the list is attached to no product, but it is still routed
			// below.
			if(product != null)
			{
				product.setLotExpirys(productBinList);
			}
			
			if(callType == APITask.CallType.Initial)
			{
				if(getContext() instanceof OneWayTransferActivity)
				{
					OneWayTransferActivity context = (OneWayTransferActivity)getContext();
					// Initial calls from this screen and from EditPalletActivity require the
					// Product extra, because toString() is called on it here without a null check.
					ConsoleLogger.infoConsole(getClass(), "[context instanceof OneWayTransferActivity]\n" + product.toString());
					context.openAddProductDialog(product);
				}
				else if(getContext() instanceof EditPalletActivity)
				{
					EditPalletActivity context = (EditPalletActivity)getContext();
					ConsoleLogger.infoConsole(getClass(), "[context instanceof EditPalletActivity]\n" + product.toString());
					context.openAddProductToListDialog( product );
				}
				else if(getContext() instanceof ProductAttributesActivity)
				{
					// The list goes into the singleton before onGetLotExpiryResponse, which takes
					// no arguments. An empty list is stored the same way.
					ProductAttributesInstance.getInstance().setProductWarehouseBinLotExpiryList(productBinList);
					ProductAttributesActivity context = (ProductAttributesActivity)getContext();
					context.onGetLotExpiryResponse();
				}
				
			}//if(callType == CallType.Initial)
			else if(callType == APITask.CallType.Refresh)
			{
				// Example: a refresh returning three entries updates the singleton and redraws
				// ManageLotExpirysActivity through setList and onRefreshFinished. A refresh
				// returning none leaves the singleton untouched and shows the no-lot-expirys
				// toast, whatever the calling screen.
				if( productBinList.size() > 0 )
				{
					if(getContext() instanceof ManageLotExpirysActivity)
					{
						ProductAttributesInstance.getInstance().setProductWarehouseBinLotExpiryList(productBinList);
						
						ManageLotExpirysActivity context = (ManageLotExpirysActivity)getContext();
						context.setList();
						context.onRefreshFinished();
					}
				}
				else
				{
					ToastMaker.error(getContext().getString(R.string.there_are_no_lot_expirys_to_display_for_this_product));
				}
			}
			

		}// if(response instanceof SoapObject)
		
	}// end parseResponse(Object)

}// end ProductWarehouseBinLotExpiry_ForProduct
