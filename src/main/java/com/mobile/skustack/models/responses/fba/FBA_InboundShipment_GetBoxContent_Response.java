/*
 * Parses a box-content SOAP response into a filtered list of content items and the box they belong
 * to, and sums the items' quantities. convertFromSOAP reads the optional Items and Box properties.
 * Items goes through setItems(SoapObject), which drops empty items, and both totals iterate
 * whatever list is current at the time of the call.
 */
package com.mobile.skustack.models.responses.fba;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageBox;
import com.mobile.skustack.models.fba.FBA_InboundShipment_BoxContentItem;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FBA_InboundShipment_GetBoxContent_Response extends WebServiceResponse {

    private final String KEY_Items = "Items";
    private List<FBA_InboundShipment_BoxContentItem> items = new ArrayList<>();
    public List<FBA_InboundShipment_BoxContentItem> getItems() {
        return items;
    }
    public void setItems(List<FBA_InboundShipment_BoxContentItem> items) {
        this.items = items;
    }
    /**
     * Null input returns before anything changes, so the previous list is kept, unlike the box and
     * pallet response, which resets to an empty list. Each non-null child becomes an item in index
     * order. For example, an item with total 0 and qty 0 is dropped, while one with total 4 and
     * qty 0 is kept.
     */
    public void setItems(SoapObject itemsSoapArray) {
        ConsoleLogger.infoConsole(getClass(), "setItems");
        if(itemsSoapArray == null) {
            return;
        }
        List<FBA_InboundShipment_BoxContentItem> temp = new ArrayList<>();
        int propertyCount = itemsSoapArray.getPropertyCount();
        for(int i = 0; i < propertyCount; ++i) {
            SoapObject itemSoapArray = SoapUtils.getPropertyAsSoapObject(itemsSoapArray, i);
            if(itemSoapArray != null) {
                FBA_InboundShipment_BoxContentItem boxContentItem = new FBA_InboundShipment_BoxContentItem(itemSoapArray);
                // Only keep items that have a required or packed quantity
                if(boxContentItem.getTotal() > 0 || boxContentItem.getQty() > 0) {
                    temp.add(boxContentItem);
                }
            }
        }
        this.items = temp;
    }
    /**
     * Sums getQty over the current items; for example, quantities 2 and 3 give 5, and an empty
     * list gives 0. Items supplied through setItems(List) are summed without filtering.
     */
    public int getTotalQty() {
        int totalQty = 0;
        Iterator<FBA_InboundShipment_BoxContentItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            FBA_InboundShipment_BoxContentItem item = iterator.next();
            totalQty += item.getQty();
        }
        return totalQty;
    }
    /**
     * Uses the same loop as getTotalQty, but over getTotal instead of getQty.
     */
    public int getTotalQtyRequired() {
        int totalQty = 0;
        Iterator<FBA_InboundShipment_BoxContentItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            FBA_InboundShipment_BoxContentItem item = iterator.next();
            totalQty += item.getTotal();
        }
        return totalQty;
    }


    private final String KEY_Box = "Box";
    private FBAInboundShipmentPackageBox box;
    public FBAInboundShipmentPackageBox getBox() {
        return box;
    }
    public void setBox(FBAInboundShipmentPackageBox box) {
        this.box = box;
    }







    public FBA_InboundShipment_GetBoxContent_Response() { }


    public FBA_InboundShipment_GetBoxContent_Response(SoapObject response) {
        try {
            convertFromSOAP(response);
        } catch (Exception ex) {
            Trace.printStackTrace(this.getClass(), ex);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject response) {
        if(SoapUtils.hasProperty(response, KEY_Items)) {
            SoapObject itemsSoapArray = SoapUtils.getPropertyAsSoapObject(response, KEY_Items);
            this.setItems(itemsSoapArray);
        }
        // box stays null when the response has no Box property, so callers of getBox must allow
        // for null.
        if(SoapUtils.hasProperty(response, KEY_Box)) {
            SoapObject boxSoapArray = SoapUtils.getPropertyAsSoapObject(response, KEY_Box);
            this.box = new FBAInboundShipmentPackageBox(boxSoapArray);
        }
    }


}
