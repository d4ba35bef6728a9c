/*
 * Reads a shipment's ID, name and item list from a SOAP object, turning each child of its Items
 * element into a VendorCentralShipmentItemInfo. The SoapObject constructor catches any conversion
 * exception and logs it, keeping the fields set before the failure and defaults for the rest.
 */
package com.mobile.skustack.models.vendorCentral;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class VendorCentralShipmentInfo implements ISoapConvertable {

    private int shipmentID = 0;

    private String shipmentName = "";

    private List<VendorCentralShipmentItemInfo> items = new ArrayList<>();

    public VendorCentralShipmentInfo() {
    }

    public VendorCentralShipmentInfo(SoapObject so){
        try {
            convertFromSOAP(so);
        }catch (Exception ex){
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject so) {
        setShipmentID(SoapUtils.getPropertyAsInteger(so, "ShipmentID", 0));
        setShipmentName(SoapUtils.getPropertyAsString(so, "ShipmentName", ""));
        // When Items is absent the existing empty list stays; when it is present, a new list is
        // always set, even if it ends up empty. Children that cannot be read as SoapObjects are
        // skipped.
        if(SoapUtils.hasProperty(so, "Items")){
            List<VendorCentralShipmentItemInfo> list = new ArrayList<>();
            SoapObject itemsSoap = SoapUtils.getPropertyAsSoapObject(so, "Items");
            if(itemsSoap != null){
                int propCount = itemsSoap.getPropertyCount();
                for(int p = 0; p < propCount; p++){
                    SoapObject itemSoap = SoapUtils.getPropertyAsSoapObject(itemsSoap, p);
                    if(itemSoap != null){
                        list.add(new VendorCentralShipmentItemInfo(itemSoap));
                    }
                }
            }
            setItems(list);
        }
    }

    @Override
    public SoapObject toSOAP() {
        return null;
    }

    public int getShipmentID() {
        return shipmentID;
    }

    public void setShipmentID(int shipmentID) {
        this.shipmentID = shipmentID;
    }

    public String getShipmentName() {
        return shipmentName;
    }

    public void setShipmentName(String shipmentName) {
        this.shipmentName = shipmentName;
    }

    public List<VendorCentralShipmentItemInfo> getItems() {
        return items;
    }

    public void setItems(List<VendorCentralShipmentItemInfo> items) {
        this.items = items;
    }
}
