/*
 * Fetches a box label for one box from the web service and prints the returned text. The printer
 * connection model saved in preferences decides the route. An RTC connection gets the text as a
 * print job through the printer manager. Any other model treats the text as a PDF, converts it to
 * ZPL and prints it. A response that is not a SoapPrimitive prints nothing.
 */
package com.mobile.skustack.webservice.fba;

import android.content.Context;

import com.mobile.skustack.enums.ConnectionModel;
import com.mobile.skustack.manager.RTCPrinterManager;
import com.mobile.skustack.utils.PDFUtils;
import com.mobile.skustack.utils.PrinterPrefUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class FBA_InboundShipment_GetAmazonBoxLabel_ByBoxID extends WebService
{

    public FBA_InboundShipment_GetAmazonBoxLabel_ByBoxID(Context context, Map<String, Object> params){
        // Delegates with an empty extras map, for callers that pass no extras.
        this(context, params, new HashMap<String, Object>());
    }

    public FBA_InboundShipment_GetAmazonBoxLabel_ByBoxID(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "FBA_InboundShipment_GetAmazonBoxLabel_ByBoxID", params, extras);
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog("Printing Labels");
    }

    @Override
    protected void parseResponse(Object response) {

        if (response instanceof SoapPrimitive) {

            SoapPrimitive str = (SoapPrimitive)response;
            if (PrinterPrefUtils.getPrinterPreferences().getConnectionModel().equals(ConnectionModel.RTC)){
                RTCPrinterManager.getInstance().submitPrintJob(str.toString(), 1);
            }
            else {
                PDFUtils.convertPDFToZPLAndPrint(str.toString());
            }

        }
    }
}
