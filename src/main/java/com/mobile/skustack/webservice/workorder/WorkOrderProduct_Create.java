/*
 * Creates a kit-assembly work order product through the "WorkOrderProduct_Create" SOAP call and,
 * when an origin bin was given, handles the bin transfer result that comes back with it.
 * parseResponse adds the returned product to the open KitAssemblyWorkOrderPickListActivity and
 * focuses it, then reads the WorkOrderTransfer_Result. A shortage with some quantity left asks the
 * user how to retry. A success adds the picked quantity to the product, its lots and the work
 * order list screen, and any other failure shows an error. Retries are sent through
 * WebServiceCaller as new calls.
 */
package com.mobile.skustack.webservice.workorder;

import android.content.Context;
import android.content.DialogInterface;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.singletons.FindKitAssemblyWorkOrdersActivityInstance;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrder;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrderProduct;
import com.mobile.skustack.models.workorder.WorkOrderTransfer_Result;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.WebService;

import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WorkOrderProduct_Create extends WebService
{


	public WorkOrderProduct_Create(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, "WorkOrderProduct_Create", params, extras);
	}



	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.add_work_order_product));
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}

	@Override
	protected void parseResponse(Object result)
	{

		ConsoleLogger.infoConsole(getClass(), " in parse response");

		if(result instanceof SoapObject)
		{
			// the response holds the new Product and, when a bin transfer was made,
			// a WorkOrderTransfer_Result

			SoapObject soapObject = (SoapObject)result;

			// parse out the new kit and give it to the
			// KitAssemblyWorkOrderPickListActivity so the user can start scanning
			// from this new kit

			KitAssemblyWorkOrderProduct product =
				new KitAssemblyWorkOrderProduct(
					(SoapObject)soapObject.getProperty("Product")
				);

			// All UI updates, including the transfer handling below, need this activity as
			// context. From any other context the product is parsed but not used.
			if(getContext() instanceof KitAssemblyWorkOrderPickListActivity)
			{
				getStringParam("SerialsList", "");
				KitAssemblyWorkOrderPickListActivity context =     (KitAssemblyWorkOrderPickListActivity)getContext();
				context.getProducts().add(product);		//	put the singular product in the main list
				context.setCurrentFocusedProduct(product);
				context.getAdapter().notifyDataSetChanged();	//	notify the adapter that new data has been placed into the list

				// An empty BinNameOrigional skips the transfer result, so only the new product is
				// added and no progress is counted.
				if(!getStringParam("BinNameOrigional").equals(""))
				{
					WorkOrderTransfer_Result response =
						new WorkOrderTransfer_Result(
							(SoapObject)soapObject.getProperty("WorkOrderTransfer_Result")
						);



					// A shortage error with a non-zero available quantity offers a retry using
					// that quantity. A shortage with zero available is left to the branches below.
					if(response.getErrorMessage().startsWith("Not enough quantity available to transfer.") && response.getQtyAvailable() != 0)
					{
						Map<String,String> map =
							new HashMapBuilder<String,String>()
								.add("title", "")
								.add("msg", response.getErrorMessage() + " Would you like to set the total quantity to the quantity picked?")
								.add("pos", ResourceUtils.getString(R.string.Yes))
								.add("neg", ResourceUtils.getString(R.string.No))
								.build();



						// Yes sets the product's total quantity to the available amount, while No
						// transfers the available amount; the neutral button only closes the
						// dialog. For example, with 3 available, No calls workOrder_Transfer with
						// 3.
						DialogManager.showMessage(getContext(), map, new DialogClickListener() {
							@Override public void listenForPositiveClick(DialogInterface dialog)
							{
								WebServiceCaller.workOrderProduct_setTotalQuantity(
									getContext(),
									product.getWorkOrderId(),
									product.getSku(),
									getIntParam("WarehouseID"),
									response.getQtyAvailable(),
									getStringParam("BinNameOrigional"),
									getStringParam("BinNameDestination"),
									getIntParam("MovementType"),
									null
								);
								dialog.dismiss();
								return;
							}

							@Override public void listenForNeutralClick(DialogInterface di)
							{ di.dismiss(); }

							@Override public void listenForNegativeClick(DialogInterface dialog)
							{
								WebServiceCaller.workOrder_Transfer(
									getContext(),
									product.getWorkOrderId(),
									product.getSku(),
									getIntParam("WarehouseID"),
									response.getQtyAvailable(),
									getStringParam("BinNameOrigional"),
									getStringParam("BinNameDestination"),
									getIntParam("MovementType"),
									null
								);

								dialog.dismiss();
								return;
							}
						})
							.setOnCancelListener(new DialogInterface.OnCancelListener()
							{
								// Dismissing the dialog without a button acts like No, so a
								// transfer of the available quantity is still sent.
								@Override public void onCancel(DialogInterface dialog)
								{
									WebServiceCaller.workOrder_Transfer(
										getContext(),
										product.getWorkOrderId(),
										product.getSku(),
										getIntParam("WarehouseID"),
										response.getQtyAvailable(),
										getStringParam("BinNameOrigional"),
										getStringParam("BinNameDestination"),
										getIntParam("MovementType"),
										null
									);



									dialog.dismiss();
									return;
								}
							});
					}
					else if(response.isSuccess())
					{
						int totalQuantity;
						// The progress quantity dialog state is cleared once the pick has
						// succeeded.
						ProductProgressQtyDialogInstance.clear();
						ConsoleLogger.infoConsole(getClass(), "response.isSuccess()");

						// get qty picked from params
						if(params.containsKey("TotalQuantity")) {   totalQuantity = (int) params.get("TotalQuantity"); }
						else                                    {   totalQuantity = 0;                                  }

						// A lot is adjusted only when both the expiry and the lot number are
						// given. The expiry is compared in its VB.NET string form, ignoring case.
						String expiryDate = getStringParam("ExpiryDate", "");
						String lotNumber = getStringParam("LotNumber", "");


						// The quantity goes to the focused product, which was set to the new
						// product above.
						if(context.getCurrentFocusedProduct() instanceof KitAssemblyWorkOrderProduct)
						{
							KitAssemblyWorkOrderProduct kitAssemblyProduct = (KitAssemblyWorkOrderProduct) context.getCurrentFocusedProduct();
							kitAssemblyProduct.setTotalQtyAssembled(kitAssemblyProduct.getTotalQtyAssembled() + totalQuantity);
							context.incrementTotalProgress(totalQuantity);

							if(!expiryDate.equals("") && !lotNumber.equals(""))
							{
								List<ProductWarehouseBinLotExpiry> lotExpirys = kitAssemblyProduct.getLotExpirys();
								for(ProductWarehouseBinLotExpiry lotExpiry : lotExpirys)
								{
									// Only the first matching lot is changed. For example, a lot
									// with 5 available and 5 picked drops to 0 and is removed, and
									// the break right after removal stops the loop from moving on
									// over the changed list.
									if(lotExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDate) &&
										lotExpiry.getLotNumber().equalsIgnoreCase(lotNumber))
									{
										lotExpiry.adjustQtyAvailable(totalQuantity * -1);
										if(lotExpiry.getQtyAvailable() == 0) { lotExpirys.remove(lotExpiry); }
										break;
									}
								}
								kitAssemblyProduct.setLotExpirys(lotExpirys);
							}


							// The work order list screen gets the same quantity, so its assembled
							// total stays in step with this screen.
							updateFindKitAssemblyWorkOrdersActivity(totalQuantity);
							context.highlightRow(kitAssemblyProduct);
							ToastMaker.success(context, "Work Order product picked successfully!");
							Trace.logResponseSuccess(context, "Work Order product picked successfully! ProductID = " + kitAssemblyProduct.getSku() + ", QtyPicked = " + totalQuantity);
						}
						context.getAdapter().notifyDataSetChanged();
					}
					else
					{
						// Failures are told apart only by the available quantity the server
						// returned.
						if(response.getQtyAvailable() == 0)
						{
							ToastMaker.error(getContext(), "There is no quantity in the bin. Pick failed.");
						}
						else
						{
							ToastMaker.error(getContext(), "Work Order product pick failed!");
						}
					}
				}
			}
		}
	}


	/**
	 * Given the qty picked, add the qty picked to the current Work Order, if the Work Order id is not above 0 do nothing.
	 *
	 * @param quantity
	 */
	private void updateFindKitAssemblyWorkOrdersActivity(final int quantity)
	{
		ConsoleLogger.infoConsole(getClass(), "updateFindKitAssemblyWorkOrdersActivity() called!");
		try
		{
			// The update runs only when the context is an IProgressQtyListActivity and the work
			// order list singleton exists; otherwise it only logs.
			if(getContext() instanceof IProgressQtyListActivity)
			{
				FindKitAssemblyWorkOrdersActivityInstance.getInstance();
				if(!FindKitAssemblyWorkOrdersActivityInstance.isNull())
				{

					ConsoleLogger.infoConsole(getClass(), "!FindKitAssemblyWorkOrdersActivityInstance.getInstance().isNull()");

					// The work order ID comes from the pick list singleton's response, not from
					// this call's params, and is narrowed to int for the lookup.
					long currentWorkOrderID = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getId();

					if (currentWorkOrderID > 0)
					{
						KitAssemblyWorkOrder kaWorkOrderForID = FindKitAssemblyWorkOrdersActivityInstance.getInstance().getItem((int) currentWorkOrderID);
						if (kaWorkOrderForID != null)
						{
							ConsoleLogger.infoConsole(getClass(), "item != null");
							// A zero quantity leaves the total unchanged, but the adapter is still
							// notified.
							if (quantity != 0){ kaWorkOrderForID.setTotalQtyAssembled(kaWorkOrderForID.getTotalQtyAssembled() + quantity);}
							FindKitAssemblyWorkOrdersActivityInstance.getInstance().getAdapter().notifyDataSetChanged();
							ConsoleLogger.infoConsole(getClass(), "updateFindKitAssemblyWorkOrdersActivity() success!");
						}
						else
						{
							ConsoleLogger.infoConsole(getClass(), "item == null");
						}
					}
					else
					{
						ConsoleLogger.infoConsole(getClass(), "id < 0");
					}
				}
				else
				{
					ConsoleLogger.infoConsole(getClass(), "FindKitAssemblyWorkOrdersActivityInstance.getInstance().isNull()");
				}
			}
		}
		catch (Exception e)
		{
			// Any exception in this update is printed and swallowed, so the success toast and log
			// that follow the call still run.
			Trace.printStackTrace(getClass(), e);
		}
	}


}
