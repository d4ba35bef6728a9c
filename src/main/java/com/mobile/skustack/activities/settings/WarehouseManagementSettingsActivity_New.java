/*
 * Shows the current user's dynamic device settings grouped under generated category title rows,
 * with a search box that filters them. getListItems builds the display list from CurrentUser's
 * settings; if it is empty on create, the screen fetches an access token, then the user settings,
 * and builds the adapter only once settings arrive. Search callbacks refill the list passed to the
 * adapter in place and notify it. Back press fetches a token and sends every shared preference to
 * the device-settings sync endpoint, and a one-time background trace of settings runs when the
 * activity is finishing or destroyed.
 */
package com.mobile.skustack.activities.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.adapters.DynamicUserDeviceSettingsAdapter;
import com.mobile.skustack.fragments.WHM_Fragment;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.settings.DynamicUserDeviceSetting;
import com.mobile.skustack.retrofit.api.calls.DeltaTokenAPICall;
import com.mobile.skustack.retrofit.api.calls.GetUserSettingsAPICall;
import com.mobile.skustack.sorts.DynamicUserDeviceSettingSort;
import com.mobile.skustack.ui.item_decoration.DividerItemVerticalBasicStringList;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.CreateTicket.APIService;
import com.mobile.skustack.webservice.devices.UpdateDeviceSettingsRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WarehouseManagementSettingsActivity_New extends CommonActivity implements SearchView.OnQueryTextListener
{

    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Refilled in place by the search callbacks, but replaced outright by onCreate and by a
     * successful settings load, each of which then builds a new adapter.
     */
    protected List<DynamicUserDeviceSetting> list = new ArrayList<>();
    protected FloatingActionButton fab;
    private LinearLayout noSettingsLayout;
    /**
     * Set before the trace task starts so isFinishing and onDestroy together launch it at most
     * once, even though isFinishing can be asked many times.
     */
    private boolean tracedSettings;

    /**
     * Any caller asking whether the activity is finishing can trigger the settings trace the first
     * time the answer is true; exceptions from starting it are logged and the answer is still
     * returned.
     */
    @Override
    public boolean isFinishing()
    {
        final boolean finishing = super.isFinishing();
        if(finishing)
        {
            try
            {
                if(!this.tracedSettings)
                {
                    this.tracedSettings = true;
                    new TraceSettingsTask().execute();
                }
            }
            catch(Exception e)
            {
                Trace.printStackTrace(this.getClass(), e, "Failed to trace settings on isFinishing()");
            }
        }
        return finishing;
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            if(!this.tracedSettings)
            {
                this.tracedSettings = true;
                new TraceSettingsTask().execute();
            }
        }
        catch(Exception e)
        {
            Trace.printStackTrace(this.getClass(), e, "Failed to trace settings on onDestroy()");
        }
        super.onDestroy();
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Submitting drops any filter and shows the full rebuilt list, scrolled to the top.
        this.list.clear();
        this.list.addAll(getListItems());
        if(adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
        this.recyclerView.scrollToPosition(0);
        return true;
    }


    /**
     * Keeps settings whose display name contains the query case-insensitively, and for each match
     * with a parentId above 0 also adds the setting in the same list whose id equals that
     * parentId. For example, query "lab" matching child 7 with parent 3 returns both, even when
     * parent 3's name does not match. contains checks keep a parent shared by several matches from
     * being added twice, and the final sort decides where parents end up relative to children.
     * Title rows built by getListItems are filtered like any other entry.
     */
    private static List<DynamicUserDeviceSetting> filter(
            List<DynamicUserDeviceSetting> settings,
            String query
    )
    {
        ConsoleLogger.infoConsole(WarehouseManagementSettingsActivity_New.class, "filter");

        final int originalSize = settings.size();
        ConsoleLogger.infoConsole(WarehouseManagementSettingsActivity_New.class, "original settings.size: " + originalSize);
        query = query.toLowerCase();// converting to lowercase for case-insensitive comparison

        final List<DynamicUserDeviceSetting> filteredSettingsList = new ArrayList<>();


        for(DynamicUserDeviceSetting setting : settings)
        {
            if(setting.getDisplayName().toLowerCase().contains(query) == true)
            {
                if(!filteredSettingsList.contains(setting))
                {
                    // We found a matching entry, add it to the filtered list.
                    filteredSettingsList.add(setting);
                }

                //if our setting is within the result but has a parent attached lets include the parent so we know what category we are in
                if(setting.getParentId() > 0)
                {
                    for(DynamicUserDeviceSetting subsetting : settings)
                    {
                        if(subsetting.getId() == setting.getParentId())
                        {
                            if(!filteredSettingsList.contains(subsetting))
                            {
                                // We found this entry's parent, they should be included in the list as well.
                                filteredSettingsList.add(subsetting);
                            }
                        }

                    }
                }
            }
        }

        final int filteredSize = filteredSettingsList.size();
        ConsoleLogger.infoConsole(WarehouseManagementSettingsActivity_New.class, "filtered settings list size: " + filteredSize);
        // Without this sort, parents would sit after the child that pulled them in.
        Collections.sort(filteredSettingsList, new DynamicUserDeviceSettingSort());
        return filteredSettingsList;
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        ConsoleLogger.infoConsole(this.getClass(), "onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.activity_warehouse_management_settings_activity, menu);
        ConsoleLogger.infoConsole(this.getClass(), "inflated menu");
        // Get the search menu.
        final MenuItem searchMenu = menu.findItem(R.id.action_search);
        ConsoleLogger.infoConsole(this.getClass(), "got menu item");


        // Get SearchView object.
        final SearchView searchView = (SearchView) searchMenu.getActionView();
        ConsoleLogger.infoConsole(this.getClass(), "got search view");


        if(searchView == null)
        {
            ConsoleLogger.infoConsole(this.getClass(), "searchview is null");
        }
        else
        {
            ConsoleLogger.infoConsole(this.getClass(), "searchview is NOT null");
        }
        // Set on query text listener.
        searchView.setOnQueryTextListener(this);

        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whm_settings);


        this.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        noSettingsLayout = findViewById(R.id.noSettingsLayout);

        // get rid of the extra space on the left by removing the
        // inset between toolbar and navigation button
        mToolbar.setContentInsetStartWithNavigation(0);

        // Set the support action bar to this toolbar.
        setSupportActionBar(this.mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mSwipeRefreshLayout = (SwipeRefreshLayout)
                findViewById(R.id.swipeRefreshLayout);

        fab = (FloatingActionButton) findViewById(R.id.fab);


        mSwipeRefreshLayout.setEnabled(false);
        fab.hide();


        this.setTitle(getString(R.string.WH_Management));

        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.addItemDecoration(new DividerItemVerticalBasicStringList(this));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        // The list comes from settings already held by CurrentUser; when empty, loading goes over
        // the network, and the adapter stays null until settings arrive, which is why the search
        // callbacks check for a null adapter.
        this.list = getListItems();
        if(list.isEmpty())
        {
            retryGetSettings();
        }
        else
        {
            if(noSettingsLayout != null)
            {
                noSettingsLayout.setVisibility(View.INVISIBLE);
            }
            initRecyclerViewAdapter();
        }
    }

    /**
     * Starts the token-then-settings chain; every failure along it only shows the empty-state
     * layout.
     */
    private void retryGetSettings()
    {
        ConsoleLogger.infoConsole(this.getClass(), "retryGetSettings called!");

        getAccessToken();
    }

    /**
     * Returns Void so it can be passed as the success function to DeltaTokenAPICall.getToken. On
     * success the list is rebuilt from CurrentUser through getListItems, not from the settings
     * argument, and a new adapter is set.
     */
    private Void getDynamicUserDeviceSettings(String accessToken)
    {
        GetUserSettingsAPICall.getUserSettings(
                accessToken,
                settings -> {
                    if(settings.isEmpty())
                    {
                        if(noSettingsLayout != null)
                            noSettingsLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        this.list = getListItems();
                        initRecyclerViewAdapter();
                    }
                    return null;
                },
                () -> {
                    if(noSettingsLayout != null)
                        noSettingsLayout.setVisibility(View.VISIBLE);
                    return null;
                }
        );

        return null;
    }

    /**
     * Token failure shows the empty-state layout; the null check matches the one in onCreate.
     */
    private void getAccessToken()
    {
        DeltaTokenAPICall.getToken(
                this::getDynamicUserDeviceSettings,
                () -> {
                    if(noSettingsLayout != null)
                        noSettingsLayout.setVisibility(View.VISIBLE);
                    return null;
                }
        );
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        ConsoleLogger.infoConsole(this.getClass(), "onQueryTextChange");
        ConsoleLogger.infoConsole(this.getClass(), "newText: " + newText);
        // Each keystroke starts again from the full list, so typing "pri" then deleting to "pr"
        // filters all settings again rather than the earlier result. An empty query leaves the
        // full list; filter returns a new list, so clearing this.list before copying its result in
        // is needed.
        this.list.clear();
        this.list.addAll(getListItems());
        if(!newText.isEmpty())
        {
            final List<DynamicUserDeviceSetting> filteredSettingsList = filter(this.list, newText);
            ConsoleLogger.infoConsole(this.getClass(), "filteredSettingsList.size: " + filteredSettingsList.size());
            this.list.clear();
            this.list.addAll(filteredSettingsList);
        }
        if(this.adapter != null)
        {
            this.adapter.notifyDataSetChanged();
        }
        this.recyclerView.scrollToPosition(0);
        return true;
    }

    /**
     * A new adapter with its own click listener replaces any earlier one each time settings load.
     */
    protected void initRecyclerViewAdapter()
    {
        this.adapter = new DynamicUserDeviceSettingsAdapter(
                this, this.list, new DynamicUserDeviceSettingClickListener());
        this.recyclerView.setAdapter((DynamicUserDeviceSettingsAdapter) this.adapter);
    }


    @Override
    public void onBackPressed()
    {
        // The token and sync calls run asynchronously and super.onBackPressed follows at once, so
        // the response usually arrives after this activity has finished; the callbacks therefore
        // use Skustack.getContext() for their toasts.
        getTokenAndUpdateSettings();
        super.onBackPressed();
    }

    /**
     * A token failure is ignored without any message, and no settings are sent.
     */
    private void getTokenAndUpdateSettings()
    {
        DeltaTokenAPICall.getToken(
                this::updateSettings,
                () -> null
        );
    }

    /**
     * The request carries the user and client IDs from CurrentUser and every entry returned by
     * Skustack.prefs.getAll(), not only the settings shown on this screen.
     */
    private Void updateSettings(String accessToken)
    {
        UpdateDeviceSettingsRequest updateDeviceSettingsRequest = new UpdateDeviceSettingsRequest();
        updateDeviceSettingsRequest.setUserID(CurrentUser.getInstance().getUserID());
        updateDeviceSettingsRequest.setClientId(CurrentUser.getInstance().getClientID());

        Map pref = Skustack.prefs.getAll();
        ConsoleLogger.infoConsole(this.getClass(), "pref.size =" + pref.size());

        updateDeviceSettingsRequest.setSettings(pref);

        APIService.Factory.create().syncDeviceSettings(accessToken,
                updateDeviceSettingsRequest).enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response)
            {
                ConsoleLogger.infoConsole(this.getClass(), "Updating Device Settings On Response");
                if(response.isSuccessful())
                {
                    Toast.makeText(Skustack.getContext(), "Settings updated", Toast.LENGTH_SHORT).show();
                    // After a successful sync, the work-order button in WHM_Fragment, if it
                    // exists, is shown or hidden according to
                    // AppSettings.isAllowUnlockWorkOrder().
                    if(WHM_Fragment.getCreateWOBtn() != null)
                        WHM_Fragment.getCreateWOBtn().setVisibility(AppSettings.isAllowUnlockWorkOrder() ? View.VISIBLE : View.GONE);

                }
                else
                {
                    Log.e("LOG", "Unable to update settings, response code: " + response.code());
                    Toast.makeText(Skustack.getContext(), "Unable to update settings.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t)
            {
                Log.e("LOG", "Unable to submit post to API.");
                Log.e("LOG", t.toString());
                Toast.makeText(Skustack.getContext(), "Unable to update settings.", Toast.LENGTH_SHORT).show();
            }
        });

        return null;
    }

    /**
     * Every row click reaches this method through DynamicUserDeviceSettingClickListener, but here
     * it does nothing; a subclass can override it.
     */
    protected void onRowClicked(final View v, int position)
    {
    }

    /**
     * Builds a synthetic header row for one category: marked as a title, named from the category
     * enum's toString, with the CheckBox type value.
     */
    private DynamicUserDeviceSetting getTitleSetting(int currentCategory)
    {

        final DynamicUserDeviceSetting titleSetting = new DynamicUserDeviceSetting();

        titleSetting.setIsTitle(true);
        titleSetting.setDisplayName(DynamicUserDeviceSetting.SkustackDeviceSettingCategories.fromValue(currentCategory).toString());
        titleSetting.setCategory(currentCategory);
        titleSetting.setType(DynamicUserDeviceSetting.SkustackDeviceSettingType.CheckBox.getValue());
        return titleSetting;
    }

    /**
     * Walks CurrentUser's settings in their given order, skipping those with a null category, and
     * inserts a title row each time a setting's category value exceeds the current one, raising
     * the current category by one. For categories 0, 0, 1, 2 this gives title 0, two settings,
     * title 1, a setting, title 2, a setting. Each setting's children follow it straight away, and
     * a result holding only the first title is returned as an empty list.
     */
    protected List<DynamicUserDeviceSetting> getListItems()
    {
        final List<DynamicUserDeviceSetting> dynamicUserDeviceSettingList = new ArrayList<>();

        int currentCategory = 0;
        dynamicUserDeviceSettingList.add(getTitleSetting(currentCategory));

        ConsoleLogger.infoConsole(this.getClass(), "dynamicUserDeviceSettingList.size() = " + dynamicUserDeviceSettingList.size());

        final List<DynamicUserDeviceSetting> userDeviceSettings = CurrentUser.getInstance().getDynamicUserDeviceSettingList();

        for(DynamicUserDeviceSetting val : userDeviceSettings)
        {
            if(val.getCategory() != null)
            {
                if(val.getCategory().getValue() > currentCategory)
                {
                    currentCategory++;
                    dynamicUserDeviceSettingList.add(getTitleSetting(currentCategory));
                }

                dynamicUserDeviceSettingList.add(val);

                if(!val.getChilds().isEmpty())
                    dynamicUserDeviceSettingList.addAll(val.getChilds());
            }
        }

        ConsoleLogger.infoConsole(this.getClass(), "dynamicUserDeviceSettingList.size() = " + dynamicUserDeviceSettingList.size());

        // Only the first title entry means there are no settings
        if(dynamicUserDeviceSettingList.size() <= 1)
        {
            return new ArrayList<>();
        }
        else
        {
            return dynamicUserDeviceSettingList;
        }
    }

    /**
     * Runs Trace.traceSettings off the main thread; started only through the tracedSettings guard.
     */
    private class TraceSettingsTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids)
        {
            Trace.traceSettings(WarehouseManagementSettingsActivity_New.this);
            return null;
        }
    }


    protected class DynamicUserDeviceSettingClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Maps the clicked row view back to its adapter position in the RecyclerView.
            int position = recyclerView.getChildLayoutPosition(v);
            onRowClicked(v, position);
        }
    }

}
