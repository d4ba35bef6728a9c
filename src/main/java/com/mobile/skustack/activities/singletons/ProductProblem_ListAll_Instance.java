/*
 * Holds one shared, lazily created product problem list response and exposes its products, with an
 * empty-list fallback when no response is set.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.problem.ProductFlagsListProduct;
import com.mobile.skustack.models.responses.product.flag.ProductProblem_ListAll_Response;

import java.util.LinkedList;

public class ProductProblem_ListAll_Instance
{
    private static ProductProblem_ListAll_Instance instance;
    private ProductProblem_ListAll_Response response = null;

    public static ProductProblem_ListAll_Instance getInstance()
    {
        if (instance == null) instance = new ProductProblem_ListAll_Instance();
        return instance;
    }

    public ProductProblem_ListAll_Response getResponse()
    {
        return response;
    }

    public void setResponse(ProductProblem_ListAll_Response response)
    {
        this.response = response;
    }

    public LinkedList<ProductFlagsListProduct> getProducts()
    {
        return this.response != null ? this.response.getProducts() : new LinkedList<ProductFlagsListProduct>();
    }

    /**
     * Writes into the current response. If no response is set, the NullPointerException is caught
     * and logged and the products are not stored, so setResponse must come first.
     */
    public void setProducts(LinkedList<ProductFlagsListProduct> products)
    {
        try
        {
            this.response.setProducts(products);
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(this.getClass(), e);
        }
    }
}
