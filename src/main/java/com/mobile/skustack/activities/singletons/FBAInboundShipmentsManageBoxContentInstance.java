/*
 * Holds the shared state of an FBA inbound shipment box content screen: the box content response
 * and whether the screen only views the items. getItems reads the items through the response and
 * returns a new empty list when no response is stored. clear drops the object, so the next
 * getInstance starts with no response and view-only off.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.models.fba.FBA_InboundShipment_BoxContentItem;
import com.mobile.skustack.models.responses.fba.FBA_InboundShipment_GetBoxContent_Response;

import java.util.ArrayList;
import java.util.List;

public class FBAInboundShipmentsManageBoxContentInstance {

    // ============================================================================
    // Fields
    // ============================================================================

    private static FBAInboundShipmentsManageBoxContentInstance instance = null;
    private FBA_InboundShipment_GetBoxContent_Response response = null;
    /**
     * Off by default; changed only through setViewOnly.
     */
    private boolean isViewOnly = false;
    private BaseAdapter adapter;

    // ============================================================================
    // Constructors
    // ============================================================================

    public static FBAInboundShipmentsManageBoxContentInstance getInstance() {
        if (instance == null) {
            instance = new FBAInboundShipmentsManageBoxContentInstance();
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

    // ============================================================================
    // Getters and setters
    // ============================================================================

    public FBA_InboundShipment_GetBoxContent_Response getResponse(){
        return response;
    }

    public void setResponse(FBA_InboundShipment_GetBoxContent_Response response){
        this.response = response;
    }

    public List<FBA_InboundShipment_BoxContentItem> getItems(){
        // The empty fallback list is new on each call and is not kept, so additions to it are
        // lost.
        return response != null ? response.getItems() : new ArrayList<FBA_InboundShipment_BoxContentItem>();
    }



    public boolean isViewOnly() {
        return isViewOnly;
    }

    public void setViewOnly(boolean viewOnly) {
        this.isViewOnly = viewOnly;
    }
}
