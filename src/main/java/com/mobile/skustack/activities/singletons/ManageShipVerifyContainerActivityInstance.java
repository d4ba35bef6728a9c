/*
 * Keeps one lazily created holder for a ship verify container and the BaseAdapter that lists it;
 * both are plain references that callers set and read, and clear drops them together.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;
import com.mobile.skustack.models.shipverify.ShipVerifyContainer;

/**
 * The ship verify container the manage container screen shows, and its adapter.
 */
public class ManageShipVerifyContainerActivityInstance {

    private static ManageShipVerifyContainerActivityInstance instance = null;

    /**
     * Holds the ShipVerifyContainer itself, not a web service wrapper; replacing it does not
     * notify the adapter.
     */
    private ShipVerifyContainer response;
    private BaseAdapter adapter;


    public static ManageShipVerifyContainerActivityInstance getInstance() {
        if (instance == null) {
            instance = new ManageShipVerifyContainerActivityInstance();
        }
        return instance;
    }

    /**
     * Clears this instance
     */
    public static void clear() {
        // The next getInstance gives a holder with both fields null.
        instance = null;
    }

    public static boolean isNull() {
        return instance == null;
    }

    public ShipVerifyContainer getResponse() {
        return response;
    }

    public void setResponse(ShipVerifyContainer response) {
        this.response = response;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
