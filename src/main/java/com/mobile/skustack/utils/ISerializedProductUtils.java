/*
 * Keeps a serialized product's serial list in step with a quantity change. It reads the serials
 * array stored in an audit data map and adds those serials to the product's list or removes them
 * from it, depending on the sign of the quantity difference.
 */
package com.mobile.skustack.utils;

import com.mobile.skustack.interfaces.ISerializedProduct;
import com.mobile.skustack.log.Trace;

import java.util.Map;

public class ISerializedProductUtils
{
    public static void updateProductSerialsArray(ISerializedProduct product, int previousQty_minus_newQty, Map<String, Object> auditDataMap)
    {
        // Reads the array stored under the key "serials".
        updateProductSerialsArray(product, previousQty_minus_newQty, auditDataMap, "serials");
    }

    /**
     * The third argument is the previous quantity minus the new quantity. For example, going from
     * 5 to 3 gives 2, so the serials are added; going from 3 to 5 gives -2, and a difference of 0
     * also falls into the removal branch.
     */
    public static void updateProductSerialsArray(ISerializedProduct product, int previousQty_minus_newQty, Map<String, Object> auditDataMap, String auditDataMapKeyValue)
    {
        String[] serials = null;

        // The entry is used only if it is actually a String[]; a missing key or a value of another
        // type leaves serials null, and nothing changes.
        if (auditDataMap.containsKey(auditDataMapKeyValue) && auditDataMap.get(auditDataMapKeyValue) instanceof String[])
            serials = (String[]) auditDataMap.get(auditDataMapKeyValue);

        // An empty array also changes nothing, so both branches below always have at least one
        // serial to apply.
        if (serials != null && serials.length > 0)
        {
            if (previousQty_minus_newQty > 0)
            {
                // adds serials when parts are being picked
                try
                {
                    // The array is converted to a List before it is passed to addAll; any failure,
                    // such as a null serial list on the product, is logged and the list is left as
                    // it was.
                    product.getSerials().addAll(CollectionConversion.arrayToStringList(serials));
                } catch (Exception e)
                {
                    Trace.printStackTrace(ISerializedProductUtils.class, e, "Failed to add serials picked to the ISerializedProduct serials list");
                }
            } else
            {
                // removes serials when parts are being unpicked
                try
                {
                    // removeAll takes out every list element equal to any of the given serials.
                    product.getSerials().removeAll(CollectionConversion.arrayToStringList(serials));
                } catch (Exception e)
                {
                    Trace.printStackTrace(ISerializedProductUtils.class, e, "Failed to remove serials unpicked from the ISerializedProduct serials list");
                }

            }
        }
    }
}
