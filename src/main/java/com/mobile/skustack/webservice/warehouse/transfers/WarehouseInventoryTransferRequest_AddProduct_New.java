/*
 * Asks the web service to add a product to a warehouse inventory transfer request, and on a
 * SoapObject response builds the new request line for the details screen. The constructor reads
 * the product to add from the extras and the quantity from the params. parseResponse copies that
 * product into a new WarehouseInventoryTransferRequestProduct and sets its total qty to the
 * requested quantity. It then fills in the ID, source and destination warehouse quantities, logo
 * and bin suggestions from the response, and passes the line to
 * WarehouseInventoryTransferRequestDetailsActivity.addProduct. From any other context it shows an
 * error toast, and a response that is not a SoapObject is not handled here.
 */
package com.mobile.skustack.webservice.warehouse.transfers;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestDetailsActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.WarehouseInventoryTransferRequestProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.IntegerUtils;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WarehouseInventoryTransferRequest_AddProduct_New extends WebService {

    /**
     * KEY_productToAdd is read from the extras map and KEY_QtyToMove from the params map.
     */
    public static final String KEY_productToAdd = "productToAdd";
    public static final String KEY_QtyToMove = "QtyToMove";

    private final Product productToAdd;
    private int qtyToAdd;

    /**
     * Passes an empty extras map, so with this constructor no product is supplied under
     * KEY_productToAdd.
     */
    public WarehouseInventoryTransferRequest_AddProduct_New(Context context, Map<String, Object> params) {
        this(context, params, new HashMap<String, Object>());
    }

    public WarehouseInventoryTransferRequest_AddProduct_New(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "WarehouseInventoryTransferRequest_AddProduct_New", params, extras);

        this.productToAdd = (Product) getExtra(KEY_productToAdd, null);
        // The 0 is the value used when the params hold no QtyToMove entry.
        this.qtyToAdd = getIntParam(KEY_QtyToMove, 0);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // With both flags false, neither a touch outside nor the back key closes the dialog, so
        // the screen stays blocked while the call runs.
        initLoadingDialog(getContext().getString(R.string.adding_product_to_request));
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(Object response) {
        if(response instanceof SoapObject) {

            SoapObject result = (SoapObject) response;

            if(getContext() instanceof WarehouseInventoryTransferRequestDetailsActivity) {
                //clear the singleton so nothing from the last request is displayed
                ProductProgressQtyDialogInstance.clear();

                // The new line starts as a copy of the passed product, then the steps below
                // overwrite its total qty, ID, logo and warehouse quantities with the requested
                // qty and the values from the response.
                WarehouseInventoryTransferRequestProduct witprToAdd = new WarehouseInventoryTransferRequestProduct();

                //copy the data from the existing product obj
                witprToAdd.copy(productToAdd);

                witprToAdd.setTotalQty(qtyToAdd);

                ConsoleLogger.infoConsole(getClass(), "witpr.isRequireSerialScan = " + witprToAdd.isRequireSerialScan());

                int fromWarehouseQty, toWarehouseQty;
                // FromWarehouseQty and ToWarehouseQty are the stock in the source and destination
                // warehouses, stored on the line as original and destination qty.
                fromWarehouseQty = IntegerUtils.parseInt(result.getPropertyAsString("FromWarehouseQty"));
                toWarehouseQty = IntegerUtils.parseInt(result.getPropertyAsString("ToWarehouseQty"));

                int id = 0;
                id = SoapUtils.getPropertyAsInteger(result, "ID");

                witprToAdd.setId(id); //the ID returned by the web service method

                if(result.hasProperty("LogoBytes")) {
                    witprToAdd.setLogoBase64(result.getPropertyAsString("LogoBytes"));
                } else {
                    //we copied the other product -- we don't need
                    //to retrieve the products image again
                    witprToAdd.setLogoBase64(productToAdd.getLogoBase64());
                }

                witprToAdd.setOriginalWarehouseQty(fromWarehouseQty);
                witprToAdd.setDestinationWarehouseQty(toWarehouseQty);

                witprToAdd.populatePredeterminedBinSuggestions(result);

                ((WarehouseInventoryTransferRequestDetailsActivity) getContext()).addProduct(witprToAdd);

            } else {
                ToastMaker.error(getContext(), getContext().getString(R.string.add_product_error));
            }
        }
    }
}
