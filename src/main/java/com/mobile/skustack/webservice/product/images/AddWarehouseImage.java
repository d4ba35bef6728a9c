/*
 * Uploads one warehouse image through the AddWarehouseImage SOAP call, behind a loading dialog
 * that the back key and outside touches cannot cancel. A SoapObject reply is parsed into a
 * ProductImageWarehouse. A gallery screen adds it to its list. A share-intent screen instead opens
 * the product's images, using the ProductID request parameter.
 */
package com.mobile.skustack.webservice.product.images;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductImageGalleryActivity;
import com.mobile.skustack.activities.ShareIntentActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.images.ProductImageWarehouse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class AddWarehouseImage extends WebService {


    public AddWarehouseImage(Context context, Map<String, Object> params) {
        // Supplies an empty extras map so the three-argument constructor always receives one.
        this(context, params, new HashMap<String, Object>());
    }
    public AddWarehouseImage(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "AddWarehouseImage", params, extras);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.Adding_Image));
        // Outside touches and the back key can no longer cancel the shared indeterminate dialog,
        // so it stays up until the upload returns.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }



    @Override
    protected void parseResponse(Object obj) {


        if(obj instanceof SoapObject) {
            try {
                SoapObject soapObj = (SoapObject) obj;

                ProductImageWarehouse newPic = new ProductImageWarehouse(soapObj);

                if(getContext() instanceof ProductImageGalleryActivity) {
                    ProductImageGalleryActivity activity = (ProductImageGalleryActivity) getContext();


                    activity.addImageToList(newPic);
                }
                else if(getContext() instanceof ShareIntentActivity) {

                    // The parsed image is not used on this path; the ProductID request parameter,
                    // or an empty string if it is absent, selects which product's images to open.
                    String productID = getStringParam("ProductID", "");

                    WebServiceCaller.goToProductImages(getContext(), productID);
                }
            }
            catch(Exception ex) {
                // Any failure while parsing or updating the screen is logged and shown as an error
                // toast; a reply that is not a SoapObject shows nothing at all.
                Trace.printStackTrace(getClass(), ex);
                ToastMaker.error(getContext(), getContext().getString(R.string.Image_Not_Added_Error));
            }
        }

    }




}
