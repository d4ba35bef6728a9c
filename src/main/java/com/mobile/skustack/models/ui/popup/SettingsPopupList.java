/*
 * Shows the settings popup menu, anchored to the settings view of the current screen, and sends
 * each tap to a screen, a dialog, a browser page or logout. One shared instance is kept, and
 * getInstance points it at the latest activity. On the first call with a non-null activity,
 * getInstance registers application-wide lifecycle callbacks that clear that reference once the
 * bound activity is destroyed. show() picks one of four menu string arrays from the ship-verify
 * setting and the enterprise subscription. The click handler reads positions using the same two
 * flags, captured when the popup was built. Logout goes through a confirmation dialog before the
 * login manager is called and the activity is backed out of.
 */
package com.mobile.skustack.models.ui.popup;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.activities.ShipVerifyActivity;
import com.mobile.skustack.activities.settings.SettingsActivity;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.enums.SkustackSubscriptionType;
import com.mobile.skustack.helpers.BrowserHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.LoginManager;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.PopupHelper;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;

public class SettingsPopupList {

    // /***********************************************************************************************************
    // * Singleton
    // ***********************************************************************************************************/
    private static SettingsPopupList instance;
    /**
     * Static flag so the lifecycle callbacks are added to the Application only once per process;
     * without it every getInstance call would stack another callback.
     */
    private static boolean destroyWatcherRegistered;

