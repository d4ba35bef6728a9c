/*
 * Reads a product-details SOAP response into a BasicProductInfo plus three integer counts: on-hand
 * quantity, reserved quantity and total bins. The SOAP constructor fills the fields through
 * convertFromSOAP and logs any failure instead of throwing. The no-argument constructor leaves the
 * product null and all counts at 0, ready for the setters.
 */
package com.mobile.skustack.models.responses.product;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.BasicProductInfo;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class GetProductDetails_Response extends WebServiceResponse
{
    private final String KEY_BasicProductInfo = "BasicProductInfo";
    private final String KEY_QtyOnHand = "QtyOnHand";
    private final String KEY_QtyReserved = "QtyReserved";
    private final String KEY_TotalBins = "TotalBins";

    private BasicProductInfo basicProductInfo;
    private int qtyOnHand;
    private int totalBins;
    private int qtyReserved;



    public GetProductDetails_Response() {

    }

    /**
     * A null response makes convertFromSOAP throw a null-pointer error, which is caught and logged
     * here. The fields then keep their defaults: null product and zero counts.
     */
    public GetProductDetails_Response(SoapObject respSoap) {
        try {
            convertFromSOAP(respSoap);
        }
        catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }

    }

    @Override
    public void convertFromSOAP(SoapObject soapObj) {

        // When the response has no BasicProductInfo property, the product field stays null, so
        // callers must null-check getBasicProductInfo().
        if(soapObj.hasProperty(KEY_BasicProductInfo)) {
            SoapObject o = (SoapObject)soapObj.getProperty(KEY_BasicProductInfo);
            this.basicProductInfo = new BasicProductInfo(o);
        }

        // Each count falls back to 0 when its property is missing. A value of 0 therefore cannot
        // be told apart from an absent value.
        this.qtyOnHand = SoapUtils.getPropertyAsInteger(soapObj, KEY_QtyOnHand, 0);
        this.qtyReserved = SoapUtils.getPropertyAsInteger(soapObj, KEY_QtyReserved, 0);
        this.totalBins = SoapUtils.getPropertyAsInteger(soapObj, KEY_TotalBins, 0);
    }


    public BasicProductInfo getBasicProductInfo() {
        return basicProductInfo;
    }

    public void setBasicProductInfo(BasicProductInfo basicProductInfo) {
        this.basicProductInfo = basicProductInfo;
    }

    public int getQtyOnHand() {
        return qtyOnHand;
    }

    public void setQtyOnHand(int qtyOnHand) {
        this.qtyOnHand = qtyOnHand;
    }

    public int getTotalBins() {
        return totalBins;
    }

    public void setTotalBins(int totalBins) {
        this.totalBins = totalBins;
    }

    public int getQtyReserved() {
        return qtyReserved;
    }

    public void setQtyReserved(int qtyReserved) {
        this.qtyReserved = qtyReserved;
    }
}
