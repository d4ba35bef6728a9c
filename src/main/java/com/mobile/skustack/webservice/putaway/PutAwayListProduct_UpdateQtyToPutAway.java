/*
 * Updates how many units of one product remain to put away on a put-away list and mirrors the
 * change in the list screen. On a true reply it shows a success toast, clears the
 * ProductProgressQtyDialogInstance singleton and, inside PutAwayListDetailActivity, finds the row
 * whose SKU matches the ProductID param. A non-zero new quantity updates and highlights that row;
 * zero removes it.
 */
package com.mobile.skustack.webservice.putaway;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.PutAwayListDetailActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.putawaylist.PutAwayListProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class PutAwayListProduct_UpdateQtyToPutAway extends WebService
{
	public PutAwayListProduct_UpdateQtyToPutAway(Context context, Map<String, Object> params)
	{
		// Supplies an empty extras map so both constructors reach the same base call.
		this(context, params, new HashMap<String, Object>());
	}
	
	public PutAwayListProduct_UpdateQtyToPutAway(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, "PutAwayListProduct_UpdateQtyToPutAway", params, extras);
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
		initLoadingDialog(getContext().getString(R.string.updating_qty));
	}
	
	@Override
	protected void parseResponse(Object response)
	{
		if( response instanceof SoapPrimitive )
		{
			SoapPrimitive soapPrimitive = (SoapPrimitive)response;
			boolean success = SoapUtils.convertPrimitiveToBool(soapPrimitive);
			if( success == true )
			{
				ToastMaker.success(
						getContext(), 
						getContext().getString(R.string.putAway_qty_updated));

				ProductProgressQtyDialogInstance.clear();
				
				if( getContext() instanceof PutAwayListDetailActivity )
				{
					PutAwayListDetailActivity plda = (PutAwayListDetailActivity)getContext();
					
					final String productID = getStringParam("ProductID");
					// Integer.MAX_VALUE serves as the default when NewQtyToPutAway cannot be read;
					// seeing it skips the local list update.
					final int newQty = getIntParam("NewQtyToPutAway", Integer.MAX_VALUE);
					if( newQty != Integer.MAX_VALUE )
					{
						PutAwayListProduct product;
						for(Product p : plda.getProducts())
						{
							// Only the first product whose SKU equals the ProductID is handled,
							// and the loop breaks even when that product is not a
							// PutAwayListProduct. Example: NewQtyToPutAway 3 sets the row to 3 and
							// highlights it, while 0 removes the row.
							if( p.skuEquals(productID) == true )
							{
								if( p instanceof PutAwayListProduct )
								{
									product = (PutAwayListProduct)p;
									if( newQty != 0 )
									{
										product.setQtyToPutAway(newQty);
										plda.highlightRow(product);
									}
									else
									{
										plda.removeFromList(product);
									}
								}
								break;
							}//end if
						}//end for
					}//end if( newQty != Integer.MAX_VALUE )
				}//end if( getContext() instanceof PutAwayListDetailActivity )
			} //if( SoapUtils.convertPrimitiveToBool(soapPrimitive) == true )
			else
			{
				ToastMaker.error(
						getContext(), 
						getContext().getString(R.string.putAway_qty_not_updated));
			} //web response was false
		} //response was primitive				
	}
}