    /**
     * The first call creates the instance and later calls only rebind its activity. A null
     * activity is stored as is, and show() then logs an error instead of opening anything.
     */
    public static SettingsPopupList getInstance(CommonActivity activity) {
        if (instance == null)
            instance = new SettingsPopupList(activity);
        else
            instance.setActivity(activity);
        if (activity != null && !destroyWatcherRegistered) {
            destroyWatcherRegistered = true;
            // Registered on the Application, so the callback fires for every activity in the app;
            // only the destroy event is acted on.
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // Compares identity, so destroying some other activity leaves the binding
                    // alone. Clearing it stops the static instance from holding on to a destroyed
                    // activity.
                    if (instance != null && instance.activity == a)
                        instance.activity = null;
                }
            });
        }
        return instance;
    }

    // ***********************************************************************************************************
    // CLASS MEMBERS
    // ***********************************************************************************************************/
    private CommonActivity activity;

    // /***********************************************************************************************************
    // * Constructor
    // ***********************************************************************************************************/

    /**
     * Constructor
     * @param activity
     */
    public SettingsPopupList(CommonActivity activity) {
        // Instances made directly with this constructor are not the shared one, so the destroy
        // callback never clears their activity.
        this.activity = activity;
    }

    /**
     * Show popup
     */
    public void show() {
        // Needs a bound activity because the anchor view is looked up in that activity's current
        // layout by the settings id.
        if (activity != null) {
            ConsoleLogger.infoConsole(getClass(), "R.id.settings = " + R.id.settings);
            show(activity.findViewById(R.id.settings));
        } else {
            Trace.logErrorWithMethodName("activity == null", new Object() {
            });
        }
    }

    /**
     * Show popup
     *
     * @param view
     */
    public void show(View view) {
        try {
            boolean enableShipVerifyFeature = AppSettings.isEnableShipVerify();
            // Only the Enterprise subscription counts as enterprise; every other subscription type
            // uses the basic menus.
            boolean enterpriseVersion = CurrentUser.getInstance().getSubscriptionType() == SkustackSubscriptionType.Enterprise ? true : false;

            // Four combinations give four arrays: ship verify on with Enterprise, ship verify on
            // without it, ship verify off with Enterprise, and ship verify off without it. The
            // array's row order must match the positions handled in onSettingsPopupItemClicked.
            int array = 0;
            if (enableShipVerifyFeature) {
                if (enterpriseVersion) {
                    // Enterprise
                    array = R.array.settingsArray;
                } else {
                    // Basic
                    array = R.array.settingsArrayBasicWithShipVerify;
                }
            } else {
                if (enterpriseVersion) {
                    // Enterprise
                    array = R.array.settingsArray_2;
                } else {
                    // Basic
                    array = R.array.settingsArrayBasicWithoutShipVerify;
                }
            }

            // Copies the flags so the click listener reads each tap with the same menu layout the
            // popup was built from.
            final boolean isEnableShipVerify = enableShipVerifyFeature;
            final boolean isEnterpriseVersion = enterpriseVersion;
            PopupHelper.showPopupWindowAsList(activity, array, view, new PopupHelper.IPopupWindowListOnClick() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onSettingsPopupItemClicked(position, isEnableShipVerify, isEnterpriseVersion);
                }
            });
        } catch (Exception ex) {
            // Any failure here, such as a missing current user or resource, is logged and no popup
            // is shown.
            Trace.printStackTrace(getClass(), ex);
        }
    }

    /**
     * Pop-up menu listener
     *
     * @param position
     */
    private void onSettingsPopupItemClicked(int position, boolean isEnableShipVerify, boolean isEnterpriseVersion) {
        // With ship verify on, row 0 is the ship verify screen, so every other entry sits one
        // position later than in the other branch. For example, settings is position 1 here and
        // position 0 below. Positions with no case do nothing.
        if (isEnableShipVerify) {
            switch (position) {
                case 0:
                    ActivityLauncher.getInstance().startActivityWithSlideTransition(activity, ShipVerifyActivity.class);
                    break;
                case 1:
                    // Started for a result with request code 101, so the calling activity's result
                    // handling can react when settings closes.
                    ActivityLauncher.getInstance().startActivityWithSlideTransition_ForResult(activity, SettingsActivity.class, 101);

                    break;
                case 2:
                    DialogManager.getInstance().show(activity, 149);
                    break;
                case 3:
                    BrowserHelper.launchBrowser(activity, "skustack.com/#contact");
                    break;
                case 4:
                    BrowserHelper.launchBrowser(activity, "help.skustack.com");
                    break;
                case 5:
                    BrowserHelper.launchBrowser(activity, "scannergear.com");
                    break;
                case 6:
                    // An empty map is passed as the dialog's extra data.
                    final HashMap<String, Object> hashMap = new HashMap<>();
                    Log.i("createticket", "INDEX_NAVI_ID_REQSUP");
                    DialogManager.getInstance().show(activity, 97, hashMap);
                    break;
                case 7:
                    // Position 7 logs out for Enterprise users; other users get dialog 98 at that
                    // position instead, and position 8 always logs out.
                    if (isEnterpriseVersion) {
                        showLogoutDialog();
                    } else {
                        DialogManager.getInstance().show(activity, 98);
                    }
                    break;
                case 8:
                    showLogoutDialog();
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    ActivityLauncher.getInstance().startActivityWithSlideTransition_ForResult(activity, SettingsActivity.class, 101);

                    break;
                case 1:
                    DialogManager.getInstance().show(activity, 149);
                    break;
                case 2:
                    BrowserHelper.launchBrowser(activity, "skustack.com");
                    break;
                case 3:
                    BrowserHelper.launchBrowser(activity, "help.skustack.com");
                    break;
                case 4:
                    BrowserHelper.launchBrowser(activity, "scannergear.com");
                    break;
                case 5:
                    final HashMap<String, Object> hashMap = new HashMap<>();
                    Log.i("createticket", "INDEX_NAVI_ID_REQSUP");
                    DialogManager.getInstance().show(activity, 97, hashMap);
                    break;
                case 6:
                    // Same split as the ship-verify branch, shifted down by one: position 6
                    // depends on the subscription and position 7 always logs out.
                    if (isEnterpriseVersion) {
                        showLogoutDialog();
                    } else {
                        DialogManager.getInstance().show(activity, 98);
                    }
                    break;
                case 7:
                    showLogoutDialog();
                    break;
            }
        }
    }

    /**
     * Logout dialog
     */
    private void showLogoutDialog() {

        // The title, msg, pos and neg keys supply the dialog's title, message and positive and
        // negative button labels to DialogManager.showMessage.
        HashMap<String, String> hashMap = new HashMapBuilder<String, String>()
                .add("title", ResourceUtils.getString(R.string.logout))
                .add("msg", ResourceUtils.getString(R.string.are_you_sure))
                .add("pos", ResourceUtils.getString(R.string.logout))
                .add("neg", ResourceUtils.getString(R.string.No))
                .build();
        // Every button dismisses the dialog, but only the positive one goes on to log out.
        DialogManager.showMessage(activity, hashMap, new DialogClickListener() {
            @Override
            public void listenForPositiveClick(DialogInterface dialog) {
                dialog.dismiss();
                logout();
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Logout
     */
    private void logout() {
        // If the destroy callback has already cleared the activity, the failing call's exception
        // is caught and logged here.
        try {
            LoginManager.logout(activity);
            activity.traceOnBackPressed("User has logged out");
        } catch (Exception ex) {
            Trace.printStackTrace(getClass(), ex);
        }
    }

    /**
     * Setter
     *
     * @param activity
     */
    public void setActivity(CommonActivity activity) {
        // Called by getInstance on every request after the first, so the popup always works
        // against the most recent caller.
        this.activity = activity;
    }
}
