package com.mobile.skustack.models.responses.picklist;

import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Pick List Response, read from the SOAP web service's answer.
 */
public class PickListResponse extends PaginatedWebServiceResponse<PickListProduct>
{
    protected int pickListID;
    protected int totalQtyPicked;
    protected int totalQtyRequired;
    protected String title = "";

    public PickListResponse()
    {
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

    /**
     * Reads the paging, the totals and the rows ("Items", or "Products" when there is no
     * "Items"); the rows are the paged list itself.
     */
    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        super.convertFromSOAP(obj);
        SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, SoapUtils.hasProperty(obj, "Items") ? "Items" : "Products");
        if (list != null)
        {
            listResults.clear();
            for (int i = 0, n = list.getPropertyCount(); i < n; i++)
            {
                Object child = list.getProperty(i);
                if (child instanceof SoapObject)
                {
                    listResults.add(newRow((SoapObject) child));
                }
            }
        }
        this.pickListID = SoapUtils.getPropertyAsInteger(obj, "PickListID", 0);
        this.totalQtyPicked = SoapUtils.getPropertyAsInteger(obj, "TotalQtyPicked", 0);
        this.totalQtyRequired = SoapUtils.getPropertyAsInteger(obj, "TotalQtyRequired", 0);
        this.title = SoapUtils.getPropertyAsString(obj, "Title", "");
    }

    /**
     * One row of the list. A response whose rows are of another kind reads them as that kind.
     */
    protected PickListProduct newRow(SoapObject row)
    {
        return new PickListProduct(row);
    }

    /**
     * The rows; the same list as getListResults().
     */
    public List<PickListProduct> getProducts()
    {
        return getListResults();
    }

    public void setProducts(List<PickListProduct> products)
    {
        setListResults(products);
    }
}
