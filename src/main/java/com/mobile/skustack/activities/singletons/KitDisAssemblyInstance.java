/*
 * Keeps the kit disassembly details-and-items response and the BaseAdapter listing its items in
 * one shared instance, created the first time it is asked for. Each getter reads through the
 * response and falls back to 0, an empty string or null when none is stored. clearData empties
 * only the response, so the instance and adapter survive between disassemblies.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.models.kit.KitItemForDisAssembly;
import com.mobile.skustack.models.responses.kit.KitDisAssembly_GetDetailsAndItems_Response;

import java.util.List;

public class KitDisAssemblyInstance
{
    private static KitDisAssemblyInstance instance;
    public static KitDisAssemblyInstance getInstance()
    {
        if(instance == null)
        {
            instance = new KitDisAssemblyInstance();
        }
        return instance;
    }
    private KitDisAssembly_GetDetailsAndItems_Response response;

    public void clearData()
    {
        // Only the response is cleared; the adapter remains set.
        setResponse(null);
    }
    public boolean isNull()
    {
        // True before the first setResponse and after clearData.
        return response == null;
    }


    public int getQtyToDisassemble()
    {
        if(response != null)
            return response.getQtyToDisassemble();
        else
            return 0;
    }
    public String getKitParentID()
    {
        if(response != null)
            return response.getKitParentID();
        else
            return "";
    }
    public List<KitItemForDisAssembly> getItems()
    {
        if(response != null)
            return response.getItems();
        else
            return null;
    }
    public int getDisassemblyUserID()
    {
        if(response != null)
            return response.getDisassemblyUserID();
        else
            return 0;
    }

    public void setResponse(KitDisAssembly_GetDetailsAndItems_Response response)
    {
        this.response = response;
    }
    public KitDisAssembly_GetDetailsAndItems_Response getResponse()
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
