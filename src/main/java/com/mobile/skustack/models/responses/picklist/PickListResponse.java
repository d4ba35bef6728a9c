package com.mobile.skustack.models.responses.picklist;

import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Pick List Response, read from the SOAP web service's answer.
 */
public class PickListResponse extends PaginatedWebServiceResponse<PickListProduct>
{
    protected List<PickListProduct> products = new ArrayList<>();
    protected int pickListID;
    protected int totalQtyPicked;
    protected int totalQtyRequired;
    protected String title = "";

    public PickListResponse()
    {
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
                    listResults.add(new PickListProduct((SoapObject) list.getProperty(i)));
                }
            }
        }
        if (SoapUtils.hasProperty(obj, "Products")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Products");
            if (list != null) {
                this.products.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.products.add(new PickListProduct((SoapObject) list.getProperty(i)));
                }
            }
        }
        this.pickListID = SoapUtils.getPropertyAsInteger(obj, "PickListID", 0);
        this.totalQtyPicked = SoapUtils.getPropertyAsInteger(obj, "TotalQtyPicked", 0);
        this.totalQtyRequired = SoapUtils.getPropertyAsInteger(obj, "TotalQtyRequired", 0);
        this.title = SoapUtils.getPropertyAsString(obj, "Title", "");
    }

    public List<PickListProduct> getProducts()
    {
        return products;
    }

    public void setProducts(List<PickListProduct> products)
    {
        this.products = products;
    }

    public int getPickListID()
    {
        return pickListID;
    }

    public void setPickListID(int pickListID)
    {
        this.pickListID = pickListID;
    }

    public int getTotalQtyPicked()
    {
        return totalQtyPicked;
    }

    public void setTotalQtyPicked(int totalQtyPicked)
    {
        this.totalQtyPicked = totalQtyPicked;
    }

    public int getTotalQtyRequired()
    {
        return totalQtyRequired;
    }

    public void setTotalQtyRequired(int totalQtyRequired)
    {
        this.totalQtyRequired = totalQtyRequired;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * The product at the index, or null when the index is out of range.
     */
    public PickListProduct getProduct(int index)
    {
        List<PickListProduct> products = getListResults();
        return index >= 0 && index < products.size() ? products.get(index) : null;
    }

    /**
     * The first product whose SKU (or UPC) is the given one, or null.
     */
    public PickListProduct getProduct(String sku)
    {
        if (sku == null)
        {
            return null;
        }
        for (PickListProduct product : getListResults())
        {
            if (product != null && product.upcOrSkuEquals(sku))
            {
                return product;
            }
        }
        return null;
    }
}
