/*
 * Builds the main warehouse screen: a tabbed activity whose set of tabs depends on the user's
 * subscription type and on whether warehouse bins are enabled. onCreate fills parallel per-tab
 * arrays (title, colour, filter icon, whether the floating button shows) before the parent
 * onCreate runs. setup() then adds the matching fragments and tab icons and configures the
 * navigation drawer. Tab changes, focus changes, start and resume all go through initCurrentTab or
 * onTabSelected, which read the shared currentTab and fabState to show, hide or animate the
 * floating button and its filter badge. Results from launched screens are dispatched by request
 * code in onActivityResult, often reopening a dialog.
 */
package com.mobile.skustack.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.DeviceSignalRHubConnection;
import com.mobile.skustack.ExitCounter;
import com.mobile.skustack.R;
import com.mobile.skustack.RTSSignalRReceiverHubConnection;
import com.mobile.skustack.RTSSignalRSenderHubConnection;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.settings.SettingsActivity;
import com.mobile.skustack.dialogs.BinSearchDialogView;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.POType;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.enums.SkustackSubscriptionType;
import com.mobile.skustack.fragments.WHM_BinLocationFragment;
import com.mobile.skustack.fragments.WHM_FBAFragment;
import com.mobile.skustack.fragments.WHM_OrderFragment;
import com.mobile.skustack.fragments.WHM_PickListFragment;
import com.mobile.skustack.fragments.WHM_ProductFragment;
import com.mobile.skustack.fragments.WHM_ReceivingFragment;
import com.mobile.skustack.fragments.WHM_TasksFragment;
import com.mobile.skustack.fragments.WHM_TransfersFragment;
import com.mobile.skustack.fragments.WHM_WorkOrdersFragment;
import com.mobile.skustack.helpers.BrowserHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.LoginManager;
import com.mobile.skustack.models.fba.FBAPickListFilters;
import com.mobile.skustack.models.picklist.PickListFilters;
import com.mobile.skustack.models.po.ReceiveFilters;
import com.mobile.skustack.models.ui.popup.SettingsPopupList;
import com.mobile.skustack.retrofit.api.calls.GlobalTokenAPICall;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.HashMap;
import java.util.Map;

public class WarehouseManagementActivity extends NaviWithTabsCollapseBarActivity

{

    /**
     * Indexes into the navigation menu, not resource ids. Several share a value: 1 for WHM and
     * SETTINGS, 0 for SHIP_VERIFY and COMPANY. Of these, the code below passes only
     * INDEX_NAVI_ID_WHM, to checkNaviItem.
     */
    public static final int INDEX_NAVI_ID_SHIP_VERIFY = 0;
    public static final int INDEX_NAVI_ID_WHM = 1;
    public static final int INDEX_NAVI_ID_SETTINGS = 1;
    public static final int INDEX_NAVI_ID_SCAN_QR = 2;
    public static final int INDEX_NAVI_ID_WEBSITE = 3;
    public static final int INDEX_NAVI_ID_STORE = 5;
    public static final int INDEX_NAVI_ID_WIKI = 4;
    public static final int INDEX_NAVI_ID_COMPANY = 0;
    public static final int INDEX_NAVI_ID_REQSUP = 6;
    public static final int INDEX_NAVI_ID_LOGOUT = 8;
    public static final int INDEX_NAVI_ID_UPDATE = 7;

    /**
     * Tab counts for each layout: 6 for Basic, 9 for Enterprise with bins, 8 for Enterprise
     * without bins. addFragments sizes its icon array from these, so each count must equal the
     * number of addFragment calls in the matching branch.
     */
    private final static byte TABS_COUNT_BASIC = 6;
    private final static byte TABS_COUNT = 9;
    private final static byte TABS_COUNT_NO_BINS = 8;

    /**
     * Tab positions that currentTab is compared against. In the bin layout the bin tab takes index
     * 1 and pushes later tabs one place right, so each _NO_BINS value is one lower. For example,
     * FBA is 4 with bins and 3 without, and receiving is 5 and 4. Product stays at 0 in both
     * layouts.
     */
    private final static byte POSITION_PRODUCT_FRAG = 0;
    private final static byte POSITION_BIN_FRAG = 1;
    private final static byte POSITION_PICKLIST_FRAG = 2;
    private final static byte POSITION_ORDER_FRAG_NO_BINS = 2;
    private final static byte POSITION_FBA_FRAG = 4;
    private final static byte POSITION_FBA_FRAG_NO_BINS = 3;
    private final static byte POSITION_PICKLIST_FRAG_NO_BINS = 1;
    private final static byte POSITION_RECEIVING_FRAG = 5;
    private final static byte POSITION_PRODUCT_FRAG_NO_BINS = 0;
    private final static byte POSITION_RECEIVING_FRAG_NO_BINS = 4;
    private final static byte POSITION_TRANSFERS_FRAG = 6;
    private final static byte POSITION_TRANSFERS_FRAG_NO_BINS = 5;
    private final static byte POSITION_WORK_ORDERS_FRAG = 7;
    private final static byte POSITION_WORK_ORDERS_FRAG_NO_BINS = 6;
    private final static byte POSITION_TASKS_FRAG = 8;
    private final static byte POSITION_TASKS_FRAG_NO_BINS = 7;


    private final int NAVI_ID_SHIP_VERIFY = R.id.navi_shipverify;
    private final int NAVI_ID_SETTINGS = R.id.navi_settings;
    private final int NAVI_ID_SCANQR = R.id.navi_scan_qr;
    private final int NAVI_ID_WEBSITE = R.id.navi_website;
    private final int NAVI_ID_STORE = R.id.navi_store;
    private final int NAVI_ID_UPGRADE = R.id.navi_upgrade;
    private final int NAVI_ID_WIKI = R.id.navi_wiki;
    private final int NAVI_ID_ANNOUNCE = R.id.navi_announce;
    private final int NAVI_ID_REQSUP = R.id.navi_reqsup;
    private final int NAVI_ID_LOGOUT = R.id.navi_logout;

