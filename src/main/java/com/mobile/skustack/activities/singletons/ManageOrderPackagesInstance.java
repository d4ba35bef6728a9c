/*
 * Keeps one lazily created holder for the manage order packages screen: the package list, the
 * packaged and total quantities, and the BaseAdapter that displays the list.
 * removeAllPackagesFromList empties the list in place and then notifies the adapter.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;
import com.mobile.skustack.models.order.OrderPackageBasic;
import java.util.ArrayList;
import java.util.List;

/**
 * The packages of the order the manage order packages screen shows, with the packaged and total quantities.
 */
public class ManageOrderPackagesInstance {

    private static ManageOrderPackagesInstance instance = null;

    private List<OrderPackageBasic> packages = new ArrayList<>();
    /**
     * Both counts default to 0 and are only stored as set; nothing here recomputes them from the
     * packages list.
     */
    private int qtyPackaged;
    private int totalQty;
    private BaseAdapter adapter;


    public static ManageOrderPackagesInstance getInstance() {
        if (instance == null) {
            instance = new ManageOrderPackagesInstance();
        }
        return instance;
    }

    /**
     * Clears this instance
     */
    public static void clear() {
        instance = null;
    }

    public static boolean isNull() {
        return instance == null;
    }

    public List<OrderPackageBasic> getPackages() {
        return packages;
    }

    public void setPackages(List<OrderPackageBasic> packages) {
        this.packages = packages;
    }

    public int getQtyPackaged() {
        return qtyPackaged;
    }

    public void setQtyPackaged(int qtyPackaged) {
        this.qtyPackaged = qtyPackaged;
    }

    public int getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(int totalQty) {
        this.totalQty = totalQty;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Empties the package list and refreshes its adapter
     */
    public void removeAllPackagesFromList() {
        if (packages != null) {
            // Clearing in place keeps the same list object, so anyone holding it from getPackages
            // sees it empty; a list set to null is skipped.
            packages.clear();
        }
        if (adapter != null) {
            // The adapter is notified even when the list was null, so its view is redrawn either
            // way.
            adapter.notifyDataSetChanged();
        }
    }
}
