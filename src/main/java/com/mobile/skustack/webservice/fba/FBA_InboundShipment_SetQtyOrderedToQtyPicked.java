/*
 * Calls the FBA_InboundShipment_SetQtyOrderedToQtyPicked service for one product and, when the
 * server answers true, makes the local pick list agree by setting that product's required quantity
 * to its picked quantity. The product comes from extras under KEY_Extra_Product. onPreExecute
 * blocks the screen with a non-cancelable loading dialog, and parseResponse shows the result and
 * refreshes the pick activity's list and progress bar.
 */
package com.mobile.skustack.webservice.fba;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentsPickActivityInstance;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class FBA_InboundShipment_SetQtyOrderedToQtyPicked extends WebService
{
    /**
     * Extras key for the FBAInboundShipmentProduct whose SKU is reported and looked up after a
     * success.
     */
    public static final String KEY_Extra_Product = "Product";
    public static final String KEY_FbaShipmentID = "FBAShipmentID";
    public static final String KEY_ProductID = "ProductID";


    public FBA_InboundShipment_SetQtyOrderedToQtyPicked(Context context, Map<String, Object> params,
                                              Map<String, Object> extras)
    {
        super(context,
                "FBA_InboundShipment_SetQtyOrderedToQtyPicked",
                params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        initLoadingDialog(getContext().getString(R.string.setting_qty_to_be_picked));

        MaterialDialogManager.indeterminateProgressDialog
                .setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog
                .setCancelable(false);
    }



    @Override
    protected void parseResponse(Object result)
    {

        // Only a SoapPrimitive that converts to true does anything; false, null or any other type
        // shows no message.
        if (result != null && result instanceof SoapPrimitive)
        {

            boolean success = SoapUtils.convertPrimitiveToBool((SoapPrimitive) result);

            if (success)
            {
                // The product extra must be present: a null product throws on getSku() below,
                // outside the try.
                FBAInboundShipmentProduct product = extras.containsKey(KEY_Extra_Product) ? (FBAInboundShipmentProduct) extras.get(KEY_Extra_Product) : null;

                ToastMaker.success(getContext(), getContext().getString(R.string.successfully_set_qty_to_be_picked) + product.getSku() + ".");
                Trace.logResponseSuccess(getContext(), "Successfully set the qty picked to the qty ordered for product " + product.getSku() + ".");

                try
                {
                    Context notifiedContext = getContext();

                    if (notifiedContext instanceof FBAInboundShipmentsPickActivity)
                    {
                        FBAInboundShipmentsPickActivity activity = (FBAInboundShipmentsPickActivity) notifiedContext;
                        FBAInboundShipmentsPickActivityInstance.getInstance().getResponse();
                        // Looks up the pick-list row by SKU in the activity singleton and sets
                        // required to picked, so 7 picked of 10 required becomes 7 of 7; the
                        // adapter and progress bar are then redrawn.
                        PickListProduct plProduct = FBAInboundShipmentsPickActivityInstance.getInstance().getProduct(product.getSku());
                        plProduct.setQtyRequired(plProduct.getQtyPicked());

                        activity.getAdapter().notifyDataSetChanged();
                        activity.updateProgressBar();
                    }
                }
                catch (Exception e)
                {
                    // A failed local update is only logged; the server change and the success
                    // toast stand.
                    Trace.printStackTrace(getClass(), e, "Failed to set the qty ordered locally to match the server side update we just made.");
                }


            }// end of if() affirmative response from server

        }// end of if() response object is SoapPrimitive

    }




}// END of FBA_InboundShipment_SetQtyOrderedToQtyPicked
