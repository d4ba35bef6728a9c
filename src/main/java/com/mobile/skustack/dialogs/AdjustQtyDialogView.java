package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.ButtonArrowClickListener;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.webservice.warehouse.product.ProductWarehouse_AdjustQty;

import java.util.HashMap;
import java.util.Map;

/**
 * Adjusts the qty of a product (extra "Product") by the amount entered, up or down. On the product
 * screen the warehouse qty is adjusted; for a product in a bin (bins enabled) the bin qty.
 */
public class AdjustQtyDialogView extends ProductActionScanToAddQtyDialog
{
    private TextView skuView;
    private TextView upcView;

    public AdjustQtyDialogView(Context context, Map<String, Object> extras)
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

        // the bin is the product's own; it is not entered here
        View binLayout = view.findViewById(R.id.binFieldAndBubblesLayout);
        if (binLayout != null)
        {
            binLayout.setVisibility(View.GONE);
        }
        // a disabled bin field is not required by the button rules (setButtonsEnabled)
        if (binField != null)
        {
            binField.setEnabled(false);
        }
        if (scanFieldDirectionButton != null)
        {
            scanFieldDirectionButton.setVisibility(View.GONE);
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
        if (mainLayoutTitle != null)
        {
            mainLayoutTitle.setText(context.getString(R.string.adjust_qty));
        }
        qtyField.setText("0");
    }

    /**
     * Shows the lot chosen (lotNumber) in the title
     */
    public void setMainLayoutTitleWithLotNumber()
    {
        if (mainLayoutTitle != null)
        {
            mainLayoutTitle.setText(context.getString(R.string.adjust_qty)
                    + (lotNumber != null && !lotNumber.isEmpty() ? " (" + lotNumber + ")" : ""));
        }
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

    private void adjust()
    {
        if (product == null)
        {
            ToastMaker.genericErrorCheckLogFiles();
            Trace.logError(context, "AdjustQtyDialogView: product == null");
            return;
        }

        final int qty = EditTextUtils.getIntValueFromEditText(qtyField, 0);
        if (qty == 0)
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return;
        }

        final String binName = product.getBinName();
        final boolean isBinAdjust = !(context instanceof ProductAttributesActivity)
                && CurrentUser.getInstance().isWarehouseBinEnabled()
                && binName != null && !binName.isEmpty();

        if (isBinAdjust)
        {
            WebServiceCaller.warehouseBin_AddProduct(context, product.getSkuOrUpc(), binName, qty, "");
        }
        else
        {
            Map<String, Object> params = new HashMap<>();
            params.put("ProductID", product.getSku());
            params.put("WarehouseID", CurrentUser.getInstance().getWarehouseID());
            params.put("Qty", qty);
            WebServiceHelper.getInstance().makeSCServicesCall(context, new ProductWarehouse_AdjustQty(context, params));
        }
    }

    @Override
    public void show()
    {
        DialogClickListener listener = new DialogClickListener()
        {
            @Override
            public void listenForPositiveClick(DialogInterface dialogInterface)
            {
                adjust();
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
        builder.setPositiveButton(context.getString(R.string.adjust), listener);
        builder.setNegativeButton(context.getString(R.string.Cancel), listener);
        builder.setView(view);

        dialog = builder.create();
        dialog.show();
    }
}
