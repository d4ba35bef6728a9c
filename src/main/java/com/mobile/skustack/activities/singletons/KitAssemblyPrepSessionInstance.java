/*
 * Shares one kit assembly prep session between screens: the session-details response, the adapter
 * showing its items and the current KitAssemblyMode, which starts as Pick. Getters read through
 * the response and return 0, an empty string, null or 0L when none is set.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.enums.KitAssemblyMode;
import com.mobile.skustack.models.kit.KitAssemblyPrepItem;
import com.mobile.skustack.models.responses.kit.KitAssemblyPrepSessionGetDetailsResponse;

import java.util.List;

public class KitAssemblyPrepSessionInstance
{
    private static KitAssemblyPrepSessionInstance instance;
    public static KitAssemblyPrepSessionInstance getInstance()
    {
        if(instance == null)
        {
            instance = new KitAssemblyPrepSessionInstance();
        }
        return instance;
    }
    public static void clear()
    {
        // Discards the whole instance, so the next getInstance builds a new one with the mode back
        // at Pick and no response or adapter; code still holding the old reference keeps using the
        // old object.
        instance = null;
    }
    /**
     * Static, and checks the instance itself, not whether a response has been loaded.
     */
    public static boolean isNull() { return instance == null; }

    private KitAssemblyMode mode = KitAssemblyMode.Pick;
    private KitAssemblyPrepSessionGetDetailsResponse response;

    public int getQtyToCreate()
    {
        // Reports the number of kits the session holds.
        if(response != null)
            return response.getQtyOfKits();
        else
            return 0;
    }
    public String getKitParentProductID()
    {
        if(response != null)
            return response.getKitParentProductID();
        else
            return "";
    }
    public List<KitAssemblyPrepItem> getItems()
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

    public void setResponse(KitAssemblyPrepSessionGetDetailsResponse response)
    {
        this.response = response;
    }
    public KitAssemblyPrepSessionGetDetailsResponse getResponse()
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
