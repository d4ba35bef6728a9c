/*
 * Picks one of three modes from the extras, checked in the same fixed order in init and onSubmit.
 * A lot extra wins over a purchase order product, which wins over a bin row, so both methods agree
 * on the mode when several are given. init sets the title, button and starting qty. onSubmit
 * checks the number and then prints labels, hands the qty to the receive screen, or writes the
 * count back to the row and redraws the list. With none of the three extras the dialog only takes
 * a qty and returns.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.CycleCountBinAuditActivity;
import com.mobile.skustack.activities.ReceiveListActivity;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.po.PurchaseOrderProduct;
import com.mobile.skustack.ui.ToastMaker;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog 55: one quantity for one product, by the extra given:
 * "ProductWarehouseBin" the counted qty of a row of the bin cycle count,
 * "PurchaseOrderProduct" a qty to add to a product's bulk receive,
 * "LotExpiry" the number of lot labels to print for a kit parent lot.
 */
public class QtyInputDialogView extends FieldsDialogView
{
    /**
     * Created in every branch of init, so onSubmit can read it without a null check.
     */
    private EditText qtyField;

    public QtyInputDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public QtyInputDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        Object pwb = getExtra("ProductWarehouseBin", null);
        Object pop = getExtra("PurchaseOrderProduct", null);
        Object lotExpiry = getExtra("LotExpiry", null);

        if (lotExpiry instanceof ProductWarehouseBinLotExpiry)
        {
            title = context.getString(R.string.print_labels) + " " + ((ProductWarehouseBinLotExpiry) lotExpiry).getLotNumber();
            positiveButtonText = context.getString(R.string.print);
            qtyField = addNumberField(context.getString(R.string.copies_per_product));
            qtyField.setText("1");
        }
        else if (pop instanceof PurchaseOrderProduct)
        {
            title = ((PurchaseOrderProduct) pop).getSku();
            qtyField = addNumberField(context.getString(R.string.Qty));
            qtyField.setText("1");
        }
        else if (pwb instanceof ProductWarehouseBin)
        {
            title = ((ProductWarehouseBin) pwb).getSku();
            qtyField = addNumberField(context.getString(R.string.Qty));
            // Prefilled with the row's current qty, so submitting it unchanged keeps the count as
            // it was.
            qtyField.setText(String.valueOf(((ProductWarehouseBin) pwb).getQtyAvailable()));
        }
        else
        {
            qtyField = addNumberField(context.getString(R.string.Qty));
        }
        // Selecting the prefilled text lets a typed or scanned number replace it instead of being
        // appended to it: typing 3 over "1" gives 3, not 13.
        qtyField.selectAll();
    }

    @Override
    protected boolean onSubmit()
    {
        // -1 is the fallback handed to intValue. Whenever intValue falls back on it, and whenever
        // a negative number is typed, the check below refuses the input.
        int qty = intValue(qtyField, -1);
        if (qty < 0)
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_number));
            return false;
        }

        Object pwb = getExtra("ProductWarehouseBin", null);
        Object pop = getExtra("PurchaseOrderProduct", null);
        Object lotExpiry = getExtra("LotExpiry", null);

        if (lotExpiry instanceof ProductWarehouseBinLotExpiry)
        {
            // Zero copies returns true without printing anything.
            if (qty == 0)
            {
                return true;
            }
            ProductWarehouseBinLotExpiry lot = (ProductWarehouseBinLotExpiry) lotExpiry;
            // argument order as the other lot label callers: SKU, lot number, expiry date, copies
            PrinterManager.getInstance().printLotNumberLabel(lot.getSku(), lot.getLotNumber(),
                    lot.getExpiryDate() != null ? lot.getExpiryDate().toString() : "", qty);
        }
        else if (pop instanceof PurchaseOrderProduct)
        {
            // the receive screen's own bulk rule adds the qty (refused as a whole past the total)
            if (qty > 0 && context instanceof ReceiveListActivity)
            {
                ((ReceiveListActivity) context).onBulkModeScanProductMatchFoundInList((PurchaseOrderProduct) pop, qty);
            }
        }
        else if (pwb instanceof ProductWarehouseBin)
        {
            ((ProductWarehouseBin) pwb).setQtyAvailable(qty);
            // Zero is a valid count here: it is stored and the list is redrawn. Other hosts keep
            // the updated value, but nothing is refreshed.
            if (context instanceof CycleCountBinAuditActivity)
            {
                ((CycleCountBinAuditActivity) context).setList();
            }
        }
        return true;
    }
}
