package com.mobile.skustack.manager;

import android.content.Context;
import android.widget.Spinner;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The warehouse the user works in: the login screen's warehouse spinner, and the choice saved in
 * the preferences for the next log in.
 */
public class WarehouseSelectionManager {

    private static final String PREF_SAVED_WAREHOUSE = "SAVED_WAREHOUSE";

    private WarehouseSelectionManager() {}

    /**
     * The warehouse saved by the last setWarehouse, or null when none (or an unreadable one) is
     * saved.
     */
    public static Warehouse getSavedWarehouse() {
        try {
            if (Skustack.hasPreference(PREF_SAVED_WAREHOUSE)) {
                Object o = Skustack.getObjectFromPrefs(PREF_SAVED_WAREHOUSE);
                if (o instanceof Warehouse) {
                    return (Warehouse) o;
                }
            }
        } catch (Exception e) {
            Trace.printStackTrace(WarehouseSelectionManager.class, e);
        }
        return null;
    }

    /**
     * Saves @warehouse as the user's choice. Returns false when it could not be saved.
     */
    public static boolean saveWarehouse(Warehouse warehouse) {
        try {
            Skustack.writeObjectToPref(PREF_SAVED_WAREHOUSE, warehouse);
            return Skustack.hasPreference(PREF_SAVED_WAREHOUSE);
        } catch (Exception e) {
            Trace.printStackTrace(WarehouseSelectionManager.class, e);
        }
        return false;
    }

    /**
     * Fills the spinner with the warehouses, selecting the saved one when it is among them.
     */
    public static void initWarehouseSpinner(Context context, List<Warehouse> warehouses, Spinner spinner) {
        ArrayList<Warehouse> list = (warehouses != null) ? new ArrayList<>(warehouses) : new ArrayList<Warehouse>();
        ViewUtils.setSpinnerFromWarehouseArray(context, spinner, list);

        Warehouse saved = getSavedWarehouse();
        if (saved != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == saved.getId()) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Makes the spinner's selected warehouse the current one (CurrentUser, which saves it) and
     * returns it; null when nothing is selected or it could not be set.
     */
    public static Warehouse setWarehouse(Context context, Spinner spinner) {
        try {
            Object selected = spinner.getSelectedItem();
            if (selected instanceof Warehouse) {
                Warehouse warehouse = (Warehouse) selected;
                if (com.mobile.skustack.user.CurrentUser.getInstance().setWarehouse(warehouse)) {
                    return warehouse;
                }
            }
        } catch (Exception e) {
            Trace.printStackTrace(WarehouseSelectionManager.class, e);
        }
        return null;
    }
}
