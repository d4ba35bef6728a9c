/*
 * Shows the kit's bins with their available qty, a qty field, a destination bin for the components
 * and, when lots are given, a lot choice. On submit it validates these and calls
 * WebServiceCaller.productKitDisassemble once. The bins and lots are read from the extras in the
 * constructor, before init builds the views, and each spinner position indexes back into those
 * same lists. With no bins the dialog shows only a notice, and submit returns true without making
 * a call.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.ui.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog 86: disassembles a kit, opened by KitDisAssembly_GetKitParentAndBins with the kit's bins
 * ("bins"), its product id ("ProductId"), "isExpirable" and its lots ("lotExpirys"). The user picks
 * the bin the kits come from, the qty, the bin the components go into and, for an expirable kit,
 * the lot; ProductKit_DisassembleWithLots does the rest.
 */
public class KitDisassembleDialogView extends FieldsDialogView
{
    /**
     * Stays empty unless the "bins" extra is a List; a list that is given is used as is, so the
     * spinner follows its order.
     */
    private List<ProductWarehouseBin> bins = new ArrayList<>();
    /**
     * Filled only when "isExpirable" is true and "lotExpirys" is a List; if the list is empty, no
     * lot spinner is built.
     */
    private List<ProductWarehouseBinLotExpiry> lotExpirys = new ArrayList<>();

    private Spinner binSpinner;
    private EditText qtyField;
    private EditText destinationField;
    private Spinner lotSpinner;

    public KitDisassembleDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    public KitDisassembleDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.disassemble_kit);
        positiveButtonText = context.getString(R.string.disassemble);
        if (extras.get("bins") instanceof List)
        {
            bins = (List<ProductWarehouseBin>) extras.get("bins");
        }
        if (getBooleanExtra("isExpirable", false) && extras.get("lotExpirys") instanceof List)
        {
            lotExpirys = (List<ProductWarehouseBinLotExpiry>) extras.get("lotExpirys");
        }
        init(view);
    }

    @Override
    protected void init(View view)
    {
        // With no bins, none of the input views are created, which is why onSubmit checks the list
        // before touching any of them.
        if (bins.isEmpty())
        {
            addLabel(context.getString(R.string.no_bins_found));
            return;
        }

        List<String> binNames = new ArrayList<>();
        for (ProductWarehouseBin bin : bins)
        {
            // Each entry reads as the bin name followed by its available qty, for example "A-01
            // (12)".
            binNames.add(bin.getBinName() + " (" + bin.getQtyAvailable() + ")");
        }
        binSpinner = addSpinner(context.getString(R.string.kit_bin), binNames);

        qtyField = addNumberField(context.getString(R.string.qty_to_disassemble));
        qtyField.setText("1");

        destinationField = addTextField(context.getString(R.string.components_bin));
        // The components bin defaults to the first listed bin, not to the bin selected in the
        // spinner.
        destinationField.setText(bins.get(0).getBinName());

        if (!lotExpirys.isEmpty())
        {
            List<String> lots = new ArrayList<>();
            for (ProductWarehouseBinLotExpiry lot : lotExpirys)
            {
                lots.add(lot.getLotNumber() + " (" + lot.getBinName() + ", " + lot.getQtyAvailable() + ")");
            }
            lotSpinner = addSpinner(context.getString(R.string.lot_number), lots);
        }
    }

    @Override
    protected boolean onSubmit()
    {
        if (bins.isEmpty())
        {
            return true;
        }

        // Spinner position i is bins.get(i), because the names were added in list order.
        ProductWarehouseBin bin = bins.get(binSpinner.getSelectedItemPosition());
        int qty = intValue(qtyField, 0);
        // The qty must lie between 1 and the chosen bin's available qty: with 12 available, 12
        // passes while 13 or 0 is refused. Unreadable text falls back to 0 and is refused too.
        if (qty <= 0 || qty > bin.getQtyAvailable())
        {
            ToastMaker.error(context, context.getString(R.string.qty_invalid));
            return false;
        }

        String destination = text(destinationField);
        if (destination.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.forgot_destination_bin));
            return false;
        }

        String lotNumber = "";
        ProductWarehouseBinLotExpiry lot = null;
        // Without a lot spinner no lot is sent: the lot number stays empty and the expiry passed
        // below is null.
        if (lotSpinner != null)
        {
            lot = lotExpirys.get(lotSpinner.getSelectedItemPosition());
            lotNumber = lot.getLotNumber();
        }

        // the bins carry the kit's SKU; the id number stands in when they don't
        String kitParentProductID = bin.getProductID() != null && !bin.getProductID().isEmpty()
                ? bin.getProductID() : String.valueOf(getIntExtra("ProductId", 0));

        WebServiceCaller.productKitDisassemble(context, kitParentProductID, bin.getBinName(), destination, qty, lotNumber,
                lot != null ? lot.getExpiryDate() : null, null);
        return true;
    }
}
