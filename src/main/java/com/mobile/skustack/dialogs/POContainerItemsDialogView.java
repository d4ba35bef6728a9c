/*
 * Splits a received (or unreceived) quantity of the focused product across the PO lines of a
 * receiving container. The constructor loads the lines and the signed QtyToProgress. init then
 * adds one number field per line and prefills them by filling each line up to its capacity in
 * order. onSubmit checks that each field is within its line's capacity and that the fields add up
 * to the absolute quantity. It then builds signed copies of the nonzero lines and sends them, with
 * the bin and lot, in one receive call tied to POReceiveContainerActivity. items and qtyFields
 * share indexes, so their order must stay in step.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.POReceiveContainerActivity;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.LotExpiry;
import com.mobile.skustack.models.po.POContainerItem;
import com.mobile.skustack.models.po.ReceivingContainerItemInfo;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The PO lines of a receiving container for the focused product, when the quantity received
 * (QtyToProgress, negative to unreceive) is not all that remains: the user says how many units go
 * to each line. The lines come in "POContainerItems", or else from the focused product. OK
 * receives them into the bin "BinNameDestination" with the "LotExpiry".
 */
public class POContainerItemsDialogView extends FieldsDialogView
{
    private final List<POContainerItem> items = new ArrayList<>();
    private final List<EditText> qtyFields = new ArrayList<>();
    /**
     * The sign picks the direction: negative unreceives and positive receives. A missing or
     * non-Integer extra gives 0.
     */
    private final int qtyToProgress;

    public POContainerItemsDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    public POContainerItemsDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = extras.containsKey("title") ? String.valueOf(extras.get("title")) : context.getString(R.string.Receiving);
        qtyToProgress = extras.get("QtyToProgress") instanceof Integer ? (Integer) extras.get("QtyToProgress") : 0;
        // A list in extras wins over the focused product's lines; its elements are cast unchecked
        // to POContainerItem.
        if (extras.get("POContainerItems") instanceof List)
        {
            items.addAll((List<POContainerItem>) extras.get("POContainerItems"));
        }
        else if (getProduct() instanceof ReceivingContainerItemInfo)
        {
            items.addAll(((ReceivingContainerItemInfo) getProduct()).getItemsToReceive());
        }
        init(view);
    }

    private Product getProduct()
    {
        // Null whenever the dialog is not shown over POReceiveContainerActivity, which also leaves
        // items empty unless extras supplied them.
        return context instanceof POReceiveContainerActivity ? ((POReceiveContainerActivity) context).getCurrentFocusedProduct() : null;
    }

    /**
     * How many units a line can take: what remains to receive, or what it received when unreceiving.
     */
    private int capacity(POContainerItem item)
    {
        // For example, a line with 10 ordered and 6 received can take 6 when unreceiving, or
        // whatever getQtyReceivedRemaining reports when receiving.
        return qtyToProgress < 0 ? item.getQtyReceived() : item.getQtyReceivedRemaining();
    }

    @Override
    protected void init(View view)
    {
        // The prompt and the target total both use the absolute quantity, so -3 is shown and
        // matched as 3.
        addLabel(context.getString(R.string.po_container_lines_prompt, Math.abs(qtyToProgress)));
        // the units are spread over the lines in their order, as a start
        int left = Math.abs(qtyToProgress);
        for (POContainerItem item : items)
        {
            // For example, 7 units over lines with capacities 5, 4 and 2 prefill as 5, 2 and 0.
            int qty = Math.min(left, capacity(item));
            left -= qty;
            EditText field = addNumberField(context.getString(R.string.po_container_line, item.getPurchaseID(), capacity(item)));
            field.setText(String.valueOf(qty));
            qtyFields.add(field);
        }
    }

    @Override
    protected boolean onSubmit()
    {
        Product product = getProduct();
        // Without a focused product or the receiving activity there is nothing to send. The entry
        // is still accepted, and a generic toast reports the problem.
        if (product == null || !(context instanceof POReceiveContainerActivity))
        {
            ToastMaker.genericErrorCheckLogFiles();
            return true;
        }

        int sign = qtyToProgress < 0 ? -1 : 1;
        int sum = 0;
        List<POContainerItem> lines = new LinkedList<>();
        for (int i = 0; i < items.size(); i++)
        {
            int qty = intValue(qtyFields.get(i), 0);
            // An unparsable field counts as 0. A negative value, or one over the line's capacity,
            // rejects the whole entry.
            if (qty < 0 || qty > capacity(items.get(i)))
            {
                ToastMaker.error(context, context.getString(R.string.po_container_line_too_many, items.get(i).getPurchaseID(), capacity(items.get(i))));
                return false;
            }
            // Zero lines are left out. Each sent line is a new object filled by copy, so
            // setQtyReceived changes it and not the entry in items.
            if (qty > 0)
            {
                POContainerItem line = new POContainerItem();
                line.copy(items.get(i));
                // When unreceiving 3 from a line, the copy carries -3.
                line.setQtyReceived(sign * qty);
                lines.add(line);
            }
            sum += qty;
        }
        // The fields must match exactly; 5 and 1 entered for 7 is rejected with the message
        // showing 6 against 7.
        if (sum != Math.abs(qtyToProgress))
        {
            ToastMaker.error(context, context.getString(R.string.po_container_lines_sum, sum, Math.abs(qtyToProgress)));
            return false;
        }

        LotExpiry lotExpiry = extras.get("LotExpiry") instanceof LotExpiry ? (LotExpiry) extras.get("LotExpiry") : null;
        String bin = extras.containsKey("BinNameDestination") ? String.valueOf(extras.get("BinNameDestination")) : "";
        // The signed total goes alongside the signed per-line copies; a missing bin is sent as an
        // empty string and a missing lot as null.
        WebServiceCaller.receivingContainer_ReceiveProduct(context, ((POReceiveContainerActivity) context).getContainerID(),
                product.getSku(), bin, qtyToProgress, lotExpiry, lines);
        return true;
    }
}
