package com.mobile.skustack.models.kit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The kit assembly prep lines a bulk component pick fills.
 */
public class KitAssemblyPrepItemList extends ArrayList<KitAssemblyPrepItem>
{
    public KitAssemblyPrepItemList()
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
        for (KitAssemblyPrepItem item : this)
        {
            if (ids.length() > 0)
            {
                ids.append(",");
                picked.append(",");
                toPick.append(",");
            }
            ids.append(item.getId());
            picked.append(item.getQtyPicked());
            toPick.append(item.getQtyPickedPending());
        }
        map.put("ItemIDList", ids.toString());
        map.put("QtyPickedList", picked.toString());
        map.put("QtyToPickList", toPick.toString());
        return map;
    }

    /**
     * Sets the picked qty of the matching line (same prep item ID) to the given line's.
     */
    public void updateQtyPicked(KitAssemblyPrepItem updated)
    {
        if (updated == null)
        {
            return;
        }
        for (KitAssemblyPrepItem item : this)
        {
            if (item.getId() == updated.getId())
            {
                item.setQtyPicked(updated.getQtyPicked());
            }
        }
    }
}
