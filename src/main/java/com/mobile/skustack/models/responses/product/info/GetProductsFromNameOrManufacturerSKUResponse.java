/*
 * Reads a paged product reply. The base class reads its part, each Items child becomes a Product
 * in listResults, and two more properties fill the ProductIdentifier string and the NumOfProducts
 * count.
 */
package com.mobile.skustack.models.responses.product.info;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Get Products From Name Or Manufacturer SKU Response, read from the SOAP web service's answer.
 */
public class GetProductsFromNameOrManufacturerSKUResponse extends PaginatedWebServiceResponse<Product>
{
    /**
     * Empty string, not null, when the reply has no ProductIdentifier, since both the field
     * default and the fallback in convertFromSOAP are empty.
     */
    private String productIdentifier = "";
    private int numOfProducts;

    public GetProductsFromNameOrManufacturerSKUResponse()
    {
    }

    public GetProductsFromNameOrManufacturerSKUResponse(SoapObject obj)
    {
        // Exceptions are logged. If Items fails partway, productIdentifier and numOfProducts are
        // never read and keep their defaults.
        try
        {
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        super.convertFromSOAP(obj);
        if (SoapUtils.hasProperty(obj, "Items"))
        {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Items");
            if (list != null)
            {
                listResults.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++)
                {
                    listResults.add(new Product((SoapObject) list.getProperty(i)));
                }
            }
        }
        this.productIdentifier = SoapUtils.getPropertyAsString(obj, "ProductIdentifier", "");
        // Read from its own property, not from the size of listResults, so it can differ from the
        // number of products on this page.
        this.numOfProducts = SoapUtils.getPropertyAsInteger(obj, "NumOfProducts", 0);
    }

    public String getProductIdentifier()
    {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier)
    {
        this.productIdentifier = productIdentifier;
    }

    public int getNumOfProducts()
    {
        return numOfProducts;
    }

    public void setNumOfProducts(int numOfProducts)
    {
        this.numOfProducts = numOfProducts;
    }
}
