/*
 * Uploads several warehouse images in one AddWarehouseImagesBulk SOAP call, behind a loading
 * dialog that the back key and outside touches cannot cancel. Each child of the SoapObject reply
 * becomes a ProductImageWarehouse. A gallery screen receives the whole list in a single call. A
 * share-intent screen instead opens the product's images, using the ProductID request parameter.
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
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class AddWarehouseImagesBulk extends WebService {


    public AddWarehouseImagesBulk(Context context, Map<String, Object> params) {
        // Supplies an empty extras map for callers that have no extras.
        this(context, params, new HashMap<String, Object>());
    }
    public AddWarehouseImagesBulk(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "AddWarehouseImagesBulk", params, extras);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.Adding_Images));
        // Blocks back-key and outside-touch cancellation so the dialog stays until the bulk upload
        // returns.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }



    @Override
    protected void parseResponse(Object obj) {


        if(obj instanceof SoapObject) {
            try {

                SoapObject soapObj = (SoapObject) obj;

                int propertyCount = soapObj.getPropertyCount();

                List<ProductImageWarehouse> imagesBulk = new ArrayList<ProductImageWarehouse>();

                // Each top-level property is treated as one image. For example, a reply with three
                // properties, one of which SoapUtils returns as null, yields a list of two images.
                for(int i = 0; i < propertyCount; i++) {

                    SoapObject soapImage = SoapUtils.getPropertyAsSoapObject(soapObj, i);

                    if(soapImage != null) {

                        ProductImageWarehouse image = new ProductImageWarehouse(soapImage);

                        imagesBulk.add(image);
                    }

                }


                // The list is handed over in one call, even when the reply had no usable children
                // and the list is empty.
                if(getContext() instanceof ProductImageGalleryActivity) {

                    ProductImageGalleryActivity activity = (ProductImageGalleryActivity) getContext();

                    activity.addImagesToListBulk(imagesBulk);

                }
                else if(getContext() instanceof ShareIntentActivity) {

                    // The parsed images are not used on this path; only the ProductID request
                    // parameter, defaulting to an empty string, picks the images screen to open.
                    String productID = getStringParam("ProductID", "");

                    WebServiceCaller.goToProductImages(getContext(), productID);
                }
            }
            catch(Exception ex) {
                // A parse failure on any single image aborts the whole batch before the gallery is
                // touched, so no partial list reaches it; the failure is logged and shown as an
                // error toast.
                Trace.printStackTrace(getClass(), ex);
                ToastMaker.error(getContext(), getContext().getString(R.string.Image_Not_Added_Error));
            }
        }

    }




}