    /**
     * Per-tab background tint resources for the floating button, indexed by tab position. onCreate
     * replaces them for Enterprise and Basic users.
     */
    private int[] colorIntArray = {R.color.colorPrimaryLight, R.color.colorPrimaryLight,
            R.color.colorPrimaryLight, R.color.colorPrimaryLight, R.color.colorPrimaryLight,
            R.color.colorPrimaryLight, R.color.colorPrimaryLight, R.color.colorPrimaryLight,
            R.color.colorPrimaryLight
    };

    /**
     * Per-tab filter icon resources, where -1 means the tab has no filter button. The non-negative
     * entries line up with the true entries of showFabArray, here positions 2, 4 and 5: the
     * picklist, FBA and receiving tabs of the bin layout.
     */
    private int[] iconIntArray = {-1, -1, R.drawable.ic_filter_badged, -1, R.drawable.ic_filter_badged, R.drawable.ic_filter_badged, -1, -1, -1};
    private boolean[] showFabArray = {false, false, true, false, true, true, false, false, false};

    /**
     * Tab titles indexed by position, passed to setTitle. onCreate assigns them only for
     * Enterprise or Basic users; for any other subscription they stay null, and the setTitle calls
     * fall into their catch blocks.
     */
    public String[] tabNames;

    /**
     * Whether the floating button is currently shown at full size. initCurrentTab sets it at once,
     * but the animation methods set it only when their animation ends. While an animation runs it
     * still holds the previous state, and onTabSelected reads that state.
     */
    private FabState fabState = FabState.Shrunk;
    public enum FabState {
        Shrunk,
        Expanded
    }

