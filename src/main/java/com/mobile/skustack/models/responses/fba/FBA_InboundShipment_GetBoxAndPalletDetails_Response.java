/*
 * Turns a SOAP response describing an inbound shipment's packaging into plain fields: three
 * quantity totals, lists of pallets and boxes, and several identifiers. The SoapObject constructor
 * runs convertFromSOAP, which reads each property by its key. It hands the nested Pallets and
 * Boxes arrays to the SoapObject overloads of setPallets and setBoxes, and those build fresh lists
 * and pass them on to the list setters. Afterwards getBox can look up a parsed box by its id.
 */
package com.mobile.skustack.models.responses.fba;

import com.mobile.skustack.CustomLinkedList;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageBox;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackagePallet;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;

import java.util.Iterator;

import org.ksoap2.serialization.SoapObject;

public class FBA_InboundShipment_GetBoxAndPalletDetails_Response extends WebServiceResponse {

    /**
     * These strings must match the SOAP property names exactly, because convertFromSOAP looks up
     * each value by them.
     */
    public static final String
        KEY_TotalBoxQty = "TotalBoxQty",
        KEY_TotalQtyPicked = "TotalQtyPicked",
        KEY_TotalQtyToShip = "TotalQtyToShip",
        KEY_Pallets = "Pallets",
        KEY_Boxes = "Boxes",
        KEY_PackageAmazonId = "PackageAmazonId",
        KEY_ShipmentID = "ShipmentID",
        KEY_PackageID = "PackageID",
        KEY_PackingGroupID = "PackingGroupID";



    public FBA_InboundShipment_GetBoxAndPalletDetails_Response() { }

