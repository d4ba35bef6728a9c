/*
 * Holds one component of a bulk kit assembly prep as read from a SOAP reply. After Product reads
 * its own fields, convertFromSOAP builds the lists of prep lines to pick and to unpick, making
 * each entry through KitAssemblyPrepItem's SoapObject constructor. It then reads the picked and
 * required quantities, lot and expiry date. Setters change the picked qty, lot, expiry and both
 * lists, and the progress bar gets qtyRequired as its total and qtyPicked as its progress.
 */
package com.mobile.skustack.models.kit;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Kit Assembly Prep Bulk Item, read from the SOAP web service's answer.
 */
public class KitAssemblyPrepBulkItem extends Product implements IProgressQtyProduct
{
    private KitAssemblyPrepItemList itemsToPick = new KitAssemblyPrepItemList();
    private int qtyPicked;
    private KitAssemblyPrepItemList itemsToUnPick = new KitAssemblyPrepItemList();
    private int qtyRequired;
    private String selectedLotNumber = "";
    private int progress;
    private DateTime selectedExpiryDate;

    public KitAssemblyPrepBulkItem()
    {
    }

    public KitAssemblyPrepBulkItem(SoapObject obj)
    {
        // A failure anywhere in parsing, including a child property that is not a SoapObject, is
        // logged and swallowed, and the fields after it stay unread.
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
        if (SoapUtils.hasProperty(obj, "ItemsToPick")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "ItemsToPick");
            // A fresh list replaces the old one whenever the property is present, so a list
            // fetched earlier from getItemsToPick no longer belongs to this item. A present but
            // null property yields an empty list, and an absent one keeps the previous list.
            this.itemsToPick = new KitAssemblyPrepItemList();
            if (list != null) {
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    // Each child is cast to SoapObject. A child whose own parsing fails is still
                    // added, partly filled, because KitAssemblyPrepItem's constructor logs and
                    // swallows its errors.
                    this.itemsToPick.add(new KitAssemblyPrepItem((SoapObject) list.getProperty(i)));
                }
            }
        }
        this.qtyPicked = SoapUtils.getPropertyAsInteger(obj, "QtyPicked", 0);
        if (SoapUtils.hasProperty(obj, "ItemsToUnPick")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "ItemsToUnPick");
            this.itemsToUnPick = new KitAssemblyPrepItemList();
            if (list != null) {
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.itemsToUnPick.add(new KitAssemblyPrepItem((SoapObject) list.getProperty(i)));
                }
            }
        }
        this.qtyRequired = SoapUtils.getPropertyAsInteger(obj, "QtyRequired", 0);
        this.selectedLotNumber = SoapUtils.getPropertyAsString(obj, "SelectedLotNumber", "");
        this.progress = SoapUtils.getPropertyAsInteger(obj, "Progress", 0);
        this.selectedExpiryDate = SoapUtils.getPropertyAsDateTime(obj, "SelectedExpiryDate");
    }

    public KitAssemblyPrepItemList getItemsToPick()
    {
        return itemsToPick;
    }

    public void setItemsToPick(KitAssemblyPrepItemList itemsToPick)
    {
        this.itemsToPick = itemsToPick;
    }

    public int getQtyPicked()
    {
        return qtyPicked;
    }

    public void setQtyPicked(int qtyPicked)
    {
        this.qtyPicked = qtyPicked;
    }

    public KitAssemblyPrepItemList getItemsToUnPick()
    {
        return itemsToUnPick;
    }

    public void setItemsToUnPick(KitAssemblyPrepItemList itemsToUnPick)
    {
        this.itemsToUnPick = itemsToUnPick;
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
        // Example: qtyPicked 3 with qtyRequired 10 shows 3 of 10 on the progress bar.
        return qtyPicked;
    }
}
