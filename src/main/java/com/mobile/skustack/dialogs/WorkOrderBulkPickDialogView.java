/*
 * Asks for one bin name. On submit it walks the product list of the
 * KitAssemblyWorkOrderPickListActivity's response to build the two comma separated lists. It then
 * sends one WorkOrder_BulkTransfer call through WebServiceHelper with the work order ID, both bin
 * names and the current user's warehouse. Only products with a positive remaining quantity are
 * included.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrderProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.webservice.workorder.WorkOrder_BulkTransfer;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog 145 (KitAssemblyWorkOrderPickListActivity, bulk pick): picks what is left of every product
 * of the work order from one bin into the work order's pick-into bin with WorkOrder_BulkTransfer.
 * The products and their qtys go as comma separated lists (ProductIDList, QtyList).
 */
public class WorkOrderBulkPickDialogView extends FieldsDialogView
{
    private EditText binField;

    public WorkOrderBulkPickDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public WorkOrderBulkPickDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.bulk_pick);
        positiveButtonText = context.getString(R.string.pick);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        binField = addTextField(context.getString(R.string.pick_from_bin));
    }

    @Override
    protected boolean onSubmit()
    {
        // Returning true for any other host closes the dialog without doing anything.
        if (!(context instanceof KitAssemblyWorkOrderPickListActivity))
        {
            return true;
        }
        KitAssemblyWorkOrderPickListActivity activity = (KitAssemblyWorkOrderPickListActivity) context;

        String binName = text(binField);
        if (binName.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            // Returns false, as the scan dialog does to stay open, so the user can fill in the
            // bin.
            return false;
        }

        StringBuilder productIDs = new StringBuilder();
        StringBuilder qtys = new StringBuilder();
        // Overwritten by each KitAssemblyWorkOrderProduct in turn, including ones skipped for
        // having nothing left, so it ends as the last one's ID. It stays 0 if the list has no such
        // product.
        long workOrderID = 0;
        for (Product product : activity.getResponse().getListResults())
        {
            if (!(product instanceof KitAssemblyWorkOrderProduct))
            {
                continue;
            }
            KitAssemblyWorkOrderProduct p = (KitAssemblyWorkOrderProduct) product;
            workOrderID = p.getWorkOrderId();
            // For example, 10 required and 4 picked gives 6, which is listed. 5 required and 5
            // picked gives 0, and an over-picked line gives a negative number; both are skipped.
            int remaining = p.getQtyRequired() - p.getQtyPicked();
            if (remaining <= 0)
            {
                continue;
            }
            productIDs.append(productIDs.length() > 0 ? "," : "").append(p.getSku());
            // A comma goes only before the second and later entries, so quantities of 6 and 3
            // become "6,3".
            qtys.append(qtys.length() > 0 ? "," : "").append(remaining);
        }

        // Nothing left to pick shows an error but still returns true, which closes the dialog.
        if (productIDs.length() == 0)
        {
            ToastMaker.error(context, context.getString(R.string.nothing_left_to_pick));
            return true;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("WorkOrderID", workOrderID);
        params.put("ProductIDList", productIDs.toString());
        params.put("QtyList", qtys.toString());
        params.put("BinNameOriginal", binName);
        // A null pick-into bin is sent as an empty string.
        params.put("BinNameDestination", activity.getPickIntoBinName() != null ? activity.getPickIntoBinName() : "");
        params.put("WarehouseID", CurrentUser.getInstance().getWarehouseID());
        WebServiceHelper.getInstance().makeSCServicesCall(context, new WorkOrder_BulkTransfer(context, params, new HashMap<String, Object>()));
        return true;
    }
}
