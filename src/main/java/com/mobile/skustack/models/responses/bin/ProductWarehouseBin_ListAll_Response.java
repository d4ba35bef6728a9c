/*
 * Builds the bin listing for one product from a SOAP reply: its basic info, one
 * ProductWarehouseBin per entry of "List", and its warehouse lots. Basic info is parsed before the
 * bins because each bin's expirable flag is copied from it. When "Lots" is present, the parsed
 * lots are also handed to the ProductWarehouseBinsActivityInstance singleton, so building this
 * object changes state shared outside it. toSOAP returns null; the class is only read from SOAP.
 */
package com.mobile.skustack.models.responses.bin;

import com.mobile.skustack.activities.singletons.ProductWarehouseBinsActivityInstance;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.models.products.BasicProductInfo;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import org.ksoap2.serialization.SoapObject;

public class ProductWarehouseBin_ListAll_Response
        implements ISoapConvertable
{

    public static final String KEY_List = "List";
    public static final String KEY_BasicProductInfo = "BasicProductInfo";

    private LinkedList<ProductWarehouseBin> bins;
    private BasicProductInfo basicProductInfo;
    private ArrayList<WarehouseLot> lots;


    public ProductWarehouseBin_ListAll_Response()
    {
        // The fields start non-null, so the getters return empty values instead of null after a
        // failed or partial parse.
        bins = new LinkedList<>();
        basicProductInfo = new BasicProductInfo();
        lots = new ArrayList<>();
    }

    /**
     * Parse errors are logged, not thrown; anything not reached keeps the defaults set above.
     */
    public ProductWarehouseBin_ListAll_Response(SoapObject object)
    {
        bins = new LinkedList<>();
        basicProductInfo = new BasicProductInfo();
        lots = new ArrayList<>();
        try
        {
            convertFromSOAP(object);
        }
        catch(Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    @Override
    public void convertFromSOAP(SoapObject object)
    {

        // Without this key, the default BasicProductInfo from the constructor is kept.
        if(SoapUtils.hasProperty(object, KEY_BasicProductInfo))
        {
            SoapObject soBasicInfo = SoapUtils.getPropertyAsSoapObject(
                    object,
                    KEY_BasicProductInfo
            );
            if(soBasicInfo != null) {
                this.basicProductInfo = new BasicProductInfo(soBasicInfo);
            }
        }



        if(SoapUtils.hasProperty(object, KEY_List))
        {
            SoapObject items = SoapUtils.getPropertyAsSoapObject(object, KEY_List);
            if(items != null)
            {
                for(int i=0, n=items.getPropertyCount(); i<n; i++)
                {
                    SoapObject si = SoapUtils.getPropertyAsSoapObject(items, i);
                    if(si != null)
                    {
                        ProductWarehouseBin bin = new ProductWarehouseBin(si);
                        // This depends on the basic info above: if it reports expirable, every bin
                        // in the list is marked expirable. If it is absent, the default
                        // BasicProductInfo decides. The null check only matters after
                        // setBasicProductInfo(null).
                        bin.setIsExpirable(basicProductInfo != null && basicProductInfo.isExpirable());
                        this.bins.add(bin);
                    }
                } // END  for
            } // END if(items)

        }

        // lots
        if(object.hasProperty("Lots"))
        {
            // Unlike the blocks above, this reads the property directly and casts it, so "Lots"
            // must hold a nested object.
            SoapObject lotsList = (SoapObject)
                    object.getProperty("Lots");
            if(lotsList != null)
            {
                for(int i=0, n=lotsList.getPropertyCount(); i<n; i++)
                {
                    // Each lot entry is cast with no null check.
                    SoapObject si = (SoapObject) lotsList.getProperty(i);
                    WarehouseLot lot = new WarehouseLot(si);
                    lots.add(lot);
                } // END for
            } // END if(lotsList != null)

            // The singleton is updated only when "Lots" exists; otherwise it keeps whatever lots
            // it held before.
            ProductWarehouseBinsActivityInstance.getInstance().setLots(lots);
        }
    }

    public LinkedList<ProductWarehouseBin> getBins()
    {
        return bins;
    }



    /**
     * Replaces the list reference; bins parsed earlier are not merged in.
     */
    public void setBins(LinkedList<ProductWarehouseBin> bins) {
        this.bins = bins;
    }

    public BasicProductInfo getBasicProductInfo()
    {
        return basicProductInfo;
    }

    public void setBasicProductInfo(BasicProductInfo basicProductInfo) {
        this.basicProductInfo = basicProductInfo;
    }

}
