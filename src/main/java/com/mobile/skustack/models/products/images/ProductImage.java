/*
 * An empty Serializable type for a product image, with no fields or behaviour.
 */
package com.mobile.skustack.models.products.images;

import java.io.Serializable;

/**
 * Product Image.
 */
public class ProductImage implements Serializable
{
    public ProductImage()
    {
    }
}
