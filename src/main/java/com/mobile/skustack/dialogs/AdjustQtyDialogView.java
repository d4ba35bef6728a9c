package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.webservice.warehouse.product.ProductWarehouse_AdjustQty;

import java.util.HashMap;
import java.util.Map;

/**
 * Adjusts the qty of a product (extra "Product") by the amount entered, up or down. On the product
 * screen the warehouse qty is adjusted; for a product in a bin (bins enabled) the bin qty.
 */
public class AdjustQtyDialogView extends ProductQtyDialogView
{
    public AdjustQtyDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        super.init(view);

        initProductViews(view, Integer.MIN_VALUE);
        // the bin is the product's own; it is not entered here
        hideBinLayout(view);
        // a disabled bin field is not required by the button rules (setButtonsEnabled)
        if (binField != null)
        {
            binField.setEnabled(false);
        }
        if (scanFieldDirectionButton != null)
        {
            scanFieldDirectionButton.setVisibility(View.GONE);
        }

        if (product != null)
        {
            setup(product);
            // a reason goes with a bin adjustment only
            view.findViewById(R.id.reasonTextInputLayout).setVisibility(isBinAdjust() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void setup(Product p)
    {
        setupProductViews(p, context.getString(R.string.adjust_qty));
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
    protected String getActionButtonText()
    {
        return context.getString(R.string.adjust);
    }

    @Override
    protected void onPositiveClick()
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

        if (isBinAdjust())
        {
            WebServiceCaller.warehouseBin_AddProduct(context, product.getSkuOrUpc(), product.getBinName(), qty,
                    EditTextUtils.getStringFromEditText(view.findViewById(R.id.reasonTextField)));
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

    /**
     * Whether the qty adjusted is the product's bin qty (bins enabled, not on the product screen)
     */
    private boolean isBinAdjust()
    {
        final String binName = product.getBinName();
        return !(context instanceof ProductAttributesActivity)
                && CurrentUser.getInstance().isWarehouseBinEnabled()
                && binName != null && !binName.isEmpty();
    }
}
