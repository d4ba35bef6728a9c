/*
 * Parses a SOAP response whose direct children are packing option groups into a list, with one
 * group per non-null child in index order. It follows the same pattern as the packages response.
 */
package com.mobile.skustack.models.responses.fba;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.ShipmentPackagePackingOptionGroup;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FBA_InboundShipment_GetPackingGroups_Response extends WebServiceResponse {

    private List<ShipmentPackagePackingOptionGroup> packingGroups = new ArrayList<>();

    /**
     * An exception partway through parsing is logged and swallowed, which leaves the groups read
     * so far in the list.
     */
    public FBA_InboundShipment_GetPackingGroups_Response(SoapObject response) {
        try {
            convertFromSOAP(response);
        } catch (Exception ex) {
            Trace.printStackTrace(this.getClass(), ex);
        }
    }

    /**
     * Appends to the list without clearing it first, so calling it twice duplicates every group. A
     * null response leaves the list unchanged.
     */
    @Override
    public void convertFromSOAP(SoapObject response) {
        if(response == null) {
            return;
        }
        int propertyCount = response.getPropertyCount();
        for(int i = 0; i < propertyCount; ++i) {
            SoapObject packingOptionSoapArray = SoapUtils.getPropertyAsSoapObject(response, i);
            if(packingOptionSoapArray != null) {
                ShipmentPackagePackingOptionGroup fbaisp = new ShipmentPackagePackingOptionGroup(packingOptionSoapArray);
                this.packingGroups.add(fbaisp);
            }
        }
    }


    /**
     * Returns the field itself, so changes made by callers show up in this response.
     */
    public List<ShipmentPackagePackingOptionGroup> getPackingGroups() {
        return packingGroups;
    }
    public void setPackingGroups(List<ShipmentPackagePackingOptionGroup> packingGroups) {
        this.packingGroups = packingGroups;
    }
}
