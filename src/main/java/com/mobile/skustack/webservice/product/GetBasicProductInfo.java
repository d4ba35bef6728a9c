package com.mobile.skustack.webservice.product;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.activities.EditPalletActivity;
import com.mobile.skustack.activities.ManageBinActivity;
import com.mobile.skustack.activities.OneWayTransferActivity;
import com.mobile.skustack.activities.PutAwayListDetailActivity;
import com.mobile.skustack.activities.SerialInfoActivity;
import com.mobile.skustack.activities.SkuToSkuTransferActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestDetailsActivity;
import com.mobile.skustack.activities.singletons.PurchaseItemReceiveSerialActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.BasicAction;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.responses.product.PurchaseItemReceiveSerial_GetInfoResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Looks a scanned SKU, UPC or alias up (or a serial, with GetBasicProductInfo_BySerial) and hands
 * the product to the screen that asked: the SKU to SKU transfer (from / to side, with a bin choice
 * when "searchByBins", or opened from serial info), the one way and W2W transfers, the pallet and
 * the bin screens.
 */
public class GetBasicProductInfo extends WebService
{
    public GetBasicProductInfo(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public GetBasicProductInfo(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "GetBasicProductInfo_New", params, extras);
    }

    public GetBasicProductInfo(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Finding product");
    }

    @Override
    protected void parseResponse(Object response)
    {
        if (!(response instanceof SoapObject) || ((SoapObject) response).getPropertyCount() == 0)
        {
            String msg = "Product not found: " + getStringParam("ProductIdentifier", getStringParam("SerialNumber", ""));
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        Product product = new Product((SoapObject) response);
        boolean searchByBins = getBooleanExtra("searchByBins", false);
        Context context = getContext();

        if (context instanceof SkuToSkuTransferActivity)
        {
            SkuToSkuTransferActivity activity = (SkuToSkuTransferActivity) context;
            if (searchByBins)
            {
                activity.openSelectBinDialog(product);
            }
            else
            {
                activity.setProductData(product, "");
            }
        }
        else if (context instanceof OneWayTransferActivity)
        {
            OneWayTransferActivity activity = (OneWayTransferActivity) context;
            activity.setCurrentFocusedProduct(product);
            activity.openAddProductDialog(product);
        }
        else if (context instanceof EditPalletActivity)
        {
            EditPalletActivity activity = (EditPalletActivity) context;
            activity.setCurrentFocusedProduct(product);
            activity.openAddProductToListDialog(product, BasicAction.Add);
        }
        else if (context instanceof PutAwayListDetailActivity)
        {
            // a product new to the pending put-away list: its lots first when it is expirable
            PutAwayListDetailActivity activity = (PutAwayListDetailActivity) context;
            if (product.isExpirable() && CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack())
            {
                activity.getLotExpirysForProductBin(product);
            }
            else
            {
                activity.openAddProductToListDialog(product, BasicAction.Add);
            }
        }
        else if (context instanceof ManageBinActivity)
        {
            // the bin screen focuses products of its bin only: the product found, in this bin
            ManageBinActivity activity = (ManageBinActivity) context;
            ProductWarehouseBin pwb = new ProductWarehouseBin(product);
            pwb.setBinName(activity.getBinName());
            pwb.setBinID(activity.getBinID());
            activity.openAdjustQtyDialog(pwb);
        }
        else if (context instanceof WarehouseInventoryTransferRequestDetailsActivity)
        {
            // a transfer without bins: the add dialog, as GetBasicProductInfoWithBinSuggestions opens it with bins
            Map<String, Object> dialogExtras = new HashMap<>();
            dialogExtras.put("Product", product);
            DialogManager.getInstance().show(context, 25, dialogExtras);
        }
        else if (context instanceof SerialInfoActivity)
        {
            // serial info's SKU transfer ("FromClass"): the serial's unit, from its bin ("null" for none), is the fixed source
            PurchaseItemReceiveSerial_GetInfoResponse serialInfo = PurchaseItemReceiveSerialActivityInstance.getInstance().getPurchaseItemReceiveSerial_getInfoResponse();
            product.setBinName(searchByBins && !serialInfo.getBinName().equalsIgnoreCase("null") ? serialInfo.getBinName() : "");
            Map<String, Object> transferExtras = new HashMap<>();
            transferExtras.put("FromProduct", product);
            transferExtras.put("InitialSerial", serialInfo.getSerialNumber());
            ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras((Activity) context, SkuToSkuTransferActivity.class, transferExtras);
        }
        else
        {
            ToastMaker.success(context, "Found " + product.getSku());
        }
    }
}
