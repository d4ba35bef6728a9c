package com.mobile.skustack.activities.settings.listeners;

import android.widget.CompoundButton;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.utils.ConsoleLogger;

/**
 * Saves a settings check box: the box's tag is the key of the boolean app setting.
 */
public class SettingsCheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        Object tag = buttonView.getTag();
        if (tag instanceof String)
        {
            Skustack.postAppSettingBooleanPref((String) tag, isChecked);
        }
        else
        {
            ConsoleLogger.errorConsole(getClass(), "The check box has no setting key as its tag");
        }
    }
}
