/*
 * Runs WarehouseBin_GetBinSuggestions_WithFilters and turns each entry of the Bins list into a
 * ProductWarehouseBin. The list goes to one of two callers chosen by the extras. If the extras
 * hold a Product, the bins become its suggestions and the bin transfer dialog opens with those
 * same extras. Otherwise, when isFetchMoreBins is set and a ProductProgressQtyDialog is the
 * current dialog, that dialog receives the bins. With neither, nothing further happens after
 * logging.
 */
package com.mobile.skustack.webservice.bin;

import android.content.Context;

import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.ProductProgressQtyDialog;
import com.mobile.skustack.helpers.BinSuggester;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches bin suggestions for a product.
 */
public class WarehouseBin_GetBinSuggestions_WithFilters extends WebService
{
    public WarehouseBin_GetBinSuggestions_WithFilters(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public WarehouseBin_GetBinSuggestions_WithFilters(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "WarehouseBin_GetBinSuggestions_WithFilters", params, extras);
    }

    public WarehouseBin_GetBinSuggestions_WithFilters(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        // Lets a caller send another operation name through the same handling.
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Fetching bin suggestions");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // The server's message wins over the fixed default text.
            String msg = errorMsg.isEmpty() ? "No bin suggestions found" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        Trace.logResponseSuccess(getContext(), "Bin suggestions fetched");

        // A LinkedList keeps the bins in the order the server sent them.
        List<ProductWarehouseBin> bins = new LinkedList<>();
        for (SoapObject bin : SoapUtils.getPropertyAsSoapObjectList((SoapObject) response, "Bins"))
        {
            bins.add(new ProductWarehouseBin(bin));
        }
        // BinSuggester's call: the bins become the product's suggestions, then its transfer dialog opens
        if (extras.containsKey("Product"))
        {
            ((Product) extras.get("Product")).setBinSuggesstions(bins);
            // The Product key takes priority; the more-bins branch is checked only when no Product
            // is present.
            DialogManager.getInstance().show(getContext(), BinSuggester.DIALOG_ID_BIN_TRANSFER, extras);
        }
        // ProductProgressQtyDialog.fetchMoreBins: the open dialog lists the bins and shows them
        else if (getBooleanExtra("isFetchMoreBins", false) && DialogManager.getInstance().getDialog() instanceof ProductProgressQtyDialog)
        {
            // The instanceof test in the condition guarantees this cast.
            ProductProgressQtyDialog dialog = (ProductProgressQtyDialog) DialogManager.getInstance().getDialog();
            dialog.setMoreBinsArray(bins);
            dialog.toggleLayouts(true);
        }
    }
}
