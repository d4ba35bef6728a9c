/*
 * Reads the kit parent's product id, its expirable flag, and two lists from a SoapObject. The
 * lists are the bins, each wrapped as a ProductWarehouseBin, and the lots, each wrapped as a
 * ProductWarehouseBinLotExpiry. Both lists are emptied and rebuilt on every convertFromSOAP, and
 * the getters return them live.
 */
package com.mobile.skustack.models.kit;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * The answer of KitDisAssembly_GetKitParentAndBins: the kit parent's product id, whether it is
 * expirable, the bins that hold it and its lots in those bins.
 */
public class KitDisAssembly_GetKitParentAndBins_Response implements ISoapConvertable, Serializable
{
    private ArrayList<ProductWarehouseBin> bins = new ArrayList<>();
    private int kitParentProductID;
    private boolean isExpirable;
    private ArrayList<ProductWarehouseBinLotExpiry> lotExpirys = new ArrayList<>();

    public KitDisAssembly_GetKitParentAndBins_Response()
    {
    }

    public KitDisAssembly_GetKitParentAndBins_Response(SoapObject obj)
    {
        try
        {
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        this.kitParentProductID = SoapUtils.getPropertyAsInteger(obj, "KitParentProductId", 0);
        this.isExpirable = SoapUtils.getPropertyAsBoolean(obj, "IsExpirable", false);
        // Clearing first means a second convertFromSOAP replaces the bins rather than appending to
        // them. When "Bins" is absent, list is null, n is 0 and bins stays empty.
        this.bins.clear();
        SoapObject list = SoapUtils.hasProperty(obj, "Bins") ? SoapUtils.getPropertyAsSoapObject(obj, "Bins") : null;
        // n is read once before the first pass. Each child is cast to SoapObject, so a child of
        // another type throws ClassCastException and leaves the lists part-filled.
        for (int i = 0, n = list != null ? list.getPropertyCount() : 0; i < n; i++)
        {
            this.bins.add(new ProductWarehouseBin((SoapObject) list.getProperty(i)));
        }
        this.lotExpirys.clear();
        // Reuses list for the lots. Its earlier value does not matter because it is reassigned
        // here, and a missing "LotExpirys" again gives an empty list.
        list = SoapUtils.hasProperty(obj, "LotExpirys") ? SoapUtils.getPropertyAsSoapObject(obj, "LotExpirys") : null;
        for (int i = 0, n = list != null ? list.getPropertyCount() : 0; i < n; i++)
        {
            this.lotExpirys.add(new ProductWarehouseBinLotExpiry((SoapObject) list.getProperty(i)));
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    /**
     * Returns the field itself, so callers that change it change this response.
     */
    public ArrayList<ProductWarehouseBin> getBins()
    {
        return bins;
    }

    public int getKitParentProductID()
    {
        return kitParentProductID;
    }

    public boolean getIsExpirable()
    {
        return isExpirable;
    }

    public ArrayList<ProductWarehouseBinLotExpiry> getLotExpirys()
    {
        return lotExpirys;
    }
}
