package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.EditPalletActivity;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.PalletItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.webservice.product.PalletItem_Add;
import com.mobile.skustack.webservice.product.PalletItem_UpdateQty;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the qty of an item on the pallet being edited (extra "Product", a PalletItem): the qty
 * entered is added to (or, when negative, taken from) the item's qty on the pallet. A product not
 * yet on the pallet (a Product) is put on it with the qty entered.
 */
public class AddPalletItemDialogView extends ProductQtyDialogView
{
    public AddPalletItemDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        super.init(view);

        initProductViews(view, Integer.MIN_VALUE);
        hideBinLayout(view);

        if (product != null)
        {
            setup(product);
        }
    }

    @Override
    protected void setup(Product p)
    {
        setupProductViews(p, null);
    }

    @Override
    protected String getActionButtonText()
    {
        return context.getString(R.string.OK);
    }

    @Override
    protected void onPositiveClick()
    {
        final int qty = EditTextUtils.getIntValueFromEditText(qtyField, 0);
        if (qty == 0)
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return;
        }

        if (!(context instanceof EditPalletActivity))
        {
            ToastMaker.genericErrorCheckLogFiles();
            Trace.logError(context, "AddPalletItemDialogView: not on the pallet screen");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("PalletID", ((EditPalletActivity) context).getPallet().getId());
        if (lotNumber != null && !lotNumber.isEmpty())
        {
            params.put("LotNumber", lotNumber);
        }
        if (!(product instanceof PalletItem))
        {
            // a product new to the pallet is put on it
            params.put("ProductID", product.getSku());
            params.put("Qty", qty);
            WebServiceHelper.getInstance().makeSCServicesCall(context, new PalletItem_Add(context, params));
            return;
        }

        PalletItem item = (PalletItem) product;
        params.put("PalletItemID", item.getId());
        params.put("NewQty", Math.max(0, item.getQty() + qty));

        Map<String, Object> callExtras = new HashMap<>();
        callExtras.put("Serials", serials.toArray(new String[0]));
        WebServiceHelper.getInstance().makeSCServicesCall(context, new PalletItem_UpdateQty(context, params, callExtras));
    }
}
