/*
 * Wraps a warehouse transfer request's products as a pick list.
 */
package com.mobile.skustack.models.responses.warehouse.transfers;

import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;

import java.util.LinkedList;

/**
 * Warehouse Inventory Transfer Pick Response.
 */
public class WarehouseInventoryTransferPickResponse extends PickListResponse
{
    //!ctors
    public WarehouseInventoryTransferPickResponse()
    {
    }

    /**
     * The transfer request's products as a pick list.
     */
    public WarehouseInventoryTransferPickResponse(WarehouseInventoryTransferRequest request)
    {
        // A null request or product list skips the copy, leaving the parent's list as it is.
        if (request != null && request.getProducts() != null)
        {
            // Copied into a new LinkedList, so adding or removing here leaves the request's own
            // list as it is.
            setListResults(new LinkedList<PickListProduct>(request.getProducts()));
        }
    }
}
