/*
 * Calls WorkOrder_PickPallet and applies the returned pallet to the kit assembly pick list open on
 * the device. parseResponse builds a Pallet from the SOAP reply and, for each pallet item, adds
 * its quantity to the work order product with the same SKU. It also removes that item's lot/expiry
 * quantities from the product's lots and sums the units into totalUnitsPicked. That sum then
 * drives the activity's progress and, through updateFindKitAssemblyWorkOrdersActivity, the
 * matching work order on the find-work-orders screen. Failed calls go through the shared pick
 * exception handling.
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
import com.mobile.skustack.models.products.Pallet;
import com.mobile.skustack.models.products.PalletItem;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrder;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrderProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WorkOrder_PickPallet 
extends WebService
{
	/**
	 * Holds the units applied by the latest parseResponse; it is reset to 0 at the start of each
	 * parse, so earlier counts never carry over.
	 */
	int totalUnitsPicked = 0;
	
	
	public WorkOrder_PickPallet(final Context context, 
										Map<String,Object> parameters)
	{
		// This call uses no extras, so an empty map is passed.
		super(context, "WorkOrder_PickPallet", parameters, new HashMap<String,Object>());
	}

	
	
	
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		initLoadingDialog(getContext().getString(R.string.picking_pallet));
		
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		// Back and outside taps are blocked until the pallet result has been applied.
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}

	
	
	
	
	@Override
	protected void parseResponse(final Object result)
	{
		if(result instanceof SoapObject)
		{
			final SoapObject soap = (SoapObject) result;
			final Pallet pallet = new Pallet(soap);
			
			// An exception here, such as a product that is not a KitAssemblyWorkOrderProduct, is
			// traced and ends the loop. Items handled before it keep their changes, but the
			// progress, adapter, work-order list and success toast are skipped.
			try
			{
				int qtyPicked;
				totalUnitsPicked = 0;
				
				final List<PalletItem> items = pallet.getItems();
				
				ProductProgressQtyDialogInstance.clear();	
				
				ConsoleLogger.infoConsole(getClass(), "response.isSuccess()");
						
				if(getContext() instanceof KitAssemblyWorkOrderPickListActivity)
				{
					final KitAssemblyWorkOrderPickListActivity activity = (KitAssemblyWorkOrderPickListActivity) getContext();
				
					
					for(final PalletItem item: items)
					{
						qtyPicked = item.getQty();
						// Each pallet item is matched by SKU to a product in the activity's
						// current response.
						final KitAssemblyWorkOrderProduct assemblyProduct = (KitAssemblyWorkOrderProduct) activity.getResponse().getProduct(item.getSku());
						assemblyProduct.setTotalQtyAssembled(assemblyProduct.getTotalQtyAssembled() + qtyPicked);
						
						final List<ProductWarehouseBinLotExpiry> itemLotExpirys = item.getLotExpirys();
						for(final ProductWarehouseBinLotExpiry itLotExpiry: itemLotExpirys)
						{
							// The product's lot list is read again for each pallet lot and written
							// back afterwards, so the deduction for one lot is visible to the
							// next.
							final List<ProductWarehouseBinLotExpiry> lotExpirys = assemblyProduct.getLotExpirys();
							for(final ProductWarehouseBinLotExpiry lotExpiry: lotExpirys)
							{
								/* Deduct the picked lot/expiry quantity from the matching lot of the product,
								dropping the lot once it is empty. */
								if(lotExpiry.getExpiryDate().equals(itLotExpiry.getExpiryDate()) &&
								   lotExpiry.getLotNumber().equalsIgnoreCase(itLotExpiry.getLotNumber()))
								{
									// Example: a product lot with 12 available and a pallet lot of
									// 5 drops to 7. The break keeps the loop from moving on over a
									// list that may just have lost an element.
									lotExpiry.adjustQtyAvailable(itLotExpiry.getQtyAvailable() * -1);
									
									if(lotExpiry.getQtyAvailable() == 0)
										lotExpirys.remove(lotExpiry);
									
									break;
								}
							}
							
							assemblyProduct.setLotExpirys(lotExpirys);
						}
						
						// Example: pallet items of 4 and 6 units give a totalUnitsPicked of 10,
						// which is added to progress once after the loop.
						totalUnitsPicked += qtyPicked;
						
					}
					
					activity.incrementTotalProgress(totalUnitsPicked);
					activity.getAdapter().notifyDataSetChanged();
					
					updateFindKitAssemblyWorkOrdersActivity(totalUnitsPicked);
					
					ToastMaker.success(activity, getContext().getString(R.string.pick_pallet_success));
				}
			}
			catch(Exception ex)
			{
				Trace.printStackTrace(getClass(), ex);
			}
		}
		else
		{
			ToastMaker.errorAndTrace(getContext(), getContext().getString(R.string.pallet_pick_failed));
		}
	}

	
	
	
	
	/**
	 * Adds the pallet's total to the matching work order on the find-work-orders screen, found by
	 * the id from the pick-list singleton. Missing pieces only log, and exceptions are caught here
	 * as well, so a failure in this step does not block the pallet success toast.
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
	
	
	
	
	@Override
	protected void parseException(final Exception exception)
	{
		// Exceptions from the call go to the inherited pick-specific handler instead of the
		// default handling.
		parseExceptionForPick(exception);
	}
}
