package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.ButtonArrowClickListener;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.webservice.bin.product.WarehouseBin_Transfer;

import java.util.HashMap;
import java.util.Map;

/**
 * Moves a qty of a product (extra "Product") from its bin to the bin entered (the destination).
 */
public class BinTransferDialogView extends ProductActionScanToAddQtyDialog
{
    /**
     * The SOAP method of the transfer
     */
    public static final String METHOD_TransferByName = "WarehouseBin_TransferByName";

    private TextView skuView;
    private TextView upcView;

    public BinTransferDialogView(Context context, Map<String, Object> extras)
    {
        super(context, R.layout.dialog_product_bin_qty, extras);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        super.init(view);

        skuView = view.findViewById(R.id.skuView);
        upcView = view.findViewById(R.id.upcView);

        ButtonArrowClickListener listener = new ButtonArrowClickListener(qtyField, Integer.MAX_VALUE, 0);
        upArrow.setOnClickListener(listener);
        downArrow.setOnClickListener(listener);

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
        if (skuView != null)
        {
            skuView.setText(context.getString(R.string.sku4) + p.getSku());
        }
        if (upcView != null)
        {
            upcView.setText(context.getString(R.string.upc) + p.getUPC());
        }
        if (mainLayoutTitle != null)
        {
            mainLayoutTitle.setText(context.getString(R.string.transfer_from_bin) + " " + p.getBinName());
        }
        qtyField.setText("0");
    }

    @Override
    protected void instantiateActionMenuChoices()
    {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        return true;
    }

    private void transfer()
    {
        if (product == null)
        {
            ToastMaker.genericErrorCheckLogFiles();
            Trace.logError(context, "BinTransferDialogView: product == null");
            return;
        }

        final int qty = EditTextUtils.getIntValueFromEditText(qtyField, 0);
        final String destination = EditTextUtils.getStringFromEditText(binField).trim();

        if (destination.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_bin_name));
            return;
        }
        if (qty <= 0)
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("ProductID", product.getSku());
        params.put("WarehouseID", CurrentUser.getInstance().getWarehouseID());
        params.put("BinNameOriginal", product.getBinName());
        params.put("BinNameDestination", destination);
        params.put("QtyToMove", qty);
        if (lotNumber != null && !lotNumber.isEmpty())
        {
            params.put("LotNumber", lotNumber);
        }
        if (expiryDate != null)
        {
            params.put("ExpiryDate", expiryDate.toString());
        }

        WebServiceHelper.getInstance().makeSCServicesCall(context,
                new WarehouseBin_Transfer(context, METHOD_TransferByName, params, new HashMap<String, Object>(extras)));
    }

    @Override
    public void show()
    {
        DialogClickListener listener = new DialogClickListener()
        {
            @Override
            public void listenForPositiveClick(DialogInterface dialogInterface)
            {
                transfer();
                dialogInterface.dismiss();
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialogInterface)
            {
                dialogInterface.dismiss();
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialogInterface)
            {
                dialogInterface.dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(context.getString(R.string.transfer), listener);
        builder.setNegativeButton(context.getString(R.string.Cancel), listener);
        builder.setView(view);

        dialog = builder.create();
        dialog.show();
    }
}
