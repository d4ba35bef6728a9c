/*
 * Adds a repair instruction to a work order unit through a SOAP call whose method name the caller
 * passes in, then updates both repair screens. On a successful AddRepairInstructionResponse, cost
 * and instruction come from the request params in "Manual" mode and from the server otherwise. The
 * outcome is reported and a new WorkOrderRepairInfo is appended to the open
 * ManageRepairsForWorkOrderActivity list. The repair count on the matching unit in the shared
 * RepairWorkOrderInstance is then raised by one. A response that is not successful shows nothing.
 */
package com.mobile.skustack.webservice.workorder;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ManageRepairsForWorkOrderActivity;
import com.mobile.skustack.activities.singletons.RepairWorkOrderInstance;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.workorder.AddRepairInstructionResponse;
import com.mobile.skustack.models.workorder.RepairWorkOrderItemUnit;
import com.mobile.skustack.models.workorder.WorkOrderRepairInfo;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class RepairWorkOrder_AddRepairInstruction extends WebService
{



	public RepairWorkOrder_AddRepairInstruction(
		Context context,
		final String netObjectName,
		Map<String, Object> params,
		Map<String, Object> extras)
	{
		// netObjectName goes straight to WebService, so the caller chooses the service method this
		// class calls.
		super(context, netObjectName, params, extras);
	}



	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.adding_repair_instruction));
		// The dialog cannot be closed by touching outside it or by pressing back while the
		// instruction is being added.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}

	@Override
	protected void parseResponse(Object result)
	{
		ConsoleLogger.infoConsole(getClass(), "test");

		if(result instanceof SoapObject)
		{
			SoapObject soapObject = (SoapObject)result;

			AddRepairInstructionResponse response =
				new AddRepairInstructionResponse(
					soapObject
				);

			if (response.isSuccess())
			{
				double cost = 0;
				String repairInstruction = "";

				// Extras must hold a "Mode" entry. In "Manual" mode the values the user sent are
				// reused, with "Cost" expected in params as a Double.
				if(extras.get("Mode").equals("Manual")) {
					cost = (Double) params.get("Cost");
					repairInstruction = getStringParam("RepairInstruction");
					ToastMaker.success(getContext(), "Repair Instruction Added Successfully!");
				} else {
					cost = response.getCost();
					repairInstruction = response.getRepairInstruction();

					// In any other mode the two side effects are reported. Both succeeding gives a
					// success toast, and both failing gives one combined error; otherwise the one
					// that failed is named. For example, bin transfer true and average cost false
					// reaches the last branch.
					if (response.isSuccessBinTransfer() && response.isSuccessAdjustAverageCost()) {
						ToastMaker.success(getContext(), "Repair Instruction Added Successfully!");
					} else if ((!response.isSuccessBinTransfer()) && (!response.isSuccessAdjustAverageCost())) {
						ToastMaker.error(getContext(), "Repair Instruction Added Successfully but bin transfer of the repair product and adjustment to the average cost was unsuccessful.");
					} else if (!response.isSuccessBinTransfer()) {
						ToastMaker.error(getContext(), "Repair Instruction Added Successfully but bin transfer of the repair product was unsuccessful.");
					} else if (!response.isSuccessAdjustAverageCost()) {
						ToastMaker.error(getContext(), "Repair Instruction Added Successfully but the adjustment to the average cost was unsuccessful.");
					}
				}

				// The list and the repair count are updated only when this call was started from
				// the repairs screen.
				if(getContext() instanceof ManageRepairsForWorkOrderActivity) {
					ManageRepairsForWorkOrderActivity context = (ManageRepairsForWorkOrderActivity) getContext();

					WorkOrderRepairInfo newInfo = new WorkOrderRepairInfo();
					newInfo.setRepairInstruction(repairInstruction);
					newInfo.setCost(cost);
					newInfo.setWorkOrderItemUnitID(getIntParam("WorkOrderItemUnitID"));

					context.getList().add(newInfo);
					context.getAdapter().notifyDataSetChanged();
					AndroidUtils.closeKeyboard(context);

					// The work order screen is updated after the local list, so its unit shows one
					// more repair.
					updateRepairWorkOrderActivity();
				}

			}
		}
	}

	/**
	 * Increments the repair count of the matching item unit in the repair work order list.
	 */
	private void updateRepairWorkOrderActivity()
	{
		ConsoleLogger.infoConsole(getClass(), "updateRepairWorkOrderActivity() called!");
		try
		{

				RepairWorkOrderInstance.getInstance();
				if(!RepairWorkOrderInstance.isNull())
				{

					ConsoleLogger.infoConsole(getClass(), "!RepairWorkOrderInstance.getInstance().isNull()");

					// Every unit whose WorkOrderItemUnitID matches the request gains one repair,
					// because the loop does not stop at the first match.
					for (PickListProduct product : RepairWorkOrderInstance.getInstance().getResponse().getProducts())
					{
						if (product instanceof RepairWorkOrderItemUnit)
						{
							RepairWorkOrderItemUnit unit = (RepairWorkOrderItemUnit) product;

							if (unit.getWorkOrderItemUnitID() == getIntParam("WorkOrderItemUnitID"))
							{
								unit.setRepairCount(unit.getRepairCount() + 1);
							}
						}
					}

					RepairWorkOrderInstance.getInstance().getAdapter().notifyDataSetChanged();

				}
				else
				{
					ConsoleLogger.infoConsole(getClass(), "RepairWorkOrderInstance.getInstance().isNull()");
				}
		}
		catch (Exception e)
		{
			// Any exception while walking the shared response or its adapter is printed and
			// swallowed, so it does not interrupt the add that already succeeded.
			Trace.printStackTrace(getClass(), e);
		}
	}



}
