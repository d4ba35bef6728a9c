/*
 * A restock list line that adds picked and restocked quantities, the source bin, the current
 * restock mode and the required quantity to the fields read by Product. convertFromSOAP fills
 * these after the superclass fields. getTotal and getProgress turn them into the progress pair for
 * IProgressQtyProduct, where the "done" part depends on the mode.
 */
package com.mobile.skustack.models.products.restock;

import com.mobile.skustack.enums.RestockListMode;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Restock List Product, read from the SOAP web service's answer.
 */
public class RestockListProduct extends Product implements IProgressQtyProduct
{
    private int qtyPicked;
    private int qtyRestocked;
    private String restockFromBinName = "";
    private RestockListMode currentRestockMode;
    private int qtyRequired;

    public RestockListProduct()
    {
    }

    public RestockListProduct(SoapObject obj)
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
        super.convertFromSOAP(obj);
        this.qtyPicked = SoapUtils.getPropertyAsInteger(obj, "QtyPicked", 0);
        this.qtyRestocked = SoapUtils.getPropertyAsInteger(obj, "QtyRestocked", 0);
        this.restockFromBinName = SoapUtils.getPropertyAsString(obj, "RestockFromBinName", "");
        String currentRestockModeValue = SoapUtils.getPropertyAsString(obj, "CurrentRestockMode", "");
        // Matches CurrentRestockMode by name, ignoring case. With no match the field keeps its
        // previous value, which is null on a new object, and getProgress then counts qtyPicked,
        // because only PutAway selects qtyRestocked.
        for (RestockListMode v : RestockListMode.values()) {
            if (v.name().equalsIgnoreCase(currentRestockModeValue)) {
                this.currentRestockMode = v;
            }
        }
        this.qtyRequired = SoapUtils.getPropertyAsInteger(obj, "QtyRequired", 0);
    }

    public int getQtyPicked()
    {
        return qtyPicked;
    }

    public void setQtyPicked(int qtyPicked)
    {
        this.qtyPicked = qtyPicked;
    }

    public int getQtyRestocked()
    {
        return qtyRestocked;
    }

    public void setQtyRestocked(int qtyRestocked)
    {
        this.qtyRestocked = qtyRestocked;
    }

    public String getRestockFromBinName()
    {
        return restockFromBinName;
    }

    public void setCurrentRestockMode(RestockListMode currentRestockMode)
    {
        this.currentRestockMode = currentRestockMode;
    }

    public int getQtyRequired()
    {
        return qtyRequired;
    }

    public void setQtyRequired(int qtyRequired)
    {
        this.qtyRequired = qtyRequired;
    }

    /**
     * The qty to reach, for the progress bar.
     */
    public int getTotal()
    {
        return qtyRequired;
    }

    /**
     * The qty done so far, for the progress bar: restocked in put-away mode, picked otherwise.
     */
    public int getProgress()
    {
        // E.g. with 3 restocked and 5 picked of 8 required, PutAway mode shows 3 of 8; any other
        // mode, or null, shows 5 of 8.
        return currentRestockMode == RestockListMode.PutAway ? qtyRestocked : qtyPicked;
    }
}
