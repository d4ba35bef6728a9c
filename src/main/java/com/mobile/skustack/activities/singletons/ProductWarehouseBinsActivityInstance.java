/*
 * Keeps shared state for a product's warehouse bins screen: the bin list response, the chosen sort
 * type, the lots and the focused lot, and the list adapter. The sort type is read lazily from a
 * saved preference the first time it is requested, then cached. Setting the sort type normally
 * writes the preference first. When no response is set, the getters return an empty bin list or a
 * new BasicProductInfo.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.enums.ProductWarehouseBinSortType;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.models.products.BasicProductInfo;
import com.mobile.skustack.models.responses.bin.ProductWarehouseBin_ListAll_Response;

import java.util.ArrayList;
import java.util.LinkedList;

public class ProductWarehouseBinsActivityInstance
{

    private static ProductWarehouseBinsActivityInstance instance;
    private ProductWarehouseBin_ListAll_Response response = null;
    /**
     * Null means the sort type has not been loaded yet; getCurrentSortType fills it from the
     * preference.
     */
    private ProductWarehouseBinSortType currentSortType = null;
    private ArrayList<WarehouseLot> lots = new ArrayList<>();
    private WarehouseLot currentFocusedLot;
    private BaseAdapter mAdapter = null;

    public static ProductWarehouseBinsActivityInstance getInstance()
    {
        if (instance == null)
        {
            instance = new ProductWarehouseBinsActivityInstance();
        }
        return instance;
    }

    public static boolean isNull()
    {
        return instance == null;
    }

    /**
     * An instance method that also drops the static reference, so the next getInstance() builds a
     * new object with empty lots and no adapter.
     */
    public void clear()
    {
        this.setResponse(null);
        this.currentSortType = null;
        instance = null;
    }

    public LinkedList<ProductWarehouseBin> getBins()
    {
        return this.response != null ? this.response.getBins() : new LinkedList<ProductWarehouseBin>();
    }

    public BasicProductInfo getBasicProductInfo()
    {
        return this.response != null ? this.response.getBasicProductInfo() : new BasicProductInfo();
    }

    public ProductWarehouseBin_ListAll_Response getResponse()
    {
        return response;
    }

    public void setResponse(ProductWarehouseBin_ListAll_Response response)
    {
        this.response = response;
    }

    public void setAdapter(BaseAdapter adapter)
    {
        this.mAdapter = adapter;
    }

    public BaseAdapter getAdapter()
    {
        return mAdapter;
    }

    /**
     * The stored int goes through fromValue, with BinNameAsc as the fallback, and a missing
     * preference reads as 0. Any exception while loading sets BinNameAsc instead.
     */
    public ProductWarehouseBinSortType getCurrentSortType()
    {
        final ProductWarehouseBinSortType defaultSortType = ProductWarehouseBinSortType.BinNameAsc;
        try
        {
            if (this.currentSortType == null)
            {
                final String current_sort_type_pref_name = "PRODUCT_BINS_SORT_TYPE";
                final int value = Skustack.getPreferenceInt(current_sort_type_pref_name, 0);
                this.currentSortType = ProductWarehouseBinSortType.fromValue(value, defaultSortType);
            }
        }
        catch (Exception e)
        {
            Trace.printStackTrace(this.getClass(), e);
            this.currentSortType = defaultSortType;
        }
        return this.currentSortType;
    }

    public void setCurrentSortType(ProductWarehouseBinSortType currentSortType)
    {
        setCurrentSortType(currentSortType, true);
    }

    /**
     * With save true, the in-memory value changes only if postPref reports success, so a failed
     * write keeps the previous sort. With save false, the preference is left untouched. A null
     * sort type with save true throws on getValue; the exception is logged and nothing changes.
     */
    public void setCurrentSortType(ProductWarehouseBinSortType currentSortType, boolean save)
    {
        try
        {
            if (save)
            {
                // Must match the key read in getCurrentSortType, or the saved sort would not be
                // restored.
                final String current_sort_type_pref_name = "PRODUCT_BINS_SORT_TYPE";
                final boolean wasSaved = Skustack.postPref(current_sort_type_pref_name, currentSortType.getValue());
                if (wasSaved)
                {
                    this.currentSortType = currentSortType;
                }
            }
            else
            {
                this.currentSortType = currentSortType;
            }
        }
        catch (Exception e)
        {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    public ArrayList<WarehouseLot> getLots()
    {
        return lots;
    }

    public void setLots(ArrayList<WarehouseLot> lots)
    {
        this.lots = lots;
    }

    public WarehouseLot getCurrentFocusedLot()
    {
        return currentFocusedLot;
    }

    public void setCurrentFocusedLot(WarehouseLot currentFocusedLot)
    {
        this.currentFocusedLot = currentFocusedLot;
    }
}
