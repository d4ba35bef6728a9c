/*
 * Calls WorkOrder_BulkTransfer and, when the server returns true, marks all outstanding quantities
 * of the open kit assembly work order as picked on the device. parseResponse walks every product
 * in the pick-list activity's current response. It adds each product's outstanding quantity to
 * that product's assembled total and to the activity's progress. It then passes the summed
 * quantity to updateFindKitAssemblyWorkOrdersActivity, so the work-order list shows the same
 * total. A result that is not a SOAP primitive is shown as a failed pick.
 */
package com.mobile.skustack.webservice.workorder;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.singletons.FindKitAssemblyWorkOrdersActivityInstance;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrder;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrderProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class WorkOrder_BulkTransfer 
extends WebService
{
	public WorkOrder_BulkTransfer(final Context context, 
										Map<String,Object> parameters, 
										Map<String,Object> extras)
	{
		super(context, "WorkOrder_BulkTransfer", parameters, extras);
	}

	
	
	
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// The dialog cannot be closed by back or an outside tap, so the screen stays blocked until
		// the bulk result has been applied.
		initLoadingDialog(getContext().getString(R.string.picking_products));
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}

	
	
	
	
	@Override
	protected void parseResponse(final Object result)
	{
		if(result instanceof SoapPrimitive)
		{
			String qtyList = "";
			
			// The primitive is converted to a boolean; when it is false, every local count is left
			// unchanged.
			boolean isSuccess = SoapUtils.convertPrimitiveToBool((SoapPrimitive) result);
			
			if(isSuccess)
			{
				ConsoleLogger.infoConsole(getClass(), "result = true");
				
				if(params.containsKey("QtyList"))
				{
					Object object = params.get("QtyList");
					qtyList = (String) object;
				}
				
				if(getContext() instanceof KitAssemblyWorkOrderPickListActivity)
				{
					final KitAssemblyWorkOrderPickListActivity activity = (KitAssemblyWorkOrderPickListActivity) getContext();
					int qty = 0;
					
					// Only products already in the loaded response are covered, and products that
					// are not kit assembly products are skipped.
					for(final Product product: activity.getResponse().getListResults())
					{
						if(product instanceof KitAssemblyWorkOrderProduct)
						{
							final KitAssemblyWorkOrderProduct assemblyProduct = (KitAssemblyWorkOrderProduct) product;
							
							// Each kit product contributes QtyRequired minus QtyPicked. For
							// example, 5 required and 2 picked adds 3 to its assembled total, to
							// the activity's total progress and to qty.
							qty += (assemblyProduct.getQtyRequired() - assemblyProduct.getQtyPicked());
							assemblyProduct.setTotalQtyAssembled(assemblyProduct.getTotalQtyAssembled() + (assemblyProduct.getQtyRequired() - assemblyProduct.getQtyPicked()));
							activity.incrementTotalProgress(assemblyProduct.getQtyRequired() - assemblyProduct.getQtyPicked());
						}
						
					}
					
					// The sum over all products reaches the work-order list in one step; a sum of
					// 0 leaves that total alone but still refreshes its adapter.
					updateFindKitAssemblyWorkOrdersActivity(qty);
					activity.getAdapter().notifyDataSetChanged();
					
					ToastMaker.success(activity, "Work Order product picked successfully!");
					Trace.logResponseSuccess(activity, "Work Order product picked successfully!");
					
				}
				
			}
			
			
			
		}
		else
		{
			
			ToastMaker.error(getContext(), "Work Order product pick failed!");
			
		}
		
	}

	
	
	/**
	 * Mirrors the pick list's new total into the matching work order on the find-work-orders
	 * screen, looked up by the id held in the pick-list singleton. Each failed lookup only logs,
	 * and any exception is caught and traced, so the caller's adapter refresh and success toast
	 * still run.
	 */
	private void updateFindKitAssemblyWorkOrdersActivity(int qtyPicked)
	{
		ConsoleLogger.infoConsole(getClass(), "updateFindKitAssemblyWorkOrdersActivity() called!");
		
		try
		{
		    
			if(getContext() instanceof IProgressQtyListActivity)
			{
				if(FindKitAssemblyWorkOrdersActivityInstance.getInstance().isNull() == false)
				{
					ConsoleLogger.infoConsole(getClass(), "!FindKitAssemblyWorkOrdersActivityInstance.getInstance().isNull()");
					
					final long workOrderID = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getId();
					if(workOrderID > 0)
					{
						// The id is narrowed to int for the lookup; ids not above 0 never reach
						// this point.
						final KitAssemblyWorkOrder toEdit = FindKitAssemblyWorkOrdersActivityInstance.getInstance().getItem((int) workOrderID);
						
						if(toEdit != null)
						{
							ConsoleLogger.infoConsole(getClass(), "item != null");
				
							if(qtyPicked != 0)
								toEdit.setTotalQtyAssembled(toEdit.getTotalQtyAssembled() + qtyPicked);
							
							
							FindKitAssemblyWorkOrdersActivityInstance.getInstance().getAdapter().notifyDataSetChanged();
							ConsoleLogger.infoConsole(getClass(), "updateFindKitAssemblyWorkOrdersActivity() success!");
						}
						else
							ConsoleLogger.infoConsole(getClass(), "item == null");
					}
					else
						ConsoleLogger.infoConsole(getClass(), "id < 0");
				}
				else
					ConsoleLogger.infoConsole(getClass(), "FindKitAssemblyWorkOrdersActivityInstance.getInstance().isNull()");
			}
		}
		catch(Exception ex)
		{
			Trace.printStackTrace(getClass(), ex);
		}
	}
	
	
	
}
