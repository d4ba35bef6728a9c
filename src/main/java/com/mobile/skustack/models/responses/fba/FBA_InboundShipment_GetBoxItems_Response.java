/*
 * Parses a SOAP response whose direct children are box items into a list. convertFromSOAP passes
 * the whole response to setItems(SoapObject), so here the items are not wrapped in an Items
 * property, unlike in the box-content response.
 */
package com.mobile.skustack.models.responses.fba;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageBoxItem;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FBA_InboundShipment_GetBoxItems_Response extends WebServiceResponse {

    private List<FBAInboundShipmentPackageBoxItem> items = new ArrayList<>();
    public List<FBAInboundShipmentPackageBoxItem> getItems() {
        return items;
    }
    public void setItems(List<FBAInboundShipmentPackageBoxItem> items) {
        this.items = items;
    }
    /**
     * Null input returns early and keeps the current list. Otherwise each non-null child, in index
     * order, becomes one item, and the new list replaces the old one through the list setter. The
     * local list shadows the field.
     */
    public void setItems(SoapObject itemsSoapArray) {
        if(itemsSoapArray == null) {
            return;
        }
        List<FBAInboundShipmentPackageBoxItem> items = new ArrayList<>();
        int propertyCount = itemsSoapArray.getPropertyCount();
        for(int i = 0; i < propertyCount; ++i) {
            SoapObject itemSoapArray = SoapUtils.getPropertyAsSoapObject(itemsSoapArray, i);
            if(itemSoapArray != null) {
                FBAInboundShipmentPackageBoxItem boxItem = new FBAInboundShipmentPackageBoxItem(itemSoapArray);
                items.add(boxItem);
            }
        }
        this.setItems(items);
    }


    public FBA_InboundShipment_GetBoxItems_Response() { }
    /**
     * Parsing exceptions are logged, not thrown. The list then keeps its initial empty value,
     * because it is only assigned after the loop finishes.
     */
    public FBA_InboundShipment_GetBoxItems_Response(SoapObject response) {
        try {
            convertFromSOAP(response);
        } catch (Exception ex) {
            Trace.printStackTrace(this.getClass(), ex);
        }
    }
    @Override
    public void convertFromSOAP(SoapObject response) {
        this.setItems(response);
    }
}