    /**
     * Built with a placeholder message so it is never null. onCreate replaces it with the
     * localized logout prompt.
     */
    private ExitCounter exitCounter = new ExitCounter("Press back again to clear");
    @Override
    public void onBackPressed()
    {
        try
        {
            // With the drawer open, back only closes it. Any running exit timer is cancelled so
            // that an earlier back press does not count toward logging out.
            if (isDrawerOpen())
            {

                if (this.exitCounter.isTimerRunning())
                    this.exitCounter.cancelExitTimer();

                closeDrawer();
            }
            else
            {
                try
                {
                    // The exit counter decides whether this press triggers the logout callback.
                    // Any failure is logged and the press is swallowed.
                    this.exitCounter.onBackPressed(this, ()->this.logout());
                }
                catch (Exception e)
                {
                    Trace.printStackTrace(getClass(), e);
                }
            }
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        ConsoleLogger.infoConsole(getClass(),  "WarehouseManagementActivity.onCreate(savedInstanceState)");

        try
        {
            // The per-tab arrays are chosen before super.onCreate, so they are in place for the
            // rest of creation. The bin layout has 9 tabs with the floating button at 2, 4 and 5.
            // The no-bin layout has 8 tabs with the button at 1, 3 and 4, which match the _NO_BINS
            // picklist, FBA and receiving positions.
            if (CurrentUser.getInstance().getSubscriptionType() == SkustackSubscriptionType.Enterprise)
            {

                if(CurrentUser.getInstance().isWarehouseBinEnabled())
                {
                    tabNames = new String[]{
                            getString(R.string.product3),
                            getString(R.string.bin2),
                            getString(R.string.PickList),
                            getString(R.string.order),
                            getString(R.string.fulfillment),
                            getString(R.string.Receiving),
                            getString(R.string.transfers),
                            getString(R.string.work_orders),
                            getString(R.string.tasks)
                    };

                    colorIntArray = new int[]{R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent};
                    iconIntArray =  new int[]{ -1,-1, R.drawable.ic_filter_badged, -1, R.drawable.ic_filter_badged, R.drawable.ic_filter_badged, -1, -1};
                    showFabArray =  new boolean[]{false, false, true, false, true, true, false, false, false};

                }
                else
                {
                    tabNames = new String[]{
                            getString(R.string.product3),
                            getString(R.string.PickList),
                            getString(R.string.order),
                            getString(R.string.fulfillment),
                            getString(R.string.Receiving),
                            getString(R.string.transfers),
                            getString(R.string.work_orders),
                            getString(R.string.tasks)
                    };

                    colorIntArray = new int[]{R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent};
                    iconIntArray =  new int[]{ -1, R.drawable.ic_filter_badged, -1, R.drawable.ic_filter_badged, R.drawable.ic_filter_badged, -1, -1};
                    // Without the bin tab, every flag shifts one place left compared with the bin
                    // layout: picklist is 1, fulfillment 3 and receiving 4.
                    showFabArray =  new boolean[]{false, true, false, true, true, false, false, false};

                }
            }
            else if (CurrentUser.getInstance().getSubscriptionType() == SkustackSubscriptionType.Basic)
            {
                // The Basic order here (product, order, transfers, picklist, fulfillment,
                // receiving) matches the fragment order in the addFragments else branch. No Basic
                // tab shows the floating button, and the last three tabs are tinted gray.
                tabNames = new String[]{
                        getString(R.string.product3),
                        getString(R.string.order),
                        getString(R.string.transfers),
                        getString(R.string.PickList),
                        getString(R.string.fulfillment),
                        getString(R.string.Receiving)
                };

                colorIntArray= new int[]{R.color.colorPrimaryLight, R.color.colorPrimaryLight, R.color.colorPrimaryLight, R.color.grayLight, R.color.grayLight, R.color.grayLight};
                iconIntArray =  new int[]{ -1,-1, -1, -1, -1, -1};
                showFabArray =  new boolean[]{false, false, false, false, false, false};
            }
        }
        catch (Exception e)
        {
            // If reading the user throws, the field defaults stay in place and creation continues.
            Trace.printStackTrace(getClass(), e);
        }

        super.onCreate(savedInstanceState);

        // The device settings hub is always connected. The real-time hubs are connected only when
        // the user has real-time connect enabled.
        initDynamicSettingsHub();

        if (CurrentUser.getInstance().isRTCEnabled())
            initRTSHubs();


        // Replaced only after super.onCreate, because getString needs the activity's resources.
        this.exitCounter = new ExitCounter(getString(R.string.press_back_logout));
    }





    /**
     * Connects the device settings hub for this Activity.
     */
    private void initDynamicSettingsHub()
    {
        DeviceSignalRHubConnection.getInstance().initHub(this);
    }


    /**
     * For RTS
     */
    protected void initRTSHubs()
    {
        // Requests a token asynchronously. On success, both the receiver and the sender real-time
        // hubs are initialised with this activity. The failure callback does nothing, so on
        // failure neither hub is initialised from here.
        GlobalTokenAPICall.getToken(
                jsonObject ->
                {
                    RTSSignalRReceiverHubConnection.getInstance().initHub(this);
                    RTSSignalRSenderHubConnection.getInstance().initHub(this);
                    return null;
                },
                () ->
                {
                    return null;
                }
        );
    }


    @Override
    public void setup()
    {
        ConsoleLogger.infoConsole(getClass(), "WarehouseManagementActivity.setup()");
        // Each setup starts on the first tab, the product tab in every layout.
        currentTab=0;

        // Fragments and tab icons are filled here, before super.setup() runs below.
        addFragments();

        // Remembered so that updateNavigationMenu can later tell whether the ship-verify setting
        // changed while the user was away.
        mIsEnableShipVerify = AppSettings.isEnableShipVerify();

        setMenuIcons(mIsEnableShipVerify);

        // A ColorStateList uses the first state set that matches. Unchecked items get the primary
        // colour, checked items the accent colour, and the empty set is the fallback for anything
        // else.
        final int[][] states = new int[][] {
                new int[] { -android.R.attr.state_checked }, // unchecked
                new int[] {  android.R.attr.state_checked }, // checked
                new int[] {}
        };

        final int[] colors = new int[] {
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.colorPrimary)
        };

        final ColorStateList colorStateList = new ColorStateList(states, colors);
        setNavigationViewColorStateList(colorStateList);

        // Only logs a mismatch between icon count and fragment count; setup continues either way.
        if (tabIcons.length != fragments.size())
            ConsoleLogger.errorConsole(getClass(), "ERROR ( tabIcons.length != fragments.size() ) tabIcons.length  = " +tabIcons.length+ ", mFragments.size  = " + fragments.size());


        super.setup();


        ConsoleLogger.infoConsole(getClass(), "WarehouseManagementActivity.setup() cont'd");

        // With ship verify on, the drawer menu is rebuilt from the ship-verify variant and its
        // icons are reapplied. Without ship verify, the menu the parent set up stays.
        if (mIsEnableShipVerify)
        {
            navigationView.getMenu().clear(); //clear old inflated items.
            navigationView.inflateMenu(R.menu.activity_navi_drawer);
            setNaviItemIcons(navigationView);
        }

        // Marks the warehouse management entry as the current screen in the drawer.
        checkNaviItem(navigationView, INDEX_NAVI_ID_WHM);


        // Enterprise users cannot upgrade, so the upgrade entry is hidden for them.
        MenuItem naviUpgradeMenuItem = navigationView.getMenu().findItem(R.id.navi_upgrade);
        if (CurrentUser.getInstance().getSubscriptionType() == SkustackSubscriptionType.Enterprise)
            naviUpgradeMenuItem.setVisible(false);


        // Sets up the floating button and title for tab 0, then moves the pager to that tab.
        initCurrentTab(currentTab);

        viewPager.setCurrentItem(currentTab, true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if present.
        getMenuInflater().inflate(R.menu.activity_whm, menu);
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Runs on both gaining and losing focus, so the floating button and title are refreshed
        // each time the window changes focus.
        super.onWindowFocusChanged(hasFocus);
        initCurrentTab();
    }

    public void setNavigationMenu(final boolean isEnableShipVerify)
    {
        // Clearing first stops the newly inflated items from being appended to the old ones.
        navigationView.getMenu().clear(); //remove old inflated items.
        navigationView.inflateMenu(isEnableShipVerify ? R.menu.activity_navi_drawer : R.menu.activity_navi_drawer_2);

        // Looked up after the new menu is inflated, so it refers to the item that will actually be
        // shown.
        MenuItem naviUpgradeMenuItem = navigationView.getMenu().findItem(R.id.navi_upgrade);

        // The icon list must be replaced for the chosen menu variant before setNaviItemIcons
        // applies it.
        setMenuIcons(isEnableShipVerify);
        setNaviItemIcons(navigationView); //must set the menu icons.

        checkNaviItem(navigationView, INDEX_NAVI_ID_WHM);

        if (CurrentUser.getInstance().getSubscriptionType() == SkustackSubscriptionType.Enterprise)
            naviUpgradeMenuItem.setVisible(false);
    }

    /**
     * Rebuilds the drawer only if the ship-verify setting differs from the value stored at setup
     * or at the last rebuild. It is called when settings return with request code 101.
     */
    public void updateNavigationMenu()
    {
        final boolean isEnableShipVerify = AppSettings.isEnableShipVerify();
        if (isEnableShipVerify != this.mIsEnableShipVerify)
        {
            this.mIsEnableShipVerify = isEnableShipVerify;

            ConsoleLogger.infoConsole(getClass(), "Value of AppSettings.isEnableShipVerify() has changed since last we were inside this Activity. We must update the Menu " +
                                                  "items to reflect this change");

            setNavigationMenu(this.mIsEnableShipVerify);
        }
        else
            ConsoleLogger.infoConsole(getClass(), "Value of AppSettings.isEnableShipVerify() is the same, no change/update needed of Menu items.");
    }

    /**
     * The two icon lists differ only by the leading ship-verify icon: 10 entries with it and 9
     * without.
     */
    public void setMenuIcons(final boolean isEnableShipVerify)
    {
        if (isEnableShipVerify)
            setMenuIcons(new int[]{ R.drawable.action_shipverify,
                    R.drawable.action_settings,
                    R.drawable.action_scan_warehouse_event,
                    R.drawable.action_skustack,
                    R.drawable.action_store_cart,
                    R.drawable.action_help,
                    R.drawable.ic_announcements,
                    R.drawable.action_support,
                    R.drawable.action_refresh,
                    R.drawable.action_logout
            });

        else
            setMenuIcons(new int[]{ R.drawable.action_settings,
                    R.drawable.action_scan_warehouse_event,
                    R.drawable.action_skustack,
                    R.drawable.action_store_cart,
                    R.drawable.action_help,
                    R.drawable.ic_announcements,
                    R.drawable.action_support,
                    R.drawable.action_refresh,
                    R.drawable.action_logout
            });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,final  Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only RESULT_OK results are acted on; every other result code is ignored.
        switch (resultCode)
        {
            case RESULT_OK:
                switch (requestCode)
                {
                    // 101 is the request code used when the drawer opens the settings screen.
                    case 101:
                        if (intent.getStringExtra("fromClass").trim().equalsIgnoreCase("SettingsActivity"))
                        {
                            ConsoleLogger.infoConsoleSpam(getClass(), "fromClass = SettingsActivity", 3);
                            this.updateNavigationMenu();
                        }
                        break;
                    // Acts only in the no-bin layout while the picklist tab (position 1) is
                    // showing. It reopens dialog 5 with the ship-verify picklist type that matches
                    // the screen that returned.
                    case 102:
                        try
                        {
                            if (!CurrentUser.getInstance().isWarehouseBinEnabled() && currentTab == POSITION_PICKLIST_FRAG_NO_BINS)
                            {
                                String dialogName = intent.getStringExtra("fromClass").trim();
                                if (dialogName.equalsIgnoreCase("PickListOrderBasedWithShipVerify"))
                                {
                                    ConsoleLogger.infoConsoleSpam(getClass(), "fromClass = PickListOrderBasedWithShipVerify", 3);
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("PickListType", PickListType.OrderBased_ShipVerify);
                                    DialogManager.getInstance().show(this, 5, params);
                                }
                                else if (dialogName.equalsIgnoreCase("PickListPackageBasedWithShipVerify"))
                                {
                                    ConsoleLogger.infoConsoleSpam(getClass(), "fromClass = PickListPackageBasedWithShipVerify", 3);
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("PickListType", PickListType.PackageBased_ShipVerify);
                                    DialogManager.getInstance().show(this, 5, params);
                                }
                            }
                        }
                        catch(Exception e)
                        {
                            Trace.printStackTrace(getClass(), e);
                        }
                        break;
                    // Reopens the order-based picklist dialog only when the "don't dismiss"
                    // preference reads 0 and the picklist tab of the current layout is showing:
                    // position 2 with bins, 1 without. Any exception, including a missing
                    // fromClass extra, is logged.
                    case 105:
                        try
                        {
                            if (Skustack.getPreferenceInt("ORDER_PICKLIST_DONT_DISMISS_DIALOG") == 0 &&
                                    ((CurrentUser.getInstance().isWarehouseBinEnabled() ? currentTab == POSITION_PICKLIST_FRAG : currentTab == POSITION_PICKLIST_FRAG_NO_BINS)))
                            {
                                String dialogName = intent.getStringExtra("fromClass").trim();
                                if (dialogName.equalsIgnoreCase("PickListOrderBasedActivityPageThree"))
                                {
                                    final String message = "fromClass = " + dialogName;
                                    ConsoleLogger.infoConsole(getClass(), message);
                                    final Map<String, Object> params = new HashMap<>();
                                    params.put("PickListType", PickListType.OrderBased);
                                    DialogManager.getInstance().show(this, 5, params);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            Trace.printStackTrace(getClass(), e);
                        }
                        break;
                    // With bins enabled and currentTab equal to 1, only logs the returning screen
                    // when it is the product warehouse bins screen. No dialog is shown.
                    case 106:
                        try
                        {
                            if (CurrentUser.getInstance().isWarehouseBinEnabled() && currentTab == POSITION_PICKLIST_FRAG_NO_BINS)
                            {
                                String dialogName = intent.getStringExtra("fromClass").trim();
                                if (dialogName.equalsIgnoreCase("ProductWarehouseBinsActivity"))
                                {
                                    final String message = "fromClass = " + dialogName;
                                    ConsoleLogger.infoConsole(getClass(), message);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            Trace.printStackTrace(getClass(), e);
                        }

                        break;


                    // When the preference reads 0 and either transfer request screen returned,
                    // reopens dialog 67 with an empty parameter map.
                    case 108:
                    {
                        try
                        {
                            if (Skustack.getPreferenceInt("FBA_BOX_REMOVAL_DONT_DISMISS_DIALOG") == 0)
                            {
                                final String dialogName = intent.getStringExtra("fromClass").trim();
                                if (dialogName.equalsIgnoreCase("WarehouseInventoryTransferRequestDetailsActivity")
                                        || dialogName.equalsIgnoreCase("WarehouseInventoryTransferRequestProgressActivity"))
                                {
                                    ConsoleLogger.infoConsoleSpam(getClass(), "fromClass = WarehouseInventoryTransferRequestDetailsActivity", 3);
                                    final HashMap<String, Object> params = new HashMap<>();
                                    DialogManager.getInstance().show(this, 67, params);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            Trace.printStackTrace(getClass(), e);
                        }
                        break;
                    }
                    // When the preference reads 0 and the PO receive screen returned, reopens
                    // dialog 10 for purchase orders.
                    case 109:
                    {
                        try
                        {
                            if (Skustack.getPreferenceInt("RECEIVING_PO_DONT_DISMISS_DIALOG") == 0
                                    && intent.getStringExtra("fromClass").trim().equalsIgnoreCase("POReceiveActivity"))
                            {
                                ConsoleLogger.infoConsoleSpam(getClass(), "fromClass = POReceiveActivity", 3);
                                final Map<String, Object> params = new HashMap<>();
                                params.put("POType", POType.PurchaseOrder);
                                DialogManager.getInstance().show(this, 10, params);
                            }
                        }
                        catch (Exception e)
                        {
                            Trace.printStackTrace(getClass(), e);
                        }

                        break;
                    }
                    // This branch acts when its preference reads 1, while the branches above act
                    // on 0. It reopens bin-search dialog 0 set to start a cycle count bin audit on
                    // the cycle count audit screen.
                    case 110:
                    {
                        try
                        {
                            if (Skustack.getPreferenceInt("CYCLE_COUNTS_DONT_DISMISS_DIALOG") == 1)
                            {
                                String dialogName = intent.getStringExtra("fromClass").trim();
                                if (dialogName.equalsIgnoreCase("CycleCountBinAuditActivity")
                                        || dialogName.equalsIgnoreCase("FindPendingCycleCountBinAuditsActivity"))
                                {
                                    ConsoleLogger.infoConsoleSpam(getClass(), "fromClass = CycleCountBinAuditActivity", 3);
                                    final Map<String, Object> params = new HashMap<>();
                                    params.put("ActivityToLaunch", CycleCountBinAuditActivity.class);
                                    params.put("BinSearchDialogViewAction", BinSearchDialogView.BinSearchDialogViewAction.CycleCountBinStart);
                                    DialogManager.getInstance().show(this, 0, params);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            Trace.printStackTrace(getClass(), e);
                        }

                        break;
                    }
                }
            break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        ConsoleLogger.infoConsole(getClass(), "onOptionsItemSelected");


        // The settings action opens the popup list and consumes the event; any other item goes to
        // the parent.
        if (id == R.id.settings)
        {
            SettingsPopupList.getInstance(this).show();
            return true;
        }



        return super.onOptionsItemSelected(item);
    }


    /**
     * Restarts this Activity with its launching Intent.
     */
    public void refresh()
    {
        // Reuses the intent that launched this activity. The launcher state is reset, and this
        // instance finishes before the new one starts, so one copy of the screen is replaced by
        // another.
        closeDrawer();
        Intent intent = getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityLauncher.getInstance().reset();
        finish();
        startActivity(intent);
    }


    /*
     PRIVATE METHODS
    */

    private void addFragments()
    {
        // Cleared first so that calling setup again does not add duplicate tabs.
        fragments.clear();
        ConsoleLogger.infoConsole(getClass(), "fragments.clear()");

        final boolean isWarehouseBinEnabled = CurrentUser.getInstance().isWarehouseBinEnabled();
        final boolean isEnterpriseVersion = CurrentUser.getInstance().getSubscriptionType() == SkustackSubscriptionType.Enterprise;

        // Sized from the tab counts: 9, 8 or 6 entries. It is a local array handed to setTabIcons
        // at the end, and entry 0 is filled inside each branch.
        final int[] tabIcons = isEnterpriseVersion ?
                (isWarehouseBinEnabled ? new int[TABS_COUNT] : new int[TABS_COUNT_NO_BINS]) :
                new int[TABS_COUNT_BASIC];

        ConsoleLogger.infoConsole(getClass(), "isEnterpriseVersion: "+isEnterpriseVersion);
        ConsoleLogger.infoConsole(getClass(), "isWarehouseBinEnabled: "+isWarehouseBinEnabled);
        ConsoleLogger.infoConsole(getClass(), "tabIcons.length: "+tabIcons.length);

        // The product tab is added first in every layout, which is why each branch starts filling
        // icons at index 1 for its second tab.
        addFragment(new WHM_ProductFragment(), getString(R.string.product3), R.layout.layout_whm_fragment);


        if (isEnterpriseVersion)
        {
            if(isWarehouseBinEnabled)
            {
                tabIcons[0] = R.drawable.nav_products;
                // Bin layout order: product, bins, picklist, order, FBA, receiving, transfers,
                // work orders, tasks. These are indexes 0 to 8, matching the POSITION_ constants.
                addFragment(new WHM_BinLocationFragment(), getString(R.string.bins), R.layout.layout_whm_fragment);
                tabIcons[1] = R.drawable.nav_bin;
                addFragment(new WHM_PickListFragment(), getString(R.string.PickList), R.layout.layout_whm_fragment);
                tabIcons[2] = R.drawable.nav_picklist;
                addFragment(new WHM_OrderFragment(), getString(R.string.order), R.layout.layout_whm_fragment);
                tabIcons[3] = R.drawable.nav_orders;
                addFragment(new WHM_FBAFragment(), getString(R.string.fbaPicklist), R.layout.layout_whm_fragment);
                tabIcons[4] = R.drawable.nav_fulfillment;
                addFragment(new WHM_ReceivingFragment(), getString(R.string.Receiving), R.layout.layout_whm_fragment);
                tabIcons[5] = R.drawable.nav_receiving;
                addFragment(new WHM_TransfersFragment(), getString(R.string.transfers_misc), R.layout.layout_whm_fragment);
                tabIcons[6] = R.drawable.nav_transfers;
                addFragment(new WHM_WorkOrdersFragment(), getString(R.string.work_orders), R.layout.layout_whm_fragment);
                tabIcons[7] = R.drawable.nav_workorders;
                addFragment(new WHM_TasksFragment(), getString(R.string.tasks), R.layout.layout_whm_fragment);
                tabIcons[8] = R.drawable.nav_tasks;
            }
            else
            {
                tabIcons[0] = R.drawable.nav_products;
                // Same order as the bin layout without the bin tab, so every later tab sits one
                // index lower.
                addFragment(new WHM_PickListFragment(), getString(R.string.PickList), R.layout.layout_whm_fragment);
                tabIcons[1] = R.drawable.nav_picklist;
                addFragment(new WHM_OrderFragment(), getString(R.string.order), R.layout.layout_whm_fragment);
                tabIcons[2] = R.drawable.nav_orders;
                addFragment(new WHM_FBAFragment(), getString(R.string.fbaPicklist), R.layout.layout_whm_fragment);
                tabIcons[3] = R.drawable.nav_fulfillment;
                addFragment(new WHM_ReceivingFragment(), getString(R.string.Receiving), R.layout.layout_whm_fragment);
                tabIcons[4] = R.drawable.nav_receiving;
                addFragment(new WHM_TransfersFragment(), getString(R.string.transfers_misc), R.layout.layout_whm_fragment);
                tabIcons[5] = R.drawable.nav_transfers;
                addFragment(new WHM_WorkOrdersFragment(), getString(R.string.work_orders), R.layout.layout_whm_fragment);
                tabIcons[6] = R.drawable.nav_workorders;
                addFragment(new WHM_TasksFragment(), getString(R.string.tasks), R.layout.layout_whm_fragment);
                tabIcons[7] = R.drawable.nav_tasks;
            }
        }
        else
        {
            tabIcons[0] = R.drawable.nav_products;
            // Basic order puts order and transfers before picklist, so picklist sits at 3, FBA at
            // 4 and receiving at 5, unlike the Enterprise layouts.
            addFragment(new WHM_OrderFragment(), getString(R.string.order), R.layout.layout_whm_fragment);
            tabIcons[1] = R.drawable.nav_orders;
            addFragment(new WHM_TransfersFragment(), getString(R.string.transfers_misc), R.layout.layout_whm_fragment);
            tabIcons[2] = R.drawable.nav_transfers;
            addFragment(new WHM_PickListFragment(), getString(R.string.PickList), R.layout.layout_whm_fragment);
            tabIcons[3] = R.drawable.nav_picklist;
            addFragment(new WHM_FBAFragment(), getString(R.string.fbaPicklist), R.layout.layout_whm_fragment);
            tabIcons[4] = R.drawable.nav_fulfillment;
            addFragment(new WHM_ReceivingFragment(), getString(R.string.Receiving), R.layout.layout_whm_fragment);
            tabIcons[5] = R.drawable.nav_receiving;
        }

        setTabIcons(tabIcons);
    }



    /**
     * Chooses the position set by the bin flag alone. For example, with bins on and currentTab 4
     * (FBA) it returns true; without bins, position 3 returns true.
     */
    private boolean isShowFloatingActionButtonByTab()
    {

        if (CurrentUser.getInstance().isWarehouseBinEnabled())
            return currentTab == POSITION_PICKLIST_FRAG || currentTab == POSITION_FBA_FRAG || currentTab == POSITION_RECEIVING_FRAG;
        else
            return currentTab == POSITION_PICKLIST_FRAG_NO_BINS || currentTab == POSITION_FBA_FRAG_NO_BINS || currentTab == POSITION_RECEIVING_FRAG_NO_BINS;
    }


    /**
     * Public entry point that applies the floating button and title for whichever tab currentTab
     * holds.
     */
    public void initCurrentTab()
    {
        initCurrentTab(currentTab);
    }




    /**
     * The parameter has the same name as the field and drives the tint and the title, while the
     * visibility check and the icon lookup read the field. Every caller here passes the field, so
     * both carry the same value.
     */
    private void initCurrentTab(int currentTab)
    {
        try
        {
            // When the floating button belongs on this tab, it is shown immediately without
            // animation. It gets the tab's tint, plus a filter icon whose badge reflects the
            // current filters.
            if (isShowFloatingActionButtonByTab())
            {
                this.fabState = FabState.Expanded;
                showFloatingActionButton();
                fab.setBackgroundTintList(getResources().getColorStateList(this.colorIntArray[currentTab]));

                // The cast requires a layered drawable, which is the badged filter icon listed for
                // each tab where the button shows. Any failure is caught below, and the title is
                // still set.
                LayerDrawable filterIcon = (LayerDrawable) Skustack.getDrawableFromResourcesCompat(this, iconIntArray[this.currentTab], getResources().getColor(R.color.white));
                setFiltersIconBadge(filterIcon);
                fab.setImageDrawable(filterIcon);
            }
            else
            {
                // On tabs without a filter, the button is hidden and its scroll behaviour
                // disabled, and fabState is set to Shrunk at once rather than after an animation.
                hideFloatingActionButton();
                disableFloatingActionButtonBehavior();
                this.fabState = FabState.Shrunk;
            }
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }

        // Set separately so that an error in the floating-button code above does not prevent the
        // title change.
        try {
            setTitle(this.tabNames[currentTab]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    @Override
    public void onNavigationDrawerItemClicked(final MenuItem menuItem)
    {
        ConsoleLogger.infoConsole(getClass(), "onNavigationDrawerItemClicked");

        final int menuItem_Id = menuItem.getItemId();
        ConsoleLogger.infoConsole(getClass(), "menuItem.getItemId() = " + menuItem_Id);

        // Item ids with no case here are ignored.
        switch(menuItem_Id)
        {
            case R.id.navi_website:
                BrowserHelper.launchBrowser(this, "website.example");
                break;
            case R.id.navi_store:
                BrowserHelper.launchBrowser(this, "store.example");
                break;
            // Request code 101 sends the settings result back to onActivityResult, which then
            // rebuilds the drawer if the ship-verify setting changed.
            case R.id.navi_settings:
                ConsoleLogger.infoConsole(getClass(), "NAVI_ID_SETTINGS CLICKED");
                ActivityLauncher.getInstance().startActivityWithSlideTransition_ForResult(this, SettingsActivity.class, 101);
                break;
            case R.id.navi_upgrade:
                DialogManager.getInstance().show(this, 98);
                break;
            case R.id.navi_wiki:
                BrowserHelper.launchBrowser(this, "wiki.example");
                break;
            case R.id.navi_reqsup:
            {
                ConsoleLogger.infoConsole(getClass(), "NAVI_ID_REQSUP CLICKED");
                final HashMap<String, Object> params = new HashMap<>();
                DialogManager.getInstance().show(this, 97, params);
                break;
            }
            case R.id.navi_logout:
                ConsoleLogger.infoConsole(getClass(), "NAVI_ID_LOGOUT CLICKED");
                logout();
                break;
            case R.id.navi_shipverify:
                ActivityLauncher.getInstance().startActivityWithSlideTransition(this, ShipVerifyActivity.class);
                break;
            case R.id.navi_scan_qr:
                ConsoleLogger.infoConsole(getClass(), "NAVI_ID_SCANQRCODE CLICKED");
                DialogManager.getInstance().show(this, 149);
                break;
            // Announcements open only when real-time connect is enabled; otherwise a warning toast
            // is shown.
            case R.id.navi_announce:
                if(CurrentUser.getInstance().isRTCEnabled())
                    ActivityLauncher.getInstance().startActivityWithSlideTransition(this, ViewAnnouncementsActivity.class, true);
                else
                    ToastMaker.warning("Real Time Connect is not enabled!");
                break;
        }
    }


    @Override
    public void onFabClicked(FloatingActionButton fab)
    {
        // Both layouts open the same dialogs (8 for picklist filters, 42 for FBA, 99 for
        // receiving); only the tab positions differ. A click on any other tab does nothing.
        if (CurrentUser.getInstance().isWarehouseBinEnabled())
        {
            switch (currentTab)
            {
                case POSITION_PICKLIST_FRAG:
                    DialogManager.getInstance().show(this, 8);
                    break;
                case POSITION_FBA_FRAG:
                    DialogManager.getInstance().show(this, 42);
                    break;
                case POSITION_RECEIVING_FRAG:
                    DialogManager.getInstance().show(this, 99);
                    break;
            }
        }
        else
        {
            switch (currentTab)
            {
                case POSITION_PICKLIST_FRAG_NO_BINS:
                    DialogManager.getInstance().show(this, 8);
                    break;
                case POSITION_FBA_FRAG_NO_BINS:
                    DialogManager.getInstance().show(this, 42);
                    break;
                case POSITION_RECEIVING_FRAG_NO_BINS:
                    DialogManager.getInstance().show(this, 99);
                    break;
            }
        }
    }


    @Override
    public void onTabSelected(int position)
    {
        // Four cases, by whether the new tab shows the button and by the current fabState. Shrunk
        // to a button tab: expand. Expanded to a button tab: shrink, swap tint and icon, then
        // grow. Expanded to a tab without a button: shrink away and disable. Shrunk to a tab
        // without a button: nothing.
        if (this.showFabArray[position])
        {
            if (this.fabState == FabState.Shrunk)
            {
                runFabExpandAnim(fab, position);
            }
            else if (this.fabState == FabState.Expanded)
            {
                runFabShrinkThenExpandAnim(fab, position);
            }
            enableFloatingActionButtonBehavior();
        }
        else //if !showFab
        {
            // With fabState Shrunk there is nothing to hide, so no animation runs.
            if (this.fabState == FabState.Expanded)
            {
                runFabShrinkAnim(fab);
                disableFloatingActionButtonBehavior();
            }
        }

        // tabNames can be shorter than the tab count or null, so the title update is guarded.
        try {
            setTitle(tabNames[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void runFabShrinkThenExpandAnim(FloatingActionButton fab, int position)
    {
        ConsoleLogger.infoConsole(getClass(), "runFabShrinkThenExpandAnim");
        // Clearing first cancels any animation still running from a quick earlier tab change
        // before the new one starts.
        fab.clearAnimation();
        // Scales from full size to 20% about the centre over 150 ms. The button stays visible and
        // clickable throughout.
        ScaleAnimation shrink =new ScaleAnimation(1f, 0.2f, 1f, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setDuration(150);
        shrink.setInterpolator(new DecelerateInterpolator());
        shrink.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation){}
            @Override
            public void onAnimationRepeat(Animation animation){}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // At the smallest size, the tint and badged icon are swapped for the new tab, so
                // the change is hidden while the button is tiny. The button then grows back over
                // 100 ms.
                fab.setBackgroundTintList(getResources().getColorStateList(colorIntArray[position]));
                LayerDrawable filterIcon = (LayerDrawable) Skustack.getDrawableFromResourcesCompat(WarehouseManagementActivity.this, iconIntArray[currentTab], getResources().getColor(R.color.white));
                setFiltersIconBadge(filterIcon);
                fab.setImageDrawable(filterIcon);
                ScaleAnimation expand =new ScaleAnimation(0.2f, 1f, 0.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                expand.setDuration(100);
                expand.setInterpolator(new AccelerateInterpolator());
                fab.startAnimation(expand);
                // Set when the shrink ends, just as the expand starts, not after the expand
                // finishes.
                WarehouseManagementActivity.this.fabState = FabState.Expanded;
            }
        });
        fab.startAnimation(shrink);
    }

    private void runFabShrinkAnim(FloatingActionButton fab)
    {
        ConsoleLogger.infoConsole(getClass(), "runFabShrinkAnim");
        fab.clearAnimation();
        // Scales all the way to zero over 150 ms. Only when it ends is the button made GONE and
        // unclickable and fabState set to Shrunk.
        ScaleAnimation shrink =new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setDuration(150);
        shrink.setInterpolator(new DecelerateInterpolator());
        shrink.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation){}
            @Override
            public void onAnimationRepeat(Animation animation){}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                WarehouseManagementActivity.this.fabState = FabState.Shrunk;
                shrink.setFillAfter(true);
                fab.setVisibility(View.GONE);
                fab.setClickable(false);
                fab.setEnabled(false);
            }
        });
        fab.startAnimation(shrink);


    }

    private void runFabExpandAnim(FloatingActionButton fab, int position)
    {
        ConsoleLogger.infoConsole(getClass(), "runFabExpandAnim");
        // Made visible before animating so the expansion from zero can be seen. It may have been
        // GONE after a shrink.
        this.fab.setVisibility(View.VISIBLE);

        fab.clearAnimation();
        // Tint and icon are applied before the animation starts, so the button grows in already
        // showing the new tab's look.
        fab.setBackgroundTintList(getResources().getColorStateList(colorIntArray[position]));
        LayerDrawable filterIcon = (LayerDrawable) Skustack.getDrawableFromResourcesCompat(WarehouseManagementActivity.this, iconIntArray[currentTab], getResources().getColor(R.color.white));
        setFiltersIconBadge(filterIcon);
        fab.setImageDrawable(filterIcon);
        ScaleAnimation expand =new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        expand.setDuration(150);
        expand.setInterpolator(new AccelerateInterpolator());
        expand.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation){}
            @Override
            public void onAnimationRepeat(Animation animation){}
            // The button becomes clickable and enabled, and fabState becomes Expanded, only after
            // the 150 ms expansion, so it cannot be tapped while growing.
            @Override
            public void onAnimationEnd(Animation animation)
            {
                WarehouseManagementActivity.this.fabState = FabState.Expanded;
                expand.setFillAfter(true);
                fab.setClickable(true);
                fab.setEnabled(true);
            }
        });
        fab.startAnimation(expand);
    }

    /**
     * The badge shows "!" when filters are active for the current tab and "0" otherwise. On tabs
     * without a filter, the icon is left unchanged. Each lookup is wrapped so a failure is only
     * logged and the icon is still used.
     */
    public void setFiltersIconBadge(LayerDrawable filterIcon)
    {
        if (CurrentUser.getInstance().isWarehouseBinEnabled())
        {
            switch (currentTab)
            {
                case POSITION_PICKLIST_FRAG:
                    try
                    {
                        // The picklist filter check needs this activity as context, unlike the FBA
                        // and receiving checks.
                        if (PickListFilters.isFiltersEnabled(this))
                            BadgeDrawableUtils.setBadgeCount(this, filterIcon, "!");
                        else
                            BadgeDrawableUtils.setBadgeCount(this, filterIcon, "0");
                    }
                    catch(Exception e)
                    {
                        Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
                    }
                    break;
                case POSITION_FBA_FRAG:
                    try
                    {
                        if (FBAPickListFilters.isFiltersEnabled())
                            BadgeDrawableUtils.setBadgeCount(this, filterIcon, "!");
                        else
                            BadgeDrawableUtils.setBadgeCount(this, filterIcon, "0");
                    }
                    catch(Exception e)
                    {
                        Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
                    }
                    break;
                case POSITION_RECEIVING_FRAG:
                    try
                    {
                        if (ReceiveFilters.isFiltersEnabled())
                            BadgeDrawableUtils.setBadgeCount(this, filterIcon, "!");
                        else
                            BadgeDrawableUtils.setBadgeCount(this, filterIcon, "0");
                    }
                    catch(Exception e)
                    {
                        Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
                    }
                    break;
            }
        }

        else
        {
            switch (currentTab)
            {
                case POSITION_PICKLIST_FRAG_NO_BINS:
                    try
                    {
                        if (PickListFilters.isFiltersEnabled(this))
                            BadgeDrawableUtils.setBadgeCount(this, filterIcon, "!");
                        else
                            BadgeDrawableUtils.setBadgeCount(this, filterIcon, "0");
                    }
                    catch (Exception e)
                    {
                        Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
                    }
                    break;
                case POSITION_FBA_FRAG_NO_BINS:
                    try
                    {
                        if (FBAPickListFilters.isFiltersEnabled())
                            BadgeDrawableUtils.setBadgeCount(this, filterIcon, "!");
                        else
                            BadgeDrawableUtils.setBadgeCount(this, filterIcon, "0");
                    }
                    catch (Exception e)
                    {
                        Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
                    }
                    break;

                case POSITION_RECEIVING_FRAG_NO_BINS:
                    try
                    {

                        if (ReceiveFilters.isFiltersEnabled())
                            BadgeDrawableUtils.setBadgeCount(this, filterIcon, "!");
                        else
                            BadgeDrawableUtils.setBadgeCount(this, filterIcon, "0");
                    }
                    catch(Exception e)
                    {
                        Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
                    }
                    break;
            }
        }
    }


    private void logout()
    {
        // Delegates to the login manager with this activity as context. It is used by the drawer
        // item and by the back-press exit callback.
        LoginManager.logout(this);
    }


    @Override
    protected void onResume()
    {
        // After the parent resumes, the floating button and title are refreshed, and the real-time
        // sender hub is pointed at this activity again in case another screen took it over.
        super.onResume();
        try
        {
            initCurrentTab();
            RTSSignalRSenderHubConnection.getInstance().setContext(this);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    protected void onStart()
    {
        // Does the same work as onResume, so returning from a stopped state also restores the
        // button and the sender hub's context. Errors are only logged.
        super.onStart();
        try
        {
            initCurrentTab();
            RTSSignalRSenderHubConnection.getInstance().setContext(this);

        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
    }


    public void setUnreadAnnouncementBadge()
    {
        // The drawer toggle badge shows the unread count only when it is above zero, for example
        // "3". With zero unread announcements the badge is turned off.
        int announcementCount =  CurrentUser.getInstance().getUnreadAnnouncements().size();
        if(announcementCount > 0)
        {
            drawerToggle.setBadgeEnabled(true);
            drawerToggle.setBadgeText(String.valueOf(announcementCount));
        }
        else
            drawerToggle.setBadgeEnabled(false);

        // The menu title always appends the count in brackets, including "(0)". This assumes the
        // current drawer menu contains the announcements item.
        MenuItem item = navigationView.getMenu().findItem(R.id.navi_announce);
        item.setTitle(getString(R.string.view_announcements)+"("+CurrentUser.getInstance().getUnreadAnnouncements().size()+")");
    }
}
