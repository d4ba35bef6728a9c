/*
 * Parses a SOAP response whose direct children are inbound shipment packages into a list, with one
 * package per non-null child in index order.
 */
package com.mobile.skustack.models.responses.fba;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackage;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FBA_InboundShipment_GetPackages_Response extends WebServiceResponse {

    private List<FBAInboundShipmentPackage> packages = new ArrayList<>();

    /**
     * An exception partway through the loop is logged and swallowed, which leaves the packages
     * parsed up to that point in the list.
     */
    public FBA_InboundShipment_GetPackages_Response(SoapObject response) {
        try {
            convertFromSOAP(response);
        } catch (Exception ex) {
            Trace.printStackTrace(this.getClass(), ex);
        }
    }

    /**
     * Appends to the existing list without clearing it, so a second call on the same object adds
     * the packages again. Null input leaves the list as it is.
     */
    @Override
    public void convertFromSOAP(SoapObject response) {
        if(response == null) {
            return;
        }
        int propertyCount = response.getPropertyCount();
        for(int i = 0; i < propertyCount; ++i) {
            SoapObject packageAsSoapObject = SoapUtils.getPropertyAsSoapObject(response, i);
            if(packageAsSoapObject != null) {
                FBAInboundShipmentPackage fbaisp = new FBAInboundShipmentPackage(packageAsSoapObject);
                this.packages.add(fbaisp);
            }
        }
    }

    public List<FBAInboundShipmentPackage> getPackages() {
        return packages;
    }
    public void setPackages(List<FBAInboundShipmentPackage> packages) {
        this.packages = packages;
    }
}
