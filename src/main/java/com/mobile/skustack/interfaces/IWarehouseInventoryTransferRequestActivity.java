package com.mobile.skustack.interfaces;

import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;

/**
 * A screen working on one warehouse inventory transfer request.
 */
public interface IWarehouseInventoryTransferRequestActivity {
    WarehouseInventoryTransferRequest getTransferRequest();
}
