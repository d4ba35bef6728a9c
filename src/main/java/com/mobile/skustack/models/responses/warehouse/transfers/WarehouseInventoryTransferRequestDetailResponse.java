/*
 * Reads the detail of one warehouse inventory transfer request from a SOAP answer. After the
 * parent class parses its part, Items fills the inherited paged listResults, TransferRequest
 * becomes the request header, Products fills a separate products list, and three totals are read
 * as integers. getProduct indexes listResults, not products. A parse exception in the SOAP
 * constructor is logged through Trace and leaves later fields at their defaults.
 */
package com.mobile.skustack.models.responses.warehouse.transfers;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.WarehouseInventoryTransferRequestProduct;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Warehouse Inventory Transfer Request Detail Response, read from the SOAP web service's answer.
 */
public class WarehouseInventoryTransferRequestDetailResponse extends PaginatedWebServiceResponse<WarehouseInventoryTransferRequestProduct>
{
    /**
     * Stays null when the answer has no TransferRequest object.
     */
    private WarehouseInventoryTransferRequest transferRequest;
    /**
     * Separate from listResults and filled from Products, not Items; cleared only when Products is
     * present.
     */
    private List<WarehouseInventoryTransferRequestProduct> products = new ArrayList<>();
    private int totalProgress;
    private int totalQtyRequired;
    private int totalItems;

    public WarehouseInventoryTransferRequestDetailResponse()
    {
    }

    public WarehouseInventoryTransferRequestDetailResponse(SoapObject obj)
    {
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
                // Cleared only when Items is present, so an answer without it keeps the earlier
                // rows.
                listResults.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++)
                {
                    listResults.add(new WarehouseInventoryTransferRequestProduct((SoapObject) list.getProperty(i)));
                }
            }
        }
        if (SoapUtils.hasProperty(obj, "TransferRequest")) {
            SoapObject o = SoapUtils.getPropertyAsSoapObject(obj, "TransferRequest");
            if (o != null) {
                this.transferRequest = new WarehouseInventoryTransferRequest(o);
            }
        }
        if (SoapUtils.hasProperty(obj, "Products")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Products");
            if (list != null) {
                this.products.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.products.add(new WarehouseInventoryTransferRequestProduct((SoapObject) list.getProperty(i)));
                }
            }
        }
        // All three totals are reassigned on every parse, with 0 given as the fallback value.
        this.totalProgress = SoapUtils.getPropertyAsInteger(obj, "TotalProgress", 0);
        this.totalQtyRequired = SoapUtils.getPropertyAsInteger(obj, "TotalQtyRequired", 0);
        this.totalItems = SoapUtils.getPropertyAsInteger(obj, "TotalItems", 0);
    }

    public WarehouseInventoryTransferRequest getTransferRequest()
    {
        return transferRequest;
    }

    public List<WarehouseInventoryTransferRequestProduct> getProducts()
    {
        return products;
    }

    public int getTotalProgress()
    {
        return totalProgress;
    }

    public int getTotalQtyRequired()
    {
        return totalQtyRequired;
    }

    public int getTotalItems()
    {
        return totalItems;
    }

    /**
     * Lets a caller overwrite the parsed TotalItems; the next convertFromSOAP resets it from the
     * answer.
     */
    public void setTotalItems(int totalItems)
    {
        this.totalItems = totalItems;
    }

    public WarehouseInventoryTransferRequestProduct getProduct(int value)
    {
        List<WarehouseInventoryTransferRequestProduct> list = getListResults();
        // Indexes the paged listResults from Items: with 5 rows, getProduct(4) is the last one and
        // getProduct(5) is null.
        return value >= 0 && value < list.size() ? list.get(value) : null;
    }
}
