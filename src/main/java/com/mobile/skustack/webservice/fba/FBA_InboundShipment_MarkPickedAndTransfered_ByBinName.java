/*
 * Reports a pick of a product from a bin to the web method and, on success, spreads the picked
 * quantity to each screen that shows it. doInBackground keeps the FBAInboundShipmentProduct passed
 * as the single execute argument, and parseResponse later relies on it for the SKU and quantity
 * updates. parseResponse converts the SoapPrimitive reply to a boolean; on success it increments
 * the product, the cached shipment-details response and its page-one list item, then, from the
 * pick-packages screen, that screen's list and counters, the pick screen below it, and the
 * shipment entry in the find-shipments list. The screen 1 details update, the update of the screen
 * below and the shipments-list update each run in their own try block, so a failure there is only
 * logged.
 */
package com.mobile.skustack.webservice.fba;

import android.app.Activity;
import android.content.Context;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentPickPackagesActivity;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentDetailsInstance;
import com.mobile.skustack.activities.singletons.FindFBAInboundShipmentsListInstance;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentListItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewUtils;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class FBA_InboundShipment_MarkPickedAndTransfered_ByBinName extends WebService
{
	/**
	 * Set in doInBackground only when it is the sole execute argument; parseResponse reads its SKU
	 * in both outcomes, so callers must pass it.
	 */
	private FBAInboundShipmentProduct fbaProduct;


	public FBA_InboundShipment_MarkPickedAndTransfered_ByBinName(Context context, Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}

	public FBA_InboundShipment_MarkPickedAndTransfered_ByBinName(Context context, Map<String, Object> params, Map<String, Object> extraParams)
	{
		super(context, "FBA_InboundShipment_MarkPickedAndTransfered_ByBinName", params, extraParams);
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		initLoadingDialog(getContext().getString(R.string.picking_product));
		// Neither an outside touch nor back dismisses the dialog, so the user waits for the pick
		// result.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}

	@Override
	protected Object doInBackground(Object... objects)
	{
		// Only a single argument is inspected; any other count leaves fbaProduct unchanged.
		if(null != objects && objects.length == 1)
		{
			Object obj0 = objects[0];

			if(obj0 instanceof FBAInboundShipmentProduct)
				fbaProduct = (FBAInboundShipmentProduct) obj0;
		}

		// The request itself is still made by the superclass with the same arguments.
		return super.doInBackground(objects);
	}

	@Override
	protected void parseResponse(Object result)
	{
		ConsoleLogger.debugConsole(getClass(), result.toString());

		if (!(result instanceof SoapPrimitive))
			return;

		SoapPrimitive response = (SoapPrimitive) result;

		// The web method's boolean reply decides between the error toast and every update below.
		boolean success = SoapUtils.convertPrimitiveToBool(response);


		if(!success)
		{
			// Show a msg with the product's Sku in it
			String productID = fbaProduct.getSku();
			// The error reads could_not_pick_product + SKU + shipment string.
			StringBuilder error = new StringBuilder().append(getContext().getString(R.string.could_not_pick_product)).append(productID).append(getContext().getString(R.string.shipment));
			ToastMaker.error(getContext(), error.toString());
		}
		else
		{
			// The quantity comes from the request params, not the reply, and is 0 when absent;
			// e.g. 5 gives 5 + units_of + SKU + successfully_picked.
			int qtyPicked =  params.containsKey("QtyPicked") ? (int)params.get("QtyPicked") : 0;
			ProductProgressQtyDialogInstance.clear();

			StringBuilder msg = new StringBuilder();
			msg.append(qtyPicked).append(getContext().getString(R.string.units_of)).append(fbaProduct.getSku()).append(getContext().getString(R.string.successfully_picked));
			ToastMaker.success(getContext(), msg.toString());
			// Increments the in-memory product this task was given.
			fbaProduct.incrementQtyPicked(qtyPicked);

			// try to update the product on the FBAInboundShipmentDetails screen 1
			try
			{
				StringUtils.clearStringBuilder(msg);

				ConsoleLogger.infoConsole(getClass(), "Trying to update screen 1 QtyPicked");

				String productID = fbaProduct.getSku();

				// update the cached FBAInboundShipmentDetails response first...
				FBAInboundShipmentProduct fbaProduct1 = (FBAInboundShipmentProduct) FBAInboundShipmentDetailsInstance.getInstance().getResponse().getProduct(productID);
				// The SKU is looked up in the cached details response and again in the page-one
				// list, and each lookup result is incremented.
				fbaProduct1.incrementQtyPicked(qtyPicked);

				// ...then the product shown in the screen 1 list, before notifying its adapter
				FBAInboundShipmentProduct fbaProduct2 = FBAInboundShipmentDetailsInstance.getInstance().getPageOneProduct(productID);

				// The old value is kept for the log: old 3 with 5 picked logs NewQtyPicked = 8.
				int originalQtyPicked = fbaProduct2.getQtyPicked();
				fbaProduct2.incrementQtyPicked(qtyPicked);

				// Notifying the adapter makes screen 1's list redraw the new quantity.
				FBAInboundShipmentDetailsInstance.getInstance().getPageOneAdapter().notifyDataSetChanged();
				ConsoleLogger.infoConsole(getClass(), "screen 1 adapter notified");

				msg.append("FBAInboundShipmentProduct QtyPicked updated from Screen1. OldQtyPicked = ").append(originalQtyPicked).append(", QtyPickedThisCall = ").append(qtyPicked).append(", NewQtyPicked = ").append(fbaProduct2.getQtyPicked());
				Trace.logAdvanced(getContext(), msg.toString(), Trace.LogType.AdvancedLogInfo);

				ConsoleLogger.infoConsole(getClass(), msg.toString());
			}
			catch(ClassCastException e)
			{
				// Raised when the cached response's product for this SKU is not an
				// FBAInboundShipmentProduct.
				Trace.printStackTrace(getClass(), e, "Could not cast FBAInboundShipmentDetailsInstance.getInstance().getResponse().getProduct(sku) to an FBAInboundShipmentProduct");
			}
			catch(Exception e)
			{
				// Any other failure is only logged; the pick already succeeded on the server and
				// the toast was shown.
				Trace.printStackTrace(getClass(), e, "Failed to update FBAPicklist Screen1. ");
			}

			Context context = getContext();

			// The remaining updates run only when the task was started from the pick-packages
			// screen.
			if(context instanceof FBAInboundShipmentPickPackagesActivity)
			{
				FBAInboundShipmentPickPackagesActivity fbaPickPackages = (FBAInboundShipmentPickPackagesActivity) context;
				SwipeMenuListView listView = fbaPickPackages.getListView();

				// set the currently selected item to the product that was just picked
				for(int index=0; index < fbaPickPackages.getProducts().size(); index++)
				{
					Product product = fbaPickPackages.getProducts().get(index);

					// SKUs are compared case-insensitively and the first match is selected.
					if (product.getSku().equalsIgnoreCase(fbaProduct.getSku()))
					{
						ListViewUtils.setSelection(listView, index);
						break;
					}
				}

				fbaPickPackages.highlightRow(fbaProduct);

				fbaPickPackages.getAdapter().notifyDataSetChanged();
				ConsoleLogger.infoConsole(getClass(), "screen 2 adapter notified");
				// Adds the picked quantity to this screen's running total.
				fbaPickPackages.incrementTotalPickedCount(qtyPicked);

				// update the progress bar of screen 1, which is behind this screen
				try
				{
					// Only the activity at the top of the stack is checked, and it is updated only
					// if it is an FBAInboundShipmentsPickActivity.
					Activity activity = ActivityLauncher.activityStack.top();
					if(activity instanceof FBAInboundShipmentsPickActivity)
					{
						FBAInboundShipmentsPickActivity fbaShipmentsPickActivity = (FBAInboundShipmentsPickActivity) activity;
						fbaShipmentsPickActivity.incrementTotalPickedCount(qtyPicked);
					}
				}
				catch(Exception e)
				{
					String error  = "Error trying to update FBA Pick screen1's progress bar. We tried to use ActivityLauncher.activityStack.top() to get the last activity (which should still be active, just it's behind screen2) and then update the progress bar, but it failed! ";
					Trace.printStackTrace(getClass(), e, error);
				}

				try
				{
					if(context instanceof IProgressQtyListActivity)
					{
						IProgressQtyListActivity progressQtyListActivity = (IProgressQtyListActivity) context;

						// Skipped when the shipments-list singleton holds no list.
						if (!FindFBAInboundShipmentsListInstance.getInstance().isNull())
						{
							// get the shipment ID
							int shipmentID = getIntParam("ShipmentID");

							// only continue with a valid shipment ID
							if(shipmentID > 0)
							{
								// find the FBA Shipment object in the listInstance with that shipmentID
								FBAInboundShipmentListItem fbaShipmentObj =
										FindFBAInboundShipmentsListInstance.getInstance().getItem(shipmentID);

								// if found, update its picked count to the total progress of this activity,
								// so the shipments list shows it when we get back there
								if (fbaShipmentObj != null)
								{
									// A negative total leaves the shipment's picked count
									// unchanged, since only values above -1 are written.
									int totalProgress = progressQtyListActivity.getTotalProgress();

									if (totalProgress > -1)
										fbaShipmentObj.setNumUnitsPicked(totalProgress);
								}
							}
						}
					}
				}
				catch(Exception e)
				{
					Trace.printStackTrace(getClass(), e);
				}

			}
		}
	}
}
