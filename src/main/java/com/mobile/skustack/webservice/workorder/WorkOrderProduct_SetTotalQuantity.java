/*
 * Calls the WorkOrderProduct_SetTotalQuantity SOAP method and, when the reply reports a completed
 * transfer, applies the picked quantity on the device. onPreExecute shows a loading dialog that
 * cannot be dismissed. parseResponse reads the success flag and the nested
 * WorkOrderTransfer_Result, then updates the focused kit assembly product, its lot/expiry rows and
 * the activity's progress. It then updates the matching work order on the find-work-orders screen
 * through updateFindKitAssemblyWorkOrdersActivity. Both screens are reached through getContext()
 * and singleton instances, so local updates only happen when the caller's context is the pick-list
 * activity.
 */
package com.mobile.skustack.webservice.workorder;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.singletons.FindKitAssemblyWorkOrdersActivityInstance;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrder;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrderProduct;
import com.mobile.skustack.models.workorder.WorkOrderTransfer_Result;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WorkOrderProduct_SetTotalQuantity
extends WebService
{
	public WorkOrderProduct_SetTotalQuantity(final Context context, 
													  Map<String,Object> parameters, 
													  Map<String,Object> extras)
	{
		// The string passed to the base class names the remote method, and the parameters and
		// extras are handed on unchanged.
		super(context, "WorkOrderProduct_SetTotalQuantity", parameters, extras);
	}

	
	
	
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
	
		
		initLoadingDialog(getContext().getString(R.string.setting_total_qty));
		
		// Both the back button and outside taps are blocked, so the user stays on the screen until
		// the server result has been applied to the local counts.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}

	

	@Override
	protected void parseResponse(final Object result)
	{
		if(result instanceof SoapObject)
		{
			final SoapObject soap = (SoapObject) result;
			
			// A missing TotalQuantityChangedSuccessful property reads as false. This flag only
			// picks the prefix of the error toast and decides whether QtyRequired is reset below;
			// the transfer result decides whether anything is applied at all.
			boolean isSuccess = SoapUtils.getPropertyAsBoolean(soap, "TotalQuantityChangedSuccessful", false);
			String message = isSuccess ? "" : "An error occurred! The total quantity to pick was not changed successfully.";
			
			// Only requests that carried a non-empty BinNameOriginal parameter are processed;
			// otherwise the response is read and nothing else happens.
			if(!getStringParam("BinNameOriginal").equals(""))
			{
				final WorkOrderTransfer_Result response = new WorkOrderTransfer_Result((SoapObject) soap.getProperty("WorkOrderTransfer_Result"));
				// A non-empty server error message takes priority over the transfer's success
				// flag, and it follows the failure text when TotalQuantityChangedSuccessful was
				// false.
				if(response.getErrorMessage().length() > 0)
				{
					ToastMaker.error(getContext(), message+" "+response.getErrorMessage());
				}
				else if(response.isSuccess())
				{
					ProductProgressQtyDialogInstance.clear();
					ConsoleLogger.infoConsole(getClass(), "response.isSuccess()");
					
					// QtyToMove must be stored as an Integer for the unboxing cast to succeed;
					// when the key is absent, qty stays 0 and the counters below do not move.
					int qty = 0;
					if(params.containsKey("QtyToMove"))
					{
						Object object = params.get("QtyToMove");
						qty = (int) object;
					}
					
					String expiryDate = getStringParam("ExpiryDate","");
					String lotNumber = getStringParam("LotNumber","");
					
					if(getContext() instanceof KitAssemblyWorkOrderPickListActivity)
					{
						final KitAssemblyWorkOrderPickListActivity activity = (KitAssemblyWorkOrderPickListActivity) getContext();
						final Product currentFocusedProduct = activity.getCurrentFocusedProduct();
						if(currentFocusedProduct instanceof KitAssemblyWorkOrderProduct)
						{
							final KitAssemblyWorkOrderProduct assemblyProduct = (KitAssemblyWorkOrderProduct) currentFocusedProduct;
							// Example: 4 already assembled plus a qty of 3 gives 7; if the
							// total-quantity change also succeeded, QtyRequired is set to that
							// same 7.
							assemblyProduct.setTotalQtyAssembled(assemblyProduct.getTotalQtyAssembled() + qty);
							if(isSuccess)
								assemblyProduct.setQtyRequired(assemblyProduct.getTotalQtyAssembled());
							
							activity.incrementTotalProgress(qty);
							// The lot/expiry deduction runs only when both ExpiryDate and
							// LotNumber are non-empty; a single empty value skips it.
							if(!(expiryDate.equals("") || lotNumber.equals("")))
							{
								List<ProductWarehouseBinLotExpiry> lotExpirys = assemblyProduct.getLotExpirys();
								for(ProductWarehouseBinLotExpiry lotExpiry: lotExpirys)
								{
									// Dates are compared as the string from toStringForVB_NET, so
									// the ExpiryDate parameter must use that same format; lot
									// numbers match ignoring case.
									if(lotExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDate)
									&& lotExpiry.getLotNumber().equalsIgnoreCase(lotNumber))
									{
										// Example: a lot with 10 available and a qty of 3 drops to
										// 7; with a qty of 10 it reaches 0 and the row is removed.
										// The break stops at the first match and keeps the loop
										// from moving on over the list it just changed.
										lotExpiry.adjustQtyAvailable(qty * -1);
										if(lotExpiry.getQtyAvailable() == 0)
											lotExpirys.remove(lotExpiry);
										
										break;
									}
								}
								
								assemblyProduct.setLotExpirys(lotExpirys);
							}
							
							// This runs before the highlight and the toast, and its own try/catch
							// keeps a failure on the other screen from stopping them.
							updateFindKitAssemblyWorkOrdersActivity(qty);
							
							activity.highlightRow(assemblyProduct);
							activity.getAdapter().notifyDataSetChanged();
							
							ToastMaker.success(activity, "Work Order product picked successfully!");
							Trace.logResponseSuccess(activity, "Work Order product picked successfully!" +
																" ProductID = "+assemblyProduct.getSku()+
																", QtyPicked = "+qty);
						}
					}
				}
				else
				{
					ToastMaker.error(getContext(), "Work Order product pick failed!");
				}
	
			}
		}
		
		
		
	}

	
	
	/**
	 * Adds qtyPicked to the work order's assembled total in the find-work-orders list, so that
	 * screen matches the pick list without reloading. The id comes from the pick-list singleton,
	 * not from this call's parameters. Each missing piece (no list instance, an id not above 0, no
	 * matching item) only logs.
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
						// The long id is narrowed to int for the lookup.
						final KitAssemblyWorkOrder toEdit = FindKitAssemblyWorkOrdersActivityInstance.getInstance().getItem((int) workOrderID);
						
						if(toEdit != null)
						{
							ConsoleLogger.infoConsole(getClass(), "item != null");
				
							// A zero quantity leaves the total alone but still refreshes the
							// adapter.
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
