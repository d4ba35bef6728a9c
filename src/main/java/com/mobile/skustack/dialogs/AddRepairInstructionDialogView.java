/*
 * Two fields built through FieldsDialogView collect a repair instruction and its cost. On submit,
 * RepairWorkOrder_AddRepairInstruction is sent through WebServiceHelper. The unit id comes from
 * the WorkOrderItemUnitID extra. When that extra is missing or not positive, the id comes from the
 * current item of the ManageRepairsForWorkOrderInstance singleton. The constructor sets the title
 * and button text before calling init, and init creates the fields that onSubmit reads.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.ManageRepairsForWorkOrderInstance;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.models.workorder.WorkOrderRepairInfo;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.workorder.RepairWorkOrder_AddRepairInstruction;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog 144 (ManageRepairsForWorkOrderActivity): adds a repair instruction with its cost to the
 * work order item unit ("WorkOrderItemUnitID", "ProductID"). Opened from a listed repair
 * ("WorkOrderRepairInfo") it starts from that repair's text and cost.
 */
public class AddRepairInstructionDialogView extends FieldsDialogView
{
    private EditText instructionField;
    private EditText costField;

    public AddRepairInstructionDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public AddRepairInstructionDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.add_repair_instruction);
        positiveButtonText = context.getString(R.string.Add);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        instructionField = addTextField(context.getString(R.string.repair_instruction));
        costField = addDecimalField(context.getString(R.string.cost));
        // A listed repair supplies only starting values; submitting still adds a new instruction.
        if (getExtra("WorkOrderRepairInfo") instanceof WorkOrderRepairInfo)
        {
            WorkOrderRepairInfo info = (WorkOrderRepairInfo) getExtra("WorkOrderRepairInfo");
            instructionField.setText(info.getRepairInstruction());
            // Example: a cost of 12.5 shows as "12.5".
            costField.setText(String.valueOf(info.getCost()));
        }
    }

    @Override
    protected boolean onSubmit()
    {
        String instruction = text(instructionField);
        if (instruction.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }

        // 0 when the extra is missing.
        int unitID = getIntExtra("WorkOrderItemUnitID", 0);
        // isNull is checked before getInstance, and the current item is checked for null before it
        // is read. If no source gives a positive unit, the value from the extra is sent as it is.
        if (unitID <= 0 && !ManageRepairsForWorkOrderInstance.isNull() && ManageRepairsForWorkOrderInstance.getInstance().getCurrentItem() != null)
        {
            // opened from a listed repair: the unit on the screen
            unitID = ManageRepairsForWorkOrderInstance.getInstance().getCurrentItem().getWorkOrderItemUnitID();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("WorkOrderItemUnitID", unitID);
        params.put("RepairInstruction", instruction);
        // 0 is the fallback passed to doubleValue for the cost.
        params.put("Cost", doubleValue(costField, 0));
        Map<String, Object> extras = new HashMap<>();
        // cost and text are the user's own (not a part taken from a bin)
        extras.put("Mode", "Manual");
        WebServiceHelper.getInstance().makeSCServicesCall(context,
                new RepairWorkOrder_AddRepairInstruction(context, "RepairWorkOrder_AddRepairInstruction", params, extras));
        // Returns true once the call is handed to WebServiceHelper, whatever that call's outcome.
        return true;
    }
}
