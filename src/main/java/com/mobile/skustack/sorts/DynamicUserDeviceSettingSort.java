/*
 * Orders settings by their category's enum ordinal, then by display name through
 * AlphabeticalSorter, which ignores case and puts null names first.
 */
package com.mobile.skustack.sorts;

import com.mobile.skustack.models.settings.DynamicUserDeviceSetting;

import java.util.Comparator;

/**
 * Sorts device settings by category, then by display name.
 */
public class DynamicUserDeviceSettingSort implements Comparator<DynamicUserDeviceSetting> {

    @Override
    public int compare(DynamicUserDeviceSetting s1, DynamicUserDeviceSetting s2) {
        // A null category maps to -1, which is below every ordinal, so settings without a category
        // come before all others.
        int c1 = (s1.getCategory() != null) ? s1.getCategory().ordinal() : -1;
        int c2 = (s2.getCategory() != null) ? s2.getCategory().ordinal() : -1;
        int result = Integer.compare(c1, c2);
        if (result == 0) {
            result = new AlphabeticalSorter().compare(s1.getDisplayName(), s2.getDisplayName());
        }
        return result;
    }
}
