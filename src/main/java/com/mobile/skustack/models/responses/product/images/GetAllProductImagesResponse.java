package com.mobile.skustack.models.responses.product.images;

import com.mobile.skustack.models.products.images.ProductImage;
import com.mobile.skustack.models.products.images.ProductImageWarehouse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Get All Product Images Response.
 */
public class GetAllProductImagesResponse implements Serializable
{
    private List<ProductImageWarehouse> warehouseImages = new ArrayList<>();
    private List<ProductImage> images = new ArrayList<>();

    public GetAllProductImagesResponse()
    {
    }

    public List<ProductImageWarehouse> getWarehouseImages()
    {
        return warehouseImages;
    }

    public List<ProductImage> getImages()
    {
        return images;
    }

    /**
     * The warehouse image with the given ID, or null.
     */
    public ProductImageWarehouse getProductImageWarehouse(long imageID)
    {
        for (ProductImageWarehouse image : warehouseImages)
        {
            if (image.getId() == imageID)
            {
                return image;
            }
        }
        return null;
    }

    /**
     * Makes the image with the given ID the product's only primary warehouse image.
     */
    public void setPrimaryProductImageWarehouse(long imageID, String productID)
    {
        for (ProductImageWarehouse image : warehouseImages)
        {
            image.setPrimary(image.getId() == imageID);
        }
    }
}
