/*
 * Shares the state of picking a kit work order by component: the pick-by-component response, the
 * adapter showing its bulk items and a KitAssemblyMode that starts as Pick. Getters read through
 * the response and fall back to 0, an empty string, null or 0L when none is set. The static clear
 * throws away the whole instance rather than only the response.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.enums.KitAssemblyMode;
import com.mobile.skustack.models.kit.KitAssemblyPrepBulkItem;
import com.mobile.skustack.models.responses.kit.KitAssemblyGetWorkOrderPickByComponentResponse;

import java.util.List;

public class KitAssemblyPrepSessionPickByComponentActivityInstance
{
    private static KitAssemblyPrepSessionPickByComponentActivityInstance instance;
    public static KitAssemblyPrepSessionPickByComponentActivityInstance getInstance()
    {
        if(instance == null)
        {
            instance = new KitAssemblyPrepSessionPickByComponentActivityInstance();
        }
        return instance;
    }
    public static void clear()
    {
        // After this, getInstance returns a new object with no response or adapter and the mode
        // reset to Pick.
        instance = null;
    }
    /**
     * True only before the first getInstance or after clear, whether or not a response was ever
     * set.
     */
    public static boolean isNull() { return instance == null; }

    private KitAssemblyMode mode = KitAssemblyMode.Pick;
    private KitAssemblyGetWorkOrderPickByComponentResponse response;




    public int getQtyToCreate()
    {
        if(response != null)
            return response.getQtyOfKits();
        else
            return 0;
    }
    public String getKitParentProductIDs()
    {
        if(response != null)
            return response.getKitParentProductIDs();
        else
            return "";
    }
    public List<KitAssemblyPrepBulkItem> getItems()
    {
        if(response != null)
            return response.getItems();
        else
            return null;
    }
    public long getStartedBy()
    {
        if(response != null)
            return response.getStartedBy();
        else
            return 0L;
    }

    public void setResponse(KitAssemblyGetWorkOrderPickByComponentResponse response)
    {
        this.response = response;
    }
    public KitAssemblyGetWorkOrderPickByComponentResponse getResponse()
    {
        return this.response;
    }
    private BaseAdapter adapter;
    public BaseAdapter getAdapter()
    {
        return this.adapter;
    }

    public void setAdapter(BaseAdapter adapter)
    {
        this.adapter = adapter;
    }
    public KitAssemblyMode getMode()
    {
        return this.mode;
    }

    public void setMode(KitAssemblyMode mode)
    {
        this.mode = mode;
    }
}
