/*
 * Holds shared state for receiving an RMA: the RMA details response, the available lots, the lot
 * in focus, the lots already received for this RMA, and whether receiving should also transfer.
 * getInstance creates the object lazily and clear() drops it, after which a new one starts with
 * empty lot lists and the flag set to false. Only getRMAID derives a value, and it returns -1
 * until a response is set.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.models.responses.rma.RMAGetDetailsResponse;

import java.util.ArrayList;
import java.util.List;

public class RMAReceiveInstance
{

    private static RMAReceiveInstance instance = null;
    private RMAGetDetailsResponse response = null;
    private List<WarehouseLot> lots = new ArrayList<>();
    private WarehouseLot currentFocusedLot;
    /**
     * Kept separate from lots; the two lists are set and read independently, and nothing here
     * keeps them in step.
     */
    private List<WarehouseLot> lotsReceivedForRMA = new ArrayList<>();
    /**
     * Starts false and changes only through setShouldReceiveAndTransfer.
     */
    private boolean shouldReceiveAndTransfer = false;

    public static RMAReceiveInstance getInstance()
    {
        if (instance == null) instance = new RMAReceiveInstance();
        return instance;
    }

    public static void clear()
    {
        instance = null;
    }

    public static boolean isNull()
    {
        return instance == null;
    }

    public RMAGetDetailsResponse getResponse()
    {
        return response;
    }

    public void setResponse(RMAGetDetailsResponse response)
    {
        this.response = response;
    }

    public int getRMAID()
    {
        return this.response != null ? this.response.getRMAID() : -1;
    }

    public List<WarehouseLot> getLots()
    {
        return lots;
    }

    public void setLots(List<WarehouseLot> lots)
    {
        this.lots = lots;
    }

    public List<WarehouseLot> getLotsReceivedForRMA()
    {
        return lotsReceivedForRMA;
    }

    public void setLotsReceivedForRMA(List<WarehouseLot> lotsReceivedForRMA)
    {
        this.lotsReceivedForRMA = lotsReceivedForRMA;
    }

    public WarehouseLot getCurrentFocusedLot()
    {
        return currentFocusedLot;
    }

    public void setCurrentFocusedLot(WarehouseLot currentFocusedLot)
    {
        this.currentFocusedLot = currentFocusedLot;
    }

    public boolean getShouldReceiveAndTransfer()
    {
        return shouldReceiveAndTransfer;
    }

    public void setShouldReceiveAndTransfer(boolean shouldReceiveAndTransfer)
    {
        this.shouldReceiveAndTransfer = shouldReceiveAndTransfer;
    }
}
