/*
 * Fetches a product's warehouse images and opens the image gallery. parseResponse copies each
 * entry of the reply's "WarehouseImages" list into a GetAllProductImagesResponse and stores it in
 * the ProductImageGalleryInstance singleton. The gallery launch then passes only the ProductID as
 * an extra. The store happens before the launch. When the gallery itself made the call, no new
 * gallery is started and the stored response is simply replaced.
 */
package com.mobile.skustack.webservice.product.images;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.activities.ProductImageGalleryActivity;
import com.mobile.skustack.activities.singletons.ProductImageGalleryInstance;
import com.mobile.skustack.models.products.images.ProductImageWarehouse;
import com.mobile.skustack.models.responses.product.images.GetAllProductImagesResponse;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the warehouse images of a product ("WarehouseImages" list) and opens the image gallery
 * with them.
 */
public class GetAllProductImages extends WebService
{
    public GetAllProductImages(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public GetAllProductImages(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "GetAllProductImages", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Fetching images");
    }

    @Override
    protected void parseResponse(Object response)
    {
        // A reply that is not a SoapObject ends here with no message, and the stored response is
        // left as it was.
        if (!(response instanceof SoapObject))
        {
            return;
        }
        SoapObject soapObject = (SoapObject) response;
        GetAllProductImagesResponse images = new GetAllProductImagesResponse();
        // A reply without the list still stores an empty response, so a previous product's images
        // are replaced rather than kept.
        if (SoapUtils.hasProperty(soapObject, "WarehouseImages"))
        {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(soapObject, "WarehouseImages");
            // The null check sits in the loop condition, so a missing list object gives zero
            // images instead of an exception.
            for (int i = 0; list != null && i < list.getPropertyCount(); i++)
            {
                images.getWarehouseImages().add(new ProductImageWarehouse((SoapObject) list.getProperty(i)));
            }
        }
        ProductImageGalleryInstance.getInstance().setResponse(images);

        // Only an Activity can start the gallery, and a call from the gallery does not stack a
        // second gallery on top.
        if (getContext() instanceof Activity && !(getContext() instanceof ProductImageGalleryActivity))
        {
            Map<String, Object> extras = new HashMap<>();
            extras.put("ProductID", getStringParam("ProductID"));
            ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras((Activity) getContext(), ProductImageGalleryActivity.class, extras);
        }
    }
}
