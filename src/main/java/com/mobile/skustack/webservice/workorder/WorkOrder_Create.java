/*
 * Calls WorkOrder_Create, turns the SOAP reply into a KitAssemblyGetWorkOrderResponse, and routes
 * it by the inherited callType. An Initial call stores the response in the pick-list singleton and
 * opens KitAssemblyWorkOrderPickListActivity. Refresh, Paging, Search and ChangeFilters feed the
 * same singleton and the activity that is already showing. The singleton is the shared state: the
 * pick-list activity is handed its list back from it, so setResponse has to run before setList or
 * onRefreshFinished.
 */
package com.mobile.skustack.webservice.workorder;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionPickByComponentActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.workorder.KitAssemblyGetWorkOrderResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WorkOrder_Create
extends WebService
{
	public WorkOrder_Create(final Context context, 
									Map<String,Object> parameters, 
									Map<String,Object> extras)
	{
		super(context, "WorkOrder_Create", parameters, extras);
	}

	
	
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		// The loading dialog cannot be dismissed, which keeps the user on the current screen until
		// the work order has been loaded and routed.
		initLoadingDialog(getContext().getString(R.string.create_work_order));
		
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}

	
	
	
	
	@Override
	protected void parseResponse(final Object result)
	{
		ConsoleLogger.debugConsole(getClass(), result.toString());
		
		if(result instanceof SoapObject)
		{
			ConsoleLogger.infoConsole(getClass(), "result instanceof SoapObject");
			
			final SoapObject soap = (SoapObject) result;
			final KitAssemblyGetWorkOrderResponse response = new KitAssemblyGetWorkOrderResponse(soap);
			final int numOfProducts = response.size();
			ConsoleLogger.infoConsole(getClass(), "count of products returned: "+numOfProducts);
			// The work order's id is reused as the response's pick list id.
			final int productID = response.getWorkOrder().getId();
			response.setPickListID(productID);
			final int productsCount = response.getProducts().size();
			
			
			// Nothing is routed when the context is not an Activity.
			if(getContext() instanceof Activity)
			{
				final Activity activity = (Activity) getContext();
				switch(callType)
				{
					case Initial:
						
						KitAssemblyWorkOrderPickListActivityInstance.getInstance().setResponse(response);
						// On an Initial load, the singleton's work order is set to unlocked before
						// the pick-list screen opens.
						KitAssemblyWorkOrderPickListActivityInstance.getInstance().setLockWokOrder(false);
						Class<?> fromClass = null;
						
						// FromClass is used only when the extras hold an actual Class object; any
						// other value falls through to the default start.
						if(extras.containsKey("FromClass") == true &&
						   extras.get("FromClass") instanceof Class)
						{
							fromClass = ((Class<?>) extras.get("FromClass"));
						}
						ConsoleLogger.infoConsole(getClass(), "fromClass = "+((fromClass != null) ? fromClass.getSimpleName() : "NULL"));
						
						// Classes are compared by identity. Coming from the FBA inbound pick
						// screen, the start call gets an extra false argument; from the
						// prep-session pick screen, the origin class is forwarded as the new
						// activity's FromClass extra.
						if(fromClass == FBAInboundShipmentsPickActivity.class)
						{
							startActivityWithSlideTransition(KitAssemblyWorkOrderPickListActivity.class, false);
						}
						else if(fromClass == KitAssemblyPrepSessionPickByComponentActivity.class)
						{
							startActivityWithSlideTransition_WithObjectExtra(KitAssemblyWorkOrderPickListActivity.class, "FromClass", fromClass);
						}
						else
						{
							startActivityWithSlideTransition(KitAssemblyWorkOrderPickListActivity.class);
						}
						
						break;
					case Refresh:
						// A Refresh result is stored only when the current activity can be
						// refreshed, and that activity is then told the refresh has finished.
						if(activity instanceof IRefreshable)
						{
							KitAssemblyWorkOrderPickListActivityInstance.getInstance().setResponse(response);
							((IRefreshable) activity).onRefreshFinished();
						}
						break;
					case Paging:
						if(activity instanceof KitAssemblyWorkOrderPickListActivity)
						{
							KitAssemblyWorkOrderPickListActivityInstance.getInstance().setResponse(response);
		
							((KitAssemblyWorkOrderPickListActivity) activity).setList(KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse());
						}
		
						break;
					case Search:
						// Search looks only at the first returned product. When there is none, the
						// searched ProductID parameter is added to the work order; when there is
						// one, it becomes the focused product and the kit prep step opens.
						final PickListProduct listProduct = response.getProduct(0);
						if(listProduct == null)
						{
							if(activity instanceof KitAssemblyWorkOrderPickListActivity)
							{
								((KitAssemblyWorkOrderPickListActivity) activity).addProductToWorkOrder(getStringParam("ProductID"));
							}
						}
						else
						{
							if(activity instanceof KitAssemblyWorkOrderPickListActivity)
							{
								((KitAssemblyWorkOrderPickListActivity) activity).setCurrentFocusedProduct(listProduct);
								
								((KitAssemblyWorkOrderPickListActivity) activity).gotoKitPrep();
							}
						}
							
							
							

						break;
					case ChangeFilters:
						// An empty result still replaces the stored response and the list, so
						// after the error toast the screen shows no products instead of the old
						// ones.
						if(productsCount == 0)
						{
							ToastMaker.error(getContext(), getContext().getString(R.string.no_products_found));
							
							Trace.logErrorWithMethodName(getContext(), "Sorry, no products found with those filters! productsCount == 0. CallType = ChangeFilters",new Object(){});
						}
						
						if(activity instanceof KitAssemblyWorkOrderPickListActivity)
						{
							KitAssemblyWorkOrderPickListActivityInstance.getInstance().setResponse(response);
							((KitAssemblyWorkOrderPickListActivity) activity).setList(KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse());
						}
			
						break;
				}
			}
		}
	}

}
