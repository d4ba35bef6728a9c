/*
 * Sets or clears a warehouse image's primary flag through the WarehouseImage_SetPrimary SOAP call,
 * behind a loading dialog that the back key and outside touches cannot cancel. A true boolean
 * reply shows a success toast. On a gallery screen it then updates that screen's response model
 * from the ID, IsPrimary and ProductID request parameters and refreshes the primary button and
 * adapter. A false reply or any exception shows an error toast instead.
 */
package com.mobile.skustack.webservice.product.images;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductImageGalleryActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class WarehouseImage_SetPrimary extends WebService {

    public WarehouseImage_SetPrimary(Context context, Map<String, Object> params) {
        this(context, params, new HashMap<String, Object>());
    }
    public WarehouseImage_SetPrimary(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "WarehouseImage_SetPrimary", params, extras);
    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog("");
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }



    @Override
    protected void parseResponse(Object obj) {

        if(obj instanceof SoapPrimitive) {

            try {

                SoapPrimitive sp = (SoapPrimitive) obj;


                boolean result = SoapUtils.convertPrimitiveToBool(sp);


                if(result) {

                    ToastMaker.success(getContext(), getContext().getString(R.string.chaned_primary_image));
                    ConsoleLogger.infoConsoleSpam(getClass(), "Changed primary image", 10);



                    // IsPrimary from the request tells which way the flag was changed, since the
                    // reply only reports success.
                    boolean isPrimary = getBooleanParam("IsPrimary");
                    long imageID;


                    if(getContext() instanceof ProductImageGalleryActivity) {
                        ProductImageGalleryActivity activity = (ProductImageGalleryActivity) getContext();

                        imageID = getLongParam("ID");

                        // Making an image primary goes through the response model together with
                        // the product ID, while clearing the flag touches only that one image.
                        if(isPrimary) {
                            String productID = getStringParam("ProductID");
                            activity.getResponse().setPrimaryProductImageWarehouse(imageID, productID);
                        }
                        else {
                            activity.getResponse().getProductImageWarehouse(imageID).setPrimary(false);
                        }

                        // The button state and adapter are refreshed after the model change so the
                        // screen shows the new primary state.
                        activity.setPrimaryButtonImageState();
                        activity.getAdapter().notifyDataSetChanged();
                    }
                }
                else {

                    ToastMaker.error(getContext(), getContext().getString(R.string.primary_image_unchanged));
                    ConsoleLogger.errorConsole(getClass(), "Failed to change primary image");
                }
            }
            catch(Exception ex) {

                // Any failure while converting the reply or updating the gallery is logged and
                // reported with its own message.
                Trace.printStackTrace(getClass(), ex);
                ToastMaker.error(getContext(), getContext().getString(R.string.primary_image_not_changed_successfully));
            }
        }


    }




}
