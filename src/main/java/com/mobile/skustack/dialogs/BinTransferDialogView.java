/*
 * Builds a bin-to-bin transfer on top of the parent's product views. The source bin is always the
 * product's own bin, while the destination and qty come from the fields, and a tap on a suggestion
 * bubble fills the destination. On submit it checks the product, the destination and the qty, in
 * that order. It then fills the SOAP parameters, adding lot, expiry and serials only when present,
 * and sends a WarehouseBin_Transfer with a copy of the extras.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BinSuggestionsBubbleUtils;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.webservice.bin.product.WarehouseBin_Transfer;

import java.util.HashMap;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Moves a qty of a product (extra "Product") from its bin to the bin entered (the destination).
 */
public class BinTransferDialogView extends ProductQtyDialogView
{
    /**
     * The SOAP method of the transfer
     */
    public static final String METHOD_TransferByName = "WarehouseBin_TransferByName";

    public BinTransferDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        // init is called here, once the parent constructor has run, with the parent's view.
        init(view);
    }

    @Override
    protected void init(View view)
    {
        super.init(view);

        initProductViews(view, 0);

        // Without a product the views stay unfilled, and onPositiveClick then logs and reports an
        // error instead of sending anything.
        if (product != null)
        {
            setup(product);
        }
    }

    /**
     * @return the field of the bin the product is moved to
     */
    public EditText getBinDestinationView()
    {
        return binField;
    }

    @Override
    protected void setup(Product p)
    {
        // The header is the transfer-from label, a space, then the source bin name.
        setupProductViews(p, context.getString(R.string.transfer_from_bin) + " " + p.getBinName());
        // the product's bin suggestions, a tap fills the destination
        BinSuggestionsBubbleUtils.getInstance().setup(p, binField, qtyField, (FancyButton) view.findViewById(R.id.firstBinBubble),
                (FancyButton) view.findViewById(R.id.secondBinBubble), null, 0, Integer.MAX_VALUE, false, false, true, null);
    }

    @Override
    protected String getActionButtonText()
    {
        return context.getString(R.string.transfer);
    }

    @Override
    protected void onPositiveClick()
    {
        if (product == null)
        {
            ToastMaker.genericErrorCheckLogFiles();
            Trace.logError(context, "BinTransferDialogView: product == null");
            return;
        }

        // Read with 0 as the fallback, which the qty <= 0 check below rejects.
        final int qty = EditTextUtils.getIntValueFromEditText(qtyField, 0);
        // Trimmed, so a destination of only spaces counts as empty.
        final String destination = EditTextUtils.getStringFromEditText(binField).trim();

        if (destination.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_bin_name));
            return;
        }
        // Zero and negative quantities are refused; no upper bound is checked here.
        if (qty <= 0)
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("ProductID", product.getSku());
        params.put("WarehouseID", CurrentUser.getInstance().getWarehouseID());
        // The source bin is not typed; it comes from the product.
        params.put("BinNameOriginal", product.getBinName());
        params.put("BinNameDestination", destination);
        params.put("QtyToMove", qty);
        // Optional params are left out entirely rather than sent empty.
        if (lotNumber != null && !lotNumber.isEmpty())
        {
            params.put("LotNumber", lotNumber);
        }
        if (expiryDate != null)
        {
            // Sent as the DateTime's toString text.
            params.put("ExpiryDate", expiryDate.toString());
        }
        // The extra must be a String[]; it is joined with commas, so {"A","B"} is sent as "A,B".
        if (extras.containsKey("serials"))
        {
            // the serials moved with the units (serial info's serial)
            params.put("SerialsList", TextUtils.join(",", (String[]) extras.get("serials")));
        }

        // The call gets its own copy of the extras map, so later changes to this dialog's map do
        // not reach it.
        WebServiceHelper.getInstance().makeSCServicesCall(context,
                new WarehouseBin_Transfer(context, METHOD_TransferByName, params, new HashMap<String, Object>(extras)));
    }
}
