/*
 * Deletes a warehouse image through the WarehouseImage_Delete SOAP call, behind a loading dialog
 * that the back key and outside touches cannot cancel. The reply is a SoapPrimitive read as a
 * boolean. True shows a success toast and, on a gallery screen, removes the image whose ID was
 * sent in the request. False shows a failure toast and leaves the list unchanged.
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

public class WarehouseImage_Delete extends WebService {

    public WarehouseImage_Delete(Context context, Map<String, Object> params) {
        this(context, params, new HashMap<String, Object>());
    }
    public WarehouseImage_Delete(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "WarehouseImage_Delete", params, extras);
    }




    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.deleting_image));
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        // The back key and outside touches cannot cancel the dialog while the delete runs.
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }



    @Override
    protected void parseResponse(Object obj) {


        // Only a primitive reply is handled; any other type produces no toast and no list change.
        if(obj instanceof SoapPrimitive) {

            try {

                SoapPrimitive sp = (SoapPrimitive) obj;


                boolean result = SoapUtils.convertPrimitiveToBool(sp);



                if(result) {


                    ToastMaker.success(getContext(), getContext().getString(R.string.deleted_image));
                    ConsoleLogger.infoConsoleSpam(getClass(), "Deleted image.", 10);




                    if(getContext() instanceof ProductImageGalleryActivity) {
                        ProductImageGalleryActivity activity = (ProductImageGalleryActivity) getContext();

                        // The image is identified by the ID request parameter rather than by the
                        // reply, which carries only the success flag.
                        long id = getLongParam("ID");

                        activity.deleteImageFromList(id);
                    }
                }
                else {
                    ToastMaker.error(getContext(), getContext().getString(R.string.image_not_deleted));
                    ConsoleLogger.errorConsole(getClass(), "Failed to delete image");
                }
            }
            catch(Exception ex) {
                // A failure while converting the reply or updating the list gets its own message,
                // separate from the plain false result above.
                Trace.printStackTrace(getClass(), ex);
                ToastMaker.error(getContext(), getContext().getString(R.string.image_not_deleted_successfully));
            }
        }


    }




}
