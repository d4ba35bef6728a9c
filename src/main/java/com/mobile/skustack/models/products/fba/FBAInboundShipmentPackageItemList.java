package com.mobile.skustack.models.products.fba;

import com.mobile.skustack.models.fba.FBAInboundShipmentPackageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The package lines of an FBA inbound shipment product that a pick fills.
 */
public class FBAInboundShipmentPackageItemList extends ArrayList<FBAInboundShipmentPackageItem>
{
    public FBAInboundShipmentPackageItemList()
    {
        super();
    }

    /**
     * The lines as the pick call sends them: comma-separated "ItemIDList", "QtyPickedList" (what is
     * picked so far) and "QtyToPickList" (what this pick adds to each line), in list order.
     */
    public Map<String, Object> getInfoMap()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        StringBuilder ids = new StringBuilder();
        StringBuilder picked = new StringBuilder();
        StringBuilder toPick = new StringBuilder();
        for (FBAInboundShipmentPackageItem item : this)
        {
            if (ids.length() > 0)
            {
                ids.append(",");
                picked.append(",");
                toPick.append(",");
            }
            ids.append(item.getShipmentPackageItemID());
            picked.append(item.getQtyPrepared());
            toPick.append(item.getQtyToPick());
        }
        map.put("ItemIDList", ids.toString());
        map.put("QtyPickedList", picked.toString());
        map.put("QtyToPickList", toPick.toString());
        return map;
    }

    /**
     * Sets the prepared qty of the matching line (same package item ID) to the given line's.
     */
    public void updateQtyPrepared(FBAInboundShipmentPackageItem updated)
    {
        if (updated == null)
        {
            return;
        }
        for (FBAInboundShipmentPackageItem item : this)
        {
            if (item.getShipmentPackageItemID() == updated.getShipmentPackageItemID())
            {
                item.setQtyPrepared(updated.getQtyPrepared());
            }
        }
    }
}
