/*
 * Each row is made once with listeners that read the setting stored on its ViewHolder, and binding
 * only swaps that setting, so a recycled row writes to whichever setting it shows now. Binding
 * clears the holder's setting while it fills the widgets, so the listeners it triggers do nothing,
 * then sets it again at the end; title rows keep it null and so never write. Values are read from
 * Skustack.prefs by the setting's full name and written back through AppSettings.updateSetting.
 */
package com.mobile.skustack.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.models.settings.DynamicUserDeviceSetting;
import com.mobile.skustack.ui.listeners.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's device settings: a title row per category, and per setting its name with its value from the
 * prefs (the pref key is the setting's full name), as a check box or a text or number field by the setting's type.
 * A change goes to the app settings at once; a tap on a row toggles its check box and goes to the click listener.
 */
public class DynamicUserDeviceSettingsAdapter extends RecyclerView.Adapter<DynamicUserDeviceSettingsAdapter.ViewHolder>
{
    private final Context context;
    private final List<DynamicUserDeviceSetting> list;
    private final View.OnClickListener clickListener;

    public DynamicUserDeviceSettingsAdapter(Context context, List<DynamicUserDeviceSetting> list, View.OnClickListener clickListener)
    {
        this.context = context;
        // A null list is swapped for an empty one so getItemCount returns 0.
        this.list = list != null ? list : new ArrayList<DynamicUserDeviceSetting>();
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.dynamic_user_device_setting_row, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            // Only check-box rows toggle on a row tap; the toggle runs the check listener below,
            // so the new value is saved before clickListener is told.
            if (holder.checkBox.getVisibility() == View.VISIBLE)
            {
                holder.checkBox.toggle();
            }
            clickListener.onClick(v);
        });
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (holder.setting != null)
            {
                AppSettings.updateSetting(holder.setting.getFullName(), checked);
            }
        });
        holder.valueField.addTextChangedListener(new SimpleTextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                if (holder.setting == null)
                {
                    return;
                }
                // Number settings are saved only when the text parses as an int: "12" saves 12,
                // while "-" typed before a digit or "99999999999" leaves the stored value.
                if (holder.setting.getType() == DynamicUserDeviceSetting.SkustackDeviceSettingType.Number.getValue())
                {
                    try
                    {
                        AppSettings.updateSetting(holder.setting.getFullName(), Integer.parseInt(s.toString().trim()));
                    }
                    catch (NumberFormatException e)
                    {
                        // not a whole number (yet): the setting keeps its value
                    }
                }
                else
                {
                    // Any other type is saved as the raw text, untrimmed.
                    AppSettings.updateSetting(holder.setting.getFullName(), s.toString());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        DynamicUserDeviceSetting setting = list.get(position);
        // Unset while the row is filled, so filling it changes no setting.
        holder.setting = null;
        holder.textView.setText(setting.getDisplayName());
        holder.textView.setTypeface(null, setting.isTitle() ? Typeface.BOLD : Typeface.NORMAL);
        // Titles and settings without a full name read no value; otherwise the stored pref under
        // the full name is read, of whatever type it was saved as.
        Object value = setting.isTitle() || setting.getFullName() == null ? null : Skustack.prefs.getAll().get(setting.getFullName());
        boolean isCheckBox = setting.getType() == DynamicUserDeviceSetting.SkustackDeviceSettingType.CheckBox.getValue();
        holder.checkBox.setVisibility(!setting.isTitle() && isCheckBox ? View.VISIBLE : View.GONE);
        // Only a stored Boolean true checks the box; a missing value or one of another type leaves
        // it unchecked.
        holder.checkBox.setChecked(Boolean.TRUE.equals(value));
        holder.valueField.setVisibility(!setting.isTitle() && !isCheckBox ? View.VISIBLE : View.GONE);
        holder.valueField.setInputType(setting.getType() == DynamicUserDeviceSetting.SkustackDeviceSettingType.Number.getValue()
                ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        // A stored number 5 shows as "5"; this setText runs the text watcher, which does nothing
        // because the holder's setting is still null.
        holder.valueField.setText(value == null ? "" : String.valueOf(value));
        // Set last, after all widgets are filled, so only later user edits reach AppSettings.
        holder.setting = setting.isTitle() ? null : setting;
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    public DynamicUserDeviceSetting getItem(int position)
    {
        return list.get(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        final TextView textView;
        final CheckBox checkBox;
        final EditText valueField;
        /**
         * The setting this row shows, or null for a title or while binding; the listeners act only
         * when it is set.
         */
        DynamicUserDeviceSetting setting;

        ViewHolder(View view)
        {
            super(view);
            textView = view.findViewById(R.id.settingNameView);
            checkBox = view.findViewById(R.id.settingCheckBox);
            valueField = view.findViewById(R.id.settingValueField);
        }
    }
}
