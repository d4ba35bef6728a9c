/*
 * Lists the 4D scale devices for the current team and lets the user mark one as the default.
 * onCreate fetches devices straight away if an API key is saved for the team, or first requests a
 * key from the login details, with Scale4DApiCaller given this activity. setDevices, getDevices,
 * finishInit and setNoScalesFound are public so results can be fed back, and finishInit reads the
 * devices field, so setDevices must be called before it. While a default scale is set, it is held
 * in defaultScale and kept out of the shared devices list, and its serial number is stored under
 * the Scale4DSerialDefault pref.
 */
package com.mobile.skustack.activities.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.adapters.Scale4DRecyclerViewAdapter;
import com.mobile.skustack.constants.SettingsPrefs;
import com.mobile.skustack.helpers.SupportActionBarHelper;
import com.mobile.skustack.models.scale4d.Device;
import com.mobile.skustack.retrofit.api.Scale4DApiCaller;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.Scale4DUtils;

import java.util.List;

/*
 Loads the 4D scale devices for the current team and lets the user pick a default scale.
 If no API key is saved for the team, one is requested with the current user's team name, username and password.
 The serial number of the selected default scale is saved in shared prefs and the scale is taken out of the list.
 */
public class Scale4DSettingsActivity
        extends CommonActivity
        implements SettingsPrefs, Scale4DRecyclerViewAdapter.ItemClickListener{

    Scale4DRecyclerViewAdapter adapter;
    LinearLayout selectScaleLayout;
    TextView noScalesTextView;
    /**
     * The same list object is handed to the adapter; this class adds and removes devices in it and
     * then calls notifyDataSetChanged.
     */
    private List<Device> devices;
    /**
     * The device shown in the default panel; it is null when no default is set.
     */
    Device defaultScale;
    LinearLayout defaultScaleLayout;
    ImageView defaultScaleIsActiveImageView;
    TextView defaultScaleSerialNumberTextView;
    ImageView removeDefaultScaleButton;
    private String apiKeyToUse = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_4dscale);
        SupportActionBarHelper.init(this);
        selectScaleLayout = (LinearLayout) findViewById(R.id.selectScaleLayout);
        noScalesTextView = (TextView) findViewById(R.id.noScalesTextView);

        // An empty string means no key is saved for this team. Only whether a key exists is
        // logged, never the key itself.
        final String apiKeyFromPref = Scale4DUtils.getApiKeyForCurrentTeam();
        ConsoleLogger.infoConsole(getClass(), "Scale4DSettingsActivity > apiKeyFromPref is set: " + !"".equals(apiKeyFromPref));
        if("".equals(apiKeyFromPref)) {
            getAPIKeyFromLoginInfo();
        } else {
            getDevices(apiKeyFromPref);
        }
        ConsoleLogger.infoConsole(getClass(), "got api key and devices");

    }

    @Override
    public void onItemClick(View view, int position) {
        // The position refers to the current list, which leaves out the default scale.
        ConsoleLogger.infoConsole(getClass(), "You clicked " + adapter.getItem(position).scaleInfoMeta.getSerialNumber() + " on row number " + position);
        setDefaultScale(adapter.getItem(position));
    }

    private void getAPIKeyFromLoginInfo() {
        ConsoleLogger.infoConsole(getClass(), "getApiKeyFromLoginInfo");
        Scale4DApiCaller.getInstance().getApiKey(
                this,
                CurrentUser.getInstance().getTeamName(),
                CurrentUser.getInstance().getUsername(),
                CurrentUser.getInstance().getPassword()
        );
        ConsoleLogger.infoConsole(getClass(), "came back from get api web service");
    }

    public void getDevices(String ApiKey) {
        ConsoleLogger.infoConsole(getClass(), "getDevices");
        // The key is passed with a "Bearer " prefix, the usual form of a bearer token value.
        Scale4DApiCaller.getInstance().getDevices(this, "Bearer " + ApiKey);
    }

    public void finishInit(){
        ConsoleLogger.infoConsole(getClass(), "finishInit method called");
        ConsoleLogger.infoConsole(getClass(), "list of devices size: " + (devices == null ? 0 : devices.size()));
        // With a null or empty list only the no-scales message is shown, and the default-scale
        // views stay unbound, so setDefaultScale and removeDefaultScale must not run in that
        // state.
        if (devices == null || devices.size() == 0) {
            ConsoleLogger.infoConsole(getClass(), "no devices found");
            setNoScalesFound();
            return;
        } else {
            noScalesTextView.setVisibility(View.GONE);
            selectScaleLayout.setVisibility(View.VISIBLE);
            // The list and default-panel views are bound here rather than in onCreate, so they
            // exist only once finishInit reaches this branch.
            RecyclerView scalesRecyclerView = findViewById(R.id.scalesRecyclerView);
            scalesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new Scale4DRecyclerViewAdapter(this, devices);
            adapter.setClickListener(this);
            scalesRecyclerView.setAdapter(adapter);


            defaultScaleLayout = findViewById(R.id.defaultScaleLayout);
            defaultScaleIsActiveImageView = findViewById(R.id.defaultScaleIsActiveImageView);
            defaultScaleSerialNumberTextView = findViewById(R.id.defaultScaleSerialNumberTextView);
            removeDefaultScaleButton = findViewById(R.id.removeDefaultScaleButton);
            defaultScaleLayout.setVisibility(View.GONE);
            removeDefaultScaleButton.setOnClickListener(v -> {
                removeDefaultScale();
            });

            // An empty result means no default is saved. The match ignores case, and a saved
            // serial that is in no listed device shows nothing and leaves the pref unchanged.
            String defaultScaleSerial = Scale4DUtils.checkIfDefaultScaleIsSet();

            ConsoleLogger.infoConsole(getClass(), "defaultScaleSerial from prefs: " + defaultScaleSerial);
            if(!defaultScaleSerial.equalsIgnoreCase("")) {
                //if a default scale has been found, and the list of devices is not null, loop through and set the matching device
                //to the defaultscale member, and hide it from the list so it's not single out
                if (!CollectionUtils.isEmpty(devices)) {
                    for (Device device : devices) {
                        if (device.scaleInfoMeta.getSerialNumber().equalsIgnoreCase(defaultScaleSerial)) {
                            setDefaultScale(device);
                            // The loop stops at the first match, because setDefaultScale removes
                            // that device from the list being iterated.
                            break;
                        }
                    }
                }
            }else {
                ConsoleLogger.infoConsole(getClass(), "no default scale found from shared prefs");
            }
        }
    }

    public void setDevices(List<Device> devices){
        this.devices = devices;
    }

    /**
     * Choosing a new default first puts the old one back. Example: with [A,B,C] and default A the
     * list is [B,C]; clicking C re-adds A to give [B,C,A], then removes C to give [B,A].
     */
    private void setDefaultScale(Device scale) {
        //if a default scale has been found, then we want to reset everything
        if (defaultScale != null) {
            removeDefaultScale();
        }

        //then set up with the new default scale selection
        defaultScale = scale;
        defaultScaleSerialNumberTextView.setText(scale.scaleInfoMeta.getSerialNumber());
        // The tint shows the scale's active state: green when active, gray otherwise.
        if (scale.getIsActive()) {
            defaultScaleIsActiveImageView.setColorFilter(getResources().getColor(R.color.greenMedium));
        } else {
            defaultScaleIsActiveImageView.setColorFilter(getResources().getColor(R.color.gray));
        }
        defaultScaleLayout.setVisibility(View.VISIBLE);
        // This serial is what finishInit later matches to restore the default.
        Skustack.postPref("Scale4DSerialDefault", scale.scaleInfoMeta.getSerialNumber());

        // remove(Object) finds the device because it is the same object taken from this list.
        devices.remove(scale);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the pref, appends the default back to the end of the list, clears defaultScale and
     * hides the panel; it relies on defaultScale being set.
     */
    private void removeDefaultScale(){
        ConsoleLogger.infoConsole(getClass(), "removeDefaultScale called");
        Skustack.postPref("Scale4DSerialDefault", "");

        ConsoleLogger.infoConsole(getClass(), "before removing, devices.size: " + devices.size());
        //add the device back to the list so it can be selected again
        Device device = new Device();
        device = defaultScale;
        devices.add(device);
        adapter.notifyDataSetChanged();

        ConsoleLogger.infoConsole(getClass(), "after removing, devices.size: " + devices.size());

        defaultScale = null;
        defaultScaleLayout.setVisibility(View.GONE);
    }

    /**
     * Swaps the scale list for the no-scales message.
     */
    public void setNoScalesFound() {
        ConsoleLogger.infoConsole(getClass(), "setNoScalesFound method called");
        selectScaleLayout.setVisibility(View.GONE);
        noScalesTextView.setVisibility(View.VISIBLE);
    }
}
