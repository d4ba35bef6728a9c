/*
 * Reads a response whose direct children are inbound shipment packages into a list of
 * WFSInboundShipmentPackage objects.
 */
package com.mobile.skustack.models.responses.wfs;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackage;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WFS_InboundShipment_GetPackages_Response extends WebServiceResponse {

    /**
     * Starts empty; convertFromSOAP appends to this list rather than replacing it, so parsing
     * twice accumulates packages from both responses.
     */
    private List<WFSInboundShipmentPackage> packages = new ArrayList<>();

    public WFS_InboundShipment_GetPackages_Response(SoapObject soap)
    {
        // Parsing failures are logged and swallowed, keeping any packages added before the
        // exception.
        try {this.convertFromSOAP(soap);}
        catch (Exception e) {Trace.printStackTrace(getClass(), e);}
    }

    @Override
    public void convertFromSOAP(SoapObject soap) {

        // A null response returns at once, leaving the list empty on a fresh object.
        if (soap == null) {
            return;
        }

        int size = soap.getPropertyCount();
        for (int i = 0; i < size; i++) {
            SoapObject packageSoap = SoapUtils.getPropertyAsSoapObject(soap, i);

            // Null children are skipped, so the list can hold fewer packages than the response has
            // properties.
            if (packageSoap != null) {
                WFSInboundShipmentPackage pkg = new WFSInboundShipmentPackage(packageSoap);
                packages.add(pkg);
            }
        }
    }

    public List<WFSInboundShipmentPackage> getPackages() {
        return packages;
    }

    public void setPackages(List<WFSInboundShipmentPackage> packages) {
        this.packages = packages;
    }
}
