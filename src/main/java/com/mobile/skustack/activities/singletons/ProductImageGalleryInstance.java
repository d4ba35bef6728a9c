/*
 * Holds one shared product image response for the gallery, with list getters that return an empty
 * list instead of null. The constructor starts with an empty response, so isNull() is false from
 * creation until clear() sets the response to null. clear() keeps the shared object itself, unlike
 * the static clear() in the other holders.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.products.images.ProductImage;
import com.mobile.skustack.models.products.images.ProductImageWarehouse;
import com.mobile.skustack.models.responses.product.images.GetAllProductImagesResponse;

import java.util.ArrayList;
import java.util.List;

public class ProductImageGalleryInstance
{
    private static ProductImageGalleryInstance instance = null;
    private GetAllProductImagesResponse response;

    public static ProductImageGalleryInstance getInstance()
    {
        if(instance == null)
            instance = new ProductImageGalleryInstance();
        return instance;
    }

    public void clear()
    {
        this.response = null;
    }

    public boolean isNull()
    {
        return this.response == null;
    }

    public List<ProductImageWarehouse> getWarehouseImages()
    {
        return this.response != null ? this.response.getWarehouseImages() : new ArrayList<ProductImageWarehouse>();
    }

    public List<ProductImage> getImages()
    {
        return this.response != null ? this.response.getImages() : new ArrayList<ProductImage>();
    }

    public GetAllProductImagesResponse getResponse()
    {
        return response;
    }

    public void setResponse(GetAllProductImagesResponse response)
    {
        this.response = response;
    }

    /**
     * Public, so extra instances can exist alongside the shared one returned by getInstance().
     */
    public ProductImageGalleryInstance()
    {
        response = new GetAllProductImagesResponse();
    }
}
