/*
 * Holds one page of a flagged-products listing. convertFromSOAP reads the page number, page count
 * and total flag count, then turns each non-null row of the Items node into a
 * ProductFlagsListProduct. The problem type filter and the resolved-flag count are not read from
 * the response; they start at All and 0 and change only through setters. decrementTotalFlags lets
 * callers lower the total, and toString dumps the page counters and each product's SKU and
 * open-flag count.
 */
package com.mobile.skustack.models.responses.product.flag;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.problem.ProductFlagsListProduct;
import com.mobile.skustack.models.products.problem.ProductProblem;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.utils.ToStringBuilder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class ProductProblem_ListAll_Response implements ISoapConvertable
{

    private LinkedList<ProductFlagsListProduct> products;

    private int currentPage;
    private int totalPages;
    /**
     * Comes from the response but can drift afterwards through decrementTotalFlags or
     * setTotalFlags.
     */
    private int totalFlags;
    private int totalFlagsResolved;
    private ProductProblem.ProductProblemTypeID problemTypeFilter;

    public ProductProblem_ListAll_Response()
    {
        products = new LinkedList<>();

        // A default on the client side that conversion never changes.
        problemTypeFilter = ProductProblem.ProductProblemTypeID.All;
    }

    public ProductProblem_ListAll_Response(SoapObject soapObject)
    {
        this();
        try
        {
            convertFromSOAP(soapObject);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }


    /**
     * Subtracts the given number from the total flag count.
     * @param value the number of flag items to remove
     */
    public void decrementTotalFlags(final int value)
    {
        // There is no lower bound. With totalFlags 5, decrementTotalFlags(2) leaves 3 and
        // decrementTotalFlags(7) leaves -2, while a negative value raises the total.
        totalFlags -= value;
    }

    @Override
    public String toString()
    {
        // HashMap gives no fixed key order, so the printed order of fields and products can vary.
        // totalFlagsResolved and the filter are left out.
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("totalPages", totalPages);
        map.put("totalFlags", totalFlags);

        int index = 0;
        for(ProductFlagsListProduct product : products)
        {
            // Each product becomes a nested node under a key built from its position, such as
            // ProductFlagsListProduct0 or ProductFlagsListProduct1, and its ProductID entry holds
            // the SKU from getSku().
            ToStringBuilder.ToStringNode node = new ToStringBuilder.ToStringNode("");
            node.map.put("ProductID", product.getSku());
            node.map.put("TotalOpenFlags", product.getTotalOpenFlags());
            map.put("ProductFlagsListProduct" + (index++), node);
        }
        return (new ToStringBuilder().toString(getClass(), map));
    }

    @Override
    public void convertFromSOAP(SoapObject soapObject)
    {
        this.currentPage = SoapUtils.getPropertyAsInteger(soapObject, "CurrentPage", getClass());
        this.totalPages = SoapUtils.getPropertyAsInteger(soapObject, "TotalPages", getClass());
        this.totalFlags = SoapUtils.getPropertyAsInteger(soapObject, "TotalFlags", getClass());

        // Rows are appended to the existing list, so a second conversion on the same object would
        // add them again.
        if(SoapUtils.hasProperty(soapObject, "Items"))
        {
            SoapObject soItems = SoapUtils.getPropertyAsSoapObject(soapObject, "Items", getClass());
            int numRows = soItems.getPropertyCount();
            for(int i=0; i<numRows; i++)
            {
                SoapObject so = SoapUtils.getPropertyAsSoapObject(soItems, i, getClass());
                // Null rows are skipped, so products can hold fewer entries than numRows.
                if(so != null)
                {
                    ProductFlagsListProduct product = new ProductFlagsListProduct(so);
                    products.add(product);
                }
            }
        }
        else
        {
            // A missing Items node is logged but not thrown. The page counters already read stay
            // set, and products is left as it was, which is empty for a new object.
            Trace.logErrorAndErrorConsole(Skustack.getContext(), "ProductProblem_ListAll_Response.convertFromSOAP(SoapObject soapObject): "
                + "SoapUtils.hasProperty(soapObject, Items) == false. We could not find the Items node of this response object...each 'item' signifies 1 row in the SQL response, and 1 row on the Android UI listview.");
        }
    }

    public ProductProblem.ProductProblemTypeID getProblemTypeFilter()
    {
        return problemTypeFilter;
    }

    public void setProblemTypeFilter(ProductProblem.ProductProblemTypeID problemTypeFilter)
    {
        this.problemTypeFilter = problemTypeFilter;
    }

    public LinkedList<ProductFlagsListProduct> getProducts()
    {
        return products;
    }

    public void setProducts(LinkedList<ProductFlagsListProduct> products)
    {
        this.products = products;
    }

    public int getCurrentPage()
    {
        return currentPage;
    }

    public void setCurrentPage(int currentPage)
    {
        this.currentPage = currentPage;
    }

    public int getTotalPages()
    {
        return totalPages;
    }

    public void setTotalPages(int totalPages)
    {
        this.totalPages = totalPages;
    }

    public int getTotalFlags()
    {
        return totalFlags;
    }

    public void setTotalFlags(int totalFlags)
    {
        this.totalFlags = totalFlags;
    }

    public int getTotalFlagsResolved()
    {
        return totalFlagsResolved;
    }

    public void setTotalFlagsResolved(int totalFlagsResolved)
    {
        this.totalFlagsResolved = totalFlagsResolved;
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }
}
