/*
 * Fetches serial records for a product, filtered by the request params, and hands them to the
 * attributes screen or the serial management screen. The constructors fix the string
 * "PurchaseItemReceiveSerial_All_WithStrictFilters_New2". parseResponse wraps the reply in
 * PurchaseItemReceiveSerial_All_Response and stores it in the ProductAttributesInstance singleton
 * before branching on the call type. The screens then read the response from the singleton. When a
 * filter change returns no results, a toast is chosen from the PONumber and Notes params.
 */
package com.mobile.skustack.webservice.product.info;

import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.ManageSerialActivity;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.product.info.PurchaseItemReceiveSerial_All_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class PurchaseItemReceiveSerial_All extends WebService
{	
	
	public PurchaseItemReceiveSerial_All(Context context, Map<String, Object> params)
	{
		super(context, "PurchaseItemReceiveSerial_All_WithStrictFilters_New2" , params);
	}//public PurchaseItemReceiveSerial_All(Context context, Map<String, Object> params)

	
	public PurchaseItemReceiveSerial_All(Context context, Map<String, Object> params,
			Map<String, Object> extras)
	{
		this(context, "PurchaseItemReceiveSerial_All_WithStrictFilters_New2" , params, extras );
	}//public PurchaseItemReceiveSerial_All(Context context, Map<String, Object> params, Map<String, Object> extras)

	
	public PurchaseItemReceiveSerial_All(Context context, String callType, Map<String, Object> params,
			Map<String, Object> extras)
	{
		super(context, callType, params, extras);
	}//public PurchaseItemReceiveSerial_All(Context context, String callType, Map<String, Object> params, Map<String, Object> extras)
	
	
	@Override
	protected void onPreExecute()
	{
		if(callType == APITask.CallType.Initial )  
		{
			initLoadingDialog(getContext().getString(R.string.getting_serials));
		} 
		else if( callType == APITask.CallType.Refresh) 
		{
			// Refresh and ChangeFilters share the refreshing message. Any other call type gets no
			// message here.
			initLoadingDialog(getContext().getString(R.string.refreshing_serials));
		} 
		else if (callType == APITask.CallType.ChangeFilters)
		{
			initLoadingDialog(getContext().getString(R.string.refreshing_serials));
		}//end else if (callType == CallType.ChangeFilters)
		
		super.onPreExecute();
	
	}//end onPreExecute
	
	@Override
	protected void parseResponse(Object response)
	{
		if(response instanceof SoapObject)
		{
			SoapObject soapObj = (SoapObject)response;
			
			try
			{
				PurchaseItemReceiveSerial_All_Response serialResponse = new PurchaseItemReceiveSerial_All_Response(soapObj);
				
				// The response is stored for every call type, including an empty ChangeFilters
				// result, so the singleton is replaced even when no screen is updated.
				ProductAttributesInstance.getInstance().setProductSerialsResponse( serialResponse );
				
				if(callType == APITask.CallType.Initial)
				{
					if(getContext() instanceof ProductAttributesActivity)
					{
						ProductAttributesActivity context = (ProductAttributesActivity)getContext();
						context.onGetSerialsResponse();
					}// if(getContext() instanceof ProductAttributesActivity)
				}
				else if(callType == APITask.CallType.Refresh)
				{
					if(getContext() instanceof ManageSerialActivity)
					{
						ManageSerialActivity context = (ManageSerialActivity)getContext();
						// On Refresh the list is redrawn even when empty. Only ChangeFilters
						// checks for zero serials first.
						context.setList( ProductAttributesInstance.getInstance().getProductSerialsResponse() );
						context.onRefreshFinished();
					}// if(getContext() instanceof ManageSerialActivity)
				}
				else if(callType == APITask.CallType.ChangeFilters)
				{
					if( serialResponse.getSerials().size() > 0 )
					{

						if(getContext() instanceof ManageSerialActivity)
						{
							ManageSerialActivity context = (ManageSerialActivity)getContext();
							context.setList( ProductAttributesInstance.getInstance().getProductSerialsResponse() );
							context.onRefreshFinished();
						}// if(getContext() instanceof ManageSerialActivity)
					}
					else
					{
						// PONumber compared as text with "0" and Notes compared with "" decide the
						// message. Example: PONumber 1500 with Notes "" gives no_serials_for_po.
						// PONumber 0 with Notes "box" gives no_serials_for_note. PONumber 0 with
						// Notes "" shows no toast. A missing PONumber or Notes entry throws
						// NullPointerException into the catch.
						if( !params.get("PONumber").toString().equals("0") )
						{
							if( !params.get("Notes").equals("") )
							{
								ToastMaker.error(getContext().getString(R.string.no_serials_for_po_and_notes));
							}
							else
							{
								ToastMaker.error(getContext().getString(R.string.no_serials_for_po));
							}
						}
						else if( !params.get("Notes").equals("") )
						{
							ToastMaker.error(getContext().getString(R.string.no_serials_for_note));
						}

					}
				}//end if(callType == CallType.ChangeFilters)
				
			}
			catch(NullPointerException npe)//end try/catch
			{
				Trace.printStackTrace(getClass(), getContext(), npe);
			}
			
		}// if(response instanceof SoapObject)
		
	}// end parseResponse(Object)
	
}// end class
