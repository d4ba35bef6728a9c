/*
 * Turns a SOAP response whose direct children are package items into a
 * WFSInboundShipmentPackageItemList, building each item from its child object. Each parse builds a
 * new list and swaps it in, and a null response leaves the current list untouched. toSOAP returns
 * null, so this type is only read from SOAP.
 */
package com.mobile.skustack.models.responses.wfs;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.wfs.WFSInboundShipmentPackageItemList;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackageItem;

import org.ksoap2.serialization.SoapObject;

public class WFSInboundShipmentGetPackageDetailsResponse implements ISoapConvertable {

    private WFSInboundShipmentPackageItemList items = new WFSInboundShipmentPackageItemList();

    public WFSInboundShipmentGetPackageDetailsResponse() {

    }

    public WFSInboundShipmentGetPackageDetailsResponse(SoapObject soap) {
        try {
            convertFromSOAP(soap);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject response) {
        if (response != null) {
            int propCount = response.getPropertyCount();
            WFSInboundShipmentPackageItemList list = new WFSInboundShipmentPackageItemList();
            for (int i = 0; i < propCount; i++) {
                // Every child is cast to SoapObject; a child of another type throws before
                // setItems, so the constructor's catch leaves items as the empty list from the
                // field initializer.
                SoapObject itemSoap = (SoapObject) response.getProperty(i);
                WFSInboundShipmentPackageItem item = new WFSInboundShipmentPackageItem(itemSoap);
                list.add(item);
            }
            setItems(list);
        }
    }

    public WFSInboundShipmentPackageItemList getItems() {
        return items;
    }

    public void setItems(WFSInboundShipmentPackageItemList items) {
        this.items = items;
    }

    @Override
    public SoapObject toSOAP() {
        return null;
    }
}
