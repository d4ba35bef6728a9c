package com.mobile.skustack.webservice.bin.product;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ManageBinActivity;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds units of a product to a bin, with a reason.
 */
public class WarehouseBin_AddProduct extends WebService
{
    public WarehouseBin_AddProduct(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public WarehouseBin_AddProduct(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "WarehouseBin_AddProduct", params, extras);
    }

    public WarehouseBin_AddProduct(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Adding product to bin");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            String msg = errorMsg.isEmpty() ? "The product was not added to the bin" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), getContext().getString(R.string.qty_adjusted));
        Trace.logResponseSuccess(getContext(), getContext().getString(R.string.qty_adjusted));
        // A product new to the bin screen's bin gets its row: the focused one, holding the units added.
        if (getContext() instanceof ManageBinActivity && isNewToBin((ManageBinActivity) getContext()))
        {
            ManageBinActivity activity = (ManageBinActivity) getContext();
            ProductWarehouseBin pwb = (ProductWarehouseBin) activity.getCurrentFocusedProduct();
            pwb.setQtyAvailable(getIntParam("Qty"));
            activity.addProductWarehouseBinToList(pwb);
            activity.highlightRow(pwb);
        }
        // A row already listed: the screen reloads its list.
        else if (getContext() instanceof IRefreshable)
        {
            ((IRefreshable) getContext()).onRefreshStart();
        }
    }

    /**
     * Whether the product focused on the bin screen (the one the units were added to) has no row in its bin yet.
     */
    private boolean isNewToBin(ManageBinActivity activity)
    {
        Product focused = activity.getCurrentFocusedProduct();
        if (!(focused instanceof ProductWarehouseBin))
        {
            return false;
        }
        for (Product p : activity.getProducts())
        {
            if (p.skuEquals(focused.getSku()))
            {
                return false;
            }
        }
        return true;
    }
}
