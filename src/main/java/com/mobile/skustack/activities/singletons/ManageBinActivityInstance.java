/*
 * Shares the state of the bin management screen: the all-in-bin response with its bin and
 * product-bin rows, the product search info, the warehouse lots and one focused lot, the adapter,
 * and the sort order. The sort order is read from the MANAGE_BIN_SORT_TYPE preference on the first
 * getCurrentSortType call and then cached. setCurrentSortType can write it back, and the cache
 * changes only when that write succeeds. Bin and list reads fall back to empty or zero values when
 * no response is stored.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.enums.ProductWarehouseBinSortType;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.models.products.BasicProductInfo;
import com.mobile.skustack.models.responses.bin.WarehouseBin_AllInBin_Response;
import com.mobile.skustack.models.warehousebin.WarehouseBin;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ManageBinActivityInstance
{
    private static ManageBinActivityInstance instance;

    public static ManageBinActivityInstance getInstance()
    {
        if(instance == null)
        {
            instance = new ManageBinActivityInstance();
        }

        return instance;
    }

    public static boolean isNull()
    {
        return instance == null;
    }

    /**
     * Starts as an empty object, so the getter returns non-null until a caller sets null.
     */
    private BasicProductInfo basicProductInfo_Search = new BasicProductInfo();
    /**
     * Null means the sort order has not been loaded yet; getCurrentSortType fills it in on first
     * use.
     */
    private ProductWarehouseBinSortType currentSortType = null;
    private ArrayList<WarehouseLot> lots = new ArrayList<>();
    private WarehouseBin_AllInBin_Response response;
    private BaseAdapter mAdapter = null;

    // region SORTTYPE ENUM
    public ProductWarehouseBinSortType getCurrentSortType()
    {
        // Fallback for when the stored value cannot be mapped or reading it fails.
        final ProductWarehouseBinSortType defaultSortType = ProductWarehouseBinSortType.ProductIdAsc;
        try
        {
            // Loads only while the cache is null. The stored int, read with 4 as the default
            // argument, goes to fromValue with ProductIdAsc as its fallback. Later calls return
            // the cached value without reading preferences.
            if(currentSortType == null)
                currentSortType = ProductWarehouseBinSortType.fromValue(Skustack.getPreferenceInt("MANAGE_BIN_SORT_TYPE", 4), defaultSortType);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
            // Any failure while loading pins the cache to ProductIdAsc, so preferences are not
            // read again.
            this.currentSortType = defaultSortType;
        }

        return currentSortType;
    }

    public void setCurrentSortType(ProductWarehouseBinSortType currentSortType)
    {
        // The one-argument form always persists the choice.
        setCurrentSortType(currentSortType, true);
    }

    public void setCurrentSortType(ProductWarehouseBinSortType currentSortType, boolean postToPreferences)
    {
        try
        {
            if(postToPreferences)
            {
                // A null sort type throws here on getValue; the catch logs it and leaves the cache
                // unchanged.
                final boolean posted = Skustack
                        .postPref("MANAGE_BIN_SORT_TYPE", currentSortType.getValue());

                // SORT TYPE WAS SUCCESSFULLY SAVED TO PREFERENCES
                if(posted)
                    this.currentSortType = currentSortType;
            }
            else
            {
                // Updates only the cache, and the stored preference keeps its old value; passing
                // null here makes the next getCurrentSortType reload from preferences.
                this.currentSortType = currentSortType;
            }
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }
    // endregion

    public List<ProductWarehouseBin> getBins()
    {
        // A new empty list when no response is loaded, so callers can iterate without a null
        // check.
        if(response != null)
            return this.response.getBins();
        else
            return new LinkedList<>();
    }

    public void setResponse(WarehouseBin_AllInBin_Response response)
    {
        this.response = response;
    }
    public WarehouseBin_AllInBin_Response getResponse()
    {
        return this.response;
    }
    public BasicProductInfo getBasicProductInfo_Search()
    {
        return basicProductInfo_Search;
    }
    public void setBasicProductInfo_Search(BasicProductInfo basicProductInfo)
    {
        this.basicProductInfo_Search = basicProductInfo;
    }

    private WarehouseBin getWarehouseBin()
    {
        if(this.response != null)
            return this.response.getWarehouseBin();
        else return new WarehouseBin();
    }
    private double getWarehouseBinHeight()
    {
        // These dimension getters return 0 with no response; otherwise they read the response's
        // bin directly.
        if(this.response != null)
            return this.response.getWarehouseBin().getHeight();
        else
            return 0;
    }
    private double getWarehouseBinWidth()
    {
        if(this.response != null)
            return this.response.getWarehouseBin().getWidth();
        else
            return 0;
    }
    private double getWarehouseBinLength()
    {
        if(this.response != null)
            return this.response.getWarehouseBin().getLength();
        else
            return 0;
    }
    private double getWarehouseBinVolume()
    {
        if(this.response != null)
            return this.response.getWarehouseBin().getVolume();
        else
            return 0;
    }
    private double getWarehouseBinTotalFilledSpace()
    {
        if(this.response != null)
            return this.response.getWarehouseBin().getTotalBinSpaceFilled();
        else
            return 0;
    }
    private double getWarehouseBinFreeSpace()
    {
        // Free space is volume minus filled space, e.g. a volume of 10.0 with 4.5 filled gives
        // 5.5; nothing clamps it, so a bin holding more than its volume gives a negative value.
        if(this.response != null)
            return this.response.getWarehouseBin().getVolume() - this.response.getWarehouseBin().getTotalBinSpaceFilled();
        else
            return 0;
    }

    public void setAdapter(BaseAdapter adapter)
    {
        this.mAdapter = adapter;
    }
    public BaseAdapter getAdapter()
    {
        return this.mAdapter;
    }

    public ArrayList<WarehouseLot> getLots()
    {
        return lots;
    }

    public void setLots(ArrayList<WarehouseLot> lots)
    {
        this.lots = lots;
    }

    /**
     * Kept apart from lots; the setter does not check that the lot is in the list.
     */
    private WarehouseLot currentFocusedLot;

    public WarehouseLot getCurrentFocusedLot()
    {
        return currentFocusedLot;
    }

    public void setCurrentFocusedLot(WarehouseLot currentFocusedLot)
    {
        this.currentFocusedLot = currentFocusedLot;
    }
}
