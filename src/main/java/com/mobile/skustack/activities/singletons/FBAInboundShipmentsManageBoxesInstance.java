/*
 * Holds the shared state of the FBA inbound shipment boxes screen: the box and pallet details
 * response, a pack-group flag, a stored adapter and the activity that shows them. updateBoxItem
 * turns one item's qty change into updates of its box's totals, then asks the activity to redraw
 * and advance its progress. Both the response and the activity must be set before that call.
 * Pallets and boxes are read through the response, with new empty lists when none is stored. clear
 * drops the object, including its activity reference.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.activities.FBAInboundShipmentsManageBoxesActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageBox;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackagePallet;
import com.mobile.skustack.models.responses.fba.FBA_InboundShipment_GetBoxAndPalletDetails_Response;

import java.util.ArrayList;
import java.util.List;

public class FBAInboundShipmentsManageBoxesInstance {

    // ============================================================================
    // Fields
    // ============================================================================

    private static FBAInboundShipmentsManageBoxesInstance instance = null;
    /**
     * Null until setResponse; updateBoxItem and incrementTotalBoxQty need it set.
     */
    private FBA_InboundShipment_GetBoxAndPalletDetails_Response response = null;
    private boolean boxByPackGroup = false;

    private BaseAdapter mAdapter;
    /**
     * Used by the update methods for redraws and progress; stays referenced until replaced or
     * until clear.
     */
    private FBAInboundShipmentsManageBoxesActivity activity;


    // ============================================================================
    // Constructors
    // ============================================================================

    public static FBAInboundShipmentsManageBoxesInstance getInstance() {
        if (instance == null) {
            instance = new FBAInboundShipmentsManageBoxesInstance();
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
    // Methods
    // ============================================================================

    /**
     * Applies a change in an item's qty to a box: updates the box's total qty
     *  and item count, then refreshes the activity's adapter and
     *  increments the activity's total progress.
     * @param boxID
     * @param qtyBefore
     * @param qtyNow
     */
    public void updateBoxItem(final long boxID, final int qtyBefore, final int qtyNow){
        try{
            // A null response throws here; the catch below logs it and nothing changes. If the
            // lookup returns null, the call does nothing.
            FBAInboundShipmentPackageBox box = response.getBox(boxID);
            if(box != null) {
                // difference between the new and the old qty
                final int change = qtyNow - qtyBefore;

                // increment
                box.incrementTotalBoxQty(change);
                // The item count changes only when the qty crosses zero. From 0 to 3 adds 3 to the
                // qty and 1 item; from 5 to 0 subtracts 5 and 1 item; from 2 to 4 adds 2 and
                // leaves the count alone.
                if (qtyBefore == 0 && qtyNow > 0){
                    box.incrementTotalBoxItems(1); // this means the box just now contains an item
                }else if(qtyBefore > 0 && qtyNow == 0){
                    box.incrementTotalBoxItems(-1);
                }
                // The redraw comes after the box totals change, so the list shows the new values.
                // A missing activity fails inside notifyActivityAdapter and is logged there. It
                // then makes the progress call throw, which the outer catch logs, with the box
                // already updated.
                notifyActivityAdapter();
                activity.incrementTotalProgress(change);
            }
        }catch(Exception e){
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    /**
     * Changes the response's total with no box lookup and no try, so a null response throws to the
     * caller; progress is not touched.
     */
    public void incrementTotalBoxQty(int amount){
        response.incrementTotalBoxQty(amount);
        notifyActivityAdapter();
    }

    private void notifyActivityAdapter(){
        try{
            // Uses the activity's adapter, not the one kept by setAdapter; any failure is only
            // logged.
            activity.getAdapter().notifyDataSetChanged();
        }catch(Exception e){
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    // ============================================================================
    // Getters and setters
    // ============================================================================

    public FBAInboundShipmentsManageBoxesActivity getActivity(){
        return activity;
    }

    public void setActivity(FBAInboundShipmentsManageBoxesActivity activity){
        this.activity = activity;
    }

    public FBA_InboundShipment_GetBoxAndPalletDetails_Response getResponse(){
        return response;
    }

    public void setResponse(FBA_InboundShipment_GetBoxAndPalletDetails_Response response){
        this.response = response;
    }

    public List<FBAInboundShipmentPackagePallet> getPallets(){
        return response != null ? response.getPallets() : new ArrayList<FBAInboundShipmentPackagePallet>();
    }

    public List<FBAInboundShipmentPackageBox> getBoxes(){
        return response != null ? response.getBoxes() : new ArrayList<FBAInboundShipmentPackageBox>();
    }

    public BaseAdapter getAdapter(){
        return mAdapter;
    }

    public void setAdapter(BaseAdapter adapter){
        this.mAdapter = adapter;
    }

    public boolean isBoxByPackGroup(){
        return boxByPackGroup;
    }

    public void setBoxByPackGroup(boolean packGroup){
        this.boxByPackGroup = packGroup;
    }
}
