/*
 * Collects a title, a bin and a note, requiring the first two. It then sends a WorkOrder_Create
 * call of type KitAssembly for the current warehouse with an empty extras map.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.models.workorder.WorkOrder;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.webservice.workorder.WorkOrder_Create;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog 162 (WHM_WorkOrdersFragment.DIALOG_WORK_ORDER_CREATE): creates a kit assembly work order
 * with its title, the bin its products are picked into and a note. WorkOrder_Create then opens the
 * new work order in KitAssemblyWorkOrderPickListActivity, where its products are added.
 */
public class CreateWorkOrderDialogView extends FieldsDialogView
{
    private EditText titleField;
    private EditText binField;
    private EditText noteField;

    public CreateWorkOrderDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public CreateWorkOrderDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.new_work_order);
        positiveButtonText = context.getString(R.string.create);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        titleField = addTextField(context.getString(R.string.list_title));
        binField = addTextField(context.getString(R.string.work_order_bin));
        noteField = addTextField(context.getString(R.string.notes));
    }

    @Override
    protected boolean onSubmit()
    {
        // Checked in field order, so a missing title is reported before a missing bin, each with
        // its own message.
        String workOrderTitle = text(titleField);
        if (workOrderTitle.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }

        String binName = text(binField);
        if (binName.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.forgot_destination_bin));
            return false;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("Title", workOrderTitle);
        // Sent as the enum's getValue(), not its name.
        params.put("WorkOrderType", WorkOrder.WorkOrderType.KitAssembly.getValue());
        params.put("DestinationBinName", binName);
        // The note is optional and is sent as the field's text even when empty.
        params.put("Note", text(noteField));
        // Ties the work order to the warehouse the user is in at submit time.
        params.put("WarehouseID", CurrentUser.getInstance().getWarehouseID());

        // A fresh empty extras map; nothing from this dialog's extras is passed on.
        WebServiceHelper.getInstance().makeSCServicesCall(context, new WorkOrder_Create(context, params, new HashMap<String, Object>()));
        return true;
    }
}
