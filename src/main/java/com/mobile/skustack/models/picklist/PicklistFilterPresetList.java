/*
 * Keeps the user's pick list filter presets in one lazily created instance returned by
 * getInstance. Callers can change its list in place or replace it with
 * setPicklistFilterPresetList.
 */
package com.mobile.skustack.models.picklist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picklist Filter Preset List.
 */
public class PicklistFilterPresetList implements Serializable
{
    private List<PickListFilterPreset> picklistFilterPresetList = new ArrayList<>();

    public PicklistFilterPresetList()
    {
    }

    public List<PickListFilterPreset> getPicklistFilterPresetList()
    {
        return picklistFilterPresetList;
    }

    public void setPicklistFilterPresetList(List<PickListFilterPreset> picklistFilterPresetList)
    {
        this.picklistFilterPresetList = picklistFilterPresetList;
    }

    private static PicklistFilterPresetList instance;

    /**
     * The one instance, kept for the session.
     */
    public static PicklistFilterPresetList getInstance()
    {
        // Created on the first call and kept in a static field, so the same instance lasts as long
        // as the class stays loaded.
        if (instance == null)
        {
            instance = new PicklistFilterPresetList();
        }
        return instance;
    }
}
