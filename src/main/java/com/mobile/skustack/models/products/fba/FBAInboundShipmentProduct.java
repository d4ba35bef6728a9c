/*
 * A pick-list product row for an inbound shipment: shipment IDs and destination, a kit flag, prep
 * notes, and two package-line lists, one of lines to pick and one of lines to unpick. Only the
 * SOAP constructor fills fields from the service, reading shipment data and building the pick list
 * from "PackageDetailsToPick". The unpick list starts empty and can be replaced through its
 * setter, and callers work on the lists through the live references the getters return.
 */
package com.mobile.skustack.models.products.fba;

import com.mobile.skustack.models.fba.FBAInboundShipmentPackageItem;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.List;

/**
 * FBA Inbound Shipment Product.
 */
public class FBAInboundShipmentProduct extends PickListProduct
{
    /**
     * Starts empty and is appended to by the SOAP constructor; the setter replaces the whole list.
     */
    private FBAInboundShipmentPackageItemList packageDetailsToPick = new FBAInboundShipmentPackageItemList();
    private long shipmentID;
    /**
     * Not read from SOAP, so it stays empty unless replaced through setPackageDetailsToUnPick.
     */
    private FBAInboundShipmentPackageItemList packageDetailsToUnPick = new FBAInboundShipmentPackageItemList();
    private boolean kit;
    private String fbaPrepInstructions_BarcodeInstruction = "";
    private List<String> fbaPrepInstructions_PrepInstructionList = new ArrayList<>();
    private String fbaPrepInstructions_PrepInstructionListString = "";
    private String internalFBAPrepNote = "";
    private String amazonShipmentID = "";
    private String destinationFulfillmentCenter = "";
    private String fnskuAppendedString = "";

    public FBAInboundShipmentProduct()
    {
    }

    /**
     * A row of the shipment's pick list: the pick-list product fields and the package lines to pick
     * ("PackageDetailsToPick").
     */
    public FBAInboundShipmentProduct(SoapObject obj)
    {
        // The parent's constructor reads the shared pick-list fields first. This constructor
        // catches nothing itself, so an exception thrown by the reads below reaches the caller.
        super(obj);
        this.shipmentID = SoapUtils.getPropertyAsLong(obj, "ShipmentID", 0);
        // The kit flag is read under "Kit" here, where the other product types in this package
        // read "IsKit".
        this.kit = SoapUtils.getPropertyAsBoolean(obj, "Kit", false);
        this.amazonShipmentID = SoapUtils.getPropertyAsString(obj, "AmazonShipmentID", "");
        this.destinationFulfillmentCenter = SoapUtils.getPropertyAsString(obj, "DestinationFulfillmentCenter", "");
        this.internalFBAPrepNote = SoapUtils.getPropertyAsString(obj, "InternalFBAPrepNote", "");
        // A missing or null list leaves the pick list empty. Children that are not SoapObject are
        // skipped rather than cast, so one odd entry does not stop the rest from loading.
        SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "PackageDetailsToPick");
        if (list != null)
        {
            for (int i = 0, n = list.getPropertyCount(); i < n; i++)
            {
                if (list.getProperty(i) instanceof SoapObject)
                {
                    this.packageDetailsToPick.add(new FBAInboundShipmentPackageItem((SoapObject) list.getProperty(i)));
                }
            }
        }
    }

    /**
     * Returns the live list, so callers can edit lines in place, e.g. through its
     * updateQtyPrepared.
     */
    public FBAInboundShipmentPackageItemList getPackageDetailsToPick()
    {
        return packageDetailsToPick;
    }

    public void setPackageDetailsToPick(FBAInboundShipmentPackageItemList packageDetailsToPick)
    {
        this.packageDetailsToPick = packageDetailsToPick;
    }

    public long getShipmentID()
    {
        return shipmentID;
    }

    public FBAInboundShipmentPackageItemList getPackageDetailsToUnPick()
    {
        return packageDetailsToUnPick;
    }

    public void setPackageDetailsToUnPick(FBAInboundShipmentPackageItemList packageDetailsToUnPick)
    {
        this.packageDetailsToUnPick = packageDetailsToUnPick;
    }

    public boolean isKit()
    {
        return kit;
    }

    public String getFBAPrepInstructions_BarcodeInstruction()
    {
        return fbaPrepInstructions_BarcodeInstruction;
    }

    public List<String> getFBAPrepInstructions_PrepInstructionList()
    {
        return fbaPrepInstructions_PrepInstructionList;
    }

    public String getFBAPrepInstructions_PrepInstructionListString()
    {
        return fbaPrepInstructions_PrepInstructionListString;
    }

    public String getInternalFBAPrepNote()
    {
        return internalFBAPrepNote;
    }

    public String getAmazonShipmentID()
    {
        return amazonShipmentID;
    }

    public String getDestinationFulfillmentCenter()
    {
        return destinationFulfillmentCenter;
    }

    public String getFNSKUAppendedString()
    {
        return fnskuAppendedString;
    }
}
