/*
 * Keeps the kit-details result for kit assembly and its BaseAdapter in one shared instance,
 * created the first time it is asked for. Each getter reads through the stored result and falls
 * back to 0, an empty string or null when none is stored, so screens can read before a result
 * arrives or after clearData.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.models.kit.KitParent;
import com.mobile.skustack.models.responses.kit.KitPrepareGetKitDetailsResult;

public class KitAssemblyInstance
{
    private static KitAssemblyInstance instance;
    public static KitAssemblyInstance getInstance()
    {
        if(instance == null)
        {
            instance = new KitAssemblyInstance();
        }
        return instance;
    }
    private KitPrepareGetKitDetailsResult response;

    public void clearData()
    {
        // Clears only the result; the instance and its adapter stay in place.
        setResponse(null);
    }
    public boolean isNull()
    {
        return response == null;
    }

    public int getQtyToCreate()
    {
        if(response != null)
            return response.getQtyToCreate();
        else
            return 0;
    }
    public String getKitParentProductID()
    {
        // Returns the kit parent SKU from the result, with an empty string when no result is
        // stored.
        if(response != null)
            return response.getKitParentSku();
        else
            return "";
    }
    public KitParent getKitParent()
    {
        if(response != null)
            return response.getKitParent();
        else return null;
    }
    public int getAssemblyUserID()
    {
        if(response != null)
            return response.getAssemblyUserID();
        else
            return 0;
    }


    public void setResponse(KitPrepareGetKitDetailsResult response)
    {
        this.response = response;
    }
    public KitPrepareGetKitDetailsResult getResponse()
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
}