    /**
     * Any exception thrown while parsing is logged and swallowed, so the object may be only partly
     * filled. Fields set before the failure keep their parsed values, and the rest keep their
     * defaults.
     */
    public FBA_InboundShipment_GetBoxAndPalletDetails_Response(SoapObject response) {
        try {
            convertFromSOAP(response);
        } catch (Exception ex) {
            Trace.printStackTrace(this.getClass(), ex);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject response) {
        // The last argument is the fallback passed to SoapUtils for each scalar: 0 for counts and
        // ids, and an empty string for the package id text.
        this.setTotalBoxQty( SoapUtils.getPropertyAsInteger(response, KEY_TotalBoxQty, 0));
        this.setTotalQtyPicked( SoapUtils.getPropertyAsInteger(response, KEY_TotalQtyPicked, 0));
        this.setTotalQtyToShip( SoapUtils.getPropertyAsInteger(response, KEY_TotalQtyToShip, 0));
        // The lists are replaced only when the property is present. Otherwise they keep the empty
        // lists created when the fields were initialised.
        if(SoapUtils.hasProperty(response, KEY_Pallets)) {
            SoapObject palletsSoapArray = SoapUtils.getPropertyAsSoapObject(response, KEY_Pallets);
            this.setPallets(palletsSoapArray);
        }
        if(SoapUtils.hasProperty(response, KEY_Boxes)) {
            SoapObject boxesSoapArray = SoapUtils.getPropertyAsSoapObject(response, KEY_Boxes);
            this.setBoxes(boxesSoapArray);
        }
        this.setPackageAmazonId(SoapUtils.getPropertyAsString(response, KEY_PackageAmazonId, ""));
        this.setShipmentId(SoapUtils.getPropertyAsLong(response, KEY_ShipmentID, 0L));
        this.setPackageId(SoapUtils.getPropertyAsLong(response, KEY_PackageID, 0L));
        this.setPackingGroupID(SoapUtils.getPropertyAsInteger(response, KEY_PackingGroupID, 0));

    }


    private int totalBoxQty = 0;
    public int getTotalBoxQty() {
        return totalBoxQty;
    }
    public void setTotalBoxQty(int totalBoxQty) {
        this.totalBoxQty = totalBoxQty;
    }
    /**
     * Adds to the current total instead of replacing it; for example, a total of 5 followed by
     * incrementTotalBoxQty(3) gives 8. A negative argument lowers the total, and no bound is
     * checked.
     */
    public void incrementTotalBoxQty(int additionalQty) {
        this.totalBoxQty += additionalQty;
    }


    private int totalQtyPicked = 0;
    public int getTotalQtyPicked() {
        return totalQtyPicked;
    }
    public void setTotalQtyPicked(int totalQtyPicked) {
        this.totalQtyPicked = totalQtyPicked;
    }


    private int totalQtyToShip = 0;
    public int getTotalQtyToShip() {
        return totalQtyToShip;
    }
    public void setTotalQtyToShip(int totalQtyToShip) {
        this.totalQtyToShip = totalQtyToShip;
    }


    private CustomLinkedList<FBAInboundShipmentPackagePallet> pallets = new CustomLinkedList<>();
    public CustomLinkedList<FBAInboundShipmentPackagePallet> getPallets() {
        return pallets;
    }
    public void setPallets(CustomLinkedList<FBAInboundShipmentPackagePallet> pallets) {
        this.pallets = pallets;
    }
    /**
     * Builds a new list from the children of the array in index order, and each child becomes one
     * pallet through its SoapObject constructor. Children that SoapUtils returns as null are
     * skipped. On null input it logs an error but still replaces the current list with an empty
     * one, so any earlier pallets are dropped.
     */
    public void setPallets(SoapObject palletsAsSoapArray) {
        CustomLinkedList<FBAInboundShipmentPackagePallet> temp = new CustomLinkedList<>();
        if(palletsAsSoapArray != null) {
            int propertyCount = palletsAsSoapArray.getPropertyCount();
            for (int i = 0; i < propertyCount; ++i) {
                SoapObject palletSoapArray = SoapUtils.getPropertyAsSoapObject(palletsAsSoapArray, i);
                if (palletSoapArray != null) {
                    FBAInboundShipmentPackagePallet fbaShipmentPackagePallet = new FBAInboundShipmentPackagePallet(palletSoapArray);
                    temp.add(fbaShipmentPackagePallet);
                }
            }
        } else {
            ConsoleLogger.errorConsole(getClass(), "palletsSoapArray == null. Could not set the pallets array list!");
        }
        this.setPallets(temp);
    }


    private CustomLinkedList<FBAInboundShipmentPackageBox> boxes = new CustomLinkedList<>();
    public CustomLinkedList<FBAInboundShipmentPackageBox> getBoxes() {
        return boxes;
    }
    /**
     * Scans the list in order and returns the first box whose id equals boxId, or null when none
     * matches. Any exception, for instance after setBoxes(null), is logged and also gives null.
     */
    public FBAInboundShipmentPackageBox getBox(long boxId) {

        try {

            CustomLinkedList<FBAInboundShipmentPackageBox> boxes = this.boxes;

            Iterator<FBAInboundShipmentPackageBox> iterator = boxes.iterator();

            while (iterator.hasNext()) {
                FBAInboundShipmentPackageBox box = iterator.next();
                if (box.getId() == boxId) {
                    return box;
                }
            }

        } catch (Exception ex) {
            Trace.printStackTrace(this.getClass(), ex);
        }
        return null;
    }
    public void setBoxes(CustomLinkedList<FBAInboundShipmentPackageBox> boxes) {
        this.boxes = boxes;
    }
    /**
     * Works like the pallets overload: children become boxes in index order and null children are
     * skipped. A null array logs an error and leaves an empty list in place of the old one.
     */
    public void setBoxes(SoapObject boxesAsSoapObject) {
        CustomLinkedList<FBAInboundShipmentPackageBox> temp = new CustomLinkedList<>();
        if(boxesAsSoapObject != null) {
            int propertyCount = boxesAsSoapObject.getPropertyCount();
            for (int i = 0; i < propertyCount; ++i) {
                SoapObject boxSoapArray = SoapUtils.getPropertyAsSoapObject(boxesAsSoapObject, i);
                if (boxSoapArray != null) {
                    FBAInboundShipmentPackageBox fbaShipmentPackageBox = new FBAInboundShipmentPackageBox(boxSoapArray);
                    temp.add(fbaShipmentPackageBox);
                }
            }
        } else {
            ConsoleLogger.errorConsole(getClass(), "boxesSoapArray == null. Could not set the boxes array list!");
        }
        this.setBoxes(temp);
    }






    private String packageAmazonId = "";
    public void setPackageAmazonId(String packageAmazonId) {
        this.packageAmazonId = packageAmazonId;
    }
    public String getPackageAmazonId() {
        return packageAmazonId;
    }



    private long shipmentId = 0;
    public long getShipmentId() {
        return shipmentId;
    }
    public void setShipmentId(long ShipmentId) {
        this.shipmentId = ShipmentId;
    }

    private long packageId = 0;
    public long getPackageId() {
        return packageId;
    }
    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }


    /**
     * convertFromSOAP does not fill this field, so it stays empty unless the setter is called.
     */
    private String destinationFulfillmentCenter = "";
    public String getDestinationFulfillmentCenter() {
        return destinationFulfillmentCenter;
    }
    public void setDestinationFulfillmentCenter(String destinationFulfillmentCenter) {
        this.destinationFulfillmentCenter = destinationFulfillmentCenter;
    }


    /**
     * Stays 0 when the response lacks PackingGroupID, because 0 is the fallback that
     * convertFromSOAP passes in.
     */
    private int packingGroupID;
    public int getPackingGroupID() {
        return packingGroupID;
    }
    public void setPackingGroupID(int packingGroupID) {
        this.packingGroupID = packingGroupID;
    }


    /**
     * Like destinationFulfillmentCenter, convertFromSOAP does not set this; it stays 0 unless set
     * directly.
     */
    private int packingGroupNameID;
    public int getPackingGroupNameID() {
        return packingGroupNameID;
    }
    public void setPackingGroupNameID(int packingGroupNameID) {
        this.packingGroupNameID = packingGroupNameID;
    }

}
