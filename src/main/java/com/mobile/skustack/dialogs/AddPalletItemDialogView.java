package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.EditPalletActivity;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.PalletItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.ButtonArrowClickListener;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.webservice.product.PalletItem_UpdateQty;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the qty of an item on the pallet being edited (extra "Product", a PalletItem): the qty
 * entered is added to (or, when negative, taken from) the item's qty on the pallet.
 */
public class AddPalletItemDialogView extends ProductActionScanToAddQtyDialog
{
    private TextView skuView;
    private TextView upcView;

    public AddPalletItemDialogView(Context context, Map<String, Object> extras)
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

        View binLayout = view.findViewById(R.id.binFieldAndBubblesLayout);
        if (binLayout != null)
        {
            binLayout.setVisibility(View.GONE);
        }

        ButtonArrowClickListener listener = new ButtonArrowClickListener(qtyField, Integer.MAX_VALUE, Integer.MIN_VALUE);
        upArrow.setOnClickListener(listener);
        downArrow.setOnClickListener(listener);

        if (product != null)
        {
            setup(product);
        }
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

    private void updateQty()
    {
        final int qty = EditTextUtils.getIntValueFromEditText(qtyField, 0);
        if (qty == 0)
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return;
        }

        if (!(product instanceof PalletItem) || !(context instanceof EditPalletActivity))
        {
            ToastMaker.genericErrorCheckLogFiles();
            Trace.logError(context, "AddPalletItemDialogView: the product is not an item of the pallet being edited");
            return;
        }

        PalletItem item = (PalletItem) product;
        Map<String, Object> params = new HashMap<>();
        params.put("PalletItemID", item.getId());
        params.put("PalletID", ((EditPalletActivity) context).getPallet().getId());
        params.put("NewQty", Math.max(0, item.getQty() + qty));
        if (lotNumber != null && !lotNumber.isEmpty())
        {
            params.put("LotNumber", lotNumber);
        }

        Map<String, Object> callExtras = new HashMap<>();
        callExtras.put("Serials", serials);
        WebServiceHelper.getInstance().makeSCServicesCall(context, new PalletItem_UpdateQty(context, params, callExtras));
    }

    @Override
    public void show()
    {
        DialogClickListener listener = new DialogClickListener()
        {
            @Override
            public void listenForPositiveClick(DialogInterface dialogInterface)
            {
                updateQty();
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
        builder.setPositiveButton(context.getString(R.string.OK), listener);
        builder.setNegativeButton(context.getString(R.string.Cancel), listener);
        builder.setView(view);

        dialog = builder.create();
        dialog.show();
    }
}
