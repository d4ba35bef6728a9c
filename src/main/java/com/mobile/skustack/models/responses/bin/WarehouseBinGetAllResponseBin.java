/*
 * One row of a warehouse bin listing: the bin plus its product and unit counts. The counts default
 * to 0 when the reply lacks them, and warehouseBin stays null when the reply has no bin object.
 * toSOAP returns null; the class is only read from SOAP.
 */
package com.mobile.skustack.models.responses.bin;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class WarehouseBinGetAllResponseBin
        implements ISoapConvertable
{
    public static final String KEY_WarehouseBin = "WarehouseBin";
    public static final String KEY_Products = "Products";
    public static final String KEY_Units = "Units";

    private WarehouseBin warehouseBin;
    private int products;
    private int units;


    /**
     * There is no no-argument constructor. Parse errors are logged, so the caller can get back an
     * object with default values.
     */
    public WarehouseBinGetAllResponseBin(SoapObject object)
    {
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
        // The counts are read before the bin, so they are set even if building the WarehouseBin
        // throws.
        setProducts(SoapUtils.getPropertyAsInteger(object, KEY_Products, 0));
        setUnits(SoapUtils.getPropertyAsInteger(object, KEY_Units, 0));
        if(SoapUtils.hasProperty(object, KEY_WarehouseBin))
        {
            SoapObject warehouseBinObject = SoapUtils.getPropertyAsSoapObject(
                    object,
                    KEY_WarehouseBin
            );
            // If the key is present but holds no object, warehouseBin remains null, the same as
            // when the key is absent.
            if(warehouseBinObject != null) {
                this.setWarehouseBin(new WarehouseBin(warehouseBinObject));
            }
        }
    }

    public void setWarehouseBin(WarehouseBin warehouseBin) {
        this.warehouseBin = warehouseBin;
    }
    public WarehouseBin getWarehouseBin() {
        return this.warehouseBin;
    }

    public void setProducts(int products) {
        this.products = products;
    }
    public int getProducts() {
        return products;
    }

    public void setUnits(int units) {
        this.units = units;
    }
    /**
     * This is the unit count from "Units", kept separate from the product count in "Products".
     */
    public int getUnits() {
        return units;
    }

}
