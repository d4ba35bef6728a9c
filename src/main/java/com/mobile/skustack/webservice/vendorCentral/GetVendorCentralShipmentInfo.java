/*
 * Fetches one Vendor Central shipment with the "GetVendorCentralShipmentInfo" web call. The SOAP
 * reply is wrapped in a GetVendorCentralShipmentInfoResponse and stored in the
 * VendorCentralPickActivityInstance singleton before any screen work, so the pick screen reads the
 * same response. The inherited callType decides the next step: Initial opens the pick screen,
 * Refresh refreshes the current one, Paging replaces its list, and Search focuses the first
 * returned product and opens the pick dialog or reports that nothing was found. onPreExecute uses
 * the same callType to choose the loading text. Refresh has no case there, so this class starts no
 * loading dialog for it.
 */
package com.mobile.skustack.webservice.vendorCentral;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.VendorCentralPickActivity;
import com.mobile.skustack.activities.singletons.VendorCentralPickActivityInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.vendorcentral.GetVendorCentralShipmentInfoResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetVendorCentralShipmentInfo extends WebService
{

	public GetVendorCentralShipmentInfo(Context context, Map<String, Object> params)
	{
		// Passes an empty extras map to the three-argument constructor.
		this(context, params, new HashMap<String, Object>());
	}
	
	public GetVendorCentralShipmentInfo(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, "GetVendorCentralShipmentInfo", params, extras);
	}
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
        String message = "";
        switch (callType){
            case Initial:
                message = getContext().getString(R.string.getting_shipment_info);
                initLoadingDialog(message);
                break;

            case Paging:
                // Paging starts the loading dialog with an empty message.
                message = "";
                initLoadingDialog(message);
                break;

            case Search:
                message = getContext().getString(R.string.searching_for_product);
                initLoadingDialog(message);
                break;
        }
	}
	
	protected void parseResponse(Object response)
	{
		if(response instanceof SoapObject)
		{
			ConsoleLogger.infoConsole(getClass(), "VC Shipment exists!!!");
			
			SoapObject soapObject = (SoapObject) response;
			GetVendorCentralShipmentInfoResponse vcShipment = new GetVendorCentralShipmentInfoResponse(soapObject);
			
			// The response is stored even when the context is not an Activity, in which case no
			// screen step follows.
			VendorCentralPickActivityInstance.getInstance().setResponse(vcShipment);
			
			if(getContext() instanceof Activity)
			{
				Activity activity = (Activity) getContext();

                switch(callType){
                    case Initial:
                        this.startActivityWithSlideTransition(VendorCentralPickActivity.class, true);
                        break;

                    case Refresh:
                        this.refreshActivity();
                        break;
                    case Paging:
                        //setList
                        if( activity instanceof VendorCentralPickActivity){
                            VendorCentralPickActivity vcPickActivity = (VendorCentralPickActivity) activity;
                            vcPickActivity.setList(VendorCentralPickActivityInstance.getInstance().getResponse());
                        }
                        break;

                    case Search:
                        ConsoleLogger.infoConsole(this.getClass(), "Search case");

                        // ProductID defaults to "" here, so the length check below can choose
                        // between the message that names the product and the generic one.
                        String sku = this.getStringParam("ProductID", "");

                        // For example, with sku "ABC" the toast reads as the sorry_product text,
                        // then "ABC", then the not-found-on-picklist text.
                        if(vcShipment.size() == 0){

                            StringBuilder sb = new StringBuilder();

                            if(sku.length() > 0){
                                sb.append(this.getContext().getString(R.string.sorry_product));
                                sb.append(sku);
                                sb.append(this.getContext().getString(R.string.not_found_on_vendor_central_picklist));
                            }
                            else{
                                sb.append(this.getContext().getString(R.string.product_not_found_on_vendor_central_picklist));
                            }

                            ToastMaker.error(this.getContext(), sb.toString());
                            // append changes the same builder after the toast was built, so only
                            // the log text carries the size-zero note.
                            Trace.logErrorWithMethodName(this.getContext(), sb.append(" response.getProducts().size() = 0").toString(), new Object(){});
                            break;
                        }
                        else{
                            if( activity instanceof VendorCentralPickActivity){

                                VendorCentralPickActivity vcPickActivity = (VendorCentralPickActivity) activity;
                                // Only the first returned product is used, and a null result skips
                                // the dialog.
                                PickListProduct product = vcShipment.getProduct(0);

                                if(product != null){
                                    // The searched ProductID is added as an alias of the product
                                    // before it becomes the focused product and the pick dialog
                                    // opens with the sku.
                                    product.addAlias(this.getStringParam("ProductID"));
                                    vcPickActivity.setCurrentFocusedProduct(product);
                                    vcPickActivity.openPickDialog(true, sku);
                                }
                            }
                        }
                        break;
                }
			}
		}
		else
		{
			// A reply of any other shape is only written to the console, with no toast and no
			// stored response.
			ConsoleLogger.infoConsole(getClass(), "VC Shipment doesn't exist!!!");
		}
	}
}
