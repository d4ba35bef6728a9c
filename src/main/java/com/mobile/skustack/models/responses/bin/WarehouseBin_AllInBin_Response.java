/*
 * Parses everything held in one warehouse bin: its ID and name, one ProductWarehouseBin per entry
 * of "ProductWarehouseBinList", the WarehouseBin record, and the warehouse lots. Both constructors
 * set the same defaults (ID -1, empty name, empty lists), so a missing key leaves a usable object.
 * The lots stay on this object and are not handed to any singleton, and the bins get no expirable
 * flag. includeQtySoldData is not read from SOAP; only its setter changes it. toSOAP returns null.
 */
package com.mobile.skustack.models.responses.bin;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import org.ksoap2.serialization.SoapObject;

public class WarehouseBin_AllInBin_Response implements ISoapConvertable {
    public static final String KEY_BinID = "BinID";
    public static final String KEY_BinName = "BinName";
    public static final String KEY_ProductWarehouseBinList = "ProductWarehouseBinList";
    public static final String KEY_WarehouseBin = "WarehouseBin";

    private int binID;
    private String binName;
    private LinkedList<ProductWarehouseBin> bins;
    private WarehouseBin warehouseBin;

    /**
     * Never set during parsing, so it stays false unless setIncludeQtySoldData is called.
     */
    private boolean includeQtySoldData;

    private ArrayList<WarehouseLot> lots;


    public WarehouseBin_AllInBin_Response() {
        bins = new LinkedList<>();
        // -1 marks that no bin ID has been parsed; convertFromSOAP passes the same -1 as its
        // default.
        binID = -1;
        binName = "";
        lots = new ArrayList<>();
    }

    /**
     * Parse errors are logged, not thrown; fields not yet reached keep the defaults set above.
     */
    public WarehouseBin_AllInBin_Response(SoapObject object) {
        bins = new LinkedList<>();
        binID = -1;
        binName = "";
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
    public void convertFromSOAP(SoapObject object) {
        // A missing ID or name gives -1 and "", matching the constructor defaults.
        this.binID = SoapUtils.getPropertyAsInteger(object, KEY_BinID, -1);
        this.binName = SoapUtils.getPropertyAsString(object, KEY_BinName, "");

        if(SoapUtils.hasProperty(object, KEY_ProductWarehouseBinList)) {

            SoapObject items = SoapUtils.getPropertyAsSoapObject(
                    object,
                    KEY_ProductWarehouseBinList
            );
            if(items != null) {
                // Entries that come back null are skipped, so the bin count can be lower than the
                // property count.
                for(int i = 0, n = items.getPropertyCount(); i < n; i++) {
                    SoapObject si = SoapUtils.getPropertyAsSoapObject(items, i);
                    if(si != null) {
                        // Bins are appended to the list, so parsing twice into the same object
                        // doubles the entries.
                        ProductWarehouseBin bin = new ProductWarehouseBin(si);
                        this.bins.add(bin);
                    }
                } // END for
            } // END if(items)
        }
        if(SoapUtils.hasProperty(object, KEY_WarehouseBin)) {
            SoapObject warehouseBinObject = SoapUtils.getPropertyAsSoapObject(
                    object,
                    KEY_WarehouseBin
            );
            // If the key exists but holds no object, warehouseBin stays null; callers must check
            // it.
            if(warehouseBinObject != null) {
                this.warehouseBin = new WarehouseBin(warehouseBinObject);
            }
        } // END if(SoapUtils.hasProperty(object, KEY_WarehouseBin))


        // lots
        if(object.hasProperty("Lots"))
        {
            // This reads "Lots" directly and casts it, so the property must be a nested object.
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
        }
    }

    public void setWarehouseBin(WarehouseBin warehouseBin) {
        this.warehouseBin = warehouseBin;
    }

    public WarehouseBin getWarehouseBin() {
        return this.warehouseBin;
    }

    public LinkedList<ProductWarehouseBin> getBins()
    {
        return bins;
    }

    public void setBins(LinkedList<ProductWarehouseBin> bins) {
        this.bins = bins;
    }

    public void setBinID(int binID) {
        this.binID = binID;
    }

    public int getBinID() {
        return this.binID;
    }

    public void setBinName(String binName) {
        this.binName = binName;
    }

    /**
     * The name is normalized on read, not on store: " a-01 " comes back as "A-01", and a null name
     * as "".
     */
    public String getBinName() {
        return binName != null ? binName.trim().toUpperCase() : "";
    }

    public boolean isIncludeQtySoldData() {
        return includeQtySoldData;
    }

    public void setIncludeQtySoldData(boolean includeQtySoldData) {
        this.includeQtySoldData = includeQtySoldData;
    }

    @Override
    public SoapObject toSOAP() {
        return null;
    }

    public ArrayList<WarehouseLot> getLots() {
        return lots;
    }

    public void setLots(ArrayList<WarehouseLot> lots) {
        // Replaces the list reference rather than adding to the parsed lots.
        this.lots = lots;
    }
}
