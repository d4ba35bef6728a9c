/*
 * A pick list product for a WFS inbound shipment that also carries two lists of package lines, one
 * to pick and one to unpick. convertFromSOAP reads the base pick-list fields first, then fills
 * each list from its own property, each child becoming a WFSInboundShipmentPackageItem.
 */
package com.mobile.skustack.models.products.wfs;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackageItem;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * WFS Inbound Shipment Product, read from the SOAP web service's answer.
 */
public class WFSInboundShipmentProduct extends PickListProduct
{
    /**
     * Both lists start empty rather than null, so the getters return a list even when the answer
     * has no package details.
     */
    private WFSInboundShipmentPackageItemList packageDetailsToPick = new WFSInboundShipmentPackageItemList();
    private WFSInboundShipmentPackageItemList packageDetailsToUnPick = new WFSInboundShipmentPackageItemList();

    public WFSInboundShipmentProduct()
    {
    }

    public WFSInboundShipmentProduct(SoapObject obj)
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
        // A list is replaced only when its property is present; when the property is absent, the
        // current list is kept. If the property yields a null list, a new empty list still
        // replaces the old one and clears earlier lines.
        if (SoapUtils.hasProperty(obj, "PackageDetailsToPick")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "PackageDetailsToPick");
            this.packageDetailsToPick = new WFSInboundShipmentPackageItemList();
            if (list != null) {
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    // Each child is cast to SoapObject; a child of another type throws
                    // ClassCastException, which the SOAP constructor logs when the conversion runs
                    // from there.
                    this.packageDetailsToPick.add(new WFSInboundShipmentPackageItem((SoapObject) list.getProperty(i)));
                }
            }
        }
        if (SoapUtils.hasProperty(obj, "PackageDetailsToUnPick")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "PackageDetailsToUnPick");
            this.packageDetailsToUnPick = new WFSInboundShipmentPackageItemList();
            if (list != null) {
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.packageDetailsToUnPick.add(new WFSInboundShipmentPackageItem((SoapObject) list.getProperty(i)));
                }
            }
        }
    }

    public WFSInboundShipmentPackageItemList getPackageDetailsToPick()
    {
        return packageDetailsToPick;
    }

    public void setPackageDetailsToPick(WFSInboundShipmentPackageItemList packageDetailsToPick)
    {
        this.packageDetailsToPick = packageDetailsToPick;
    }

    public WFSInboundShipmentPackageItemList getPackageDetailsToUnPick()
    {
        return packageDetailsToUnPick;
    }

    public void setPackageDetailsToUnPick(WFSInboundShipmentPackageItemList packageDetailsToUnPick)
    {
        this.packageDetailsToUnPick = packageDetailsToUnPick;
    }
}
