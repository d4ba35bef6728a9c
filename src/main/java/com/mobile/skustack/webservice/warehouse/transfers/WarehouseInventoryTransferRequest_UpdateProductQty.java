/*
 * Sends a new required quantity for one product in a transfer request and mirrors a successful
 * change in the details screen. The reply is a boolean. On true, the quantity dialog singleton is
 * cleared and the product, matched by the TransferRequestProductID parameter, gets its new total.
 * When the new quantity is 0, that product is instead removed from the request's product list. The
 * screen's adapter is then told the data changed. A false reply only shows an error toast and logs
 * it.
 */
package com.mobile.skustack.webservice.warehouse.transfers;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestDetailsActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.WarehouseInventoryTransferRequestProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class WarehouseInventoryTransferRequest_UpdateProductQty
        extends WebService {

    /**
     * Keys for callers building the parameter map; parseResponse itself reads
     * TransferRequestProductID and NewQtyRequired instead.
     */
    public final static String KEY_QtyToMove = "QtyToMove";
    public final static String KEY_productToAdd = "productToAdd";

    public WarehouseInventoryTransferRequest_UpdateProductQty(Context context,
            Map<String, Object> writeableParamList)
    {
        this(context, writeableParamList, new HashMap<String, Object>());
    }

    public WarehouseInventoryTransferRequest_UpdateProductQty(Context context,
            Map<String, Object> writeableParamList,
            Map<String, Object> copyParamList) {
        super(context, "WarehouseInventoryTransferRequest_UpdateProductQty", writeableParamList, copyParamList);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.updating_product_qty));
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(Object response) {
        if (response instanceof SoapPrimitive) {
            SoapPrimitive soapPrimitive = (SoapPrimitive) response;
            try {
                // Any exception while converting the reply or updating the screen, including from
                // the activity calls, is caught below and only its stack trace is printed.
                boolean result = SoapUtils.convertPrimitiveToBool(soapPrimitive);
                if (result) {
                    // Cleared only on a true reply; a false reply leaves it untouched.
                    ProductProgressQtyDialogInstance.clear();
                    // the id of the respective product
                    int id = getIntParam("TransferRequestProductID", -1);
                    // the qty that the user wants to SET this product to
                    int newQtyRequired = getIntParam("NewQtyRequired", -1);

                    if(getContext() instanceof WarehouseInventoryTransferRequestDetailsActivity)
                    {
                        WarehouseInventoryTransferRequestDetailsActivity activity =
                                (WarehouseInventoryTransferRequestDetailsActivity) getContext();

                        // Both parameters default to -1 when absent, and a negative quantity
                        // matches neither branch, so the list is left as is and only
                        // notifyDataSetChanged runs. Example: NewQtyRequired 5 for id 42 sets
                        // product 42's total to 5, highlights its row and shows the updated
                        // message ending in 5.
                        if(newQtyRequired > 0) {
                            for (WarehouseInventoryTransferRequestProduct product :
                                    activity.getTransferRequest().getProducts())
                            {
                                // find the product the user just changed the qty for
                                if(product.getId() == id) {
                                    product.setTotalQty(newQtyRequired);
                                    activity.highlightRow(product);
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(getContext().getString(R.string.product_qty_updated));
                                    stringBuilder.append(newQtyRequired);
                                    ToastMaker.success(getContext(), stringBuilder.toString());
                                    Trace.logResponseSuccess(getContext(), stringBuilder.toString());
                                    // only the first match is updated
                                    break;
                                }
                            }
                        } else if(newQtyRequired == 0) {

                            // find the index of the product in the list
                            // that has the respective id
                            int indexToRemove = -1;
                            // A quantity of 0 removes the product: this loop finds the first index
                            // whose id matches, scanning by index so that the position can be
                            // passed to remove.
                            for(int i = 0; i < activity.getTransferRequest().getProducts().size(); i++) {
                                if(activity.getTransferRequest().getProducts().get(i).getId() == id) {
                                    indexToRemove = i;
                                    // break out of loop
                                    break;
                                }
                            }

                            // If no product has the id, the list is unchanged and only an error is
                            // logged; no toast is shown.
                            if(indexToRemove != -1) {
                                // remove the product with transferRequestProductID=#
                                activity.getTransferRequest().getProducts().remove(indexToRemove);
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(getContext().getString(R.string.product_removed_from_transfer_request));
                                ToastMaker.success(getContext(), stringBuilder.toString());
                                Trace.logResponseSuccess(getContext(), stringBuilder.toString());
                            } else {
                                Trace.logError(getContext(),
                                        "Failed to update the UI. " +
                                                "indexToRemove = -1. " +
                                                "We didn't find a matching product with the same transferRequestProductID in the list!");
                            }
                        }
                    }
                    // Runs after the update path, after the removal path and also when nothing
                    // matched, so the list view is refreshed whenever the reply is true and the
                    // context is the details screen.
                    if(getContext() instanceof WarehouseInventoryTransferRequestDetailsActivity) {
                        ((WarehouseInventoryTransferRequestDetailsActivity) getContext()).notifyDataSetChanged();
                    }
                } else {
                    ToastMaker.error(getContext(), getContext().getString(R.string.product_qty_not_updated));
                    Trace.logResponseError(getContext(), "Failed to update product quantity!");
                }
            } catch (Exception e) {
                Trace.printStackTrace(getClass(), e);
            }
        }
    }

}
