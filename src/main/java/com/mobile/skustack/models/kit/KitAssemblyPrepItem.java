/*
 * Holds one component line of a kit assembly prep as read from a SOAP reply, after Product has
 * read its own fields. It covers the quantities remaining, picked, pending, required, per kit and
 * scanned, plus lot and expiry. KitAssemblyPrepItemList gathers these lines, sends each line's
 * qtyPicked and qtyPickedPending through getInfoMap, and writes returned picked quantities back
 * through updateQtyPicked.
 */
package com.mobile.skustack.models.kit;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Kit Assembly Prep Item, read from the SOAP web service's answer.
 */
public class KitAssemblyPrepItem extends Product implements IProgressQtyProduct
{
    private int qtyRemainingToPick;
    private int qtyPicked;
    private int qtyProgressPending;
    private int qtyPickedPending;
    private int qtyRequired;
    private String selectedLotNumber = "";
    private int qtyPerKit;
    private int qtyScannedForAssembly;
    private int progress;
    private int total;
    private DateTime selectedExpiryDate;

    public KitAssemblyPrepItem()
    {
    }

    public KitAssemblyPrepItem(SoapObject obj)
    {
        // Read errors are logged through Trace and swallowed, so a line is always produced; fields
        // after the failing property keep their initial values.
        try
        {
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Copies only the fields declared in this class; state inherited from Product stays as
     * Product's no-argument constructor sets it, because that constructor runs implicitly first.
     */
    public KitAssemblyPrepItem(KitAssemblyPrepItem in)
    {
        if (in == null)
        {
            // A null source gives a line with every quantity 0, an empty lot and no expiry date.
            return;
        }
        this.qtyRemainingToPick = in.qtyRemainingToPick;
        this.qtyPicked = in.qtyPicked;
        this.qtyProgressPending = in.qtyProgressPending;
        this.qtyPickedPending = in.qtyPickedPending;
        this.qtyRequired = in.qtyRequired;
        this.selectedLotNumber = in.selectedLotNumber;
        this.qtyPerKit = in.qtyPerKit;
        this.qtyScannedForAssembly = in.qtyScannedForAssembly;
        this.progress = in.progress;
        this.total = in.total;
        // The DateTime reference is shared with the source rather than duplicated, so any in-place
        // change to it shows in both lines.
        this.selectedExpiryDate = in.selectedExpiryDate;
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        super.convertFromSOAP(obj);
        this.qtyRemainingToPick = SoapUtils.getPropertyAsInteger(obj, "QtyRemainingToPick", 0);
        this.qtyPicked = SoapUtils.getPropertyAsInteger(obj, "QtyPicked", 0);
        this.qtyProgressPending = SoapUtils.getPropertyAsInteger(obj, "QtyProgressPending", 0);
        this.qtyPickedPending = SoapUtils.getPropertyAsInteger(obj, "QtyPickedPending", 0);
        this.qtyRequired = SoapUtils.getPropertyAsInteger(obj, "QtyRequired", 0);
        this.selectedLotNumber = SoapUtils.getPropertyAsString(obj, "SelectedLotNumber", "");
        this.qtyPerKit = SoapUtils.getPropertyAsInteger(obj, "QtyPerKit", 0);
        this.qtyScannedForAssembly = SoapUtils.getPropertyAsInteger(obj, "QtyScannedForAssembly", 0);
        this.progress = SoapUtils.getPropertyAsInteger(obj, "Progress", 0);
        this.total = SoapUtils.getPropertyAsInteger(obj, "Total", 0);
        this.selectedExpiryDate = SoapUtils.getPropertyAsDateTime(obj, "SelectedExpiryDate");
    }

    public int getQtyRemainingToPick()
    {
        return qtyRemainingToPick;
    }

    public int getQtyPicked()
    {
        return qtyPicked;
    }

    public void setQtyPicked(int qtyPicked)
    {
        this.qtyPicked = qtyPicked;
    }

    public int getQtyProgressPending()
    {
        return qtyProgressPending;
    }

    public void setQtyProgressPending(int qtyProgressPending)
    {
        this.qtyProgressPending = qtyProgressPending;
    }

    public int getQtyPickedPending()
    {
        return qtyPickedPending;
    }

    /**
     * getInfoMap sends this value as the line's entry in QtyToPickList, the amount the next pick
     * adds.
     */
    public void setQtyPickedPending(int qtyPickedPending)
    {
        this.qtyPickedPending = qtyPickedPending;
    }

    public int getQtyRequired()
    {
        return qtyRequired;
    }

    public String getSelectedLotNumber()
    {
        return selectedLotNumber;
    }

    public void setSelectedLotNumber(String selectedLotNumber)
    {
        this.selectedLotNumber = selectedLotNumber;
    }

    public int getQtyPerKit()
    {
        return qtyPerKit;
    }

    public int getQtyScannedForAssembly()
    {
        return qtyScannedForAssembly;
    }

    public void setQtyScannedForAssembly(int qtyScannedForAssembly)
    {
        this.qtyScannedForAssembly = qtyScannedForAssembly;
    }

    public void setSelectedExpiryDate(DateTime selectedExpiryDate)
    {
        this.selectedExpiryDate = selectedExpiryDate;
    }

    /**
     * The qty to reach, for the progress bar.
     */
    public int getTotal()
    {
        return qtyRequired;
    }

    /**
     * The qty done so far, for the progress bar.
     */
    public int getProgress()
    {
        // Example: a line with qtyRequired 4 and qtyPicked 1 shows 1 of 4 on the progress bar;
        // updateQtyPicked in KitAssemblyPrepItemList changes this value through setQtyPicked.
        return qtyPicked;
    }
}
